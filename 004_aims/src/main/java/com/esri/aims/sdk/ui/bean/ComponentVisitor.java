/*
 * Applies one action to every descendant of an AWT container through a visitor. A subclass
 * implements visiting, and the static methods walk the component tree. Pre-order visits a
 * component before its children, and post-order visits it after them. The starting container
 * itself is never visited. Nested visitors set the background, enabled state, font or foreground.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

public abstract class ComponentVisitor
{
	public abstract void visiting( Component component );

	/**
	 * Example: a panel holding A (which contains B) and then C is visited A, B, C. Any Swing
	 * component is a Container, so the walk goes into all of them. A null container throws here.
	 */
	private static final void preOrderRecurse( Container container, ComponentVisitor visitor ) {
		for ( int i = 0; i < container.getComponentCount(); i++ ) {
			Component comp = container.getComponent( i );
			visitor.visiting( comp );
			if ( comp instanceof Container ) {
				preOrderRecurse( (Container) comp, visitor );
			}
		}
	}

	/**
	 * The same panel is visited B, A, C. Unlike the pre-order walk, a null container is skipped
	 * quietly.
	 */
	private static final void postOrderRecurse( Container container, ComponentVisitor visitor ) {
		if ( container != null ) {
			// The child count is read once, so children added during a visit are not walked.
			for ( int i = 0, cnt = container.getComponentCount(); i < cnt; i++ ) {
				Component comp = container.getComponent( i );
				if ( comp instanceof Container ) {
					postOrderRecurse( (Container) comp, visitor );
				}
				visitor.visiting( comp );
			}
		}
	}

	public static void postOrderVisit( Container container, ComponentVisitor visitor ) {
		postOrderRecurse( container, visitor );
	}

	public static void preOrderVisit( Container container, ComponentVisitor visitor ) {
		preOrderRecurse( container, visitor );
	}

	public static class Background
		extends ComponentVisitor
	{
		private Color background;

		public Background( Color bgColor ) {
			super();
			this.background = bgColor;
		}

		public void visiting( Component c ) {
			c.setBackground( background );
		}
	}

	public static class Enable
		extends ComponentVisitor
	{
		private boolean enabled;

		public Enable( boolean enable ) {
			super();
			enabled = enable;
		}

		public void visiting( Component c ) {
			c.setEnabled( enabled );
		}
	}

	public static class Font
		extends ComponentVisitor
	{
		private java.awt.Font font;

		public Font( java.awt.Font ft ) {
			super();
			this.font = ft;
		}

		public void visiting( Component c ) {
			c.setFont( font );
		}
	}

	public static class Foreground
		extends ComponentVisitor
	{
		private Color foreground;

		public Foreground( Color fgColor ) {
			super();
			this.foreground = fgColor;
		}

		public void visiting( Component c ) {
			c.setForeground( foreground );
		}
	}
}
