package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.GroupRendererElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.RendererElement;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The class <b>BaseGroupRenderer</b> manages together a number of separate 
 * renderers. The first renderer is drawn, followed by the next etc. For
 * example, if the first renderer is a <code>BaseUniqueRenderer</code> and
 * the second is <code>SimpleRenderer</code>, then all features with
 * specified unique values will be drawn first, followed by the remaining
 * features.
 * 
 */
public class BaseGroupRenderer extends BaseRenderer implements GroupRenderer {
    
    /**
     * Starts at -1 in the constructor and is read nowhere in this class.
     */
    private double scaleThreshold;
    /**
     * Defaults to true, so draw() gives each embedded renderer its own query pass unless a caller
     * turns it off.
     */
    private boolean multiPass = true;
    private ArrayList legendClasses;
    private ArrayList renderers;

    /**
     * Draws a legend class sample (swatch). The group renderer draws nothing.
     *
     * @param g a Java2D graphics context (not 3D)
     * @param fNeedPreview a preview feature constructed by the client
     * @param width width of the image produced in pixels
     * @param height height of the image produced in pixels
     */
    public void drawSwatch ( Graphics2D g, Feature fNeedPreview,  int width, int height ) {
	}

    /**
     * Restores the current values for this renderer from an AXL element.
     * The group renderer reads nothing.
     *
     * @param axl a renderer AXL element
     * @exception IOException if reading the element fails
     */
    public void fromAXL ( ElementNode axl )
        throws IOException {
	}

    /**
     * Returns the current values for this renderer as an AXL element,
     * containing the AXL elements of all embedded renderers.
     *
     * @param doc the current owner document
     * @return a group renderer AXL element
     * @exception IOException if writing the element fails
     */
    public ElementNode toAXL ( XmlDocument doc )
        throws IOException {
        // A null owner document is rejected before any element is created.
        if ( doc == null )
            {
            throw new IllegalArgumentException();
            }

        // The cast assumes the document's element factory maps "GROUPRENDERER" to a
        // GroupRendererElement; a null result is reported as an incomplete dictionary.
        GroupRendererElement axlRenderers = ( GroupRendererElement )doc.createElement(
            "GROUPRENDERER");
        if ( axlRenderers == null )
            {
            throw new IncompleteDictionaryException();
            }

        // Child elements are added in list order, so the written AXL keeps the drawing order.
        for ( int i = 0; i < getSize(); i ++ )
            {
            axlRenderers.addRenderer(( RendererElement )rendererAt( i ).toAXL( doc ));
            }

        return axlRenderers;
	}
    
    /**
     * Retrieves the paired feature for a legend class. The group renderer
     * has none.
     *
     * @param classNumber the legend class for this feature
     * @return always null
     */
    public Feature getLegendSwatchFeature ( int classNumber ) {
	    return null;		
		}
    
    /**
     * Retrieves a legend class element in the renderer. The group renderer
     * has none.
     *
     * @param classNumber the element to be retrieved
     * @return always null
     */
    public LegendClass getLegendClass ( int classNumber ) {
        return null;
    	}
    
    /**
     * Returns the number of elements in the renderer legend.
     *
     * @return always 0 for the group renderer
     */
    public int getLegendClassCount () {
        return 0;
    	}
    
    /**
     * Placeholder for applying a renderer scale; does nothing.
     *
     * @param rScale the current scale of the renderer
     */
    private final void applyScaleThreshold ( double rScale ) {
    	}
    
    /**
     * Returns the natural language string that describes a feature that
     * is input to the renderer.
     *
     * @return always null for the group renderer
     */
    public String getLegendSubtitle () {
	    return null;		
		}
    
    /**
     * Collects the query fields of all embedded renderers.
     *
     * @return a Fields list of field definitions, or null if no embedded
     * renderer supplies any
     */
    public Fields getQueryFields () {
        // Stays null until some embedded renderer returns fields, so a group whose children need
        // no fields (or an empty group) returns null, not an empty list.
        BaseFields bfDynamicFields = null;
  
        for ( int i = 0; i < getSize(); i ++ )
            {
            Fields fDynamicFields = rendererAt( i ).getQueryFields();
            if ( fDynamicFields != null ) 
                {
                if ( bfDynamicFields == null )
                    {
                    bfDynamicFields = new BaseFields();
                    }
                    
                // Fields from every child are appended in order; a field asked for by two children
                // is added once per child.
                bfDynamicFields.addFields( fDynamicFields );
                }
            }
        return bfDynamicFields;
    	}
    
    /**
     * In multipass mode, each renderer draws the entire dataset in turn,
     * until all drawn.
     *
     * @return true if multipass mode is set
     */
    public boolean isMultiPass () {
            return multiPass;
    	}
    
    /**
     * In multipass mode, each renderer draws the entire dataset in turn, until
     * all drawn.
     *
     * @param mp true to set multipass mode
     */
    public void setMultiPass ( boolean mp ) {
            multiPass = mp;
    	}
    
    /**
     * Passes the layer to subsidiary renderers after setting it here.
     *
     * @param layer a Map Service Toolkit representation of a Feature Service
     * Map Layer
     */
    public void setLayer ( FeatureLayer layer ) {
        // The layer is stored here first so that the children receive it through getLayer().
        super.setLayer( layer );
   
        for ( int i = 0; i < getSize(); i ++ )
            {
            // Every existing child is kept on the same layer as the group; addRenderer does the
            // same for later children.
            rendererAt( i ).setLayer( getLayer() );
            }
	}
    
    /**
     * Returns a renderer from the list.
     *
     * @param index the renderer to be retrieved
     * @return a specific renderer
     * @exception ArrayIndexOutOfBoundsException if the element is out of range
     */
    public Renderer rendererAt ( int index )
        throws ArrayIndexOutOfBoundsException {
            // The cast assumes only Renderer objects are ever added, which addRenderer's signature
            // ensures.
            return ( Renderer )renderers.get( index );
    	}
    
