package com.esri.aims.mtier.model.wmsmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
* WmsMap : This class handles the WMS map for display. It holds the domain information of the Map. The fully qualified 
* map name, Service name, host or IP address of the WMS server, the Envelope of the map, the backgroud color etc.
*/

public class WmsMap implements Serializable
{

	/*
	* This variable gives the collection of WMS layer encapsulated within
	* this WmsMap object.
	*@serial
	*/
	private WmsLayers layers = new WmsLayers();

	/*
	* This variable holds the collection of image format supported by the WMS server
	*@serial
	*/
	private Vector format = new Vector();


	/*
	* This variable holds the Onlineresouce variable or host address
	*@serial
	*/
	private String onlineResource = null;

	/*
	* This variable holds the WMS service name string
	*@serial
	*/
	private String serviceName = null;

	/*
	* This is the Geographic Bounding box of the WMS map layer
	*@serial
	*/
	private Envelope envelope = new Envelope();

	/*
	* This variable tells whether the WMS server uses the newer request style
	* (Version/GetMap) rather than the old one (WMTVER/map)
	*@serial
	*/
	private boolean newVersion = true;

	/*
	* The WmsMap supports tranparency
	*@serial
	*/
	private boolean transparent = false;

	/*
	* This is the full extent of the WMS map for proper zooming and panning
	*@serial
	*/
	private Envelope fullExtent = new Envelope();

	/*
	* Width of the Image to render the WMS map in pixel
	*@serial
	*/
	private long width = 400;

	/*
	* Height of the Image to render the WMS map in pixel
	*@serial
	*/
	private long height = 300;


	/*
	* This is the Point object in the Map Geographic coordinates
	*@serial
	*/
	private PointObject mapPoint = new PointObject();

	/*
	* This is the Point object in the Image pixel coordinates
	*@serial
	*/
	private PointObject pixelPoint = new PointObject();

	/*
	* Background color of the WMS map
	*@serial
	*/
	private String backgroundColor = null;

	/*
	* The SRS variable works only with WMS Version 1.1.1.
	* The WmsMap will not be displayed if the WMS server does not
	* support this SRS
	*@serial
	*/
	private String srs = null;

	/*
	* The WMS version number, as reported by the capabilities request
	*@serial
	*/
	private String version="1.1.0";

	/*
	* Keep the aspect ration of the map
	*@serial
	*/
	private boolean keepAspect = true;

	/*
	* The supported WMS versions string for parsing the Capabilities request string
	*@serial
	*/
	static final String versions[]={"1.1.1","1.1.0","1.0.0"};

	/*
	* This variable is used to indicate NORTH direction on a Map
	*/
	public static final long NORTH =1;

	/*
	* This variable is used to indicate NORTHEAST direction on a Map
	*/
	public static final long NORTHEAST =2;

	/*
	* This variable is used to indicate EAST direction on a Map
	*/
	public static final long EAST =3;

	/*
	* This variable is used to indicate SOUTHEAST direction on a Map
	*/
	public static final long SOUTHEAST =4;

	/*
	* This variable is used to indicate SOUTH direction on a Map
	*/
	public static final long SOUTH =5;

	/*
	* This variable is used to indicate SOUTHWEST direction on a Map
	*/
	public static final long SOUTHWEST =6;

	/*
	* This variable is used to indicate WEST direction on a Map
	*/
	public static final long WEST =7;

	/*
	* This variable is used to indicate NORTHWEST direction on a Map
	*/
	public static final long NORTHWEST =8;

	/*
	* To enable debug messages
	*@serial
	*/
	private boolean debug=false;


	/*
	* Return the WmsException
	*@serial
	*/
	private String exception =null;


