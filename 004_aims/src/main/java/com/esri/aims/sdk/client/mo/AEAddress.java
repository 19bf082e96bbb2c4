package com.esri.aims.sdk.client.mo;

import java.net.URLEncoder;

//! An AEAddress.
/*! This class describes an address.*/
public class AEAddress {
    /**
    * Constant representing address only match type for <code>setMatchType</code> in <code>AEAddress</code>.
    */
    public final static int AddressMatch = 0 ;
    /**
    * Constant representing intersection match type for <code>setMatchType</code> in <code>AEAddress</code>.
    */
    public final static int IntersectionMatch = 1;
    
    
    private int matchType;  
    private String zip;  
    private String state   ; 
    private String city   ;
    private String intersection;
    private String address;
    
    
    /**
     * Get the request for <code>AEAddress</code>.
     *@return String request for AIMS.
     * 
     */
    public String getAERequest() {
       // Every value is passed through URLEncoder in its setter, so it is concatenated here as is;
       // a field never set is written as the text "null". Any matchType other than AddressMatch
       // takes the intersection branch.
       if (matchType == AddressMatch) {
         return "addr="+ address + "&AMT=0&" +"&City=" + city +
            "&State=" + state + "&Zip=" + zip +"&";
         }
       else {
         // Intersection form sends AMT=1 and the intersection text alongside the address; both
         // forms end with "&" so the caller can append the extent parameters directly.
         return "addr=" + address + "&Intersection=" + intersection 
           + "&AMT=1&" 
           +"&City=" + city + "&State=" + state + "&Zip=" + zip +"&";
         }
     }


  /**
   * Set the property for match type in <code>AEAddress</code>
   * @param value <code>AddressMatch</code> or <code>IntersectionMatch</code>.
   */
  public void setMatchType(int value)
   {
    matchType=value;
   }
 /**
     * Set the property for zip in <code>AEAddress</code>.
     *@param value String indicating zip value.
     */ 
  public void setZip(String value)
   {
    // URLEncoder.encode throws NullPointerException on a null value, so each setter needs a
    // non-null string.
    zip=URLEncoder.encode(value);
   }
  
  /**
     * Set the property for state in <code>AEAddress</code>.
     *@param value String indicating state.
     */  
  public void setState(String value)
   {
    state=URLEncoder.encode(value);
   }

  /**
     * Set the property for city in <code>AEAddress</code>.
     *@param value String indicating city.
     */   
  public void setCity(String value)
   {
    city=URLEncoder.encode(value);
   }


  /**
     * Set the property for intersection in <code>AEAddress</code>.
     *@param value String indicating intersection.
     */  
  public void setIntersection(String value)
   {
    intersection=URLEncoder.encode(value);
   }

   /**
     * Set the property for address in <code>AEAddress</code>.
     *@param value String indicating address.
     */  
  public void setAddress(String value)
   {
    address=URLEncoder.encode(value);
   }
}
