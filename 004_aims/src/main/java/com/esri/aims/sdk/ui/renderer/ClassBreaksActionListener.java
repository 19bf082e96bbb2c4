/*
 * Forwards every action event it receives to the class-breaks renderer panel's onButtonAction
 * handler. The panel given at construction is the only state it keeps.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClassBreaksActionListener implements ActionListener {
    private final ClassBreaksRendererUI classBreaksUI;

    public void actionPerformed(final ActionEvent e) {
        this.classBreaksUI.onButtonAction(e);
    }

    ClassBreaksActionListener(final ClassBreaksRendererUI classBreaksUI) {
        this.classBreaksUI = classBreaksUI;
    }
}
