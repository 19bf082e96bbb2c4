/*
 * Routes every action event to LabelRendererUI.onScaleClicked, passing the event through unchanged
 * and doing nothing else.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelRendererCommandListener implements ActionListener {

    private final LabelRendererUI rendererUI;

    LabelRendererCommandListener(LabelRendererUI aLabelRenderer) {
        super();
        this.rendererUI = aLabelRenderer;
    }

    public void actionPerformed(ActionEvent e) {
        rendererUI.onScaleClicked(e);
    }
}
