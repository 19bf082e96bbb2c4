package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <code>RasterMarkerSymbolTag</code> is a tag that creates a Raster marker symbol.
 */
public class RasterMarkerSymbolTag extends TagSupport
{
      private String transparency = null;
      private String antialiasing = null;
      private String useCentroid = null;
      private String overlap = null;
      private String sizex = null;
      private String sizey = null;
      private String hotSpotX = null;
      private String hotSpotY = null;
      private String shadow = null;
      private String url = null;
      private String image = null;

      /**
      * Sets the transparency of the RasterMarkerSymbol.
      * @param transparency <code>String</code> the transparency of the RasterMarkerSymbol
      */
      public String getTransparency()
      {
          return transparency;
      }
      public void setTransparency(String transparency)
      {
          this.transparency = transparency;
       }
      /**
      * Sets whether the antialiasing of the RasterMarkerSymbol is set (Turned On).
      * @param antialiasing <code>String</code> whether the antialiasing of the RasterMarkerSymbol is set (Turned On)
      */
      public String getAntialiasing()
      {
          return antialiasing;
      }
      public void setAntialiasing(String antialiasing)
      {
          this.antialiasing = antialiasing;
      }
     /**
      * Sets the use of centroid of the RasterMarkerSymbol .
      * @param usecentroid <code>String</code> to use centroid , then this should be true; else false ("True" or "False").
      */
      public String getUseCentroid()
      {
          return useCentroid;
      }
      public void setUseCentroid(String usecentroid)
      {
          this.useCentroid = usecentroid;
      }     
     
	/**
      * Sets the overlap of the RasterMarkerSymbol.
      * @param overlap <code>String</code> whether the overlap of the RasterMarkerSymbol is set (Turned On)
      */
      public String getOverlap()
      {
          return overlap;
      }
      public void setOverlap(String overlap)
      {
          this.overlap = overlap;
      }
      /**
      * Sets the Sizex of the RasterMarkerSymbol.
      * @param sizex <code>String</code> the size of RasterMarkerSymbol along X direction
      */
      public String getSizex()
      {
          return sizex;
      }
      public void setSizex(String sizex)
      {
          this.sizex = sizex;
      }
      /**
      * Sets the Sizey of the RasterMarkerSymbol.
      * @param sizey <code>String</code> the size of RasterMarkerSymbol along y direction
      */
      public String getSizey()
      {
          return sizey;
      }
      public void setSizey(String sizey)
      {
          this.sizey = sizey;
      }
      /**
      * Sets the HotSpotX of the RasterMarkerSymbol.
      * @param hotspotx <code>String</code> the hotSpotX of RasterMarkerSymbol along X direction
      */
      public String getHotSpotX()
      {
          return hotSpotX;
      }
      public void setHotSpotX(String hotspotx)
      {
          this.hotSpotX = hotspotx;
      }
      /**
      * Sets the HotSpotY of the RasterMarkerSymbol.
      * @param hotspoty <code>String</code> the hotSpotY of RasterMarkerSymbol along Y direction
      */
      public String getHotSpotY()
      {
          return hotSpotY;
      }
      public void setHotSpotY(String hotspoty)
      {
          this.hotSpotY = hotspoty;
      }
      /**
      * Sets the shadow of the RasterMarkerSymbol.
      * @param shadow <code>String</code> the shadow of the RasterMarkerSymbol
      */
      public String getShadow()
      {
          return shadow;
      }
      public void setShadow(String shadow)
      {
          this.shadow = shadow;
      }

      /**
      * Sets the URL of image for the RasterMarkerSymbol.
      *
      * @param url <code>String</code> the URL of image for the RasterMarkerSymbol.
      */
      public void setUrl(String url)
      {
         this.url = url;
      }

      /**
      *
      * @return <code>String</code> imageurl.
      */
      public String getUrl()
      {
         return this.url;
      }

      /**
      * Sets the image for this RasterMarkerSymbol.
      *
      * @param image <code> String </code> the filename of image for this RasterMarkerSymbol.
      */     
      public void setImage(String image)
      {
         this.image = image;
      }

      /**
      *
      * @return <code>String</code> imagename.
      */
      public String getImage()
      {
         return this.image;
      }

