/*
 * Holds the client-side state of one map service, turns it into XML requests sent through a
 * ConnectionProxy, and folds the parsed responses back into that state. initMap has to run first:
 * it reads the server version, sends a GETSERVICEINFO request, and parseServiceInfo fills the
 * layers, extents, coordinate systems, separators and capabilities that everything else reads. The
 * navigation methods only rewrite the shared envelope in memory; refresh then picks one request
 * type from the map flags and each layer's filter, buffer, address and raster settings. It
 * dispatches to requestImage, requestFeatures, requestExtract, requestGeocode or
 * requestRasterInfo, and each of these builds a document, sends it and hands the stream to its
 * matching SAX parse method. Most failures are printed or kept in errorMessage instead of being
 * thrown, and getArcXML runs the same refresh with sending switched off to capture the request
 * text.
 */
package com.esri.aims.mtier.model.map;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.BaseEsrimap;
import com.esri.aims.mtier.io.tcp.AppServerLink;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Shape;
import com.esri.aims.mtier.model.arcmap.Scale;
import com.esri.aims.mtier.model.axl.AXLException;
import com.esri.aims.mtier.model.axl.map.ExtractDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.ExtractHandler;
import com.esri.aims.mtier.model.axl.map.FeaturesDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.FeaturesHandler;
import com.esri.aims.mtier.model.axl.map.GeocodeDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.GeocodeHandler;
import com.esri.aims.mtier.model.axl.map.GeocodeInfoHandler;
import com.esri.aims.mtier.model.axl.map.GetFeatureRequestBuilder;
import com.esri.aims.mtier.model.axl.map.ImageDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.ImageHandler;
import com.esri.aims.mtier.model.axl.map.RasterInfoDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.RasterInfoHandler;
import com.esri.aims.mtier.model.axl.map.ServiceInfoDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.ServiceInfoHandler;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.environment.Capabilities;
import com.esri.aims.mtier.model.map.environment.ImageLimit;
import com.esri.aims.mtier.model.map.environment.Locale;
import com.esri.aims.mtier.model.map.environment.Separators;
import com.esri.aims.mtier.model.map.environment.UIFont;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.map.layer.Layer;
import com.esri.aims.mtier.model.map.layer.query.Filter;
import com.esri.aims.mtier.model.map.layer.query.Geometry;
import com.esri.aims.mtier.model.map.layer.query.Records;
import com.esri.aims.mtier.model.map.layer.query.Recordset;
import com.esri.aims.mtier.model.map.layer.renderer.Exact;
import com.esri.aims.mtier.model.map.layer.renderer.GroupRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.Range;
import com.esri.aims.mtier.model.map.layer.renderer.Renderer;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMap;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.map.layer.toc.TOCClass;
import com.esri.aims.mtier.model.map.layer.toc.TOCGroup;
import com.esri.aims.mtier.model.map.layer.toc.display.TOCGenerator;
import com.esri.aims.mtier.model.map.output.MapOutput;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;
import com.esri.aims.mtier.model.util.Base64Decoder;
import com.esri.aims.mtier.model.util.InputStreamToString;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Mutable, single-map session object. Every request method reads and writes the same instance
 * fields, such as requestType, errorMessage, service and the current envelope, so one instance
 * cannot safely serve overlapping calls. The static toggleFlag is shared by every instance.
 */
public class Map implements Serializable {
  
  /**
   * Replaced as a whole by parseServiceInfo, so a Layers reference taken from getLayers before
   * initMap or reset no longer reflects the map afterwards.
   */
  private Layers layers = new Layers();
  private Legend legend = new Legend();
  /**
   * Current extent. Navigation methods mutate this object in place, while setEnvelope and
   * parseServiceInfo swap in a different object.
   */
  private Envelope envelope = new Envelope();
  /**
   * Filled coordinate by coordinate from the service envelope, so it stays a separate object that
   * navigation never touches; doZoomToFullExtent copies it back into the current extent.
   */
  private Envelope fullEnvelope = new Envelope();
  private String mapUnits;
  private MapOutput mapOutput = new MapOutput();
  private FeatureCoordSys featureCoordSys = null;
  private FilterCoordSys filterCoordSys = null;
  /**
   * Only parseServiceInfo sets this and its filter counterpart, through private setters, so they
   * keep the service's own coordinate systems after the public setters change the current ones.
   */
  private FeatureCoordSys initialFeatureCoordSys = null;
  private FilterCoordSys initialFilterCoordSys = null;
  private Scale scale = null;
  /**
   * Default proxy until initMap or setConnectionProxy replaces it; refresh and the request methods
   * read its service name from here.
   */
  private ConnectionProxy connectionProxy = new ConnectionProxy();
  private ImageLimit imageLimit = new ImageLimit();
  private Separators separators = new Separators();
  private Locale locale = new Locale();
  private UIFont uiFont = new UIFont();
  /**
   * Set together with targetLayer and joinLayer from the FeaturesDocumentBuilder in
   * requestFeatures. parseFeaturesResponse uses the three to decide which layer's recordset
   * receives records, envelopes, geometry and table descriptions.
   */
  private FeatureLayer bufferedLayer = null;
  private FeatureLayer targetLayer = null;
  private FeatureLayer joinLayer = null;
  /**
   * ID of the image layer chosen by refresh for a raster info request; parseRasterInfo matches
   * layers against it to attach the result.
   */
  private String rasterLayerId = null;
  /**
   * Decoded image bytes. parseImageResponse fills this only when the response carries an inline
   * base64 map stream.
   */
  private byte[] stream = null;
  private String streamType = null;
  /**
   * Pixel size of the map image. width and height divide the extent in centerAt, toMapPoint and
   * fromMapPoint, so a zero value yields infinite or NaN coordinates there.
   */
  private long width = 400;
  private long height = 300;
  /**
   * Zero means initMap builds its service info request with 96 dpi, while this field keeps the
   * zero.
   */
  private long dpi = 0;
  private long printHeight = 0;
  private long printWidth = 0;
  private String background = null;
  private String transColor = null;
  private String swatchBackgroundColor = null;
  /**
   * ID of the layer whose filter asked for a buffer. parseFeaturesResponse clears and refills that
   * layer's recordset, and clearBuffer resets it to null.
   */
  private String bufferId = null;
  /**
   * Request name chosen by refresh. Successful parse methods set it back to null, and initMap sets
   * it to GETSERVICEINFO before its first request.
   */
  private String requestType = null;
  /**
   * Plain service name saved before a request appends a custom service suffix to the proxy's
   * service, so the suffix can be removed again afterwards.
   */
  private String service = null;
  /**
   * bufferPending is set when refresh meets a filter that performs a buffer. It is cleared by the
   * next parseFeaturesResponse after turning on table descriptions, or by clearBuffer.
   * createBufferImage and bufferRegion are set only through createBufferImage(boolean, boolean).
   */
  private boolean scaleSymbols = false, extract = false, bufferPending = false, createBufferImage = false, bufferRegion = false;
  private String dataFrameName = null;
  /**
   * Version text of the application server, taken in initMap from a TCP getversion reply or from
   * BaseEsrimap over HTTP. requestGeocode parses its leading number and fails if it is still null.
   */
  public String ArcIMSApplicationServerVersion = null;
  private boolean autoResize = false;
  /**
   * Any entry here makes refresh choose GETIMAGE and skip layer scanning. Entries stay until
   * removed or cleared.
   */
  private Vector workspaces = new Vector();
  /**
   * Stream of the service info response kept for reset, which rewinds and parses it again. Being
   * transient, it is not carried through serialization.
   */
  private transient java.io.InputStream serviceInfo = null;
  /**
   * Direction codes read by both doPan overloads; any other value leaves the extent unchanged.
   */
  public static final long NORTH = 1;
  public static final long NORTHEAST = 2;
  public static final long EAST = 3;
  public static final long SOUTHEAST = 4;
  public static final long SOUTH = 5;
  public static final long SOUTHWEST = 6;
  public static final long WEST = 7;
  public static final long NORTHWEST = 8;
  /**
   * Request type codes for sendArcXML, which picks the custom service suffix and the parse method
   * from them.
   */
  public static final int GET_IMAGE = 1;
  public static final int GET_FEATURE = 2;
  public static final int GET_GEOCODE = 3;
  public static final int GET_EXTRACT = 4;
  public static final int GET_RASTER_INFO = 5;
  /**
   * False only while getArcXML runs refresh. Request methods then build their documents but
   * neither send nor parse.
   */
  private boolean sendEnabled = true;
  /**
   * Last request text, stored by the request methods when sending is disabled; getArcXML returns
   * it.
   */
  private String arcXml = "";
  /**
   * Set by sendImageRequest. refresh then goes straight to GETIMAGE and clears the flag after the
   * image request.
   */
  private boolean imageRequested = false;
  /**
   * Message of the latest failure. Some paths only print their failure, so a null value does not
   * prove the last call succeeded.
   */
  private String errorMessage = null;
  public static final String TOC_IMAGE_FORMAT_JPG = "JPG";
  public static final String TOC_IMAGE_FORMAT_PNG = "PNG"; 
  private boolean showSwatches = false;
  /**
   * buildTocSwatches treats JPG or JPEG, in any case, as JPEG and every other value as PNG.
   */
  private String tocImageFormat = TOC_IMAGE_FORMAT_PNG; 
  /**
   * TOCGenerator receives only the swatch width, read through getPatchWidth.
   */
  private int swatchHeight = 10;
  private int swatchWidth = 10;
  /**
   * Replaced by parseServiceInfo. A nonblank server type here stops initMap from building TOC
   * swatches.
   */
  private Capabilities capabilities = null;
  private String show = null;
  private boolean useServiceDatum = false;
  private boolean returnScale = false;
  
  /**
   * Static and shared by every Map instance. Each method copies it once on entry. While it is
   * true, the layer and result loops stop after their first element, and the early returns in
   * refresh, displayFeatures and the request methods are passed over, so later branches also run.
   */
  public static boolean toggleFlag = false;
  
  /**
   * Flips Symbol.toggled each time a Map is built while toggleFlag is set; centerAt reads
   * Symbol.toggled back.
   */
  public Map() {
    boolean _toggleFlag = toggleFlag;
    
    if (_toggleFlag) {
      Symbol.toggled = !Symbol.toggled;
    }
    
  }
  
  /**
   * Initializes the Map object.  
   * @param connectionProxy
   * @param dpi
   * @param loadEnvelope
   * @param loadRenderer
   * @param loadFields
   * @param loadExtensions
   * @throws Exception
   */
  public void initMap(ConnectionProxy connectionProxy, long dpi, boolean loadEnvelope, boolean loadRenderer, boolean loadFields, boolean loadExtensions) throws Exception {
    // Same as the full initMap with acetate info and relative scale both off.
    initMap(connectionProxy, dpi, loadEnvelope, loadRenderer, loadFields, loadExtensions, false, false);
  }

  /**
   * Initializes the Map object.
   * @param connectionProxy
   * @param dpi
   * @param loadEnvelope
   * @param loadRenderer
   * @param loadFields
   * @param loadExtensions
   * @param loadAcetateInfo
   * @param loadRelativeScale
   * @throws Exception
   */
  public void initMap(ConnectionProxy connectionProxy, long dpi, boolean loadEnvelope, boolean loadRenderer, boolean loadFields, boolean loadExtensions, boolean loadAcetateInfo, boolean loadRelativeScale) throws Exception {
    // Sets up the connection, version and all service-derived state; the map is only usable for
    // refresh and the navigation methods after this completes. Any failure surfaces as a plain
    // Exception carrying only the original message.
    boolean _toggleFlag = toggleFlag;
    
    // Over TCP the version is cut from the reply text as the three characters starting eight past
    // the first "Version". If that word is missing, indexOf gives -1 and characters 7 to 9 are
    // taken.
    if (connectionProxy.getConnectionType() == ConnectionProxy.TCP) {
      AppServerLink appServerLink = new AppServerLink();
      appServerLink.setAppServerHost(connectionProxy.getHost());
      appServerLink.setAppServerPort(connectionProxy.getPort());
      appServerLink.sendHeader("CMD=getversion", false);
      if (appServerLink.getResponseHeader() != null) {
        String appServerVersionResult = appServerLink.getResponseAXL();
        int startIdx = appServerVersionResult.indexOf("Version");
        ArcIMSApplicationServerVersion = appServerVersionResult.substring(startIdx+8, startIdx+11);
      }
    }
    
    // An HTTP proxy without a URL leaves the version field unchanged, possibly null, which later
    // makes requestGeocode fail.
    if (connectionProxy.getConnectionType() == ConnectionProxy.HTTP && connectionProxy.getUrl() != null) {
      BaseEsrimap baseEsrimap = new BaseEsrimap(connectionProxy.getUrl());
      ArcIMSApplicationServerVersion = baseEsrimap.getVersion();
    }
    
    boolean fOverlapLayers = false;
    String ovItem = null;
    ServiceInfoDocumentBuilder innerServiceInfo = new ServiceInfoDocumentBuilder();
    String requestString = null;
    // Marks the request in progress; parseServiceInfo resets requestType to null once the response
    // has been applied.
    requestType = "GETSERVICEINFO";
    this.dpi = dpi;
    // A dpi of 0 is sent as 96 so the server gets a usable resolution, while this.dpi keeps the 0
    // the caller passed.
    if (dpi != 0) {
      requestString = innerServiceInfo.constructRequest(dpi, loadEnvelope, loadRenderer, loadFields, loadExtensions, loadAcetateInfo, loadRelativeScale, ovItem, fOverlapLayers, null);
      if (_toggleFlag) {
        requestString = innerServiceInfo.constructRequest(96, loadEnvelope, loadRenderer, loadFields, loadExtensions, loadAcetateInfo, loadRelativeScale, ovItem, fOverlapLayers, null);        
      }
    } else {
      requestString = innerServiceInfo.constructRequest(96, loadEnvelope, loadRenderer, loadFields, loadExtensions, loadAcetateInfo, loadRelativeScale, ovItem, fOverlapLayers, null); 
    }
    InputStream inputStream = null;
    // Stored before sending because parseServiceInfo sends its own geocode info request through
    // this same proxy.
    this.connectionProxy = connectionProxy;
    try {
      inputStream = this.connectionProxy.sendGetStream(requestString);
      // The same stream is both kept for reset and consumed by the parse, so reset depends on
      // being able to rewind it.
      this.serviceInfo = inputStream;
      parseServiceInfo(inputStream);
      
      // Swatches are built only when the capabilities report no server type or a blank one.
      boolean csOnly = true;
  
      if (getCapabilities() != null && getCapabilities().getServerType() != null && getCapabilities().getServerType().trim().length() > 0 ) {
        csOnly = false;
      }
      
      if (csOnly && isShowSwatches()) {
        // With renderers loaded, this map's own layers can be drawn into swatches directly.
        // Otherwise a second Map loads renderers only, and its layers are turned into swatches for
        // this map's layers at the same index positions. That second map has showSwatches off, so
        // its initMap does not recurse.
        if (loadRenderer) {
          buildTocSwatches(this);
          if (!_toggleFlag) return;
        }
        Map newMap = new Map();
        newMap.initMap(connectionProxy, dpi, false, true, false, false);
        buildTocSwatches(newMap);
        newMap = null;
      }
      inputStream = null;
    } catch (Exception e) {
      throw new Exception(e.getMessage());
    }
    
  }
  
