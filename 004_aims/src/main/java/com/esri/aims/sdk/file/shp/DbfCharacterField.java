package com.esri.aims.sdk.file.shp;

import java.io.UnsupportedEncodingException;

/**
DbfCharacterField is the ESRI SDK representation of the dBASE character data type.
*/
public class DbfCharacterField extends DbfField {

/**
This is helper method that removes any trailing spaces from the end of a string.
@param in is the input string.
@return a string with trailing spaces removed.
*/
private String trimTrailingSpaces(String in) {
    // Removes only ' ' characters; tabs and other whitespace are kept.
    int i;
    String empty = new String();
    // An empty input string is returned as it is.
    if ((in.length()) < 1) {
        return in;
    }
    int start_pos = (in.length()) - 1;
    for (i = start_pos; i >= 0; i--) {
        if (in.charAt(i) != ' ') {
            // If there are no trailing spaces, the original instance is returned.
            if (i == start_pos) {
                return in;
            } else {
                return in.substring(0, i+1);
            }
        }
    }
    // An input made only of spaces becomes an empty string, which getValue turns into
    // DbfNullValue.
    return empty;
}

/**
This inherited method sets the number of decimal places in a character field (always 0).
The argument has no effect.
@param decimals is a meaningless value.
*/
public void setNumDec(int decimals){
    // Character fields always keep 0 decimals, whatever is passed.
    mDec = 0;
}

/**
This inherited method sets the width in characters of a character field.
@param width is the desired number of characters wide.
*/
public void setWidth(int width){
    // 255 is the limit because the width is stored in one header byte.
    if (width < 1 || width > 255){
        throw new IllegalArgumentException();
    }
    mWidth = width;
}

/**
This method puts a value into a dbf record.
@param rec is a byte array which represents a dbf record.  One field will be
placed in the record, but the byte array will be for the entire record.
@param value is the value for this particular field of the array.
@return an integer representing the success of the write function.  resource DbfField.VALUE_OK 
is returned for a successful write, whereas resource DbfField.VALUE_OVERFLOW is
returned for a failed write because the object size is larger than the allocated space.  
For example, if you allocated three spaces for an integer, but attempted to write 12345,
it would indicate an overflow.
*/
public int putValue(byte[] rec, Object value){
    try {
        if (value instanceof DbfNullValue) {
            // A null value is stored as a blank field, so it reads back as DbfNullValue.
            byte[] nullbyte = (new String(" ")).getBytes(mCodepage);
            if (checkOverflow(rec, nullbyte)) {
                return DbfField.VALUE_OVERFLOW;
            }
            // Offset 0 means text is left-aligned and space-padded on the right.
            checkUnderflow(rec, nullbyte, 0, ' ');
        } else if (value instanceof String) {
            // The width limit counts encoded bytes, not characters, so multibyte text may overflow
            // sooner.
            byte[] ascii = ((String) value).getBytes(mCodepage);
            if (checkOverflow(rec, ascii)) {
                return DbfField.VALUE_OVERFLOW;
            }
            checkUnderflow(rec, ascii, 0, ' ');
        } else {
        // Only String and DbfNullValue are accepted.
        throw new IllegalArgumentException();
        }
    } catch (UnsupportedEncodingException e) {
        throw new DbfFieldValueException();
    }
    return DbfField.VALUE_OK;
}

/**
This method gets a value from a row of the byte array which represents a dbf
record.  The value is read from the offset position indicated for this field.
@param rec is the byte array representing a dbf record.
@return the value for this field as a String with trailing spaces removed, or a
DbfNullValue if the field contains only spaces.
*/
public Object getValue(byte[] rec){
    String ascii;
    // The field must be attached to a file and placed after the status byte at offset 0.
    if (mPos < 1 || mOwner == null) { throw new UnsupportedOperationException(); }
    try {
        ascii = new String(rec, mPos, mWidth, mCodepage);
    } catch (UnsupportedEncodingException e) {
        throw new DbfCodePageException();
    }
    ascii = trimTrailingSpaces(ascii);
    if (ascii.length() > 0) {
        return ascii;
    } else {
        return new DbfNullValue();
    }
}

/**
This inherited method is called for getting the default value for a character
field.
@return a String containing a single space.
*/
public Object getDefaultValue(){
    return (Object)(new String(" "));
}

/**
This is a constructor used for creating new DbfCharacterFields should use this 
constructor.
@param name is the tentative name for the field (which will be constrained to
10 characters).
@param width is the number of characters.  The width may be set to any value
from 1 to 255.
@exception DbfFieldNameException is thrown if the name length is under 1
characters or over 10 characters.
@exception DbfFieldWidthException is thrown if the width is under 1 character 
or over 255 characters.
*/
public DbfCharacterField(String name, int width) throws DbfFieldNameException, 
                                                        DbfFieldWidthException{
    if (width < 1 || width > 255){
        throw new DbfFieldWidthException(name);
    }
    setName(name);
    // Type 1 is the character code tested by isString and used by toBytes.
    mType = 1;
    mWidth = width;
    mDec = 0;
    mPos = 0;
    mOwner = null;
    // The code page stays null until setOwner, so reading or writing before that fails.
    mCodepage = null;
}

}
