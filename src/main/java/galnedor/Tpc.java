package galnedor;

/** class Tpc holds the TPC's stack of parts, top to bottom, and makes its events */

public class Tpc {

   /** builds the stack from its parts, top to bottom */
   Tpc(TpcPart... parts) {
      // Walking backward links each part to the one after it. The first part ends up on top, and
      // the last part's partBelow stays null.
      for (int i = parts.length - 1; i >= 0; i--) {
         parts[i].partBelow = topPart;
         topPart = parts[i];
      }
   }

   static final double ELECTRONS_PER_MM = 20.;   // electrons per mm of track

   TpcPart topPart;

   public TpcPart getTopPart() {
      return topPart;
   }

/** makes a new event: a straight track x = x0 + y*tan(phi) over the pad mesh, whose electrons
 *  start on it at the top and pass through each part in turn
 */
   void newEvent(double x0, double phi) {
      // The stack needs at least one pad mesh, otherwise padMesh stays null and cellY throws. With
      // several, the last one sets the track's extent.
      PadMesh padMesh = null;
      for (TpcPart part = topPart; part != null; part = part.partBelow) {
         if (part instanceof PadMesh) {
            padMesh = (PadMesh) part;
            padMesh.electrons.clear();
         }
      }
      double yMin = padMesh.cellY(0);
      double height = padMesh.cellY(padMesh.ny) - yMin;
      // For example, 20 rows of 0.5 mm give 10 mm, which is 200 electrons at phi = 0. The path
      // length grows as 1/cos(phi).
      int n = (int) Math.round(ELECTRONS_PER_MM * height / Math.cos(phi));

      for (int i = 0; i < n; i++) {
         Location electron = new Location();
         // Each electron sits at the centre of one of n equal slices of the height.
         electron.y = yMin + (i + 0.5) * height / n;
         electron.x = x0 + electron.y * Math.tan(phi);
         for (TpcPart part = topPart; part != null; part = part.partBelow) {
            part.transport(electron);
         }
      }
   }
}
