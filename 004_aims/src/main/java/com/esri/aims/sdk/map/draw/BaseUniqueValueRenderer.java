package com.esri.aims.sdk.map.draw;

/**
 * Renderer whose classes each match one exact value.
 */
public class BaseUniqueValueRenderer
	extends BaseValueMapRenderer {

/*
 *
 * Conveniently creates a class for the value and adds it.
 */
public LegendClass addValue( Symbol symbol, Object value ) {

	LegendClass result;

	// The class has no label; the label form of BaseLegendClass is not used here.
	result = new BaseLegendClass( symbol, value );
	addLegendClass( result );
	return result;

}	/* addValue() */

}	/* BaseUniqueValueRenderer */
