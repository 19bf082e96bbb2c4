package com.esri.aims.mtier.model.map.layer.renderer;

import java.util.Vector;

/**
 * A renderer made of other renderers, kept in the order they were added.
 */
public class GroupRenderer extends Renderer {

	public GroupRenderer() {
		super();
	}

	//Defines the implementation of the abstract method 
    //defined in Renderer super-class for the Group Renderer Class.
    public String getType(){
        return "Group";
    }
    
    public Vector m_rendVector = new Vector();
    public static int instanceCount = 0;
	
	public boolean addRenderer( Object obj ){
		// Any Object is accepted here, but item() casts to Renderer, so non-renderers fail later.
		return m_rendVector.add( obj );
	}
	public void clearRenderers(){
		m_rendVector.clear();
	}
	public Object removeRenderer( int index ){
		return m_rendVector.remove( index );
	}	
	public int getRenderersCount(){
		return m_rendVector.size();
	}
	public Renderer item( int index ){
		// This throws ClassCastException if addRenderer was given an object that is not a
		// Renderer.
		return ( Renderer )m_rendVector.get( index );
	}
}
