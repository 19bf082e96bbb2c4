/*
 * Routes every action event to ScaleDependentRenderer.onMaxZoomClicked, handing the event over
 * unchanged and doing nothing else.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleDependentRendererUpdateListener implements ActionListener {

    private final ScaleDependentRenderer renderer;

    ScaleDependentRendererUpdateListener(ScaleDependentRenderer aRenderer) {
        super();
        this.renderer = aRenderer;
    }

    public void actionPerformed(ActionEvent e) {
        renderer.onMaxZoomClicked(e);
    }
}
