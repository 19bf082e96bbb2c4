package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.axl.map.AvIMSWorkspaceElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseMapDataset;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.img.BaseImageClassProxy;
import com.esri.aims.sdk.map.img.BaseImageLayerSource;
import com.esri.aims.sdk.map.img.ServerImage;
import com.esri.aims.sdk.map.img.SubLayerSnapshot;
import com.esri.aims.sdk.map.img.Tile;
import com.esri.aims.sdk.ui.bean.Version;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The ArcViewIMS class is an ImageLayerSource.  It gets its server images via HTTP GET requests and
 * parses the responses with an EParser.
 */
public class ArcViewIMS extends BaseImageLayerSource
{
	/**
     * The parameter name for the command to be sent to the server.
     */
	private static final String PARAM_CMD = "Cmd";
	
	/**
     * The parameter name for the name of the map service.
     */
	private static final String PARAM_MAP_NAME = "NameX";
	
	/**
     * The parameter name for the name of the view.
     */
	private static final String PARAM_VIEW_NAME = "VName";
	
	/**
     * The parameter name for the version of the ArcIMS SDK.
     */
	private static final String PARAM_VERSION = "AEJ";

	private static final String END_MARKER = ("END");

	private static final String SHAPES_IMS_NAME = ("ESRI Geometric Shapes IMS");

	private static final String SYMBOLS_NAME = ("ESRI Geometric Symbols");

	/**
      * Name of the view.
      */
	private String viewName;

	/**
      * Name of the map service.
      */
	private String mapName;

	/**
      * The server on which the map service is published.
      */
	private Esrimap esrimap;

	/**
      * A parser used to parse results from the server.
      */
	private BaseEParser parser;

	/**
	 * The five components below are published to the parser under the names Map, TOC, MapCafe,
	 * MsgBox and Cursor. Server statements reach them by those names.
	 */
	private ExtentComponent mapComponent;

	private RendererComponent tocComponent;

	private DebugComponent mapCafeComponent;

	private MessageComponent msgBoxComponent;

	private ArcViewResultParser cursorComponent;

	/**
	 * Image URLs reported by the server, keyed by thread name.
	 */
	private HashMap threadUrls;
	
	/**
	 * Feature queries waiting for their results, keyed by thread name.
	 */
	private HashMap pendingQueries = new HashMap();

	// Package access for the parser components and the feature class.
	static HashMap getPendingQueries(ArcViewIMS ims) { return ims.pendingQueries; }
	static HashMap getMapLoads(ArcViewIMS ims) { return ims.threadUrls; }
	static void setFullExtent(ArcViewIMS ims, Envelope extent) { ims.applyFullExtent(extent); }
	static void setInitialExtent(ArcViewIMS ims, Envelope extent) { ims.applyPreferredExtent(extent); }
	static BaseEParser getParser(ArcViewIMS ims) { return ims.parser; }
	static String formatEnvelope(ArcViewIMS ims, Envelope env) { return ims.formatEnvelope(env); }
	static ImsLayerInfo addLayer(ArcViewIMS ims, String name, boolean visible, boolean selectable, boolean editable, int dataType, Envelope fullExtent)
	{
		return ims.createLayerInfo(name, visible, selectable, editable, dataType, fullExtent);
	}

	 /**
    * Cached class object of ArcViewIMS.
    */
	static Class ownerClass;

	 /**
    * creates a feature layer for the layer.
    */
	protected FeatureLayer createFeatureLayer(LayerInfo layerInfo)
	{
       // layerInfo must be an ImsLayerInfo, as built by createLayerInfo; any other kind fails the
       // cast.
       ImsLayerInfo info = (ImsLayerInfo) layerInfo;
	   FeatureLayer layer = super.createFeatureLayer(layerInfo);
	   layer.setVisible(info.editable);

	   if(info.renderer != null)
	   {
		 // The layer gets a clone of the info's renderer, not the instance itself. If cloning
		 // throws, the layer keeps the renderer the superclass gave it.
		 try
		 {
	       layer.setRenderer((Renderer)info.renderer.clone());

		 }
		 catch(Exception ex)
		 {

		 }
	   }

	   return layer;
	}

  /**
    * Creates a LayerInfo for an ArcIMS layer from its attributes.
    */
	private final ImsLayerInfo createLayerInfo(String name, boolean visible, boolean selectable, boolean editable, int dataType, Envelope fullExtent)
	{
		BaseMapDataset dataset = null;
		
		// data type 3 is served as an image class
		if (dataType == 3)
			dataset = new BaseImageClassProxy(name, fullExtent);
		else
			dataset = new ArcViewFeatureClass(this, name, dataType, fullExtent);
		
		ImsLayerInfo layerInfo = new ImsLayerInfo(this, dataset, visible, selectable, editable);
		// Registered with this source before being returned, so callers need not add it again.
		addLayerInfo(layerInfo);

		return layerInfo;
	}

