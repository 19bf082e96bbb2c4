package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * <code>MapTEI</code> provide the class-name and other information about the <code>Map</code> variables
 * defined by the <code>MapTag</code>.
 *
 */
public class MapTEI extends TagExtraInfo
{
  public MapTEI()
  {
  }


  /**
   * Declares the page variables set by the map tag, all visible after its end tag. Only id is
   * always declared; the others are declared only when their attribute is present.
   */
  public VariableInfo[] getVariableInfo(TagData td)  
  {
    // used for the virtual map id.

    VariableInfo id = null;  // Create the VariableInfo object for id.

  	/**
     * <code>envelope</code> variable stores the map envelope
     * that could be referenced in other tags.
     */

	VariableInfo envelope = null; // Create the VariableInfo object for envelope.
  VariableInfo legend = null; // Create the VariableInfo object for legend.
  VariableInfo mapStream = null; // Create the VariableInfo object for mapStream.
  VariableInfo mapStreamType = null; // Create the VariableInfo object for mapStreamType.
  VariableInfo legendStream = null; // Create the VariableInfo object for legendStream.
  VariableInfo legendStreamType = null; // Create the VariableInfo object for legendStreamType.
    // Counts the declared variables. Each optional branch below must increment it, or the array
    // built later is too short or ends in null entries.
    int howManyObjects = 1;
    // create the VariableInfo objects.
    id =  new VariableInfo(td.getAttributeString("id"), "java.lang.String", true, VariableInfo.AT_END );
    
    // check to see if the envelope attribute has not been set to null.
    if (td.getAttribute("envelope") != null) {
      envelope =  new VariableInfo(td.getAttributeString("envelope"), "com.esri.aims.mtier.model.envelope.Envelope", true, VariableInfo.AT_END );
      howManyObjects++;
    }

    // check to see if the legend attribute has not been set to null.
    if (td.getAttribute("legend") != null){
      legend = new VariableInfo(td.getAttributeString("legend"), "java.lang.String", true, VariableInfo.AT_END );
      howManyObjects++;
    }

    // check to see if the stream attribute has not been set to null.
    if (td.getAttribute("stream") != null){
      // The stream variables are declared with type byte [], while their type variables are
      // Strings.
      mapStream = new VariableInfo(td.getAttributeString("stream"), "byte []", true, VariableInfo.AT_END );
      howManyObjects++;
    }

    // check to see if the streamType attribute has not been set to null.
    if (td.getAttribute("streamType") != null){
      mapStreamType = new VariableInfo(td.getAttributeString("streamType"), "java.lang.String", true, VariableInfo.AT_END );
      howManyObjects++;
    }

    // check to see if the legendStream attribute has not been set to null.
    if (td.getAttribute("legendStream") != null){
      legendStream = new VariableInfo(td.getAttributeString("legendStream"), "byte []", true, VariableInfo.AT_END );
      howManyObjects++;
    }

    // check to see if the legendStreamType attribute has not been set to null.
    if (td.getAttribute("legendStreamType") != null){
      legendStreamType = new VariableInfo(td.getAttributeString("legendStreamType"), "java.lang.String", true, VariableInfo.AT_END );
      howManyObjects++;
    }
    
    int numVirtualID = howManyObjects;
    int curCount = 0;
    // Filled in the fixed order id, envelope, legend, stream, streamType, legendStream,
    // legendStreamType, skipping absent ones.
    VariableInfo[] virtualNameObjects = new VariableInfo  [numVirtualID];
    virtualNameObjects[curCount++] = id;
    if (envelope != null) {
      virtualNameObjects[curCount++] = envelope;
    }
    if (legend != null){
      virtualNameObjects[curCount++] = legend;
    }
    if (mapStream != null){
      virtualNameObjects[curCount++] = mapStream;
    }
    if (mapStreamType != null){
      virtualNameObjects[curCount++] = mapStreamType;
    }
    if (legendStream != null){
      virtualNameObjects[curCount++] = legendStream;
    }
    if (legendStreamType != null){
      // This is the last possible slot, so the index is not advanced.
      virtualNameObjects[curCount] = legendStreamType;
    }
    
    return virtualNameObjects;
        
  }
}
