/*
 * On each key release, hands the event to ScaleDependentRenderer.onMaxKeyReleased. Key presses and
 * typed keys keep KeyAdapter's empty defaults.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScaleDependentRendererKeyAdapter extends KeyAdapter {

    private final ScaleDependentRenderer renderer;

    ScaleDependentRendererKeyAdapter(ScaleDependentRenderer aRenderer) {
        super();
        this.renderer = aRenderer;
    }

    public void keyReleased(KeyEvent e) {
        renderer.onMaxKeyReleased(e);
    }
}
