package com.esri.aims.sdk.ui.bean;

import java.awt.Component;
import java.awt.Font;

public class ComponentVisitor$Font
	extends ComponentVisitor
{
	private Font font;

	public ComponentVisitor$Font( Font ft ) {
		super();
		this.font = ft;
	}

	/**
	 * Gives every visited component this one font. Null is passed through.
	 */
	public void visiting( Component c ) {
		c.setFont( font );
	}
}
