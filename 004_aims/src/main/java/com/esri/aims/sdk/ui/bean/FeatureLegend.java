/*
 * Legend for a feature layer that shows one detail entry per renderer class and merges compatible
 * classifications. rebuildDetails flattens the layer's renderer tree into the renderers visible at
 * the current map scale, computeRendererGroups links value-map renderers that share a field, and
 * addCombinations turns those groups into index arrays from which createDetailPanels builds the
 * entry panels. The grouped field names are appended to the title, and doLayout stacks the panels
 * below the title content. updateForScale rebuilds only when a scale-dependent renderer enters or
 * leaves its range.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.LabelRenderer;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.LegendInfo;
import com.esri.aims.sdk.map.draw.Range;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.ScaleDependentRenderer;
import com.esri.aims.sdk.map.draw.SimpleRenderer;
import com.esri.aims.sdk.map.draw.ValueMapRenderer;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

public class FeatureLegend extends Legend {


   private String titleSuffix;
   
   private int detailHeight;
   /**
    * One slot per index array, left null where that array was null.
    */
   private FeatureLegendEntry[] detailPanels;
   
   /**
    * In groupIndices these negative codes mark a classification group head or a simple renderer; a
    * value of zero or more is instead the index of the earlier head the renderer is grouped with.
    */
   private static final int CLASS_BREAKS_CODE = -1;
   private static final int UNIQUE_VALUES_CODE = -2;
   private static final int SIMPLE_CODE = -3;
   
   /**
    * One slot per renderer; e.g. [unique on A, simple, unique on A, breaks on B] gives [-2, -3, 0,
    * -1].
    */
   private int[] groupIndices;
   
   private boolean hasScaleDependent;
   
   private Renderer[] renderers;
   /**
    * Scale seen on the previous updateForScale call; -1 until then.
    */
   private double lastScale = -1;
   
   private static final int ROW_GAP = 3;
   /**
    * The 5 pixels doLayout leaves above the first entry equal the leading ROW_GAP in detailHeight
    * plus the 2 that getPreferredSize adds.
    */
   private static final int TOP_MARGIN = ROW_GAP + 2;
   
   private final void createDetailPanels(LinkedList indexList) {
      detailHeight = ROW_GAP;
      Iterator iter;
      int[] indices;
      FeatureLegendEntry panel;
      int index = 0;
      // detailHeight ends as ROW_GAP plus each panel's preferred height and one ROW_GAP; a null
      // index array adds no height.
      detailPanels = new FeatureLegendEntry[indexList.size()];
      for (iter = indexList.iterator(); iter.hasNext();) {
         indices = (int[]) iter.next();
         if (indices != null) {
            panel = new FeatureLegendEntry(this, indices);
            add(panel);
            detailHeight += panel.getPreferredSize().height + ROW_GAP;
            detailPanels[index] = panel;
         }
         ++index;
      }   
   }
   
   
   private final TreeMap newClassMap() {
      return new TreeMap(new LegendClassComparator(this));
   }
   
   private final void collectIndices(
      int[] indices, int rendererIndex, TreeMap classMap
   ) {
      LegendInfo renderer = renderers[rendererIndex];
      LegendClass lc;
      final int classCount = renderer.getLegendClassCount();
      int classValue;
      for (classValue = 0; classValue < classCount; ++classValue) {
         lc = renderer.getLegendClass(classValue);
         // A class equal by the comparator, already seen for another renderer of the group, reuses
         // that entry, so both renderers share one legend row.
         if (classMap.containsKey(lc)) {
            ((int[])classMap.get(lc))[rendererIndex] = classValue;
         }         
         else {
            // Cloning rebinds only the local, so every new entry starts from the caller's
            // template: 0 for simple renderers, -1 for don't-care, then this renderer's class
            // index.
            indices = indices.clone();
            indices[rendererIndex] = classValue;
            classMap.put(lc, indices);
         }
      }
   
   }
   
   private final void appendTitlePart(
      char divider, int[] indices, int indexToStart, TreeMap classMap
   ) {
      collectIndices(indices, indexToStart, classMap);
      // start at the next index after the current
      int i;
      // Members always point back to an earlier head, so scanning from indexToStart + 1 finds them
      // all.
      for (i = indexToStart + 1; i < groupIndices.length; ++i) {
         if (groupIndices[i] == indexToStart) {
            collectIndices(indices, i, classMap);
         }
      }   
      // construct the name of the field
      ValueMapRenderer vmr =
         (ValueMapRenderer) renderers[indexToStart];
      // Only the head's field is named; its members share that field by construction.
      titleSuffix =
         titleSuffix + divider  + vmr.getField().getName().trim();
   }
   
   private final void collectValues(TreeMap classMap, LinkedList indexList) {
      int[] indices;
      // Entries come out in the comparator's key order, which fixes the order of the detail rows.
      for (Iterator iter = classMap.keySet().iterator(); iter.hasNext();) {
         indices = (int[]) classMap.get(iter.next());
         indexList.add(indices);
      }
   }
   
   private final void buildCombinations(int[] indices, LinkedList indexList) {
      titleSuffix = " ";
      TreeMap classMap = newClassMap();
      char divider = '(';
      // iterate in reverse order, so groups bump the most recently
      // handled indices
      int i;
      // Traced for heads at 3 (field B) and 0 (field A): the suffix grows from " " to " (B", then
      // " (B/A", and ends as " (B/A)".
      for (i = groupIndices.length - 1; i >= 0; --i) {
         switch (groupIndices[i]) {
         // in each case, letting the switch fall to the next
         // is intentional 
         case UNIQUE_VALUES_CODE:
         case CLASS_BREAKS_CODE:
            // keep a local map for each classification renderer
            // this way renderers within a group of subsumed
            // renderers won't get labeled
            classMap.clear();
            appendTitlePart(divider, indices, i, classMap);
            collectValues(classMap, indexList);
            // a '/' symbol will separate successive groups in the
            // legend title
            divider = '/';
            break;
         // Simple renderers and grouped members (non-negative codes) add nothing; members are
         // covered by their head's appendTitlePart.
         default:
            break;
         }
      }
      if (divider == '/') {
         // had a group, so need a terminal ')' in the title
         titleSuffix = titleSuffix + ')';
      }
   }
   
   // returns true if every renderer is a simple renderer
   private final boolean fillSimpleIndices(int[] indices) {
      boolean _fillSimples = true;
      int i;
      for (i = 0; i < indices.length; ++i) {
         // Any simple renderer clears the suffix; buildCombinations resets it when classifications
         // are present.
         if (groupIndices[i] == SIMPLE_CODE) {
            titleSuffix = "";
            indices[i] = 0;
         }         
         else {
            indices[i] = -1; // -1 means don't care
            _fillSimples = false;
         }
      }
      return _fillSimples;
   
   }
   
   private final void addCombinations(LinkedList indexList) {
      int[] indices = new int[renderers.length];
      if (fillSimpleIndices(indices)) {
         // With only simple renderers, a single all-zero index array yields one detail entry.
         indexList.add(indices);
      }      
      else {
         buildCombinations(indices, indexList);
      }
   
   }

   private final boolean rangesDisjoint(Object leftValue, Object rightValue) {
      boolean disjoint = true;
      Range rightRange, leftRange;
      if (leftValue instanceof Range) {
         leftRange = (Range) leftValue;
         if (rightValue instanceof Range) {
            rightRange = (Range) rightValue;
            // Ranges that merely touch, e.g. [0,10] and [10,20], count as disjoint, as do two
            // ranges with identical bounds; any other overlap returns false.
            disjoint =
               rightRange.getUpper().compareTo(leftRange.getLower()) <= 0
                  || rightRange.getLower().compareTo(leftRange.getUpper()) >= 0
                  || rightRange.getLower().compareTo(leftRange.getLower()) == 0
                     && rightRange.getUpper().compareTo(leftRange.getUpper())
                        == 0;
         }         
         else {
            // A range against a plain value is disjoint only when the value is Comparable and lies
            // outside the range; a non-Comparable value counts as overlapping.
            disjoint = rightValue instanceof Comparable
               && !leftRange.isInRange((Comparable) rightValue);
         }
      }      
      else if (rightValue instanceof Range) {
         rightRange = (Range) rightValue;
         disjoint = leftValue instanceof Comparable
            && !rightRange.isInRange((Comparable) leftValue);
      }
      else {
       // neither value is a range
         disjoint = true;
      }
      return disjoint;
   }

   private final boolean classesDisjoint(ValueMapRenderer left,
      ValueMapRenderer right) {
         
      boolean disjoint = true;
      // Checks every class pair and stops at the first overlap; a renderer with no classes is
      // disjoint from anything.
      for (int i = 0; disjoint && i < left.getLegendClassCount(); ++i) {
         LegendClass lc = left.getLegendClass(i);
         for (int j = 0; disjoint && j < right.getLegendClassCount(); ++j) {
            LegendClass rc = right.getLegendClass(j);
            disjoint = rangesDisjoint(lc.getValue(), rc.getValue());
         }
      }
      return disjoint;
   }
   
   private final void computeRendererGroups() {
      for (int i = 0; i < groupIndices.length; ++i) {
         if (renderers[i] instanceof SimpleRenderer)
            groupIndices[i] = SIMPLE_CODE;
         else {
            ValueMapRenderer renderer = (ValueMapRenderer)renderers[i];
            // class-break renderers are grouped only when the field is
            // the same and the value ranges don't overlap
            int matchCode = renderer.hasClassBreaks() ?
               CLASS_BREAKS_CODE : UNIQUE_VALUES_CODE;
               
            // Only earlier heads of the same kind are candidates, so a renderer joins the first
            // such head on its field; for class breaks a head with any overlapping range is passed
            // over and the search continues.
            for (int j = 0; j < i; ++j) {
               if (groupIndices[j] == matchCode) {
                  ValueMapRenderer paired = (ValueMapRenderer)renderers[j];
                  if (renderer.getField().equals(paired.getField())) {
                     if (matchCode == CLASS_BREAKS_CODE 
                        && !classesDisjoint(renderer,paired)) {
                        continue;
                     }
                     matchCode = j;
                     break;    
                  }
               }
            }
            // Either the kind code, making this renderer a new head, or the head's index.
            groupIndices[i] = matchCode;
         }
      }
   }

   
   private final void collectRenderers(Renderer renderer, LinkedList renderers,
      double mapScale) {
      if (renderer != null) {
         // Group renderers are flattened recursively, out-of-range scale-dependent ones are
         // dropped, and label renderers and renderers without legend classes are skipped.
         if (renderer instanceof GroupRenderer) {
            GroupRenderer group = (GroupRenderer) renderer;
            int rend, size = group.getSize();
            for (rend = 0; rend < size; ++rend) {
               collectRenderers(group.rendererAt(rend), renderers, mapScale);
            }      
         }         
         else if (renderer instanceof ScaleDependentRenderer) {
            ScaleDependentRenderer sdr =
               (ScaleDependentRenderer) renderer;
            if (sdr.inRange(mapScale)) {
               collectRenderers(sdr.getRenderer(), renderers, mapScale);
            }
            // Set whether or not the renderer is in range, so updateForScale keeps checking.
            hasScaleDependent = true;
         }         
         else if (!(renderer instanceof LabelRenderer)) {
            if (renderer.getLegendClassCount() > 0) {
               renderers.add(renderer);
            }
         }
      }
   }
   
   private final void removeDetailPanels() {
      if (detailPanels != null) {
         int detail;
         for (detail = 0; detail < detailPanels.length; ++detail) {
            remove(detailPanels[detail]);
         }
         detailPanels = null;
      }
   }
   
   private final void rebuildDetails() {
      // Old panels go before new ones are added, so entries never accumulate.
      removeDetailPanels();

      FeatureLayer flayer = (FeatureLayer) getLayer();
      Renderer renderer = flayer.getRenderer();
      // collect the valid renderers
      LinkedList rendererList = null;
      double mapScale = flayer.getMapScale();
      LinkedList indexList = new LinkedList();
      
      rendererList = new LinkedList();
      collectRenderers(renderer, rendererList, mapScale);
      if (rendererList.size() > 0) {
         renderers = new Renderer[rendererList.size()];
         rendererList.toArray(renderers);
         rendererList = null;
         groupIndices = new int[renderers.length];
         computeRendererGroups();

         addCombinations(indexList);
         
         createDetailPanels(indexList);
      }
      else {
         // With no usable renderer there is no suffix, entry or detail height, and the static
         // accessors return null.
         titleSuffix = "";
         detailHeight = 0;
         renderers = null;
         groupIndices = null;
      }
     
      // Title update, repaint and relayout let getTitleText and getPreferredSize reflect the new
      // suffix and detail height.
      super.updateTitle();
      repaint();
      invalidate();
      validate();
   }
   
   public String getTitleText() {
      return super.getTitleText() + titleSuffix;
   }

   
   public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      if (getShowDetails()) {
         size.height += detailHeight;
         size.height += 2;
      }      
      return size;
   }
   
   public void doLayout() {
      super.doLayout();
      FeatureLegendEntry panel;
      Dimension psize;
      if (getShowDetails() && detailPanels != null) {
         int left = getTitleLeft();
         // Entries are stacked from TOP_MARGIN below the title content, each followed by ROW_GAP;
         // null slots take no space.
         int top = getContentHeight() + TOP_MARGIN;
         int detail;
         for (detail = 0; detail < detailPanels.length; ++detail) {
            panel = detailPanels[detail];
            if (panel != null) {
               psize = panel.getPreferredSize();
               panel.setBounds(left, top, psize.width, psize.height);
               panel.doLayout();
               top += psize.height + ROW_GAP;
            }
         } 
      }
   }
   
   /**
    * Rebuilds the detail entries of this
    * <CODE>Legend</CODE> and refreshes it.
    */
   public void refresh() {
      rebuildDetails();
      super.refresh();
   }

   private final boolean isScaleChanged(Renderer renderer, double scale) {
      boolean changed = false;
      if (renderer instanceof GroupRenderer) {
         GroupRenderer group = (GroupRenderer) renderer;
         int topLevel = group.getSize();
         for (int i = 0; i < topLevel; ++i) {
            changed =
               isScaleChanged(group.rendererAt(i), scale);
            if (changed) {
               break;
            }
         }
      } else if (renderer instanceof ScaleDependentRenderer) {
         ScaleDependentRenderer sdr = (ScaleDependentRenderer) renderer;
         // Only a scale-dependent renderer whose in-range state differs between the new scale and
         // lastScale counts as a change; other renderer types report none.
         if (sdr.inRange(scale) != sdr.inRange(lastScale)) {
            changed = true;
         }         
         else {
            changed = isScaleChanged(sdr.getRenderer(), scale);
         }
      }
      return changed;
   }
   
   final void updateForScale() {
      if (hasScaleDependent) {
         FeatureLayer flayer = (FeatureLayer) getLayer();
         Renderer renderer = flayer.getRenderer();
         double mapScale = flayer.getMapScale();
         // refresh re-reads the map scale to rebuild; lastScale is recorded even when nothing
         // changed.
         if (isScaleChanged(renderer, mapScale)) {
            refresh();
         }
         lastScale = mapScale;
      }
   }

   public FeatureLegend(com.esri.aims.sdk.map.dpy.Layer layer,
      Toc toc) {
      super(layer,toc);
      
      // Set before rebuildDetails fills them; the layer must be a FeatureLayer, since
      // rebuildDetails casts it.
      hasScaleDependent = false;
      detailHeight = 0;
      titleSuffix = "";
      rebuildDetails();
      
   }

   /**
    * Static accessors return the arrays themselves, null when the layer had no usable renderer.
    */
   static Renderer[] getLegendRenderers(FeatureLegend legend) {
      return legend.renderers;
   }

   static int[] getValueFields(FeatureLegend legend) {
      return legend.groupIndices;
   }
}
