/*
 * Builds standalone DOM elements that describe map drawing symbols (lines, fills, markers, text,
 * shields and charts) in an XML request vocabulary, with one public method per element kind. Each
 * method creates its element from a single static Document. It then copies the arguments into
 * attributes, mostly of the same name, but skips any value that is null or equals a default
 * hard-coded in that method, so the element carries only non-default settings. Numeric arguments
 * are parsed with Long.parseLong or DoubleConversion before the comparison, so they must be
 * well-formed. The methods share only that document, need no call order, and never attach the
 * element to a parent.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Has no instance fields: every instance builds its elements from the same static document, so it
 * makes no difference which instance a caller uses.
 */
public class SymbolElementFactory {

  /**
   * Owner document for every element built here, created once when the class loads. Elements are
   * created by it but never appended to it, so it stays empty. A DOM node belongs to the document
   * that created it, so a caller must import or adopt a returned element before inserting it into
   * another Document; otherwise the insertion fails with a WRONG_DOCUMENT_ERR DOMException.
   */
  private static Document document;
  static {
    try {
      // Default builder settings are enough because this document is only used to create nodes;
      // nothing is parsed into it.
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e) {
      // On a configuration failure only the message is printed, to standard output, and document
      // stays null; every create method below calls document.createElement.
      System.out.println(e.getMessage());
    }
  }

  /**
   * Builds a CALLOUTMARKERSYMBOL element. transparency, fontsize and interval are used without a
   * null check, so they must be non-null; fontsize and interval must also parse as whole numbers.
   */
  public Element createCalloutMarkerSymbolElement(String transparency,
                                                  String antialiasing,
                                                  String font,
                                                  String fontsize,
                                                  String fontcolor,
                                                  String outline,
                                                  String glowing,
                                                  String shadow,
                                                  String backcolor,
                                                  String interval,
                                                  String boundarycolor,
                                                  String fontstyle) {
    //create CalloutMarkerSymbol element
    Element calloutmarkeSymbolElement = document.createElement("CALLOUTMARKERSYMBOL");
    // The comparison is on text against DoubleConversion's rendering of 1, not on numbers. A 1
    // written in another format does not match, so it is written out.
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      calloutmarkeSymbolElement.setAttribute("transparency", transparency);
    }
    // The comparison is case-sensitive, so "False" or "FALSE" is written out while only the exact
    // "false" is dropped.
    if (antialiasing != null && !antialiasing.equals("false")) {
      calloutmarkeSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    if (font != null && !font.equalsIgnoreCase("ARIAL")) {
      calloutmarkeSymbolElement.setAttribute("font", font);
    }
    // A value such as "12.5" or "" throws NumberFormatException here. For example, "12" is omitted
    // as the default, "0" and "-3" are omitted because they are not positive, and "14" is written.
    long size = Long.parseLong(fontsize);
    if (size > 0 && size != 12) {
      calloutmarkeSymbolElement.setAttribute("fontsize", fontsize);
    }
    if (fontcolor != null && !fontcolor.equals("0,0,0")) {
      calloutmarkeSymbolElement.setAttribute("fontcolor", fontcolor);
    }
    // outline, glowing and shadow have no default, so any non-null value, even an empty one,
    // becomes an attribute.
    if (outline != null) {
      calloutmarkeSymbolElement.setAttribute("outline", outline);
    }
    if (glowing != null) {
      calloutmarkeSymbolElement.setAttribute("glowing", glowing);
    }
    if (shadow != null) {
      calloutmarkeSymbolElement.setAttribute("shadow", shadow);
    }
    if (backcolor != null && !backcolor.equals("255,255,255")) {
      calloutmarkeSymbolElement.setAttribute("backcolor", backcolor);
    }
    // Unlike fontsize, zero is accepted here. "0" is written, "10" is omitted as the default, and
    // "-1" is omitted.
    long l_interval = Long.parseLong(interval);
    if (l_interval >= 0 && l_interval != 10) {
      calloutmarkeSymbolElement.setAttribute("interval", interval);
    }
    if (boundarycolor != null && !boundarycolor.equals("0,0,0")) {
      calloutmarkeSymbolElement.setAttribute("boundarycolor", boundarycolor);
    }
    if (fontstyle != null && !fontstyle.equalsIgnoreCase("REGULAR")) {
      calloutmarkeSymbolElement.setAttribute("fontstyle", fontstyle);
    }
    // The element is returned detached, with no parent and no children.
    return calloutmarkeSymbolElement;
  }

