package galnedor;

/** interface PadArray is the kind of a TPC part that reads out pads; PadMesh is its kind */

interface PadArray {
}
