package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.ui.bean.Map;

/**
 * A sub tool driven by the map notes tool.
 */
interface MapNotesSubTool {

  /**
   * Set the parent tool.
   * @param tool  map notes tool implementation.
   */
  abstract void setMapNotesTool(final MapNotesTool tool);

  /**
   * Set the main map component.
   * @param map  the aims map component.
   */
  abstract void setMainMap(final Map map);

  /**
   * Returns the sub tool for a function id. Implementations may return null for ids they do not
   * handle.
   */
  abstract MapNotesSubTool constructSubTool(int functionId);

  abstract void setMode(int mode);

}