  /**
   * Sets the width of the map image.
   * @param width
   */
  public void setWidth(long width) {
    // Must stay nonzero for the pixel and map coordinate conversions, which divide the extent
    // width by it.
    this.width = width;
  }
  
  /**
   * Sets the height of the map image.
   * @param height
   */
  public void setHeight(long height) {
    this.height = height;
  }
  
  public long getWidth() {
    return this.width;
  }
  
  public long getHeight() {
    return this.height;
  }
  
  /**
   * Directs the Map object to perform an image request.
   */
  public void sendImageRequest() {
    // Only sets a flag; nothing is sent until the next refresh, which then skips layer scanning
    // and sends an image request.
    imageRequested = true;
  }
  
  /**
   * Set the height of the print page.
   * @param printHeight
   */
  public void setPrintHeight(long printHeight) {
    this.printHeight = printHeight;
  }
  
  /**
   * Set the width of the print page.
   * @param printWidth
   */
  public void setPrintWidth(long printWidth) {
    this.printWidth = printWidth;
  }
  
  public long getPrintHeight() {
    return this.printHeight;
  }
  
  public long getPrintWidth() {
    return this.printWidth;
  }
  
  /**
   * Sets whether symbols are scaled.
   * @param scaleSymbols
   */
  public void setScaleSymbols(boolean scaleSymbols) {
    // Stored only; the request builders that receive this Map decide what to do with it.
    this.scaleSymbols = scaleSymbols;
  }
  
  public boolean isScaleSymbols() {
    return this.scaleSymbols;
  }
  
  /**
   * Set the resolution of the image in dots per inch.
   * @param dpi
   */
  public void setDPI(long dpi) {
    // Unlike initMap, a value set here is stored as given, including 0.
    this.dpi = dpi;
  }
  
  public long getDPI() {
    return this.dpi;
  }
  
  /**
   * Sets whether the image area may be resized automatically.
   * @param autoResize
   */
  public void setAutoResize(boolean autoResize) {
    this.autoResize = autoResize;
  }

  public boolean isAutoResize() {
    return this.autoResize;
  }
  
  /**
   * Set the map background color. 
   * @param hexCode
   */
  public void setBackground(String hexCode) {
    this.background = hexCode;
  }
  
  public String getBackground() {
    return this.background;
  }
  
  public void setTransColor(String hexCode) {
    this.transColor = hexCode;
  }
  
  public String getTransColor() {
    return this.transColor;
  }
  
  /**
   * Pan the map so that the given pixel point becomes the new center.
   * @param xMapPoint
   * @param yMapPoint
   */
  public void centerAt(double xMapPoint, double yMapPoint) {
    // Pixel y grows downward, so it is flipped against the image height before scaling into map
    // units. The extent keeps its size and is recentred on the converted point. Example with
    // extent x 0..100, y 0..50 and a 400 by 300 image: pixel (0,0) maps to (0,50), giving a new
    // extent of x -50..50 and y 25..75.
    boolean _toggleFlag = toggleFlag;
    double maxx, minx, maxy, miny, extentWidth, extentHeight, halfWidth, halfHeight;
    double unitsPerPixelX, unitsPerPixelY, rasterY, xMapPointCenter, yMapPointCenter, newMinx, newMinY, newMaxX, newMaxY;
    
    maxx = getEnvelope().getMaxX();
    minx = getEnvelope().getMinX();
    maxy = getEnvelope().getMaxY();
    miny = getEnvelope().getMinY();
    extentWidth = maxx - minx;
    extentHeight = maxy - miny;
    halfWidth = extentWidth / 2.0;
    halfHeight = extentHeight / 2.0;
    // Map units covered by one pixel in each direction; a zero width or height here gives an
    // infinite ratio.
    unitsPerPixelX = extentWidth / width;
    unitsPerPixelY = extentHeight / height;
    rasterY = height - yMapPoint;
    xMapPointCenter = xMapPoint * unitsPerPixelX + minx;
    yMapPointCenter = rasterY * unitsPerPixelY + miny;
    newMinx = xMapPointCenter - halfWidth;
    newMinY = yMapPointCenter - halfHeight;
    newMaxX = xMapPointCenter + halfWidth;
    newMaxY = yMapPointCenter + halfHeight;
    getEnvelope().setMinX(newMinx);
    getEnvelope().setMaxX(newMaxX);
    getEnvelope().setMaxY(newMaxY);
    getEnvelope().setMinY(newMinY);    
    // When Symbol.toggled is set, this flips the static toggleFlag that every other method reads.
    if (Symbol.toggled) {
      toggleFlag = !_toggleFlag;
    }
  }
  
  public Legend getLegend() {
    return this.legend;
  }
  
  /**
   * Transforms a map pixel to a map point.
   * @param xMapPoint
   * @param yMapPoint
   * @return
   */
  public Point toMapPoint(double xMapPoint, double yMapPoint) {
    // Pixel to map conversion with the same arithmetic as centerAt, but the extent is left
    // unchanged. With extent x 0..100, y 0..50 and a 400 by 300 image, pixel (100,60) gives
    // rasterY 240 and map point (25,40).
    Point point = new Point();
    double maxx, minx, miny, maxy, extentWidth, extentHeight, unitsPerPixelX, unitsPerPixelY, rasterY;
    
    maxx = getEnvelope().getMaxX();
    minx = getEnvelope().getMinX();
    miny = getEnvelope().getMinY();
    maxy = getEnvelope().getMaxY();
    extentWidth = maxx - minx;
    extentHeight = maxy - miny;
    unitsPerPixelX = extentWidth / width;
    unitsPerPixelY = extentHeight / height;
    rasterY = height - yMapPoint;
    point.setX(xMapPoint * unitsPerPixelX + minx);
    point.setY(rasterY * unitsPerPixelY + miny);
    return point;
  }
  
  /**
   * Transforms a map point to a map pixel.
   * @param xMapPoint
   * @param yMapPoint
   * @return
   */
  public Point fromMapPoint(double xMapPoint, double yMapPoint) {
    // Inverse of toMapPoint. x is measured from minx, and y downward from maxy, so the pixel
    // origin sits at the top left. Map point (25,40) in the extent above returns pixel (100,60). A
    // zero-width or zero-height extent divides by zero.
    Point point = new Point();
    double minx, maxx, miny, maxy, unitsPerPixelX, unitsPerPixelY;

    minx = getEnvelope().getMinX();
    maxx = getEnvelope().getMaxX();
    miny = getEnvelope().getMinY();
    maxy = getEnvelope().getMaxY();
    unitsPerPixelX = (maxx - minx) / width;
    unitsPerPixelY = (maxy - miny) / height;
    point.setX((xMapPoint - minx) / unitsPerPixelX);
    point.setY((maxy - yMapPoint) / unitsPerPixelY);
    return point;
  }
  
  /**
   * Zoom the map about the center of the current map extent. 
   * @param value
   */
  public void doZoom(long value) {
    // Keeps the centre and scales the half extents by abs(value)+1: a positive value shrinks them
    // (zoom in), a negative value grows them (zoom out), and 0 changes nothing. Example: x 0..100
    // with value 3 gives factor 4 and x 37.5..62.5; value -1 gives factor 2 and x -50..150.
    double maxx, minx, maxy, miny, zoomValue, xCenter, yCenter, halfWidth, halfHeight, newMinX, newMinY, newMaxX, newMaxY;
    
    maxx = getEnvelope().getMaxX();
    minx = getEnvelope().getMinX();
    maxy = getEnvelope().getMaxY();
    miny = getEnvelope().getMinY();
    zoomValue = Math.abs(value) + 1;
    halfWidth = (maxx - minx) / 2.0;
    halfHeight = (maxy - miny) / 2.0;
    xCenter = halfWidth + minx;
    yCenter = halfHeight + miny;
    if (value < 0) {
      halfWidth = halfWidth * zoomValue;
      halfHeight = halfHeight * zoomValue;
    }
    if (value > 0) {
      halfWidth = halfWidth / zoomValue;
      halfHeight = halfHeight / zoomValue;
    }
    newMinX = xCenter - halfWidth;
    newMinY = yCenter - halfHeight;
    newMaxX = xCenter + halfWidth;
    newMaxY = yCenter + halfHeight;
    getEnvelope().setMinX(newMinX);
    getEnvelope().setMinY(newMinY);
    getEnvelope().setMaxX(newMaxX);
    getEnvelope().setMaxY(newMaxY);
  }
  
  
  /**
  * Highlight features from a feature layer in the current map extent. 
  * @param featureLayer layer whose features are highlighted
  * @param searchObject search geometry
  * @param zoom true will zoom to features
  * @param symbolObject symbol to highlight features
  */
  public void displayFeatures(FeatureLayer featureLayer, Object searchObject, boolean zoom, Object symbolObject) {
    // Adds a visible layer named HighlightLayer that redraws the matching features of
    // featureLayer, optionally after moving the extent onto them. The map state changes
    // immediately, but nothing is drawn until the next refresh.
    boolean _toggleFlag = toggleFlag;
    
    FeatureLayer newFeatureLayer;

    Filter filterObject = new Filter();
    
    // Without a search object the filter has no spatial part, so the highlight covers whatever the
    // layer's unfiltered query returns.
    if (searchObject != null) {
      filterObject.setSpatialObject(searchObject);
    }
 
    // sets global envelope feature
    if (zoom) {
      // To zoom, the filter is attached to the source layer with the global envelope flag on, a
      // refresh is run so the server reports the matching features' extent, and the filter is then
      // detached again.
      filterObject.setGlobalEnvelope(true);
      filterObject.setBoundingEnvelope(false);
      featureLayer.setFilterObject(filterObject);
      refresh();
      featureLayer.setFilterObject(null);
      // end global envelope code block
   
      Envelope nEnvelope = new Envelope();      
      // Takes the first envelope from the recordset of every feature layer whose name matches the
      // source layer. A later match overwrites an earlier one, and a layer with no envelopes
      // leaves the extent as it was.
      for (int index = 0; index < getLayers().getCount(); index++) {
        if (layers.item(index) instanceof FeatureLayer) {
          FeatureLayer feaLayer = (FeatureLayer)layers.item(index);

          
          if (((feaLayer).getRecordset().getEnvelopeCount() > 0) && feaLayer.getName().equals(featureLayer.getName())) {
     
            nEnvelope.setMaxX(feaLayer.getRecordset().getEnvelope(0).getMaxX());
            nEnvelope.setMinX(feaLayer.getRecordset().getEnvelope(0).getMinX());
            nEnvelope.setMaxY(feaLayer.getRecordset().getEnvelope(0).getMaxY());
            nEnvelope.setMinY(feaLayer.getRecordset().getEnvelope(0).getMinY());
            setEnvelope(nEnvelope);                        
          }
        }
        if (_toggleFlag) break;
      }
    } // end zoom if...
 
    // The highlight layer reuses the source layer's ID, so requests address the same service
    // layer. Its fixed name is what refresh checks to send an image request instead of a features
    // request.
    newFeatureLayer = new FeatureLayer(featureLayer.getID(), null, null);    
    newFeatureLayer.setFilterObject(filterObject);   
    newFeatureLayer.setName("HighlightLayer");
    newFeatureLayer.setVisible(true);
    newFeatureLayer.setFeatureClass(featureLayer.getFeatureClass());
    SimpleRenderer sRenderer = new SimpleRenderer();
    // Without a caller symbol, the default symbol depends on the feature class: red width-5 line,
    // red polygon with black boundary, or red width-10 marker. A null class, or any other class
    // name, leaves the renderer without a symbol.
    if (symbolObject == null) {
      if (newFeatureLayer.getFeatureClass() == null) {
        newFeatureLayer.setRenderer(sRenderer);
        // Every call appends one more HighlightLayer; nothing here removes the ones from earlier
        // calls.
        getLayers().add(newFeatureLayer);
        return;
      }
      if (newFeatureLayer.getFeatureClass().equals("line")) {
        SimpleLineSymbol simSym = new SimpleLineSymbol();
        simSym.setColor("255,0,0");
        simSym.setWidth(5);
        sRenderer.setSymbol(simSym);
      }
      if (newFeatureLayer.getFeatureClass().equals("polygon")) {
        SimplePolygonSymbol simSym = new SimplePolygonSymbol();
        simSym.setFillColor("255,0,0");
        simSym.setBoundary(true);
        simSym.setBoundaryColor("0,0,0");
        simSym.setFillType("lightgray");
        sRenderer.setSymbol(simSym);
      }
      if (newFeatureLayer.getFeatureClass().equals("point")) {
        SimpleMarkerSymbol simSym = new SimpleMarkerSymbol();
        simSym.setColor("255,0,0");
        simSym.setWidth(10);
        sRenderer.setSymbol(simSym);

        if (!_toggleFlag) {
          newFeatureLayer.setRenderer(sRenderer);
          getLayers().add(newFeatureLayer);
          return;
        }
      }
      if (!_toggleFlag) {
        newFeatureLayer.setRenderer(sRenderer);
        getLayers().add(newFeatureLayer);
        return;
      }
    }
    // A caller symbol is applied as given, whatever the layer's feature class.
    if (symbolObject != null) {
      sRenderer.setSymbol(symbolObject);
    }
    newFeatureLayer.setRenderer(sRenderer);
    getLayers().add(newFeatureLayer);
  }
  
