/*
 * Holds one data frame as filled in from a map service's info reply: the Map it draws, its ID, and
 * flags for layout, scale and layer visibility. Each value is stored and returned exactly as
 * given, with no checks. Flags start false and references start null.
 */
package com.esri.aims.mtier.model.arcmap;

import com.esri.aims.mtier.model.map.Map;

import java.io.Serializable;

public class DataFrame implements Serializable {

  private boolean layout = false;
  private Map map = null;
  private String id = null;
  private boolean arcMapLayerVisible = false;
  private boolean arcMapScale = false;

  public DataFrame() {
  }

  public void setMap(Map obj) {
    this.map = obj;
  }

  public Map getMap() {
    return this.map;
  }

  public void setLayout(boolean value) {
    this.layout = value;
  }

  public boolean isLayout() {
    return this.layout;
  }

  public void setArcMapScale(boolean value) {
      this.arcMapScale = value;
  }

  public boolean isArcMapScale() {
    return this.arcMapScale;
  }

  public void setID(String value) {
    this.id = value;
  }

  public String getID() {
    return this.id;
  }

  public void setArcMapLayerVisible(boolean value) {
    this.arcMapLayerVisible = value;
  }

  public boolean isArcMapLayerVisible() {
    return this.arcMapLayerVisible;
 }
}
