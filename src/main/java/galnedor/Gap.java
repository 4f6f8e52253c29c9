package galnedor;

/** class Gap is the TPC part made from a GapDesc: the electrons drift through it and diffuse */

class Gap extends TpcPart {

   Gap(GapDesc desc) {
      super(desc.name, desc.thickness);
      gapDesc = desc;
   }

   GapDesc gapDesc;

   /** moves the electron in x and in y by its transverse diffusion over the gap's thickness */
   void transport(Location electron) {
      // transverseDiffusion is in microns per sqrt(cm) and thickness in mm: sigma is in mm
      double sigma = gapDesc.transverseDiffusion * Math.sqrt(thickness / 10.) / 1000.;
      // Here x and y each take their own Gaussian draw of the same sigma. For example, a diffusion
      // of 100 over 200 mm gives sigma = 100 * sqrt(20) / 1000 ≈ 0.447 mm.
      electron.x += Gaussian.random() * sigma;
      electron.y += Gaussian.random() * sigma;
   }
}
