package com.esri.aims.sdk.map.lbl;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.map.draw.TextSymbol;

/**
 * 	Labeling interface: receives each placed label from a
 * label engine.
 *<p> 
 * 	@see LabelEngine
 *	@see TextSymbol
 */

public interface Labeling
{
	
	/**
	 * 	Process the label.
	 * 
	 * @param t A text symbol used to display the label.
	 * @param name A String to display.
	 * @param positionx Location x.
	 * @param positiony Location y.
	 * @param angle Angle at which to draw the text.
	 * @param geom A geometry of the labeled feature.
	 */
void process(TextSymbol t, String name, double positionx, double positiony, 
	double angle, FeatureGeometry geom);
}

/* end of source */
