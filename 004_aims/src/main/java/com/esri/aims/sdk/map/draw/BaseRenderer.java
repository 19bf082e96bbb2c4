package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.Searchable;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.IOException;

/**
 * The class <b>BaseRenderer</b> draws cartographic symbols for a map layer.
 * It is an abstract class. This class is a skeleton for rendering one
 * feature at a time. 
 * 
 */
public abstract class BaseRenderer implements Renderer {
    
    private FeatureLayer layer;
    
    /**
     * Draws a legend class sample (swatch) in the graphics context provided, at
     * 0,0 to <code>width-1</code>,<code>height-1</code>.
     *
     * @param g a Java2D graphics context (not 3D)
     * @param fNeedPreview a preview feature constructed by the client
     * @param width width of the image produced in pixels
     * @param height height of the image produced in pixels
     */
    abstract public void drawSwatch ( Graphics2D g, Feature fNeedPreview,  int width, int height );

    /**
     * Restores the current values for this renderer from an AXL element.
     *
     * @param axl a renderer AXL element
     * @exception IOException if reading the element fails
     */
    abstract public void fromAXL ( ElementNode axl )
        throws IOException;

    /**
     * Returns the current values for this renderer as an AXL element.
     *
     * @param doc the current owner document
     * @return a renderer AXL element
     * @exception IOException if writing the element fails
     */
    abstract public ElementNode toAXL ( XmlDocument doc )
        throws IOException;
    
    /**
     * Retrieves the paired feature for a legend class.
     *
     * @param classNumber the legend class for this feature
     */
    abstract public Feature getLegendSwatchFeature ( int classNumber );

    /**
     * Retrieves a legend class element in the renderer.
     *
     * @param classNumber the element to be retrieved
     * @return a legend class representing the symbol and the actual range
     * (a specific unique value, or a minimum and maximum) for the element 
     */
    abstract public LegendClass getLegendClass ( int classNumber );
    
    /**
     * Returns the number of elements in the renderer legend.
     *
     * @return the count of legend classes in the renderer
     */
    abstract public int getLegendClassCount ();
    
    /**
     * Returns the natural language string that describes a feature that
     * is input to the renderer. Null is OK too.
     *
     * @return a string such as "land use >= 200"
     */
    abstract public String getLegendSubtitle ();
    
    /**
     * Returns the fields the renderer needs, so they can be appended to the
     * list of fields being fetched from the feature service.
     *
     * @return a Fields object listing zero, one or more fields
     */
    abstract public Fields getQueryFields ();
    
