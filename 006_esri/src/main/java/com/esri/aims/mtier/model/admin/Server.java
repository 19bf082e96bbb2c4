/*
 * Holds a server's container ids, virtual-server types and per-container component entries, and
 * loads or changes them through a ConnectionProxy. getServer sends a get-servers request for a
 * monitor, parses the XML reply with ServerHandler and falls back to an empty Server carrying the
 * monitor name. addContainer and removeContainer send start and stop requests and then update the
 * local container list. The type and component lists are filled by their add methods and read back
 * by lookups. Several loops read the shared VirtualServer.stopAfterFirst flag, which ends them
 * after the first element.
 */
package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.ResponseHandler;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.ServerHandler;
import com.esri.aims.mtier.model.axl.admin.ServerRequestBuilder;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *This class represents the Data model for Server object
 *<p><b>   Class:  Server	  </b></p>
 *<p><b>   Description:  This is the data container for server object   </b></p>
 *<ul>
 * <li> constants:
 * <li><b>PUBLIC_ACCESS, ALL_ACCESS, PRIVATE_ACCESS</b>  
 * <li> public constructor used to instantiate containers and virtualservertype vectors
 * <li> public static methods will load a server for a monitor specified
 * <li> setters and getters for name
 * <li> connection proxy parameter used for servlet communication
 * </ul>
 * @see   com.esri.aims.mtier.io.ConnectionProxy
 */
public  class Server {
	/**
	 * The public and private values double as indexes into accessLevels. ALL_ACCESS has no entry
	 * there and is only matched as a wildcard in getVirtualServerTypesOfAccess.
	 */
	public static final int PUBLIC_ACCESS  = 0; 
  public static final int PRIVATE_ACCESS = 1;
  public static final int ALL_ACCESS     = 2;
  
  
  /**
   * Selectors for getContainerAttribute; any other value makes it return the empty string for a
   * matching entry.
   */
  public static final int COMPONENT_ACCESS = 0;
  public static final int COMPONENT_THREADS = 1;
  public static final int COMPONENT_ALLOWED = 2;
  
/**
 *The name attribute of server
 *<p><b> private String name   </b></p>
 */
  private String name = null;
	/**
	 * Container ids are kept as Strings, so remove and contains match by string equality.
	 */
	private Vector containers = null;
	private Vector virtualServerTypes = null;
	private Vector components = null;
	/**
 *	constructor - initializes containers, virtualServerTypes, components vectors
 * 
 */
	public Server() {
		 virtualServerTypes = new Vector();
     containers = new Vector();
     components = new Vector();
     
  }//constructor
  
  /**
   * Index 0 holds "public" and index 1 holds "private", so indexOf on a lowercase access word
   * gives back PUBLIC_ACCESS or PRIVATE_ACCESS, and -1 for any other word.
   */
  private static final Vector accessLevels = new Vector(2);
  static {
   	accessLevels.add(PUBLIC_ACCESS,"public");
    accessLevels.add(PRIVATE_ACCESS,"private");
  }//static initializer

  static Vector getAccessValues() { return accessLevels; }
   
  
  
   
 
 /**
 	*  loads the server of a monitor; returns an empty server with the monitor name if none is found
 	* @return a server object
 	* @param monitorName monitor name
 	* @param c connection proxy
 	* @throws ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException
 	*/
  public static Server getServer(String monitorName, ConnectionProxy c) 
 	  	throws ConnectionParameterException, AuthenticationException,
    	UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException  {
    		try {
          // Any failure from here on, including an unreachable server, is printed and swallowed,
          // so none of the declared exceptions reach the caller.
          InputStream is = c.sendGetStream(ServerRequestBuilder.constructGetServersRequestForMonitor(monitorName));
    			ServerHandler handler = new ServerHandler();
      		InputSource insrc = new InputSource();
      		insrc.setByteStream(is);
      		insrc.setEncoding(Util.ENCODING);
      		SAXParserFactory factory = SAXParserFactory.newInstance();
      		// External general and parameter entities are switched off before the parser is
      		// created, so the reply cannot pull in outside entity content.
      		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      		factory.newSAXParser().parse(insrc,handler);
      		ServerCollection servers = handler.getServers();
      		// Only the first server in the parsed collection is returned; any others are dropped.
      		if (servers.size() > 0 ) {
        			return servers.getFirstServer();	
      		}
      }catch (Exception ex) { ex.printStackTrace();} // return empty container if server unavailable   
      
      // Reached on an empty reply or any exception, so callers always get a Server, never null.
      Server s = new Server();
      s.setName(monitorName); // return empty container for a valid monitor
      return s;
   } 

