/*
 * Calls LabelRendererUI.updatePreview on every action event it receives; the event itself is never
 * inspected.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelRendererRefreshActionListener implements ActionListener {

    private final LabelRendererUI rendererUI;

    LabelRendererRefreshActionListener(LabelRendererUI aLabelUI) {
        super();
        this.rendererUI = aLabelUI;
    }

    public void actionPerformed(ActionEvent e) {
        rendererUI.updatePreview();
    }
}
