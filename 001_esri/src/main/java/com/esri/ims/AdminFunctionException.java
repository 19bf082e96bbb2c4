package com.esri.ims;

import com.esri.cat.Catalog;

import java.util.Vector;

/**
 * The outcome of an admin function other than a plain reply: errors, warnings, or a reply with
 * warnings. getXml gives what the admin service sends back.
 */
public class AdminFunctionException extends Exception
{
  private String xml;

  public AdminFunctionException(int code, String message)
  {
    this(FormatErrors(code, message, null));
  }

  public AdminFunctionException(int code, String message, String details)
  {
    this(FormatErrors(code, message, details));
  }

  public AdminFunctionException(String message, Vector warnings)
  {
    this(FormatErrors(0, message, null) + Global.generateXmlWarnings(warnings));
  }

  public AdminFunctionException(String details, String message, Vector warnings)
  {
    this(FormatErrors(0, message, details) + Global.generateXmlWarnings(warnings));
  }

  /**
   * @param xml the errors, as made by FormatErrors
   */
  public AdminFunctionException(String xml)
  {
    super(xml);
    this.xml = xml;
  }

  /**
   * A reply that holds warnings; with error false the reply itself is good.
   */
  public AdminFunctionException(boolean error, String warningsXml, String response)
  {
    this(response + warningsXml);
  }

  public String getXml()
  {
    return xml;
  }

  /**
   * <ERRORS><ERROR code message/></ERRORS>; details, when not empty, follow the message.
   */
  public static String FormatErrors(int code, String message, String details)
  {
    StringBuffer sb = new StringBuffer("<ERRORS><ERROR");
    Catalog.attr(sb, "code", String.valueOf(code));
    Catalog.attr(sb, "message", (details == null || details.trim().length() == 0) ? message : message + " " + details.trim());
    sb.append("/></ERRORS>");
    return sb.toString();
  }
}