  /**
   * Highlight features from a feature layer in the current map extent. 
   * @param featureLayer layer whose features are highlighted
   * @param searchObject search shape
   * @param zoom true will zoom to features
   * @param symbolObject symbol to highlight features
   */
  public void displayFeatures(FeatureLayer featureLayer, Shape searchObject, boolean zoom, Object symbolObject) {
    // Same flow as the Object overload, but the search area is given to the filter as a Shape
    // through setSpatialShape. refresh checks the spatial shape when choosing a features request.
    boolean _toggleFlag = toggleFlag;
    
    FeatureLayer newFeatureLayer;

    Filter filterObject = new Filter();
    
    if (searchObject != null) {
      filterObject.setSpatialShape(searchObject);
    }
 
    // sets global envelope feature
    if (zoom) {
      filterObject.setGlobalEnvelope(true);
      filterObject.setBoundingEnvelope(false);
      // Temporarily attaches the filter to the source layer so the refresh reports the matches'
      // global envelope; the source layer ends with no filter.
      featureLayer.setFilterObject(filterObject);
      refresh();
      featureLayer.setFilterObject(null);
      // end global envelope code block
   
      Envelope nEnvelope = new Envelope();      
      // The extent becomes the first reported envelope of the last layer whose name matches the
      // source layer and whose recordset holds an envelope.
      for (int index = 0; index < getLayers().getCount(); index++) {
        if (layers.item(index) instanceof FeatureLayer) {
          FeatureLayer feaLayer = (FeatureLayer)layers.item(index);

          
          if (((feaLayer).getRecordset().getEnvelopeCount() > 0) && feaLayer.getName().equals(featureLayer.getName())) {
     
            nEnvelope.setMaxX(feaLayer.getRecordset().getEnvelope(0).getMaxX());
            nEnvelope.setMinX(feaLayer.getRecordset().getEnvelope(0).getMinX());
            nEnvelope.setMaxY(feaLayer.getRecordset().getEnvelope(0).getMaxY());
            nEnvelope.setMinY(feaLayer.getRecordset().getEnvelope(0).getMinY());
            setEnvelope(nEnvelope);                        
          }
        }
        if (_toggleFlag) break;
      }
    } // end zoom if...
 
    // Highlight layer sharing the source layer's ID and feature class, carrying the search filter.
    newFeatureLayer = new FeatureLayer(featureLayer.getID(), null, null);    
    newFeatureLayer.setFilterObject(filterObject);   
    newFeatureLayer.setName("HighlightLayer");
    newFeatureLayer.setVisible(true);
    newFeatureLayer.setFeatureClass(featureLayer.getFeatureClass());
    SimpleRenderer sRenderer = new SimpleRenderer();
    // Default red symbol chosen by feature class when the caller gives none; an unknown class gets
    // an empty SimpleRenderer.
    if (symbolObject == null) {
      if (newFeatureLayer.getFeatureClass() == null) {
        newFeatureLayer.setRenderer(sRenderer);
        getLayers().add(newFeatureLayer);
        return;
      }
      if (newFeatureLayer.getFeatureClass().equals("line")) {
        SimpleLineSymbol simSym = new SimpleLineSymbol();
        simSym.setColor("255,0,0");
        simSym.setWidth(5);
        sRenderer.setSymbol(simSym);
      }
      if (newFeatureLayer.getFeatureClass().equals("polygon")) {
        SimplePolygonSymbol simSym = new SimplePolygonSymbol();
        simSym.setFillColor("255,0,0");
        simSym.setBoundary(true);
        simSym.setBoundaryColor("0,0,0");
        simSym.setFillType("lightgray");
        sRenderer.setSymbol(simSym);
      }
      if (newFeatureLayer.getFeatureClass().equals("point")) {
        SimpleMarkerSymbol simSym = new SimpleMarkerSymbol();
        simSym.setColor("255,0,0");
        simSym.setWidth(10);
        sRenderer.setSymbol(simSym);

        if (!_toggleFlag) {
          newFeatureLayer.setRenderer(sRenderer);
          getLayers().add(newFeatureLayer);
          return;
        }
      }
      if (!_toggleFlag) {
        newFeatureLayer.setRenderer(sRenderer);
        getLayers().add(newFeatureLayer);
        return;
      }
    }
    // Caller symbol, if any, overrides the default choice.
    if (symbolObject != null) {
      sRenderer.setSymbol(symbolObject);
    }
    newFeatureLayer.setRenderer(sRenderer);
    getLayers().add(newFeatureLayer);
  }
  
  /**
   * Highlight features from a feature layer in the current map extent.
   * @param featureLayer layer whose features are highlighted, using its filter
   * @param zoom true will zoom to features
   * @param symbolObject symbol to highlight features
   */
  public void displayFeatures(FeatureLayer featureLayer, boolean zoom, Object symbolObject) {
    // Variant that highlights using the filter already attached to featureLayer, instead of a new
    // one.
    boolean _toggleFlag = toggleFlag;

    FeatureLayer newFeatureLayer;
    // This is the layer's own Filter instance, not a copy. Zooming sets its global envelope flags
    // for good and then detaches it from the source layer, so after a zoom only the highlight
    // layer still holds it.
    Filter filterObject = featureLayer.getFilterObject();
    // Zooming needs a filter to carry the envelope flag, so a new empty one is created when the
    // layer has none. Without zoom, a null filter passes straight to the highlight layer.
    if (zoom && filterObject == null) {
      filterObject = new Filter();
    }

    if (zoom) {
      filterObject.setGlobalEnvelope(true);
      filterObject.setBoundingEnvelope(false);
      featureLayer.setFilterObject(filterObject);
      refresh();
      featureLayer.setFilterObject(null);

      Envelope nEnvelope = new Envelope();
      // The matching layer's first recordset envelope becomes the extent, using the same name
      // match as the other overloads.
      for (int index = 0; index < getLayers().getCount(); index++) {
        if (layers.item(index) instanceof FeatureLayer) {
          FeatureLayer feaLayer = (FeatureLayer)layers.item(index);

          
          if (((feaLayer).getRecordset().getEnvelopeCount() > 0) && feaLayer.getName().equals(featureLayer.getName())) {
            
            nEnvelope.setMaxX(feaLayer.getRecordset().getEnvelope(0).getMaxX());
            nEnvelope.setMinX(feaLayer.getRecordset().getEnvelope(0).getMinX());
            nEnvelope.setMaxY(feaLayer.getRecordset().getEnvelope(0).getMaxY());
            nEnvelope.setMinY(feaLayer.getRecordset().getEnvelope(0).getMinY());
            setEnvelope(nEnvelope);                        
          }
        }
        if (_toggleFlag) break;
      }  
    }

    // Highlight layer shares ID and feature class with the source and carries the same filter
    // object.
    newFeatureLayer = new FeatureLayer(featureLayer.getID(), null, null);
    newFeatureLayer.setFilterObject(filterObject);
    newFeatureLayer.setName("HighlightLayer");
    newFeatureLayer.setVisible(true);
    newFeatureLayer.setFeatureClass(featureLayer.getFeatureClass());
    SimpleRenderer sRenderer = new SimpleRenderer();
    // Default symbol selection follows the feature class, as in the other overloads.
    if (symbolObject == null) {
      if (newFeatureLayer.getFeatureClass() == null) {
        newFeatureLayer.setRenderer(sRenderer);
        getLayers().add(newFeatureLayer);
        return;
      }
      if (newFeatureLayer.getFeatureClass().equals("line")) {
        SimpleLineSymbol simSym = new SimpleLineSymbol();
        simSym.setColor("255,0,0");
        simSym.setWidth(5);
        sRenderer.setSymbol(simSym);
      }
      if (newFeatureLayer.getFeatureClass().equals("polygon")) {
        SimplePolygonSymbol simSym = new SimplePolygonSymbol();
        simSym.setFillColor("255,0,0");
        simSym.setBoundary(true);
        simSym.setBoundaryColor("0,0,0");
        simSym.setFillType("lightgray");
        sRenderer.setSymbol(simSym);
      }
      if (newFeatureLayer.getFeatureClass().equals("point")) {
        SimpleMarkerSymbol simSym = new SimpleMarkerSymbol();
        simSym.setColor("255,0,0");
        simSym.setWidth(10);
        sRenderer.setSymbol(simSym);

        if (!_toggleFlag) {
          newFeatureLayer.setRenderer(sRenderer);
          getLayers().add(newFeatureLayer);
          return;
        }
      }
      if (!_toggleFlag) {
        newFeatureLayer.setRenderer(sRenderer);
        getLayers().add(newFeatureLayer);
        return;
      }
    }
    // Caller symbol applied directly when given.
    if (symbolObject != null) {
      sRenderer.setSymbol(symbolObject);
    }
    newFeatureLayer.setRenderer(sRenderer);
    getLayers().add(newFeatureLayer);

  }
    
    
  /**
    * Highlight features from a feature layer in the current map extent. 
    * @param featureLayer layer whose features are highlighted
    * @param whereExpression new where expression
    * @param zoom true will zoom to features
    * @param symbolObject symbol to highlight features
    */
  public void displayFeatures(FeatureLayer featureLayer, String whereExpression, boolean zoom, Object symbolObject) {
    // Variant that selects the highlighted features by a where expression placed in a new filter.
    boolean _toggleFlag = toggleFlag;
    
    FeatureLayer newFeatureLayer;
 
    Filter filterObject = new Filter();
    // A non-null where expression on an ordinary layer makes refresh choose a features request
    // during the zoom refresh.
    filterObject.setWhereExpression(whereExpression); 
      
    // sets global envelope feature
    if (zoom) {
      filterObject.setGlobalEnvelope(true);
      filterObject.setBoundingEnvelope(false);
      // The filter is removed from the source layer right after the zoom refresh, so the source
      // layer keeps no filter afterwards.
      featureLayer.setFilterObject(filterObject);
      refresh();
      featureLayer.setFilterObject(null);
      // end global envelope code block


      Envelope nEnvelope = new Envelope();
      // Uses the first envelope reported for any layer sharing the source layer's name.
      for (int index = 0; index < getLayers().getCount(); index++) {
        if (layers.item(index) instanceof FeatureLayer) {
          FeatureLayer feaLayer = (FeatureLayer)layers.item(index);
          if (((feaLayer).getRecordset().getEnvelopeCount() > 0) && feaLayer.getName().equals(featureLayer.getName())) {
          
            nEnvelope.setMaxX(feaLayer.getRecordset().getEnvelope(0).getMaxX());
            nEnvelope.setMinX(feaLayer.getRecordset().getEnvelope(0).getMinX());
            nEnvelope.setMaxY(feaLayer.getRecordset().getEnvelope(0).getMaxY());
            nEnvelope.setMinY(feaLayer.getRecordset().getEnvelope(0).getMinY());
            setEnvelope(nEnvelope);                        
          }
        }
        if (_toggleFlag) break;
      }  
    } // end zoom if...


    // Highlight layer with the same ID, feature class and where filter as the source query.
    newFeatureLayer = new FeatureLayer(featureLayer.getID(), null, null);
    filterObject.setWhereExpression(whereExpression);
    newFeatureLayer.setFilterObject(filterObject);
    newFeatureLayer.setName("HighlightLayer");
    newFeatureLayer.setVisible(true);
    newFeatureLayer.setFeatureClass(featureLayer.getFeatureClass());
    SimpleRenderer sRenderer = new SimpleRenderer();

    // Without a caller symbol the feature class picks a red default, and an unknown or null class
    // gets no symbol.
    if (symbolObject == null) {
      if (newFeatureLayer.getFeatureClass() == null) {
        newFeatureLayer.setRenderer(sRenderer);
        getLayers().add(newFeatureLayer);
        return;
      }
      if (newFeatureLayer.getFeatureClass().equals("line")) {
        SimpleLineSymbol simSym = new SimpleLineSymbol();
        simSym.setColor("255,0,0");
        simSym.setWidth(5);
        sRenderer.setSymbol(simSym);
      }
      if (newFeatureLayer.getFeatureClass().equals("polygon")) {
        SimplePolygonSymbol simSym = new SimplePolygonSymbol();
        simSym.setFillColor("255,0,0");
        simSym.setBoundary(true);
        simSym.setBoundaryColor("0,0,0");
        simSym.setFillType("lightgray");
        sRenderer.setSymbol(simSym);
      }
      if (newFeatureLayer.getFeatureClass().equals("point")) {
        SimpleMarkerSymbol simSym = new SimpleMarkerSymbol();
        simSym.setColor("255,0,0");
        simSym.setWidth(10);
        sRenderer.setSymbol(simSym);

        if (!_toggleFlag) {
          newFeatureLayer.setRenderer(sRenderer);
          getLayers().add(newFeatureLayer);
          return;
        }
      }
      if (!_toggleFlag) {
        newFeatureLayer.setRenderer(sRenderer);
        getLayers().add(newFeatureLayer);
        return;
      }
    }
    // Caller symbol applied directly when given.
    if (symbolObject != null) {
      sRenderer.setSymbol(symbolObject);
    }
    newFeatureLayer.setRenderer(sRenderer);
    getLayers().add(newFeatureLayer);
  
  }
  
