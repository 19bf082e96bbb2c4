package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.MonitorHandler;
import com.esri.aims.mtier.model.axl.admin.ServerRequestBuilder;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * static factory class to return collection of Monitors as vector 
 *<p><b>   Class:  Monitor   </b></p>
 *<p><b>   Interface:  none    </b></p>
 *<p><b>  Description:  Monitors requires a Connection to an EsriMap   </b></p>
 *
 *  @see com.esri.aims.mtier.io.ConnectionProxy
 */

public class Monitor{
	/**
	   *<p><b>   Method:  getMonitors   </b></p>
	   *<p><b>   Description:  return a Vector of monitors from a connection, or an empty Vector if the response cannot be read  </b></p>
	   *<p><b>   Returns:  Vector   </b></p>
	   *<p><b>   Signature:  public static Vector getMonitors(ConnectionProxy c) throws ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException </b></p>
	   *<p><b>   Parameters: c  ConnectionProxy </b></p>
	   *<p><b>   Throws:  ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException   </b></p>
	   */	

 	public static Vector getMonitors(ConnectionProxy c)
    	throws ConnectionParameterException, AuthenticationException,
    	UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException
    	{
  			    	// The five declared connection and AXL exceptions are rethrown unchanged. Any
  			    	// other failure, including a SAXException from parsing, ends in an empty
  			    	// Vector instead of being thrown.
  			    	try {
    		    			    			
    		    			    		InputStream is = c.sendGetStream(ServerRequestBuilder.constructGetMonitorsRequest());
    		    			    		
    		    		    		
					          MonitorHandler   handler = new MonitorHandler();
        				    InputSource insrc = new InputSource();
        				    insrc.setByteStream(is);
        				    // The parser is told to read the byte stream as Util.ENCODING rather
        				    // than working the encoding out from the bytes.
        				    insrc.setEncoding(Util.ENCODING);
        				    SAXParserFactory factory = SAXParserFactory.newInstance();
        				    // Both external entity features are turned off on the factory before
        				    // newSAXParser is called, because only parsers created after
        				    // setFeature get these settings.
        				    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        				    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        				    factory.newSAXParser().parse(insrc,	handler);
        								return handler.getMonitors();

    	} catch (ConnectionParameterException cpe) {
    			throw (cpe);
    	} catch (AuthenticationException ae) {
    			throw(ae);
    	} catch (UnableToPingEsrimapException ce){
    			throw(ce);
    	} catch (AXLAttributeException attex) {
    			throw(attex);
    	} catch (ErrorAndWarningException ewex) {
    			throw(ewex);
    	} catch (Exception ex) {
  			
					// An I/O, configuration or parse failure all end here, so callers cannot tell
					// a failed read from a monitor list that is really empty.
					return new Vector();     					
    	} 
  	
    	
					
  } // end of method getMonitors
  						
							




}//end of class
