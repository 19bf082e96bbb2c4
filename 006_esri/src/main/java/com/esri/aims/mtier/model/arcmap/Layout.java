/*
 * Carries the page layout settings that DataFramesCollection reads and writes. The envelope and
 * the layout output start as fresh objects, so their getters return non-null values until a setter
 * passes null. Page units and the coordinate systems start null, and the image width, image height
 * and DPI start at 0. DataFramesCollection.parseServiceInfo sets the page units and envelope.
 * parseLayout later fills in the output URL and file and replaces the envelope after a layout
 * request.
 */
package com.esri.aims.mtier.model.arcmap;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.output.LayoutOutput;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;

import java.io.Serializable;

public class Layout implements Serializable {

  private Envelope envelope = new Envelope();
  private String pageUnits = null;
  private FeatureCoordSys featureCoordSys = null;
  private FilterCoordSys filterCoordSys = null;
  private long imageWidth = 0L;
  private long imageHeight = 0L;
  private long dpi = 0L;
  /**
   * Because a LayoutOutput exists from the start, parseLayout normally updates this object in
   * place rather than building a new one.
   */
  private LayoutOutput layoutOutput = new LayoutOutput();

  public Layout() {
  }

  public void setLayoutEnvelope(Envelope obj) {
    this.envelope = obj;
  }

  public Envelope getLayoutEnvelope() {
    return this.envelope;
  }

  public void setPageUnits(String value) {
    this.pageUnits = value;
  }

  public String getPageUnits() {
    return this.pageUnits;
  }

  public void setFeatureCoordSys(FeatureCoordSys obj) {
    this.featureCoordSys = obj;
  }

  public FeatureCoordSys getFeatureCoordSys() {
    return this.featureCoordSys;
  }

  public void setFilterCoordSys(FilterCoordSys obj) {
    this.filterCoordSys = obj;
  }

  public FilterCoordSys getFilterCoordSys() {
    return this.filterCoordSys;
  }

  public void setImageWidth(long value) {
    this.imageWidth = value;
  }

  public long getImageWidth() {
    return this.imageWidth;
  }

  public void setImageHeight(long value) {
    this.imageHeight = value;
  }

  public long getImageHeight() {
    return this.imageHeight;
  }

  public void setDPI(long value) {
    this.dpi = value;
  }

  public long getDPI() {
    return this.dpi;
  }

  public void setLayoutOutput(LayoutOutput obj) {
    this.layoutOutput = obj;
  }

  public LayoutOutput getLayoutOutput() {
    return this.layoutOutput;
  }
}