  /**
   * Pan the map in one direction by the given pan factor. 
   * @param direction
   * @param panFactor
   */
  public void doPan(long direction, double panFactor) {
    // Each step moves the extent by a tenth of its width or height times abs(panFactor); the
    // direction code sets the signs. Example: x 0..100, y 0..50 with factor 0.5 gives shifts 5 and
    // 2.5, and NORTHEAST yields x 5..105, y 2.5..52.5. The sign of panFactor is ignored, so it
    // cannot reverse the direction.
    double maxx, minx, maxy, miny, xShift, yShift;
    maxx = getEnvelope().getMaxX();
    minx = getEnvelope().getMinX();
    maxy = getEnvelope().getMaxY();
    miny = getEnvelope().getMinY();
    xShift = ((maxx - minx) / 10.0) * Math.abs(panFactor);
    yShift = ((maxy - miny) / 10.0) * Math.abs(panFactor);
    
    if (direction == NORTH) {
      getEnvelope().setMinY(miny+yShift);
      getEnvelope().setMaxY(maxy+yShift);
      getEnvelope().setMaxX(maxx);
      getEnvelope().setMinX(minx);
    }
    if (direction == NORTHEAST) {
      getEnvelope().setMinY(miny+yShift);
      getEnvelope().setMaxY(maxy+yShift);
      getEnvelope().setMinX(minx+xShift);
      getEnvelope().setMaxX(maxx+xShift);
    }
    if (direction == EAST) {
      getEnvelope().setMinX(minx+xShift);
      getEnvelope().setMaxX(maxx+xShift);
      getEnvelope().setMaxY(maxy);
      getEnvelope().setMinY(miny);
    }
    if (direction == SOUTHEAST) {
      getEnvelope().setMinY(miny-yShift);
      getEnvelope().setMaxY(maxy-yShift);
      getEnvelope().setMinX(minx+xShift);
      getEnvelope().setMaxX(maxx+xShift);
    }
    if (direction == SOUTH) {
      getEnvelope().setMinY(miny-yShift);
      getEnvelope().setMaxY(maxy-yShift);
      getEnvelope().setMaxX(maxx);
      getEnvelope().setMinX(minx);
    }
    if (direction == SOUTHWEST) {
      getEnvelope().setMinY(miny-yShift);
      getEnvelope().setMaxY(maxy-yShift);
      getEnvelope().setMinX(minx-xShift);
      getEnvelope().setMaxX(maxx-xShift);
    }
    if (direction == WEST) {
      getEnvelope().setMinX(minx-xShift);
      getEnvelope().setMaxX(maxx-xShift);
      getEnvelope().setMaxY(maxy);
      getEnvelope().setMinY(miny);
    }
    if (direction == NORTHWEST) {
      getEnvelope().setMinY(miny+yShift);
      getEnvelope().setMaxY(maxy+yShift);
      getEnvelope().setMinX(minx-xShift);
      getEnvelope().setMaxX(maxx-xShift);
    }
    
  }
  
  /**
   * Same shifts as the double overload. An int factor such as 2 binds to this overload, because
   * long is the more specific widening target than double.
   */
  public void doPan(long panDirection, long panFactor) {
    double maxx, minx, maxy, miny, xShift, yShift;
    maxx = getEnvelope().getMaxX();
    minx = getEnvelope().getMinX();
    maxy = getEnvelope().getMaxY();
    miny = getEnvelope().getMinY();
    xShift = ((maxx - minx) / 10.0) * Math.abs(panFactor);
    yShift = ((maxy - miny) / 10.0) * Math.abs(panFactor);
    
    if (panDirection == NORTH) {
      getEnvelope().setMinY(miny+yShift);
      getEnvelope().setMaxY(maxy+yShift);
      getEnvelope().setMaxX(maxx);
      getEnvelope().setMinX(minx);
    }
    if (panDirection == NORTHEAST) {
      getEnvelope().setMinY(miny+yShift);
      getEnvelope().setMaxY(maxy+yShift);
      getEnvelope().setMinX(minx+xShift);
      getEnvelope().setMaxX(maxx+xShift);
    }
    if (panDirection == EAST) {
      getEnvelope().setMinX(minx+xShift);
      getEnvelope().setMaxX(maxx+xShift);
      getEnvelope().setMaxY(maxy);
      getEnvelope().setMinY(miny);
    }
    if (panDirection == SOUTHEAST) {
      getEnvelope().setMinY(miny-yShift);
      getEnvelope().setMaxY(maxy-yShift);
      getEnvelope().setMinX(minx+xShift);
      getEnvelope().setMaxX(maxx+xShift);
    }
    if (panDirection == SOUTH) {
      getEnvelope().setMinY(miny-yShift);
      getEnvelope().setMaxY(maxy-yShift);
      getEnvelope().setMaxX(maxx);
      getEnvelope().setMinX(minx);
    }
    if (panDirection == SOUTHWEST) {
      getEnvelope().setMinY(miny-yShift);
      getEnvelope().setMaxY(maxy-yShift);
      getEnvelope().setMinX(minx-xShift);
      getEnvelope().setMaxX(maxx-xShift);
    }
    if (panDirection == WEST) {
      getEnvelope().setMinX(minx-xShift);
      getEnvelope().setMaxX(maxx-xShift);
      getEnvelope().setMaxY(maxy);
      getEnvelope().setMinY(miny);      
    }
    if (panDirection == NORTHWEST) {
      getEnvelope().setMinY(miny+yShift);
      getEnvelope().setMaxY(maxy+yShift);
      getEnvelope().setMinX(minx-xShift);
      getEnvelope().setMaxX(maxx-xShift);
    }
    
  }
  
  /**
   * Zoom the map to the new map extent.
   * @param newEnvelope
   */
  public void doZoomToExtent(Envelope newEnvelope) {
    // Copies the four bounds, so later changes to newEnvelope do not move the map. A null argument
    // throws NullPointerException.
    getEnvelope().setMaxX(newEnvelope.getMaxX());
    getEnvelope().setMinX(newEnvelope.getMinX());
    getEnvelope().setMaxY(newEnvelope.getMaxY());
    getEnvelope().setMinY(newEnvelope.getMinY());
  }

  /**
   * Zoom the map to full extent.
   */
  public void doZoomToFullExtent() {
      // Copies the full extent recorded by parseServiceInfo; before initMap both envelopes are
      // freshly built Envelope objects.
      envelope.setMaxX(fullEnvelope.getMaxX());
      envelope.setMinX(fullEnvelope.getMinX());
      envelope.setMaxY(fullEnvelope.getMaxY());
      envelope.setMinY(fullEnvelope.getMinY());
  }
  
  /**
   * Initiate a request on the currently set Map and Layer settings.
   */
  public void refresh() {
    // Chooses one request type from the map flags and the layers, then sends it. Only one request
    // goes out per call, except the combined image-and-features case, unless toggleFlag is set.
    boolean _toggleFlag = toggleFlag;
    // Clears the previous request type and error, so a stale value from an earlier call cannot
    // steer or be reported by this one.
    requestType = null;
    
    errorMessage = null;
    
    // Reread on every call so the request methods can append a custom service suffix and later
    // restore this exact name.
    service = connectionProxy.getService();
    FeatureLayer addressMatchLayer = null;
    ImageLayer rasterLayer = null;
    
    // Extraction applies only without a data frame name; the same condition is checked again
    // before dispatch.
    if (isExtract() && getDataFrameName() == null) {
      requestType = "GETEXTRACT";
    }
    
    boolean scanLayers = true;
    // An explicit image request or any workspace goes straight to GETIMAGE without scanning
    // layers, unless toggleFlag keeps scanning enabled.
    if (imageRequested) {
      requestType = "GETIMAGE";
      scanLayers = _toggleFlag;
    }
    if (scanLayers && getWorkspaceCount() > 0) {
      requestType = "GETIMAGE";
      scanLayers = _toggleFlag;
    }
    if (scanLayers) {
      // Layers are scanned in order, and each may overwrite requestType, so a later layer's rule
      // can replace an earlier decision. Example: a where filter on layer 0 sets GETFEATURES, and
      // a HighlightLayer later in the list turns it back into GETIMAGE when no buffer is pending.
      if(!isExtract()) {
        for (int i = 0; i < getLayers().getCount(); i++) {
          if (getLayers().item(i) instanceof FeatureLayer) {
            FeatureLayer featureLayer = (FeatureLayer) getLayers().item(i);
            if (featureLayer.getFilterObject() != null) {
              // A filter that performs a buffer records its layer ID and recreates the buffer
              // output layers. resetBufferLayers appends them to the list being scanned, so they
              // are visited later in this same loop.
              if (featureLayer.getFilterObject().getBufferObject() != null) {
                if (featureLayer.getFilterObject().getBufferObject().isPerformBuffer()) {
                  bufferPending = true;
                  bufferId = featureLayer.getID();
                  resetBufferLayers();
                  if(!isCreateBufferImage()){
                    requestType = "GETFEATURES";
                  }
                  if(isCreateBufferImage()){
                    requestType = "GETIMAGE_GETFEATURES";                  
                  }
                }
              }
              // Without a buffer, a spatial shape, or a where expression with no join, makes this
              // a features request.
              if (featureLayer.getFilterObject().getBufferObject() == null) {
                if (featureLayer.getFilterObject().getSpatialShape() != null ||
                   (featureLayer.getFilterObject().getWhereExpression() != null &&
                    featureLayer.getFilterObject().getJoinExpression() == null)) {
                  requestType = "GETFEATURES";
                }
                // Any ordinary layer with a where expression also triggers a features request,
                // even when a join expression is present.
                if (!featureLayer.getName().equals("HighlightLayer") &&
                    !featureLayer.getName().equals("BufferLayer") &&
                     featureLayer.getFilterObject().getWhereExpression() != null) {
                  requestType = "GETFEATURES";
                }
              }
              // A highlight layer only needs the redrawn image, unless a buffer from an earlier
              // layer still needs its features request.
              if (featureLayer.getName().equals("HighlightLayer")&& !bufferPending) {
                requestType = "GETIMAGE";
              }
            }
            // A layer with an address value to match switches to geocoding, but not when a data
            // frame is selected.
            if (featureLayer.getAddressMatchInputs() != null && featureLayer.getAddressMatchInputs().getValue() != null) {
              if (getDataFrameName() == null) {
                addressMatchLayer = featureLayer;
                requestType = "GETGEOCODE";
              }
            }
            // A plain feature layer only fills an empty or initial request type with GETIMAGE; it
            // never replaces a features or geocode decision.
            if (requestType == null || requestType.equals("GETSERVICEINFO")) {
              requestType = "GETIMAGE";
            }
          }
          // Any layer whose type is Image, in any case, is remembered. Only one that holds a
          // raster object sets the raster layer ID and the GETRASTERINFO request type.
          if (getLayers().item(i).getType().equalsIgnoreCase("Image")) {
            rasterLayer = (ImageLayer)getLayers().item(i);
            if (rasterLayer.getRasterObject() != null) {
              rasterLayerId = rasterLayer.getID();
              requestType = "GETRASTERINFO";
            }
          }
          if (_toggleFlag) break;
        }
      }
    }
    
    // A pending buffer image overrides whatever the scan chose with the combined
    // features-then-image request.
    if (isCreateBufferImage()) {
      requestType = "GETIMAGE_GETFEATURES";
    }
    // No rule matched, so an image is requested as the default.
    if (requestType == null) {
      requestType = "GETIMAGE";
      requestImage();
      if (!_toggleFlag) return;
    }
    // The imageRequested flag is cleared only on this branch, so an explicit image request
    // survives a refresh that ends in another request type.
    if (requestType.equals("GETIMAGE")) {
      requestImage();
      imageRequested = false;
      if (!_toggleFlag) return;
    }
    if (requestType.equals("GETFEATURES")) {
      requestFeatures();
      if (!_toggleFlag) return;
    }
    if (requestType.equals("GETEXTRACT") && getDataFrameName() == null) {
      requestExtract();
      if (!_toggleFlag) return;
    }
    if (requestType.equals("GETGEOCODE") && getDataFrameName() == null) {
      requestGeocode(addressMatchLayer);
      if (!_toggleFlag) return;   
    }
    // Features are fetched first so the buffer results are in place, then the image is drawn.
    // requestType is set to each single type before its call.
    if (requestType.equals("GETIMAGE_GETFEATURES")) {
      requestType = "GETFEATURES";
      requestFeatures();
      requestType = "GETIMAGE";
      requestImage();
      if (!_toggleFlag) return;
    }
    
    // The raster type is cleared after its request, whether or not parsing succeeded.
    if (requestType.equals("GETRASTERINFO")) {
      requestRasterInfo(rasterLayer);
      requestType = null;
    }
  }
  
