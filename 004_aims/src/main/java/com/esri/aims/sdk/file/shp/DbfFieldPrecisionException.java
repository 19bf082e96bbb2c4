package com.esri.aims.sdk.file.shp;

/**
This exception is thrown when an illegal precision (number of decimal places) has
been assigned to a field. Generally, this occurs when the program attempts to
set the number of decimal places to a value exceeding the field width.
*/
public class DbfFieldPrecisionException extends DbfException {

/**
 * Used when the decimal places do not fit the field width.
 */
public DbfFieldPrecisionException(String fileName, String fieldName) {
    super(fileName, fieldName);
}

public DbfFieldPrecisionException(String fieldName) {
    super(fieldName);
}

public DbfFieldPrecisionException() {
    super();
}

}
