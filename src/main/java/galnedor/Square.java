package galnedor;

/** class Square is the layout of a square in the plane of a TPC part */

class Square extends TwoDimenLayout {
}
