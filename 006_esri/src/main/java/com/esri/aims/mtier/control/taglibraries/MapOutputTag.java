package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.output.MapOutput;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The <code>MapOutputTag</code> tag lets the you specify output formats for the map generated from your data.
 *
 */
public class MapOutputTag extends TagSupport
{
  /**
   * A null value means the attribute was absent. Only non-null values are copied onto the map's
   * MapOutput, so absent ones keep its existing settings.
   */
  private String name = null;
  private String type = null;
  private String baseURL = null;
  private String path = null;
  private String url = null;
  
 /**
 * <code>getName()</code> method of the <code>MapOutputTag</code> class is used
 * to fetch the name property defined as <b>name</b> tag.
 * @return the value of the name property that may be null. 
 */
  public String getName()
  { return name; }
  
 /**
 * <code>setName()</code> method of the <code>MapOutputTag</code> class is used
 * to set the name property defined as <b>name</b> tag.
 * @param name the value of the name property can be set. Note that no validation
 * is performed on it. 
 */
  public void setName(String name)
  {
    this.name = name;
  }
  
 /**
 * <code>getType()</code> method of the <code>MapOutputTag</code> class is used
 * to fetch the type attribute defined as <b>type</b> tag of <b>mapOutput</b>.
 * @return the value of the type property that may be null. 
 */
  public String getType()
  {
    return type;
  }
  
 /**
 * <code>setType()</code> method of the <code>MapOutputTag</code> class is used
 * to set the type property defined as <b>type</b> tag.
 * @param type the value of the type property can be set. Note that no validation
 * is performed on it. 
 */
  public void setType(String type)
  {
    this.type = type;
  }
  
 /**
 * <code>getBaseURL()</code> method of the <code>MapOutputTag</code> class is used
 * to fetch the baseURL property defined as <b>baseURL</b> tag.
 * @return the value of the baseURL property that may be null. 
 */ 
  public String getBaseURL()
  {
    return baseURL;
  }
  
 /**
 * <code>setBaseURL()</code> method of the <code>MapOutputTag</code> class is used
 * to set the baseURL property defined as <b>baseURL</b> tag.
 * @param baseURL the value of the baseURL property can be set. Note that no validation
 * is performed on it. 
 */
  public void setBaseURL(String baseURL)
  {
    this.baseURL = baseURL;
  }
  
 /**
 * <code>getPath()</code> method of the <code>MapOutputTag</code> class is used
 * to fetch the path property defined as <b>path</b> tag.
 * @return the value of the path property that may be null. 
 */
  public String getPath()
  {
    return path;
  }
  
 /**
 * <code>setPath()</code> method of the <code>MapOutputTag</code> class is used
 * to set the path property defined as <b>path</b> tag.
 * @param path the value of the path property can be set. Note that no validation
 * is performed on it. 
 */
  public void setPath(String path)
  {
    this.path = path;
  }
  
 /**
 * <code>getUrl()</code> method of the <code>MapOutputTag</code> class is used
 * to fetch the url property defined as <b>url</b> tag.
 * @return the value of the url property that may be null. 
 */    
  public String getUrl()
  {
    return url;
  }
  
 /**
 * <code>setUrl()</code> method of the <code>MapOutputTag</code> class is used
 * to set the url property defined as <b>url</b> tag.
 * @param url the value of the url property can be set. Note that no validation
 * is performed on it. 
 */
  public void setUrl(String url)
  {
    this.url = url;
  }
    
  /**
   * Lookup the parent <code>MapTag</code> and update the retrieved map object to set the given 
   * <code>MapOutputTag</code> attributes.
   */
  public void otherDoEndTagOperations() 
  {
    
    // Nearest enclosing MapTag at any depth. With none, all attributes are ignored without any
    // message.
    MapTag parent = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
    if (parent != null)
    {
      // Get the mapOutput object and set it's values.
      MapOutput mapOutput = parent.getMap().getMapOutput();
                
      if (this.getType() != null)
      {
        // The type attribute becomes the output file type.
        mapOutput.setFileType(this.getType());
      }
      
      if(this.getName() != null)
      {
        mapOutput.setName(this.getName());
      }
      
      if(this.getBaseURL() != null)
      {
        mapOutput.setBaseURL(this.getBaseURL());
      }
      
      if(this.getPath() != null)
      {
        mapOutput.setPath(this.getPath());
      }
      
      if(this.getUrl() != null)
      {
        // The url attribute sets the output URL, which is separate from baseURL and path.
        mapOutput.setOutputURL(this.getUrl());
      }
    }
  }
  
 /**
  * <code>doStartTag()</code> method of the <code>MapOutputTag</code> class, returns EVAL_BODY_INCLUDE.
  * @return int, the constant telling the container to evaluate the body.
  * @throws JspException , It is required by the TagSupport class.
  * @see #doEndTag()
  * @see javax.servlet.jsp.tagext.TagSupport
  */   
  public int doStartTag() throws JspException 
  {
    // Nothing happens at the start tag; all settings are applied in doEndTag, after the body.
    return EVAL_BODY_INCLUDE;
  }
  
/**
 * <code>doEndTag()</code> method of the <code>MapOutputTag</code> class, calls
 * <code>otherDoEndTagOperations()</code>. 
 * @see #otherDoEndTagOperations()
 * @see #doStartTag()
 * @see javax.servlet.jsp.tagext.TagSupport
 * @return int, It defines an integer constant for service request of the 
 * calling Java Server Page(JSP) page. 
 * @throws JspException , It is required by the TagSupport.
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
    
    // Clears every attribute so a reused handler does not carry values into the next tag.
    name = null;
    type = null;
    baseURL = null;
    path = null;
    url = null;
  }
}
