/*
 * Draws each renderer list entry as a label holding the renderer's title: white on dark blue when
 * selected, black on white otherwise.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class RendererListCellRenderer implements ListCellRenderer {

    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean hasFocus) {
        final IRenderer renderer = (IRenderer) value;
        // One JLabel is reused for every cell and restyled on each call, so every property set
        // here must be set for both the selected and unselected cases.
        this.label.setText(renderer.getTitle());
        // The label must be opaque, or the background colour would not be painted.
        this.label.setOpaque(true);
        this.label.setBackground(isSelected ? Color.blue.darker().darker() : Color.white);
        this.label.setForeground(isSelected ? Color.white : Color.black);
        return this.label;
    }

    RendererListCellRenderer(final RendererUIContainer container) {
        this.container = container;
        this.label = new JLabel();
    }

    private final RendererUIContainer container;
    JLabel label;
}
