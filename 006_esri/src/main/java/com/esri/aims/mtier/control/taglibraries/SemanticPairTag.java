/*
 * Implements a JSP tag that builds a SemanticPair from its tag, zcode and optional attribute
 * values and passes it to the enclosing putMetadataSemantic tag when it starts. The pair is only
 * passed on when that tag is the direct parent; otherwise an error message goes to standard output
 * and nothing is passed on. All the work happens in doStartTag, and doEndTag does nothing but
 * continue the page.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.publish.SemanticPair;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This is the implementation of the simple tag, "semanticPair".
 *
 */

public class SemanticPairTag extends TagSupport
{
/*== PRIVATE MEMBERS ==========================================================*/
   private String  				tag           	=  null;
   private String  				zcode         	=  null;
   private String  				attribute     	=  null;
    
/*== ACCESSORS ================================================================*/
    /**
      * Returns the tag
      */
   public String getTag()
   {
      return tag;
   }
   
   /**
     * Returns the zcode
     */
   public String getZcode()
   {
      return zcode;
   }
   
   /**
     * Returns the attribute
     */
   public String getAttribute()
   {
      return attribute;
   }
    
   /**
     * Set the tag
     */
   public void setTag(String newTag)
   {
      tag = newTag;
   }

   /**
     * Set the zcode
     */
   public void setZcode( String newZcode)
   {
      zcode = newZcode;
   }
         
   /**
     * Set the attribute
     */
   public void setAttribute( String newAttribute)
   {
      attribute = newAttribute;
   } 

   /**
     * Passes the semantic pair to the enclosing "putMetadataSemantic" tag
     */
   public void otherDoStartTagOperations()
   {
      try
      {
         SemanticPair semanticPair = new SemanticPair();
         semanticPair.setTag(this.getTag());
         semanticPair.setZcode(this.getZcode());
            
         // The attribute is optional and is set only when given; tag and zcode are passed on even
         // when null.
         if (this.getAttribute() != null)
         {
            semanticPair.setAttribute(this.getAttribute());
         }
         
         // findAncestorWithClass walks up through all enclosing tags, so on its own it would also
         // accept a putMetadataSemantic tag several levels up.
         PutMetadataSemanticTag tag = (PutMetadataSemanticTag)TagSupport.findAncestorWithClass(this, 
          PutMetadataSemanticTag.class);

            // Both checks must hold: an ancestor of the right class exists and the immediate
            // parent's class name matches, ignoring case. A pair wrapped in some other tag inside
            // putMetadataSemantic is therefore rejected.
            if (tag != null && this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.PutMetadataSemanticTag"))
            {
               tag.setSemanticPair(semanticPair);

               if (!MapTag.debugMode)
               {
                  return;
               }
            }

         throw new Exception("Parent tag should be \"putMetadataSemantic\"");
      }
      catch (Exception e)
      {
         // The exception is not rethrown, so a misplaced tag only logs a message and the page
         // continues.
         System.out.println("\"semanticPair\" Tag Error : " + e.getMessage());
      }
   }

   /*== JSP TAG HANDLERS =========================================================*/
   /**
     * Override function
     */
   public int doStartTag()throws JspException
   {
      otherDoStartTagOperations();

      return EVAL_BODY_INCLUDE;
   }

   /**
     * Override function
     */
   public int doEndTag() throws JspException
   {
      return EVAL_PAGE;
   }
   
   /**
     * Override function
     */
   public void release()
   {
      super.release();

      tag 		    	= null;
      zcode  			= null;
      attribute      	= null;
   }
}
