/*
 * Part of the spatial-server stand-in: the metadata server (placeholder while being written).
 */
package stub.spatial;

import org.w3c.dom.Element;

class Metadata {
  Metadata(Element fixture) {
  }

  String get(Element req) {
    throw new IllegalArgumentException("Unsupported request: GET_METADATA");
  }

  String publish(Element req, String user) {
    throw new IllegalArgumentException("Unsupported request: PUBLISH_METADATA");
  }
}
