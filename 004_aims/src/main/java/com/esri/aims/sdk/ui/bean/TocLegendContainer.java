package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.Layer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel of a Toc holding legends stacked top to bottom at the panel's width: the toc's own panel
 * and the details panel of each group legend. While a legend is dragged to a new place
 * (LegendDragAdapter) it holds the dragged (header) and the hovered (legend) component.
 */
class TocLegendContainer extends JPanel {
    private Layer layer;
    private Component headerComponent;
    private Component legendComponent;
    private boolean expanded;
    private boolean highlighted;

    TocLegendContainer(Toc toc) {
        super(null);
    }

    public void doLayout() {
        Insets in = getInsets();
        int y = in.top;
        int width = getWidth() - in.left - in.right;
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i].isVisible()) {
                Dimension d = components[i].getPreferredSize();
                components[i].setBounds(in.left, y, Math.max(width, d.width), d.height);
                components[i].doLayout();
                y += d.height;
            }
        }
    }

    public Dimension getPreferredSize() {
        Insets in = getInsets();
        int width = 0, height = 0;
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i].isVisible()) {
                Dimension d = components[i].getPreferredSize();
                width = Math.max(width, d.width);
                height += d.height;
            }
        }
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    Layer getLayer() {
        return layer;
    }

    void setLayer(Layer layer) {
        this.layer = layer;
    }

    Component getHeaderComponent() {
        return headerComponent;
    }

    void setHeaderComponent(Component c) {
        headerComponent = c;
    }

    Component getLegendComponent() {
        return legendComponent;
    }

    void setLegendComponent(Component c) {
        legendComponent = c;
    }

    boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    boolean isHighlighted() {
        return highlighted;
    }

    void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
