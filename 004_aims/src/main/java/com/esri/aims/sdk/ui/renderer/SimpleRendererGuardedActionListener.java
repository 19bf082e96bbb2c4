/*
 * Opens the simple renderer's image file browser on an action, guarded by an image-browsing flag
 * stored on the renderer through static accessors.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleRendererGuardedActionListener implements ActionListener {
    private final SimpleRenderer simpleRenderer;

    public void actionPerformed(final ActionEvent e) {
        // the flag keeps the handler from being entered again while it runs
        if (!SimpleRenderer.isImageBrowsing(this.simpleRenderer)) {
            SimpleRenderer.setImageBrowsing(this.simpleRenderer, true);
            this.simpleRenderer.browseImageFile(e);
            // If browseImageFile throws, this line is not reached and the flag stays set, so later
            // actions skip the browser.
            SimpleRenderer.setImageBrowsing(this.simpleRenderer, false);
        }
    }

    SimpleRendererGuardedActionListener(final SimpleRenderer simpleRenderer) {
        this.simpleRenderer = simpleRenderer;
    }
}
