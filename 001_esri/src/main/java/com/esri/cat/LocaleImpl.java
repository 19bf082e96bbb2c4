/*
 * Country, language and variant that EnvironmentImpl writes as LOCALE attributes; null ones are
 * left out.
 */
package com.esri.cat;

public class LocaleImpl implements java.io.Serializable
{
  String country, language, variant;

  public LocaleImpl(String country, String language, String variant)
  {
    this.country = country;
    this.language = language;
    this.variant = variant;
  }
}
