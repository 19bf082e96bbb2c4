/*
 * Holds one text annotation for a map: an id, a label string, an x/y position and a
 * TextMarkerSymbol, each kept in a field and exposed through plain getters and setters with no
 * checks. Fields start as null or 0 until set.
 */
package com.esri.aims.mtier.model.acetate;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextMarkerSymbol;

import java.io.Serializable;

/**
 * 文本
 */

public class Text extends Object implements MapSurroundings, Serializable {
	private String id;
	private String name;
	private String label;
	private double x;
	private double y;
	private TextMarkerSymbol textMarkerSymbol;

	/**
	 * 构造
	 */
	public Text() {
		super();
	};
	
	/**
	 * Returns the fixed tag "Text" whatever the object's state.
	 */
	public String getType(){
		return "Text";
	}
	
	/**
	 * 设置文本x坐标
	 * 
	 * @param x
	 */
	public void setX(double x){
		this.x = x;
	}
	
	/**
	 * 获取文本x坐标
	 * 
	 * @return x
	 */
	public double getX() {
		return this.x;
	}
	
	/**
	 * 设置文本y坐标
	 * 
	 * @param y
	 */
	public void setY(double y){
		this.y = y;
	}
	
	/**
	 * 获取文本y坐标
	 * 
	 * @return y
	 */
	public double getY() {
		return this.y;
	}
	
	/**
	 * 设置标签
	 * 
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 获取文本标签
	 * 
	 * @return label
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * 设置符号
	 * 
	 * @param textMarkerSymbol
	 */
	public void setSymbol(TextMarkerSymbol textMarkerSymbol) {
		this.textMarkerSymbol = textMarkerSymbol;
	}

	/**
	 * 获取符号
	 * 
	 * @return textMarkerSymbol
	 */
	public TextMarkerSymbol getTextMarkerSymbol() {
		return this.textMarkerSymbol;
	}

	/**
	 * Delegates to setSymbol, so both setter names write the same field that getTextMarkerSymbol
	 * returns.
	 */
	public void setTextMarkerSymbol(TextMarkerSymbol textMarkerSymbol) {
		setSymbol(textMarkerSymbol);
	}

}
