package com.esri.csw.handler;

import org.w3c.dom.Node;

/**
 * Interface for exposing a Document  Object Model (i.e. XML DOM) to a client.
 *
 *
 */
public interface CswDOMSource extends CswSource {

  /**
   * Returns the root node of the XML request body, whose local name selects the handler.
   */
  Node getNode();

}
// End of file.
