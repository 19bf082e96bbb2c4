package com.esri.aims.sdk.client.mo;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;

//! ArcExplorerJ IMS API
/*! ArcExplorer MapObjects Internet Connector API
*/
public class AEClientJ {
    private Dimension imageSize;
    private AELegend legend;
   /**
    * URL of the service
    */
    private String url;
    private AEExtent extent;
    private static final String errorResponse="-1";
    private String serviceName;

    /**
    * Invoke AIMS AEZoomToRecs service. 
     * Set the image size using <code>setImageSize</code>property.
     * <P>
     * <code>AEZoomToRecs</code> takes a string query (usually based on record id values)
     * for a feature layer and zooms the map to these records.
     * Note: use the service's own image size for the <code>AEImageResponse</code>. 
     * @param layerName Name of the layer to query.
     * @param query The query to use to select the records
     * (normally based on the returned <code>AERow</code> object from the
     * <code>AEIdentify</code> method).
     * @return <code>AEImageResponse</code> containing an <code>AEImage</code> object, 
     * the <code>AEExtent</code> and the <code>AELegend</code> (with all layers for the
     * service). 
     * @exception AEException thrown if the request fails
    */
    public AEImageResponse AEZoomToRecs(String layerName, String query) throws AEException {
      AEImageResponse result;
      // Requests that draw a map send the current extent, image size and legend layer settings, so
      // extent and legend must be set, for example by AEDefaultExtent, before calling; otherwise a
      // NullPointerException is raised. Query values are URL-encoded, but getLayerStruct output is
      // appended unchanged.
      String temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEZOOMTORECS" + "&"+ 
         "query=" + URLEncoder.encode(query) + "&"+ 
         "Layername=" + URLEncoder.encode(layerName) + "&"+ 
         extent.getAERequest()+
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height+ "&"+           
         legend.getLayerStruct(url);
      temp=sendRequest(temp);
      result = new AEImageResponse(temp);
      // The legend and extent returned by the server replace the client state, so the next click
      // coordinates refer to this new image.
      setLegend(result.getLegend());
      setExtent(result.getExtent());
     return result;

    }

  /**
   * Invoke AIMS AEZoomOut web service.
     *<P>
   * Zoom out around the point specified by the coordinates from the last map extent.
     * @param clickX x coordinate of point around which to zoom.
     * @param clickY y coordinate of point around which to zoom.
     * @return <code>AEImageResponse</code> containing an <code>AEImage</code> object, 
     * the <code>AEExtent</code> and the <code>AELegend</code> (with all layers for the
     * service). 
     * @exception AEException thrown if the request fails
  */
    public AEImageResponse AEZoomOut(int clickX,int clickY) throws AEException{
      AEImageResponse result;
      String temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEZOOMOUT" + "&"+ 
         extent.getAERequest()+
         "ClickX=" + clickX + "&"+
         "ClickY=" + clickY + "&"+
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height + "&"+          
         legend.getLayerStruct(url);
      temp=sendRequest(temp);
      result = new AEImageResponse(temp);
      setLegend(result.getLegend());
      setExtent(result.getExtent());
     return result;

    }


    /**
    * Invoke AIMS AEZoomIn web service.
     * <P>
     * Zoom in around the point specified by the coordinates from the last map extent.
     * @param clickX x coordinate of point around which to zoom.
     * @param clickY y coordinate of point around which to zoom.
     * @return <code>AEImageResponse</code> containing an <code>AEImage</code> object, 
     * the <code>AEExtent</code> and the <code>AELegend</code> (with all layers for the
     * service). 
     * @exception AEException thrown if the request fails.
    */

    public AEImageResponse AEZoomIn(int clickX, int clickY) throws AEException{
    AEImageResponse result = null;
      String temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEZOOMIN" + "&"+ 
         extent.getAERequest()+
         "ClickX=" + clickX + "&"+
         "ClickY=" + clickY + "&"+
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height + "&"+
         legend.getLayerStruct(url);
      temp=sendRequest(temp);
      result = new AEImageResponse(temp);
      setLegend(result.getLegend());
      setExtent(result.getExtent());
     return result;

    }


