package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Layers;
import com.esri.aims.mtier.model.map.environment.Capabilities;
import com.esri.aims.mtier.model.map.environment.Locale;
import com.esri.aims.mtier.model.map.environment.UIFont;
import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;
import com.esri.aims.mtier.model.map.layer.query.Recordset;
import com.esri.aims.mtier.model.map.layer.query.TableDesc;
import com.esri.aims.mtier.model.map.layer.renderer.Exact;
import com.esri.aims.mtier.model.map.layer.renderer.GroupRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.Other;
import com.esri.aims.mtier.model.map.layer.renderer.Range;
import com.esri.aims.mtier.model.map.layer.renderer.ScaleDependentRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleLabelRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapLabelRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.CalloutMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.ChartSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.ChartValue;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterShieldSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.ShieldSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns an ArcXML service-info response into a Layers list plus service-wide
 * settings (envelope, separators, coordinate systems, locale, capabilities and so on). One
 * instance holds the state of one parse, because the fields carry context from a start tag to the
 * tags nested inside it. Every method reads the static RequestElementFactory.experimental flag as
 * it runs. When that flag is true, each attribute loop stops after its first attribute,
 * startElement returns after the first tag branch that matches, and attachChild goes on testing
 * the remaining parent types instead of returning.
 */
public class ServiceInfoHandler extends DefaultHandler {

	private Vector elementStack = new Vector();

	private String layerType = null;

	// Separators
	private String csSeparator = null;
	private String tsSeparator = null;

	// Image Limit
	private String pixelCount = null;

	// Map units
	private String mapUnits = null;

	private String extensionType = null;

	private String geocodeStyle = null;

	// Background
	private String backgroundColor = null;

	// Layers
	private Layers layers = new Layers();

	// Layer
	private FeatureLayer featureLayer = null;

	private ImageLayer imageLayer = null;

	private AcetateLayer acetateLayer = null;

	// Envelopes
	private Envelope envelope = new Envelope();

	private TableDesc tableDesc = null;

	private Recordset recordset = null;

	// Renderers
	private GroupRenderer groupRenderer = null;

	private SimpleRenderer simpleRenderer = null;

	private ValueMapRenderer valueMapRenderer = null;

	private ScaleDependentRenderer scaleDependentRenderer = null;

	private SimpleLabelRenderer simpleLabelRenderer = null;

	private ValueMapLabelRenderer valueMapLabelRenderer = null;

	private AddressMatchInputs addressMatchInputs = null;

	// Error tag and exception text
	private String errorTag = null;

	private String errorException = null;

	// Renderer objects.
	private Exact exactRenderer = null;

	private Other otherRenderer = null;

	private Range rangeRenderer = null;

	private Vector components = new Vector();

	// Symbols
	private CalloutMarkerSymbol calloutMarkerSymbol = null;

	private ChartSymbol chartSymbol = null;

	private ChartValue chartValue = null;

	private GradientFillSymbol gradientFillSymbol = null;

	private HashLineSymbol hashLineSymbol = null;

	private RasterFillSymbol rasterFillSymbol = null;

	private RasterMarkerSymbol rasterMarkerSymbol = null;

	private RasterShieldSymbol rasterShieldSymbol = null;

	private SimpleLineSymbol simpleLineSymbol = null;

	private SimpleMarkerSymbol simpleMarkerSymbol = null;

	private SimplePolygonSymbol simplePolygonSymbol = null;

	private TextSymbol textSymbol = null;

	private TrueTypeMarkerSymbol trueTypeMarkerSymbol = null;

	private ShieldSymbol shieldSymbol = null;

	// Service Coordinate Systems
	private FilterCoordSys filterCoordSys = null;

	private FeatureCoordSys featureCoordSys = null;

	// ArcIMS Capabilities XML tag.
	private Capabilities capabilities = null;

	// ArcIMS Locale XML tag.
	private Locale locale = null;

	// ArcIMS UIFont XML tag.
	private UIFont uiFont = null;
	
	/**
	 * Creating a handler can change global state. When Symbol.toggled is set, the static
	 * experimental flag is inverted, so every later handler and every parse running at the same
	 * time sees the new value. Two constructions in a row with the toggle set bring the flag back
	 * to where it started.
	 */
	public ServiceInfoHandler()	{
		super();
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;
		boolean sym = Symbol.toggled;
		if (sym) {
			RequestElementFactory.experimental = !exp;
		}
	}

	/**
	 * Returns the filter coordinate system for this ArcIMS service.
	 * 
	 * @return The filter coordinate system for this ArcIMS service.
	 */
	public FilterCoordSys getFilterCoordSys() {
		return this.filterCoordSys;
	}

	/**
	 * Returns the feature coordinate system for this ArcIMS service.
	 * 
	 * @return The feature coordinate system for this ArcIMS service.
	 */
	public FeatureCoordSys getFeatureCoordSys() {
		return this.featureCoordSys;
	}

	/**
	 * Returns the list of layers that this ArcIMS service contains.
	 * 
	 * @return The list of layers that this ArcIMS service contains.
	 */
	public Layers getLayers() {
		return this.layers;
	}

	/**
	 * Returns the limit in pixels for how large the output image can be.
	 * 
	 * @return The limit in pixels for how large the output image can be.
	 */
	public String getPixelCount() {
		return this.pixelCount;
	}

	/**
	 * Returns the value of the XML tag ERROR, which is the exception that gets
	 * returned when an error in the ArcIMS service occurs.
	 * 
	 * @return The value of the XML tag ERROR.
	 */
	public String getErrorException() {
		return this.errorException;
	}

	/**
	 * Returns the envelope associated with this ArcIMS service. The envelope
	 * represents the full extent of all the layers contained in this service.
	 * 
	 * @return The envelope associated with this ArcIMS service.
	 */
	public Envelope getEnvelope() {
		return this.envelope;
	}

	/**
	 * Returns the hex color descriptor for the default background color for
	 * this ArcIMS service.
	 * 
	 * @return The hex color descriptor for the default background color for
	 *         this ArcIMS service.
	 */
	public String getBackgroundColor() {
		return this.backgroundColor;
	}

	/**
	 * Returns the map units for this ArcIMS service.
	 * 
	 * @return The map units for this ArcIMS service.
	 */
	public String getMapUnits() {
		return this.mapUnits;
	}

	/**
	 * Returns the AddressMatchInputs class. This is used for geocoding.
	 * 
	 * @return The AddressMatchInputs class.
	 */
	public AddressMatchInputs getAddressMatchInputs() {
		return this.addressMatchInputs;
	}