	/**
	* This function initializes the Map parameter like the version number, supported image format, the collection of
	* wms layers with its style and format etc., 
	*
	* @param Url the WMS server URL
	* @return true if a capabilities document could be read, false otherwise (see getException())
	*/
	public boolean initMap(String Url)
	{


		if (Url.indexOf("?") == -1 ) {
			Url=Url+"?";
		}
		
		if ((!Url.endsWith("&")) && (!Url.endsWith("?")))  {
			Url=Url+"&";
		}
		
		
		if ((Url.toUpperCase()).indexOf("VERSION") != -1) {
			// This removes a VERSION parameter through its trailing '&', so the loop below can add
			// its own. It relies on the '&' or '?' appended above being present.
			Url=Url.substring(0,(Url.toUpperCase()).indexOf("VERSION"))+Url.substring((Url.toUpperCase()).indexOf("&",(Url.toUpperCase()).indexOf("VERSION"))+1);
		}	
		
		if ((Url.toUpperCase()).indexOf("WMTVER") != -1) {
			// WMTVER is the version key used by the old request style; it is stripped for the same
			// reason as VERSION.
			Url=Url.substring(0,(Url.toUpperCase()).indexOf("WMTVER"))+Url.substring((Url.toUpperCase()).indexOf("&",(Url.toUpperCase()).indexOf("WMTVER"))+1);
		}

		if ((Url.toUpperCase().indexOf("SERVICE=WMS")) == -1 ){
			Url=Url+"SERVICE=WMS&";
		}


		
		// Any existing capabilities request is removed, because each loop pass appends the request
		// that matches the version it is trying.
		if ((Url.toLowerCase()).indexOf("request=getcapabilities") != -1) {
			Url=Url.substring(0,(Url.toLowerCase()).indexOf("request=getcapabilities"))+Url.substring((Url.toLowerCase()).indexOf("&",(Url.toLowerCase()).indexOf("request=getcapabilities"))+1);
		}
		if ((Url.toLowerCase()).indexOf("request=capabilities") != -1) {
			Url=Url.substring(0,(Url.toLowerCase()).indexOf("request=capabilities"))+Url.substring((Url.toLowerCase()).indexOf("&",(Url.toLowerCase()).indexOf("request=capabilities"))+1);
		}
		
		
		if ((Url.toUpperCase()).indexOf("SERVICENAME") != -1) {
			String ServiceName=null;
			int index=(Url.toUpperCase()).indexOf("SERVICENAME");
			int ampposition = Url.indexOf("&",index);
			if (ampposition != -1 ) {
				// index+12 skips the 11 letters of "SERVICENAME" plus '='. For example,
				// "ServiceName=geography&" yields "geography". The value is taken with its
				// original case from Url.
				ServiceName=Url.substring(index+12,ampposition);
			}else{
				ServiceName=Url.substring(index+12);
			}
			setServiceName(ServiceName);
		}

		
		InputStream is=null;
		// Versions are tried newest first, and the first one that yields an OnlineResource wins.
		// The exception field keeps only the message from the last failed attempt.
		for (int i=0; i < versions.length; i++) {
			String CapUrl=Url;

			// Version 1.0.0 servers expect WMTVER and request=capabilities; the later versions
			// expect version and request=getcapabilities.
			if (versions[i].equals("1.0.0")){
				CapUrl=CapUrl+"WMTVER="+versions[i];
				CapUrl=CapUrl+"&request=capabilities";
			}else{
				CapUrl=CapUrl+"version="+versions[i];
				CapUrl=CapUrl+"&request=getcapabilities";
			}
			
			if (debug) { System.out.println("Requesting URL : "+CapUrl); }
			
			try {
				is = openCapabilitiesStream(CapUrl);
				parseCapabilities(is);
				// A parse without exceptions still counts as a failure when no OnlineResource was
				// found, because getMapUrl cannot build a request without it.
				if (getOnlineResource() != null) {
					return(true);
				}else{
					exception="WMSException :Error in parsing capabilities version : "+versions[i];
					if (debug) { System.out.println(exception);}
				}
			}catch(Exception e) {
					exception="WMS Exception :"+e.getMessage(); 
					if (debug) { System.out.println(exception);}
			}finally {
				if (is != null) {
					try { is.close(); } catch (IOException e) { }
					is = null;
				}
			}
		}
		return(false);
		
	}



