package com.esri.aims.sdk.data.query;

import java.text.ParseException;

public interface PreParser {

  /**
   * Performs substitution on a named argument.
   *
   * @param processName The name selecting the substitution.
   * @param argText The argument text.
   * @return Null means no substitution was performed; otherwise, the substitution text.
   */
  String substitute(final String processName, final String argText) throws ParseException;

}
