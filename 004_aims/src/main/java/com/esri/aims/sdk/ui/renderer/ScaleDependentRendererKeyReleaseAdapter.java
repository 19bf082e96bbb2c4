/*
 * Forwards key releases to ScaleDependentRenderer.onMinKeyReleased. The other key callbacks keep
 * KeyAdapter's empty implementations, so they do nothing.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScaleDependentRendererKeyReleaseAdapter extends KeyAdapter {

    private final ScaleDependentRenderer renderer;

    ScaleDependentRendererKeyReleaseAdapter(ScaleDependentRenderer aRenderer) {
        super();
        this.renderer = aRenderer;
    }

    public void keyReleased(KeyEvent ex) {
        renderer.onMinKeyReleased(ex);
    }
}
