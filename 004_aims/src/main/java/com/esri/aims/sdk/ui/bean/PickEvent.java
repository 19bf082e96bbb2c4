package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.data.feat.Cursor;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * Passed to methods of <code>PickListener</code>.
 */
public class PickEvent extends EventObject 
{
	/**
	 * Used to designate the begining of a pick.
	 */
	public static final int BEGIN = 0;
	/**
	 * Used to designate that data has been located through the pick operation.
	 */
	public static final int DATA = 1;
	/**
	 * Used to designate the end of a pick.
	 */
	public static final int END = 2;

	/**
	 * Set only for DATA events; null in BEGIN and END events.
	 */
	private Cursor cursor;
	private com.esri.aims.sdk.map.dpy.Layer layer;
	/**
	 * Set only for BEGIN and END events, and null in END events from PickEventMulticaster.
	 */
	private MouseEvent mouseEvent;
	/**
	 * One of BEGIN, DATA or END; the constructors do not check it.
	 */
	private int id;
	private Tool tool;

	/**
	 * A cursor on the current found data.
	 */
	public Cursor getCursor() 
	{ 
		return cursor; 
	}

	/**
	 * The layer that the pick operation took place on.
	 */
	public com.esri.aims.sdk.map.dpy.Layer getLayer() 
	{ 
		return layer; 
	}

	/**
	 * The mouse event which initiated the picking operation.
	 */
	public MouseEvent getMouseEvent() 
	{ 
		return mouseEvent; 
	}
	
	/**
	 * The unique identifier for this event. Valid values are BEGIN, DATA, and END.
	 */
	public int getId() 
	{ 
		return id; 
	}
	
	/**
	 * The tool performing the picking operation.
	 */
	public Tool getTool() 
	{ 
		return tool; 
	}
	
	/**
	 * Constructor for a BEGIN or END <code>PickEvent</code>.
	 *
	 * @param tool The tool performing the picking operation.
	 * @param id The unique identifier for this event. Valid values are BEGIN and END.
	 * @param mouseEvent The mouse event which initiated the picking operation.
	 */
    public PickEvent(Tool tool,
					 int id,
					 MouseEvent mouseEvent) 
	{
        // EventObject rejects a null source, so tool must not be null.
        super(tool);
		this.tool = tool;
		this.id = id;
		this.mouseEvent = mouseEvent;
    }

	/**
	 * Construct for a DATA <code>PickEvent</code>.
	 *
	 * @param tool The tool performing the picking operation.
	 * @param id The unique identifier for this event. Valid values are DATA.
	 * @param layer The layer that the pick operation took place on.
	 * @param cursor A cursor on the current found data.
	 */
	public PickEvent(Tool tool,
					 int id,
					 com.esri.aims.sdk.map.dpy.Layer layer,
					 Cursor cursor)
	{
		super(tool);
		this.tool = tool;
		this.id = id;
		this.layer = layer;
		this.cursor = cursor;
	}
}
