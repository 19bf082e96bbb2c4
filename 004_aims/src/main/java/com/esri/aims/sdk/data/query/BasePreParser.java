/*
 * Substitutes only arguments named "ts", in any case: the text is parsed as a date and returned as
 * a quoted query date. Any other name gets null, meaning no substitution.
 */
package com.esri.aims.sdk.data.query;

import java.text.ParseException;
import java.util.Date;

public class BasePreParser implements PreParser {

  public String substitute(String fieldName, String argText) throws ParseException {
    String retVal = null;

    if(fieldName.equalsIgnoreCase("ts")) {
      Date date = QueryEnvironment.parseDate(argText);
      retVal = QueryEnvironment.quoteDate(new com.esri.aims.sdk.util.Date(date.getTime()));
    }

    return retVal;
  }
}
