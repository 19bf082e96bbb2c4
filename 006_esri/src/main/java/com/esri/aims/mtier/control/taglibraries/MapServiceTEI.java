package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * <code>MapServiceTEI</code> provide the class-name and other information about the <code>MapService</code> variables
 * defined by the <code>MapServiceTag</code>.
 * 
 */
public class MapServiceTEI extends TagExtraInfo
{
  public MapServiceTEI()
  {
  }

  /**
   * Declares the page variables this tag creates, visible after the end tag. The Map goes under
   * the id attribute, and a String goes under the error attribute when that attribute is given.
   */
  public VariableInfo[] getVariableInfo(TagData td)  
  {
    /**
     * <code>map</code> variable stores a
     * map object, returned by a successful MapService connection.
     */

    VariableInfo map = null;  // Create the VariableInfo object for map.
    
    /**
     * <code>error</code>(string) variable stores an
     * error message, returned by an unsuccessful MapService connection.
     */

    VariableInfo error = null; // Create the VariableInfo object for error.
    
    // Starts at one for the map variable, which is always declared.
    int howManyObjects = 1;
    // create the VariableInfo objects.
    map =  new VariableInfo(td.getAttributeString("id"), "com.esri.aims.mtier.model.map.Map", true, VariableInfo.AT_END);
    
    // check to see if the error attribute has not been set to null.
    if (td.getAttribute("error") != null) {
      error =  new VariableInfo(td.getAttributeString("error"), "java.lang.String", true, VariableInfo.AT_END );
      howManyObjects++;
    }

    // The array is sized to exactly the variables created, one or two, with the map always first.
    int numVirtualID = howManyObjects;
    int curCount = 0;
    VariableInfo[] virtualNameObjects = new VariableInfo [numVirtualID];
    
    virtualNameObjects[curCount++] = map;
    // check to see if the error variable has been created.
    if (error != null) {
      virtualNameObjects[curCount++] = error;
    }
    
    return virtualNameObjects;
        
  }
}
