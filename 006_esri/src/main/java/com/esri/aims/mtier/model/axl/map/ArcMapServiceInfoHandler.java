/*
 * Builds a DataFramesCollection from an XML service-information document by handling SAX start,
 * end and character events. startElement looks at each element name and calls a parse method that
 * copies the element's attributes into the object being built: the data frame's map, a layer, a
 * renderer, a symbol or a table-of-contents entry. endElement attaches finished objects to their
 * parents, and characters gathers error text and swatch text. Shared fields carry state between
 * events: renderStack tracks nested renderers, layerTags and openTags show whether LAYERINFO or
 * LAYOUTINFO is open, and map exists only inside DATAFRAMEINFO. Call getDataFrameCollection and
 * getErrorException once parsing has finished.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.arcmap.DataFrame;
import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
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
import com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterShieldSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.ShieldSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.toc.TOCClass;
import com.esri.aims.mtier.model.map.layer.toc.TOCGroup;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;
import com.esri.aims.mtier.model.util.Base64Decoder;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps all parse state in instance fields, so one instance can follow only one document at a
 * time. dataFrames is created once with the handler, so data frames from a second parse with the
 * same instance go to the same collection object as those from the first.
 */
public class ArcMapServiceInfoHandler extends DefaultHandler {
    /**
     * Holds "LAYERINFO" at index 0 from the start of a layer element until its end, when it is
     * cleared. ENVELOPE, FEATURECOORDSYS and FILTERCOORDSYS check it to decide whether they belong
     * to the open layer.
     */
    private Vector layerTags = new Vector();
    /**
     * Holds "LAYOUTINFO" only between the start and end of that element. When both this vector and
     * layerTags are empty, an ENVELOPE or coordinate system belongs to the data frame's own map.
     */
    private Vector openTags = new Vector();
    private Vector dataFrameTags = new Vector();
    /**
     * parseLayer sets this to the lower-case literal "featureclass" or "image" from the type
     * attribute. Nothing resets it between layers, so a layer whose type matches neither keeps the
     * previous layer's value, and it stays null until a type matches.
     */
    private String layerType = null;
    /**
     * Created when DATAFRAMEINFO opens, handed to the DataFrame when it closes, then set to null.
     * Every parse method that writes map settings (background, units, image size, envelope,
     * coordinate systems) and LAYERINFO end depend on running while this is set.
     */
    private Map map;
    /**
     * Gets its ID from the name attribute of DATAFRAMEINFO and gets the finished map when that
     * element closes, at which point it joins dataFrames.
     */
    private DataFrame dataFrame;
    /**
     * The result of the whole parse. Locale, UI font, separators, image limit, page units and
     * layout envelope are written to it directly, without an open data frame; each data frame is
     * added when its element closes.
     */
    private DataFramesCollection dataFrames = new DataFramesCollection();
    /**
     * The feature layer of the open feature-class LAYERINFO, non-null from parseFeatureLayer until
     * the layer closes. TOCGROUP end checks it to decide which layer receives the
     * table-of-contents groups.
     */
    private FeatureLayer featureLayer = null;
    /**
     * The image layer of the open image LAYERINFO, non-null from parseImageLayer until the layer
     * closes, when it is added to the map and cleared.
     */
    private ImageLayer imageLayer = null;
    /**
     * parseLayer creates a new TableDesc and Recordset for every LAYERINFO, image layers included.
     * Only the feature-class path of LAYERINFO end puts the TableDesc into the Recordset and the
     * Recordset into the layer.
     */
    private TableDesc tableDesc = null;
    private Recordset recordset = null;
    /**
     * Each renderer field holds the instance most recently created in startElement, so the
     * matching parse method can fill it. How renderers nest is recorded by renderStack, not by
     * these fields.
     */
    private GroupRenderer groupRenderer = null;
    private SimpleRenderer simpleRenderer = null;
    private ValueMapRenderer valueMapRenderer = null;
    private ScaleDependentRenderer scaleDependentRenderer = null;
    private SimpleLabelRenderer simpleLabelRenderer = null;
    private ValueMapLabelRenderer valueMapLabelRenderer = null;
    /**
     * Set while an ERROR element is open and cleared when it closes. characters gathers error text
     * only while it is non-null.
     */
    private String currentErrorTag = null;
    /**
     * Text gathered from ERROR elements, or null when none arrived. It is never cleared, so the
     * text of two ERROR elements in one document is joined with no separator between them.
     */
    private String errorException = null;
    /**
     * parseExact, parseOther and parseRange each replace these fields with fresh instances. The
     * field therefore points at the object that was filled, and that is the object startElement
     * pushes.
     */
    private Exact exactRenderer = null;
    private Other otherRenderer = null;
    private Range rangeRenderer = null;
    /**
     * Open renderers and symbols, with the innermost at the highest index. When an element closes,
     * the top entry is linked to the one below it. The entry left at index 0 is the outermost
     * renderer, which LAYERINFO end assigns to the feature layer.
     */
    private Vector renderStack = new Vector();
    /**
     * Each symbol field holds the instance just created in startElement, so its parse method can
     * fill it before the symbol is pushed onto renderStack.
     */
    CalloutMarkerSymbol calloutMarkerSymbol = null;
    ChartSymbol chartSymbol = null;
    GradientFillSymbol gradientFillSymbol = null;
    HashLineSymbol hashLineSymbol = null;
    RasterFillSymbol rasterFillSymbol = null;
    RasterMarkerSymbol rasterMarkerSymbol = null;
    RasterShieldSymbol rasterShieldSymbol = null;
    SimpleLineSymbol simpleLineSymbol = null;
    SimpleMarkerSymbol simpleMarkerSymbol = null;
    SimplePolygonSymbol simplePolygonSymbol = null;
    TextSymbol textSymbol = null;
    TrueTypeMarkerSymbol trueTypeMarkerSymbol = null;
    ShieldSymbol shieldSymbol = null;
    /**
     * The open table-of-contents class. Its label and description come from attributes, and its
     * swatch is set from swatchBuffer when TOCCLASS closes.
     */
    private TOCClass tocClass = null;
    /**
     * The classes of the open TOCGROUP. A new list is made at each TOCGROUP start, so classes of
     * one group never appear in another.
     */
    private ArrayList tocClasses = null;
    /**
     * Non-null only from TOCCLASS start to TOCCLASS end. This limits swatch collection in
     * characters to text inside a table-of-contents class.
     */
    private StringBuffer swatchBuffer = null;
    /**
     * The open table-of-contents group, created at TOCGROUP start with its heading and given its
     * class list at TOCGROUP end.
     */
    private TOCGroup tocGroup = null;
    /**
     * The groups of the current TOC element. The list is recreated at each TOC start and handed to
     * the open layer every time a group closes.
     */
    private ArrayList tocGroups = null;

    /**
     * Returns the text gathered from ERROR elements, or null when the document held none. Check it
     * after parsing to find out whether the response reported an error.
     */
    public String getErrorException() {
        return errorException;
    }

