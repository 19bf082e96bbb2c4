package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;

//! Defines the extent of the <code>AEImage</code>
//* <P>
/* This class defines the extent of the service. 
 * <P>
 * <code>AEExtent</code> class includes methods to pass the particular lat/long coordinates.
 * <ul>
 * <li> The left parameter is the longitude (x coodinate) used as the left extent (e.g. mnx from Extent objects)
 * <li> The top parameter is the top latitude(y coordinate) used for the top left corner(e.g. mxy from Extent objects).
 * <li> The bottom parameter is the bottom latitude(y coordinate) used for the bottom right corner((e.g. mny from extent objects).
 * <li> The right parameter is the longitude (x coordinate) used in conjunction to 
 * extent.top to specify the extent's top right corner. (e.g. mxx from extent objects).
  *</ul>
 */
public class AEExtent {
   
    private double bottom;
    private double top;
    private double right = 0.0;
    private double left = 0.0;

/**
    * Set  <code>AEExtent</code> properties from the <code>value</code> string.
    * @param value string to parse.
    * @exception AEException thrown if parsing error occurs.
   */
    public void set(String value) throws AEException {
      StringTokenizer st1;
      // Expects four ":"-separated numbers in the order left, right, top, bottom. For example
      // "0:10:20:5" gives left 0, right 10, top 20, bottom 5. Any missing or non-numeric part
      // becomes AEException, and fields assigned before the failure keep their new values.
      st1 = new StringTokenizer(value, ":");
      try {
          left = (Double.valueOf(st1.nextToken())).doubleValue();
          right = (Double.valueOf(st1.nextToken())).doubleValue();
          top = (Double.valueOf(st1.nextToken())).doubleValue();
          bottom = (Double.valueOf(st1.nextToken())).doubleValue();
      }
      catch(Exception e) {
        throw new AEException(e.toString());
      }
    }

    
    /**
    * Get the request to be sent to Arc Explorer IMS.
     * @return String with request string.
    */
    public  String getAERequest() {
      // Always ends with "&" so callers can append further parameters directly.
      return "left=" + left + "&" + "right=" + right + "&" + "top="
          + top + "&" + "bottom=" + bottom + "&";
      }

  
   /**
      *  Get the bottom coordinate.
      *  @return double value indicating bottom coordinate.
     */
    public double getBottom() {return bottom;};
     
    /**
    * Get the top coordinate.
    * @return double value indicating top coordinate.
     */
    public double getTop() {return top;};
    
    /**
    * Get the right coordinate.
     * @return double value indicating right coordinate.
    */
    public double getRight(){return right;};
       
    /**
    * Get the left coordinate.
     * @return double value indicating left coordinate.
    */
    public double getLeft() {return left;};
      
  public AEExtent(String value) throws AEException {
    set(value);
  }
  
  AEExtent() {
  }
  
  /**
   * Argument order is left, bottom, right, top, which differs from the string order read by set.
   */
  AEExtent(double leftCoord,double bottomCoord,double rightCoord,double topCoord) {
    super();
    this.left=leftCoord;
    this.right=rightCoord;
    this.top=topCoord;
    this.bottom=bottomCoord;
  }
}
