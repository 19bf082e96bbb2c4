/*
 * Builds BasicStroke instances whose dash pattern comes from an AoLineStyle code and the line
 * width, and keeps that code for getLineStyle. AoLineStyle.getStroke picks between the solid and
 * dashed constructors.
 */
package com.esri.aims.sdk.map.draw;

import java.awt.BasicStroke;

public class AoLineStroke extends BasicStroke {

    private int lineStyle;
  /**
   * Dash and gap lengths scale with width: for width 3, space is 6, so DASH_LINE gives {6,6} and
   * DASH_DOT_LINE gives {6,6,0,6}. The zero-length dot entries show as dots because the
   * two-argument constructor uses round caps. SOLID_LINE, CUSTOM_LINE and unknown codes return
   * null, which gives a solid stroke.
   */
  private static float[] createDashArray(int style, float width)  {
      float dash[];
      float offset=0.0f;
      float space=2*width;
      switch (style) {
           case AoLineStyle.DASH_LINE :
               dash=new float[2];
               dash[0]=space;
               dash[1]=space;
               return dash;
          case AoLineStyle.DOT_LINE:
              dash=new float[2];
               dash[0]=offset;
               dash[1]=space;
               return dash;
          case AoLineStyle.DASH_DOT_LINE:
              dash=new float[4];
               dash[0]=space;
               dash[1]=space;
               dash[2]=offset;
               dash[3]=space;
             return dash;
          case AoLineStyle.DASH_DOT_DOT_LINE:
            dash=new float[6];
               dash[0]=space;
               dash[1]=space;
               dash[2]=offset;
               dash[3]=space;
                dash[4]=offset;
               dash[5]=space;
             return dash;
          default:
              return null;
      }
  }
  public int getLineStyle() {
    return lineStyle;
  }
  public AoLineStroke(int style,float width, int cap, int join) {
            // Uses miter limit 1.0 and dash phase 0. The style is stored as given even when it
            // produced no dash array.
            super(width,cap,join,1.0f,createDashArray(style,width),0.0f);
            lineStyle=style;
    }
  public AoLineStroke(float width, int cap, int join) {
       super(width,cap,join);
       // Solid constructors record SOLID_LINE so that getLineStyle matches the stroke drawn.
       lineStyle=AoLineStyle.SOLID_LINE;
    }

  public AoLineStroke(int style, float width) {
      // Dashed lines get round caps and joins, the same as the width-only solid form.
      super(width,CAP_ROUND,JOIN_ROUND,1.0f, createDashArray(style,width),0.0f);
      lineStyle=style;
  }
  public AoLineStroke(float width) {
       super(width,CAP_ROUND,JOIN_ROUND);
       lineStyle=AoLineStyle.SOLID_LINE;
  }
}
