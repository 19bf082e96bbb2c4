package com.esri.aims.sdk.cs.geom;

/**
 * Defines a 2D vector in Euclidean space.
 */
public class Vector2D
{
  /**
   * Public and mutable; anyone holding the vector can change it.
   */
  public double y;
  public double x;

  /**
   * Replaces a vector with a vector perpendicular to it, rotated by 90 degrees
   * in the counter-clockwise direction.
   */
  public final void turnClockwise270()
  {
    // (x, y) becomes (-y, x). Example: (1,0) becomes (0,1). The temporary keeps the old x, because
    // x is overwritten before y is set.
    double t = x;
    x = -y;
    y = t;
  }
  
  /**
   * Replaces a vector with a vector perpendicular to it, rotated by 90 degrees
   * in the clockwise direction.
   */
  public final void turnClockwise90()
  {
    // (x, y) becomes (y, -x). Example: (1,0) becomes (0,-1).
    double t = x;
    x = y;
    y = -t;
  }
  
  /**
   * Computes and returns the direction angle of a vector in the 2D plane from its x and y components.
   *
   * @return The direction angle of the vector.
   */
  public final double angle()
  {
    return Cogo.angle(x, y);
  }
  
  /**
   * Returns the squared magnitude of the vector:
   * <pre> x*x + y*y</pre>
   *
   * @return The squared magnitude.
   */
  public double magnitudeSquared()
  {
    return x * x + y * y;
  }
  
  /**
   * Returns the magnitude of a vector.
   *
   * @return Returns a non negative magnitude value.
   */
  public double magnitude()
  {
    return Math.sqrt(x * x + y * y);
  }

  /**
   * Returns the cross product of two vectors.
   */
  public final double cross(Vector2D v)
  {
    // Positive when v points counter-clockwise from this vector, negative when clockwise, zero
    // when parallel. Example: (1,0) cross (0,1) is 1.
    return this.x * v.y - this.y * v.x;
  }

  public final double cross(double vx, double vy)
  {
    return this.x * vy - this.y * vx;
  }

  /**
   * Computes and returns the cross product of two vectors represented by the argument coordinates.
   * The method returns a value which equals to the determinant of the matrix:<br>
   * <pre>
   *       (x1, x2)
   *       (y1, y2)
   * </pre><br>
   * The formula thus yields:<br>
   * <b>cross = x1 * y2 - x2 * y1</b>
   */
  public static final double cross(double x1, double y1, double x2, double y2)
  {
    return x1 * y2 - x2 * y1;
  }

  /**
   * Returns the dot product of two vectors.
   */
  public static final double dot(double x1, double y1, double x2, double y2)
  {
    // Zero for perpendicular vectors. Example: (1,2) dot (3,4) is 11.
    return x1 * x2 + y1 * y2;
  }

  public final double dot (double xo, double yo)
  {
    return this.x * xo + this.y * yo;
  }

  /**
   * Returns the dot product of two vectors.
   */
  public final double dot(Vector2D v)
  {
    return this.x * v.x + this.y * v.y;
  }

  ///////////////////////////////////////////////////////////////////////////
  // constructor, reset
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Creates a vector with components x and y.
   *
   * @param x The x component of the vector.
   * @param y The y component of the vector.
   */
  public Vector2D(double x, double y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * Resets a vector to the new components x and y.
   *
   * @param x The length of the vector along the x axis.
   * @param y The length of the vector along the y axis.
   */
  public void reset(double x, double y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * Resets a vector to the vector connecting one Point to another.
   *
   * @param startPos A Point object giving the start position of the vector.
   * @param endPos A Point object giving the end position of the vector.
   */
  public void reset(Point startPos, Point endPos)
  {
    // The vector runs from start to end. Example: from (1,2) to (4,6) gives (3,4).
    this.x = endPos.x - startPos.x;
    this.y = endPos.y - startPos.y;
  }
  
  /**
   * Constructs the vector connecting one Point to another.
   *
   * @param startPos A Point object giving the start position of the vector.
   * @param endPos A Point object giving the end position of the vector.
   */
  public Vector2D(Point startPos, Point endPos)
  {
    this.x = endPos.x - startPos.x;
    this.y = endPos.y - startPos.y;
  }
  
  /**
   * The zero vector. UnitVector2D turns it into (1,0).
   */
  public Vector2D()
  {
    this.x = 0.0;
    this.y = 0.0;
  }
}
