package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.BaseSelectionSet;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.draw.Renderer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * {@code BaseFeatureGraphicsLayer} enables selectable geographic features to be managed as elements in
 * a graphics layer.
 */

public class BaseFeatureGraphicsLayer extends BaseGraphicsLayer implements FeatureGraphicsLayer {
    
    // Maps each selectable layer to the list of feature elements created from it.
    private HashMap layerElements = new HashMap();
    
    /**
     * Removes all of the elements from this graphics layer. The layer is empty after this call returns.
     */
    public synchronized void removeAllElements() {
        super.removeAllElements();
        // Clearing the map after the superclass empties the layer keeps it from holding elements
        // the layer no longer has.
        layerElements.clear();
    }
    
    /**
     * Returns the selection set of features that are elements in this layer and correspond to the specified layer.
     *
     * @param layer the selectable feature layer the feature elements were created from.
     *
     * @return the selection set holding the data IDs of the feature elements of this layer that correspond to
     * the specified selectable feature layer, or {@code null} if this layer holds no such elements.
     *
     * @throws java.lang.IllegalArgumentException if {@code layer} is null.
     */
    public synchronized SelectionSet findElements(SelectableLayer layer) {
        if (layer == null) {
            throw new IllegalArgumentException();
        }
        SelectionSet selectionSet = null;
        LinkedList list = (LinkedList) layerElements.get(layer);
        if (list != null) {
            // A new set is built on every call from the stored elements' data IDs.
            selectionSet = new BaseSelectionSet(getSelectableDataset());
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                selectionSet.add(((SelectableFeatureElement) iter.next()).getDataID());
            }
        }
        return selectionSet;
    }
    
    /**
     * Removes the specified element from this graphics layer.
     *
     * @param element the graphic element to be removed from this graphics layer.
     */
    protected void removeOneElement(Element element) {
        super.removeOneElement(element);
        if (element instanceof SelectableFeatureElement) {
            SelectableFeatureElement feature = (SelectableFeatureElement) element;
            // The same layer the element was filed under on add is used to find its list here.
            LinkedList list = (LinkedList) layerElements.get(feature.getSelectableLayer());
            if (list != null) {
                list.remove(feature);
                // Only non-empty lists stay in the map, so findElements returns null rather than
                // an empty set once a layer's last element is removed.
                if (list.size() == 0) {
                    layerElements.remove(feature.getSelectableLayer());
                }
            }
        }
    }
    
    /**
     * Adds an element to this graphics layer.
     *
     * @param element the graphic element to be added to this graphics layer.
     * @param index the level in this graphics layer's hierarchy for adding the element.
     * @param selection the selection set passed on to the superclass when adding the element.
     */
    protected void addOneElement(Element element, int index, SelectionSet selection) {
        super.addOneElement(element, index, selection);
        if (element instanceof SelectableFeatureElement) {
            SelectableFeatureElement feature = (SelectableFeatureElement) element;
            // Lists are created lazily on a layer's first element, so the map never holds an empty
            // list.
            LinkedList list = (LinkedList) layerElements.get(feature.getSelectableLayer());
            if (list == null) {
                list = new LinkedList();
                list.add(feature);
                layerElements.put(feature.getSelectableLayer(), list);
            }
            else {
                list.add(feature);
            }
        }
    }
    
    /**
     * Adds a feature element for each feature in the selected data of the specified selection.
     *
     * <p>The elements are added at the end of this layer.
     *
     * @param layer the selectable feature layer the features were selected from; may be null.
     * @param selection the selection set of the features to be added as elements.
     * @param renderer the renderer passed to each new feature element.
     * @param selectionRenderer the selection renderer passed to each new feature element.
     *
     * @return the selection set of the added feature elements, or {@code null} if the target of
     * {@code selection} returned no selected data.
     *
     * @throws java.lang.IllegalArgumentException if {@code selection} is null or its target is not
     * a {@link com.esri.aims.sdk.data.feat.FeatureClass}.
     */
    public synchronized SelectionSet addFeatures(SelectableLayer layer, SelectionSet selection, Renderer renderer, Renderer selectionRenderer) {
        SelectionSet selectionSet = null;
        // Requiring a FeatureClass target is what makes the Feature cast on each cursor item below
        // valid.
        if (selection == null || !(selection.getTarget() instanceof FeatureClass)) {
            throw new IllegalArgumentException();
        }
        Cursor cursor = selection.getTarget().getSelectedData(selection);
        if (cursor != null) {
            selectionSet = new BaseSelectionSet(getSelectableDataset());
            while (cursor.hasMore()) {
                Feature target = (Feature) cursor.next();
                // A null layer is stored as a HashMap key like any other, so those elements are
                // grouped under null; findElements rejects null and cannot return them.
                SelectableFeatureElement ele = new SelectableFeatureElement(this, target, renderer, selectionRenderer, layer);
                // Passing size() as the index appends each element after all existing ones, in
                // cursor order.
                addOneElement(ele, size(), selectionSet);
            }
            cursor.dispose();
        }
        return selectionSet;
    }
}
