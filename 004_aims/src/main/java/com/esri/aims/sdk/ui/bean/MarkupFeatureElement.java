/*
 * Feature element that carries an edit state of USER_ADDED, MODIFIED or CLEAN, starting as CLEAN.
 * setState invalidates the element only when the state becomes MODIFIED. setStateSilently stores
 * the state without invalidating, and clone uses it so a copy keeps the state without being
 * invalidated.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;
import com.esri.aims.sdk.map.draw.Renderer;

/**
 * A markup feature element that tracks its edit state.
 * 
 */
public class MarkupFeatureElement extends BaseFeatureElement {
  private int state = CLEAN;
  public static final int USER_ADDED = 1;
  public static final int MODIFIED   = 2;
  public static final int CLEAN      = 3;


  public Object clone() {
    MarkupFeatureElement  element;

    // The feature is cloned, but the copy shares both renderer objects.
    element = new MarkupFeatureElement((Feature) getFeature().clone(),
                                       getRenderer(),
                                       getSelectionRenderer());
    cloneData(element);
    
    element.setStateSilently(getState());
      
    return element;
  }


  public int getState() {
    return state;
  }

  void setStateSilently(int state) {
    this.state = state;
  }

  public void setState(int state) {
    this.state = state;
    if (state == MODIFIED) {
      invalidate();
    }
  }

  public MarkupFeatureElement(Feature feature, Renderer renderer, Renderer selectionRenderer) {
    super(feature, renderer, selectionRenderer);
  }
  
}
