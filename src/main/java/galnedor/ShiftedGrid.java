package galnedor;

/** class ShiftedGrid is the layout of a grid with shifted rows in the plane of a TPC part */

class ShiftedGrid extends TwoDimenLayout {
}
