/*
 * Mirrors a slider's value into the LayerGeneral transparencyField each time the slider changes.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

class LayerGeneralSliderChangeListener implements ChangeListener {

    private final LayerGeneral layer;
    JTextField textField = null;

    public LayerGeneralSliderChangeListener(LayerGeneral layerGeneral, JTextField aField) {
        super();
        this.layer = layerGeneral;
        this.textField = aField;
    }

    public void stateChanged(ChangeEvent e) {
        JSlider slider = (JSlider) e.getSource();
        try {
            // The whole document is removed and the new value inserted at offset 0, so a slider at
            // 42 leaves exactly "42". A BadLocationException from either step is swallowed.
            layer.transparencyField.getDocument().remove(0, layer.transparencyField.getDocument().getLength());
            int value = slider.getValue();
            layer.transparencyField.getDocument().insertString(0, (new Integer(value)).toString(), null);
        } catch (BadLocationException bl) {
        }
    }
}