    /**
     * Convenience method for drawing a symbol swatch, fitting a copy of the
     * symbol into the given size.
     *
     * @param g a Java2D graphics context (not 3D)
     * @param sym any symbol
     * @param width the image width in pixels
     * @param height the image height in pixels
     */
    protected void drawSymbolForSwatch ( Graphics2D g, Symbol sym, int width, int height ) {
        if ( sym == null )
            {
             return;
            }

        // Only a copy is resized, so the caller's symbol keeps its own size.
        Symbol copy = ( Symbol )sym.clone();
        Point point = new Point( 0.5*width, 0.5*height );
        double w = width;
        double h = height;
        // These points make a zigzag from the bottom-left corner to the top-right corner, used to
        // preview line symbols.
        double x[] = { 0, 0.45*w, 0.55*w, w-1 };
        double y[] = { h-1, 0.3*h, 0.7*h, 0 };
        BasePointsArray pta = new BasePointsArray( x, y );
        BasePath path = new BasePath( pta );
        BasePolyline pl = new BasePolyline( 1 );
        pl.setPath( path, 0 );
        Envelope env = new Envelope( 0.0, 0.0, width-1, height-1 );

        // Constrain the size to fit
        if ( copy instanceof SimpleMarkerSymbol )
            {
            SimpleMarkerSymbol s = ( SimpleMarkerSymbol )copy;
            if ( s.getWidth() > width )
                {
                s.setWidth( width );
                }
            // A minimum width of 2 keeps a tiny marker visible in the swatch.
            if ( s.getWidth() < 2.0 )
                 {
                 s.setWidth( 2.0 );
                 }
            s.draw( point, g, null );
            }
        else if ( copy instanceof TrueTypeMarkerSymbol )
            {
            TrueTypeMarkerSymbol s = ( TrueTypeMarkerSymbol )copy;
            // The cast assumes the font of a TrueType marker is an ArcFont.
            ArcFont f = ( ArcFont )s.getFont();
            if ( f.getSize() > height )
                {
                s.setFont( new ArcFont( f.getName(), f.getStyle(), height ));
                }
            s.draw( point, g, null );
            }
        else if ( copy instanceof RasterMarkerSymbol )
            {
            RasterMarkerSymbol s = ( RasterMarkerSymbol )copy;

            int widthString = s.getSizeX();
            // A size of zero or less, or one wider than the swatch, is replaced by the swatch
            // size.
            if ( widthString <= 0 || widthString > width )
                {
                s.setSizeX( width );
                }
            int sizeY = s.getSizeY();
            if ( sizeY <= 0 || sizeY > height )
                {
                s.setSizeY( height );
                }
            s.setHotSpotX( width/2 );
            s.setHotSpotY( height/2 );
            s.draw( point, g, null );
            }
        else if (( copy instanceof SimpleLineSymbol ) && !( copy instanceof SimplePolygonSymbol ))
            {
            SimpleLineSymbol s = ( SimpleLineSymbol )copy;
            s.draw( pl, g, null );
            }
        else if ( copy instanceof HashLineSymbol )
            {
            HashLineSymbol s = ( HashLineSymbol )copy;
            // The thresholds use integer division, so a swatch narrower than 4 pixels gives a
            // limit of 0.
            if ( s.getLineThickness() > width/4 )
                {
                s.setLineThickness( width/4 );
                s.setTickThickness( width/4 );
                }
            s.draw( pl, g, null );
            }
        else if ( copy instanceof SimpleFillSymbol )
            {
            SimpleFillSymbol s = ( SimpleFillSymbol )copy;
            s.draw( env, g, null );
            }
        else if ( copy instanceof SimplePolygonSymbol )
            {
            SimplePolygonSymbol s = ( SimplePolygonSymbol )copy;
            s.draw( env, g, null );
            }
        else if ( copy instanceof RasterFillSymbol )
            {
            RasterFillSymbol s = ( RasterFillSymbol )copy;
            s.draw( env, g, null );
            }
        else if ( copy instanceof GradientFillSymbol )
            {
            GradientFillSymbol s = ( GradientFillSymbol )copy;
            s.draw( env, g, null );
            }
        }
    
    /**
     * Returns the maximum size of the symbol.
     *
     * @return always an empty dimension
     */
     public  Dimension getMaximumSymbolSize () {
             return new Dimension( 0, 0 ); 			
	 	     }

    /**
     * Returns a representative feature with no shape, but supplied with the
     * shape field and the renderer's query fields.
     *
     * @return a feature with no shape, but supplied with a fields list
     */
    protected BaseFeature getSampleFeature () {
        BaseFeature fSample = new BaseFeature();
        BaseFields dfSample = new BaseFields();
        dfSample.addField( Field.ShapeField );
        // The shape field always comes first, followed by the renderer's own fields.
        dfSample.addFields( getQueryFields());
        fSample.setFields( dfSample );
        return fSample;
        }

    /**
     * Aborts drawing by testing an attached display manager for
     * cancellation. 
     *
     * @exception InterruptedException if drawing is cancelled
     */
    protected synchronized void checkCancelled ()
        throws InterruptedException {
        // Every link in the chain is checked for null, so a renderer with no layer or no display
        // manager is never cancelled.
        if (( null != getLayer()) &&
            ( null != getLayer().getLayerset()) &&
            ( null != getLayer().getLayerset().getDisplayManager()) &&
            ( true == getLayer().getLayerset().getDisplayManager().isCancelled()))
            {
            throw new InterruptedException();
            }
        }
 
