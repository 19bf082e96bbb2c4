/*
 * Recomputes the class breaks whenever the spinner fires its SpinnerEvent callback, through the
 * class-breaks panel's static refreshBreaks. The dataChanged notifications do nothing.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.ui.bean.SpinnerEvent;
import com.esri.aims.sdk.ui.bean.SpinnerListener;

class ClassBreaksSpinnerListener implements SpinnerListener {
    private final ClassBreaksRendererUI classBreaksUI;

    public void SpinnerEvent(final SpinnerEvent spinnerEvent) {
        ClassBreaksRendererUI.refreshBreaks(this.classBreaksUI);
    }

    public void dataChanged(final SpinnerEvent spinnerEvent) {
    }

    ClassBreaksSpinnerListener(final ClassBreaksRendererUI classBreaksUI) {
        this.classBreaksUI = classBreaksUI;
    }
}
