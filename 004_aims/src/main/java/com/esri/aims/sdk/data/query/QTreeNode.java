/*
 * Swing tree node that carries an integer tag for its role, one of the IS_* constants, alongside
 * its user object string. New nodes start as IS_UNKNOWN, and setNodeType accepts any int without
 * checking it.
 */
package com.esri.aims.sdk.data.query;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents a query builder tree node, tagged with one of the
 * IS_* node types.
 * 
 */
public class QTreeNode
    extends DefaultMutableTreeNode
{  
    /**
     * The tag values are not contiguous, so callers must compare against the named constants
     * rather than assume a range.
     */
    public static final int IS_RIGHT_PARENTHESIS = 15;
    public static final int IS_LEFT_PARENTHESIS = 13;
    public static final int IS_PARENTHESIS = 11;
    public static final int IS_VALUE = 9;
    public static final int IS_FIELD_NAME = 7;
    public static final int IS_NOT_OPERATOR = 5;
    public static final int IS_LOGICAL_OPERATOR = 4;
    public static final int IS_IN_OPERATOR = 3;
    public static final int IS_IS_OPERATOR = 2;
    public static final int IS_OPERATOR = 1;
    public static final int IS_UNKNOWN = 0;
    
    private int nodeType = IS_UNKNOWN;
    
    public int getNodeType() {
      return nodeType;  
    }
    
    public void setNodeType( int type ) {
      nodeType = type;
    }
      
    public QTreeNode( String a_string ) {
      super( a_string );
      nodeType = IS_UNKNOWN;
    }
  
}
