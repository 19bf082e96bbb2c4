/*
 * Shows the world coordinates under the mouse in the scale bar's two labels as it moves: the pixel
 * position goes through the map's pixel-to-world conversion, X and Y are formatted with a default
 * DecimalFormat, and the label box is repainted.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.cs.geom.Point;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;

class ScaleBarCoordinateTracker
  extends MouseMotionAdapter {
  private final ScaleBar scaleBar;

  public void mouseMoved(MouseEvent e){
    // With no layers there is nothing to convert, so the labels keep their last text.
    if (ScaleBar.mapOf(this.scaleBar).getLayerset().getSize() == 0) {
      return;
    }
    Point mouse = new Point(e.getPoint().getX(), e.getPoint().getY());
    StringBuffer sbX = new StringBuffer();
    Point2D.Double coord = ScaleBar.mapOf(this.scaleBar).transformPixelToWorld( (int)mouse.getX(), (int)mouse.getY());
    // A null result likewise leaves both labels untouched.
    if (coord == null) {
      return;
    }
    // In an English locale the default pattern groups thousands and keeps at most three fraction
    // digits, e.g. 12345.6789 shows as 12,345.679.
    DecimalFormat formatter = new DecimalFormat();
    formatter.format(coord.getX(), sbX, new FieldPosition(NumberFormat.FRACTION_FIELD));
    ScaleBar.firstLabelOf(this.scaleBar).setText(new StringBuffer().append( "X: " ).append(sbX).toString());
    // The same buffer is emptied and reused for Y; this is safe because X's text was already
    // copied into its label as a String.
    StringBuffer sbY = sbX.delete(0, sbX.length());
    formatter.format(coord.getY(), sbY, new FieldPosition(NumberFormat.FRACTION_FIELD));
    ScaleBar.secondLabelOf(this.scaleBar).setText(new StringBuffer().append("Y: ").append(sbY).toString());
    ScaleBar.labelBoxOf(this.scaleBar).repaint();
  }

  ScaleBarCoordinateTracker(ScaleBar scaleBar){
    this.scaleBar = scaleBar;
  }
}
