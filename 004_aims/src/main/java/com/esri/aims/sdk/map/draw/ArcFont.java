/*
 * Font that keeps the extra underline and outline bits in its own style, while passing only the
 * bold and italic bits to Font.
 */
package com.esri.aims.sdk.map.draw;

import java.awt.Font;

public class ArcFont extends Font {
    public static final int UNDERLINE=0x04;
    public static final int OUTLINE=0x08;
    public static final int BOLDITALIC=0x03;
    private int style;
   public int getStyle() {
        return style;
    }
  
   public ArcFont(String name, int style, int size) {
        super(name, style & BOLDITALIC, size);
        this.style=style;
     }
}
