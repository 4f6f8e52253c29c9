package galnedor;

/** class Rectangle is the layout of a rectangle in the plane of a TPC part */

class Rectangle extends TwoDimenLayout {
}
