package galnedor;

/** class TpcPart is one part of the TPC's stack, named and sized from its description */

public abstract class TpcPart {

   TpcPart(String Name, double Thickness) {
      name = Name;
      thickness = Thickness;
   }

   String name;
   double thickness;          // mm
   TpcPart partBelow;         // null for the bottom part

   /** returns the next part down the stack, or null for the bottom part */
   public TpcPart getPartBelow() {
      return partBelow;
   }

   /** returns true only for a part whose signals the XY fitter can fit */
   public boolean isFittable() {
      // TpcGui casts each fittable part to PadMesh, so only a PadMesh may return true.
      return false;
   }

   public String toString() {
      return name;
   }

   /** takes an electron through the part */
   abstract void transport(Location electron);
}
