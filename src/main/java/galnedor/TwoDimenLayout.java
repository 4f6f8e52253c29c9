package galnedor;

/** class TwoDimenLayout is the kind of a layout in the plane of a TPC part */

abstract class TwoDimenLayout {
}
