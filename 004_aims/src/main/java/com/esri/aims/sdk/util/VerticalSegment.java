/*
 * A Primitive fixed at one x coordinate, built with a null Primitive argument.
 */
package com.esri.aims.sdk.util;

class VerticalSegment extends Primitive { 

    VerticalSegment(double xv) { 

      super(null); 

      x =  xv; 

    } 

    double x; 

}
