package com.esri.aims.sdk.file.shp;

/**
This exception is thrown when a field name is detected which is either more
than 10 characters, is null, or is of 0 length.
*/
public class DbfFieldNameException extends DbfException{

/**
 * Used for a name that is null, empty or longer than 10 characters.
 */
public DbfFieldNameException(String fileName, String fieldName) {
    super(fileName, fieldName);
}

public DbfFieldNameException(String fieldName) {
    super(fieldName);
}

public DbfFieldNameException() {
    super();
}

}
