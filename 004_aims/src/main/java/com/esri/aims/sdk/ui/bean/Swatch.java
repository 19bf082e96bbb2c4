/*
 * Shows a 14-pixel legend swatch in a feature legend, drawn by overlaying the swatch of one legend
 * class from each of several renderers. The renderers and class indices are parallel arrays, and a
 * negative index means that renderer adds nothing. From the same pairs, the component builds a
 * query where clause for the features the swatch stands for. A mouse listener gets the owning
 * legend back through the static getLegend accessor.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.Range;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.ValueMapRenderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class Swatch extends JComponent {

    ////////////////////////////////////////////////////////////
    // PUBLIC AREA

    public Swatch(FeatureLegend legend, int[] legendClassIndices, Renderer[] renderers) {
        this.legend = legend;
        this.renderers = renderers;
        // Only the index array is copied, so a caller changing its array later does not affect the
        // swatch; the renderer array is kept by reference.
        this.legendClassIndices = legendClassIndices.clone();
        addMouseListener(new SwatchMouseListener(this));
    }

    public int getRendererCount() {
        return renderers.length;
    }

    public Renderer getRenderer(int index) {
        return renderers[index];
    }

    public int getLegendClassIndex(int index) {
        return legendClassIndices[index];
    }

    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g;
        // Clears the square to the table of contents' background so the overlaid swatches sit on
        // the same colour as the legend around them.
        g2d.setColor(legend.getToc().getBackground());
        g2d.fillRect(0, 0, SWATCH_SIZE, SWATCH_SIZE);
        // The loop runs over the indices and reads renderers at the same position, so renderers
        // must be at least as long as the index array; later renderers draw over earlier ones.
        for (int i = 0; i < legendClassIndices.length; i++) {
            Renderer renderer = renderers[i];
            int legendClassIndex = legendClassIndices[i];
            if (legendClassIndex >= 0) {
                renderer.drawSwatch(g2d, renderer.getLegendSwatchFeature(legendClassIndex), SWATCH_SIZE, SWATCH_SIZE);
            }
        }
    }

    public String getWhereClause() {
        String whereClause = null;
        // This loop runs over the renderer count instead, so here the index array must be at least
        // as long as the renderers. Renderers that are not ValueMapRenderer, and classes with a
        // null value, add no clause, and the result stays null when nothing applies.
        for (int i = 0; i < getRendererCount(); i++) {
            Renderer renderer = renderers[i];
            int legendClassIndex = legendClassIndices[i];
            if (legendClassIndex >= 0) {
                if (renderer instanceof ValueMapRenderer) {
                    ValueMapRenderer valueMapRenderer = (ValueMapRenderer)renderer;
                    Field field = valueMapRenderer.getField();
                    LegendClass legendClass = valueMapRenderer.getLegendClass(legendClassIndex);
                    Object object = null;
                    Object value = legendClass.getValue();
                    if (value != null) {
                        String clause = null;
                        // A Range class becomes a half-open test: lower bound included and upper
                        // bound excluded, for example lower 10 and upper 20 gives field >= 10 and
                        // field < 20.
                        if (value instanceof Range) {
                            Range range = (Range)value;
                            clause = QueryEnvironment.constructSimpleExpression(field.getName(), ">=", range.getLower());
                            clause += AND_OPERATOR;
                            clause += QueryEnvironment.constructSimpleExpression(field.getName(), "<", range.getUpper());
                        } else {
                            clause = QueryEnvironment.constructSimpleExpression(field.getName(), "=", value);
                        }
                        if (whereClause == null) {
                            whereClause = clause;
                        } else {
                            // Every new clause wraps everything collected so far, so clauses A, B
                            // and C give ( ( A ) and ( B ) ) and ( C ).
                            whereClause = OPEN_PAREN + whereClause + CLOSE_PAREN + AND_OPERATOR + OPEN_PAREN + clause + CLOSE_PAREN;
                        }
                    }
                }
            }
        }
        return whereClause;
    }

    public Dimension getPreferredSize() {
        return new Dimension(SWATCH_SIZE, SWATCH_SIZE);
    }

    ////////////////////////////////////////////////////////////
    // PRIVATE AREA

    private static final String CLOSE_PAREN = " ) ";
    private static final String OPEN_PAREN = " ( ";
    private static final String AND_OPERATOR = " and ";
    /**
     * Used both as the painted area and as the preferred width and height, so the filled square
     * always matches the component's requested size.
     */
    private static final int SWATCH_SIZE = 14;

    private FeatureLegend legend;
    private Renderer[] renderers;
    private int[] legendClassIndices;

    static FeatureLegend getLegend(Swatch swatch) {
        return swatch.legend;
    }
}
