/*
 * Holds the state every map layer shares: name and id, visibility with a scale range, per-snapshot
 * redraw flags, capabilities and extensions keyed by case-insensitive id. A layer is shown only
 * when visible and the current map scale, read through the enclosing layerset's display manager,
 * lies in its range. draw clears the snapshot's flag and passes shown layers to drawWithinScale
 * for subclasses to override. Each public extension method takes the extensionState lock and
 * checks its enabled flag first.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Transform;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.TreeSet;

public abstract class BaseLayer implements Cloneable, Layer
{
  /**
   * Its monitor guards the extension set, and its enabled flag says whether the set exists yet.
   */
  private ExtensionState extensionState;

  protected GroupLayer _parent;
  private boolean visible              = false;
  /**
   * Null until the first setExtension; findExtension's early exit depends on this set's ordering.
   */
  private TreeSet extensions;
  private LayerSource layerSource;
  private LayerCapabilities capabilities;
  private LayerInfo layerInfo;
  private double maximumScale;
  private double minimumScale;

  /**
   * The ID of this Layer
   */
  protected String _layerId;

  protected String _name ;

  /**
   * Redraw flags, one per snapshot
   */
  private int[] redrawFlags;

  public String getId()
  {
    return _layerId;
  }

  public void setId( String layerId )
  {
    if ( layerId == null )
      throw new IllegalArgumentException();

    _layerId = layerId;
  }

  public abstract String getMapTipText( Envelope envelope );

  public abstract Envelope getExtent();

  /**
   * Does nothing when no extension has been set.
   */
  public void removeExtension( String id )
  {
    synchronized ( extensionState )
    {
      if ( extensionState.isEnabled() )
        removeExtensionById( id );
    }
  }

  private final void removeExtensionById( String id )
  {
    LayerExtension extension;

    extension = findExtension( id );

    if ( extension != null )
      extensions.remove( extension );
  }

  /**
   * Null extension or null id throws IllegalArgumentException. Any extension already stored under
   * the same id, ignoring case, is dropped first, so ids stay unique. setLayer then lets the
   * extension record its capability on this layer.
   */
  public void setExtension( LayerExtension extension )
  {
    if ( extension != null && extension.getID() != null )
    {
      synchronized ( extensionState )
      {
        if ( !extensionState.isEnabled() )
        {
          extensions = new TreeSet( new ExtensionComparator( this, null ) );
        }

        extensionState.setEnabled( true );
        removeExtensionById( extension.getID().toLowerCase() );

        extensions.add( extension );
        extension.setLayer( this );
      }
    }
    else
      throw new IllegalArgumentException();
  }

  public LayerExtension getExtension( String id )
  {
    LayerExtension extension;

    extension = null;

    synchronized ( extensionState )
    {
      if ( extensionState.isEnabled() )
        extension = findExtension( id );
    }

    return extension;
  }

  /**
   * Empty array when no extensions exist; otherwise ids in the set's iteration order.
   */
  public String[] getExtensionIDs()
  {
    String[] ids;
    int index, count;

    synchronized ( extensionState )
    {
      count = extensionState.isEnabled() ? extensions.size() : 0;
      ids = new String[ count ];

      if ( count > 0 )
      {
        index = 0;

        for ( Iterator iterator = extensions.iterator(); iterator.hasNext(); )
          ids[ index++ ] = ( (LayerExtension) iterator.next() ).getID();
      }
    }

    return ids;
  }

  /**
   * Callers hold the extensionState lock and have checked that the set exists. The scan stops at
   * the first id sorting after the target, so it assumes the set iterates in ascending
   * lowercase-id order.
   */
  private final LayerExtension findExtension( String id )
  {
    String currentId;
    LayerExtension current;
    LayerExtension extension;

    extension = null;

    id = id.toLowerCase();

    for ( Iterator iterator = extensions.iterator(); iterator.hasNext(); )
    {
      current = (LayerExtension) iterator.next();
      currentId = current.getID().toLowerCase();

      if ( currentId.equals( id ) )
      {
        extension = current;

        break;
      }
      else if ( currentId.compareTo( id ) >= 0 )
        break;
    }

    return extension;
  }

  public boolean hasExtension( String id )
  {
    boolean hasIt;

    hasIt = false;

    synchronized ( extensionState )
    {
      if ( extensionState.isEnabled() )
        hasIt = ( findExtension( id ) != null );
    }

    return hasIt;
  }

  public String toString()
  {
    return getName();
  }

  public void  drawWithinScale( DisplayArea displayArea,
                                int redrawFlag )
    throws InterruptedException
  {
  }

  /**
   * Null when there is no layerset or it has no display manager.
   */
  public Dimension getMapSize()
  {
    Dimension size;
    Layerset layerset;
    DisplayManager dm;

    size = null;
    layerset = getLayerset();
    dm = layerset != null ? layerset.getDisplayManager() : null;

    if ( dm != null )
      size = dm.getSize();

    return size;
  }

  /**
   * 0.0 when there is no display manager or inverse transform.
   */
  public double getMapScale()
  {
    double scale;
    Layerset layerset;
    DisplayManager dm;
    Transform transform;

    scale = 0.0;

    layerset = getLayerset();
    dm = layerset != null ? layerset.getDisplayManager() : null;

    if ( dm != null )
    {
      transform = dm.getMapDisplay().getInverseTransform();

      if ( transform != null )
         scale = transform.getScale();
    }

    return scale;
  }

  private final boolean isWithinScale()
  {
    return !isOutOfScaleRange( getMapScale() );
  }

  /**
   * With minimum 1000 and maximum 50000, a detached layer's scale of 0.0 is out of range, so it
   * isn't shown even when visible; the default range 0 to Double.MAX_VALUE includes it.
   */
  public boolean isShown()
  {
    return isVisible() && isWithinScale();
  }

  /**
   * Both limits are inclusive.
   */
  public boolean isOutOfScaleRange( double scale )
  {
    return scale < getMinimumScale() || scale > getMaximumScale();
  }

  /**
   * The flag is cleared before the scale check, so an unshown layer also stops asking for redraw.
   */
  public void draw( DisplayArea displayArea,
                    int snapshot ) throws InterruptedException
  {
    setNeedsRedraw( snapshot, REDRAW_NONE );

    if ( isShown() )
      drawWithinScale( displayArea, snapshot );
  }

  /**
   * Reset the scale dependencies.  The layer will
   * be visible regardless of the scale.
   */
  public void clearScales()
  {
    setMinimumScale( 0.0 );
    setMaximumScale( Double.MAX_VALUE );
  }

  /**
   * Return the minimum scale of this layer
   * @return The minimum scale of this layer
   * @see #clearScales
   * @see #getMaximumScale
   * @see #setMaximumScale
   */
  public double getMinimumScale()
  {
    return minimumScale;
  }


  /**
   * Set the minimum scale of this layer
   * @param newMinimum The new minimum scale of this layer
   * @see #clearScales
   * @see #getMinimumScale
   * @see #getMaximumScale
   * @see #setMaximumScale
   */
  public void setMinimumScale( double newMinimum )
  {
    minimumScale = newMinimum;
  }

  /**
   * Return the maximum scale of this layer
   * @return The maximum scale of this layer
   * @see #clearScales
   * @see #getMinimumScale
   * @see #setMaximumScale
   */
  public double getMaximumScale()
  {
    return maximumScale;
  }

  /**
   * Set the maximum scale of this layer
   * @param newMaximum The new maximum scale of this layer
   * @see #clearScales
   * @see #getMinimumScale
   * @see #getMaximumScale
   */
  public void setMaximumScale( double newMaximum )
  {
    this.maximumScale = newMaximum;
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String newName)
  {
    if ( newName == null )
      throw new IllegalArgumentException();

    _name = newName;
  }

  public GroupLayer getParent()
  {
    return _parent;
  }

  public void setParent(GroupLayer newParent)
  {
    _parent = newParent;
  }

  /**
   * Requests a redraw only when visibility changes and the layer is within scale, with a flag
   * value chosen by the new state; the field is updated either way.
   */
  public void setVisible(boolean newVisible)
  {
    if ( visible != newVisible && isWithinScale() )
    {
      setNeedsRedraw( newVisible ? 1 : 2 );
    }

    visible = newVisible;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public LayerSource getLayerSource()
  {
    return layerSource;
  }

  public void setLayerSource( LayerSource layerSource )
  {
    this.layerSource = layerSource;
  }

  private final void setRedrawFlag( int snapshot, int redrawFlag )
  {
    redrawFlags[ snapshot ] = redrawFlag;
  }

  /**
   * Writes the same flag to every snapshot under the array's lock.
   */
  public void setNeedsRedraw( int redrawFlag )
  {
    synchronized ( redrawFlags )
    {
      for ( int snapshot = 0; snapshot < redrawFlags.length; snapshot++ )
        setRedrawFlag( snapshot, redrawFlag );
    }
  }

  /**
   * Set the redraw flag of one snapshot
   * @param snapshot The snapshot index
   * @param redrawFlag The new redraw flag
   */
  public void setNeedsRedraw( int snapshot, int redrawFlag )
  {
    synchronized ( redrawFlags )
    {
      setRedrawFlag( snapshot, redrawFlag );
    }
  }

/**
   * Return the redraw flag of one snapshot
   * @return The redraw flag of the given snapshot
   */
  public int getNeedsRedraw( int snapshot )
  {
    return redrawFlags[ snapshot ];
  }

  /**
   * Starts at this layer when it is a group, else at its parent, and climbs until a Layerset is
   * found; null if the chain ends first.
   */
  public Layerset getLayerset()
  {
    Layerset layerset;
    Layer layer;

    layerset = null;
    layer = this instanceof GroupLayer ? (GroupLayer)this : _parent;

    while ( true )
    {
      if ( layer != null )
      {
        if ( false == ( layer instanceof Layerset ) )
          layer = layer.getParent();
        else
        {
          layerset = (Layerset)layer;

          break;
        }
      }
      else
        break;
    }

    return layerset;
  }

  public void setLayerInfo( LayerInfo layerInfo )
  {
    this.layerInfo = layerInfo;
  }

  /**
   * Gets layer information
   * @return The LayerInfo object -- if any -- that describes this Layer
   */
  public LayerInfo getLayerInfo()
  {
    return layerInfo;
  }

  /**
   * Rejecting null keeps capabilities non-null after construction.
   */
  protected void setCapabilities( LayerCapabilities capabilities )
  {
    if ( capabilities == null )
      throw new IllegalArgumentException();

    this.capabilities = capabilities;
  }

  public LayerCapabilities getCapabilities()
  {
    return capabilities;
  }

  /**
   * Three redraw snapshots, all 0, and a scale range that accepts any non-negative scale.
   */
  public BaseLayer()
  {
    _name = "";
    _layerId = null;
    this.minimumScale = 0.0;
    this.maximumScale = Double.MAX_VALUE;
    this.redrawFlags = new int[] { 0, 0, 0 };
    this.capabilities = new LayerCapabilities();
    this.extensionState = new ExtensionState( this, null );
  }

}
