package com.esri.aims.sdk.ui.bean;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

/**
 * <code>Print</code> is a simple bean for printing a Map.
 */
public class Print 
{
	/**
	 * Must be set before doPrint, which throws otherwise; toc may stay null for a map without
	 * legend.
	 */
	Map map;
	Toc toc;
	Rectangle mapBounds,legendBounds;

	/**
	 * Calculates maximum space on page that can be used to draw the map and legend
	 * and still fit onto a single page with the same relative dimensions onscreen.
	 */
	public void getLayoutBounds(PageFormat pf)
	{
		// Work out the size...
		Dimension pageSize = map.getSize();
		Dimension legendSize = toc!=null ? toc.getAllLegendSize() : null;

		// The legend is placed to the right of the map, so their widths add and the height is the
		// map's.
		double width = toc!=null ? pageSize.width+legendSize.width : pageSize.width;
		double height = pageSize.height;

		double scale = pf.getImageableWidth() / width;

		// Scale to fit the width unless that overflows the height. Example: map 400x300 plus
		// legend 100 on a 468x648 area gives scale 0.936, map 374x281 and legend 94 wide.
		if (pf.getImageableWidth() * height / width > pf.getImageableHeight())
		{
			scale = pf.getImageableHeight() / height;
			width = scale * width;
		}

		// The allocate the space..
		mapBounds = new Rectangle((int)Math.round(pf.getImageableX()),
								  (int)Math.round(pf.getImageableY()),
								  (int)Math.round(pageSize.width * scale),
								  (int)Math.round(pageSize.height * scale));
		if (toc!=null)
		{
			// The legend starts where the map ends and shares its top and height.
			legendBounds = new Rectangle(mapBounds.x + mapBounds.width,
										 mapBounds.y,
										 (int)Math.round(legendSize.width * scale),
										 mapBounds.height);
		}
		else
		{
			legendBounds = null;
		}
	}

	/**
	 * Opens the standard Operating Systems <code>PrintJob</code> dialog for
	 * the Map specified in the constructor.
	 */
	public void doPrint()
	{
		System.out.println("doPrint()");

		if (map == null)
		{
			throw new NullPointerException("Map has not yet been set");
		}

		// Printing runs on its own thread so the caller is not blocked by the print dialog.
		new Thread(new MapPrintJob(this)).start();
	}

	/**
	 * Sets the Toc.
	 */
	public void setToc(Toc toc) 
	{ 
		this.toc = toc; 
	}

	/**
	 * Sets the map.
	 */
	public void setMap(Map map) 
	{ 
		this.map = map; 
	}

	/**
	 * Constructor.
	 */
    public Print(Map map, Toc toc) 
	{
		this.toc = toc;
		this.map = map;
    }

	/**
	 * Constructor.
	 */
	public Print(Map map) 
	{
		this(map,null);
    }

	/**
	 * Default constructor.
	 */
	public Print() 
	{
		this(null); 
    }
}
