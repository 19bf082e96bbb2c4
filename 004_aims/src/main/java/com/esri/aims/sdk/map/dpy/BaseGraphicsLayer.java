package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.geod.BaseSysElement;
import com.esri.aims.sdk.axl.geod.CoordSysElement;
import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.CreatableFromAXL;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.LayerAttributesElement;
import com.esri.aims.sdk.axl.map.LayerElement;
import com.esri.aims.sdk.axl.map.ObjectElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseDataID;
import com.esri.aims.sdk.data.feat.BaseMemorySearchable;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.BaseSelectionFilterCursor;
import com.esri.aims.sdk.data.feat.BaseSelectionSet;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.util.IteratorCursor;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * <p>
 * A layer type that displays vector graphics and has no geodatabase
 * connectivity.
 * </p>
 * 
 * <p>
 * A BaseGraphicsLayer is the most general layer type for displaying arbitrary
 * vector graphics. The elements in this layer can be queried with the
 * {@link #select} method and, if the layer is selectable, selected.
 * </p>
 * 
 * <p>
 * Graphics layers have {@link Element}s added and removed using the
 * {@link #addElement} and {@link #removeElement} methods.
 * </p>
 * 
 * <p>
 * Graphics layers use two symbol definitions: a default {@link Symbol} which
 * is used when drawing the display list elements, and a default select symbol.
 * </p>
 * 
 * <p>
 * The elements are drawn in their z-order, starting at index 0 for the bottom.
 * </p>
 * 
 */
public class BaseGraphicsLayer extends BaseLayer implements GraphicsLayer {
    /**
     * The name of the layer.
     */
    private String name;
    /**
     * Flag to display the layer on the map
     */
    private boolean visible;
    /**
     * Can the elements be selected?
     */
    private boolean selectable = true;

    // drawing
    private Symbol defaultSymbol;
    private Symbol defaultSelectSymbol;

    // dataset
    private BaseMemorySearchable dataset;

    // store elements in z-order for rendering
    private LinkedList elements;
    private Envelope extent;
    // unique element Id counter
    private long nextId;
    // for the layer overall
    private String id;
    // set of selected elements
    private SelectionSet selectionSet;
    private String minScale;
    private String maxScale;

    /**
     * Serializes this layer and its elements into a LAYER element.
     * 
     * @return The LAYER element representing the layer, or null if the
     * layer has no elements.
     */
    public LayerElement toAXL(XmlDocument document) throws IOException {
        if (document == null) {
            throw new IllegalArgumentException();
        }
        LayerElement layer = (LayerElement)document.createElement("LAYER");
        if (layer == null) {
            throw new IncompleteDictionaryException();
        }
        ((LayerAttributesElement)layer).setType(1);
        if (id != null) {
            ((LayerAttributesElement)layer).setId(id);
        }
        if (name != null) {
            ((LayerAttributesElement)layer).setName(name);
        }
        ((LayerAttributesElement)layer).setVisible(visible);

        // get all elements
        BaseQueryFilter filter = new BaseQueryFilter();

        Selectable search = getSelectableDataset();
        // An empty filter selects every element in the dataset; its result is iterated in dataset
        // order, not z-order.
        SelectionSet selectionSet = search.select(filter);

        // A layer with no elements produces no LAYER element at all, so the caller must handle
        // null.
        if (selectionSet == null || selectionSet.size() == 0) {
            return null;
        }

        Iterator iterator = selectionSet.iterator();

        while (iterator.hasNext()) {
            Comparable next_fid = (Comparable)iterator.next();
            Element next = (Element)search.getData(next_fid);
            // Elements that are not AXLSerializable are skipped silently and lost from the output.
            if (next instanceof AXLSerializable) {
                ObjectElement gobject = (ObjectElement)document.createElement("OBJECT");
                gobject.setAcetateLayerElement(((AXLSerializable)next).toAXL(document));
                // This cast assumes every AXLSerializable element is also a SerializableElement.
                SerializableElement se = (SerializableElement)next;
                // Empty lower, units and upper attributes are left off the OBJECT element rather
                // than written blank.
                if (!Util.isEmptyAttribute(se.lower)) {
                    gobject.setLower(se.lower);
                }
                if (!Util.isEmptyAttribute(se.units)) {
                    gobject.setUnits(se.units);
                }
                if (!Util.isEmptyAttribute(se.upper)) {
                    gobject.setUpper(se.upper);
                }
                if (se.csInfo != null) {
                    CoordSysElement xml_element = (CoordSysElement)document.createElement("COORDSYS");
                    ((BaseSysElement)xml_element).mapToAXL(se.csInfo);
                    gobject.setCoordSys(xml_element);
                }
                layer.addObjectElement(gobject);
            }
        }
        return layer;
    }

    /**
     * Reads the layer attributes from a LAYER element and adds an element to
     * this layer for each object it contains.
     * 
     * @param element The LAYER element to read.
     * @throws IOException If the element is null.
     */
    public void fromAXL(LayerElement element) throws IOException {
        if (element != null) {
            id = ((LayerAttributesElement)element).getId();
            maxScale = ((LayerAttributesElement)element).getMaxScale();
            minScale = ((LayerAttributesElement)element).getMinScale();
            name = ((LayerAttributesElement)element).getName();
            visible = ((LayerAttributesElement)element).getVisible();
            // A LAYER with no OBJECT children only sets the layer attributes.
            if (element.getObjects() != null) {
                ObjectElement[] child_elements = element.getObjects();
                for (int e = 0; e < child_elements.length; e++) {
                    com.esri.aims.sdk.map.dpy.Element new_element = null;
                    ElementNode child = child_elements[e].getAcetateLayerElement();
                    // Children that cannot create themselves from AXL give no element and are
                    // skipped.
                    if (child instanceof CreatableFromAXL) {
                        new_element = ((CreatableFromAXL)child)
                                .createFromAXL();
                    }
                    // Scale range, units and coordinate system are copied from the OBJECT wrapper
                    // onto the element before it is added.
                    if (new_element instanceof SerializableElement) {
                        SerializableElement se = (SerializableElement)new_element;
                        se.lower = child_elements[e].getLower();
                        se.units = child_elements[e].getUnits();
                        se.upper = child_elements[e].getUpper();
                        com.esri.aims.sdk.axl.geod.BaseSysElement coord = child_elements[e].getCoordSys();
                        if (coord != null) {
                            se.csInfo = coord.createFromAXL();
                        }
                    }
                    if (new_element != null) {
                        // Each element is added on top, so document order becomes z-order; new ids
                        // are assigned, not those of the source.
                        addElement(new_element);
                    }
                } // for all child objects
            }
        } else {
            // A null element is reported as an IOException rather than IllegalArgumentException.
            throw new IOException();
        }
    }

    /**
     * Move a display list Element in the z-order.
     * 
     * @param i The Element to move.
     * @param oldIndex The z-order position currently.
     * @param newIndex The z-order position at which to place the element,
     * starting at 0 for the bottom.
     */
    private void moveElement(Element i, int oldIndex, int newIndex) {
        // Out-of-range targets are clamped, so sendBackward at index 0 (target -1) and
        // bringForward at the top leave the order unchanged.
        if (newIndex > size() - 1) {
            newIndex = size() - 1;
        }
        if (newIndex < 0) {
            newIndex = 0;
        }
        // Removing at oldIndex before inserting at newIndex means newIndex is read against the
        // list without the element; with 3 elements, bringToFront passes 3, which is clamped to 2,
        // and add(2, i) on the 2-element list puts it on top.
        if (oldIndex != newIndex) {
            elements.remove(oldIndex);
            elements.add(newIndex, i);
            // Only a selected element also needs the selection drawing (state 1) redone.
            setNeedsRedraw(DRAW_FEATURE, REDRAW_PARTIAL);
            if (selectionSet != null && selectionSet.in(i.getDataID())) {
                setNeedsRedraw(DRAW_SELECT, REDRAW_PARTIAL);
            }
        }
    }

    /**
     * Find the z-order position of a display list element. Note that z-order
     * positions are only valid until the next manipulation of the layers
     * contents (which could change the order)
     * 
     * @return The location of the element in the z-order system.
     * @throws IllegalArgumentException If the element is not in this layer.
     */
    public int findZOrder(Element i) {
        // The element must carry a DataID known to the dataset; otherwise it is rejected before
        // any index lookup.
        if (i == null || i.getDataID() == null || dataset.getData(i.getDataID()) == null) {
            throw new IllegalArgumentException();
        }
        return elements.indexOf(i);
    }

    /**
     * Move a display list element to the bottom of the stack (index 0).
     */
    public synchronized void sendToBack(Element i) {
        moveElement(i, findZOrder(i), 0);
    }

    /**
     * Move a display list element back one position in the z-order.
     * 
     * @param i The Element to send backward. Nothing happens if the display
     * list element were already at the bottom.
     */
    public synchronized void sendBackward(Element i) {
        int index = findZOrder(i);
        moveElement(i, index, index - 1);
    }

    /**
     * Move a display list element to the top of the stack.
     */
    public synchronized void bringToFront(Element i) {
        // size() as target is past the top; moveElement clamps it to the top slot.
        moveElement(i, findZOrder(i), size());
    }

    /**
     * Move a display list element forward one position in the z-order.
     * 
     * @param i The Element to send forward.
     */
    public synchronized void bringForward(Element i) {
        int index = findZOrder(i);
        moveElement(i, index, index + 1);
    }

    /**
     * Get all of the elements that intersect a given envelope.
     * 
     * @param extent The envelope to intersect with.
     * @return The {@link Cursor} returns the elements that are hit in an
     * undefined order.
     */
    public Cursor search(Envelope extent) {
        BaseSpatialFilter sf = new BaseSpatialFilter();
        sf.setScale(getMapScale());
        sf.setGeometry(extent);
        sf.setSpatialRelation(1);
        return search(sf);
    }

    /**
     * Perform a query in the dataset associated with the layer.
     * 
     * @param qf The query to define which rows and columns are of interest.
     * @return The cursor of the rows satisfying the given query.
     */
    public Cursor search(QueryFilter qf) {
        return dataset.search(qf);
    }

    /**
     * Draw the given data cursor.
     * 
     * @param graphics The graphics context to draw on.
     * @param cursor The cursor to iterate over the data.
     * @param state The drawing state passed on to each element.
     */
    private void drawCursor(Graphics2D graphics, Cursor cursor, int state) {
        while (cursor.hasMore()) {
            Element element = (Element)cursor.next();
            element.draw(graphics, getDefaultSymbol(), state);
        }
    }

    public synchronized void drawWithinScale(DisplayArea display, int theState) {
        if (size() <= 0) {
            return;
        }

        Graphics2D graphics = display.getGraphics();
        RuntimeException error = null;
        // The cursor walks the z-ordered list, so elements draw bottom first; the finally block
        // disposes it even when an element's draw throws, and the saved exception is rethrown
        // afterwards.
        Cursor cursor = new IteratorCursor(elements.iterator());
        try {
            switch (theState) {
                // State 0 draws only unselected elements. When every element is selected
                // (selection size equals size()), nothing is drawn here, since state 1 draws them
                // all.
                case 0:
                    if (selectionSet == null) {
                        drawCursor(graphics, cursor, 0);
                    } else if (selectionSet.size() < size()) {
                        Cursor selected = new BaseSelectionFilterCursor(cursor, selectionSet, false);
                        drawCursor(graphics, selected, 0);
                    }
                    break;
                // State 1 draws only the elements in the selection set; with no selection set
                // nothing is drawn.
                case 1:
                    if (selectionSet != null) {
                        Cursor selected = new BaseSelectionFilterCursor(cursor, selectionSet, true);
                        drawCursor(graphics, selected, 1);
                    }
                    break;
            }
        } catch (RuntimeException ex) {
            error = ex;
        } finally {
            cursor.dispose();
        }
        if (error != null) {
            throw error;
        }
    }

    /**
     * Default symbol used when selecting on graphics layers.
     * 
     * @return The select-mode symbol.
     */
    public Symbol getDefaultSelectSymbol() {
        return defaultSelectSymbol;
    }

    public void setDefaultSelectSymbol(Symbol symbol) {
        if (symbol == null) {
            throw new IllegalArgumentException();
        }
        defaultSelectSymbol = symbol;
    }

    /**
     * Drawing symbol used by default for all objects in this layer.
     * 
     * @return The symbol used to draw state for this object.
     */
    public Symbol getDefaultSymbol() {
        return defaultSymbol;
    }

    public void setDefaultSymbol(Symbol symbol) {
        if (symbol == null) {
            throw new IllegalArgumentException();
        }
        defaultSymbol = symbol;
    }

    /**
     * Return the smallest envelope that contains this layer's geometry.
     */
    public Envelope getExtent() {
        return extent;
    }

    /**
     * Map tips are not supported; always returns null.
     */
    public String getMapTipText(Envelope envelope) {
        return null;
    }

    /**
     * Call this method to remove every element in this layer.
     */
    public synchronized void removeAllElements() {
        // Both the spatial index and the z-order list are cleared so they stay consistent.
        dataset.clear();
        elements.clear();
        setNeedsRedraw(DRAW_FEATURE, REDRAW_FULL);
        if (selectionSet != null) {
            selectionSet.clear();
            setNeedsRedraw(DRAW_SELECT, REDRAW_FULL);
        }
        extent = null;
    }

    public String toString() {
        StringBuffer str = new StringBuffer(getName());
        for (Iterator i = dataset.iterator(); i.hasNext();) {
            Element e = (Element)i.next();
            str.append(" ").append(e.getDataID()).append(",").append(e.getEnvelope());
        }
        return str.toString();
    }

    /**
     * Method to remove the elements in a selection set, which have to be for
     * this layer.
     * 
     * @param selset The selection set.
     */
    private void removeElementsIn(SelectionSet selset) {
        for (Iterator i = selset.iterator(); i.hasNext();) {
            Element element = (Element)dataset.getData((Comparable)i.next());
            removeOneElement(element);
        }
        recalculateExtent();
    }

    /**
     * Delete a set of elements. The set of element ID's are obtained from a
     * {@link SelectionSet}.
     * 
     * @param selset The selection set of elements to remove.
     * @throws IllegalArgumentException If the selection set is null or does not
     * belong to this layer.
     */
    public synchronized void removeSelectionSetElements(SelectionSet selset) {
        // Ids from another layer's set could match elements here by chance, so sets must target
        // this dataset.
        if (selset == null || selset.getTarget() != dataset) {
            throw new IllegalArgumentException();
        }
        removeElementsIn(selset);
    }

    /**
     * Remove all elements in the given spatial extent from this GraphicsLayer
     * 
     * @param extent The spatial extent of the elements to remove.
     */
    public synchronized void removeEnvelopeElements(Envelope extent) {
        if (extent == null) {
            throw new IllegalArgumentException();
        }
        // An empty envelope removes nothing and skips the extent recalculation.
        if (extent.isEmpty()) {
            return;
        }

        BaseSpatialFilter sf = new BaseSpatialFilter();
        sf.setScale(getMapScale());
        sf.setGeometry(extent);
        SelectionSet selset = dataset.select(sf);
        removeElementsIn(selset);
    }

    /**
     * delete all elements currently selected.
     */
    public synchronized void removeSelectedElements() {
        if (selectionSet == null) {
            return;
        }
        // The selection set is cloned because removeOneElement subtracts each removed id from
        // selectionSet, which would otherwise change the set being iterated.
        SelectionSet selset = (SelectionSet)selectionSet.clone();
        removeElementsIn(selset);
        // After the loop every selected id has been subtracted, so the empty set is dropped and
        // the layer reports no selection.
        this.selectionSet = null;
        recalculateExtent();
    }

    /**
     * Recalculate the envelope of this layer.
     */
    protected void recalculateExtent() {
        Iterator i = dataset.iterator();
        if (i.hasNext()) {
            extent = ((Element)i.next()).getEnvelope();
            while (i.hasNext()) {
                // Rectangle2D.union writes into extent in place, so the first element's envelope
                // object itself becomes the running extent and is changed.
                Rectangle2D.union(((Element)i.next()).getEnvelope(), extent, extent);
            }
        } else {
            extent = null;
        }
    }

    /**
     * Call this method if you're changing the state of an object that's already
     * in the GraphicsLayer, and this change might affect the objects details
     * like bounding box.
     *
     * @param e The changed element.
     */
    public void invalidate(Element e) {
        // Notice we need to remove it from the index and
        // add it back in. This is because the bounding box will be different
        synchronized (dataset) {
            dataset.removeData(e);
            dataset.addData(e);
        }
    }

    /**
     * Delete an element from the layer, not recalculating & resetting the
     * envelope of the layer.
     * 
     * @param e The element to remove.
     */
    protected void removeOneElement(Element e) {
        DataID dataid = e.getDataID();
        // The element is looked up by its id, so the argument must be an element of this layer.
        dataset.removeDataId(dataid);
        elements.remove(e);
        setNeedsRedraw(DRAW_FEATURE, REDRAW_FULL);
        if (selectionSet != null && selectionSet.in(dataid)) {
            selectionSet.subtract(dataid);
            setNeedsRedraw(DRAW_SELECT, REDRAW_FULL);
        }
    }

    /**
     * Delete an element from the layer, recalculating & resetting the envelope
     * of the layer.
     * 
     * @param e The element to remove.
     */
    public synchronized void removeElement(Element e) {
        if (e == null) {
            throw new IllegalArgumentException();
        }
        removeOneElement(e);
        recalculateExtent();
    }

    /**
     * Get the unique, serial-number-style id. Unlike Java's built in object id,
     * these ID's can be serialized out to permanent storage or a data
     * interchange mechanism and keep their uniqueness.
     * 
     * @return An integer number unique to the layer.
     */
    private int allocateId() {
        // The long counter is narrowed to int, so ids wrap after 2^31 allocations.
        return (int)nextId++;
    }

    /**
     * Add one element to the layer.
     * 
     * @param e The new element.
     * @param z The z-order position in which to add the element; positions
     * outside the list are clamped to the bottom or the top.
     * @param b SelectionSet in which to put newly added elements.
     */
    protected void addOneElement(Element e, int z, SelectionSet b) {
        if (e == null) {
            throw new IllegalArgumentException();
        }
        if (z < 0) {
            z = 0;
        }
        if (z > size()) {
            z = size();
        }
        // Ids pair the layer name with a per-layer counter, so renaming the layer between adds
        // gives ids with different names.
        DataID dataid = new BaseDataID(getName(), allocateId());
        e.setDataID(dataid);
        e.setLayer(this);
        dataset.addData(e);
        elements.add(z, e);
        // The new id goes into the caller's set, which is how addElement returns a set holding
        // just this element.
        b.add(dataid);
        // grow the extent
        if (extent == null) {
            // The element's own envelope object becomes the extent, so later unions write into it
            // in place.
            extent = e.getEnvelope();
        } else {
            Rectangle2D.union(e.getEnvelope(), extent, extent);
        }
        setNeedsRedraw(DRAW_FEATURE, REDRAW_PARTIAL);
    }

    /**
     * Add a new sprite to the layer.
     * 
     * @param e The new element.
     * @param z The z-order position in which to add the element; positions
     * outside the list are clamped to the bottom or the top.
     * @return A SelectionSet containing only the new element.
     */
    public synchronized SelectionSet addElement(Element e, int z) {
        BaseSelectionSet b = new BaseSelectionSet(dataset);
        addOneElement(e, z, b);
        return b;
    }

    /**
     * Add a new sprite to the layer, at the top.
     * 
     * @param e The new element.
     * @return A SelectionSet containing only the new element.
     */
    public synchronized SelectionSet addElement(Element e) {
        BaseSelectionSet b = new BaseSelectionSet(dataset);
        addOneElement(e, size(), b);
        return b;
    }

    /**
     * Number of sprites in the layer. Useful for for loops or when storing the
     * sprite list in an array.
     */
    public int size() {
        return elements.size();
    }

    /**
     * Highlight the elements satisfying the given query filter.
     * 
     * @param qf The query filter.
     * @throws NotSelectableException If this layer is not selectable.
     */
    public void setSelectedFeatures(QueryFilter qf)
            throws NotSelectableException {
        setSelectionSet(dataset.select(qf));
    }

    /**
     * Return the selection set for this layer.
     */
    public SelectionSet getSelectionSet() {
        // Callers get a copy, so changes to it do not affect this layer until passed to
        // setSelectionSet.
        return BaseFeatureLayer.copySelectionSet(selectionSet);
    }

    /**
     * Clear the selection set.
     */
    public void clear() throws NotSelectableException {
        setSelectionSet(null);
    }

    /**
     * Assign a selection set to this feature layer. This method assigns a
     * copy of the given selection set to this layer and redraws the display if
     * the new selection set is different from the old one. If the new
     * selection set is null, then this layer's selection is removed.
     * 
     * @param selset The selection set to be cloned for this layer, or null
     * to remove the selection.
     * @throws NotSelectableException If this layer is not selectable.
     * @throws IllegalArgumentException If this selection set is not associated
     * with this feature layer.
     */
    public synchronized void setSelectionSet(SelectionSet selset)
            throws NotSelectableException {
        // Clearing with null also throws on a non-selectable layer.
        if (!isSelectable()) {
            throw new NotSelectableException();
        }
        if (selset != null && selset.getTarget() != dataset) {
            throw new IllegalArgumentException();
        }
        // get a copy of the selection set
        SelectionSet copy = BaseFeatureLayer.copySelectionSet(selset);
        boolean redraw = false;
        // The redraw decision is made only while the layer is shown; a hidden layer takes the new
        // set without redrawing.
        if (isShown()) {
            if (copy == null) {
                redraw = selectionSet != null;
            } else {
                // Equality against the stored copy avoids a redraw when the same selection is set
                // again.
                redraw = selectionSet == null || !selectionSet.equals(copy);
            }
        }

        // assign the copy to the data member
        selectionSet = copy;

        if (redraw) {
            setNeedsRedraw(DRAW_SELECT, REDRAW_FULL);
        }
    }

    /**
     * Get whether this layer is selectable.
     * 
     * @return <code>true</code> if this layer is selectable,
     * <code>false</code> otherwise.
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Set whether or not the layer can be included in a selection or identify.
     * 
     * @param val A flag to make the layer selectable or not.
     */
    public void setSelectable(boolean val) {
        selectable = val;
    }

    /**
     * Gets the {@link Selectable} which provides the ability to perform
     * queries on the geographic data managed by this GraphicsLayer.
     */
    public Selectable getSelectableDataset() {
        return dataset;
    }

    /**
     * Perform a query on the dataset associated with the graphics layer.
     * 
     * @param qf The attribute query against which to perform the select.
     * @return The ID's of the rows satisfying the given query.
     */
    public SelectionSet select(QueryFilter qf) {
        return dataset.select(qf);
    }

    public void copyContents(BaseGraphicsLayer newLayer) {
        newLayer.setName(getName());
        newLayer.setVisible(isVisible());

        if (getDefaultSymbol() != null) {
            newLayer.setDefaultSymbol(getDefaultSymbol());
        }
        if (getDefaultSelectSymbol() != null) {
            newLayer.setDefaultSelectSymbol(getDefaultSelectSymbol());
        }
        // The old selection is mapped by the source ids, since the clones receive new ids in
        // newLayer.
        SelectionSet oldSel = getSelectionSet();
        BaseSelectionSet selection = new BaseSelectionSet(newLayer.getSelectableDataset());
        synchronized (dataset) {
            for (Iterator i = dataset.iterator(); i.hasNext();) {
                Element element = (Element)i.next();
                try {
                    // Elements that fail to clone or add are dropped silently, so the copy can
                    // hold fewer elements.
                    Element infoNew = (Element)element.clone();
                    infoNew.setLayer(newLayer);
                    // Elements are added in dataset iteration order, so the copy's z-order may
                    // differ from this layer's.
                    newLayer.addElement(infoNew);
                    if (oldSel != null && oldSel.in(element.getDataID())) {
                        selection.add(infoNew.getDataID());
                    }
                } catch (Exception e) {
                }
            }
        }
        newLayer.setParent(getParent());
        // The selection is only set when nonempty, which also avoids NotSelectableException for an
        // empty selection.
        if (selection.size() > 0) {
            newLayer.setSelectionSet(selection);
        }
    }

    public Object clone() {
        BaseGraphicsLayer cloneLayer = new BaseGraphicsLayer();
        copyContents(cloneLayer);
        return cloneLayer;
    }

    /**
     * Enables a capability for the BaseGraphicsLayer.
     * @param capability capability to be enabled
     */
    private final void enableCapability(int capability) {
        // The capability is briefly made writable so it can be enabled, then set read-only so
        // callers cannot turn it off.
        String sLabel = LayerCapabilities.getCapabilityName(capability);
        getCapabilities().markAvailable(sLabel, true);
        getCapabilities().allowEnabling(sLabel, true);
        getCapabilities().getCapability(sLabel).setEnabled(true);
        getCapabilities().allowEnabling(sLabel, false);
    }

    public BaseGraphicsLayer() {
        extent = null;
        nextId = 0;
        visible = true;
        SimplePolygonSymbol simpleSymbol = new SimplePolygonSymbol();
        simpleSymbol.setLineColor(java.awt.Color.darkGray);
        simpleSymbol.setPaint(java.awt.Color.yellow);
        defaultSymbol = simpleSymbol;
        dataset = new BaseMemorySearchable();
        elements = new LinkedList();
        // The default name uses the identity hash so unnamed layers give distinct element ids.
        setName(getClass().getName() + '@' + Integer.toHexString(hashCode()));
        // Capability 2 is enabled for every graphics layer.
        enableCapability(2);
    }
}
