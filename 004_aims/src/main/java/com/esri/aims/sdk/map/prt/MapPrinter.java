package com.esri.aims.sdk.map.prt;

import java.awt.Graphics;

/**
 * <code>MapPrinter</code> is responsible for rendering map content into a
 * graphics destined for printing.
 */
public interface MapPrinter {

    /** the default quality */
    public static final double DEFAULT_QUALITY = 1.0;

    /**
     * Renders the specified bounds of this instance's data into the specified
     * graphics.
     * 
     * @param g
     *            the printing graphics
     */
    public void print(Graphics g);
}
