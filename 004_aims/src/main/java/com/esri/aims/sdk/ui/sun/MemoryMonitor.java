/*
 * Shows JVM heap use in a small panel. A canvas polls Runtime about once a second on a background
 * thread and draws three things: allocated and used kilobytes, a ten-segment bar, and a scrolling
 * free-memory line graph. The canvas starts its thread from its own constructor, so creating the
 * panel begins polling. The thread waits until the canvas is showing with a nonzero width,
 * rebuilds an offscreen image whenever the size changes, and calls paint. paint draws into that
 * image and then copies it to the screen. Clearing thread ends the loop.
 */
package com.esri.aims.sdk.ui.sun;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A memory monitor panel. Shows allocated and used memory, and a history of free memory.
 */

public class MemoryMonitor extends JPanel {

    /**
     * The canvas created in the constructor; its start and stop methods control the polling
     * thread.
     */
    public MemoryMonitorCanvas mmc;

    /**
     * Constructs a MemoryMonitor
     */
    public MemoryMonitor() {
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(new EtchedBorder(), Resource.getBundleText("MemoryMonitor")));
        mmc = new MemoryMonitorCanvas(this);
        add("Center", mmc);
    }

    public static class MemoryMonitorCanvas extends Canvas implements Runnable {

        private final MemoryMonitor monitor;
        int descent;
        int ascent;
        /**
         * Slot in history where the next sample is stored; it also counts the earlier samples that
         * get plotted.
         */
        int sampleIndex;
        /**
         * One y pixel per sample for the graph, allocated with the graph's width on the first
         * paint that finds it null.
         */
        int[] history;
        /**
         * x offset of the first vertical grid line. It drops by one on each paint, so the grid
         * scrolls left, and it resets to one column spacing when it reaches 0.
         */
        int gridOffset;
        Runtime runtime;
        Font font;
        Graphics2D offscreenGraphics;
        BufferedImage offscreenImage;
        int height;
        int width;
        /**
         * run keeps looping only while this still refers to the running thread, so setting it to
         * null ends the loop.
         */
        Thread thread;

        public void run() {
            Thread currentThread = Thread.currentThread();
            // Waits in one-second steps until the canvas is on screen with a real width, since the
            // image cannot be built at width 0. An interrupt here clears thread and exits.
            while (thread == currentThread && (!isShowing() || getSize().width == 0)) {
                try {
                    Thread.sleep(999L);
                } catch (InterruptedException e) {
                    thread = null;
                    return;
                }
            }
            while (thread == currentThread && isShowing()) {
                // width and height start at 0, so the first pass always builds the image and font
                // metrics; later passes rebuild only after a resize.
                if (getSize().width != width || getSize().height != height) {
                    width = getSize().width;
                    height = getSize().height;
                    offscreenImage = (BufferedImage) createImage(width, height);
                    offscreenGraphics = offscreenImage.createGraphics();
                    offscreenGraphics.setFont(font);
                    FontMetrics fontmetrics = offscreenGraphics.getFontMetrics(font);
                    ascent = fontmetrics.getAscent();
                    descent = fontmetrics.getDescent();
                }
                Graphics g = getGraphics();
                if (g == null) {
                    continue;
                }
                paint(g);
                g.dispose();
                try {
                    Thread.sleep(999L);
                } catch (InterruptedException interrupted) {
                    break;
                }
            }
            thread = null;
        }

        /**
         * Clearing thread makes run leave its loop at its next check.
         */
        public synchronized void stop() {
            thread = null;
            notify();
        }

        public void start() {
            thread = new Thread(this);
            thread.setPriority(1);
            thread.setName("MemoryMonitor");
            thread.start();
        }

        public synchronized void paint(Graphics g) {
            // Nothing is drawn until run has created the offscreen image, so earlier repaints do
            // nothing.
            if (offscreenGraphics == null) {
                return;
            }
            offscreenGraphics.setBackground(getBackground());
            offscreenGraphics.clearRect(0, 0, width, height);
            float freeMemory = (float) runtime.freeMemory();
            float totalMemory = (float) runtime.totalMemory();
            offscreenGraphics.setColor(Color.green);
            // Dividing before casting gives whole kilobytes, e.g. 8388608 bytes shows as 8192.
            offscreenGraphics.drawString((new StringBuffer()).append(String.valueOf((int) (totalMemory / 1024))).append(Resource.getBundleText("KAllocated")).toString(), 4F, (float) ascent + 0.5F);
            offscreenGraphics.drawString((new StringBuffer()).append(String.valueOf((int) ((totalMemory - freeMemory) / 1024))).append(Resource.getBundleText("KUsed")).toString(), 4, height - descent);
            // The chart gets the height left after one text line above and one below, minus half a
            // pixel. For example, height 80 with ascent 11 and descent 3 gives textHeight 14 and
            // chartHeight 51.5, so each bar segment is 5.15 high.
            float textHeight = ascent + descent;
            float chartHeight = (height - textHeight * 2.0F) - 0.5F;
            float barHeight = chartHeight / 10F;
            float barWidth = 20F;
            float remainingWidth = width - barWidth - 10F;
            offscreenGraphics.setColor(new Color(0, 100, 0));
            // The free fraction is counted in tenths and truncated. 3 MB free of 8 MB gives 3.75,
            // so 3 dark segments on top and 7 bright ones below.
            int freeBars = (int) ((freeMemory / totalMemory) * 10F);
            int i;
            for (i = 0; i < freeBars; i++) {
                offscreenGraphics.fill(new Rectangle2D.Float(5F, textHeight + i * barHeight, barWidth, barHeight - 1.0F));
            }
            offscreenGraphics.setColor(Color.green);
            for (; i < 10; i++) {
                offscreenGraphics.fill(new Rectangle2D.Float(5F, textHeight + i * barHeight, barWidth, barHeight - 1.0F));
            }
            offscreenGraphics.setColor(new Color(46, 139, 87));
            int graphX = 30;
            int graphY = (int) textHeight;
            int graphWidth = (width - graphX) - 5;
            int graphHeight = (int) chartHeight;
            Rectangle rectangle = new Rectangle(graphX, graphY, graphWidth, graphHeight);
            offscreenGraphics.draw(rectangle);
            int rowSpacing = graphHeight / 10;
            for (int y = graphY; y <= graphHeight + graphY; y += rowSpacing) {
                offscreenGraphics.draw(new Line2D.Float(graphX, y, graphX + graphWidth, y));
            }
            // The graph has fifteen columns. Since the grid start shifts left by one pixel per
            // paint and wraps back, the grid seems to move with the samples.
            int columnSpacing = graphWidth / 15;
            if (gridOffset == 0) {
                gridOffset = columnSpacing;
            }
            for (int x = graphX + gridOffset; x < graphWidth + graphX; x += columnSpacing) {
                offscreenGraphics.draw(new Line2D.Float(x, graphY, x, graphY + graphHeight));
            }
            gridOffset--;
            if (history != null) {
                offscreenGraphics.setColor(Color.yellow);
                // y is graphY plus the free fraction of the height, so more free memory plots
                // lower. Half free with graphY 14 and height 51 gives 39.
                history[sampleIndex] = (int) (graphY + graphHeight * (freeMemory / totalMemory));
                // The oldest sample sits sampleIndex pixels left of the right edge and the rest
                // follow one pixel apart. The sample just stored is first drawn on the next paint.
                int pointX = (graphX + graphWidth) - sampleIndex;
                for (int sample = 0; sample < sampleIndex; sample++) {
                    if (sample != 0) {
                        if (history[sample] != history[sample - 1]) {
                            offscreenGraphics.drawLine(pointX - 1, history[sample - 1], pointX, history[sample]);
                        } else {
                            offscreenGraphics.fillRect(pointX, history[sample], 1, 1);
                        }
                    }
                    pointX++;
                }

                // Once sampleIndex reaches history.length - 2, for example 103 in a 105-wide
                // graph, the index steps back after the shift, so it stays in bounds and the plot
                // scrolls. Before that it grows by one per paint.
                if (sampleIndex + 2 == history.length) {
                    // Shift the history left by one sample.
                    for (int shift = 1; shift < sampleIndex; shift++) {
                        history[shift - 1] = history[shift];
                    }
                    sampleIndex--;
                } else {
                    sampleIndex++;
                }
            } else {
                // The first paint only allocates the history, one entry per graph pixel, and
                // records no sample.
                history = new int[graphWidth];
                sampleIndex = 0;
            }
            g.drawImage(offscreenImage, 0, 0, this);
        }

        public Dimension getPreferredSize() {
            return new Dimension(140, 80);
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /**
         * Starts the polling thread at the end, so building a MemoryMonitor begins sampling
         * without a separate start call.
         */
        public MemoryMonitorCanvas(MemoryMonitor memorymonitor) {
            monitor = memorymonitor;
            font = new Font("Times New Roman", Font.PLAIN, 11);
            runtime = Runtime.getRuntime();
            setBackground(Color.black);
            start();
        }
    }
}
