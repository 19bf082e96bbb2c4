/*
 * Applies a "Simple" renderer to a feature layer: the colour string is parsed into red, green and
 * blue parts, wrapped in a marker, line or polygon symbol according to the layer's geometry type,
 * and set on the layer through a new BaseSimpleRenderer. The handler also hands out the editor
 * component for this renderer type and keeps the most recent one in its editor field.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.BaseSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;

import java.awt.Color;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JComponent;

public class SimpleRendererHandler implements RendererHandler {

    ////////////////////////////////////////////////////////////
    // IMPLEMENTS RendererHandler

    public String getName() {
        return "Simple";
    }

    /**
     * The first call builds a new editor. Each later call returns a clone of the editor returned
     * last time and stores that clone, so no two calls return the same instance.
     */
    public JComponent getCustomEditor() {
        if (editor == null) {
            editor = new CustomSimpleRendererEditor();
        } else {
            editor = (CustomSimpleRendererEditor)editor.clone();
        }
        return editor;
    }

    /**
     * Creates a fresh symbol and renderer on every call, so any earlier renderer on the layer is
     * replaced outright rather than edited.
     */
    public void setRenderer(FeatureLayer featureLayer, String value) throws IOException {
        Color c = parseColor(value);
        BaseSymbol symbol = null;
        // 0 = point, 1 = line, 2 = polygon
        switch (featureLayer.getLayerInfo().getType()) {
            case 0:
                SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol();
                markerSymbol.setSymbolColor(c);
                symbol = markerSymbol;
                break;
            case 1:
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol();
                lineSymbol.setLineColor(c);
                symbol = lineSymbol;
                break;
            case 2:
                SimplePolygonSymbol polygonSymbol = new SimplePolygonSymbol();
                polygonSymbol.setPaint(c);
                symbol = polygonSymbol;
                break;
        }
        BaseSimpleRenderer renderer = new BaseSimpleRenderer();
        renderer.setSymbol(symbol);
        featureLayer.setRenderer(renderer);
    }

    ////////////////////////////////////////////////////////////
    // PACKAGE AREA

    static final Color parseColor(String value) {
        // Expects three integer tokens split by Layer's separator, read as red, green and blue;
        // tokens past the third are ignored. Fewer than three tokens throw NoSuchElementException,
        // a non-numeric token throws NumberFormatException, and a part outside 0 to 255 makes the
        // Color constructor throw IllegalArgumentException.
        StringTokenizer st = new StringTokenizer(value, String.valueOf(Layer.getSeparator()));
        String red = st.nextToken();
        String green = st.nextToken();
        String blue = st.nextToken();
        return new Color(Integer.parseInt(red), Integer.parseInt(green), Integer.parseInt(blue));
    }

    ////////////////////////////////////////////////////////////
    // PRIVATE AREA

    private CustomSimpleRendererEditor editor;

}
