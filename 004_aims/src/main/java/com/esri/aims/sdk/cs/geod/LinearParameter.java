package com.esri.aims.sdk.cs.geod;

import javax.swing.JComponent;

/** This class defines the Linear Parameter. */
public class LinearParameter extends BaseParameter implements Parameter {
  
  /** Creates and returns a new linear parameter from the row provided. 
   * @param geodeticRow the geodetic row
   * @param index the position in the row
   * @exception InvalidRowDataException if the row is invalid */
	public GeodeticObject createObject(GeodeticRow geodeticRow, int index) 
    throws InvalidRowDataException {
		return new LinearParameter(geodeticRow, index);
	}

  	public JComponent createComponent(GeoDialogInfo geodeticDialogInfo) 
      throws InvalidDataException {
		return new LinearField(0, geodeticDialogInfo);
	}

	/**
	 * Text is parsed in toUnit; fromUnit is not used here or in the two methods below.
	 */
	public double convertDouble (String text, Unit fromUnit,Unit toUnit) 
    throws InvalidDataException {
		double value = 0;
		try {
			value = toUnit.convertToMKS(text);
		} catch (Exception ex) {
			throw new InvalidDataException();
		}
		return value;
	}
  public String convertFrom(Object value,
			    Unit fromUnit,
			    Unit toUnit)
    throws InvalidDataException {
    String stringValue = null;
    try {
	  // The value must be a Double in metres; any other type ends up as InvalidDataException.
	  stringValue = toUnit.convertFromMKSToString((Double)value);
    } catch (Exception ex) {
      throw new InvalidDataException();
    }
    return stringValue;
  }
	
	public Object convert(String text,
			      Unit fromUnit,
			      Unit toUnit)
		throws InvalidDataException {
		Object value = null;
		try {
			double dblValue = toUnit.convertToMKS(text);
			value = new Double(dblValue);
		} catch (Exception ex) {
			throw new InvalidDataException();
		}
		return value;
	}

	public LinearParameter(GeodeticRow geodeticRow, int index) throws InvalidRowDataException {
		super(geodeticRow, index);
	}

	LinearParameter() {}
	
}
