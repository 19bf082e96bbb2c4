/*
 * Places a text label on the map notes layer where the left mouse button is clicked; other buttons
 * are ignored. The click's pixel position is converted to world coordinates, and the label's
 * symbol uses the stored color (red unless set) with a 14-point font, or the stored font when one
 * is set. The setters supply text, color, font and target layer beforehand, and the layer must be
 * set before the first left click.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.map.dpy.BaseLabelElement;
import com.esri.aims.sdk.map.draw.SimpleTextSymbol;
import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

class MapNotesAddTextTool extends MapNotesDragTool {

    private MapNotesLayer mapNotesLayer;
    private Color color;
    private Font font;
    private String text = Resource.getBundleText("AddTextElementTool_Text");

    MapNotesAddTextTool() {
        this.color = Color.red;
    }

    public void mouseClicked(MouseEvent e) {

        if (SwingUtilities.isLeftMouseButton(e)) {

            final Point2D.Double p = _map.transformPixelToWorld(e.getX(), e.getY());

            SimpleTextSymbol symbol = new SimpleTextSymbol();
            symbol.setColor(this.color);
            symbol.setFont(symbol.getFont().deriveFont(14.0f));

            // A set font replaces the derived 14-point font entirely, size included.
            if (this.font != null) {
                symbol.setFont(this.font);
            }

            // The label is anchored at the clicked world point with an angle of 0.0.
            BaseLabelElement el = new BaseLabelElement(
                this.text,
                p.getX(), p.getY(), 0.0, symbol);
            this.mapNotesLayer.addElement(el);
            this.mapNotesTool.refresh();
            this.mapNotesTool.addToHistory(this.mapNotesLayer);
        }
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setMapNotesLayer(MapNotesLayer mapNotesLayer) {
        this.mapNotesLayer = mapNotesLayer;
    }
}