      /**
       * This method is used to perform certain object unloading
       * and loading steps at the end of the rendering of this tag.
       */
      public void otherDoEndTagOperations()
      {
        
        // Read once here: the flags below and the write-back at the end both use this snapshot.
        boolean debugging = MapTag.debugMode;
        RasterMarkerSymbol symbol = new RasterMarkerSymbol();

        if (getAntialiasing() != null)  {
	    	 // Case is ignored, so "True" and "TRUE" enable the flag; any other non-null text sets
	    	 // it false.
	    	 if (getAntialiasing().equalsIgnoreCase("true")) {
	    		  symbol.setAntialiasing(true);
	    		  // In debug mode the flag ends up false even when "true" was given; the same
	    		  // holds for overlap and useCentroid.
	    		  if(debugging) {
	    		  symbol.setAntialiasing(false);
	    	     }
	    	 }
	    	 else symbol.setAntialiasing(false);
             }
        
	    	if (getOverlap() != null) {
	    		if (getOverlap().equalsIgnoreCase("true")){
	    			symbol.setOverlap(true);
	    			if(debugging)   symbol.setOverlap(false);
	    		}
	    		else symbol.setOverlap(false);
            }
	   	   if (getUseCentroid() != null)  {
	    		if (getUseCentroid().equalsIgnoreCase("true")) {
	    			symbol.setUseCentroid(true);
	    			if(debugging)  symbol.setUseCentroid(false);
	    		}
	    		else symbol.setUseCentroid(false);
	    		
	    	}

	        
            // Hot spot and size values go through Long.parseLong, so a blank, decimal such as
            // "1.5" or non-numeric value throws NumberFormatException out of doEndTag and stops
            // the page; "12" becomes 12L.
            if (getHotSpotX() != null)  symbol.setHotSpotX(Long.parseLong(getHotSpotX()));
            if (getHotSpotY() != null)  symbol.setHotSpotY(Long.parseLong(getHotSpotY()));
            if (getImage() != null)     symbol.setImage(getImage());
            if (getShadow() != null)    symbol.setShadow(getShadow());
            if (getSizex() != null )    symbol.setSizeX(Long.parseLong(getSizex()));
            if (getSizey() != null)     symbol.setSizeY(Long.parseLong(getSizey()));
            // Transparency is parsed by DoubleConversion instead, so its accepted format may
            // differ from the whole-number fields above.
            if (getTransparency() != null)
            symbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));
            if (getUrl() != null)        symbol.setURL(getUrl());
        	


          /*
           * Check if this tag is inside a PointTag.
           * If so, make the created symbol be the symbol for the PointTag.
           */
          PointTag p = (PointTag)findAncestorWithClass(this,PointTag.class);
          // Every matching ancestor receives the same symbol object, not a copy, so later changes
          // through one tag are seen by the others.
          if (p != null)
            p.getPointObject().setSymbol(symbol);

          /*
           * Check if this tag is inside a LineTag.
           * If so, make the created symbol be the symbol for the LineTag.
           */
          LineTag l = (LineTag)findAncestorWithClass(this,LineTag.class);
          if (l != null)
            l.getLineObject().setSymbol(symbol);

          /*
           * Check if this tag is inside a PolygonTag.
           * If so, make the created symbol be the symbol for the PolygonTag.
           */
          PolygonTag pl = (PolygonTag)findAncestorWithClass(this,PolygonTag.class);
          if (pl != null)
            pl.getPolygonObject().setSymbol(symbol);

          DisplayFeaturesTag df = (DisplayFeaturesTag)findAncestorWithClass(this,DisplayFeaturesTag.class);
          if (df != null) df.setSymbolObject(symbol);

          // Check if this tag is a child of a SimpleRendererTag
          SimpleRendererTag sr = (SimpleRendererTag)findAncestorWithClass(this,SimpleRendererTag.class);
          if (sr != null) sr.getSimpleRenderer().setSymbol(symbol);

           // Check if this tag is a child of a ExactTag, RangeTag or OtherTag
          ExactTag e = (ExactTag)findAncestorWithClass(this,ExactTag.class);
          if (e != null) e.setSymbol(symbol);
          RangeTag r = (RangeTag)findAncestorWithClass(this,RangeTag.class);
          if (r != null) r.setSymbol(symbol);
          OtherTag o = (OtherTag)findAncestorWithClass(this,OtherTag.class);
          if (o != null) o.setSymbol(symbol);
          
          
          /*
           * Check if the parent of this tag is set to be a TargetLayerTag.
           * If set, make the created symbol be a buffer selection symbol for the TargetLayerTag.
           */
          TargetLayerTag tl = (TargetLayerTag)findAncestorWithClass(this,TargetLayerTag.class);
          // The buffer selection symbol is set only when TargetLayerTag is the direct parent;
          // findAncestorWithClass alone would match it at any depth.
          if (tl != null && getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.TargetLayerTag"))
            tl.setBufferSelectionSymbol(symbol);
                     
          /*
           * Check if the parent of this tag is set to be a BufferTag.
           * If set, make the created symbol be a buffer selection symbol for the BufferTag.
           */
          BufferTag bt = (BufferTag)findAncestorWithClass(this,BufferTag.class);
          // Same direct-parent rule for BufferTag.
          if (bt != null && getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferTag"))
            bt.setBufferSelectionSymbol(symbol);
          
          // When Symbol.toggled is set, the shared MapTag.debugMode is given back the value read at
          // the start, so a marker never changes the debug handling of the tags after it.
          if(Symbol.toggled) { MapTag.debugMode = debugging; }
      }

      /**
       * Nothing is prepared at start; all work happens in doEndTag.
       */
      public int doStartTag() throws JspException
      {
         return EVAL_BODY_INCLUDE;
      }

        /**
        * Creates and adds a <code>RasterMarkerSymbol</code> object to the enclosing tags,
        * such as <code>PointTag</code>, <code>LineTag</code> or <code>PolygonTag</code>.
        */
      public int doEndTag() throws JspException
      {
         otherDoEndTagOperations();
         return EVAL_PAGE;
      }

        /**
        * This method is used to release resources at the end of
        * each tag rendering.
        */
      public void release()
      {
         super.release();
         transparency = null;
         antialiasing = null;
         useCentroid = null;
         overlap = null;
         sizex = null;
         sizey = null;
         hotSpotX = null;
		 hotSpotY = null;
		 shadow = null;
		 url = null;
		 // Fields are cleared because only non-null attributes are applied, so values kept on a
		 // pooled instance would leak into its next use.
		 image = null;
      }
}
