package com.esri.aims.sdk.ui.bean;

import java.awt.Color;
import java.awt.Component;

public class ComponentVisitor$Foreground
	extends ComponentVisitor
{
	private Color foreground;

	public ComponentVisitor$Foreground( Color fgColor ) {
		super();
		this.foreground = fgColor;
	}

	/**
	 * Gives every visited component this one foreground. Null is passed through.
	 */
	public void visiting( Component c ) {
		c.setForeground( foreground );
	}
}
