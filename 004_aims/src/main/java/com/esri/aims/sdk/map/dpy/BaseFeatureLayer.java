/*
 * Draws the features of one feature class through three renderers: one for features, one for the
 * selection and one for labels. Those renderers are built from AXL renderer elements, and every
 * query and selection can be limited to an optional definition set. loadRendererFromAXL walks one
 * element tree twice, once for drawing renderers and once for label renderers; createRenderer
 * chooses a builder by element type and recurses through group and scale-dependent elements.
 * select and search go through the definition set when one exists, and setSelectionSet intersects
 * each new selection with it before storing. Setters compare the old and new values and, while the
 * layer is shown, ask for a redraw of only the affected drawing pass.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.map.ExactElement;
import com.esri.aims.sdk.axl.map.GroupRendererElement;
import com.esri.aims.sdk.axl.map.RangeElement;
import com.esri.aims.sdk.axl.map.RendererElement;
import com.esri.aims.sdk.axl.map.ScaleDependentRendererElement;
import com.esri.aims.sdk.axl.map.SimpleLabelRendererElement;
import com.esri.aims.sdk.axl.map.SimpleRendererElement;
import com.esri.aims.sdk.axl.map.ValueMapLabelRendererElement;
import com.esri.aims.sdk.axl.map.ValueMapRendererElement;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Data;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.Row;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.map.draw.AoFillStyle;
import com.esri.aims.sdk.map.draw.AoLineStroke;
import com.esri.aims.sdk.map.draw.BaseClassBreaksRenderer;
import com.esri.aims.sdk.map.draw.BaseGroupRenderer;
import com.esri.aims.sdk.map.draw.BaseScaleDependentRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleLabelRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.BaseSymbol;
import com.esri.aims.sdk.map.draw.BaseUniqueValueRenderer;
import com.esri.aims.sdk.map.draw.BaseValueMapLabelRenderer;
import com.esri.aims.sdk.map.draw.BaseValueMapRenderer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.LabelRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.ScaleDependentRenderer;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.SimpleRenderer;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.map.draw.ValueMapRenderer;
import com.esri.aims.sdk.map.ext.BaseStoredQueryExtension;
import org.apache.crimson.tree.ElementNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.StringTokenizer;

public class BaseFeatureLayer extends BaseDatasetLayer
  implements FeatureLayer
{
  /**
   * Colour for the default selection renderer; the no-argument constructor sets it to
   * DefaultSelectionColor, and setSelectionColor changes it and rebuilds that renderer.
   */
  private Color              selectionColor;
  /**
   * Filter last given to setDefinitionQuery, kept for the getter; the rows it matched are held in
   * definition.
   */
  private QueryFilter        definitionQuery;
  /**
   * Private copy of the set that limits queries, searches and selections; null means the whole
   * feature class.
   */
  private SelectionSet       definition;
  /**
   * Current selection, stored already intersected with definition; null means nothing is selected,
   * which is what hasSelection tests.
   */
  private SelectionSet       selectionSet;
  /**
   * When false, setSelectionSet throws NotSelectableException; setFeatureClass sets it back to
   * true.
   */
  private boolean            selectable = true;
  private Field              mapTipField;
  private Field              displayField;
  private Renderer           labelRenderer;
  private Renderer           selectionRenderer;
  private Renderer           renderer;

  public static final Color DefaultSelectionColor = Color.yellow;

  /**
   * Resolves the lookup field and the label fields against the feature class before fromAXL runs,
   * so the renderer has its fields when it reads the rest of the element.
   */
  private Renderer createValueMapLabelRenderer(ElementNode label_renderer)
    throws IOException
  {
    ValueMapLabelRendererElement element = (ValueMapLabelRendererElement)label_renderer;
    Field lookup_field = lookupField(element.getLookUpField());
    if (lookup_field == null)
      throw new IOException();
    // A label-field string with no names gives zero fields, which is rejected here, so every
    // value-map label renderer has at least one label field.
    Fields label_fields = parseFields(element.getLabelFields());
    if ((label_fields == null) || (label_fields.getNumFields() == 0))
      throw new IOException();
    BaseValueMapLabelRenderer renderer = new BaseValueMapLabelRenderer();
    renderer.setLayer(this);
    renderer.setField(lookup_field);
    renderer.setLabelFields(label_fields);
    renderer.fromAXL(element);
    return renderer;
  }

  private Renderer createValueMapRenderer(ElementNode renderer)
    throws IOException {
    ValueMapRendererElement element = (ValueMapRendererElement)renderer;
    Field lookup_field = lookupField(element.getLookUpField());
    if (lookup_field == null)
      throw new IOException();
    RangeElement[] range_array = element.getRanges();
    ExactElement[] exact_array = element.getExacts();
    BaseValueMapRenderer value_renderer = null;
    // The element's contents choose the class: for example, three ranges and no exacts gives a
    // class-breaks renderer, two exacts and no ranges gives a unique-value renderer, and both or
    // neither gives the generic value-map renderer.
    if ((range_array.length > 0) && (exact_array.length == 0))
      value_renderer = new BaseClassBreaksRenderer();
    else if ((exact_array.length > 0) && (range_array.length == 0))
      value_renderer = new BaseUniqueValueRenderer();
    else {
      value_renderer = new BaseValueMapRenderer();
    }
    value_renderer.setLayer(this);
    value_renderer.setField(lookup_field);
    value_renderer.fromAXL(element);
    return value_renderer;
  }

  private BaseSimpleLabelRenderer createSimpleLabelRenderer(ElementNode label_renderer)
    throws IOException
  {
    // An unknown field name makes parseFields throw, and an empty list is rejected below, so a
    // simple label renderer is never built without label fields.
    Fields label_fields = parseFields(((SimpleLabelRendererElement)label_renderer).getLabelFields());

    if ((label_fields == null) || (label_fields.getNumFields() == 0))
      throw new IOException();
    BaseSimpleLabelRenderer renderer = new BaseSimpleLabelRenderer();
    renderer.setLayer(this);
    renderer.setLabelFields(label_fields);
    renderer.fromAXL(label_renderer);
    return renderer;
  }

  private BaseSimpleRenderer createSimpleRenderer(ElementNode renderer)
    throws IOException
  {
    // Needs no field lookups; the whole setup comes from the element.
    BaseSimpleRenderer simple_renderer = new BaseSimpleRenderer();
    simple_renderer.setLayer(this);
    simple_renderer.fromAXL(renderer);
    return simple_renderer;
  }

  /**
   * Wraps a single sub-renderer built in the same mode. When the inner element gives null, for
   * example a label element during the drawing pass, the wrapper is dropped and null is returned;
   * flags also reach fromAXL.
   */
  private BaseScaleDependentRenderer createScaleDependentRenderer(ElementNode renderer, int flags, boolean is_renderer)
    throws IOException
  {
    ScaleDependentRendererElement element = (ScaleDependentRendererElement)renderer;
    Renderer sub_renderer = createRenderer(element.getRenderer(), flags, is_renderer);

    if (sub_renderer == null)
      return null;
    BaseScaleDependentRenderer scale_renderer = new BaseScaleDependentRenderer();
    scale_renderer.setLayer(this);
    scale_renderer.setRenderer(sub_renderer);
    scale_renderer.fromAXL(element, flags);
    return scale_renderer;
  }

  private BaseGroupRenderer createGroupRenderer(ElementNode renderer, int flags, boolean is_renderer)
    throws IOException
  {
    GroupRendererElement group_element = (GroupRendererElement)renderer;
    // Each child is built with the same flags and mode, and children that give null are skipped.
    // For example, a group holding one simple renderer and one simple label renderer keeps the
    // first in the drawing pass and the second in the label pass.
    BaseGroupRenderer group_renderer = new BaseGroupRenderer();
    group_renderer.setLayer(this);
    group_renderer.fromAXL(group_element);
    RendererElement[] renderers = group_element.getRenderers();
    int i = 0;
    while (i < renderers.length) {
      Renderer sub_renderer = createRenderer(renderers[i], flags, is_renderer);
      if (sub_renderer != null)
        group_renderer.addRenderer(sub_renderer);
      i++;
    }
    // A group left with no children gives null, so the caller treats it like an element that does
    // not apply to this mode.
    if (group_renderer.getSize() == 0)
      return null;
    return group_renderer;
  }

  private Fields parseFields(String fields)
    throws IOException
  {
    BaseFields label_fields = new BaseFields();
    // Comma and space are both delimiters and runs of them make no empty tokens, so "NAME, POP"
    // gives the tokens NAME and POP.
    StringTokenizer token = new StringTokenizer(fields, ", ");

    while (token.hasMoreTokens())
      label_fields.addField(lookupField(token.nextToken()));
    return label_fields;
  }

  private Field lookupField(String field_name)
    throws IOException
  {
    Fields fields = getFeatureClass().getFields();

    int index = fields.findField(field_name);
    // The exception message carries the missing field name.
    if (index < 0)
      throw new IOException(field_name);
    return fields.getField(index);
  }

  /**
   * Turns a group of one into its only child and passes null and larger groups through unchanged.
   */
  public Renderer sanityCheck(BaseGroupRenderer group_renderer)
  {
    if (group_renderer == null)
      return null;

    if (group_renderer.getSize() == 1)
      return group_renderer.rendererAt(0);
    return group_renderer;
  }

  /**
   * With is_renderer true only drawing elements (simple, value map) are built; with false only
   * label elements are built. Group and scale-dependent elements apply in both modes and recurse
   * in the same mode, and any other element gives null.
   */
  private Renderer createRenderer(ElementNode renderer, int flags, boolean is_renderer)
    throws IOException
  {
    if ((renderer instanceof GroupRendererElement))
      return sanityCheck(createGroupRenderer(renderer, flags, is_renderer));
    if ((renderer instanceof ScaleDependentRendererElement))
      return createScaleDependentRenderer(renderer, flags, is_renderer);

    if (is_renderer) {
      if ((renderer instanceof SimpleRendererElement))
        return createSimpleRenderer(renderer);
      if ((renderer instanceof ValueMapRendererElement)) {
        return createValueMapRenderer(renderer);
      }
    }
    else {
      if ((renderer instanceof SimpleLabelRendererElement))
        return createSimpleLabelRenderer(renderer);
      if ((renderer instanceof ValueMapLabelRendererElement)) {
        return createValueMapLabelRenderer(renderer);
      }
    }
    return null;
  }

  public void loadRendererFromAXL(ElementNode renderer, int flags, boolean assume_positive)
    throws IOException
  {
    Renderer new_renderer = createRenderer(renderer, flags, true);
    // With assume_positive false, a null result keeps the current renderer; with true, a null
    // result clears it. The same rule applies to the label renderer.
    if ((null != new_renderer) || (assume_positive)) {
      setRenderer(new_renderer);
    }
    // If this second build throws, the drawing renderer set above stays in place.
    Renderer label_renderer = createRenderer(renderer, flags, false);
    if ((null != label_renderer) || (assume_positive))
      setLabelRenderer(label_renderer);
  }

  public SelectionSet select(QueryFilter filter)
  {
    // Writes the current map scale into the caller's spatial filter before the query runs.
    if ((filter instanceof SpatialFilter)) {
      ((SpatialFilter)filter).setScale(getMapScale());
    }
    // Without a definition the whole feature class is queried; with one, only the defined rows can
    // match.
    if (definition == null) {
      return getFeatureClass().select(filter);
    }
    return definition.select(filter);
  }

  public FeatureLayer createSelectionLayer(SelectionSet selection)
  {
    // The selection must target this layer's feature class, tested by identity.
    if (selection.getTarget() != getFeatureClass()) {
      throw new IllegalArgumentException();
    }
    // The clone carries no definition or selection, so setDefinition leaves it showing only the
    // given rows.
    BaseFeatureLayer layer = (BaseFeatureLayer)clone();
    layer.setDefinition(selection);
    return layer;
  }

  /**
   * The feature class is set first because on the destination it clears selection and definition,
   * and the field setters below check against that feature class. Renderers are cloned so that
   * each layer can change its own without affecting the other.
   */
  public void copy(BaseFeatureLayer destination)
  {
    destination.setFeatureClass(getFeatureClass());
    destination.setName(getName());
    destination.setLayerSource(getLayerSource());
    destination.setParent(getParent());
    destination.setCapabilities(getCapabilities());
    destination.setMaximumScale(getMaximumScale());
    destination.setMinimumScale(getMinimumScale());
    destination.setVisible(isVisible());
    if (getRenderer() != null) {
      destination.setRenderer((Renderer)getRenderer().clone());
    }
    if (getSelectionRenderer() != null) {
      destination.setSelectionRenderer((Renderer)getSelectionRenderer().clone());
    }
    if (getLabelRenderer() != null) {
      destination.setLabelRenderer((Renderer)getLabelRenderer().clone());
    }
    destination.setDisplayField(getDisplayField());
    destination.setMapTipField(getMapTipField());
  }

  public Object clone()
  {
    BaseFeatureLayer layer = new BaseFeatureLayer();
    copy(layer);
    return layer;
  }

  public FeatureLayer createSelectionLayer()
  {
    // Uses the current selection, already intersected with any definition.
    return createSelectionLayer(getSelectionSet());
  }

  public Cursor search(QueryFilter filter)
  {
    // Works like select but returns a cursor; the scale is written into spatial filters here as
    // well.
    if ((filter instanceof SpatialFilter)) {
      ((SpatialFilter)filter).setScale(getMapScale());
    }
    if (definition == null) {
      return getFeatureClass().search(filter);
    }
    return definition.search(filter);
  }

  public QueryFilter getDefinitionQuery()
  {
    return definitionQuery;
  }

  public void setDefinitionQuery(QueryFilter filter)
  {
    // The rows are selected from the whole feature class, not from the current definition; a null
    // filter clears the definition.
    definitionQuery = filter;
    SelectionSet query = null;
    if (filter != null) {
      query = getFeatureClass().select(filter);
    }
    setDefinition(query);
  }

  public SelectionSet getDefinition()
  {
    // Returns a copy so that callers cannot change the layer's definition.
    return definition == null ? null : (SelectionSet)definition.clone();
  }

  public void setDefinition(SelectionSet def)
  {
    // Like selections, a definition must target this layer's feature class.
    if ((def != null) && (def.getTarget() != getSelectableDataset())) {
      throw new IllegalArgumentException();
    }
    boolean changed = false;

    // Changes are only looked for while the layer is shown, so a hidden layer never asks for a
    // redraw here.
    if (isShown()) {
      if (def == null)
        changed = definition != null;
      else {
        changed = (definition == null) || (!definition.equals(def));
      }
    }
    definition = (def == null ? null : (SelectionSet)def.clone());
    if (changed) {
      setNeedsRedraw(DRAW_FEATURE, REDRAW_FULL);
    }

    // Re-applies the current selection, which setSelectionSet intersects with the new definition,
    // dropping selected rows outside it; a non-selectable layer skips this, and the catch is a
    // second guard.
    if ((definition != null) && (isSelectable())) {
      try {
        setSelectionSet(selectionSet);
      }
      catch (NotSelectableException ignored)
      {
      }
    }
  }

  private void drawRenderer(Renderer draw_renderer, Graphics2D g, BaseSpatialFilter filter, int flags)
    throws InterruptedException
  {
    Envelope view = (Envelope)filter.getGeometry();

    Fields query_fields = draw_renderer.getQueryFields();
    int number_of_regular_fields = query_fields == null ? 0 : query_fields.getNumFields();

    // The shape field comes first, then the renderer's own query fields; for example, a renderer
    // that needs two fields gives a capacity of three.
    BaseFields draw_fields = new BaseFields(number_of_regular_fields + 1);

    draw_fields.addField(getFeatureClass().getShapeField());

    draw_fields.addFields(query_fields);

    filter.setSubFields(draw_fields);

    InterruptedException an_interruption = null;
    try
    {
      // An interruption from draw is caught and rethrown unchanged to the caller.
      draw_renderer.draw(g, filter, flags);
    }
    catch (InterruptedException some_interruption) {
      an_interruption = some_interruption;
    }
    if (an_interruption != null)
      throw an_interruption;
  }

  protected void drawFilter(BaseSpatialFilter filter, Graphics2D g, int flags)
    throws InterruptedException
  {
    // flags picks the pass: 0 features, 1 selection, 2 labels; any other value draws nothing.
    switch (flags) {
    case 0:
      if (getRenderer() != null) {
        drawRenderer(getRenderer(), g, filter, flags);
      }
      break;
    case 1:
      if ((selectionSet != null) && (getSelectionRenderer() != null))
        drawRenderer(getSelectionRenderer(), g, filter, flags);
      break;
    case 2:
      // hasLabelling is true only for a non-null label renderer holding at least one label field.
      if (hasLabelling())
        drawRenderer(getLabelRenderer(), g, filter, flags);
      break;
    }
  }

  public String getMapTipText(Envelope extent)
  {
    String map_tip_text = null;

    // Returns the display value of the map-tip field for the first feature found in the extent.
    // The result is null when the layer is hidden, no map-tip field is set, nothing is found, or
    // the row lacks the field.
    if ((isShown()) && (getMapTipField() != null)) {
      BaseFields fields = new BaseFields(2);
      fields.addField(getFeatureClass().getShapeField());
      fields.addField(getMapTipField());

      Cursor cursor = search(extent, fields);
      if (cursor != null) {
        if (cursor.hasMore()) {
          Data data = cursor.next();

          if ((data instanceof Row)) {
            Row row = (Row)data;

            int field_index = row.getFields().findField(getMapTipField());
            if (field_index >= 0) {
              map_tip_text = row.getDisplayValue(field_index);
            }
          }
        }
        // The cursor is disposed after at most one row has been read.
        cursor.dispose();
      }
    }
    return map_tip_text;
  }

  /**
   * null is allowed so that a field setting can be cleared; any other field must exist in the
   * feature class.
   */
  private void validateField(Field a_field)
  {
    if ((a_field != null) && 
      (getFeatureClass().getFields()
      .findField(a_field) < 0)) {
      throw new IllegalArgumentException();
    }
  }

  public Field getDisplayField()
  {
    return displayField;
  }

  public void setDisplayField(Field a_field)
  {
    validateField(a_field);
    displayField = a_field;
  }

  public Field getMapTipField()
  {
    return mapTipField;
  }

  public void setMapTipField(Field a_field)
  {
    validateField(a_field);
    mapTipField = a_field;
  }

  /**
   * A group counts if any child labels, checked up to the first one that does; a scale-dependent
   * renderer defers to the renderer it wraps; a label renderer counts when it has label fields;
   * null and any other type do not count.
   */
  private final boolean containsLabelling(Renderer a_renderer)
  {
    boolean labelling = false;

    if (a_renderer != null)
    {
      if ((a_renderer instanceof GroupRenderer)) {
        GroupRenderer group_renderer = (GroupRenderer)a_renderer;

        int renderer_count = group_renderer.getSize();
        int index = 0;

        while ((!labelling) && (index < renderer_count)) {
          labelling = containsLabelling(group_renderer.rendererAt(index));

          index++;
        }
      }

      else if ((a_renderer instanceof ScaleDependentRenderer)) {
        ScaleDependentRenderer scale_dependent = (ScaleDependentRenderer)a_renderer;

        labelling = containsLabelling(scale_dependent.getRenderer());
      }

      else if ((a_renderer instanceof LabelRenderer)) {
        LabelRenderer label_renderer = (LabelRenderer)a_renderer;

        labelling = label_renderer.getLabelFields().getNumFields() > 0;
      }

    }

    return labelling;
  }

  public boolean hasLabelling()
  {
    return containsLabelling(getLabelRenderer());
  }

  public Renderer getLabelRenderer()
  {
    return labelRenderer;
  }

  public void setLabelRenderer(Renderer renderer)
  {
    // Counts as a change when exactly one of the old and new renderers is null, or when equals
    // reports them different.
    boolean changed = (renderer == null) && (labelRenderer != null);
    changed |= (renderer != null) && (labelRenderer == null);

    if (renderer != null) {
      if (labelRenderer != null) {
        changed |= !labelRenderer.equals(renderer);
      }
      // Attaches the new renderer to this layer; null is allowed here and turns labelling off.
      renderer.setLayer(this);
    }

    labelRenderer = renderer;

    if ((changed) && (isShown()))
      setNeedsRedraw(DRAW_LABEL, REDRAW_FULL);
  }

  public Renderer getSelectionRenderer()
  {
    return selectionRenderer;
  }

  public synchronized void setSelectionRenderer(Renderer renderer)
  {
    // Unlike the other renderers, the selection renderer cannot be cleared.
    if (renderer == null)
      throw new IllegalArgumentException();
    renderer.setLayer(this);
    boolean changed = (selectionRenderer == null) || 
      (!selectionRenderer.equals(renderer));

    selectionRenderer = renderer;

    // Redraws only when there is a selection, because the selection pass draws nothing without
    // one.
    if ((changed) && (isShown()) && (hasSelection()))
      setNeedsRedraw(DRAW_SELECT, REDRAW_FULL);
  }

  public Renderer getRenderer()
  {
    return renderer;
  }

  public void setRenderer(Renderer renderer)
  {
    // The renderer is attached before the comparison; the three tests below cover null to set, set
    // to null, and a change between two set values.
    if (renderer != null) {
      renderer.setLayer(this);
    }
    boolean changed = (this.renderer == null) && (renderer != null);
    changed |= (this.renderer != null) && (renderer == null);
    changed |= (this.renderer != null) && (renderer != null) && (!this.renderer.equals(renderer));

    this.renderer = renderer;

    if ((changed) && (isShown()))
      setNeedsRedraw(DRAW_FEATURE, REDRAW_FULL);
  }

  /**
   * Selections and definitions are checked against this object by identity.
   */
  public Selectable getSelectableDataset()
  {
    return getFeatureClass();
  }

  public FeatureClass getFeatureClass()
  {
    return (FeatureClass)getDataset();
  }

  public void setFeatureClass(FeatureClass aFeatureClass)
  {
    if (aFeatureClass == null) {
      throw new IllegalArgumentException();
    }

    // Selection and definition are dropped because they targeted the previous dataset, and the
    // layer becomes selectable again.
    super.setDataset(aFeatureClass);
    setSelectable(true);
    selectionSet = null;
    definition = null;

    if (isShown())
      setNeedsRedraw(REDRAW_FULL);
  }

  public void setDataset(MapDataset dataset)
  {
    // A null argument also fails the instanceof test and is rejected.
    if (!(dataset instanceof FeatureClass)) {
      throw new IllegalArgumentException();
    }
    setFeatureClass((FeatureClass)dataset);
  }

  private Renderer createDefaultSelectionRenderer()
  {
    BaseSymbol symbol = null;

    // Feature type 0 gets a marker of width 8, type 1 a line of width 3, and type 2 an outlined,
    // filled polygon, all in the selection colour; any other type leaves the symbol null.
    switch (getFeatureClass().getFeatureType()) {
    case 0:
      SimpleMarkerSymbol marker_symbol = new SimpleMarkerSymbol();
      marker_symbol.setWidth(8.0D);

      marker_symbol.setSymbolColor(selectionColor);
      symbol = marker_symbol;
      break;
    case 1:
      SimpleLineSymbol line_symbol = new SimpleLineSymbol();
      line_symbol.setLineColor(selectionColor);
      line_symbol.setStroke(new AoLineStroke(3.0F));
      symbol = line_symbol;
      break;
    case 2:
      SimplePolygonSymbol polygon_symbol = new SimplePolygonSymbol();
      polygon_symbol.setLineColor(selectionColor);
      polygon_symbol.setStroke(new AoLineStroke(1.0F));
      polygon_symbol.setPaint(AoFillStyle.getPaint(8, selectionColor));
      symbol = polygon_symbol;
    }

    BaseSimpleRenderer renderer = new BaseSimpleRenderer();
    renderer.setSymbol(symbol);
    return renderer;
  }

  public void setSelectionColor(Color color)
  {
    if (color == null) {
      throw new IllegalArgumentException();
    }
    selectionColor = color;

    // Replaces any custom selection renderer with a default one in the new colour; this is skipped
    // until a feature class is set.
    if (getFeatureClass() != null)
      setSelectionRenderer(createDefaultSelectionRenderer());
  }

  public void setSelectedFeatures(QueryFilter query_filter)
    throws NotSelectableException
  {
    // Selects through select, so the definition and map scale apply.
    setSelectionSet(select(query_filter));
  }

  public SelectionSet getSelectionSet()
  {
    // Returns a fresh copy, or null when nothing is selected.
    return intersectWithDefinition(selectionSet);
  }

  private final SelectionSet intersectWithDefinition(SelectionSet selection)
  {
    // Copying first means intersect changes neither the caller's set nor the stored one.
    SelectionSet selected_features = copySelectionSet(selection);
    if ((selected_features != null) && (definition != null)) {
      selected_features.intersect(definition);
    }
    return selected_features;
  }

  static final SelectionSet copySelectionSet(SelectionSet selection)
  {
    // A null selection passes through as null.
    SelectionSet result = null;
    if (selection != null) {
      result = (SelectionSet)selection.clone();
    }
    return result;
  }

  public void clear()
    throws NotSelectableException
  {
    setSelectionSet(null);
  }

  public final boolean hasSelection()
  {
    return selectionSet != null;
  }

  public synchronized void setSelectionSet(SelectionSet selection)
    throws NotSelectableException
  {
    if (!isSelectable())
      throw new NotSelectableException();
    if ((selection != null) && (selection.getTarget() != getSelectableDataset())) {
      throw new IllegalArgumentException();
    }

    // Intersecting before the comparison means a selection that differs only outside the
    // definition counts as unchanged.
    selection = intersectWithDefinition(selection);
    boolean changed = false;

    if (isShown()) {
      if (selection == null)
        changed = selectionSet != null;
      else {
        changed = (selectionSet == null) || (!selectionSet.equals(selection));
      }
    }
    // The default renderer is created before the new selection is stored, so setSelectionRenderer
    // still sees the old hasSelection state.
    if (getSelectionRenderer() == null) {
      setSelectionRenderer(createDefaultSelectionRenderer());
    }
    selectionSet = selection;
    if (changed) {
      setNeedsRedraw(DRAW_SELECT, REDRAW_FULL);

      // Besides marking the selection pass, forces the display manager to redraw at once.
      getLayerset().getDisplayManager().redraw();
    }
  }

  public boolean isSelectable()
  {
    return selectable;
  }

  public void setSelectable(boolean selectable)
  {
    this.selectable = selectable;
  }

  public void setNeedsRedraw(int a_delta)
  {
    // A zero delta goes straight to the superclass. A non-zero delta always marks the feature pass
    // and marks the selection and label passes only when they have something to draw; for example,
    // a layer with a selection but no labelling marks DRAW_FEATURE and DRAW_SELECT.
    if (a_delta == 0) {
      super.setNeedsRedraw(a_delta);
    } else {
      setNeedsRedraw(DRAW_FEATURE, a_delta);
      if (hasSelection()) {
        setNeedsRedraw(DRAW_SELECT, a_delta);
      }
      if (hasLabelling())
        setNeedsRedraw(DRAW_LABEL, a_delta);
    }
  }

  private final boolean isSymbolOpaque(Symbol symbol)
  {
    // A missing symbol counts as opaque.
    boolean opaque = true;
    if (symbol != null) {
      opaque = false == symbol.hasTransparency();
    }
    return opaque;
  }

  private final boolean isRendererOpaque(Renderer the_renderer)
  {
    // The result is opaque unless some symbol the renderer reaches has transparency; groups and
    // value maps stop at the first transparent one, and null or unknown renderers count as opaque.
    boolean opaque = true;

    if ((the_renderer instanceof GroupRenderer)) {
      GroupRenderer group_renderer = (GroupRenderer)the_renderer;
      int renderer_count = group_renderer.getSize();
      int index = 0;
      while ((opaque) && (index < renderer_count)) {
        opaque = isRendererOpaque(group_renderer.rendererAt(index));
        index++;
      }
    }
    else if ((the_renderer instanceof ScaleDependentRenderer)) {
      ScaleDependentRenderer scale_dependent_renderer = (ScaleDependentRenderer)the_renderer;
      opaque = isRendererOpaque(scale_dependent_renderer.getRenderer());
    }
    else if ((the_renderer instanceof ValueMapRenderer)) {
      ValueMapRenderer value_map_renderer = (ValueMapRenderer)the_renderer;
      int class_count = value_map_renderer.getLegendClassCount();
      int index = 0;
      while ((opaque) && (index < class_count)) {
        // Each legend class of a value map is checked through its symbol.
        opaque = isSymbolOpaque(value_map_renderer.getLegendClass(index).getSymbol());
        index++;
      }
    }
    else if ((the_renderer instanceof SimpleRenderer)) {
      opaque = isSymbolOpaque(((SimpleRenderer)the_renderer).getSymbol());
    }

    return opaque;
  }

  public boolean isOpaque()
  {
    // Only the feature renderer is considered; selection and label renderers are ignored.
    return isRendererOpaque(renderer);
  }

  public BaseFeatureLayer(FeatureClass a_feature_class, Renderer renderer)
  {
    // The feature class is set before the renderer, and the renderer is then attached to this
    // layer.
    this(a_feature_class);
    setRenderer(renderer);
  }

  public BaseFeatureLayer(FeatureClass a_feature_class)
  {
    this();
    setFeatureClass(a_feature_class);
  }

  public BaseFeatureLayer()
  {
    // Until a feature class is set, getFeatureClass returns null, which setSelectionColor checks
    // for.
    selectionColor = DefaultSelectionColor;

    setExtension(new BaseStoredQueryExtension());
  }
}
