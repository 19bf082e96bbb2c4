package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.acetate.Line;
import com.esri.aims.mtier.model.acetate.NorthArrow;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.acetate.ScaleBar;
import com.esri.aims.mtier.model.acetate.Text;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.map.layer.renderer.GroupRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ScaleDependentRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleLabelRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapLabelRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;
import com.esri.aims.mtier.model.workspace.ImageWorkspace;
import com.esri.aims.mtier.model.workspace.SDEWorkspace;
import com.esri.aims.mtier.model.workspace.ShapeWorkspace;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Each constructRequest call replaces the document and map fields that every other method reads,
 * so one instance builds one request at a time, and nodes made by the helpers always belong to the
 * most recent document.
 */
public class ImageDocumentBuilder
{

  /**
   * Created anew from documentBuilderFactory at the start of each constructRequest call; it is
   * used only to make the empty document.
   */
  private DocumentBuilder documentBuilder = null;
  /**
   * Obtained once per builder instance with default settings, which are never changed here, so
   * newDocumentBuilder gives a builder with the platform defaults.
   */
  private DocumentBuilderFactory documentBuilderFactory =
    DocumentBuilderFactory.newInstance();

  /**
   * Every result of these eight factory fields, and of the static ObjectElementFactory calls,
   * passes through document.importNode with deep set to true, which copies the node and its whole
   * subtree into document so it can be appended there whatever document the factory used.
   */
  private RequestElementFactory requestElmtFactory =
    new RequestElementFactory();
  private LayersElementFactory layersElmtFactory =
    new LayersElementFactory();
  private CommonElementFactory commonElmtFactory =
    new CommonElementFactory();
  private QueryElementFactory queryElmtFactory =
    new QueryElementFactory();
  private MapElementFactory mapElmtFactory =
    new MapElementFactory();
  private ObjectElementFactory objectElmtFactory =
    new ObjectElementFactory();
  private SymbolElementFactory symbolElmtFactory =
    new SymbolElementFactory();
  private RendererElementFactory rendererElmtFactory =
    new RendererElementFactory();

  /**
   * The DOM under construction; replaced by each constructRequest call and kept afterwards, so
   * constructSpatialObject called later imports its nodes into the last request's document.
   */
  private Document document = null;
  /**
   * Set from the constructRequest argument; the acetate code, the polygon code and
   * constructSpatialObject read the separators and the server version from this field rather than
   * from a parameter.
   */
  private Map map = null;

  /**
   * Nothing to set up: the factories are made at field initialization, and document and map stay
   * null until constructRequest runs.
   */
  public ImageDocumentBuilder()
  {
  }