	/**
     * Sets the full extent of the layer source.
     * @param extent layer's full extent.
     * @see  BaseLayerSource
     */
	private final void applyFullExtent(Envelope extent)
	{
		setFullExtent(extent);
	}

	/**
     * Sets the preferred extent of the layer source.
     * @param extent layer's preferred extent.
     * @see  BaseLayerSource
     */
	private final void applyPreferredExtent(Envelope extent)
	{
		setPreferredExtent(extent);
	}
	
	/**
	 * Only key and value are URL-encoded, not the separator or sign; e.g. ('&', "VName", '=', "my
	 * view") appends "&VName=my+view".
	 */
	private final void appendParam(StringBuffer url, char separator, String key, char sign, String value)
	{
		url.append(separator);
		url.append(URLEncoder.encode(key));
		url.append(sign);
		url.append(URLEncoder.encode(value));
	}
	
	/**
	  * Sends an HTTP GET request to the esrimap.	
      * @param commandName the command to send (ex. Cmd=Map requests a map image)
	  * @param params request params to add to URL-string
      * @exception IOException is thrown if the request fails or the parser is unable to parse the response.
      * @see EParser
	  */
	public void transmit(String commandName, HashMap params)throws IOException
	{
		StringBuffer url;
		URL docUrl;
		InputStream pin;
		URLConnection conn;

		// A null or blank command is rejected before any connection is opened.
		if(commandName  == null ||  commandName.trim().length() == 0)
			throw new IllegalArgumentException();

		// Build Url String
		
		String base = getEsrimap().getURL().toExternalForm();
		url = new StringBuffer(base);
		
		// The first parameter opens the query with '?', so the esrimap URL is expected to carry no
		// query of its own. These four always come first, in this order.
		appendParam(url, '?', PARAM_MAP_NAME, '=', getMapName());
		appendParam(url, '&', PARAM_CMD, '=', commandName);
		appendParam(url, '&', PARAM_VIEW_NAME, '=', getViewName());
		appendParam(url, '&', PARAM_VERSION, '=', Version.VERSION);
		
		if (params != null)
		{
			// Extra params follow in HashMap order, which is unspecified. Null keys or values, and
			// ones blank after trimming, are skipped. A key equal to a fixed one is appended a
			// second time, not replaced.
			for (Iterator i = params.keySet().iterator(); i.hasNext(); )
			{
				Object oKey = i.next();
				if (oKey == null)
					continue;
				Object oValue = params.get(oKey);
				if (oValue == null)
					continue;
				String key = oKey.toString().trim();
				String value = oValue.toString().trim();
				if (key.length() > 0 && value.length() > 0)
					appendParam(url, '&', key, '=', value);
			}
		}

		// Start communication to the server
		docUrl = new URL(url.toString());
		MessageCentre.get().log(this, docUrl.toExternalForm(), 0);
        conn = docUrl.openConnection();      
        // Caching is off so every request reaches the server.
        conn.setUseCaches(false);
        conn.setDoOutput(false);
        conn.setDoInput(true);
        // Connection and HTTP failures surface here as IOException.
        pin = conn.getInputStream();

        if(!(pin instanceof BufferedInputStream))
			pin = new BufferedInputStream(pin);

        try
		{
          // Parsing dispatches each statement to a published component, each created with this
          // source; whatever their callbacks set is in place when transmit returns.
          synchronized (threadUrls)
          {
            parser.process(pin);
          }
        }
		catch(IOException io)
		{
          throw io;
        }
		catch(Exception e)
		{
          // Any other parser failure becomes an IOException carrying its text, so callers handle a
          // single exception type.
          throw new IOException(e.toString());
        }
	}

	/**
     * Formats an envelope as "minx,miny,maxx,maxy".
     */
	private final String formatEnvelope(Envelope env)
	{
		// At most 8 fraction digits and no grouping, so commas only separate the four values. x,y
		// is the min corner; e.g. x=10, y=20, width=5.5, height=2 gives "10,20,15.5,22".
		NumberFormat  nf = NumberFormat.getInstance(Locale.US);
		double x1,y1,x2,y2;

		nf.setMaximumFractionDigits(8);
		nf.setGroupingUsed(false);

		x1 = env.x;
		y1 = env.y;
		x2 = x1 + env.width;
		y2 = y1 + env.height;

		StringBuffer buf = new StringBuffer(nf.format(x1));

		buf.append(",");
		buf.append(nf.format(y1));
		buf.append(",");
		buf.append(nf.format(x2));
		buf.append(",");
		buf.append(nf.format(y2));

		return buf.toString();
	}

