package com.esri.aims.sdk.file.shp;

/**
DbfException is the superclass of several exceptions that may be thrown by 
operations on dBASE objects (specifically reading and writing to an
existing dBASE file using DbfFile or by adding new fields to a DbfFile
object).  DbfExceptions that don't have a constructor with a fileName parameter
should always have the fileName set later by using the setFileName() 
method before being thrown up to a user.  If this class is thrown directly
it means that the error causing the throw isn't known to be related to any
particular field.
*/
public class DbfException extends RuntimeException {
    /**
     * Both names may be null; the getters return "" in that case.
     */
    protected String mFieldName;
    protected String mFileName;

/**
This method sets the file name for the exception.
@param name is the name of the dBASE file related to the exception.
*/
public void setFileName(String name) {
    mFileName = name;
}

/**
This method sets the field name for the exception (for exceptions that happen
during create()).
@param name is the name to which the field likely should have been renamed.
The name may be currently valid or invalid, or it may have not been found to
be invalid until later. If the program must prompt the user for the field name,
then it should always prompt the user in an infinite loop which calls the possible
to-be-thrown exception for the testing of the name until the exception will no 
longer be thrown.
*/
public void setFieldName (String name){
    mFieldName = name;
}

/**
This method gets the name of the field that caused the exception to be thrown.
@return the string representing it.
*/
public String getFieldName(){
    if (mFieldName == null) {
        // Returning "" here means callers never receive null.
        return new String("");
    } else {
        return mFieldName;
    }
}

/**
This method gets the name of the file related to the exception.
@return the string representing it.
*/
public String getFileName() {
    if (mFileName == null) {
        return new String ("");
    } else {
        return mFileName;
    }
}

/**
This constructor should be called when a static preparsed name is thrown during
initialization.
@param fileName is the supposed file name.
@param fieldName is the invalid field name.
*/
public DbfException(String fileName, String fieldName) {
    // This constructor sets both names, so setFileName is not needed afterwards.
    mFileName = fileName;
    mFieldName = fieldName;
}

/**
This constructor should be called when a field name is rejected during
initialization.
@param name is the invalid field name.
*/
public DbfException(String name) {
    // The file name is still unset here and should be supplied with setFileName before the
    // exception reaches a user.
    mFieldName = name;
}

/**
This constructor should not be called, generally only by a child class.
*/
public DbfException() {
    mFileName = null;
    mFieldName = null;
}

}