    /**
     * Locates which array index the specified renderer is at.
     *
     * @param renderer a handle to a renderer that may or may not be one of 
     * the group's
     * @return an array index
     * @exception RendererNotFoundException if the renderer is not in the group
     */
    public int indexOf ( Renderer renderer )
        throws RendererNotFoundException {
            // The lookup uses equals(), so a renderer that only equals one in the group is also
            // found.
            int index = renderers.indexOf( renderer );
            if ( index == -1 )
                {
                throw new RendererNotFoundException();
                }
            return index;
    	}
    
    /**
     * Returns how many renderers are in the list.
     *
     * @return count of renderers
     */
    public int getSize () {
            return renderers.size();  
    	}
    
    /**
     * Promotes or demotes a renderer in the list.
     *
     * @param fromIndex the renderer to be moved
     * @param toIndex new array index for the renderer
     * @exception ArrayIndexOutOfBoundsException if the element is out of range
     */
    public void moveRenderer ( int fromIndex, int toIndex )
        throws ArrayIndexOutOfBoundsException {
            // Both indices are checked before anything changes, so a bad toIndex throws with the
            // list still intact.
            Renderer renderer = rendererAt( fromIndex );
            rendererAt( toIndex );
            
            if ( fromIndex != toIndex )
                {
                // After the removal the list is one shorter, and the renderer is inserted at
                // toIndex in that shorter list. For example, moving 0 to 2 in [A,B,C] gives
                // [B,C,A].
                removeRendererAt( fromIndex );
                renderers.add( toIndex, renderer );           
                }
    	}
    
    /**
     * Clears all renderers from the list.
     */
    public void clearRenderers () {
            renderers.clear();
    	}
    
    /**
     * Removes a renderer from the list.
     *
     * @param index the renderer to be removed
     */
    public void removeRendererAt ( int index ) 
        throws ArrayIndexOutOfBoundsException {
            renderers.remove( index );   
    	}
    
    /**
     * Removes a renderer from the list.
     *
     * @param renderer the instance (not a copy) to be removed
     * @exception RendererNotFoundException if the renderer cannot be found
     */
    public void removeRenderer ( Renderer renderer ) 
        throws RendererNotFoundException {
            // Only the first match is removed, and a miss is reported by exception, not by a
            // return value.
            if ( !renderers.remove( renderer ))
                throw new RendererNotFoundException();
    	}
    
    /**
     * Appends a new renderer to the list.
     *
     * @param renderer a handle to a new renderer supplied by the client
     * @return the array index for the renderer
     * @exception NullPointerException if the new renderer is null
     */
    public int addRenderer ( Renderer renderer ) {
        // The index is taken before the add, so it is the new renderer's position.
        int newIndex = getSize();
        renderers.add( renderer );
        // A null renderer is already in the list when this line throws NullPointerException.
        renderer.setLayer( getLayer());
        return newIndex;
    	}
    
    /**
     * Unlike some other renderers, the polymorphic method drawFeature (when
     * you pass in an object) will iterate through the embedded renderers.
     *
     * @param g a Java2D graphics context (not 3D)
     * @param f a Map Service Toolkit representation of a map feature
     * @param drawMode categorizes the feature for some renderers
     * @exception InterruptedException if drawing is cancelled
     */
    public void drawFeature ( Graphics2D g, Feature f, int drawMode )
        throws InterruptedException {
        // Every child gets the same feature in list order, whatever multiPass is set to.
        int count = renderers.size();
        
        for ( int i = 0; i < count; i ++ )
            {
            rendererAt( i ).drawFeature( g, f, drawMode );
            }
    	}

    /**
     * Unlike some other renderers, the polymorphic method draw (when you
     * pass in a query filter) will iterate through the embedded renderers if
     * multipass mode is set.
     *
     * @param g a Java2D graphics context (not 3D)
     * @param qf a Map Service Toolkit query filter describing a spatial search
     * @param drawMode normally, if the user selects features they will differ
     * in appearance
     * @exception InterruptedException if drawing is cancelled
     */
    public void draw ( Graphics2D g, QueryFilter qf, int drawMode )
        throws InterruptedException {
        // In multipass mode each child runs its own search and draws over what earlier children
        // drew. Otherwise one search runs and each feature goes through drawFeature.
        if ( true == multiPass )
            {
            int nRenderers = renderers.size();
                
            for ( int i = 0; i < nRenderers; i ++ )
                {
                Renderer r = rendererAt( i );
                r.draw( g, qf, drawMode );
                }
            }
        else
            {
            super.draw( g, qf, drawMode );
            }
    	}
    
    /**
     * Supplies a deep copy of the group renderer and all its embedded
     * renderers.
     *
     * @return a copy of the renderer
     */
     public Object clone ()	{
         BaseGroupRenderer ag = new BaseGroupRenderer();
         ag.setMultiPass( multiPass );
         ag.setLayer( getLayer() );

         // The children are cloned; layer and multiPass are copied, and the other fields take
         // the new instance's defaults.
         for ( int i = 0, nRenderers = renderers.size(); i < nRenderers; i ++ )
             {
             // addRenderer gives each cloned child the new group's layer, copied from this group
             // above.
             ag.addRenderer(( Renderer )rendererAt( i ).clone());
             }
         
         return ag;
	 	}		
         
    /**
     * Instantiates a group renderer for use in a layerset.
     */
    public BaseGroupRenderer () {
        renderers = new ArrayList();
        legendClasses = new ArrayList();
        scaleThreshold = -1;
        }
    }
/* End of BaseGroupRenderer.java */
