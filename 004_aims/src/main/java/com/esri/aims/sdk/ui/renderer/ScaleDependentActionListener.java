/*
 * Forwards every action event to the scale-dependent renderer's onOkClicked handler. The renderer
 * given at construction is its only state.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleDependentActionListener implements ActionListener {
    private final ScaleDependentRenderer renderer;

    public void actionPerformed(final ActionEvent e) {
        this.renderer.onOkClicked(e);
    }

    ScaleDependentActionListener(final ScaleDependentRenderer renderer) {
        this.renderer = renderer;
    }
}
