/*
 * Drives a RubberBand from mouse input over the map. A press turns the tool active and hands the
 * event to the band. Moves and drags reach the band only while the tool is active. A release asks
 * the band whether the sketch goes on. When the band reports it has finished, rubberbandCompleted
 * runs and an ACTION_PERFORMED event goes to the listeners. Listeners can then read the shape
 * through getGeometry, which converts it with the map's pixel-to-world transform.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class RubberBandTool extends DragTool
{
	private boolean active = false;
	private RubberBand rubberBand;
	private ActionListener actionListener = null;

	public FeatureGeometry getGeometry()
	{
		return getRubberBand().getGeometry(_map.getPixelToWorldTransform());
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if (active)
		{
			getRubberBand().paint(g);
		}			
	}

	public void mouseMoved(MouseEvent e)
	{
		if (active)
		{
			getRubberBand().mouseMoved(e);
			repaintRband();
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		if (active)
		{
			getRubberBand().mouseDragged(e);
			repaintRband();
		}
	}

	protected void rubberbandCompleted()
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		if (active)
		{
			// The band decides: true keeps the sketch open for more input, and false finishes it.
			active = getRubberBand().mouseReleased(e);			
			if (active)
			{
				repaintRband();
			}
			else
			{
				rubberbandCompleted();

				// The command string is the runtime class name, and processEvent passes the event
				// on to the chained listeners.
				processEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,getClass().getName()));
			}
		}
	}

	public void mousePressed(MouseEvent e)
	{
		super.mousePressed(e);

		if (!active)
		{
			active = true;
		}

		getRubberBand().mousePressed(e);
		repaintRband();
	}

	public synchronized void cancel()
	{
		active = false;
		repaintRband();
	}

	public void repaintRband()
	{
/*
** Up the offsets to repaint if the rubber band is dynamic, complicated or given an improper
** height in its getBounds() method.
**
*/
		if (getRubberBand()==null)
		{
			// With no band to measure, the whole map is repainted.
			_map.repaint();
		}
		else
		{ 
			Rectangle bounds = getRubberBand().getBounds();
			// This adds 100 pixels on every side. For example, a 10x10 band at (50,50) repaints
			// 210x210 from (-50,-50).
			bounds.grow(100,100);
			_map.repaint(bounds.x,bounds.y, bounds.width,bounds.height);
		}
	}

	public RubberBand getRubberBand()
	{
		return rubberBand;
	}

	public synchronized void setRubberBand(RubberBand rubberBand)
	{
		if (rubberBand==null)
		{
			// A null band is refused, so the other methods can call getRubberBand without
			// checking. Setting a band also drops any sketch in progress.
			throw new IllegalArgumentException();
		}
		this.rubberBand = rubberBand;
		active = false;
	}

     public void processEvent(AWTEvent e) 
	 {
        super.processEvent(e);
		if (e instanceof ActionEvent && actionListener != null) 
		{
	  		  actionListener.actionPerformed((ActionEvent)e);
        }
     }

	public void removeActionListener(ActionListener l) 
	{
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }
	public void addActionListener(ActionListener l) 
	{
        // AWTEventMulticaster chains listeners immutably, so each add or remove replaces the
        // field.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }


	public RubberBandTool()
	{
		// The default band is an envelope.
		setRubberBand(new BaseRubberEnvelope());
	}
}
