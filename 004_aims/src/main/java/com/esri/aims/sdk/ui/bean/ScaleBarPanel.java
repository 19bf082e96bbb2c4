/*
 * Paints a scale bar: a line of text stating how many scale units one screen unit stands for, and
 * below it segments alternating black and red with numbered ticks. Each paint clears an offscreen
 * image made in addNotify, draws label then bar into it, and copies it to the screen; nothing is
 * painted while that image is null. Unit codes 1 to 6 select unit names, and the screen unit
 * selects the bar: code 2 draws segmentCount segments one screen resolution wide, code 1 draws
 * scaleLength centred segments of bar pixel length, and other codes draw no bar.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Units;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JFrame;

class ScaleBarPanel extends JComponent {
   /**
    * Left offset for both label and bar; segmentCount is fixed at 2 and scaleLength is derived
    * from it in the constructor.
    */
   private final int margin;
   private Image buffer;
   private int scaleLength;
   private int segmentCount;
   private final ScaleBar scaleBar;

   /**
    * Plural label for unit codes 1 to 6, used for the scale unit; any other code gets the unknown
    * text.
    */
   private String unitNamePlural(int i) {
      switch(i) {
      case 1:
         return Resource.getBundleText("CScaleBar_Centimeters");

      case 2:
         return Resource.getBundleText("CScaleBar_Inches");

      case 3:
         return Resource.getBundleText("CScaleBar_Feet");

      case 4:
         return Resource.getBundleText("CScaleBar_Miles");

      case 5:
         return Resource.getBundleText("CScaleBar_Meters");

      case 6:
         return Resource.getBundleText("CScaleBar_Kilometers");
      }
      return Resource.getBundleText("CScaleBar_Unknown");
   }

   /**
    * Singular label for the same codes, used for the screen unit; any other code gets the unknown
    * text.
    */
   private String unitName(int i) {
      switch(i) {
      case 1:
         return Resource.getBundleText("CScaleBar_Centimeter");

      case 2:
         return Resource.getBundleText("CScaleBar_Inch");

      case 3:
         return Resource.getBundleText("CScaleBar_Foot");

      case 4:
         return Resource.getBundleText("CScaleBar_Mile");

      case 5:
         return Resource.getBundleText("CScaleBar_Meter");

      case 6:
         return Resource.getBundleText("CScaleBar_Kilometer");
      }
      return Resource.getBundleText("CScaleBar_Unknown");
   }

   /**
    * Converts the scale bar's cartographic scale from the screen unit to the scale unit with
    * Units.convert; the label shows this number.
    */
   private double scaleValue() {
      return Units.convert(ScaleBar.cartScaleOf(scaleBar), scaleBar.getScreenUnit(), scaleBar.getScaleUnit());
   }

   // draws alternating black/red segment pairs, then the odd last segment and the closing tick
   private void drawTicks(Graphics2D g2d, int x, int segCount, int width) {
      boolean evenNO = true;
      for(int i2 = 0; evenNO;) {
         if(i2 < segCount / 2) {
            g2d.setColor(Color.black);
            g2d.fillRect(x + 2 * i2 * width, 17, width, 5);
            g2d.setColor(Color.red);
            g2d.fillRect(x + (2 * i2 + 1) * width, 17, width, 5);
            g2d.setColor(Color.black);
            g2d.drawLine(x + 2 * i2 * width, 22, x + 2 * i2 * width, 25);
            g2d.setColor(getForeground());
            g2d.drawString((new Integer(2 * i2)).toString(), (x + 2 * i2 * width) - 2, 37);
            g2d.setColor(Color.black);
            g2d.drawLine(x + (2 * i2 + 1) * width, 22, x + (2 * i2 + 1) * width, 25);
            g2d.setColor(getForeground());
            g2d.drawString((new Integer(2 * i2 + 1)).toString(), (x + (2 * i2 + 1) * width) - 2, 37);
            i2++;
            evenNO = true;
         } else {
            evenNO = false;
         }
      }

      
      if(segCount % 2 == 1) {
         g2d.setColor(Color.black);
         g2d.fillRect(x + (segCount - 1) * width, 17, width, 5);
         g2d.drawLine(x + (segCount - 1) * width, 22, x + (segCount - 1) * width, 25);
         g2d.setColor(getForeground());
         g2d.drawString((new Integer(segCount - 1)).toString(), (x + (segCount - 1) * width) - 2, 37);
      }
      g2d.setColor(Color.black);
      g2d.drawLine(x + segCount * width, 22, x + segCount * width, 25);
      g2d.setColor(getForeground());
      g2d.drawString((new Integer(segCount)).toString(), (x + segCount * width) - 2, 37);
   }

   private void drawBar(Graphics2D g2d) {
      
      // For code 1 the bar is centred in the space of segmentCount screen-resolution segments.
      // With resolution 96, scaleLength 5 and bar pixel length 37, x = 5 + (192 - 185) / 2 = 8 in
      // integer arithmetic.
      if(scaleBar.getScreenUnit() == 2)
         drawTicks(g2d, margin, segmentCount, ScaleBar.getScreenResolution());
      else
      if(scaleBar.getScreenUnit() == 1)
         drawTicks(g2d, margin + (segmentCount * ScaleBar.getScreenResolution() - scaleLength * ScaleBar.getBarPixelLength()) / 2, scaleLength, ScaleBar.getBarPixelLength());
   }

   private void drawLabel(Graphics2D g2d) {
      g2d.setColor(getForeground());
      // The label baseline at y 12 keeps the text above the bar, which starts at y 17.
      g2d.drawString(Resource.formatMessage("CScaleBar_ScaleRepresentation", new Object[] {
         unitName(scaleBar.getScreenUnit()), ScaleBar.formatScaleOf(scaleBar, scaleValue()), unitNamePlural(scaleBar.getScaleUnit())
      }), margin, 12);
   }

   /**
    * The buffer is made once, at the size the component has when it gets its native peer; later
    * size changes keep that image.
    */
   public void addNotify() {
      super.addNotify();
      buffer = createImage(getWidth(), getHeight());
   }

   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      if(buffer == null)
         return;
      Graphics2D g2d = (Graphics2D)buffer.getGraphics();
      g2d.setColor(getBackground());
      g2d.fillRect(0, 0, getWidth(), getHeight());
      drawLabel(g2d);
      drawBar(g2d);
      g2d.dispose();
      g.drawImage(buffer, 0, 0, this);
   }

   ScaleBarPanel(ScaleBar scalebar) {
      scaleBar = scalebar;
      margin = 5;
      segmentCount = 2;
      // scaleLength is 2 divided by the unit conversion factor, rounded down; a factor of 0.5
      // gives 4 segments, and one above 2 gives 0.
      scaleLength = (int)Math.floor(segmentCount / ScaleBar.getUnitConversion());
      setDoubleBuffered(false);
      // The background is copied from a new JFrame's default background.
      setBackground((new JFrame()).getBackground());
      // Width is two screen resolutions plus 10, room for the margin of 5 on both sides; height 40
      // covers the label at 12, the bar and ticks to 25 and the numbers at 37.
      setSize(new Dimension(2 * ScaleBar.getScreenResolution() + 10, 40));
      setPreferredSize(new Dimension(2 * ScaleBar.getScreenResolution() + 10, 40));
      setMaximumSize(new Dimension(2 * ScaleBar.getScreenResolution() + 10, 40));
   }
}
