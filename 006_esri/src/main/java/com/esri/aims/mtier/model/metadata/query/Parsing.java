/*
 * Parses one XML document per instance, from a URL or a stream, into a DOM that getValue queries
 * with XPath. All instances share one XPath evaluator and one document builder, created in the
 * static initializer with external general and parameter entities turned off.
 */
package com.esri.aims.mtier.model.metadata.query;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 *
 * This a class for handling the xml/xpath stuff
 */
public class Parsing {

  private static final XPath xpath = XPathFactory.newInstance().newXPath();
  private static final DocumentBuilder documentBuilder;

  static {
      try {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          documentBuilder = factory.newDocumentBuilder();
      } catch(Exception e) {
          // A configuration failure aborts class initialization, so no instance can be created
          // afterwards.
          throw new RuntimeException("");
      }
  }

  private Document document = null;

  /**
   * Throws on a malformed URL, or if the stream cannot be opened or parsed.
   */
  public Parsing(String strUrl) throws IOException {
      // A malformed URL fails here before any connection; open or parse failures below are
      // rethrown as IOException.
      URL url = new URL(strUrl);
      try {
          this.document = documentBuilder.parse(new InputSource(url.openStream()));
      } catch(Exception e) {
          throw new IOException(e);
      }
  }

  /**
   * Throws an unchecked exception if parsing fails.
   */
  public Parsing(InputStream strFile) {
      try {
          this.document = documentBuilder.parse(new InputSource(strFile));
      } catch(Exception e) {
          throw new RuntimeException(e);
      }
  }

  public Vector getValue(String xpath) throws Exception {

      Vector<String> vector = new Vector<String>();
      // The two-argument evaluate returns the result's string value, so the vector always holds
      // exactly one entry, empty when nothing matches.
      String invalue = Parsing.xpath.evaluate(xpath,this.document);
      vector.add(invalue);

      return vector;
  }
}
