/*
 * Turns a finished rubber band drag into a markup selection. rubberbandCompleted first selects
 * existing graphics that meet a spatial filter built from the drawn geometry, then searches the
 * markup layer's feature class with the same filter. buildSelection clones each found feature into
 * a MarkupFeatureElement on the tool's graphics layer and returns the new element ids, which are
 * merged into the graphics selection. The found features are then taken out of the layer
 * definition, the map and acetate layer are redrawn, and MarkupTool saves the resulting
 * definition.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.BaseSelectionSet;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.data.feat.DataSelectionSet;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.data.cache.RemoteFeatureClass;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.util.MessageCentre;

import java.util.Iterator;

class MarkupRubberBandSelect extends Select {

   private final MarkupTool tool;

   /**
    * Returns null when the set is null or does not target a FeatureClass. Otherwise each id is
    * fetched, the feature is cloned and wrapped in an element that is added to the graphics layer,
    * and the element's id goes into a set over the graphics' selectable dataset. An empty input
    * yields an empty set.
    */
   private SelectionSet buildSelection(SelectionSet features, Renderer renderer, Renderer selectionRenderer) {
      boolean more = true;

      
      if(features == null || !(features.getTarget() instanceof FeatureClass))
         return null;

      Selectable selectable = (FeatureClass)features.getTarget();
      SelectionSet elementIds = new BaseSelectionSet(MarkupTool.graphicsOf(tool).getSelectableDataset());
      // The more flag ends the loop on the first pass where the iterator has no next id.
      for(Iterator iterator = features.iterator(); more;) {
         if(iterator.hasNext()) {
            DataID id = (DataID)iterator.next();
            Feature feature = (Feature)((Feature)selectable.getData(id)).clone();
            BaseFeatureElement element = new MarkupFeatureElement(feature, renderer, selectionRenderer);
            MarkupTool.graphicsOf(tool).addElement(element);
            elementIds.add(element.getDataID());
            more = true;
         } else {
            more = false;
         }
      }

      return elementIds;
   }

   protected void rubberbandCompleted() {
      FeatureGeometry geometry = getGeometry();
      if(geometry == null)
         return;
      RemoteFeatureClass remoteClass = null;
      boolean wasGeneralizing = false;
      // For a remote feature class, generalizing is switched off for this search and set back to
      // its earlier value after the try block.
      boolean remote = MarkupTool.markupLayerOf(tool).getFeatureClass() instanceof RemoteFeatureClass;
      if(remote) {
         remoteClass = (RemoteFeatureClass)MarkupTool.markupLayerOf(tool).getFeatureClass();
         wasGeneralizing = remoteClass.isGeneralizing();
         remoteClass.setGeneralizing(false);
      }
      // The waiting flag is cleared after the catch, so a logged exception still resets it.
      _map.setWaiting(true);
      try {
         BaseSpatialFilter filter = new BaseSpatialFilter();
         filter.setSpatialRelation(1);
         filter.setGeometry(geometry);
         // Graphics already on the graphics layer that meet the filter replace the current
         // graphics selection.
         SelectionSet selected = MarkupTool.graphicsOf(tool).getSelectableDataset().select(filter);
         MarkupTool.graphicsOf(tool).setSelectionSet(selected);
         
         // A layer with no definition first gets one holding all its features, from an unfiltered
         // query over every field, before found features are removed from it below.
         if(MarkupTool.markupLayerOf(tool).getDefinition() == null) {
            BaseQueryFilter queryFilter = new BaseQueryFilter();
            queryFilter.setSubFields(MarkupTool.markupLayerOf(tool).getFeatureClass().getFields());
            SelectionSet definition = MarkupTool.markupLayerOf(tool).getSelectableDataset().select(queryFilter);
            MarkupTool.markupLayerOf(tool).setDefinition(definition);
         }
         // The same spatial filter is reused for the layer search, now asking for all fields and
         // bypassing the cache.
         filter.setSubFields(MarkupTool.markupLayerOf(tool).getFeatureClass().getFields());
         filter.setUseCache(false);
         Cursor cursor = MarkupTool.markupLayerOf(tool).getFeatureClass().search(filter);
         SelectionSet found = new DataSelectionSet(MarkupTool.markupLayerOf(tool).getFeatureClass(), cursor);
         // Nothing is added or removed when the search finds no features; only the selection from
         // the graphics layer stands.
         if(found != null && found.size() > 0) {
            SelectionSet elementIds = buildSelection(found, MarkupTool.markupLayerOf(tool).getRenderer(), MarkupTool.rendererFor(tool, MarkupTool.markupLayerOf(tool).getFeatureClass().getFeatureType()));
            
            // With no graphics selection the new ids become the selection; otherwise they are
            // added to the current set, which is set again.
            if(MarkupTool.graphicsOf(tool).getSelectionSet() == null) {
              MarkupTool.graphicsOf(tool).setSelectionSet(elementIds);
            } else {
               SelectionSet current = MarkupTool.graphicsOf(tool).getSelectionSet();
               current.add(elementIds);
               MarkupTool.graphicsOf(tool).setSelectionSet(current);
            }
            MarkupTool.removeFromDefinitionOf(tool, found);
         }
      }
      catch(Exception exception) {
         MessageCentre.get().log(this, exception);
      }
      _map.setWaiting(false);
      if(remote)
         remoteClass.setGeneralizing(wasGeneralizing);
      _map.redraw();
      MarkupTool.getAcetateLayer(tool).repaint();
      
      // State is saved after redraw, using the definition as it is after the found features were
      // removed.
      MarkupTool.saveStateOf(tool, MarkupTool.markupLayerOf(tool).getDefinition());
   }

   /**
    * Automatic selection is turned off; selection here is done by rubberbandCompleted itself.
    */
   MarkupRubberBandSelect(MarkupTool markupTool) {
      tool = markupTool;
      setAutoSelection(false);
   }
}
