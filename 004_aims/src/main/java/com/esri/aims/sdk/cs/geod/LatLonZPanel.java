package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.util.Resource;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** The panel used to view a lat/lon/z triplet. */
public class LatLonZPanel extends JPanel {
  JLabel latLabel, elevLabel, lonLabel;
  NumericField latField, lonField, elevField;
  boolean latLonDisplay;

  /** Sets the point on the panel.
   @param unit the unit
   @param point the point
   @param mks whether the point is given in MKS units */
  public void setPoint (Unit unit, Point3D point, boolean mks) {
    // Works on a copy so the caller's point is left unchanged.
    Point3D location = new Point3D (point);
    if (mks) {
      location.y = unit.convertFromMKS (location.y);
      location.x = unit.convertFromMKS (location.x);
      // In lat/lon mode z is an elevation in metres and is not converted with the angular unit.
      if  (!latLonDisplay) location.z = unit.convertFromMKS (location.z);
    }
    latField.setValue (location.y);
    lonField.setValue (location.x);
    elevField.setValue (location.z);
  }

  /** Sets whether this is labeled as lat/lon/elevation */
  public void setLatLonDisplay (boolean b) {
    if (b) {
      latLabel.setText (Resource.getBundleText ("LLZPLat") + " ");
      lonLabel.setText (Resource.getBundleText ("LLZPLon") + " ");
      elevLabel.setText (Resource.getBundleText ("LLZPElevM") + " ");
      latLonDisplay = true;
    } else {
      latLabel.setText (Resource.getBundleText ("LLZPNorth") + " ");
      lonLabel.setText (Resource.getBundleText ("LLZPEast") + " ");
      elevLabel.setText (Resource.getBundleText ("LLZPElev") + " ");
      latLonDisplay = false;
    }
  }

  /** Constructor for the lat/lon/elevation panel.
   @param t whether this is labeled as lat/lon/elevation. */
  public LatLonZPanel (boolean t) {
    
    Container pointP = this;
    pointP.setLayout (new FlowLayout ());
    latLabel = new JLabel (Resource.getBundleText ("LLZPNorth") + " ", JLabel.RIGHT);
    lonLabel = new JLabel (Resource.getBundleText ("LLZPEast") + " ", JLabel.RIGHT);
    elevLabel = new JLabel (Resource.getBundleText ("LLZPElev") + " ", JLabel.RIGHT); 
    // Overrides the default north/east labels set just above when t is true.
    setLatLonDisplay (t);
    DecimalFormat format = new DecimalFormat ();
    // At most 12 digits on either side of the point, with no grouping separators, so values show
    // in full without thousands separators.
    format.setMaximumFractionDigits (12);
    format.setMinimumFractionDigits (1);
    format.setMaximumIntegerDigits (12);
    format.setMinimumIntegerDigits (1);
    format.setGroupingUsed (false);

    latField = new NumericField (0,  16, format);
    lonField = new NumericField (0,  16, format);
    elevField = new NumericField (0,  16, format);
    
    JPanel labelsP = new JPanel ();
    labelsP.setLayout (new GridLayout (3, 1, 0, 5));
    JPanel valuesP = new JPanel ();
    valuesP.setLayout (new GridLayout (3, 1, 0, 5));
    
    labelsP.add (latLabel);
    latLabel.setLabelFor (latField);
    valuesP.add (latField);
    
    labelsP.add (lonLabel);
    lonLabel.setLabelFor (lonField);
    valuesP.add (lonField);
    
    labelsP.add (elevLabel);
    elevLabel.setLabelFor (elevField);
    valuesP.add (elevField);
    
    pointP.add (labelsP);
    pointP.add (valuesP);
    
    setVisible (true);
  }
  
  /** Gets the point contained on the panel.
   @param unit the unit
   @param mks Whether the point is returned in MKS form
   @return the point */
  public Point3D getPoint (Unit unit, boolean mks) throws ValidationException {
    // The values are read as typed; the conversion is applied afterwards.
    Point3D point = new Point3D ();
    point.x = lonField.getValue ();
    point.y = latField.getValue ();
    point.z = elevField.getValue ();
    System.out.println (point.x + ", " + point.y);
    // The copy is taken before conversion, so despite its name it holds the unconverted values
    // returned when mks is false.
    Point3D pointInMKS = new Point3D (point);
    point.x = unit.convertToMKS (point.x);
    point.y = unit.convertToMKS (point.y);
    System.out.println (point.x + ", " + point.y);
    // Range checks run on the converted values; elevation is converted only when the panel is not
    // in lat/lon mode.
    if (latLonDisplay) {
      Utilities.validateLatitude (point.y);
      Utilities.validateLongitude (point.x);
    } else {
      point.z = unit.convertToMKS (point.z);
    }
    if (mks) return point;
    else return pointInMKS;
  }
  
}