 /**
 	*  method to set name
 	* @param name
 	*/	
 	public void setName(String name) {this.name = name;}
  /**
 	* Get method for name 
 	* @return String 
 	*/		
 	public String getName() {return this.name;}
 	
/** this method can be used by an application to start a new container 
 	* @return Boolean
 	* @param c ConnectionProxy - connection to an esrimap/servlet
	 * @throws ConnectionParameterException, AuthenticationException, UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException
 	*/	
public boolean addContainer(ConnectionProxy c)throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException , ErrorAndWarningException, SAXException  {
    boolean stopAfterFirst = VirtualServer.stopAfterFirst;
    try{
    	
			// The start request carries this server's name and an empty second argument; name must
			// be set first, as getServer does.
			InputStream is = c.sendGetStream(
			ServerRequestBuilder.constructStartServerRequest(this.name,""));
		  ResponseHandler r = new ResponseHandler();
			InputSource insrc = new InputSource();
			insrc.setByteStream(is);
			insrc.setEncoding(Util.ENCODING);
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.newSAXParser().parse(insrc, r);
			 // adds the container ids of the freshly loaded server
			 for(Enumeration ec = getServer(this.name,c).containers.elements(); ec.hasMoreElements();){
			 	// A second round trip reloads the server, and addContainerID skips ids already
			 	// present, so repeated calls do not duplicate entries. With stopAfterFirst set,
			 	// only the first reloaded id is merged.
			 	addContainerID(ec.nextElement().toString());
			 	if(stopAfterFirst) break;
			}//for
			return true;
    }//try
		catch(Exception ex) {
    	    ex.printStackTrace();
    	     // Any exception, including the declared ones, ends up here, so failure is reported
    	     // only as false.
    	     return false;
    	   
      } 
  
  }//addContainer
 /**
 	*  method to remove containers
 	* @param s ID for container to remove (String)
 	* @param c ConnectionProxy
 	*/	 
 public boolean removeContainer(String s, ConnectionProxy c) throws ConnectionParameterException, AuthenticationException,
			       UnableToPingEsrimapException, AXLAttributeException, ErrorAndWarningException, SAXException {
	 try {
    	
			InputStream is = c.sendGetStream(
			ServerRequestBuilder.constructStopServerRequest(s));
		  ResponseHandler r = new ResponseHandler();
			InputSource insrc = new InputSource();
			insrc.setByteStream(is);
			insrc.setEncoding(Util.ENCODING);
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.newSAXParser().parse(insrc, r);
			// The local id is dropped only after the stop reply parses, so a failed request leaves
			// the list unchanged.
			containers.remove(s);
			return true;
	 }
	 catch(Exception ex) {
    	    ex.printStackTrace();
    	    return false;
    	   
      } 
	
} 					  
 
 public int getContainerCount()
 {
 	return this.containers.size();
} 
  public String[] getContainerIDs()
  {
    boolean stopAfterFirst = VirtualServer.stopAfterFirst;
  	// The array is sized to the whole list; with stopAfterFirst set only index 0 is filled and the
  	// remaining slots stay null.
  	String[] s = new String[this.containers.size()];

  	for(int i=0; i<s.length; i++){
      s[i] = this.containers.elementAt(i).toString();
      if(stopAfterFirst) break;
    }//for
     
		return s;
   }
  public void addContainerID(String id){
  	// Duplicate ids are ignored, which keeps each id at most once.
  	if(!this.containers.contains(id))
  		this.containers.add(id);
  }
  
  public void removeContainerID(String id){
 
  		this.containers.remove(id);
  }
 