    /**
     * Draws a single feature onto the graphics context. Does nothing here.
     *
     * @param g a Java2D graphics context (not 3D)
     * @param f a Map Service Toolkit representation of a map feature
     * @param drawMode unused
     * @exception InterruptedException if drawing is cancelled
     */
    public void drawFeature ( Graphics2D g, Feature f, int drawMode )
        throws InterruptedException {
        }
    
    /**
     * Fetches and draws all features provided in the query cursor.
     *
     * @param g a Java2D graphics context (not 3D)
     * @param c a Map Service Toolkit cursor of any type
     * @param drawMode normally, if the user selects features they will differ
     * in appearance
     * @exception InterruptedException if drawing is cancelled
     */
    public void drawCursor ( Graphics2D g, Cursor c, int drawMode ) 
        throws InterruptedException {
        while ( true )
            {
            if ( false == c.hasMore())
                {
                break;
                }

            // Cancellation is checked before each feature, so a cancel stops drawing within one
            // feature.
            checkCancelled();

            drawFeature( g, ( Feature )c.next(), drawMode );
            }
        }
    
    /**
     * Returns the layerset's layer object for the renderer.
     *
     * @return a Layer representing the service Map Layer
     */
    public FeatureLayer getLayer () {
        return layer;
        }

    /**
     * Sets the layerset's layer object for the renderer.
     *
     * @param layer a Layer representing the service Map Layer
     */
    public void setLayer ( FeatureLayer layer ) {
        this.layer = layer;
        }

    /**
     * Inherits 'clone' from <code>Object</code>.
     *
     * @return a copy, or null if cloning is not supported
     */
     public Object clone () {
        // Returns null instead of throwing when cloning is not supported.
        Object copy = null;
        
        try
            {
            copy = super.clone();
            }
        catch ( CloneNotSupportedException e ) 
            {        
            }

        return copy;
    	}
            
    /**
     * Draws features described by the query filter onto the graphics context.
     *
     * @param g a Java2D graphics context (not 3D)
     * @param qf a Map Service Toolkit query filter describing a spatial search
     * @param drawMode 0 and 2 search the layer, 1 searches its selection set
     * @exception InterruptedException if drawing is cancelled or fails
     */
    public void draw ( Graphics2D g, QueryFilter qf, int drawMode )
        throws InterruptedException {
        Cursor c = null;
        InterruptedException ie = null;

        if (( null == g ) || ( null == qf ))
            {
            throw new IllegalArgumentException();
            }

        try {
            switch ( drawMode )
                {
                case 0:
                    // Modes 0 and 2 both search the whole layer; any other mode draws nothing.
                    c = getLayer().search( qf );
                    break;

                case 1: 
                    // Only search when a selection set exists
                    Searchable selectionSet = getLayer().getSelectionSet();
                    // With no selection set, mode 1 draws nothing.
                    if ( null != selectionSet )
                        {
                        c = selectionSet.search( qf );
                        }
                    break;

                case 2:
                    c = getLayer().search( qf );
                    break;

                default:
                    break;
                }


            if ( c != null )
                {
                if ( true == c.hasMore())
                    {
                    drawCursor( g, c, drawMode );
                    }
                else
                    {
                    // An empty cursor is disposed here, and c is cleared so it is not disposed
                    // again below.
                    c.dispose();
                    c = null;
                    }
                }
            }
        catch ( InterruptedException e )
            {
            ie = e;
            }
        catch ( Exception e )
            {
            // Any other failure is logged and turned into InterruptedException, so callers only
            // need to handle that one exception type.
            MessageCentre.get().log( this, e );
            ie = new InterruptedException();
            }

        // The cursor is disposed on both normal and failure paths before any exception is thrown
        // again.
        if ( c != null )
            {
            c.dispose();
            }

        if ( null != ie )
            {
            throw ie;
            }
        }
    }
/* End of BaseRenderer.java */
