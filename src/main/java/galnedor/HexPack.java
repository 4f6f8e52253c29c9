package galnedor;

/** class HexPack is the layout of a hexagonal packing in the plane of a TPC part */

class HexPack extends TwoDimenLayout {
}