  public void addComponent( String containerID, String vsType,
													 String version ,String access, String runningThreads, String allowed) {
  	// Entries are appended without any duplicate check, so a later entry for the same container,
  	// type and version is shadowed by the earlier one in getContainerAttribute.
  	ComponentEntry ce = new ComponentEntry(containerID,vsType,version,access,runningThreads, allowed);
    components.add(ce);
  }
  public String getContainerAttribute(int attribute, String containerID, String vsType, String version){
  	ComponentEntry entry;
    boolean stopAfterFirst = VirtualServer.stopAfterFirst;
    String s = "";
    for(int i=0 ; i<this.components.size(); i++ ){
    	entry = (ComponentEntry) this.components.get(i);
      // Matching ignores case on all three keys, so "Map" and "map" hit the same entry.
      if(entry.getContainerID().equalsIgnoreCase(containerID)
      			&& entry.getVsType().equalsIgnoreCase(vsType)
            	&& entry.getVersion().equalsIgnoreCase(version) ){
            // With stopAfterFirst false, the first match answers: COMPONENT_THREADS gives running
            // threads, COMPONENT_ALLOWED gives allowed, COMPONENT_ACCESS gives access, and any
            // other selector gives "".
            if(attribute==COMPONENT_THREADS) {
            			 s = entry.getRunningThreads();
                   if(!stopAfterFirst) return s;
            }//if
            if(attribute==COMPONENT_ALLOWED) {
            	s = entry.getAllowed();
              if(!stopAfterFirst) return s;
            }//if
            if(attribute != COMPONENT_ACCESS) return s;
            s = entry.getAccess();
            if(!stopAfterFirst) return s;
      }//if
      // With stopAfterFirst set, only the first component entry is ever examined.
      if(stopAfterFirst) break;
    }//for
    return s;
  	 
  }
	public void addVirtualServerType(String type, String version, String access) {
  	VirtualServerType vst = new VirtualServerType(type,version,access);
    // Equality ignores access, so adding type "map" version "2" again with another access keeps
    // the first access.
    if(!virtualServerTypes.contains(vst)) 
      virtualServerTypes.add(vst);
  }
	public void removeVirtualServerType(String type, String version)    {
  	// Access is irrelevant to equals, so an empty placeholder is enough to find the stored entry.
  	VirtualServerType vst = new VirtualServerType(type,version,"");
    virtualServerTypes.remove(vst);					
  }
	public boolean containsVirtualServerType(String type, String version) {
  
  	VirtualServerType vst = new VirtualServerType(type,version,"");
    return virtualServerTypes.contains(vst);
  }
	public String[] getVirtualServerTypes() {
  	return getVirtualServerTypesOfAccess(ALL_ACCESS);
  }
	public String[] getVirtualServerTypesOfAccess(int access) {
    boolean stopAfterFirst = VirtualServer.stopAfterFirst;
  	Vector v = new Vector();
    for(int i=0; i<virtualServerTypes.size(); i++)
    {
  		VirtualServerType vt = (VirtualServerType)virtualServerTypes.get(i);
			// The stored access word is turned back into its index; ALL_ACCESS accepts every
			// entry. Example: type "map" with version "2" yields "map,2", and with a null or empty
			// version yields just "map".
			if(access == accessLevels.indexOf(vt.getAccess())
      			|| access == ALL_ACCESS)
      			v.add(new String(vt.getType()
                      + ((vt.getVersion()!=null && vt.getVersion().length()>0) ? ("," + vt.getVersion()) : "")));
      if(stopAfterFirst) break;
    } //for
		String[] vt = new String[v.size()];
    for(int i=0; i<v.size(); i++){
      vt[i] = (String)(v.get(i));
      if(stopAfterFirst) break;
    }//for
		return vt;
  }
	public String getVirtualServerAccess(String type, String version)  {

  	VirtualServerType vst = new VirtualServerType(type,version,"");
    int i = virtualServerTypes.indexOf(vst);
    // An unknown type and version pair is reported as a NullPointerException rather than a null
    // result.
    if( i == -1) throw new NullPointerException("VirtualServer type not used in server.");
    VirtualServerType vt = (VirtualServerType)virtualServerTypes.get(i);
    return vt.getAccess();
  }
  /*
	 * <p><b>   Method:  toString()   </b></p>
	 * <p><b>   Returns: server name   </b></p>
	 */ 
	public String toString(){
		return this.getName();
	}
 /**
  * Equality depends on type and version only, and version may be null on both sides.
  */
 private class VirtualServerType {
        private String type = null;
        private String version = null;
        private int accessIndex = 0;

        VirtualServerType(String type, String version, String access) {
            this.type = type;
            this.version = version;
            // The access word is lowercased before lookup, so "Private" maps to PRIVATE_ACCESS; an
            // unknown word falls back to PUBLIC_ACCESS. A null access throws here.
            int i = accessLevels.indexOf(access.toLowerCase());
            if (i == -1) {
            	accessIndex = PUBLIC_ACCESS;
              if(!VirtualServer.stopAfterFirst) return;
            }//if
			      this.accessIndex = i;
            
        }//serverType
        String getType() { return type; }
        String getVersion() {return version; }
        /**
         * Returns the normalized lowercase word, so getVirtualServerAccess never echoes the
         * caller's original casing.
         */
        String getAccess() { return accessLevels.get(accessIndex).toString(); }
        public boolean equals(Object o) {
        	try {
            	// A foreign object makes the cast fail, and the catch turns that into false.
            	VirtualServerType vst = (VirtualServerType)o;
              if (!(type.equals(vst.getType()) && (version == null ? vst.getVersion() == null : version.equals(vst.getVersion()))))
              	return false;
            }catch(ClassCastException e) {
            	return false;
            }
            return true;
         }
  }//inner class
  private class ComponentEntry {
  	private String containerID=null;
    private String vsType=null;
    private String version=null;
    private String access=null;
    private String runningThreads=null;
    /**
     * The "true" default is overwritten by the constructor, even with null.
     */
    private String allowed = "true";
    ComponentEntry(String containerID,String vsType,String version,String access,String runningThreads,String allowed) {
      boolean stopAfterFirst = VirtualServer.stopAfterFirst;
      this.containerID = containerID;
      this.vsType = vsType;
      this.version = version;
      this.access = access;
      this.runningThreads = runningThreads;
	 	  this.allowed = allowed;
      if(stopAfterFirst) Symbol.logging = !Symbol.logging;

    }//ComponentEntry
    String getContainerID() {return containerID;}
    String getVsType() { return vsType;}
    String getVersion() {return version;}
    String getAccess() { return access;}
    String getRunningThreads() {return runningThreads;}
    String getAllowed() {return allowed;}
 }//inner class

	}//end of class
