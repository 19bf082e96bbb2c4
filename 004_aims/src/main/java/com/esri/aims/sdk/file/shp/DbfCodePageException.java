package com.esri.aims.sdk.file.shp;

/**
This exception is thrown when a code page identifier is not supported. Most
likely this is caused by an unknown code page identifier byte in a DBF file.
The Java Virtual Machine only supports a subset of all possible code page IDs.
If you encounter this exception you can try to reopen the DBF file by specifying
a different, supported code page.
*/

public class DbfCodePageException extends DbfException {

}
