/*
 * Holds the shared workings of a service proxy: it sends ArcXML requests, parses the responses and
 * tracks open streams so they can be cancelled. The channel and identity methods are left to
 * subclasses. getServiceInfo puts the rest together: it builds a GET_SERVICE_INFO request, writes
 * it through sendAXL to a channel's output stream, and parses the channel's input with receiveAXL.
 * A server error element in the reply is turned into an IOException. Registered streams live in a
 * weak map, so registering a stream does not keep it from being garbage collected.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.ArcXMLElement;
import com.esri.aims.sdk.axl.map.ErrorElement;
import com.esri.aims.sdk.axl.map.RequestElement;
import com.esri.aims.sdk.axl.map.ServiceInfoRequestElement;
import com.esri.aims.sdk.axl.map.ServiceInfoResponseElement;
import com.esri.aims.sdk.client.io.EsrimapOutputStream;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.aims.sdk.client.io.Util;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Units;
import org.apache.crimson.parser.XMLReaderImpl;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;
import org.apache.crimson.tree.XmlDocumentBuilder;
import org.apache.crimson.tree.XmlWriteContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.w3c.dom.DOMException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class BaseServiceProxy implements ServiceProxy {

    /**
     * Loaded lazily on first use and then shared by every instance.
     */
    static Class serviceInfoRequestClass = null;
    static Class requestElementClass = null;
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n";
	private static final String ENCODING = "UTF-8";
	/**
	 * The value stored for every key, so the map serves only as a weak set of streams.
	 */
	private static final Integer MARKER = new Integer(0);
	private WeakHashMap streams = new WeakHashMap();
    private String serviceName;
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException ex) {
            // A missing element class is treated as a linkage error, not a checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Gets a stateless channel to the map service.
     * @exception IOException
     */
    public abstract StatelessChannel getChannel() throws IOException;
    
    /**
     * Gets a stateless channel for the specified variation 
     * of the service.
     * @exception IOException
     */ 
    public abstract StatelessChannel getChannel(String suffix) throws IOException;

    
    /**
     * Gets a URL that can be used to make requests to the 
     * service. This url can uniquely identify a service 
     * on a map server.
     * @return the access url
     */
    public abstract URL getURL();
    
    /**
     * Gets a URL that uniquely identifies this service on a map server.
     * @return the object identifier
     */
    public abstract URL getIdentifier();

    public abstract void setUsername(String username);

    public abstract void setPassword(String password);

    public abstract String getUsername();

    public abstract String getPassword();
    
    /**
     * Cancels all active requests.
     */
    public void cancel() {
    	// Locking the map keeps register from changing it while it is iterated and cleared.
    	synchronized(streams) {
		    for (Iterator it = streams.entrySet().iterator(); it.hasNext();) {
		    Map.Entry element = (Map.Entry)it.next();
		    Object key = element.getKey();
		    // The key can be null if the stream has been garbage collected.
		    if (key != null)
				try {
					if (key instanceof InputStream) {
						((InputStream)key).close();
					} else if (key instanceof OutputStream) {
					    // An Esrimap output stream is cancelled before it is closed. Errors from
					    // closing are ignored so that every remaining stream is still tried.
					    if (key instanceof EsrimapOutputStream)
					        ((EsrimapOutputStream)key).cancel();
						((OutputStream)key).close();
					}
				} catch (Exception e) {
				}
			}
            // clear streams from hashtable
		    streams.clear();
		}
    }
	
	private final void register(Object s) {
		synchronized (streams) {
				streams.put(s, MARKER);
		}
	}
	
	public void registerOutputStream(OutputStream s) {
		register(s);
	}

	public void registerInputStream(InputStream s) {
	    register(s);
	}

    private ArcXMLElement buildServiceInfoRequest() throws IOException {
    	// The dictionary maps tag names to element classes, so createElementEx returns typed
    	// elements that can be cast below.
    	Hashtable dictionary = new AXLDictionary();  
    	if (requestElementClass == null)
    	    requestElementClass = loadClass("com.esri.aims.sdk.axl.map.RequestElement");
		dictionary.put("REQUEST", requestElementClass);
  
		// Create custom dictionary entry
    	if (serviceInfoRequestClass == null)
    		serviceInfoRequestClass = loadClass("com.esri.aims.sdk.axl.map.ServiceInfoRequestElement");		
		dictionary.put("GET_SERVICE_INFO", serviceInfoRequestClass);
		
		XmlDocument doc = new XmlDocument();
		SimpleElementFactory factory = new SimpleElementFactory();
		factory.addMapping(dictionary, null);
		doc.setElementFactory(factory);
		ArcXMLElement result =  null;
		
		try {
			ServiceInfoRequestElement serviceInfoRequest = 
				(ServiceInfoRequestElement)doc.createElementEx("GET_SERVICE_INFO");
	        
		    // The request carries the screen resolution as its dpi value.
		    serviceInfoRequest.setDpi(Units.getScreenResolution());
	        
			RequestElement r = (RequestElement)doc.createElementEx("REQUEST");
			r.setServiceInfo(serviceInfoRequest);
	        
			// The finished tree is ARCXML containing REQUEST, which contains GET_SERVICE_INFO.
			ArcXMLElement axlElement =
	            (ArcXMLElement)doc.createElementEx("ARCXML");
			axlElement.setRequest(r);

			result = axlElement;
		} catch (DOMException e) {
			MessageCentre.get().log(this, e);
			throw new IOException(e.toString());
		}
		return result;
    }

    

    /**
     * A missing value is written as "<null>" followed by the field name. For example, a null code
     * gives "<null>code".
     */
    private final void appendOrNull(StringBuffer builder, String value, String fieldName) {
    	if (value == null) {
			builder.append("<null>" + fieldName);
    	} else {
    		builder.append(value);
    	}
    }
    

    
	public ArcXMLElement receiveAXL(AXLDictionary dictionary, 
			InputStream inputStream) throws IOException {
		
        ArcXMLElement axlElement = null;
		// The whole stream is read into memory before parsing so it can be logged first.
		String response = Util.readAllData(inputStream);
		MessageCentre.get().log(this, response, 0);
		MessageCentre.get().log(this, "", 0);
		StringReader sr = new StringReader(response);
		InputSource is = new InputSource(sr);
		XMLReaderImpl parser = new XMLReaderImpl();
		XmlDocumentBuilder builder = new XmlDocumentBuilder();        
		SimpleElementFactory factory = new SimpleElementFactory();

		// The given dictionary decides which element classes the parser creates, so the document
		// element must map to ArcXMLElement.
		factory.addMapping(dictionary, null);
		builder.setElementFactory(factory);

		parser.setContentHandler(builder);
	    try {
			parser.parse(is);
		} catch (SAXException e) {
			MessageCentre.get().log(this, e);
			throw new IOException(e.toString());
		}		
        axlElement = (ArcXMLElement)builder.getDocument().getDocumentElement();
		ErrorElement errorElement = 
			axlElement.getResponse().getError();
        // Example: code "E1" with no description gives the message "AXLERROR E1,
        // <null>description".
        if (errorElement != null) {
            StringBuffer sb = new StringBuffer("AXLERROR ");
            appendOrNull(sb, errorElement.getCode(), "code");
            sb.append(", ");
            appendOrNull(sb, errorElement.getDescription(), "description");
            throw new IOException(sb.toString());
        }
		return axlElement;
	}
	
    private final String xmlHeader() {
        return XML_HEADER;
    }
    
    /**
     * Sends an arcxml request to the service.
     * @param request the request element
     * @param outputStream the output stream
     * @exception IOException
     */
	public void sendAXL(ArcXMLElement request, OutputStream outputStream) throws IOException {  
	    
	    // echo the request to standard output
	    System.out.println(xmlHeader());
	    // A copy of the request, indented by 2, is printed to standard output before the real
	    // write.
	    PrintWriter out = new PrintWriter(System.out);
        XmlWriteContext outw = new XmlWriteContext(out, 2);
        ElementNode eNode = (ElementNode) request; 
        eNode.writeXml(outw);
        out.flush();
        System.out.println();
	    
	    // The request is written as UTF-8, matching the encoding declared in the header.
	    OutputStreamWriter writer = 
		    new OutputStreamWriter(outputStream, ENCODING);
		writer.write(xmlHeader());
		eNode.writeXml(new XmlWriteContext(writer));
				
		// Closing the writer also closes the given output stream.
		writer.close();
	}
	
    public ServiceInfoResponseElement getServiceInfo() throws IOException {
        // Without a service name there is nothing to ask about, so the call fails before any
        // channel is opened.
        if(getServiceName() == null)
            throw new IllegalStateException();
        
		StatelessChannel channel = getChannel();
		// The request must be sent before the response is read on the same channel.
		sendAXL(buildServiceInfoRequest(), channel.getOutputStream());
		ArcXMLElement ax = 	
			receiveAXL(AXLDictionary.createServiceInfoDictionary(),
						channel.getInputStream());
		ServiceInfoResponseElement serviceInfoResponseElement = ax.getResponse().getServiceInfoResponse();
		
		return serviceInfoResponseElement; 
    }
	
	/**
	 * Returns the service name, which is null if none has been set.
	 */
	public String toString() {
		return serviceName;
	}

	public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String newServiceName) {
        serviceName = newServiceName;
    }
}
