/*
 * Serves map images from one remote image service as a layer source. getLayerSource keeps one
 * instance per class name, service URL and service name in the BaseLayerSource registry.
 * Construction calls refresh, which reads the service info and rebuilds the environment,
 * capabilities, layer list and extents. getImageURL turns a tile's proposed image into a GET_IMAGE
 * ArcXML request, sends it over the service channel and returns the image URL from the response.
 * toAXL and fromAXL write and read the service as an IMAGESERVERWORKSPACE element.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.geom.EnvelopeElement;
import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.ArcXMLElement;
import com.esri.aims.sdk.axl.map.ImageSizeElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.LayerAttributesElement;
import com.esri.aims.sdk.axl.map.LayerDefElement;
import com.esri.aims.sdk.axl.map.LayerInfoElement;
import com.esri.aims.sdk.axl.map.LayerListElement;
import com.esri.aims.sdk.axl.map.MapElement;
import com.esri.aims.sdk.axl.map.MapRequestElement;
import com.esri.aims.sdk.axl.map.MapUnitsElement;
import com.esri.aims.sdk.axl.map.MapperWorkspaceElement;
import com.esri.aims.sdk.axl.map.PropertiesElement;
import com.esri.aims.sdk.axl.map.RequestElement;
import com.esri.aims.sdk.axl.map.ServiceInfoResponseElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.dpy.BaseLayerInfo;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.map.img.BaseImageLayerSource;
import com.esri.aims.sdk.map.img.BaseImageServerLayer;
import com.esri.aims.sdk.map.img.ImageLayer;
import com.esri.aims.sdk.map.img.ServerImage;
import com.esri.aims.sdk.map.img.SubLayerSnapshot;
import com.esri.aims.sdk.map.img.Tile;
import com.esri.aims.sdk.util.Units;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import org.w3c.dom.DOMException;

public class ImageServer extends BaseImageLayerSource implements ServerProxy {

  /**
   * Built by refresh from the service info and replaced on each later call. getDisplayFont and
   * getLocale read it directly.
   */
  private ServiceEnvironment environment;
  private ServiceCapabilities capabilities;

  /**
   * Cached Class for this type, filled on the first getLayerSource call and used to build the
   * registry key.
   */
  static Class imageServerClass;

  /**
   * Set once by the constructor; every request in this class goes through it.
   */
  private ServiceProxy service;

  public ServiceProxy getService() {
    return service;
  }

  public Font getDisplayFont() {
    return environment.getFont();
  }
  public Locale getLocale() {
    return environment.getLocale();
  }

  public ServiceCapabilities getCapabilities() {
    return capabilities;
  }

  /**
   * Creates a workspace element named mapper_ws- plus the next unique id, carrying the service's
   * URL and service name. A null document is rejected, and a null element from the document's
   * factory is reported as IncompleteDictionaryException.
   */
  public WorkspaceElement toAXL(XmlDocument xmlDocument) throws IOException {
    if(xmlDocument == null) {
      throw new IllegalArgumentException();
    }
    MapperWorkspaceElement workspace = (MapperWorkspaceElement)xmlDocument.createElement("IMAGESERVERWORKSPACE");
    if(workspace == null) {
      throw new IncompleteDictionaryException();
    }
    ((WorkspaceElement)workspace).setName("mapper_ws-"+Util.getNextUniqueId());

    ServiceProxy serviceProxy = getService();
    String url = serviceProxy.getURL().toExternalForm();
    workspace.setURL(url);
    workspace.setService(serviceProxy.getServiceName());
    return workspace;
  }

  /**
   * Rebuilds a service from a workspace element. Credentials are set only when both user name and
   * password are present, and getLayerSource returns an already registered instance for the same
   * URL and service. Any other node type throws IllegalArgumentException.
   */
  public static ImageServer fromAXL(ElementNode node) throws IOException {
    if(node instanceof MapperWorkspaceElement) {
        MapperWorkspaceElement workspace = (MapperWorkspaceElement)node;
        URL url = new URL(workspace.getURL());
        Esrimap esrimap = new BaseEsrimap(url);
        if(workspace.getUserName() != null && workspace.getPassword() != null) {
            esrimap.setUserCredentials(workspace.getUserName(), workspace.getPassword());
        }
      return getLayerSource(new BaseEsrimapServiceProxy(workspace.getService(), esrimap));
    }
    throw new IllegalArgumentException();
  }

  /**
   * Builds the tree ARCXML, REQUEST, GET_IMAGE, PROPERTIES from the image's envelope, pixel size
   * and layer snapshot. The document's element factory maps tags through the map-request
   * dictionary, so createElementEx returns the typed elements cast below. A DOMException while
   * building is rethrown as IOException.
   */
  private final ArcXMLElement buildRequest(ServerImage image) throws IOException {
    Envelope envelope = image.getEnvelope();
    Dimension size = image.getSize();
    AXLDictionary dictionary = AXLDictionary.createMapRequestDictionary();
    XmlDocument document = new XmlDocument();
    SimpleElementFactory factory = new SimpleElementFactory();
    factory.addMapping(dictionary, null);
    document.setElementFactory(factory);
    ArcXMLElement arcXml = null;
    try {
        LayerListElement layerlist = (LayerListElement)document.createElementEx("LAYERLIST");
        layerlist.setOrder(true);
        SubLayerSnapshot snapshot = image.getSnapshot();
        // Adds one LAYERDEF per snapshot entry, in snapshot order, carrying the layer id and that
        // entry's visibility. Every entry must be a ServiceLayerInfo, or the cast fails.
        for(int i = 0, size2=snapshot.size(); i < size2; i++) {
            ServiceLayerInfo serviceLayerInfo = (ServiceLayerInfo)snapshot.getLayerInfo(i);
            LayerDefElement layerdef = (LayerDefElement)document.createElementEx("LAYERDEF");
            layerdef.setId(serviceLayerInfo.getLayerId());
            layerdef.setVisible(snapshot.isVisible(i));
            layerlist.addLayerDef(layerdef);
        }

        EnvelopeElement envelopeel = (EnvelopeElement)document.createElementEx("ENVELOPE");
        // Written as the minimum corner followed by the maximum corner.
        envelopeel.set(envelope.x, envelope.y, envelope.getXMax(), envelope.getYMax());
        ImageSizeElement imageSize = (ImageSizeElement)document.createElementEx("IMAGESIZE");
        imageSize.set(size.width, size.height);
        // The image is requested at the screen resolution reported by Units.
        imageSize.setDpi(Units.getScreenResolution());
        PropertiesElement properties = (PropertiesElement)document.createElementEx("PROPERTIES");
        properties.setExtent(envelopeel);
        properties.setImageSize(imageSize);
        properties.setLayerList(layerlist);
        MapRequestElement maprequestel = (MapRequestElement)document.createElementEx("GET_IMAGE");
        ((MapElement)maprequestel).setProperties(properties);
        RequestElement requestel = (RequestElement)document.createElementEx("REQUEST");
        requestel.setMap(maprequestel);
        arcXml = (ArcXMLElement)document.createElementEx("ARCXML");
        arcXml.setRequest(requestel);
        return arcXml;
    } catch(DOMException exception) {
        throw new IOException(exception.toString());
    }
  }
  /**
   * The request is written to the channel's output before the response is read from its input. The
   * response is parsed with a separate map-response dictionary, and the URL is taken from the
   * output of its map response.
   */
  public URL getImageURL(Tile tile) throws IOException {
    ArcXMLElement imageRequest = buildRequest(tile.getProposedImage());
    StatelessChannel channel = getService().getChannel();
    getService().sendAXL(imageRequest, channel.getOutputStream());

    AXLDictionary dictionary = AXLDictionary.createMapResponseDictionary();
    return getService().receiveAXL(dictionary, channel.getInputStream()).getResponse().getMap().getOutput().getURL();
  }

  /**
   * Hands the new raster layer to its ServiceLayerInfo for configuration, so the layer info passed
   * in must be a ServiceLayerInfo.
   */
  protected ImageLayer createImageLayer(LayerInfo layerInfo) {
    ImageLayer rasterLayer = super.createImageLayer(layerInfo);
    ((ServiceLayerInfo)layerInfo).configureLayerSafely(rasterLayer);
    return rasterLayer;
  }
  /**
   * Same configuration step as for raster layers, applied to feature layers.
   */
  protected FeatureLayer createFeatureLayer(LayerInfo layerInfo) {
    FeatureLayer featureLayer = super.createFeatureLayer(layerInfo);
    ((ServiceLayerInfo)layerInfo).configureLayerSafely(featureLayer);
    return featureLayer;
  }
  /**
   * Group layers made for this source are marked changeable.
   */
  protected BaseImageServerLayer createGroupLayer() {
    BaseImageServerLayer imageServerLayer = super.createGroupLayer();
    imageServerLayer.setCanChange(true);
    return imageServerLayer;
  }


  /**
   * Synchronized so two refreshes cannot interleave while rebuilding layer info and extents.
   * getServiceInfo runs first, so if it throws, the previous environment, capabilities and layers
   * stay.
   */
  public synchronized void refresh() throws IOException {
    ServiceInfoResponseElement serviceInfo = getService().getServiceInfo();
    environment = new ServiceEnvironment(serviceInfo.getEnvironment());
    capabilities = environment.toCapabilities();

    // Map units are optional; without a properties element every layer gets map unit 0.
    MapUnitsElement mapUnits = serviceInfo.getProperties() == null ? null : serviceInfo.getProperties().getMapUnits();
    // Old layer info is dropped so each refresh rebuilds the list rather than appending to it.
    clearLayerInfo();
    LayerInfoElement arelementlayerinfo[] = serviceInfo.getLayerInfo();
    if(arelementlayerinfo != null) {
        for(int i = 0; i < arelementlayerinfo.length; i++) {
            LayerInfoElement layerinfoel = arelementlayerinfo[i];
            LayerAttributesElement layerattrselem = (LayerAttributesElement)layerinfoel;
            BaseLayerInfo serviceLayerInfo = null;
            // Type 0 becomes an image layer and 2 a feature layer. Any other type is
            // skipped.
            switch(layerattrselem.getType()) {
              case 0:
                  serviceLayerInfo = new ImageLayerInfo(layerinfoel, this);
                  break;
              case 2:
                  serviceLayerInfo = new FeatureLayerInfo(layerinfoel, this);
                  break;
              default:
                  continue;
            }
            if(mapUnits == null) {
              serviceLayerInfo.setMapUnit(0);
            } else {
              serviceLayerInfo.setMapUnit(mapUnits.getMapUnit());
            }
            addLayerInfo(serviceLayerInfo);
        }

    }
    // The preferred extent is updated only when the service reports one; otherwise the previous
    // value stays.
    if(serviceInfo.getProperties() != null && serviceInfo.getProperties().getExtent() != null) {

      setPreferredExtent(serviceInfo.getProperties().getExtent().createEnvelope());
    }

    // The full extent is computed after all layers are added, then applied as the default extent.
    Envelope envelope = calcFullExtent();
    setFullExtent(envelope);
    applyDefaultExtent(envelope);
  }

  /**
   * Private, so instances come only through getLayerSource. refresh runs here, so an IOException
   * from the service aborts construction and nothing is registered.
   */
  private ImageServer(ServiceProxy serviceProxy, int subtileCount) throws IOException {
    super(serviceProxy.getServiceName(), subtileCount);
    this.service = serviceProxy;

    refresh();
  }
  /**
   * The registry key joins this class name, the service URL and the service name with colons. A
   * cached instance is returned as is, so subtileCount matters only for the first caller. A new
   * instance is registered under that key only after its refresh succeeds.
   */
  public static ImageServer getLayerSource(ServiceProxy serviceProxy, int subtileCount) throws IOException {
    Class S;
    if(imageServerClass == null)
      S = imageServerClass = loadClass("com.esri.aims.sdk.client.aims.ImageServer");
    else {
      S = imageServerClass;
    }
    String s = S.getName()+":"+serviceProxy.getURL()+":"+serviceProxy.getServiceName();
    ImageServer imageServer = (ImageServer)BaseLayerSource.findLayerSource(s);
    if(imageServer == null) {
        imageServer = new ImageServer(serviceProxy, subtileCount);
        imageServer.setConnection(s);
        BaseLayerSource.insertLayerSource(imageServer);
    }
    return imageServer;
  }
  /**
   * Uses 5 subtiles.
   */
  public static ImageServer getLayerSource(ServiceProxy serviceProxy) throws IOException {
    return getLayerSource(serviceProxy, 5);
  }
  /**
   * A missing class becomes NoClassDefFoundError carrying the original message.
   */
  static Class loadClass(String s) {
      try {
          return Class.forName(s);
      }
      catch(ClassNotFoundException classnotfoundexception) {
          throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
  }

}
