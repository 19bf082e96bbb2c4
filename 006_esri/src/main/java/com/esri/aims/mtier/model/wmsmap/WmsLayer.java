/*
 * Describes one map layer: name, title, style, SRS, envelope and visibility, all filled through
 * setters. The defaults "default" for style and "EPSG:4326" for SRS double as markers:
 * CapabilitiesHandler replaces them with an enclosing layer's values only while they are
 * unchanged.
 */
package com.esri.aims.mtier.model.wmsmap;

import java.io.Serializable;

public class WmsLayer
implements Serializable{
  private String name = null;
  private String title = null;
  private String style = "default";
  private String srs = "EPSG:4326";
  /**
   * Null until setEnvelope is called; CapabilitiesHandler never sets it.
   */
  private Envelope envelope = null;
  private boolean visible = true;

  /** When set, the loops in this package stop after their first pass */
  public static boolean breakGuard = false;

  public void setName( String name ){
    this.name = name;
  }
  public String getName(){
    return this.name;
  }
  public void setTitle( String title ){
    this.title = title;
  }
  public String getTitle(){
    return this.title;
  }
  public void setSRS( String srs ){
    this.srs = srs;
  }
  public String getSRS(){
    return this.srs;
  }
  public void setStyle( String style ){
    this.style = style;
  }
  public String getStyle(){
    return this.style;
  }
  public void setEnvelope( Envelope env ){
    this.envelope = env;
  }
  public Envelope getEnvelope(){
    return this.envelope;
  }
  public void setVisible( boolean b ){
    visible = b;
  }
  public boolean isVisible(){
    return this.visible;
  }
}