  /**
   * Invoke AIMS AEVectorData web service.
   * <P>
   *  Download ascii vector data at the scale factor specified
   * in this request.
   *@param vectorScaleFactor the desired download scale factor. 
   * 0=full detail, 1=lowest detail.
   *@return <code>AEVectorResponse</code> containing success/failure information
   * and the url of the downloaded data, if it is created.
   *@exception AEException thrown if the request fails.
   *
   */ 
  public AEVectorResponse AEVectorData(int vectorScaleFactor) throws AEException{
    AEVectorResponse result=null;
     String temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEVectorData" + "&"+ 
         "VectorScaleFactor=" + vectorScaleFactor + "&"+
         extent.getAERequest()+
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height+"&"+
         legend.getLayerStruct( url);
     temp=sendRequest(temp);
     // A vector download does not change the map view, so extent and legend are kept.
     result = new AEVectorResponse(temp);
     return result;

    }


    /**
    * Invoke AIMS AEPanToRecs web service.
    * <P>
    * Pan to a selected record id (normally from the <code>AEIdentify</code> 
    * method. A selected feature pans to the centre of the image
    * @param layerName Name of the layer to query
    * @param query Another name for the record id. This will pass to ArcView as a query on the service's shape theme.
    * @return <code>AEImageResponse</code> containing an <code>AEImage</code> object, 
    * the <code>AEExtent</code> and the <code>AELegend</code> (with all layers for the
    * service). 
    * @exception AEException thrown if the request fails
    */
    public AEImageResponse AEPanToRecs(String layerName, String query) throws AEException{
      AEImageResponse result=null;
      String temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEPANTORECS" + "&"+ 
         "query=" + URLEncoder.encode(query) + "&"+ 
         "Layername=" + URLEncoder.encode(layerName) + "&"+ 
         extent.getAERequest()+
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height + "&"+          
         legend.getLayerStruct( url);
 
      temp=sendRequest(temp);
      result = new AEImageResponse(temp);
      setLegend(result.getLegend());
      setExtent(result.getExtent());
     return result;
    }


    /**
    * Invoke AIMS AEMoveDirection web service.
     *<P> 
    * Pan the displayed map area from the last extent in a direction
    * determined by the passed parameter.
    * Note: <code>AEDirection.North</code> causes the map to pan up.
    *@param value may be one of <P><code>AEDirection.North</code>
    * <code>AEDirection.East</code>, <code>AEDirection.South</code> or <code>AEDirection.West</code>.
    *@return <code>AEImageResponse</code> containing an <code>AEImage</code> object, 
    * the <code>AEExtent</code> and the <code>AELegend</code> (with all layers for the
    * service). 
    * @exception AEException thrown if the request fails.
    */  
  public AEImageResponse AEMoveDirection(int value) throws AEException{
   AEImageResponse result=null; 
   String temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEMOVEDIRECTION" + "&"+ 
         "Direction=" + value + "&"+ 
         extent.getAERequest()+
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height + "&"+           
         legend.getLayerStruct(url);
 
      temp=sendRequest(temp);
      result = new AEImageResponse(temp);
      setLegend(result.getLegend());
      setExtent(result.getExtent());
     return result;

   }


   /**
   * Invoke AIMS AEMapTip web service.
    *<P>
    * Get the string value of the specified <code>fieldName</code> and <code>layername</code>
    * pointed to by the passed coordinates. These coordinates are based on the last image
    *  displayed and sent to the client receiving the image.
    * @param layerName Name of the layer to query.
    * @param fieldName Name of the field to query.
    * @param clickX x coordinate of the point.
    * @param clickY y coordinate of the point.
    * @return String representing field value.
    * @exception AEException if the request failed.
   */  
  public String AEMapTip(String layerName,
    String fieldName,
    int clickX,
    int clickY
  )throws AEException{
   // FieldName is URL-encoded like the other values, so "&", "=" or spaces keep the query string
   // intact.
   String  temp ="name=" + URLEncoder.encode(serviceName) + "&"+
     "cmd=" + "AEMAPTIP" + "&"+ 
     "LayerName=" + URLEncoder.encode(layerName) + "&"+ 
     "FieldName=" + URLEncoder.encode(fieldName) + "&"+ 
     "ClickX=" + clickX + "&"+ 
     "ClickY=" + clickY + "&"+ 
     extent.getAERequest()+ 
     "PW=" + imageSize.width + "&"+
     "PH=" + imageSize.height + "&"; 
      temp=sendRequest(temp);
      return temp;
   }


