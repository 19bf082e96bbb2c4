package com.esri.aims.sdk.cs.geom;

/**
 * A 2D vector of unit length.
 */
public final class UnitVector2D extends Vector2D
{
  /**
   * Resets the current unit vector to the direction from origin (0.0,0.0) to
   * the input coordinate (x,y).
   *
   * @param x The x-coordinate of the second position.
   * @param y The y-coordinate of the second position.
   * @warning <b>ALGORITHM OR EDGE CASES</b>: The UnitVector2D becomes (1.0, 0.0) when the
   * input is (nearly) the zero vector.
   */
  public void reset(double x, double y)
  {
    super.reset(x, y);
    normalize();
  }

  /**
   * Resets the current unit vector to the direction from 
   * input point startPos to input point endPos. <br><br>
   *
   * @param startPos The initial position.
   * @param endPos   The final position.
   * @warning <b>ALGORITHM OR EDGE CASES</b>: The UnitVector2D becomes (1.0, 0.0) when the
   * points coincide.
   */
  public void reset(Point startPos, Point endPos)
  {
    super.reset(startPos, endPos);
    normalize();
  }
  /**
   * Returns the magnitude of the unit vector.
   *
   * @return Returns 1, the magnitude of the normalized vector.
   */
  public double magnitude() // override because 1 is the magnitude of normalized vector
  {
    // Returns 1 without computing it. This depends on every constructor and every reset ending in
    // normalize.
    return 1.0;
  }

  /**
   * Creates the unit vector (1,0).
   */
  public UnitVector2D()
  {
     // super() gives (0,0), which normalize turns into (1,0).
     super();
     normalize();
  }

  /**
   * Creates a unit vector from the origin towards point (x,y).<br><br>
   *
   * @param x The x-coordinate of the position describing the vector 2D direction.
   * @param y The y-coordinate of the position describing the vector 2D direction.
   * @see #UnitVector2D(Point, Point)
   */
  public UnitVector2D(double x, double y)
  {
     super(x, y);
     normalize();
  }

  /**
   * Creates a unit vector from the start point towards the end point.
   *
   * @param startPos The initial position of the source Point for the unit vector.
   * @param endPos The final position of the unit vector.
   * @see #UnitVector2D(double, double)
   */
  public UnitVector2D(Point startPos, Point endPos)
  {
     super(startPos, endPos);
     normalize();
  }

  // scales the vector to unit length, or to (1,0) if it is nearly zero
  private void normalize()
  {
    // Vectors shorter than 1e-20 become (1,0) instead of being divided by a near-zero length,
    // which would give infinities or NaN. Example: (3,4) has length 5 and becomes (0.6, 0.8).
    double xy_h = Math.sqrt(x * x + y * y);
    if (xy_h < 1e-20)
    {
      x = 1.0;
      y = 0.0;
    }
    else
    {
      x /= xy_h;
      y /= xy_h;
    }
  }

}
