package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.feat.BaseDataID;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.AoLineStroke;
import com.esri.aims.sdk.map.draw.AoPatternPaint;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.SimpleRenderer;

import java.awt.Color;

/**
 * The markup tool used to add graphics elements to the active markup layer.
 *
 */
class AddFeaturesTool extends RubberBandTool {
    /**
     * Parent markup tool; source of the layer, renderer, ids and graphics list.
     */
    private final MarkupTool markupTool;

    /**
     * The markup layer's <code>Fields</code>.
     */
    private Fields fields;

    /**
     * The markup layer's shape field.
     */
    private Field shapeField;

    /**
     * The number of fields in the feature class.
     */
    private int fieldCount;

    /**
     * The shape field index.
     */
    private int shapeFieldIndex;

    /**
     * Adds a new graphics element.
     */
    protected void rubberbandCompleted() {
        FeatureGeometry fg = getGeometry();
        // A null geometry means the rubberband produced nothing, so no feature is added.
        if(fg == null)
            return;
        BaseFeature feature = new BaseFeature();
        // Only the shape value is set; all other attribute values stay null.
        Object[] values = new Object[fieldCount];
        feature.setFields(fields);
        values[shapeFieldIndex] = fg;
        feature.setValues(values);
        // The data ID pairs this tool's string form with the next id from the markup tool.
        feature.setDataID(new BaseDataID(toString(), MarkupTool.nextId(markupTool)));
        MarkupFeatureElement f = new MarkupFeatureElement
            (feature, MarkupTool.markupLayerOf(markupTool).getRenderer(), MarkupTool.rendererFor(markupTool, MarkupTool.markupLayerOf(markupTool).getFeatureClass().getFeatureType()));
        // State 1 marks a new feature; MarkupGraphicsLayer.addDeleted leaves such features off the
        // deleted list.
        f.setState(MarkupFeatureElement.USER_ADDED);
        MarkupTool.graphicsOf(markupTool).addElement(f);
        // State is saved after the element is added so the saved definition includes it.
        MarkupTool.saveStateOf(markupTool, MarkupTool.markupLayerOf(markupTool).getDefinition());
        MarkupTool.getAcetateLayer(markupTool).repaint();
        markupTool.setModified(true);
    }

    /**
     * Does not set the rubberband.  This method has been overridden; the
     * rubberband is set from the markup layer instead.
     * @param theRubberBand is ignored.
     */
    public void setRubberBand(RubberBand theRubberBand)
    {
    }

    /**
     * Sets the rubberband renderer based on the markup feature layer's.
     * @param theMarkupLayer the active markup feature layer.
     */
    public void setMarkupLayer(FeatureLayer theMarkupLayer) {
        // Reads the markup tool's current layer, not the parameter. Type 0 gets a point, 1 a
        // polyline, 2 a polygon rubberband; other types leave the rubberband unchanged.
        switch(MarkupTool.markupLayerOf(markupTool).getFeatureClass().getFeatureType()) {
            case 0: {
                BaseRubberPoint rpoint = new BaseRubberPoint();
                // Calls the superclass because this class's own setRubberBand ignores its
                // argument.
                super.setRubberBand(rpoint);
            }
            break;
            case 1: {
                RubberBand rline = new BaseRubberPolyline();
                SimpleRenderer renderer = new BaseSimpleRenderer();
                SimpleLineSymbol symbol = new SimpleLineSymbol();
                symbol.setStroke(new AoLineStroke(2, 2.0F));
                symbol.setLineColor(Color.blue);
                renderer.setSymbol(symbol);
                rline.setRenderer(renderer);
                super.setRubberBand(rline);
            }
            break;
            case 2: {
                RubberBand rpoly = new BaseRubberPolygon();
                SimpleRenderer renderer = new BaseSimpleRenderer();
                SimplePolygonSymbol symbol = new SimplePolygonSymbol();
                symbol.setPaint(new AoPatternPaint(9, Color.blue));
                renderer.setSymbol(symbol);
                rpoly.setRenderer(renderer);
                super.setRubberBand(rpoly);
            }
            break;
        }
        FeatureClass fc = MarkupTool.markupLayerOf(markupTool).getFeatureClass();
        shapeField = fc.getShapeField();
        fields = fc.getFields();
        fieldCount = fields.getNumFields();
        // rubberbandCompleted stores the geometry at this index, so this method must run before
        // the first completion.
        shapeFieldIndex = fields.findField(shapeField.getName());
    }

    /**
     * Creates a new <code>AddFeaturesTool</code>.
     * @param theMarkupTool the parent markup tool.
     */
    AddFeaturesTool(MarkupTool theMarkupTool) {
        markupTool = theMarkupTool;
    }
}
