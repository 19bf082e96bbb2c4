/*
 * Turns a ScaleDependentRenderer into a SCALEDEPENDENTRENDERER DOM node. RendererElementFactory
 * supplies the lower and upper scale attributes, and drops them when they equal "1:1" or
 * "1:infinity". The wrapped renderer is checked against five renderer types, and for each match
 * the builder for that type produces a child node that is imported into this class's document and
 * appended. Every node built here is owned by the per-instance document, so a caller must import
 * the result into its own document before attaching it.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.renderer.GroupRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ScaleDependentRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleLabelRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapLabelRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapRenderer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ScaleDependentRendererDocumentBuilder {

    private RendererElementFactory rendererFactory =
        new RendererElementFactory();

    /**
     * Owner document for every node this instance returns; each builder instance creates its own
     * in the initializer below.
     */
    private Document document;

    {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().
                newDocument();
        }
        catch (ParserConfigurationException exception) {
            System.out.println(exception.getMessage());
        }
    }

    /**
     * Constructs a <code>SCALEDEPENDENTRENDERER</code> element.
     * @return <code>SCALEDEPENDENTRENDERER</code> element with attributes.
     */
    public Node constructNode(ScaleDependentRenderer object) {

        ScaleDependentRenderer renderer = object;

        // The factory creates its element in its own static document, so a deep import is needed
        // to get a copy owned by this document; appending the foreign element directly would raise
        // a DOM wrong-document error. The String.valueOf text decides whether each scale attribute
        // appears, e.g. a lower value of "1:1" yields no lower attribute.
        Node node = document.importNode(rendererFactory.
                                    createScaleDependentRendererElement(
                                    String.valueOf(renderer.getLower()),
                                    String.valueOf(renderer.getUpper())), true);

        // The five type checks are separate if statements rather than an else chain, so child
        // elements are appended in the order of these checks, and a null or unmatched renderer
        // leaves the element without any child.
        if (renderer.getRenderer() instanceof SimpleLabelRenderer) {
            SimpleLabelRenderer simpleLabelRenderer =
                (SimpleLabelRenderer) renderer.getRenderer();
            SimpleLabelRendererDocumentBuilder builder =
                new SimpleLabelRendererDocumentBuilder();
            // The nested builder returns a node owned by its own document, so it is imported
            // together with its subtree before being appended.
            node.appendChild(document.importNode(builder.constructNode(
                simpleLabelRenderer), true));
        }

        if (renderer.getRenderer() instanceof SimpleRenderer) {
            SimpleRenderer simpleRenderer =
                (SimpleRenderer) renderer.getRenderer();
            SimpleRendererDocumentBuilder builder = new
                SimpleRendererDocumentBuilder();
            node.appendChild(document.importNode(builder.constructNode(
                simpleRenderer), true));
        }

        if (renderer.getRenderer() instanceof ValueMapLabelRenderer) {
            ValueMapLabelRenderer valueMapLabelRenderer =
                (ValueMapLabelRenderer) renderer.getRenderer();
            ValueMapLabelRendererDocumentBuilder builder =
                new ValueMapLabelRendererDocumentBuilder();
            node.appendChild(document.importNode(builder.constructNode(
                valueMapLabelRenderer), true));
        }

        if (renderer.getRenderer() instanceof ValueMapRenderer) {
            ValueMapRenderer valueMapRenderer =
                (ValueMapRenderer) renderer.getRenderer();
            ValueMapRendererDocumentBuilder builder =
                new ValueMapRendererDocumentBuilder();
            node.appendChild(document.importNode(builder.constructNode(
                valueMapRenderer), true));
        }

        if (renderer.getRenderer() instanceof GroupRenderer) {
            GroupRenderer groupRenderer =
                (GroupRenderer) renderer.getRenderer();
            GroupRendererDocumentBuilder builder =
                new GroupRendererDocumentBuilder();
            node.appendChild(document.importNode(builder.constructNode(
                groupRenderer), true));
        }

        return node;
    }

}
