package com.esri.csw.util.xml;

import com.esri.csw.util.xml.state.SAXState;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.StackObjectPool;
import org.xml.sax.XMLReader;

/**
 * A pool of XMLReader objects shared through a single instance.
 */
public class XMLReaderPool {

    private final StackObjectPool stackPool;
    private static XMLReaderPool instance = null;

    private XMLReaderPool(PoolableObjectFactory readerFactory, int maxCapacity, int initialCapacity) {
        stackPool = new StackObjectPool(readerFactory, maxCapacity, initialCapacity);
    }

    private XMLReaderPool(int maxCapacity, int initialCapacity) {
        // The factory receives this pool but keeps no reference to it, so passing it before the
        // pool field is set has no effect.
        stackPool = new StackObjectPool(new XMLReaderObjectFactory(this), maxCapacity, initialCapacity);
    }

    /**
     *
     * @param readerFactory a factory object to generate XML reader objects on demand
     * @param maxCapacity the maximum number of objects to store in the pool
     * @param initialCapacity the initial number of objects to place in the pool
     * @return an instance of the XML reader pool class
     */
    public static synchronized XMLReaderPool getXMLReaderPool(PoolableObjectFactory readerFactory, int maxCapacity, int initialCapacity) {
        // The first call of any overload creates the single pool. Later calls return that pool and
        // ignore their factory and capacity arguments.
        if (instance == null) {
            instance = new XMLReaderPool(readerFactory, maxCapacity, initialCapacity);
        }
        return instance;
    }

    /**
     * Return an instance of the pool
     * @param maxCapacity the maximum number of XML reader objects to return to the pool
     * @param initialCapacity the starting number of XML reader objects to place in the pool
     * @return an instance of the XMLReaderPool class
     */
    public static synchronized XMLReaderPool getXMLReaderPool(int maxCapacity, int initialCapacity) {
        if (instance == null) {
            instance = new XMLReaderPool(maxCapacity, initialCapacity);
        }
        return instance;
    }

    /**
     * Return an instance of the pool with default values for maximum and initial capacity
     * @return an instance of the XMLReaderPool class
     */
    public static synchronized XMLReaderPool getXMLReaderPool() {
        if (instance == null) {
            // Defaults passed to StackObjectPool are a maximum capacity of 4 and an initial
            // capacity of 2.
            instance = new XMLReaderPool(4, 2);
        }
        return instance;
    }

    /**
     * Borrow an XMLReader object from the pool.
     *
     * @return an XMLReader object
     * @throws IllegalStateException if the pool cannot return a reader
     */
    public final synchronized org.xml.sax.XMLReader borrowXMLReader() {
        try {
            return (XMLReader) stackPool.borrowObject();
        } catch (Exception ex) {
            // Any failure of the pool, including the factory failing to create a reader, is turned
            // into an unchecked exception. Only the message of the cause is kept.
            throw new IllegalStateException("error while returning XMLReader: " + ex.getMessage());
        }
    }

    /**
     * Return an XMLReader object for pooling.
     *
     * @param reader the XMLReader to return
     */
    public final synchronized void returnXMLReader(org.xml.sax.XMLReader reader) {
        // Returning null does nothing.
        if (reader == null) {
            return;
        }

        try {
            // Handlers are replaced before pooling so the next borrower's events never reach the
            // previous user's handlers, and the pool holds no reference to them.
            reader.setContentHandler(SAXState.VOID_FILTER);
            reader.setDTDHandler(SAXState.VOID_FILTER);
            reader.setEntityResolver(SAXState.VOID_FILTER);
            reader.setErrorHandler(SAXState.VOID_FILTER);

            stackPool.returnObject(reader);

        } catch (Exception ex) {
            throw new IllegalStateException("error while returning XMLReader: " + ex.getMessage());
        }
    }

    /**
     * Creates new XMLReader objects for the pool.
     */
    private static final class XMLReaderObjectFactory extends BasePoolableObjectFactory {

        public XMLReaderObjectFactory() {}

        public XMLReaderObjectFactory(XMLReaderPool pool) {}

        /**
         * Called whenever the pool has no idle reader. Each call builds a fresh reader.
         */
        public Object makeObject() throws Exception {
            return SAXState.newReader();
        }
    }
} //-- XMLReaderPool
