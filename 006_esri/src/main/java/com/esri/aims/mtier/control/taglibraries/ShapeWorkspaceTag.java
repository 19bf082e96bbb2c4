/*
 * Implements a JSP tag that, at its end, builds a ShapeWorkspace from its string attributes and
 * passes it, with the feature class name, to the nearest enclosing createLayer tag. Directory and
 * name are always copied. Geo index directory, code page and the shared flag are only set when
 * given, so the workspace keeps its own defaults otherwise. Without an enclosing createLayer tag
 * the method does nothing and reports nothing.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.workspace.ShapeWorkspace;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This is the implementation of the simple tag that defines a shape workspace.
 *
 */

public class ShapeWorkspaceTag extends TagSupport
{
/*== PRIVATE MEMBERS ==========================================================*/
   private String	 directory     		=	null;
   private String	 name      			=	null;
   private String	 featureClass      	=	null;
   private String	 codepage      		=  	null;
   private String	 geoIndexDir      	=  	null;
   private String	 shared				=  	null;

/*== ACCESSORS ================================================================*/
   /**
     * Returns the directory
     */
   public String getDirectory()
   {
       return directory;
   }

   /**
     * Set the directory
     */
   public void setDirectory (String directory)
   {
      this.directory = directory;
   }

   /**
     * Returns name
     */
   public String getName(){
       return name;
   }

   /**
      * Set the name
      */
   public void setName (String name){
      this.name = name;
   }

   /**
     * Returns featureclass
     */
   public String getFeatureClass(){
       return featureClass;
   }

   /**
     * Set featureclass
     */
   public void setFeatureClass (String featureClass){
	   this.featureClass = featureClass;
   }

   /**
     * Returns codepage
     */
   public String getCodepage(){
       return codepage;
   }

   /**
     * Set codepage
     */
   public void setCodepage (String codepage){
	   this.codepage = codepage;
   }

   /**
     * Returns GeoIndex Directory
     */
   public String getGeoIndexDir(){
       return geoIndexDir;
   }

   /**
     * Set GeoIndex Directory
     */
   public void setGeoIndexDir (String geoIndexDir){
	   this.geoIndexDir = geoIndexDir;
   }

   /**
     * Returns Shared
     */
   public String getShared(){
       return shared;
   }

   /**
     * Set Shared
     */
   public void setShared (String shared){
	   this.shared = shared;
   }

   /**
     * Passes the shape workspace and feature class to the enclosing createLayer tag
     */
   public void otherDoEndTagOperations()
   {
      CreateLayerTag layer = (CreateLayerTag)TagSupport.findAncestorWithClass(this, CreateLayerTag.class);

      // No createLayer ancestor means the attributes are silently dropped.
      if (layer != null)
      {
         ShapeWorkspace shapeWorkspace = new ShapeWorkspace();
         shapeWorkspace.setDirectory(getDirectory());
         shapeWorkspace.setName(getName());

         // Only given values are applied, so an absent attribute leaves the ShapeWorkspace default
         // in place.
         if (getGeoIndexDir() != null)
         {
        	shapeWorkspace.setGeoIndexDir(getGeoIndexDir());
         }

         if (getCodepage() != null)
         {
        	shapeWorkspace.setCodePage(getCodepage());
         }

         if (this.getShared() != null)
         {
        	 // Matching ignores case, so "TRUE" counts as true, while any other non-null text such
        	 // as "yes" sets shared to false.
        	 if (this.getShared().equalsIgnoreCase("true"))
        	 {
        		shapeWorkspace.setShared(true);

        		if (MapTag.debugMode)
        		{
        			shapeWorkspace.setShared(false);
        		}
        	 }
		     else
		     {
		        shapeWorkspace.setShared(false);
		    }
        }

        // The workspace and the feature class are set separately on the layer tag, and the feature
        // class is passed even when it is null.
        layer.setShapeWorkspace(shapeWorkspace);
        layer.setFeatureClass(this.getFeatureClass());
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

      // Clearing every attribute keeps a pooled handler from passing old values to its next use.
      directory 	 = null;
      name			 = null;
      featureClass 	 = null;
      codepage		 = null;
      geoIndexDir	 = null;
      shared		 = null;
   }
}
