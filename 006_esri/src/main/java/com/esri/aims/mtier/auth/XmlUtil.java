package com.esri.aims.mtier.auth;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** 
 * An instance of this class provides methods to manipulate an XML DOM.
 */
public class XmlUtil {

  /**
   * Returns the value of the specified attribute.
   *
   * @param node is the node containing the attribute
   * @param AttributeName is the name of the attribute being requested
   * @return (String) the value of the attribute
   */
  public static String GetAttribute(Node node, String AttributeName) {
    // Treats both a missing attribute and an empty value as null, so callers test only for null.
    NamedNodeMap nnm;
    Node n;
    String value = null;

    // Assumes the node is one that carries attributes; getAttributes returns null for other node
    // kinds.
    nnm = node.getAttributes();
    n = nnm.getNamedItem(AttributeName);

    if (n != null) {
      value = n.getNodeValue();
    }

    if (value == null) {
      return null;
    }

    if (value.equals("")) {
      value = null;
    }

    return value;
  }

  /**
   * Returns the value of the specified attribute.
   *
   * @param node is the element containing the attribute
   * @param AttributeName is the name of the attribute being requested
   * @return (String) the value of the attribute
   */
  public static String GetAttribute(Element node, String AttributeName) {
    String s;

    // The DOM returns an empty string for an absent attribute, so mapping it to null makes this
    // overload match the Node overload.
    s = node.getAttribute(AttributeName);
    if (s == null) {
      return null;
    }
    if (s.equals("")) {
      s = null;
    }

    return s;
  }

  /**
   * Set the value of the specified attribute.
   *
   * @param node (Element) the element containing the attribute
   * @param AttributeName (String) the name of the attribute
   * @param AttributeValue (String) the attribute's value
   */
  public static void SetAttribute(Element node, String AttributeName, String AttributeValue) {
    node.setAttribute(AttributeName, AttributeValue);
  }

  /**
   * Return the name of the specified tag.
   *
   * @param node (Node) the tag to get the name of
   * @return (String) the name of tag
   */
  public static String GetTagName(Node node) {
    return node.getNodeName();
  }

}
