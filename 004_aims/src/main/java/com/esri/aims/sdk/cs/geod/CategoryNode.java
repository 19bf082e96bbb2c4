package com.esri.aims.sdk.cs.geod;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * A node used by the category (system of coordinate systems) tree viewer/chooser.
 */
public class CategoryNode implements TreeNode {
	protected String _name;
	protected ArrayList _children;
	protected CategoryNode _parent;
	
	public String toString() {
		return getName().toString();
	}
	public String getName() {
		return _name;
	}
	
	public boolean isLeaf() { return false; }
	public TreeNode getParent() { return _parent; }

	public int getIndex(TreeNode node) {
		// Counts via getChildCount so subclasses that build children lazily populate them first.
		// Nodes match by name, not identity: the first child with an equal name wins, and -1 means
		// none.
		for( int i=0; i<getChildCount(); i++ ) {
			CategoryNode child = (CategoryNode)_children.get(i);
			if ( ((CategoryNode)node)._name.equals( child._name )) {
				return i; 
			}
		}
		return -1;
	}
	
	public int getChildCount() { return _children == null ? 0 : _children.size(); }
	public TreeNode getChildAt(int index) {  
		if ( index>= getChildCount() || index<0 ) {
			return null;
		}
		return (TreeNode)_children.get(index); 
	}
	
	public boolean getAllowsChildren() { return true; }
	public Enumeration children() 
	{ 
		return new CategoryChildEnumeration( this );
	}
	
	/**
	 * Adds the given TreeNode as a child.
	 */
	public void addChild( CategoryNode node ) {
		if( _children == null ) 
		{
			_children = new ArrayList( 8 );
		}
		_children.add( node );
	}
	
	/**
	 * Registers itself with parent, so parent must be non-null; only the no-argument constructor
	 * makes a parentless root.
	 */
	public CategoryNode( String name, CategoryNode parent ) {
		this._name = new String( name );
		this._parent = parent; 

		// Add this node as a child to the parent
		parent.addChild(this);
	}
	
	/**
	 * Creates an unnamed node in the tree.
	 */
	public CategoryNode( CategoryNode parent ) {
		// _name stays null here; subclasses supply it through getName.
		this._parent = parent; 

		// Add this node as a child to the parent
		parent.addChild(this);
	}
	
	/**
	 * Create the root node of the category tree.
	 */
	public CategoryNode() {
		_name = new String( "Systems" );
	}
}
