package com.esri.aims.sdk.map.dpy;

/*
 * AIMS, as its name indicates, is not meant for end-user use. Methods
 * and objects in AIMS are as generic as possible and are meant to
 * provide a general set of objects, that can be the building blocks
 * of developers doing geospatial applications.
 *
 * AIMS provides polymorphism at the interface level. The goal is
 * to integrate new data sources, data types, overlays, new tools,
 * etc. into the AIMS polymorphic hierarchy.
 *
 * BaseLayerset is the base implementation of an LayerGroup
 * under the Layerset composite. For optimal results when creating
 * new layerset elements, please implement the Layerset
 * interface.
 *
 */

public class BaseLayerset extends BaseGroupLayer implements Layerset
  {
  /**
   * Display manager supplied by the owner. Elements reach the map display through it, for example
   * when ImageElement sizes itself.
   */
  private DisplayManager displayManager;

  /**
   * Listener chain built by LayerEventMulticaster, null when no one is registered.
   */
  protected transient LayerListener _listeners;

  public BaseLayerset()
    {
    }

  /**
   * Routes by event id: 0 goes to add, 1 to move and 2 to remove; other ids are dropped.
   */
  public void processLayerEvent(LayerEvent e)
    {
    if (_listeners != null)
      {
      switch (e.getID())
        {
        case LayerEvent.ADD:
          _listeners.add(e);
          break;
        case LayerEvent.MOVE:
          _listeners.move(e);
          break;
        case LayerEvent.REMOVE:
          _listeners.remove(e);
          break;
        default:
          break;
        }
      }
    }

  /**
   * Synchronized so concurrent add and remove calls do not lose updates to the chain.
   */
  public synchronized void removeLayerListener(LayerListener l)
    {
    _listeners = LayerListenerMulticaster.remove(_listeners, l);
    }

  public synchronized void addLayerListener(LayerListener l)
    {
    _listeners = LayerListenerMulticaster.add(_listeners, l);
    }

  /**
   * returns the display manager
   * @return the manager of the display
   */
  public DisplayManager getDisplayManager()
    {
    return this.displayManager;
    }

  /**
   * sets the display manager
   * @param dm the wanted display
   */
  public void setDisplayManager(DisplayManager dm)
    {
    this.displayManager = dm;
    }


  }
