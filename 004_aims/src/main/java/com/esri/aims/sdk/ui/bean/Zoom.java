/*
 * Zooms the map display live during a drag: vertical movement from the press scales the display
 * bounds, keeping the aspect ratio and pressed point fixed, and release turns the final bounds
 * into a new extent.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class Zoom extends DragTool
{

    boolean cancelled;
    double aspectRatio;
    int originalHeight;
    int originalWidth;
    int originalY;
    int originalX;
    Rectangle originalBounds;
    int startY;
    int startX;
    double dragXScale;
    double dragYScale;

    public void mouseDragged(MouseEvent mouseevent)
    {
        if(!cancelled)
        {
            double dy = mouseevent.getY() - startY;
            double dx = dy * aspectRatio;
            int width = originalWidth + (int)(2D * dx);
            int height = originalHeight + (int)(2D * dy);
            // Drags that would bring either size to zero or below are ignored.
            if(width > 0 && height > 0)
            {
            	int x = (int) Math.round(dragXScale * dx);
            	int y = (int) Math.round(dragYScale * dy);
            	_map.setDisplayBounds(x, y, width, height);
            }
        }
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        if(!cancelled)
        {
            mouseDragged(mouseevent);
            _map.setExtentFromDisplay();
        }
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        super.mousePressed(mouseevent);
        cancelled = false;
        startX = mouseevent.getX();
        startY = mouseevent.getY();
        originalBounds = _map.getDisplayBounds();
        originalX = originalBounds.x;
        originalY = originalBounds.y;
        originalWidth = originalBounds.width;
        originalHeight = originalBounds.height;
        aspectRatio = (double)originalWidth / (double)originalHeight;
        // Offsets keep the pressed point fixed. Example: press at (100, 50) on 400 by 200 bounds
        // gives ratio 2 and scales -0.5; dragging down 20 gives size 480 by 240 at (-20, -10), and
        // -20 + 100 * 480 / 400 = 100.
        dragXScale = -2D * (double)startX / (double)originalWidth; 
        dragYScale = -2D * (double)startY / (double)originalHeight; 
    }

    public void cancel()
    {
        _map.setDisplayBounds(0, 0, originalWidth, originalHeight);
        cancelled = true;
    }

    public Zoom()
    {
        startX = 0;
        startY = 0;
        cancelled = false;
    }
}