	/**
     * Gets the names of the layers with the given visibility, separated by ",".
     * @param snapshot the layers to format.
     * @param isVisible the visibility of the layers to list.
     * @return a string of layer names.
     */
	private final String visibleLayerNames(SubLayerSnapshot snapshot, boolean isVisible)
	{
		// Empty when no layer matches. Names are trimmed, e.g. "Roads " and "Rivers" give
		// "Roads,Rivers".
		StringBuffer out = new StringBuffer();

		for(int i = 0; i < snapshot.size(); i++)
		{
			if(snapshot.isVisible(i) == isVisible)
			{
				if(out.length() > 0)
					out.append(",");

				out.append(snapshot.getLayerInfo(i).getName().trim());
			}
		}

		return out.toString();
	}

	/**
	 * Creates an ArcViewIMS object from the AXL.
	 * @param element an AvIMSWorkspaceElement which provides the following values.<br>
     *   <li> view : the name of the view.
     *   <li> map : the name of the map service.
     *   <li> URL : the URL of the server.<br>
	 * @exception IOException is thrown if the ArcViewIMS is unable to connect to the server.
     */
	public static ArcViewIMS fromAXL(ElementNode element)throws IOException
	{
		
		// Only AvIMSWorkspaceElement is accepted. A new BaseEsrimap is built each time, but
		// getLayerSource returns the cached source when map, view and URL match.
		if(element instanceof AvIMSWorkspaceElement)
		{
             AvIMSWorkspaceElement AVIMSElement = (AvIMSWorkspaceElement)element;
             URL url = new URL(AVIMSElement.getURL());
             BaseEsrimap imap = new BaseEsrimap(url);

		    return ArcViewIMS.getLayerSource(AVIMSElement.getMap(),AVIMSElement.getView(),imap);
		}
		else
		{ 
			throw new IllegalArgumentException();
		}

	}

    /**
     * Creates the AXL representation of this ArcViewIMS object.
	 * @param doc the xml document used to create the element.
     * @see BaseLayerSource
	 * @return this object's AXL representation.
     */
	public WorkspaceElement toAXL(XmlDocument doc) throws IOException
	{
     if(doc == null)
			throw new IllegalArgumentException();

		// The document must map AVIMSWORKSPACE to AvIMSWorkspaceElement; a null element means it
		// has no entry for it.
		AvIMSWorkspaceElement element = (AvIMSWorkspaceElement)doc.createElement("AVIMSWORKSPACE");

		if(element == null)
			throw new IncompleteDictionaryException();
		 
		// Each call takes a new unique id, so repeated exports of the same source differ in name.
		element.setName("av_ws-"+Util.getNextUniqueId());
		element.setURL(esrimap.getURL().toString());
		element.setView(viewName);
		element.setMap(mapName);		  
		return (WorkspaceElement)element;
	}
 
     /**
     * Gets the URL of the image bound to a tile.
     * @param tile the related tile with device info.
     * @exception IOException is thrown if Tile Request fails.
     * @see Tile
     */
	public URL getImageURL(Tile tile)throws IOException
	{
		ServerImage simg = tile.getProposedImage();
		HashMap params = new HashMap();
		
		Dimension mapSize = simg.getSize();
		// "sz" is "width,height", e.g. "400,300". "lv" and "lh" list visible and hidden layers;
		// either may be empty and is then dropped by transmit.
		params.put("sz", new StringBuffer().append(mapSize.width).append(",").append(mapSize.height).toString());
		params.put("mx", formatEnvelope(simg.getEnvelope()));
		params.put("lv", visibleLayerNames(simg.getSnapshot(), true));
		params.put("lh", visibleLayerNames(simg.getSnapshot(), false));
		params.put("sc", String.valueOf(0));
		transmit("Map", params);
		
		// Return the url which was received for the current thread by the transmit method
		String threadName = java.lang.Thread.currentThread().getName();
		// Removed after reading so a later request from a thread with the same name cannot pick up
		// this URL.
		String stUrl;
		synchronized (threadUrls)
		{
			stUrl = (String)threadUrls.get(threadName);
			threadUrls.remove(threadName);
		}
		// A relative image URL is resolved against the server URL; an absolute one is used as is.
		return new URL(getEsrimap().getURL(), stUrl);
	}

	/**
     * Refreshes all attributes in the ArcViewIMS.
	 * @exception IOException is thrown if the request to the map service fails.
     * @see BaseLayerSource
	 */
	public synchronized void refresh()throws IOException
	{
		// Synchronized so two refreshes of this source do not interleave. Layer info is cleared
		// first so the Init response rebuilds it instead of adding duplicates. It is reversed only
		// after the whole response is parsed, and the default extent is the full extent as it
		// stands after Init.
		clearLayerInfo();
		transmit("Init", null);
		reverseLayerInfo();
		applyDefaultExtent(getFullExtent());
	}

