package com.esri.aims.sdk.cs.geod;

/**
Represents an angular unit of measure.
*/
public class AngularUnit extends FactorBasedUnit implements Unit
{
   // this is the default unit
   public static final AngularUnit DECIMAL_DEGREES =
    new AngularUnit("Decimal Degrees","deg.",3,Math.PI/180.0);

    /**
     Creates an AngularUnit from a GeodeticRow.
    @return  a new GeodeticObject
    @param row The GeodeticRow to be used to create the Object
    @param id The ID of the row
    @throws InvalidRowDataException may be thrown
    */
    public GeodeticObject createObject(GeodeticRow row,
                                       int id) throws InvalidRowDataException{
        return new AngularUnit(row, id);
    }

    /**
    Constructor
    @param name the name of this Unit
    @param suffix the suffix or abbreviated name of this Unit
    @param precision the significant digits of this Unit
    @param toMKS the conversion factor to MKS for this Unit
    */
    public AngularUnit( String name, String suffix, int precision, double toMKS){
        super(name, suffix, precision,toMKS);
    }

    /**
    Constructor
    @param gRow The row containing the data to be used
    @param id   The ID of the row
    @throws InvalidRowDataException may be thrown
    */
    public AngularUnit(GeodeticRow gRow, int id) throws InvalidRowDataException{
        super(gRow,id);
            // At least seven columns are required because columns 4 to 6 are read below.
            if ( gRow.getLength() < 7 ){
                throw new InvalidRowDataException(gRow);
            }
            else{
                try{
                   _suffix      = gRow.getColumn(4);
                   // Column 5 is the factor to MKS and column 6 the precision; a bad number
                   // becomes InvalidRowDataException.
                   _toMKS        = (Double.valueOf(gRow.getColumn(5))).doubleValue();
                   _precision    = (Integer.valueOf(gRow.getColumn(6))).intValue();
                }
                catch(Exception e){
                    throw new InvalidRowDataException(gRow);
                }
            }
    }


    /**
    Needed for a default constructor.
    */
    AngularUnit() {} 

}
