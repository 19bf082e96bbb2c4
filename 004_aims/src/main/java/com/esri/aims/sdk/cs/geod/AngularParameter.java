package com.esri.aims.sdk.cs.geod;

import javax.swing.JComponent;

/**
The constitutive Parameter of this Map Projection
*/
public class AngularParameter extends BaseParameter implements Parameter{

    /**
    Create a changeable component for the GeoDialogInfo.
    */
    public JComponent createComponent(GeoDialogInfo gdi)
       throws InvalidDataException{
      NumericField nf = new AngularField(0.0, gdi);
      // The range is ±2π radians in MKS, which is ±360 degrees whatever unit is shown.
      nf.setRange(-(2 * Math.PI), 2 * Math.PI);
      return nf;
    }

    /**
    Create a GeodeticObject from a GeodeticRow and an ID.
    */
    public GeodeticObject createObject(GeodeticRow gRow, int id)
       throws InvalidRowDataException {
      return new AngularParameter(gRow, id);
    }

    /**
     * Convert the given String to a double in MKS using unit iU.
     * @throws InvalidDataException if unable to convert
     */
    public double convertDouble(String dbl, Unit iU, Unit oU)
       throws InvalidDataException{
      try{
            // oU is unused; the string is read in iU and returned in MKS.
            return iU.convertToMKS(dbl);
      }catch(Exception ex){
         // Every failure, including a null unit, becomes InvalidDataException.
         throw new InvalidDataException();
      }
   }

    /**
     * Convert the given Object to a String from units iU to oU.
     * @param object is the object containing the value to be converted
     * @param iU is the inunit
     * @param oU is the outunit
     * @throws InvalidDataException if unable to convert
     */
    public String convertFrom(Object object, Unit iU, Unit oU)
       throws InvalidDataException{

      try{
            // The object must be a Double in MKS; any other type ends in InvalidDataException
            // through the ClassCastException.
            double dbl = ((Double) object).doubleValue();
            return iU.convertFromMKSToString(dbl);
      }catch(Exception ex){
         throw new InvalidDataException();
      }
   }

    /**
     * Convert the given String to an Object from units iU to oU.
     * @param string is the String to be converted
     * @param iU is the inunit
     * @param oU is the outunit
     * @throws InvalidDataException if unable to convert
     */
    public Object convert(String string, Unit iU, Unit oU)
       throws InvalidDataException{
      try{
            return new Double(iU.convertToMKS(string));
      }catch(Exception ex){
         throw new InvalidDataException();
      }
   }

    /**
    Constructor with GeodeticRow and ID.
    @throws InvalidRowDataException may be thrown
    */
   public AngularParameter(GeodeticRow gRow, int id)
      throws InvalidRowDataException {
      super(gRow, id);
   }

    /**
    Needed for a default constructor.
    */
   AngularParameter() {} 

}
