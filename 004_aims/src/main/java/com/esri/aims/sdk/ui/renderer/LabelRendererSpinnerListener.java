/*
 * Listens to a spinner bean for the label renderer. dataChanged events are ignored, while
 * SpinnerEvent notifications refresh the renderer's preview through updatePreview.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.ui.bean.SpinnerEvent;
import com.esri.aims.sdk.ui.bean.SpinnerListener;

class LabelRendererSpinnerListener implements SpinnerListener {

    private final LabelRendererUI rendererUI;

    LabelRendererSpinnerListener(LabelRendererUI aLabelRenderer) {
        super();
        this.rendererUI = aLabelRenderer;
    }

    public void dataChanged(SpinnerEvent se) {
    }

    public void SpinnerEvent(SpinnerEvent e) {
        rendererUI.updatePreview();
    }
}
