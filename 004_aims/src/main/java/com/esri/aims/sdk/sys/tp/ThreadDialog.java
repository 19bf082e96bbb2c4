/*
 * Frame with two tabs, an AllThreadPanel labelled All and a ThreadPoolPanel labelled Pool, in a
 * tabbed pane whose preferred size of 350 by 250 sets the packed frame size.
 */
package com.esri.aims.sdk.sys.tp;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class ThreadDialog extends JFrame {

    private BorderLayout layout = new BorderLayout();

    private JTabbedPane tabs = new JTabbedPane();

    /**
     * Lays out the tabbed pane in this frame's content pane.
     * 
     * @throws Exception
     *             if an error occurs
     */
    private void initLayout() throws Exception {
        this.getContentPane().setLayout(layout);
        tabs.setPreferredSize(new Dimension(350, 250));
        this.getContentPane().add(tabs, "Center");
    }

    private final void addTabs() {
        tabs.add(new AllThreadPanel(), "All");
        tabs.add(new ThreadPoolPanel(), "Pool");
    }

    public ThreadDialog() {
        try {
            initLayout();
            addTabs();
            // pack runs after the tabs are added so their sizes count; an exception from layout or
            // tab creation is printed, leaving the frame partly built.
            this.pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