	/**
	 * Returns a list of extensions that this ArcIMS service contains.
	 * 
	 * @return The list of extensions that this ArcIMS service contains.
	 */
	public String getExtensionType() {
		return this.extensionType;
	}

	/**
	 * Returns the geocode style information for this ArcIMS service.
	 * 
	 * @return The geocode style information for this ArcIMS service.
	 */
	public String getGeocodeStyle() {
		return this.geocodeStyle;
	}

	/**
	 * Returns the ts separator of the output.
	 * 
	 * @return The ts separator of the output.
	 */
	public String getSeparatorsTS() {
		return this.tsSeparator;
	}

	/**
	 * Returns the cs separator of the output.
	 * 
	 * @return The cs separator of the output.
	 */
	public String getSeparatorsCS() {
		return this.csSeparator;
	}

	/**
	 * Returns the capabilities of the ArcIMS service.
	 * 
	 * @return The capabilities of the ArcIMS service.
	 */
	public Capabilities getCapabilities() {
		return this.capabilities;
	}

	/**
	 * Returns the Locale object of the ArcIMS service.
	 * 
	 * @return The Locale object of the ArcIMS service.
	 */
	public Locale getLocale() {
		return this.locale;
	}

	/**
	 * Returns the UIFont object of the ArcIMS service.
	 * 
	 * @return The UIFont object of the ArcIMS service.
	 */
	public UIFont getUIFont() {
		return this.uiFont;
	}

