/*
 * Tells the parser where to start, which nodes are decisions, how to build contexts, and which
 * other elements to enter.
 */
package com.esri.csw.servlet.config.render;

import org.w3c.dom.Node;

public interface ChooserGuide {

    boolean isDecision(Node renderNode);

    Node start();

    ChooserContext createContext(Node renderNode, Object parentContext);

    boolean otherXml(Node node, Object context);

}