   /**
   * Invoke  AIMS AELegendDisplay web service.
    * <P>
   * Display the legend image which matches the ArcView TOC
   * at embedded image size.
   * @return <code>AELegend</code> object.
   * @exception AEException thrown if the request failed.
   */ 
  public AELegend AELegendDisplay() throws AEException{
    AELegend result;
     String temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AELegendDisplay" + "&"+ 
          extent.getAERequest()+
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height + "&"; 
      temp=sendRequest(temp);
      // The legend read here is returned, not stored; call setLegend to make later map requests
      // use it.
      result=new AELegend(temp);
    return result;
    }

     
   /**
   * Invoke  AIMS AEInfo web service.
   * <P>
   * Get a list of all available services.
    * @return <code>AEServices</code> object containing the list of all available services.
    * @exception AEException if the request fails.
   */ 
  public AEServices AEInfo() throws AEException{
   String temp;
   AEServices result=null; 
   // Fixed service name and command; this is the only request that needs neither serviceName nor
   // extent.
   temp="name=aeinfo&cmd=getaeinfo&"; 
   temp=sendRequest(temp);
   result = new AEServices(temp);
   return result;
   }

  /**
  * Invoke AIMS AEIdentify web service.
   * <P>
  * Returns an <code>AERow</code> object of values identified for 
  * a feature layer at a certain point (usually the point where this client user-interface has clicked)           
  * after a query.
    * @param layerName  Name of the layer to query
    * @param clickX x coordinate of the point
    * @param clickY y coordinate of the point
    * @return <code>AERow</code> object representing all of the values identified 
    * for the feature layer at the specified point. (See the <code>AERow</code> object class for method usage.)
    * @exception AEException thrown if the request fails.
  */
  public AERow AEIdentify(String layerName , int clickX , int clickY) throws AEException{
   AERow result=null;
   String temp;
    temp ="name=" + URLEncoder.encode(serviceName) + "&"+
      "cmd=" + "AEIdentify" + "&"+ 
      "Layername=" + URLEncoder.encode(layerName) + "&"+ 
      "ClickX=" + clickX + "&"+  
      "ClickY=" + clickY + "&"+   
      extent.getAERequest()+
      "PW=" + imageSize.width + "&"+
      "PH=" + imageSize.height + "&"; 
     temp=sendRequest(temp);
     result = new AERow(temp);
     return result;
  } 

 /**
 *  Invoke AIMS AEHighlight web service.
  * <P>
  * Highlight a selected record id (Normally from an <code>AEIdentify</code> method 
  * on the desired map service.
  * @param layerName Name of the layer to query
  * @param query Another name for the record id.(This will pass to ArcView as a query on the service's shape theme.)
  * @return <code>AEImageResponse</code> containing an <code>AEImage</code> object, 
   * the <code>AEExtent</code> and the AELegend (with all layers for the
   * service). 
  * @exception AEException thrown if the request failed.
 */    
  public AEImageResponse AEHighlight(String layerName,String query) throws AEException{
   AEImageResponse result;
      String temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEHIGHLIGHT" + "&"+ 
         "Layername=" + URLEncoder.encode(layerName) + "&"+ 
         "Query=" + URLEncoder.encode(query) + "&"+ 
         extent.getAERequest()+
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height + "&"+          
         legend.getLayerStruct( url);  
      temp=sendRequest(temp);
      result = new AEImageResponse(temp);
      setLegend(result.getLegend());
      setExtent(result.getExtent());
     return result;

   }


  /**
   * Invoke AIMS AEGetMapUnits web service.
    * <P>
   * Get the integer value of the map units of the AIMS
   * service.
    * @return int - Map units of the service
    * @exception AEException thrown if the request failed.
  */
  public int AEGetMapUnits() throws AEException{
  String temp; 
  temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEGETMAPUNITS" + "&"; 
     temp=sendRequest(temp);
    // The server body must be a plain integer; anything else throws NumberFormatException, not
    // AEException.
    return (Integer.valueOf(temp)).intValue();
   }


