package com.esri.aims.sdk.cs.geod;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Stack;

/**
 * A tree of coordinate systems that provides a hierarchical representation
 * to help a user find/choose a category of coordinate systems.
 */
public class CategoryTree {
	private CategoryNode root;
	private GeodeticDatabase database;
	
	/** 
	 * Parses the URL as a simple language that defines the tree.  This is essentially a
	 * stack machine that keeps track of the last node created.
	 * "text" = a category node under the current parent
	 * { = the last node becomes the current parent
	 * } = return to the previous parent
	 * other text ending with a new line = a table node under the current parent
	 * \r and \t are ignored.
	 * leading spaces are removed as long as they exist outside of a "" section.
	 */
	public CategoryTree( URL resource, GeodeticDatabase database ) {
		this.database = database;
		
		try {
			// read the resource into a buffer
			root = new CategoryNode();
			InputStream input = resource.openStream();
			// The resource is decoded as UTF-8.
			InputStreamReader check = new InputStreamReader(input , "UTF8" );
			BufferedReader reader = new BufferedReader( check );
			try {
			int character;
			boolean quote = false;
			CategoryNode parent = root;
			CategoryNode last = root;
			StringBuffer buffer = new StringBuffer( 16 );
			Stack stack = new Stack();
			while ( (character = reader.read()) != -1 ) {
				char item = (char)character;
				switch( item ) {
				// The buffer is cleared at both the opening and the closing quote, so unquoted
				// text before an opening quote on the same line is dropped.
				case '"': // Expect CategoryNode.  Store data in buffer.
							quote = !quote;
							if ( !quote ) {
								if ( buffer.length() > 0 ) {
									String text = buffer.toString().trim();
									if ( text.length() > 0 ) {
										last = new CategoryNode( text, parent );
									}
								}
							}
							buffer = new StringBuffer( 16 );
						  break;
				// Braces act even inside quotes. '{' makes the last created node the parent of
				// what follows.
				case '{': // Expect Another CategoryNode.
						  stack.push( parent );
						  parent = last;
						  break;
				case '}': // Expect CategoryNode or EOF.
						  // An unmatched '}' throws EmptyStackException, which the catch below
						  // only prints, keeping the tree built so far.
						  parent = (CategoryNode)stack.pop();
						  last = parent;
						  break;
				case '\n': // Expect CategoryNode or EOF.  Store data in buffer.
						 if ( buffer.length() > 0 ) {
							 String text = buffer.toString().trim();
							 if ( text.length() > 0 ) {
								// A line of unquoted text names a table, not a category; its rows
								// become children only when first queried.
								last = new CategoryTableNode( this, text, parent );
							 }
							 buffer = new StringBuffer( 16 );
						 }
						 break;
				case '\r':
				case '\t':
						 break;
				// Spaces are kept inside quotes or after the first buffered character; leading
				// ones are dropped and trailing ones removed by trim.
				case ' ' : if ( quote || buffer.length()>0 ) {
							   buffer.append( item );
							   break;
						   }
						   break;
				default:
							buffer.append( item );
							break;
				}
			}
			if ( buffer.length() > 0 ) {
				String text = buffer.toString().trim();
				if ( text.length() > 0 ) {
					last = new CategoryTableNode( this, text, parent );
				}
			}
			} finally {
				reader.close();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Get the database for this tree.  This is to allow external code to access the
	 * database as a convenience.
	 */
	public GeodeticDatabase getDatabase() { return database; }
	
	public CategoryNode getRoot() { return root; }
}
