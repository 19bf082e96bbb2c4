package com.esri.csw.handler;

import com.esri.csw.util.XMLUtil;
import com.esri.ogc.util.NsLookup;

import org.w3c.dom.Node;

/**
 * Lookup namespace prefixes or uris from a Node. The state
 * corresponding to this is a given DOM node; a method call
 * delegates directly to this node.
 *
 *
 */
public class DomNsLookup implements NsLookup {

  private final Node node;
  private final Node ownerNode;

  /**
   * Prefixes are looked up from node; ownerNode is passed along for namespace URI lookups.
   */
  public DomNsLookup(Node node, Node ownerNode) {
    this.node = node;
    this.ownerNode = ownerNode;
  }

  @Override
  public String getPrefix(String uri) {
    return XMLUtil.lookupPrefix(node, uri);
  }

  @Override
  public String getUri(String prefix) {
    return XMLUtil.lookupNamespaceURI(node, ownerNode, prefix);
  }

  /**
   * Returns {namespace URI, local name, full name}, or null when a given prefix is not in scope.
   * With no prefix, the default namespace is used only when useDefaultURI is false; otherwise the
   * URI is "". For "csw:Record" the result is {the URI bound to csw, "Record", "csw:Record"}.
   */
  @Override
  public String[] processName(String name, boolean useDefaultURI) {
    String ns = null;

    String defaultNS = XMLUtil.lookupNamespaceURI(this.node, this.ownerNode, "");

    String[] parts = new String[3];
    parts[2] = name.intern();

    int ix = name.indexOf(':');
    if (ix == -1) {
      // no prefix
      if (!useDefaultURI && defaultNS != null) {
        parts[0] = defaultNS;
      } else {
        parts[0] = "";
      }
      parts[1] = parts[2];
    } else {
      String prefix = name.substring(0, ix);
      String localName = name.substring(ix + 1);

      // A leading colon, as in ":Record", gives an empty prefix, which resolves to the default
      // namespace.
      if ("".equals(prefix)) {
        ns = defaultNS;
      } else {
        ns = XMLUtil.lookupNamespaceURI(this.node, this.ownerNode, prefix);
      }

      if (ns == null) {
        // prefix is not in scope
        return null;
      }

      parts[0] = ns;
      parts[1] = localName.intern();
    }
    return parts;
  }

}
// End of file.