    /**
     * Reads id, scale limits, name and visibility from the LAYERINFO attributes and creates the
     * feature layer from them. parseLayer calls it with the same attribute set in which it found
     * the type.
     */
    private void parseFeatureLayer(Attributes attributes) {
        // This flag sets how every attribute loop and dispatch chain in the handler runs. When it
        // is false, a matched name ends its labelled block and the loop goes on to the next
        // attribute. When it is true, every later name check is also tried and the loop stops
        // after index 0, so only an element's first attribute is read.
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        String visible = null;
        String id = null;
        String maxScale = null;
        String minScale = null;
        String name = null;

        for (int index = 0; index < attributes.getLength(); ++index) {
            // The labelled block lets a match skip the remaining name checks. The names compared
            // are all different, so falling through when the flag is true changes only the amount
            // of work done.
            attribute: {
                if (attributes.getQName(index).equals("id")) {
                    id = attributes.getValue(index);
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxscale")) {
                    maxScale = attributes.getValue(index);
                    // A value with no colon is kept whole, so "50000" stays "50000"; this break
                    // happens whatever the flag is.
                    if (maxScale.indexOf(":") < 0) {
                        break attribute;
                    }
                    // Keeps everything after the first colon, so "1:50000" becomes "50000" and
                    // "1:2:3" becomes "2:3".
                    maxScale = maxScale.substring(maxScale.indexOf(":") + 1);
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("minscale")) {
                    minScale = attributes.getValue(index);
                    if (minScale.indexOf(":") < 0) {
                        break attribute;
                    }
                    minScale = minScale.substring(minScale.indexOf(":") + 1);
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("name")) {
                    name = attributes.getValue(index);
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("visible")) {
                    visible = attributes.getValue(index);
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

        // The scale limits are passed as strings. An attribute that was not present reaches the
        // constructor as null, and the name is set to null the same way.
        this.featureLayer = new FeatureLayer(id, maxScale, minScale);
        this.featureLayer.setName(name);
        // A missing visible attribute, or any value other than "true", ignoring case, yields false.
        this.featureLayer.setVisible("true".equalsIgnoreCase(visible));
    }

    /**
     * Handles attributes exactly as parseFeatureLayer does, scale prefix stripping included, but
     * creates an ImageLayer. Missing attributes stay null.
     */
    private void parseImageLayer(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        String visible = null;
        String id = null;
        String maxScale = null;
        String minScale = null;
        String name = null;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("id")) {
                    id = attributes.getValue(index);
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxscale")) {
                    maxScale = attributes.getValue(index);
                    if (maxScale.indexOf(":") < 0) {
                        break attribute;
                    }
                    // As for feature layers, "1:25000" is stored as "25000".
                    maxScale = maxScale.substring(maxScale.indexOf(":") + 1);
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("minscale")) {
                    minScale = attributes.getValue(index);
                    if (minScale.indexOf(":") < 0) {
                        break attribute;
                    }
                    minScale = minScale.substring(minScale.indexOf(":") + 1);
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("name")) {
                    name = attributes.getValue(index);
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("visible")) {
                    visible = attributes.getValue(index);
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

        // The image layer waits in imageLayer until LAYERINFO closes, when endElement adds it to
        // the map.
        this.imageLayer = new ImageLayer(id, maxScale, minScale);
        this.imageLayer.setName(name);
        // As for feature layers, a missing visible attribute yields false.
        this.imageLayer.setVisible("true".equalsIgnoreCase(visible));
    }

    /**
     * Dispatches on the element's qualified name, with case-sensitive matches. With the flag
     * false, the first branch that matches returns. With it true, control falls through and tests
     * the remaining names. These are all different except FEATURECOORDSYS and FILTERCOORDSYS,
     * which are each tested twice.
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        // An element with a null qualified name is ignored here.
        if (qName != null) {
            if (qName.equals("ERROR")) {
                // From here until ERROR closes, characters appends text to errorException.
                this.currentErrorTag = qName;
                if (!breakAfterFirst) {
                    return;
                }
            }

            // LOCALE, UIFONT, SEPARATORS and IMAGELIMIT write straight into dataFrames, so they
            // need no open data frame or layer.
            if (qName.equals("LOCALE")) {
                this.parseLocale(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("UIFONT")) {
                this.parseUIFont(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("SEPARATORS")) {
                this.parseSeparators(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("IMAGELIMIT")) {
                this.parseImageLimit(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // The marker in openTags sends ENVELOPE and coordinate systems inside LAYOUTINFO to
            // the layout. endElement clears it when LAYOUTINFO closes.
            if (qName.equals("LAYOUTINFO")) {
                this.parseLayoutInfo(attributes);
                this.openTags.add("LAYOUTINFO");
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Starts a new DataFrame and Map. Map-level elements that follow write into this map
            // until DATAFRAMEINFO closes and the frame joins the collection.
            if (qName.equals("DATAFRAMEINFO")) {
                this.parseDataFrameInfo(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // parseBackground writes to this.map, so BACKGROUND relies on being nested in
            // DATAFRAMEINFO.
            if (qName.equals("BACKGROUND")) {
                this.parseBackground(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // An ENVELOPE can belong to the map, a layer or the layout, and the open-element
            // markers decide which. When LAYERINFO and LAYOUTINFO are both open, the layer and the
            // layout each receive it.
            if (qName.equals("ENVELOPE")) {
                // With neither a layer nor the layout open, the envelope is the data frame's
                // extent and goes into the map's existing envelope.
                if (this.layerTags.size() == 0 && this.openTags.size() == 0) {
                    this.parseMapEnvelope(attributes);
                }

                // The size check comes first in this && expression, so get(0) runs only when
                // layerTags holds an entry.
                if (this.layerTags.size() != 0 && this.layerTags.get(0).toString().equals("LAYERINFO")) {
                    this.parseLayerEnvelope(attributes);
                }

                // Outside LAYOUTINFO, ENVELOPE handling ends here whatever the flag is, so no
                // later branch sees this element.
                if (this.openTags.size() <= 0) {
                    return;
                }

                // Inside LAYOUTINFO the envelope goes to the layout object held by dataFrames, and
                // parseLayoutEnvelope skips coordinates given as "0".
                this.parseLayoutEnvelope(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Coordinate systems are routed the same three ways as ENVELOPE. All three targets
            // call the same parse method, and it writes to this.map, so a layer's or the layout's
            // coordinate system is stored on the map as well.
            if (qName.equals("FEATURECOORDSYS")) {
                if (this.layerTags.size() == 0 && this.openTags.size() == 0) {
                    this.parseFeatureCoordSys(attributes);
                }

                if (this.layerTags.size() != 0 && this.layerTags.get(0).toString().equals("LAYERINFO")) {
                    this.parseFeatureCoordSys(attributes);
                }

                // Outside LAYOUTINFO this returns whatever the flag is. The second FEATURECOORDSYS
                // branch below is therefore reached only inside LAYOUTINFO with the flag true, and
                // there the element is parsed a second time.
                if (this.openTags.size() <= 0) {
                    return;
                }

                this.parseFeatureCoordSys(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // FILTERCOORDSYS follows the same routing as FEATURECOORDSYS and writes the filter
            // coordinate system to the map.
            if (qName.equals("FILTERCOORDSYS")) {
                if (this.layerTags.size() == 0 && this.openTags.size() == 0) {
                    this.parseFilterCoordSys(attributes);
                }

                if (this.layerTags.size() != 0 && this.layerTags.get(0).toString().equals("LAYERINFO")) {
                    this.parseFilterCoordSys(attributes);
                }

                if (this.openTags.size() <= 0) {
                    return;
                }

                this.parseFilterCoordSys(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Passes the units attribute string to the map without checking it.
            if (qName.equals("MAPUNITS")) {
                this.parseMapUnits(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Reached only inside LAYOUTINFO with the flag true. The second call builds another
            // FeatureCoordSys from the same first attribute and stores it on the map again.
            if (qName.equals("FEATURECOORDSYS")) {
                this.parseFeatureCoordSys(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Like the branch above, this runs only inside LAYOUTINFO with the flag true and
            // parses the element again.
            if (qName.equals("FILTERCOORDSYS")) {
                this.parseFilterCoordSys(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // IMAGESIZE writes width, height and dpi to the map of the open data frame.
            if (qName.equals("IMAGESIZE")) {
                this.parseImageSize(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // The layer marker is recorded before parseLayer runs, so ENVELOPE and
            // coordinate-system elements nested in the layer are routed to it.
            if (qName.equals("LAYERINFO")) {
                this.layerTags.add(0, "LAYERINFO");
                this.parseLayer(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // parseFeatureClass writes to featureLayer, which is non-null only inside a
            // feature-class LAYERINFO.
            if (qName.equals("FCLASS")) {
                this.parseFeatureClass(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Starts a fresh group list. Groups added by later TOCGROUP ends go into it.
            if (qName.equals("TOC")) {
                this.tocGroups = new ArrayList();
                if (!breakAfterFirst) {
                    return;
                }
            }

            // The group and its class list are created before the attributes are read, because
            // parseTocGroup writes the heading into this.tocGroup.
            if (qName.equals("TOCGROUP")) {
                this.tocGroup = new TOCGroup();
                this.tocClasses = new ArrayList();
                this.parseTocGroup(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("TOCCLASS")) {
                this.tocClass = new TOCClass();
                // Creating the buffer turns on swatch collection in characters. TOCCLASS end sets
                // it back to null.
                this.swatchBuffer = new StringBuffer();
                this.parseTocClass(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Each FIELD passes name, type, precision and size to the single TableDesc that
            // parseLayer created for the layer.
            if (qName.equals("FIELD")) {
                this.parseField(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Renderers and symbols are pushed as they open. When each one closes, endElement
            // links it to the entry below it, which rebuilds the XML nesting as a tree of objects
            // rooted at index 0.
            if (qName.equals("GROUPRENDERER")) {
                this.groupRenderer = new GroupRenderer();
                this.renderStack.add(this.groupRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // The renderer is filled from its attributes before it is pushed, so every entry on
            // the stack is already configured when it is linked to its parent.
            if (qName.equals("VALUEMAPRENDERER")) {
                this.valueMapRenderer = new ValueMapRenderer();
                this.parseValueMapRenderer(attributes);
                this.renderStack.add(this.valueMapRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Handled like VALUEMAPRENDERER: created, filled from attributes, pushed, and later
            // given its child objects through addObject.
            if (qName.equals("VALUEMAPLABELRENDERER")) {
                this.valueMapLabelRenderer = new ValueMapLabelRenderer();
                this.parseValueMapLabelRenderer(attributes);
                this.renderStack.add(this.valueMapLabelRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // parseRange replaces this.rangeRenderer with another new Range. The object pushed on
            // the next line is therefore the one parseRange filled, not the one created here, and
            // the push has to stay after the parse call.
            if (qName.equals("RANGE")) {
                this.rangeRenderer = new Range();
                this.parseRange(attributes);
                this.renderStack.add(this.rangeRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // As with RANGE, parseOther makes its own instance, and the field is read only after
            // that call.
            if (qName.equals("OTHER")) {
                this.otherRenderer = new Other();
                this.parseOther(attributes);
                this.renderStack.add(this.otherRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // As with RANGE, parseExact makes its own instance before the push, so the pushed
            // Exact carries label, method and value.
            if (qName.equals("EXACT")) {
                this.exactRenderer = new Exact();
                this.parseExact(attributes);
                this.renderStack.add(this.exactRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // A scale-dependent renderer reads lower and upper, then receives one child through
            // setRenderer when that child closes.
            if (qName.equals("SCALEDEPENDENTRENDERER")) {
                this.scaleDependentRenderer = new ScaleDependentRenderer();
                this.parseScaleDependentRenderer(attributes);
                this.renderStack.add(this.scaleDependentRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // A simple label renderer reads its labelling options here and later receives its
            // symbol through setSymbol.
            if (qName.equals("SIMPLELABELRENDERER")) {
                this.simpleLabelRenderer = new SimpleLabelRenderer();
                this.parseSimpleLabelRenderer(attributes);
                this.renderStack.add(this.simpleLabelRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // No attributes are read for SIMPLERENDERER. It only receives a symbol through
            // setSymbol when its child element closes.
            if (qName.equals("SIMPLERENDERER")) {
                this.simpleRenderer = new SimpleRenderer();
                this.renderStack.add(this.simpleRenderer);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Each symbol element creates its object, fills it from the attributes and pushes it.
            // When the symbol closes, it is handed to the renderer just below it on the stack.
            if (qName.equals("SIMPLEPOLYGONSYMBOL")) {
                this.simplePolygonSymbol = new SimplePolygonSymbol();
                this.parseSimplePolygonSymbol(attributes);
                this.renderStack.add(this.simplePolygonSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("SIMPLELINESYMBOL")) {
                this.simpleLineSymbol = new SimpleLineSymbol();
                this.parseSimpleLineSymbol(attributes);
                this.renderStack.add(this.simpleLineSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("SIMPLEMARKERSYMBOL")) {
                this.simpleMarkerSymbol = new SimpleMarkerSymbol();
                this.parseSimpleMarkerSymbol(attributes);
                this.renderStack.add(this.simpleMarkerSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("TRUETYPEMARKERSYMBOL")) {
                this.trueTypeMarkerSymbol = new TrueTypeMarkerSymbol();
                this.parseTrueTypeMarkerSymbol(attributes);
                this.renderStack.add(this.trueTypeMarkerSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("RASTERMARKERSYMBOL")) {
                this.rasterMarkerSymbol = new RasterMarkerSymbol();
                this.parseRasterMarkerSymbol(attributes);
                this.renderStack.add(this.rasterMarkerSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("RASTERFILLSYMBOL")) {
                this.rasterFillSymbol = new RasterFillSymbol();
                this.parseRasterFillSymbol(attributes);
                this.renderStack.add(this.rasterFillSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("HASHLINESYMBOL")) {
                this.hashLineSymbol = new HashLineSymbol();
                this.parseHashLineSymbol(attributes);
                this.renderStack.add(this.hashLineSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("GRADIENTFILLSYMBOL")) {
                this.gradientFillSymbol = new GradientFillSymbol();
                this.parseGradientFillSymbol(attributes);
                this.renderStack.add(this.gradientFillSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("CHARTSYMBOL")) {
                this.chartSymbol = new ChartSymbol();
                this.parseChartSymbol(attributes);
                this.renderStack.add(this.chartSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("CALLOUTMARKERSYMBOL")) {
                this.calloutMarkerSymbol = new CalloutMarkerSymbol();
                this.parseCalloutMarkerSymbol(attributes);
                this.renderStack.add(this.calloutMarkerSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("RASTERSHIELDSYMBOL")) {
                this.rasterShieldSymbol = new RasterShieldSymbol();
                this.parseRasterShieldSymbol(attributes);
                this.renderStack.add(this.rasterShieldSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // Shield symbols are handled like the other symbols; parseShieldSymbol reads the type
            // attribute as the shield type.
            if (qName.equals("SHIELDSYMBOL")) {
                this.shieldSymbol = new ShieldSymbol();
                this.parseShieldSymbol(attributes);
                this.renderStack.add(this.shieldSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // A text symbol is pushed like any other symbol and is usually the child of a label
            // renderer. It is handed over when TEXTSYMBOL closes.
            if (qName.equals("TEXTSYMBOL")) {
                this.textSymbol = new TextSymbol();
                this.parseTextSymbol(attributes);
                this.renderStack.add(this.textSymbol);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("OUTPUTFILE")) {
                this.parseOutputFile(attributes);
                if (!breakAfterFirst) {
                    return;
                }
            }

            if (qName.equals("OUTPUTFIELD")) {
                this.parseOutputField(attributes);
            }
        }

    }

    /**
     * First links a closing renderer or symbol to its parent. Then it finishes whichever data
     * frame, layer, TOC group or TOC class is closing. Names are compared case-sensitively here,
     * but isRendererTag ignores case.
     */
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        // The size is read before any pop. LAYERINFO is not a renderer tag and pops nothing, so
        // its branch sees the whole stack.
        int stackSize = this.renderStack.size();
        // A closed renderer or symbol is attached to its parent, the entry below it on the stack
        if (this.isRendererTag(qName) && stackSize > 1) {
            // Example: with the stack [ValueMapRenderer, Exact, SimpleMarkerSymbol], closing
            // SIMPLEMARKERSYMBOL sets the symbol on the Exact and leaves [ValueMapRenderer,
            // Exact]. Closing EXACT then adds the Exact to the value-map renderer. A stack of one
            // entry is not touched, so the outermost renderer stays for LAYERINFO end.
            this.addChildToRenderer(this.renderStack.get(stackSize - 2), this.renderStack.get(stackSize - 1));
            this.renderStack.remove(stackSize - 1);
        }

        // Ends error-text collection. errorException keeps what was gathered.
        if (qName.equals("ERROR")) {
            this.currentErrorTag = null;
            if (!breakAfterFirst) {
                return;
            }
        }

        // When no LAYOUTINFO start was recorded, this returns with nothing to clear.
        if (qName.equals("LAYOUTINFO")) {
            if (this.openTags.size() <= 0) {
                return;
            }

            this.openTags.clear();
            if (!breakAfterFirst) {
                return;
            }
        }

        // Finishes the data frame: it receives the map built since DATAFRAMEINFO opened and joins
        // the collection. Both fields are then null until the next DATAFRAMEINFO creates new ones.
        if (qName.equals("DATAFRAMEINFO")) {
            this.dataFrame.setMap(this.map);
            this.dataFrames.addDataFrame(this.dataFrame);
            this.dataFrame = null;
            this.map = null;
            if (!breakAfterFirst) {
                return;
            }
        }

        // Finishes the layer opened by LAYERINFO. layerType, set from the type attribute at the
        // start, decides which branch runs.
        if (qName.equals("LAYERINFO")) {
            layer: {
                // For a feature layer, the TableDesc filled by FIELD elements goes into the
                // Recordset and the Recordset into the layer. The bottom of renderStack then
                // becomes the layer's renderer.
                if (this.layerType.equalsIgnoreCase("featureclass")) {
                    this.recordset.setTableDesc(this.tableDesc);
                    this.featureLayer.setRecordset(this.recordset);
                    if (stackSize > 0) {
                        // Index 0 holds the outermost renderer. Nested renderers and symbols were
                        // attached to it, directly or indirectly, as they closed.
                        Object renderer = this.renderStack.get(0);
                        this.featureLayer.setRenderer(renderer);
                    }

                    // Clearing the stack stops this layer's renderer from becoming the root for
                    // the next layer.
                    this.renderStack.clear();
                    // The layer joins the map of the open data frame, so LAYERINFO relies on being
                    // nested in DATAFRAMEINFO.
                    this.map.getLayers().add(this.featureLayer);
                    this.tableDesc = null;
                    this.recordset = null;
                    this.featureLayer = null;
                    if (!breakAfterFirst) {
                        break layer;
                    }
                }

                // An image layer gets no renderer and no recordset, and renderStack is not cleared
                // on this path.
                if (this.layerType.equalsIgnoreCase("image")) {
                    this.map.getLayers().add(this.imageLayer);
                    this.imageLayer = null;
                }
            }

            // layerTags is cleared whether or not a layer type matched, which ends layer routing
            // for ENVELOPE and coordinate systems.
            if (this.layerTags.size() <= 0) {
                return;
            }

            this.layerTags.clear();
            if (!breakAfterFirst) {
                return;
            }
        }

        // The finished group receives its classes and joins tocGroups. The whole list is then
        // passed to the open layer, with the feature layer chosen first. Each closing group passes
        // the same list again, so the last call carries every group seen since TOC opened.
        if (qName.equals("TOCGROUP")) {
            this.tocGroup.setTOCClasses(this.tocClasses);
            this.tocGroups.add(this.tocGroup);
            // featureLayer is non-null only inside a feature-class layer, because LAYERINFO end
            // sets it back to null.
            if (this.featureLayer != null) {
                this.featureLayer.setTOCGroups(this.tocGroups);
                if (!breakAfterFirst) {
                    return;
                }
            }

            // With no layer open, the group is kept only in tocGroups.
            if (this.imageLayer == null) {
                return;
            }

            this.imageLayer.setTOCGroups(this.tocGroups);
            if (!breakAfterFirst) {
                return;
            }
        }

        // The text that characters gathered for this class is passed to Base64Decoder.decode and
        // set as the swatch. The buffer is then set to null so later text is not appended to it.
        if (qName.equals("TOCCLASS")) {
            this.tocClass.setSwatch(Base64Decoder.decode(this.swatchBuffer.toString()));
            this.tocClasses.add(this.tocClass);
            this.swatchBuffer = null;
        }

    }

    /**
     * Copies language and country onto the locale object held by dataFrames. LOCALE needs no open
     * data frame.
     */
    private void parseLocale(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("language")) {
                    this.dataFrames.getLocale().setLanguage(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("country")) {
                    this.dataFrames.getLocale().setCountry(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies name, color, size and style onto the UI font object held by dataFrames. Color and
     * style are stored as given strings.
     */
    private void parseUIFont(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("name")) {
                    this.dataFrames.getUIFont().setFontName(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("color")) {
                    this.dataFrames.getUIFont().setFontColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("size")) {
                    // Long.parseLong accepts only whole numbers, so a size such as "8.5" throws
                    // NumberFormatException out of startElement.
                    this.dataFrames.getUIFont().setFontSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("style")) {
                    this.dataFrames.getUIFont().setFontStyle(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies the cs and ts attribute values, as strings, onto the separators object held by
     * dataFrames.
     */
    private void parseSeparators(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("cs")) {
                    this.dataFrames.getSeparators().setCS(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("ts")) {
                    this.dataFrames.getSeparators().setTS(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Reads only pixelcount, parsed as a long; other attributes are ignored. A non-integer value
     * throws NumberFormatException.
     */
    private void parseImageLimit(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("pixelcount")) {
                this.dataFrames.getImageLimit().setPixelCount(Long.parseLong(attributes.getValue(index)));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Attaches a closed child to its parent according to the parent's type. Group renderers
     * receive it through addRenderer and value-map renderers through addObject. Scale-dependent
     * renderers, Exact, Other, Range, SimpleRenderer and SimpleLabelRenderer receive it through a
     * setter. A parent of any other type, such as a symbol, gets nothing, and endElement still
     * pops the child.
     */
    private void addChildToRenderer(Object parent, Object child) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        // With the flag false, each of the first six matches returns, so later type checks are
        // skipped.
        if (parent instanceof GroupRenderer) {
            GroupRenderer renderer = (GroupRenderer) parent;
            renderer.addRenderer(child);
            parent = renderer;
            if (!breakAfterFirst) {
                return;
            }
        }

        // A scale-dependent renderer takes its child through setRenderer, so a second child
        // element is passed to the same setter.
        if (parent instanceof ScaleDependentRenderer) {
            ScaleDependentRenderer renderer = (ScaleDependentRenderer) parent;
            renderer.setRenderer(child);
            parent = renderer;
            if (!breakAfterFirst) {
                return;
            }
        }

        // Value-map renderers collect every closed child, such as Exact, Range and Other entries,
        // through addObject.
        if (parent instanceof ValueMapRenderer) {
            ValueMapRenderer renderer = (ValueMapRenderer) parent;
            renderer.addObject(child);
            parent = renderer;
            if (!breakAfterFirst) {
                return;
            }
        }

        if (parent instanceof ValueMapLabelRenderer) {
            ValueMapLabelRenderer renderer = (ValueMapLabelRenderer) parent;
            renderer.addObject(child);
            parent = renderer;
            if (!breakAfterFirst) {
                return;
            }
        }

        // Exact, Other and Range take the symbol nested inside them through setSymbol.
        if (parent instanceof Exact) {
            Exact exact = (Exact) parent;
            exact.setSymbol(child);
            parent = exact;
            if (!breakAfterFirst) {
                return;
            }
        }

        if (parent instanceof Other) {
            Other other = (Other) parent;
            other.setSymbol(child);
            parent = other;
            if (!breakAfterFirst) {
                return;
            }
        }

        // The last three checks do not return, so they are tested whatever the flag is.
        if (parent instanceof Range) {
            Range range = (Range) parent;
            range.setSymbol(child);
        }

        if (parent instanceof SimpleRenderer) {
            ((SimpleRenderer) parent).setSymbol(child);
        }

        if (parent instanceof SimpleLabelRenderer) {
            ((SimpleLabelRenderer) parent).setSymbol(child);
        }

    }

    /**
     * Returns true when the name, ignoring case, is one of the 22 tags that startElement pushes
     * onto renderStack: 9 renderer-type tags and 13 symbol tags. The form "!a && !b && ... ? false
     * : true" yields true as soon as one comparison matches. This list has to stay in step with
     * the pushes in startElement so that every push is matched by one pop.
     */
    private boolean isRendererTag(String tagName) {
        return !tagName.equalsIgnoreCase("simplerenderer") && !tagName.equalsIgnoreCase("simplelabelrenderer") && !tagName.equalsIgnoreCase("scaledependentrenderer") && !tagName.equalsIgnoreCase("grouprenderer") && !tagName.equalsIgnoreCase("valuemaprenderer") && !tagName.equalsIgnoreCase("valuemaplabelrenderer") && !tagName.equalsIgnoreCase("range") && !tagName.equalsIgnoreCase("exact") && !tagName.equalsIgnoreCase("other") && !tagName.equalsIgnoreCase("calloutmarkersymbol") && !tagName.equalsIgnoreCase("chartsymbol") && !tagName.equalsIgnoreCase("gradientfillsymbol") && !tagName.equalsIgnoreCase("hashlinesymbol") && !tagName.equalsIgnoreCase("rasterfillsymbol") && !tagName.equalsIgnoreCase("rastermarkersymbol") && !tagName.equalsIgnoreCase("rastershieldsymbol") && !tagName.equalsIgnoreCase("simplelinesymbol") && !tagName.equalsIgnoreCase("simplemarkersymbol") && !tagName.equalsIgnoreCase("simplepolygonsymbol") && !tagName.equalsIgnoreCase("textsymbol") && !tagName.equalsIgnoreCase("truetypemarkersymbol") && !tagName.equalsIgnoreCase("shieldsymbol") ? false : true;
    }

    /**
     * Sets the map's background from the color attribute, passed as given. It relies on this.map,
     * so BACKGROUND belongs inside DATAFRAMEINFO.
     */
    private void parseBackground(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("color")) {
                this.map.setBackground(attributes.getValue(index));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Writes each coordinate into the envelope the map already holds, after conversion by
     * DoubleConversion.stringToDouble. A coordinate missing from the element keeps whatever the
     * envelope held before.
     */
    private void parseMapEnvelope(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("minx")) {
                    // The map's envelope object is updated in place rather than replaced.
                    this.map.getEnvelope().setMinX(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("miny")) {
                    this.map.getEnvelope().setMinY(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxx")) {
                    this.map.getEnvelope().setMaxX(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxy")) {
                    this.map.getEnvelope().setMaxY(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Stores the units attribute on the map as a string.
     */
    private void parseMapUnits(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("units")) {
                this.map.setMapUnits(attributes.getValue(index));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Updates the layout envelope held by dataFrames. A value of exactly "0" is skipped and leaves
     * that coordinate unchanged, while "0.0" or "-0" is still converted and stored.
     */
    private void parseLayoutEnvelope(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("minx")) {
                    // Example with the flag false: minx="0" maxx="8.5" changes only maxx, to 8.5.
                    if (attributes.getValue(index).equals("0")) {
                        break attribute;
                    }

                    this.dataFrames.getLayoutObject().getLayoutEnvelope().setMinX(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("miny")) {
                    if (attributes.getValue(index).equals("0")) {
                        break attribute;
                    }

                    this.dataFrames.getLayoutObject().getLayoutEnvelope().setMinY(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxx")) {
                    if (attributes.getValue(index).equals("0")) {
                        break attribute;
                    }

                    this.dataFrames.getLayoutObject().getLayoutEnvelope().setMaxX(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                // maxy puts the name test and the zero test in one condition, with the same effect
                // as the three checks above.
                if (attributes.getQName(index).equals("maxy") && !attributes.getValue(index).equals("0")) {
                    this.dataFrames.getLayoutObject().getLayoutEnvelope().setMaxY(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Builds a new Envelope for the open layer, so the layer never shares the map's envelope
     * object. Coordinates that are not present keep the defaults of a new Envelope.
     */
    private void parseLayerEnvelope(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        Envelope envelope = new Envelope();

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("minx")) {
                    envelope.setMinX(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("miny")) {
                    envelope.setMinY(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxx")) {
                    envelope.setMaxX(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxy")) {
                    envelope.setMaxY(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

        // layerType holds only the lower-case literals set by parseLayer, so this case-sensitive
        // equals agrees with the equalsIgnoreCase used at LAYERINFO end.
        if (this.layerType.equals("featureclass")) {
            this.featureLayer.setEnvelope(envelope);
            if (!breakAfterFirst) {
                return;
            }
        }

        if (this.layerType.equals("image")) {
            this.imageLayer.setEnvelope(envelope);
        }

    }

    /**
     * Creates the layer's Recordset and TableDesc, then finds the type attribute and hands the
     * full attribute set to the matching layer parser. A type other than featureclass or image
     * creates no layer and leaves layerType unchanged.
     */
    private void parseLayer(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        // These are replaced for every layer, so FIELD elements of one layer never reach the next
        // layer's TableDesc.
        this.recordset = new Recordset();
        this.tableDesc = new TableDesc();

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("type")) {
                    // The type is compared ignoring case, so "FeatureClass" also selects a feature
                    // layer. layerType always gets the lower-case literal.
                    if (attributes.getValue(index).equalsIgnoreCase("featureclass")) {
                        this.layerType = "featureclass";
                        this.parseFeatureLayer(attributes);
                        if (!breakAfterFirst) {
                            break attribute;
                        }
                    }

                    if (attributes.getValue(index).equalsIgnoreCase("image")) {
                        this.layerType = "image";
                        this.parseImageLayer(attributes);
                    }
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Passes the type attribute of FCLASS to the open feature layer as its feature class.
     */
    private void parseFeatureClass(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("type")) {
                this.featureLayer.setFeatureClass(attributes.getValue(index));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Sets name and type as strings, precision as an int and size as a long as the field length. A
     * non-numeric precision or size throws NumberFormatException.
     */
    private void parseField(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("name")) {
                    this.tableDesc.setFieldName(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("type")) {
                    this.tableDesc.setFieldType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("precision")) {
                    this.tableDesc.setFieldPrecision(Integer.parseInt(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("size")) {
                    this.tableDesc.setFieldLength(Long.parseLong(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Reads only lookupfield, the field whose values the renderer's Exact and Range children are
     * matched against.
     */
    private void parseValueMapRenderer(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("lookupfield")) {
                this.valueMapRenderer.setLookupField(attributes.getValue(index));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies labelling options onto the current value-map label renderer. Every option is passed
     * as a string except labelbufferratio, which goes through DoubleConversion.stringToDouble.
     */
    private void parseValueMapLabelRenderer(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("labelfield")) {
                    this.valueMapLabelRenderer.setLabelField(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("lookupfield")) {
                    this.valueMapLabelRenderer.setLookupField(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("featureweight")) {
                    this.valueMapLabelRenderer.setFeatureWeight(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("howmanylabels")) {
                    this.valueMapLabelRenderer.setHowManyLabels(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("labelbufferratio")) {
                    this.valueMapLabelRenderer.setLabelBufferRatio(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("labelpriorities")) {
                    this.valueMapLabelRenderer.setLabelPriorities(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("labelweight")) {
                    this.valueMapLabelRenderer.setLabelWeight(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("linelabelposition")) {
                    this.valueMapLabelRenderer.setLineLabelPosition(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("rotationalangles")) {
                    this.valueMapLabelRenderer.setRotationalAngles(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Fills lower, upper, equality and label from the attributes, all as strings. startElement
     * pushes the Range created in this method.
     */
    private void parseRange(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        // Replaces the Range that startElement assigned just before calling this method.
        this.rangeRenderer = new Range();

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("lower")) {
                    this.rangeRenderer.setLower(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("upper")) {
                    this.rangeRenderer.setUpper(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("equality")) {
                    this.rangeRenderer.setEquality(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("label")) {
                    this.rangeRenderer.setLabel(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Creates the Other that startElement pushes and sets its label.
     */
    private void parseOther(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        this.otherRenderer = new Other();

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("label")) {
                this.otherRenderer.setLabel(attributes.getValue(index));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Creates the Exact that startElement pushes and sets its label, method and value as strings.
     */
    private void parseExact(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        this.exactRenderer = new Exact();

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("label")) {
                    this.exactRenderer.setLabel(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("method")) {
                    this.exactRenderer.setMethod(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("value")) {
                    this.exactRenderer.setValue(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Passes lower and upper to the scale-dependent renderer as the strings given, with no numeric
     * conversion.
     */
    private void parseScaleDependentRenderer(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("lower")) {
                    this.scaleDependentRenderer.setLower(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("upper")) {
                    this.scaleDependentRenderer.setUpper(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies labelling options onto the simple label renderer. field names the attribute whose
     * values become labels, and labelbufferratio is converted to a double.
     */
    private void parseSimpleLabelRenderer(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("field")) {
                    this.simpleLabelRenderer.setField(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("featureweight")) {
                    this.simpleLabelRenderer.setFeatureWeight(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("howmanylabels")) {
                    this.simpleLabelRenderer.setHowManyLabels(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("labelbufferratio")) {
                    this.simpleLabelRenderer.setLabelBufferRatio(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("labelpriorities")) {
                    this.simpleLabelRenderer.setLabelPriorities(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("labelweight")) {
                    this.simpleLabelRenderer.setLabelWeight(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("linelabelposition")) {
                    this.simpleLabelRenderer.setLineLabelPosition(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("rotationalangles")) {
                    this.simpleLabelRenderer.setRotationalAngles(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies polygon fill and boundary options. Boolean options go through Boolean.valueOf, which
     * gives TRUE for "true" in any case and FALSE for anything else, "yes" included.
     */
    private void parseSimplePolygonSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        SimplePolygonSymbol symbol = this.simplePolygonSymbol;
        // Presets the fill transparency to -1.0. That value remains when filltransparency is
        // missing and is replaced when the attribute is present.
        symbol.setFillTransparency(-1.0D);

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("boundary")) {
                    symbol.setBoundary(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("boundarycaptype")) {
                    symbol.setBoundaryCapType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("boundarycolor")) {
                    symbol.setBoundaryColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("boundaryjointype")) {
                    symbol.setBoundaryJoinType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("boundarytransparency")) {
                    symbol.setBoundaryTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("boundarytype")) {
                    symbol.setBoundaryType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("boundarywidth")) {
                    // boundarywidth and, further down, fillinterval must be whole numbers for
                    // Long.parseLong. The transparencies accept decimals.
                    symbol.setBoundaryWidth(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fillcolor")) {
                    symbol.setFillColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fillinterval")) {
                    symbol.setFillInterval(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("filltransparency")) {
                    symbol.setFillTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("filltype")) {
                    symbol.setFillType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("overlap")) {
                    symbol.setOverlap(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies line options. The type attribute becomes the line type, and width must be a whole
     * number.
     */
    private void parseSimpleLineSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        SimpleLineSymbol symbol = this.simpleLineSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("captype")) {
                    symbol.setCapType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("color")) {
                    symbol.setColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("jointype")) {
                    symbol.setJoinType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("overlap")) {
                    symbol.setOverlap(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("type")) {
                    symbol.setLineType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("width")) {
                    symbol.setWidth(Long.parseLong(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies marker options. The type attribute becomes the marker type, outline and shadow are
     * stored as strings, and width must be a whole number.
     */
    private void parseSimpleMarkerSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        SimpleMarkerSymbol symbol = this.simpleMarkerSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("color")) {
                    symbol.setColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("outline")) {
                    symbol.setOutline(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("overlap")) {
                    symbol.setOverlap(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("shadow")) {
                    symbol.setShadow(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("type")) {
                    symbol.setMarkerType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("usecentroid")) {
                    symbol.setUseCentroid(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("width")) {
                    symbol.setWidth(Long.parseLong(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies font-marker options. character is parsed as a long, so the attribute holds a numeric
     * character code, not the glyph itself.
     */
    private void parseTrueTypeMarkerSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        TrueTypeMarkerSymbol symbol = this.trueTypeMarkerSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("character")) {
                    symbol.setCharacter(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("angle")) {
                    symbol.setAngle(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("anglefield")) {
                    symbol.setAngleField(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("font")) {
                    symbol.setFont(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontcolor")) {
                    symbol.setFontColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontsize")) {
                    symbol.setFontSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontstyle")) {
                    symbol.setFontStyle(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("glowing")) {
                    symbol.setGlowing(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("outline")) {
                    symbol.setOutline(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("overlap")) {
                    symbol.setOverlap(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("rotatemethod")) {
                    symbol.setRotateMethod(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("shadow")) {
                    symbol.setShadow(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("usecentroid")) {
                    symbol.setUseCentroid(Boolean.valueOf(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies raster-marker options. hotspot and size are split into x and y parts, and overlap is
     * set only for the exact value "true".
     */
    private void parseRasterMarkerSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        RasterMarkerSymbol symbol = this.rasterMarkerSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("image")) {
                    symbol.setImage(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("url")) {
                    symbol.setURL(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                // Splits "x,y" on commas and trims each token, so "3, 5" sets hotspot x to 3 and y
                // to 5.
                if (attributes.getQName(index).equals("hotspot")) {
                    StringTokenizer hotSpotTokens = new StringTokenizer(attributes.getValue(index), ",");

                    // Tokens are read in pairs. With the flag false, "1,2,3,4" sets (1,2) and then
                    // (3,4), and the last pair remains. An odd count such as "1,2,3" makes the
                    // second nextToken throw NoSuchElementException.
                    while (hotSpotTokens.hasMoreTokens()) {
                        symbol.setHotSpotX(Long.parseLong(hotSpotTokens.nextToken().trim()));
                        symbol.setHotSpotY(Long.parseLong(hotSpotTokens.nextToken().trim()));
                        if (breakAfterFirst) {
                            break;
                        }
                    }

                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("overlap")) {
                    // Only the exact string "true" reaches the setter, and "TRUE" or "false" skip
                    // it. Overlap is therefore set only to TRUE, and otherwise keeps the symbol's
                    // own value.
                    if (!attributes.getValue(index).equals("true")) {
                        break attribute;
                    }

                    symbol.setOverlap(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("shadow")) {
                    symbol.setShadow(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                // size is split like hotspot: "16,24" sets sizeX to 16 and sizeY to 24.
                if (attributes.getQName(index).equals("size")) {
                    StringTokenizer sizeTokens = new StringTokenizer(attributes.getValue(index), ",");

                    while (sizeTokens.hasMoreTokens()) {
                        symbol.setSizeX(Long.parseLong(sizeTokens.nextToken().trim()));
                        symbol.setSizeY(Long.parseLong(sizeTokens.nextToken().trim()));
                        if (breakAfterFirst) {
                            break;
                        }
                    }

                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("usecentroid")) {
                    symbol.setUseCentroid(Boolean.valueOf(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies raster-fill options. overlap here goes through Boolean.valueOf for any value, unlike
     * in parseRasterMarkerSymbol.
     */
    private void parseRasterFillSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        RasterFillSymbol symbol = this.rasterFillSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("image")) {
                    symbol.setImage(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("url")) {
                    symbol.setURL(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("overlap")) {
                    symbol.setOverlap(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies hash-line options. The type attribute becomes the hash type, and interval,
     * linethickness, tickthickness and width must be whole numbers.
     */
    private void parseHashLineSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        HashLineSymbol symbol = this.hashLineSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("color")) {
                    symbol.setColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("interval")) {
                    symbol.setInterval(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("linethickness")) {
                    symbol.setLineThickness(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("overlap")) {
                    symbol.setOverlap(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("tickthickness")) {
                    symbol.setTickThickness(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("type")) {
                    symbol.setHashType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("width")) {
                    symbol.setWidth(Long.parseLong(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies gradient options. The start and finish colors are stored as strings, and the type
     * attribute becomes the fill type.
     */
    private void parseGradientFillSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        GradientFillSymbol symbol = this.gradientFillSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("finishcolor")) {
                    symbol.setFinishColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("overlap")) {
                    symbol.setOverlap(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("startcolor")) {
                    symbol.setStartColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("type")) {
                    symbol.setFillType(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies chart options. maxsize, maxvalue, minsize, minvalue and size go through
     * Long.parseLong, so a fractional value such as "2.5" throws NumberFormatException, while
     * transparency is converted to a double.
     */
    private void parseChartSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        ChartSymbol symbol = this.chartSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxsize")) {
                    symbol.setMaxSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("maxvalue")) {
                    symbol.setMaxValue(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("minsize")) {
                    symbol.setMinSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("minvalue")) {
                    symbol.setMinValue(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("mode")) {
                    symbol.setMode(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("outline")) {
                    symbol.setOutline(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("shadow")) {
                    symbol.setShadow(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("size")) {
                    symbol.setSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("sizefield")) {
                    symbol.setSizeField(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies callout options. fontsize and interval must be whole numbers, and the colors, font,
     * style, glowing, outline and shadow are stored as strings.
     */
    private void parseCalloutMarkerSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        CalloutMarkerSymbol symbol = this.calloutMarkerSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("backcolor")) {
                    symbol.setBackColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("boundarycolor")) {
                    symbol.setBoundaryColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("font")) {
                    symbol.setFont(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontcolor")) {
                    symbol.setFontColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontsize")) {
                    symbol.setFontSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontstyle")) {
                    symbol.setFontStyle(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("glowing")) {
                    symbol.setGlowing(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("interval")) {
                    symbol.setInterval(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("outline")) {
                    symbol.setOutline(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("shadow")) {
                    symbol.setShadow(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies raster-shield options, including image, url, font settings, label and print modes and
     * text position. fontsize must be a whole number.
     */
    private void parseRasterShieldSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        RasterShieldSymbol symbol = this.rasterShieldSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("image")) {
                    symbol.setImage(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("url")) {
                    symbol.setURL(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("font")) {
                    symbol.setFont(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontcolor")) {
                    symbol.setFontColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontsize")) {
                    symbol.setFontSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontstyle")) {
                    symbol.setFontStyle(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                // labelmode, printmode and textposition are stored as given strings.
                if (attributes.getQName(index).equals("labelmode")) {
                    symbol.setLabelMode(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("printmode")) {
                    symbol.setPrintMode(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("shadow")) {
                    symbol.setShadow(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("textposition")) {
                    symbol.setTextPosition(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies shield options. The type attribute becomes the shield type, fontsize and minsize must
     * be whole numbers, and shadow is the last name checked.
     */
    private void parseShieldSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        ShieldSymbol symbol = this.shieldSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("type")) {
                    symbol.setShieldType(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("font")) {
                    symbol.setFont(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontcolor")) {
                    symbol.setFontColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontsize")) {
                    symbol.setFontSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontstyle")) {
                    symbol.setFontStyle(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("labelmode")) {
                    symbol.setLabelMode(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("minsize")) {
                    symbol.setMinSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("shadow")) {
                    symbol.setShadow(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Copies text-symbol options. fontsize and interval must be whole numbers, transparency is
     * converted to a double, and blockout, glowing and outline are stored as strings.
     */
    private void parseTextSymbol(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        TextSymbol symbol = this.textSymbol;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("antialiasing")) {
                    symbol.setAntialiasing(Boolean.valueOf(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("blockout")) {
                    symbol.setBlockout(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("font")) {
                    symbol.setFont(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontcolor")) {
                    symbol.setFontColor(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontsize")) {
                    symbol.setFontSize(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("fontstyle")) {
                    symbol.setFontStyle(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("glowing")) {
                    symbol.setGlowing(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("interval")) {
                    symbol.setInterval(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("outline")) {
                    symbol.setOutline(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("printmode")) {
                    symbol.setPrintMode(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("shadow")) {
                    symbol.setShadow(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("transparency")) {
                    symbol.setTransparency(DoubleConversion.stringToDouble(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    private void parseOutputFile(Attributes attributes) {
    }

    private void parseOutputField(Attributes attributes) {
    }

    /**
     * Stores pageunits on the layout object held by dataFrames. The layout's envelope arrives
     * later through parseLayoutEnvelope while openTags is set.
     */
    private void parseLayoutInfo(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("pageunits")) {
                this.dataFrames.getLayoutObject().setPageUnits(attributes.getValue(index));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Creates the DataFrame and Map filled by the elements that follow. Each DATAFRAMEINFO start
     * replaces both fields, so a frame opened before the previous one closed would replace that
     * earlier frame before it was added.
     */
    private void parseDataFrameInfo(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        this.dataFrame = new DataFrame();
        this.map = new Map();
        this.dataFrameTags.add("DATAFRAMEINFO");

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("name")) {
                // The same name becomes both the DataFrame ID and the map's data-frame name, which
                // ties the two objects together.
                this.dataFrame.setID(attributes.getValue(index));
                this.map.setDataFrameName(attributes.getValue(index));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Builds a new FeatureCoordSys from id, parsed as a long, and string, then stores it on the
     * open map.
     */
    private void parseFeatureCoordSys(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        FeatureCoordSys coordSys = new FeatureCoordSys();

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("id")) {
                    // A non-integer id throws NumberFormatException out of startElement.
                    coordSys.setID(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("string")) {
                    coordSys.setString(attributes.getValue(index));
                }
            }

            // The store sits inside the loop and repeats for each attribute with the same object.
            // An element with no attributes never reaches it and leaves the map's earlier
            // coordinate system in place.
            this.map.setFeatureCoordSys(coordSys);
            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Builds a new FilterCoordSys from id, parsed as a long, and string, then stores it on the
     * open map.
     */
    private void parseFilterCoordSys(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        FilterCoordSys coordSys = new FilterCoordSys();

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("id")) {
                    coordSys.setID(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("string")) {
                    coordSys.setString(attributes.getValue(index));
                }
            }

            // As for the feature coordinate system, an element with no attributes never stores
            // anything.
            this.map.setFilterCoordSys(coordSys);
            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Writes width, height and dpi to the open map. Each must be a whole number for
     * Long.parseLong.
     */
    private void parseImageSize(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("width")) {
                    this.map.setWidth(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("height")) {
                    this.map.setHeight(Long.parseLong(attributes.getValue(index)));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("dpi")) {
                    this.map.setDPI(Long.parseLong(attributes.getValue(index)));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Sets the heading of the group created in startElement just before this call.
     */
    private void parseTocGroup(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            if (attributes.getQName(index).equals("heading")) {
                this.tocGroup.setHeading(attributes.getValue(index));
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Sets label and description on the class created just before this call. The swatch comes
     * later from the element's text.
     */
    private void parseTocClass(Attributes attributes) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;

        for (int index = 0; index < attributes.getLength(); ++index) {
            attribute: {
                if (attributes.getQName(index).equals("label")) {
                    this.tocClass.setLabel(attributes.getValue(index));
                    if (!breakAfterFirst) {
                        break attribute;
                    }
                }

                if (attributes.getQName(index).equals("description")) {
                    this.tocClass.setDescription(attributes.getValue(index));
                }
            }

            if (breakAfterFirst) {
                break;
            }
        }

    }

    /**
     * Returns the collection this handler filled. Data frames join it only when DATAFRAMEINFO
     * closes, so read it after parsing has finished.
     */
    public DataFramesCollection getDataFrameCollection() {
        return this.dataFrames;
    }

    /**
     * Sends character data to whichever collector is active: error text while currentErrorTag is
     * set, swatch text while swatchBuffer exists. Both can be active at the same time.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Each call appends to the earlier value, so an error text delivered in several chunks
        // is kept whole.
        if (this.currentErrorTag != null) {
            // Error text is kept untrimmed, so line breaks and spaces inside ERROR stay in the
            // message.
            this.errorException = (this.errorException == null ? "" : this.errorException)
                    + new String(ch, start, length);
        }

        // Each chunk is trimmed before it is appended, which drops indentation and line breaks at
        // chunk edges. For example, chunks "  abc\n" and "def" give "abcdef". Whitespace inside a
        // single chunk is kept, and empty chunks are skipped.
        if (this.swatchBuffer != null && length != 0) {
            String text = new String(ch, start, length);
            text = text.trim();
            this.swatchBuffer.append(text);
        }

    }
}