  public MapOutput getMapOutput() {
    return this.mapOutput;
  }
  
  public Layers getLayers() {
    return this.layers;
  }
  
  public void setEnvelope(Envelope envelope) {
    // Keeps the caller's object itself, so later navigation and image responses change that same
    // Envelope.
    this.envelope = envelope;
  }
  
  public Envelope getEnvelope() {
    return this.envelope;
  }
  
  public void setScale(Scale scale) {
    this.scale = scale;
  }
  
  public Scale getScale() {
    return this.scale;
  }
  
  public void setStream(byte[] stream) {
    // Stores the array reference as given; the map does not make a copy.
    this.stream = stream;
  }
  
  public byte[] getStream() {
    return this.stream;
  }
  
  public void setStreamType(String streamType) {
    this.streamType = streamType;
  }
  
  public String getStreamType() {
    return this.streamType;
  }
  
  public void setExtract(boolean extract) {
    this.extract = extract;
  }
  
  public boolean isExtract() {
    return this.extract;
  }
  
  public void setFeatureCoordSys(FeatureCoordSys featureCoordSys) {
    this.featureCoordSys = featureCoordSys;
  }
  
  public FeatureCoordSys getFeatureCoordSys() {
    return featureCoordSys;
  }
  
  private void setInitialFeatureCoordSys(FeatureCoordSys featureCoordSys) {
    // Only parseServiceInfo calls this, with the handler's coordinate system.
    this.initialFeatureCoordSys = featureCoordSys;
  }
  
  public FeatureCoordSys getInitialFeatureCoordSys() {
    return this.initialFeatureCoordSys;
  }
  
  public void setFilterCoordSys(FilterCoordSys filterCoordSys) {
    this.filterCoordSys = filterCoordSys;
  }
  
  public FilterCoordSys getFilterCoordSys() {
    return filterCoordSys;
  }
  
  private void setInitialFilterCoordSys(FilterCoordSys filterCoordSys) {
    this.initialFilterCoordSys = filterCoordSys;
  }
  
  public FilterCoordSys getIntialFilterCoordSys() {
    return this.initialFilterCoordSys;
  }
  
  public String getMapUnits() {
    return this.mapUnits;
  }
  
  public void setMapUnits(String mapUnits) {
    this.mapUnits = mapUnits;
  }
  
  public Separators getSeparators() {
    return this.separators;
  }
  
  public UIFont getUIFont() {
    return this.uiFont;
  }
  
  /**
   * Gets the Locale object.
   * @return
   */
  public Locale getLocale() {
    return this.locale;
  }
  
  public ImageLimit getImageLimit() {
    return this.imageLimit;
  }
  
  /**
   * Sets whether a buffer image and a buffer region are created.
   * @param valueBoolean boolean
   * @param bufferRegionBoolean boolean
   */
  public void createBufferImage(boolean valueBoolean, boolean bufferRegionBoolean) {
    // refresh reads the first flag to force a combined features-and-image request; the second
    // makes resetBufferLayers add a BufferRegion layer next to the BufferLayer.
    createBufferImage = valueBoolean;
    bufferRegion = bufferRegionBoolean;
  }
  
  public boolean isCreateBufferImage() {
    return createBufferImage;
  }
  
  public boolean isBufferRegion() {
    return bufferRegion;
  }
  
  /**
   * Reset the Service/Map to the settings of the stored service information.
   */
  public void reset() {
    // Rewinds the stored service info stream and applies it again, replacing layers, extents and
    // coordinate systems. If the stream cannot rewind, InputStream.reset throws IOException, which
    // is only printed, and the parse then reads from wherever the stream stands.
    try {
      serviceInfo.reset();  
    } catch (IOException e) {
      System.out.println(e.getMessage());
    }  
    try {
      // Any failure while parsing again is kept in errorMessage, as the existing comment says,
      // instead of being thrown.
      parseServiceInfo(serviceInfo);
    } catch (Exception e) {
      // Any failure while re-parsing is reported through errorMessage. The map may be left partly
      // reset.
      errorMessage = e.getMessage();
    }
  }
  
  /**
   * Sets the workspace for the next refresh.  Note - previous workspaces are not purged.
   * @param object
   */
  public void addWorkspace(Object object) {
    // Duplicates are accepted; any stored workspace makes the next refresh an image request.
    this.workspaces.add(object);
  }
  
  public int getWorkspaceCount() {
    return this.workspaces.size();
  }
  
  public Object getWorkspace(int index) {
    // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
    return this.workspaces.get(index);
  }
  
  public void clearWorkspaces() {
    this.workspaces.clear();
  }
  
  public void removeWorkspace(int index) {
    this.workspaces.remove(index);
  }
  
  private void resetBufferLayers() {
    // Removes all existing buffer output layers and appends fresh, empty ones, so each buffer
    // query starts from new recordsets.
    boolean _toggleFlag = toggleFlag;
    // Walks from the end so removing an entry does not shift the positions still to be visited.
    for (int i = getLayers().getCount() - 1; i >= 0; i--){
      if (getLayers().item(i) instanceof FeatureLayer){
        FeatureLayer featureLayer = (FeatureLayer) getLayers().item(i);
        if (featureLayer.getName().equals("BufferLayer")) {
          getLayers().remove(i);
        }
        if (featureLayer.getName().equals("BufferRegion")) {
          getLayers().remove(i);
        }
      }
      if (_toggleFlag) break;
    }
    // The new layer's ID and name are both BufferLayer; parseFeaturesResponse finds it by that
    // name and fills it when it has no filter.
    FeatureLayer aLayer = new FeatureLayer("BufferLayer",null,null);
    aLayer.setName("BufferLayer");
    aLayer.setVisible(true);
    getLayers().add(aLayer);
    // The region layer is added only when createBufferImage was called with a true region
    // argument.
    if (isBufferRegion()) {
      aLayer = new FeatureLayer("BufferRegion",null,null);
      aLayer.setName("BufferRegion");
      aLayer.setVisible(true);
      getLayers().add(aLayer);
    }
  }
  
  /**
   * Use this function for dataFrame selection.
   * @param dataFrameName
   */
  public void setDataFrameName(String dataFrameName) {
    // A non-null name disables extract and geocode requests in refresh.
    this.dataFrameName = dataFrameName;
  }
  
  public String getDataFrameName() {
    return this.dataFrameName;
  }
  
  /**
   * set the connection proxy object.
   * @param connectionProxy
   */
  public void setConnectionProxy(ConnectionProxy connectionProxy) {
    this.connectionProxy = connectionProxy;
  }
  
  public ConnectionProxy getConnectionProxy() {
    return this.connectionProxy;
  }
  
