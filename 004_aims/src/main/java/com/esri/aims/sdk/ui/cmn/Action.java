package com.esri.aims.sdk.ui.cmn;

import com.esri.aims.sdk.util.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Icon;

/**
 * A more convenient AbstractAction implementation
 */
public class Action extends javax.swing.AbstractAction {

    /**
     * Guarded by synchronizing on the list itself; every access below locks it.
     */
    private LinkedList listeners = new LinkedList();

    public Action() {
    }

    public Action(String name) {
        super(name);
    }

    public Action(String text, String iconPath) {
        this(Resource.getBundleText(text), new javax.swing.ImageIcon(
                Resource.getIcon(iconPath)));
    }

    public Action(String name, Icon icon) {
        super(name, icon);
    }

    public void addActionListener(ActionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeActionListener(ActionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void actionPerformed(ActionEvent e) {
        notifyListeners(e);
    }

    public final void notifyListeners(ActionEvent e) {
        // Listeners run while the lock is held. A copy of the list is iterated, so a listener
        // may add or remove listeners while being notified.
        synchronized (listeners) {
            ;for(Iterator i=new LinkedList(listeners).iterator();i.hasNext();) {
                ;((ActionListener)i.next()).actionPerformed(e);
            }
        }
    }

}
