/*
 * Holds drift and diffusion parameters of a named gap, with fixed defaults assigned by the
 * constructor.
 */
package galnedor;

class GapDesc extends TpcPartDesc {

   GapDesc(String Name)  {                  // default values
      name  = Name;
      thickness = 5.0;
      vDrift = 50.0;
      transverseDiffusion = 90.0;
      longitudinalDiffusion = 250.0;
   } 

   double vDrift;

   double transverseDiffusion;
   double longitudinalDiffusion;
}