  /**
   * Builds a CHARTSYMBOL element. This method parses nothing, so malformed numbers pass straight
   * through as attribute text; only transparency must be non-null.
   */
  public Element createChartSymbolSymbolElement(String antialiasing,
                                                String maxsize,
                                                String maxvalue,
                                                String minsize,
                                                String minvalue,
                                                String mode,
                                                String outline,
                                                String shadow,
                                                String size,
                                                String sizefield,
                                                String transparency) {
    //create ChartSymbolSymbol element
    Element chartSymbolSymbolElement = document.createElement("CHARTSYMBOL");
    if (antialiasing != null && !antialiasing.equals("false")) {
      chartSymbolSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    // The size and value limits are compared as text with "0", so "0" is dropped but "0.0" or "00"
    // is written.
    if (maxsize != null && !maxsize.equalsIgnoreCase("0")) {
      chartSymbolSymbolElement.setAttribute("maxsize", maxsize);
    }
    if (maxvalue != null && !maxvalue.equalsIgnoreCase("0")) {
      chartSymbolSymbolElement.setAttribute("maxvalue", maxvalue);
    }
    if (minsize != null && !minsize.equalsIgnoreCase("0")) {
      chartSymbolSymbolElement.setAttribute("minsize", minsize);
    }
    if (minvalue != null && !minvalue.equalsIgnoreCase("0")) {
      chartSymbolSymbolElement.setAttribute("minvalue", minvalue);
    }
    // The comparison ignores case, so "pie" and "Pie" are also treated as the default and omitted.
    if (mode != null && !mode.equalsIgnoreCase("PIE")) {
      chartSymbolSymbolElement.setAttribute("mode", mode);
    }
    if (outline != null) {
      chartSymbolSymbolElement.setAttribute("outline", outline);
    }
    if (shadow != null) {
      chartSymbolSymbolElement.setAttribute("shadow", shadow);
    }
    if (size != null && !size.equalsIgnoreCase("0")) {
      chartSymbolSymbolElement.setAttribute("size", size);
    }
    if (sizefield != null) {
      chartSymbolSymbolElement.setAttribute("sizefield", sizefield);
    }
    // Transparency is checked last here but is still dereferenced without a null check.
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      chartSymbolSymbolElement.setAttribute("transparency", transparency);
    }
    return chartSymbolSymbolElement;
  }

  /**
   * Builds a CHARTVALUE element. -1 marks lower, upper and value as unset, and all three must be
   * non-null integer strings. For example, "-1" is omitted, "0" is written, and "2.5" throws
   * NumberFormatException.
   */
  public Element createChartValueElement(String lookupfield,
                                         String color,
                                         String lower,
                                         String upper,
                                         String value) {
    //create ChartValue element
    Element chartValueElement = document.createElement("CHARTVALUE");
    // lookupfield has no default, so any non-null name is written.
    if (lookupfield != null) {
      chartValueElement.setAttribute("lookupfield", lookupfield);
    }
    if (color != null && !color.equalsIgnoreCase("0,0,0")) {
      chartValueElement.setAttribute("color", color);
    }
    if (Long.parseLong(lower) != -1) {
      chartValueElement.setAttribute("lower", lower);
    }
    if (Long.parseLong(upper) != -1) {
      chartValueElement.setAttribute("upper", upper);
    }
    if (Long.parseLong(value) != -1) {
      chartValueElement.setAttribute("value", value);
    }
    return chartValueElement;
  }

  /**
   * Builds a GRADIENTFILLSYMBOL element. Only transparency is dereferenced unchecked; every other
   * argument may be null, which omits its attribute.
   */
  public Element createGradientFillSymbolElement(String transparency,
                                                 String antialiasing,
                                                 String type,
                                                 String startcolor,
                                                 String finishcolor,
                                                 String overlap) {
    //create GradientFillSymbol element
    Element gradientFillSymbolElement = document.createElement("GRADIENTFILLSYMBOL");
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      gradientFillSymbolElement.setAttribute("transparency", transparency);
    }
    if (antialiasing != null && !antialiasing.equals("false")) {
      gradientFillSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    // The type and colour defaults are matched ignoring case; colours must match the exact comma
    // layout, so "255, 0, 0" with spaces is written.
    if (type != null && !type.equalsIgnoreCase("BDIAGONAL")) {
      gradientFillSymbolElement.setAttribute("type", type);
    }
    if (startcolor != null && !startcolor.equalsIgnoreCase("255,0,0")) {
      gradientFillSymbolElement.setAttribute("startcolor", startcolor);
    }
    if (finishcolor != null && !finishcolor.equalsIgnoreCase("0,255,0")) {
      gradientFillSymbolElement.setAttribute("finishcolor", finishcolor);
    }
    // Overlap defaults to true and the match is case-sensitive: "false" is written, and so is
    // "TRUE".
    if (overlap != null && !overlap.equals("true")) {
      gradientFillSymbolElement.setAttribute("overlap", overlap);
    }
    return gradientFillSymbolElement;
  }

