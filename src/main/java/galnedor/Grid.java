package galnedor;

/** class Grid is the layout of a grid in the plane of a TPC part */

class Grid extends TwoDimenLayout {
}
