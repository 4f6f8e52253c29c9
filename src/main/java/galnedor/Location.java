package galnedor;

/**  class location holds two double-precision coordinates */

public class Location  {
   /**
    * Fields are public and mutable, so a Location shared between holders sees every change.
    */
   public double x, y;
}
