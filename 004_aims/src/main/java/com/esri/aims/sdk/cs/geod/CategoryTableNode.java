package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.TreeNode;

/**
 * A section node that represents a table.  This object creates its children on demand
 * from the rows of the table.
 */
public class CategoryTableNode extends CategoryNode {
	private String table;
	private CategoryTree tree;
	
	/**
	 * Returns the name of the node.  If the table is not
	 * found a replacement name is used.
	 */
	public String getName() {
		ensureName();
		return super.getName();
	}
	
	/**
	 * Creates the children if needed before looking up the index.
	 */
	public int getIndex(TreeNode node) {
		ensureChildren();
		return super.getIndex( node );
	}
	
	/**
	 * Creates the children if needed before counting them.
	 */
	public int getChildCount() { 
		ensureChildren();
		return super.getChildCount();
	}
	
	/**
	 * Calls that need a name will be routed here.  The name is looked up
	 * in the database the first time it is needed.
	 */
	private void ensureName() {
		// The name is looked up once and cached, including the replacement text when the table is
		// missing.
		if ( _name==null ) {
			CoordinateSystemSetTable systemTable = tree.getDatabase().getCoordinateSystemSetTable( table );
			if ( systemTable == null ) {
				_name = new String( Resource.formatMessage1( "CTNTableNotFound", table ));
			} else {
				_name = new String( systemTable.getDescription() );
			}
		}
	}
	
	/**
	 * All calls that query this object for it's children will be routed here.  We can
	 * create the children when they are referenced.  This prevents the programmer from
	 * having to assume all the nodes exist.
	 */
	private void ensureChildren() {
		// Each CategoryLeafNode constructor calls addChild on this node, which creates _children,
		// so the rows are read only on the first query.
		if ( _children == null ) {
			ensureName();

			CoordinateSystemSetTable rTable = tree.getDatabase().getCoordinateSystemSetTable( table );
			if ( rTable == null ) {
				return;
			}
			
			// get the keys to the children and prepare a local iterator object.
			final Iterator iterator = rTable.rowIterator();
			while ( iterator.hasNext() ) {
				// The row description becomes the child's label and the row name the key returned
				// by getKey.
				final GeodeticRow item = (GeodeticRow)iterator.next();
				
				// create a child node and maintain it as child node.
				new CategoryLeafNode( item.getDescription(), this, item.getName() );
			}
		}
	}
	
	/**
	 * Creates the children if needed before returning one of them.
	 */
	public TreeNode getChildAt(int index) {  
		ensureChildren();
		return super.getChildAt( index );
	}
	
	/**
	 * Creates the children if needed before enumerating them.
	 */
	public Enumeration children() { 
		ensureChildren();
		return super.children();
	}

	/**
	 * Passing no name leaves _name null so ensureName can fill it on first use.
	 */
	public CategoryTableNode( CategoryTree tree, String table, CategoryNode parent ) { 
		// don't provide a name, this will be done as needed.
		super( parent );
		
		this.table = new String( table );
		this.tree = tree;
	}
	
	/**
	 * Get the name of the table that this node is associated with.
	 */
	public String getTable() { return table.toString(); }
}
