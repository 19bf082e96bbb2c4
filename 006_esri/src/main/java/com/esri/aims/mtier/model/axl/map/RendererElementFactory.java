package com.esri.aims.mtier.model.axl.map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class for creating Renderer XML elements.
 */
public class RendererElementFactory {

    /**
     * Shared by every instance; elements made here belong to this document, so callers import them
     * into their own document before appending.
     */
    private static Document document;

    static {
        try {
            // If this fails the message is printed and the field stays null, so every create
            // method would then throw NullPointerException.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException exception) {
            System.out.println(exception.getMessage());
        }
    }

    /**
     * Creates a <code>SIMPLERENDERER</code> element.
     * @return <code>SIMPLERENDERER</code> element.
     */
    public Element createSimpleRendererElement() {
        // The element is unattached; the caller decides where it goes.
        return document.createElement("SIMPLERENDERER");
    }

    /**
     * Creates a <code>VALUEMAPRENDERER</code> element.
     * @param lookupfield The attribute key "lookupfield".
     * @return <code>VALUEMAPRENDERER</code> element.
     */
    public Element createValueMapRendererElement(String lookupfield) {
        // Each factory method leaves out an attribute when its argument is null, so the server
        // default applies.
        Element element = document.createElement("VALUEMAPRENDERER");
        if (lookupfield != null) {
            element.setAttribute("lookupfield", lookupfield);
        }

        return element;
    }

    /**
     * Creates a <code>VALUEMAPLABELRENDERER</code> element.
     * @param labelfield The attribute key "labelfield".
     * @param lookupfield The attribute key "lookupfield".
     * @param featureweight The attribute key "featureweight".
     * @param howmanylabels The attribute key "howmanylabels".
     * @param labelbufferratio The attribute key "labelbufferratio".
     * @param labelpriorities The attribute key "labelpriorities".
     * @param labelweight The attribute key "labelweight".
     * @param linelabelposition The attribute key "linelabelposition".
     * @param rotationalangles The attribute key "rotationalangles".
     * @return <code>VALUEMAPLABELRENDERER</code> element.
     */
    public Element createValueMapLabelRendererElement(String labelfield,
        String lookupfield, String featureweight, String howmanylabels,
        String labelbufferratio, String labelpriorities, String labelweight,
        String linelabelposition, String rotationalangles) {
        Element element = document.createElement("VALUEMAPLABELRENDERER");
        if (labelfield != null) {
            element.setAttribute("labelfield", labelfield);
        }
        if (lookupfield != null) {
            element.setAttribute("lookupfield", lookupfield);
        }
        if (featureweight != null) {
            element.setAttribute("featureweight", featureweight);
        }
        if (howmanylabels != null) {
            element.setAttribute("howmanylabels", howmanylabels);
        }
        if (labelbufferratio != null) {
            element.setAttribute("labelbufferratio", labelbufferratio);
        }
        if (labelpriorities != null) {
            element.setAttribute("labelpriorities", labelpriorities);
        }
        if (labelweight != null) {
            element.setAttribute("labelweight", labelweight);
        }
        if (linelabelposition != null) {
            element.setAttribute("linelabelposition", linelabelposition);
        }
        if (rotationalangles != null) {
            element.setAttribute("rotationalangles", rotationalangles);
        }

        return element;
    }

    /**
     * Creates a <code>SCALEDEPENDENTRENDERER</code> element.
     * @param lower The attribute key "lower".
     * @param upper The attribute key "upper".
     * @return <code>SCALEDEPENDENTRENDERER</code> element.
     */
    public Element createScaleDependentRendererElement(String lower, String upper) {
        // Bounds equal to "1:1" or "1:infinity" are left out as well as null, so an unbounded
        // range gives a bare element.
        Element element = document.createElement("SCALEDEPENDENTRENDERER");
        // Only the exact lowercase text "1:1" is dropped; any other spelling of the same scale is
        // written out.
        if (lower != null && !lower.equals("1:1")) {
            element.setAttribute("lower", lower);
        }
        // Likewise only the exact text "1:infinity" is dropped for the upper bound.
        if (upper != null && !upper.equals("1:infinity")) {
            element.setAttribute("upper", upper);
        }

        return element;
    }

