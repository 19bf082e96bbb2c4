/*
 * Static helpers for the renderer editing panels. They build simple or scale-dependent renderers,
 * style toolbar buttons with a rollover border, list non-shape field names, blend break colours,
 * and convert integer symbol styles to and from localized display names. Each style family has a
 * toName switch that reads a bundle key, a nameToStyle chain that compares a name against those
 * same toName results, and getNames methods that build combo lists from them, so the three must
 * stay in step. The constructor records the most recent instance, and sharedInstance returns it.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.draw.AoPatternPaint;
import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.BaseScaleDependentRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.HashLineSymbol;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleFillSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

public class Util {

    /**
     * Variables
     */
    private static RolloverListener rolloverListener = new RolloverListener();
    /**
     * Geometry kind codes 0 to 3. The FEATURE_ constants below number point, line and polygon in
     * the reverse order (2, 1, 0), so the two sets are not interchangeable.
     */
    public static final int POINT = 0;
    public static final int LINE = 1;
    public static final int POLYGON = 2;
    public static final int IMAGE = 3;
    /**
     * Extra style codes sit far above the per-family codes, which only go up to 10, so they cannot
     * collide when the fill, line and marker lookups share them.
     */
    public static final int LINESTYLE_RAILROAD = 900;
    public static final int STYLE_RASTER = 901;
    public static final int STYLE_NONE = 902;
    // Feature type constants
    public static final int FEATURE_POINT = 2;
    public static final int FEATURE_LINE = 1;
    public static final int FEATURE_POLYGON = 0;
    // for cartographic placement constants
    public static final int PLACEMENT_BELOW = 3;
    public static final int PLACEMENT_ON = 2;
    public static final int PLACEMENT_ABOVE = 1;
    public static final int PLACEMENT_NONE = 0;

    /**
     * One border instance is shared by every bordered panel that createVerticalPanel builds.
     */
    public static final Border loweredBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);

    /**
     * Text of the no-field choice. setToolTipForCmbFields compares against it, and
     * shieldStyletoName returns it for STYLE_NONE.
     */
    public static final String FIELD_NONE = "<None>";
    /**
     * Stays null until a Util is constructed; after that it holds the most recently constructed
     * one.
     */
    static Util instance;

    public final static double getMaxScaleRange(BaseRange range) {
        // With no range the result is -1; otherwise the upper bound must be a Double, or the cast
        // throws ClassCastException.
        return range == null ? -1 : ((Double) range.getUpper()).doubleValue();
    }

    public final static double getMinScaleRange(BaseRange range) {
        // Same rule as getMaxScaleRange, but it reads the lower bound.
        return range == null ? -1 : ((Double) range.getLower()).doubleValue();
    }

    /**
     * if neither scale is greater than 0 then do not use scale dependent
     *
     * @param symbol
     * @param minScale
     * @param maxScale
     */
    public final static Renderer getSimpleRenderer(Symbol symbol, double minScale, double maxScale) {
        // The simple renderer is always built; it is then either returned as it is or wrapped.
        com.esri.aims.sdk.map.draw.SimpleRenderer renderer = new BaseSimpleRenderer();
        renderer.setSymbol(symbol);

        // Only a positive bound on one side or the other adds the wrapper. For example, min 0 and
        // max 50000 is wrapped, while min 0 and max 0 returns the plain renderer.
        boolean needScale = minScale > 0 || maxScale > 0;

        if (needScale) {
            // The wrapper stores both bounds as given, including a zero or negative value on the
            // unset side.
            com.esri.aims.sdk.map.draw.ScaleDependentRenderer scale = new BaseScaleDependentRenderer();
            scale.setRenderer(renderer);
            scale.setMinimumScale(minScale);
            scale.setMaximumScale(maxScale);
            return scale;
        }
        return renderer;
    }

    /**
     * replaces a scale dependent renderer by the renderer it wraps and marks the layer for redraw
     *
     * @param layer
     * @param renderer
     */
    public FeatureLayer clearScaleRenderer(FeatureLayer layer, Renderer renderer) {
        // Only a ScaleDependentRenderer is unwrapped. Any other renderer leaves the layer's
        // renderer as it is, but the redraw flag is still set.
        try {
            if (renderer instanceof com.esri.aims.sdk.map.draw.ScaleDependentRenderer) {
                com.esri.aims.sdk.map.draw.ScaleDependentRenderer scaleRenderer =
                        (com.esri.aims.sdk.map.draw.ScaleDependentRenderer) renderer;
                // The inner renderer replaces the wrapper on the layer, so the scale limits are
                // dropped.
                Renderer simple = scaleRenderer.getRenderer();
                layer.setRenderer(simple);
            }
            // Reached for every renderer type, whether or not anything was unwrapped.
            layer.setNeedsRedraw(2);
        } catch (Exception ex) {
            //return the layer as is
        }
        // Always returns the layer passed in. If an exception occurs, any step already applied
        // stays in effect.
        return layer;
    }

    /**
     * Every button shares one RolloverListener, which keeps no per-button state.
     */
    public static void enableRollover(AbstractButton button) {
        button.addMouseListener(rolloverListener);
    }

    /**
     * Turns a text button into a fixed-size icon-only toolbar button whose border shows on hover.
     * The old label is kept as the action command, so listeners that switch on getActionCommand
     * still see it.
     */
    public static void setButtonTexts(JButton button, String toolTipText, int width, int height) {
        button.setBorderPainted(false);
        enableRollover(button);
        button.setAlignmentX(0.5f);
        button.setAlignmentY(0.5f);
        // Must run before the text is cleared; otherwise the label would be lost rather than kept
        // as the command.
        button.setActionCommand(button.getText());
        button.setText("");
        button.setToolTipText(toolTipText);
        // Equal preferred, minimum and maximum sizes stop layout managers such as BoxLayout from
        // stretching or shrinking the button.
        button.setPreferredSize(new Dimension(width, height));
        button.setMinimumSize(new Dimension(width, height));
        button.setMaximumSize(new Dimension(width, height));
    }

    public static void setButtonTexts(JButton button, String toolTipText) {
        // Defaults to a 24 by 24 pixel button.
        setButtonTexts(button, toolTipText, 24, 24);
    }

    /**
     * Keeps, in field order, each field name whose isShape() is false. A class with only a shape
     * field gives a zero-length array.
     */
    public final static String[] getNonShapeFieldNames(final FeatureClass fclass) {
        Fields fields = fclass.getFields();
        LinkedList namesList = new LinkedList();
        int count = fields.getNumFields();
        for (int i = 0; i < count; i++) {
            Field field = fields.getField(i);
            if (false == field.isShape()) {
                namesList.add(field.getName());
            }
        }
        String[] names = new String[namesList.size()];
        namesList.toArray(names);
        return names;
    }

    public final static int getFeatureType(final FeatureLayer layer) {
        return layer.getFeatureClass().getFeatureType();
    }

    /**
     * Selects the first item whose toString matches name, ignoring case. When nothing matches, the
     * current selection is left unchanged.
     */
    public final static void setSelectedComboItem(JComboBox combo, String name) {
        for (int i = 0; i < combo.getModel().getSize(); i++) {
            if (combo.getModel().getElementAt(i).toString().equalsIgnoreCase(name)) {
                combo.setSelectedIndex(i);
                break;
            }
        }
    }


    /**
     * Returns false for anything that is not a FeatureLayer. An exception while reading the
     * renderer is logged and also gives false.
     */
    public final static boolean hasGroupRenderer(Layer layer) {
        boolean has = false;
        try {
            if (layer instanceof FeatureLayer) {
                Renderer renderer = ((FeatureLayer) layer).getRenderer();
                has = (renderer instanceof GroupRenderer);
            }
        } catch (Exception ex) {
            MessageCentre.get().log(layer, ex);
        }
        return has;
    }

    /**
     * Returns the colour of a symbol for the given feature type; null for a polygon symbol without paint.
     */
    final static Color getSymbolColor2(int type, final Symbol symbol) {
        // Blue is returned when no branch sets a colour, for example a line symbol that is neither
        // a SimpleLineSymbol nor a HashLineSymbol, or a type code outside the three FEATURE_
        // values.
        Color color = Color.blue;
        switch (type) {
            case FEATURE_POINT: {
                // Point symbols are cast without a check, so any other symbol class here throws
                // ClassCastException.
                color = ((SimpleMarkerSymbol) symbol).getSymbolColor();
                break;
            }
            case FEATURE_LINE: {

                // Each line symbol class exposes its colour through a different getter.
                if (symbol instanceof SimpleLineSymbol) {
                    SimpleLineSymbol sym = (SimpleLineSymbol) symbol;
                    color = sym.getLineColor();
                } else if (symbol instanceof HashLineSymbol) {
                    HashLineSymbol sym = (HashLineSymbol) symbol;
                    color = sym.getSymbolColor();
                }
                break;
            }
            // This is the last case, so its missing break cannot fall through to anything.
            case FEATURE_POLYGON: {
                if (symbol instanceof SimplePolygonSymbol) {
                    SimplePolygonSymbol sym = (SimplePolygonSymbol) symbol;
                    // A paint that is neither a Color nor an AoPatternPaint keeps the blue
                    // fallback.
                    if (sym.getPaint() == null)
                        color = null;
                    else if (sym.getPaint() instanceof Color)
                        color = (Color) sym.getPaint();
                    else if (sym.getPaint() instanceof AoPatternPaint)
                        color = ((AoPatternPaint) sym.getPaint()).getColor();
                } else if (symbol instanceof SimpleFillSymbol) {
                    SimpleFillSymbol sym = (SimpleFillSymbol) symbol;
                    color = sym.getSymbolColor();
                }
            }
        }

        return color;
    }

    /**
     * Linear interpolation from c1 to c2 at step ai of as steps.
     */
    private static int interpolate(int c1, int c2, int ai, int as) {
        // Zero steps would divide by zero, so the start value is returned instead.
        if (as == 0) {
            return c1;
        }
        try {
            // Integer division truncates. For example, going from 0 to 255 at step 1 of 4 gives
            // 255 / 4 = 63.
            return c1 + ai * (c2 - c1) / as;
        } catch (Exception ex) {
            MessageCentre.get().log(loweredBorder, ex);
        }
        return c1;
    }

    /**
     * Blends red, green and blue separately and drops any alpha. Interval 0 gives c1, and interval
     * equal to count gives c2. A channel outside 0 to 255, such as 0 to 255 at step 5 of 4 giving
     * 318, or a null colour, throws; the exception is logged and light gray is returned.
     */
    public final static Color getBreakColorAt(Color c1, Color c2, int interval, int count) {
        try {
            int red = interpolate(c1.getRed(), c2.getRed(), interval, count);
            int green = interpolate(c1.getGreen(), c2.getGreen(), interval, count);
            int blue = interpolate(c1.getBlue(), c2.getBlue(), interval, count);
            return new Color(red, green, blue);
        } catch (Exception ex) {
            MessageCentre.get().log(c1, ex);
        }
        return Color.lightGray;
    }

    /**
     * Reverse of getPointPositiontoName, compared ignoring case; any other name gives -1.
     */
    public final static int getPointPositionfromName(String name) {
        if (name.equalsIgnoreCase(getPointPositiontoName(FEATURE_POINT)))
            return FEATURE_POINT;
        else if (name.equalsIgnoreCase(getPointPositiontoName(FEATURE_LINE)))
            return FEATURE_LINE;
        else if (name.equalsIgnoreCase(getPointPositiontoName(FEATURE_POLYGON)))
            return FEATURE_POLYGON;
        else
            return -1;
    }

    /**
     * Gives each FEATURE_ code a bundle label; any other value gets the same label as
     * FEATURE_LINE.
     */
    public final static String getPointPositiontoName(int type) {
        String s = "";
        switch (type) {
            case FEATURE_POINT: {
                s = Resource.getBundleText("MoreThanFeature");
                break;
            }
            case FEATURE_LINE: {
                s = Resource.getBundleText("EqualToFeature");
                break;
            }
            case FEATURE_POLYGON: {
                s = Resource.getBundleText("LessThanFeature");
                break;
            }
            default: {
                s = Resource.getBundleText("EqualToFeature");
            }
        }
        return s;
    }

    /**
     * Labels are in code order 2, 1, 0 at indexes 0, 1, 2, so an index is not the code. Convert a
     * selection with getPointPositionfromName.
     */
    public final static String[] getPointPositions() {
        String s[] = new String[3];
        s[0] = getPointPositiontoName(FEATURE_POINT);
        s[1] = getPointPositiontoName(FEATURE_LINE);
        s[2] = getPointPositiontoName(FEATURE_POLYGON);
        return s;
    }

    /**
     * Exact, case-sensitive comparison against fillStyleToName output, so it only recognises names
     * produced there. Tests run in code order, so if two bundle texts were equal the lower code
     * would win. An unmatched name gives -1, as does the "Unknown" text.
     */
    public final static int fillNameToStyle(String name) {
        if (name.equals(fillStyleToName(0)))
            return 0;
        else if (name.equals(fillStyleToName(1)))
            return 1;
        else if (name.equals(fillStyleToName(2)))
            return 2;
        else if (name.equals(fillStyleToName(3)))
            return 3;
        else if (name.equals(fillStyleToName(4)))
            return 4;
        else if (name.equals(fillStyleToName(5)))
            return 5;
        else if (name.equals(fillStyleToName(6)))
            return 6;
        else if (name.equals(fillStyleToName(7)))
            return 7;
        else if (name.equals(fillStyleToName(8)))
            return 8;
        else if (name.equals(fillStyleToName(9)))
            return 9;
        else if (name.equals(fillStyleToName(10)))
            return 10;
        else if (name.equals(fillStyleToName(11)))
            return -1;
        else if (name.equals(fillStyleToName(Util.STYLE_RASTER)))
            return Util.STYLE_RASTER;
        else
            return -1;
    }

    /**
     * Indexes 0 to 10 equal their style codes. With raster, the image fill name is appended at
     * index 11, but its code is STYLE_RASTER, not 11.
     */
    public final static String[] getFillStyleNames(boolean raster) {
        String[] names = new String[0];
        if (raster)
            names = new String[12];
        else
            names = new String[11];

        names[0] = fillStyleToName(0);
        names[1] = fillStyleToName(1);
        names[2] = fillStyleToName(2);
        names[3] = fillStyleToName(3);
        names[4] = fillStyleToName(4);
        names[5] = fillStyleToName(5);
        names[6] = fillStyleToName(6);
        names[7] = fillStyleToName(7);
        names[8] = fillStyleToName(8);
        names[9] = fillStyleToName(9);
        names[10] = fillStyleToName(10);
        if (raster)
            names[11] = fillStyleToName(STYLE_RASTER);
        return names;
    }


    public final static String[] getFillStyleNames() {
        // Same list as getFillStyleNames(false).
        String[] names = new String[11];
        names[0] = fillStyleToName(0);
        names[1] = fillStyleToName(1);
        names[2] = fillStyleToName(2);
        names[3] = fillStyleToName(3);
        names[4] = fillStyleToName(4);
        names[5] = fillStyleToName(5);
        names[6] = fillStyleToName(6);
        names[7] = fillStyleToName(7);
        names[8] = fillStyleToName(8);
        names[9] = fillStyleToName(9);
        names[10] = fillStyleToName(10);
        return names;
    }


    /**
     * Codes with no case give the literal "Unknown" rather than bundle text.
     */
    public final static String fillStyleToName(int style) {
        String st;
        switch (style) {
            case 0:
                st = Resource.getBundleText("SolidFill");
                break;
            case 1:
                st = Resource.getBundleText("TransparentFill");
                break;
            case 2:
                st = Resource.getBundleText("HorizontalFill");
                break;
            case 3:
                st = Resource.getBundleText("VerticalFill");
                break;
            case 4:
                st = Resource.getBundleText("UpwardDiagonalFill");
                break;
            case 5:
                st = Resource.getBundleText("DownwardDiagonalFill");
                break;
            case 6:
                st = Resource.getBundleText("CrossFill");
                break;
            case 7:
                st = Resource.getBundleText("DiagonalCrossFill");
                break;
            case 8:
                st = Resource.getBundleText("LightScreenFill");
                break;
            case 9:
                st = Resource.getBundleText("ScreenFill");
                break;
            case 10:
                st = Resource.getBundleText("DarkScreenFill");
                break;
            case Util.STYLE_RASTER:
                st = Resource.getBundleText("ImageFill");
                break;
            default:
                st = "Unknown";
        }
        return st;
    }

    /**
     * Inverse of lineStyleToName. It also recognises CustomLine (code 5), which the
     * getLineStyleNames lists do not offer; any other name gives -1.
     */
    public final static int lineNameToStyle(String name) {
        if (name.equals(lineStyleToName(0)))
            return 0;
        else if (name.equals(lineStyleToName(1)))
            return 1;
        else if (name.equals(lineStyleToName(2)))
            return 2;
        else if (name.equals(lineStyleToName(3)))
            return 3;
        else if (name.equals(lineStyleToName(4)))
            return 4;
        else if (name.equals(lineStyleToName(5)))
            return 5;
        else if (name.equals(lineStyleToName(LINESTYLE_RAILROAD)))
            return LINESTYLE_RAILROAD;
        else if (name.equals(lineStyleToName(STYLE_NONE)))
            return STYLE_NONE;
        else
            return -1;
    }

    /**
     * Indexes equal codes only for 0 to 4. Index 5 holds LINESTYLE_RAILROAD and, when none is
     * true, index 6 holds STYLE_NONE, so convert a selection through lineNameToStyle rather than
     * by index.
     */
    public final static String[] getLineStyleNames(boolean none) {
        String[] names = new String[0];
        if (none)
            names = new String[7];
        else
            names = new String[6];

        names[0] = lineStyleToName(0);
        names[1] = lineStyleToName(1);
        names[2] = lineStyleToName(2);
        names[3] = lineStyleToName(3);
        names[4] = lineStyleToName(4);
        names[5] = lineStyleToName(LINESTYLE_RAILROAD);
        if (none)
            names[6] = lineStyleToName(STYLE_NONE);
        return names;
    }

    public final static String[] getLineStyleNames() {
        // Same list as getLineStyleNames(false).
        String[] names = new String[6];
        names[0] = lineStyleToName(0);
        names[1] = lineStyleToName(1);
        names[2] = lineStyleToName(2);
        names[3] = lineStyleToName(3);
        names[4] = lineStyleToName(4);
        names[5] = lineStyleToName(LINESTYLE_RAILROAD);
        return names;
    }


    /**
     * Outline choices are limited to the five basic patterns, codes 0 to 4.
     */
    public final static String[] getFillOutLineStyleNames() {
        String[] names = new String[5];
        names[0] = lineStyleToName(0);
        names[1] = lineStyleToName(1);
        names[2] = lineStyleToName(2);
        names[3] = lineStyleToName(3);
        names[4] = lineStyleToName(4);
        return names;
    }


    /**
     * STYLE_NONE gives the literal "None" rather than bundle text, and codes with no case give
     * "Unknown".
     */
    public final static String lineStyleToName(int style) {
        String st;
        switch (style) {
            case 0:
                st = Resource.getBundleText("SolidLine");
                break;
            case 1:
                st = Resource.getBundleText("DashLine");
                break;
            case 2:
                st = Resource.getBundleText("DotLine");
                break;
            case 3:
                st = Resource.getBundleText("DashDotLine");
                break;
            case 4:
                st = Resource.getBundleText("DashDotDotLine");
                break;
            case 5:
                st = Resource.getBundleText("CustomLine");
                break;
            case LINESTYLE_RAILROAD:
                st = Resource.getBundleText("RailroadLine");
                break;
            case STYLE_NONE:
                st = "None";
                break;
            default:
                st = "Unknown";
        }
        return st;
    }

    /**
     * Inverse of markerStyleToName, using exact matching; any other name gives -1.
     */
    public final static int markerNameToStyle(String name) {
        if (name.equals(markerStyleToName(0)))
            return 0;
        else if (name.equals(markerStyleToName(1)))
            return 1;
        else if (name.equals(markerStyleToName(2)))
            return 2;
        else if (name.equals(markerStyleToName(3)))
            return 3;
        else if (name.equals(markerStyleToName(4)))
            return 4;
        else if (name.equals(markerStyleToName(Util.STYLE_RASTER)))
            return Util.STYLE_RASTER;
        else if (name.equals(markerStyleToName(Util.STYLE_NONE)))
            return Util.STYLE_NONE;
        else
            return -1;
    }

    /**
     * @param allOptions also list the image and none styles
     */
    public static String[] getMarkerStyleNames( boolean allOptions ) {
    	// With all options, indexes 5 and 6 hold image and none, whose codes are STYLE_RASTER and
    	// STYLE_NONE rather than 5 and 6.
    	String names [] = new String[0];
    	if( allOptions )
			names = new String[ 7];
    	else
    		names = new String[ 5];
    	      
        names[0] = markerStyleToName(0);
        names[1] = markerStyleToName(1);
        names[2] = markerStyleToName(2);
        names[3] = markerStyleToName(3);
        names[4] = markerStyleToName(4);

        if( allOptions ) {
			names[5] = markerStyleToName( Util.STYLE_RASTER);
			names[6] = markerStyleToName( Util.STYLE_NONE);
        }
		return names;
	}
    
    
    
    public static String[] getMarkerStyleNames() {
        // Same list as getMarkerStyleNames(false).
        String[] names = new String[5];
        names[0] = markerStyleToName(0);
        names[1] = markerStyleToName(1);
        names[2] = markerStyleToName(2);
        names[3] = markerStyleToName(3);
        names[4] = markerStyleToName(4);
        return names;
    }

    /**
     * Image uses bundle text, none uses the literal "None", and codes with no case give "Unknown".
     */
    public static String markerStyleToName(int style) {
        String st;
        switch (style) {
            case 0:
                st = Resource.getBundleText("Circle");
                break;
            case 1:
                st = Resource.getBundleText("Square");
                break;
            case 2:
                st = Resource.getBundleText("Triangle");
                break;
            case 3:
                st = Resource.getBundleText("Cross");
                break;
            case 4:
                st = Resource.getBundleText("Star");
                break;
            case Util.STYLE_RASTER:
                st = Resource.getBundleText("Image");
                break;
            case Util.STYLE_NONE:
                st = "None";
                break;
            default:
                st = "Unknown";
        }
        return st;
    }

    /**
     * Tests codes in the order 0, 4, 3, 2, 1. STYLE_NONE is matched through the FIELD_NONE text;
     * any other name gives -1.
     */
    public final static int shieldNametoStyle(String name) {
        if (name.equals(shieldStyletoName(0)))
            return 0;
        else if (name.equals(shieldStyletoName(4)))
            return 4;
        else if (name.equals(shieldStyletoName(3)))
            return 3;
        else if (name.equals(shieldStyletoName(2)))
            return 2;
        else if (name.equals(shieldStyletoName(1)))
            return 1;
        else if (name.equals(shieldStyletoName(Util.STYLE_NONE)))
            return Util.STYLE_NONE;
        else
            return -1;
    }

    /**
     * @param style
     */
    public final static String shieldStyletoName(int style) {
        String st;
        switch (style) {
            case 0:
                st = Resource.getBundleText("Interstate");
                break;
            case 1:
                st = Resource.getBundleText("USStates");
                break;
            case 3:
                st = Resource.getBundleText("Oval");
                break;
            case 2:
                st = Resource.getBundleText("Rectangle");
                break;
            case 4:
                st = Resource.getBundleText("Mexican");
                break;
            case Util.STYLE_NONE:
                st = FIELD_NONE;
                break;
            default:
                st = "Unknown";
        }
        return st;
    }

    /**
     * The list order is codes 0, 1, 4, 3, 2, so from index 2 on, index and code differ. Map a
     * selection back with shieldNametoStyle.
     */
    public final static String[] getShieldStyleNames() {
        String[] names = new String[5];
        names[0] = shieldStyletoName(0);
        names[1] = shieldStyletoName(1);
        names[2] = shieldStyletoName(4);
        names[3] = shieldStyletoName(3);
        names[4] = shieldStyletoName(2);
        return names;
    }

    /**
     * Returns a new array one longer, with "<NONE>" first and the given names shifted up by one;
     * the input array is not changed. This entry's text differs in case from FIELD_NONE, so the
     * equals check in setToolTipForCmbFields does not match it.
     */
    public static String[] addNoneOption(String[] fieldNames) {
        String[] names = new String[fieldNames.length + 1];
        names[0] = "<NONE>";
        for (int i = 1; i < names.length; i++) {
            names[i] = fieldNames[i - 1];
        }
        return names;
    }

    /**
     * Returns null until a Util has been constructed.
     */
    public static Util sharedInstance() {
        return instance;
    }

    /**
     * The tooltip is empty when no key is given. Any failure while loading is logged and gives
     * null, so callers must check the result.
     */
    public ImageIcon loadImageIcon(String imageName, String toolTipKey) {
        try {
            // Load the image
            String toolTip = "";
            if (toolTipKey != null)
                toolTip = Resource.getBundleText(toolTipKey);
            Image icon = Resource.getIcon(imageName);
            return new ImageIcon(icon, toolTip);
        } catch (Exception ex) {
            MessageCentre.get().log(this, ex);
            return null;
        }
    }

    /**
     * Children are stacked top to bottom. A bordered panel uses the shared lowered bevel.
     */
    public final JPanel createVerticalPanel(boolean hasBorder) {
        JPanel pan = new JPanel();
        pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
        if (hasBorder)
            pan.setBorder(loweredBorder);
        return pan;
    }

    /**
     * @return true if running Windows OS
     */
    public static final boolean isWindows() {
        // True when the lower-cased OS name contains "win" anywhere.
        String os = getOSName();
        return (os.toLowerCase().indexOf("win") >= 0);
    }

    /**
     * @return true if not Windows
     */
    public static final boolean isUnix() {
        // Exact complement of isWindows, so every OS that is not Windows counts here.
        String os = getOSName();
        return (os.toLowerCase().indexOf("win") < 0);
    }

    /**
     * Shows the selected field name as the tooltip, or clears it when the "<None>" entry is
     * selected. The selected item must be a String for the cast to succeed.
     */
    public static void setToolTipForCmbFields(JComboBox combo) {
        String text = (String) combo.getSelectedItem();
        if (text.equals(FIELD_NONE))
            combo.setToolTipText(null);
        else
            combo.setToolTipText(text);
    }

    /**
     * @return OS Name
     */
    public static String getOSName() {
        // Already lower-cased here, so the extra toLowerCase in isWindows and isUnix changes
        // nothing.
        return System.getProperty("os.name").toLowerCase();
    }

    /**
     * Constructor
     */
    public Util() {
        // Each construction replaces the shared instance, so sharedInstance returns the latest
        // one.
        instance = this;
    }

}
