package galnedor;

/** class Mesh is the layout of a mesh in the plane of a TPC part */

class Mesh extends TwoDimenLayout {
}
