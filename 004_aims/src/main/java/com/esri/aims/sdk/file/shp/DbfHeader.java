package com.esri.aims.sdk.file.shp;

/**
This class contains the minimal information required to save and restore information to a DBF file. 
It is used to transfer data between an object's internal fields and a DBF file.
*/
public class DbfHeader{
    /**
     * Plain public holder with no checks, so its values must be kept consistent by the code that
     * fills it.
     */
    public int                          mNumRecs;
    public int                          mDay;
    public int                          mMonth;
    public int                          mYear;
    public String                       mCodePage;
    public int                          mLanguageId;
    public int                          mNumFields;
    public int                          mRecSize;
    /**
     * The field arrays are expected to hold mNumFields entries each, matched by index.
     */
    public String[]                     mFieldName;
    public String[]                     mFieldType;
    public int[]                        mFieldWidth;
    public int[]                        mFieldDecimal;
}
