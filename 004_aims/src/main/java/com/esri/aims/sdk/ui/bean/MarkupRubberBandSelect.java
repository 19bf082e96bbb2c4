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
    * Copies each selected feature into a new markup element in the graphics layer and returns the
    * ids of those new elements. Returns null when the set is null or its target is not a
    * FeatureClass.
    */
   private SelectionSet buildSelection(SelectionSet selectionset, Renderer renderer, Renderer renderer1) {
      boolean flag = true;

      
      if(selectionset == null || !(selectionset.getTarget() instanceof FeatureClass))
         return null;

      Selectable selectable = (FeatureClass)selectionset.getTarget();
      SelectionSet selectionset1 = new BaseSelectionSet(MarkupTool.graphicsOf(tool).getSelectableDataset());
      for(Iterator iterator = selectionset.iterator(); flag;) {
         if(iterator.hasNext()) {
            DataID dataid = (DataID)iterator.next();
            // The feature is cloned so the markup element does not share state with the source
            // class.
            Feature feature = (Feature)((Feature)selectable.getData(dataid)).clone();
            BaseFeatureElement basefeatureelement = new MarkupFeatureElement(feature, renderer, renderer1);
            MarkupTool.graphicsOf(tool).addElement(basefeatureelement);
            selectionset1.add(basefeatureelement.getDataID());
            flag = true;
         } else {
            flag = false;
         }
      }

      return selectionset1;
   }

   protected void rubberbandCompleted() {
      FeatureGeometry featuregeometry = getGeometry();
      if(featuregeometry == null)
         return;
      RemoteFeatureClass remotefeatureclass = null;
      boolean flag = false;
      // Generalizing is switched off while selecting so the search uses full geometry. The
      // previous setting is restored afterwards.
      boolean flag1 = MarkupTool.markupLayerOf(tool).getFeatureClass() instanceof RemoteFeatureClass;
      if(flag1) {
         remotefeatureclass = (RemoteFeatureClass)MarkupTool.markupLayerOf(tool).getFeatureClass();
         flag = remotefeatureclass.isGeneralizing();
         remotefeatureclass.setGeneralizing(false);
      }
      _map.setWaiting(true);
      try {
         BaseSpatialFilter basespatialfilter = new BaseSpatialFilter();
         // Spatial relation code 1 is applied to the rubber-band geometry.
         basespatialfilter.setSpatialRelation(1);
         basespatialfilter.setGeometry(featuregeometry);
         SelectionSet selectionset = MarkupTool.graphicsOf(tool).getSelectableDataset().select(basespatialfilter);
         MarkupTool.graphicsOf(tool).setSelectionSet(selectionset);
         
         // The layer definition is filled with every feature only once. Later calls reuse it.
         if(MarkupTool.markupLayerOf(tool).getDefinition() == null) {
            BaseQueryFilter basequeryfilter = new BaseQueryFilter();
            basequeryfilter.setSubFields(MarkupTool.markupLayerOf(tool).getFeatureClass().getFields());
            SelectionSet selectionset3 = MarkupTool.markupLayerOf(tool).getSelectableDataset().select(basequeryfilter);
            MarkupTool.markupLayerOf(tool).setDefinition(selectionset3);
         }
         basespatialfilter.setSubFields(MarkupTool.markupLayerOf(tool).getFeatureClass().getFields());
         // The cache is bypassed so the search reflects current layer contents.
         basespatialfilter.setUseCache(false);
         Cursor cursor = MarkupTool.markupLayerOf(tool).getFeatureClass().search(basespatialfilter);
         SelectionSet selectionset1 = new DataSelectionSet(MarkupTool.markupLayerOf(tool).getFeatureClass(), cursor);
         if(selectionset1 != null && selectionset1.size() > 0) {
            SelectionSet selectionset2 = buildSelection(selectionset1, MarkupTool.markupLayerOf(tool).getRenderer(), MarkupTool.rendererFor(tool, MarkupTool.markupLayerOf(tool).getFeatureClass().getFeatureType()));
            
            // The new elements are merged into any existing graphics selection instead of
            // replacing it.
            if(MarkupTool.graphicsOf(tool).getSelectionSet() == null) {
              MarkupTool.graphicsOf(tool).setSelectionSet(selectionset2);
            } else {
               SelectionSet selectionset4 = MarkupTool.graphicsOf(tool).getSelectionSet();
               selectionset4.add(selectionset2);
               MarkupTool.graphicsOf(tool).setSelectionSet(selectionset4);
            }
            // Selected features are removed from the layer definition, so they show only as
            // graphics elements and are not drawn twice.
            MarkupTool.removeFromDefinitionOf(tool, selectionset1);
         }
      }
      catch(Exception exception) {
         MessageCentre.get().log(this, exception);
      }
      _map.setWaiting(false);
      if(flag1)
         remotefeatureclass.setGeneralizing(flag);
      _map.redraw();
      MarkupTool.getAcetateLayer(tool).repaint();
      
      // The state is saved even when nothing was selected or an exception occurred.
      MarkupTool.saveStateOf(tool, MarkupTool.markupLayerOf(tool).getDefinition());
   }

   MarkupRubberBandSelect(MarkupTool markuptool) {
      tool = markuptool;
      // Selection is done here in rubberbandCompleted, not by the base class.
      setAutoSelection(false);
   }
}