	/**
	 * Parses a layer of type FeatureLayer.
	 * 
	 * @param attributes
	 *            The ArcXML attributes for the layer tag.
	 */
	private void parseFeatureLayer(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		String visible = null;
		String layerId = null;
		String maxScale = null;
		String minScale = null;
		String layerName = null;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("id")) {
				layerId = attributes.getValue(i);
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("maxscale")) {
				maxScale = attributes.getValue(i);
				// The first colon decides where the value starts. "1:2:3" keeps "2:3".
				if (maxScale.indexOf(":") >= 0) {
					maxScale = maxScale.substring(maxScale.indexOf(":") + 1);
				};
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("minscale")) {
				minScale = attributes.getValue(i);
				if (minScale.indexOf(":") >= 0) {
					minScale = minScale.substring(minScale.indexOf(":") + 1);
				};
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("name")) {
				layerName = attributes.getValue(i);
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("visible")) {
				visible = attributes.getValue(i);
			}
			if (exp)
				break;
		}

		// A missing visible attribute makes the layer hidden, as does any value other than
		// "true", in any letter case.
		this.featureLayer = new FeatureLayer(layerId, maxScale, minScale);
		this.featureLayer.setName(layerName);
		this.featureLayer.setVisible("true".equalsIgnoreCase(visible));
	}

	/**
	 * Parses a layer of type ImageLayer.
	 * 
	 * @param attributes
	 *            The ArcXML attributes for the layer tag.
	 */
	private void parseImageLayer(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		String visible = null;
		String layerId = null;
		String maxScale = null;
		String minScale = null;
		String layerName = null;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("id")) {
				layerId = attributes.getValue(i);
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("maxscale")) {
				maxScale = attributes.getValue(i);
				if (maxScale.indexOf(":") >= 0) {
					maxScale = maxScale.substring(maxScale.indexOf(":") + 1);
				};
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("minscale")) {
				minScale = attributes.getValue(i);
				if (minScale.indexOf(":") >= 0) {
					minScale = minScale.substring(minScale.indexOf(":") + 1);
				};
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("name")) {
				layerName = attributes.getValue(i);
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("visible")) {
				visible = attributes.getValue(i);
			}
			if (exp)
				break;
		}

		this.imageLayer = new ImageLayer(layerId, maxScale, minScale);
		this.imageLayer.setName(layerName);
		this.imageLayer.setVisible("true".equalsIgnoreCase(visible));
	}

	/**
	 * Parses a layer of type AcetateLayer.
	 * 
	 * @param attributes
	 *            The ArcXML attributes for the layer tag.
	 */
	private void parseAcetateLayer(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		String visible = null;
		String layerId = null;
		String maxScale = null;
		String minScale = null;
		String layerName = null;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("id")) {
				layerId = attributes.getValue(i);
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("maxscale")) {
				maxScale = attributes.getValue(i);
				if (maxScale.indexOf(":") >= 0) {
					maxScale = maxScale.substring(maxScale.indexOf(":") + 1);
				};
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("minscale")) {
				minScale = attributes.getValue(i);
				if (minScale.indexOf(":") >= 0) {
					minScale = minScale.substring(minScale.indexOf(":") + 1);
				};
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("name")) {
				layerName = attributes.getValue(i);
				if (exp)
					break;
			}
			if (attributes.getQName(i).equals("visible")) {
				visible = attributes.getValue(i);
			}
			if (exp)
				break;
		}

		this.acetateLayer = new AcetateLayer(layerId, maxScale, minScale);
		this.acetateLayer.setName(layerName);
		this.acetateLayer.setVisible("true".equalsIgnoreCase(visible));
	}

	/**
	 * Parses the ArcXML output that contains information about the layers of an
	 * ArcIMS service.
	 * 
	 * @param namespaceURI
	 *            Namespace description.
	 * @param localName
	 *            Local XML name.
	 * @param qName
	 *            Qualified XML name.
	 * @param attrs
	 *            ArcXML attributes.
	 * @throws SAXException
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		if (qName != null) {
			// Keeping the tag name non-null turns on characters(), which records the error text
			// until the matching end tag clears errorTag.
			if (qName.equals("ERROR")) {
				errorTag = qName;
				if (exp)
					return;
			}
			if (qName.equals("LOCALE")) {
				// The Locale object is created before parseLocale runs, because that method writes
				// into the field. The same order applies to UIFont, the coordinate systems,
				// Capabilities and every renderer and symbol below.
				locale = new Locale();
				parseLocale(attrs);
				if (exp)
					return;
			}
			if (qName.equals("UIFONT")) {
				uiFont = new UIFont();
				parseUiFont(attrs);
				if (exp)
					return;
			}
			if (qName.equals("SEPARATORS")) {
				parseSeparators(attrs);
				if (exp)
					return;
			}
			if (qName.equals("IMAGELIMIT")) {
				parsePixelCount(attrs);
				if (exp)
					return;
			}
			if (qName.equals("BACKGROUND")) {
				parseBackground(attrs);
				if (exp)
					return;
			}
			// The same ENVELOPE tag means two things. With no open LAYERINFO it is the service's
			// full extent and fills this.envelope. Inside a LAYERINFO it becomes a fresh Envelope
			// for the current layer. The top-level case returns whatever the experimental flag is.
			if (qName.equals("ENVELOPE")) {
				if (this.elementStack.size() == 0)
					parseEnvelope(attrs);

				if (this.elementStack.size() != 0) {
					// Index 0 holds the most recent push, and LAYERINFO is the only value ever
					// pushed.
					if (this.elementStack.get(0).toString().equals("LAYERINFO")) {
						parseLayerEnvelope(attrs);
						if (exp)
							return;
					}
				} else {
					return;
				}
			}
			if (qName.equals("MAPUNITS")) {
				parseMapUnits(attrs);
				if (exp)
					return;
			}
			// The marker is pushed before parseLayerInfo so that an ENVELOPE nested in this layer
			// is sent to parseLayerEnvelope.
			if (qName.equals("LAYERINFO")) {
				this.elementStack.add(0, "LAYERINFO");
				parseLayerInfo(attrs);
				if (exp)
					return;
			}
			if (qName.equals("FCLASS")) {
				parseFeatureClass(attrs);
				if (exp)
					return;
			}
			if (qName.equals("FIELD")) {
				parseField(attrs);
				if (exp)
					return;
			}
			if (qName.equals("FEATURECOORDSYS")) {
				// A new object replaces any earlier FEATURECOORDSYS, so the last one in the
				// response wins.
				this.featureCoordSys = new FeatureCoordSys();
				parseFeatureCoordSys(attrs);
				if (exp)
					return;
			}
			if (qName.equals("FILTERCOORDSYS")) {
				this.filterCoordSys = new FilterCoordSys();
				parseFilterCoordSys(attrs);
				if (exp)
					return;
			}
			// GROUPRENDERER and SIMPLERENDERER have no attributes to read. They only open a new
			// level in components, which their children fill when they close.
			if (qName.equals("GROUPRENDERER")) {
				this.groupRenderer = new GroupRenderer();
				this.components.add(this.groupRenderer);
				if (exp)
					return;
			}
			if (qName.equals("VALUEMAPRENDERER")) {
				// Each renderer or symbol is parsed into its field first and then pushed onto
				// components, so its attributes are set before any child is attached to it.
				this.valueMapRenderer = new ValueMapRenderer();
				parseValueMapRenderer(attrs);
				this.components.add(this.valueMapRenderer);
				if (exp)
					return;
			}
			if (qName.equals("VALUEMAPLABELRENDERER")) {
				this.valueMapLabelRenderer = new ValueMapLabelRenderer();
				parseValueMapLabelRenderer(attrs);
				this.components.add(this.valueMapLabelRenderer);
				if (exp)
					return;
			}
			if (qName.equals("RANGE")) {
				this.rangeRenderer = new Range();
				parseRange(attrs);
				this.components.add(this.rangeRenderer);
				if (exp)
					return;
			}
			if (qName.equals("OTHER")) {
				this.otherRenderer = new Other();
				parseOther(attrs);
				this.components.add(this.otherRenderer);
				if (exp)
					return;
			}
			if (qName.equals("EXACT")) {
				this.exactRenderer = new Exact();
				parseExact(attrs);
				this.components.add(this.exactRenderer);
				if (exp)
					return;
			}
			if (qName.equals("SCALEDEPENDENTRENDERER")) {
				this.scaleDependentRenderer = new ScaleDependentRenderer();
				parseScaleDependentRenderer(attrs);
				this.components.add(this.scaleDependentRenderer);
				if (exp)
					return;
			}
			if (qName.equals("SIMPLELABELRENDERER")) {
				this.simpleLabelRenderer = new SimpleLabelRenderer();
				parseSimpleLabelRenderer(attrs);
				this.components.add(this.simpleLabelRenderer);
				if (exp)
					return;
			}
			if (qName.equals("SIMPLERENDERER")) {
				this.simpleRenderer = new SimpleRenderer();
				this.components.add(this.simpleRenderer);
				if (exp)
					return;
			}
			if (qName.equals("SIMPLEPOLYGONSYMBOL")) {
				this.simplePolygonSymbol = new SimplePolygonSymbol();
				parseSimplePolygonSymbol(attrs);
				this.components.add(this.simplePolygonSymbol);
				if (exp)
					return;
			}
			if (qName.equals("SIMPLELINESYMBOL")) {
				this.simpleLineSymbol = new SimpleLineSymbol();
				parseSimpleLineSymbol(attrs);
				this.components.add(this.simpleLineSymbol);
				if (exp)
					return;
			}
			if (qName.equals("SIMPLEMARKERSYMBOL")) {
				this.simpleMarkerSymbol = new SimpleMarkerSymbol();
				parseSimpleMarkerSymbol(attrs);
				this.components.add(this.simpleMarkerSymbol);
				if (exp)
					return;
			}
			if (qName.equals("TRUETYPEMARKERSYMBOL")) {
				this.trueTypeMarkerSymbol = new TrueTypeMarkerSymbol();
				parseTrueTypeMarkerSymbol(attrs);
				this.components.add(this.trueTypeMarkerSymbol);
				if (exp)
					return;
			}
			if (qName.equals("RASTERMARKERSYMBOL")) {
				this.rasterMarkerSymbol = new RasterMarkerSymbol();
				parseRasterMarkerSymbol(attrs);
				this.components.add(this.rasterMarkerSymbol);
				if (exp)
					return;
			}
			if (qName.equals("RASTERFILLSYMBOL")) {
				this.rasterFillSymbol = new RasterFillSymbol();
				parseRasterFillSymbol(attrs);
				this.components.add(this.rasterFillSymbol);
				if (exp)
					return;
			}
			if (qName.equals("HASHLINESYMBOL")) {
				this.hashLineSymbol = new HashLineSymbol();
				parseHashLineSymbol(attrs);
				this.components.add(this.hashLineSymbol);
				if (exp)
					return;
			}
			if (qName.equals("GRADIENTFILLSYMBOL")) {
				this.gradientFillSymbol = new GradientFillSymbol();
				parseGradientFillSymbol(attrs);
				this.components.add(this.gradientFillSymbol);
				if (exp)
					return;
			}
			if (qName.equals("CHARTSYMBOL")) {
				this.chartSymbol = new ChartSymbol();
				parseChartSymbol(attrs);
				this.components.add(this.chartSymbol);
				if (exp)
					return;
			}
			// CHARTVALUE is not pushed onto components. It is added directly to the chart symbol
			// created by the latest CHARTSYMBOL tag, so a CHARTVALUE must come after a
			// CHARTSYMBOL. isStyleElement also leaves it out, so closing it never pops the stack.
			if (qName.equals("CHARTVALUE")) {
				this.chartValue = new ChartValue();
				parseChartValue(attrs);
				// The chart value is added only after parseChartValue has filled it from the
				// attributes.
				this.chartSymbol.addChartValue(this.chartValue);
				if (exp)
					return;
			}
			if (qName.equals("CALLOUTMARKERSYMBOL")) {
				this.calloutMarkerSymbol = new CalloutMarkerSymbol();
				parseCalloutMarkerSymbol(attrs);
				this.components.add(this.calloutMarkerSymbol);
				if (exp)
					return;
			}
			if (qName.equals("RASTERSHIELDSYMBOL")) {
				this.rasterShieldSymbol = new RasterShieldSymbol();
				parseRasterShieldSymbol(attrs);
				this.components.add(this.rasterShieldSymbol);
				if (exp)
					return;
			}
			if (qName.equals("SHIELDSYMBOL")) {
				this.shieldSymbol = new ShieldSymbol();
				parseShieldSymbol(attrs);
				this.components.add(this.shieldSymbol);
				if (exp)
					return;
			}
			if (qName.equals("TEXTSYMBOL")) {
				this.textSymbol = new TextSymbol();
				parseTextSymbol(attrs);
				this.components.add(this.textSymbol);
				if (exp)
					return;
			}
			if (qName.equals("EXTENSION")) {
				parseExtension(attrs);
				if (exp)
					return;
			}
			if (qName.equals("EXTRACTPARAMS")) {
				parseExtractParams(attrs);
				if (exp)
					return;
			}
			if (qName.equals("OUTPUTFILE")) {
				parseOutputFile(attrs);
				if (exp)
					return;
			}
			if (qName.equals("OUTPUTFIELD")) {
				parseOutputField(attrs);
				if (exp)
					return;
			}
			if (qName.equals("GCSTYLE")) {
				parseGcStyle(attrs);
				if (exp)
					return;
			}
			if (qName.equals("CAPABILITIES")) {
				// CAPABILITIES is the last tag tested, so it has no early return.
				this.capabilities = new Capabilities();
				parseCapabilities(attrs);
			}
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		// Renderers and symbols are kept as a stack in components, in the order their start tags
		// arrived. When a style element closes, the top entry is handed to the entry below it and
		// popped. Example: GROUPRENDERER, then SIMPLERENDERER, then SIMPLEPOLYGONSYMBOL gives [G,
		// R, S]. Closing the symbol attaches S to R and leaves [G, R]. Closing the simple renderer
		// attaches R to G and leaves [G]. Closing G with only one entry attaches nothing, so G
		// stays on the stack for LAYERINFO to collect.
		int componentSize = this.components.size();
		// This runs before the LAYERINFO branch below. A style element never closes a layer, so
		// the nesting is fully folded into components[0] by the time the layer ends.
		if (isStyleElement(qName)) {
			if (componentSize > 1) {
				// componentSize was read before any removal, so componentSize - 1 is the element
				// closing now and componentSize - 2 is its enclosing renderer.
				attachChild(this.components.get(componentSize - 2),
						this.components.get(componentSize - 1));
				this.components.remove(componentSize - 1);
			}
		}
		if (qName.equals("ERROR")) {
			this.errorTag = null;
			if (exp)
				return;
		}
		// A layer is finished only here. Its fields are moved into the Layers list and then
		// nulled, so the next LAYERINFO starts empty. layerType keeps its value from the last
		// LAYERINFO start tag, and no layer can be completed before one has been seen.
		if (qName.equals("LAYERINFO")) {
			// Only a featureclass layer receives a recordset, geocoding inputs and a renderer, and
			// only this branch clears components. Style elements read inside an image or acetate
			// layer stay in components, and the next featureclass layer takes components[0] as its
			// renderer.
			if (this.layerType.equalsIgnoreCase("featureclass")) {
				this.recordset.setTableDesc(this.tableDesc);
				this.featureLayer.setRecordset(this.recordset);
				// Geocoding inputs from a GCSTYLE tag go to the featureclass layer that closes
				// next, and are then cleared so they are not attached to a second layer.
				if (this.addressMatchInputs != null) {
					this.featureLayer
							.setAddressMatchInputs(this.addressMatchInputs);
					this.addressMatchInputs = null;
				}
				// Assign map renderer to layer.
				if (componentSize > 0)
					this.featureLayer.setRenderer(this.components.get(0));
				// Clear components vector for the next layer.
				this.components.clear();
				this.layers.add(this.featureLayer);
				this.tableDesc = null;
				this.recordset = null;
				this.featureLayer = null;
			}
			if (this.layerType.equalsIgnoreCase("image")) {
				this.layers.add(this.imageLayer);
				this.imageLayer = null;
			}
			if (this.layerType.equalsIgnoreCase("acetate")) {
				this.layers.add(this.acetateLayer);
				this.acetateLayer = null;
			}

			// Emptying the stack marks that parsing is back at service level, so a later ENVELOPE
			// is again read as the service's full extent.
			if (this.elementStack.size() > 0) {
				this.elementStack.clear();
				if (exp)
					return;
			}
		}
		// STOREDQUERY and STOREDQUERIES close with no effect.
		if (qName.equals("STOREDQUERY") || qName.equals("STOREDQUERIES")) {
		}
	}

	/**
	 * Only text inside an ERROR element is kept. Each call appends to the previous text, so if the
	 * parser splits the text into several chunks, they are joined in order.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (this.errorTag != null) {
			this.errorException = (this.errorException == null ? "" : this.errorException)
					+ new String(ch, start, length);
		}
	}

	/**
	 * Stores the service's locale information.
	 * 
	 * @param attributes
	 *            Service information attributes.
	 */
	private void parseLocale(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("language")) {
				this.locale.setLanguage(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("country")) {
				this.locale.setCountry(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("variant")) {
				this.locale.setVariant(attributes.getValue(i));
			}
			if (exp)
				break;
		}

	}

	/**
	 * Stores the service's UI font information.
	 * 
	 * @param attributes
	 *            Service information attributes.
	 */
	private void parseUiFont(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("name")) {
				this.uiFont.setFontName(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("color")) {
				this.uiFont.setFontColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("size")) {
				// A font size that is not an integer is reported on standard output and skipped,
				// so the remaining UIFONT attributes are still read and the parse goes on. This is
				// the only attribute whose parse failure is caught.
				try {
					this.uiFont.setFontSize(Integer.parseInt(attributes
							.getValue(i)));
				} catch (Exception e) {
					System.out.println("Error in parsing UIFont element size attribute: \n" + e);
				}
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("style")) {
				this.uiFont.setFontStyle(attributes.getValue(i));
			}
			if (exp)
				break;
		}

	}

	/**
	 * Stores the default cs and ts separators of the output.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseSeparators(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("cs")) {
				this.csSeparator = attributes.getValue(i);
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("ts")) {
				this.tsSeparator = attributes.getValue(i);
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the maximum number of pixels allowable for an output image.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parsePixelCount(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("pixelcount")) {
				this.pixelCount = attributes.getValue(i);
			}
			if (exp)
				break;
		}
	}

	/**
	 * Applies a child renderer or symbol to its parent according to the parent's type. Group
	 * renderers and the value-map renderers collect several children. Scale-dependent, Exact,
	 * Other, Range, simple and simple-label renderers hold a single one, so a later child replaces
	 * an earlier one. A parent of any other type, such as a symbol, ignores the child.
	 */
	private void attachChild(Object parent, Object child) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		if (parent instanceof GroupRenderer) {
			((GroupRenderer) parent).addRenderer(child);
			if (!exp)
				return;
		}
		if (parent instanceof ScaleDependentRenderer) {
			((ScaleDependentRenderer) parent).setRenderer(child);
			if (!exp)
				return;
		}
		if (parent instanceof ValueMapRenderer) {
			((ValueMapRenderer) parent).addObject(child);
			if (!exp)
				return;
		}
		if (parent instanceof ValueMapLabelRenderer) {
			((ValueMapLabelRenderer) parent).addObject(child);
			if (!exp)
				return;
		}
		if (parent instanceof Exact) {
			((Exact) parent).setSymbol(child);
			if (!exp)
				return;
		}
		if (parent instanceof Other) {
			((Other) parent).setSymbol(child);
			if (!exp)
				return;
		}
		if (parent instanceof Range) {
			((Range) parent).setSymbol(child);
			if (!exp)
				return;
		}
		if (parent instanceof SimpleRenderer) {
			((SimpleRenderer) parent).setSymbol(child);
			if (!exp)
				return;
		}
		if (parent instanceof SimpleLabelRenderer) {
			((SimpleLabelRenderer) parent).setSymbol(child);
		}
	}

	/**
	 * Determines if this XML tag is a renderer or symbol element.
	 * 
	 * @param qName
	 *            Qualified XML tag to check.
	 * @return True if the XML tag is a renderer or symbol element.
	 *         False if not.
	 */
	private boolean isStyleElement(String qName) {
		// Names are matched without regard to case. Only names listed here go through the stack
		// pop in endElement, and they must be the same set that startElement pushes onto
		// components. Otherwise a closing tag would attach the wrong entries.
		if (qName.equalsIgnoreCase("simplerenderer")
				|| qName.equalsIgnoreCase("simplelabelrenderer")
				|| qName.equalsIgnoreCase("scaledependentrenderer")
				|| qName.equalsIgnoreCase("grouprenderer")
				|| qName.equalsIgnoreCase("valuemaprenderer")
				|| qName.equalsIgnoreCase("valuemaplabelrenderer")
				|| qName.equalsIgnoreCase("range")
				|| qName.equalsIgnoreCase("exact")
				|| qName.equalsIgnoreCase("other")
				|| qName.equalsIgnoreCase("calloutmarkersymbol")
				|| qName.equalsIgnoreCase("chartsymbol")
				|| qName.equalsIgnoreCase("gradientfillsymbol")
				|| qName.equalsIgnoreCase("hashlinesymbol")
				|| qName.equalsIgnoreCase("rasterfillsymbol")
				|| qName.equalsIgnoreCase("rastermarkersymbol")
				|| qName.equalsIgnoreCase("rastershieldsymbol")
				|| qName.equalsIgnoreCase("simplelinesymbol")
				|| qName.equalsIgnoreCase("simplemarkersymbol")
				|| qName.equalsIgnoreCase("simplepolygonsymbol")
				|| qName.equalsIgnoreCase("textsymbol")
				|| qName.equalsIgnoreCase("truetypemarkersymbol")
				|| qName.equalsIgnoreCase("shieldsymbol")) {
			return true;
		}

		return false;
	}

	/**
	 * Stores the background color of the map image response.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseBackground(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("color")) {
				this.backgroundColor = attributes.getValue(i);
			}
			if (exp)
				break;
		}
	}

	/**
	 * Stores the envelope tag in an Envelope class.
	 * 
	 * @param attributes
	 *            XML attributes.
	 */
	private void parseEnvelope(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		// Service envelope attributes overwrite the single shared Envelope. A second top-level
		// ENVELOPE updates only the coordinates it lists.
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("minx")) {
				this.envelope
						.setMinX(DoubleConversion.stringToDouble(attributes
								.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("miny")) {
				this.envelope
						.setMinY(DoubleConversion.stringToDouble(attributes
								.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("maxx")) {
				this.envelope
						.setMaxX(DoubleConversion.stringToDouble(attributes
								.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("maxy")) {
				this.envelope
						.setMaxY(DoubleConversion.stringToDouble(attributes
								.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("name")) {
				this.envelope.setName(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("reaspect")) {
				// reaspect is read with Boolean.valueOf, so only "true" in any letter case turns
				// it on.
				this.envelope.setReaspect(Boolean.valueOf(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Stores the map units.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseMapUnits(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("units")) {
				this.mapUnits = attributes.getValue(i);
			}
			if (exp)
				break;
		}
	}

	/**
	 * Stores the layer envelope tag in an Envelope class.
	 * 
	 * @param attributes
	 *            XML attributes.
	 */
	private void parseLayerEnvelope(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		// Envelope coordinates are parsed with DoubleConversion.stringToDouble.
		Envelope layerEnvelope = new Envelope();

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("minx")) {
				layerEnvelope.setMinX(DoubleConversion.stringToDouble(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("miny")) {
				layerEnvelope.setMinY(DoubleConversion.stringToDouble(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("maxx")) {
				layerEnvelope.setMaxX(DoubleConversion.stringToDouble(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("maxy")) {
				layerEnvelope.setMaxY(DoubleConversion.stringToDouble(attributes
						.getValue(i)));
			}
			if (exp)
				break;
		}

		// The layer envelope is kept only for featureclass and image layers. An envelope inside an
		// acetate layer is parsed and then dropped.
		if (this.layerType.equals("featureclass")) {
			this.featureLayer.setEnvelope(layerEnvelope);
			if (exp)
				return;
		}
		if (this.layerType.equals("image"))
			this.imageLayer.setEnvelope(layerEnvelope);
	}

	/**
	 * Initializes variables for a layer.
	 * 
	 * @param attributes
	 *            The attributes for this XML tag.
	 */
	private void parseLayerInfo(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		// A new recordset and table description are created for every layer type. Only a
		// featureclass layer uses them when its LAYERINFO closes.
		this.recordset = new Recordset();
		this.tableDesc = new TableDesc();

		for (int i = 0; i < attributes.getLength(); i++) {
			// The type value is matched without regard to case and stored in lower case. This lets
			// later code compare layerType with equals. The whole attribute list of the same tag
			// is passed on to the layer builder, which reads id, name, scales and visible from it.
			if (attributes.getQName(i).equals("type")) {
				if (attributes.getValue(i).equalsIgnoreCase("featureclass")) {
					this.layerType = "featureclass";
					parseFeatureLayer(attributes);
					if (exp)
						break;
				}
				if (attributes.getValue(i).equalsIgnoreCase("image")) {
					this.layerType = "image";
					parseImageLayer(attributes);
					if (exp)
						break;
				}
				if (attributes.getValue(i).equalsIgnoreCase("acetate")) {
					this.layerType = "acetate";
					parseAcetateLayer(attributes);
				}
			}
			if (exp)
				break;
		}
	}

	/**
	 * Stores the layer class in a string object.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseFeatureClass(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		// FCLASS writes to the current feature layer, so it is expected only inside a featureclass
		// LAYERINFO.
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("type")) {
				this.featureLayer.setFeatureClass(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Stores the field information into a TableDesc class.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseField(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		// Every FIELD tag writes to the single TableDesc of the current layer through setFieldName
		// and related setters. precision is parsed with Integer.parseInt and size with
		// Long.parseLong. A value that is not numeric throws NumberFormatException, which ends the
		// parse.
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("name")) {
				this.tableDesc.setFieldName(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("type")) {
				this.tableDesc.setFieldType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("precision")) {
				this.tableDesc.setFieldPrecision(Integer
						.parseInt(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("size")) {
				this.tableDesc
						.setFieldLength(Long.parseLong(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the lookup field for the value map renderer.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseValueMapRenderer(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("lookupfield")) {
				this.valueMapRenderer.setLookupField(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the label attributes for the value map label renderer.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseValueMapLabelRenderer(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("labelfield")) {
				this.valueMapLabelRenderer
						.setLabelField(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("lookupfield")) {
				this.valueMapLabelRenderer.setLookupField(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("featureweight")) {
				this.valueMapLabelRenderer.setFeatureWeight(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("howmanylabels")) {
				this.valueMapLabelRenderer.setHowManyLabels(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("labelbufferratio")) {
				this.valueMapLabelRenderer.setLabelBufferRatio(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("labelpriorities")) {
				this.valueMapLabelRenderer.setLabelPriorities(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("labelweight")) {
				this.valueMapLabelRenderer.setLabelWeight(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("linelabelposition")) {
				this.valueMapLabelRenderer.setLineLabelPosition(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("rotationalangles")) {
				this.valueMapLabelRenderer.setRotationalAngles(attributes.getValue(i));
			}

			if (exp)
				break;
		}
	}

	/**
	 * Gets the range lower and upper information.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseRange(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("lower")) {
				this.rangeRenderer.setLower(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("upper")) {
				this.rangeRenderer.setUpper(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("equality")) {
				this.rangeRenderer.setEquality(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("label")) {
				this.rangeRenderer.setLabel(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the label for the other renderer.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseOther(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("label")) {
				this.otherRenderer.setLabel(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the label, method and value for the exact renderer.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseExact(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("label")) {
				this.exactRenderer.setLabel(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("method")) {
				this.exactRenderer.setMethod(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("value")) {
				this.exactRenderer.setValue(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the lower and upper scale for the scale dependent renderer.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseScaleDependentRenderer(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("lower")) {
				this.scaleDependentRenderer.setLower(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("upper")) {
				this.scaleDependentRenderer.setUpper(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the field name and label attributes for the simple label renderer.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseSimpleLabelRenderer(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("field")) {
				this.simpleLabelRenderer.setField(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("featureweight")) {
				this.simpleLabelRenderer.setFeatureWeight(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("howmanylabels")) {
				this.simpleLabelRenderer.setHowManyLabels(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("labelbufferratio")) {
				this.simpleLabelRenderer.setLabelBufferRatio(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("labelpriorities")) {
				this.simpleLabelRenderer.setLabelPriorities(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("labelweight")) {
				this.simpleLabelRenderer.setLabelWeight(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("linelabelposition")) {
				this.simpleLabelRenderer.setLineLabelPosition(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("rotationalangles")) {
				this.simpleLabelRenderer.setRotationalAngles(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different polygon attributes for the simple polygon symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseSimplePolygonSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("antialiasing")) {
				// Boolean.valueOf gives true only for "true" in any letter case. Any other value,
				// including "1" or "yes", gives false.
				this.simplePolygonSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("boundary")) {
				this.simplePolygonSymbol.setBoundary(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("boundarycaptype")) {
				this.simplePolygonSymbol.setBoundaryCapType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("boundarycolor")) {
				this.simplePolygonSymbol.setBoundaryColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("boundaryjointype")) {
				this.simplePolygonSymbol.setBoundaryJoinType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("boundarytransparency")) {
				this.simplePolygonSymbol.setBoundaryTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("boundarytype")) {
				this.simplePolygonSymbol.setBoundaryType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("boundarywidth")) {
				// Boundary width and fill interval are parsed as whole numbers, and the
				// transparencies as doubles.
				this.simplePolygonSymbol.setBoundaryWidth(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fillcolor")) {
				this.simplePolygonSymbol.setFillColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fillinterval")) {
				this.simplePolygonSymbol.setFillInterval(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("filltransparency")) {
				this.simplePolygonSymbol.setFillTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("filltype")) {
				this.simplePolygonSymbol.setFillType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("overlap")) {
				this.simplePolygonSymbol.setOverlap(Boolean.valueOf(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.simplePolygonSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different line attributes for the simple line symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseSimpleLineSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("antialiasing")) {
				this.simpleLineSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("captype")) {
				this.simpleLineSymbol.setCapType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("color")) {
				this.simpleLineSymbol.setColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("jointype")) {
				this.simpleLineSymbol.setJoinType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("overlap")) {
				this.simpleLineSymbol
						.setOverlap(Boolean.valueOf(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.simpleLineSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("type")) {
				this.simpleLineSymbol.setLineType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("width")) {
				this.simpleLineSymbol.setWidth(Long.parseLong(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different marker attributes for the simple marker symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseSimpleMarkerSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("antialiasing")) {
				this.simpleMarkerSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("color")) {
				this.simpleMarkerSymbol.setColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("outline")) {
				this.simpleMarkerSymbol.setOutline(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("overlap")) {
				this.simpleMarkerSymbol
						.setOverlap(Boolean.valueOf(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("shadow")) {
				this.simpleMarkerSymbol.setShadow(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.simpleMarkerSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("type")) {
				this.simpleMarkerSymbol.setMarkerType(attributes.getValue(i));
				if (exp)
					break;
			}

			// The attribute name is matched exactly as written here ("usecentroid"), the same
			// spelling the raster marker symbol below matches.
			if (attributes.getQName(i).equals("usecentroid")) {
				this.simpleMarkerSymbol.setUseCentroid(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("width")) {
				// The width is parsed as a double and then cast, so the fraction is dropped toward
				// zero: "4.7" becomes 4 and "-1.5" becomes -1.
				this.simpleMarkerSymbol.setWidth((long) DoubleConversion
						.stringToDouble(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different TrueType marker attributes for the TrueType marker
	 * symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseTrueTypeMarkerSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("character")) {
				// character is parsed as a whole number with Long.parseLong, so a character must
				// be given as its numeric code.
				this.trueTypeMarkerSymbol.setCharacter(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("angle")) {
				this.trueTypeMarkerSymbol.setAngle(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("anglefield")) {
				this.trueTypeMarkerSymbol.setAngleField(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("antialiasing")) {
				this.trueTypeMarkerSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("font")) {
				this.trueTypeMarkerSymbol.setFont(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontcolor")) {
				this.trueTypeMarkerSymbol.setFontColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontsize")) {
				this.trueTypeMarkerSymbol.setFontSize(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontstyle")) {
				this.trueTypeMarkerSymbol.setFontStyle(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("glowing")) {
				this.trueTypeMarkerSymbol.setGlowing(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("outline")) {
				this.trueTypeMarkerSymbol.setOutline(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("overlap")) {
				this.trueTypeMarkerSymbol.setOverlap(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("rotatemethod")) {
				this.trueTypeMarkerSymbol.setRotateMethod(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("shadow")) {
				this.trueTypeMarkerSymbol.setShadow(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.trueTypeMarkerSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("usecentroid")) {
				this.trueTypeMarkerSymbol.setUseCentroid(Boolean.valueOf(attributes
						.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different raster marker attributes for the raster marker symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseRasterMarkerSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("image")) {
				this.rasterMarkerSymbol.setImage(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("url")) {
				this.rasterMarkerSymbol.setURL(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("antialiasing")) {
				this.rasterMarkerSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			// hotspot is read as a comma-separated pair. "3, 5" gives X = 3 and Y = 5, with spaces
			// trimmed. Each pass of the loop takes two tokens, so the value must hold an even
			// number of them. With more than one pair, the last pair wins unless the experimental
			// flag stops the loop after the first.
			if (attributes.getQName(i).equals("hotspot")) {
				StringTokenizer hotspot = new StringTokenizer(attributes.getValue(i),
						",");

				while (hotspot.hasMoreTokens()) {

					this.rasterMarkerSymbol.setHotSpotX(Long.parseLong(hotspot
							.nextToken().trim()));

					this.rasterMarkerSymbol.setHotSpotY(Long.parseLong(hotspot
							.nextToken().trim()));
					if (exp)
						break;
				}

				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("overlap")) {
				// Only an overlap value of "true" is stored.
				if (attributes.getValue(i).equals("true")) {
					this.rasterMarkerSymbol
							.setOverlap(Boolean.valueOf(attributes.getValue(i)));
				}
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("shadow")) {
				this.rasterMarkerSymbol.setShadow(attributes.getValue(i));
				if (exp)
					break;
			}

			// size uses the same pair format as hotspot: "16,16" gives a width and a height of 16
			// each.
			if (attributes.getQName(i).equals("size")) {
				StringTokenizer size = new StringTokenizer(attributes.getValue(i),
						",");

				while (size.hasMoreTokens()) {

					this.rasterMarkerSymbol.setSizeX(Long.parseLong(size
							.nextToken().trim()));

					this.rasterMarkerSymbol.setSizeY(Long.parseLong(size
							.nextToken().trim()));
					if (exp)
						break;
				}

				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.rasterMarkerSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("usecentroid")) {
				this.rasterMarkerSymbol.setUseCentroid(Boolean.valueOf(attributes
						.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different raster fill attributes for the raster fill symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseRasterFillSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("image")) {
				this.rasterFillSymbol.setImage(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("url")) {
				this.rasterFillSymbol.setURL(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("antialiasing")) {
				this.rasterFillSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("overlap")) {
				this.rasterFillSymbol
						.setOverlap(Boolean.valueOf(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.rasterFillSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different hash line attributes for the hash line symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseHashLineSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("antialiasing")) {
				this.hashLineSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("color")) {
				this.hashLineSymbol.setColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("interval")) {
				this.hashLineSymbol
						.setInterval(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("linethickness")) {
				this.hashLineSymbol.setLineThickness(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("overlap")) {
				this.hashLineSymbol
						.setOverlap(Boolean.valueOf(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("tickthickness")) {
				this.hashLineSymbol.setTickThickness(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.hashLineSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("type")) {
				this.hashLineSymbol.setHashType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("width")) {
				this.hashLineSymbol.setWidth(Long.parseLong(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different gradient fill attributes for the gradient fill symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseGradientFillSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("antialiasing")) {
				this.gradientFillSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("finishcolor")) {
				this.gradientFillSymbol.setFinishColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("overlap")) {
				this.gradientFillSymbol.setOverlap(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("startcolor")) {
				this.gradientFillSymbol.setStartColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.gradientFillSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("type")) {
				this.gradientFillSymbol.setFillType(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different ChartValue attributes for the ChartSymbol object.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseChartValue(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("lookupfield")) {
				this.chartValue.setLookUpField(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("color")) {
				this.chartValue.setColor(attributes.getValue(i));
				if (exp)
					break;
			}

			// lower, upper and value must be whole numbers, because Long.parseLong rejects "2.5"
			// with a NumberFormatException.
			if (attributes.getQName(i).equals("lower")) {
				this.chartValue.setLower(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("upper")) {
				this.chartValue.setUpper(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("value")) {
				this.chartValue.setValue(Long.parseLong(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different chart attributes for the chart symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseChartSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("antialiasing")) {
				this.chartSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			// Chart sizes and value limits are parsed as whole numbers, while transparency is
			// parsed as a double.
			if (attributes.getQName(i).equals("maxsize")) {
				this.chartSymbol.setMaxSize(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("maxvalue")) {
				this.chartSymbol.setMaxValue(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("minsize")) {
				this.chartSymbol.setMinSize(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("minvalue")) {
				this.chartSymbol.setMinValue(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("mode")) {
				this.chartSymbol.setMode(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("outline")) {
				this.chartSymbol.setOutline(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("shadow")) {
				this.chartSymbol.setShadow(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("size")) {
				this.chartSymbol.setSize(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("sizefield")) {
				this.chartSymbol.setSizeField(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.chartSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different callout marker attributes for the callout marker
	 * symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseCalloutMarkerSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("antialiasing")) {
				this.calloutMarkerSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("backcolor")) {
				this.calloutMarkerSymbol.setBackColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("boundarycolor")) {
				this.calloutMarkerSymbol.setBoundaryColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("font")) {
				this.calloutMarkerSymbol.setFont(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontcolor")) {
				this.calloutMarkerSymbol.setFontColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontsize")) {
				this.calloutMarkerSymbol.setFontSize(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontstyle")) {
				this.calloutMarkerSymbol.setFontStyle(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("glowing")) {
				this.calloutMarkerSymbol.setGlowing(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("interval")) {
				this.calloutMarkerSymbol
						.setInterval(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("outline")) {
				this.calloutMarkerSymbol.setOutline(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("shadow")) {
				this.calloutMarkerSymbol.setShadow(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.calloutMarkerSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different raster shield attributes for the raster shield symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseRasterShieldSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("image")) {
				this.rasterShieldSymbol.setImage(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("url")) {
				this.rasterShieldSymbol.setURL(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("antialiasing")) {
				this.rasterShieldSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("font")) {
				this.rasterShieldSymbol.setFont(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontcolor")) {
				this.rasterShieldSymbol.setFontColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontsize")) {
				this.rasterShieldSymbol.setFontSize(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontstyle")) {
				this.rasterShieldSymbol.setFontStyle(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("labelmode")) {
				this.rasterShieldSymbol.setLabelMode(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("printmode")) {
				this.rasterShieldSymbol.setPrintMode(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("shadow")) {
				this.rasterShieldSymbol.setShadow(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("textposition")) {
				this.rasterShieldSymbol.setTextPosition(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.rasterShieldSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different shield symbol attributes for the shield symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseShieldSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("type")) {
				this.shieldSymbol.setShieldType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("antialiasing")) {
				this.shieldSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("font")) {
				this.shieldSymbol.setFont(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontcolor")) {
				this.shieldSymbol.setFontColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontsize")) {
				this.shieldSymbol.setFontSize(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontstyle")) {
				this.shieldSymbol.setFontStyle(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("labelmode")) {
				this.shieldSymbol.setLabelMode(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("minsize")) {
				this.shieldSymbol.setMinSize(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("shadow")) {
				this.shieldSymbol.setShadow(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the different text symbol attributes for the text symbol.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseTextSymbol(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("antialiasing")) {
				this.textSymbol.setAntialiasing(Boolean.valueOf(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("blockout")) {
				this.textSymbol.setBlockout(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("font")) {
				this.textSymbol.setFont(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontcolor")) {
				this.textSymbol.setFontColor(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontsize")) {
				this.textSymbol.setFontSize(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("fontstyle")) {
				this.textSymbol.setFontStyle(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("glowing")) {
				this.textSymbol.setGlowing(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("interval")) {
				this.textSymbol.setInterval(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("outline")) {
				this.textSymbol.setOutline(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("printmode")) {
				this.textSymbol.setPrintMode(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("shadow")) {
				this.textSymbol.setShadow(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("transparency")) {
				this.textSymbol.setTransparency(DoubleConversion
						.stringToDouble(attributes.getValue(i)));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the extension type.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseExtension(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		// The separators and flags kept by these methods are raw attribute strings, and nothing
		// here checks them.
		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("type")) {
				// Each EXTENSION tag appends its type followed by a comma. Types "a" and then "b"
				// give "a,b,". The trailing comma is always present, and the value stays null when
				// no EXTENSION has a type.
				if (this.extensionType == null)
					this.extensionType = "";
				// Concatenation means the order of EXTENSION tags is kept in the result.
				this.extensionType = this.extensionType + attributes.getValue(i)
						+ ",";
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the extensions extract parameters. Not finished right now.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseExtractParams(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("clip")) {
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the extensions output file. Not finished right now.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseOutputFile(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("file")) {
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the extensions output field. Not finished right now.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseOutputField(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("alias")) {
			}

			if (attributes.getQName(i).equals("name")) {
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the geocode style and creates the address match inputs.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseGcStyle(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		// Every GCSTYLE tag replaces the pending AddressMatchInputs with a new one. Only the last
		// one before a featureclass layer closes is attached to it. geocodeStyle is service-wide,
		// so the last GCSTYLE name read wins.
		this.addressMatchInputs = new AddressMatchInputs();

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("name")) {
				this.geocodeStyle = attributes.getValue(i);
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the coordinate system.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseFeatureCoordSys(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("id")) {
				// Same rules as the filter coordinate system: numeric ids go through
				// Long.parseLong, strings are stored unchanged.
				this.featureCoordSys
						.setID(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("string")) {
				this.featureCoordSys.setString(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("datumtransformid")) {
				this.featureCoordSys
						.setDatumTransformID(Long.parseLong(attributes
								.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("datumtransformstring")) {
				this.featureCoordSys.setDatumTransformString(attributes
						.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the coordinate system.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseFilterCoordSys(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("id")) {
				// id and datumtransformid must be whole numbers. string and datumtransformstring
				// are stored unchanged.
				this.filterCoordSys.setID(Long.parseLong(attributes.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("string")) {
				this.filterCoordSys.setString(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("datumtransformid")) {
				this.filterCoordSys.setDatumTransformID(Long.parseLong(attributes
						.getValue(i)));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("datumtransformstring")) {
				this.filterCoordSys.setDatumTransformString(attributes
						.getValue(i));
			}
			if (exp)
				break;
		}
	}

	/**
	 * Gets the capabilities for the ArcIMS service.
	 * 
	 * @param attributes
	 *            Tag attributes.
	 */
	private void parseCapabilities(Attributes attributes) {
		// Get the state of experimental booleans.
		boolean exp = RequestElementFactory.experimental;

		for (int i = 0; i < attributes.getLength(); i++) {
			if (attributes.getQName(i).equals("disabledtypes")) {
				// String.split drops trailing empty strings. "a,b" gives {"a","b"}, "a,b," also
				// gives {"a","b"}, and "" gives {""}.
				this.capabilities.setDisabledTypes(attributes.getValue(i).split(","));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("forbidden")) {
				this.capabilities.setForbidden(attributes.getValue(i).split(","));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("servertype")) {
				this.capabilities.setServerType(attributes.getValue(i));
				if (exp)
					break;
			}

			if (attributes.getQName(i).equals("returngeometry")) {
				this.capabilities.setReturnGeometry(attributes.getValue(i));
			}
			if (exp)
				break;
		}
	}
}
