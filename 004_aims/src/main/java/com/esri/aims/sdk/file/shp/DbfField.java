package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Endian;

import java.io.UnsupportedEncodingException;

/**
DbfField is the superclass for a dBASE field that occurs within a record.
There is one DbfField for each field of data in the dBASE record.  This
class is not meant to be instantiated independently, since it has no
functionality of its own.
*/
public abstract class DbfField{

    public static int VALUE_OK = 1;
    public static int VALUE_OVERFLOW = 0;

    protected int      mType;
    protected String   mName;
    protected int      mWidth;
    protected int      mPos;
    protected int      mDec;
    protected DbfFile  mOwner;
    protected String   mCodepage;

/**
This helper method tests a string for spaces.
@param ascii is the string.
@return a boolean indicating if the string contains all spaces.
*/
protected boolean isSpaces(String ascii) {
    int size = ascii.length();
    for (int i = 0; i < size; i++) {
        if (ascii.charAt(i) != ' ') {
            return false;
        }
    }
    return true;
}

/**
This helper method tests a byte array whether it can be written into
the portion of a field stored in "rec". If so, the overflow flag is
set to false and no asterisks are written to the record. Otherwise,
the overflow flag is set to true and the field is completely filled
with asterisks (*).
@param rec is the byte array representing a dbf record.
@param inbytes is the array of data to fill into a record.
@return true if the byte array can't be shoved into the field without errors, regular return otherwise.
*/
protected boolean checkOverflow(byte[] rec, byte[] inbytes){
    if (inbytes.length <= mWidth) {
        return false;
    }
    StringBuffer asterisk = new StringBuffer(mWidth);
    for (int i = 0; i < mWidth; i++) {
        asterisk.append('*');
    }
    String sAsterisk = asterisk.toString();
    byte[] asteriskbyte;
    try {
        asteriskbyte = sAsterisk.getBytes(mCodepage);
    } catch (UnsupportedEncodingException e) {
        throw new DbfFieldValueException();
    }
    System.arraycopy(asteriskbyte, 0, rec, mPos, mWidth);
    return true;
}

/**
This helper method puts all the data from inbytes[] into rec[], starting at 
index position itemOffset.  It will check to see if inbytes is larger than
the field.  If it is smaller, it will fill the left over space on the right
hand side of the inbytes, then write it.
@param rec is the byte array representing a dbf record.
@param inbytes is the array of data to fill into a record.
@param itemOffset is an offset beyond which to begin putting data.
*/
protected void checkUnderflow(byte[] rec, byte[] inbytes, int itemOffset, char fill) {
    if (inbytes.length == mWidth) {
        System.arraycopy(inbytes, 0, rec, mPos, mWidth);
    } else {
        int space = mWidth - inbytes.length;
        StringBuffer fillSpace = new StringBuffer(space);
        for (int i = 0; i < space; i ++) {
            fillSpace.append(fill);
        }
        String sFillSpace = fillSpace.toString();
        byte[] fillbyte;
        try {
            fillbyte = sFillSpace.getBytes(mCodepage);
        } catch(UnsupportedEncodingException e) {
            throw new DbfFieldValueException();
        }
        switch (itemOffset) {
        case 0:
            System.arraycopy(inbytes, 0, rec, mPos, inbytes.length);
            System.arraycopy(fillbyte, 0, rec, mPos+inbytes.length, space);
            break;
        default:
            System.arraycopy(fillbyte, 0, rec, mPos, space);
            System.arraycopy(inbytes, 0, rec, mPos+space, mWidth-space);
        }
    }
}

/**
This method is designed to return a raw byte array in cases where non-text data is used.
@return a byte array containing the field's data of that record.
@exception UnsupportedOperationException is thrown if the field hasn't been associated to a dBASE file or if 
it is of the incorrect position.
*/
public byte[] getValueAsBytes(){
    if ((mPos < 1) || (mOwner == null)) { throw new UnsupportedOperationException(); }
    byte[] rawRecord = mOwner.getRecordBuffer();
    byte[] retBytes = new byte[mWidth];
    System.arraycopy(rawRecord, mPos, retBytes, 0, mWidth);
    return retBytes;
}

/**
This method tests a string for characters that aren't digits.
@param str is the string.
@return a boolean indicating if the string contains any non-digit characters.
*/
private boolean hasNonDigit(String str) {
    int digitRange = 10, nondigitzero = 0;
    int size = str.length();
    for (int i = 0; i < size; i++) {
        char a = str.charAt(i);
        if ((int)a - (int)'0' >= digitRange || (int)a - (int)'0' < nondigitzero) {
            return true;
        }
    }
    return false;
}

/**
This abstract method is required to instantiate any descendent of DbfField for writing a value into a field of a
dbf record.
@param rec is the byte array representing a dbf record
@param value is the value to write.
@return an integer representing the success of the write function.  The integer returned provides no
clues about erroneous data other than the fact that data was successfully read.  Simple return values of OK
(resource DbfField.VALUE_OK) and NOT_OK (resource DbfField.VALUE_OVERFLOW) are used.
*/
public abstract int putValue(byte[] rec, Object value);

/**
This inherited method is a support method that writes the value explicitly into the record byte buffer
of the DbfFile that owns this field.
@param in is the value to write.
*/
public int putValue(Object in) {
    return putValue(mOwner.getRecordBuffer(), in);
}

/**
This abstract method is required to instantiate any descendent of DbfField that
will read data from a field of a dbf record.
@param rec is the byte array representing a dbf record
@return the data value from the byte array corresponding to this field aligned against the
correct class.
*/
public abstract Object getValue(byte[]rec);

/**
This inherited method is a support method that gets the value explicitly from the record byte buffer
of the DbfFile that owns this field.
@return the value  that results from the byte buffer.  The value that is returned will depend on which 
field type is associated.
@exception UnsupportedOperationException is thrown if the field hasn't been associated to a dBASE file or
if it is of the incorrect position.
*/
public Object getValue() {
    return getValue(mOwner.getRecordBuffer());
}

/**
This abstract method is required to instantiate any descendent of DbfField.  It should be used to return
a default value for that associated type.
@return the default object.
*/
public abstract Object getDefaultValue();

/**
This method identifies if the DbfField is a binary field.
@return true if the field is binary, false otherwise.
*/
public boolean isBinary () {
    if (mType == -2) {        // Binary
        return true;
    } else {
        return false;
    }
}

/**
This method identifies if the DbfField is a boolean field.
@return true if the field is indeed a boolean field, false otherwise.
*/
public boolean isBoolean () {
    if (mType == -7) {        // Boolean
        return true;
    } else {
        return false;
    }
}

/**
This method identifies if the DbfField is a calendar date field.
@return true if the field is indeed a calendar date field, false otherwise.
*/
public boolean isDate () {
    if (mType == '\u005B') {        // Calendar Date
        return true;
    } else {
        return false;
    }
}

/**
This method identifies if the DbfField is a numeric field.
@return true if the field is indeed a numeric field, false otherwise.
*/
public boolean isNumeric () {
    if (mType == '\u0002') {        // Numeric
        return true;
    } else {
        return false;
    }
}

/**
This method identifies if the DbfField is a string field.
@return true if the field is indeed a string field, false otherwise.
*/
public boolean isString () {
    if (mType == '\u0001') {         // String
        return true;
    } else {
        return false;
    }
}


/**
This method returns the field's parent object, that is, the dBASE file to which this field is currently mapped.
@return a reference to the host dBASE object.
*/
public DbfFile getOwner(){
    return mOwner;
}

/**
This method associates the owning dBASE object to this field.  This is required to link this field properly 
with the dBASE file to which it will be associated (or is associated).
@param owner is the dBASE file to which this field is a part.
*/
public void setOwner(DbfFile owner){
    if (owner == null) {
        throw new IllegalArgumentException();
    }
    mOwner = owner;
    mCodepage = mOwner.getFileCodePage();
}

/**
This method returns the position of the field in the dBASE file. The position defines the offset of this 
field within its associated dBASE record.
@return the position of the field.
*/
public int getPosition() {
    return mPos;
}

/**
This method sets the offset of this field within its dBASE file record. The offset value must be greater 
than 0, because position 0 is reserved for the record status (delete or not delete).
@param pos is the offset position for this field.
*/
public void setPosition(int pos) {
    if (pos < 1) {
        throw new IllegalArgumentException();
    }
    mPos = pos;
}

/**
This method formats the field instance such that it can be used as part of the header data of a DBF file. 
A 32-byte array is returned; the name occupies at most its first 10 bytes.
@param codepage is the code page, which affects the byte-to-string encoding.
*/
public byte[] toBytes(String codepage) throws DbfCodePageException, DbfFieldTypeException{
    byte[] grammar = new byte[32];
    byte[] nameBytes = null;
    try {
        nameBytes = mName.getBytes(codepage);
    } catch (Exception e) {
        throw new DbfCodePageException();
    }
    int length = nameBytes.length;
    if (length > 10) length = 10;
    System.arraycopy(nameBytes, 0, grammar, 0, length);
    switch (mType) {
    case '\u0001': // Character
        grammar[11] = 0x43;
        break;
    case -2: // Binary
        grammar[11] = 0x4D;
        break;
    case '\u0002': // Numeric
        grammar[11] = 0x4E;
        break;
    case -7: // Boolean
        grammar[11] = 0x4C;
        break;
    case '\u005B': // Calendar Date
        grammar[11] = 0x44;
        break;
    default: 
        throw new DbfFieldTypeException();
    }
    grammar[16] = (byte)mWidth;
    grammar[17] = (byte)mDec;
    return grammar;
}

/**
This method formats the field instance such that it can be used as part of the header data of a DBF file,
using the code page of the owning file.

@see #toBytes(String)
*/
public byte[] toBytes() {
    if (mCodepage == null) {
        throw new DbfCodePageException();
    }
    return toBytes(mCodepage);
}

/**
This method, required to instantiate any descendent of DbfField, is used to set the number of decimal places 
used by a particular field.
@param dec is the number of decimal places.
*/
public abstract void setNumDec(int dec);

/**
This method is used to determine the length of the decimal portion of a number in the given field.
@return an int which holds the number of places for permissible decimal places.
*/
public int getNumDec(){
    return mDec;
}

/**
This method, required to instantiate any descendent of DbfField, is used to set the number of characters 
that will actually be used for storage, including decimals.
@param width is the length of the field to be displayed, pre-parsed into an integer.  
*/
public abstract void setWidth(int width);

/**
This method is used to query the number of bytes available for this field.
@return an int which holds the maximum number of characters for the dBASE field.
*/
public int getWidth(){
    return mWidth;
}

/**
This method is used to determine the type of the value held in a row of this field.
@return an int which holds the type.
*/
public int getType() {
    return mType;
}

/**
This is a method that returns the name of this field.
@return the field name as a String.
*/
public String getName(){
    return mName;
}

/**
This method is a set method auto-called by the class to make sure a field name is 10 or fewer characters long (because 
btw, more than that will cause trouble under the dBASE format [and is rather rude for compatible applications]).
@param name is the name to assign to the field.
@exception DbfFieldNameException throws an exception if the field name is null or the length of name is less than 1 or
more than 10 characters.
*/
protected void setName (String name) throws DbfFieldNameException{
    if (name == null) {
        throw new DbfFieldNameException();
    }
    if ((name.length() < 1) || (name.length() > 10)) {
        throw new DbfFieldNameException(name);
    }
    mName = new String(name);
}

/**
This class method is a high level factory that creates a field based on what information is available regarding a field.
@param rawData is the 32 bytes of raw data representing the field.
@param codepage is the DBF file's code page.
*/
public static DbfField create (byte[] rawData, String codepage)
                    throws DbfFieldTypeException, DbfCodePageException{
    int nameLength = 0;
    for (int i = 0; i < 12; i++) {
        if (rawData[i] != '\u0000') {
            nameLength++;
        } else {
            break;
        }
    }
    String name = null;
    try {
        name = new String(rawData, 0, nameLength, codepage);
    } catch(UnsupportedEncodingException e) {
        throw new DbfCodePageException();
    }
    int width = Endian.getUnsignedByte(rawData, 16);
    int dec = Endian.getUnsignedByte(rawData, 17);
    switch (rawData[11]) {
    case 0x43: // Character
        return new DbfCharacterField(name, width);
    case 0x4E: // Numeric
        return new DbfNumericField(name, width, dec);
    case 0x44: // Calendar Date
        return new DbfDateField(name, width);
    case 0x46: // Floating point (always use numeric)
        return new DbfNumericField(name, width, dec);
    case 0x4D: // Binary
        return new DbfMemoField(name, width);
    case 0x42: // Binary
        return new DbfMemoField(name, width);
    case 0x47: // General or Image
        return new DbfMemoField(name, width);
    case 0x4C: // Boolean
        return new DbfLogicalField(name, width);
    default: 
        throw new DbfFieldTypeException(name);
    }
}

/**
This class method is a high level factory that creates a field based on what information is available regarding a field.
@param name is the textual representation of a dbf field.
@param grammar is the java.sql.Types code of the field.
@param width is the field width.
@param dec is the number of decimal places.
*/
public static DbfField create (String name, int grammar, int width, int dec){
    switch (grammar) {
    case 1: // Character
    case -1: // Character
    case 12: // Character
        return new DbfCharacterField(name, width);
    case 2: // Number
        return new DbfNumericField(name, width, dec);
    case 5: // Number
        return new DbfNumericField(name, width, 0);
    case 4: // Number
        return new DbfNumericField(name, width, 0);
    case -5: // Number
        return new DbfNumericField(name, width, 0);
    case -6: // Number
        return new DbfNumericField(name, width, 0);
    case 3: // Number
        return new DbfNumericField(name, width, dec);
    case 6: // Number
        return new DbfNumericField(name, width, dec);
    case 8: // Number
        return new DbfNumericField(name, width, dec);
    case 7: // Number
        return new DbfNumericField(name, width, dec);
    case -7: // Bit
        return new DbfLogicalField(name);
    case 91: // Date
        return new DbfDateField(name);
    case -2: // Binary
        return new DbfMemoField(name);
    case -3: // Binary
        return new DbfMemoField(name);
    case -4: // Binary
        return new DbfMemoField(name);
    default: throw new IllegalArgumentException();
    }
}

}
