package galnedor;

import java.util.ArrayList;
import java.util.Arrays;

/** class PadMesh is a plane of nx by ny square cells, centred on x = y = 0, that collects the
 *  electrons of an event. A cell is empty or a pad of a numbered group; the pads of one group
 *  are one readout channel, whose signal is the number of electrons that landed in its cells.
 */

public class PadMesh extends TpcPart implements PadArray {

   /**
    * EMPTY must stay negative: getNGroups starts from it, and group numbers index the signals
    * array.
    */
   static final int EMPTY = -1;         // the group of a cell that is not a pad

   PadMesh(String Name, int Nx, int Ny, double CellSize) {
      super(Name, 0.);
      nx = Nx;
      ny = Ny;
      cellSize = CellSize;
      groups = new int[nx][ny];
      for (int[] column : groups) Arrays.fill(column, EMPTY);
   }

   int nx, ny;
   double cellSize;                     // mm
   int[][] groups;                      // the group of cell [ix][iy], or EMPTY
   ArrayList<Location> electrons = new ArrayList<Location>();   // of the current event

   public boolean isFittable() {
      return true;
   }

   /** collects the electron */
   void transport(Location electron) {
      electrons.add(electron);
   }

   /** returns x (mm) of the left edge of cell column ix */
   double cellX(int ix) {
      // For example, nx = 40 and 0.5 mm cells give cellX(0) = -10 mm and cellX(40) = +10 mm.
      return (ix - nx / 2.) * cellSize;
   }

   /** returns y (mm) of the lower edge of cell row iy */
   double cellY(int iy) {
      return (iy - ny / 2.) * cellSize;
   }

   /** returns the number of groups: one more than the highest group in use */
   static int getNGroups(int[][] groups) {
      int highest = EMPTY;
      for (int[] column : groups) {
         for (int group : column) highest = Math.max(highest, group);
      }
      // With every cell EMPTY this returns 0. Unused numbers below the highest still get a slot.
      return highest + 1;
   }

   /** returns the signal of each group: the number of the current event's electrons in its cells */
   public int[] getSignals() {
      int[] signals = new int[getNGroups(groups)];
      for (Location electron : electrons) {
         // Math.floor is used because a plain cast truncates toward zero: an electron half a cell
         // left of the mesh would give -0.5, and a cast would put it in column 0.
         int ix = (int) Math.floor(electron.x / cellSize + nx / 2.);
         int iy = (int) Math.floor(electron.y / cellSize + ny / 2.);
         // Electrons off the mesh or on empty cells add to no signal.
         if (ix >= 0 && ix < nx && iy >= 0 && iy < ny && groups[ix][iy] != EMPTY) signals[groups[ix][iy]]++;
      }
      return signals;
   }

   /** returns the lowest cell row of the group's pads, or -1 when the group has none */
   public int getLowestRow(int group) {
      // Rows are scanned in the outer loop, so the first hit is the lowest row.
      for (int iy = 0; iy < ny; iy++) {
         for (int ix = 0; ix < nx; ix++) {
            if (groups[ix][iy] == group) return iy;
         }
      }
      return -1;
   }

/** returns the charge of a track x = x0 + y*tan(phi), spread across it as a Gaussian of width
 *  sigma (mm), integrated over the cells of the group, for a unit charge per mm of y
 */
   public double integrateTrack(int group, double x0, double phi, double sigma) {
      // across the track the width is sigma; along x, at fixed y, it is sigma/cos(phi)
      double width = Math.sqrt(2.) * sigma / Math.cos(phi);
      double charge = 0.;
      for (int ix = 0; ix < nx; ix++) {
         for (int iy = 0; iy < ny; iy++) {
            if (groups[ix][iy] == group) {
               double xTrack = x0 + (cellY(iy) + cellSize / 2.) * Math.tan(phi);
               // The erf difference is twice the Gaussian fraction between the cell's edges, which
               // is why the total is halved below. The track's x is taken once per cell, at the
               // middle y of its row.
               charge += Gaussian.erf((cellX(ix + 1) - xTrack) / width) - Gaussian.erf((cellX(ix) - xTrack) / width);
            }
         }
      }
      // cellSize is the length of track in y that crosses each cell, at unit charge per mm.
      return charge * cellSize / 2.;
   }
}
