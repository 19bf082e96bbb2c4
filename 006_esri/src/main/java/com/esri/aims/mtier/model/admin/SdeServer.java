package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.Crypto;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.SdeServiceRequestBuilder;
import com.esri.aims.mtier.model.axl.admin.SdeServiceResponseHandler;
import com.esri.aims.mtier.model.axl.admin.SdeStatusHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *Class that represents an sde instance
 *<p><b>   Class:  SdeServer  </b></p>
 *<p><b>   Description: Represents an Sde instance as a data container  </b></p>
 *<ul>
 *	<li>method: get and set methods for name, port, description, database, release, connections, status
 *	<li>method:  encrypt password using com.esri.aims.mtier.io.http.Crypto class
 *  <li>method:  request status with SdeServiceRequestBuilder, parsed by SdeStatusHandler
 *	<li>method:  startup for sde returning the parsed service response
 *	<li>method:  shutdown for sde returning the parsed service response
 *	<li>method:  pause for sde returning the parsed service response
 *	<li>method:  resume for sde returning the parsed service response
 *	<li>method:  compress sde databases returning the parsed service response
 *	<li>inner class: PasswordEncryptor
 *
 * @see com.esri.aims.mtier.io.ConnectionProxy

 *</ul>
 */

public class SdeServer {
	
/**
 * Every field is a string that stays null until set. connectionsNumber and release are not parsed
 * into numbers.
 */
private String name = null;
private String port = null;
private String password = null;
private String description = null;
private String instanceName = null;
private String sdeAdminDatabase = null;
private String release = null;
private String connectionsNumber = null;
private String status = null;


 public void setName(String n) {this.name = n;}
 public String getName() {return this.name;}
 public void setPort(String p) {this.port = p;}
 public String getPort() {return this.port;}
 // stores the password encrypted and url-encoded
 public void setPassword(String pw) {
 	// A new encryptor is built on each call, so its keys must be set again every time before
 	// Encrypt runs.
 	PasswordEncryptor p = new PasswordEncryptor();
 	// Changing either key string changes the value getPassword returns for the same plain
 	// password. The plain text is never kept: only the encrypted, URL-encoded result is stored.
 	p.setEncipherColumn("XZVCNBRMETQWKPHIY");
 	p.setEncipherRow("KLHJSAFDPGIOYUWQE");
 	String t = p.urlEncode(p.Encrypt(pw, -1));
 	this.password = t;
 	} 
 public String  getPassword() {return this.password;}
 public String getStatus() {return this.status;}
 public void setStatus(String status) {this.status = status;}
 public void setInstanceName(String instancename) {this.instanceName = instancename;}
 public String getInstanceName() {return this.instanceName;}
 public void setDescription(String desc) {this.description = desc;}
 public String getDescription() {return this.description;}
 public void setSdeAdminDatabase(String sde) {this.sdeAdminDatabase = sde;}
 public String getSdeAdminDatabase() {return this.sdeAdminDatabase;}
 public void setRelease(String release) {this.release = release;}
 public String getRelease() {return this.release;}
 public void setConnectionsNumber(String numcons) {this.connectionsNumber = numcons;}
 public String getConnectionsNumber(){return this.connectionsNumber;}
/**
   *<p><b>   Method:   sdeServerStatus </b></p>
   *<p><b>   Description:  requests the status of an sde instance; returns null on any failure </b></p>
    * @param  c connection object
 		* @param  s instance of SdeServer
 		* @return  SdeStatus object
		 * @see  com.esri.aims.mtier.io.ConnectionProxy
	   *<p><b>  Signature:   public SdeStatus sdeServerStatus(ConnectionProxy c, SdeServer s)  </b></p>
     *<p><b>   See Also:   SdeStatusHandler </b></p>
	   */	
	public SdeStatus sdeServerStatus(ConnectionProxy c, SdeServer s) 
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException	{
	
	// Every exception in the try, including the declared ones, is caught below, so this method
	// returns null instead of throwing.
	try {
	   	
	  		// The request is built from the parameter s, not from this instance.
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructSdeStatusRequest(s));
			SdeStatusHandler  sdeStatusHandler = new SdeStatusHandler();
			InputSource insrc = new InputSource();			insrc.setByteStream(is);
			insrc.setEncoding(Util.ENCODING); 
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(insrc,	   sdeStatusHandler);
			// A null status means the response carried none. The exception thrown in that case is
			// caught by the catch below, so it also yields null.
			String status = sdeStatusHandler.getSdeServerStatus();
			if (status != null) {
				SdeStatus sdeStatus = new SdeStatus();
				sdeStatus.setStatus(status);
				sdeStatus.setNumConnections(sdeStatusHandler.getNumConnections());
				sdeStatus.setRelease(sdeStatusHandler.getSdeRelease());
				return sdeStatus;
			}  				
			else {throw new ConnectionParameterException("UNABLE TO OBTAIN SDE STATUS");
			}//else
		}//try
		catch(Exception ex) {
    	    ex.printStackTrace();
    	      return null;    
      } //end of catch block
  		
		
	} //method  sdeServerStatus
