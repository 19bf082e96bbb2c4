package com.esri.aims.sdk.ui.bean;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.net.URL;

/**
 *  PanZoom Bean.
 *
 *  <p>
 *  A Java Bean that provides a mouse controlled pan-zoom tool.
 *  <p>
 *  This bean can be placed on a JavaBeans enabled application. 
 *  The properties of the PanZoom bean can be changed through the use 
 *  of JavaBeans enabled GUI tools.
 *  <p>
 *  To use this bean in an application, you must associate this bean 
 *  with an active Map Bean.
 *
 */
public class PanZoom extends DragTool
{

   /** Pan tool. */
   private Pan panTool = new Pan();
   /** Zoom tool. */
   private Zoom zoomTool;
   /** Currently Active Tool. */
   private DragTool activeTool;

   /**
    * Holds the class whose loader getDesignIcon uses to find its icon. It is loaded on first use.
    */
   static Class loadedClass;


   /**
    * Load the bean class.
    */
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (java.lang.ClassNotFoundException e)
      {
         throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Get the size of the Bean; the icon size at design time.
    * @return Bean Dimension.
    */
   public Dimension getSize()
   {
      // At design time the bean reports the 32 by 32 icon size instead of its real size.
      if (Beans.isDesignTime())
         return getDesignSize();
      else
         return super.getSize();
   }
   /**
    * Create a new icon size Dimension.
    * @return New icon size Dimension.
    */
   static final Dimension getDesignSize()
   {
      return new Dimension(32, 32);
   }

   /**
    * Get the icon image.
    */
   static final Image getDesignIcon()
   {
      // The resource path is absolute, so the class only chooses which class loader looks it up.
      final Class cls = loadedClass == null ?
              (loadedClass = classForName("com.esri.aims.sdk.ui.bean.Layer")) : loadedClass;
      final URL url = cls.getResource(getIconPath());
      return Toolkit.getDefaultToolkit().getImage(url);
   }

   /**
    * Return icon path String.
    */
   static final String getIconPath()
   {
      // PanZoomBeanInfo also uses this path for its 32 by 32 icon.
      return "/com/esri/aims/resources/sdk/ico/panzoom32c.gif";
   }

   /**
    * Paint the icon at design time.
    */
   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      if (Beans.isDesignTime())
         g.drawImage(getDesignIcon(), 0, 0, this);
   }

   /**
    * Pass mouse drag events to the active tool.
    */
   public void mouseDragged(MouseEvent e)
   {
      super.mouseDragged(e);
      // The tool chosen at the press handles the rest of the gesture.
      activeTool.mouseDragged(e);
   }

   /**
    * Pass the release to the active tool.
    */
   public void mouseReleased(MouseEvent e)
   {
      super.mouseReleased(e);
      activeTool.mouseReleased(e);
   }

   /**
    * Set the cursor-shape for this Bean.
    */
   public void setCursor(Cursor cursor)
   {
      super.setCursor(cursor);
      // Both sub-tools get the same cursor, so zoomTool must already exist.
      panTool.setCursor(cursor);
      zoomTool.setCursor(cursor);
   }


   /**
    * When the mouse is pressed, determine whether
    * pan tool or zoom tool is being used.
    */
   public void mousePressed(MouseEvent e)
   {
      // The right button (BUTTON3) selects zoom and any other button selects pan. The choice holds
      // until the next press.
      if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0)
         activeTool = zoomTool;
      else
         activeTool = panTool;

      // Activate the tool.
      activeTool.mousePressed(e);

      // Call super method last.
      super.mousePressed(e);
   }

   /**
    * The appropriate type of events for this tool: mouse and focus events.
    */
   protected int getMouseEventMask()
   {
      // 20 is AWTEvent.FOCUS_EVENT_MASK (4) plus MOUSE_EVENT_MASK (16).
      return 20;
   }

   /**
    * Cancel action for current active tool.
    */
   public void cancel()
   {
      // Requires init or a press first, so that activeTool is set.
      activeTool.cancel();
   }

   /**
    * Initiate this bean.
    */
   public void init()
   {
      super.init();
      // Pan stays the tool until a press chooses otherwise. Both sub-tools act on this bean's
      // _map.
      activeTool = panTool;

      panTool.attach(_map);
      zoomTool.attach(_map);

   }

   /**
    * Constructor.
    */
   public PanZoom()
   {
      super();
      // zoomTool is created after super(), while panTool is created at field initialization.
      zoomTool = new Zoom();
   }

}
