package com.esri.aims.sdk.cs.geod;

/** A point with x, y and z coordinates, used by the projections and transformations. */
public class Point3D {
  public double x;
  public double y;
  public double z;

  public Point3D() {
  }

  public Point3D(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Point3D(Point3D p) {
    assign(p);
  }

  /** Copies the coordinates of another point. */
  public void assign(Point3D p) {
    x = p.x;
    y = p.y;
    z = p.z;
  }

  public String toString() {
    return "(" + x + ", " + y + ", " + z + ")";
  }
}
