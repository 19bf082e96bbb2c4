/*
 * Holds a service's locale and UI font, and writes them as the ENVIRONMENT element that
 * Service.getLocationXml appends.
 */
package com.esri.cat;

public class EnvironmentImpl implements Environment
{
  private LocaleImpl locale;
  private UifontImpl uifont;

  public EnvironmentImpl(LocaleImpl locale, UifontImpl uifont)
  {
    this.locale = locale;
    this.uifont = uifont;
  }

  public void getXml(StringBuffer sb)
  {
    // Catalog.attr skips null values, so a null field drops its attribute; locale and uifont
    // themselves must not be null.
    sb.append("<ENVIRONMENT><LOCALE");
    Catalog.attr(sb, "country", locale.country);
    Catalog.attr(sb, "language", locale.language);
    Catalog.attr(sb, "variant", locale.variant);
    sb.append("/><UIFONT");
    Catalog.attr(sb, "color", uifont.color);
    Catalog.attr(sb, "name", uifont.name);
    Catalog.attr(sb, "size", uifont.size);
    Catalog.attr(sb, "style", uifont.style);
    sb.append("/></ENVIRONMENT>");
  }
}
