/*
 * Keeps a JSlider in step with a text field as the user types. On each key release the field's
 * text is parsed, clamped to 0 through 100, and pushed to the slider. Key presses and typed keys
 * are ignored.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JSlider;
import javax.swing.JTextField;

class LayerGeneralKeyListener2 implements KeyListener {

    private final LayerGeneral layer;
    JSlider slider = null;

    public LayerGeneralKeyListener2(LayerGeneral aLayer, JSlider aSlider) {
        super();
        this.layer = aLayer;
        this.slider = aSlider;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        syncSliderWithText(e);
    }

    public void keyPressed(KeyEvent e) {
    }

    private void syncSliderWithText(KeyEvent evt) {
        JTextField source = (JTextField) evt.getSource();
        String text = source.getText();

        int update = 0;
        try {
            // Text that is empty or not an integer leaves update at 0, so clearing the field moves
            // the slider to 0 without rewriting the text.
            update = (Integer.valueOf(text)).intValue();
        } catch (NumberFormatException nfe) {
        }

        // Out-of-range values are rewritten in the field as well, so typing 150 shows 100 and sets
        // the slider to 100.
        if (update > 100) {
            update = 100;
            source.setText("100");
        } else if (update < 0) {
            update = 0;
            source.setText("0");
        }
        slider.setValue(update);
    }
}
