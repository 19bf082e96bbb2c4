package com.esri.aims.sdk.cs.geod;

import java.util.Enumeration;

/**
 * A leaf node that represents a row of a coordinate system set table.  It has no children.
 */
public class CategoryLeafNode extends CategoryNode {
	private String key;
	
	public int getChildCount() {
		return 0;
	}
	public boolean isLeaf() {
		return true;
	}
	public boolean getAllowsChildren() {
		return false;
	}
	public Enumeration children() {
		// Returns null rather than an empty enumeration, so callers must check before iterating.
		return null;
	}
	public CategoryLeafNode( String name, CategoryNode parent, String key ) {
		super( name, parent );
		
		this.key = new String( key );
	}
	/**
	 * Get the name of the table that this node is associated with.
	 */
	public String getTable() {
		// The parent must be a CategoryTableNode; any other parent type fails the cast.
		return ((CategoryTableNode)getParent()).getTable();
	}
	public String getKey() {
		return key.toString();
	}
}
