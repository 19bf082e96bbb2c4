/*
 * Recognizes CSW Transaction requests whose first child element is Insert and turns them into
 * insert requests. Both accept and createRequest work by visiting the request source: map sources
 * are never accepted, and DOM sources are inspected by local name, ignoring case. Each element
 * child of the Insert node becomes one insert object holding that element serialized to bytes.
 */
package com.esri.csw.handler;

import com.esri.csw.model.CSWRequest;
import com.esri.csw.model.InsertObject;
import com.esri.csw.model.InsertRequestBase;
import com.esri.csw.servlet.CswRequestSourceVisitor;
import com.esri.csw.servlet.CswRequestVisitable;
import com.esri.csw.util.XMLUtil;
import com.esri.ogc.ows.ExceptionReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.w3c.dom.Node;

/**
 * A handler for Insert.
 */
public class InsertHandler implements Handler {

    /**
     * Mutable holder, because the anonymous visitor can only capture final locals and must still
     * report a result.
     */
    private static final class Bool {
        public boolean value = false;
    };

    public boolean accept(CswRequestVisitable arg) {
        final Bool r = new Bool();
        arg.accept(new CswRequestSourceVisitor() {
            public void visit(CswMapSource s) {
                // Nothing
            }

            public void visit(CswDOMSource S) {
                Node node = S.getNode();
                if ("Transaction".equalsIgnoreCase(node.getLocalName())) {
                    node = XMLUtil.getFirstChildElement(node);
                    if (null != node && "Insert".equalsIgnoreCase(node.
                            getLocalName())) {
                        r.value = true;
                    }
                }
            }
        });
        return r.value;
    }

    /**
     * Builds the request during a visit; request stays null when a DOM source does not have the
     * Transaction/Insert shape, so createRequest then returns null.
     */
    private static class PrivateVisitor implements CswRequestSourceVisitor {

        public CSWRequest request = null;

        public PrivateVisitor() {
        }

        @Override
        public void visit(CswMapSource source) {
            throw new RuntimeException(
                    "MAP sources not implemented by Insert operation!");
        }

        /**
         * Serializes the element once, at construction; every openStream call returns a fresh
         * stream over the same bytes, so the content can be read more than once.
         */
        private class InsertObjectImpl implements InsertObject {

            private byte[] buffer;

            public InsertObjectImpl(Node node) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                XMLUtil.serializeNode(node, baos);
                this.buffer = baos.toByteArray();
            }

            public InputStream openStream() {
                return new ByteArrayInputStream(this.buffer);
            }
        }

        @Override
        public void visit(CswDOMSource source) {

            InsertRequestBase rb = new InsertRequestBase();

            Node node = source.getNode();
            if ("Transaction".equalsIgnoreCase(node.getLocalName())) {
                node = XMLUtil.getFirstChildElement(node);
                if (null != node && "Insert".equalsIgnoreCase(node.
                        getLocalName())) {

                    for (int i = 0; i < node.getChildNodes().getLength(); ++i) {
                        Node iNode = node.getChildNodes().item(i);
                        // Text, whitespace and comment children of Insert are skipped; only
                        // elements become insert objects.
                        if (Node.ELEMENT_NODE == iNode.getNodeType()) {
                            InsertObjectImpl o = new InsertObjectImpl(iNode);
                            rb.addObject(o);
                        }
                    }

                    request = rb;
                }
            }
        }
    }

    public CSWRequest createRequest(CswRequestVisitable arg) throws ExceptionReport {

        PrivateVisitor visitor = new PrivateVisitor();
        arg.accept(visitor);
        return visitor.request;
    }
}
