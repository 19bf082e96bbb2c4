package com.esri.aims.sdk.map.prt;

import java.awt.Graphics;

/**
 * <code>TocPrinter</code> is responsible for rendering toc content into a
 * graphics destined for printing.
 * 
 */
public interface TocPrinter {

    /**
     * Renders the specified bounds of this instance's data into the specified
     * graphics.
     * 
     * @param g
     *            the printing graphics
     */
    public void print(Graphics g);
}