  /**
   * Returns the EParser used by the ArcViewIMS.
	  * @return the parser.
   * @see EParser
   */
	public EParser getParser()
	{
		return parser;
	}

	/**
      * Returns the view used for this ArcViewIMS object.
      * @return the view name.
      */
	public String getViewName()
	{
		return viewName;
	}

	/**
      * Returns the map service used for this ArcViewIMS object.
     * @return the map name.
      */
	public String getMapName()
	{
		return mapName;
	}

	/**
      * Returns the server used for this ArcViewIMS object.
      * @return the server.
      */
	public Esrimap getEsrimap()
	{
		return esrimap;
	}
   
	/**
     * Constructor for the class
	 * ArcViewIMS object is an ImageLayerSource object.
     * @param MapName the name of the map service
     * @param ViewName the name of the view
     * @param esrimap the object connecting with the server
     * @param maxcache passed to BaseImageLayerSource
     * @exception IOException is thrown if the parser components cannot be published
     * @see BaseLayerSource
     */
	private ArcViewIMS(String MapName, String ViewName, Esrimap esrimap, int maxcache) throws IOException
	{
		// The superclass name uses the names untrimmed, the fields keep them trimmed. A null name
		// fails at trim.
		super(esrimap.getURL().getHost()+":"+MapName+":"+ViewName, maxcache);
        mapName = MapName.trim();
		viewName = ViewName.trim();
		this.esrimap = esrimap;
		parser = new BaseEParser();
		parser.setParseErrorMessage("Parser error ");

		mapComponent = new ExtentComponent(this);
		mapComponent.setName("Map");

		tocComponent = new RendererComponent(this);
		tocComponent.setName("TOC");

		mapCafeComponent = new DebugComponent(this);
		mapCafeComponent.setName("MapCafe");

		msgBoxComponent = new MessageComponent(this);
		msgBoxComponent.setName("MsgBox");

		cursorComponent = new ArcViewResultParser(this);
		cursorComponent.setName("Cursor");

		// Publishing fails if two components share a name, compared without case; the failure is
		// rethrown as IOException.
		try
		{
			parser.publish(mapComponent);
            parser.publish(tocComponent);
			parser.publish(mapCafeComponent);
			parser.publish(msgBoxComponent);
			parser.publish(cursorComponent);
		}
		catch(Exception ex)
		{
			throw new IOException(ex.toString());
		}

		threadUrls = new HashMap();
    }

	/**
     * Gets an existing ArcViewIMS object which has been got before. If it does not exist a new instance
     * is created with the specified params. Refer to getXXX() methods to get more detailed information.
	 * @param maxcache passed to BaseImageLayerSource
     * @see BaseLayerSource
     */
	public static ArcViewIMS getLayerSource(String MapName, String ViewName, Esrimap esrimap, int maxcache)throws IOException
	{
		// The cache key is class name, map, view and server URL joined by ':'. Names are not
		// trimmed here, so "a" and "a " give separate sources.
		StringBuffer key = new StringBuffer();

		key.append((ownerClass == null ? (ownerClass = loadClass("com.esri.aims.sdk.client.av.ArcViewIMS")): ownerClass).getName());
		key.append(":");
		key.append(MapName);
		key.append(":");
		key.append(ViewName);
		key.append(":");
		key.append(esrimap.getURL());

		ArcViewIMS ims = (ArcViewIMS)findLayerSource(key.toString());

		if(ims == null)
		{
			ims = new ArcViewIMS(MapName, ViewName, esrimap, maxcache);
			// The key is stored as the connection and the source inserted before refresh, so the
			// first Init request runs on a source that is already registered.
			ims.setConnection(key.toString());
			insertLayerSource(ims);
			ims.refresh();
		}

		return ims;
	}
	
	 /**
    * Gets an existing ArcViewIMS object which has been got before. If it does not exist a new instance
    * is created with the specified params. Refer to getXXX() methods to get more detailed information.
	* @param esrimap a map server.
    * @see BaseLayerSource
    */
    public static ArcViewIMS getLayerSource(String MapName, String ViewName, Esrimap esrimap) throws IOException
    {
        // Default maxcache of 5, passed on to BaseImageLayerSource.
        return getLayerSource(MapName, ViewName, esrimap, 5);
    }
	
	/**
     * Gets a class object from name string, or NoClassDefFoundError if one does not exist.
     *
     * @param className name of class to find
     *
     * @return class object that was found or error
     */
    static Class loadClass(String className)
    {
        try
		{
            // A missing class becomes an unchecked NoClassDefFoundError.
            return Class.forName(className);
        }
		catch (ClassNotFoundException ex)
		{
            throw new NoClassDefFoundError(ex.getMessage());
        }
	}
}
