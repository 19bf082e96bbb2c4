package com.esri.aims.sdk.file.shp;

/**
This exception is thrown when a duplicate dBASE field name is encountered.
*/
public class DbfDuplicateFieldException extends DbfException {

/**
 * Used when a field name occurs more than once; the file name may be given here or later through
 * setFileName.
 */
public DbfDuplicateFieldException(String dbfFileName, String fieldName) {
    super(dbfFileName, fieldName);
}

public DbfDuplicateFieldException(String fieldName) {
    super(fieldName);
}

public DbfDuplicateFieldException() {
    super();
}

}
