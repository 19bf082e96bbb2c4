/*
 * Routes each action event to LabelRendererUI.onEffectsClicked, handing over the event unchanged
 * and doing nothing else.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelRendererSecondaryActionListener implements ActionListener {

    private final LabelRendererUI rendererUI;

    LabelRendererSecondaryActionListener(LabelRendererUI aLabelUI) {
        super();
        this.rendererUI = aLabelUI;
    }

    public void actionPerformed(ActionEvent e) {
        rendererUI.onEffectsClicked(e);
    }
}
