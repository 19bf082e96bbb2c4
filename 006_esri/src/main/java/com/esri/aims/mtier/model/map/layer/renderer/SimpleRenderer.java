package com.esri.aims.mtier.model.map.layer.renderer;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

/**
 * A renderer that draws every feature with one symbol.
 */
public class SimpleRenderer extends Renderer {

	public static boolean stateFlag;

	public SimpleRenderer() {
		super();
	}

	//Defines the implementation of the abstract method declared in the
	//Renderer super-class for the Simple Renderer class 
	public String getType(){
		return "Simple";
	}
	
	private Object symbol;
	
	public void setSymbol( Object obj ){
		symbol = obj;
	}
	public Symbol getSymbol(){
		// This throws ClassCastException if setSymbol was given a non-Symbol; it returns null if
		// unset.
		return (Symbol) symbol;
	}
}
