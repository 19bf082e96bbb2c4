/*
 * Gets an ArcXML response, either by sending a request over a ConnectionProxy or from a given
 * response string, then SAX-parses it with GeometryRecordsetHandler and returns the handler's
 * geometry Vector. Failures are printed rather than thrown, so the caller gets the initially empty
 * Vector whenever no stream is obtained or parsing fails.
 */
package com.esri.aims.mtier.model.map.layer.query;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.map.GeometryRecordsetHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Geometry Class to set and get the Geometry Collection
 *
 */
public class GeometryRecordset{

    public GeometryRecordset() {
        super();
    }

    public Vector getGeometry(ConnectionProxy connection,String arcXMLRequest, 
                                   String arcXMLResponse) {
        InputStream inputStream = null;
        Vector Geometry = new Vector();

        try {
            // A non-null request and connection take precedence, and arcXMLResponse is ignored
            // then; the response string is used only when either of them is null.
            if (arcXMLRequest != null && connection !=null) {
                // The Query custom service is used only for this send; the plain service name is
                // restored afterwards, also when the send fails.
                String service = connection.getService();
                connection.setService(service+"&CustomService=Query");
                try {
                    inputStream = connection.sendGetStream(arcXMLRequest);
                } finally {
                    connection.setService(service);
                }
            } else {                
                if (arcXMLResponse != null) {
                    inputStream =
                            new ByteArrayInputStream(arcXMLResponse.getBytes("UTF-8"));
                } else {
                    // This exception is caught just below and only printed, so inputStream stays
                    // null and the parsing block is skipped.
                    throw new Exception("Either arcXMLResponse or connection and " + 
                                        "arcXMLRequest should present");
                }
            }
        } catch (Exception e) {

            System.out.println("Error in com.esri.aims.mtier.model.util." +
                               "Geometry Object :" + e.getMessage());
        }

        try {
            if (inputStream != null) {

                InputSource input = new InputSource();
                input.setByteStream(inputStream);
                input.setEncoding(Util.ENCODING);

                SAXParserFactory factory = SAXParserFactory.newInstance();
                // do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser sp = factory.newSAXParser();
                GeometryRecordsetHandler handler = new GeometryRecordsetHandler();
                sp.parse(input, handler);

                // The result is replaced only after parse returns normally; a parser error leaves
                // the empty Vector in place.
                Geometry = handler.getGeometry();

            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeded or failed, including a stream that
            // came from the connection.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (Geometry);
    }

}
