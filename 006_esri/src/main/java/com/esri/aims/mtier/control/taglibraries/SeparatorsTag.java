package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This is the implementation of the simple tag, "separator".
 *
 */

public class SeparatorsTag extends TagSupport
{
/*== PRIVATE MEMBERS ==========================================================*/
   private String	 			columnSeparator     = null;
   private String	 			textSeparator      	= null;

/*== ACCESSORS ================================================================*/
   /**
     * Get the cs
     */
   public String getCs()
   {
      return columnSeparator;
   }

   /**
     * Get the ts
     */
   public String getTs()
   {
      return textSeparator;
   }

   /**
     * Set the cs
     */
   public void setCs( String value )
   {
      columnSeparator = value;
   }

   /**
     * Set the ts
     */
   public void setTs( String value )
   {
      textSeparator = value;
   }
   
   /**
     * Applies the separators to the map of the enclosing map tag
     */
   public void otherDoEndTagOperations()
   {
      try
      {
         // Looks for the nearest enclosing MapTag at any depth. With no such tag the separators
         // are silently dropped.
         MapTag tag = (MapTag)TagSupport.findAncestorWithClass(this, MapTag.class);

         if (tag != null)
         {
            if (this.getCs() != null)
            {
               // A map tag whose map or separators is null throws NullPointerException here; the
               // exception is only printed.
               tag.getMap().getSeparators().setCS(this.getCs());
            }

            if (this.getTs() != null)
            {
               tag.getMap().getSeparators().setTS(this.getTs());
            }
         }
      }
      catch (Exception e)
      {
         System.out.println("\"separator\" Tag Error : " + e.getMessage());
      }
   }

   /**
     * Override function
     */
   public int doStartTag()throws JspException
   {
	  return EVAL_BODY_INCLUDE;
   }

   /**
     * Override function
     */
   public int doEndTag() throws JspException
   {
	  otherDoEndTagOperations();

      return EVAL_PAGE;
   }
   
   /**
     * Override function
     */
   public void release()
   {
      super.release();

      columnSeparator 	= null;
      textSeparator 	= null;
   }
}
