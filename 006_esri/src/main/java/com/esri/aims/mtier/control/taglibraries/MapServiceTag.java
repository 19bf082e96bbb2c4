package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The <code>MapServiceTag</code> tag makes connection to an ArcIMS application server. A successful connection to an
 * ArcIMS service results in the object defined by the <code>MapServiceTag</code> attribute <b>id</b> to be populated 
 * with the various metadata and data components of an AIMS map.  By default, it will not query for the envelope or record 
 * set of the map.
 *
 */
public class MapServiceTag extends TagSupport
{
  private String username = null;
  private String password = null;
  private String service = null;
  private String name = null;
  /**
   * Set from a request-time attribute. When it is null, no connection is attempted and no Map is
   * built.
   */
  private ConnectionProxy connectionId = null;
  /**
   * Load flags are strings read with Boolean.valueOf, so only "true" in any letter case turns a
   * load on. Anything else, including null, means false.
   */
  private String loadEnvelope = "false";
  private String loadRecordset = "false";
  private String loadRenderer = "false"; 
  private String loadExtensions = "false";
  /**
   * Parsed with Long.parseLong when the map is initialized. A non-numeric value fails inside the
   * try, and its message becomes the error result.
   */
  private String dpi = "0";
  private Map map = null;
  private String error = null;
  
  /**
 * <code>getConnectionId()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the connection proxy property defined as <b>connectionId</b> tag.
 * @return the value of the connectionId property that may be null. 
 */
  public ConnectionProxy getConnectionId()
  {
    return connectionId;
  }
  
/**
 * <code>getName()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the name property defined as <b>name</b> tag.
 * @return the value of the name property that may be null. 
 */

  public String getName()
  {
    return name;
  }
  
/**
 * <code>getUsername()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the username property defined as <b>username</b> tag.
 * @return the value of the username property that may be null. 
 */
  public String getUsername()
  {
    return username;
  }

  /**
 * <code>getPassword()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the password property defined as <b>password</b> tag.
 * @return the value of the password property that may be null. 
 */
  public String getPassword()
  {
    return password;
  }
  
/**
 * <code>getService()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the service property defined as <b>service</b> tag.
 * @return the value of the service property that may be null. 
 */  
  public String getService()
  {
    return service;
  }

/**
 * <code>getLoadEnvelope()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the loadEnvelope property defined as <b>loadEnvelope</b> tag.
 * @return the value as <b>true</b> or <b>false</b>, based on loadEnvelope. 
 */
  public String getLoadEnvelope()
  {
    return loadEnvelope;
  }
  
/**
 * <code>getLoadRecordset()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the loadRecordset property defined as <b>loadRecordset</b> tag.
 * @return the value as <b>true</b> or <b>false</b>, based on loadRecordset. 
 */
  public String getLoadRecordset()
  {
    return loadRecordset;
  }
  
/**
 * <code>getLoadRenderer()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the loadRenderer property defined as <b>loadRenderer</b> tag.
 * @return the value as <b>true</b> or <b>false</b>, based on loadRenderer. 
 */
  public String getLoadRenderer()
  {
    return loadRenderer;
  }
  
  /**
 * <code>getLoadExtensions()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the loadExtensions property defined as <b>loadExtensions</b> tag.
 * @return the value as <b>true</b> or <b>false</b>, based on loadExtensions. 
 */
  public String getLoadExtensions()
  {
    return loadExtensions;
  }
  

/**
 * <code>getDpi()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the DPI property defined as <b>dpi</b> tag.
 * @return the value of the DPI property. 
 */  
  public String getDpi()
  {
    return dpi;
  }

/**
 * <code>getError()</code> method of the <code>MapServiceTag</code> class is used
 * to fetch the error property defined as <b>error</b> tag.
 * @return the value of the error property that may be null.
 */
  public String getError()
  {
    return error;
  }

/**
 * <code>setConnectionId()</code> method of the <code>MapServiceTag</code> class is used
 * to set the connectionId defined as <b>connectionId</b> tag.
 * @param connectionId the value of connectionId referred by connectionId property. Note that no validation
 * is performed on it. 
 */
  public void setConnectionId(ConnectionProxy connectionId)
  {
    this.connectionId = connectionId;
  }
 
  /**
 * <code>setName()</code> method of the <code>MapServiceTag</code> class is used
 * to set the name defined as <b>name</b> tag.
 * @param name the value of name referred by name property. Note that no validation
 * is performed on it. 
 */
  public void setName(String name)
  {
    this.name = name;
  }
  

 /**
 * <code>setUsername()</code> method of the <code>MapServiceTag</code> class is used
 * to set the username defined as <b>username</b> tag.
 * @param username the value of username referred by username property. Note that no validation
 * is performed on it. 
 */
  public void setUsername(String username)
  {
    this.username = username;
  }

 /**
 * <code>setPassword()</code> method of the <code>MapServiceTag</code> class is used
 * to set the password defined as <b>password</b> tag.
 * @param password the value of password referred by password property. Note that no validation
 * is performed on it. 
 */
  public void setPassword(String password)
  {
    this.password = password;
  }

 /**
 * <code>setService()</code> method of the <code>MapServiceTag</code> class is used
 * to set the service defined as <b>service</b> tag.
 * @param service the value of service referred by service property. Note that no validation
 * is performed on it. 
 */
  public void setService(String service)
  {
    this.service = service;
  }
  
    /**
 * <code>setLoadEnvelope()</code> method of the <code>MapServiceTag</code> class is used
 * to set the loadEnvelope defined as <b>loadEnvelope</b> tag.
 * @param loadEnvelope the value of loadEnvelope referred by loadEnvelope property. Note that no validation
 * is performed on it. 
 */
  public void setLoadEnvelope(String loadEnvelope)
  {
    this.loadEnvelope = loadEnvelope;
  }
  
