/*
 * Holds the display settings of a text symbol as defaulted fields, each with a matching setter and
 * getter. No setter checks its argument, so any string or number is stored as given and returned
 * unchanged by its getter. The string constants below list possible font style and letter-case
 * values, but nothing in the class enforces them.
 */
package com.esri.aims.mtier.model.map.layer.renderer.symbol;

public class TextSymbol extends Symbol {

    //Default values
    private double transparency = 1.0;
    private boolean antialiasing = false;
    private long fontSize = 12;
    private long interval = 0;
    private String font  = "arial";
    /**
     * Colour is kept as a comma-separated string, black by default, rather than as a Color object,
     * and it is never parsed here.
     */
    private String fontColor   = "0,0,0";
    /**
     * The four effect fields start as null and stay null unless their setter is called, so callers
     * reading them must handle null.
     */
    private String outline    = null;
    private String glowing    = null;
    private String shadow     = null;
    private String blockout   = null;
    /**
     * The default print mode has the same value as the NONE constant, and the default font style
     * has the same value as REGULAR.
     */
    private String printMode  = "none";
    private String fontStyle  = "regular";

    /**
     * These are the font style values; fontStyle starts as one of them, but setFontStyle accepts
     * any string.
     */
    public static final String REGULAR = "regular";
    public static final String BOLD = "bold";
    public static final String ITALIC = "italic";
    public static final String UNDERLINE = "underline";
    public static final String OUTLINE = "outline";
    public static final String BOLDITALIC = "bolditalic";
    /**
     * NONE has the same value as the printMode default.
     */
    public static final String TITLECAPS = "titlecaps";
    public static final String ALLUPPER = "allupper";
    public static final String ALLLOWER = "alllower";
    public static final String NONE = "none";

    public TextSymbol()
    {
    }

    public String getType()
    {
        // Fixed type tag, returned whatever the fields hold.
        return "TextSymbol";
    }

    public void setTransparency(double param)
    {
       // There is no range check: values outside 0 to 1 are kept as given, unlike the clamping
       // setter in the display BaseSymbol.
       this.transparency = param;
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
       // Zero or negative sizes are stored unchanged.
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

    public void setGlowing(String param)
    {
       this.glowing = param;
    }

    public void setShadow(String param)
    {
       this.shadow = param;
    }

    public void setBlockout(String param)
    {
       this.blockout = param;
    }

    public void setInterval(long param)
    {
       // Defaults to 0 and is stored as given, with no bounds check.
       this.interval = param;
    }

    public void setPrintMode(String param)
    {
       this.printMode = param;
    }

    public void setFontStyle(String param)
    {
       this.fontStyle = param;
    }

    public double getTransparency()
    {
        return transparency;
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

    public String getGlowing()
    {
        return glowing;
    }

    public String getShadow()
    {
        return shadow;
    }

    public String getBlockout()
    {
        return blockout;
    }

    public long getInterval()
    {
        return interval;
    }

    public String getPrintMode()
    {
        return printMode;
    }

    public String getFontStyle()
    {
        return fontStyle;
    }

}
