package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.util.FloatingPointCompare;

/**
 * A set of Coordinate Geometric methods.
 *
*/
public final class Cogo {

  private Cogo(){}

  public static final double PI_OVER_2 = Math.PI / 2;
  public static final double PI_OVER_180 = Math.PI / 180.0;
  public static final double TWO_PI = 2 * Math.PI;

  /**
   * Returns 0 for both zero and NaN.
   */
  public static final double signum(double a)
  { return (a < 0.0) ? -1 : (a > 0.0) ? 1 : 0; }

  public static final boolean equal(double x1,double y1,double x2,double y2)
  {
    return FloatingPointCompare.eq(x1,x2) && FloatingPointCompare.eq(y1,y2);
  }


  public static final boolean equal(Point a,Point b)
  {
    return FloatingPointCompare.eq(a.x,b.x) && FloatingPointCompare.eq(a.y,b.y);
  }

  /**
   * Positive when test lies to the right of the directed line, using the same sign rule as
   * locateOffsetPoint.
   */
  public static final double offset(Point from,UnitVector2D dir, Point test)
  { return -dir.cross(test.x - from.x, test.y - from.y); }

  public static final double station(Point from,UnitVector2D dir, Point test)
  { return dir.dot(test.x - from.x, test.y - from.y); }

  public static final double station(Point s1,Point e1,Point from)
  {
    double vx = e1.x - s1.x;
    double vy = e1.y - s1.y;
    double rx = from.x - s1.x;
    double ry = from.y - s1.y;
    double length2 = (vx * vx + vy * vy);
    // A segment of near-zero length has no direction, so the station is 0 instead of a division by
    // zero.
    if (length2 < 1.e-40) return 0.0;
    double length = Math.sqrt(length2);
    return Vector2D.dot(vx, vy, rx, ry) / length;
  }

  public static final void locateOffsetPoint(Point from,UnitVector2D dir,double offset,Point result)
  {
    // A positive offset goes to the right of dir, at (dir.y, -dir.x).
    result.x = from.x + dir.y * offset;
    result.y = from.y - dir.x * offset;
  }