  /**
   * Builds a HASHLINESYMBOL element. transparency, width, interval, linethickness and
   * tickthickness must be non-null, and the four numeric ones must parse as whole numbers.
   */
  public Element createHashLineSymbolElement(String transparency,
                                             String antialiasing,
                                             String color,
                                             String type,
                                             String width,
                                             String interval,
                                             String linethickness,
                                             String tickthickness,
                                             String overlap) {
    //create HashLineSymbol element
    Element hashLineSymbolElement = document.createElement("HASHLINESYMBOL");
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      hashLineSymbolElement.setAttribute("transparency", transparency);
    }
    if (antialiasing != null && !antialiasing.equals("false")) {
      hashLineSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    if (color != null && !color.equalsIgnoreCase("0,0,0")) {
      hashLineSymbolElement.setAttribute("color", color);
    }
    if (type != null && !type.equalsIgnoreCase("FOREGROUND")) {
      hashLineSymbolElement.setAttribute("type", type);
    }
    // For width, "6" is the default and is omitted, "0" and negatives are omitted, and "4" is
    // written.
    long w = Long.parseLong(width);
    if (w > 0 && w != 6) {
      hashLineSymbolElement.setAttribute("width", width);
    }
    // For interval, "0" is written, "8" is omitted as the default, and negatives are omitted.
    long i = Long.parseLong(interval);
    if (i >= 0 && i != 8) {
      hashLineSymbolElement.setAttribute("interval", interval);
    }
    // The thicknesses are written only when greater than 1, so "0" and "1" are both omitted and
    // "2" is written.
    if (Long.parseLong(linethickness) > 1) {
      hashLineSymbolElement.setAttribute("linethickness", linethickness);
    }
    if (Long.parseLong(tickthickness) > 1) {
      hashLineSymbolElement.setAttribute("tickthickness", tickthickness);
    }
    if (overlap != null && !overlap.equals("true")) {
      hashLineSymbolElement.setAttribute("overlap", overlap);
    }
    return hashLineSymbolElement;
  }

  /**
   * Builds a RASTERFILLSYMBOL element. It does not require image or url to be set; both, one or
   * neither may appear.
   */
  public Element createRasterFillSymbolElement(String transparency,
                                               String antialiasing,
                                               String image,
                                               String url,
                                               String overlap) {
    //create RasterFillSymbol element
    Element rasterFillSymbolElement = document.createElement("RASTERFILLSYMBOL");
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      rasterFillSymbolElement.setAttribute("transparency", transparency);
    }
    if (antialiasing != null && !antialiasing.equals("false")) {
      rasterFillSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    if (image != null) {
      rasterFillSymbolElement.setAttribute("image", image);
    }
    if (url != null) {
      rasterFillSymbolElement.setAttribute("url", url);
    }
    if (overlap != null && !overlap.equals("true")) {
      rasterFillSymbolElement.setAttribute("overlap", overlap);
    }
    return rasterFillSymbolElement;
  }

  /**
   * Builds a RASTERMARKERSYMBOL element, folding the x and y pairs into single comma-joined
   * attributes. All four size and hotspot strings must be non-null whole numbers.
   */
  public Element createRasterMarkerSymbolElement(String transparency,
                                                 String antialiasing,
                                                 String sizex,
                                                 String sizey,
                                                 String hotspotx,
                                                 String hotspoty,
                                                 String shadow,
                                                 String url,
                                                 String image,
                                                 String usecentroid,
                                                 String overlap) {
    //create RasterMarkerSymbol element
    Element rasterMarkerSymbolElement = document.createElement("RASTERMARKERSYMBOL");
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      rasterMarkerSymbolElement.setAttribute("transparency", transparency);
    }
    if (antialiasing != null && !antialiasing.equals("false")) {
      rasterMarkerSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    // Both values are parsed before either is tested, so a malformed sizey throws even when sizex
    // is zero.
    long x = Long.parseLong(sizex);
    long y = Long.parseLong(sizey);
    // For example, "16" and "24" give size="16,24", while "16" and "0" omit size entirely. The
    // joined value uses the caller's original text, not the parsed numbers.
    if (x > 0 && y > 0) {
      rasterMarkerSymbolElement.setAttribute("size", sizex + "," + sizey);
    }
    // The x and y locals are reused for the hotspot. Unlike size, zero is allowed: "0","0" gives
    // hotspot="0,0", and a "-1" in either coordinate omits it.
    x = Long.parseLong(hotspotx);
    y = Long.parseLong(hotspoty);
    if (x >= 0 && y >= 0) {
      rasterMarkerSymbolElement.setAttribute("hotspot", hotspotx + "," + hotspoty);
    }
    if (shadow != null) {
      rasterMarkerSymbolElement.setAttribute("shadow", shadow);
    }
    if (url != null) {
      rasterMarkerSymbolElement.setAttribute("url", url);
    }
    if (image != null) {
      rasterMarkerSymbolElement.setAttribute("image", image);
    }
    // Here usecentroid defaults to false, so only a value other than the exact "false" is written.
    // The simple marker and TrueType marker methods treat "true" as the default instead.
    if (usecentroid != null && !usecentroid.equals("false")) {
      rasterMarkerSymbolElement.setAttribute("usecentroid", usecentroid);
    }
    if (overlap != null && !overlap.equals("true")) {
      rasterMarkerSymbolElement.setAttribute("overlap", overlap);
    }
    return rasterMarkerSymbolElement;
  }

