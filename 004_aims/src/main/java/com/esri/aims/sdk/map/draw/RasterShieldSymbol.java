/*
 * Draws a label on an image shield and reads and writes its settings as AXL. prepare converts the
 * label by print and label mode, measures the shield and hands it to the label engine reached
 * through the renderer's layer. draw later applies the same conversion, so the drawn text matches
 * what was measured. The image comes from RasterMarkerSymbol.loadImage and stays cached until a
 * source string is set again. The image is drawn in device pixels under an identity transform,
 * then the text under the caller's transform.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.RasterShieldSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * RasterShieldSymbol draws labels on an image shield (RASTERSHIELDSYMBOL). The image is centred
 * on the label position; the text goes to the text position (pixels from the image's upper left
 * corner), or to the centre when none is set.
 *
 * @see SimpleShieldSymbol
 */
public class RasterShieldSymbol extends BaseTextSymbol {

    /**
     * Defaults for the fields below; toAXL leaves out any value equal to its default.
     */
    public static final int DEFAULT_LABELMODE = 1;
    public static final int DEFAULT_PRINTMODE = 0;
    public static final boolean DEFAULT_BOUNDARY = false;

    private String urlString;
    private String imageString;
    private boolean boundary = DEFAULT_BOUNDARY;
    /**
     * Offsets in pixels from the shield's upper left corner; (0, 0) means no position is set and
     * the text is centred, so the corner itself cannot be chosen.
     */
    private int textPositionX, textPositionY;
    private int labelMode = DEFAULT_LABELMODE;
    private int printMode = DEFAULT_PRINTMODE;
    private Image image;

    public RasterShieldSymbol() {
        super();
    }

    public void fromAXL(ElementNode element) throws IOException {
        if (element instanceof RasterShieldSymbolElement == false) {
            throw new IllegalArgumentException();
        }
        RasterShieldSymbolElement node = (RasterShieldSymbolElement) element;

        setTransparency(node.getTransparency());
        setAntialiasing(node.getAntialiasing());
        // The font is always rebuilt from the name, style and size attributes.
        setFont(new ArcFont(node.getFont(), BaseFontSymbol.stringToIntStyle(node.getFontStyle()), node.getFontSize()));
        if (node.getFontColor() != null) {
            setColor(node.getFontColor());
        }
        setShadow(node.getShadow());
        setBoundary(node.getBoundary());
        setTextPosition(node.getTextPositionX(), node.getTextPositionY());
        // Label mode changes only when the attribute is present, while print mode is converted on
        // every read.
        if (!Util.isEmptyAttribute(node.getLabelMode())) {
            setLabelMode(BaseFontSymbol.stringToIntLabelMode(node.getLabelMode()));
        }
        setPrintMode(BaseFontSymbol.stringToIntPrintMode(node.getPrintMode()));
        if (!Util.isEmptyAttribute(node.getUrlString())) {
            setUrlString(node.getUrlString());
        }
        if (!Util.isEmptyAttribute(node.getImageString())) {
            setImageString(node.getImageString());
        }
    }

    public ElementNode toAXL(XmlDocument document) throws IOException {
        if (document == null) {
            throw new IllegalArgumentException();
        }
        RasterShieldSymbolElement node = (RasterShieldSymbolElement) document.createElement("RASTERSHIELDSYMBOL");
        if (node == null) {
            throw new IncompleteDictionaryException();
        }
        if (getTransparency() != 1.0) {
            node.setTransparency(getTransparency());
        }
        if (getAntialiasing()) {
            node.setAntialiasing(getAntialiasing());
        }
        // The comparison is by identity, so an equal font held in another object still counts as
        // changed and is written; the colour below is compared the same way.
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
        if (getBoundary() != DEFAULT_BOUNDARY) {
            node.setBoundary(getBoundary());
        }
        if (textPositionX != 0 || textPositionY != 0) {
            // Written as one "x,y" string, for example "10,5".
            node.setTextPosition(textPositionX + "," + textPositionY);
        }
        if (getLabelMode() != DEFAULT_LABELMODE) {
            node.setLabelMode(BaseFontSymbol.intToStringLabelMode(getLabelMode()));
        }
        if (getPrintMode() != DEFAULT_PRINTMODE) {
            node.setPrintMode(BaseFontSymbol.intToStringPrintMode(getPrintMode()));
        }
        if (getUrlString() != null) {
            node.setUrlString(getUrlString());
        }
        if (getImageString() != null) {
            node.setImageString(getImageString());
        }
        return node;
    }

