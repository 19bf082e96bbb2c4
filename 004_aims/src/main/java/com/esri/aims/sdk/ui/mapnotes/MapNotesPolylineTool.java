package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Each mouse press, drag and release gathers one segment of screen points; a click afterwards
 * turns all gathered segments into one multipath polyline on the layer.
 */
class MapNotesPolylineTool 
	extends MapNotesDragTool
{
	private MapNotesLayer layer;
	
	// List of point vectors, one per drawn segment, of the polylines
	// not yet committed. Points are stored as AWT Points in Vectors.
	// This construct accommodates multipath polylines.
	private Vector polylines;

	// Points of the segment currently being drawn.
	private Vector currentPoints;

	// Last point reached while drawing the current segment.
	private Point lastPoint;
	
	//<pre>
	// Build a polyline from the collected points, add it to the
	// map notes layer and record it in the history.
	// The 'polylines' member should not be null at this time.
	//</pre>
	private void commitPolylines()
	{
		// An empty list yields no element; polylines stays as it is, so later segments add to it.
		if ( polylines.size() == 0 ) {
			return;
		}

		// One path per segment, so path index i matches the segment at position i.
		BasePolyline poly = new BasePolyline(polylines.size());
		for ( int i=0; i<polylines.size(); i++ ) {
			BasePointsArray pnts = new BasePointsArray();
			Vector currentPoints = (Vector)polylines.elementAt(i);
			for ( int j=0; j<currentPoints.size(); j++ ) {
				Point currentPoint = (Point)currentPoints.elementAt(j);
				// Points are kept in pixels while drawing and only moved into world units here, so
				// the current map transform at commit time decides the stored coordinates.
				pnts.addPoint(
					_map.transformPixelToWorld(currentPoint.x, currentPoint.y));
			}	
			poly.setPath(new BasePath(pnts),i);
		}
		BaseFeatureElement ele = Util.constructFeatureElement(poly);
        layer.addElement(ele);
        mapNotesTool.refresh();
    	mapNotesTool.addToHistory(layer);		
		// Clearing the list ends the polyline; the next release starts a fresh one.
		polylines = null;
	}

	//<pre>
	// Draw all polylines not yet committed.
	//</pre>
	private void drawPolylines(Graphics g)
	{
		if ( polylines == null ) {
			return;
		}
		
		for ( int i=0; i<polylines.size(); i++ ) {
			Vector currentPoints = (Vector)polylines.elementAt(i);
			// Every stored segment holds at least two points, as mouseReleased drops a press and
			// release at the same spot, so this first element always exists.
			Point p1 = (Point)currentPoints.elementAt(0); 
			for ( int j=1; j<currentPoints.size(); j++ ) {
				Point p2 = (Point)currentPoints.elementAt(j);
				g.drawLine(p1.x,p1.y,p2.x,p2.y);
				p1 = p2;
			}	
		}
	}

	//<pre> 
	// Draw the current polyline segments.
	// This method is an event listener.
	// @param g current graphics object for the map.
	//</pre>
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		drawPolylines(g);
	}
	
	//<pre>
	// Commit the collected polylines when the left mouse
	// button is clicked.
	// This method is an event listener.
	// @param e current mouse event.
	//</pre>
	public void mouseClicked(MouseEvent e)
	{ 
		if ( !SwingUtilities.isLeftMouseButton(e) ) {
			return;
		}

		// A click after a drag also arrives here, so the segments drawn so far get committed at
		// once.
		if ( e.getClickCount() >= 1 ) {
			commitPolylines();
			repaint();
		}
	}
	

	//<pre>
	// End the current polyline segment which was being drawn.
	// The user has released the mouse button.
	// This method is an event listener.
	// @param e current mouse event.
	//</pre>
	public void mouseReleased(MouseEvent e)
	{ 
		if ( !SwingUtilities.isLeftMouseButton(e) ) {
			return;
		}

		super.mouseReleased(e);

		// The release point ends the segment, so a drag-free press and release gives two points.
		currentPoints.addElement(e.getPoint());
		if ( polylines == null ) {
			polylines = new Vector();
		}
		
		// We do not want the ability to created polylines with 
		// all the same points (i.e., single points).
		if ( currentPoints.size() == 2 ) {
			Point p1 = (Point)currentPoints.elementAt(0);
			Point p2 = (Point)currentPoints.elementAt(1);
			// Equal points give a zero-length segment; dropping currentPoints throws away the
			// press point too, and the next press starts a new Vector.
			if ( p1.x == p2.x && p1.y == p2.y ) {
				currentPoints = null;
				return;
			}
		}

		// The closing stroke goes straight onto the map graphics; a full repaint redraws it
		// through drawPolylines only once the segment is stored below.
		Graphics g = _map.getGraphics();
		g.drawLine(lastPoint.x,lastPoint.y,e.getX(),e.getY());
		g.dispose();
		polylines.addElement(currentPoints);
		// Reset so the next press starts a new segment instead of adding to this stored one.
		currentPoints = null;
	}

	//<pre>
	// A mouse button is being pressed and dragged.
	// This method is an event listener.
	// @param e current mouse event.
	//</pre>
	public void mouseDragged(MouseEvent e)
	{ 
		if ( !SwingUtilities.isLeftMouseButton(e) ) {
			return;
		}

		super.mouseDragged(e);
		// Drawn directly for fast feedback while dragging, without a repaint.
		Graphics g = _map.getGraphics();
		g.drawLine(lastPoint.x,lastPoint.y,e.getX(),e.getY());
		g.dispose();
		lastPoint = e.getPoint();
		currentPoints.addElement(lastPoint);
	}
	
	//<pre>
	// Start the current polyline segment.
	// The user has pressed the mouse button to start
	// drawing.
	// This method is an event listener.
	// @param e current mouse event.
	//</pre>
	public void mousePressed(MouseEvent e)
	{ 
		if ( !SwingUtilities.isLeftMouseButton(e) ) {
			return;
		}

		super.mousePressed(e);
		lastPoint = e.getPoint();
		// A new Vector is made only when the last segment was stored or dropped, so stored
		// segments are never changed.
		if ( currentPoints == null ) {
			currentPoints = new Vector();
		}
		currentPoints.addElement(lastPoint);
	}    
	
	//<pre>
	// Set the map notes layer for this tool. 
	//</pre>
	public void setMapNotesLayer(MapNotesLayer layer)
	{
		this.layer = layer;
	}
}