  /**
   * Builds a RASTERSHIELDSYMBOL element. transparency and fontsize must be non-null, and fontsize
   * must be a whole number.
   */
  public Element createRasterShieldSymbolElement(String transparency,
                                                 String antialiasing,
                                                 String font,
                                                 String fontsize,
                                                 String fontcolor,
                                                 String shadow,
                                                 String printmode,
                                                 String labelmode,
                                                 String textposition,
                                                 String boundary,
                                                 String image,
                                                 String fontstyle,
                                                 String url) {
    //create RasterShieldSymbol element
    Element rasterShieldSymbolElement = document.createElement("RASTERSHIELDSYMBOL");
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      rasterShieldSymbolElement.setAttribute("transparency", transparency);
    }
    if (antialiasing != null && !antialiasing.equals("false")) {
      rasterShieldSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    if (font != null && !font.equalsIgnoreCase("ARIAL")) {
      rasterShieldSymbolElement.setAttribute("font", font);
    }
    // The fontsize rule is the same as for callouts: positive and not 12, so "12", "0" and
    // negatives are omitted.
    long size = Long.parseLong(fontsize);
    if (size > 0 && size != 12) {
      rasterShieldSymbolElement.setAttribute("fontsize", fontsize);
    }
    if (fontcolor != null && !fontcolor.equalsIgnoreCase("0,0,0")) {
      rasterShieldSymbolElement.setAttribute("fontcolor", fontcolor);
    }
    if (shadow != null) {
      rasterShieldSymbolElement.setAttribute("shadow", shadow);
    }
    // printmode "NONE" and labelmode "NUMERICONLY" are the defaults, matched ignoring case.
    if (printmode != null && !printmode.equalsIgnoreCase("NONE")) {
      rasterShieldSymbolElement.setAttribute("printmode", printmode);
    }
    if (labelmode != null && !labelmode.equalsIgnoreCase("NUMERICONLY")) {
      rasterShieldSymbolElement.setAttribute("labelmode", labelmode);
    }
    // textposition, image and url have no default, so any non-null value is written.
    if (textposition != null) {
      rasterShieldSymbolElement.setAttribute("textposition", textposition);
    }
    // boundary defaults to false with a case-sensitive match, so "False" is written.
    if (boundary != null && !boundary.equals("false")) {
      rasterShieldSymbolElement.setAttribute("boundary", boundary);
    }
    if (image != null) {
      rasterShieldSymbolElement.setAttribute("image", image);
    }
    if (fontstyle != null && !fontstyle.equalsIgnoreCase("REGULAR")) {
      rasterShieldSymbolElement.setAttribute("fontstyle", fontstyle);
    }
    if (url != null) {
      rasterShieldSymbolElement.setAttribute("url", url);
    }
    return rasterShieldSymbolElement;
  }

