/*
 * Asks the server for new identifiers. getUUID wraps a get-UUID element inside a publish-metadata
 * element, turns that into a request document string, sends it through the ConnectionProxy as a
 * stream, and parses the reply with a SAX UUIDHandler. The parsed values replace the uuids field,
 * and getUUID returns that same Vector object, so a later call on the same instance swaps in a new
 * list.
 */
package com.esri.aims.mtier.model.metadata.publish;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;
import com.esri.aims.mtier.model.axl.metadata.UUIDHandler;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UUID {
    /**
     * Starts as an empty Vector. parseUUIDs replaces it only after a successful parse, so a failed
     * parse leaves the previous list in place.
     */
    private Vector uuids = new Vector();
    
    public UUID()
    {
        super();
    }
    
    public Vector getUUID(ConnectionProxy cp, String num)
        throws ConnectionParameterException, UnableToPingEsrimapException, 
               AuthenticationException, IOException
    {
        boolean flag = Publish.toggleFlag;
        Object none = null;
        
        Element uuidElement = MetadataElementFactory.createGetUUIDElement(num);
        Element publishElement = MetadataElementFactory.createPublishMetadataElement();
        // The UUID element must sit inside the publish element, because only the publish element
        // is handed to Util.createRequestDocument.
        publishElement.appendChild(uuidElement);
        String request = Util.documentToString(Util.createRequestDocument(publishElement));
        parseUUIDs(cp.sendGetStream(request));
        
        Vector ret = uuids;
        if(flag)
            Symbol.toggled = !Symbol.toggled;
        return ret;
    }
    
    private void parseUUIDs(InputStream response) throws IOException
    {
        InputSource is = new InputSource();
        is.setByteStream(response);
        // The reply bytes are decoded with Util.ENCODING, which is set on the source before
        // parsing.
        is.setEncoding(Util.ENCODING);
        
        SAXParser parser = null;
        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Turns off external general and parameter entities, so the parser does not load
            // outside content referenced in the reply.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = spf.newSAXParser();
            UUIDHandler uuidHandler = new UUIDHandler();            
            parser.parse(is, uuidHandler);
            uuids = uuidHandler.getUUID();
        }
        catch (ParserConfigurationException ex)
        {
            // Every parse failure, configuration errors included, reaches the caller as an
            // IOException with the cause attached, which matches the method's throws clause.
            throw new IOException("Unable to read UUID response", ex);
        }
        catch (IOException ex)
        {
            throw new IOException("Unable to read UUID response", ex);
        }
        catch (SAXException ex)
        {
            throw new IOException("Unable to read UUID response", ex);
        }
    }
}
