/*
 * Extends SimpleTextSymbol with an angle and two alignment strings. fromAXL lets the base read the
 * shared text attributes and then sets its own three values. toAXL copies every attribute of the
 * element the base builds onto a new TEXTMARKERSYMBOL element and adds the symbol's own values
 * that are set. draw only adds the angle to the rotation it is given.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.TextMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

import java.awt.Graphics2D;
import java.io.IOException;

/**
 * TextMarkerSymbol is the text symbol of a text element (TEXTMARKERSYMBOL): a SimpleTextSymbol
 * with its own angle and alignment.
 *
 * @see SimpleTextSymbol
 */
public class TextMarkerSymbol extends SimpleTextSymbol {

    public static final double DEFAULT_ANGLE = 0.0;

    private double angle = DEFAULT_ANGLE;
    /**
     * The alignments are kept and written back to AXL, but draw does not read them.
     */
    private String hAlignment;
    private String vAlignment;

    public TextMarkerSymbol() {
        super();
    }

    public void fromAXL(ElementNode element) throws IOException {
        if (element instanceof TextMarkerSymbolElement == false) {
            throw new IllegalArgumentException();
        }
        super.fromAXL(element);
        TextMarkerSymbolElement node = (TextMarkerSymbolElement) element;
        // These three are set on every read, even when the element leaves them out.
        setAngle(node.getAngle());
        setHAlignment(node.getHAlignment());
        setVAlignment(node.getVAlignment());
    }

    /** The TEXTSYMBOL attributes of SimpleTextSymbol, written on a TEXTMARKERSYMBOL with the angle and alignment. */
    public ElementNode toAXL(XmlDocument document) throws IOException {
        ElementNode text = super.toAXL(document);
        TextMarkerSymbolElement node = (TextMarkerSymbolElement) document.createElement("TEXTMARKERSYMBOL");
        if (node == null) {
            throw new IncompleteDictionaryException();
        }
        NamedNodeMap attributes = text.getAttributes();
        // Attributes are copied by name, so whatever the base writes carries over; the values
        // added after it replace any attribute of the same name.
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            node.setAttribute(attribute.getName(), attribute.getValue());
        }
        // A zero angle and empty alignments are left out of the element.
        if (getAngle() != DEFAULT_ANGLE) {
            node.setAngle(getAngle());
        }
        if (!Util.isEmptyAttribute(getHAlignment())) {
            node.setHAlignment(getHAlignment());
        }
        if (!Util.isEmptyAttribute(getVAlignment())) {
            node.setVAlignment(getVAlignment());
        }
        return node;
    }

    /** Draws the label turned by the given angle plus the symbol's own angle. */
    public void draw(String label, double x, double y, double rotationAngle, Graphics2D g, FeatureGeometry shape) {
        // A label rotated by 30 with an angle of 15 reaches the base as 45.
        super.draw(label, x, y, rotationAngle + angle, g, shape);
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public String getHAlignment() {
        return hAlignment;
    }

    public void setHAlignment(String hAlignment) {
        this.hAlignment = hAlignment;
    }

    public String getVAlignment() {
        return vAlignment;
    }

    public void setVAlignment(String vAlignment) {
        this.vAlignment = vAlignment;
    }
}
