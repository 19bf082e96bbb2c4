/*
 * Base for tools that act on a Map through mouse events. attach stores the map and runs the init
 * hook, and must come before setSelected or setCursor, which use it. Selecting adds the inner
 * listener to the map and deselecting removes it; the listener forwards an event to the tool only
 * when its modifiers match getMouseEventMask. While the tool is selected, its cursor is shown on
 * the map.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

public abstract class Tool extends JComponent {

	// Forwards map mouse events to the tool when they match its event mask.
	class ToolMouseListener implements MouseListener {

		public void mouseReleased(MouseEvent event) {
			if(owner.matchesMouseEventMask(event))
			{
				Tool tool = owner;
				tool.mouseReleased(event);
			}
		}

		public void mousePressed(MouseEvent event) {
			if(owner.matchesMouseEventMask(event))
			{
				Tool tool = owner;
				tool.mousePressed(event);
			}
		}

		public void mouseExited(MouseEvent event) {
			if(owner.matchesMouseEventMask(event))
			{
				Tool tool = owner;
				tool.mouseExited(event);
			}
		}

		public void mouseEntered(MouseEvent event) {
			if(owner.matchesMouseEventMask(event))
			{
				Tool tool = owner;
				tool.mouseEntered(event);
			}
		}

		public void mouseClicked(MouseEvent event) {
			if(owner.matchesMouseEventMask(event))
			{
				Tool tool = owner;
				tool.mouseClicked(event);
			}
		}

		/**
		 * Always the enclosing tool, set in the constructor.
		 */
		private Tool owner;

		ToolMouseListener() { owner = Tool.this; }
	}


	public static final Cursor DefaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	private Cursor cursor;
	private ToolMouseListener mouseListener;
	private boolean selected;
	protected Map _map;

        public void paintComponent(Graphics g)
        {
			super.paintComponent(g);
		}


	public boolean isSelected()
	{
		return selected;
	}

	public Cursor getCursor()
	{
		return cursor;
	}

	/**
	 * A null cursor is ignored; a new one shows on the map at once only while the tool is
	 * selected.
	 */
	public void setCursor(Cursor cursor1)
	{
		if(cursor1 != null)
		{
			cursor = cursor1;
			if(selected)
				_map.setCursor(cursor);
		}
	}

	public void mouseReleased(MouseEvent mouseevent)
	{
	}

	public void mousePressed(MouseEvent mouseevent)
	{
	}

	public void mouseExited(MouseEvent mouseevent)
	{
	}

	public void mouseEntered(MouseEvent mouseevent)
	{
		// Reached through the inner listener only when the event matches the mask.
		if(selected)
			_map.setCursor(cursor);
	}

	public void mouseClicked(MouseEvent mouseevent)
	{
	}

	/**
	 * Matches when the modifiers are non-zero and all fall inside the mask. With mask 16:
	 * modifiers 16 give 16 and match; 17 give 16, not 17, and fail; 0 fails the first test.
	 */
	boolean matchesMouseEventMask(MouseEvent mouseevent)
	{
		int i = mouseevent.getModifiers();
		i &= getMouseEventMask();
		return i > 0 && i == mouseevent.getModifiers();
	}

	public void setSelected(boolean flag)
	{
		selected = flag;
		if(flag)
			_map.addMouseListener(mouseListener);
		else
			_map.removeMouseListener(mouseListener);
	}

	protected void init()
	{
	}

	void attach(Map map)
	{
		_map = map;
		init();
	}



	public boolean isOpaque()
	{
		return false;
	}

	/**
	 * Subclasses override this to change which modifier bits forwarded events may carry.
	 */
	protected int getMouseEventMask()
	{
		return 16;
	}

        public Tool() {
		selected = false;
		mouseListener = new ToolMouseListener();
		cursor = DefaultCursor;
	}
}
