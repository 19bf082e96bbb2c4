package com.esri.aims.sdk.ui.bean;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/** Implements an interactive interface that provides a shift-zoom capability */
public class ShiftZoom extends DragTool {
    
    ShiftZoomAnimator shifter;
    
    int startX;
    int startY;
    int offsetX;
    int offsetY;
    int width;
    int height;
    double aspectRatio;
    double centerX;
    double centerY;
    Rectangle displayBounds;
    boolean cancelled;
    
    public void mouseDragged(MouseEvent e) {
        if (cancelled) {
            return;
        }
        //the vertical drag drives the zoom in both directions
        double scaleX = e.getY() - startY;
        double scaleY = e.getY() - startY;
        scaleX *= aspectRatio; //aspect ratio preserving
        scaleX = 1 + (scaleX / centerX);
        scaleY = 1 + (scaleY / centerY);
        int x =  (int)Math.round(centerX - (startX * scaleX));
        int y =  (int)Math.round(centerY - (startY * scaleY));
        int w =  (int)Math.round(width * scaleX);
        int h =  (int)Math.round(height * scaleY);
        // A zero or negative size, which a drag far enough upward can produce, is skipped.
        if (w > 0 && h > 0) {
            _map.setDisplayBounds(x,y,w,h);
        }
    }
    
    public void mouseReleased(MouseEvent e) {
        if (cancelled) {
            return;
        }
        // The animator stops and the last drag is applied before the extent is committed.
        shifter.timer.stop();
        mouseDragged(e);
        _map.setExtentFromDisplay();
    }
    
    public void mousePressed(MouseEvent e) {
        cancelled = false;
        startX = e.getX();
        startY = e.getY();
        //determine offsets
        displayBounds = _map.getDisplayBounds();
        width = displayBounds.width;
        height = displayBounds.height;
        // A display of zero height makes this ratio infinite.
        aspectRatio = (double)width / height;
        centerX = width * 0.5;
        centerY = height * 0.5;
        offsetX = (int)Math.round(centerX) - startX;
        offsetY = (int)Math.round(centerY) - startY;
        //set offset in the shifter
        shifter.setOffset(offsetX,offsetY);
    }
    
    /**
     * Zeroes the shift and makes later drag and release events no-ops until the next press.
     */
    public void cancel() {
        shifter.setOffset(0,0);
        cancelled = true;
    }
    
    public ShiftZoom() {
        shifter = new ShiftZoomAnimator(this);
        startX = 0;
        startY = 0;
        cancelled = false;
    }
    
}
