package com.esri.aims.sdk.map.lbl;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.map.draw.TextSymbol;

/**
 * 	An internal label candidate representing a potential
 * labeling location for a label.
 *
 * 	@see BaseLabelEngine
 */
final class LabelCandidate
{
	/**
	 * 	The text to be displayed.
	 */
	String text;

	/**
	 * 	The text symbol that is used to render the text.
	 */
	TextSymbol symbol;

	/**
	 * 	The x location of the text.
	 */
	double positionX;

	/**
	 * 	The y location of the text.
	 */
	double positionY;

	/**
	 * 	The wdith of the text.
	 */
	double extentWidth;

	/**
	 * 	The height of the text.
	 */
	double extentHeight;

	/**
	 * 	The rotation of the text.
	 */
	double rotation;

	/**
	 * 	The geometry of the labeled feature.
	 * 
	 * 	@see Labeling
	 */
	FeatureGeometry geometry;

/**
 * The engine reference is stored but not read by this class.
 */
private final BaseLabelEngine engine;
	
	/**
	 *	Constructor of LabelCandidate
	 * 
	 * 	@param e A label engine.
	 * 	@param text A text.
	 * 	@param symbol A text symbol.
	 *  @param positionx An x location.
	 * 	@param positiony A y location.
	 *  @param extw A width. 
	 * 	@param exth A height.
	 * 	@param rot A rotation.
	 * 	@param geom A feature geometry, optional.
	 */
	LabelCandidate(BaseLabelEngine e, 
		String text, TextSymbol symbol, 
		double positionx , 
		double positiony, 
		double extw, double exth,
		double rot, FeatureGeometry geom)
	{
		// Every value is stored as given without checks, so null text or a null symbol is
		// accepted. All fields except the engine stay package-writable after construction.
		super();
		this.engine = e;
		this.text = text;
		this.symbol = symbol;
		this.positionX = positionx;
		this.positionY = positiony;
		this.extentWidth = extw;
		this.extentHeight = exth;
		this.rotation = rot;
		this.geometry = geom;
	}	
}

/* end of source */
