package com.esri.aims.sdk.file.shp;

/**
This exception is thrown when a field width has been set that exceeds the
maximum size allowable by the field type.
*/
public class DbfFieldWidthException extends DbfException{

/**
 * Used when a width is outside the range allowed for the field's type.
 */
public DbfFieldWidthException(String fileName, String fieldName) {
    super(fileName, fieldName);
}

public DbfFieldWidthException(String fieldName) {
    super(fieldName);
}

public DbfFieldWidthException() {
    super();
}

}
