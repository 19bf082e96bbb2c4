/*
 * Pairs a Primitive with a weight and a side code, and prints side codes 0 to 2 as left, right and
 * above.
 */
package com.esri.aims.sdk.util;

final class SweepEvent { 

    public String toString () { 

      StringBuffer sbuf = new StringBuffer("wt=").append(weight); 

      // Any side value other than 0, 1 or 2 prints as below.
      sbuf.append(", side=").append((side == 0) ? "left" : (side == 1) ? "right" : (side == 2) ? "above" : "below"); 

      sbuf.append(", ln=").append(line.toString()); 

      return sbuf.toString(); 

    } 

    SweepEvent (Primitive line, double wt, int side) { 

      this.line = line; this.weight = wt; this.side = side; 

    } 

    int side; 

    Primitive line; 

    double weight; 

  }
