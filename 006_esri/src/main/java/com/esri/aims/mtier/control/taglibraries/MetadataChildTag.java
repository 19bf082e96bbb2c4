/*
 * Wraps its docId in a new MetadataRelationship and hands it as the child to the enclosing put or
 * delete metadata-relationship tag. All the work happens in the start tag. The enclosing tag must
 * be the direct parent, and of exactly that class. Any error is printed to standard output and
 * swallowed, so the page keeps rendering and the body is still evaluated.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.publish.MetadataRelationship;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MetadataChildTag extends TagSupport
{
   private String docId = null;
   // Accessors
   public String getDocId()
   {
      return docId;
   }

   // Mutators
   public void setDocId(String value)
   {
      docId = value;
   }

   // Tag's Operations
   public void otherDoStartTagOperations()
   {
      try
      {
         boolean displayError = true;
         MetadataRelationship metadataChild = new MetadataRelationship();
         // A missing docId is passed on as null; nothing here checks it.
         metadataChild.setDocID(getDocId());
         // findAncestorWithClass returns the nearest enclosing tag of that type. The class-name
         // test then demands that the immediate parent has exactly that name, so a subclass or an
         // intervening tag makes the match fail.
         PutMetadataRelationshipTag putMetadataRelationship = (PutMetadataRelationshipTag)(findAncestorWithClass(this, PutMetadataRelationshipTag.class));
         if (putMetadataRelationship != null)
         {
            if (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.PutMetadataRelationshipTag"))
            {
               putMetadataRelationship.setMetadataChild(metadataChild);
               displayError = false;
            }
         }
         // Both parent kinds are checked in turn, and at most one can match the immediate parent.
         DeleteMetadataRelationshipTag deleteMetadataRelationship = (DeleteMetadataRelationshipTag)(findAncestorWithClass(this, DeleteMetadataRelationshipTag.class));
         if (deleteMetadataRelationship != null)
         {
            if (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DeleteMetadataRelationshipTag"))
            {
               deleteMetadataRelationship.setMetadataChild(metadataChild);
               displayError = false;
            }
         }
         // Reaching here with the flag still set means neither check matched. The exception only
         // feeds the message printed below; doStartTag still returns EVAL_BODY_INCLUDE.
         if(displayError)
           throw new Exception("Parent tag should be \"putMetadataRelationship\" or \"deleteMetadataRelationship\"");
      }
      catch(Exception e)
      {
         System.out.println("\"metadataChild\" Tag Error : " + e.getMessage());
      }
   }

   public int doStartTag() throws JspException
   {
      otherDoStartTagOperations();
      return EVAL_BODY_INCLUDE;
   }

   public int doEndTag() throws JspException
   {
      return EVAL_PAGE;
   }

   public void release()
   {
      super.release();
      docId = null;
   }
}