   /**
   * Invoke AIMS AEGetMapScale web service.
   * <P>
   * Get the map scale at the map centre.
   * @return Map scale at map centre
   * @exception AEException thrown if the request failed.. 
   */   
  public double AEGetMapScale() throws AEException{
   String temp;
   temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEGETMAPSCALE" + "&"; 
     temp=sendRequest(temp);
    // Same as AEGetMapUnits: a non-numeric body throws NumberFormatException.
    return (Double.valueOf(temp)).doubleValue();

  }


   /**
    * Invoke AIMS AEGetMapExtent web service.
     * <P>
    * Get the new map extent given the new coordinates.
    * 
    *@param topX   The top left X coordinate of the new map extent.
    *@param topY   The top left Y coordinate of the new map extent.
    *@param bottomX  The bottom right X coordinate of the new map extent.
    *@param bottomY  The bottom right Y coordinate of the new map extent.
    *@return AEImageResponse containing an image, the <code>AEExtent</code> and the <code>AELegend</code> (with all layers) for the service.
    *@exception AEException thrown if the request fails.
   */
  public AEImageResponse AEGetMapExtent(int topX , int topY , int bottomX, int bottomY) throws AEException{
  AEImageResponse result;
  String temp;
  temp ="name=" + URLEncoder.encode(serviceName) + "&"+
	  "cmd=" + "AEGETMAPEXTENT" + "&"+
          "TopX=" + topX + "&"+
          "TopY=" + topY + "&"+
          "BottomX=" + bottomX + "&"+
          "BottomY=" + bottomY + "&"+
          extent.getAERequest() + 
          "PW=" + imageSize.width + "&"+
          "PH=" + imageSize.height + "&"+
          legend.getLayerStruct( url);
     temp=sendRequest(temp);
     result = new AEImageResponse(temp);
     setLegend(result.getLegend());
     setExtent(result.getExtent());
     return result;
  }


   /**
     * Invoke AIMS AEGetLayers web service.
    * <P>
   * Get an AELegend with all layers and their visible flag set accordingly.
   *@return AELegend representing the layers of an AIMS service.
   *@exception AEException thrown if the request failed.
   */
  public AELegend AEGetLayers() throws AEException{
   AELegend result;
   String temp;
   temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEGetLayers" + "&"; 
     temp=sendRequest(temp);
   StringTokenizer st1;
   // Response is a list of "name:visible;" pairs. Both ":" and ";" separate tokens, so names and
   // flags alternate. For example "Roads:true;Rivers:false" yields two layers. A pair
   // with no ":" shifts the names and flags that follow, and a missing flag throws
   // NoSuchElementException.
   st1=new StringTokenizer(temp, ";");
   String layerName;
   result = new AELegend();
   while (st1.hasMoreTokens()) {
     AELayerData layer=new AELayerData();
     layerName=st1.nextToken(":;");
     String visible=st1.nextToken(":;");
     layer.setName(layerName);
     layer.setIsVisible(visible);
     result.add(layer);
   }
   return result;
  }

 /**
   * Invoke AIMS AEGetFieldValues web service.
   * <P>
    * Get an <code>AERow</code> with all field values in a layer.
    * @param layerName Name of the layer to query.
    * @param fieldName String value of the desired field.
    * @return an <code>AERow</code> with all field values in the layer.
    * @exception AEException thrown if the request fails.
  */
  public AERow AEGetFieldValues(String layerName, String fieldName) throws AEException{
   String temp;  
   temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEGETFLDVALS" + "&"+ 
         "LayerName=" + URLEncoder.encode(layerName) + "&"+ 
         "FieldName=" + URLEncoder.encode(fieldName) + "&"; 
     temp=sendRequest(temp);
   StringTokenizer st2;
   String fieldValues;
   st2=new StringTokenizer(temp, "|");
   // The first "|" field is skipped and the second holds the values; with fewer than two fields
   // NoSuchElementException is thrown.
   fieldValues=st2.nextToken();
   fieldValues=st2.nextToken();
   return new AERow(fieldValues);
   }