    /**
     * Creates a <code>GROUPRENDERER</code> element.
     * @return <code>GROUPRENDERER</code> element.
     */
    public Element createGroupRendererElement() {
        return document.createElement("GROUPRENDERER");
    }

  /**
   * Creates a <code>EXACT</code> element.
   * @param label The attribute key "label".
   * @param method The attribute key "method".
   * @param value The attribute key "value".
   * @return <code>EXACT</code> element.
   */
    public Element createExactElement(String label, String method,
        String value) {
        // Null arguments are skipped here too, so an EXACT element may have no attributes at all.
        Element element = document.createElement("EXACT");
        if (label != null) {
            element.setAttribute("label", label);
        }
        if (method != null) {
            element.setAttribute("method", method);
        }
        if (value != null) {
            element.setAttribute("value", value);
        }

        return element;
    }

    /**
     * Creates a <code>OTHER</code> element.
     * @param label The attribute key "label".
     * @return <code>OTHER</code> element.
     */
    public Element createOtherElement(String label) {
        Element element = document.createElement("OTHER");
        if (label != null) {
            element.setAttribute("label", label);
        }

        return element;
    }

    /**
     * Creates a <code>RANGE</code> element.
     * @param lower The attribute key "lower".
     * @param upper The attribute key "upper".
     * @param equality The attribute key "equality".
     * @param label The attribute key "label".
     * @return <code>RANGE</code> element.
     */
    public Element createRangeElement(String lower, String upper,
        String equality, String label) {
        // Attributes are set in the order lower, upper, equality, label, but in DOM their order
        // carries no meaning.
        Element element = document.createElement("RANGE");
        if (lower != null) {
            element.setAttribute("lower", lower);
        }
        if (upper != null) {
            element.setAttribute("upper", upper);
        }
        if (equality != null) {
            element.setAttribute("equality", equality);
        }
        if (label != null) {
            element.setAttribute("label", label);
        }

        return element;
    }

    /**
     * Creates a <code>SIMPLELABELRENDERER</code> element.
     * @param field The attribute key "field".
     * @param featureweight The attribute key "featureweight".
     * @param howmanylabels The attribute key "howmanylabels".
     * @param labelbufferratio The attribute key "labelbufferratio".
     * @param labelpriorities The attribute key "labelpriorities".
     * @param labelweight The attribute key "labelweight".
     * @param linelabelposition The attribute key "linelabelposition".
     * @param rotationalangles The attribute key "rotationalangles".
     * @return <code>SIMPLELABELRENDERER</code> element.
     */
    public Element createSimpleLabelRendererElement(String field,
        String featureweight, String howmanylabels, String labelbufferratio,
        String labelpriorities, String labelweight, String linelabelposition,
        String rotationalangles) {
        // The parameter is field here, where the value map label renderer takes labelfield and
        // lookupfield.
        Element element = document.createElement("SIMPLELABELRENDERER");
        if (field != null) {
            element.setAttribute("field", field);
        }
        if (featureweight != null) {
            element.setAttribute("featureweight", featureweight);
        }
        if (howmanylabels != null) {
            element.setAttribute("howmanylabels", howmanylabels);
        }
        if (labelbufferratio != null) {
            element.setAttribute("labelbufferratio", labelbufferratio);
        }
        if (labelpriorities != null) {
            element.setAttribute("labelpriorities", labelpriorities);
        }
        if (labelweight != null) {
            element.setAttribute("labelweight", labelweight);
        }
        if (linelabelposition != null) {
            element.setAttribute("linelabelposition", linelabelposition);
        }
        if (rotationalangles != null) {
            element.setAttribute("rotationalangles", rotationalangles);
        }

        return element;
    }

}
