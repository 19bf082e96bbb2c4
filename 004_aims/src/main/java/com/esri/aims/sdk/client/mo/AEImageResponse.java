package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;

//! Represents the response from the server.
/* This class represents the response from the server.Use the get methods
   to access the response.
*/
public class AEImageResponse {

  AEImageResponse() {
  } 
  private String imageUrl;  
  private String filename;  
  private AELegend legend;  
  private AEExtent extent;
     
    /**
     * Get the legend.
     * @return AELegend object.
     */
  public AELegend getLegend() {return legend;}
  
  /**
     * Get the extent of the map.
     * @return AEExtent object.
     */
  public AEExtent getExtent() {return extent;}
  
  /**
     * Get the URL to the image served by the server.
     * @return String value to the image.
     */
  public String getImageUrl() {return imageUrl;}
  
  /**
     * Get the filename of the image served by the server.
     * @return String value of the filename
     */
  public String getFilename() {return filename;}
  
  /**
    * Set the properties of the <code>AEImageResponse</code> from the <code>AEImageResponse</code>
    * string <code>value</code>.
    * @param value string to parse.
    * @exception AEException thrown if parsing error occurs.
   */
  public void set(String value) throws AEException {
    StringTokenizer st1;
    // Fields are "|"-separated: filename, image URL, extent and then the legend. A missing field
    // throws NoSuchElementException, not AEException.
    st1=new StringTokenizer(value, "|");
    filename=st1.nextToken();
    imageUrl=st1.nextToken();
    extent = new AEExtent(st1.nextToken());
    // The empty delimiter set returns the whole remaining text, still starting with the "|"
    // separator, so any "|" inside the legend is kept for AELegend to parse.
    legend = new AELegend(st1.nextToken(""));
  }

  
  /**
    * Implement the constructor for <code>AEImageResponse</code> and set 
    * the response to the <code>value.</code> 
    * @param value string to parse for response.
    * @exception AEException thrown if parsing error occurs.
   */
  public AEImageResponse(String value) throws AEException {
    set(value);
  }
}
