/*
 * Hull candidate holding its coordinates, sort angle and a next link; ConvexHullBuilder chains
 * these nodes into a stack in which next leads to the node beneath.
 */
package com.esri.aims.sdk.cs.geom;

import java.awt.geom.Point2D;

class SortablePoint {
     private final ConvexHullBuilder builder;
     double x;
     double y;
     double angle;
     SortablePoint next;
     double distanceTo(double x2, double y2) {
       return Point2D.distance(x, y, x2, y2);
     }
     double getAngle() { return angle; }
     double getY() { return y;}
     double getX() { return x;}
     SortablePoint(ConvexHullBuilder builder, double x, double y, double angle) {
       this.builder = builder;
       this.x = x;
       this.y = y;
       this.angle = angle;
     }
     SortablePoint getNext() {
       return this.next;
     }
     void setNext(SortablePoint next) {
       this.next = next;
     }
}