	 /**
	 * Opens a stream to the XML document located at the supplied URL.
      * @param urlString the URL for the document
      * @return InputStream for the feature
      * @exception WMSException for any error while opening the URL
      */
	 private InputStream openCapabilitiesStream(String urlString)
    		throws WMSException {
    		URL url = null;
    		InputStream result = null;
		try  {
			url = new URL(urlString);
			URLConnection urlConnect = url.openConnection();
			// Caching is turned off so that each attempt fetches a fresh capabilities document
			// from the server.
			urlConnect.setUseCaches(false);
			urlConnect.setDoInput(true);
			urlConnect.setDoOutput(false);
			result = urlConnect.getInputStream();
		} catch (MalformedURLException e) {
			WMSException we = new WMSException("Illegal URL: " + e.getMessage());
		throw we;
		} catch (IOException e) {
			WMSException we = new WMSException("IOException: " + e.getMessage());
			throw we;
		} catch (Exception e) {
			// Every failure is rewrapped as a WMSException, so callers see only that one type.
			// initMap catches it and keeps its message.
			WMSException we = new WMSException("Exception: " + e.getMessage());
			throw we;
		}
		return result;
    	}

 
    /** 
     * This function is used to set the width for the image of this WmsMap to render.
     *
     * @param width the value of the width of the image in pixel
     */
	public void setWidth(long width) {

		this.width=width;
	}

    /** 
     * This function is used to get the width for the image of this WmsMap to render.
     * Returns the width of the render image in pixel.
     */
	public long getWidth() {
		return(width);
	}


    /** 
     * This function is used to set the height for the image of this WmsMap to render.
     *
     * @param height the value of the height of the image in pixel
     */
	public void setHeight(long height) {
		this.height=height;
	}


    /** 
     * This function is used to get the height for the image of this WmsMap to render.
     * Returns the height of the render image in pixel.
     */
	public long getHeight() {
		return(height);
	}


    /** 
     * This function is used to set the collection of WMS layers available in a specfic WmsMap object.
     *
     * @param layers the collection of Wms layers
     */
	public void setLayers(WmsLayers layers) {
		this.layers = layers;
	}

    /** 
     * This function is used to get the collection of WMS layers available in a specfic WmsMap object.
     */
	public WmsLayers getLayers() {
		return(layers);
	}

    /** 
     * This function is used to set the collection of image formats supported by this WMS server.
     * The format can be retrieved from the WMS server by the capabilities request.
     *
     * @param format This is a Vector object containing the Image format supported
     */
	public void setFormat(Vector format) {
		this.format = format;
	}

    /** 
     * This function is used to get the collection of image formats supported by this WMS server.
     * The format can be retrieved from the WMS server by the capabilities request.
     *
     */
	public Vector getFormat() {
		return(format);
	}

	// First supported format, or JPEG when none is known
	private String getImageFormat() {
		String imageFormat="JPEG";

		// The first format in the capabilities list is used. JPEG is sent only when the server
		// listed no formats.
		if (format.size() > 0) {
			imageFormat = (String)format.get(0);
		}
		return(imageFormat);
	}


    /** 
     * This function sets the Host address from the onlineResouceURL of capabilities request.
     * This is retrived from the capabilities request by parsing.
     *
     * @param onlineResource Host address of this WMS server as OnlineResource
     */
	private void setOnlineResource(String onlineResource) {
		this.onlineResource = onlineResource;
	}


    /** 
     * This function return the Host address from the onlineResouceURL of capabilities request.
     * This is retrived from the capabilities request by parsing.
     */
	private String getOnlineResource() {
		return(onlineResource);
	}


    /** 
     * This function is used to set the Backgroudcolor of a specfic WmsMap object.
     * The color is represented as 0x notation
     *
     * @param Backgroundcolor is the WmsMap background color, represented as 0x
     */
	public void setBackgroundcolor(String Backgroundcolor) {
		this.backgroundColor = Backgroundcolor;
	}


    /** 
     * This function is used to set the Backgroudcolor of a specfic WmsMap object.
     * The color is represented as 0x notation
     *
     * @param BackgroundColor is the WmsMap background color, represented as 0x
     */
	public void setBackgroundColor(String BackgroundColor) {
		this.backgroundColor = BackgroundColor;
	}



