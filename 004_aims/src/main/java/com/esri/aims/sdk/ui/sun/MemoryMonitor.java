package com.esri.aims.sdk.ui.sun;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A memory monitor panel. Shows allocated and used memory, and a history of free memory.
 */

public class MemoryMonitor extends JPanel {

    public MemoryMonitor$MemoryMonitorCanvas mmc;

    /**
     * Constructs a MemoryMonitor
     */
    public MemoryMonitor() {
        setLayout(new BorderLayout());
        // The title text comes from the resource bundle key "MemoryMonitor".
        setBorder(new TitledBorder(new EtchedBorder(), Resource.getBundleText("MemoryMonitor")));
        // The canvas starts its own sampling thread when it is built.
        mmc = new MemoryMonitor$MemoryMonitorCanvas(this);
        add("Center", mmc);
    }
}
