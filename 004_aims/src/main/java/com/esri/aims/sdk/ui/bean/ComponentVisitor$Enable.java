package com.esri.aims.sdk.ui.bean;

import java.awt.Component;

public class ComponentVisitor$Enable
	extends ComponentVisitor
{
	private boolean enabled;

	public ComponentVisitor$Enable( boolean enable ) {
		super();
		enabled = enable;
	}

	/**
	 * Gives every visited component the same enabled state.
	 */
	public void visiting( Component c ) {
		c.setEnabled( enabled );
	}
}
