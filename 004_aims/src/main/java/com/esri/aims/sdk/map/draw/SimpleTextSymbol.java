package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.TextSymbolElement;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.util.Resource;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.IOException;

/**
 * SimpleTextSymbol draws labels with optional effects (outline, glowing,
 * shadow, block-out). The print mode and an interval value can be set
 * through AXL. This class extends BaseTextSymbol.
 *
 * @see SimpleShieldSymbol
 * @see BaseFontSymbol
 * @see BaseTextSymbol
 */
public class SimpleTextSymbol extends BaseTextSymbol {

    // AXL
    /** Print mode */
    private int printMode;
    /** Default print mode */
    public static final int DEFAULT_PRINTMODE = 0;

    // AXL
    private double interval = 0;
    /**
     * The interval is kept as a double but written to AXL truncated to an int.
     */
    public static final double  DEFAULT_INTERVAL = 0.0;

    public SimpleTextSymbol() {
        super();
        printMode = DEFAULT_PRINTMODE;
    }

    public void fromAXL( ElementNode element) throws IOException {
        if (element instanceof TextSymbolElement == false) {
            throw new IllegalArgumentException();
        }
        TextSymbolElement node = (TextSymbolElement) element;

        setTransparency(node.getTransparency());
        setAntialiasing(node.getAntialiasing());
        setFont(new ArcFont(node.getFont(), BaseFontSymbol.stringToIntStyle(node.getFontStyle()), node.getFontSize()));
        // Unlike the shield symbol, the color is taken from the element as is, with no fallback
        // when it is absent.
        setColor(node.getFontColor());
        setOutline(node.getOutline());
        setGlowing(node.getGlowing());
        setShadow(node.getShadow());
        setBlockOut(node.getBlockOut());
        setInterval(node.getInterval());
        setPrintMode(BaseFontSymbol.stringToIntPrintMode(node.getPrintMode()));
    }

    public ElementNode toAXL(XmlDocument document) throws IOException {

        if  (document == null) {
            throw new IllegalArgumentException();
        }

        TextSymbolElement node = (TextSymbolElement) document.createElement("TEXTSYMBOL");
        if (node == null) {
            throw new IncompleteDictionaryException();
        }

        // write the element attributes only if their value is not the default
        if (getTransparency() != 1.0) {
            node.setTransparency(getTransparency());
        }

        if (getAntialiasing() == true) {
            node.setAntialiasing(getAntialiasing());
        }

        if (getFont() != BaseFontSymbol.DEFAULT_FONT) {
            node.setFont(getFont().getName());
            node.setFontStyle(BaseFontSymbol.intToStringStyle(getFont().getStyle()));
            node.setFontSize(getFont().getSize());
        }

        if (getColor() != BaseFontSymbol.DEFAULT_COLOR) {
            node.setFontColor(getColor());
        }

        if (getOutline() != BaseFontSymbol.DEFAULT_OUTLINE) {
            node.setOutline(getOutline());
        }

        if (getGlowing() != BaseFontSymbol.DEFAULT_GLOWING) {
            node.setGlowing(getGlowing());
        }

        if (getShadow() != BaseFontSymbol.DEFAULT_SHADOW) {
            node.setShadow(getShadow());
        }

        if (getBlockOut() != BaseFontSymbol.DEFAULT_BLOCKOUT) {
            node.setBlockOut(getBlockOut());
        }

        if (getInterval() != DEFAULT_INTERVAL) {
            node.setInterval( (int)getInterval());
        }

        if (getPrintMode() != DEFAULT_PRINTMODE) {
            node.setPrintMode(BaseFontSymbol.intToStringPrintMode(getPrintMode()));
        }

        return node;
    }

    // AXL

    /**
     * Gets printing mode
     *
     * @return printing mode
     */
    public int getPrintMode() {
        return printMode;
    }

    /**
     * Sets printing mode.
     *
     * @param printMode the printing mode
     */
    public void setPrintMode(int printMode) {
        this.printMode = printMode;
    }

    // AXL

    /**
     * Gets the interval value.
     *
     * @return the interval value
     */
    public double getInterval() {
        return interval;
    }

    /**
     * Sets the interval value.
     *
     * @param interval the interval value
     */
    public void setInterval(double interval) {
        this.interval = interval;
    }

    /**
     * Draws the symbol.
     *
     * @param label the text displayed in the symbol
     * @param x the x coordinate of the text
     * @param y the y coordinate of the text
     * @param rotationAngle the rotation angle
     */
    public void draw( String label, double x, double y, double rotationAngle, Graphics2D g, FeatureGeometry shape) {

        // A label equal to the bundle's null display text is not drawn at all.
        if (label.equals(Resource.getBundleText("NullDisplayText"))) {
            return;
        }

        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)getTransparency()));

        if (getAntialiasing()) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } else {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }

        // Unlike the shield symbol, all text effects and the rotation angle are passed through.
        drawTextWithEffect(g, label, x, y, rotationAngle, getFont(), getColor(), getBlockOut(), getOutline(), getShadow(), getGlowing(), false);

        // The composite is reset to plain source-over so the transparency does not carry over to
        // later drawing on the same context.
        g.setComposite(AlphaComposite.SrcOver);
    }

    public void prepare( String label, FeatureGeometry shape, Transform unused) {

            // print mode
            label = BaseFontSymbol.stringToNewMode(label, printMode, 0);

            if (label.length() == 0) {
                return;
            }

            Dimension dim = getSizeTextWithEffect(label);

            getRenderer().getLayer().getLayerset().getDisplayManager().getLabelEngine().add(dim, shape, this, label);
    }

}
