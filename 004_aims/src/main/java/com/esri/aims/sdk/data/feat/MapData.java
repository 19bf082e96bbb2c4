package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.map.draw.Symbol;

import java.awt.Graphics2D;

/**
 * Access to a geometry and the ability to render data associated with that geometry.
 * Features have an accessible geometry which can be used to search for data associated with that geometry.
 * @see com.esri.aims.sdk.data.feat.Table
 */
public interface MapData extends Spatial {

/**
* returns a FeatureGeometry object for this feature
*/
	public FeatureGeometry getGeometry();

/**
 * Renders this feature onto the target image.
 */
public void draw(Graphics2D targetImage, Symbol symbol, int labelFieldIdx);

}
