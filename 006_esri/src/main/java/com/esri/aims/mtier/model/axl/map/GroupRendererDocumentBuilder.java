/*
 * Turns a group renderer and the renderers it holds into a tree of DOM nodes, owned by one
 * Document that the class creates once and all instances share. constructNode makes a group
 * element through RendererElementFactory, then walks the group's items in order. It hands each
 * item to the document builder for its type and appends a deep copy of the result. A group inside
 * the group is expanded inline, and any deeper group through a recursive call, so nesting of any
 * depth ends up as nested group elements. Items of a type not tested here add nothing.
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
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GroupRendererDocumentBuilder
{
    /**
     * Shared by every instance and every call, and each node this class returns belongs to it. If
     * creating it fails, the static block prints the message and leaves the field null.
     */
    private static Document document;
    private RendererElementFactory rendererFactory = new RendererElementFactory();

    static {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Returns a node whose children follow the order of the group's items. For a group holding a
     * SimpleRenderer and then a group with one ValueMapRenderer, the result holds the simple
     * renderer's node followed by a nested group element that contains the value map node. A group
     * with no items yields an empty group element.
     */
    public Node constructNode(GroupRenderer object) {
        GroupRenderer renderer = object;

        Element groupRendererElement = rendererFactory.createGroupRendererElement();
        // importNode makes a deep copy owned by the shared document, so the builders' results,
        // imported into that same document, can be appended to it; DOM rejects appending a node
        // owned by another document.
        Node node = document.importNode(groupRendererElement,true);

        for (int k = 0; k < renderer.getRenderersCount();k++) {

            // The type tests below are separate ifs, not else-if, so an item that is an instance
            // of more than one tested type gets one appended node for each matching test.
            if (renderer.item(k) instanceof GroupRenderer) {
                GroupRenderer gr = (GroupRenderer) renderer.item(k);
                // A nested group gets its own element, and the loop below appends each of its
                // children once; a group nested in it is built by a recursive call.
                Node innerNode = document.importNode(rendererFactory.createGroupRendererElement(),true);

                // Uses the same per-type dispatch as the outer loop but appends to innerNode. Here
                // ValueMapRenderer is tested before ValueMapLabelRenderer, the reverse of the
                // outer order, which only matters for an item matching both.
                for (int j = 0; j < gr.getRenderersCount(); j++) {
                    if (gr.item(j) instanceof GroupRenderer) {
                        GroupRenderer inner = (GroupRenderer) gr.item(j);
                        // constructNode already returns a node of the shared document; importNode
                        // still makes a fresh deep copy before it is appended.
                        innerNode.appendChild(document.importNode((constructNode(inner)),true));
                    }

                    if (gr.item(j) instanceof ScaleDependentRenderer) {
                        ScaleDependentRenderer sdr = (ScaleDependentRenderer) gr.item(j);
                        // A new builder is made for each matching item; no builder is kept between
                        // items or calls.
                        ScaleDependentRendererDocumentBuilder sdrBuilder = new ScaleDependentRendererDocumentBuilder();
                        innerNode.appendChild(document.importNode((sdrBuilder.constructNode(sdr)),true));
                    }

                    if (gr.item(j) instanceof SimpleLabelRenderer) {
                        SimpleLabelRenderer slr = (SimpleLabelRenderer) gr.item(j);
                        SimpleLabelRendererDocumentBuilder slrBuilder = new SimpleLabelRendererDocumentBuilder();
                        innerNode.appendChild(document.importNode((slrBuilder.constructNode(slr)),true));
                    }

                    if (gr.item(j) instanceof SimpleRenderer) {
                        SimpleRenderer sr = (SimpleRenderer) gr.item(j);
                        SimpleRendererDocumentBuilder srBuilder = new SimpleRendererDocumentBuilder();
                        innerNode.appendChild(document.importNode((srBuilder.constructNode(sr)),true));
                    }

                    if (gr.item(j) instanceof ValueMapRenderer) {
                        ValueMapRenderer vmr = (ValueMapRenderer) gr.item(j);
                        ValueMapRendererDocumentBuilder vmrBuilder = new ValueMapRendererDocumentBuilder();
                        innerNode.appendChild(document.importNode((vmrBuilder.constructNode(vmr)),true));
                    }

                    if (gr.item(j) instanceof ValueMapLabelRenderer) {
                        ValueMapLabelRenderer vmlr = (ValueMapLabelRenderer) gr.item(j);
                        ValueMapLabelRendererDocumentBuilder vmlrBuilder = new ValueMapLabelRendererDocumentBuilder();
                        innerNode.appendChild(document.importNode((vmlrBuilder.constructNode(vmlr)),true));
                    }
                }
                // The nested group element is appended after all its own items are built, at the
                // position of that group among the outer group's items.
                node.appendChild(innerNode);
            }

            if (renderer.item(k) instanceof ScaleDependentRenderer) {
                ScaleDependentRenderer sdr = (ScaleDependentRenderer) renderer.item(k);
                ScaleDependentRendererDocumentBuilder sdrBuilder = new ScaleDependentRendererDocumentBuilder();
                node.appendChild(document.importNode((sdrBuilder.constructNode(sdr)),true));
            }

            if (renderer.item(k) instanceof SimpleLabelRenderer) {
                SimpleLabelRenderer slr = (SimpleLabelRenderer) renderer.item(k);
                SimpleLabelRendererDocumentBuilder slrBuilder = new SimpleLabelRendererDocumentBuilder();
                node.appendChild(document.importNode(slrBuilder.constructNode(slr),true));
            }

            if (renderer.item(k) instanceof SimpleRenderer) {
                SimpleRenderer sr = (SimpleRenderer) renderer.item(k);
                SimpleRendererDocumentBuilder srBuilder = new SimpleRendererDocumentBuilder();
                node.appendChild(document.importNode(srBuilder.constructNode(sr),true));
            }

            if (renderer.item(k) instanceof ValueMapLabelRenderer) {
                ValueMapLabelRenderer vmlr = (ValueMapLabelRenderer) renderer.item(k);
                ValueMapLabelRendererDocumentBuilder vmlrBuilder = new ValueMapLabelRendererDocumentBuilder();
                node.appendChild(document.importNode(vmlrBuilder.constructNode(vmlr),true));
            }

            if (renderer.item(k) instanceof ValueMapRenderer) {
                ValueMapRenderer vmr = (ValueMapRenderer) renderer.item(k);
                ValueMapRendererDocumentBuilder vmrBuilder = new ValueMapRendererDocumentBuilder();
                node.appendChild(document.importNode((vmrBuilder.constructNode(vmr)),true));
            }
        }
        // The returned node has no parent in the shared document; the caller receives it
        // standalone, with all its children attached.
        return node;
    }
}
