/*
 * Implements a JSP tag that, at its end, builds a ShieldSymbol from its string attributes and
 * hands it to enclosing renderer tags. Each attribute is applied only when given; the two size
 * attributes are parsed as whole numbers. The finished symbol is offered separately to the nearest
 * simple label renderer, exact, range and other tag among its ancestors, so it reaches every one
 * of those kinds that encloses it. Nothing is delivered when none of them encloses it.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.ShieldSymbol;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

 /**
  * This is the implementation of the simple tag that defines a shield symbol.
  *
  */

public class ShieldSymbolTag extends TagSupport
{
	/*== PRIVATE MEMBERS ==========================================================*/
   private String 		font 				= null;
   private String 		fontColor			= null;
   private String 		fontStyle			= null;
   private String 		shadow				= null;
   private String 		type				= null;
   private String 		labelMode			= null;
   private String 		minSize	    		= null;
   private String 		fontSize 			= null;
   private String 		antialiasing		= null;

/*== ACCESSORS ================================================================*/

   /**
     * Set the font
     */
   public void setFont(String font)
   {
	   this.font = font;
   }

   /**
     * Returns the font
     */
   public String getFont()
   {
	   return font;
   }

   /**
     * Set the fontcolor
     */
   public void setFontColor(String fontcolor)
   {
	   this.fontColor = fontcolor;
   }

   /**
     * Returns the fontcolor
     */
   public String getFontColor()
   {
	    return fontColor;
   }

   /**
     * Set the fontstyle
     */
   public void setFontStyle(String fontstyle)
   {
	   this.fontStyle = fontstyle;
   }

   /**
     * Returns the fontstyle
     */
   public String getFontStyle()
   {
	   return fontStyle;
   }

   /**
     * Set the shadow
     */
   public void setShadow(String shadow)
   {
	   this.shadow = shadow;
   }

   /**
     * Returns the shadow
     */
   public String getShadow()
   {
	    return shadow;
   }

   /**
     * Set the type
     */
   public void setType(String type)
   {
	   this.type = type;
   }

   /**
     * Returns the type
     */
   public String getType()
   {
        return type;
   }

   /**
     * Set the labelmode
     */
   public void setLabelMode(String labelmode)
   {
	   this.labelMode = labelmode;
   }

   /**
     * Returns the labelmode
     */
   public String getLabelMode()
   {
	   return labelMode;
   }

   /**
     * Set the minsize
     */
   public void setMinSize(String minsize)
   {
	   this.minSize = minsize;
   }

   /**
     * Returns the minsize
     */
   public String getMinSize()
   {
	   return minSize;
   }

   /**
     * Set the fontsize
     */
   public void setFontSize(String fontsize)
   {
	   this.fontSize = fontsize;
   }

   /**
     * Returns the fontsize
     */
   public String getFontSize()
   {
	   return fontSize;
   }

   /**
     * Set the antialiasing
     */
   public void setAntialiasing( String antialiasing )
   {
      this.antialiasing = antialiasing;
   }

   /**
     * Returns the antialiasing
     */
   public String getAntialiasing()
   {
      return antialiasing;
   }

   /**
     * Builds the shield symbol and passes it to the enclosing renderer tags
     */
   public void otherDoEndTagOperations()
   {
      // A new symbol is made at each end tag, so no settings carry over from an earlier use.
      ShieldSymbol shield = new ShieldSymbol();

      if (this.getAntialiasing() != null)
      {
         // Unlike the other boolean attributes in these tags, this comparison is case-sensitive:
         // "True" or "TRUE" sets antialiasing to false.
         if (this.getAntialiasing().equals("true"))
         {
            shield.setAntialiasing(true);

            if (MapTag.debugMode)
            {
               shield.setAntialiasing(false);
            }
         }
         else
         {
            shield.setAntialiasing(false);
         }
      }

      // Font, colour, style, shadow, type and label mode are copied as text without any checking
      // here; any check is up to ShieldSymbol.
      if (this.getFont()!= null)
      {
    	  shield.setFont(this.getFont());
      }

      if (this.getFontColor()!= null)
      {
    	  shield.setFontColor(this.getFontColor());
      }

      if (this.getFontStyle()!= null)
      {
    	  shield.setFontStyle(this.getFontStyle());
      }

      if (this.getShadow()!= null)
      {
    	  shield.setShadow(this.getShadow());
      }

      if (this.getType()!= null)
      {
    	  shield.setShieldType(this.getType());
      }

      if (this.getLabelMode()!= null)
      {
    	  shield.setLabelMode(this.getLabelMode());
      }

      if (this.getMinSize()!= null)
      {
    	  // Long.parseLong accepts only whole numbers, so "12.5" or "" throws
    	  // NumberFormatException. Nothing here catches it, so it leaves doEndTag and no renderer
    	  // gets the symbol.
    	  shield.setMinSize(Long.parseLong(this.getMinSize()));
      }

      if (this.getFontSize()!= null)
      {
    	  shield.setFontSize(Long.parseLong(this.getFontSize()));
      }

      // Each ancestor type is looked up on its own rather than in an if-else chain, so a shield
      // nested inside both a range tag and a simple label renderer is set on both.
      SimpleLabelRendererTag renderer = (SimpleLabelRendererTag)TagSupport.findAncestorWithClass(this, SimpleLabelRendererTag.class);

      if (renderer != null)
      {
    	  renderer.setSymbol(shield);
      }

      // For exact, range and other tags, findAncestorWithClass returns the nearest one, so with
      // nested tags of one kind only the innermost receives the symbol.
      ExactTag exactTag = (ExactTag)TagSupport.findAncestorWithClass(this, ExactTag.class);

      if (exactTag != null)
      {
    	  exactTag.setSymbol(shield);
      }

      RangeTag rangeTag = (RangeTag)TagSupport.findAncestorWithClass(this, RangeTag.class);

      if (rangeTag != null)
      {
    	  rangeTag.setSymbol(shield);
      }

      OtherTag otherTag = (OtherTag)TagSupport.findAncestorWithClass(this, OtherTag.class);

      if (otherTag != null)
      {
    	  otherTag.setSymbol(shield);
      }
   }

   /**
     * Override function
     */
   public int doStartTag()throws JspException
   {
	  // Nothing is done at start, because all attributes are already set when doEndTag builds the
	  // symbol.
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
      
			// Resets every attribute so the next use of a pooled handler does not inherit font or
			// size settings.
			font 				= null;
			fontColor			= null;
			fontStyle			= null;
			shadow				= null;
			type				= null;
			labelMode			= null;
			minSize	    		= null;
			fontSize 			= null;
			antialiasing		= null;
   }
}
