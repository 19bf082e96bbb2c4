/*
 * Mouse listener for toolbar buttons that paints a button's border while the pointer is over it.
 * When the pointer leaves, the border is hidden again unless the button is selected, so a selected
 * button keeps its border.
 */
package com.esri.aims.sdk.ui.toolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

class ButtonBorderListener
    extends MouseAdapter {

    private final BaseToolBar toolBar;

    public void mouseExited(MouseEvent mouseEvent) {
        AbstractButton button = (AbstractButton) mouseEvent.getSource();
        if (!button.isSelected())
            button.setBorderPainted(false);
    }

    /**
     * A disabled button gets no border on hover. The event source is cast without a check, so this
     * listener must only be registered on AbstractButton instances.
     */
    public void mouseEntered(MouseEvent mouseEvent) {
        AbstractButton button = (AbstractButton) mouseEvent.getSource();
        if (button.isEnabled())
            button.setBorderPainted(true);
    }

    private ButtonBorderListener(BaseToolBar basetoolbar) {
        toolBar = basetoolbar;
    }

    ButtonBorderListener(BaseToolBar basetoolbar, BaseToolBarTag basetoolbartag) {
        this(basetoolbar);
    }
}
