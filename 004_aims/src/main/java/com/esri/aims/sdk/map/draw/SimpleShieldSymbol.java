package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SimpleShieldSymbolElement;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * SimpleShieldSymbol can draw highway shields in five styles, defined by constants.
 * The shield track the line where it's drawn, so it doesn't support free rotation like other symbols.
 * This class extends BaseTextSymbol.
 *
 * @see SimpleTextSymbol
 * @see BaseFontSymbol
 * @see BaseTextSymbol
 */
public class SimpleShieldSymbol extends BaseTextSymbol {

    // AXL
    private int minSize;
    private int labelMode;
    public static final int  DEFAULT_MINSIZE = 0;
    public static final int DEFAULT_LABELMODE = 1;

    /**
     * Shield type.
     */
    private int type = 0;
    public static final int DEFAULT_TYPE = 0;
    /** Interstate shield. */
    public static final int SIMPLESHIELD_INTERSTATE = 0;
    /** US road shield. */
    public static final int SIMPLESHIELD_USROAD = 1;
    /** Rectangle shield. */
    public static final int SIMPLESHIELD_RECT = 2;
    /** Oval shield. */
    public static final int SIMPLESHIELD_OVAL = 3;
    /** Mexican state road shield. */
    public static final int SIMPLESHIELD_MEXICAN = 4;

    /**
     * Transformation used to draw the shadow.
     */
    private AffineTransform shadowTransform;
    private AffineTransform shadowTransformInverse;

    public SimpleShieldSymbol() {
        super();

        labelMode = DEFAULT_LABELMODE;
        minSize = DEFAULT_MINSIZE;

        shadowTransform= new AffineTransform();
        shadowTransformInverse = new AffineTransform();
        // The shadow is drawn offset 5 pixels right and 4 down in device space; the inverse is
        // kept so a path moved for its shadow can be moved back in place.
        shadowTransform.translate( 5,4);
        shadowTransformInverse.translate( -5,-4);
        // setType also sets the text color (white for interstate, black otherwise), so it runs
        // after super() and overrides any color the base constructor set.
        setType(DEFAULT_TYPE);
    }

    public void fromAXL( ElementNode element) throws IOException {
        if (element instanceof SimpleShieldSymbolElement == false) {
            throw new IllegalArgumentException();
        }
        SimpleShieldSymbolElement node = (SimpleShieldSymbolElement) element;

        setTransparency(node.getTransparency());
        setAntialiasing(node.getAntialiasing());
        setFont(new ArcFont(node.getFont(), BaseFontSymbol.stringToIntStyle(node.getFontStyle()), node.getFontSize()));
        setShadow(node.getShadow());

        // The type must be set before the color below, because setType resets the color and would
        // otherwise overwrite an explicit font color.
        setType(stringToType(node.getType()));
        setLabelMode(BaseFontSymbol.stringToIntLabelMode(node.getLabelMode()));

        setMinSize(node.getMinSize());
        // With no font color in the element, the color matches the shield: white text on the dark
        // interstate shield, black on the white shields.
        if (node.getFontColor() == null) {
            if (getType() == SIMPLESHIELD_INTERSTATE) {
                setColor(Color.white);
            } else {
                setColor(Color.black);
            }
        } else {
            setColor(node.getFontColor());
        }
    }

    public ElementNode toAXL(XmlDocument document) throws IOException {

        if  (document == null) {
            throw new IllegalArgumentException();
        }

        SimpleShieldSymbolElement node = (SimpleShieldSymbolElement)document.createElement("SHIELDSYMBOL");
        if (node == null) {
            throw new IncompleteDictionaryException();
        }

        if (getTransparency() != 1.0) {
            node.setTransparency(getTransparency());
        }
        if (getAntialiasing() == true) {
            node.setAntialiasing(getAntialiasing());
        }
        // These comparisons are by reference, so a font or color equal in value to the default but
        // a different object is still written out.
        if (getFont() != BaseFontSymbol.DEFAULT_FONT) {
            node.setFont(getFont().getName());
            node.setFontStyle(BaseFontSymbol.intToStringStyle(getFont().getStyle()));
            node.setFontSize(getFont().getSize());
        }
        if (getColor() != BaseFontSymbol.DEFAULT_COLOR) {
            node.setFontColor(getColor());
        }
        if (getShadow() != BaseFontSymbol.DEFAULT_SHADOW) {
            node.setShadow(getShadow());
        }
        // The type is always written, even when it equals DEFAULT_TYPE, unlike the other
        // attributes.
        node.setType(typeToString(getType()));
        if (getLabelMode() != DEFAULT_LABELMODE) {
            node.setLabelMode(intToStringLabelMode(getLabelMode()));
        }
        if (getMinSize() != DEFAULT_MINSIZE) {
            node.setMinSize(getMinSize());
        }
        return node;
    }