 /**
   * Invoke AIMS AEGetFields web service.
   * <P>
   * Get an <code>AERow</code> with all field names in a layer.
    * @param layerName Name of the layer to query.
    * @return AEROw object with all field names in the layer.
    * @exception AEException thrown if the requests fails.
  */

  public AERow AEGetFields(String layerName) throws AEException{
   String temp;
   temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEGetFields" + "&"+ 
         "LayerName=" + URLEncoder.encode(layerName) + "&"; 
     temp=sendRequest(temp);
     return new AERow(temp);
  }

    /**
    * Invoke AIMS AEDownloadRequest web service.
    * <P>
    * Generic download interface method.
    * Method acts same as for AEVectorData (see above)
    * but with an indicator on whether data can be uploaded
    * or not.
    *@param vecDetail the desired download scale factor.
    *  0=full detail, 1=lowest detail.
    *@return <code>AEDownloadResponse</code> containing success/failure information.
    *@exception AEException thrown if the request fails.
    */ 
    public AEDownloadResponse AEDownloadRequest(int vecDetail) throws AEException{
      AEDownloadResponse result;
      String temp;
      // Built like AEVectorData, but the reply is parsed as a message and a download code.
      temp ="name=" + URLEncoder.encode(serviceName) + "&"+
        "cmd=" + "AEDownloadRequest" + "&"+
        "VectorScaleFactor=" + vecDetail +
        "&"+extent.getAERequest() + "PW=" + imageSize.width +
        "&" + "PH=" + imageSize.height +
        "&"+legend.getLayerStruct(url);
        temp=sendRequest(temp);
        result=new AEDownloadResponse(temp);
       return result;
    }


    /**
     * Sends a delete request and ignores the reply. Errors are only logged, never thrown. The
     * stream is opened and closed without reading. fileName is not URL-encoded.
     */
    public void AEDelFile(String fileName) {

       String temp = new String();
       String output = new String();

       URL url=null;
       BufferedReader urlData = null;
       try {
         temp=this.url+"?"+
         "name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEDelFile" + "&"+
         "FTPFile="  + fileName+"&";

         url=new URL(temp);
         urlData = new BufferedReader(
           new InputStreamReader(url.openStream()));
         urlData.close();

       }
       catch (Exception e) {
         MessageCentre.get().log(this, e);
       }
      }


  /**
   * Invoke AIMS AEDefaultExtent web service.
   * @return AEImageResponse containing an <code>AEImage</code> object, the <code>AEExtent</code> and the <code>AELegend</code> (with all layers) for the service.
 */  
  public AEImageResponse AEDefaultExtent() throws AEException{
    AEImageResponse result=null;
    String temp;
    // Needs only the service name and image size, so it can be the first map call, and it sets the
    // extent and legend that the other calls rely on.
    temp ="name=" + URLEncoder.encode(serviceName) + "&"+
           "cmd=" + "AEDefaultExtent" + "&"+
           "PW=" + imageSize.width + "&"+
           "PH=" + imageSize.height + "&";
     temp=sendRequest(temp);
     result=new AEImageResponse(temp);
     setLegend(result.getLegend());
     setExtent(result.getExtent());
     return result;
  }


  /**
   * Invoke AIMS AEAttributeQuery web service.
   * <P>
   * Create an <code>AETable</code> object of a selected record set after
    * an attribute query.
    * @param layerName Name of the layer to query 
    * @param query Another name for the record id (This will pass to ArcView as
    * a query on the service's shape theme.)
    * @return <code>AETable</code> object
    * @exception AEException thrown if the request fails.
  */
  public AETable AEAttributeQuery(String layerName, String query) throws AEException{
    String temp;
    AETable result;
    // No image size or legend is sent; only the extent limits the query.
    temp ="name=" + URLEncoder.encode(serviceName) + "&"+
      "cmd=" + "AEAttributeQuery" + "&"+ 
      "Layername=" + URLEncoder.encode(layerName) + "&"+ 
      "Query=" + URLEncoder.encode(query) + "&"+ 
      extent.getAERequest();
    temp=sendRequest(temp);
    result=new AETable(); 
    result.set(temp);
    return result;

   }


