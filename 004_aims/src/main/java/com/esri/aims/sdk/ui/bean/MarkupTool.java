/*
 * Hosts one active sub-tool (add, modify or rubber-band select), picked by mode, and forwards
 * mouse events to it. Edits live in a MarkupGraphicsLayer shown through an AcetateLayer over the
 * markup FeatureLayer, and deletions are also cut from that layer's definition set. Snapshots of
 * the graphics layer go into a History for undo and redo. Added, modified and deleted features are
 * serialized into an AXL MARKUP document that can be attached to a new folder item on a server.
 * setMarkupLayer and the map must be set before init, and init must run before setMode, undo or
 * report building, since those read the layers it creates.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.AddedFeaturesElement;
import com.esri.aims.sdk.axl.map.DeletedFeaturesElement;
import com.esri.aims.sdk.axl.map.FeatureElement;
import com.esri.aims.sdk.axl.map.MarkupElement;
import com.esri.aims.sdk.axl.map.MarkupLayerElement;
import com.esri.aims.sdk.axl.map.ModifiedFeaturesElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.axl.map.WorkspacesElement;
import com.esri.aims.sdk.client.aims.BaseFolderProxy;
import com.esri.aims.sdk.client.aims.FolderItem;
import com.esri.aims.sdk.client.aims.FolderItemData;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.BaseSelectionSet;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.GraphicsLayer;
import com.esri.aims.sdk.map.draw.BaseGroupRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleFillSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimpleRenderer;
import com.esri.aims.sdk.util.History;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class MarkupTool extends DragTool {

    /**
     * Server folder used by submitSession and ping; the constructor sets it to "EditNote".
     */
    private String  folderName;
    /**
     * Workspace name written into MARKUPLAYER; starts as "ws" and is replaced by createWorkspaces
     * each time a report is built.
     */
    private String  workspace;
    /**
     * Features taken from the graphics layer's deleted list; createMarkupLayer writes them out and
     * then sets this to null.
     */
    private Vector  deletedFeatures;
    /**
     * Last value passed to setMode, including 16 and 17, which trigger undo and redo.
     */
    private int     mode;
    /**
     * Active sub-tool; it is the only child component and receives every forwarded mouse event.
     */
    private DragTool    tool;
    private FeatureLayer        markupLayer;
    private AcetateLayer        acetateLayer;
    /**
     * Replaced by a clone on each undo or redo, so other code should not keep a reference to it.
     */
    private MarkupGraphicsLayer graphicsLayer;
    private Renderer polygonRenderer;
    private Renderer lineRenderer;
    private Renderer pointRenderer;
    /**
     * Set true by a delete and false after a session submit.
     */
    private boolean modified;
    /**
     * Set by buildReportXml so that attachReport can tell a partial document from a complete one.
     */
    private boolean reportFailed;

    /**
     *  Current identifier value for new features in the markup
     */
    private int idCounter=1000000;



    /**
     *  Constant submode for rubberband selection
     */
    public static final int SELECT_FEATURES_POLYGON_MODE = 13;

    /**
     *  Constant submode for rubberband selection
     */
    public static final int SELECT_FEATURES_LINE_MODE = 12;

    /**
     *  Constant submode for rubberband selection
     */
    public static final int SELECT_FEATURES_CIRCLE_MODE = 11;

    /**
     *  Constant submode for rubberband selection
     */
    public static final int SELECT_FEATURES_RECTANGLE_MODE = 10;

    /**
     *  Constant mode for modifying features
     */
    public static final int MODIFY_FEATURES_MODE = 4;

    /**
     *  Constant mode for deleting features
     */
    public static final int DELETE_FEATURES_MODE = 3;

    /**
     *  Constant mode for adding features
     */
    public static final int ADD_FEATURES_MODE = 2;

    /**
     * Created lazily by saveState; init resets it to null, which drops any earlier history.
     */
    private History     undoHistory;


    /**
     *  Creates the markup tool and the default renderers lineRenderer,
     * pointRenderer, and polygonRenderer.
     */
    public MarkupTool() {
        // Type codes 0, 1 and 2 mean point, line and polygon, the same codes getRenderer switches
        // on.
        pointRenderer = createRenderer(0);
        lineRenderer = createRenderer(1);
        polygonRenderer = createRenderer(2);
        folderName = "EditNote";
        modified = false;
        undoHistory = null;
        workspace = "ws";
        this.addComponentListener(new MarkupResizeListener(this));
    }

    /**
     * Installs a clone rather than the history's own object. A null snapshot, as at the start or
     * end of the history, leaves the current layer in place. deletedFeatures is re-read so the
     * next report matches the restored state.
     */
    private void replaceGraphicsLayer(MarkupGraphicsLayer l) {
        if (l == null) return;
        MarkupGraphicsLayer ml = (MarkupGraphicsLayer)l.clone();
        acetateLayer.setLayer(ml);
        graphicsLayer = ml;
        deletedFeatures = ml.getDeleted();
    }

    /**
     * Selects every element in the graphics layer. Elements in state 3 that are not in the current
     * selection are removed from the layer, and their IDs are added back to the layer definition.
     * Returns null when nothing is selected; otherwise it returns a set that may be empty.
     */
    private SelectionSet collectRemovedElements() {
        SelectionSet current = graphicsLayer.getSelectionSet();
        BaseQueryFilter filter = new BaseQueryFilter();
        Selectable ss = graphicsLayer.getSelectableDataset();
        SelectionSet ids = ss.select(filter);

        if ((ids == null) || (ids.size() == 0)) return null;

        SelectionSet s = new BaseSelectionSet(markupLayer.getFeatureClass());
        Identifiable data;
        MarkupFeatureElement felt;
        for (Iterator i = ids.iterator(); i.hasNext();) {
            data = ss.getData((Comparable)i.next());
            if (data instanceof MarkupFeatureElement) {
                felt = (MarkupFeatureElement)data;
                // state 3 marks a deleted element
                if (felt.getState() == 3) {
                    if ((current == null) || (!current.in(felt.getDataID()))) {
                        graphicsLayer.removeElement(felt);
                        s.add(felt.getFeature().getDataID());
                    }
                }
            }
        }
        if (s.size() > 0) {
            addToDefinition(s);
        }
        return s;
    }

    /**
     * Swaps the child component for the active tool, attaches it to the map and sizes it to fill
     * this component, so it sees the same coordinates.
     */
    private void showActiveTool() {
        removeAll();
        add(tool);
        tool.attach(_map);
        tool.setBounds(0,0,getWidth(),getHeight());
    }


    /**
     * Renderers are stacked by type. Type 2 gets a yellow fill, a green line and a green marker.
     * Type 1 gets the line and the marker. Type 0 gets only the marker. So createRenderer(1)
     * returns a group of two renderers.
     */
    private Renderer createRenderer(int type) {


        GroupRenderer r = new BaseGroupRenderer();


        if (type == 2) {  // polygon
            SimpleRenderer sr;
            SimpleFillSymbol sym;

            sr = new BaseSimpleRenderer();
            sym = new SimpleFillSymbol();
            sym.setSymbolColor(Color.yellow);
            sr.setSymbol(sym);

            r.addRenderer(sr);
        }
        if (type != 0) { // LINE
            SimpleRenderer sr;
            SimpleLineSymbol sym;
            sr = new BaseSimpleRenderer();
            sym = new SimpleLineSymbol();
            sym.setLineColor(Color.green);
            sr.setSymbol(sym);
            r.addRenderer(sr);
        }
        SimpleRenderer sr;
        SimpleMarkerSymbol sym;
        sr = new BaseSimpleRenderer();
        sym = new SimpleMarkerSymbol();
        sym.setSymbolColor(Color.green);
        sym.setType(1);
        sym.setWidth(10);
        sr.setSymbol(sym);
        r.addRenderer(sr);

        return r;
    }


    /**
     * Any type other than 0, 1 or 2 returns null.
     */
    private Renderer getRenderer(int type) {
        switch (type) {
            case 0: {
                return pointRenderer;
            }
            case 1: { // LINE
                return lineRenderer;
            }
            case 2: { // polygon
                return polygonRenderer;
            }
            default:
                break;
        }
        return null;
    }

    /**
     * The vector is re-read from the layer after adding, so the field always mirrors the layer's
     * own deleted list.
     */
    private void recordDeleted(SelectionSet s) {
        graphicsLayer.addDeleted(s);
        deletedFeatures = graphicsLayer.getDeleted();
    }

    /**
     * Does nothing for null or empty sets; otherwise it widens the current definition by the given
     * IDs.
     */
    private void addToDefinition(SelectionSet s) {
        if (s==null || s.size()==0) return;
        SelectionSet l = markupLayer.getDefinition();
        l.add(s);
        markupLayer.setDefinition(l);
    }

    /**
     * When the layer has no definition, all features are first selected with every field.
     * Subtracting then leaves everything except the given IDs visible instead of failing on a null
     * set.
     */
    private void removeFromDefinition(SelectionSet s) {
        if (s==null || s.size()==0) return;
        SelectionSet l = markupLayer.getDefinition();
        if (l == null) {
            BaseQueryFilter filter = new BaseQueryFilter();
            filter.setSubFields(markupLayer.getFeatureClass().getFields());
            l = markupLayer.getSelectableDataset().select(filter);
        }
        l.subtract(s);
        markupLayer.setDefinition(l);
    }

    /*** Map Events ***/

    public void mouseClicked(MouseEvent e) {
        // The drag handling in the superclass runs first, then the sub-tool sees the event.
        super.mouseClicked(e);
        tool.mouseClicked(e);
    }
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        tool.mouseMoved(e);
    }
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        tool.mouseDragged(e);
    }
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        tool.mouseReleased(e);
    }
    public void mousePressed(MouseEvent e) {
        // Unlike the other handlers, the sub-tool sees a press before the superclass does.
        tool.mousePressed(e);
        super.mousePressed(e);
    }

    protected int getMouseEventMask() {
        return 20;
    }


    public void cancel() {

    }

    /**
     * Builds DELETEDFEATURES from the pending deletions, then ADDEDFEATURES and MODIFIEDFEATURES
     * from the graphics layer by element state. An ID joins the comma list before conversion, so
     * IDs 5 and 7 give "5,7" even if feature 7 fails to convert and has no child element. Elements
     * in other states are left out.
     */
    private MarkupLayerElement createMarkupLayer(XmlDocument doc) {
        MarkupLayerElement mle = (MarkupLayerElement)doc.createElement("MARKUPLAYER");
        String deleted = null;
        FeatureElement feat = null;
        DeletedFeaturesElement deletions = (DeletedFeaturesElement)doc.createElement("DELETEDFEATURES");
        Feature f;
        if (deletedFeatures!=null) {
            for (int i=0;i<deletedFeatures.size();i++) {
                f = (Feature)deletedFeatures.elementAt(i);
                if (deleted==null) deleted = String.valueOf(f.getDataID().getID());
                else deleted += "," + String.valueOf(f.getDataID().getID());
                try {
                    // If conversion fails, the error is logged and the feature is skipped.
                    feat = (FeatureElement)((BaseFeature)f).toAXL(doc);
                } catch (Exception e) {
                    MessageCentre.get().log(this, e);
                    continue;
                }
                deletions.addFeature(feat);
            }
            if (deleted!=null) {
                deletions.setFeatureids(deleted);
                mle.setDeletedFeatures(deletions);
            }

            // Clearing here means each deletion appears in only one report, including a report
            // made only by getMarkupReport.
            deletedFeatures = null;
        }
        BaseQueryFilter filter = new BaseQueryFilter();
        Selectable ss = graphicsLayer.getSelectableDataset();
        SelectionSet ids = ss.select(filter);
// This call is skipped when select returns null.
if (ids != null) System.out.println(Resource.getBundleText("AllEltSize") + " = " + ids.size());

        // The added and modified containers are created only on first use, so a report with no
        // such features has neither element.
        if (ids != null && ids.size()>0) {
            AddedFeaturesElement added = null;
            ModifiedFeaturesElement modified = null;
            SelectionSet s = new BaseSelectionSet(markupLayer.getFeatureClass());
            Comparable id;
            Identifiable data;
            MarkupFeatureElement felt;
            Feature feature;
            for (Iterator i = ids.iterator(); i.hasNext();) {
                id = (Comparable)i.next();
                data = ss.getData(id);
                if (data instanceof MarkupFeatureElement) {
                    felt = (MarkupFeatureElement)data;
                    feature = felt.getFeature();
                    try {
                    feat = (FeatureElement)((BaseFeature)feature).toAXL(doc);
                    } catch (Exception e) {
                        MessageCentre.get().log(this, e);
                        continue;
                    }
                    // state 1 marks an added element, state 2 a modified one
                    if (felt.getState() == MarkupFeatureElement.USER_ADDED) {
                        if (added==null) {
                            added = (AddedFeaturesElement)doc.createElement("ADDEDFEATURES");
                        }
                        added.addFeature(feat);
                    } else if (felt.getState() == MarkupFeatureElement.MODIFIED) {
                        if (modified==null) {
                            modified = (ModifiedFeaturesElement)doc.createElement("MODIFIEDFEATURES");
                        }
                        modified.addFeature(feat);
                    }
                }
            }
            if (added!=null) mle.setAddedFeatures(added);
            if (modified!=null) mle.setModifiedFeatures(modified);
        }
        mle.setLayerName(markupLayer.getName());
        // Relies on createWorkspaces having already run for this document to set the workspace
        // name.
        mle.setWorkspace(workspace);
        return mle;
    }

    /**
     * Installing the markup dictionary makes createElement return the typed AXL element classes
     * that the casts below expect. Workspaces are built before the layer because they set the
     * workspace name the layer uses. On any exception the flag is set and whatever was written so
     * far is returned, which may be an empty string.
     */
    private String buildReportXml() {
        StringWriter sw = new StringWriter();
        reportFailed = false;
        try {
            XmlDocument doc = new XmlDocument();
            SimpleElementFactory stef = new SimpleElementFactory();
            stef.addMapping(AXLDictionary.createMarkupDictionary(),null);
            doc.setElementFactory(stef);

            MarkupElement markup = (MarkupElement)doc.createElement("MARKUP");
            markup.setWorkspaces(createWorkspaces(doc));
            markup.addMarkupLayer(createMarkupLayer(doc));
            doc.appendChild(markup);
            doc.write(sw,"UTF-8");
        } catch (Exception e) {
            reportFailed = true;
            MessageCentre.get().log(this, e);
        }
        return sw.toString();
    }

    /**
     * Besides building WORKSPACES, this updates the workspace field from the layer source's
     * workspace.
     */
    private WorkspacesElement createWorkspaces(XmlDocument doc) {
        WorkspacesElement we = (WorkspacesElement)doc.createElement("WORKSPACES");
        WorkspaceElement w = Util.getWorkspaceElement(doc, markupLayer.getLayerSource());
System.out.println("workspace element = " + w);
        we.addWorkspace(w);
        workspace = w.getName();
        return we;
    }

    /**
     * Throws IllegalStateException when the report could not be built, so no partial XML is
     * attached. The bytes are UTF-8 to match the encoding the document was written with.
     */
    private void attachReport(FolderItem report, BaseEsrimap eServer, String folder) {
        FolderItemData fid = new FolderItemData(eServer,folder, report.getName());
        fid.setDataType("MarkupReport");
        String xml = buildReportXml();
        if (reportFailed) throw new IllegalStateException();
        try {
            fid.setData(xml.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
        report.addData(fid);

    }

    /**
     * A trailing slash is added when missing, and the Esrimap servlet path is appended to that.
     * The report item is named after the layer, a "~" and the current date string. It is added to
     * the folder before its data is attached. Any failure after the null check is logged rather
     * than thrown, and the modified flag stays set.
     */
    public void submitSession(URL url,
                                String requestDescription,
                                boolean messageNotice) {
        if (url==null) throw new IllegalArgumentException();
        String tempUrl=url.toString();
        if(!tempUrl.endsWith("/"))
        {
            tempUrl=tempUrl+"/";
        }
        System.out.println(Resource.getBundleText("UrlString") + " = " + tempUrl);
        try {
            URL eurl = new URL(tempUrl+"servlet/com.esri.esrimap.Esrimap");
            BaseEsrimap eServer = new BaseEsrimap(eurl);
            BaseFolderProxy folder = new BaseFolderProxy(eServer,folderName);
            String name = new Date().toString();
            FolderItem report = new FolderItem(eServer,folderName, markupLayer.getName() + "~" + name);
            report.setDescription(requestDescription);
            folder.getFolder().getFolderItems().addFolderItem(report);
            attachReport(report,eServer,folderName);
            setModified(false);
            if (messageNotice) {
                // The first two slash-separated tokens, the scheme with its colon and the host,
                // are joined by "//". This drops the path from the notice.
                StringTokenizer st = new StringTokenizer(tempUrl.toString(),"/");
                String m = st.nextToken();
                m += "//" + st.nextToken();
                MessageCentre.get().log(this,
                    Resource.getBundleText("EditNotesSubmitted") + " " + m,
                    0);
            }
        } catch (Exception e) {
            MessageCentre.get().log(this, e);
            System.out.println(Resource.getBundleText("FolderNameIs") + " " + folderName);
        }
    }

    /**
     * The URL is used as given, with no servlet path added as submitSession does. Returns false
     * when the folder permission is anything other than 1 or when any exception is logged.
     */
    public boolean ping(URL tempUrl) {
        if (tempUrl==null) throw new IllegalArgumentException();

        boolean success = false;
        try {
            BaseEsrimap eServer = new BaseEsrimap(tempUrl);
            BaseFolderProxy folder = new BaseFolderProxy(eServer,folderName);
            // permission value 1 means the folder is writable
            success = folder.getFolder().getPermissions() == 1;
        } catch (Exception e) {
            MessageCentre.get().log(this, e);
        }
        return success;
    }


    /**
     * Never throws; on failure it returns whatever was written. It also empties the pending
     * deletions, so they will be missing from a later submitSession report.
     */
    public String getMarkupReport() {
        return buildReportXml();
    }

    public void stop() {
        // Removing the definition shows the whole markup layer again once the acetate overlay is
        // gone.
        markupLayer.setDefinition(null);
        _map.remove(acetateLayer);
        _map.redraw();
    }


    public int getMode() {
        return mode;
    }

    /**
     *  Sets the mode of the markup tool to one of
     * <li>
     * ADD_FEATURES_MODE,
     * <li>DELETE_FEATURES_MODE,
     * <li>MODIFY_FEATURES_MODE, and
     * <li>the SELECT_FEATURES_..._MODE submodes.
     * The values 16 and 17 perform undo and redo instead.
     *
     * @param mode   the mode
     */
    public void setMode(int mode) {
        // The mode is stored before the undo and redo checks, so getMode returns 16 or 17 after
        // those calls.
        this.mode = mode;
        if (mode == 16) {
            undo();
            return;
        }
        if (mode == 17) {
            redo();
            return;
        }
        AddFeaturesTool a;
        ModifyFeaturesTool m;
        MarkupRubberBandSelect b;
        switch(mode) {
            case ADD_FEATURES_MODE :
                a = null;
                // A tool of the right type is reused and only reconfigured; a new one is built
                // only on a type change.
                if (tool instanceof AddFeaturesTool) a = (AddFeaturesTool)tool;
                else a = new AddFeaturesTool(this);
                a.setMarkupLayer(markupLayer);
                tool = a;
                break;
            case DELETE_FEATURES_MODE:
                // Delete keeps the current tool. The selection is recorded and cut from the
                // definition before the elements are removed, and then a snapshot is saved so the
                // deletion can be undone.
                if (graphicsLayer.getSelectionSet()!=null) {
                    recordDeleted(graphicsLayer.getSelectionSet());
                    removeFromDefinition(graphicsLayer.getSelectionSet());
                    graphicsLayer.removeSelectedElements();
                    acetateLayer.repaint();
                    saveState(markupLayer.getDefinition());
                    setModified(true);
                }
                break;
            case MODIFY_FEATURES_MODE :
                m = null;
                if (tool instanceof ModifyFeaturesTool) m = (ModifyFeaturesTool)tool;
                else m = new ModifyFeaturesTool(this);
                m.setElements(graphicsLayer.getSelectionSet());
                tool = m;
                break;
            case SELECT_FEATURES_RECTANGLE_MODE  :
                b = null;
                if (tool instanceof MarkupRubberBandSelect) b = (MarkupRubberBandSelect)tool;
                else b = new MarkupRubberBandSelect(this);
                b.setRubberBand(new BaseRubberEnvelope());
                b.setLayer(markupLayer);
                this.tool = b;
                break;
            case SELECT_FEATURES_CIRCLE_MODE :
                b = null;
                if (tool instanceof MarkupRubberBandSelect) b = (MarkupRubberBandSelect)tool;
                else b = new MarkupRubberBandSelect(this);
                b.setRubberBand(new BaseRubberCircle());
                b.setLayer(markupLayer);
                this.tool = b;
                break;
            case SELECT_FEATURES_LINE_MODE :
                b = null;
                if (tool instanceof MarkupRubberBandSelect) b = (MarkupRubberBandSelect)tool;
                else b = new MarkupRubberBandSelect(this);
                b.setRubberBand(new BaseRubberPolyline());
                b.setLayer(markupLayer);
                this.tool = b;
                break;
            case SELECT_FEATURES_POLYGON_MODE :
                b = null;
                if (tool instanceof MarkupRubberBandSelect) b = (MarkupRubberBandSelect)tool;
                else b = new MarkupRubberBandSelect(this);
                b.setRubberBand(new BaseRubberPolygon());
                b.setLayer(markupLayer);
                this.tool = b;
                break;
        }
        // Runs for every mode except 16 and 17, including delete and unknown values, which leave
        // the tool unchanged.
        showActiveTool();
    }


    public GraphicsLayer getGraphicsLayer() {
        return graphicsLayer;
    }

    public FeatureLayer getMarkupLayer() {
        return markupLayer;
    }

    public void setModified(boolean b) {
        modified = b;
    }

    public boolean isModified() {
        return modified;
    }

    public void setFolderName(String f) {
        folderName = f;
    }

    /**
     *  Sets the layer on which markup data will be added and passes it on to
     * the active add or selection tool.
     *
     * @param layer             the new markupLayer value
     */
    public void setMarkupLayer(FeatureLayer layer) {
        this.markupLayer = layer;
        AddFeaturesTool a;
        MarkupRubberBandSelect b;
        // In delete, modify or undo/redo modes only the field changes. The casts assume setMode
        // has already installed the matching tool for the current mode.
        switch(mode) {
            case ADD_FEATURES_MODE :
                a = (AddFeaturesTool)tool;
                a.setMarkupLayer(markupLayer);
                break;
            case SELECT_FEATURES_RECTANGLE_MODE  :
            case SELECT_FEATURES_CIRCLE_MODE :
            case SELECT_FEATURES_LINE_MODE :
            case SELECT_FEATURES_POLYGON_MODE :
                b = (MarkupRubberBandSelect)tool;
                b.setLayer(this.markupLayer);
                break;
        }

    }

    /**
     * Stores a clone of the graphics layer together with the given definition, so undo can restore
     * both. A null definition leaves the clone's own definition set as it was.
     */
    private void saveState(SelectionSet def) {
        if (undoHistory==null) {
            undoHistory = new History();
        }
        MarkupGraphicsLayer ml = (MarkupGraphicsLayer)graphicsLayer.clone();
        if (def!=null) ml.setCurrentDefinitionSet(def);
        undoHistory.add(ml);
    }

    public void redo() {
        if (undoHistory==null) return;
        // A null result means there is nothing to redo, and nothing changes.
        MarkupGraphicsLayer l = (MarkupGraphicsLayer)undoHistory.getNext();
        if (l==null) return;
        this.replaceGraphicsLayer(l);

        markupLayer.setDefinition(graphicsLayer.getCurrentDefinitionSet());

        _map.redraw();
        acetateLayer.repaint();
    }

    public void undo() {
        if (undoHistory==null) return;
        // Unlike redo, a null previous snapshot still resets the definition from the current layer
        // and redraws.
        this.replaceGraphicsLayer((MarkupGraphicsLayer)undoHistory.getPrevious());
        markupLayer.setDefinition(graphicsLayer.getCurrentDefinitionSet());
        _map.redraw();
        acetateLayer.repaint();
    }

    public void clearSelection() {
        // Any exception from clearing the selection is ignored, so the tool and history steps
        // below still run.
        try {
            graphicsLayer.setSelectionSet(null);
        } catch (Exception e) {

        }
        if (tool instanceof ModifyFeaturesTool) {
            ((ModifyFeaturesTool)tool).setElements(null);
        }
        acetateLayer.repaint();
        // Clearing a selection is saved as its own undo step.
        saveState(markupLayer.getDefinition());
    }

    /**
     * Creates the graphics and acetate layers, adds the overlay to the map and starts in rectangle
     * selection. The final saveState records the starting point that undo returns to.
     */
    public void init() {


        // create the markup graphics layer
        graphicsLayer = new MarkupGraphicsLayer(this);
        graphicsLayer.setName(markupLayer.getName());
        graphicsLayer.setVisible(true);
        undoHistory = null;

        // create the acetate layer and add it to the map
        acetateLayer = new AcetateLayer(graphicsLayer);
        _map.add(acetateLayer);

        setMode(SELECT_FEATURES_RECTANGLE_MODE);
        saveState(markupLayer.getDefinition());


    }

    /**
     * Post-increment, so the first call on a tool returns 1000000 and the next returns 1000001.
     */
    static int nextId(MarkupTool tool) {
        return tool.idCounter++;
    }

    /**
     * Package-level bridges like this let the sibling tools reach this tool's private state and
     * helpers.
     */
    static void saveStateOf(
        MarkupTool markupTool, SelectionSet set)
    {
        markupTool.saveState(set);
    }

    static AcetateLayer getAcetateLayer(
        MarkupTool markupTool)
    {
        return markupTool.acetateLayer;
    }

    static void removeFromDefinitionOf(
        MarkupTool markupTool, SelectionSet set)
    {
        markupTool.removeFromDefinition(set);
    }

    static Renderer rendererFor(
        MarkupTool markupTool, int i)
    {
        return markupTool.getRenderer(i);
    }

    static MarkupGraphicsLayer graphicsOf(
        MarkupTool markupTool)
    {
        return markupTool.graphicsLayer;
    }

    static FeatureLayer markupLayerOf(
        MarkupTool markupTool)
    {
        return markupTool.markupLayer;
    }

    static DragTool toolOf(
        MarkupTool markupTool)
    {
        return markupTool.tool;
    }

}