/**
   *<p><b>   Method:   startService </b></p>
   *<p><b>   Description:  request start using SdeServiceRequestBuilder</b></p>

    * @param  c connection object
 		* @return  service response text
		 * @see  com.esri.aims.mtier.io.ConnectionProxy
	  *<p><b>  Signature:   public String startService(ConnectionProxy c) </b></p>
     *<p><b>   See Also:    SdeServiceResponseHandler</b></p>
	   */

 public String startService(ConnectionProxy c) 
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException 	{
	
			 // Only IOException is caught and turned into null. The declared exceptions and
			 // runtime exceptions propagate. parseServiceResponse also returns null when parsing
			 // fails, so null covers both cases.
			 try {
	   	
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructStartServiceRequest(this));
			return parseServiceResponse(is);
				
	}//try
	
  		 catch(IOException ex) {
    	    ex.printStackTrace();
    	     
      } //end of catch block
		return null;
  
	}
/**
   *<p><b>   Method:   shutdownService </b></p>
   * <p><b>   Description:  request shutdown using SdeServiceRequestBuilder	</b></p>
    * @param  c connection object
 		* @return  service response text
		 * @see  com.esri.aims.mtier.io.ConnectionProxy
	   *<p><b>  Signature:   public String shutdownService(ConnectionProxy c) </b></p>
     *<p><b>   See Also:    SdeServiceResponseHandler</b></p>
	   */
 public String shutdownService(ConnectionProxy c) 
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException 	{
	
	
		 try {
	   	
	  		// Errors are handled as in startService.
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructShutdownServiceRequest(this));
			return parseServiceResponse(is);
				
	}//try

  		 catch(IOException ex) {
    	    ex.printStackTrace();
    	     
      } //end of catch block
		return null; 
	
	} 
/**
   *<p><b>   Method:   pauseService </b></p>
   *<p><b>   Description:  request pause using SdeServiceRequestBuilder</b></p>

    * @param  c connection object
 		* @return  service response text
		 * @see  com.esri.aims.mtier.io.ConnectionProxy
	  *<p><b>  Signature:   public String pauseService(ConnectionProxy c) </b></p>
     *<p><b>   See Also:   SdeServiceResponseHandler </b></p>
	   */	
 public String pauseService(ConnectionProxy c) 
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException 	{
	
	 
		 try {
	   	
	  		// Errors are handled as in startService.
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructPauseServiceRequest(this));
			return parseServiceResponse(is);
				
	}//try

  		 catch(IOException ex) {
    	    ex.printStackTrace();
    	     
      } //end of catch block
		return null; 
	
	} 
