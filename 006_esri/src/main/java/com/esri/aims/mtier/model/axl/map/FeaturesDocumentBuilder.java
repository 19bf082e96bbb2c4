/*
 * Builds a GET_FEATURES style XML request string from a Map and records which feature layers took
 * part in it. constructRequest resets its layer fields and creates a new DOM Document. It scans
 * the map's feature layers, first for a buffer target and then to build the features, layer,
 * dataset and query nodes. It then wraps these in the request and root nodes and serializes the
 * document. constructSpatialObject and buildSubFieldList are helpers that read the shared document
 * field and the layers' filter objects. The static RequestElementFactory.breakAfterFirst flag,
 * when true, cuts every loop here to its first pass.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.acetate.Line;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;
import com.esri.aims.mtier.model.util.DomToString;
import com.esri.aims.mtier.model.util.DoubleConversion;
import com.esri.aims.mtier.model.workspace.Dataset;
import com.esri.aims.mtier.model.workspace.ShapeWorkspace;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stateful builder: the document and the four layer fields belong to the last constructRequest
 * call, so one instance should not be shared by concurrent requests.
 */
public class FeaturesDocumentBuilder {
    /**
     * Each factory creates detached nodes, so every node they return is passed through
     * document.importNode before it is appended to this builder's document.
     */
    private RequestElementFactory requestFactory = new RequestElementFactory();
    private LayersElementFactory layersFactory = new LayersElementFactory();
    private CommonElementFactory commonFactory = new CommonElementFactory();
    private QueryElementFactory queryFactory = new QueryElementFactory();
    private MapElementFactory mapFactory = new MapElementFactory();
    
    /**
     * Set to the buffer target of the last buffered layer seen in the main loop; null when no
     * layer's buffer names a target.
     */
    private FeatureLayer targetLayer = null;
    /**
     * Buffer target found by the pre-scan; when it is non-null, the main loop takes its
     * bufferedFeatures path instead of its plainFeatures path.
     */
    private FeatureLayer bufferTargetLayer = null;
    /**
     * Last layer whose filter carries a buffer object; null when none does.
     */
    private FeatureLayer bufferedLayer = null;
    /**
     * Last layer whose filter has both a join table and a join expression, among the layers that
     * reach a query branch.
     */
    private FeatureLayer joinLayer = null;
    
    /**
     * True once any layer's buffer names a target layer; it turns off the plain and shape-only
     * query branches in the main loop.
     */
    private boolean hasBufferTarget = false;
    
    /**
     * Document under construction; constructSpatialObject imports into it, so that method needs a
     * prior constructRequest call to have set it.
     */
    private Document document = null;
    
    /**
     * Valid only after constructRequest; it returns null if no buffered layer named a target.
     */
    public FeatureLayer getTargetLayer() {
        return targetLayer;
    }

    public FeatureLayer getBufferedLayer() {
        return bufferedLayer;
    }
    
    public FeatureLayer getJoinLayer() {
        return joinLayer;
    }
    
