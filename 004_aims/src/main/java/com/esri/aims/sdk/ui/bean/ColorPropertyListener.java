/*
 * Forwards every property change event it receives, unchanged, to the editor it was built with; no
 * property name is filtered here.
 */
package com.esri.aims.sdk.ui.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Passes a new "set" value to the simple-renderer editor. */
final class ColorPropertyListener implements PropertyChangeListener {
    private final CustomSimpleRendererEditor editor;

    ColorPropertyListener(CustomSimpleRendererEditor editor) {
        this.editor = editor;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        editor.propertyChange(evt);
    }
}