    /** 
     * This function is used to get the Backgroudcolor of a specfic WmsMap object.
     */
	private String getBackgroundColor() {
		return(backgroundColor);
	}


    /** 
     * This function is used to set the transparency flag of a specfic WmsMap object.
     *
     * @param transparent flag indicating the Wmsmap transparency, default value is no transparent
     */
	public void setTransparent(boolean transparent) {
		this.transparent= transparent;
	}


    /** 
     * This function is used to get the transparnency flag of specfic WmsMap
     */
	private boolean isTransparent() {
		return(transparent);
	}



    /** 
     * This function is used to set the Envelope of a specfic WmsMap. It overides the value obtained from the capabilities
     * request
     *
     * @param newEnvelope The spatial geographical extent of this WmsObject
     */
	public void setEnvelope(Envelope newEnvelope) {
		envelope = newEnvelope;
	}


    /** 
     * This function is used to get the Envelope of a specfic WmsMap. It returns the spatial geographical extent of this WmsObject
     * retrieved from the capabilities request
     *
     */
	public Envelope getEnvelope() {
		return(envelope);
	}



    /** 
     * This function is used to set the ServiceName for this WMS service. A WMS host may hold serveral service by ServiceName. It is set by calling the 
     *function initMap() with URL having a servicename paremter like "ServiceName=geography".
     *
     * @param serviceName The ServiceName by which the WMS service is identified on the WMS server.
     */
	private void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


    /** 
     * This function is used to set the debug parameter. When set to true, requests and errors are printed to stdout.
     */
	public void setDebug(boolean debug_set) {
		debug = debug_set;
	}


    /** 
     * This function is used to get the ServiceName for this WMS service. A WMS host may hold serveral service by ServiceName.
     *
     */
	public String getServiceName() {
		return(serviceName);
	}


    /** 
     * This function is used to set the version of this WMS Service from the capabilities request. The value is numerical like 1.1.1 etc..
     *
     * @param version The version number of this WMS server
     */
	private void setVersion(String version) {
		this.version = version;
	}


    /** 
     * This function is used to get the WMS server version  for this WMS service.
     *
     */
	public String getVersion() {
		return(version);
	}


    /** 
     * This function tells whether the server uses the newer request style, as reported by the capabilities request.
     *
     */
	private boolean isNewVersion() {
		if (newVersion == true) { return (true); } else { return(false); }
	}


    /** 
     * This function is used to get SRS  for this service.  This is available only in WMS Version 1.1.1. It returns null on non availibily.
     *
     */
	public String getSRS() {
		return(srs);
	}