    /**
     * Any value other than 0 maps to "numericonly", so an unknown mode is written as numeric only.
     */
    public static String intToStringLabelMode(int labelMode) {
        if (labelMode == 0) {
            return "full";
        } else {
            return "numericonly";
        }
    }

    /**
     * Unknown type values fall through to "interstate", matching stringToType so a round trip
     * stays stable.
     */
    private String typeToString(int type) {
        switch (type) {
            case SIMPLESHIELD_USROAD:
             return "usroad";
            case SIMPLESHIELD_RECT:
             return "rect";
            case SIMPLESHIELD_OVAL:
             return "oval";
            case SIMPLESHIELD_MEXICAN:
             return "mexican";
            case SIMPLESHIELD_INTERSTATE:
            default:
             return "interstate";
        }
    }

    /**
     * Matching is case-insensitive; null or an unrecognized string yields the interstate type.
     */
    private int stringToType(String type) {
        if  (type == null) {
            return SIMPLESHIELD_INTERSTATE;
        } else if (type.equalsIgnoreCase("oval")) {
            return SIMPLESHIELD_OVAL;
        } else if (type.equalsIgnoreCase("usroad")) {
            return SIMPLESHIELD_USROAD;
        } else if (type.equalsIgnoreCase("rect")) {
            return SIMPLESHIELD_RECT;
        } else if (type.equalsIgnoreCase("mexican")) {
            return SIMPLESHIELD_MEXICAN;
        }
        return SIMPLESHIELD_INTERSTATE;
    }

    public int getLineLabelPosition() {
        return 4;
    }

    // AXL
    public int getMinSize() {
        return minSize;
    }

    // AXL
    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    // AXL
    public int getLabelMode() {
        return labelMode;
    }

    // AXL
    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    /**
     * Returns the shield type.
     *
     * @return the shield type
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the shield type.
     *
     * @param newType the shield type
     */
    public void setType(int newType) {
        // Changing the type replaces any previously set text color; call setColor afterwards to
        // keep a custom one.
        type = newType;
        if (type == SIMPLESHIELD_INTERSTATE) {
            setColor(Color.white);
        } else {
            setColor(Color.black);
        }
    }

    public String getRotationalAnglesAsString() {
        return "0,0,0,0,0,0,0,0";
    }

    // The given string is ignored; all eight angles are zero.
    public int[] getRotationalAngles(String s) {
        int[] arr = new int[8];
        for (int i = 0; i < 8; i++) {
            arr[i] = 0;
        }
        return arr;
    }

    /**
     * Draws a Mexican state road shield.
     *
     * @param g the graphics context
     * @param label the text displayed in the symbol
     * @param xc the x coordinate of the center of the shield
     * @param yc the y coordinate of the center of the shield
     * @param w the width of the text inside the shield
     * @param h the height of the text inside the shield
     */
    private void drawMexican(Graphics2D g, String label, float xc, float yc, float w, float h) {
        // The outline is built on a box 1.7 times the text width and 2.1 times its height; for
        // text 20 by 10 the shape spans 0.8*34 = 27.2 wide and 0.8*21 = 16.8 tall.
        float dw = w * 1.7f;
        float dh = h * 2.1f;
        //Shield shape
        GeneralPath shield = new GeneralPath();
        // The path runs clockwise from the bottom point and ends back at it, giving a closed
        // outline for fill and draw.
        shield.moveTo(xc - 0.00f * dw, yc + 0.32f * dh);
        shield.lineTo(xc - 0.40f * dw, yc + 0.08f * dh);
        shield.lineTo(xc - 0.40f * dw, yc - 0.24f * dh);
        shield.lineTo(xc - 0.20f * dw, yc - 0.24f * dh);
        shield.lineTo(xc - 0.20f * dw, yc - 0.32f * dh);
        shield.lineTo(xc - 0.32f * dw, yc - 0.32f * dh);
        shield.lineTo(xc - 0.26f * dw, yc - 0.48f * dh);
        shield.lineTo(xc + 0.26f * dw, yc - 0.48f * dh);
        shield.lineTo(xc + 0.32f * dw, yc - 0.32f * dh);
        shield.lineTo(xc + 0.20f * dw, yc - 0.32f * dh);
        shield.lineTo(xc + 0.20f * dw, yc - 0.24f * dh);
        shield.lineTo(xc + 0.40f * dw, yc - 0.24f * dh);
        shield.lineTo(xc + 0.40f * dw, yc + 0.08f * dh);
        shield.lineTo(xc + 0.00f * dw, yc + 0.32f * dh);
        //Drawing
        if (getShadow() != null) {
            // The same path is shifted for the shadow and shifted back, so the white fill below
            // lands at the true position.
            shield.transform(shadowTransform);
            Composite oldComposite = g.getComposite();
            // The shadow is half-transparent on top of the composite set in draw; the previous
            // composite is restored before the face is filled.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.setColor(getShadow());
            g.fill(shield);
            g.setComposite(oldComposite);
            shield.transform(shadowTransformInverse);
        }
        g.setColor(Color.white);
        g.fill(shield);
        g.setColor(Color.black);
        g.draw(shield);
    }