/**
   *<p><b>   Method:   resumeService </b></p>
   *<p><b>   Description:  request resume using SdeServiceRequestBuilder</b></p>

    * @param  c connection object
 		* @return  service response text
		 * @see  com.esri.aims.mtier.io.ConnectionProxy
	  *<p><b>  Signature:   public String resumeService(ConnectionProxy c) </b></p>
     *<p><b>   See Also:    SdeServiceResponseHandler</b></p>
	   */  	
 public String resumeService(ConnectionProxy c) 
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException 	{
	
		 try {
	   	
	  		// Errors are handled as in startService.
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructResumeServiceRequest(this));
			return parseServiceResponse(is);
				
	}//try

  		 catch(IOException ex) {
    	    ex.printStackTrace();
    	     
      } //end of catch block
		return null; 
	} 
/**
   *<p><b>   Method:   compressSde </b></p>
   *<p><b>   Description:  request database compression using SdeServiceRequestBuilder</b></p>
    * @param  c connection object
 		* @return  service response text
		 * @see  com.esri.aims.mtier.io.ConnectionProxy
	  *<p><b>  Signature:   public String compressSde(ConnectionProxy c) </b></p>
     *<p><b>   See Also:    SdeServiceResponseHandler</b></p>
	   */   
 public String compressSde(ConnectionProxy c) 
			throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException 	{
	    
	 
		 try {
	   	
	  		// Errors are handled as in startService.
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructCompressDbRequest(this));
			return parseServiceResponse(is);
				
	}//try

  		 catch(IOException ex) {
    	    ex.printStackTrace();
    	     
      } //end of catch block
		return null; 
	} 
/**
   *<p><b>   Method:   terminateSdeConnection </b></p>
   *<p><b>   Description:  request termination using SdeServiceRequestBuilder</b></p>

    * @param  c connection object
 		* @param  pid id of the sde connection to terminate
 		* @return  service response text
		 * @see  com.esri.aims.mtier.io.ConnectionProxy
	  *<p><b>  Signature:   public String terminateSdeConnection(ConnectionProxy c, String pid) </b></p>
     *<p><b>   See Also:    SdeServiceResponseHandler</b></p>
	   */   
 public String terminateSdeConnection(ConnectionProxy c, String pid) 
	 throws ConnectionParameterException, 
	   AuthenticationException,
	   UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException 	{
	    
	 
		 try {
	   	
	  		// pid is passed to the request builder without any check. Errors are handled as in
	  		// startService.
	  		InputStream is = c.sendGetStream(
			SdeServiceRequestBuilder.constructTerminateConnectionRequest(this, pid));
			return parseServiceResponse(is);
	}//try

  		 catch(IOException ex) {
    	    ex.printStackTrace();
    	     
      } //end of catch block
		return null; 
	}
/**
   *<p><b>   Method:   parseServiceResponse </b></p>
   *<p><b>   Description:  parses the xml response inputstream and returns a string that is presentable </b></p>

 		* @param  is an InputStream object
   * @throws ErrorAndWarningException
   * @throws SAXException
   * @return the service response text, or null if parsing fails
	   */   
 private String parseServiceResponse(InputStream is)throws ErrorAndWarningException,SAXException {
     	// ErrorAndWarningException is rethrown. Every other exception, SAXException included, is
     	// printed and becomes null, so the declared SAXException never leaves this method.
     	try{
         SdeServiceResponseHandler  sdeserv = new SdeServiceResponseHandler();
	  		   InputSource insrc = new InputSource();
				   insrc.setByteStream(is);
				   insrc.setEncoding(Util.ENCODING); 
				   SAXParserFactory factory = SAXParserFactory.newInstance();
				   factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				   factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				   factory.newSAXParser().parse(insrc,  sdeserv);
				   return sdeserv.getSdeServiceResponse();
					} catch (ErrorAndWarningException ewex){
						throw(ewex);		
					 } catch(Exception ex) {
    	     ex.printStackTrace();
    	     return null; 
           } //end of catch block
          
  }//method  parseResponse


 
 
	/**
	 * Each method forwards its arguments to Crypto unchanged. It adds no behaviour of its own.
	 */
	class PasswordEncryptor extends Crypto {
	
	public PasswordEncryptor() {}
	public String urlEncode(String s) {  return super.urlEncode(s);}
	public String Encrypt(String s, int i) {return super.Encrypt(s,i);}
	
				
}//inner class encryptor
}//end of class
