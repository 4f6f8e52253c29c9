package galnedor;

/** class TpcPartDesc describes one part of the TPC's stack: its name and its thickness (mm) */

class TpcPartDesc {

   String name;
   /**
    * This is in mm, the same unit as TpcPart.thickness.
    */
   double thickness;
}
