package com.esri.aims.sdk.cs.geod;

import java.awt.Toolkit;
import java.text.NumberFormat;

/**
A NumericField implementation that interfaces with the GeoDialogInfo and converts
from and displays the numeric value in the selected angular Units.
*/
public class AngularField extends NumericField{
   /**
    * Validate the field.
    * @return the validated value, converted to MKS.
    * @throws InvalidDataException if the text cannot be converted.
    * @throws RangeValidationException if the value is out of range.
    */
   public double validation()
      throws RangeValidationException, InvalidDataException{

        double returnValue;
        try {
           // Any parse or conversion failure is reported as InvalidDataException after printing
           // the stack trace.
           returnValue = info.getAngularUnit().convertToMKS(getText());
        } catch(Exception ex){
           ex.printStackTrace();
           throw new InvalidDataException();
        }
        // The range check is made in MKS units, after conversion, not on the displayed text.
        if(returnValue < _minValue || returnValue > _maxValue)
          throw new RangeValidationException();
        return returnValue;
    }

    /**
    Sets the value with the selected Units converted from MKS.
    */
    public void setValue(double value) {
        // With no dialog info the text is left unchanged.
        if (info != null) {
           setText(info.getAngularUnit().convertFromMKSToString(value));
        }
    }

    /**
    returns the value converted from the selected Units to MKS.
    */
    public double getValue() {
        double rValue = 0.0;
        try {
           // A lone minus sign, as seen while a negative number is being typed, counts as zero.
           if(getText().equals("-"))
              rValue = 0.0;
           else{
              rValue = info.getAngularUnit().convertToMKS(getText());
           }
        } catch(NumberFormatException nfe){
           // Bad text beeps and returns 0.0 rather than throwing.
           Toolkit.getDefaultToolkit().beep();
        } catch( ValidationException ex){
           Toolkit.getDefaultToolkit().beep();
        }
        return rValue;
    }

    /**
    Constructor.
    */
    public AngularField(double value, GeoDialogInfo info) {
      super(value, 0, NumberFormat.getInstance());
      this.info = info;
      setDocument(new FormattedDocument(NumberFormat.getInstance()));
      setValue(value);
    }

    private GeoDialogInfo info;
}
