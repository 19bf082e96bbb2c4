package com.esri.aims.sdk.ui.bean;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Resize listener used to keep the current tool sized
 * to the bounds of the component when it resizes
 *
 * @invisible
 * */
class SelectPolyResizeListener extends ComponentAdapter
{

    private final PersistentSelectPoly poly;


    public void componentResized( ComponentEvent ce )
    {
        // Until a tool is set, resizes do nothing.
        if ( poly.currentTool != null )
        {
            // Keeps the current tool covering the resized component's full bounds.
            poly.currentTool.setBounds( ce.getComponent( ).getBounds( ) );
        }
    }


    SelectPolyResizeListener( PersistentSelectPoly poly )
    {
        this.poly = poly;
    }

}
