package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;

import java.awt.event.MouseEvent;

/**
 * A rubber band that sweeps a rectangle from the point where the mouse was pressed
 * to the current mouse position.  It finishes when the mouse button is released.
 *
 */

public class BaseRubberEnvelope extends BaseRubberBand
{
    /**
     * One envelope is reused and reset on every getGeometry call.
     */
    private Envelope envelope = new Envelope();

    private int startX, startY, currentX, currentY;

    /**
     * Mouse has moved with a button pressed
     * @param me
     */
    public void mouseDragged(MouseEvent me) {
        // The start point stays fixed; only the opposite corner follows the mouse.
        currentX = me.getX();
        currentY = me.getY();
    }

    /**
     * Mouse button was released
     * @param me The MouseEvent that released the mouse button
     */
    public boolean mouseReleased(MouseEvent me) {
        // Takes the release point as the final corner and returns false to finish.
        this.mouseDragged(me);
        return false;
    }

    /**
     * Mouse button was pressed
     * @param me The MouseEvent that pressed the mouse button
     */
    public void mousePressed(MouseEvent me) {

        currentX = startX = me.getX();
        currentY = startY = me.getY();

    }


    /**
     * Get the envelope transformed into map coordinates.
     * @param t coordinate system transformation.
     * @return the envelope
     */
    public FeatureGeometry getGeometry(Transform t) {

        // Normalises the corners so width and height are never negative whatever the drag
        // direction; start (50,40) with current (20,60) gives x 20, y 40, width 30, height 20.
        int x = Math.min(currentX, startX);
        int y = Math.min(currentY, startY);
        int width = Math.abs(currentX - startX);
        int height = Math.abs(currentY - startY);

        // Transform this envelope to map units.
        envelope.setRect(x, y, width, height);
        // The rectangle is built in pixels, then transformed into map units as a whole.
        return t.transform(envelope);
    }
}
