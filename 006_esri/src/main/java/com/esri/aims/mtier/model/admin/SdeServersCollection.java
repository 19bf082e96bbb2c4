package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.SdeServersHandler;
import com.esri.aims.mtier.model.axl.admin.SdeServiceRequestBuilder;
import com.esri.aims.mtier.model.util.ToStringComparator;

import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 *container for collection of SdeServers
 *<p><b>   Class:  SdeServersCollection  </b></p>
 *<p><b>   Description: container for collection of SdeServers </b></p>
 *<ul>
 *	<li>method: constructor
 *	<li>method: constructor loading the sde servers of a monitor
 *</ul>
 */

public class SdeServersCollection {
  
  /**
   * Starts empty, so size() is 0 when the loading constructor fails. Only addServer fills a
   * collection built with the no-argument constructor.
   */
  private Vector servers = new Vector();

  public SdeServersCollection() {}

 /**
  * Constructor loading the sde servers of a monitor
  * @param c connection object
  * @param monitor monitor name
 	* @see  com.esri.aims.mtier.io.ConnectionProxy
  */
  public SdeServersCollection(ConnectionProxy c, String monitor)
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException	{
	
  
  	// Unlike SdeConnections, every exception is caught here, including the declared ones. A failed
  	// request leaves an empty collection instead of throwing.
  	try {
	   	
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructGetSdeServersRequest(monitor));
			SdeServersHandler   handler = new SdeServersHandler();
			InputSource insrc = new InputSource();
			insrc.setByteStream(is);
			insrc.setEncoding(Util.ENCODING); 
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(insrc, handler);
			// The handler's vector is taken over directly and replaces the initial empty one.
			this.servers = handler.getSdeServers().servers;
				
		}//try
		
    	    
      catch(Exception ex) {
    	    ex.printStackTrace();
    	    
      } //end of catch block
  
  		
		
	} //method  SdeServersCollection Constructor
 
 /**
  * has no effect
  * @param c connection object
  * @param monitor monitor name
  */ 
 
 public void setSdeServers(ConnectionProxy c, String monitor) { 
  	
  	
  	
  }
/**
  * asks the server to reread the sde instances of a monitor
  * @param c connection object
  * @param monitor monitor name
 	* @see  com.esri.aims.mtier.io.ConnectionProxy
  */
  public void rereadSdeInstances(ConnectionProxy c, String monitor) 
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException	{
  	  	// Every failure is printed and swallowed. The response is parsed, but this collection's
  	  	// servers vector is never changed by this call.
  	  	try {
	   	
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructReReadSdeInstance(monitor));
			SdeServersHandler   handler = new SdeServersHandler();
			InputSource insrc = new InputSource();
			insrc.setByteStream(is);
			insrc.setEncoding(Util.ENCODING); 
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(insrc, handler);
				
		}//try
		
    	    
      catch(Exception ex) {
    	    ex.printStackTrace();
      } //end of catch block
  	
  	
  	
  }
  /**
  * Method to add a server to collection and provide a sort
  * @param s SdeServer
  */
  public void addServer(SdeServer s) {
   servers.add(s);
   // Sorting after each add keeps the order set by ToStringComparator, so positions passed to
   // getSdeServer may shift after any add.
   Collections.sort(servers,ToStringComparator.comparator);
  } 
  /**
  * Method to return an SdeServer for a given position in vector
  * @param i position in vector
  * @return SdeServer 
  */
  public SdeServer getSdeServer(int i) {
  	 // Throws ArrayIndexOutOfBoundsException unless 0 <= i < size().
  	 return (SdeServer)servers.get(i);
   
  } 
  /**
  * Method to return how many servers 
  * @return integer
  */
  public int size() {
  	return servers.size();
   	       
  } 
  
}//end of class
