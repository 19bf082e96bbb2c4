package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
The CodePageException is thrown to indicate that a code page
identifier provided in a DBF file is unknown.
*/
public class CodePageException extends IOException {

/**
 * Used when a file's code page cannot be used; the message names the file and the code page.
 */
public CodePageException(String fileName, String codePage) {
    super(Resource.formatMessage2("CodePageException2", fileName, codePage)); 
}

/**
 * Used when a numeric code page key has no mapping; the key is boxed for the message formatter.
 */
public CodePageException(int key, String codePage) {
    super(Resource.formatMessage2("CodePageException1", new Integer(key), codePage));
} 

}