  /**
   * Builds a SHIELDSYMBOL element. It has no transparency argument; fontsize and minsize must be
   * non-null whole numbers.
   */
  public Element createShieldSymbolElement(String font,
                                           String fontsize,
                                           String fontcolor,
                                           String shadow,
                                           String type,
                                           String labelmode,
                                           String minsize,
                                           String antialiasing) {
    //create ShieldSymbol element
    Element shieldSymbolElement = document.createElement("SHIELDSYMBOL");
    // The match ignores case, so "Arial" and "ARIAL" are both omitted, the same as in the other
    // font checks.
    if (font != null && !font.equalsIgnoreCase("ARIAl")) {
      shieldSymbolElement.setAttribute("font", font);
    }
    long size = Long.parseLong(fontsize);
    if (size > 0 && size != 12) {
      shieldSymbolElement.setAttribute("fontsize", fontsize);
    }
    if (fontcolor != null && !fontcolor.equalsIgnoreCase("0,0,0")) {
      shieldSymbolElement.setAttribute("fontcolor", fontcolor);
    }
    if (shadow != null) {
      shieldSymbolElement.setAttribute("shadow", shadow);
    }
    if (type != null) {
      shieldSymbolElement.setAttribute("type", type);
    }
    if (labelmode != null && !labelmode.equalsIgnoreCase("NUMERICONLY")) {
      shieldSymbolElement.setAttribute("labelmode", labelmode);
    }
    // minsize is written only above 1, so "0" and "1" are omitted.
    if (Long.parseLong(minsize) > 1) {
      shieldSymbolElement.setAttribute("minsize", minsize);
    }
    // The antialiasing default is inverted here compared with the other methods. "true" is omitted
    // and "false" is written, while elsewhere "false" is the default.
    if (antialiasing != null && !antialiasing.equals("true")) {
      shieldSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    return shieldSymbolElement;
  }

  /**
   * Builds a SIMPLELINESYMBOL element. transparency and width must be non-null, and width must be
   * a whole number.
   */
  public Element createSimpleLineSymbol(String antialiasing,
                                        String captype,
                                        String color,
                                        String jointype,
                                        String overlap,
                                        String transparency,
                                        String type,
                                        String width) {
    //create SimpleLineSymbol element
    Element simpleLineSymbolElement = document.createElement("SIMPLELINESYMBOL");
    if (antialiasing != null && !antialiasing.equals("false")) {
      simpleLineSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    // The cap and join defaults, BUTT and ROUND, are matched ignoring case.
    if (captype != null && !captype.equalsIgnoreCase("BUTT")) {
      simpleLineSymbolElement.setAttribute("captype", captype);
    }
    if (color != null &&  !color.equalsIgnoreCase("0,0,0")) {
      simpleLineSymbolElement.setAttribute("color", color);
    }
    if (jointype != null && !jointype.equalsIgnoreCase("ROUND")) {
      simpleLineSymbolElement.setAttribute("jointype", jointype);
    }
    if (overlap != null && !overlap.equals("true")) {
      simpleLineSymbolElement.setAttribute("overlap", overlap);
    }
    // transparency is checked without a null guard, so a null here throws NullPointerException
    // after the earlier attributes have already been set.
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      simpleLineSymbolElement.setAttribute("transparency", transparency);
    }
    if (type != null && !type.equalsIgnoreCase("SOLID")) {
      simpleLineSymbolElement.setAttribute("type", type);
    }
    // No default width is excluded: any positive width, including "1", is written, and "0" or
    // negatives are omitted.
    if (Long.parseLong(width) > 0) {
      simpleLineSymbolElement.setAttribute("width", width);
    }

    return simpleLineSymbolElement;
  }

  /**
   * Builds a SIMPLEMARKERSYMBOL element. Only width is required to be non-null, because
   * transparency is null-guarded here.
   */
  public Element createSimpleMarkerSymbolElement(String antialiasing,
                                                 String color,
                                                 String outline,
                                                 String overlap,
                                                 String shadow,
                                                 String transparency,
                                                 String type,
                                                 String usecentroid,
                                                 String width) {
    //create SimpleMarkerSymbol element
    Element simpleMarkerSymbolElement = document.createElement("SIMPLEMARKERSYMBOL");
    if (antialiasing != null && !antialiasing.equals("false")) {
      simpleMarkerSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    if (color != null && !color.equalsIgnoreCase("0,0,0")) {
      simpleMarkerSymbolElement.setAttribute("color", color);
    }
    if (outline != null) {
      simpleMarkerSymbolElement.setAttribute("outline", outline);
    }
    if (overlap != null && !overlap.equals("true")) {
      simpleMarkerSymbolElement.setAttribute("overlap", overlap);
    }
    if (shadow != null) {
      simpleMarkerSymbolElement.setAttribute("shadow", shadow);
    }
    // Unlike most methods, a null transparency is allowed here and simply omits the attribute.
    if (transparency != null && !transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      simpleMarkerSymbolElement.setAttribute("transparency", transparency);
    }
    // The marker type default CIRCLE is matched ignoring case.
    if (type != null && !type.equalsIgnoreCase("CIRCLE")) {
      simpleMarkerSymbolElement.setAttribute("type", type);
    }
    // usecentroid defaults to true, so only a value other than the exact "true", such as "false",
    // is written.
    if (usecentroid != null && !usecentroid.equals("true")) {
      simpleMarkerSymbolElement.setAttribute("usecentroid", usecentroid);
    }
    // For width, "3" is the default and is omitted, "0" and negatives are omitted, and "5" is
    // written.
    long w = Long.parseLong(width);
    if (w > 0 && w != 3) {
      simpleMarkerSymbolElement.setAttribute("width", width);
    }
    return simpleMarkerSymbolElement;
  }

  /**
   * Builds a SIMPLEPOLYGONSYMBOL element. DoubleConversion's rendering of -0.1 in transparency
   * means no overall transparency. Only when transparency holds that value can the separate
   * boundary and fill transparencies be written. boundarywidth and fillinterval must be non-null
   * whole numbers.
   */
  public Element createSimplePolygonSymbolElement(String antialiasing,
                                                  String boundary,
                                                  String boundarycaptype,
                                                  String boundarycolor,
                                                  String boundaryjointype,
                                                  String boundarytransparency,
                                                  String boundarytype,
                                                  String boundarywidth,
                                                  String fillcolor,
                                                  String fillinterval,
                                                  String filltransparency,
                                                  String filltype,
                                                  String overlap,
                                                  String transparency) {
    //create SimplePolygonSymbol element
    Element simplePolygonSymbolElement = document.createElement("SIMPLEPOLYGONSYMBOL");
    if (antialiasing != null && !antialiasing.equals("false")) {
      simplePolygonSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    // boundary defaults to true with a case-sensitive match, so "false" is written and "TRUE" is
    // written too.
    if (boundary != null && !boundary.equals("true")) {
      simplePolygonSymbolElement.setAttribute("boundary", boundary);
    }
    if (boundarycaptype != null && !boundarycaptype.equalsIgnoreCase("BUTT")) {
      simplePolygonSymbolElement.setAttribute("boundarycaptype", boundarycaptype);
    }
    if (boundarycolor != null && !boundarycolor.equalsIgnoreCase("0,0,0")) {
      simplePolygonSymbolElement.setAttribute("boundarycolor", boundarycolor);
    }
    if (boundaryjointype != null && !boundaryjointype.equalsIgnoreCase("ROUND")) {
      simplePolygonSymbolElement.setAttribute("boundaryjointype", boundaryjointype);
    }
    // transparency is read here only when boundarytransparency is non-null and not 1, so in that
    // case it must be non-null. For example, transparency at the -0.1 rendering with
    // boundarytransparency "0.5" writes boundarytransparency.
    if (boundarytransparency != null && !boundarytransparency.equalsIgnoreCase(DoubleConversion.doubleToString(1)) &&
        transparency.equalsIgnoreCase(DoubleConversion.doubleToString(-0.1))) {
      simplePolygonSymbolElement.setAttribute("boundarytransparency", boundarytransparency);
    }
    if (boundarytype != null && !boundarytype.equalsIgnoreCase("SOLID")) {
      simplePolygonSymbolElement.setAttribute("boundarytype", boundarytype);
    }
    // boundarywidth is written only above 1, so "1" is omitted.
    if (Long.parseLong(boundarywidth) > 1) {
      simplePolygonSymbolElement.setAttribute("boundarywidth", boundarywidth);
    }
    // The fill colour default is matched exactly and case-sensitively, so "0, 200, 0" with spaces
    // is written.
    if (fillcolor != null && !fillcolor.equals("0,200,0")) {
      simplePolygonSymbolElement.setAttribute("fillcolor", fillcolor);
    }
    // For fillinterval, "0", "1" and the default "6" are omitted, and "4" is written.
    long w = Long.parseLong(fillinterval);
    if (w > 1 && w != 6) {
      simplePolygonSymbolElement.setAttribute("fillinterval", fillinterval);
    }
    // The same gate applies as for boundarytransparency: filltransparency is written only when the
    // overall transparency is the -0.1 marker.
    if (filltransparency != null && !filltransparency.equalsIgnoreCase(DoubleConversion.doubleToString(1)) &&
        transparency.equalsIgnoreCase(DoubleConversion.doubleToString(-0.1))) {
      simplePolygonSymbolElement.setAttribute("filltransparency", filltransparency);
    }
    if (filltype != null && !filltype.equalsIgnoreCase("SOLID")) {
      simplePolygonSymbolElement.setAttribute("filltype", filltype);
    }
    if (overlap != null && !overlap.equals("true")) {
      simplePolygonSymbolElement.setAttribute("overlap", overlap);
    }
    // This test is the exact opposite of the gate above, so the element gets either an overall
    // transparency or the per-part ones, never both.
    if (transparency != null && !transparency.equalsIgnoreCase(DoubleConversion.doubleToString(-0.1))) {
      simplePolygonSymbolElement.setAttribute("transparency", transparency);
    }

    return simplePolygonSymbolElement;
  }

  /**
   * Builds a TEXTSYMBOL element. transparency, fontsize and interval must be non-null, and the two
   * numbers must be whole numbers.
   */
  public Element createTextSymbolElement(String transparency,
                                         String antialiasing,
                                         String font,
                                         String fontsize,
                                         String fontcolor,
                                         String outline,
                                         String glowing,
                                         String shadow,
                                         String blockout,
                                         String interval,
                                         String printmode,
                                         String fontstyle) {
    //create TextSymbol element
    Element textSymbolElement = document.createElement("TEXTSYMBOL");
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      textSymbolElement.setAttribute("transparency", transparency);
    }
    if (antialiasing != null && !antialiasing.equals("false")) {
      textSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    if (font != null && !font.equalsIgnoreCase("ARIAL")) {
      textSymbolElement.setAttribute("font", font);
    }
    // Here the font size default is 12, unlike the text marker method, where it is 10.
    long size = Long.parseLong(fontsize);
    if (size > 0 && size != 12) {
      textSymbolElement.setAttribute("fontsize", fontsize);
    }
    if (fontcolor != null && !fontcolor.equalsIgnoreCase("0,0,0")) {
      textSymbolElement.setAttribute("fontcolor", fontcolor);
    }
    if (outline != null) {
      textSymbolElement.setAttribute("outline", outline);
    }
    if (glowing != null) {
      textSymbolElement.setAttribute("glowing", glowing);
    }
    if (shadow != null) {
      textSymbolElement.setAttribute("shadow", shadow);
    }
    // blockout, like outline, glowing and shadow, has no default, so any non-null value is
    // written.
    if (blockout != null) {
      textSymbolElement.setAttribute("blockout", blockout);
    }
    // interval has no default to exclude: any positive value is written, and "0" or negatives are
    // omitted.
    if (Long.parseLong(interval) > 0) {
      textSymbolElement.setAttribute("interval", interval);
    }
    if (printmode != null && !printmode.equalsIgnoreCase("NONE")) {
      textSymbolElement.setAttribute("printmode", printmode);
    }
    if (fontstyle != null && !fontstyle.equalsIgnoreCase("REGULAR")) {
      textSymbolElement.setAttribute("fontstyle", fontstyle);
    }

    return textSymbolElement;
  }

  /**
   * Builds a TEXTMARKERSYMBOL element. transparency, fontsize, angle and interval must be usable
   * by their parsers, and transparency and fontsize must be non-null. Attributes are set in an
   * order that differs from the parameter list, which does not change the resulting attribute set.
   */
  public Element createTextMarkerSymbolElement(String transparency,
                                               String antialiasing,
                                               String font,
                                               String fontsize,
                                               String fontcolor,
                                               String outline,
                                               String glowing,
                                               String angle,
                                               String fontstyle,
                                               String overlap,
                                               String valignment,
                                               String printmode,
                                               String interval,
                                               String halignment,
                                               String blockout,
                                               String shadow) {
    //create TextMarkerSymbol element
    Element textMarkerSymbolElement = document.createElement("TEXTMARKERSYMBOL");
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      textMarkerSymbolElement.setAttribute("transparency", transparency);
    }
    if (antialiasing != null && !antialiasing.equals("false")) {
      textMarkerSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    if (font != null && !font.equalsIgnoreCase("ARIAL")) {
      textMarkerSymbolElement.setAttribute("font", font);
    }
    // Here the default size is 10, so "10" is omitted and "12" is written, the opposite of the
    // other text methods.
    long size = Long.parseLong(fontsize);
    if (size > 0 && size != 10) {
      textMarkerSymbolElement.setAttribute("fontsize", fontsize);
    }
    if (fontcolor != null && !fontcolor.equalsIgnoreCase("0,0,0")) {
      textMarkerSymbolElement.setAttribute("fontcolor", fontcolor);
    }
    if (outline != null) {
      textMarkerSymbolElement.setAttribute("outline", outline);
    }
    if (glowing != null) {
      textMarkerSymbolElement.setAttribute("glowing", glowing);
    }
    if (printmode != null && !printmode.equalsIgnoreCase("NONE")) {
      textMarkerSymbolElement.setAttribute("printmode", printmode);
    }
    // The angle is read through DoubleConversion and compared as a number, but the caller's
    // original text is what gets written. For example, "45" becomes angle="45", and a value
    // parsing to 0 is omitted.
    if (DoubleConversion.stringToDouble(angle) != 0) {
      textMarkerSymbolElement.setAttribute("angle", angle);
    }
    if (Long.parseLong(interval) > 0) {
      textMarkerSymbolElement.setAttribute("interval", interval);
    }
    if (fontstyle != null && !fontstyle.equalsIgnoreCase("REGULAR")) {
      textMarkerSymbolElement.setAttribute("fontstyle", fontstyle);
    }
    // The alignment defaults, RIGHT and TOP, are matched ignoring case.
    if (halignment != null && !halignment.equalsIgnoreCase("RIGHT")) {
      textMarkerSymbolElement.setAttribute("halignment", halignment);
    }
    if (overlap != null && !overlap.equals("true")) {
      textMarkerSymbolElement.setAttribute("overlap", overlap);
    }
    if (valignment != null && !valignment.equalsIgnoreCase("TOP")) {
      textMarkerSymbolElement.setAttribute("valignment", valignment);
    }
    if (blockout != null) {
      textMarkerSymbolElement.setAttribute("blockout", blockout);
    }
    if (shadow != null) {
      textMarkerSymbolElement.setAttribute("shadow", shadow);
    }

    return textMarkerSymbolElement;
  }


  /**
   * Builds a TRUETYPEMARKERSYMBOL element. angle, fontsize and transparency are used without a
   * null check, and fontsize must be a whole number.
   */
  public Element createTrueTypeMarkerSymbolElement(String character,
                                                   String angle,
                                                   String anglefield,
                                                   String antialiasing,
                                                   String font,
                                                   String fontcolor,
                                                   String fontsize,
                                                   String fontstyle,
                                                   String glowing,
                                                   String outline,
                                                   String overlap,
                                                   String rotatemethod,
                                                   String shadow,
                                                   String transparency,
                                                   String usecentroid) {
    //create TrueTypeMarkerSymbol element
    Element trueTypeMarkerSymbolElement = document.createElement("TRUETYPEMARKERSYMBOL");
    // character and anglefield have no default, so any non-null value is written.
    if (character != null) {
      trueTypeMarkerSymbolElement.setAttribute("character", character);
    }
    // As in the text marker method, an angle that parses to zero is omitted and any other angle
    // keeps its original text.
    if (DoubleConversion.stringToDouble(angle) != 0) {
      trueTypeMarkerSymbolElement.setAttribute("angle", angle);
    }
    if (anglefield != null) {
      trueTypeMarkerSymbolElement.setAttribute("anglefield", anglefield);
    }
    if (antialiasing != null && !antialiasing.equals("false")) {
      trueTypeMarkerSymbolElement.setAttribute("antialiasing", antialiasing);
    }
    if (font != null && !font.equalsIgnoreCase("ARIAL")) {
      trueTypeMarkerSymbolElement.setAttribute("font", font);
    }
    if (fontcolor != null && !fontcolor.equalsIgnoreCase("0,0,0")) {
      trueTypeMarkerSymbolElement.setAttribute("fontcolor", fontcolor);
    }
    long size = Long.parseLong(fontsize);
    if (size > 0 && size != 12) {
      trueTypeMarkerSymbolElement.setAttribute("fontsize", fontsize);
    }
    if (fontstyle != null && !fontstyle.equalsIgnoreCase("REGULAR")) {
      trueTypeMarkerSymbolElement.setAttribute("fontstyle", fontstyle);
    }
    if (glowing != null) {
      trueTypeMarkerSymbolElement.setAttribute("glowing", glowing);
    }
    if (outline != null) {
      trueTypeMarkerSymbolElement.setAttribute("outline", outline);
    }
    if (overlap != null && !overlap.equals("true")) {
      trueTypeMarkerSymbolElement.setAttribute("overlap", overlap);
    }
    // The rotation method default is matched ignoring case.
    if (rotatemethod != null && !rotatemethod.equalsIgnoreCase("MOD_ARITHMETIC")) {
      trueTypeMarkerSymbolElement.setAttribute("rotatemethod", rotatemethod);
    }
    if (shadow != null) {
      trueTypeMarkerSymbolElement.setAttribute("shadow", shadow);
    }
    // transparency is compared as text with DoubleConversion's rendering of 1 and must be
    // non-null.
    if (!transparency.equalsIgnoreCase(DoubleConversion.doubleToString(1))) {
      trueTypeMarkerSymbolElement.setAttribute("transparency", transparency);
    }
    // usecentroid defaults to true here, as in the simple marker method, so only a value other
    // than the exact "true" is written.
    if (usecentroid != null && !usecentroid.equals("true")) {
      trueTypeMarkerSymbolElement.setAttribute("usecentroid", usecentroid);
    }
    return trueTypeMarkerSymbolElement;
  }

}
