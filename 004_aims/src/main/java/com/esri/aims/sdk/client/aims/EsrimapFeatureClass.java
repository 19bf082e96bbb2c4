package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.ArcXMLElement;
import com.esri.aims.sdk.axl.map.FeaturesRequestElement;
import com.esri.aims.sdk.axl.map.LayerAttributesElement;
import com.esri.aims.sdk.axl.map.LayerElement;
import com.esri.aims.sdk.axl.map.QueryElement;
import com.esri.aims.sdk.axl.map.RequestElement;
import com.esri.aims.sdk.axl.map.SpatialQueryElement;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.DataSelectionSet;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.data.cache.RemoteFeatureClass;
import com.esri.aims.sdk.data.cache.RemoteQuery;
import com.esri.aims.sdk.data.cache.ScaleDataID;
import com.esri.aims.sdk.data.cache.TileCache;
import com.esri.aims.sdk.map.img.BaseFeatureClassProxy;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

import org.w3c.dom.DOMException;

/**
 * Proxy for a feature class provided by ESRI.Mapserver. This proxy may 
 * instantiate the appropriate <code>Cursor</code> implementation depending on
 * the availability of a data cache or local TCP/IP connectivity.
 */
class EsrimapFeatureClass extends BaseFeatureClassProxy
                                    implements RemoteFeatureClass {
  //==================================================== CONSTANTS ===========/

  /**
   * Fraction of the smallest positive dimension of the feature class extent
   * used as the scale base.
   */
  private static final double TOLERANCE = 1.0e-07;
  /**
   * Growth applied to the requested envelope before fetching.
   */
  private static final double GROW_AMOUNT = 1.5;

  /**
   * Scale factor reported by <code>getScaleFactor()</code>.
   */
  private static final double SCALE_FACTOR = 40;

  //======================================================= FIELDS ===========/

  /**
   * Flag indicating the optional generalizing of the download stream.
   */
  private boolean generalizing;

  /**
   * Workspace notified of retrieval events.
   */
  private FeatureWorkspace listener;

  /**
   * Service name extension for the retrieval of this feature class.
   */
  private String retrievalServiceExtension = null;

  /**
   * Scale base derived from the extent of the feature class.
   */
  private double scaleBase;

  /**
   * Service used by the this <code>EsrimapFeatureClass</code> to retrieve
   * feature data.
   */
  private ServiceProxy serviceProxy;

  /**
   * Field holding the object or feature identifier.
   */
  private Field featureIdField;

  /**
   * Package access to <code>openCursor(...)</code>.
   */
  static Cursor accessOpenCursor(EsrimapFeatureClass featureClass,
                                 RemoteQuery query,
                                 QueryFilter filter,
                                 double scale,
                                 Envelope envelope) throws IOException {
    return featureClass.openCursor(query, filter, scale, envelope);
  }

  /**
   * Package access to <code>notifyListener(...)</code>.
   */
  static void accessNotifyListener(EsrimapFeatureClass featureClass,
                                   int event,
                                   RemoteQuery query) {
    featureClass.notifyListener(event, query);
  }

  //=================================================== EXCEPTIONS ===========/

  final void logError(Exception e){
    MessageCentre.get().log(this, e);
  }

  //==================================================== COMPLETION ==========/

  /**
   * Builds the ArcXML request that retrieves the features selected by the
   * filter from this layer.
   */
  private final ArcXMLElement buildFeaturesRequest(
    QueryFilter filter,
    double tolerance) throws IOException {
    AXLDictionary dictionary = AXLDictionary
      .createFeatureRequestDictionary();
    XmlDocument document =
      new XmlDocument();
    SimpleElementFactory factory =
      new SimpleElementFactory();
    factory.addMapping(dictionary, null);
    document.setElementFactory(factory);
    QueryElement queryxml = null;
    try {
      // Only a spatial filter yields a SpatialQueryElement; casting any other query element would
      // fail, hence the instanceof check.
      queryxml = filter.toAXL(document);
      if (filter instanceof SpatialFilter) {
        ((SpatialQueryElement) queryxml).setAccuracy(tolerance);
      } // spatial filter
      Fields subFields = filter.getSubFields();
      // The feature id is always added to the requested fields, since the cursor is built with the
      // feature id field and needs its value for every record.
      String name = featureIdField.getName();
      if (subFields == null) {
        queryxml.setSubFields(name);
      }
      else if (-1 == subFields.findField(name)) {
        queryxml.setSubFields(queryxml.getSubFields() + " " + name);
      } // feature id not being retrieved
      LayerElement layerxml =
        (LayerElement) document.createElementEx
                                        ("LAYER");
      ((LayerAttributesElement) layerxml).setId(getName());
      FeaturesRequestElement featurexml =
        (FeaturesRequestElement) document.createElementEx
                                          ("GET_FEATURES");
      featurexml.setLayer(layerxml);
      featurexml.setQuery(queryxml);
      RequestElement requestxml =
        (RequestElement) document.createElementEx
                                  ("REQUEST");
      requestxml.setFeatures(featurexml);
      ArcXMLElement response =
        (ArcXMLElement) document.createElementEx("ARCXML");
      response.setRequest(requestxml);
      return response;
    }
    catch (DOMException e) {
      throw new IOException(e.toString());
    }
  } // buildFeaturesRequest(...)

  /**
   * Sends a features request for the given query filter at the specified
   * scale and wraps the response stream into a cursor.
   *
   * @param  query
   * @param  filter
   * @param  scale
   * @param  envelope
   * @return Cursor over the features in the response.
   */
  private final Cursor openCursor(
  RemoteQuery query,
  QueryFilter filter,
  double scale,
  Envelope envelope) throws IOException {
   ArcXMLElement response = null;
   // The scale is passed as the spatial query accuracy, so larger scales request coarser geometry.
   response = buildFeaturesRequest(filter, scale);
   StatelessChannel channel = null;
   // Without an extension the default channel of the service is used; otherwise the named
   // retrieval service is addressed.
   if (retrievalServiceExtension == null) {
     channel = serviceProxy.getChannel();
   }
   else {
     channel = serviceProxy.getChannel(retrievalServiceExtension);
   }
   // The request must be written before the input stream is taken, because the channel reads the
   // response to the request just sent.
   serviceProxy.sendAXL(response, channel.getOutputStream());
   return new FeatureCursor(this,
                query,
                getShapeField(),
                featureIdField,
                filter.getSubFields(),
                channel.getInputStream(),
                scale,
                envelope);
  } // openCursor(...)

  /**
   * Notifies the registered workspace of a retrieval event for the query.
   */
  private final void notifyListener(int event, RemoteQuery query) {
    // Events are dropped while no workspace is registered.
    if (listener != null) {
      listener.notifyChange(this, event, query.getUserObject());
    }
  } // notifyListener(int)

  //======================================================= ACCESS ===========/

  /**
   * Opens a connection to the service, sends the request and wraps the
   * response into a cursor. An empty cursor is returned when the query
   * geometry lies outside the feature class extent or the retrieval fails.
   */
  public Cursor retrieve(RemoteQuery query) {
    Cursor result = null;
    if (query == null || query.getQueryFilter() == null) {
      throw new IllegalArgumentException();
    }
    QueryFilter filter = query.getQueryFilter();
    boolean outside = false;
    Envelope envelope = null;
    // Only spatial filters are tested against the extent; other filters always reach the service
    // and leave the envelope null.
    if (filter instanceof SpatialFilter) {
      SpatialFilter spatialFilter = (SpatialFilter) filter;
      Envelope feaExt = getExtent();
      FeatureGeometry geo = spatialFilter.getGeometry();
      envelope = geo.getEnvelope();
      outside = true;
      // A query geometry that does not touch the extent cannot match any feature, so no request is
      // sent and an empty cursor is returned.
      if (false == geo.clem_disjointEnvelope(feaExt)) {
        outside = false;
      }
    }
    if (outside) {
      result = new EmptyCursor();
    }
    else {
      // Event 1 is sent before the request; on failure event 3 follows, preceded by event 4 when
      // the failure is a NullPointerException.
      notifyListener(1, query);
      try {
        result = openCursor(query,
                            filter,
                            query.getScale(),
                            envelope);
      }
      catch (Exception e) {
        // The query is cancelled before listeners hear of the failure, so they see it in its
        // cancelled state.
        query.cancel();
        // A NullPointerException is reported through event 4 instead of being logged.
        if (e instanceof NullPointerException) {
          notifyListener(4, query);
        }
        else {
          logError(e);
        }
        notifyListener(3, query);
        // An empty cursor lets the caller go on without spatial data.
        result = new EmptyCursor();
      }
    }
    return result;
  } // retrieve()

  /**
   * @return The constant scale factor of this feature class.
   */
  public double getScaleFactor() {
    return SCALE_FACTOR;
  }

  public double getScaleBase() {
    return scaleBase;
  }

  //======================================================= SETTING ==========/

  /**
   * Register a listener for the changes in this data source.
   */
  void setListener(FeatureWorkspace listener) {
    this.listener = listener;
  }

  //========================================================= MODIFYING ======/

  /**
   * Requires both a feature id field and a shape field.
   */
  protected void setFields(BaseFields fields) throws AIMSException {
    super.setFields(fields);
    // The super call must come first, as it may set the shape field; the feature id field has to
    // be set through setFeatureIdField before this call.
    if (featureIdField == null) {
      throw new MissingFeatureIdFieldException();
    }
    if (getShapeField() == null) {
      throw new MissingShapeFieldException();
    }
  }

  void setFeatureIdField(Field field) {
    featureIdField = field;
  } // setFeatureIdField(Field)

  //========================================================= MEMORY USE ======/

  /**
   * Returns the data of a selection set, either directly from a
   * <code>DataSelectionSet</code> or from the tile cache.
   */
  public Cursor getSelectedData(SelectionSet selectionSet) {
    if (selectionSet == null) {
      throw new IllegalArgumentException();
    }
    Cursor result = null;
    if (selectionSet instanceof DataSelectionSet) {
      DataSelectionSet dataSelection = (DataSelectionSet) selectionSet;
      // Data selection sets already hold their records, so the tile cache is skipped.
      result = dataSelection.getAllData();
    }
    else {
      try {
        result = TileCache.get().getSelectedData(this, selectionSet);
      }
      catch (Exception e) {
        // On failure null is returned, not an empty cursor.
        logError(e);
      }
    }
    return result;
  } // getSelectedData(SelectionSet)

  /**
   * Retrieve the <code>Identifiable</code> object that matches the given key.
   * Falls back to the tile cache when the base class holds no data for it.
   *
   * @param  key
   *           Expected to be a <code>ScaleDataID</code> for the tile cache
   *           lookup.
   * @return the matching data object, or <code>null</code> if none is found.
   */
  public Identifiable getData(Comparable key) {
    Identifiable result = super.getData(key);
    if (result == null) {
      try {
        // A key of any other type throws ClassCastException here, which is logged and leaves the
        // result null.
        ScaleDataID tileIndex = (ScaleDataID) key;
        result = TileCache.get().getData(this, tileIndex);
      }
      catch (Exception e) {
        logError(e);
      }
    }
    return result;
  } // getData(Comparable)

  //========================================================= SEARCHING ======/

  /**
   * Opens a cursor at the larger of the scale base and the filter's scale.
   */
  private final Cursor searchScaled(QueryFilter filter) throws IOException {
    double scale = getScaleBase();
    if (filter instanceof SpatialFilter) {
      // The search never uses a scale finer than the scale base of the feature class.
      scale = Math.max(scale, ((SpatialFilter) filter).getScale());
    }
    return openCursor(null, filter, scale, null);
  } // searchScaled(...)

  /**
   * Searches through the tile cache or directly through the service,
   * depending on the filter.
   */
  public Cursor search(QueryFilter filter) {
    if (filter == null) {
      throw new IllegalArgumentException();
    }
    Cursor cursor = null;
    try {
      // With the cache flag set the tile cache answers; otherwise the service is queried directly.
      if (filter.getUseCache()) {
        cursor = TileCache.get().search(this, filter);
      }
      else {
        cursor = searchScaled(filter);
      }
    }
    catch (Exception e) {
      logError(e);
      // Fall back to the base implementation.
      cursor = super.search(filter);
    }
    return cursor;
  } // search(...)

  /**
   * Asks the tile cache to fetch the visible part of the envelope unless it
   * has already been visited at this scale.
   */
  public void fetch(Envelope envelope,
  double scale,
  int invokerId,
  int userId) {
    try {
      Envelope vis = getExtent().calcIntersection(envelope);
      // A status of 2 from isVisited means the area needs no fetch at this scale; an empty visible
      // part is skipped too.
      if (false == vis.isEmpty()
          && TileCache.get().isVisited(this, scale, vis) != 2) {
        // The extended area is requested together with the given envelope.
        Envelope extended = envelope.getEnvelope();
        extended.grow(GROW_AMOUNT);
        extended = getExtent().calcIntersection(extended);
        TileCache.get().fetch(this, scale, extended, envelope);
      }
    }
    catch (Exception e) {
      logError(e);
    }
  } // fetch(Envelope, double, int, int)

  //=================================================== CUSTOMIZATION ========/

  /**
   * Flag indicating the optional generalizing of the download stream.
   */
  public boolean isGeneralizing() {
    return generalizing;
  }

  /**
   * Flag indicating the optional generalizing of the download stream.
   */
  public void setGeneralizing(boolean generalizing) {
    this.generalizing = generalizing;
  }

  public Workspace getWorkspace() {
    return listener;
  } // getWorkspace()

  /**
   * The service identifier followed by the name of this feature class.
   */
  public String getIdentifier() {
    String baseID = serviceProxy.getIdentifier().toExternalForm();
    return baseID + "," + getName();
  } // getIdentifier()

  /**
   * Sets the retrieval service name extension for this feature class.
   */
  protected void setRetrievalServiceExtension(String name) {
    retrievalServiceExtension = name;
  }

  //==================================================== COMPLETION ==========/

  /**
   * Computes the scale base for this feature class as a fraction of its
   * shortest positive dimension (width or height).
   */
  private final double computeTolerance(Envelope extent) {
    double width  = extent.getWidth();
    double height = extent.getHeight();
    // A zero height is ignored so a flat extent still gets a nonzero base; for width 1000 and
    // height 200 the base is 1.0e-07 * 200 = 2.0e-05.
    if ((height < width) && (height > 0.0)) {
      width = height;
    }
    double result = TOLERANCE * width;
    return result;
  } // computeTolerance(Envelope)

  //==================================================== LIFE CYCLE ==========/
  //------------------------------------------------------ Construction -----/

  /**
   * Constructor for this proxy.
   */
  EsrimapFeatureClass(
  String       name,
  int          geometryType,
  Envelope     featureExtent,
  ServiceProxy serviceProxy) {
    super(name, geometryType);
    // Generalizing is on by default.
    generalizing = true;
    Envelope extent = featureExtent.getEnvelope();
    // Type 0 extents are grown by 1.05 so features on the boundary stay inside; the scale base
    // still uses the ungrown extent.
    if (geometryType == 0) {
      extent.grow(1.05);
    }
    setExtent(extent);
    this.serviceProxy = serviceProxy;
    scaleBase = computeTolerance(featureExtent);
    setProcessDataEvent(true);
  } // EsrimapFeatureClass(String, int, Envelope, ServiceProxy)
} // EsrimapFeatureClass