  public static final void locatePoint(Point from,UnitVector2D dir,double station,double offset,Point result)
  {
    result.x = from.x + dir.x * station + dir.y * offset;
    result.y = from.y + dir.y * station - dir.x * offset;
  }

/**
 * create one or two points representing the intersection of two arcs.
 * Note: this function does not take into account the sweep angle of the arc.
 *
 * @param c1 center of the first arc
 * @param r1 radius of the first arc
 * @param c2 center of the second arc
 * @param r2 radius of the second arc
 * @param result an array of two initialized point objects to receive the result
 *
 *  @return number of intersections returned in the array;
*/
  public static final int arcArc(Point c1,double r1,Point c2,double r2,Point[] result)
  {
    r1 = Math.abs(r1);
    r2 = Math.abs(r2);
    double ds = c1.distance(c2);
    // Concentric circles give no intersection points, even when they are identical.
    if (FloatingPointCompare.eq(ds,0))
      return 0;
    // check1 < 0 means the circles are too far apart; check2 < 0 means one lies inside the other.
    double check1 = r1 + r2 - ds;
    if (FloatingPointCompare.lt(check1,0))
      return 0;
    double check2 = ds - Math.abs(r1 - r2);
    if (FloatingPointCompare.lt(check2,0))
      return 0;
    // s is the station of the chord along c1 to c2; for r1=r2=5 and ds=8, s=4 and o=3.
    double s = (r1 * r1) / (2 * ds) - (r2 * r2) / (2 * ds) + ds * 0.5;
    double o = Math.sqrt(Math.max(0.0, (r1 - s) * (r1 + s)));
    UnitVector2D dir = new UnitVector2D(c1,c2);
    locatePoint(c1,dir,s, o,result[0]);
    // When either check is zero the circles are tangent and give only one point.
    if (FloatingPointCompare.gt(check1,0) && FloatingPointCompare.gt(check2,0))
    {
      locatePoint(c1,dir,s,-o,result[1]);
      return 2;
    }
    return 1;
  }

/**
 * returns intersection point of two lines
 *  @return 0, lines are parallel; 1, intersection found
*/
  public static final int lineLine(Point s1,Point e1,Point s2,Point e2,Point inter)
  {
    double vx1 = s2.x - s1.x;
    double vy1 = s2.y - s1.y;
    double vx2 = e1.x - s1.x;
    double vy2 = e1.y - s1.y;
    double vx3 = e2.x - s2.x;
    double vy3 = e2.y - s2.y;
    // The cross product of the two directions; zero means the lines are parallel or coincident.
    double d = vy2 * vx3 - vx2 * vy3;
    if (FloatingPointCompare.eq(d,0))
      return 0;
    // t is the parameter along s1 to e1, and it is not clamped, so the result can lie outside both
    // segments.
    double t = (vx3 * vy1 - vx1 * vy3) / d;
    inter.x = s1.x + vx2 * t;
    inter.y = s1.y + vy2 * t;
    return 1;
  }

/**
 * create one or two points representing the intersection of an arc and line.
 * Note: this function does not take into account the sweep angle of the arc.
 *
 * @param c center of arc
 * @param r radius of arc
 * @param from point on line
 * @param dir direction of the line
 * @param off offset of the line from 'from' point or directed line
 * @param result an array of two initialized point objects to receive the result
 *
 *  @return number of intersections returned in the array;
*/
  public static final int arcLine(Point c,double r,Point from,UnitVector2D dir,double off,Point[] result)
  {
    r = Math.abs(r);
    double poffset = station(from,dir,c);
    double poff = offset(from,dir,c) - off;
    // A result of zero means the line is tangent; below zero it is a secant.
    double o = Math.abs(poff) - r;
    if (FloatingPointCompare.eq(o,0))
    {
      locatePoint(from,dir,poffset, off,result[0]);
      return 1;
    }
    else if (o < 0)
    {
      // The half chord is sqrt(r^2 - poff^2); abs guards against a tiny negative value from
      // rounding.
      double t = Math.sqrt(Math.abs((r - poff) * (r + poff)));
      locatePoint(from,dir,poffset + t, off,result[0]);
      locatePoint(from,dir,poffset - t, off,result[1]);
      return 2;
    }
    return 0;
  }

  /**
   * Positive when p3 lies to the right of p1 to p2 in a y-up frame.
   */
  public static final double rightOf(Point p1,Point p2,Point p3)
  {
    double v1x = p2.x - p1.x;
    double v1y = p2.y - p1.y;
    double v2x = p3.x - p1.x;
    double v2y = p3.y - p1.y;
    return (v2x * v1y - v2y * v1x);
  }

  /**
   * The arguments are swapped so the angle is measured from +y toward +x.
   */
  public static final double azimuth(double dx,double dy)
  { return angle(dy,dx); }

  public static final double azimuth(Point from,Point to)
  { return angle(to.y - from.y,to.x - from.x); }

  public static final double angle(Point center,Point test)
  { return angle(test.x - center.x,test.y - center.y); }

  public static final double angle(double dx,double dy)
  {
    double angleRad;
    // A zero vector gets angle 0 rather than a value from atan2.
    if (dx == 0 && dy == 0)
      angleRad = 0;
    else
    {
      angleRad = Math.atan2(dy,dx);
      // Maps the result into [0, 2*PI).
      if (angleRad < 0) angleRad += (TWO_PI);
    }
    return angleRad;
  }

   public static final double clockwiseAngle(Point p1,Point cp,Point p2)
   { return angle360(angle180(angle(cp,p1)) - angle180(angle(cp,p2))); }

   // normalize angle to (-PI .. +PI)
   public static final double angle180(double angleRad)
   {
      angleRad = angle360(angleRad);
      if (angleRad > Math.PI) angleRad -= TWO_PI;
      return angleRad;
   }

   // normalize angle to (0 .. 2 * PI)
   public static final double angle360(double a)
   {
      // IEEEremainder returns values in [-PI, PI]; adding 2*PI maps the negative ones into [0,
      // 2*PI).
      a = Math.IEEEremainder(a,TWO_PI);
      if (a < 0) a += TWO_PI;
      return a;
   }


}