  /**
   * Returns the whole request as a string, or null when any step throws. GetImage sits inside a
   * request element inside the arcXML root, and the properties element is attached to GetImage
   * only after the layer list has been filled, so it is GetImage's last child. Getters such as
   * getSeparators, getEnvelope, getMapOutput, getLegend and getLayers are dereferenced without
   * null checks, so each must return an object for a request to come back.
   */
  public String constructRequest(Map pMap)
  {
    // Copied from the static flag once. When true, the workspace, hidden-layer, buffer-scan,
    // ID-scan and acetate loops stop after their first item, and several separator branches append
    // an extra space or semicolon; the main layer loop further down has no such check and always
    // visits every layer.
    boolean breakAfterFirst =
      RequestElementFactory.breakAfterFirst;
    String requestString = null;
    // Stored first because constructSpatialObject and the acetate code read separators and version
    // from this field, not from pMap. The defaulting below writes into the caller's Map, so the
    // object keeps "4.0" afterwards; "4.0" is neither "3.1" nor "3.0", which selects the
    // ring-based polygon output further down.
    map = pMap;
    //we default ArcIMSApplicationServerVersion if needed.
    if (map.ArcIMSApplicationServerVersion == null)
      //default to 4.0
      map.ArcIMSApplicationServerVersion = "4.0";

    // Everything up to serialization sits in one try: a ParserConfigurationException from the
    // builder, a ClassCastException from a renderer cast or a NullPointerException from a missing
    // model part all end in the catch at the bottom, leaving requestString null.
    try
    {
      //get a document builder
      documentBuilder = documentBuilderFactory.newDocumentBuilder();
      //create a new Dom document
      document = documentBuilder.newDocument();
      //Create root arcxml element
      Node arcXMLEl =
        document.importNode(requestElmtFactory.createArcXMLElement("1.1"),
                            true);
      //Create a Request Element
      Node requestEl =
        document.importNode(requestElmtFactory.createRequestElement(),
                            true);
      //Create a GetImage Element
      Node getImageEl =
        document.importNode(requestElmtFactory.createGetImageElement(new
                                                                     Boolean(pMap.isAutoResize()).toString(),
                                                                     pMap.getShow(),
                                                                     pMap.getDataFrameName(),
                                                                     new
                                                                     Boolean(pMap.isReturnScale()).toString(),
                                                                     new
                                                                     Boolean(pMap.isUseServiceDatum()).toString()),
                            true);
      //Create an environment Element with a separators Element
      Node enviromentEl =
        document.importNode(mapElmtFactory.createEnvironmentElement(),
                            true);
      // getSeparators() must not return null here or the request fails. The same separators object
      // later supplies the coordinate and tuple separators that the acetate code writes into
      // coordinate strings, so those strings use the separators declared in this element.
      Node separatorsEl =
        document.importNode(mapElmtFactory.createSeparatorsElement(pMap.getSeparators().getCS(),
                                                                  pMap.getSeparators().getTS()),
                            true);
      //append The cs and ts
      enviromentEl.appendChild(separatorsEl);
      //append the enviromentEl to the getimageel
      getImageEl.appendChild(enviromentEl);
      //look for workspaces
      if (pMap.getWorkspaceCount() > 0)
      {
        // One workspaces element is shared by all workspace kinds and appended to GetImage each
        // time a workspace matches; appendChild on a node already in the tree first removes it, so
        // it ends up there once, directly after the environment element. If no workspace is a
        // ShapeWorkspace, SDEWorkspace or ImageWorkspace, the element is never attached and no
        // workspaces are sent.
        Node workSpacesEl = null;
        //create the workspaces element
        workSpacesEl =
            document.importNode(layersElmtFactory.createWorkspacesElement(),
                                true);

        // Workspaces are visited in index order and their child elements keep that order; the
        // three instanceof tests are independent ifs rather than an else chain, and a workspace of
        // any other class is passed over silently.
        for (int i = 0; i < pMap.getWorkspaceCount(); i++)
        {
          //look for Shapefile workspaces
          if (pMap.getWorkspace(i) instanceof ShapeWorkspace)
          {
            // Shapefile workspaces pass directory, name, code page, geo-index directory and the
            // shared flag; the boolean flag is turned into text with
            // DoubleConversion.doubleToString, the same converter used for numbers throughout this
            // class.
            ShapeWorkspace shpWorkspace = (ShapeWorkspace)pMap.getWorkspace(i);
            workSpacesEl.appendChild(document
                .importNode(layersElmtFactory
                            .createShapeWorkspaceElement(shpWorkspace.getDirectory(),
                shpWorkspace.getName(),
                shpWorkspace.getCodePageString(),
                shpWorkspace.getGeoIndexDir(),
                DoubleConversion.doubleToString(shpWorkspace.isShared())),
                        true));

            // Re-appending on each match only moves the shared workspaces element; its position
            // among GetImage's children is unchanged because nothing else is appended to GetImage
            // during this loop.
            getImageEl.appendChild(workSpacesEl);
          }
          //look for SDE workspaces
          if (pMap.getWorkspace(i) instanceof SDEWorkspace)
          {
            // SDE workspaces pass instance, name, password, server, user, database, the encrypted
            // flag and the geo-index directory; the password string is copied as the workspace
            // returns it, and the isEncrypted flag is the only indication of its form.
            SDEWorkspace sdeWorkspace =
              (SDEWorkspace)pMap.getWorkspace(i);

            workSpacesEl.appendChild(document
                .importNode(layersElmtFactory
                            .createSDEWorkspaceElement(sdeWorkspace.getInstance(),
                sdeWorkspace.getName(),
                sdeWorkspace.getPassword(),
                sdeWorkspace.getServer(),
                sdeWorkspace.getUser(),
                sdeWorkspace.getDatabase(),
                DoubleConversion.doubleToString(sdeWorkspace.isEncrypted()),
                sdeWorkspace.getGeoIndexDir()),
                                  true));

            getImageEl.appendChild(workSpacesEl);
          }
          //look for Image workspaces
          if (pMap.getWorkspace(i) instanceof ImageWorkspace)
          {
            // Image workspaces need only directory and name; no code page, index directory or
            // flags are sent for them.
            ImageWorkspace cpIMGWorkspace =
              (ImageWorkspace)pMap.getWorkspace(i);
            workSpacesEl.appendChild(document
                .importNode(layersElmtFactory
                            .createImageWorkspaceElement(cpIMGWorkspace.getDirectory(),
                cpIMGWorkspace.getName()),
                        true));

            getImageEl.appendChild(workSpacesEl);
          }
          // With breakAfterFirst only the workspace at index 0 is considered, and if it is of none
          // of the three kinds no workspaces element is attached at all.
          if (breakAfterFirst)
            break;
        }

      }
      //create a properties Element this wraps all the environment
      //el's and other structural el's.
      Node propertiesEl =
        document.importNode(commonElmtFactory.createPropertiesElement(),
                            true);
      //get envelopes
      Envelope envObj = pMap.getEnvelope();

      //build
      Node envelopeEl =
        document.importNode(commonElmtFactory.createEnvelopeElement(DoubleConversion.doubleToString(envObj.getMinX()),
                                                                    DoubleConversion.doubleToString(envObj.getMinY()),
                                                                    DoubleConversion.doubleToString(envObj.getMaxX()),
                                                                    DoubleConversion.doubleToString(envObj.getMaxY()),
                                                                    envObj.
                                                                    getName(),
                                                                    DoubleConversion.doubleToString(envObj.
                isReaspect())),
                            true);

      // getEnvelope() must return an object; its min and max coordinates, name and reaspect flag
      // are always written, and this envelope becomes the first child of properties because
      // nothing is appended to properties before it.
      propertiesEl.appendChild(envelopeEl);

      //Create Image Size Element
      if (pMap.getWidth() != 0 && pMap.getHeight() != 0)
      {
        // The image size element is added only when width and height are both non-zero; for
        // example width 400 and height 0 sends no size element at all rather than a partial one.
        // DPI, print height and width and the scale-symbols flag travel only inside this element,
        // so they are dropped together with it.
        Node imageSizeEl = document.importNode(mapElmtFactory.createImageSizeElement(DoubleConversion.doubleToString(pMap.getWidth()), DoubleConversion.doubleToString(pMap.getHeight()), DoubleConversion.doubleToString(pMap.getDPI()), DoubleConversion.doubleToString(pMap.getPrintHeight()), DoubleConversion.doubleToString(pMap.getPrintWidth()), DoubleConversion.doubleToString(pMap.isScaleSymbols())), true);
        propertiesEl.appendChild(imageSizeEl);
      }

      //Create Background Element
      if (pMap.getBackground() != null)
      {
        // Background goes in only when a background value is set; the transparent colour is passed
        // with it even when that is null, and the factory receives it unchanged.
        Node backgroundEl = document.importNode(mapElmtFactory.createBackgroundElement(pMap.getBackground(),
            pMap.getTransColor()), true);
        // From here on every child of properties is optional, so the element can hold as little as
        // the envelope and, when layers exist, the layer list.
        propertiesEl.appendChild(backgroundEl);
      }

      //create output element
      Node outputEl =
        document.importNode(commonElmtFactory.createOutputElement(pMap.getMapOutput().getBaseURL(),
                                                                  pMap.getMapOutput().getName(),
                                                                  pMap.getMapOutput().getPath(),
                                                                  pMap.getMapOutput().getOutputURL(),
                                                                  pMap.
                                                                  getLegend().
                                                                  isDisplay()?
                                                                  pMap.
                                                                  getLegend().
                                                                  getLegendOutput().
                                                                  getLegendBaseURL() :
                                                                  null,
                                                                  pMap.
                                                                  getLegend().
                                                                  isDisplay()?
                                                                  pMap.
                                                                  getLegend().
                                                                  getLegendOutput().
                                                                  getLegendName() :
                                                                  null,
                                                                  pMap.
                                                                  getLegend().
                                                                  isDisplay()?
                                                                  pMap.
                                                                  getLegend().
                                                                  getLegendOutput().
                                                                  getLegendPath() :
                                                                  null,
                                                                  pMap.
                                                                  getLegend().
                                                                  isDisplay()?
                                                                  pMap.
                                                                  getLegend().
                                                                  getLegendOutput().
                                                                  getLegendURL() :
                                                                  null,
                                                                  pMap.
                                                                  getMapOutput().
                                                                  getFileType() !=
                                                                  null?
                                                                  pMap.
                                                                  getMapOutput().
                                                                  getFileType() :
                                                                  pMap.
                                                                  getLegend().
                                                                  getLegendOutput().
                                                                  getFileType()),
                            true);
      // The output element carries the map output's base URL, name, path and URL, plus the legend
      // output's four values only when the legend is displayed and null otherwise. Its file type
      // is the map output's, falling back to the legend output's when that is null, so
      // getLegend().getLegendOutput() must be non-null whenever the map output has no file type,
      // even with the legend hidden. hasAttributes() keeps the element out when none of its
      // attributes ended up set.
      if (outputEl.hasAttributes())
        //append
        propertiesEl.appendChild(outputEl);

      // Legend settings are sent only when the legend is displayed, so the display attribute
      // inside the legend element always carries the true value just tested. The hidden layers and
      // the draw flag are nested in this branch too, which means a hidden legend also drops both
      // of them.
      if (pMap.getLegend().isDisplay())
      {
        //create legend element
        Node legendEl =
          document.importNode(mapElmtFactory.createLegendElement(DoubleConversion.doubleToString(pMap.getLegend().isAntialiasing()),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().isAutoExtend()),
                                                                 pMap.
                                                                 getLegend().
                                                                 getBackground(),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().isCanSplit()),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getCellSpacing()),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getColumns()),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().isDisplay()),
                                                                 pMap.
                                                                 getLegend().
                                                                 getFont(),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getHeight()),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getLayerFontSize()),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().isReverseOrder()),
                                                                 pMap.
                                                                 getLegend().
                                                                 getSplitText()
                                                                 ,
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getSwatchHeight()),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getSwatchWidth()),
                                                                 pMap.
                                                                 getLegend().
                                                                 getTitle(),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getTitleFontSize()),
                                                                 pMap.
                                                                 getLegend().
                                                                 getTransColor(),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getValueFontSize()),
                                                                 DoubleConversion.doubleToString(pMap.getLegend().getWidth())),
                              true);
        //append
        propertiesEl.appendChild(legendEl);

        //look for hidden layers and add them
        if (pMap.getLegend().getHiddenLayersCount() > 0)
        {
          //create a layers Element
          Node hiddenLayersNode =
            document.importNode(layersElmtFactory.createLayersElement(),
                                true);
          // The layers element is appended to the legend element on every pass; since DOM moves a
          // node already in the tree, it is attached once, holding one layer element per hidden
          // FeatureLayer or ImageLayer in list order. Each carries only the layer ID, with the
          // other five attributes null.
          for (int i = 0; i < pMap.getLegend().getHiddenLayersCount();
               i++)
          {
            // A hidden layer that is neither a FeatureLayer nor an ImageLayer adds no entry.
            Node hiddenLayerEl = null;
            if (pMap.getLegend().getHiddenLayer(i) instanceof FeatureLayer)
            {
              // Only the ID of a hidden feature layer is used; its name, scales and visibility
              // play no part in the legend's hidden-layer list.
              FeatureLayer featureLayer =
                (FeatureLayer)pMap.getLegend().getHiddenLayer(i);

              hiddenLayerEl =
                  document.importNode(layersElmtFactory
                                      .createLayerElement(featureLayer.getID(),
                  null, null, null, null,
                  null),
                                          true);
            }
            if (pMap.getLegend().getHiddenLayer(i) instanceof ImageLayer)
            {
              ImageLayer cpImageLayer =
                (ImageLayer)pMap.getLegend().getHiddenLayer(i);

              // Image layers are listed exactly like feature layers, by ID alone.
              hiddenLayerEl =
                  document.importNode(layersElmtFactory
                                      .createLayerElement(cpImageLayer.getID(),
                  null, null, null, null,
                  null),
                                          true);
            }
            // A hidden layer of another type leaves hiddenLayerEl null and adds no entry, yet the
            // layers element is still attached to the legend, possibly empty.
            if (hiddenLayerEl != null)
              hiddenLayersNode.appendChild(hiddenLayerEl);
            //append to legendEl
            legendEl.appendChild(hiddenLayersNode);
            // With breakAfterFirst only the hidden layer at index 0 is examined.
            if (breakAfterFirst)
              break;
          }
        }
        //look for drawmap!!!
        if (pMap.getLegend().isDrawMap() == false)
        {
          // A draw element carrying "false" is added only when the legend is displayed and drawMap
          // is off; with drawMap on nothing is sent, so the absence of the element is what signals
          // drawing.
          Node drawEl =
            document.importNode(mapElmtFactory.createDrawElement("false"),
                                true);
          propertiesEl.appendChild(drawEl);
        }
      }

      //Create a featurecoordsys element
      if (pMap.getFeatureCoordSys() != null)
      {

        // Each of the four coordinate-system values becomes null when unset: an ID or
        // datum-transform ID of 0 counts as unset, so the factory gets null for it rather than the
        // text of 0. For example ID 1234, a null string, datum ID 0 and a datum string give id
        // set, string null, datumID null and datumString set.
        String id = null;
        String string = null;
        String datumID = null;
        String datumString = null;

        if (pMap.getFeatureCoordSys().getID() != 0)
        {
          // The integer-like ID is converted with DoubleConversion.doubleToString like every other
          // numeric attribute in this class.
          id = DoubleConversion.doubleToString(pMap.getFeatureCoordSys().getID());
        }
        if (pMap.getFeatureCoordSys().getString
                       () != null)
          string = (pMap.getFeatureCoordSys().getString
                       ());
        if (pMap.getFeatureCoordSys().getDatumTransformID()
            != 0)
          datumID =
              (DoubleConversion.doubleToString(pMap.getFeatureCoordSys().getDatumTransformID()));

        if (pMap.getFeatureCoordSys().getDatumTransformString
                       () != null)
          datumString =(pMap.getFeatureCoordSys().getDatumTransformString
                       ());

        // The feature coordinate-system element is appended right after the legend and draw
        // elements, or after output when no legend is shown.
        Node featureEl = document.importNode(
            commonElmtFactory.createFeatureCoordSYSElement(id, string, datumID,
            datumString),
                                             true);
        propertiesEl.appendChild(featureEl);

      }
      //Create a filtercoordsys element
      if (pMap.getFilterCoordSys() != null)
      {
        // Built exactly like the feature coordinate system, with zeros and nulls turned into null
        // before the factory call; when both exist this element follows the feature one inside
        // properties.
        String id = null;
        String string = null;
        String datumID = null;
        String datumString = null;

        if (pMap.getFilterCoordSys().getID() != 0)
        {
          id = DoubleConversion.doubleToString(pMap.getFilterCoordSys().getID());
        }
        if (pMap.getFilterCoordSys().getString
                       () != null)
          string =(pMap.getFilterCoordSys().getString
                       ());
        if (pMap.getFilterCoordSys().getDatumTransformID()
            != 0)
          datumID =(DoubleConversion.doubleToString(pMap.getFilterCoordSys().getDatumTransformID()));

        if (pMap.getFilterCoordSys().getDatumTransformString
                       () != null)
          datumString =(pMap.getFilterCoordSys().getDatumTransformString
                       ());

        // The four values reach the factory in the same order as for the feature coordinate
        // system: id, string, datum ID, datum string.
        Node filterEl =
          document.importNode(commonElmtFactory.createFilterCoordSYSElement(id,
            string, datumID, datumString), true);
        propertiesEl.appendChild(filterEl);
      }
      //if there are layers
      if (pMap.getLayers().getCount() > 0)
      {
        // The layers branch runs four steps over the same list: a buffer scan that emits buffer
        // layer elements, an ID scan that records highlight and buffer IDs, the main pass that
        // builds layer elements and layer definitions, and finally the layer list appended to
        // properties. With no layers, properties gets no layer list at all.
        String defaultOrder = null;
        String nodeDefault = null;
        String dynamicFirst = null;

        // The list's dynamic-first, node-default and order flags are turned into text for the
        // layer list element; they are read once and do not depend on any individual layer.
        dynamicFirst =(DoubleConversion.doubleToString(pMap.getLayers().isDynamicFirst()));

        nodeDefault =
            (DoubleConversion.doubleToString(pMap.getLayers().isNodeDefault()));

        defaultOrder =
            (DoubleConversion.doubleToString(pMap.getLayers().isOrder()));

        //look for buffer layers; the extraction layer found so far is
        //kept for the following layers.
        FeatureLayer bufferLayer = null;
        // bufferLayer and bufferRegionLayer are reset on every pass, while extractionLayer keeps
        // the latest layer seen so far whose filter has a buffer object; a buffer layer therefore
        // pairs only with an extraction layer at or before its own position in the list.
        FeatureLayer bufferRegionLayer = null;
        FeatureLayer extractionLayer = null;
        // Example: layers [A with a buffered filter, "BufferRegion", "BufferLayer"] give, at index
        // 1, a region layer element whose dataset refers to A's ID, with A's buffer filter and a
        // region renderer, and at index 2 a buffer layer element with A's buffer query and
        // selection renderer. With both buffer layers listed before A, this loop emits neither.
        for (int i = 0; i < pMap.getLayers().getCount(); i++)
        {
          // Clearing these per pass keeps a buffer layer from being paired again at a later index
          // when a later layer becomes the extraction layer.
          bufferRegionLayer = null;
          bufferLayer = null;
          if (pMap.getLayers().item(i) instanceof FeatureLayer)
          {
            // The extraction test runs before the name tests, so a layer named "BufferLayer" or
            // "BufferRegion" whose own filter has a buffer object becomes its own extraction layer
            // and is paired with itself, its dataset then referring to its own ID.
            FeatureLayer featureLyr = (FeatureLayer)pMap.getLayers().item(i);
            //look for extraction layer to buffer
            if (featureLyr.getFilterObject() != null)
            {
              // A layer without a filter object, or with a filter but no buffer object, never
              // replaces the extraction layer already found.
              if (featureLyr.getFilterObject().getBufferObject() != null)
                extractionLayer = featureLyr;
            }
            //look for bufferLayer
            if ("BufferLayer".equals(featureLyr.getName()))
              bufferLayer = featureLyr;
            //look for buffer Region layer to buffer
            if ("BufferRegion".equals(featureLyr.getName()))
              bufferRegionLayer = featureLyr;
            //is this a buffer region layer??
            if (extractionLayer != null && bufferRegionLayer != null)
            {
              //have extractionLayer and bufferRegionLayer
              //build a BufferRegion layerEl with a dataset dependent
              //on the extraction layers ID
              //so this buffers the extraction layer
              Node layerEl =this.buildBufferRegionLayerNode(bufferRegionLayer);
              //append the current dataset from the extractionLayer
              layerEl.appendChild(this.buildDatasetElement(extractionLayer));
              //build a bufferFilter (a bufferquery) element with properties
              //from the extraction layer
              layerEl.appendChild(this.buildBufferFilterElement(
                  extractionLayer));
              //apply renderer from extraction layer
              layerEl.appendChild(this.buildBufferRegionRenderer(
                  extractionLayer));
              //append The layer element
              getImageEl.appendChild(layerEl);
            }
            //is this buffering a feature layer??
            if (extractionLayer != null && bufferLayer != null)
            {
              //have an extraction and buffer layer
              //build a buffer layer element with a dataset dependent
              //on the extraction layers ID
              //so this buffers the extraction layer
              Node layerEl =
                this.buildBufferLayerNode(bufferLayer);
              //append the current dataset from the extractionLayer
              layerEl.appendChild(buildDatasetElement(
                  extractionLayer));
              //apply the buffer like a spatial query with a buffer element
              layerEl.appendChild(
                  this.buildBufferQueryElement(extractionLayer));
              //apply Selection layer from extraction layer
              layerEl.appendChild(
                  this.buildBufferSelectionRenderer(extractionLayer));
              //append The layer element
              getImageEl.appendChild(layerEl);
            }
          }
          // With breakAfterFirst only the layer at index 0 is scanned, so buffer elements appear
          // only when that single layer is both an extraction layer and named as a buffer layer.
          // Elements built in this loop are appended to GetImage before every ordinary layer
          // element.
          if (breakAfterFirst)
            break;
        }

        // Empty strings rather than null let the equals calls in the main pass run even when no
        // highlight or buffer layer exists. Each value is overwritten by later matches, so the
        // last matching layer in the list wins.
        String highlightID = "";
        String featureLayerID = "";
        String bufferLayerID = "";

        //look for the highlight layer and the layer that is being buffered
        for (int i = 0; i < pMap.getLayers().getCount(); i++)
        {
          if (pMap.getLayers().item(i) instanceof FeatureLayer)
          {
            // Only feature layers can supply these IDs; image and acetate layers are skipped by
            // the instanceof test.
            FeatureLayer featureLayer = (FeatureLayer)pMap.getLayers().item(i);
            // Matched exactly, as the layerdef code below compares "HighlightLayer".
            if ("HighlightLayer".equals(featureLayer.getName()))
              highlightID = featureLayer.getID();
            //look for bufferLayer or bufferRegion Layers
            if (featureLayer.getFilterObject() != null)
            {
              // bufferLayerID names the last layer whose filter has a buffer object; the main pass
              // compares against it to leave out that layer's plain query.
              if (featureLayer.getFilterObject().getBufferObject() != null)
                bufferLayerID = featureLayer.getID();
            }
            //look for bufferLayer or bufferRegion Layers target Layers
            if (featureLayer.getFilterObject() != null)
            {
              // featureLayerID is the target layer of that buffer. The target's filter is written
              // inside the buffer element by buildBufferQueryElement, and the main pass uses this
              // ID to skip a plain query for it.
              if (featureLayer.getFilterObject().getBufferObject() != null &&
                  featureLayer.getFilterObject().
                  getBufferObject().getBufferTargetLayer() != null)
                featureLayerID = featureLayer.getFilterObject().
                    getBufferObject().getBufferTargetLayer().getID();
            }
          }
          // With breakAfterFirst the IDs come from the layer at index 0 only, and stay empty when
          // it is not a matching feature layer.
          if (breakAfterFirst)
            break;
        }

        // Layer definitions are appended here in map-layer order; the list is attached to
        // properties only after the main pass, as properties' last child.
        Node layerListEl =
          document.importNode(layersElmtFactory.createLayerListElement
                                 (dynamicFirst, nodeDefault, defaultOrder),
                              true);

        // Declared outside the loop, so it carries the previous layer's definition into the next
        // iteration. The image and acetate branches always assign it, but the feature branch does
        // so only when the layer name is non-null, and the append at the end of that branch uses
        // whatever value is current.
        Node layerDefEl = null;
        // The main pass has no breakAfterFirst check and visits every layer; the three instanceof
        // tests are independent, so a layer is handled by every branch whose type it matches.
        for (int i = 0; i < pMap.getLayers().getCount(); i++)
        {
          if (pMap.getLayers().item(i) instanceof FeatureLayer)
          {

            FeatureLayer featureLayer =
              (FeatureLayer)pMap.getLayers().item(i);

            // A feature layer with a null name gets no new definition here, and every later name
            // test also requires a non-null name, so no layer element, query or renderer is built
            // for it.
            if (featureLayer.getName() != null)
            {
              // Ordinary layers get a plain definition here. For a layer with a dataset it is
              // replaced below by a new one made with the same arguments, and the queries and
              // renderers that follow attach to whichever definition is current.
              if (!featureLayer.getName().equals("HighlightLayer") &&
                  !featureLayer.getName().equals("BufferLayer") &&
                  !featureLayer.getName().equals("BufferRegion"))
                layerDefEl =
                    document.importNode(layersElmtFactory.createLayerDefElement(featureLayer.getID(), featureLayer.getName(), DoubleConversion.doubleToString(featureLayer.isVisible())), true);
            }
            //if buffer layer is in the legend
            if (featureLayer.getName() != null)
            {
              // Buffer layers get only a definition in this pass; their layer elements come from
              // the buffer scan, except a "BufferRegion" layer when no extraction layer exists,
              // which is built as an ordinary layer below.
              if (featureLayer.getName().equals("BufferLayer") ||
                  featureLayer.getName().equals("BufferRegion"))
                layerDefEl =
                    document.importNode(layersElmtFactory.createLayerDefElement(featureLayer.getID(), featureLayer.getName(), DoubleConversion.doubleToString(featureLayer.isVisible())), true);
            }
            //highliter is in the legend...
            if (featureLayer.getName() != null)
            {
              if (featureLayer.getName().equals("HighlightLayer"))
              {
                // The highlight layer gets a definition carrying its own query and a simple
                // renderer, and never a layer element: it is excluded from the dataset branch, and
                // its filter is not repeated by the plain-query step.
                layerDefEl =
                  //create the layerDef Element
                  document.importNode(layersElmtFactory.createLayerDefElement(featureLayer.getID(), featureLayer.getName(), DoubleConversion.doubleToString(featureLayer.isVisible())), true);
                //look for a filter then create the query Element
                if (featureLayer.getFilterObject() != null)
                {
                  // The subfields argument is null here, and the spatial filter is added only when
                  // the filter object has a spatial shape; constructSpatialObject returns null for
                  // shape types other than Points, Line, Polygon and Envelope.
                  Node queryEl =
                    //create query element
                    document.importNode(queryElmtFactory.createSpatialQueryElement(DoubleConversion.doubleToString(featureLayer.getFilterObject().getAccuracy()), DoubleConversion.doubleToString(featureLayer.getFilterObject().getFeatureLimit()), featureLayer.getFilterObject().getJoinExpression(), featureLayer.getFilterObject().getJoinTable(), featureLayer.getFilterObject().getSearchOrder(), null, featureLayer.getFilterObject().getWhereExpression(), featureLayer.getFilterObject().getOrderBy()), true);
                  //create a spatialFiler Element if there is a spatialShape
                  // on the filterObject
                  if (featureLayer.getFilterObject().getSpatialShape() != null)
                  {
                    //create synaptial filter element with Current FilterObjects
                    // spatial relation.
                    Node spatialFilterEl =
                      document.importNode(queryElmtFactory.createSpatialFilterElement(featureLayer.getFilterObject().getRelation()), true);
                    //append the spatial object to the spatialfilter element
                    spatialFilterEl.appendChild(this.constructSpatialObject(featureLayer.getFilterObject().getSpatialShape()));
                    //append the spatial filter element to queryEL
                    queryEl.appendChild(spatialFilterEl);
                  }
                  //append queryEl to layerdefel
                  layerDefEl.appendChild(queryEl);

                }
                //create simple for Highlight Layer
                Node rendererEl =
                  document.importNode(rendererElmtFactory.createSimpleRendererElement(), true);

                // The cast assumes the highlight layer's renderer is a SimpleRenderer; any other
                // renderer throws ClassCastException, and a null renderer a NullPointerException
                // on getSymbol, both ending the whole request with null.
                SimpleRenderer rendererObj =
                  (SimpleRenderer)featureLayer.getRenderer();

                //look for SimplePolygon Symbol
                if (rendererObj.getSymbol() instanceof SimplePolygonSymbol)
                {
                  // The symbol tests below are independent ifs over eight symbol classes; a symbol
                  // matching none of them, or a null symbol, leaves the simple renderer with no
                  // child element.
                  SimplePolygonSymbol sPolygonSym =
                    (SimplePolygonSymbol)rendererObj.getSymbol();
                  // Booleans and numbers are converted with DoubleConversion.doubleToString while
                  // colours and type names pass through as strings; every symbol branch in this
                  // class follows the same split, and the argument order must match the factory's
                  // parameter order exactly.
                  rendererEl.appendChild(document.importNode(symbolElmtFactory.createSimplePolygonSymbolElement(DoubleConversion.doubleToString(sPolygonSym.isAntialiasing()), DoubleConversion.doubleToString(sPolygonSym.isBoundary()), sPolygonSym.getBoundaryCapType(), sPolygonSym.getBoundaryColor(), sPolygonSym.getBoundaryJoinType(), DoubleConversion.doubleToString(sPolygonSym.getBoundaryTransparency()), sPolygonSym.getBoundaryType(), DoubleConversion.doubleToString(sPolygonSym.getBoundaryWidth()), sPolygonSym.getFillColor(), DoubleConversion.doubleToString(sPolygonSym.getFillInterval()), DoubleConversion.doubleToString(sPolygonSym.getFillTransparency()), sPolygonSym.getFillType(), DoubleConversion.doubleToString(sPolygonSym.isOverlap()), DoubleConversion.doubleToString(sPolygonSym.getTransparency())), true));
                }
                //look for RasterFillSymbol
                if (rendererObj.getSymbol() instanceof RasterFillSymbol)
                {
                  // Raster fill symbols pass transparency, antialiasing, image, URL and overlap;
                  // the image and URL strings are passed through as the symbol returns them.
                  RasterFillSymbol rasterFillSym =
                    (RasterFillSymbol)rendererObj.getSymbol();
                  rendererEl.appendChild(document.importNode(
                      symbolElmtFactory.createRasterFillSymbolElement(DoubleConversion.doubleToString(rasterFillSym.getTransparency()), DoubleConversion.doubleToString(rasterFillSym.isAntialiasing()), rasterFillSym.getImage(), rasterFillSym.getURL(), DoubleConversion.doubleToString(rasterFillSym.isOverlap())), true));
                }
                //look for gradient symbol
                if (rendererObj.getSymbol() instanceof GradientFillSymbol)
                {
                  // Despite the variable name, this branch writes a gradient fill with fill type
                  // and start and finish colours.
                  GradientFillSymbol rasterFillSym =
                    (GradientFillSymbol)rendererObj.getSymbol();
                  rendererEl.appendChild(document.importNode(
                      symbolElmtFactory.createGradientFillSymbolElement(DoubleConversion.doubleToString(rasterFillSym.getTransparency()), DoubleConversion.doubleToString(rasterFillSym.isAntialiasing()), rasterFillSym.getFillType(), rasterFillSym.getStartColor(), rasterFillSym.getFinishColor(), DoubleConversion.doubleToString(rasterFillSym.isOverlap())), true));
                }
                //loo for SimpleLine symbol
                if (rendererObj.getSymbol() instanceof SimpleLineSymbol)
                {
                  // Line symbols are accepted on the highlight layer as well; which symbol suits
                  // the layer's geometry is not checked here.
                  SimpleLineSymbol sLineSym =
                    (SimpleLineSymbol)rendererObj.getSymbol();
                  rendererEl.appendChild(document.importNode(
                      symbolElmtFactory.createSimpleLineSymbol(DoubleConversion.doubleToString(sLineSym.isAntialiasing()), sLineSym.getCapType(), sLineSym.getColor(), sLineSym.getJoinType(), DoubleConversion.doubleToString(sLineSym.isOverlap()), DoubleConversion.doubleToString(sLineSym.getTransparency()), sLineSym.getLineType(), DoubleConversion.doubleToString(sLineSym.getWidth())), true));
                }
                //look for the HashLineSymbol
                if (rendererObj.getSymbol() instanceof HashLineSymbol)
                {
                  HashLineSymbol hashedLineSym =
                    (HashLineSymbol)rendererObj.getSymbol();
                  rendererEl.appendChild(document.importNode(
                      symbolElmtFactory.createHashLineSymbolElement(DoubleConversion.doubleToString(hashedLineSym.getTransparency()), DoubleConversion.doubleToString(hashedLineSym.isAntialiasing()), hashedLineSym.getColor(), hashedLineSym.getHashType(), DoubleConversion.doubleToString(hashedLineSym.getWidth()), DoubleConversion.doubleToString(hashedLineSym.getInterval()), DoubleConversion.doubleToString(hashedLineSym.getLineThickness()), DoubleConversion.doubleToString(hashedLineSym.getTickThickness()), DoubleConversion.doubleToString(hashedLineSym.isOverlap())), true));
                }
                //look for the SimpleMarkerSymbol
                if (rendererObj.getSymbol() instanceof SimpleMarkerSymbol)
                {
                  // Marker symbols send outline and shadow colours as given, and the centroid flag
                  // and width as text.
                  SimpleMarkerSymbol simpleMarkerSym =
                    (SimpleMarkerSymbol)rendererObj.getSymbol();
                  rendererEl.appendChild
                      (document.importNode(symbolElmtFactory.createSimpleMarkerSymbolElement
                                                     (DoubleConversion.doubleToString(simpleMarkerSym.isAntialiasing()),
                                                      simpleMarkerSym.getColor(),
                                                      simpleMarkerSym.
                                                      getOutline(),
                                                      DoubleConversion.doubleToString(simpleMarkerSym.isOverlap()),
                                                      simpleMarkerSym.
                                                      getShadow(),
                                                      DoubleConversion.doubleToString(simpleMarkerSym.getTransparency()),
                                                      simpleMarkerSym.
                                                      getMarkerType(),
                                                      DoubleConversion.doubleToString(simpleMarkerSym.isUseCentroid()),
                                                      DoubleConversion.doubleToString(simpleMarkerSym.getWidth())),
                                 true));
                }
                //look for the TrueTypeMarkerSymbol
                if (rendererObj.getSymbol() instanceof
                    TrueTypeMarkerSymbol)
                {
                  // TrueType markers pass the character code as text along with font, colour,
                  // size, style, glow, outline, rotation and shadow values.
                  TrueTypeMarkerSymbol tSym =
                    (TrueTypeMarkerSymbol)rendererObj.getSymbol();
                  rendererEl.appendChild(
                      document.importNode(symbolElmtFactory.createTrueTypeMarkerSymbolElement(DoubleConversion.doubleToString(tSym.getCharacter()), DoubleConversion.doubleToString(tSym.getAngle()), tSym.getAngleField(), DoubleConversion.doubleToString(tSym.isAntialiasing()), tSym.getFont(), tSym.getFontColor(), DoubleConversion.doubleToString(tSym.getFontSize()), tSym.getFontStyle(), tSym.getGlowing(), tSym.getOutline(), DoubleConversion.doubleToString(tSym.isOverlap()), tSym.getRotateMethod(), tSym.getShadow(), DoubleConversion.doubleToString(tSym.getTransparency()), DoubleConversion.doubleToString(tSym.isUseCentroid())), true));
                }

                //look for the RasterMarkerSymbol
                if (rendererObj.getSymbol() instanceof
                    RasterMarkerSymbol)
                {
                  // Raster markers send size and hot spot coordinates as text, plus shadow, URL
                  // and image strings.
                  RasterMarkerSymbol rSym =
                    (RasterMarkerSymbol)rendererObj.getSymbol();

                  rendererEl.appendChild(document.importNode(symbolElmtFactory.createRasterMarkerSymbolElement(DoubleConversion.doubleToString(rSym.getTransparency()), DoubleConversion.doubleToString(rSym.isAntialiasing()), DoubleConversion.doubleToString(rSym.getSizeX()), DoubleConversion.doubleToString(rSym.getSizeY()), DoubleConversion.doubleToString(rSym.getHotSpotX()), DoubleConversion.doubleToString(rSym.getHotSpotY()), rSym.getShadow(), rSym.getURL(), rSym.getImage(), DoubleConversion.doubleToString(rSym.isUseCentroid()), DoubleConversion.doubleToString(rSym.isOverlap())), true));
                }
                //append the current renderer Element to the LayerDefEl
                layerDefEl.appendChild(rendererEl);

              }
            }
            //creat the actual layer element if the layer has a
            // dataset
            if (featureLayer.getDataset() != null)

            //conditionally build it
            {
              //build the base layer element if the layer has a name
              if (featureLayer.getName() != null)
              //append The layer element except for Buffer layers which
              // are created specially
              if (!featureLayer.getName().equals("BufferLayer") &&
                  !(featureLayer.getName().equals("BufferRegion") && extractionLayer != null) &&
                  !featureLayer.getName().equals("HighlightLayer"))
              {
                // Ordinary feature layers with a dataset get a featureclass layer element carrying
                // the layer's max and min scale. "BufferLayer" and "HighlightLayer" never take
                // this path, and "BufferRegion" takes it only when the buffer scan left
                // extractionLayer null.
                Node layerEl =
                    document.importNode(layersElmtFactory.createLayerElement(featureLayer.getID(),
                    "featureclass", featureLayer.getName(), featureLayer.
                    getMaxScale(), featureLayer.getMinScale(),
                    DoubleConversion.doubleToString(featureLayer.isVisible())), true);
                //create a coordsys element if needed
                if (featureLayer.getCoordSys() != null)
                {
                  // Unlike the map-level coordinate systems, this element sends the ID and
                  // datum-transform ID as text even when they are 0.
                  layerEl.appendChild(document.importNode(
                      layersElmtFactory.createCoordsysElement(DoubleConversion.doubleToString(featureLayer.getCoordSys().getID()), featureLayer.getCoordSys().getString(), DoubleConversion.doubleToString(featureLayer.getCoordSys().getDatumTransformID()), featureLayer.getCoordSys().getDatumTransformString()), true));
                  //create a densify element if needed
                  if (featureLayer.getDensify() != null)
                  {
                    // Densify is nested inside the coordinate-system test, so a layer with a
                    // densify setting but no coordinate system sends no densify element.
                    layerEl.appendChild(
                        document.importNode(layersElmtFactory.createDensifyElement(DoubleConversion.doubleToString(featureLayer.getDensify().getTolerance())), true));
                  }
                }

                //build the layerDef Element
                layerDefEl =
                    document.importNode(layersElmtFactory.createLayerDefElement(featureLayer.getID(), featureLayer.getName(), DoubleConversion.doubleToString(featureLayer.isVisible())), true);
                //////////////////////////////////////
                //add the basic ImageDataSet element//
                //////////////////////////////////////
                Node datasetEl = null;
                //use the name, type and workspace of the dataset if all
                //are set, else the fromlayer attribute.

                if (featureLayer.getDataset().getName() != null &&
                    featureLayer.getDataset().getType() != null &&
                    featureLayer.getDataset().getWorkspaceName() != null)
                {
                  // The dataset element gets name, type and workspace when all three are set, else
                  // only the fromlayer reference when that is set, else the three values anyway
                  // with whichever are null. Example: name and type set, workspace and fromlayer
                  // null falls through to the last branch and sends name and type with a null
                  // workspace.
                  datasetEl =
                      document.importNode(layersElmtFactory.createDatasetElement(featureLayer.getDataset().getName(), featureLayer.getDataset().getType(), featureLayer.getDataset().getWorkspaceName(), null), true);
                }
                else if (featureLayer.getDataset().getFromLayer() != null)
                {
                  // The fromlayer form sends no name, type or workspace, leaving the dataset
                  // defined entirely by the referenced layer.
                  datasetEl =
                      document.importNode(layersElmtFactory.createDatasetElement(null, null, null, featureLayer.getDataset().getFromLayer()), true);

                }
                else
                  datasetEl =
                      document.importNode(layersElmtFactory.createDatasetElement(featureLayer.getDataset().getName(), featureLayer.getDataset().getType(), featureLayer.getDataset().getWorkspaceName(), null), true);
                //append
                layerEl.appendChild(datasetEl);
                // The definition is appended here and again at the end of the feature branch; the
                // second append moves the same node, which is already last, so it appears once and
                // in the same place.
                layerListEl.appendChild(layerDefEl);
                // Layer elements are appended to GetImage in map-layer order, after any buffer
                // layer elements from the scan above.
                getImageEl.appendChild(layerEl);

              }
            }

            //if this is a buffer layer don't construct anything because
            //this was constructed above.
            if (featureLayer.getName() != null)
            {
              // Plain queries are built for ordinary layers only, and the next test also skips
              // layers whose IDs match the highlight layer, the last buffered layer or its target
              // as recorded by the ID scan.
              if (!featureLayer.getName().equals("BufferLayer") &&
                  !featureLayer.getName().equals("BufferRegion") &&
                  !featureLayer.getName().equals("HighlightLayer"))
              {
                //add a spatial query element to the layerdef if there is a
                // FilterObject on this layer
                if (featureLayer.getFilterObject() != null &&
                    !highlightID.equals(featureLayer.getID()) && //don't
                    // build or
                    // add the highlight and buffer related
                    // layers to the layerdef
                    !bufferLayerID.equals(featureLayer.getID()) && !
                    featureLayerID.equals(featureLayer.getID()))
                {
                  // Same form as the highlight query: a null subfields argument and an optional
                  // spatial filter built from the filter object's relation and spatial shape,
                  // appended to the current definition.
                  Node queryEl =
                    //create query element
                    document.importNode(queryElmtFactory.createSpatialQueryElement(DoubleConversion.doubleToString(featureLayer.getFilterObject().getAccuracy()), DoubleConversion.doubleToString(featureLayer.getFilterObject().getFeatureLimit()), featureLayer.getFilterObject().getJoinExpression(), featureLayer.getFilterObject().getJoinTable(), featureLayer.getFilterObject().getSearchOrder(), null, featureLayer.getFilterObject().getWhereExpression(), featureLayer.getFilterObject().getOrderBy()), true);
                  //create a spatialFiler Element if there is a spatialShape
                  // on the filterObject
                  if (featureLayer.getFilterObject().getSpatialShape() != null)
                  {
                    //create synaptial filter element with Current FilterObjects
                    // layer relation.
                    Node spatialFilterEl =
                      document.importNode(queryElmtFactory.createSpatialFilterElement(featureLayer.getFilterObject().getRelation()), true);
                    //append the spatial shape to the spatialfilter element
                    spatialFilterEl.appendChild(this.constructSpatialObject(featureLayer.getFilterObject().getSpatialShape()));
                    //append the spatial filter element to queryEL
                    queryEl.appendChild(spatialFilterEl);
                  }
                  //append queryEl to layerdefel
                  layerDefEl.appendChild(queryEl);

                }
              }
            }

            //update the current layer definition with the
            // renderer if it is accessed.
            if (featureLayer.isRendererAccessed() &&
                featureLayer.getName() != null)
            {
              // Renderers are written only when isRendererAccessed() is true and the layer is
              // neither "BufferLayer" nor "HighlightLayer"; "BufferRegion" is not excluded, so its
              // definition can receive a renderer too.
              if (!featureLayer.getName().equals("BufferLayer") &&
                  !featureLayer.getName().
                  equals("HighlightLayer"))
              {
                //build the current renderer
                if (featureLayer.getRenderer() instanceof
                    GroupRenderer)
                {
                  // Each renderer kind has its own document builder whose constructNode result is
                  // imported into document before it joins the definition; the five instanceof
                  // tests are independent ifs.
                  GroupRenderer rendererObj =
                    (GroupRenderer)featureLayer.getRenderer();
                  GroupRendererDocumentBuilder grouprendererBuilder =
                    new GroupRendererDocumentBuilder();
                  Node grouprendererNode =
                    grouprendererBuilder.constructNode(rendererObj);
                  // The imported group renderer node is appended after any query already on the
                  // definition.
                  layerDefEl.appendChild(document.importNode(
                      grouprendererNode, true));
                }
                if (featureLayer.getRenderer() instanceof
                    ScaleDependentRenderer)
                {
                  ScaleDependentRenderer rendererObj =
                    (ScaleDependentRenderer)featureLayer.
                    getRenderer();
                  // Scale-dependent renderers are written unconditionally, whatever their
                  // contents.
                  ScaleDependentRendererDocumentBuilder builder =
                    new ScaleDependentRendererDocumentBuilder();
                  Node scaledepRendererNode =
                    builder.constructNode(rendererObj);
                  layerDefEl.appendChild(document.importNode(scaledepRendererNode, true));
                }
                //build the current simple renderer
                if (featureLayer.getRenderer() instanceof SimpleRenderer)
                {
                  SimpleRenderer rendererObj =
                    (SimpleRenderer)featureLayer.getRenderer();
                  // Simple and simple-label renderers are written only when their symbol is set;
                  // the group, scale-dependent, value-map and value-map-label renderers are
                  // written without such a check.
                  if (rendererObj.getSymbol() != null)
                  {
                    SimpleRendererDocumentBuilder sDocBuilder =
                      new SimpleRendererDocumentBuilder();
                    Node simApleRendereNode =
                      sDocBuilder.constructNode(rendererObj);
                    layerDefEl.appendChild(document.importNode(
                        simApleRendereNode, true));

                  }
                }
                //build the current SimpleLabel renderer
                if (featureLayer.getRenderer() instanceof
                    SimpleLabelRenderer)
                {
                  SimpleLabelRenderer rendererObj =
                    (SimpleLabelRenderer)featureLayer.
                    getRenderer();
                  if (rendererObj.getSymbol() != null)
                  {
                    // The label renderer's node is built by its own builder and imported like the
                    // others.
                    SimpleLabelRendererDocumentBuilder sDocBuilder =
                      new SimpleLabelRendererDocumentBuilder();
                    Node simApleRendereNode =
                      sDocBuilder.constructNode(rendererObj);
                    layerDefEl.appendChild(document.importNode(
                        simApleRendereNode, true));

                  }
                }
                //build the current valueMapRenderer
                if (featureLayer.getRenderer() instanceof
                    ValueMapRenderer)
                {
                  ValueMapRenderer rendererObj =
                    (ValueMapRenderer)featureLayer.getRenderer();
                  // The value-map renderer node is appended without a symbol check.
                  ValueMapRendererDocumentBuilder vMRenderBuilder =
                    new ValueMapRendererDocumentBuilder();
                  Node simApleRendereNode =
                    vMRenderBuilder.constructNode(rendererObj);
                  layerDefEl.appendChild(document.importNode(
                      simApleRendereNode, true));
                }
                //build the current valueMapLabelrenderer
                if (featureLayer.getRenderer() instanceof
                    ValueMapLabelRenderer)
                {
                  ValueMapLabelRenderer rendererObj =
                    (ValueMapLabelRenderer)featureLayer.
                    getRenderer();
                  // Value-map label renderers follow the same import-then-append pattern as the
                  // other renderer kinds.
                  ValueMapLabelRendererDocumentBuilder vMLabelRenderBuilder =
                    new ValueMapLabelRendererDocumentBuilder();
                  Node simApleRendereNode =
                    vMLabelRenderBuilder.constructNode(rendererObj);
                  layerDefEl.appendChild(document.importNode(
                      simApleRendereNode, true));
                }

              }

            }

            //update layer list Element with the new layerdef element...
            layerListEl.appendChild(layerDefEl);

          }

          //look for ImageLayers
          if (pMap.getLayers().item(i) instanceof ImageLayer)
          {
            // Image layers take one of two paths by dataset presence. Without a dataset, a layer
            // element is sent only to carry image properties, with a dataset that refers back to
            // the layer's own ID; with a dataset, the layer element is always sent.
            ImageLayer imageLyr =
              (ImageLayer)pMap.getLayers().item(i);
            // Example: transparency 0.5 or any transparent colour produces the extra layer
            // element; transparency exactly 1 with no transparent colour sends only the
            // definition.
            if (imageLyr.getDataset() == null)
            {
              //if there is a transparent color or
              //transparency != 1 then apply an imageproperties to
              //the current default.
              if (imageLyr.getTransColor() != null ||
                  imageLyr.getTransparency() != 1)
              {
                // The image layer element passes null for both scale limits, unlike feature
                // layers.
                Node layerEl =
                  document.importNode(
                      layersElmtFactory.createLayerElement(imageLyr.getID(),
                "image",
                imageLyr.getName(),
                null, null,
                DoubleConversion.doubleToString(imageLyr.isVisible())),
                    true);

                // The dataset here refers to the layer's own ID as fromlayer, since the layer has
                // no dataset of its own to name.
                layerEl.appendChild(
                    document.importNode(
                        layersElmtFactory.createDatasetElement(null,
                          null, null,
                          imageLyr.getID()),
                        true));
                // The image properties element carries the transparent colour, possibly null, and
                // the transparency as text.
                layerEl.appendChild(
                    document
                    .importNode(layersElmtFactory
                                .createImagePropertiesElement(imageLyr.
                    getTransColor(),
                    DoubleConversion.doubleToString(imageLyr.getTransparency())),
                                true));
                getImageEl.appendChild(layerEl);

              }
              // The definition is made whether or not a layer element was sent, so every image
              // layer appears in the layer list.
              layerDefEl = document.importNode(
                  layersElmtFactory.createLayerDefElement(imageLyr.getID(),
                  imageLyr.getName(),
                  DoubleConversion.doubleToString(imageLyr.isVisible())),
                                               true);

              layerListEl.appendChild(layerDefEl);
            }
            //if there is a dataset!
            if (imageLyr.getDataset() != null)
            {
              //create layer element with a type of image
              Node layerEl =
                document.importNode(
                    layersElmtFactory.createLayerElement(imageLyr.getID(),
                "image",
                imageLyr.getName(),
                null,
                null,
                DoubleConversion.doubleToString(imageLyr.isVisible())),
                    true);
              //build an imagepropeties Element
              if (imageLyr.getTransColor() != null ||
                  imageLyr.getTransparency() != 1)
              {
                // The same transparency rule as above decides whether image properties are
                // attached, here as the layer element's first child.
                layerEl.appendChild(
                    document
                    .importNode(layersElmtFactory
                                .createImagePropertiesElement(imageLyr.
                    getTransColor(),
                    DoubleConversion.doubleToString(imageLyr.getTransparency())),
                                true));
              }
              //build a coordsys element
              if (imageLyr.getCoordSys() != null)
              {
                // As with feature layers, the coordsys ID and datum-transform ID are sent as text
                // even when 0.
                layerEl.appendChild(
                    document.importNode(
                        layersElmtFactory.createCoordsysElement(
                        DoubleConversion.doubleToString(imageLyr.getCoordSys().getID()),
                        imageLyr.getCoordSys().getString(),
                        DoubleConversion.doubleToString(imageLyr.getCoordSys().getDatumTransformID()),
                        imageLyr.getCoordSys().getDatumTransformString()),
                        true));
              }
              //build a layerDef element
              layerDefEl =
                document.importNode(
                    layersElmtFactory.createLayerDefElement(imageLyr.getID(),
                imageLyr.getName(),
                DoubleConversion.
                doubleToString(imageLyr.isVisible())),
                    true);

              //build a dataset Element
              Node datasetEl = null;
              //as with featurelayers we apply the dataset attributes
              //if all are set, else the fromlayer attribute.
              if (imageLyr.getDataset().getName() != null &&
                  imageLyr.getDataset().getType() != null &&
                  imageLyr.getDataset().getWorkspaceName() != null)
              {
                // Dataset choice follows the same three-way rule as feature layers: all of name,
                // type and workspace, else fromlayer, else the three values with nulls.
                datasetEl =
                  document.importNode(
                      layersElmtFactory.createDatasetElement(
                    imageLyr.getDataset().getName(),
                    imageLyr.getDataset().getType(),
                    imageLyr.getDataset().getWorkspaceName(),
                    null),
                      true);
              }
              else if (imageLyr.getDataset().getFromLayer() != null)
              {
                datasetEl =
                  document.importNode(
                      layersElmtFactory.createDatasetElement(null,
                null,
                null
                , imageLyr.getDataset().getFromLayer()), true);
              }
              else
                datasetEl =
                  document.importNode(
                      layersElmtFactory.createDatasetElement(imageLyr.getDataset().
                getName(),
                imageLyr.getDataset().getType(),
                imageLyr.getDataset().getWorkspaceName(),
                null), true);

              //append the dataset element to the layer element
              layerEl.appendChild(datasetEl);
              //append the layer element and the layerdef element
              getImageEl.appendChild(layerEl);
              // The definition is appended right after the layer element, so the list keeps
              // map-layer order.
              layerListEl.appendChild(layerDefEl);

            }
          }
          //look for acetates
          if (pMap.getLayers().item(i) instanceof AcetateLayer)
          {
            // Acetate layers always get a definition; their layer element, with one object element
            // per acetate object, is appended to GetImage only when the layer holds at least one
            // object.
            AcetateLayer acetateLyr =
              (AcetateLayer)pMap.getLayers().item(i);

            //build a layerDef element
            layerDefEl = null;
            // A missing ID is replaced by the text of layer count plus index; with 5 layers an
            // acetate layer at index 2 gets doubleToString(7). The same ID is used for the
            // definition and the layer element so the two stay linked, and both definition
            // branches below pass an equal ID because acetateLyrID equals getID() whenever that is
            // non-null.
            String acetateLyrID = acetateLyr.getID() != null ? acetateLyr.getID() :
              DoubleConversion.doubleToString(pMap.getLayers().getCount() + i);
            //conditionally set the layer id
            if (acetateLyr.getID() == null)
              layerDefEl =
                  document.importNode(
                      layersElmtFactory.createLayerDefElement(acetateLyrID,
                acetateLyr.getName(),
                DoubleConversion.doubleToString(acetateLyr.isVisible())),
                                      true);
            else
              layerDefEl =
                document.importNode(
                    layersElmtFactory.createLayerDefElement(acetateLyr.getID(),
                acetateLyr.
                getName(),
                DoubleConversion.
                doubleToString(acetateLyr.isVisible())),
                    true);
            //append the layerDef
            layerListEl.appendChild(layerDefEl);

            //build a acetate layer el
            Node layerEl =
              document.importNode(
                  layersElmtFactory.createLayerElement(acetateLyrID,
              "acetate",
              acetateLyr.getName(),
              null,
              null,
              DoubleConversion.doubleToString(acetateLyr.isVisible())),
                  true);

            //conditionally build the acetate layers objects
            if (acetateLyr.getCount() > 0)
            {

              // Objects are written in index order, each into its own object element with units
              // and lower and upper bounds. The content tests that follow are independent, so an
              // object whose object and element hold different shape types contributes both.
              for (int acetateCount = 0; acetateCount < acetateLyr.getCount();
                   acetateCount++)
              {

                //create an object element
                Node objectEl =
                  document.importNode(objectElmtFactory.createObjectElement(acetateLyr.
                    getAcetateObject(acetateCount).getUnits(),
                    acetateLyr.getAcetateObject(acetateCount).getLower(),
                    acetateLyr.getAcetateObject(acetateCount).getUpper()),
                                      true);
                //append a coordsys if it is not null
                if (acetateLyr.getAcetateObject(acetateCount).getCoordSys() !=
                    null)
                {
                  // The per-object coordsys sends its ID and datum-transform ID as text even when
                  // 0, and precedes the shape inside the object element.
                  objectEl.appendChild(
                      document.importNode(
                          layersElmtFactory.createCoordsysElement(
                      DoubleConversion.doubleToString(acetateLyr.getAcetateObject(acetateCount).
                      getCoordSys().getID()),
                      acetateLyr.getAcetateObject(acetateCount).getCoordSys().
                      getString(),
                      DoubleConversion.doubleToString(acetateLyr.getAcetateObject(acetateCount).
                      getCoordSys().getDatumTransformID()),
                      acetateLyr.getAcetateObject(acetateCount).getCoordSys().
                      getDatumTransformString()),
                          true));

                }
                //look for acetate Line
                if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Line || acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Line)
                {
                  // The new Line() is always replaced, since this branch runs only when one of the
                  // two sources is a Line; when both are, getAcetateElement() wins because it is
                  // assigned second. The north arrow, points, point, scale bar, text and polygon
                  // branches below follow the same rule.
                  Line lineObj = new Line();
                  if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Line)
                  {
                    lineObj = (Line)acetateLyr.getAcetateObject(acetateCount).getObject();
                  }
                  if (acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Line)
                    lineObj = (Line)acetateLyr.getAcetateObject(acetateCount).getAcetateElement();

                  // Builds "x<CS>y<TS>x<CS>y" with the tuple separator between pairs but not after
                  // the last. Example: CS ",", TS ";" and points (x1,y1),(x2,y2) give
                  // "x1,y1;x2,y2"; with both separators null the defaults give "x1 y1;x2 y2".
                  StringBuffer lineString = new StringBuffer();
                  Points lineObjPoints = lineObj.getPoints();
                  for (int lineCount = 0; lineCount < lineObjPoints.getCount(); lineCount++)
                  {
                    //pair present
                    lineString.append(DoubleConversion.doubleToString(lineObjPoints.getPointObject(lineCount).getX()));
                    // map.getSeparators() is dereferenced without a null check here; it is the
                    // same object already required by the environment element.
                    if (map.getSeparators().getCS() != null)
                    {
                      lineString.append(map.getSeparators().getCS());
                      // With breakAfterFirst a space follows the separator and the loop stops
                      // after the first point, so the string holds one pair.
                      if (breakAfterFirst)
                      lineString.append(" ");
                    }
                    else
                      lineString.append(" ");

                    lineString.append(DoubleConversion.doubleToString(lineObjPoints.getPointObject(lineCount).getY()));
                    //append trailing ts if it exists
                    if (lineCount < lineObjPoints.getCount() - 1)
                    {
                      // The test above, index < count - 1, is what keeps a tuple separator off the
                      // last pair.
                      if (map.getSeparators().getTS() != null)
                      {

                        lineString.append(map.getSeparators().getTS());
                        if (breakAfterFirst)
                        lineString.append(";");
                      }
                      else
                        lineString.append(";");
                    }
                    if (breakAfterFirst)
                      break;
                  }
                  //create a line element with the lineString
                  Node lineEl = document.importNode(commonElmtFactory.createLineElement(lineString.toString()), true);
                  //if no linesymbol exists make one default one
                  if (lineObj.getSymbol() == null)
                    lineEl.appendChild(document.importNode(symbolElmtFactory.createSimpleLineSymbol("true", null, "255,0,0", null, null, null, null, "5"), true));
                  //otherwise look for what sym is and add it.
                  if (lineObj.getSymbol() != null)
                  {
                    //look for hashLine
                    if (lineObj.getSymbol() instanceof HashLineSymbol)
                    {
                      // A null symbol got a default simple line symbol above, antialiased with
                      // width "5"; a non-null symbol is written only if it is one of the five
                      // classes tested here, so any other class leaves the line element with no
                      // symbol.
                      HashLineSymbol sym = (HashLineSymbol)lineObj.getSymbol();
                      lineEl.appendChild(document.importNode(
                          symbolElmtFactory.createHashLineSymbolElement(DoubleConversion.doubleToString(sym.getTransparency()), DoubleConversion.doubleToString(sym.isAntialiasing()), sym.getColor(), sym.getHashType(), DoubleConversion.doubleToString(sym.getWidth()), DoubleConversion.doubleToString(sym.getInterval()), DoubleConversion.doubleToString(sym.getLineThickness()), DoubleConversion.doubleToString(sym.getTickThickness()), DoubleConversion.doubleToString(sym.isOverlap())), true));
                    }
                    //look for raster marker
                    if (lineObj.getSymbol() instanceof RasterMarkerSymbol)
                    {
                      RasterMarkerSymbol sym = (RasterMarkerSymbol)lineObj.getSymbol();
                      lineEl.appendChild(document.importNode(
                          symbolElmtFactory.createRasterMarkerSymbolElement(DoubleConversion.doubleToString(sym.getTransparency()), DoubleConversion.doubleToString(sym.isAntialiasing()), DoubleConversion.doubleToString(sym.getSizeX()), DoubleConversion.doubleToString(sym.getSizeY()), DoubleConversion.doubleToString(sym.getHotSpotX()), DoubleConversion.doubleToString(sym.getHotSpotY()), sym.getShadow(), sym.getURL(), sym.getImage(), DoubleConversion.doubleToString(sym.isUseCentroid()), DoubleConversion.doubleToString(sym.isOverlap())), true));

                    }
                    //look for simpleline
                    if (lineObj.getSymbol() instanceof SimpleLineSymbol)
                    {
                      SimpleLineSymbol sym = (SimpleLineSymbol)lineObj.getSymbol();
                      lineEl.appendChild(document.importNode(
                          symbolElmtFactory.createSimpleLineSymbol(DoubleConversion.doubleToString(sym.isAntialiasing()), sym.getCapType(), sym.getColor(), sym.getJoinType(), DoubleConversion.doubleToString(sym.isOverlap()), DoubleConversion.doubleToString(sym.getTransparency()), sym.getLineType(), DoubleConversion.doubleToString(sym.getWidth())), true));
                    }
                    //look for simplemarker
                    if (lineObj.getSymbol() instanceof SimpleMarkerSymbol)
                    {
                      SimpleMarkerSymbol sym = (SimpleMarkerSymbol)lineObj.getSymbol();
                      lineEl.appendChild(document.importNode(
                          symbolElmtFactory.createSimpleMarkerSymbolElement(DoubleConversion.doubleToString(sym.isAntialiasing()), sym.getColor(), sym.getOutline(), DoubleConversion.doubleToString(sym.isOverlap()), sym.getShadow(), DoubleConversion.doubleToString(sym.getTransparency()), sym.getMarkerType(), DoubleConversion.doubleToString(sym.isUseCentroid()), DoubleConversion.doubleToString(sym.getWidth())), true));
                    }
                    //look for truetype
                    if (lineObj.getSymbol() instanceof TrueTypeMarkerSymbol)
                    {
                      TrueTypeMarkerSymbol sym = (TrueTypeMarkerSymbol)lineObj.getSymbol();
                      lineEl.appendChild(document.importNode(
                          symbolElmtFactory.createTrueTypeMarkerSymbolElement(DoubleConversion.doubleToString(sym.getCharacter()), DoubleConversion.doubleToString(sym.getAngle()), sym.getAngleField(), DoubleConversion.doubleToString(sym.isAntialiasing()), sym.getFont(), sym.getFontColor(), DoubleConversion.doubleToString(sym.getFontSize()), sym.getFontStyle(), sym.getGlowing(), sym.getOutline(), DoubleConversion.doubleToString(sym.isOverlap()), sym.getRotateMethod(), sym.getShadow(), DoubleConversion.doubleToString(sym.getTransparency()), DoubleConversion.doubleToString(sym.isUseCentroid())), true));
                    }

                  }
                  //if this has an object append it
                  objectEl.appendChild(lineEl);
                }
                //look for north arrow
                if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof NorthArrow || acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof NorthArrow)
                {
                  // North arrows append their coordinates with StringBuffer.append directly rather
                  // than DoubleConversion, so they use Java's standard text for the value; it is
                  // one pair, so no tuple separator is added.
                  NorthArrow arrowObj = new NorthArrow();
                  if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof NorthArrow)
                  {
                    arrowObj = (NorthArrow) acetateLyr.getAcetateObject(acetateCount).getObject();
                  }
                  if (acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof NorthArrow)
                    arrowObj = (NorthArrow) acetateLyr.getAcetateObject(acetateCount).getAcetateElement();

                  StringBuffer arrowString = new StringBuffer();
                  arrowString.append(arrowObj.getX());
                  if (map.getSeparators().getCS() != null)
                  {
                    arrowString.append(map.getSeparators().getCS());
                    if (breakAfterFirst)
                    arrowString.append(" ");
                  }
                  else
                    arrowString.append(" ");

                  arrowString.append(arrowObj.getY());

                  // createNorthArrowElement is called statically on ObjectElementFactory rather
                  // than through objectElmtFactory; the coordinate string is the arrow's position
                  // and the remaining arguments are its type, angle and style values.
                  Node arrowNode = document.importNode(ObjectElementFactory.createNorthArrowElement(arrowString.toString(), arrowObj.getArrowType(), DoubleConversion.doubleToString(arrowObj.getAngle()), DoubleConversion.doubleToString(arrowObj.isAntialiasing()), arrowObj.getOutline(), DoubleConversion.doubleToString(arrowObj.isOverlap()), arrowObj.getShadow(), DoubleConversion.doubleToString(arrowObj.getSize()), DoubleConversion.doubleToString(arrowObj.getTransparency())), true);

                  //append the arrow node to the object element
                  objectEl.appendChild(arrowNode);

                }
                //loop for points
                if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Points || acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Points)
                {
                  // Points become a multipoint element with one point element per point, each with
                  // x and y as separate attributes and no separators; an empty Points emits no
                  // multipoint, but a symbol is still appended.
                  Points pointsObj = new Points();
                  if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Points)
                  {
                    pointsObj = (Points)acetateLyr.getAcetateObject(acetateCount).getObject();
                  }
                  if (acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Points)
                    pointsObj = (Points)acetateLyr.getAcetateObject(acetateCount).getAcetateElement();

                  //if there are points
                  if (pointsObj.getCount() > 0)
                  {
                    //create a multipoint Element to encapsulate the points
                    Node multiPointEl = document.importNode(queryElmtFactory.createMultiPointElement(), true);
                    for (int pointsCount = 0; pointsCount < pointsObj.getCount(); pointsCount++)
                    {
                      //create a point element per each point object in the
                      // points object
                      Point pointObj = pointsObj.getPointObject(pointsCount);
                      // The first argument, a coordinate string, is null here because x and y are
                      // given separately.
                      Node pointNode = document.importNode(
                          commonElmtFactory.
                          createPointElement(null,
                                             DoubleConversion.doubleToString(pointObj.getX()),
                                             DoubleConversion.doubleToString(pointObj.getY())),
                                             true);
                      multiPointEl.appendChild(pointNode);
                      // With breakAfterFirst the multipoint holds only the first point.
                      if (breakAfterFirst)
                        break;
                    }
                    //once the multipoint is filled with point elements
                    //append it to the current object element.
                    objectEl.appendChild(multiPointEl);
                  }
                  //okay now add the symbol to this multipoint element
                  if (pointsObj.getSymbol() == null)
                  {
                    // The symbol goes to the object element beside the multipoint, not inside it.
                    // A null symbol gets a default circle marker of width "15"; a symbol of a
                    // class other than the three tested adds none.
                    objectEl.appendChild(
                        document.importNode(
                        symbolElmtFactory.createSimpleMarkerSymbolElement(
                        "true", "255,0,0",
                        null,
                        null, null, null,
                        "circle", null, "15"),
                        true));
                  }
                  //look for instance of the symbol
                  if (pointsObj.getSymbol() instanceof SimpleMarkerSymbol)
                  {
                    SimpleMarkerSymbol sym =
                      (SimpleMarkerSymbol)pointsObj.getSymbol();
                    objectEl.appendChild(
                        document.importNode(
                            symbolElmtFactory.
                            createSimpleMarkerSymbolElement(DoubleConversion.doubleToString(sym.
                      isAntialiasing()),
                      sym.getColor(),
                      sym.getOutline(),
                      DoubleConversion.doubleToString(sym.isOverlap()),
                      sym.getShadow(),
                      DoubleConversion.doubleToString(sym.getTransparency()),
                      sym.getMarkerType(),
                      DoubleConversion.doubleToString(sym.isUseCentroid()),
                      DoubleConversion.doubleToString(sym.getWidth())),
                      true));
                  }
                  //look for instance of the symbol
                  if (pointsObj.getSymbol() instanceof RasterMarkerSymbol)
                  {
                    RasterMarkerSymbol sym = (RasterMarkerSymbol)pointsObj.
                      getSymbol();
                    objectEl.appendChild(
                        document
                        .importNode(symbolElmtFactory.
                                createRasterMarkerSymbolElement(DoubleConversion.doubleToString(sym.
                      getTransparency()),
                      DoubleConversion.doubleToString(sym.isAntialiasing()),
                      DoubleConversion.doubleToString(sym.getSizeX()),
                      DoubleConversion.doubleToString(sym.getSizeY()),
                      DoubleConversion.doubleToString(sym.getHotSpotX()),
                      DoubleConversion.doubleToString(sym.getHotSpotY()),
                      sym.getShadow(),
                      sym.getURL(),
                      sym.getImage(),
                      DoubleConversion.doubleToString(sym.isUseCentroid()),
                      DoubleConversion.doubleToString(sym.isOverlap())), true));
                  }

                  //look for instance of the symbol
                  if (pointsObj.getSymbol() instanceof TrueTypeMarkerSymbol)
                  {
                    TrueTypeMarkerSymbol sym =
                      (TrueTypeMarkerSymbol)pointsObj.getSymbol();
                    objectEl.appendChild(
                        document
                        .importNode(symbolElmtFactory.
                                createTrueTypeMarkerSymbolElement(DoubleConversion.doubleToString(sym.
                      getCharacter()),
                      DoubleConversion.doubleToString(sym.getAngle()),
                      sym.getAngleField(),
                      DoubleConversion.doubleToString(sym.isAntialiasing()),
                      sym.getFont(),
                      sym.getFontColor(),
                      DoubleConversion.doubleToString(sym.getFontSize()),
                      sym.getFontStyle(),
                      sym.getGlowing(),
                      sym.getOutline(),
                      DoubleConversion.doubleToString(sym.isOverlap()),
                      sym.getRotateMethod(),
                      sym.getShadow(),
                      DoubleConversion.doubleToString(sym.getTransparency()),
                      DoubleConversion.doubleToString(sym.isUseCentroid())
                      ), true));
                  }
                }
                //look for point objects
                if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Point || acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Point)
                {
                  // A single point is written as a coordinate string in the first argument with
                  // the separate x and y left null, the opposite of the multipoint points above.
                  Point pointObj = new Point();
                  if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Point)
                  {
                    pointObj = (Point)acetateLyr.getAcetateObject(acetateCount).getObject();
                  }
                  if (acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Point)
                    pointObj = (Point)acetateLyr.getAcetateObject(acetateCount).getAcetateElement();

                  // Built like the line string for one pair: separator or a space between x and y,
                  // and an extra space with breakAfterFirst.
                  StringBuffer pointString = new StringBuffer();

                  //build the pointstring
                  pointString.append(DoubleConversion.doubleToString(pointObj.getX()));
                  if (map.getSeparators().getCS() != null)
                  {
                    pointString.append(map.getSeparators().getCS());
                    if (breakAfterFirst)
                    pointString.append(" ");
                  }
                  else
                    pointString.append(" ");

                  pointString.append(DoubleConversion.doubleToString(pointObj.getY()));

                  //create a point element with the points string
                  Node pointEl = document.importNode(commonElmtFactory.createPointElement(pointString.toString(), null, null), true);
                  //if no pont symbol exists make one default one
                  if (pointObj.getSymbol() == null)
                    pointEl.appendChild(document.importNode(symbolElmtFactory.createSimpleMarkerSymbolElement("true", "255,0,0", null, null, null, null, null, null, "15"), true));
                  //otherwise look for what sym is and add it.
                  if (pointObj.getSymbol() != null)
                  {

                    //look for simplemarker
                    if (pointObj.getSymbol() instanceof SimpleMarkerSymbol)
                    {
                      // A null point symbol got a default marker of width "15" above; otherwise
                      // only simple, raster and TrueType markers are written, inside the point
                      // element.
                      SimpleMarkerSymbol sym =
                        (SimpleMarkerSymbol)pointObj.getSymbol();
                      pointEl.appendChild(document.importNode(
                          symbolElmtFactory.createSimpleMarkerSymbolElement(DoubleConversion.doubleToString(sym.
                      isAntialiasing()),
                      sym.getColor(),
                      sym.getOutline(),
                      DoubleConversion.doubleToString(sym.isOverlap()),
                      sym.getShadow(),
                      DoubleConversion.doubleToString(sym.getTransparency()),
                      sym.getMarkerType(),
                      DoubleConversion.doubleToString(sym.isUseCentroid()),
                      DoubleConversion.doubleToString(sym.getWidth())), true));
                    }

                    //look for raster marker
                    if (pointObj.getSymbol() instanceof RasterMarkerSymbol)
                    {
                      // Raster marker attributes follow the same order as in every other raster
                      // marker branch: transparency, antialiasing, sizes, hot spot, shadow, URL,
                      // image, centroid, overlap.
                      RasterMarkerSymbol sym = (RasterMarkerSymbol)pointObj.
                          getSymbol();
                      pointEl.appendChild(document.importNode(
                          symbolElmtFactory.createRasterMarkerSymbolElement(DoubleConversion.doubleToString(sym.
                        getTransparency()),
                        DoubleConversion.doubleToString(sym.isAntialiasing()),
                        DoubleConversion.doubleToString(sym.getSizeX()),
                        DoubleConversion.doubleToString(sym.getSizeY()),
                        DoubleConversion.doubleToString(sym.
                        getHotSpotX()),
                        DoubleConversion.doubleToString(sym.
                        getHotSpotY()),
                        sym.getShadow(),
                        sym.getURL(),
                        sym.getImage(),
                        DoubleConversion.doubleToString(sym.
                        isUseCentroid()),
                        DoubleConversion.doubleToString
                        (sym.isOverlap())), true));
                    }

                    //look for truetype
                    if (pointObj.getSymbol() instanceof TrueTypeMarkerSymbol)
                    {
                      TrueTypeMarkerSymbol sym =
                        (TrueTypeMarkerSymbol)pointObj.getSymbol();
                      pointEl.appendChild(document.importNode(
                          symbolElmtFactory.createTrueTypeMarkerSymbolElement(DoubleConversion.doubleToString(sym.
                        getCharacter()),
                        DoubleConversion.doubleToString(sym.getAngle()),
                        sym.getAngleField(),
                        DoubleConversion.doubleToString(sym.
                        isAntialiasing()),
                        sym.getFont(),
                        sym.getFontColor(),
                        DoubleConversion.doubleToString(sym.
                        getFontSize()),
                        sym.getFontStyle(),
                        sym.getGlowing(),
                        sym.getOutline(),
                        DoubleConversion.doubleToString(sym.
                        isOverlap()),
                        sym.getRotateMethod(),
                        sym.getShadow(),
                        DoubleConversion.doubleToString(sym.
                        getTransparency()),
                        DoubleConversion.doubleToString(sym.
                        isUseCentroid())), true));
                    }
                  }
                  //append the point element
                  objectEl.appendChild(pointEl);
                }
                //look for scalebar
                if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof ScaleBar || acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof ScaleBar)
                {
                  // The scale bar's position is a coordinate string built like the point's; all
                  // its style values, colours, units and lengths go straight to the factory,
                  // numbers converted to text.
                  ScaleBar scaleBarObj = new ScaleBar();
                  if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof ScaleBar)
                  {
                    scaleBarObj = (ScaleBar)acetateLyr.getAcetateObject(acetateCount).getObject();
                  }
                  if (acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof ScaleBar)
                    scaleBarObj = (ScaleBar)acetateLyr.getAcetateObject(acetateCount).getAcetateElement();

                  // Separator rule as for points: CS or a space between x and y, plus a space
                  // under breakAfterFirst.
                  StringBuffer sPointString = new StringBuffer();
                  sPointString.append(DoubleConversion.doubleToString(scaleBarObj.getX()));
                  if (map.getSeparators().getCS() != null)
                  {
                    sPointString.append(map.getSeparators().getCS());
                    if (breakAfterFirst)
                    sPointString.append(" ");
                  }
                  else
                    sPointString.append(" ");

                  sPointString.append(DoubleConversion.doubleToString(scaleBarObj.getY()));

                  //append a new scalebar
                  objectEl.appendChild(
                      document.importNode(
                          objectElmtFactory.createScaleBarElement(sPointString.
                    toString(),
                    DoubleConversion.doubleToString(scaleBarObj.
                    isAntialiasing()),
                    scaleBarObj.getBarColor(),
                    DoubleConversion.doubleToString(scaleBarObj.
                    getBarTransparency()),
                    DoubleConversion.doubleToString(scaleBarObj.
                    getBarWidth()),
                    DoubleConversion.doubleToString(scaleBarObj.
                    getDistance()),
                    scaleBarObj.getFont(),
                    scaleBarObj.getFontColor(),
                    DoubleConversion.doubleToString(scaleBarObj.
                    getFontSize()),
                    scaleBarObj.getFontStyle(),
                    scaleBarObj.getMapUnits(),
                    scaleBarObj.getMode(),
                    scaleBarObj.getOutline(),
                    DoubleConversion.doubleToString(scaleBarObj.
                    isOverlap()),
                    DoubleConversion.doubleToString(scaleBarObj.
                    getPrecision()),
                    DoubleConversion.doubleToString(scaleBarObj.
                    getRound()),
                    scaleBarObj.getScaleUnits(),
                    DoubleConversion.doubleToString(scaleBarObj.
                    getScreenLength()),
                    DoubleConversion.doubleToString(scaleBarObj.
                    getTextTransparency())),
                            true));
                }
                //look for Text
                if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Text || acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Text)
                {
                  // Text objects carry a coordinate string plus the label; createTextElement is
                  // also called statically on ObjectElementFactory.
                  Text textObj = new Text();
                  if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Text)
                  {
                    textObj = (Text)acetateLyr.getAcetateObject(acetateCount).getObject();
                  }
                  if (acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Text)
                    textObj = (Text)acetateLyr.getAcetateObject(acetateCount).getAcetateElement();

                  // Coordinate string as for points. A null text marker symbol is replaced by a
                  // default one with font size "15" and antialiasing on; otherwise the object's
                  // own text marker symbol is written.
                  StringBuffer textString = new StringBuffer();
                  textString.append(DoubleConversion.doubleToString(textObj.getX()));
                  if (map.getSeparators().getCS() != null)
                  {
                    textString.append(map.getSeparators().getCS());
                    if (breakAfterFirst)
                    textString.append(" ");
                  }
                  else
                    textString.append(" ");

                  textString.append(DoubleConversion.doubleToString(textObj.getY()));

                  //create a text element with the text string and label
                  Node textEl = document.importNode(
                      ObjectElementFactory.createTextElement(textString.
                      toString(),
                      textObj.
                      getLabel()),
                      true);
                  //if no text symbol exists make one default one
                  if (textObj.getTextMarkerSymbol() == null)
                    textEl.appendChild(document.importNode(symbolElmtFactory.createTextMarkerSymbolElement(null, "true", null, "15", "255,0,0", null, null, null, null, null, null, null, null, null, null, null), true));
                  //otherwise look for what sym is and add it.
                  if (textObj.getTextMarkerSymbol() != null)
                  {
                    //append the current text marker symbol
                    textEl.appendChild(
                        document.importNode(
                        symbolElmtFactory.
                        createTextMarkerSymbolElement(DoubleConversion.doubleToString(textObj.getTextMarkerSymbol().
                    getTransparency()),
                    DoubleConversion.doubleToString(textObj.getTextMarkerSymbol().
                    isAntialiasing()),
                    textObj.getTextMarkerSymbol().
                    getFont(),
                    DoubleConversion.doubleToString(textObj.getTextMarkerSymbol().
                    getFontSize()),
                    textObj.getTextMarkerSymbol().
                    getFontColor(),
                    textObj.getTextMarkerSymbol().
                    getOutline(),
                    textObj.getTextMarkerSymbol().
                    getGlowing(),
                    DoubleConversion.doubleToString(textObj.getTextMarkerSymbol().
                    getAngle()),
                    textObj.getTextMarkerSymbol().
                    getFontStyle(),
                    DoubleConversion.doubleToString(textObj.getTextMarkerSymbol().
                    isOverlap()),
                    textObj.getTextMarkerSymbol().
                    getVAlignment(),
                    textObj.getTextMarkerSymbol().
                    getPrintMode(),
                    DoubleConversion.doubleToString(textObj.getTextMarkerSymbol().
                    getInterval()),
                    textObj.getTextMarkerSymbol().
                    getHAlignment(),
                    textObj.getTextMarkerSymbol().
                    getBlockout(),
                    textObj.getTextMarkerSymbol().
                    getShadow()),
                    true));

                  }
                  //if this has an object append it
                  objectEl.appendChild(textEl);

                }
                //look for polygons
                if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Polygon || acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Polygon)
                {
                  // Polygon output depends on the version string in map: "3.1" makes a polygon
                  // element from a coordinate string, "3.0" an empty polygon element, and any
                  // other version a polygon with ring, hole and point children.
                  Polygon polygonObj = new Polygon();
                  if (acetateLyr.getAcetateObject(acetateCount).getObject() instanceof Polygon)
                  {
                    polygonObj = (Polygon)acetateLyr.getAcetateObject(acetateCount).getObject();
                  }
                  if (acetateLyr.getAcetateObject(acetateCount).getAcetateElement() instanceof Polygon)
                    polygonObj = (Polygon)acetateLyr.getAcetateObject(acetateCount).getAcetateElement();

                  // polygonNode stays null when the polygon has no rings; it is still appended to
                  // the object element after the symbol step.
                  Node polygonNode = null;
                  //look for rings
                  if (polygonObj.getRingsCount() > 0)
                  {
                    //create a default polygonNode and switch the
                    //polygonNode at ArcXML level 31 to the appropriate
                    //node if needed.
                    polygonNode = document.importNode(this.commonElmtFactory.createPolygonElement(null), true);

                    // Rings are walked in order; under "3.1" every ring replaces polygonNode, so
                    // only the last ring's string survives, while other versions add one ring
                    // element per ring to the same polygon node.
                    for (int ringsCount = 0; ringsCount < polygonObj.getRingsCount(); ringsCount++)
                    {
                      //get a ring
                      Ring ringObj = polygonObj.getRing(ringsCount);

                      //if this comes from ArcXML 3.1 then the polygonNode
                      //is built from a string representation of the ring
                      //points.
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        // Each point adds x CS y TS, the tuple separator following every pair
                        // including the last, with String.valueOf rather than DoubleConversion.
                        // Example: CS ",", TS ";" and two points give "x1,y1;x2,y2;". The
                        // separators object is null-checked here, and missing separators fall back
                        // to a space and a semicolon.
                        String polygonArcXML31String = "";
                        Points ringPoints = ringObj.getPoints();
                        for (int pointsCount = 0; pointsCount < ringPoints.getCount(); pointsCount++)
                        {
                          Point currentPoint = ringPoints.getPointObject(pointsCount);
                          //if there are separators
                          if (map.getSeparators() != null && map.getSeparators().getCS() != null && map.getSeparators().getTS() != null)
                          {
                            polygonArcXML31String += String.valueOf(currentPoint.getX()) + map.getSeparators().getCS() + String.valueOf(currentPoint.getY()) + map.getSeparators().getTS();
                            // With breakAfterFirst the first point is appended a second time in
                            // the space-and-semicolon form, and the loop then stops.
                            if (breakAfterFirst)
                              polygonArcXML31String += String.valueOf(currentPoint.getX()) + " " + String.valueOf(currentPoint.getY()) + ";";
                          }
                          else
                            polygonArcXML31String += String.valueOf(currentPoint.getX()) + " " + String.valueOf(currentPoint.getY()) + ";";

                          //done
                          if (breakAfterFirst)
                            break;
                        }
                        polygonNode = document.importNode
                            (this.commonElmtFactory.
                             createPolygonElement(polygonArcXML31String), true);
                      }
                      //once the 3.1 polygon is built the ring and hole
                      //and point node don't need to be created at this level.
                      //3.0 requests build no ring structure either.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                      {
                        // Ring elements are built for versions other than "3.1" and "3.0", and
                        // under "3.1" as well when breakAfterFirst is set; the symbol placement
                        // below uses the same condition.
                        Node ringEl = document.importNode(queryElmtFactory.createRingElement(), true);
                        //the ring points may be null
                        if (ringObj.getPoints() != null)
                        {
                          // A ring whose point list is null yields a ring element holding only its
                          // holes.
                          Points ringPoints = ringObj.getPoints();
                          for (int pointsCount = 0; pointsCount < ringPoints.getCount(); pointsCount++)
                          {
                            //create a point element per each point object in the
                            // points object
                            Point currentPoint = ringPoints.getPointObject(pointsCount);
                            Node pointNode = document.importNode(
                                commonElmtFactory.createPointElement(null, DoubleConversion.doubleToString(currentPoint.getX()), DoubleConversion.doubleToString(currentPoint.getY())), true);
                            ringEl.appendChild(pointNode);
                            //done
                            if (breakAfterFirst)
                              break;
                          }
                        }
                        // Each hole becomes a hole element of point elements nested inside its
                        // ring, after the ring's own points.
                        if (ringObj.getHolesCount() > 0)
                        {
                          for (int holesCount = 0; holesCount < ringObj.getHolesCount(); holesCount++)
                          {
                            //create a hole Element
                            Node holeEl = document.importNode(queryElmtFactory.createHoleElement(), true);
                            Points holePoints = ringObj.getHole(holesCount).getPoints();
                            for (int pointsCount = 0; pointsCount < holePoints.getCount(); pointsCount++)
                            {
                              //create a point element per each point object in the
                              // points object
                              Point currentPoint = holePoints.getPointObject(pointsCount);
                              Node pointNode = document.importNode(
                                  commonElmtFactory.createPointElement(null, DoubleConversion.doubleToString(currentPoint.getX()), DoubleConversion.doubleToString(currentPoint.getY())), true);
                              holeEl.appendChild(pointNode);
                              //done
                              if (breakAfterFirst)
                                break;
                            }
                            //once all the points for the current hole are placed
                            //in the current hole element append this hole element
                            //to the current ring.
                            ringEl.appendChild(holeEl);
                            //done
                            if (breakAfterFirst)
                              break;
                          }
                        }
                        //once the current ring has all the points and holes, append the ring to the polygonNode
                        polygonNode.appendChild(ringEl);
                      }

                      // With breakAfterFirst only the first ring is processed.
                      if (breakAfterFirst)
                        break;
                    }
                  }
                  //create a default Symbol, check if it is a arcXML 3.1 request
                  //then apply the symbol to the polygonNode,
                  //If not 3.1 or 3.0 then apply the symbol to the object node
                  if (polygonObj.getSymbol() == null)
                  {
                    //build default simpleFillSymbol
                    Node sDefaultPoly = document.importNode(symbolElmtFactory.createSimplePolygonSymbolElement(
                        "true",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "255,0,0",
                        null,
                        null,
                        "solid",
                        null,
                        null), true);
                    //if it is 3.1 arcXML then we apply this symbol to the
                    //polygonNode
                    if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                    {
                      // The default polygon symbol, antialiased with a solid fill, goes inside
                      // polygonNode under "3.1" and to the object element for other versions
                      // except "3.0", where no symbol is written; every symbol class below uses
                      // the same placement. With no rings under "3.1", polygonNode is null and
                      // this append throws, failing the request. When both conditions hold the
                      // second append moves the node, so it ends in the object element.
                      polygonNode.appendChild(sDefaultPoly);
                    }
                    //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                    if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                      objectEl.appendChild(sDefaultPoly);
                  }
                  //if there is a symbol
                  if (polygonObj.getSymbol() != null)
                  {
                    //if it is a gradient type
                    if (polygonObj.getSymbol() instanceof GradientFillSymbol)
                    {
                      // Gradient fill on an acetate polygon carries fill type and start and finish
                      // colours, placed by the version rule above.
                      GradientFillSymbol sym =
                        (GradientFillSymbol)polygonObj.getSymbol();
                      Node grFillSymbol = document.importNode(symbolElmtFactory.createGradientFillSymbolElement(
                          DoubleConversion.doubleToString(sym.getTransparency()),
                          DoubleConversion.doubleToString(sym.isAntialiasing()),
                          sym.getFillType(),
                          sym.getStartColor(),
                          sym.getFinishColor(),
                          DoubleConversion.doubleToString(sym.isOverlap())),
                          true);
                      //if it is 3.1 arcXML then we apply this symbol to the
                      //polygonNode
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        polygonNode.appendChild(grFillSymbol);
                      }
                      //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                        objectEl.appendChild(grFillSymbol);
                    }
                    //if it is a hashed type
                    if (polygonObj.getSymbol() instanceof HashLineSymbol)
                    {
                      // Line and marker symbol classes are accepted on polygons as well; each is
                      // placed by the same version rule.
                      HashLineSymbol sym =
                        (HashLineSymbol)polygonObj.getSymbol();
                      Node hashSymNode = document.importNode(symbolElmtFactory.createHashLineSymbolElement(
                          DoubleConversion.doubleToString(sym.
                                               getTransparency()),
                          DoubleConversion.doubleToString(sym.isAntialiasing()),
                          sym.getColor(),
                          sym.getHashType(),
                          DoubleConversion.doubleToString(sym.getWidth()),
                          DoubleConversion.doubleToString(sym.getInterval()),
                          DoubleConversion.doubleToString(sym.
                                               getLineThickness()),
                          DoubleConversion.doubleToString(sym.
                                               getTickThickness()),
                          DoubleConversion.doubleToString(sym.isOverlap())),
                          true);
                      //if it is 3.1 arcXML then we apply this symbol to the
                      //polygonNode
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        polygonNode.appendChild(hashSymNode);
                      }
                      //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                        objectEl.appendChild(hashSymNode);
                    }
                    //if it is a rasterfill type
                    if (polygonObj.getSymbol() instanceof RasterFillSymbol)
                    {
                      // Raster fill attributes mirror the highlight-layer branch: transparency,
                      // antialiasing, image, URL, overlap.
                      RasterFillSymbol sym =
                        (RasterFillSymbol)polygonObj.getSymbol();
                      Node rasterSymNode = document.importNode(symbolElmtFactory.createRasterFillSymbolElement(
                          DoubleConversion.doubleToString(sym.
                                               getTransparency()),
                          DoubleConversion.doubleToString(sym.isAntialiasing()),
                          sym.getImage(),
                          sym.getURL(),
                          DoubleConversion.doubleToString(sym.isOverlap())),
                          true);
                      //if it is 3.1 arcXML then we apply this symbol to the
                      //polygonNode
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        polygonNode.appendChild(rasterSymNode);
                      }
                      //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                        objectEl.appendChild(rasterSymNode);
                    }
                    //if it is a rasterMarker type
                    if (polygonObj.getSymbol() instanceof RasterMarkerSymbol)
                    {
                      RasterMarkerSymbol sym = (RasterMarkerSymbol)polygonObj.
                          getSymbol();
                      Node rasterSymNode = document.importNode(symbolElmtFactory.createRasterMarkerSymbolElement(
                          DoubleConversion.doubleToString(sym.
                                               getTransparency()),
                          DoubleConversion.doubleToString(sym.isAntialiasing()),
                          DoubleConversion.doubleToString(sym.getSizeX()),
                          DoubleConversion.doubleToString(sym.getSizeY()),
                          DoubleConversion.doubleToString(sym.getHotSpotX()),
                          DoubleConversion.doubleToString(sym.getHotSpotY()),
                          sym.getShadow(),
                          sym.getURL(),
                          sym.getImage(),
                          DoubleConversion.doubleToString(sym.
                                               isUseCentroid()),
                          DoubleConversion.doubleToString(sym.isOverlap())),
                          true);
                      //if it is 3.1 arcXML then we apply this symbol to the
                      //polygonNode
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        polygonNode.appendChild(rasterSymNode);
                      }
                      //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                        objectEl.appendChild(rasterSymNode);
                    }
                    //if it is a simpleline type
                    if (polygonObj.getSymbol() instanceof SimpleLineSymbol)
                    {
                      SimpleLineSymbol sym =
                        (SimpleLineSymbol)polygonObj.getSymbol();
                      Node slineSymNode = document.importNode(symbolElmtFactory.createSimpleLineSymbol(
                          DoubleConversion.doubleToString(sym.isAntialiasing()),
                          sym.getCapType(),
                          sym.getColor(),
                          sym.getJoinType(),
                          DoubleConversion.doubleToString(sym.isOverlap()),
                          DoubleConversion.doubleToString(sym.
                                               getTransparency()),
                          sym.getLineType(),
                          DoubleConversion.doubleToString(sym.getWidth())),
                          true);
                      //if it is 3.1 arcXML then we apply this symbol to the
                      //polygonNode
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        polygonNode.appendChild(slineSymNode);
                      }
                      //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                        objectEl.appendChild(slineSymNode);
                    }
                    //if it is a simplemarker type
                    if (polygonObj.getSymbol() instanceof SimpleMarkerSymbol)
                    {
                      SimpleMarkerSymbol sym =
                        (SimpleMarkerSymbol)polygonObj.getSymbol();
                      Node simpMarkSymNode = document.importNode(symbolElmtFactory.createSimpleMarkerSymbolElement(
                          DoubleConversion.doubleToString(sym.
                                               isAntialiasing()),
                          sym.getColor(),
                          sym.getOutline(),
                          DoubleConversion.doubleToString(sym.isOverlap()),
                          sym.getShadow(),
                          DoubleConversion.doubleToString(sym.
                                               getTransparency()),
                          sym.getMarkerType(),
                          DoubleConversion.doubleToString(sym.
                                               isUseCentroid()),
                          DoubleConversion.doubleToString(sym.getWidth())),
                          true);
                      //if it is 3.1 arcXML then we apply this symbol to the
                      //polygonNode
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        polygonNode.appendChild(simpMarkSymNode);
                      }
                      //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                        objectEl.appendChild(simpMarkSymNode);
                    }
                    //if it is a polygon type
                    if (polygonObj.getSymbol() instanceof SimplePolygonSymbol)
                    {
                      // Simple polygon symbols pass all fourteen boundary and fill attributes in
                      // the factory's order.
                      SimplePolygonSymbol sym =
                        (SimplePolygonSymbol)polygonObj.getSymbol();
                      Node simpPolySymNode = document.importNode(symbolElmtFactory.createSimplePolygonSymbolElement(
                          DoubleConversion.doubleToString(sym.
                                               isAntialiasing()),
                          DoubleConversion.doubleToString(sym.isBoundary()),
                          sym.getBoundaryCapType(),
                          sym.getBoundaryColor(),
                          sym.getBoundaryJoinType(),
                          DoubleConversion.doubleToString(sym.
                                               getBoundaryTransparency()),
                          sym.getBoundaryType(),
                          DoubleConversion.doubleToString(sym.
                                               getBoundaryWidth()),
                          sym.getFillColor(),
                          DoubleConversion.doubleToString(sym.
                                               getFillInterval()),
                          DoubleConversion.doubleToString(sym.
                                               getFillTransparency()),
                          sym.getFillType(),
                          DoubleConversion.doubleToString(sym.isOverlap()),
                          DoubleConversion.doubleToString(sym.
                                               getTransparency())),
                          true);
                      //if it is 3.1 arcXML then we apply this symbol to the
                      //polygonNode
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        polygonNode.appendChild(simpPolySymNode);
                      }
                      //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                        objectEl.appendChild(simpPolySymNode);
                    }
                    //if it is trueType type
                    if (polygonObj.getSymbol() instanceof TrueTypeMarkerSymbol)
                    {
                      TrueTypeMarkerSymbol sym =
                          (TrueTypeMarkerSymbol)polygonObj.getSymbol();
                      Node trueTypeSymNode = document.importNode(symbolElmtFactory.createTrueTypeMarkerSymbolElement(
                          DoubleConversion.doubleToString(sym.
                          getCharacter()),
                          DoubleConversion.doubleToString(sym.getAngle()),
                          sym.getAngleField(),
                          DoubleConversion.doubleToString(sym.
                          isAntialiasing()),
                          sym.getFont(),
                          sym.getFontColor(),
                          DoubleConversion.doubleToString(sym.getFontSize()),
                          sym.getFontStyle(),
                          sym.getGlowing(),
                          sym.getOutline(),
                          DoubleConversion.doubleToString(sym.isOverlap()),
                          sym.getRotateMethod(),
                          sym.getShadow(),
                          DoubleConversion.doubleToString(sym.
                          getTransparency()),
                          DoubleConversion.doubleToString(sym.isUseCentroid())),
                          true);
                      //if it is 3.1 arcXML then we apply this symbol to the
                      //polygonNode
                      if (map.ArcIMSApplicationServerVersion.equals("3.1"))
                      {
                        polygonNode.appendChild(trueTypeSymNode);
                      }
                      //if it is not 3.1 or 3.0 then apply this symbol to the object node.
                      if ((breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1")) && !map.ArcIMSApplicationServerVersion.equals("3.0"))
                        objectEl.appendChild(trueTypeSymNode);
                    }
                  }
                  //append a polygon node to the current objectNode
                  objectEl.appendChild(polygonNode);
                }

                //append an object element to the current acetate layer
                layerEl.appendChild(objectEl);

                // With breakAfterFirst only the first acetate object is written into the layer
                // element.
                if (breakAfterFirst)
                  break;
              }
              //append an acetatelayer element to the arcXML
              getImageEl.appendChild(layerEl);
            }

          }

        }
        //append the current layer list to properties
        propertiesEl.appendChild(layerListEl);

      }

      //append properties to getImage
      getImageEl.appendChild(propertiesEl);
      //append getImage to Request
      requestEl.appendChild(getImageEl);
      //append request to ArcXML
      arcXMLEl.appendChild(requestEl);
      //append the arcXML nodes to the current doc
      document.appendChild(arcXMLEl);
      //parse dom into a string
      requestString = Util.
          documentToString(document);
    }
    catch (Exception ex)
    {
      // Only the exception's message reaches standard output; the stack trace is dropped and
      // requestString stays null, so callers must treat a null return as failure.
      System.out.println(ex.getMessage());
    }
    // Either the serialized document or null; no partial request string is ever returned.
    return requestString;

  }

  /**
   * Turns a filter shape into a query geometry node imported into document: Points into a
   * multipoint, Line into a polyline with one path, Polygon into a polygon, Envelope into an
   * envelope with null name and reaspect. Any other type returns null, as does an exception. It
   * reads the document and map fields, so before any constructRequest call the null document
   * throws inside the try and null comes back; later calls import into the last request's
   * document.
   */
  public Node constructSpatialObject(Object pObj)
  {
    boolean breakAfterFirst =
      RequestElementFactory.breakAfterFirst;
    // Stays null unless one of the four instanceof branches assigns it.
    Node spatialObjNode = null;
    try
    {
      //loop for points
      if (pObj instanceof Points)
      {
        // Points are written with separate x and y attributes; no separators are involved.
        Points pointsObj = (Points)pObj;
        //create a multipoint Element to encapsulate the points
        Node multiPointEl = document.importNode(queryElmtFactory.createMultiPointElement(), true);
        for (int pointsCount = 0; pointsCount < pointsObj.getCount(); pointsCount++)
        {
          //create a point element per each point object in the
          // points object
          Point pointObj = pointsObj.getPointObject(pointsCount);
          Node pointNode =
            document.importNode(this.commonElmtFactory.
                                createPointElement(null,
            DoubleConversion.doubleToString(pointObj.getX()),
            DoubleConversion.doubleToString(pointObj.getY())),
                                true);

          multiPointEl.appendChild(pointNode);
          // With breakAfterFirst the multipoint holds only the first point.
          if (breakAfterFirst)
            break;
        }
        //once the multipoint is filled with point elements
        //it is the spatial object.
        spatialObjNode = multiPointEl;
      }
      //loop for line
      if (pObj instanceof Line)
      {
        Line lineObj = (Line)pObj;
        // One path holds all line points in order, and the polyline gets exactly that one path.
        Node polyLineNode = document.importNode(queryElmtFactory.createPolyLineElement(), true);
        Node pathNode = document.importNode(queryElmtFactory.createPathElement(), true);

        Points linePoints = lineObj.getPoints();
        for (int lineCount = 0; lineCount < linePoints.getCount(); lineCount++)
        {
          Point lPoint = linePoints.getPointObject(lineCount);
          Node pointNode = document.importNode(
              this.commonElmtFactory.createPointElement(null,
              DoubleConversion.doubleToString(lPoint.getX()),
              DoubleConversion.doubleToString(lPoint.getY())), true);
          pathNode.appendChild(pointNode);
          if (breakAfterFirst)
            break;
        }
        polyLineNode.appendChild(pathNode);
        //once the path is filled with point elements
        //the polyline is the spatial object.
        spatialObjNode = polyLineNode;
      }

      if (pObj instanceof Polygon)
      {
        // Under "3.1" each ring replaces polygonNode, so only the last ring handled is in the returned
        // polygon. Other versions, "3.0" included, get the ring structure.
        Polygon polygonObj = (Polygon)pObj;
        // polygonNode stays null, and null is returned, when the polygon has no rings.
        Node polygonNode = null;
        Node ringEl = null;
        Node pointNode = null;
          //look for rings
          for (int ringsCount = 0; ringsCount < polygonObj.getRingsCount();ringsCount++)
          {
            //get a ring
            Ring ringObj = polygonObj.getRing(ringsCount);

            //if this comes from ArcXML 3.1 then the polygonNode
            //is built from a string representation of the ring
            //points.
            if (map.ArcIMSApplicationServerVersion.equals("3.1"))
            {
              // Same coordinate string as the acetate polygon: x CS y TS per point with TS after
              // the last pair too, String.valueOf formatting, and a space and semicolon when
              // separators are missing.
              String polygonArcXML31String = "";
              Points ringPoints = ringObj.getPoints();
              for (int pointsCount = 0; pointsCount < ringPoints.getCount(); pointsCount++)
              {
                Point currentPoint = ringPoints.getPointObject(pointsCount);
                //if there are separators
                if (map.getSeparators() != null && map.getSeparators().getCS() != null && map.getSeparators().getTS() != null)
                {
                  polygonArcXML31String += String.valueOf(currentPoint.getX()) + map.getSeparators().getCS() + String.valueOf(currentPoint.getY()) + map.getSeparators().getTS();
                  // With breakAfterFirst the first point is added a second time in the
                  // space-and-semicolon form.
                  if (breakAfterFirst)
                    polygonArcXML31String += String.valueOf(currentPoint.getX()) + " " + String.valueOf(currentPoint.getY()) + ";";
                }
                else
                  polygonArcXML31String += String.valueOf(currentPoint.getX()) + " " + String.valueOf(currentPoint.getY()) + ";";

                //done
                if (breakAfterFirst)
                  break;
              }
              polygonNode = document.importNode
                  (this.commonElmtFactory.
                   createPolygonElement(polygonArcXML31String), true);
            }
            //once the 3.1 polygon is built the ring and hole
            //and point node don't need to be created at this level.
            if (breakAfterFirst || !map.ArcIMSApplicationServerVersion.equals("3.1"))
            {
              // Ring points are read without a null check here, so a ring whose getPoints() is
              // null throws and the method returns null.
              ringEl = document.importNode(queryElmtFactory.createRingElement(), true);
              Points ringPoints = ringObj.getPoints();
              for (int pointsCount = 0; pointsCount < ringPoints.getCount(); pointsCount++)
              {
                //create a point element per each point object in the
                // points object
                Point currentPoint = ringPoints.getPointObject(pointsCount);
                pointNode = document.importNode(
                    this.commonElmtFactory.createPointElement(null, DoubleConversion.doubleToString(currentPoint.getX()), DoubleConversion.doubleToString(currentPoint.getY())), true);
                ringEl.appendChild(pointNode);
                if (breakAfterFirst)
                  break;
              }
              // Holes are nested inside the ring element after its points, one hole element per
              // hole.
              if (ringObj.getHolesCount() > 0)
              {
                for (int holesCount = 0; holesCount < ringObj.getHolesCount(); holesCount++)
                {
                  //create a hole Element
                  Node holeEl = document.importNode(queryElmtFactory.createHoleElement(), true);
                  Points holePoints = ringObj.getHole(holesCount).getPoints();
                  for (int pointsCount = 0; pointsCount < holePoints.getCount(); pointsCount++)
                  {
                    //create a point element per each point object in the
                    // points object
                    Point currentPoint = holePoints.getPointObject(pointsCount);
                    pointNode = document.importNode(
                        this.commonElmtFactory.createPointElement(null, DoubleConversion.doubleToString(currentPoint.getX()), DoubleConversion.doubleToString(currentPoint.getY())), true);
                    holeEl.appendChild(pointNode);
                    if (breakAfterFirst)
                      break;
                  }
                  //once all the points for the current hole are placed
                  //in the current hole element append this hole element
                  //to the current ring.
                  ringEl.appendChild(holeEl);
                  if (breakAfterFirst)
                    break;
                }
                document.importNode(this.commonElmtFactory.createPolygonElement(
                                    null),
                                    true);
              }
              //once the current ring has all the points and holes, append the ring to the polygonel
              if (ringsCount == 0)
                polygonNode =
                  document.importNode(this.commonElmtFactory.createPolygonElement(
                                      null),
                                      true);
              // The polygon element is created only at ring 0 and reused for later rings, so rings
              // are appended in order to one polygon. Under "3.1" with breakAfterFirst, the
              // string-based polygon built above is replaced by this new ring-based one.
              polygonNode.appendChild(ringEl);
            }

            if (breakAfterFirst)
            break;
          }

        //the polygon node is the spatial object
        spatialObjNode = polygonNode;
      }

      if (pObj instanceof Envelope)
      {
        Envelope envelopeObj = (Envelope)pObj;
        // Only the envelope's four coordinates are sent; name and reaspect are passed as null.
        Node envelopeNode = document.importNode(this.commonElmtFactory.createEnvelopeElement(
          DoubleConversion.doubleToString(envelopeObj.getMinX()),
          DoubleConversion.doubleToString(envelopeObj.getMinY()),
          DoubleConversion.doubleToString(envelopeObj.getMaxX()),
          DoubleConversion.doubleToString(envelopeObj.getMaxY()), null, null), true);
        //the envelope element is the spatial object
        spatialObjNode = envelopeNode;

      }
    }
    catch (Exception ex)
    {
      // Same handling as constructRequest: the message is printed and the method returns whatever
      // spatialObjNode held, usually null.
      System.out.println(ex.getMessage());
    }
    return spatialObjNode;
  }

  /**
   * Makes the buffer layer's featureclass layer element from its ID, name and visibility, with no
   * scale limits; constructRequest then appends the extraction layer's dataset, buffer query and
   * selection renderer to it.
   */
  private Node buildBufferLayerNode(FeatureLayer pFeatureLayer)
  {
    Node layerEl =
      document.importNode(this.layersElmtFactory.createLayerElement(pFeatureLayer.getID(),
      "featureclass", pFeatureLayer.getName(), null, null,
      DoubleConversion.doubleToString(pFeatureLayer.isVisible())), true);

    return layerEl;
  }

  /**
   * Same element as the buffer layer node, for the region layer; its children come from the
   * extraction layer's dataset, buffer filter and region renderer.
   */
  private Node buildBufferRegionLayerNode(FeatureLayer pFeatureLayer)
  {
    Node layerEl =
      document.importNode(this.layersElmtFactory.createLayerElement(pFeatureLayer.getID(),
      "featureclass", pFeatureLayer.getName(), null, null,
      DoubleConversion.doubleToString(pFeatureLayer.isVisible())), true);

    return layerEl;
  }

  /**
   * Wraps the extraction layer's buffer selection symbol in a simple renderer; the caller passes
   * only layers whose filter and buffer object are non-null. A null symbol gets a default marker
   * of width "10"; otherwise the first matching class of eight is written and the method returns.
   * With breakAfterFirst no branch returns early and every remaining test runs.
   */
  private Node buildBufferSelectionRenderer(FeatureLayer pFeatureLayer)
  {
    boolean breakAfterFirst =
      RequestElementFactory.breakAfterFirst;
    Node rendererEl =
      document.importNode(this.rendererElmtFactory.
                          createSimpleRendererElement(), true);
    //default simple marker
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol() == null)
    {
      rendererEl.appendChild(
          document.importNode(
          this.symbolElmtFactory.createSimpleMarkerSymbolElement(
          null, "255,0,0", null, null, null,
          null, null, null, "10"),
          true));
      // The early return keeps exactly one symbol in the renderer; a symbol matching none of the
      // eight classes leaves the renderer empty.
      if (!breakAfterFirst)
        return rendererEl;
    }
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol() instanceof SimpleMarkerSymbol)
    {
      SimpleMarkerSymbol simMarkerSymbol =
        (SimpleMarkerSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferSelectionSymbol();
      // The buffer selection symbol's marker attributes are written in the factory's order, as in
      // every simple marker branch.
      rendererEl.appendChild(
          document.importNode(this.symbolElmtFactory.
                              createSimpleMarkerSymbolElement
                              (DoubleConversion.doubleToString(simMarkerSymbol.
        isAntialiasing()),
        simMarkerSymbol.getColor(),
        simMarkerSymbol.getOutline(),
        DoubleConversion.doubleToString(simMarkerSymbol.isOverlap()),
        simMarkerSymbol.getShadow(),
        DoubleConversion.doubleToString(simMarkerSymbol.getTransparency()),
        simMarkerSymbol.getMarkerType(),
        DoubleConversion.doubleToString(simMarkerSymbol.isUseCentroid()),
        DoubleConversion.doubleToString(simMarkerSymbol.getWidth())), true));
      if (!breakAfterFirst)
        return rendererEl;

    }
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol() instanceof SimpleLineSymbol)
    {
      SimpleLineSymbol simLineSymbol =
        (SimpleLineSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferSelectionSymbol();
      rendererEl.appendChild(
          document.importNode(this.symbolElmtFactory.
                              createSimpleLineSymbol
                              (DoubleConversion.doubleToString(simLineSymbol.
        isAntialiasing()),
        simLineSymbol.getCapType(),
        simLineSymbol.getColor(),
        simLineSymbol.getJoinType(),
        DoubleConversion.doubleToString(simLineSymbol.isOverlap()),
        DoubleConversion.doubleToString(simLineSymbol.getTransparency()),
        simLineSymbol.getLineType(),
        DoubleConversion.doubleToString(simLineSymbol.getWidth())), true));
      if (!breakAfterFirst)
        return rendererEl;

    }
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol() instanceof SimplePolygonSymbol)
    {
      SimplePolygonSymbol simPolygonSymbol =
        (SimplePolygonSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferSelectionSymbol();
      // A simple polygon selection symbol is written with all of its boundary and fill attributes.
      rendererEl.appendChild(
          document.importNode(this.symbolElmtFactory.
                              createSimplePolygonSymbolElement
                              (DoubleConversion.doubleToString(simPolygonSymbol.
        isAntialiasing()),
        DoubleConversion.doubleToString(simPolygonSymbol.isBoundary()),
        simPolygonSymbol.getBoundaryCapType(),
        simPolygonSymbol.getBoundaryColor(),
        simPolygonSymbol.getBoundaryJoinType(),
        DoubleConversion.doubleToString(simPolygonSymbol.
        getBoundaryTransparency()),
        simPolygonSymbol.getBoundaryType(),
        DoubleConversion.doubleToString(simPolygonSymbol.
        getBoundaryWidth()),
        simPolygonSymbol.getFillColor(),
        DoubleConversion.doubleToString(simPolygonSymbol.
        getFillInterval()),
        DoubleConversion.doubleToString(simPolygonSymbol.
        getFillTransparency()),
        simPolygonSymbol.getFillType(),
        DoubleConversion.doubleToString(simPolygonSymbol.isOverlap()),
        DoubleConversion.doubleToString(simPolygonSymbol.getTransparency())),
                              true));
      if (!breakAfterFirst)
        return rendererEl;
    }
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol() instanceof RasterFillSymbol)
    {
      RasterFillSymbol rasterFillSymbol =
        (RasterFillSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferSelectionSymbol();
      rendererEl.appendChild(
          document.importNode(
          this.symbolElmtFactory.createRasterFillSymbolElement(
          DoubleConversion.doubleToString(rasterFillSymbol.
      getTransparency()),
      DoubleConversion.doubleToString(rasterFillSymbol.isAntialiasing()),
      rasterFillSymbol.getImage(),
      rasterFillSymbol.getURL(),
      DoubleConversion.doubleToString(rasterFillSymbol.isOverlap())), true));
      if (!breakAfterFirst)
        return rendererEl;

    }
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol() instanceof GradientFillSymbol)
    {
      GradientFillSymbol gradientFillSymbol =
        (GradientFillSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferSelectionSymbol();
      rendererEl.appendChild(
          document
          .importNode(this.symbolElmtFactory.createGradientFillSymbolElement(
          DoubleConversion.doubleToString(gradientFillSymbol.getTransparency()),
          DoubleConversion.doubleToString(gradientFillSymbol.isAntialiasing()),
          gradientFillSymbol.getFillType(),
          gradientFillSymbol.getStartColor(),
          gradientFillSymbol.getFinishColor(),
          DoubleConversion.doubleToString(gradientFillSymbol.isOverlap())),
                      true));
      if (!breakAfterFirst)
        return rendererEl;

    }
    //look for TrueTypeMarker
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol() instanceof TrueTypeMarkerSymbol)
    {
      TrueTypeMarkerSymbol trueTypeMarkerSymbol =
        (TrueTypeMarkerSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferSelectionSymbol();
      rendererEl.appendChild(
          document.importNode(
          this.symbolElmtFactory.createTrueTypeMarkerSymbolElement(
          DoubleConversion.doubleToString(trueTypeMarkerSymbol.getCharacter())
          ,
          DoubleConversion.doubleToString(trueTypeMarkerSymbol.getAngle()),
          trueTypeMarkerSymbol.getAngleField(),
          DoubleConversion.doubleToString(trueTypeMarkerSymbol.
                               isAntialiasing()),
          trueTypeMarkerSymbol.getFont(),
          trueTypeMarkerSymbol.getFontColor(),
          DoubleConversion.doubleToString(trueTypeMarkerSymbol.getFontSize()),
          trueTypeMarkerSymbol.getFontStyle(),
          trueTypeMarkerSymbol.getGlowing(),
          trueTypeMarkerSymbol.getOutline(),
          DoubleConversion.doubleToString(trueTypeMarkerSymbol.isOverlap()),
          trueTypeMarkerSymbol.getRotateMethod(),
          trueTypeMarkerSymbol.getShadow(),
          DoubleConversion.doubleToString(trueTypeMarkerSymbol.
                               getTransparency()),
          DoubleConversion.doubleToString(trueTypeMarkerSymbol.isUseCentroid
      ())), true));
      if (!breakAfterFirst)
        return rendererEl;

    }
    //look for RasterMarker
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol
        () instanceof RasterMarkerSymbol)
    {
      RasterMarkerSymbol rasterMarkerSymbol =
        (RasterMarkerSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferSelectionSymbol();
      rendererEl.appendChild(
          document
          .importNode(this.symbolElmtFactory.createRasterMarkerSymbolElement(
          DoubleConversion.doubleToString(rasterMarkerSymbol.getTransparency())
          ,
          DoubleConversion.doubleToString
          (rasterMarkerSymbol.isAntialiasing()),
          DoubleConversion.doubleToString(rasterMarkerSymbol.getSizeX())
          , DoubleConversion.doubleToString(rasterMarkerSymbol.getSizeY()),
          DoubleConversion.doubleToString(rasterMarkerSymbol.getHotSpotX
      ()), DoubleConversion.doubleToString(rasterMarkerSymbol.getHotSpotY()),
          rasterMarkerSymbol.getShadow(),
          rasterMarkerSymbol.getURL(),
          rasterMarkerSymbol.getImage(),
          DoubleConversion.doubleToString(rasterMarkerSymbol.isUseCentroid
      ()),
          DoubleConversion.doubleToString(rasterMarkerSymbol.isOverlap()))
                      , true));
      if (!breakAfterFirst)
        return rendererEl;

    }
    //look for HashLine
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferSelectionSymbol() instanceof HashLineSymbol)
    {
      HashLineSymbol hashLineSymbol =
        (HashLineSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferSelectionSymbol();
      rendererEl.appendChild(
          document.importNode(
          this.symbolElmtFactory.createHashLineSymbolElement(
          DoubleConversion.doubleToString(hashLineSymbol.getTransparency())
          ,
          DoubleConversion.doubleToString(hashLineSymbol.isAntialiasing()),
          hashLineSymbol.getColor(),
          hashLineSymbol.getHashType(),
          DoubleConversion.doubleToString(hashLineSymbol.getWidth()),
          DoubleConversion.doubleToString(hashLineSymbol.getInterval()),
          DoubleConversion.doubleToString(hashLineSymbol.getLineThickness())
          ,
          DoubleConversion.doubleToString(hashLineSymbol.getTickThickness())
          ,
          DoubleConversion.doubleToString(hashLineSymbol.isOverlap())),
          true));
    }
    // Reached after a HashLineSymbol, for a symbol of none of the eight classes, or always under
    // breakAfterFirst.
    return rendererEl;
  }

  /**
   * Wraps the buffer region symbol in a simple renderer. A null symbol gets a default solid simple
   * polygon symbol with fill transparency "0.5"; otherwise only simple polygon, raster fill and
   * gradient fill symbols are written, so a line or marker symbol leaves the renderer empty.
   */
  private Node buildBufferRegionRenderer(FeatureLayer pFeatureLayer)
  {
    boolean breakAfterFirst =
      RequestElementFactory.breakAfterFirst;
    Node rendererEl =
      document.importNode(this.rendererElmtFactory.
                          createSimpleRendererElement(), true);
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferRegionSymbol() == null)
    {
      rendererEl.appendChild(
          document.importNode(
          this.symbolElmtFactory.createSimplePolygonSymbolElement(
          null, null, null,
          null, null, null,
          null, null, "100,100,100",
          null, "0.5",
          "solid", null,
          null),
          true));
      // Without breakAfterFirst the default symbol ends the method; with it, the class tests still
      // run but none matches a null symbol.
      if (!breakAfterFirst)
        return rendererEl;

    }
    //look for simplePolygon
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferRegionSymbol() instanceof SimplePolygonSymbol)
    {
      SimplePolygonSymbol simPolygonSymbol =
        (SimplePolygonSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferRegionSymbol();
      // The region's own simple polygon symbol replaces the default entirely; nothing of the
      // default is merged in.
      rendererEl.appendChild(
          document.importNode(
          this.symbolElmtFactory.createSimplePolygonSymbolElement(
          DoubleConversion.doubleToString(simPolygonSymbol.isAntialiasing())
          ,
          DoubleConversion.doubleToString(simPolygonSymbol.isBoundary()),
          simPolygonSymbol.getBoundaryCapType(),
          simPolygonSymbol.getBoundaryColor(),
          simPolygonSymbol.getBoundaryJoinType(),
          DoubleConversion.doubleToString(simPolygonSymbol.
                               getBoundaryTransparency()),
          simPolygonSymbol.getBoundaryType(),
          DoubleConversion.doubleToString(simPolygonSymbol.getBoundaryWidth
      ()),
          simPolygonSymbol.getFillColor(),
          DoubleConversion.doubleToString(simPolygonSymbol.getFillInterval
      ()),
          DoubleConversion.doubleToString(simPolygonSymbol.
                               getFillTransparency()),
          simPolygonSymbol.getFillType(),
          DoubleConversion.doubleToString(simPolygonSymbol.isOverlap()),
          DoubleConversion.doubleToString(simPolygonSymbol.getTransparency())
          ), true));
      if (!breakAfterFirst)
        return rendererEl;

    }

    //look for RasterFill
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferRegionSymbol() instanceof RasterFillSymbol)
    {
      RasterFillSymbol rasterFillSymbol =
        (RasterFillSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferRegionSymbol();
      rendererEl.appendChild(
          document
          .importNode(this.symbolElmtFactory.createRasterFillSymbolElement(
          DoubleConversion.doubleToString(rasterFillSymbol.getTransparency())
          ,
          DoubleConversion.doubleToString(rasterFillSymbol.isAntialiasing()),
          rasterFillSymbol.getImage(),
          rasterFillSymbol.getURL(),
          DoubleConversion.doubleToString(rasterFillSymbol.isOverlap())),
          true));
      if (!breakAfterFirst)
        return rendererEl;

    }
    //look for GradientFill
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferRegionSymbol() instanceof GradientFillSymbol)
    {
      GradientFillSymbol gradientFillSymbol =
        (GradientFillSymbol)pFeatureLayer.getFilterObject().
        getBufferObject ()
        .getBufferRegionSymbol();
      rendererEl.appendChild(
          document
          .importNode(this.symbolElmtFactory.createGradientFillSymbolElement(
          DoubleConversion.doubleToString(gradientFillSymbol.getTransparency())
          ,
          DoubleConversion.doubleToString(gradientFillSymbol.isAntialiasing()),
          gradientFillSymbol.getFillType(),
          gradientFillSymbol.getStartColor(),
          gradientFillSymbol.getFinishColor(),
          DoubleConversion.doubleToString(gradientFillSymbol.isOverlap())),
          true));
    }

    // One symbol at most, except that breakAfterFirst removes the early returns above.
    return rendererEl;
  }

  /**
   * Builds the spatial query for a buffer layer from the extraction layer's filter: return fields,
   * a buffer element with distance, units and project flag, an optional target layer with its own
   * query, then the extraction filter's spatial filter. Inside the query the buffer element comes
   * first and the spatial filter second.
   */
  private Node buildBufferQueryElement(FeatureLayer pFeatureLayer)
  {
    boolean breakAfterFirst =
      RequestElementFactory.breakAfterFirst;
    Node queryEl = null;
    String returnFields = null;
    // When subfields are listed, #SHAPE# is added to them if absent, which changes the filter
    // object itself; another builder called later on the same filter finds it and adds nothing.
    // Example: NAME, POP becomes "NAME POP #SHAPE# ", each field followed by a space. With no
    // subfields all fields are requested through "#ALL#".
    if (pFeatureLayer.getFilterObject().getSubFieldsCount() > 0)
    {
      StringBuffer sfields = new StringBuffer();
      boolean hasShape = false;
      //find #SHAPE#
      for (int count = 0; count < pFeatureLayer.getFilterObject().
           getSubFieldsCount(); count++)
      {
        // The match is exact and case-sensitive. With breakAfterFirst only the first field is
        // checked, so #SHAPE# is added when the first field is something else, and only the first
        // field is written below.
        if (pFeatureLayer.getFilterObject().getSubField(count).equals(
            "#SHAPE#"))
          hasShape = true;

        //break early
        if (breakAfterFirst)
          break;
      }
      //add #SHAPE# if it not existing already
      if (hasShape != true)
        pFeatureLayer.getFilterObject().addSubField("#SHAPE#");

      //parse the sfields
      for (int count = 0; count < pFeatureLayer.getFilterObject().
           getSubFieldsCount(); count++)
      {
        // Each field is followed by a single space, so the string always ends with one.
        sfields.append(pFeatureLayer.getFilterObject().
                       getSubField(count)
                       +
                       " ");
        //break early
        if (breakAfterFirst)
          break;
      }
      returnFields = sfields.toString();
    }
    else
      returnFields = "#ALL#";

    //create query element
    queryEl =
        document.importNode(this.queryElmtFactory.createSpatialQueryElement(
      DoubleConversion.doubleToString(pFeatureLayer.getFilterObject().getAccuracy()),
      DoubleConversion.doubleToString(pFeatureLayer.getFilterObject().
      getFeatureLimit()),
      pFeatureLayer.getFilterObject().getJoinExpression()
      ,
      pFeatureLayer.getFilterObject().getJoinTable(),
      pFeatureLayer.getFilterObject().getSearchOrder(),
      returnFields,
      pFeatureLayer.getFilterObject().getWhereExpression()
      ,
      pFeatureLayer.getFilterObject().getOrderBy()), true);

    // The buffer distance and project flag are converted to text; the units string is passed as
    // given.
    Node bufferEl =
      document.importNode(this.queryElmtFactory.createBufferElement(
      DoubleConversion.doubleToString(pFeatureLayer.
      getFilterObject ().
      getBufferObject ()
      .getBufferDistance()),
      pFeatureLayer.getFilterObject()
      .getBufferObject ().
      getBufferUnits(),

      DoubleConversion.doubleToString(pFeatureLayer.getFilterObject().
      getBufferObject ().
      isProjectBuffer ())), true);
    //if target layer is specified append
    if (pFeatureLayer.getFilterObject().getBufferObject ()
        .getBufferTargetLayer() != null)
    {
      //create a layer Target Element for the target layer
      FeatureLayer targetLayer =
        pFeatureLayer.getFilterObject().
        getBufferObject ().
        getBufferTargetLayer();

      // The target layer is referenced by ID. Its own query, present only when it has a filter,
      // gets its fields from buildSubFieldList, which returns null rather than "#ALL#" when no
      // subfields are listed and may add #SHAPE# to the target's filter.
      Node layerTargetEl =
        document.importNode(this.queryElmtFactory.createTargetLayerElement(
        pFeatureLayer.getFilterObject()
        .getBufferObject().getBufferTargetLayer().getID()),
        true);

      //create a query element for the target layer.
      Node targetQueryEl = null;
      // The target's spatial shape is appended directly to its query, with no spatial filter
      // element or relation, unlike the extraction layer's shape below.
      if (targetLayer.getFilterObject() != null)
      {
        targetQueryEl =
            document.importNode(this.queryElmtFactory.createSpatialQueryElement
                                (DoubleConversion.doubleToString(targetLayer.getFilterObject().
                                                                 getAccuracy()),
                                 DoubleConversion.doubleToString(targetLayer.
      getFilterObject().getFeatureLimit()),
                                 targetLayer.getFilterObject().
                                 getJoinExpression(),
                                 targetLayer.getFilterObject().
                                 getJoinTable(),
                                 targetLayer.getFilterObject().
                                 getSearchOrder(),
                                 this.buildSubFieldList(targetLayer),
                                 targetLayer.getFilterObject().
                                 getWhereExpression(),
                                 targetLayer.getFilterObject().
                                 getOrderBy()), true);

        //create a spatial object to enclose if the target layer already
        //has a spatial object.
        if (targetLayer.getFilterObject().getSpatialShape() != null)
        {
          //append the spatial object
          targetQueryEl.
              appendChild(this.constructSpatialObject(
              targetLayer
              .getFilterObject().getSpatialShape()));
          //all appendages have been made
        }
      }

      //append the layerTarget Element to the bufferElement
      bufferEl.appendChild(layerTargetEl);
      //append the target Query if the target layer is built
      if (targetQueryEl != null)
        bufferEl.appendChild(targetQueryEl);
    }
    //append the bufferElement to the query
    queryEl.appendChild(bufferEl);

    //create a spatialFiler Element if there is a spatialShape
    // on the filterObject
    if (pFeatureLayer.getFilterObject().getSpatialShape() != null)
    {
      //create synaptial filter element with Current FilterObjects
      // spatial relation.
      Node spatialFilterEl =
        document.importNode(this.queryElmtFactory.createSpatialFilterElement(
        pFeatureLayer.getFilterObject().getRelation()), true);
      //append the spatial object to the spatialfilter element
      spatialFilterEl.appendChild(
          this.constructSpatialObject(
          pFeatureLayer.getFilterObject().getSpatialShape()));
      //append the spatial filter element to queryEL
      queryEl.appendChild(spatialFilterEl);
    }

    // The query is never null here, because the factory result is imported unconditionally.
    return queryEl;
  }

  /**
   * Same query as buildBufferQueryElement without the target layer: return fields, a buffer
   * element and the optional spatial filter; constructRequest uses it for the region layer.
   */
  private Node buildBufferFilterElement(FeatureLayer pFeatureLayer)
  {
    boolean breakAfterFirst =
      RequestElementFactory.breakAfterFirst;
    Node queryEl = null;
    String returnFields = null;
    // Same #SHAPE# rule and field string as buildBufferQueryElement, changing the same filter
    // object, so whichever of the two runs first adds #SHAPE# and the other finds it.
    if (pFeatureLayer.getFilterObject().getSubFieldsCount() > 0)
    {
      //cycle throug the subfields to find the shape field if it exists
      StringBuffer sfields = new StringBuffer();
      boolean hasShape = false;
      //find #SHAPE#
      for (int count = 0; count < pFeatureLayer.getFilterObject().
           getSubFieldsCount(); count++)
      {
        // With breakAfterFirst only the first field is checked and only the first is written
        // below.
        if (pFeatureLayer.getFilterObject().getSubField(count).equals(
            "#SHAPE#"))
          hasShape = true;

        //break early
        if (breakAfterFirst)
          break;

      }
      //add #SHAPE# if it not existing already
      if (hasShape != true)
        pFeatureLayer.getFilterObject().addSubField("#SHAPE#");

      //parse the sfields
      for (int count = 0; count < pFeatureLayer.getFilterObject().
           getSubFieldsCount(); count++)
      {
        sfields.append(pFeatureLayer.getFilterObject().
                       getSubField(count)
                       +
                       " ");
        //break early
        if (breakAfterFirst)
          break;
      }
      //set returnfields to the subfields
      returnFields = sfields.toString();
    }
    //return #ALL# normally
    else
      returnFields = "#ALL#";

    //create query element
    queryEl =
        document.importNode(this.queryElmtFactory.createSpatialQueryElement
                            (DoubleConversion.doubleToString(pFeatureLayer.getFilterObject().
                                             getAccuracy()),
                             DoubleConversion.doubleToString(pFeatureLayer.
      getFilterObject().getFeatureLimit()),
                             pFeatureLayer.getFilterObject().getJoinExpression(),
                             pFeatureLayer.getFilterObject().getJoinTable(),
                             pFeatureLayer.getFilterObject().getSearchOrder(),
                             returnFields,
                             pFeatureLayer.getFilterObject().
                             getWhereExpression(),
                             pFeatureLayer.getFilterObject().
                             getOrderBy()), true);


    //append the bufferElement
    queryEl.appendChild(
        document.importNode(this.queryElmtFactory.createBufferElement(
        DoubleConversion.doubleToString(pFeatureLayer.
        getFilterObject ().
        getBufferObject ().
        getBufferDistance()),
        pFeatureLayer.getFilterObject()
        .getBufferObject ().
        getBufferUnits(),
        DoubleConversion.doubleToString(pFeatureLayer.getFilterObject().
        getBufferObject ().
        isProjectBuffer ())), true));

    //create a spatialFiler Element if there is a spatialShape
    // on the filterObject
    if (pFeatureLayer.getFilterObject().getSpatialShape() != null)
    {
      //create synaptial filter element with Current FilterObjects
      // spatial relation.
      Node spatialFilterEl =
        document.importNode(this.queryElmtFactory.createSpatialFilterElement(
        pFeatureLayer.getFilterObject().getRelation()), true);
      //append the spatial object to the spatialfilter element
      spatialFilterEl.appendChild(
          this.constructSpatialObject(
          pFeatureLayer.getFilterObject().getSpatialShape()));
      //append the spatial filter element to queryEL
      queryEl.appendChild(spatialFilterEl);
    }

    // Holds the query and buffer element, plus a spatial filter when the filter has a shape.
    return queryEl;
  }

  /**
   * A dataset element whose only value is fromlayer, set to the given layer's ID, so a buffer
   * layer element refers to the extraction layer's data.
   */
  private Node buildDatasetElement(FeatureLayer pFeatureLayer)
  {
    //Make a ds that deps on the fromlyr of the pFeatureLayer passed in
    return document.importNode(this.layersElmtFactory.
                               createDatasetElement
                               (null, null, null,
                                pFeatureLayer.getID()), true);

  }

  /**
   * Returns the filter's subfields as a space-separated string with #SHAPE# ensured in the same
   * way as the buffer builders, or null when the layer has no filter or no subfields; adding
   * #SHAPE# also changes the filter object itself.
   */
  private String buildSubFieldList(FeatureLayer pFeatureLayer)
  {
    boolean breakAfterFirst =
      RequestElementFactory.breakAfterFirst;
    // Null is the result for layers without a filter or subfields, and the caller passes it on as
    // the query's fields argument.
    String subFields = null;

    if (pFeatureLayer.getFilterObject() != null)
    {
      if (pFeatureLayer.getFilterObject().getSubFieldsCount() > 0)
      {
        //cycle throug the subfields to find the shape field if it exists
        StringBuffer sfields = new StringBuffer();
        boolean hasShape = false;
        //find #SHAPE#
        for (int count = 0; count < pFeatureLayer.getFilterObject().
             getSubFieldsCount(); count++)
        {
          if (pFeatureLayer.getFilterObject().getSubField(count).equals(
              "#SHAPE#"))
            hasShape = true;

          if (breakAfterFirst)
            break;
        }
        //add #SHAPE# if it not existing already
        if (hasShape != true)
          pFeatureLayer.getFilterObject().addSubField("#SHAPE#");

        //parse the sfields
        for (int count = 0; count < pFeatureLayer.getFilterObject().
             getSubFieldsCount(); count++)
        {
          // Field and space are appended separately, giving the same trailing-space string as the
          // buffer builders.
          sfields.append(pFeatureLayer.getFilterObject().
                         getSubField(count));
          sfields.append(" ");
          if (breakAfterFirst)
            break;
        }
        //set sub field string
        subFields = sfields.toString();
      }
    }
    // Either null or a string ending in a space, such as "NAME #SHAPE# ".
    return subFields;
  }
}