    /**
     * Returns the serialized request, or null if any step throws. That includes a map with no
     * feature layer that has a filter object, because getFeatures is then still null when children
     * are appended to it.
     */
    public String constructRequest(Map map) {
        // The flag is read once per call, so a change during the call does not affect the loops
        // below.
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        String result = null;
        // The layer fields are cleared so that results from an earlier call don't leak into this
        // one.
        targetLayer = null;
        bufferTargetLayer = null;
        bufferedLayer = null;
        joinLayer = null;
        hasBufferTarget = false;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Use the factory to create an instance of a DocumentBuilder
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // the document is what we'll build
            document = documentBuilder.newDocument();
            // create arcxml
            Node arcXML = requestFactory.createArcXMLElement("1.1");
            // importNode makes a copy owned by this document; appending a node from another
            // document would throw a DOM exception.
            arcXML = document.importNode(arcXML, true);
            // create request
            Node request = requestFactory.createRequestElement();
            request = document.importNode(request, true);
            // create getfeatures
            Node getFeatures = null;
            // create environment element
            Node environment = mapFactory.createEnvironmentElement();
            environment = document.importNode(environment, true);
            // create separators element
            Node separators = mapFactory.createSeparatorsElement(map.getSeparators().getCS(), map.getSeparators().getTS());
            separators = document.importNode(separators, true);
            environment.appendChild(separators);
            // create layer
            Node layer = null;
            // create spatial query 
            Node spatialQuery = null;
            // buffer
            Node buffer = null;
            // targetLayer
            Node targetLayerElement = null;
            // spatialFilter
            Node spatialFilter = null;
            // dataset
            Node dataset = null;
            
            // Becomes true when a layer's buffer targets that same layer, so the target layer
            // still gets a features node in the main loop.
            boolean bufferTargetIsBuffered=false;
            // Pre-scan: the buffer target has to be known before the main loop, because the choice
            // of features and layer node there depends on it.
            for(int i=0;i<map.getLayers().getCount();i++) {
                if(map.getLayers().item(i) instanceof FeatureLayer) {
                    FeatureLayer fl = (FeatureLayer) map.getLayers().item(i);
                    if(fl.getFilterObject()!=null) {
                        if(fl.getFilterObject().getBufferObject()!=null) {
                            // Only a buffer that names a target layer counts; a buffer without one
                            // leaves hasBufferTarget false.
                            if(fl.getFilterObject().getBufferObject().getBufferTargetLayer()!=null) {
                                // If several layers name targets, the last one scanned wins.
                                bufferTargetLayer = fl.getFilterObject().getBufferObject().getBufferTargetLayer();
                                hasBufferTarget = true;
                                // IDs are compared with equals, so the comparison is by value, not
                                // by object identity.
                                if(fl.getID().equals(bufferTargetLayer.getID())) bufferTargetIsBuffered=true;
                            }
                        }
                    }
                }
                if(breakAfterFirst) break;
            }

            // Stays null when the map has no workspaces, and it is then left out of the request.
            Node workspaces = null;
            // The workspaces node is created whenever the count is positive, even if no workspace
            // is a ShapeWorkspace; in that case it is appended empty.
            if(map.getWorkspaceCount()>0) {
                ShapeWorkspace sw = null;
                workspaces = layersFactory.createWorkspacesElement();
                workspaces = document.importNode(workspaces, true);
                for(int i=0; i<map.getWorkspaceCount(); i++) {
                    // Only ShapeWorkspace entries contribute child nodes; other workspace types
                    // are skipped.
                    if(map.getWorkspace(i) instanceof ShapeWorkspace) {
                        sw = (ShapeWorkspace) map.getWorkspace(i);
                        // The shared flag is converted with DoubleConversion.doubleToString, as
                        // all other boolean and numeric attributes in this class are.
                        Node shapeWorkspace = layersFactory.createShapeWorkspaceElement(sw.getDirectory(), 
                                                                                        sw.getName(), 
                                                                                        sw.getCodePageString(), 
                                                                                        sw.getGeoIndexDir(), 
                                                                                        DoubleConversion.doubleToString(sw.isShared()));
                        shapeWorkspace = document.importNode(shapeWorkspace, true);
                        workspaces.appendChild(shapeWorkspace);
                    }
                    
                    if(breakAfterFirst) break;
                }
            }

            // Main loop: each qualifying feature layer overwrites getFeatures, layer, spatialQuery
            // and dataset, so the final request holds the nodes of the last layer that set each
            // one.
            for(int i=0;i<map.getLayers().getCount();i++) {
                if(map.getLayers().item(i) instanceof FeatureLayer) {
                    FeatureLayer fl = (FeatureLayer) map.getLayers().item(i);
                    // This labeled block runs when a buffer target exists and the layer has a
                    // filter. It also needs either a target that buffers itself or a layer that
                    // isn't the target. For example, if layer A buffers into target B and B does
                    // not buffer itself, A qualifies and B does not.
                    bufferedFeatures:
                    if(bufferTargetLayer!=null && fl.getFilterObject()!=null && (bufferTargetIsBuffered || (!fl.getID().equals(bufferTargetLayer.getID())))) {
                        if(map.getDataFrameName()!=null) {
                            getFeatures = requestFactory.createGetFeaturesElement(DoubleConversion.doubleToString(fl.getFilterObject().getFeatureLimit()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().getBeginRecord()),
                                                                                  "newxml", 
                                                                                  DoubleConversion.doubleToString(map.getLayers().isGeometry()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().isBoundingEnvelope()), 
                                                                                  null, 
                                                                                  "true", 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().isCheckesc()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().isGlobalEnvelope()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().isSkipFeatures()), 
                                                                                  map.getDataFrameName());
                            getFeatures = document.importNode(getFeatures, true);
                            // With a data frame name, the labeled break keeps the data-frame
                            // variant and skips the variant below, which passes null for the
                            // frame.
                            if(!breakAfterFirst) break bufferedFeatures;
                        }
                        // This variant is identical to the one above except that it passes null as
                        // the data frame name.
                        getFeatures = requestFactory.createGetFeaturesElement(DoubleConversion.doubleToString(fl.getFilterObject().getFeatureLimit()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().getBeginRecord()),
                                                                              "newxml", 
                                                                              DoubleConversion.doubleToString(map.getLayers().isGeometry()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().isBoundingEnvelope()), 
                                                                              null, 
                                                                              "true", 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().isCheckesc()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().isGlobalEnvelope()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().isSkipFeatures()), 
                                                                              null);
                        getFeatures = document.importNode(getFeatures, true);
                    }
                    // This block mirrors bufferedFeatures for maps with no buffer target at all;
                    // any layer with a filter qualifies.
                    plainFeatures:
                    if(bufferTargetLayer==null && fl.getFilterObject()!=null) {
                        if(map.getDataFrameName()!=null) {
                            getFeatures = requestFactory.createGetFeaturesElement(DoubleConversion.doubleToString(fl.getFilterObject().getFeatureLimit()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().getBeginRecord()),
                                                                                  "newxml", 
                                                                                  DoubleConversion.doubleToString(map.getLayers().isGeometry()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().isBoundingEnvelope()), 
                                                                                  null, 
                                                                                  "true", 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().isCheckesc()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().isGlobalEnvelope()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().isSkipFeatures()), 
                                                                                  map.getDataFrameName());
                            getFeatures = document.importNode(getFeatures, true);
                            // The labeled break exits only this block, so the layer and query
                            // steps below still run for this layer.
                            if(!breakAfterFirst) break plainFeatures;
                        }
                        getFeatures = requestFactory.createGetFeaturesElement(DoubleConversion.doubleToString(fl.getFilterObject().getFeatureLimit()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().getBeginRecord()),
                                                                              "newxml", 
                                                                              DoubleConversion.doubleToString(map.getLayers().isGeometry()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().isBoundingEnvelope()), 
                                                                              null, 
                                                                              "true", 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().isCheckesc()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().isGlobalEnvelope()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().isSkipFeatures()), 
                                                                              null);
                        getFeatures = document.importNode(getFeatures, true);
                    }
                    // The layer node is built under the same condition as the plainFeatures block,
                    // so the features and layer nodes come from the same layer.
                    if(bufferTargetLayer==null && fl.getFilterObject()!=null) {
                        // create layer
                        layer = layersFactory.createLayerElement(fl.getID(), "featureclass", null, null, null, null);
                        layer = document.importNode(layer, true);
                    }
                    // This condition repeats the bufferedFeatures test, which pairs the layer node
                    // with the features node built there.
                    if(bufferTargetLayer!=null && fl.getFilterObject()!=null && (bufferTargetIsBuffered || (!fl.getID().equals(bufferTargetLayer.getID())))) {
                        // create layer
                        layer = layersFactory.createLayerElement(fl.getID(), "featureclass", null, null, null, null);
                        layer = document.importNode(layer, true);
                    }
                    
                    // Buffer branch: it builds a spatial query holding a buffer, an optional
                    // target layer and target query, and an optional spatial filter.
                    if(fl.getFilterObject()!=null && fl.getFilterObject().getBufferObject()!=null) {
                        // current layer
                        bufferedLayer = fl;
                        // A layer counts as joined only when both the join table and the join
                        // expression are set.
                        if(fl.getFilterObject().getJoinTable()!=null && fl.getFilterObject().getJoinExpression()!=null) {
                            joinLayer = fl;
                        }
                        // create spatialquery
                        spatialQuery = queryFactory.createSpatialQueryElement(DoubleConversion.doubleToString(fl.getFilterObject().getAccuracy()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().getFeatureLimit()), 
                                                                              fl.getFilterObject().getJoinExpression(), 
                                                                              fl.getFilterObject().getJoinTable(), 
                                                                              fl.getFilterObject().getSearchOrder(), 
                                                                              buildSubFieldList(fl), 
                                                                              fl.getFilterObject().getWhereExpression(), 
                                                                              fl.getFilterObject().getOrderBy());
                        spatialQuery = document.importNode(spatialQuery, true);
                        // buffer
                        buffer = queryFactory.createBufferElement(DoubleConversion.doubleToString(fl.getFilterObject().getBufferObject().getBufferDistance()), 
                                                                  fl.getFilterObject().getBufferObject().getBufferUnits(), 
                                                                  DoubleConversion.doubleToString(fl.getFilterObject().getBufferObject().isProjectBuffer()));
                        buffer = document.importNode(buffer, true);
                        // targetlayer
                        targetLayerElement = null;
                        // Without a target layer, the buffer node gets no target children and the
                        // spatial query holds only the buffer and an optional filter.
                        if(fl.getFilterObject().getBufferObject().getBufferTargetLayer()!=null) {
                            // The public targetLayer field is set here and not by the pre-scan, so
                            // it reflects the last buffered layer that the main loop reached.
                            targetLayer = fl.getFilterObject().getBufferObject().getBufferTargetLayer();
                            targetLayerElement = queryFactory.createTargetLayerElement(fl.getFilterObject().getBufferObject().getBufferTargetLayer().getID());
                            targetLayerElement = document.importNode(targetLayerElement, true);
                            // spatial query for target layer
                            Node targetSpatialQuery = null;
                            // The target's own filter, if any, becomes a second spatial query
                            // nested in the buffer; its field list also goes through
                            // buildSubFieldList, which may add the shape field to the target's
                            // filter.
                            if(targetLayer.getFilterObject()!=null) {
                                targetSpatialQuery = queryFactory.createSpatialQueryElement(DoubleConversion.doubleToString(targetLayer.getFilterObject().getAccuracy()), 
                                                                                            DoubleConversion.doubleToString(targetLayer.getFilterObject().getFeatureLimit()), 
                                                                                            targetLayer.getFilterObject().getJoinExpression(), 
                                                                                            targetLayer.getFilterObject().getJoinTable(), 
                                                                                            targetLayer.getFilterObject().getSearchOrder(), 
                                                                                            buildSubFieldList(targetLayer), 
                                                                                            targetLayer.getFilterObject().getWhereExpression(), 
                                                                                            targetLayer.getFilterObject().getOrderBy());
                                targetSpatialQuery = document.importNode(targetSpatialQuery, true);
                                // constructSpatialObject returns a node already imported into this
                                // document, so it can be appended directly. If it returns null,
                                // for example for an unsupported shape type, appendChild throws
                                // and the whole request returns null.
                                if(targetLayer.getFilterObject().getSpatialShape()!=null) {
                                    targetSpatialQuery.appendChild(constructSpatialObject(targetLayer.getFilterObject().getSpatialShape()));
                                }
                            }
                            
                            // The order of children is fixed: the target layer node first, then
                            // its optional query.
                            buffer.appendChild(targetLayerElement);
                            if(targetSpatialQuery!=null) buffer.appendChild(targetSpatialQuery);
                        }
                        // The buffer is appended before the spatial filter, so it precedes the
                        // filter in the output.
                        spatialQuery.appendChild(buffer);
                        // The filter relation comes from the buffered layer's filter, and its
                        // geometry is that layer's spatial shape.
                        if(fl.getFilterObject().getSpatialShape()!=null) {
                            spatialFilter = queryFactory.createSpatialFilterElement(fl.getFilterObject().getRelation());
                            spatialFilter = document.importNode(spatialFilter, true);
                            spatialFilter.appendChild(constructSpatialObject(fl.getFilterObject().getSpatialShape()));
                            spatialQuery.appendChild(spatialFilter);
                        }
                    }
                    // Runs only when no buffer target exists anywhere in the map; with a target,
                    // plain layers get neither this query nor a dataset.
                    if(!hasBufferTarget && fl.getFilterObject()!=null) {
                        // A layer with neither a shape nor a buffer gets an attribute-only spatial
                        // query, with no filter child.
                        if(fl.getFilterObject().getSpatialShape()==null && fl.getFilterObject().getBufferObject()==null) {
                            if(fl.getFilterObject().getJoinTable()!=null && fl.getFilterObject().getJoinExpression()!=null) {
                                joinLayer = fl;
                            }
                            // create spatialquery
                            spatialQuery = queryFactory.createSpatialQueryElement(DoubleConversion.doubleToString(fl.getFilterObject().getAccuracy()), 
                                                                                  DoubleConversion.doubleToString(fl.getFilterObject().getFeatureLimit()), 
                                                                                  fl.getFilterObject().getJoinExpression(), 
                                                                                  fl.getFilterObject().getJoinTable(), 
                                                                                  fl.getFilterObject().getSearchOrder(), 
                                                                                  buildSubFieldList(fl), 
                                                                                  fl.getFilterObject().getWhereExpression(), 
                                                                                  fl.getFilterObject().getOrderBy());
                            spatialQuery = document.importNode(spatialQuery, true);
                        }
                        // dataset
                        if(fl.getDataset()!=null) {
                            Dataset ds = fl.getDataset();
                            dataset = layersFactory.createDatasetElement(ds.getName(), ds.getType(), ds.getWorkspaceName(), ds.getFromLayer());
                            dataset = document.importNode(dataset, true);
                        }
                        
                    }
                    // Shape-only branch: the layer has a spatial shape but no buffer, and the map
                    // has no buffer target.
                    if(!hasBufferTarget && fl.getFilterObject()!=null && fl.getFilterObject().getSpatialShape()!=null && fl.getFilterObject().getBufferObject()==null) {
                        if(fl.getFilterObject().getJoinTable()!=null && fl.getFilterObject().getJoinExpression()!=null) {
                            joinLayer = fl;
                        }
                        // create spatialquery
                        spatialQuery = queryFactory.createSpatialQueryElement(DoubleConversion.doubleToString(fl.getFilterObject().getAccuracy()), 
                                                                              DoubleConversion.doubleToString(fl.getFilterObject().getFeatureLimit()), 
                                                                              fl.getFilterObject().getJoinExpression(), 
                                                                              fl.getFilterObject().getJoinTable(), 
                                                                              fl.getFilterObject().getSearchOrder(), 
                                                                              buildSubFieldList(fl), 
                                                                              fl.getFilterObject().getWhereExpression(), 
                                                                              fl.getFilterObject().getOrderBy());
                        spatialQuery = document.importNode(spatialQuery, true);
                        // spatialfilter
                        spatialFilter = queryFactory.createSpatialFilterElement(fl.getFilterObject().getRelation());
                        spatialFilter = document.importNode(spatialFilter, true);
                        // The returned node is already in this document, so importNode adds a deep
                        // copy of it rather than the node itself.
                        spatialFilter.appendChild(document.importNode(constructSpatialObject(fl.getFilterObject().getSpatialShape()), true));
                        // The envelope buffer reuses the buffer element with its project flag
                        // fixed to false. For example, a distance of 10 with its units gives a
                        // buffer node carrying those two values and false.
                        if(fl.getFilterObject().getEnvelopeBuffer()!=null) {
                            spatialFilter.appendChild(document.importNode(queryFactory.createBufferElement(DoubleConversion.doubleToString(fl.getFilterObject().getEnvelopeBuffer().getBufferDistance()), 
                                                                                                           fl.getFilterObject().getEnvelopeBuffer().getBufferUnits(), 
                                                                                                           DoubleConversion.doubleToString(false)),
                                                                          true));
                        }
                        spatialQuery.appendChild(spatialFilter);
                    }
                    // Coordinate systems are written only when the filter has both the feature and
                    // the filter system; if either is missing, both are left out.
                    if(fl.getFilterObject()!=null && fl.getFilterObject().getFeatureCoordSys()!=null && fl.getFilterObject().getFilterCoordSys()!=null) {
                        String fcsID = null;
                        String fcsString = null;
                        String fcsDatID = null;
                        String fcsDatString = null;
                        FeatureCoordSys fcs = fl.getFilterObject().getFeatureCoordSys();
                        // An ID of 0 and a null string both mean unset. For example, ID 0 with a
                        // non-null string gives an element carrying only the string.
                        if(fcs.getID()!=0) fcsID = DoubleConversion.doubleToString(fcs.getID());
                        if(fcs.getString()!=null) fcsString = fcs.getString();
                        if(fcs.getDatumTransformID()!=0) fcsDatID = DoubleConversion.doubleToString(fcs.getDatumTransformID());
                        if(fcs.getDatumTransformString()!=null) fcsDatString = fcs.getDatumTransformString();
                        // The element is appended only if at least one of its four parts is set;
                        // otherwise nothing is added for this system.
                        if(fcsID!=null || fcsString!=null || fcsDatID!=null || fcsDatString!=null) {
                            spatialQuery.appendChild(document.importNode(commonFactory.createFeatureCoordSYSElement(fcsID, fcsString, fcsDatID, fcsDatString), true));
                        }
                        
                        // The filter system is built the same way as the feature system above, and
                        // it is appended after it.
                        String fltID = null;
                        String fltString = null;
                        String fltDatID = null;
                        String fltDatString = null;
                        FilterCoordSys flt = fl.getFilterObject().getFilterCoordSys();
                        if(flt.getID()!=0) fltID = DoubleConversion.doubleToString(flt.getID());
                        if(flt.getString()!=null) fltString = flt.getString();
                        if(flt.getDatumTransformID()!=0) fltDatID = DoubleConversion.doubleToString(flt.getDatumTransformID());
                        if(flt.getDatumTransformString()!=null) fltDatString = flt.getDatumTransformString();
                        if(fltID!=null || fltString!=null || fltDatID!=null || fltDatString!=null) {
                            spatialQuery.appendChild(document.importNode(commonFactory.createFilterCoordSYSElement(fltID, fltString, fltDatID, fltDatString), true));
                        }
                    }
                }
                if(breakAfterFirst) break;
            }
            // get features
            getFeatures.appendChild(environment);
            if(workspaces!= null) getFeatures.appendChild(workspaces);
            // The dataset is nested in the layer node, not in getFeatures.
            if(dataset!=null) layer.appendChild(dataset);
            getFeatures.appendChild(layer);
            getFeatures.appendChild(spatialQuery);
            //request
            request.appendChild(getFeatures);
            //arcxml
            arcXML.appendChild(request);
            document.appendChild(arcXML);
            // DomToString serializes the whole document, starting from the root node appended just
            // above.
            result = DomToString.writeString(document);
        } catch (Exception e) {
            // The failure is only printed, and the method falls through to return the null result.
            System.out.println(e.getMessage());
        }
        return result;
    }
               
    /**
     * Converts a Points, Line, Polygon or Envelope into an imported geometry node; any other type,
     * or a null argument, yields null. Each type is tested separately rather than through else-if,
     * so an object matching more than one test returns the last match.
     */
    public Node constructSpatialObject(Object spatialObject) {
        // The same static flag as in constructRequest; when true, each point, ring and hole loop
        // keeps only its first pass.
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        Node result = null;
        try {
            // Each point becomes a point node with a null first argument and its X and Y converted
            // to strings, all inside one multipoint node.
            if(spatialObject instanceof Points) {
                StringBuffer sb;
                Points ps = (Points) spatialObject;
                sb = new StringBuffer();
                Node multiPoint = queryFactory.createMultiPointElement();
                multiPoint = document.importNode(multiPoint, true);
                for (int i=0;i<ps.getCount();i++) {
                    Point p = ps.getPointObject(i);
                    Node point = commonFactory.createPointElement(null, DoubleConversion.doubleToString(p.getX()), DoubleConversion.doubleToString(p.getY()));
                    point = document.importNode(point, true);
                    multiPoint.appendChild(point);
                    if(breakAfterFirst) break;
                }
                
                result = multiPoint;
            }
            
            // A line gives a polyline with exactly one path; all of the line's points go into that
            // path in order.
            if(spatialObject instanceof Line) {
                Line l = (Line) spatialObject;
                Node polyLine = queryFactory.createPolyLineElement();
                polyLine = document.importNode(polyLine, true);
                Node path = queryFactory.createPathElement();
                path = document.importNode(path, true);
                Points lps = l.getPoints();
                // For example, a line with points (0,0) and (5,5) produces a path holding two
                // point nodes, in that order.
                for(int j=0; j<lps.getCount(); j++) {
                    Point lp = lps.getPointObject(j);
                    Node point = commonFactory.createPointElement(null, DoubleConversion.doubleToString(lp.getX()), DoubleConversion.doubleToString(lp.getY()));
                    point = document.importNode(point, true);
                    path.appendChild(point);
                    if(breakAfterFirst) break;
                }
                
                polyLine.appendChild(path);
                result = polyLine;
            }
            
            // A polygon node is created even when the polygon has no rings, so an empty polygon
            // still returns a node.
            if(spatialObject instanceof Polygon) {
                Polygon polygon = (Polygon) spatialObject;
                Node polyGon = commonFactory.createPolygonElement(null);
                polyGon = document.importNode(polyGon, true);
                // Each ring becomes a ring node holding its outer points followed by its hole
                // nodes.
                if(polygon.getRingsCount()>0) {
                    for(int i=0;i<polygon.getRingsCount();i++) {
                        Node ring = queryFactory.createRingElement();
                        ring = document.importNode(ring, true);
                        Ring r = polygon.getRing(i);
                        // A ring with null points still gets a ring node, holding only its holes
                        // if it has any.
                        if(r.getPoints()!=null) {
                            Points points = r.getPoints();
                            for(int j=0;j<points.getCount();j++) {
                                Point p = points.getPointObject(j);
                                Node point = commonFactory.createPointElement(null, DoubleConversion.doubleToString(p.getX()), DoubleConversion.doubleToString(p.getY()));
                                point = document.importNode(point, true);
                                ring.appendChild(point);
                                if(breakAfterFirst) break;
                            }
                        }
                        // Each hole becomes a hole node holding its own points, and hole nodes are
                        // appended after the ring's outer points.
                        if(r.getHolesCount()>0) {
                            for(int k=0;k<r.getHolesCount();k++) {
                                Node hole = queryFactory.createHoleElement();
                                hole = document.importNode(hole, true);
                                Points hp = r.getHole(k).getPoints();
                                for(int l=0;l<hp.getCount();l++) {
                                    Point hpp = hp.getPointObject(l);
                                    Node point = commonFactory.createPointElement(null, DoubleConversion.doubleToString(hpp.getX()), DoubleConversion.doubleToString(hpp.getY()));
                                    point = document.importNode(point, true);
                                    hole.appendChild(point);
                                    if(breakAfterFirst) break;
                                }
                                ring.appendChild(hole);
                                if(breakAfterFirst) break;
                            }
                        }
                        // Rings are appended in index order, so the output keeps the polygon's
                        // ring order.
                        polyGon.appendChild(ring);
                        if(breakAfterFirst) break;
                    }
                }
                result = polyGon;              
            }            
            
            // An envelope maps to min X, min Y, max X and max Y, with the last two arguments
            // passed as null.
            if(spatialObject instanceof Envelope) {
                Envelope e = (Envelope) spatialObject;
                // For example, an envelope from (1,2) to (3,4) produces an envelope node with
                // these four values in the order minX, minY, maxX, maxY.
                Node envelope = commonFactory.createEnvelopeElement(DoubleConversion.doubleToString(e.getMinX()), 
                                                                    DoubleConversion.doubleToString(e.getMinY()), 
                                                                    DoubleConversion.doubleToString(e.getMaxX()), 
                                                                    DoubleConversion.doubleToString(e.getMaxY()),
                                                                    null, 
                                                                    null);
                envelope = document.importNode(envelope, true);
                result = envelope;
            }
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        // Returns null if nothing matched, or if a factory or import call threw, for example when
        // document has not yet been created.
        return result;
    }
    
    /**
     * Returns the layer's sub fields as one space-separated string. It returns null when the layer
     * has no filter or no sub fields, and the caller passes that null straight to the spatial
     * query factory.
     */
    private String buildSubFieldList (FeatureLayer layer) {
        boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
        String result = null;
        // The caller passes a layer whose filter it has already dereferenced, yet this method
        // checks for a null filter and returns null.
        if(layer.getFilterObject()!=null) {
            if(layer.getFilterObject().getSubFieldsCount()>0) {
                StringBuffer sb = new StringBuffer();
                boolean containsShapeField = false;
                // Looks for the exact, case-sensitive entry "#SHAPE#" in the list.
                for(int i=0;i<layer.getFilterObject().getSubFieldsCount();i++) {
                    if(layer.getFilterObject().getSubField(i).equals("#SHAPE#")) {
                        containsShapeField = true;
                    }
                    if(breakAfterFirst) break;
                }
                // Adding the field changes the layer's filter object, so the change lasts after
                // this call. Because of the check above, calling again adds no duplicate.
                if(containsShapeField!=true) {
                    layer.getFilterObject().addSubField("#SHAPE#");
                }
                // Each field is followed by one space, so the string ends with a trailing space.
                // For example, fields NAME and #SHAPE# give "NAME #SHAPE# ".
                for(int i=0;i<layer.getFilterObject().getSubFieldsCount();i++) {
                    sb.append(layer.getFilterObject().getSubField(i));
                    sb.append(" ");
                    if(breakAfterFirst) break;
                }
                // Filled only when the list was non-empty; an empty list gives null rather than an
                // empty string.
                result = sb.toString();
            }
        }
        return result; 
    }
}
