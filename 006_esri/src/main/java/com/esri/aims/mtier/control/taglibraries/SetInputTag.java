package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This is the implementation of the simple tag that adds an address match input value.
 * 
 */

public class SetInputTag extends TagSupport
{
/*== PRIVATE MEMBERS ==========================================================*/
   private String  inputId     = null;
   private String  value       = null;
   
/*== ACCESSORS ================================================================*/
   /**
     * Set the inputId
     */
   public void setInputId(String inputId)
   {
      this.inputId = inputId;
   }

   /**
     * Get the inputId
     */
   public String getInputId()
   {
      return inputId;
   }

   /**
     * Set the value
     */
   public void setValue(String value)
   {
      this.value = value;
   }
   
   /**
     * Get the value
     */
   public String getValue()
   {
      return value;
   }
   
   /**
     * Adds the value to the address match inputs of the enclosing layer tag
     */
   public void otherDoEndTagOperations()
   {
      // Without an enclosing LayerTag, or with one whose address match inputs are null, the value
      // is ignored. inputId is never used; only value is added.
      LayerTag layer = (LayerTag)TagSupport.findAncestorWithClass(this, LayerTag.class);

      if (layer != null)
      {
         AddressMatchInputs inputs = layer.getAddressMatchInputs();

         if (inputs != null)
         {
            inputs.addValues(this.getValue());
         }
      }
   }
   
   /*== JSP TAG HANDLERS =========================================================*/
   /**
     * Override function
     */
   public int doStartTag() throws JspException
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

      inputId = null;
      value   = null;
         
   }
}