    /**
     * Draws an oval shield.
     *
     * @param g the graphics context
     * @param label the text displayed in the symbol
     * @param xc the x coordinate of the center of the shield
     * @param yc the y coordinate of the center of the shield
     * @param w the width of the text inside the shield
     * @param h the height of the text inside the shield
     */
    private void drawOval(Graphics2D g, String label, float xc, float yc, float w, float h) {
        double dw = w * 1.3;
        double dh = h * 1.3;

        Ellipse2D.Double oval;
        if (getShadow() != null) {
            // The shadow oval uses the same 5,4 offset as shadowTransform, applied directly to the
            // bounds.
            oval = new Ellipse2D.Double(xc - dw / 2.0d + 5.0d, yc - dh / 2.0d + 4.0d, dw, dh);
            Composite oldComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.setColor(getShadow());
            g.fill(oval);
            g.setComposite(oldComposite);
        }
        oval = new Ellipse2D.Double(xc - dw / 2.0d, yc - dh / 2.0d, dw, dh);
        g.setColor(Color.white);
        g.fill(oval);
        g.setColor(Color.black);
        g.draw(oval);
    }

    /**
     * Draws a rectangle shield.
     *
     * @param g the graphics context
     * @param label the text displayed in the symbol
     * @param xc the x coordinate of the center of the shield
     * @param yc the y coordinate of the center of the shield
     * @param w the width of the text inside the shield
     * @param h the height of the text inside the shield
     */
    private void drawRect(Graphics2D g, String label, float xc, float yc, float w, float h) {

        double dw = w * 1.3;
        double dh = h * 1.3;

        Rectangle2D.Double rect;
        if (getShadow() != null) {
            rect = new Rectangle2D.Double(xc - dw / 2.0d + 5.0d, yc - dh / 2.0d + 4.0d, dw, dh);
            Composite oldComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.setColor(getShadow());
            g.fill(rect);
            g.setComposite(oldComposite);
        }
        rect = new Rectangle2D.Double(xc - dw / 2.0d, yc - dh / 2.0d, dw, dh);
        g.setColor(Color.white);
        g.fill(rect);
        g.setColor(Color.black);
        g.draw(rect);
     }

