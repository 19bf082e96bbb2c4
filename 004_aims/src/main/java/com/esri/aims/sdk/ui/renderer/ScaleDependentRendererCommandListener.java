/*
 * Routes every action event to ScaleDependentRenderer.onMinZoomClicked, passing the event through
 * without examining it.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleDependentRendererCommandListener implements ActionListener {

    private final ScaleDependentRenderer renderer;

    ScaleDependentRendererCommandListener(ScaleDependentRenderer aRenderer) {
        super();
        this.renderer = aRenderer;
    }

    public void actionPerformed(ActionEvent e) {
        renderer.onMinZoomClicked(e);
    }
}
