package galnedor;

/** class Circle is the layout of a circle in the plane of a TPC part */

class Circle extends TwoDimenLayout {
}
