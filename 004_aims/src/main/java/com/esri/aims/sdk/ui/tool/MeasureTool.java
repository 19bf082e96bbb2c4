/*
 * Measures distances on a map by dragging. A press fixes a start pixel, drags move the end pixel
 * and repaint, and a release saves the segment as a red line and adds its length to a running
 * total. Lengths come from converting both pixels to world coordinates through the map, then
 * passing them to Units.distance with the map unit and the chosen measure unit. Each paint redraws
 * the saved lines and a label box with the current segment and the total. While a drag is in
 * progress it also draws the live segment in XOR mode. A double click or clearMeasureTotals
 * empties the lines and zeroes the total.
 */
package com.esri.aims.sdk.ui.tool;

import com.esri.aims.sdk.ui.bean.DragTool;
import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Units;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class MeasureTool extends DragTool 
{
	/**
	 * Sum of all released segments, held in measureUnit; setMeasureUnit converts it and
	 * resetMeasurement zeroes it.
	 */
	private double totalLength = 0;
    private double segmentLength = 0;
    private String unitLabel;
    /**
     * Saved segments as Line2D.Double in pixel coordinates, one added per mouse release.
     */
    private Vector lines = new Vector();
    private Point startPoint = null;
    private Point endPoint = null;
    /**
     * True from a press until its release, and only then does paintComponent draw the live
     * segment.
     */
    private boolean drawing = true;
    private int measureUnit;
    private int mapUnit;

    /**
     * Maps a unit code to its bundle label key; any code other than 3 to 6 gets the default key.
     */
    private String getUnitLabel(int aUnit)
    {
        switch(aUnit)
        {
        	case 3:
        		return Resource.getBundleText("MeasureTool_ft");	//$NON-NLS-1$
	        case 4:
				return Resource.getBundleText("MeasureTool_mi");	//$NON-NLS-1$
	        case 5:
				return Resource.getBundleText("MeasureTool_m");	//$NON-NLS-1$
	        case 6:
				return Resource.getBundleText("MeasureTool_km");	//$NON-NLS-1$
			default:
				return Resource.getBundleText("MeasureTool__");	//$NON-NLS-1$
        }
    }

    public MeasureTool() 
	{
        startPoint = null;
        endPoint = null;
        drawing = true;
        // Unit 4 pairs with the MeasureTool_mi label set below, which is the same key getUnitLabel
        // returns for 4.
        this.measureUnit = 4;
		this.mapUnit = 0;
		this.unitLabel = Resource.getBundleText("MeasureTool_mi");	//$NON-NLS-1$
    }

    public int getMapUnit()
	{
		return mapUnit;
	}

    public void setMapUnit(int aMapUnit)
	{
		mapUnit = aMapUnit;
	}

    public int getMeasureUnit()
	{
		return measureUnit;
	}

	public void clearMeasureTotals()
	{
		resetMeasurement();
	}

    public void setMeasureUnit(int aMeasureUnit)
	{
		// Convert the measured total, then set the new unit label
		totalLength = Units.convert(
			totalLength, measureUnit, aMeasureUnit);
		// The conversion above must read the old measureUnit, so the field is replaced only after
		// it.
		measureUnit = aMeasureUnit;
		unitLabel = getUnitLabel(measureUnit);
	}

    /** The length, in the measure unit, from the start point to the current end point. */
    private double measureSegment()
	{
        Point2D.Double pt1 = _map.transformPixelToWorld(
			startPoint.x, startPoint.y);
        Point2D.Double pt2 = _map.transformPixelToWorld(
			endPoint.x, endPoint.y);
		return Units.distance(
			pt1.x, pt1.y, pt2.x, pt2.y,
			mapUnit, measureUnit);
	}

    private void drawMeasureLabels(Graphics g)
	{
		if (startPoint == null)
			return;

		// The segment length is recomputed on every paint from the current drag end point.
		segmentLength = measureSegment();

        String segmentText = Resource.formatMessage2(
			"MeasureTool_Segment",
			formatLength(segmentLength),
			unitLabel);

        String totalText = Resource.formatMessage2(
			"MeasureTool_Total",
			formatLength(totalLength),
			unitLabel);

		// The box is as wide as the longer string plus 10 pixels and a fixed 30 pixels high,
		// holding text baselines at 12 and 25.
		int maxwidth = Math.max(SwingUtilities.computeStringWidth(g.getFontMetrics(), segmentText),
								SwingUtilities.computeStringWidth(g.getFontMetrics(), totalText));

        g.setColor(Color.lightGray);
        g.fill3DRect(0, 0, maxwidth + 10, 30, true);
        g.setColor(Color.black);
        g.drawString(segmentText, 0, 12);
        g.drawString(totalText, 0, 25);
    }

    private String formatLength(double length)
	{
		return new DecimalFormat().format(length, new StringBuffer(), new FieldPosition(0)).toString();
    }

    private void drawMeasuredLines(Graphics g)
	{
		Line2D.Double line = null;
        for(int i = 0; i < lines.size(); i++)
		{
            g.setColor(Color.red);
            line = (Line2D.Double)(lines.elementAt(i));
            g.drawLine((int)line.x1, (int)line.y1, (int)line.x2, (int)line.y2);
        }
    }

    public void mouseDragged(MouseEvent e)
	{
		if (!isSelected())
			return;

		super.mouseDragged(e);

        endPoint = e.getPoint();
		repaint();
    }

    public void mouseReleased(MouseEvent e)
	{
		if (!isSelected())
			return;

		super.mouseReleased(e);

		endPoint = e.getPoint();
        repaint();
        // save current measured line
		lines.add(new Line2D.Double(
			startPoint.x, startPoint.y,
			endPoint.x, endPoint.y));
        // The segment is measured to the release point; repaint above only schedules a paint.
        totalLength += measureSegment();
        // The saved line is kept in pixels, so it is redrawn at the same screen position whatever
        // the map shows. Clearing drawing stops the live XOR line, while start and end stay set so
        // the labels keep showing this segment.
        drawing = false;
    }

    public void mouseClicked(MouseEvent e)
	{
        if (e.getClickCount() == 2)
		{
			clearMeasureTotals();
			repaint();
        }
    }

    public void mousePressed(MouseEvent e) 
	{
		if (!isSelected())
			return;

		super.mousePressed(e);

        drawing = true;
        startPoint = e.getPoint();
        endPoint = startPoint;
    }

    public void paintComponent(Graphics g) 
	{
		super.paintComponent(g);

        drawMeasuredLines(g);
        drawMeasureLabels(g);

        if (!drawing)
		{
            return;
		}
        g.setColor(Color.red);
        // Only the live segment is drawn in XOR mode, after the saved lines and labels have been
        // painted normally.
        g.setXORMode(Color.cyan);
		if (startPoint != null)
			g.drawLine(startPoint.x, startPoint.y,
					   endPoint.x, endPoint.y);
    }

    /**
     * Clearing startPoint stops drawMeasureLabels from drawing the label box until the next press.
     */
    private void resetMeasurement()
	{
        lines.removeAllElements();
        drawing = false;
        startPoint = null;
        totalLength = 0;
        repaint();
    }

    public void cancel()
	{
    }
}
