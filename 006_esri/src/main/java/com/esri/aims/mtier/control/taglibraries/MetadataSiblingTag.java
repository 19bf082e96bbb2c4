/*
 * Wraps its docId in a new MetadataRelationship and passes it as the sibling to the enclosing put
 * or delete metadata-relationship tag. All the work happens when the tag opens. The enclosing tag
 * has to be the immediate parent and of exactly that class. Failures are printed to standard
 * output and swallowed, so rendering continues and the body is still included.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.publish.MetadataRelationship;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MetadataSiblingTag extends TagSupport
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
         MetadataRelationship metadataSibling = new MetadataRelationship();
         // A missing docId is passed on as null; nothing here checks it.
         metadataSibling.setDocID(getDocId());
         // The nearest ancestor of the type is found first; the class-name test on getParent then
         // accepts it only when it is the direct parent with exactly that class name, not a
         // subclass.
         PutMetadataRelationshipTag putMetadataRelationship = (PutMetadataRelationshipTag)(findAncestorWithClass(this, PutMetadataRelationshipTag.class));
         if (putMetadataRelationship != null)
         {
            if (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.PutMetadataRelationshipTag"))
            {
               putMetadataRelationship.setMetadataSibling(metadataSibling);
               displayError = false;
            }
         }
         // Both parent kinds are tried, and only the one that is the direct parent can match.
         DeleteMetadataRelationshipTag deleteMetadataRelationship = (DeleteMetadataRelationshipTag)(findAncestorWithClass(this, DeleteMetadataRelationshipTag.class));
         if (deleteMetadataRelationship != null)
         {
            if (getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DeleteMetadataRelationshipTag"))
            {
               deleteMetadataRelationship.setMetadataSibling(metadataSibling);
               displayError = false;
            }
         }
        // An unmatched parent ends up in the message printed below; the exception never reaches
        // the container.
        if(displayError)
           throw new Exception("Parent tag should be putMetadataRelationship or deleteMetadataRelationship");
      }
      catch(Exception e)
      {
         System.out.println("\"metadataSibling\" Tag Error : " + e.getMessage());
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
