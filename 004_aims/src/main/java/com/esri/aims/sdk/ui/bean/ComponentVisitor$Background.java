package com.esri.aims.sdk.ui.bean;

import java.awt.Color;
import java.awt.Component;

public class ComponentVisitor$Background
	extends ComponentVisitor
{
	private Color background;

	public ComponentVisitor$Background( Color bgColor ) {
		super();
		this.background = bgColor;
	}

	/**
	 * Gives every visited component this one background. Null is passed through.
	 */
	public void visiting( Component c ) {
		c.setBackground( background );
	}
}
