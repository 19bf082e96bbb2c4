package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
 * classes implementing this interface can be serialized to and from AXL
 */
public interface AXLSerializable
{
   /**
    * Reads state from the given node; the document is needed to create nodes when writing back.
    */
   void fromAXL(ElementNode element) throws IOException;
   ElementNode toAXL(XmlDocument document) throws IOException;
}// end interface