    /**
     * Draws a US road shield.
     *
     * @param g the graphics context
     * @param label the text displayed in the symbol
     * @param xc the x coordinate of the center of the shield
     * @param yc the y coordinate of the center of the shield
     * @param w0 the width of the text inside the shield
     * @param h0 the height of the text inside the shield
     */
    private void drawUsRoad(Graphics2D g, String label, float xc, float yc, float w0, float h0) {
        // The text size is reduced by 1.2 so the curves, which reach up to 1.25 times h from the
        // center, keep the shield close to the text size.
        float w = (float)(w0 / 1.2d);
        float h = (float)(h0 / 1.2d);

        // Control-point weight shared by all curves; changing it changes how rounded every edge of
        // the shield is.
        float c = 0.7092199f;

        GeneralPath shield = new GeneralPath();
        shield.moveTo(xc,yc+1.25f*h);
        shield.curveTo(xc + c*0.05f*w,yc+(1f-c*0.3f)*h,xc + (0.6f-c*0.2f)*w,yc+(1f+c*0.2f)*h,xc + 0.8f*w,yc+0.8f*h);
        shield.curveTo(xc + (0.8f+c*0.2f)*w,yc+(1f-c*0.2f)*h,xc + w,yc + 0.05f*h,xc + w,yc);
        shield.curveTo(xc + w,yc - 0.05f*h,xc + (0.6f-c*0.2f)*w,yc-(0.8f-c*0.2f)*h,xc + 1f*w,yc-0.9f*h);
        shield.curveTo(xc + (0.9f-c*0.2f)*w,yc-(0.8f+c*0.2f)*h,xc + (0.7f+c*0.2f)*w,yc-(1.2f-c*0.2f)*h,xc + 0.7f*w,yc-1.2f*h);
        shield.curveTo(xc + (0.7f-c*0.2f)*w,yc-(1f-c*0.2f)*h,xc + c*0.2f*w,yc-(1f-c*0.2f)*h,xc,yc-1.2f*h);
        shield.curveTo(xc - c*0.2f*w,yc-(1f-c*0.2f)*h,xc - (0.7f-c*0.2f)*w,yc-(1f-c*0.2f)*h,xc - 0.7f*w,yc-1.2f*h);
        shield.curveTo(xc - (0.7f+c*0.2f)*w,yc-(1.2f-c*0.2f)*h,xc - (0.9f-c*0.2f)*w,yc-(0.8f+c*0.2f)*h,xc - 1f*w,yc-0.9f*h);
        shield.curveTo(xc - (0.6f-c*0.2f)*w,yc-(0.8f-c*0.2f)*h,xc - w,yc - 0.05f*h,xc - w,yc);
        shield.curveTo(xc - w,yc + 0.05f*h,xc - (0.8f+c*0.2f)*w,yc+(1f-c*0.2f)*h,xc - 0.8f*w,yc+0.8f*h);
        shield.curveTo(xc - (0.6f-c*0.2f)*w,yc+(1f+c*0.2f)*h,xc - c*0.05f*w,yc+(1f-c*0.3f)*h,xc,yc+1.25f*h);
        //Drawing
        if (getShadow() != null) {
            shield.transform(shadowTransform);
            Composite oldComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.setColor(getShadow());
            g.fill(shield);
            g.setComposite(oldComposite);
            shield.transform(shadowTransformInverse);
        }
        g.setColor(Color.white);
        g.fill(shield);
        g.setColor(Color.black);
        g.draw(shield);
    }

    /**
     * Draws an interstate shield.
     *
     * @param g the graphics context
     * @param label the text displayed in the symbol
     * @param xc the x coordinate of the center of the shield
     * @param yc the y coordinate of the center of the shield
     * @param w0 the width of the text inside the shield
     * @param h0 the height of the text inside the shield
     */
    private void drawInterstate(Graphics2D g, String label, float xc, float yc, float w0, float h0) {

        // The lower flanks widen and drop as the label grows: for a 3-character label factorRing_w
        // is 1.9 and factorRing_h is 0.37.
        float factorRing_w = 1.6f + 0.3f*(label.length() / 3.0f);
        float factorRing_h = 0.1f + 0.27f*(label.length() / 3.0f);

        float w = (float)(w0 / 1.7d);
        float h = (float)(h0 / 1.0d);

        GeneralPath shield = new GeneralPath();
        shield.moveTo(xc,yc+h);
        shield.curveTo(xc + 0.2f*w,yc + h, xc + factorRing_w*w, yc + factorRing_h*h,xc + w, yc - h);
        shield.curveTo(xc + 0.875f*w,yc - h,xc + 0.8333333f*w,yc - h, xc + 0.8f*w, yc - h);
        shield.curveTo(xc + 0.8f*w, yc - 0.7f*h, xc + 0.1f*w, yc - 0.7f*h, xc + 0.1f*w, yc - h);
        shield.curveTo(xc + 0.04f*w,yc - h,xc - 0.04f*w,yc - h, xc - 0.1f*w, yc - h);
        shield.curveTo(xc - 0.1f*w, yc - 0.7f*h, xc - 0.8f*w, yc - 0.7f*h, xc - 0.8f*w, yc - h);
        shield.curveTo(xc - 0.8333333f * w, yc - h, xc - 0.875f * w, yc - h, xc - w, yc - h);
        shield.curveTo(xc - factorRing_w*w, yc + factorRing_h*h, xc - 0.2f*w,yc + h, xc,yc + h);
        //Drawing
        if (getShadow() != null) {
            shield.transform(shadowTransform);
            Composite oldComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.setColor(getShadow());
            g.fill(shield);
            g.setComposite(oldComposite);
            shield.transform(shadowTransformInverse);
        }
        //Main shape
        g.setColor(Color.blue);
        g.fill(shield);
        //Red rectangle
        Shape oldClip = g.getClip();
        g.clip(new Rectangle2D.Double(xc - 2f*w,yc - 0.53333336f*h - 4f*h,4f*w,4f*h));
        g.setColor(Color.red);
        g.fill(shield);
        //Black line over the red rectangle
        g.setClip(oldClip);
        g.clip(shield);
        g.setColor(Color.black);
        g.draw(new Line2D.Double(xc - 2f*w,yc - 0.53333336f*h,xc + 2f*w,yc - 0.53333336f*h));
        //Border
        g.setClip(oldClip);
        g.setColor(Color.black);
        g.draw(shield);
     }