    /** 
     * This function returns the exception generated by the WMS server for this request if there is any.
     *
     */
	public String getException() {
		return(exception);
	}

	
   /* 
    *
    * This method forms  MapURL String for further processing , maybe using by application. It either stays in the class
    *or maybe the application may use it
    *
    */
	public String getMapUrl() {

		try {
			String MapUrl=null;
			MapUrl = getOnlineResource();

			if (MapUrl == null) { return(null); }

			// The OnlineResource may arrive with or without a query string, so a '?' or '&' is
			// added to make the parameters appended below join correctly.
			if (MapUrl.indexOf("?") == -1 ) {
				MapUrl=MapUrl+"?";
			}

			if ((MapUrl.endsWith("?")) || (MapUrl.endsWith("&")))  {
				MapUrl=MapUrl+"";
			}else{
				MapUrl=MapUrl+"&";
			}



			// The newVersion flag set by the capabilities parse decides between the Version/GetMap
			// style and the WMTVER/map style.
			if (isNewVersion()) {
				MapUrl=MapUrl+"Version="+getVersion()+"&";
			}else{
				MapUrl=MapUrl+"WMTVER="+getVersion()+"&";
			}

			if (getServiceName() != null)
				MapUrl=MapUrl+"ServiceName="+getServiceName()+"&";


			if (isNewVersion()) {
				MapUrl=MapUrl+"Request=GetMap&";
			}else{
				MapUrl=MapUrl+"Request=map&";
			}

			MapUrl=MapUrl+"BBOX=";

			/*
			*This part accounts for keeping the aspect ratio of the map 
			*/


			if (keepAspect) {
				double box_height = getHeight();
				double box_width = getWidth();
				double xMax = getEnvelope().getMaxX();
				double xMin = getEnvelope().getMinX();
				double yMin = getEnvelope().getMinY();
				double yMax = getEnvelope().getMaxY();

				// The names are swapped: origy holds the x span and origx holds the y span.
				double origy = Math.abs( xMax - xMin );
				double origx = Math.abs(yMax-yMin );  //adjust expand other way.
				double expy = box_width/box_height;
				double expx = origx * box_width/box_height;

				if (origy < expx )
				{
					getEnvelope().setMinX(xMin - (expx - origy)/2);
					getEnvelope().setMaxX(xMax + (expx - origy)/2);
				}else {
					getEnvelope().setMinY(yMin - (origy - expx)/expy /2);
					getEnvelope().setMaxY(yMax + (origy - expx)/expy /2);
				}


			}
	
	
			String uri=null;
			uri=getEnvelope().getMinX()+"," ;
			uri=uri + getEnvelope().getMinY()+",";
			uri=uri + getEnvelope().getMaxX()+",";
			uri=uri + getEnvelope().getMaxY();


			// The whole BBOX string is URL-encoded, so the commas go out as %2C. For example
			// "0.0,0.0,10.0,10.0" becomes "0.0%2C0.0%2C10.0%2C10.0".
			uri=URLEncoder.encode(uri,"UTF-8");
	

			MapUrl=MapUrl+uri;
			MapUrl=MapUrl+"&WIDTH=";
			MapUrl=MapUrl+getWidth();
			MapUrl=MapUrl+"&HEIGHT=";
			MapUrl=MapUrl+getHeight();
			String temp=null;
			temp=getSRS();
			MapUrl=MapUrl+"&SRS=";
			// When the capabilities gave no SRS, EPSG:4326 is sent.
			if (temp != null) {
				temp=URLEncoder.encode(temp,"UTF-8");
				MapUrl=MapUrl+temp;
			}else {
				MapUrl=MapUrl+"EPSG:4326";
			}

			/*
			* adding WMS layers to the whole maps
			*/

			MapUrl=MapUrl+"&LAYERS=";
			temp="";
			// Only visible layers are listed, a comma between each two of them.
			for (int i=0; i < getLayers().getCount(); i++) {
				WmsLayer lyr= getLayers().item(i);
				if (lyr.isVisible())
				{
					if (temp.length() > 0) {
						temp=temp+",";
					}
					temp=temp+getLayers().item(i).getName();
				}
			}

		   if (temp != null)
		   temp=temp.replaceAll(" ", "%20");
                   MapUrl=MapUrl+temp;

			//This is the style part
			MapUrl=MapUrl+"&STYLES=";

			MapUrl=MapUrl+"&FORMAT="+getImageFormat().trim();

			if (getBackgroundColor() != null) {
				MapUrl=MapUrl+"&BGCOLOR="+getBackgroundColor().trim();
			}

			if (isTransparent() == true ) {
				MapUrl=MapUrl+"&TRANSPARENT=TRUE" ;
			}

			// REASPECT=TRUE is always appended, and the URL ends with a trailing '&'.
			MapUrl=MapUrl+"&REASPECT=TRUE&";
			
			return(MapUrl);

		}catch(Exception e) {
			if (debug == true) { System.out.println(e.getMessage());}
		}

		return(null);
	}