  /**
   * Builds the raster info request for the given image layer and sends it only when sending is
   * enabled. A send failure is printed and parsing still runs on a null stream, whose failure is
   * printed in turn.
   */
  private void requestRasterInfo(ImageLayer imageLayer) {
    InputStream inputStream = null;
    RasterInfoDocumentBuilder requestDoc = new RasterInfoDocumentBuilder();
    String requestString = requestDoc.constructRequest(imageLayer);
    if (sendEnabled) {
      inputStream = null;
      try {
        inputStream = this.connectionProxy.sendGetStream(requestString);
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      try {
        parseRasterInfo(inputStream);
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      // With toggleFlag false this return means arcXml is updated only when sending is disabled.
      if (!toggleFlag) return;
    }
    arcXml = requestString;
  }
  
  /**
   * The features builder also reports which layers are buffered, targeted and joined. These fields
   * must be set before parsing, because parseFeaturesResponse routes the results by them.
   */
  private void requestFeatures() {
    InputStream inputStream = null;
    FeaturesDocumentBuilder featuresDoc = new FeaturesDocumentBuilder();
    String requestString = featuresDoc.constructRequest(Map.this);
    this.bufferedLayer = featuresDoc.getBufferedLayer();
    this.targetLayer = featuresDoc.getTargetLayer();
    this.joinLayer =featuresDoc.getJoinLayer();
    
    if (sendEnabled) {
      // Queries go to the Query custom service. The catch below does not return, so the plain
      // service is restored even when the send fails.
      connectionProxy.setService(service+"&CustomService=Query");
      inputStream = null;
      try {
        inputStream = this.connectionProxy.sendGetStream(requestString);
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      connectionProxy.setService(service);
      // A null stream from a failed send reaches the parse and ends as an errorMessage as well.
      try {
        // A parse failure here is reported through errorMessage.
        parseFeaturesResponse(inputStream);
      } catch (Exception e) {
        errorMessage = e.getMessage();
      }
      if (!toggleFlag) return;
    }
    arcXml = requestString;
  }
  
  /**
   * Sends the image request built from the whole map. A send failure records errorMessage and
   * returns before parsing. A parse failure is only printed here, but parseImageResponse has
   * already set errorMessage for server and parser errors.
   */
  private void requestImage() {
    InputStream inputStream = null;
    ImageDocumentBuilder imageDoc = new ImageDocumentBuilder();
    String requestString = imageDoc.constructRequest(Map.this);
    if (sendEnabled) {
      inputStream = null;
      try {
        inputStream = this.connectionProxy.sendGetStream(requestString);
      } catch (Exception e) {
        System.out.println(e.getMessage());
        errorMessage = e.getMessage();
        return;
      }
      try {
        parseImageResponse(inputStream);
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      if (!toggleFlag) return;
    }
    arcXml = requestString;
  }
  
  /**
   * Sends to the Extract custom service. requestType is cleared only when the send itself
   * succeeds, and the plain service is restored either way.
   */
  private void requestExtract() {
    InputStream inputStream = null;
    ExtractDocumentBuilder extractDoc = new ExtractDocumentBuilder();
    String requestString = extractDoc.constructRequest(Map.this);
    
    if (sendEnabled) {
      connectionProxy.setService(service+"&CustomService=Extract");
      inputStream = null;
      try {
        inputStream = this.connectionProxy.sendGetStream(requestString);
        requestType = null;
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      connectionProxy.setService(service);
      try {
        parseExtractResponse(inputStream);
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      if (!toggleFlag) return;
    }
    arcXml = requestString;
  }
  
  /**
   * Geocodes the address inputs of the given layer through the Geocode custom service, adjusting
   * the inputs for older server versions first.
   */
  private void requestGeocode(FeatureLayer featureLayer) {
    InputStream inputStream = null;
    GeocodeDocumentBuilder geocodeDoc = new GeocodeDocumentBuilder();
    
    int startIdx = 0;
    int endIdx = 1;
    int intMajor = 0;
    // The major version is the part of the version string before the first dot, so "9.2" gives 9.
    // A null version, which happens when neither connection branch in initMap set it, makes these
    // lines throw.
    endIdx = ArcIMSApplicationServerVersion.indexOf('.');
    // A version without a dot is parsed whole: "10" gives end index 2 and major 10.
    if (endIdx < 0) {
      endIdx = ArcIMSApplicationServerVersion.length();
    }
    // A leading part that is not a whole number, such as "v9", makes the Integer constructor throw
    // NumberFormatException, which propagates out of refresh.
    intMajor = (new Integer(ArcIMSApplicationServerVersion.substring(startIdx, endIdx))).intValue();
    // For servers older than major version 9 the spelling sensitivity is set to 80 on the layer's
    // inputs, which stays there for later requests; "8.3" parses to 8 and takes this branch.
    if (intMajor < 9) {
      featureLayer.getAddressMatchInputs().setSpellingSensitivity(80);
    }
    String requestString = geocodeDoc.constructRequest(featureLayer);
    if (sendEnabled) {
      connectionProxy.setService(service+"&CustomService=Geocode");
      inputStream = null;
      // requestType is cleared before sending, so it stays null even when the send or parse then
      // fails.
      requestType = null;
      try {
        inputStream = this.connectionProxy.sendGetStream(requestString);
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      connectionProxy.setService(service);
      try {
        parseGeocodeResponse(inputStream);
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
      if (!toggleFlag) return;
    }
    arcXml = requestString;
  }
  
  /**
   * Creates a SAX parser that does not resolve external entities.
   */
  private static SAXParser newParser() throws ParserConfigurationException, SAXException {
    // Each parse method gets a new parser with external general and parameter entities and
    // external DTD loading switched off. A parser that does not recognise one of these features
    // throws from setFeature, and each caller handles that in its own catch.
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newSAXParser();
  }
  
  /**
   * Parses a raster info response and attaches the result to the layer whose ID equals
   * rasterLayerId. A server error is recorded in errorMessage and thrown as a plain Exception,
   * which passes the three specific catches and reaches requestRasterInfo or sendArcXML.
   */
  private void parseRasterInfo(InputStream inputStream) throws Exception {
    boolean _toggleFlag = toggleFlag;
    InputSource inputSource = new InputSource();
    inputSource.setByteStream(inputStream);
    inputSource.setEncoding("UTF-8");
    
    try {
      SAXParser parser = newParser();
      RasterInfoHandler rasterInfoHandler = new RasterInfoHandler();
      parser.parse(inputSource, rasterInfoHandler);
      errorMessage = rasterInfoHandler.getErrorException();
      if (errorMessage != null) {
        throw new Exception(errorMessage);
      }
      // Nothing is attached when the response carries no raster info object; every matching layer
      // gets the same object.
      if (rasterInfoHandler.getRasterInfoObject() != null) {
        for (int index = 0; index < getLayers().getCount(); index++) {
          if (getLayers().item(index).getID().equals(rasterLayerId)) {
            ((ImageLayer)getLayers().item(index)).setRasterInfo(rasterInfoHandler.getRasterInfoObject());
          }
          if (_toggleFlag) break;
        }
      }
    } catch (ParserConfigurationException e) {
      System.out.println(e.getMessage());
    } catch (IOException e) {
      System.out.println(e.getMessage());
    } catch (SAXException e) {
      System.out.println(e.getMessage());
    }
  }
  
  /**
   * Applies an image response. It updates the map and legend output locations, overwrites the
   * current envelope in place with the extent the response reports, and decodes any inline image
   * streams from base64.
   */
  private void parseImageResponse(InputStream inputStream) throws Exception {
    InputSource inputSource = new InputSource();
    inputSource.setByteStream(inputStream);
    inputSource.setEncoding("UTF-8");
    
    try {
      SAXParser parser = newParser();
      ImageHandler imageHandler = new com.esri.aims.mtier.model.axl.map.ImageHandler();
      parser.parse(inputSource, imageHandler);
      errorMessage = imageHandler.getErrorException();
      if (errorMessage != null) {
        throw new Exception(errorMessage);
      }
      getMapOutput().setURL(imageHandler.getMapURL(), true);
      getMapOutput().setFile(imageHandler.getMapFile());
      // Changed in place, so an Envelope given earlier to setEnvelope sees the reported extent
      // too.
      envelope.setMaxX(imageHandler.getMaxX());
      envelope.setMinX(imageHandler.getMinX());
      envelope.setMaxY(imageHandler.getMaxY());
      envelope.setMinY(imageHandler.getMinY());
      getLegend().getLegendOutput().setURL(imageHandler.getLegendURL(), true);
      getLegend().getLegendOutput().setFile(imageHandler.getLegendFile());
      
      // The scale is replaced only when the response carries one; otherwise the previous value
      // stays.
      if (imageHandler.getMapScale() != null) {
        setScale(imageHandler.getMapScale());
      }
      
      // Inline legend and map images come back base64 encoded and are stored decoded, with their
      // type strings.
      if (imageHandler.getLegendStream() != null) {
        getLegend().setStream(Base64Decoder.decode(imageHandler.getLegendStream()));
        getLegend().setStreamType(imageHandler.getLegendStreamType());
      }
      if (imageHandler.getMapStream() != null) {
        setStream(Base64Decoder.decode(imageHandler.getMapStream()));
        setStreamType(imageHandler.getMapStreamType());
      }
      // Only a fully applied response clears the request type; the catches keep it and record the
      // message in errorMessage.
      requestType = null;
    } catch (ParserConfigurationException e) {
      System.out.println(e.getMessage());
      errorMessage = e.getMessage();
    } catch (IOException e) {
      System.out.println(e.getMessage());
      errorMessage = e.getMessage();
    } catch (SAXException e) {
      System.out.println(e.getMessage());
      errorMessage = e.getMessage();
    }
  }
  
  /**
   * Distributes one features response over the map's feature layers. The buffer source, target,
   * join and BufferLayer roles decide which recordsets receive records, envelopes, geometry, table
   * descriptions and counts. Any failure, including a server error, is thrown with the prefix
   * "Error in parsing FEATURES response. ".
   */
  private void parseFeaturesResponse(InputStream inputStream) throws Exception {
    boolean _toggleFlag = toggleFlag;
    Collection geometry;

    InputSource inputSource = new InputSource();
    inputSource.setByteStream(inputStream);
    inputSource.setEncoding("UTF-8");
    try {
      SAXParser parser = newParser();
      FeaturesHandler featuresHandler = new FeaturesHandler();
      featuresHandler.setSeparators(getSeparators());
      // Table descriptions are requested for the first response after a buffer refresh only, since
      // the pending flag is cleared right here.
      if (bufferPending) {
        featuresHandler.enableTableDesc(true);
        bufferPending = false;
      }
      // A join layer always needs the table description, to label the joined fields.
      if (joinLayer != null) {
        featuresHandler.enableTableDesc(true);
      }
      parser.parse(inputSource, featuresHandler);
      errorMessage = featuresHandler.getErrorException();
      if (errorMessage != null) {
        throw new Exception(errorMessage);
      }
      // Only one geometry collection is kept per response: polygons if any, else polylines, else
      // multipoints, else null.
      geometry = null;
      if (featuresHandler.getPolygons().size() > 0) {
        geometry = featuresHandler.getPolygons();
      } else if (featuresHandler.getPolylines().size() > 0) {
        geometry = featuresHandler.getPolylines();
      } else if (featuresHandler.getMultipoints().size() > 0) {
        geometry = featuresHandler.getMultipoints();
      }
      
      // Each feature layer is checked against every rule below, so one layer can receive data from
      // more than one branch.
      for (int layerIndex = 0; layerIndex < layers.getCount(); layerIndex++) {
        if (layers.item(layerIndex) instanceof FeatureLayer) {
          FeatureLayer featLayer = (FeatureLayer)layers.item(layerIndex);
          Recordset recordset = featLayer.getRecordset();
          if (joinLayer != null) {
            // The join layer gets the response's table description only when the handler produced
            // one.
            if (joinLayer.getID().equals(featLayer.getID())) {
              if (featuresHandler.getTableDesc() != null) {
                recordset.setTableDesc(featuresHandler.getTableDesc());
              }
            }
          }
          // The buffer source layer, and the target layer if any, are emptied before being
          // refilled, so old results do not mix with this response.
          if (featLayer.getID().equals(bufferId)) {
            if (recordset.getCount() > 0) {
              recordset.clearRecordset();
            }
            if (recordset.getEnvelopeCount() > 0) {
              recordset.clearEnvelope();
            }
            if (recordset.getGeometryCount() > 0) {
              recordset.clearGeometry();
            }
            if (featLayer.getName().equals("BufferLayer")) {
              if (recordset.getCount() > 0) {
                recordset.clearRecordset();
              }
            }
            if (targetLayer != null) {
              if (targetLayer.getRecordset() != null) {
                Recordset tRecordset = targetLayer.getRecordset();
                if (tRecordset.getCount() > 0) {
                  tRecordset.clearRecordset();
                }
                if (tRecordset.getEnvelopeCount() > 0) {
                  tRecordset.clearEnvelope();
                }
                if (tRecordset.getGeometryCount() > 0) {
                  tRecordset.clearGeometry();
                }
              }
            }
            // With a target layer, envelopes go here only when this source layer is also the
            // target; without one, this layer takes them all.
            if (featuresHandler.getEnvelopeVector().size() > 0) {
              for (int eIndex = 0; eIndex < featuresHandler.getEnvelopeVector().size(); eIndex++) {
                if (targetLayer != null) {
                  if (featLayer.getID().equals(targetLayer.getID())) {
                    recordset.addEnvelope((Envelope)featuresHandler.getEnvelopeVector().get(eIndex)); 
                  }
                }
                if (targetLayer == null) {
                  recordset.addEnvelope((Envelope)featuresHandler.getEnvelopeVector().get(eIndex));
                }
                if (_toggleFlag) break;
              }
            }
            if (featuresHandler.getGeometryVector().size() > 0) {
              boolean blank = false;
              for (int gIndex = 0; gIndex < featuresHandler.getGeometryVector().size(); gIndex++) {
                if (targetLayer != null) {
                  if (featLayer.getID().equals(targetLayer.getID())) {
                    recordset.addGeometry((Geometry)featuresHandler.getGeometryVector().get(gIndex)); 
                    blank = true;
                  }
                }
                if (targetLayer == null) {
                  recordset.addGeometry((Geometry)featuresHandler.getGeometryVector().get(gIndex));
                  blank = true;
                }
                if (_toggleFlag) break;
              }
              // blank marks that at least one geometry was added, and only then is the whole
              // collection attached.
              if (blank) {
                recordset.setGeometry(geometry);
              }
            }
            // Records are added to the buffer source layer only when it is not the buffered layer
            // itself.
            if (bufferedLayer != null) {
              if (!featLayer.getID().equals(bufferedLayer.getID())) {
                if (featuresHandler.getRecordsVector().size() > 0) {
                  for (int rIndex = 0; rIndex < featuresHandler.getRecordsVector().size(); rIndex++) {
                    recordset.addRecords((Records)featuresHandler.getRecordsVector().get(rIndex));
                    if (_toggleFlag) break;
                  }
                }
              }
            }
            if (bufferedLayer == null) {
              if (featuresHandler.getRecordsVector().size() > 0) {
                for (int rIndex = 0; rIndex < featuresHandler.getRecordsVector().size(); rIndex++) {
                  recordset.addRecords((Records)featuresHandler.getRecordsVector().get(rIndex));
                  if (_toggleFlag) break;
                }
              }
            }          
            // Paging state from the response: whether more features exist and how many were
            // counted.
            recordset.setHasMore(featuresHandler.getHasMore());
            recordset.setFeaturesCount(featuresHandler.getFeaturesCount());
          } // featLayer.getID().equals(bufferId)
          
          // Every layer with a filter gets the response's paging state. Layers whose filter has no
          // buffer also receive records, envelopes and geometry, limited to the target layer when
          // one is set.
          if (featLayer.getFilterObject() != null) {
            recordset.setHasMore(featuresHandler.getHasMore());
            recordset.setFeaturesCount(featuresHandler.getFeaturesCount());
            if (featLayer.getFilterObject().getBufferObject() == null) {
              if (featuresHandler.getRecordsVector().size() > 0) {
                for (int rIndex = 0; rIndex < featuresHandler.getRecordsVector().size(); rIndex++) {
                  if (targetLayer != null) {
                    if (featLayer.getID().equals(targetLayer.getID())) {
                      recordset.addRecords((Records)featuresHandler.getRecordsVector().get(rIndex));
                    }
                  }
                  if (targetLayer == null) {
                    recordset.addRecords((Records)featuresHandler.getRecordsVector().get(rIndex));
                  }
                  if (_toggleFlag) break;
                } // for
              } // getRecordsVector().size() > 0
              if (featuresHandler.getEnvelopeVector().size() > 0) {
                for (int eIndex = 0; eIndex < featuresHandler.getEnvelopeVector().size(); eIndex++) {
                  if (targetLayer != null) {
                    if (featLayer.getID().equals(targetLayer.getID())) {
                      recordset.addEnvelope((Envelope)featuresHandler.getEnvelopeVector().get(eIndex)); 
                    }
                  }
                  if (targetLayer == null) {
                    recordset.addEnvelope((Envelope)featuresHandler.getEnvelopeVector().get(eIndex));
                  }
                  if (_toggleFlag) break;
                }
              }
              if (featuresHandler.getGeometryVector().size() > 0) {
                boolean blank = false;
                for (int gIndex = 0; gIndex < featuresHandler.getGeometryVector().size(); gIndex++) {
                  if (targetLayer != null) {
                    if (featLayer.getID().equals(targetLayer.getID())) {
                      recordset.addGeometry((Geometry)featuresHandler.getGeometryVector().get(gIndex)); 
                      blank = true;
                    }
                  }
                  if (targetLayer == null) {
                    recordset.addGeometry((Geometry)featuresHandler.getGeometryVector().get(gIndex));
                    blank = true;
                  }
                  if (_toggleFlag) break;  
                }
                if (blank) {
                  recordset.setGeometry(geometry);
                }
              }
            } // if (featLayer.getFilterObject().getBufferObject() == null)
          } //featLayer.getFilterObject() != null
          
          // The BufferLayer built by resetBufferLayers has no filter and receives every record,
          // envelope and geometry in the response. It also borrows the target layer's table
          // description.
          if (featLayer.getName().equals("BufferLayer")) {
            if (featLayer.getFilterObject() == null) {
              if (featuresHandler.getRecordsVector().size() > 0) {
                for (int rIndex = 0; rIndex < featuresHandler.getRecordsVector().size(); rIndex++) {
                  recordset.addRecords((Records)featuresHandler.getRecordsVector().get(rIndex));
                  if (_toggleFlag) break; 
                }
              }
              if (targetLayer != null) {
                if (targetLayer.getRecordset() != null && targetLayer.getRecordset().getTableDesc() != null) {
                  recordset.setTableDesc(targetLayer.getRecordset().getTableDesc());
                }
              }
              if (featuresHandler.getEnvelopeVector().size() > 0) {
                for (int eIndex = 0; eIndex < featuresHandler.getEnvelopeVector().size(); eIndex++) {
                  recordset.addEnvelope((Envelope)featuresHandler.getEnvelopeVector().get(eIndex));
                  if (_toggleFlag) break; 
                }
              }
              if (featuresHandler.getGeometryVector().size() > 0) {
                for (int gIndex = 0; gIndex < featuresHandler.getGeometryVector().size(); gIndex++) {
                  recordset.addGeometry((Geometry)featuresHandler.getGeometryVector().get(gIndex));
                  if (_toggleFlag) break; 
                }
                recordset.setGeometry(geometry);
              }
              recordset.setHasMore(featuresHandler.getHasMore());
              recordset.setFeaturesCount(featuresHandler.getFeaturesCount());
            } // if (featLayer.getFilterObject() == null)
          } // if (featLayer.getName().equals("BufferLayer"))
        }
        if (_toggleFlag) break;
      }
    } catch (Exception e) {
      throw new Exception("Error in parsing FEATURES response. "+e.getMessage());
    }
  }
  
  /**
   * Applies a service info response, replacing the map's layers, extents, units, separators,
   * locale, font, coordinate systems and capabilities. If the service has a Geocode extension, a
   * second request then loads the address match inputs.
   */
  private void parseServiceInfo(InputStream inputStream) throws Exception {
    boolean _toggleFlag = toggleFlag;
    InputSource inputSource = new InputSource();
    inputSource.setByteStream(inputStream);
    inputSource.setEncoding("UTF-8");
    
    try {
      SAXParser parser = newParser();
      ServiceInfoHandler serviceInfoHandler = new ServiceInfoHandler();
      parser.parse(inputSource, serviceInfoHandler);
    
      errorMessage = serviceInfoHandler.getErrorException();
      if (errorMessage != null) {
        throw new Exception(errorMessage);
      }
      
      // The current extent becomes the handler's own envelope object, while fullEnvelope gets a
      // copy of its values so that navigation cannot change the full extent.
      setEnvelope(serviceInfoHandler.getEnvelope());
      setBackground(serviceInfoHandler.getBackgroundColor());
      layers = serviceInfoHandler.getLayers();
      fullEnvelope.setMaxX(serviceInfoHandler.getEnvelope().getMaxX());
      fullEnvelope.setMaxY(serviceInfoHandler.getEnvelope().getMaxY());
      fullEnvelope.setMinY(serviceInfoHandler.getEnvelope().getMinY());
      fullEnvelope.setMinX(serviceInfoHandler.getEnvelope().getMinX());
      
      mapUnits = serviceInfoHandler.getMapUnits();
      // Separators are updated in place, while locale and font are replaced by the handler's
      // objects.
      getSeparators().setCS(serviceInfoHandler.getSeparatorsCS());
      getSeparators().setTS(serviceInfoHandler.getSeparatorsTS());
      locale = serviceInfoHandler.getLocale();
      uiFont = serviceInfoHandler.getUIFont();
      filterCoordSys = serviceInfoHandler.getFilterCoordSys();
      featureCoordSys = serviceInfoHandler.getFeatureCoordSys();
      capabilities = serviceInfoHandler.getCapabilities();
      // A pixel count that is not a whole number makes Long.parseLong throw NumberFormatException,
      // which ends the parse.
      if (serviceInfoHandler.getPixelCount() != null) {
        imageLimit.setPixelCount(Long.parseLong(serviceInfoHandler.getPixelCount()));
      }
      
      // Both the initial and current coordinate systems start as the service's own; the initial
      // copies are what getInitialFeatureCoordSys and getIntialFilterCoordSys return later.
      setInitialFilterCoordSys(serviceInfoHandler.getFilterCoordSys());
      setInitialFeatureCoordSys(serviceInfoHandler.getFeatureCoordSys());
      requestType = null;
      
      if (serviceInfoHandler.getExtensionType() != null) {
        // The geocode info request has every load option off and dpi 0, and goes to the Geocode
        // custom service. It reuses this parser and input source once the first parse has
        // finished.
        if (serviceInfoHandler.getExtensionType().indexOf("Geocode") > -1 ) {
          String requestString = null;          
          ServiceInfoDocumentBuilder myServiceInfo = new ServiceInfoDocumentBuilder();
          boolean aEnvelopes = false, aRenderer = false, aFields = false, aExtensions = false, aAcetateInfo = false, aRelativeScale = false;
          boolean bOvervieMap = false;
          String bOVItem = null;
          requestString = myServiceInfo.constructRequest(0, aEnvelopes, aRenderer, aFields, aExtensions, aAcetateInfo, aRelativeScale, bOVItem, bOvervieMap, null);
          service = this.connectionProxy.getService();
          this.connectionProxy.setService(service+"&CustomService=Geocode");
          InputStream geocodeInfo = null;
          try {
            geocodeInfo = this.connectionProxy.sendGetStream(requestString);
            this.connectionProxy.setService(service);
            inputSource.setByteStream(geocodeInfo);
            inputSource.setEncoding("UTF-8");
            GeocodeInfoHandler geocodeInfoHandler = new GeocodeInfoHandler();
            parser.parse(inputSource, geocodeInfoHandler);
            errorMessage = geocodeInfoHandler.getErrorException();
            if (errorMessage != null) {
              throw new Exception(errorMessage);
            }
            // Only layers that already have address match inputs are updated, taking the inputs of
            // the response layer with the same ID.
            for (int i = 0; i < layers.getCount(); i++) {
              if (layers.item(i) instanceof FeatureLayer) {
                FeatureLayer layer = (FeatureLayer)layers.item(i);
                if (layer.getAddressMatchInputs() != null) {
                  for (int j = 0; j < geocodeInfoHandler.getLayerVectorCount(); j++) {
                    if (geocodeInfoHandler.getFeatureLayer(j).getID().equals(layer.getID())) {
                      layer.setAddressMatchInputs(geocodeInfoHandler.getFeatureLayer(j).getAddressMatchInputs());
                    }
                    if (_toggleFlag) break;  
                  }
                }
              }
              if (_toggleFlag) break;  
            }
          } catch (Exception e) {
            this.connectionProxy.setService(service);
            System.out.println(e.getMessage());
          }
        }
      }
    } catch (ParserConfigurationException e) {
      throw e;
    } catch (IOException e) {
      throw e;
    } catch (SAXException e) {
      throw e;
    }
  }
  
  /**
   * Parses a geocode response. A server error is thrown as a plain Exception to the caller, while
   * parser and I/O errors are only printed.
   */
  private void parseGeocodeResponse(InputStream inputStream) throws Exception {
    boolean _toggleFlag = toggleFlag;
    InputSource inputSource = new InputSource();
    inputSource.setByteStream(inputStream);
    inputSource.setEncoding("UTF-8");
    
    try {
      SAXParser parser = newParser();
      GeocodeHandler geocodeHandler = new GeocodeHandler();
      parser.parse(inputSource, geocodeHandler);
      errorMessage = geocodeHandler.getErrorException();
      if (errorMessage != null) {
        throw new Exception(errorMessage);
      }
    
      for (int i = 0; i < layers.getCount(); i++) {
        if (layers.item(i) instanceof FeatureLayer) {
          FeatureLayer layer = (FeatureLayer)layers.item(i);
          // Every feature layer with address match inputs gets the same results, then has its
          // inputs cleared.
          if (layer.getAddressMatchInputs() != null) {
            layer.getAddressMatchInputs().setAddressMatchResults(geocodeHandler.getAddressMatchResults());
            layer.getAddressMatchInputs().clear();
            requestType = null;
          }
        }
        if (_toggleFlag) break; 
      }  
    } catch (ParserConfigurationException e) {
      System.out.println(e.getMessage());
    } catch (IOException e) {
      System.out.println(e.getMessage());
    } catch (SAXException e) {
      System.out.println(e.getMessage());
    }
  }
  
  /**
   * Stores the extract output location on the Layers object. A server error is thrown to the
   * caller; parser and I/O failures are only printed and leave the previous output.
   */
  private void parseExtractResponse(InputStream inputStream) throws Exception {
    InputSource inputSource = new InputSource();
    inputSource.setByteStream(inputStream);
    inputSource.setEncoding("UTF-8");
    
    try {
      SAXParser parser = newParser();
      ExtractHandler extractHandler = new ExtractHandler();
      parser.parse(inputSource, extractHandler);
      errorMessage = extractHandler.getErrorException();
      if (errorMessage != null) {
        throw new Exception(errorMessage);
      }
      
      getLayers().getExtractOutput().setURL(extractHandler.getExtractURL(), true);
      getLayers().getExtractOutput().setFile(extractHandler.getExtractFile());
      requestType = null;
    } catch (ParserConfigurationException e) {
      System.out.println(e.getMessage());
    } catch (IOException e) {
      System.out.println(e.getMessage());
    } catch (SAXException e) {
      System.out.println(e.getMessage());
    }
    
  }
  
  /**
   * Return the AXL request without making the request to the server.
   * @return
   */
  public String getArcXML() {
    // Runs a normal refresh with sending off, so the request methods store their document text
    // instead of sending it. Layer changes made during refresh, such as recreated buffer layers,
    // still take place.
    sendEnabled = false;
    refresh();
    sendEnabled = true;
    return arcXml;
  }
 
    /**
     * Sends a provided AXL directly to the server.
     *
     *
     * @param arcxml the AXL to send to the server
     * @param type the type of request, which will be parsed according to this type.
     * @return the raw axl returned from the server
     */
    public String sendArcXML(String arcxml, int type) {
        // Sends caller-supplied request text and parses the reply by type as if this map had sent
        // it. The raw reply is returned. On any failure the plain service is restored and the
        // message printed; the method then returns an empty string if the send failed, or the text
        // read if only parsing failed.
        boolean _toggleFlag = toggleFlag;

        String xml = "";
        service = connectionProxy.getService();

        try {

            // Features, geocode and extract requests go to their custom services; image and raster
            // info use the plain service.
            if (type == GET_FEATURE) {

                connectionProxy.setService(service + "&CustomService=Query");
            }

            if (type == GET_GEOCODE) {

                connectionProxy.setService(service + "&CustomService=Geocode");
            }

            if (type == GET_EXTRACT) {

                connectionProxy.setService(service + "&CustomService=Extract");
            }

            InputStream instr = this.connectionProxy.sendGetStream(arcxml);

            // The whole reply is read into a string first so it can be both returned and parsed.
            xml = InputStreamToString.writeString(instr, "UTF-8");

            if (type == GET_FEATURE) {
                
                // strip the '#' markers around the SHAPE and ID field names
                xml = xml.replaceAll("#SHAPE#=", "SHAPE=");
                xml = xml.replaceAll("#ID#=", "ID=");
                
            }
            
            // Re-encoded to bytes because the original stream was used up by the string read.
            byte[] bxml = xml.getBytes("UTF-8");

            ByteArrayInputStream bais = new ByteArrayInputStream(bxml);

            // parses the response according to the request type
            if (type == GET_IMAGE) {

                // The image reply updates the map output, extent, scale and image streams, like a
                // normal image request.
                this.parseImageResponse(bais);

                if (!_toggleFlag) return xml;
            }

            if (type == GET_FEATURE) {

                // The plain service is restored in these branches, and in the catch below if the
                // send or the string read above throws.
                connectionProxy.setService(service);

                this.parseFeaturesResponse(bais);

                if (!_toggleFlag) return xml;
            }
            if (type == GET_GEOCODE) {

                connectionProxy.setService(service);

                this.parseGeocodeResponse(bais);

                if (!_toggleFlag) return xml;
            }

            if (type == GET_EXTRACT) {

                connectionProxy.setService(service);

                parseExtractResponse(bais);

                if (!_toggleFlag) return xml;
            }

            // parses the response for raster info
            if (type == GET_RASTER_INFO) {

                // The raster info is attached to the layer recorded by the last refresh in
                // rasterLayerId.
                this.parseRasterInfo(bais);
            }

        } catch (Exception e) {

            // Restores the plain service in case the failure happened while a custom service
            // suffix was in place.
            connectionProxy.setService(service);
            System.out.println(e.getMessage());
        }

        return xml;
    }

  /**
   * Gets the ArcXML service information.
   * @return serviceInfo java.io.InputStream
   */
  public java.io.InputStream getServiceInfo() {
    // The stored stream has usually been read to the end by the parse in initMap.
    return this.serviceInfo;
  }
  
  /**
   * Sets the ArcXML service information.
   * @param serviceInfo java.io.InputStream
   */
  public void setServiceInfo(java.io.InputStream serviceInfo) {
    // reset rewinds and parses whatever stream is stored here.
    this.serviceInfo = serviceInfo;
  }
  
  /**
   * Clear previous buffer settings.
   */
  public void clearBuffer() {
    // Drops the pending buffer state and removes the BufferLayer and BufferRegion layers, walking
    // backward so the removals do not shift unvisited entries. The createBufferImage flag is left
    // as it is, so the next refresh still sends the combined request if it was set.
    boolean _toggleFlag = toggleFlag;
    bufferPending = false;
    bufferId = null;
    for (int i = getLayers().getCount() - 1; i >= 0; i--){
      if (getLayers().item(i) instanceof FeatureLayer){
        FeatureLayer featureLayer = (FeatureLayer) getLayers().item(i);
        if (featureLayer.getName().equals("BufferLayer")) {
          getLayers().remove(i);
        }
        if (featureLayer.getName().equals("BufferRegion")) {
          getLayers().remove(i);
        }
      }
      if (_toggleFlag) break;
    }    
  }
  
  /**
   * Gets the most recent errorMessage.
   * @return errorMessage
   */
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Gets the service Capabilities
   * @return capabilities
   */
  public Capabilities getCapabilities() {
    return this.capabilities;
  }
  
  /**
   * Set to true in order to create TOC swatches.
   * @param value
   */
  public void setShowSwatches(boolean value) {
    this.showSwatches = value;
  }
  
  /**
   * Determine if TOC swatches are turned on.
   * @return
   */
  public boolean isShowSwatches() {
    return this.showSwatches;
  }
  
  /**
   * Set the image format of the TOC swatches.
   * Acceptable values include: PNG and JPG. 
   * @param value
   */
  public void setTOCImageFormat(String value) {
    this.tocImageFormat = value;
  }
  
  public String getTOCImageFormat() {
    return this.tocImageFormat;
  }
  
  /**
   * Sets the height of the TOC image.
   * @param value
   */
  public void setSwatchHeight(int value) {
    this.swatchHeight = value;
  }
  
  public int getSwatchHeight() {
    return this.swatchHeight;
  }
  
  /**
   * Sets the width of the TOC image.
   * @param value
   */
  public void setSwatchWidth(int value) {
    this.swatchWidth = value;
  }
  
  public int getPatchWidth() {
    return this.swatchWidth;
  }
  
  /**
   * Set background color of the TOC swatch image.
   * @param value
   */
  public void setSwatchBackgroundColor(String value) {
    this.swatchBackgroundColor = value;
  }
  
  public String getSwatchBackgroundColor() {
    return this.swatchBackgroundColor;
  }
  
  /**
   * Builds TOC swatches from the renderers of the given map's layers and stores them on this map's
   * layer at the same index. This relies on both maps listing the same layers in the same order.
   * Only feature layers with simple, group or value-map renderers get TOC groups.
   */
  private void buildTocSwatches(Map map) {
    boolean _toggleFlag = toggleFlag;
    Layers layers;
    Layer aLayer;
    Renderer aRenderer;
    byte[] swatch;
    int count;
    
    layers = map.getLayers();
    aLayer = null;
    aRenderer = null;
    swatch = null;
    count = 0;
    count = layers.getCount();
    if (count > 0) {

      //format flag passed to TOCGenerator: 1 for PNG, 0 for JPG
      int imgFormat = 1;
      // TOCGenerator takes a numeric format flag, computed here from the format string.
      if(this.getTOCImageFormat().equalsIgnoreCase("JPG") || this.getTOCImageFormat().equalsIgnoreCase("JPEG")) {
        imgFormat = 0;
      }
      
      for (int i = 0; i < count; i++) {
        aLayer = null;
        aLayer = layers.item(i);
        if (aLayer != null && aLayer instanceof FeatureLayer) {
          aRenderer = ((FeatureLayer)aLayer).getRenderer();
          // A simple renderer yields one group holding one unlabeled class, only when TOCGenerator
          // returns swatch bytes.
          if (aRenderer != null && aRenderer instanceof SimpleRenderer) {
            swatch = null;

            //use transparent if image format is PNG
            swatch = TOCGenerator.getSymbolPatch(((SimpleRenderer)aRenderer).getSymbol(), this.getPatchWidth(), imgFormat, this.getSwatchBackgroundColor());
            if (swatch != null || _toggleFlag) {
              ArrayList classes = new ArrayList();
              TOCClass aClass = new TOCClass();
              aClass.setLabel(null);
              aClass.setDescription(null);
              aClass.setSwatch(swatch);
              classes.add(aClass);
              TOCGroup group = new TOCGroup();
              group.setHeading(null);
              group.setTOCClasses(classes);
              ArrayList groups = new ArrayList();
              groups.add(group);
              ((FeatureLayer)getLayers().item(i)).setTOCGroups(groups);
            }
          } else if (aRenderer != null && aRenderer instanceof GroupRenderer) {
            GroupRenderer grp = (GroupRenderer)aRenderer;
            ArrayList groups = new ArrayList();
            String heading = null;
            String value = null;
            ArrayList classes = new ArrayList();
            for (int j = 0; j < grp.getRenderersCount(); j++) {
              Renderer nestRen = grp.item(j);
              if (nestRen != null && nestRen instanceof SimpleRenderer) {
                swatch = null;

                //use transparent if image format is PNG
                swatch = TOCGenerator.getSymbolPatch(((SimpleRenderer)nestRen).getSymbol(), this.getPatchWidth(), imgFormat, this.getSwatchBackgroundColor());
                
                if (swatch != null || _toggleFlag) {
                  TOCClass aClass = new TOCClass();
                  aClass.setLabel(null);
                  aClass.setDescription(null);
                  aClass.setSwatch(swatch);
                  classes.add(aClass);
                }
                if (!_toggleFlag) continue;
              }
              if (nestRen != null && nestRen instanceof ValueMapRenderer) {
                ValueMapRenderer vmr = (ValueMapRenderer)nestRen;
                heading = vmr.getLookupField();
                for (int k = 0; k < vmr.count(); k++) {
                  ValueMap vm = vmr.getObject(k);
                  String label = vm.getLabel();
                  // The value text is the exact value, or "lower - upper" for a range; a range
                  // from 10 to 20 gives "10 - 20".
                  if (vm instanceof Exact) {
                    value = ((Exact)vm).getValue();
                  } else if (vm instanceof Range) {
                    value = ((Range)vm).getLower() + " - " + ((Range)vm).getUpper();
                  }
                  TOCClass aClass = new TOCClass();
                  // The label prefers the map's own label and falls back to the value, while the
                  // description prefers the value and falls back to the label. A range 0 to 5
                  // labeled "Low" gives label "Low" and description "0 - 5".
                  if (label != null) {
                    aClass.setLabel(label);
                  }
                  if (value != null && (label == null || _toggleFlag)) {
                    aClass.setLabel(value);
                  }
                  if (value != null) {
                    aClass.setDescription(value);
                  }
                  if (label != null && (value == null || _toggleFlag)) {
                    aClass.setDescription(label);
                  }
                  // Cleared so a value map that is neither Exact nor Range cannot inherit the
                  // previous entry's text.
                  label = null;
                  value = null;

                  //use transparent if image format is PNG
                  aClass.setSwatch(TOCGenerator.getSymbolPatch(vm.getSymbol(), this.getPatchWidth(), imgFormat, this.getSwatchBackgroundColor()));

                  classes.add(aClass);
                  if (_toggleFlag) break;
                }
              }
              if (_toggleFlag) break;
            }
            TOCGroup group = new TOCGroup();
            group.setHeading(heading);
            group.setTOCClasses(classes);
            groups.add(group);
            ((FeatureLayer)getLayers().item(i)).setTOCGroups(groups);
          } else if (aRenderer != null && aRenderer instanceof ValueMapRenderer) {
            ValueMapRenderer vmr = (ValueMapRenderer)aRenderer;
            String heading = vmr.getLookupField();
            ArrayList classes = new ArrayList();
            for (int j = 0; j < vmr.count(); j++) {
              ValueMap vm = vmr.getObject(j);
              String label = vm.getLabel();
              TOCClass aClass = new TOCClass();
              aClass.setLabel(vm.getLabel());
              aClass.setDescription(vm.getLabel());

              //use transparent if image format is PNG
              aClass.setSwatch(TOCGenerator.getSymbolPatch(vm.getSymbol(), this.getPatchWidth(), imgFormat, this.getSwatchBackgroundColor()));

              classes.add(aClass);
              if (_toggleFlag) break;
            }
            TOCGroup group = new TOCGroup();
            group.setHeading(heading);
            group.setTOCClasses(classes);
            ArrayList groups = new ArrayList();
            groups.add(group);
            ((FeatureLayer)getLayers().item(i)).setTOCGroups(groups);
          }
        }
        if (_toggleFlag) break;
      }
    }
  }
  
  /**
   * Where possible return information about these items.
   * @param value
   */
  public void setShow(String value) {
    // Stored only; the request builders read it through getShow.
    this.show = value;
  }
  
  /**
   * Sets whether the service datum is used.
   * @param value
   */
  public void setUseServiceDatum(boolean value) {
    // Stored only; read back through isUseServiceDatum.
    this.useServiceDatum = value;
  }
  
  /**
   * Sets whether scale information for the current map view is returned.
   * 
   * Scale information is stored in the Map().getScale() Scale object.
   * 
   * @param value
   */
  public void setReturnScale(boolean value) {
    // Stored only; when the image response carries a scale, parseImageResponse puts it into
    // getScale.
    this.returnScale = value;
  }
  
  public String getShow() {
    return this.show;
  }
  
  public boolean isUseServiceDatum() {
    return this.useServiceDatum;
  }
  
  public boolean isReturnScale() {
    return this.returnScale;
  }
 
  
  //sendGetFeatureRequest
    
   /**
   * Runs a GET_FEATURE request independent of the refresh() method and returns a recordset.
   * It requires, however, that the Map object has been initialized.
   * 
   * @param featureLayer the query layer
   */
    public Recordset sendGetFeatureRequest(FeatureLayer featureLayer){
        
        
        // Runs one features query for a single layer and returns a new Recordset, leaving the
        // map's layer recordsets untouched. Any failure returns null with the reason in
        // errorMessage. requestType is left at GETFEATURES.
        this.errorMessage = null;                   
              
        InputStream inputStream = null;
        
        this.service = this.connectionProxy.getService();
        
        requestType = "GETFEATURES";
        
        GetFeatureRequestBuilder featuresDoc = new GetFeatureRequestBuilder(Map.this, featureLayer);
        
        String requestString = null;
        
        try {
            
           // A build failure returns null before anything is sent.
           requestString = featuresDoc.constructRequest();
            
        } catch (AXLException arcxmlEx) {
            
            this.errorMessage = arcxmlEx.getMessage();
            
            return null;
        }
        
                  
        // With sending disabled, as during getArcXML, only the request text is kept and null is
        // returned.
        if (sendEnabled) {
            
            // The query goes to the Query custom service. The plain service name is restored after
            // the send, also when the send fails.
            connectionProxy.setService(service+"&CustomService=Query");            
            
            inputStream = null;
            
            try {
                
                inputStream = connectionProxy.sendGetStream(requestString);
                
            } catch (Exception e) {
                
                connectionProxy.setService(service);
                this.errorMessage = e.getMessage();
                
                return null;
            }
            
            connectionProxy.setService(service);
            
            try {
                
                // Returns the parsed recordset, or null with errorMessage set if parsing throws.
                return this.parseFeatureRecordset(inputStream);
                
            } catch (Exception e) {
                
                this.errorMessage = e.getMessage();
                
                return null;
            }
        
        }

        arcXml = requestString;
        
        return null;
    }
    
   /**
    * Builds a standalone Recordset from one features response, always asking for table
    * descriptions. A server error is rethrown with the same prefix that parseFeaturesResponse
    * uses.
    */
   private Recordset parseFeatureRecordset(InputStream inputStream) throws Exception {
    boolean _toggleFlag = toggleFlag;
    Collection geometry;

    InputSource inputSource = new InputSource();
    inputSource.setByteStream(inputStream);
    inputSource.setEncoding("UTF-8");
    try {
      SAXParser parser = newParser();
      FeaturesHandler featuresHandler = new FeaturesHandler();
      featuresHandler.setSeparators(getSeparators());
     

      featuresHandler.enableTableDesc(true);
      parser.parse(inputSource, featuresHandler);
      errorMessage = featuresHandler.getErrorException();
      if (errorMessage != null) {
        throw new Exception(errorMessage);
      }
      geometry = null;
      // As in parseFeaturesResponse, only the first non-empty geometry kind is kept: polygons,
      // then polylines, then multipoints.
      if (featuresHandler.getPolygons().size() > 0) {
        geometry = featuresHandler.getPolygons();
      } else if (featuresHandler.getPolylines().size() > 0) {
        geometry = featuresHandler.getPolylines();
      } else if (featuresHandler.getMultipoints().size() > 0) {
        geometry = featuresHandler.getMultipoints();
      }
      
      Recordset recordset = new Recordset();
      
      // The geometry collection is set only when the response had polygons, polylines or
      // multipoints.
      if (geometry != null) {
              
        recordset.setGeometry(geometry);
      }
            
      if (featuresHandler.getEnvelopeVector().size() > 0) {
        for (int eIndex = 0; eIndex < featuresHandler.getEnvelopeVector().size(); eIndex++) {
          
            recordset.addEnvelope((Envelope)featuresHandler.getEnvelopeVector().get(eIndex)); 
              
          if (_toggleFlag) break;
        }
      }
            
      if (featuresHandler.getGeometryVector().size() > 0) {        
        for (int gIndex = 0; gIndex < featuresHandler.getGeometryVector().size(); gIndex++) {

            recordset.addGeometry((Geometry)featuresHandler.getGeometryVector().get(gIndex)); 
          
          if (_toggleFlag) break;
        }              
      }
      if (featuresHandler.getRecordsVector().size() > 0) {
          for (int rIndex = 0; rIndex < featuresHandler.getRecordsVector().size(); rIndex++) {
              recordset.addRecords((Records)featuresHandler.getRecordsVector().get(rIndex));
              if (_toggleFlag) break;
          }
      }
          
      // Table description, paging flag and feature count are copied as the handler reports them,
      // including null or zero values.
      recordset.setTableDesc(featuresHandler.getTableDesc());
      recordset.setHasMore(featuresHandler.getHasMore());
      recordset.setFeaturesCount(featuresHandler.getFeaturesCount());
        
      return recordset;
          
    } catch (Exception e) {
      throw new Exception("Error in parsing FEATURES response. "+e.getMessage());
    }
  }
    
}
