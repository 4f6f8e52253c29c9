/*
 * Abstract part description carrying a general layout and one field per specific layout and shape
 * type.
 */
package galnedor;

abstract class LayoutTpcPartDesc extends TpcPartDesc {
   TwoDimenLayout layout;

   Grid gridLayout;
   Mesh meshLayout;
   HexPack hexPackLayout;
   ShiftedGrid shiftedGridLayout;
   Circle circle;
   Rectangle rectangle;
   Square square;
}
