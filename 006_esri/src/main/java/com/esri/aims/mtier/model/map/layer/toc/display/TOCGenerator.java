/*
 * Builds legend patch images from renderer-model symbols. getSymbolPatch picks a builder by the
 * symbol's runtime class. Each builder copies the source's settings into a new symbol of the same
 * simple name in this package, turning "r,g,b" strings into Colors through parseColor and type,
 * cap and join strings into int codes. It then applies the optional background color, renders with
 * createSwatch and returns the bytes from ExportImage.export. All methods are static and keep no
 * state between calls.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.ByteArrayOutputStream;

public class TOCGenerator {
    /**
     * Returns null when sym is null or matches none of the eight classes; the checks run in order,
     * and the first instanceof that matches decides the builder. The raster builders can also
     * return null when the source has no URL.
     */
    public static byte[] getSymbolPatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol sym, int patchWidth, int tocType, String bgColor) {
        byte[] result = null;

        if( sym != null && sym instanceof com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol) {
            result = createSimpleMarkerPatch(sym, patchWidth, bgColor);
        } else if( sym != null && sym instanceof com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol) {
            result = createSimpleLinePatch(sym, patchWidth, bgColor);
        } else if( sym != null && sym instanceof com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol) {
            result = createSimplePolygonPatch(sym, patchWidth, bgColor);
        } else if( sym != null && sym instanceof com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol) {
            result = createGradientFillPatch(sym, patchWidth, bgColor);
        } else if( sym != null && sym instanceof com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol) {
            result = createHashLinePatch(sym, patchWidth, bgColor);
        } else if( sym != null && sym instanceof com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol) {
            result = createTrueTypeMarkerPatch(sym, patchWidth, bgColor);
        } else if( sym != null && sym instanceof com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol) {
            result = createRasterMarkerPatch(sym, patchWidth, bgColor);
        } else if( sym != null && sym instanceof com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol) {
            result = createRasterFillPatch(sym, patchWidth, bgColor);
        }

        return result;
    }

    /**
     * The marker size comes from the source width truncated to int (7.9 gives 7), while the other
     * builders use the swatch width. Any color that parseColor cannot read is skipped, so the
     * display symbol keeps its own value.
     */
    private static byte[] createSimpleMarkerPatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s, int swatchWidth, String bkColor) {
        ByteArrayOutputStream byteArrayOutputStream;
        com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol source = (com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol) s;
        SimpleMarkerSymbol result = new SimpleMarkerSymbol();
        result.setSwatchWidth(swatchWidth);
        result.setSymbolWidth((int) source.getWidth());

        Color color = parseColor(source.getColor());
        if( color != null ) {
            result.setSymbolcolor(color);
        }
        color = parseColor(source.getOutline());
        if( color != null ) {
            result.setOutline(color);
        }
        color = parseColor(source.getShadow());
        if( color != null ) {
            result.setShadow(color);
        }

        result.setTransparency(source.getTransparency());
        result.setAntialiasing(source.isAntialiasing());

        // Matching is case-sensitive and calls equals on typeStr, so a null marker type throws
        // NullPointerException. Any other string keeps code 0; for example "triangle" gives 2 and
        // "Star" gives 0.
        int type = 0;
        String typeStr = source.getMarkerType();
        if( typeStr.equals("cross") ) {
            type = 3;
        } else if( typeStr.equals("square") ) {
            type = 1;
        } else if( typeStr.equals("star") ) {
            type = 4;
        } else if( typeStr.equals("triangle") ) {
            type = 2;
        }

        result.setType(type);

        color = parseColor(bkColor);
        if( color != null ) {
            result.setBackgroundColor(color);
        }
        // The cast relies on ExportImage.export returning a ByteArrayOutputStream; the swatch is
        // passed on as createSwatch returns it.
        byteArrayOutputStream = (ByteArrayOutputStream) ExportImage.export(result.createSwatch());

        return byteArrayOutputStream.toByteArray();
    }

    private static byte[] createSimpleLinePatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s, int swatchWidth, String bkColor) {
        ByteArrayOutputStream byteArrayOutputStream;
        com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol source = (com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol) s;
        SimpleLineSymbol result = new SimpleLineSymbol();
        result.setSwatchWidth(swatchWidth);
        // The symbol width equals the swatch width, so the line sample spans the whole patch.
        result.setSymbolWidth(swatchWidth);

        Color color = parseColor(source.getColor());
        if( color != null ) {
            result.setLineColor(color);
        }

        result.setTransparency(source.getTransparency());
        result.setAntialiasing(source.isAntialiasing());

        // Case-sensitive, like the marker types: dash is 1, dot 2, dash_dot 3, dash_dot_dot 4, and
        // any other string, solid included, keeps 0.
        int type = 0;
        String typeStr = source.getLineType();
        if( typeStr.equals("dot") ) {
            type = 2;
        } else if( typeStr.equals("dash") ) {
            type = 1;
        } else if( typeStr.equals("dash_dot") ) {
            type = 3;
        } else if( typeStr.equals("dash_dot_dot") ) {
            type = 4;
        }

        // Widths of 0 or less fall back to 1, while positive widths are truncated, so 2.9 gives 2
        // and 0.5 gives 0.
        int lineWidth = 1;
        if( source.getWidth() > 0 ) {
            lineWidth = (int) (source.getWidth());
        }

        // Only "round" and "square" change the cap; every other string keeps CAP_BUTT.
        int orgCap = BasicStroke.CAP_BUTT;
        String capStr = source.getCapType();
        if( capStr.equals("round") ) {
            orgCap = BasicStroke.CAP_ROUND;
        } else if( capStr.equals("square") ) {
            orgCap = BasicStroke.CAP_SQUARE;
        }

        // The join defaults to JOIN_ROUND, not the BUTT-style default of the cap; only "bevel" and
        // "miter" change it.
        int orgJoin = BasicStroke.JOIN_ROUND;
        String joinStr = source.getJoinType();
        if( joinStr.equals("bevel") ) {
            orgJoin = BasicStroke.JOIN_BEVEL;
        } else if( joinStr.equals("miter") ) {
            orgJoin = BasicStroke.JOIN_MITER;
        }

        result.setStroke(new LineStroke(type, lineWidth, orgCap, orgJoin));

        color = parseColor(bkColor);
        if( color != null ) {
            result.setBackgroundColor(color);
        }
        byteArrayOutputStream = (ByteArrayOutputStream) ExportImage.export(result.createSwatch());

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reads the boundary settings with the same codes and defaults as createSimpleLinePatch. It
     * then adds a fill style, a fill color and a transparency rule that sets the stroke and fill
     * transparencies together or separately.
     */
    private static byte[] createSimplePolygonPatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s, int swatchWidth, String bkColor) {
        ByteArrayOutputStream byteArrayOutputStream;
        com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol source = (com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol) s;
        SimplePolygonSymbol result = new SimplePolygonSymbol();
        result.setSwatchWidth(swatchWidth);
        result.setSymbolWidth(swatchWidth);

        Color color = parseColor(source.getBoundaryColor());
        if( color != null ) {
            result.setLineColor(color);
        }

        // Transparency is left for the step below, once the fill type is known.
        result.setAntialiasing(source.isAntialiasing());

        int type = 0;
        String typeStr = source.getBoundaryType();
        if( typeStr.equals("dot") ) {
            type = 2;
        } else if( typeStr.equals("dash") ) {
            type = 1;
        } else if( typeStr.equals("dash_dot") ) {
            type = 3;
        } else if( typeStr.equals("dash_dot_dot") ) {
            type = 4;
        }

        int lineWidth = 1;
        if( source.getBoundaryWidth() > 0 ) {
            lineWidth = (int) (source.getBoundaryWidth());
        }

        int orgCap = BasicStroke.CAP_BUTT;
        String capStr = source.getBoundaryCapType();
        if( capStr.equals("round") ) {
            orgCap = BasicStroke.CAP_ROUND;
        } else if( capStr.equals("square") ) {
            orgCap = BasicStroke.CAP_SQUARE;
        }

        int orgJoin = BasicStroke.JOIN_ROUND;
        String joinStr = source.getBoundaryJoinType();
        if( joinStr.equals("bevel") ) {
            orgJoin = BasicStroke.JOIN_BEVEL;
        } else if( joinStr.equals("miter") ) {
            orgJoin = BasicStroke.JOIN_MITER;
        }

        result.setStroke(new LineStroke(type, lineWidth, orgCap, orgJoin));

        // Copied without checks.
        result.setFillInterval(source.getFillInterval());

        // Compared without regard to case: horizontal 2, vertical 3, fdiagonal 4, bdiagonal 5,
        // cross 6, diagcross 7, lightgray 8, gray 9, darkgray 10. Strings with no branch, "solid"
        // and "transparent" among them, keep DEFAULT_FILLTYPE; for example "CROSS" gives 6.
        int fillType = SimplePolygonSymbol.DEFAULT_FILLTYPE;
        String fillTypeStr = source.getFillType();
        if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Horizontal) ) {
            fillType = 2;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Vertical) ) {
            fillType = 3;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Bdiagonal) ) {
            fillType = 5;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Fdiagonal) ) {
            fillType = 4;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Cross) ) {
            fillType = 6;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Diagcross) ) {
            fillType = 7;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Gray) ) {
            fillType = 9;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Lightgray) ) {
            fillType = 8;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Darkgray) ) {
            fillType = 10;
        }

        // A source transparency of 0 or more sets both the stroke and the fill transparency; for
        // example 0.4 gives 0.4 to each. A negative value falls through to the separate boundary
        // and fill transparencies. setFillTransparency clamps either value to 0..1.
        boolean set = false;
        double transparency = source.getTransparency();
        if( transparency >= 0 ) {
            result.setTransparency(transparency);
            result.setFillTransparency(transparency);
            set = true;
        }
        if( !set ) {
            result.setTransparency(source.getBoundaryTransparency());
            result.setFillTransparency(source.getFillTransparency());
        }

        // a fully transparent fill is drawn with the transparent fill style
        if (source.getFillTransparency() == 0.0) {
            fillType = 1;
        }

        // With no readable fill color, setPaint is not called, the paint stays the field default
        // and the fillType computed above goes unused.
        color = parseColor(source.getFillColor());
        if( color != null ) {
            result.setPaint(FillStyle.getPaint(fillType, color));
        }

        color = parseColor(bkColor);
        if( color != null ) {
            result.setBackgroundColor(color);
        }
        byteArrayOutputStream = (ByteArrayOutputStream) ExportImage.export(result.createSwatch());

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Copies the start and finish colors, overlap, antialiasing and transparency. The fill
     * direction uses the polygon fill codes for horizontal (2), vertical (3), fdiagonal (4) and
     * bdiagonal (5), compared without regard to case; any other string keeps 0.
     */
    private static byte[] createGradientFillPatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s, int swatchWidth, String bkColor) {
        ByteArrayOutputStream byteArrayOutputStream;
        com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol source = (com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol) s;
        GradientFillSymbol result = new GradientFillSymbol();
        result.setSwatchWidth(swatchWidth);
        result.setSymbolWidth(swatchWidth);

        result.setAntialiasing(source.isAntialiasing());

        Color color = parseColor(source.getFinishColor());
        if( color != null ) {
            result.setFinishColor(color);
        }
        result.setOverlap(source.isOverlap());
        color = parseColor(source.getStartColor());
        if( color != null ) {
            result.setStartColor(color);
        }
        result.setTransparency(source.getTransparency());

        int type = 0;
        String fillTypeStr = source.getFillType();
        if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Horizontal) ) {
            type = 2;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Vertical) ) {
            type = 3;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Bdiagonal) ) {
            type = 5;
        } else if( fillTypeStr.equalsIgnoreCase(SimplePolygonSymbol.Fill_Type_Fdiagonal) ) {
            type = 4;
        }

        result.setType(type);

        color = parseColor(bkColor);
        if( color != null ) {
            result.setBackgroundColor(color);
        }
        byteArrayOutputStream = (ByteArrayOutputStream) ExportImage.export(result.createSwatch());

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Copies the hash settings, truncating the line and tick thicknesses to int, so 1.8 gives 1.
     * The hash type "background", matched without regard to case, is 1, and anything else is 0.
     * The width is passed on without a cast.
     */
    private static byte[] createHashLinePatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s, int swatchWidth, String bkColor) {
        ByteArrayOutputStream byteArrayOutputStream;
        com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol source = (com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol) s;
        HashLineSymbol result = new HashLineSymbol();
        result.setSwatchWidth(swatchWidth);
        result.setSymbolWidth(swatchWidth);

        result.setAntialiasing(source.isAntialiasing());

        Color color = parseColor(source.getColor());
        if( color != null ) {
            result.setSymbolColor(color);
        }
        result.setInterval(source.getInterval());
        result.setLineThickness((int) source.getLineThickness());
        result.setOverlap(source.isOverlap());
        result.setTickThickness((int) source.getTickThickness());
        result.setTransparency(source.getTransparency());

        int type = 0;
        String typeStr = source.getHashType();
        if( typeStr.equalsIgnoreCase("background") ) {
            type = 1;
        }
        result.setType(type);

        result.setWidth(source.getWidth());

        color = parseColor(bkColor);
        if( color != null ) {
            result.setBackgroundColor(color);
        }
        byteArrayOutputStream = (ByteArrayOutputStream) ExportImage.export(result.createSwatch());

        return byteArrayOutputStream.toByteArray();
    }

    private static byte[] createTrueTypeMarkerPatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s, int swatchWidth, String bkColor) {
        ByteArrayOutputStream byteArrayOutputStream;
        com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol source = (com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol) s;
        TrueTypeMarkerSymbol result = new TrueTypeMarkerSymbol();
        result.setSwatchWidth(swatchWidth);
        result.setSymbolWidth(swatchWidth);

        // String.valueOf turns whatever getCharacter returns into the one-character string that
        // setCharacter takes.
        result.setCharacter(String.valueOf(source.getCharacter()));
        result.setAngle(source.getAngle());
        result.setAngleField(source.getAngleField());
        result.setAntialiasing(source.isAntialiasing());

        // The font size is truncated and then capped at the swatch width, so the glyph fits: 24.5
        // with a 16-pixel swatch gives 16, and 10.7 gives 10.
        int fontSize = (int) source.getFontSize();
        if( fontSize > swatchWidth ) {
            fontSize = swatchWidth;
        }
        result.setFont(new FontStyle(source.getFont(), TrueTypeMarkerSymbol.stringToIntStyle(source.getFontStyle()), fontSize));

        Color color = parseColor(source.getFontColor());
        if( color != null ) {
            result.setFontcolor(color);
        }
        color = parseColor(source.getGlowing());
        if( color != null ) {
            result.setGlowingcolor(color);
        }
        color = parseColor(source.getOutline());
        if( color != null ) {
            result.setOutlinecolor(color);
        }
        result.setOverlap(source.isOverlap());
        color = parseColor(source.getShadow());
        if( color != null ) {
            result.setShadowcolor(color);
        }
        result.setTransparency(source.getTransparency());
        result.setUsecentroid(source.isUseCentroid());

        color = parseColor(bkColor);
        if( color != null ) {
            result.setBackgroundColor(color);
        }
        byteArrayOutputStream = (ByteArrayOutputStream) ExportImage.export(result.createSwatch());

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null before building anything when the source has no URL. The size and hot spot
     * values are truncated to int.
     */
    private static byte[] createRasterMarkerPatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s, int swatchWidth, String bkColor) {
        ByteArrayOutputStream byteArrayOutputStream;
        com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol source = (com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol) s;

        String urlStr = source.getURL();
        if( urlStr == null ) {
            return null;
        }

        RasterMarkerSymbol result = new RasterMarkerSymbol();
        result.setSwatchWidth(swatchWidth);
        result.setSymbolWidth(swatchWidth);

        result.setTransparency(source.getTransparency());
        result.setAntialiasing(source.isAntialiasing());
        result.setOverlap(source.isOverlap());
        result.setSizeX((int) source.getSizeX());
        result.setSizeY((int) source.getSizeY());
        result.setHotSpotX((int) source.getHotSpotX());
        result.setHotSpotY((int) source.getHotSpotY());

        // Unlike the other colors, this is passed without a null check, so a missing or unreadable
        // shadow string hands null to setShadowcolor.
        result.setShadowcolor(parseColor(source.getShadow()));
        result.setUrlString(source.getURL());

        Color color = parseColor(bkColor);
        if( color != null ) {
            result.setBackgroundColor(color);
        }
        byteArrayOutputStream = (ByteArrayOutputStream) ExportImage.export(result.createSwatch());

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Like the raster marker builder, it returns null when the source has no URL and otherwise
     * copies transparency, antialiasing, overlap and URL.
     */
    private static byte[] createRasterFillPatch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s, int swatchWidth, String bkColor) {
        ByteArrayOutputStream byteArrayOutputStream;
        com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol source = (com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol) s;

        String urlStr = source.getURL();
        if( urlStr == null ) {
            return null;
        }

        RasterFillSymbol result = new RasterFillSymbol();
        result.setSwatchWidth(swatchWidth);
        result.setSymbolWidth(swatchWidth);

        result.setTransparency(source.getTransparency());
        result.setAntialiasing(source.isAntialiasing());
        result.setOverlap(source.isOverlap());
        result.setUrlString(source.getURL());

        Color color = parseColor(bkColor);
        if( color != null ) {
            result.setBackgroundColor(color);
        }
        byteArrayOutputStream = (ByteArrayOutputStream) ExportImage.export(result.createSwatch());

        return byteArrayOutputStream.toByteArray();
    }

    // Parses an "r,g,b" string; returns null if it is empty or not three parts.
    private static Color parseColor(String s) {
        Color color = null;
        // A string of only whitespace counts as empty and yields null.
        if( s != null && s.trim().length() > 0 ) {
            String[] parts = s.split(",");
            if( parts.length == 3 ) {
                // The parts are not trimmed, so "255, 0, 0" makes Integer.parseInt throw
                // NumberFormatException. A value outside 0..255 makes the Color constructor throw
                // IllegalArgumentException. "0,128,255" gives an opaque color, since this
                // constructor sets alpha to 255.
                color = new Color(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
        }
        return color;
    }
}