    /** 
     * This function is used to set the center of the map at the given pixel coordinates
     *
     * @param px pixel coordinate x
     * @param py pixel coordinate y
     */
	public void centerAt(double px, double py){
		
	   double m_maxx=getEnvelope().getMaxX();
	   double m_minx=getEnvelope().getMinX();
	   double m_maxy=getEnvelope().getMaxY();
	   double m_miny=getEnvelope().getMinY();

	   double m_width=m_maxx-m_minx;
	   double m_height=m_maxy-m_miny;

	   double w=m_width/2;
	   double h=m_height/2;

	   double scalex=m_width/getWidth();
	   double scaley=m_height/getHeight();


	   // Pixel y grows downward while map y grows upward, so py is flipped before scaling. For
	   // example, with height 300, a click at py=0 maps to the top edge, miny+300*scaley = maxy.
	   py=getHeight() - py;

	   double mapX=px*scalex+m_minx;
           double mapY=py*scaley+m_miny;

	   // The width and height of the envelope are kept; only its center moves to the clicked
	   // point.
	   double m_minx1= mapX-w;
	   double m_miny1= mapY-h;
	   double m_maxx1= mapX+w;
	   double m_maxy1= mapY+h;


	   getEnvelope().setMinX(m_minx1);
	   getEnvelope().setMaxX(m_maxx1);
	   getEnvelope().setMaxY(m_maxy1);
	   getEnvelope().setMinY(m_miny1);

	}


	
    /** 
     * This function converts the pixel coordinate to map geograhic coordinate
     *
     * @param px pixel coordinate x
     * @param py pixel coordinate y
     */
	public PointObject toMapPoint(double px, double py) {

		double m_maxx=getEnvelope().getMaxX();
		double m_minx=getEnvelope().getMinX();
		double m_miny=getEnvelope().getMinY();
		double m_maxy=getEnvelope().getMaxY();

		double w=m_maxx - m_minx;
		double h=m_maxy - m_miny;

		double scalex=w/getWidth();
		double scaley=h/getHeight();

		py=getHeight() - py;


		// The same mapPoint instance is returned on every call, so each call overwrites the result
		// of the previous one.
		mapPoint.setX(px*scalex + m_minx);
		mapPoint.setY(py*scaley + m_miny);
		return(mapPoint);

	}


   /* This function translate the map geographic coordinate to the pixel coordinate.
    *This is useful to place or draw geographic objects on to the ImageMap
    *
    *@param mapX map coordinate x
    *@param mapY map coordinate y
    */

	public PointObject fromMapPoint(double mapX, double mapY)  {

		double m_maxx=getEnvelope().getMaxX();
		double m_minx=getEnvelope().getMinX();
		double m_miny=getEnvelope().getMinY();
		double m_maxy=getEnvelope().getMaxY();

		double w=m_maxx - m_minx;
		double h=m_maxy - m_miny;

		double scalex=w/getWidth();
		double scaley=h/getHeight();


		pixelPoint.setX( (mapX - m_minx) / scalex );
		// The y value is measured down from maxy to match image pixel rows. The shared pixelPoint
		// instance is overwritten on each call.
		pixelPoint.setY( (m_maxy -mapY) / scaley );
		
		return(pixelPoint);

     }


    /** 
     * This function zooms the map about its center. A negative factor zooms out, a positive one zooms in.
     */
	public void doZoom(long factor) {
		double maxx=getEnvelope().getMaxX();
		double minx=getEnvelope().getMinX();
		double miny=getEnvelope().getMinY();
		double maxy=getEnvelope().getMaxY();

		// The zoom factor is |factor|+1. For example, factor 1 halves the half-extents, so the
		// view is zoomed in 2x; factor -1 doubles them; factor 0 leaves the envelope unchanged.
		double zoomFactor=Math.abs(factor)+1;
		double w=(maxx-minx)/2.0;
		double h=(maxy-miny)/2.0;
		double cx=minx+w;
		double cy=miny+h;

	   if (factor < 0) { w=w*zoomFactor;h=h*zoomFactor;}
	   if (factor > 0) { w=w/zoomFactor;h=h/zoomFactor;}

           getEnvelope().setMinX(cx-w);
           getEnvelope().setMinY(cy-h);
           getEnvelope().setMaxX(cx+w);
           getEnvelope().setMaxY(cy+h);

	}



