package com.esri.aims.sdk.file.shp;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
DbfDateField is the ESRI SDK version of a dBASE data field that stores dates.
*/
public class DbfDateField extends DbfField{

    /**
     * Stores dates as eight digits, year month day, in GMT.
     */
    private SimpleDateFormat formatter;

/**
This method is required to instantiate any descendent of DbfField, but may not
be invoked for a DbfDateField because it is used to set the number of decimal
places, which is pointless for the field type date.  It will therefore be
ignored.
@param dec has no effect, as dates don't have a property of decimal places.
*/
public void setNumDec(int dec){
    // Dates have no decimal places, so the argument is ignored.
    mDec = 0;
}

/**
This method is required to instantiate any descendent of DbfField, but may not
be invoked for a DbfDateField because it is used to set the size of the date,
but that is absolutely fixed in dBASE at 8 characters, so this method will
always set the field size to that value.
@param width is meaningless, as dates by definition store 8 characters.
*/
public void setWidth(int width){
    // The width is forced to 8 to match the "yyyyMMdd" pattern.
    mWidth = 8;
}

/**
This method puts a value into a dbf record.
@param rec is a byte array which represents a dbf record.  The particular field
will be placed in the record, but the byte array will be for the entire record.
@param value is the value for this particular field of the array.
@return an integer representing the success of the write function.  resource DbfField.VALUE_OK
is returned for a successful write, whereas resource DbfField.VALUE_OVERFLOW is returned for
a failed write because the object size is larger than the allocated space.  For example, 
if you allocated three spaces for an integer, but attempted to write 12345, it would 
indicate an overflow.
*/
public int putValue(byte[] rec, Object value){
    try {
        if (value instanceof DbfNullValue) {
            byte[] nullbyte = (new String(" ")).getBytes(mCodepage);
            if (checkOverflow(rec, nullbyte)) {
                return DbfField.VALUE_OVERFLOW;
            }
            checkUnderflow(rec, nullbyte, 0, ' ');
        } else if (value instanceof Date) {
            // Formatting in GMT means new Date(0) is written as 19700101 in every time zone.
            byte[] ascii = formatter.format((Date)value).getBytes(mCodepage);
            if (checkOverflow(rec, ascii)) {
                return DbfField.VALUE_OVERFLOW;
            }
            // Offset 1 right-aligns the value, though eight formatted digits normally fill the
            // field exactly.
            checkUnderflow(rec, ascii, 1, ' ');
        } else {
            throw new IllegalArgumentException();
        }
    } catch (UnsupportedEncodingException e) {
        throw new DbfFieldValueException();
    }
    return DbfField.VALUE_OK;
}

/**
This inherited method gets a value from a row of the byte array which represents
a dbf record. The value is read from the offset position indicated for this field,
and converted into a Date object.  
@param rec is the byte array representing a dbf record.
@return the value for this field as a Date, or a DbfNullValue if the field
contains only spaces.
*/
public Object getValue(byte[] rec){
    String ascii;
    if (mPos < 1 || mOwner == null) { throw new UnsupportedOperationException(); }
    try {
        ascii = new String(rec, mPos, mWidth, mCodepage);
    } catch (UnsupportedEncodingException e) {
        throw new DbfCodePageException();
    }
    try {
        // The parse is lenient by default in SimpleDateFormat; a field of only spaces is treated
        // as null instead of an error.
        return formatter.parse(ascii);
    } catch (ParseException e) {
        if (isSpaces(ascii)) {
            return new DbfNullValue();
        } else {
            throw new DbfFieldValueException();
        }
    }
}

/**
This inherited method is called for getting the default value for a date field.
@return an Object of type Date that contains 1970 data set to 0.
*/
public Object getDefaultValue(){
    return (Object)(new Date(0));
}

/**
This constructor should be called when a DbfDateField is needed.
@param name is the name of the field (which will be constrained to a maximum 
of 10 characters). 
@param len is the length of the field which, in dBASE, is fixed at 8 characters.
An exception will be thrown if any value other than 8 is set.
@exception DbfFieldNameException         setName() has thrown an illegal name length exception.
@exception DbfFieldWidthException        an illegal length has been set for this field.
*/
public DbfDateField(String name, int len) throws DbfFieldNameException, DbfFieldWidthException{
    // The one-argument constructor sets the formatter, so that step must come first.
    this(name);
    if (len != 8){
        throw new DbfFieldWidthException(name);
    }
    mWidth = len;
}

/**
This constructor is invoked from the DbfField.create(String, int, int, int) method.
This method sets the name (constrained by the inherited method setName()), and then
sets the type, width and decimal places of the field.
@param name is the tentative string (as a String object) to assign to this field.
*/
public DbfDateField(String name){
    setName(name);
    mType = '\u005B';
    mWidth = 8;
    mDec = 0;
    mPos = 0;
    mOwner = null;
    mCodepage = null;
    formatter = new SimpleDateFormat ("yyyyMMdd");
    // A fixed GMT zone keeps reads and writes consistent across machines.
    formatter.setTimeZone(TimeZone.getTimeZone("GMT0"));
}

}
