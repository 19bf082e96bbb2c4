/*
 * Factory for strokes keyed by line-style code. SOLID_LINE gets a plain round-capped AoLineStroke,
 * any other code a dashed one, and the width defaults to 1.
 */
package com.esri.aims.sdk.map.draw;

import java.awt.BasicStroke;

public class AoLineStyle {
    public final static int SOLID_LINE=0;
    public final static int DASH_LINE=1;
    public final static int DOT_LINE=2;
    public final static int DASH_DOT_LINE=3;
    public final static int DASH_DOT_DOT_LINE=4;
    public final static int CUSTOM_LINE=5;
    public static BasicStroke getStroke(int style, float width) {
        if (style==SOLID_LINE) return new AoLineStroke(width);
        // Codes without a dash pattern, such as CUSTOM_LINE, still draw solid.
        return new AoLineStroke(style,width);
    }
    public static BasicStroke getStroke(int style) {
      return getStroke(style, 1.0f);
    }
    public static BasicStroke getStroke() {
      return getStroke( SOLID_LINE,1.0f);
    }
}
