/*
 * Draws a polygon or polyline rubber band for a persistent selection. When drawing ends, it turns
 * the geometry into one feature element on the owner's graphics layer. The renderer depends on the
 * geometry: polygons get a yellow fill with a green outline and markers, and polylines get a green
 * line and markers. The element is stored on the owner, where getFeatureElement reads it back for
 * vertex editing.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Polyline;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;
import com.esri.aims.sdk.map.draw.BaseGroupRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleFillSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimpleRenderer;

import java.awt.Color;

class SelectionRubberBandTool extends RubberBandTool
{
  private final PersistentSelectPoly owner;

  public BaseFeatureElement getFeatureElement() {
    return PersistentSelectPoly.getFeature(this.owner);
  }

  /**
   * Type 1 picks a polygon band and type 2 a polyline band through the superclass setter; any
   * other value keeps the current band.
   */
  public void setType(int paramInt) {
    switch (paramInt) {
    case 1:
      super.setRubberBand(new BaseRubberPolygon());
      break;
    case 2:
      super.setRubberBand(new BaseRubberPolyline());
    }
  }

  // 0: markers only, 1: line and markers, 2: fill, line and markers
  private Renderer createRenderer(int paramInt)
  {
    GroupRenderer localGroupRenderer = new BaseGroupRenderer();
    if (paramInt == 2) {
      SimpleRenderer localFillRenderer = new BaseSimpleRenderer();
      SimpleFillSymbol localSimpleFillSymbol = new SimpleFillSymbol();
      localSimpleFillSymbol.setSymbolColor(Color.yellow);
      localSimpleFillSymbol.setType(8);
      localFillRenderer.setSymbol(localSimpleFillSymbol);
      localGroupRenderer.addRenderer(localFillRenderer);
    }
    if (paramInt != 0) {
      SimpleRenderer localLineRenderer = new BaseSimpleRenderer();
      SimpleLineSymbol localSimpleLineSymbol = new SimpleLineSymbol();
      localSimpleLineSymbol.setLineColor(Color.green);
      localLineRenderer.setSymbol(localSimpleLineSymbol);
      localGroupRenderer.addRenderer(localLineRenderer);
    }
    SimpleRenderer localMarkerRenderer = new BaseSimpleRenderer();
    SimpleMarkerSymbol localSimpleMarkerSymbol = new SimpleMarkerSymbol();
    localSimpleMarkerSymbol.setSymbolColor(Color.green);
    localSimpleMarkerSymbol.setType(1);
    localSimpleMarkerSymbol.setWidth(10.0D);
    localMarkerRenderer.setSymbol(localSimpleMarkerSymbol);
    localGroupRenderer.addRenderer(localMarkerRenderer);

    return localGroupRenderer;
  }

  protected void rubberbandCompleted()
  {
    FeatureGeometry localFeatureGeometry = getGeometry();
    // Without a geometry no feature is created, added or drawn.
    if (localFeatureGeometry == null) {
      return;
    }
    BaseFeature localBaseFeature = new BaseFeature();
    // The feature carries a single shape field whose only value is the drawn geometry.
    BaseFields localBaseFields = new BaseFields(1);
    localBaseFields.addField(Field.ShapeField);
    localBaseFeature.setFields(localBaseFields);
    localBaseFeature.setValues(new Object[] { localFeatureGeometry });

    // A geometry that is neither Polyline nor Polygon leaves the renderer null.
    Renderer localRenderer = null;
    if ((localFeatureGeometry instanceof Polyline)) {
      localRenderer = createRenderer(1);
    }
    else if ((localFeatureGeometry instanceof Polygon)) {
      localRenderer = createRenderer(2);
    }

    // The new element becomes the owner's stored feature, is added to its graphics layer, and the
    // acetate layer is repainted to show it.
    PersistentSelectPoly.setFeature(this.owner, new BaseFeatureElement(localBaseFeature, localRenderer, localRenderer));
    PersistentSelectPoly.getGraphicsLayer(this.owner).addElement(PersistentSelectPoly.getFeature(this.owner));
    PersistentSelectPoly.getAcetateLayer(this.owner).repaint();
  }

  /**
   * This override does nothing, so outside callers cannot swap the band; setType reaches the real
   * setter through super.
   */
  public void setRubberBand(RubberBand paramRubberBand) {
  }

  /**
   * Delegates to the private constructor, which only records the owner.
   */
  SelectionRubberBandTool(PersistentSelectPoly paramPersistentSelectPoly, ApplyButtonListener paramApplyButtonListener)
  {
    this(paramPersistentSelectPoly);
  }

  private SelectionRubberBandTool(PersistentSelectPoly paramPersistentSelectPoly) {
    this.owner = paramPersistentSelectPoly;
  }
}
