package com.esri.aims.mtier.model.map.layer.renderer;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

/**
 * ValueMap is a class which is required to create a ValueMapRenderer.
 */
public abstract class ValueMap implements Serializable {
	
	// private instance variables
	private Object symbol;
	private String label;
	
	public static boolean stateFlag;
		
	/**
	 * sets the label for the symbol
	 */
	public void setLabel( String value )
	{
			label = value;
	}

	/**
	 * gets the label of the symbol
	 */
	public String getLabel()
	{
		return label;
	}
	
	/**
	 * sets the symbol for the ValueMap object
	 */
	public void setSymbol( Object obj )
	{
		symbol = obj;
	}
	
	/**
	 * gets the symbol of the ValueMap object
	 */
	public Symbol getSymbol()
	{
		// The cast fails if setSymbol stored something that is not a Symbol.
		return (Symbol) symbol;
	}
	
	/**
	 * returns the type of this ValueMap - Range etc
	 */
	abstract public String getType();
}
