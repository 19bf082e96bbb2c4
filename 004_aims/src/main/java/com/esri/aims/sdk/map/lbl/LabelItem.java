package com.esri.aims.sdk.map.lbl;

import com.esri.aims.sdk.map.draw.TextSymbol;

import java.awt.Dimension;

/**
 * 	An internal label item is used to buffer label-items
 * for placement using a label engine.
 *
 * 	@see BaseLabelEngine
 */
final class LabelItem
{
	/**
	 * 	The object that owns the label.
	 */
	Object owner;

	/**
	 * 	The basic size of the label text.
	 */
	Dimension size;

	/**
	 * 	The text to be rendered.
	 */
	String text;

	/**
	 * 	The symbol that is used to render the
	 * text.
	 */
	TextSymbol symbol;

	private final BaseLabelEngine engine;
	
	/**
	 *	Constructor of LabelItem
	 * 
	 *	@param e A label engine.
	 * @param size The resultant size of the label.
	 * @param owner The owning object.
	 * @param symbol The resultant text symbol.
	 * @param text The resultant text.
	 */
	LabelItem(BaseLabelEngine e, Dimension size, Object owner, TextSymbol symbol,
		String text)
	{
		// Values are stored without checks; the size is kept by reference, so later changes by the
		// caller show through here.
		super();
		this.engine = e;
		this.size = size;
		this.owner = owner;
		this.symbol = symbol;
		this.text = text;
	}
}

/* end of source */
