package galnedor;

class Gaussian {
     
/** random number with gaussian distribution, 
*   <mean>=0, <(dx)sq.>=1 (Box-Muller method)
 */

   public static double random () {
      double u, r, t;

      // 1 - Math.random() is in (0,1], so u is at most 0 and finite, and -2*u is never negative.
      u = Math.log(1 - Math.random());   
      r = Math.sqrt(-2*u);

      t = Math.PI * 2 * Math.random();   // between 0 and 2 Pi

      // Only the cosine branch of the Box-Muller pair is used, so each call consumes two uniform
      // draws for one normal value.
      return r * Math.cos(t) ;

   }

 /**
  * returns an approximation of the error function for real arguments,
  * using a three-coefficient rational approximation in t = 1/(1+p|x|)
  */

   public static double erf (double x) {
      double m, ans;

      double p  =  0.47047;
      double a1 =  0.3480242;
      double a2 = -0.0958798;
      double a3 =  0.7478556;  

      // t lies in (0,1], equal to 1 at x = 0, so the polynomial in t stays bounded for any x.
      double t = 1.0 / (1.0 + p * Math.abs(x));

      m = t * (a1 + t*(a2 + t*(a3 )));

      // At x = 0, t = 1 and m = a1+a2+a3 = 1.0, so ans is 0 as erf requires.
      ans = 1 - m * Math.exp(-(x*x) )  ;

      // The approximation is built for |x|; odd symmetry erf(-x) = -erf(x) restores the sign.
      if ( x < 0) ans = - ans;

      return ans;
   }
}