    /** 
     * This function is used to pan the WmsMap. keeping the Envelope Width and height same but in different direction. It can
     * be called to pan east west, north south etc.
     */
	public void doPan(long direction, double factor) {

		double maxx=getEnvelope().getMaxX();
		double minx=getEnvelope().getMinX();
		double maxy=getEnvelope().getMaxY();
		double miny=getEnvelope().getMinY();


		// Each unit of factor moves the map by a tenth of the current span. The sign of factor is
		// ignored, so only direction sets the way the map moves. For example, a span of 10 with
		// factor 3 shifts the map by 3.
		double newmaxx = (maxx-minx)/10 * Math.abs(factor) ;
		double newmaxy = (maxy-miny)/10 * Math.abs(factor);

		// Directions 1 to 8 match the constants NORTH through NORTHWEST. Any other value leaves
		// the envelope untouched.
		if (direction ==1) {
			getEnvelope().setMinY(miny+newmaxy);
			getEnvelope().setMaxY(maxy+newmaxy);
			getEnvelope().setMaxX(maxx);
			getEnvelope().setMinX(minx);
		}

		if (direction ==2) {
			getEnvelope().setMinY(miny+newmaxy);
			getEnvelope().setMaxY(maxy+newmaxy);
			getEnvelope().setMinX(minx+newmaxx);
			getEnvelope().setMaxX(maxx+newmaxx);
		}

		if (direction ==3) {
			getEnvelope().setMinX(minx+newmaxx);
			getEnvelope().setMaxX(maxx+newmaxx);
			getEnvelope().setMaxY(maxy);
			getEnvelope().setMinY(miny);
		}
		if (direction ==4) {
			getEnvelope().setMinY(miny-newmaxy);
			getEnvelope().setMaxY(maxy-newmaxy);
			getEnvelope().setMinX(minx+newmaxx);
			getEnvelope().setMaxX(maxx+newmaxx);
		}

		if (direction ==5) {
			getEnvelope().setMinY(miny-newmaxy);
			getEnvelope().setMaxY(maxy-newmaxy);
			getEnvelope().setMaxX(maxx);
			getEnvelope().setMinX(minx);
		}

		if (direction ==6) {
			getEnvelope().setMinY(miny-newmaxy);
			getEnvelope().setMaxY(maxy-newmaxy);
			getEnvelope().setMinX(minx-newmaxx);
			getEnvelope().setMaxX(maxx-newmaxx);
		}

		if (direction ==7) {
			getEnvelope().setMinX(minx-newmaxx);
			getEnvelope().setMaxX(maxx-newmaxx);
			getEnvelope().setMaxY(maxy);
			getEnvelope().setMinY(miny);
		}


		if (direction ==8) {
			getEnvelope().setMinY(miny+newmaxy);
			getEnvelope().setMaxY(maxy+newmaxy);
			getEnvelope().setMinX(minx-newmaxx);
			getEnvelope().setMaxX(maxx-newmaxx);
		}

	}


    /** 
     * This function is used to pan the WmsMap. keeping the Envelope Width and height same but in different direction. It can
     * be called to pan east west, north south etc.
     */
	public void doPan(long direction, long factor) {

		double maxx=getEnvelope().getMaxX();
		double minx=getEnvelope().getMinX();
		double maxy=getEnvelope().getMaxY();
		double miny=getEnvelope().getMinY();


		// The long overload uses the same arithmetic as the double version: factor 2 on a span of
		// 50 shifts the map by 10.
		double newmaxx = (maxx-minx)/10 * Math.abs(factor) ;
		double newmaxy = (maxy-miny)/10 * Math.abs(factor);

		if (direction ==1) {
			getEnvelope().setMinY(miny+newmaxy);
			getEnvelope().setMaxY(maxy+newmaxy);
			getEnvelope().setMaxX(maxx);
			getEnvelope().setMinX(minx);
		}

		if (direction ==2) {
			getEnvelope().setMinY(miny+newmaxy);
			getEnvelope().setMaxY(maxy+newmaxy);
			getEnvelope().setMinX(minx+newmaxx);
			getEnvelope().setMaxX(maxx+newmaxx);
		}

		if (direction ==3) {
			getEnvelope().setMinX(minx+newmaxx);
			getEnvelope().setMaxX(maxx+newmaxx);
			getEnvelope().setMaxY(maxy);
			getEnvelope().setMinY(miny);
		}
		if (direction ==4) {
			getEnvelope().setMinY(miny-newmaxy);
			getEnvelope().setMaxY(maxy-newmaxy);
			getEnvelope().setMinX(minx+newmaxx);
			getEnvelope().setMaxX(maxx+newmaxx);
		}

		if (direction ==5) {
			getEnvelope().setMinY(miny-newmaxy);
			getEnvelope().setMaxY(maxy-newmaxy);
			getEnvelope().setMaxX(maxx);
			getEnvelope().setMinX(minx);
		}

		if (direction ==6) {
			getEnvelope().setMinY(miny-newmaxy);
			getEnvelope().setMaxY(maxy-newmaxy);
			getEnvelope().setMinX(minx-newmaxx);
			getEnvelope().setMaxX(maxx-newmaxx);
		}

		if (direction ==7) {
			getEnvelope().setMinX(minx-newmaxx);
			getEnvelope().setMaxX(maxx-newmaxx);
			getEnvelope().setMaxY(maxy);
			getEnvelope().setMinY(miny);
		}


		if (direction ==8) {
			getEnvelope().setMinY(miny+newmaxy);
			getEnvelope().setMaxY(maxy+newmaxy);
			getEnvelope().setMinX(minx-newmaxx);
			getEnvelope().setMaxX(maxx-newmaxx);
		}

	}