    /** The shield image, loaded from the url, the image string or Broken.gif. */
    public Image getImage() {
        if (image == null) {
            image = RasterMarkerSymbol.loadImage(urlString, imageString);
        }
        return image;
    }

    /** Size of the shield: the image, grown to the text where the text is larger. */
    private Dimension getShieldSize(String label) {
        // Each side takes the larger measure: text 40 by 12 on a 32 by 32 image gives a 40 by 32
        // shield, and the image is stretched to fill it.
        Dimension text = getSizeTextWithEffect(label);
        Image img = getImage();
        // Without any image the shield is just the size of the text.
        if (img == null) {
            return text;
        }
        return new Dimension(Math.max(text.width, img.getWidth(null)), Math.max(text.height, img.getHeight(null)));
    }

    /**
     * Draws the shield centred on (x, y) and the label on it.
     *
     * @param rotationAngle ignored, shields stay upright
     */
    public void draw(String label, double x, double y, double rotationAngle, Graphics2D g, FeatureGeometry shape) {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getTransparency()));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            getAntialiasing() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        // The same conversion as in prepare, so the size measured here matches the one the label
        // engine placed.
        label = BaseFontSymbol.stringToNewMode(label, printMode, labelMode);

        AffineTransform oldTrans = g.getTransform();
        Point2D pos = oldTrans.transform(new Point2D.Double(x, y), null);
        Dimension dim = getShieldSize(label);
        // Centres the shield on the device point: at (100, 50) with a 40 by 32 shield, left is 80
        // and top is 34.
        int left = (int) (pos.getX() - dim.width / 2.0);
        int top = (int) (pos.getY() - dim.height / 2.0);
        // The image is drawn in plain device pixels, not through the map transform.
        g.setTransform(new AffineTransform());
        Image img = getImage();
        if (img != null) {
            g.drawImage(img, left, top, dim.width, dim.height, null);
        }
        Point2D textPos = pos;
        if (textPositionX != 0 || textPositionY != 0) {
            // With text position (10, 5) and the corner above, the text goes to pixel (90, 39).
            textPos = new Point2D.Double(left + textPositionX, top + textPositionY);
        }
        try {
            // The text is drawn under the caller's transform, so the pixel point is mapped back to
            // map coordinates; a transform that cannot be inverted falls back to the given (x, y).
            textPos = oldTrans.inverseTransform(textPos, null);
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            textPos = new Point2D.Double(x, y);
        }
        g.setTransform(oldTrans);
        // The angle passed is 0, which keeps the text upright whatever rotationAngle was.
        drawTextWithEffect(g, label, textPos.getX(), textPos.getY(), 0, getFont(), getColor(), null, getOutline(),
            null, null, true);
        g.setTransform(oldTrans);
        // Restores full-opacity drawing so later painting on this graphics is not faded by the
        // shield's transparency.
        g.setComposite(AlphaComposite.SrcOver);
    }

    public void prepare(String label, FeatureGeometry shape, Transform baseTransform) {
        label = BaseFontSymbol.stringToNewMode(label, printMode, labelMode);
        // A label that is empty after mode conversion is not sent to the label engine.
        if (label.length() == 0) {
            return;
        }
        // Every link in this chain must be set, or the call fails.
        getRenderer().getLayer().getLayerset().getDisplayManager().getLabelEngine()
            .add(getShieldSize(label), shape, this, label);
    }

    public int getLineLabelPosition() {
        return 4;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String value) {
        urlString = value;
        image = null;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String value) {
        imageString = value;
        image = null;
    }

    public boolean getBoundary() {
        return boundary;
    }

    public void setBoundary(boolean boundary) {
        this.boundary = boundary;
    }

    public int getTextPositionX() {
        return textPositionX;
    }

    public int getTextPositionY() {
        return textPositionY;
    }

    public void setTextPosition(int x, int y) {
        textPositionX = x;
        textPositionY = y;
    }

    public int getLabelMode() {
        return labelMode;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    public int getPrintMode() {
        return printMode;
    }

    public void setPrintMode(int printMode) {
        this.printMode = printMode;
    }
}