   /**
   * Invoke AIMS AEAddMatch web service.
   * <P>
    * Match an address on a layer.
    * @param address <code>AEAddress</code> of the point to match.
    * @param layername Name of the layer to query. 
    * @return AEImageResponse responce object with an <code>AEImage</code> object, the <code>AEExtent</code> and the <code>AELegend</code> (with all layers) for the service.
    * @exception AEException thrown if the request fails.
   */
  public AEImageResponse AEAddMatch(AEAddress address, String layername) throws AEException{
   AEImageResponse result=null;
   String temp;
      temp ="name=" + URLEncoder.encode(serviceName) + "&"+
         "cmd=" + "AEAddMatch" + "&"+ 
         "Layername=" +  URLEncoder.encode(layername) + "&"+ 
         address.getAERequest()+
         extent.getAERequest()+ 
         "PW=" + imageSize.width + "&"+
         "PH=" + imageSize.height + "&"+           
         legend.getLayerStruct( url);
      temp=sendRequest( temp);
      result = new AEImageResponse(temp);
      setLegend(result.getLegend());
      setExtent(result.getExtent());
     return result;
   }

  /**
   * Set the <code>this.legend</code> object
   * @param value new legend.
   */
  public void setLegend(AELegend value){
    legend=value;
   }

  /**
    * Set the extent of this <code>AEClientJ</code>
    * @param value new extent.
    */
    public void setExtent(AEExtent value){
      extent=value;
     }
  /**
   * Get the URL field of this <code>AEClientJ</code>
   * @return String representing URL.
   */   
  public String getURL(){
    return url;
   } 
  
  /**
    * Set the URL field  of this <code>AEClientJ</code>
    * @param value set value for URL.
    */    
  public void setURL(String value){
    url=value;
  } 

  /**
   * Get the server service name
   * @return <code>String</code> value
   */
  public String getServiceName(){
    return serviceName;
  }
  
 /**
   * set the server service name
     * @param value String value
    */
  public void setServiceName(String value){
    serviceName=value;
  }

  /**
   * Get the <code>AELegend</code>
 * @return <code>AELegend</code> 
 */
  public AELegend getLegend(){
    return this.legend;
  }

  public AEClientJ() {
    super();
    // Default image size is 400 by 300 pixels until setImageSize is called.
    imageSize = new Dimension(400,300);
   
  }    

  /**
   * Appends req to the service URL after "?", reads the whole body and joins its lines with "\n"
   * without a trailing newline. A body equal to "-1" is the server's failure signal and becomes an
   * AEException.
   */
  private String sendRequest(String req) throws AEException{
   
      String zz = new String();
      String output = new String();

      URL url=null;
      BufferedReader urlData = null; 
      try {
        zz=this.url+"?"+ req;
        url=new URL(zz);
        System.out.println(url.toExternalForm());
      }
      catch (MalformedURLException e) {
        throw new AEException(e.toString());
      }

      try {     
        urlData = new BufferedReader(
           new InputStreamReader(url.openStream()));
        while ((zz=urlData.readLine()) != null) {
          output=output+zz+"\n";
       }
        // Drops only the newline added after the last line, so the multi-line content stays
        // intact.
        if (output.endsWith("\n"))
          output=output.substring(0,output.length()-1);
      }
      catch (IOException e) {
        throw new AEException(e.toString());
      }
      finally {
        if (urlData != null)
          try { urlData.close(); } catch (IOException e) { }
      }
      System.out.println(output);
      if (output.equalsIgnoreCase(errorResponse))
        throw new AEException(Resource.formatMessage0("RequestFailedOnServer"));
      return output;
  
  } 

  /**
   * Get the extent.
   * @return AEExtent object.
   */
  public AEExtent getExtent(){
    return extent;
  }
  
  /**
   * Get the size of the image
   * @return Dimension object with width and height of the image.
   */
  public Dimension getImageSize(){
    return imageSize;
  } 

  /**
   * Set the size for the image for this <code>AEClientJ</code> image
   * @param value Dimension object with width and height.
   */
  public void setImageSize(Dimension value){
    this.imageSize=value;
  }
}
