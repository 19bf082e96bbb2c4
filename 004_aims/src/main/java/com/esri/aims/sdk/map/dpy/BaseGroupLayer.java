/*
 * Keeps an ordered list of child layers and lets a map tree be walked, edited and measured.
 * Traversal can run forward or backward and descends into any child group the visitor accepts,
 * while map tips are searched from the last index down. Edits take the list's lock, mark shown
 * layers for redraw and report add, move and remove events to the enclosing layerset, repeated for
 * each descendant of a group child.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class BaseGroupLayer extends BaseLayer implements GroupLayer
{
  /**
   * Child layers in drawing order; its monitor is the lock the editing and scanning methods take.
   */
  private ArrayList layers = new ArrayList();

  /**
   * Recurses into a child group, in the same direction, only when the visitor returns true for it,
   * so declining a group skips all its children.
   */
  private final void visitChild( LayerVisitor visitor, boolean forward, int index )
  {
    Layer child;

    child = layerAt( index );

    if ( visitor.visiting( child ) && child instanceof GroupLayer )
      ( (GroupLayer) child ).traverse( visitor, forward );
  }

  private final void traverseBackward( LayerVisitor visitor )
  {
    for ( int index = getSize() - 1; index >= 0; index-- )
      visitChild( visitor, false, index );
  }

  private final void traverseForward( LayerVisitor visitor )
  {
    for ( int index = 0, count = getSize(); index < count; index++ )
      visitChild( visitor, true, index );
  }

  /**
   * Only a group with no parent offers itself to the visitor; nested groups are offered by their
   * parent's visitChild, so each layer is visited once.
   */
  public void traverse( LayerVisitor visitor, boolean forward )
  {
    if ( visitor == null )
      throw new IllegalArgumentException();

    if ( this.getParent() == null && false == visitor.visiting( this ) )
      return; // the root layer is visited first; stop if the visitor declines it

    if ( forward )
      traverseForward( visitor );
    else
      traverseBackward( visitor );
  }

  /**
   * The last child to answer with a non-null tip wins; null when empty or when no child answers.
   */
  public String getMapTipText( Envelope envelope )
  {
    String text;
    int index;

    text = null;

    synchronized ( layers )
    {
      for ( index = getSize() - 1; text == null && index >= 0; index-- )
        text = layerAt( index ).getMapTipText( envelope );
    }

    return text;
  }

  public Layer layerAt( int index ) throws ArrayIndexOutOfBoundsException
  {
    return (Layer) layers.get( index );
  }

  public int indexOf( Layer layer )
  {
    return layers.indexOf( layer );
  }

  public int getSize()
  {
    return layers.size();
  }

  /**
   * Case-insensitive; returns the first matching index, or -1.
   */
  public int findLayer( String name )
  {
    int index, result;

    result = -1;

    synchronized ( layers )
    {
      for ( index = 0; index < getSize(); index++ )
        if ( layerAt( index ).getName().equalsIgnoreCase( name ) )
        {
          result = index;
          break;
        }
    }

    return result;
  }

  /**
   * toIndex is a position in the list after the layer is taken out: [A,B,C] with moveLayer(0,2)
   * becomes [B,C] and then [B,C,A]. A shown layer marks every child from the lower index onward,
   * and this group, for partial redraw.
   */
  public void moveLayer( int fromIndex, int toIndex )
    throws ArrayIndexOutOfBoundsException
  {
    int index;
    Layer layer;

    if ( fromIndex == toIndex )
      return;

    synchronized ( layers )
    {
      layer = layerAt( fromIndex );

      try
      {
        // The layer was just read from the list, so the not-found case can't occur and is ignored.
        detachLayer( layer );
      }
      catch ( LayerNotFoundException e )
      {
      }

      layers.add( toIndex, layer );

      if ( layer.isShown() )
      {
        for ( index = Math.min( fromIndex, toIndex ); index < getSize(); index++ )
          layerAt( index ).setNeedsRedraw( REDRAW_PARTIAL );

        setNeedsRedraw( REDRAW_PARTIAL );
      }

      fireLayerEvent( layer, LayerEvent.MOVE );
    }
  }

  /**
   * Replaces the entry without setting its parent, marking a redraw or firing an event.
   */
  public void setLayerAt( int index, Layer layer )
  {
    synchronized ( layers )
    {
      layers.set( index, layer );
    }
  }

  public void removeLayerAt( int index ) throws ArrayIndexOutOfBoundsException
  {
    synchronized ( layers )
    {
      removeLayerAtIndex( index );
    }
  }

  /**
   * Callers hold the list lock.
   */
  private final void removeLayerAtIndex( int index )
  {
    Layer layer;

    layer = layerAt( index );

    try
    {
      detachLayer( layer );
    }
    catch ( LayerNotFoundException e )
    {
    }

    if ( layer.isShown() )
      setNeedsRedraw( REDRAW_FULL );

    fireLayerEvent( layer, LayerEvent.REMOVE );
  }

  private final void detachLayer( Layer layer ) throws LayerNotFoundException
  {
    if ( !layers.remove( layer ) )
      throw new LayerNotFoundException();
  }

  /**
   * An absent layer throws LayerNotFoundException before any redraw flag or event.
   */
  public void removeLayer( Layer layer ) throws LayerNotFoundException
  {
    if ( layer == null )
      throw new IllegalArgumentException();

    synchronized ( layers )
    {
      detachLayer( layer );

      if ( layer.isShown() )
        setNeedsRedraw( REDRAW_FULL );

      fireLayerEvent( layer, LayerEvent.REMOVE );
    }
  }

  /**
   * Removes from the end so the indices still to visit don't shift.
   */
  public void clear()
  {
    synchronized ( layers )
    {
      for ( int index = getSize() - 1; index >= 0; index-- )
        removeLayerAtIndex( index );
    }
  }

  /**
   * Does nothing until this group sits under a layerset; otherwise the event goes out for the
   * layer, then depth-first for each child of a group layer.
   */
  private final void fireLayerEvent( Layer layer, int eventType )
  {
    GroupLayer groupLayer;
    Layerset layerset;

    layerset = getLayerset();

    if ( layerset != null )
    {
      layerset.processLayerEvent( new LayerEvent( layer, eventType ) );

      if ( layer instanceof GroupLayer )
      {
        groupLayer = (GroupLayer) layer;


        for ( int index = 0; index < groupLayer.getSize(); index++ )
          fireLayerEvent( groupLayer.layerAt( index ), eventType );
      }
    }
  }

  /**
   * The event is fired after the lock is released.
   */
  public void addLayer( Layer layer )
  {
    if ( layer == null )
      throw new IllegalArgumentException();

    synchronized ( layers )
    {
      layers.add( layer );
      layer.setParent( this );
    }

    fireLayerEvent( layer, LayerEvent.ADD );
  }

  /**
   * Null with no children; otherwise the first child's envelope is widened in place by each later
   * child's extent.
   */
  public Envelope getExtent()
  {
    Envelope envelope;

    envelope = null;

    if ( getSize() > 0 )
    {
      synchronized ( layers )
      {
        envelope = layerAt( 0 ).getExtent().getEnvelope();

        for ( int index = 1; index < getSize(); index++ )
          Rectangle2D.union( layerAt( index ).getExtent(), envelope, envelope );
      }
    }

    return envelope;
  }
}
