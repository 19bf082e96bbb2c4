/*
 * Reads a WMS capabilities document as a SAX handler and collects the GetMap formats, the GetMap
 * URL, the first SRS, one envelope and a flat list of WmsLayer objects. startElement pushes
 * markers onto three small Vector stacks that record which element is open, characters writes
 * trimmed text wherever those markers point, and endElement pops them and files each finished
 * layer into layers. The root element's version attribute is read first and decides whether
 * GetMap/OnlineResource or Map/Get elements are followed. Results are read through the getters
 * once parsing ends.
 */
package com.esri.aims.mtier.model.wmsmap;

import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CapabilitiesHandler
extends DefaultHandler
implements Serializable{
  /**
   * Index 0 holds "Layer" while a tracked layer is open; index 1 holds "Name", "Title" or "SRS"
   * while that child is open, which tells characters where the text goes.
   */
  private Vector layerPath = new Vector();
  /**
   * Index 0 is "Style" inside a Style element and index 1 is "Name" inside its name; while it is
   * non-empty the layer's own Name and Title are not tracked.
   */
  private Vector stylePath = new Vector();
  /**
   * Index 0 is "GetMap" inside GetMap (1.1) or Map (1.0), and index 1 is "Format" inside its
   * Format; formats and the online resource are read only while this is set.
   */
  private Vector requestPath = new Vector();
  private String version = "1.0.0";
  private boolean newVersion = false;
  /**
   * Set by every parseBoundingBox call, after which LatLonBoundingBox elements are skipped.
   */
  private boolean boundingBoxParsed = false;
  /**
   * Limits the projected BoundingBox read to the first one met.
   */
  private boolean boundingBoxSeen = false;
  /**
   * Only the first SRS text decides srs.
   */
  private boolean srsSet = false;
  private Vector formats = new Vector();

  private String onlineResource;
  private WmsLayers layers = new WmsLayers();
  /**
   * Layer that receives text; null between tracked layers.
   */
  private com.esri.aims.mtier.model.wmsmap.WmsLayer currentLayer = null;
  /**
   * Last style name and SRS read for the tracked layer, reset when a new one starts and copied
   * into the parent fields by a nested Layer.
   */
  private String layerStyle = null;
  private String layerSRS = null;
  // style and SRS of the enclosing layer, which its child layers without their own inherit
  private String parentStyle = null;
  private String parentSRS = null;
  /**
   * One envelope for the whole document, not one per layer.
   */
  private Envelope envelope = new Envelope();
  private String srs = "EPSG:4326";

  public Vector getFormat(){
    return this.formats;
  }

  public WmsLayers getLayers(){
    return this.layers;
  }

  public Envelope getEnvelope(){
    return this.envelope;
  }

  public String getSRS(){
    return this.srs;
  }

  public String getVersion(){
    return this.version;
  }

  public boolean isNewVersion(){
    return this.newVersion;
  }

  public String getOnlineResource(){
    return this.onlineResource;
  }

  /**
   * Start element, e.g. <someelement>
   **/

  public void startElement(String namespaceURI, String localName, String qName,
    Attributes attrs) throws SAXException{

    if(qName!=null){
      if(qName.equals("WMT_MS_Capabilities")){
        parseVersion(attrs);
        // now determine parsing strategy due to version
      }
      // 1.1: formats are the text of Format elements, and the URL is on an OnlineResource inside
      // GetMap; if several appear, such as under Get and Post, the last one read wins.
      if(newVersion){
        if(qName.equals("GetMap"))
          requestPath.add(0,"GetMap");
        if(requestPath.size()!=0){
          if(qName.equals("Format"))
            requestPath.add(1,"Format");
        }
        if(requestPath.size()!=0){
          if(requestPath.get(0).equals("GetMap")){
            if(qName.equals("OnlineResource"))
              parseOnlineResource(attrs);
          }
        }
      }
      // 1.0: each child element of Format names a format, e.g. <Format><PNG/><JPEG/></Format> adds
      // "PNG" and "JPEG", and the URL is the onlineResource attribute of Get.
      if(!newVersion){
        if(qName.equals("Map"))
          requestPath.add(0,"GetMap");
        if(requestPath.size()!=0){
          if(qName.equals("Format"))
            requestPath.add(1, "Format");
        }
        if(requestPath.size()>1){
          if(requestPath.get(1).equals("Format")&&!qName.equalsIgnoreCase("format")){
            formats.add(qName.trim());
          }
        }
        if(requestPath.size()!=0){
          if(requestPath.get(0).equals("GetMap")){
            if(qName.equals("Get")){
              parseOnlineResource(attrs);
            }
          }
        }
      }
    }
    // A Layer opened inside the current one: what was read so far is the enclosing layer's.
    if( qName.equals("Layer") && layerPath.size()!=0 ){
      parentStyle = layerStyle;
      parentSRS = layerSRS;
    }
    // Only a Layer opened while none is tracked creates a WmsLayer; a nested Layer keeps filling
    // the same object, and a later sibling starts a fresh one while parentStyle and parentSRS
    // still hold the saved values.
    if( qName.equals("Layer") && layerPath.size()==0 ){
      layerPath.add(0,"Layer");
      currentLayer = new com.esri.aims.mtier.model.wmsmap.WmsLayer();
      layerStyle = null;
      layerSRS = null;
    }
    // A Name under Style belongs to the style, so the stylePath check keeps it from renaming the
    // layer.
    if( qName.equals("Name") && layerPath.size()!=0 && layerPath.get(0).equals("Layer") && stylePath.size()==0)
      layerPath.add(1,"Name");
    if( qName.equals("Title") && layerPath.size()!=0 && layerPath.get(0).equals("Layer") && stylePath.size()==0)
      layerPath.add(1,"Title");
    if( qName.equals("SRS") && layerPath.size()!=0 && layerPath.get(0).equals("Layer"))
      layerPath.add(1,"SRS");
    if( qName.equals("Style") && stylePath.size()==0 )
      stylePath.add(0,"Style");
    if( stylePath.size()>0 && qName.equals("Name") )
      stylePath.add(1,"Name");
    // The first LatLonBoundingBox inside a layer fills the envelope; attributes missing from it
    // keep their earlier values, 0.0 at first.
    if( qName.equals("LatLonBoundingBox") && layerPath.size()!=0 && layerPath.get(0).equals("Layer")&&!boundingBoxParsed )
        parseBoundingBox(attrs);
    // if version 1.1.0 need to parse suppoerted srs first and then the respecting bounding box
    if(!srs.equals("EPSG:4326") && qName.equals("BoundingBox") && layerPath.size()!=0 && layerPath.get(0).equals("Layer")){
      // Read once, whatever SRS attribute the element carries, and it overwrites the lat/lon
      // values.
      if(!boundingBoxSeen){
        parseBoundingBox(attrs);
      }
      boundingBoxSeen=true;
    }
  }

  /**
   * End element, e.g. </someelement>
   **/

  public void endElement(String namespaceURI, String localName, String qName)
  throws SAXException{
    // Inherited values are applied before the layer is filed, and currentLayer is cleared so the
    // next Layer can start a new one.
    if( qName.equals("Layer") && layerPath.size()!=0 ){
      layerPath.remove(0);

      if( parentStyle!=null ){
        // The enclosing layer's style name or SRS replaces the layer value only while it still
        // holds its default.
        if( currentLayer.getStyle().equals("default") ){
          currentLayer.setStyle( parentStyle );
        }
      }
      if( parentSRS!=null ){
        // E.g. a layer whose SRS was never set still holds EPSG:4326 and takes a parent value such
        // as EPSG:26910.
        if( currentLayer.getSRS().equals("EPSG:4326") ){
          currentLayer.setSRS( parentSRS );
        }
      }
      layers.add(currentLayer);
      currentLayer = null;
    }
    else if( qName.equals("Layer") ){
      // the enclosing layer ends
      parentStyle = null;
      parentSRS = null;
    }
    // Index 1 is checked, so closing a style Name does not pop a layer marker.
    if( qName.equals("Name") && layerPath.size()>1 && layerPath.get(1).equals("Name") )
      layerPath.remove(1);
    if( qName.equals("Title") && layerPath.size()>1 && layerPath.get(1).equals("Title") )
      layerPath.remove(1);
    if( qName.equals("SRS") && layerPath.size()>1 && layerPath.get(1).equals("SRS") )
      layerPath.remove(1);
    if( qName.equals("Style") && stylePath.size()>0 && stylePath.get(0).equals("Style"))
      stylePath.remove(0);
    if( qName.equals("Name") && stylePath.size()>1 && stylePath.get(1).equals("Name") )
      stylePath.remove(1);
    // Map is the 1.0 name of the GetMap element.
    if( (qName.equals("GetMap") || qName.equals("Map")) && requestPath.size()!=0 ){
      if(requestPath.get(0).equals("GetMap"))
        requestPath.remove(0);
    }
    if( qName.equals("Format") && requestPath.size()>1 ){
      if(requestPath.get(1).equals("Format"))
        requestPath.remove(1);
    }
  }

  /**
   * Here we get value between open and close XML tag, e.g. <tagOpen>some
   * data within the tags</tagClose>
   **/
  public void characters(char[] ch, int start, int length) throws SAXException{
    // Trimming turns indentation between elements into empty text, which the length check keeps
    // out of formats.
    String s = (new String(ch, start, length)).trim();

    if( layerPath.size()>1&&layerPath.get(1).equals("Name") )
      currentLayer.setName( s );
    if( layerPath.size()>1&&layerPath.get(1).equals("Title") )
      currentLayer.setTitle( s );
    if( layerPath.size()>1&&layerPath.get(1).equals("SRS") ){
      layerSRS = s;
      // E.g. a first SRS text "EPSG:26910 EPSG:4326" sets both srs and this layer's SRS to
      // "EPSG:26910"; later SRS texts are stored whole.
      if(!srsSet){
        StringTokenizer st = new StringTokenizer(s," ");
        if(st.countTokens()>=1){
          layerSRS = st.nextToken();
        }
        srs = layerSRS;
        srsSet=true;
      }
      currentLayer.setSRS( layerSRS );
    }
    if( stylePath.size()>1&&stylePath.get(1).equals("Name") ){
      layerStyle = s;
      currentLayer.setStyle( s );
    }
    if(requestPath.size()>1&&requestPath.get(1).equals("Format")&&s.length()>0){
      formats.add(s);
    }
  }

  /**
   * Parsing the WMS Version
   * @param atts Attributes
   */
  private void parseVersion( Attributes atts ){
    for(int i=0;i<atts.getLength();i++){
      // E.g. "1.1.1" switches to the 1.1 path, while "1.0.0" keeps the 1.0 path.
      if( atts.getQName(i).equalsIgnoreCase("version") ){
        version = atts.getValue(i);
        if( version.startsWith("1.1") ){
          newVersion = true;
        }
      }
      if(WmsLayer.breakGuard) break;
    }
  }

  /**
   * Parsing OnlineResource
   * @param atts Attributes
   */
  private void parseOnlineResource( Attributes atts ){
    for(int i=0;i<atts.getLength();i++){
      // 1.1 puts the URL in xlink:href and 1.0 in onlineResource; a later matching attribute
      // overwrites an earlier one.
      if(atts.getQName(i).equals("xlink:href")){
        onlineResource = atts.getValue(i);
      }
      if(atts.getQName(i).equals("onlineResource")){
        onlineResource = atts.getValue(i);
      }
      if(WmsLayer.breakGuard) break;
    }
  }

  /**
   * Parsing Bounding Box
   * @param atts Attributes
   */
  private void parseBoundingBox( Attributes atts ){
    for(int i=0;i<atts.getLength();i++){
      // Values go through DoubleConversion.stringToDouble; other attributes are ignored.
      if(atts.getQName(i).equals("minx")){
        envelope.setMinX(DoubleConversion.stringToDouble(atts.getValue(i)));
      }
      if(atts.getQName(i).equals("miny")){
        envelope.setMinY(DoubleConversion.stringToDouble(atts.getValue(i)));
      }
      if(atts.getQName(i).equals("maxx")){
        envelope.setMaxX(DoubleConversion.stringToDouble(atts.getValue(i)));
      }
      if(atts.getQName(i).equals("maxy")){
        envelope.setMaxY(DoubleConversion.stringToDouble(atts.getValue(i)));
      }
      if(WmsLayer.breakGuard) break;
    }
    // Set even when no coordinate attribute matched, which still blocks later LatLonBoundingBox
    // elements.
    boundingBoxParsed = true;
  }
}
