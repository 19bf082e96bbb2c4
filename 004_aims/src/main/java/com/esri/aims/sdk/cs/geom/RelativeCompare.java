package com.esri.aims.sdk.cs.geom;

/**
 * Performs logical comparison of double precision floating point values to a relative tolerance.
 * The default tolerance is <b>1e-12</b>.
 */
public final class RelativeCompare
{
  /**
   * The relative tolerance used by the two-argument methods.
   */
  private static double tolerance = 1.0e-12;

  /**
   * Not instantiable; all methods are static.
   */
  private RelativeCompare()
  {
  }

  /**
   * Tests if a value is greater than or equal to another value using 1.0e-12 as tolerance.
   *
   * @param v1 A floating point value.
   * @param v2 A floating point value.
   * @return Returns <b>true</b> if the first value is greater than or equal to the second value.
   * To put the comparison differently, <b>ge</b> returns <b>true</b> if (v1 - v2) is greater than or equal to zero.
   */
  public static boolean ge(double v1, double v2)
  {
    return ge (v1, v2, tolerance);
  }

  /**
   * Tests if a value is greater than another value using 1.0e-12 tolerance.
   *
   * @param v1 A floating point value.
   * @param v2 A floating point value.
   * @return true if the first value is greater than the second value; otherwise returns false.
   * To put it another way, gt returns true if (v1 - v2) is greater than zero.
   */
  public static boolean gt(double v1, double v2)
  {
    return gt (v1, v2, tolerance);
  }

  /**
   * Tests if a value is less than or equal to another value using 1.0e-12 as default tolerance.
   *
   * @param v1 A floating point value.
   * @param v2 A floating point value.
   * @return Returns <b>true</b> if the first value is less than or equal to the second value.
   * To put the comparison differently, <b>le</b> returns <b>true</b> if (v2 - v1) is greater than or equal to zero.
   */
  public static boolean le(double v1, double v2)
  {
    return le (v1, v2, tolerance);
  }

  /**
   * Tests if a value is less than another value using 1.0e-12 tolerance.
   *
   * @param v1 A floating point value.
   * @param v2 A floating point value.
   * @return <b>true</b> if the first value is less than the second value; otherwise returns <b>false</b>.
   * To put it another way, <b>lt</b> returns <b>true</b> if (v2 - v1) is greater than zero.
   */
  public static boolean lt(double v1, double v2)
  {
    return lt (v1, v2, tolerance);
  }

  /**
   * Tests if a value is not equal to another value using 1.0e-12 tolerance.
   *
   * @param v1 A floating point value.
   * @param v2 A floating point value.
   * @return <b>true</b> if the first value is not equal to the second value, within the current tolerance;
   * otherwise returns <b>false</b>.
   */
  public static boolean ne(double v1, double v2)
  {
    return ne (v1, v2, tolerance);
  }

  /**
   * Tests if a value is equal to another value using 1.0e-12 tolerance.
   *
   * @param v1 A floating point value.
   * @param v2 A floating point value.
   * @return <b>true</b> if the first value is equal to the second value, within the current tolerance;
   * otherwise returns <b>false</b>.
   */
  public static boolean eq(double v1, double v2)
  {
    return eq (v1, v2, tolerance);
  }

  /**
   * Tests if a value is greater than or equal to another value.
   * To put the comparison differently, <b>ge</b> returns <b>true</b> if (v1 - v2) is greater than or equal to zero.
   */
  public static boolean ge(double v1, double v2, double t)
  {
    // The allowed gap is t * (1 + (|v1| + |v2|) / 2). It acts as an absolute tolerance t near zero
    // and as a relative one for large values. ge is always the negation of lt.
    return v2 - v1 <= t * (1.0 + 0.5 * (Math.abs(v1) + Math.abs(v2)));
  }

  /**
   * Tests if a value is greater than another value.
   * To put it another way, <b>gt</b> returns <b>true</b> if (v1 - v2) is greater than zero.
   */
  public static boolean gt(double v1, double v2, double t)
  {
    // True only when v1 exceeds v2 by more than the allowed gap. gt is always the negation of le.
    return v1 - v2 > t * (1.0 + 0.5 * (Math.abs(v1) + Math.abs(v2)));
  }

  /**
   * Tests if a value is less than or equal to another value.
   * To put it another way, <b>le</b> returns <b>true</b> if (v1 - v2) is less than or equal to zero.
   */
  public static boolean le(double v1, double v2, double t)
  {
    return v1 - v2 <= t * (1.0 + 0.5 * (Math.abs(v1) + Math.abs(v2)));
  }

  /**
   * Tests if a value is less than another value.
   * To put it another way, <b>lt</b> returns <b>true</b> if (v2 - v1) is greater than zero.
   */
  public static boolean lt(double v1, double v2, double t)
  {
    return v2 - v1 > t * (1.0 + 0.5 * (Math.abs(v1) + Math.abs(v2)));
  }

  /**
   * Tests if a value is not equal to another value using the specified tolerance &quot;t&quot;.
   *
   * @param v1 A floating point value.
   * @param v2 A floating point value.
   * @param t The relative tolerance.
   * @return The ne method returns true if the first value is not equal to the second value, within
   * the specified tolerance; otherwise it returns false.
   */
  public static boolean ne(double v1, double v2, double t)
  {
    // Any comparison with NaN is false, so ne and eq are both false for a NaN argument.
    return Math.abs(v1 - v2) > t * (1.0 + 0.5 * (Math.abs(v1) + Math.abs(v2)));
  }

  /**
   * Tests if a value is equal to another value using the specified tolerance &quot;t&quot;.
   *
   * @param v1 A floating point value.
   * @param v2 A floating point value.
   * @param t The relative tolerance.
   * @return The <b>eq</b> method returns <b>true</b> if the first value is equal to the second value, within
   * the specified tolerance; otherwise it returns <b>false</b>.
   */
  public static boolean eq(double v1, double v2, double t)
  {
    // Example with t = 1e-12: for v1 = 1e6 the allowed gap is about 1e-6, so 1e6 and 1e6 + 1e-7
    // are equal. For v1 = 0 the gap is about 1e-12, so 0 and 5e-13 are equal too.
    return Math.abs(v1 - v2) <= t * (1.0 + 0.5 * (Math.abs(v1) + Math.abs(v2)));
  }

}
