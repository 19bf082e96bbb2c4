package com.esri.aims.sdk.ui.bean;

import javax.swing.JLabel;

/**
 * Label of the scale bar (coordinates and scale ratio), in the bar's colours.
 */
final class ScaleBarLabel extends JLabel {
    private final ScaleBar bar;

    ScaleBarLabel(ScaleBar bar, String text) {
        super(text);
        this.bar = bar;
    }

    ScaleBarLabel(ScaleBar bar) {
        this(bar, "");
    }

    public java.awt.Color getForeground() {
        return bar == null ? super.getForeground() : bar.getForeground();
    }
}