 /**
 * <code>setLoadRecordset()</code> method of the <code>MapServiceTag</code> class is used
 * to set the loadRecordset defined as <b>loadRecordset</b> tag.
 * @param loadRecordset the value of loadRecordset referred by loadRecordset property. Note that no validation
 * is performed on it. 
 */
  public void setLoadRecordset(String loadRecordset)
  {
    this.loadRecordset = loadRecordset;
  }

 /**
 * <code>setLoadRenderer()</code> method of the <code>MapServiceTag</code> class is used
 * to set the loadRenderer defined as <b>loadRenderer</b> tag.
 * @param loadRenderer the value of loadRenderer referred by loadRenderer property. Note that no validation
 * is performed on it. 
 */
  public void setLoadRenderer(String loadRenderer)
  {
    this.loadRenderer = loadRenderer;
  }
  
    /**
 * <code>setLoadExtensions()</code> method of the <code>MapServiceTag</code> class is used
 * to set the loadExtensions defined as <b>loadExtensions</b> tag.
 * @param loadExtensions the value of loadExtensions referred by loadExtensions property. Note that no validation
 * is performed on it. 
 */
  public void setLoadExtensions(String loadExtensions)
  {
    this.loadExtensions = loadExtensions;
  }

 /**
 * <code>setDpi()</code> method of the <code>MapServiceTag</code> class is used
 * to set the DPI defined as <b>dpi</b> tag.
 * @param dpi the value of dpi referred by dpi property. Note that no validation
 * is performed on it. 
 */
  public void setDpi(String dpi) 
  {
    this.dpi = dpi;
  }
  
/**
 * <code>setError()</code> method of the <code>MapServiceTag</code> class is used
 * to set the error defined as <b>error</b> tag.
 * @param error the value of error referred by error property. Note that no validation
 * is performed on it. 
 */ 
  public void setError(String error)
  {
    this.error = error;
  }
  
 /**
  * <code>doStartTag()</code> method of the <code>MapServiceTag</code> class,returns EVAL_BODY_INCLUDE which directs the
  * JSP container to evaluate the body of the tag.
  * @return int, the constant telling the container to evaluate the body.
  * @throws JspException . JspException is required by the TagSupport.
  * @see #doEndTag()
  */  
  public int doStartTag() throws JspException 
  {
    // Nothing happens at the start tag; the connection is made in doEndTag. MapServiceTEI matches
    // this by declaring the id and error variables AT_END.
    return EVAL_BODY_INCLUDE;
  }
  
  
  /**
   * <code>otherDoEndTagOperations()</code> method of the <code>MapServiceTag</code> class,initiate a connection with the Map.
   * @see #doEndTag()
   * @see #doStartTag()
   * @see javax.servlet.jsp.tagext.TagSupport                   
   */
  public void otherDoEndTagOperations() 
  {
    
    // Starts as the bundle's success text and is replaced only by the message of an exception from
    // map initialization.
    String errorResult = Res.getBundleText("Success");
    
    // get the connection proxy object by its id.    
    ConnectionProxy connObject = getConnectionId();
    if(connObject != null) {
      
      // get the tag's credentials if they are set.
      if(getUsername() != null) {
        
        // Credentials are overwritten only when given, so otherwise the proxy keeps its own.
        connObject.setUsername(this.getUsername());
      }
      
      if(getPassword() != null) {
        
        connObject.setPassword(this.getPassword());
      }
      
      // get the tag's service identifier, and set it on the retrieved connection object.
      connObject.setService(this.getService() != null ? this.getService() : this.getName());
      
      // creating Map object    
      map = new Map();
      
      // create the map object and catch any exception since we need to set the error page attribute.
      try {
        
        // With the default flags, the envelope, renderer, record set and extensions are not
        // loaded.
        map.initMap(connObject, Long.parseLong(this.getDpi()), (Boolean.valueOf(this.getLoadEnvelope())).booleanValue(),
        (Boolean.valueOf(this.getLoadRenderer())).booleanValue(),
        (Boolean.valueOf(this.getLoadRecordset())).booleanValue(), (Boolean.valueOf(this.getLoadExtensions())).booleanValue());
      } catch(Exception ex) {
        
        // getMessage() may return null, in which case the error variable holds null rather than
        // text.
        errorResult = ex.getMessage();
        System.out.println(errorResult);
      }
    }
    
    // Set the attribute in the pageContext so that it is available to all other Tags.
    pageContext.setAttribute(id, map);
    
    // check to see if the error attribute has not been set to null.
    if(getError() != null) {
      
      // Set the error attribute in the pageContext so that it is available to all other Tags.
      pageContext.setAttribute(error, errorResult);
    }
  }
    

/**
 * <code>doEndTag()</code> method of the <code>MapServiceTag</code> class,create the map object.
 * @return int, It defines an integer constant for service request of the 
 * calling Java Server Page(JSP) page. 
 * @throws JspException , It is required by the TagSupport..
 * @see #doStartTag()
 * 
 */  
  public int doEndTag() throws JspException {

    otherDoEndTagOperations();
    return EVAL_PAGE;
  }
  
  /**
   * The release() method of the Tag class.
   *
   * @see javax.servlet.jsp.tagext.Tag
   */
  public void release()
  {
    super.release();
    
    username = null;
    password = null;
    service = null;
    name = null;
    connectionId = null;
    // These defaults must match the field initializers, since a reused handler starts from the
    // values left here.
    loadEnvelope = "false";
    loadRecordset = "false";
    loadRenderer = "false";
    loadExtensions = "false";
    dpi = "0";
    map = null;
    error = null;
  }
}
