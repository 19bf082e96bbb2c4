/*
 * JButton subclass that keeps a unique-values panel reference and passes its string to the JButton
 * constructor, with setText overridden by an empty body.
 */
package com.esri.aims.sdk.ui.renderer;

import javax.swing.JButton;

class NoTextButton extends JButton {
    private final UniqueValuesRendererUI uniqueValuesUI;

    // text updates after construction are ignored
    public void setText(final String s) {
    }

    NoTextButton(final UniqueValuesRendererUI uniqueValuesUI, final String s) {
        super(s);
        this.uniqueValuesUI = uniqueValuesUI;
    }
}
