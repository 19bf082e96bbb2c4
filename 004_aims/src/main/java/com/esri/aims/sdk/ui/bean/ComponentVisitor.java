package com.esri.aims.sdk.ui.bean;

import java.awt.Component;
import java.awt.Container;

/**
 * Applies a visitor to every descendant of a container, but never to the container itself.
 */
public abstract class ComponentVisitor
{
	public abstract void visiting( Component component );

	/**
	 * Each component is visited before its children. A null container throws.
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
	 * Children are visited before their parent. A null container visits nothing. The count is read
	 * once per level.
	 */
	private static final void postOrderRecurse( Container container, ComponentVisitor visitor ) {
		if ( container != null ) {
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
}
