package com.esri.aims.sdk.file.shp;

/**
This exception is thrown when incompatible data is presented to a dBASE field.
*/
public class DbfFieldValueException extends DbfException {

}
