package com.esri.aims.sdk.map.lbl;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.map.draw.TextSymbol;

import java.awt.Graphics2D;

/**
 * 	A labeling that draws each label with its text symbol
 * on a graphics object.
 *<p> 
 * 	@see Labeling
 *	@see TextSymbol
*/
public class BaseLabeling implements Labeling
{
	
	/**
	 * 	The graphics object to draw on.
	 */
	private Graphics2D graphics;

    public void process(TextSymbol s, String text, double positionx, double positiony, 
        double angle, FeatureGeometry geom)
	{
		// Each label is drawn immediately with its own symbol; no placement or overlap check
		// happens here.
		s.draw(text, positionx, positiony, angle, graphics, geom);
	}

/** Constructor of <code>BaseLabeling</code>.
	 * 
	 * @param g	A graphics object.
 */
	public BaseLabeling(Graphics2D g)
	{
		super();
    // A null graphics object is rejected here, so process always has a target to draw on.
    if(g == null) throw new IllegalArgumentException();
		this.graphics = g;
	}
}

/* end of source */
