package com.esri.csw.util.xml;

import org.xml.sax.XMLReader;

/**
 * A pooled reader is an XMLReader wrapper that facilitates object re-use. An
 * XML reader from a pool should be borrowed and returned to minimize performance
 * degradation due to object creation.
 *
 */
public interface PooledReader extends XMLReader {
    /**
     * Hands the reader back to the pool it came from; it should not be used after this call.
     */
    void returnXMLReader();
}
