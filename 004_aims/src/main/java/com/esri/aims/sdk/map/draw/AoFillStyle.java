/*
 * Turns integer fill-style codes into java.awt.Paint objects. SOLID_FILL returns the color itself
 * and TRANSPARENT_FILL returns null. Every other code builds an AoPatternPaint, which tiles an
 * 8-pixel pattern drawn in the color.
 */
package com.esri.aims.sdk.map.draw;

import java.awt.Color;
import java.awt.Paint;

public class AoFillStyle {
    public final static int SOLID_FILL=0;
    public final static int TRANSPARENT_FILL=1;
    public final static int HORIZONTAL_FILL=2;
    public final static int VERTICAL_FILL=3;
    public final static int UPWARD_DIAGONAL_FILL=4;
    public final static int DOWNWARD_DIAGONAL_FILL = 5;
    public final static int CROSS_FILL = 6;
    public final static int DIAGONAL_CROSS_FILL=7;
    public final static int LIGHT_GRAY_FILL=8;
    public final static int GRAY_FILL=9;
    public final static int DARK_GRAY_FILL=10;
    public final static int CUSTOM_FILL=11;
    public static Paint getPaint(int style, Color color) {
         if (style==SOLID_FILL) return color;
         // The result is null, so callers get no Paint at all for a transparent fill.
         if (style==TRANSPARENT_FILL) return null;
        return new AoPatternPaint(style, color);
    }
    public static Paint getPaint(Color color){
        return color;
    }
    /**
     * The pattern color defaults to white, so SOLID_FILL here yields plain white.
     */
    public static Paint getPaint(int style) {
         return getPaint(style, Color.white);
    }

}
