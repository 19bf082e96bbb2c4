/*
 * Refreshes the scale bar each time a display draw finishes; other display events keep
 * DisplayAdapter's implementations.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.DisplayAdapter;
import com.esri.aims.sdk.map.dpy.DisplayEvent;

class ScaleBarRefreshAdapter
  extends DisplayAdapter{
  private final ScaleBar scaleBar;

  public void finish(DisplayEvent n){
    this.scaleBar.refresh();
  }

  ScaleBarRefreshAdapter(ScaleBar scaleBar){
    this.scaleBar = scaleBar;
  }
}
