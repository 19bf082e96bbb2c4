package com.esri.aims.sdk.ui.toolbar;

import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.cmn.Actions;

import java.util.BitSet;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Base of the ready-made toolbars. A subclass fills actions in addDefaultActions and flags, by
 * action index, which actions get a button and which buttons form the group of tools of which
 * one is active; refresh then builds the buttons. Actions shown only in a popup get no button.
 */
public abstract class BaseToolBar extends JToolBar {
    protected Actions actions;
    protected Map map;
    protected Layer selectedLayer;
    private final BitSet buttonActions = new BitSet();
    private final BitSet groupActions = new BitSet();
    private final ButtonGroup buttonGroup = new ButtonGroup(this, null);

    public abstract void addDefaultActions();

    public Actions getActions() {
        return actions;
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public Layer getSelectedLayer() {
        return selectedLayer;
    }

    public void setSelectedLayer(Layer layer) {
        selectedLayer = layer;
    }

    public void setButtonAction(int index, boolean button) {
        buttonActions.set(index, button);
    }

    /** A popup action gets no button; the subclass shows it in its own popup menu. */
    public void setPopupAction(int index, boolean popup) {
    }

    public void setJoinButtonGroup(int index, boolean join) {
        groupActions.set(index, join);
    }

    /** Names the component (button or menu item) showing an action; the base toolbar reads none. */
    public void setActionComponent(JComponent component, String actionName) {
    }

    /** Rebuilds the buttons of the flagged actions, in the order of the actions. */
    public void refresh() {
        removeAll();
        buttonGroup.clear();
        for (int i = 0; actions != null && i < actions.size(); i++) {
            if (buttonActions.get(i)) {
                Action action = actions.getAction(i);
                JButton b = add(action);
                b.setToolTipText((String) action.getValue(Action.NAME));
                if (b.getIcon() != null) {
                    b.setText("");
                }
                b.setBorderPainted(false);
                b.addMouseListener(new ButtonBorderListener(this, null));
                if (groupActions.get(i)) {
                    buttonGroup.add(b);
                }
            }
        }
        revalidate();
        repaint();
    }
}
