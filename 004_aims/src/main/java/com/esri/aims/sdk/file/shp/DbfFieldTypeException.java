package com.esri.aims.sdk.file.shp;

/**
This exception is thrown by high level functions in DbfField that may create a
field from the dBASE grammar (header) attribute of a field.  It occurs when the
dBASE file has an illegal field type assignment.
*/
public class DbfFieldTypeException extends DbfException{

/**
 * Used when the type byte in the header is not a recognized dBASE type.
 */
public DbfFieldTypeException(String fileName, String fieldName) {
    super(fileName, fieldName);
}

public DbfFieldTypeException(String fieldName) {
    super(fieldName);
}

public DbfFieldTypeException() {
    super();
}

}