    /**
     * Draws the symbol.
     *
     * @param label the text to be drawn
     * @param x the x coordinate of the center of the shield
     * @param y the y coordinate of the center of the shield
     * @param rotationAngle ignored
     */
    public void draw(String label, double x, double y, double rotationAngle, Graphics2D g, FeatureGeometry shape) {

        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)getTransparency()));

        if (getAntialiasing()) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } else {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }

        // The shield is sized to the text and never narrower than it is tall, so short labels
        // still get a well-formed shield.
        Dimension dim = getSizeTextWithEffect(label);
        float w = (float)dim.getWidth();
        float h = (float)dim.getHeight();
        if (w < h) {
            w = h;
        }

        AffineTransform oldTrans = g.getTransform();

        Point2D.Double pos = new Point2D.Double();
        // The center is mapped to device space and the transform reset, so shields are drawn
        // unrotated and unscaled and stroke and shadow offsets are in pixels.
        oldTrans.transform(new Point2D.Double(x, y), pos);
        float xc = (float)pos.x;
        float yc = (float)pos.y;

        g.setTransform(new AffineTransform());
        g.setStroke(new BasicStroke(1.5f));
        switch (type) {

        case SIMPLESHIELD_INTERSTATE:
            drawInterstate(g, label, xc, yc, w, h);
        break;

        case SIMPLESHIELD_USROAD:
            drawUsRoad(g, label, xc, yc, w, h);
        break;

        case SIMPLESHIELD_RECT:
            drawRect(g, label, xc, yc, w, h);
        break;

        case SIMPLESHIELD_OVAL:
            drawOval(g, label, xc, yc, w, h);
        break;

        case SIMPLESHIELD_MEXICAN:
            drawMexican(g, label, xc, yc, w, h);
        break;

        default:
        break;

    }
    // The caller's transform must be back in place before the text is drawn at the untransformed x
    // and y.
    g.setTransform(oldTrans);

    // Text is drawn with angle 0 and only color and outline; the shield supplies the background
    // and the symbol's shadow is used only for the shield.
    drawTextWithEffect(g, label, x, y, 0, getFont(), getColor(), null, getOutline(), null, null, true);

    g.setTransform(oldTrans);
    }

    public void prepare( String label, FeatureGeometry shape, Transform baseTransform) {

        // The label is converted to the label mode first, so an empty result, for example a label
        // with no digits in numeric-only mode, adds nothing to the label engine.
        label = BaseFontSymbol.stringToNewMode(label, 0, getLabelMode());

        if (label.length() == 0) {
            return;
        }

        Dimension dim = getSizeTextWithEffect(label);

        double w = dim.getWidth();
        double h = dim.getHeight();

        if (w < h) {
            w = h;
        }

        // The reserved label area is larger than the text, scaled per shield type; for 20 by 10
        // text an interstate shield reserves 30 by 21.
        double w_k = w;
        double h_k = h;

        switch (type) {

        case SIMPLESHIELD_INTERSTATE:
            w_k *= (1.5);
            h_k *= (2.1);
        break;

        case SIMPLESHIELD_USROAD:
            w_k *= (1.7);
            h_k *= (2.1);
        break;

        case SIMPLESHIELD_RECT:
            w_k *= (1.3);
            h_k *= (2.1);
        break;

        case SIMPLESHIELD_OVAL:
            w_k *= (1.3);
            h_k *= (2.1);
        break;

        case SIMPLESHIELD_MEXICAN:
            w_k *= (1.4);
            h_k *= (2.1);
        break;

        default:
        break;

        }

        // Casting to int truncates, so the reserved size is rounded down.
        dim = new Dimension((int)w_k, (int)h_k);

       getRenderer().getLayer().getLayerset().getDisplayManager().getLabelEngine().add(dim, shape, this, label);
    }

}
