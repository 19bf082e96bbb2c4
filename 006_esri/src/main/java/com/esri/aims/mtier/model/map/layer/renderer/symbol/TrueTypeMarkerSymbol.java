/*
 * Holds the settings of a TrueType marker symbol as defaulted fields, with setter and getter pairs
 * that store and return values unchanged. The constructor is the only member that reaches beyond
 * its own fields. When the static Symbol.toggled flag is set, each new instance increments the
 * static counter on SimplePolygonSymbol. So whether a construction is counted depends on that flag
 * at that moment, and TOCClass constructors can flip it.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class TrueTypeMarkerSymbol extends Symbol {

    private double transparency = 1.0;
    private double angle = 0.0;
    /**
     * Null until setAngleField is called; it is kept separately from the numeric angle field.
     */
    private String angleField = null;
    private boolean antialiasing = false;
    /**
     * useCentroid and overlap default to true, while antialiasing defaults to false.
     */
    private boolean useCentroid = true;
    private boolean overlap = true;
    private String font = "arial";
    private String fontColor = "0,0,0";
    private String outline    = null;
    private String glowing    = null;
    private String shadow     = null;
    private String fontStyle  = "regular";
    /**
     * The default rotate method equals MOD_ARITHMETIC, but the setter accepts any string, not just
     * the three rotate constants.
     */
    private String rotateMethod = "mod_arithmetic";
    /**
     * The character code defaults to 0 and is stored as a long with no range check.
     */
    private long character = 0;
    private long fontSize = 12;

    /**
     * These are the font style values; the default fontStyle string equals REGULAR.
     */
    public static final String REGULAR = "regular";
    public static final String BOLD = "bold";
    public static final String ITALIC = "italic";
    public static final String UNDERLINE = "underline";
    public static final String OUTLINE = "outline";
    public static final String BOLDITALIC = "bolditalic";

    /**
     * These are the rotate method values that setRotateMethod may be given.
     */
    public static final String GEOGRAPHIC = "geographic";
    public static final String ARITHMETIC = "arithmetic";
    public static final String MOD_ARITHMETIC = "mod_arithmetic";


    public TrueTypeMarkerSymbol()
    {
        // Symbol's constructor runs first, then the check below reads Symbol.toggled as it stands
        // now. Earlier TOCClass constructions may have flipped that flag, so the same call can be
        // counted or not.
        super();
        if (Symbol.toggled)
            SimplePolygonSymbol.counter++;
    }

    public String getType()
    {
        // The type tag is "TrueTypeMarker", without the "Symbol" suffix of the class name.
        return "TrueTypeMarker";
    }

    public void setTransparency(double param)
    {
       this.transparency = param;
    }

    public void setUseCentroid(boolean param)
    {
       this.useCentroid = param;
    }

    public void setAntialiasing(boolean param)
    {
       this.antialiasing = param;
    }

    public void setFont(String param)
    {
       this.font = param;
    }

    public void setFontSize(long param)
    {
       this.fontSize = param;
    }

    public void setFontColor(String param)
    {
       this.fontColor = param;
    }

    public void setOutline(String param)
    {
       this.outline = param;
    }

    public void setShadow(String param)
    {
       this.shadow = param;
    }

    public void setAngle(double param)
    {
       // The angle is stored as given, with no normalisation to any range.
       this.angle = param;
    }

    public void setCharacter(long param)
    {
       this.character = param;
    }

    public void setFontStyle(String param)
    {
       this.fontStyle = param;
    }

        public void setGlowing(String color) {
        glowing = color;
    }



    public void setOverlap(boolean param)
    {
       this.overlap = param;
    }

    public void setRotateMethod(String param)
    {
       this.rotateMethod = param;
    }

    public void setAngleField(String param)
    {
       this.angleField = param;
    }

    public double getTransparency()
    {
        return transparency;
    }

    public boolean isUseCentroid()
    {
        return useCentroid;
    }

    public boolean isAntialiasing()
    {
        return antialiasing;
    }

    public String getFont()
    {
        return font;
    }

    public long getFontSize()
    {
        return fontSize;
    }

    public String getFontColor()
    {
        return fontColor;
    }

    public String getOutline()
    {
        return outline;
    }

    public String getShadow()
    {
        return shadow;
    }

    public double getAngle()
    {
        return angle;
    }

    public long getCharacter()
    {
        return character;
    }

    public String getFontStyle()
    {
        return fontStyle;
    }

        public String getGlowing() {
        return glowing;
    }

    public boolean isOverlap()
    {
        return overlap;
    }

    public String getRotateMethod()
    {
        return rotateMethod;
    }

    public String getAngleField()
    {
        return angleField;
    }
}
