package com.esri.ogc.filter.translator.helpers;

import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.ITerm;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * Static helpers that build terms through a single shared TermFactory.
 */
public final class TermHelper {
  private static final TermFactory factory = TermFactory.newInstance();
  /**
   * Namespace whose names are turned into variable terms
   */
  private static final String VAR_URI = "http://www.esri.com/metadata/translator/var/";
  /**
   * Convenience item to represent empty term arrays
   */
  public static final ITerm[] EMPTY_TERM_ARRAY = {};

  private TermHelper() {
  }

  /**
   * Create and return the uri described by the qName Pay attention to those attributes
   * that have no default namespace.
   * 
   * @param nsctx
   * @param qName
   * @param isAtt
   *          true if this qName belongs to an attribute
   */
  public static ITerm parseURI(NamespaceSupport nsctx, String qName,
      boolean isAtt) throws SAXException {
    return parseURI(nsctx, qName, isAtt, false);
  }

  /**
   * Create and return the uri described by the qName Pay attention to those attributes
   * that have no default namespace.
   * 
   * @param nsctx
   * @param qName
   * @param isAtt
   *          true if this qName belongs to an attribute
   * @param URIOnly
   *          if true don't convert var NS based URIs into variable terms
   */
  public static ITerm parseURI(NamespaceSupport nsctx, String qName, boolean isAtt,
      boolean URIOnly) throws SAXException {
    ITerm term = null;
    String[] atts = new String[3];
    // processName fills atts with the namespace URI, local name and raw name. A null result means
    // an undeclared prefix, which is reported as a SAXException.
    String[] uri = nsctx.processName(qName, atts, isAtt);
    if (null != uri) {
      // A name in VAR_URI becomes a variable labelled by its local part, unless URIOnly asks for a
      // plain named item.
      if (!URIOnly && VAR_URI.equals(atts[0])) {
        term = factory.getVariable(atts[1]);
      } else {
        // This leaves the value unchanged: an empty namespace is passed on as the empty string,
        // not as null.
        if ("".equals(atts[0])) {
          atts[0] = "";
        }
        term = factory.getNamedItem(atts[0], atts[1], qName);
      }
    } else {
      throw new SAXException("Error processing QName '" + qName + "'");
    }
    return term;
  }

  /**
   * Create and return a QName term from the passed tag. Since VAR_URI variables do not
   * make sense as QNames return a null valued QName in those cases/
   * 
   * @param nsctx
   * @param qName
   * @param isAtt
   *          true if this qName belongs to an attribute
   */
  public static IQNameTerm parseQName(NamespaceSupport nsctx, String qName,
      boolean isAtt) throws SAXException {
    IQNameTerm term = null;
    String[] atts = new String[3];
    String[] uri = nsctx.processName(qName, atts, isAtt);
    if (null != uri) {
      // Variable-namespace names have no QName form, so the result is null here and the caller
      // must expect that.
      if (VAR_URI.equals(atts[0])) {
        term = null;
      } else {
        if ("".equals(atts[0])) {
          atts[0] = "";
        }
        term = factory.getNamedItem(atts[0], atts[1], qName);
      }
    } else {
      throw new SAXException("Error processing QName '" + qName + "'");
    }
    return term;
  }
}
