package com.esri.aims.sdk.ui.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the units menu of the scale bar (screen, scale and map units) on the popup trigger;
 * the menu is built at the first use.
 */
final class ScaleBarPopupListener extends MouseAdapter {
    private final ScaleBar bar;

    ScaleBarPopupListener(ScaleBar bar) {
        this.bar = bar;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = ScaleBar.popupMenuOf(bar);
        if (menu == null) {
            menu = new JPopupMenu();
            menu.add(bar.constructScreenUnitsMenu(true));
            menu.add(bar.constructScaleUnitsMenu(true));
            menu.add(bar.constructMapUnitsMenu(true));
            ScaleBar.storePopupMenu(bar, menu);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
