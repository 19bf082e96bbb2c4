/*
 * Routes every action event to the label effects dialog's onOk handler and keeps only a reference
 * to that dialog.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelEffectsActionListener implements ActionListener {
    private final LabelEffects effects;

    public void actionPerformed(final ActionEvent e) {
        this.effects.onOk(e);
    }

    LabelEffectsActionListener(final LabelEffects effects) {
        this.effects = effects;
    }
}
