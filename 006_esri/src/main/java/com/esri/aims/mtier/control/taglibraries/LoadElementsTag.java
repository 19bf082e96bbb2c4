package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.query.Parsing;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <code>LoadElementsTag</code> loads metadata elements for the URL and returns them to the page. These can then be used in 
 * including headers or other elements of the document.
 *
 */
public class LoadElementsTag extends TagSupport
{
  private String url = null;
  private String names = null;

  /**
   * Get the URL to the page with the metadata content.
   *
   * @return the URL to the page with the metadata content.
   */
  public String getUrl()
  {
    return url;
  }

  /**
   * Get the names of the metadata elements we want to extract from the URL.
   *
   * @return the metadata elements we want to extract from the URL.
   */
  public String getNames()
  {
    return names;
  }

  /**
   * Set the URL to the page with the metadata content.
   *
   * @param url the URL to the page with the metadata content.
   */
  public void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * Set the names of the metadata elements we want to extract from the URL.
   *
   * @param names the metadata elements we want to extract from the URL.
   */
  public void setNames(String names)
  {
    this.names = names;
  }
  
  /**
   * Perform the extra start tag operations. Extract the requested metadata.
   */ 
  public void otherDoStartTagOperations()
  {
    boolean debugMode = MapTag.debugMode;
    
    try
    {
      Parsing parse = new Parsing(this.getUrl());
      Hashtable results = new Hashtable();
      
      // Used for joining the values of one element.
      String temp = "";
      
      // Break the String of fields into an array.
      StringTokenizer st = new StringTokenizer(this.getNames(),",");
            
      String fieldNamesS = "";
      
      Vector fieldVals = new Vector();
      
      // names is a comma-separated list, and each name is trimmed. StringTokenizer skips empty
      // entries such as the gap in "a,,b". A null names value throws NullPointerException, which
      // the catch below turns into a printed message with no attribute set.
      while(st.hasMoreTokens())
      {
        fieldNamesS = st.nextToken().trim();
                
        fieldVals = parse.getValue(fieldNamesS);
        
        int numvals = fieldVals.size();
        
        for (int i=0; i<numvals; i++)
        {
          // Values are joined with ", ": [a, b, c] gives "a, b, c". A single value gets no
          // separator, and no values give an empty string.
          temp += fieldVals.elementAt(i);
          
          if(numvals > 1)
          {
            if (i != (numvals-1))
            {
              temp += ", ";
            }
          }
        }
        
        // A repeated name overwrites its earlier entry with the same joined text.
        results.put(fieldNamesS,temp);
        
        // Reset so the next element's values are not appended to this one's.
        temp = "";
        
      }
      
      // The table is stored in page scope under this tag's id during doStartTag, so the body and
      // the rest of the page can read it.
      pageContext.setAttribute(id,results);
    }
    
    catch(Exception ex)
    {
      System.out.println("\"loadElement\" Tag Error : " + ex.getMessage());
    }
    
  }						
  
  /**
   * Perform the start tag operations by calling otherDoStartTagOperations().
   *
   * @return an int as required by the TagSupport class.
   * @throws JspException if an error occurs during processing.
   */
  public int doStartTag() throws JspException {
    
    otherDoStartTagOperations();
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Perform the end tag operations.
   *
   * @return an int as required by the TagSupport class.
   * @throws JspException if an error occurs during processing.
   */
  public int doEndTag() throws JspException {
    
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
    
    url = null;
    names = null;
  }
}
