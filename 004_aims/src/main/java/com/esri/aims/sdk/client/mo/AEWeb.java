package com.esri.aims.sdk.client.mo;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.MoIMSWorkspaceElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.BaseMapDataset;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.map.draw.AoLineStroke;
import com.esri.aims.sdk.map.draw.BaseClassBreaksRenderer;
import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.BaseUniqueValueRenderer;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleFillSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.map.draw.TrueTypeMarkerSymbol;
import com.esri.aims.sdk.map.img.BaseImageClassProxy;
import com.esri.aims.sdk.map.img.BaseImageLayerSource;
import com.esri.aims.sdk.map.img.BaseImageServerLayer;
import com.esri.aims.sdk.map.img.BaseServerImage;
import com.esri.aims.sdk.map.img.ImageServerLayer;
import com.esri.aims.sdk.map.img.ServerImage;
import com.esri.aims.sdk.map.img.SubLayerSnapshot;
import com.esri.aims.sdk.map.img.Tile;
import com.esri.aims.sdk.util.Resource;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * An ArcWeb-based layer source class.
 * <P>
 * AEWeb reads layers from ArcIMS-based ArcWeb services. It implements all of
 * the behavior documented for
 * {@link com.esri.aims.sdk.map.img.BaseImageLayerSource} as well as several methods that are particular 
 * to ArcWeb-based resources.
 * <P>
 * Some caching of Image-based LayerSources is done so that, if another source
 * has already been constructed with the same URL and service name, the 
 * prior LayerSource is reused from the cache. This behavior is triggered by calls
 * to {@link #fromAXL(ElementNode)} and {@link #getLayerSource(String,Esrimap)}.
 * <P>
 * If the connection to the server is severed after the AEWeb object is constructed, 
 * {@link #refresh}, or similar methods, will throw I/O exceptions.
 */
public class AEWeb extends BaseImageLayerSource 
{
    private String serviceName;
    private Esrimap esrimap;
    
    /**
     * Shared by every instance; nothing in this class reads it.
     */
    private static final Envelope defaultEnvelope = new Envelope();
    
    // Client used to talk to the ArcWeb service.
    private AEClientJ client;
    
    /**
     * Loads the class with the given fully-qualified name.
     */
    private static Class loadClass(String clazzName)
    {
        Class result = null;
        try {
            result = Class.forName(clazzName);
        }
        catch (ClassNotFoundException x) {
            // A missing class here is treated as a fatal linkage problem rather than a checked
            // error, since the static initializer cannot throw a checked exception.
            throw new NoClassDefFoundError(x.getMessage());
        }
        return result;
    }
    
    /**
     * Creates a Feature from an AERow.    
     */
    static BaseFeature featureFromRow(AEWeb web, AERow row)
        throws IOException
    {
        return web.createFeature(row);
    }
    
    /**
     * Creates an Envelope from an AEExtent.
     */
    static Envelope envelopeOf(AEWeb web, AEExtent extent)
    {
        return web.extentToEnvelope(extent);
    }
    
    /**
     * Package-level accessor so WebFeatureClass can reach the private client without widening its
     * visibility.
     */
    static AEClientJ getClient(AEWeb web)
    {
        return web.client;
    }
    
    /**
     * Creates Fields for a specified row.
     */
    static BaseFields fieldsFromRow(AEWeb web, AERow row)
        throws IOException
    {
        return web.createFields(row);
    }
    
    /**
     * Converts an AXL fill symbol to a Symbol.
     */
    private final Symbol createFillSymbol(AESymbolInfo symbolInfo)
    {
        Symbol symbol = null;
        // With an outline the fill becomes a polygon symbol so that outline colour and stroke
        // width can be set; without one a plain fill symbol is enough.
        if (symbolInfo.getHasOutline()) {
            SimplePolygonSymbol simpleSymbol = new SimplePolygonSymbol();
            if (symbolInfo.getColor() != null)
                simpleSymbol.setPaint(symbolInfo.getColor());
            if (symbolInfo.getOutlineColor() != null)
                simpleSymbol.setLineColor(symbolInfo.getOutlineColor());
            // A size of 1 or less keeps the default stroke, so only wider outlines get an explicit
            // stroke.
            if (symbolInfo.getSize() > 1)
                simpleSymbol.setStroke(new AoLineStroke(symbolInfo.getSize()));
            symbol = simpleSymbol;
        } else {
            SimpleFillSymbol simpleSymbol = new SimpleFillSymbol();
            if (symbolInfo.getColor() != null)
                simpleSymbol.setSymbolColor(symbolInfo.getColor());
            symbol = simpleSymbol;
        }
        return symbol;
    }
    
    /**
     * Converts an AXL line symbol to a Symbol.
     */
    private final Symbol createLineSymbol(AESymbolInfo symbolInfo)
    {
        Symbol symbol = null;
        SimpleLineSymbol simpleSymbol = new SimpleLineSymbol();
        if (symbolInfo.getColor() != null)
            simpleSymbol.setLineColor(symbolInfo.getColor());
        symbol = simpleSymbol;
        return symbol;
    }
    
    /**
     * Creates a {@link SimpleMarkerSymbol} from the AEWeb specified parameters.
     */
    private final SimpleMarkerSymbol createMarkerSymbol(AESymbolInfo symbolInfo, int type)
    {
        SimpleMarkerSymbol symbol = new SimpleMarkerSymbol();
        symbol.setType(type);
        if (symbolInfo.getColor() != null)
            symbol.setSymbolColor(symbolInfo.getColor());
        // A size of zero or less leaves the default marker width.
        if (symbolInfo.getSize() > 0)
            symbol.setWidth(symbolInfo.getSize());
        if (symbolInfo.getHasOutline() && symbolInfo.getOutlineColor() != null)
            symbol.setOutline(symbolInfo.getOutlineColor());
        return symbol;
    }
    
    /**
     * Converts an AXL TrueType symbol to a TrueTypeMarkerSymbol.
     */
    private final TrueTypeMarkerSymbol createTrueTypeSymbol(AESymbolInfo symbolInfo)
    {
        TrueTypeMarkerSymbol symbol = new TrueTypeMarkerSymbol();
        if (symbolInfo.getColor() != null)
            symbol.setColor(symbolInfo.getColor());
        if (symbolInfo.getFont() != null)
            symbol.setFont(symbolInfo.getFont());
        if (symbolInfo.getCharIndex() > 0) {
            // The character is passed on as its numeric code
            String str = String.valueOf((int)(char)symbolInfo.getCharIndex());
            symbol.setCharacter(str);
        }
        // Negative rotation means none is set, so the symbol keeps its default angle.
        if (symbolInfo.getRotation() >= 0)
            symbol.setAngle(symbolInfo.getRotation());
        return symbol;
    }
    
    /**
     * Determines which of the point symbol types best mimics the
     * AXL symbol, based on the style int.
     */
    private final Symbol createSymbolByStyle(AESymbolInfo symbolInfo)
    {
        Symbol symbol = null;
        // Styles 0 to 3 map directly onto marker types of the same number; style 4 is TrueType.
        // Any other style yields null, which callers treat as "no symbol".
        switch (symbolInfo.getStyle()) {
            case 0:
                symbol = createMarkerSymbol(symbolInfo, 0);
                break;                    
            case 1:
                symbol = createMarkerSymbol(symbolInfo, 1);
                break;                    
            case 2:
                symbol = createMarkerSymbol(symbolInfo, 2);
                break;                    
            case 3:
                symbol = createMarkerSymbol(symbolInfo, 3);
                break;
            case 4:
                symbol = createTrueTypeSymbol(symbolInfo);
                break;
        }
        return symbol;
    }
    
    /**
     * Converts an AXL symbol to a Symbol.
     */
    private final Symbol createSymbol(AESymbolInfo symbolInfo)
    {
        Symbol symbol = null;
        // Type 0 is point, 1 line, 2 fill; any other type yields null.
        switch (symbolInfo.getType()) {
            case 1:
                symbol = createLineSymbol(symbolInfo);
                break;
            case 0:
                symbol = createSymbolByStyle(symbolInfo);
                break;
            case 2:
                symbol = createFillSymbol(symbolInfo);
                break;                    
            default:
                break;
        }
        return symbol;
    }

    /** 
      * Constructs a Simple Renderer when the layer has exactly
      * one symbol; otherwise returns null.
      */        
    private final Renderer createSimpleRenderer(WebLayerInfo layerInfo)
    {
        Renderer renderer = null;
        
        // With zero or several symbols no simple renderer is built and the layer keeps the base
        // class renderer.
        if (layerInfo.layerData.getSymbolCount() == 1) {
            Symbol symbol = createSymbol(layerInfo.layerData.getSymbolData(0).getSymbolInfo());
            if (symbol != null) {
                BaseSimpleRenderer simpleRenderer = new BaseSimpleRenderer();
                simpleRenderer.setSymbol(symbol);
                renderer = simpleRenderer;
            }
        }
        return renderer;
    }
    
    /** 
      * Constructs a Unique Value Renderer on the first field from the
      * symbols contained in the layer. Returns null if the layer has
      * no symbols or its dataset has no fields.
      */        
    private final Renderer createUniqueValueRenderer(WebLayerInfo layerInfo)
    {
        Renderer renderer = null;
        int numSymbols = layerInfo.layerData.getSymbolCount();
        Fields fields = ((WebFeatureClass)layerInfo.getDataset()).getFields();
        
        // Both checks are needed: the renderer is keyed on field 0, so an empty field list would
        // fail at getField(0).
        if (numSymbols > 0 && fields.getNumFields() > 0) {
            BaseUniqueValueRenderer uniqueValueRenderer = new BaseUniqueValueRenderer();
            renderer = uniqueValueRenderer;
            for (int i = 0; i < numSymbols; i++) {
                Symbol symbol = createSymbol(layerInfo.layerData.getSymbolData(i).getSymbolInfo());
                // Symbols that cannot be converted are skipped, so the renderer may hold fewer
                // values than the layer has symbols.
                if (symbol != null) {
                    LegendClass legendClass = uniqueValueRenderer.addValue(symbol, layerInfo.layerData.getSymbolData(i).getValue());
                    if (layerInfo.layerData.getSymbolData(i).getTitle() != null)
                        legendClass.setLabel(layerInfo.layerData.getSymbolData(i).getTitle());
                }
            }
            uniqueValueRenderer.setField(fields.getField(0));
            uniqueValueRenderer.setLegendSubtitle(null);
        }
        return renderer;
    }
    
    /**
     * Any parse failure, including a null or non-numeric string, falls back to the given default.
     */
    private final Double parseDoubleOr(String value, double d)
    {
        Double dbl = null;
        try {
            dbl = new Double(value);
        }
        catch (Exception e) {
            dbl = new Double(d);
        }
        return dbl;
    }
    
    /** 
      * Constructs a Class Breaks Renderer on the first field from the
      * symbols contained in the layer. Returns null if the layer has
      * no symbols or its dataset has no fields.
      */        
    private final Renderer createClassBreaksRenderer(WebLayerInfo layerInfo)
    {
        Renderer renderer = null;
        int numSymbols = layerInfo.layerData.getSymbolCount();
        Fields fields = ((WebFeatureClass)layerInfo.getDataset()).getFields();
        
        if (numSymbols > 0 && fields.getNumFields() > 0) {
            BaseClassBreaksRenderer classRenderer = new BaseClassBreaksRenderer();
            renderer = classRenderer;
            for (int i = 0; i < numSymbols; i++) {
                Symbol symbol = createSymbol(layerInfo.layerData.getSymbolData(i).getSymbolInfo());
                if (symbol != null) {
                    // A missing or unparsable bound becomes an open-ended range: -99999999 below
                    // and 99999999 above.
                    Double lowValue = parseDoubleOr(layerInfo.layerData.getSymbolData(i).getLowValue(), -99999999.0d);
                    Double highValue = parseDoubleOr(layerInfo.layerData.getSymbolData(i).getHighValue(), 99999999.0d);
                    LegendClass legendClass = classRenderer.addBreak(symbol, new BaseRange(lowValue, highValue));
                    if (layerInfo.layerData.getSymbolData(i).getTitle() != null)
                        legendClass.setLabel(layerInfo.layerData.getSymbolData(i).getTitle());
                    else
                        legendClass.setLabel("Unknown");
                }
            }
            classRenderer.setField(fields.getField(0));
            classRenderer.setLegendSubtitle(null);
        }
        return renderer;
    }
    
    /** 
      * Constructs a Renderer based on the render type
      * of the layer.
      */        
    private final Renderer createRenderer(WebLayerInfo layerInfo)
    {
        Renderer renderer = null;
        // Render type 0 is simple, 1 unique value, 2 class breaks; other types give null and the
        // layer keeps its default renderer.
        switch (layerInfo.layerData.getRenderType()) {
            case 0:
                renderer = createSimpleRenderer(layerInfo);
                break;
            case 1:
                renderer = createUniqueValueRenderer(layerInfo);
                break;
            case 2:
                renderer = createClassBreaksRenderer(layerInfo);
                break;
            default:
                break;      
        }
        return renderer;
    }
    
        
    /**
     * Applies the layer's renderer and visibility to the feature layer
     * created by the base class.
     */
    protected FeatureLayer createFeatureLayer(LayerInfo layerInfo)
    {
        WebLayerInfo webLayerInfo = (WebLayerInfo)layerInfo;
        FeatureLayer featureLayer = super.createFeatureLayer(layerInfo);
        
        Renderer renderer = createRenderer(webLayerInfo);
        // Only a non-null renderer replaces the one set by the base class.
        if (renderer != null)
            featureLayer.setRenderer(renderer);
        
        featureLayer.setVisible(webLayerInfo.layerData.getIsVisible());
        
        return featureLayer;
    }
    
    /**
     * Creates a Feature from a specified row.
     */
    private final BaseFeature createFeature(AERow row)
        throws IOException
    {
        BaseFields fields = new BaseFields();
        int numFields = row.getCount();
        
        // One extra slot at the end holds the shape value, matching the shape field added after
        // the loop.
        Object[] values = new Object[numFields + 1];

        for (int i = 0; i < numFields; i++) {
            String nameValuePair = row.stringValue(i);
            String name  = null;
            String value = "";
            
            // Each value is "name=value". A missing value becomes "", and any text after a second
            // '=' is dropped, so "a=b=c" gives value "b".
            StringTokenizer tokens = new StringTokenizer(nameValuePair, "=");
            if (tokens.hasMoreTokens())
                name = tokens.nextToken();
            else
                throw new AEException(Resource.formatMessage1("InvalidResponse", row.toString()));
            if (tokens.hasMoreTokens())
                value = tokens.nextToken();
            values[i] = value;
            // Fields are created with type 12 and a length equal to this row's value, so field
            // lengths depend on the row they come from.
            fields.addField(new BaseField(name, 12, value.length(), 0));
        }
        
        fields.addField(Field.ShapeField);
        
        BaseFeature feature = new BaseFeature();
        // The shape is an empty envelope; identify rows carry no geometry.
        values[numFields] = new Envelope();
        feature.setFields(fields);
        feature.setValues(values);
        
        return feature;
    }
    
    /**
     * Constructs Fields for a specified row.
     */
    private final BaseFields createFields(AERow row)
        throws IOException
    {
        BaseFields fields = new BaseFields();
        int numFields = row.getCount();
        
        for (int i = 0; i < numFields; i++) {
            String nameValuePair = row.stringValue(i);
            String name  = null;
            String value = "";
            
            StringTokenizer tokens = new StringTokenizer(nameValuePair, "=");
            if (tokens.hasMoreTokens())
                name = tokens.nextToken();
            else
                throw new AEException(Resource.formatMessage1("InvalidResponse", row.toString()));
            if (tokens.hasMoreTokens())
                value = tokens.nextToken();
            // Same parsing as createFeature, so the two must stay in step for fields and values to
            // line up.
            fields.addField(new BaseField(name, 12, value.length(), 0));
        }
        
        fields.addField(Field.ShapeField);

        return fields;
    }
    
    /**
     * Adds a layer to this layer source.
     */
    private final void addLayer(AELayerData layerInfo, AERow row)
        throws IOException
    {
        int layerType;
        
        // A single "IMAGE" column, or no columns at all, marks an image layer (type 3); anything
        // else is a feature layer (type 2).
        if (row.getCount() > 0) {
            if (row.getCount() > 1 || false == row.stringValue(0).equals("IMAGE"))
                layerType = 2;
            else
                layerType = 3;
        } else
            layerType = 3;
        
        BaseMapDataset dataSet = null;
        String name = layerInfo.getName();
        if (layerType == 3)
        {
            dataSet = new BaseImageClassProxy(name);
        } else {
            dataSet = new WebFeatureClass(this, name, layerType, row);
        }
        addLayerInfo(new WebLayerInfo(this, dataSet, layerInfo));
    }

    public static AEWeb fromAXL(ElementNode node)
        throws IOException
    {
        // Only a MOIMSWORKSPACE element carries the URL and service needed to build or look up the
        // source.
        if (node instanceof MoIMSWorkspaceElement) {
            MoIMSWorkspaceElement moData = (MoIMSWorkspaceElement)node;
            URL url = new URL(moData.getURL());
            Esrimap esrimap = new BaseEsrimap(url);
            return AEWeb.getLayerSource(moData.getService(), esrimap);
        } else {
            throw new IllegalArgumentException();
        }
    }	
        
    public WorkspaceElement toAXL(XmlDocument doc)
        throws IOException
    {
        if (doc == null)
            throw new IllegalArgumentException();
        
        MoIMSWorkspaceElement workspaceElement = (MoIMSWorkspaceElement)doc.createElement("MOIMSWORKSPACE");
        // A null element means the document does not map this tag to MoIMSWorkspaceElement.
        if (workspaceElement == null)
            throw new IncompleteDictionaryException();
        // Each call gets a new unique name, so repeated export gives distinct workspace elements.
        workspaceElement.setName("mo_ws-" + Util.getNextUniqueId());
        workspaceElement.setURL(esrimap.getURL().toString());
        workspaceElement.setService(serviceName);
        return workspaceElement;
    }
    
    /**
     * Fetches a static image from the service and compiles
     * a URL for its retrieval.
     */
    public synchronized URL getImageURL(Tile tile)
        throws IOException
    {
        // The synchronized lock matters because the shared client holds the legend, extent and
        // image size between calls.
        ServerImage oldImage = tile.getProposedImage();
        AELegend legend = client.getLegend();
        
        SubLayerSnapshot snapshot = oldImage.getSnapshot();
        
        // Copy the tile's per-layer visibility into the legend before requesting the map.
        for (int i = 0; i < snapshot.size(); i++) {
            String name = snapshot.getLayerInfo(i).getName();
            if (snapshot.isVisible(i))
                legend.setOn(name);
            else
                legend.setOff(name);
        }

        //
        // Get image using the client object (not the base class's cache)
        //
        
        Envelope oldEnvelope = oldImage.getEnvelope();
        client.setExtent(new AEExtent(oldEnvelope.getXMin(), oldEnvelope.getYMin(), oldEnvelope.getXMax(), oldEnvelope.getYMax()));
        Dimension size = oldImage.getSize();
        client.setImageSize(size);
      
        // The request covers the whole image, in pixels from 0 to size-1.
        AEImageResponse response = client.AEGetMapExtent(0, 0, size.width-1, size.height-1);
        
        //
        // Ensure we use the current layers (if the legend changed)
        //
        
        boolean needNewImage = false;
        // If the server's layers differ from ours, the layer list and group layer are rebuilt and
        // the tile gets a new snapshot. setCanChange brackets the rebuild so the root is left
        // locked again.
        if (false == response.getLegend().isSimilar(legend)) {
            legend=response.getLegend();
            client.setLegend(legend);
            reloadLayers();
            needNewImage = true;
            ImageServerLayer root = snapshot.getLayer();
            root.setCanChange(true);
            root.clear();
            populateGroupLayer(root);
            root.setCanChange(false);
            snapshot = root.constructSubLayerSnapshot();
        }
        
        //
        // Tell the tile the image is being changed if it was.
        //
        
        Envelope newEnvelope = extentToEnvelope(client.getExtent());
        // The server may adjust the extent, for example to keep the aspect ratio; the tile is told
        // so it shows the envelope that matches the returned image.
        if (needNewImage || false == newEnvelope.equals(oldEnvelope))
           tile.setImage(new BaseServerImage(snapshot, newEnvelope, size));        
        
        return new URL(response.getImageUrl());
    }
    
    /**
     * Reloads the layers in this layer source.
     */
    private final void reloadLayers()
        throws IOException
    {
        clearLayerInfo();
                
        AELegend legend = client.getLegend();
        // The legend is walked in reverse, so layer infos are added last-to-first.
        for (int i = legend.getCount()-1; i >= 0; i--) {
            AELayerData layerData = legend.get(i);
            addLayer(layerData, client.AEGetFields(layerData.getName()));
        }
    }
    
    /**
     * Reloads both the extent and the layers.
     */
    public synchronized void refresh()
        throws IOException
    {
      // Reset to the service default extent before reading it back as the full and preferred
      // extent.
      client.AEDefaultExtent();
      reloadLayers();
      Envelope ext = extentToEnvelope(client.getExtent());
      setFullExtent(ext);
      setPreferredExtent(ext);
      applyDefaultExtent(ext);
    }
    
    protected BaseImageServerLayer createGroupLayer()
    {
        BaseImageServerLayer groupLayer = super.createGroupLayer();
        groupLayer.setCanChangeOnScale(true);
        return groupLayer;
    }
    
    /**
     * Converts an AEExtent into an Envelope.    
     */
    private final Envelope extentToEnvelope(AEExtent extent)
    {
        // Envelope takes origin plus width and height, so for example left 10, right 30, bottom 5,
        // top 25 gives (10, 5, 20, 20).
        return new Envelope(extent.getLeft(), extent.getBottom(), extent.getRight()-extent.getLeft(), extent.getTop()-extent.getBottom());
    }
    
    /**
     * Returns the name of the ArcWeb service represented by this layer source.
     */
    public String getServiceName()
    {
        return serviceName;
    }
    
    /**
     * Returns the owning architecture object.
     */
    public Esrimap getEsrimap()
    {
        return esrimap;
    }
    
    // The last argument to the super is the depth
    private AEWeb(String serviceName, Esrimap esrimap, int depth)
        throws IOException
    {
        // The base name is "host:service"; refresh() makes network calls, so the constructor
        // throws if the server cannot be reached.
        super(esrimap.getURL().getHost() + ":" + serviceName, depth);
        
        this.serviceName = serviceName;
        this.esrimap = esrimap;
        client = new AEClientJ();
        client.setServiceName(serviceName);
        client.setURL(esrimap.getURL().toExternalForm());
        refresh();
    }
    
    /**
     * Returns the AEWeb for the given service and server, creating and
     * registering it if none exists yet.  The resulting layer source may be shared.
     */
    public static AEWeb getLayerSource(String serviceName, Esrimap esrimap, int depth) throws IOException
    {
        // The cache key is class name, full URL and service, so a different depth for the same key
        // still returns the cached source with its original depth.
        String keyedConnection = webClass.getName() + ":" + esrimap.getURL() + ":" + serviceName;
        // Lookup and insert are not atomic, so two concurrent callers may each construct a source.
        AEWeb mapSource = (AEWeb)BaseLayerSource.findLayerSource(keyedConnection);
        if (mapSource == null) {
            mapSource = new AEWeb(serviceName, esrimap, depth);
            mapSource.setConnection(keyedConnection);
            BaseLayerSource.insertLayerSource(mapSource);
        }
        return mapSource;
    }
    
    /**
     * Returns the AEWeb for the given service and server with a depth of 5,
     * creating and registering it if none exists yet.  The resulting layer
     * source may be shared.
     */
    public static AEWeb getLayerSource(String serviceName, Esrimap esrimap)
        throws IOException
    {
        return getLayerSource(serviceName, esrimap, 5);
    }
    
     static { webClass = loadClass("com.esri.aims.sdk.client.mo.AEWeb"); }
     /**
      * Declared after the static block, but it is assigned there before any getLayerSource call
      * can run.
      */
     private static Class webClass;   
}