    /** 
     * This function is used to set the WmsMap to the value of given envelope parameter
     *
     */
	public void doZoomToExtent(Envelope inEnvelope) {

		// The values are copied into the current envelope, so the caller's inEnvelope is not
		// shared and later edits to either one do not affect the other.
		getEnvelope().setMaxX(inEnvelope.getMaxX());
		getEnvelope().setMinX(inEnvelope.getMinX());
		getEnvelope().setMaxY(inEnvelope.getMaxY());
		getEnvelope().setMinY(inEnvelope.getMinY());

	}


    /** 
     * This function is used to set the WmsMap to the value of actual full extent retrieved from the initMap() 
     *
     */
	public void doZoomToFullExtent() {
		// Values are copied rather than the object being shared, so later edits to the envelope
		// cannot alter fullExtent.
		envelope.setMaxX(fullExtent.getMaxX());
		envelope.setMinX(fullExtent.getMinX());
		envelope.setMaxY(fullExtent.getMaxY());
		envelope.setMinY(fullExtent.getMinY());
	}


   /** 
    * Parse method of SAX 
    * Reads the capabilities document into this map. If the parsing fails then it raises WMSException.
    * 
    */
	private void parseCapabilities(InputStream in)
    		throws  SAXParseException, WMSException 
	{

		InputSource ins = new InputSource();
		ins.setByteStream(in);
		// The encoding is forced to UTF-8 whatever the document declares.
		ins.setEncoding("UTF-8");

		SAXParserFactory factory = null;
		try {
			/*	Initializes the parser that will be
			*	used as to parse the Xml document.
			*/
			factory = SAXParserFactory.newInstance();
			factory.setValidating(false);
			// The document comes from a remote server: do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			CapabilitiesHandler capabilities = new CapabilitiesHandler();
			/* Parse the input */
			parser.parse(ins, capabilities);
			// All fields are replaced from the handler on every successful parse. The envelope
			// object is taken from the handler itself, while fullExtent receives copies of its
			// values.
			newVersion = capabilities.isNewVersion();
			setVersion(capabilities.getVersion());
			format = capabilities.getFormat();
			setEnvelope(capabilities.getEnvelope());
			srs=capabilities.getSRS();
			setOnlineResource(capabilities.getOnlineResource());
			setLayers(capabilities.getLayers());
			//Set the full extent
			fullExtent.setMaxX(capabilities.getEnvelope().getMaxX());
			fullExtent.setMaxY(capabilities.getEnvelope().getMaxY());
			fullExtent.setMinY(capabilities.getEnvelope().getMinY());
			fullExtent.setMinX(capabilities.getEnvelope().getMinX());
			return;
		} catch (ParserConfigurationException e) {
			throw new WMSException(e.getMessage());
		} catch (IOException e) {
			throw new WMSException(e.getMessage());
		} catch (SAXException e) {
			throw new WMSException(e.getMessage());
		}

	}

}
