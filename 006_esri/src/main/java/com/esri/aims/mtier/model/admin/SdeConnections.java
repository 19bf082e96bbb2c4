package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.SdeConnectionsHandler;
import com.esri.aims.mtier.model.axl.admin.SdeServiceRequestBuilder;
import com.esri.aims.mtier.model.util.ToStringComparator;

import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * This is the the data container
 *<p><b>   Class:  SdeConnections   </b></p>
 *<p><b>   Implements: none   </b></p>
 *<p><b>   Description: private vector of connections </b></p>
 *<ul>
 *	<li>method:  constructor - 
 *	<li>method: constructor gets passed a connection and a SdeServer to build
 *  	<li>Method gets called with SdeConnection object to add to collection
 *	<li>Method returns SdeConnection for a given element in the vector
 *	<li>Method returns size 
 *</ul>
 */

public class SdeConnections  {
	
 
 /**
  * Starts empty, so size() returns 0 when the request constructor fails before replacing it. The
  * no-argument constructor can be filled through addConnection.
  */
 private Vector connections = new Vector();
 
 /**
 	* constructor with a connection and a server argument
 	* @param  c connection object
 	* @param  sde SdeServer object
 	* @see  com.esri.aims.mtier.io.ConnectionProxy
 	*/
  public SdeConnections(ConnectionProxy c, SdeServer sde) 
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, ErrorAndWarningException	{
		
		// Only the four declared exceptions propagate. Any other failure, such as a parse error,
		// is printed, and the collection is left empty rather than signalling an error.
		try {
	   	
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructListConnectionsRequest(sde));
			SdeConnectionsHandler   handler = new SdeConnectionsHandler();
			InputSource insrc = new InputSource();
			insrc.setByteStream(is);
			insrc.setEncoding(Util.ENCODING); 
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(insrc, handler);
			// The handler's vector is taken as is, not copied, and replaces the empty one set up
			// at construction.
			this.connections = handler.getSdeConnections().connections;
			
		}//try
		catch (ConnectionParameterException cpe) {
			throw(cpe);
		
    } catch (AuthenticationException authex) {
			throw(authex);
    
    } catch (UnableToPingEsrimapException upee) {
			throw(upee);
    
    } catch (ErrorAndWarningException warnex) {
			throw(warnex);
   		
    } catch(Exception ex) {
    	    ex.printStackTrace();    
      } 
  
  		
		
	} //method  SdeConnections Constructor

/**
 	* constructor
 	*/
  public SdeConnections() {}
 //constructor
 /**
 	* returns SdeConnection object for a given position in vector
 	* @param  i position in vector
 	* @return SdeConnection object
 	*/
	public SdeConnection getSdeConnection(int i) {
		// Throws ArrayIndexOutOfBoundsException unless 0 <= i < size(). The cast fails if anything
		// other than an SdeConnection was stored.
		return (SdeConnection)connections.get(i);
	} 		
 /**
 	* adds connection to connection vector and sorts the vector
 	* @param   con SdeConnection object
 	*/
  public void addConnection(SdeConnection con) {
  	 connections.add(con);
     // The whole vector is sorted after every add, so any index held from before may now point at
     // a different connection. Adding n items costs n sorts.
     Collections.sort(connections,ToStringComparator.comparator);
  }//addConnection
  /**
   * returns size of connections vector
   * @return integer
  */
  public int size() {
    return connections.size();
  }
 	
	

}//end of class
