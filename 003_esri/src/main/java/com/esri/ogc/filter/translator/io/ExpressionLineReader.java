package com.esri.ogc.filter.translator.io;

import com.esri.ogc.filter.translator.IExpressionReader;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.parser.ParseException;
import com.esri.ogc.filter.translator.parser.Parser;
import com.esri.ogc.filter.translator.parser.ScanException;
import com.esri.ogc.filter.translator.parser.Scanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;

import org.xml.sax.helpers.NamespaceSupport;

public class ExpressionLineReader {
  private final NamespaceSupport ns;
  private final IExpressionReader events;

  /**
   * Constructor
   * 
   * @param events
   */
  public ExpressionLineReader(IExpressionReader events) {
    ns = new NamespaceSupport();
    ns.pushContext();
    this.events = events;
  }

  /**
   * Read the lines from the given reader
   * 
   * @param rdr
   */
  public void read(Reader rdr) throws IOException, ParseException {
    BufferedReader in = new BufferedReader(rdr);
    String line;
    while ((line = in.readLine()) != null) {
      if (line.length() > 0) {
        assertLine(line);
      }
    }
  }

  /**
   * Read lines from the given stream
   * 
   * @param str
   */
  public void read(InputStream str) throws IOException, ParseException {
    BufferedReader lineReader = new BufferedReader(new InputStreamReader(str));
    String line;
    while ((line = lineReader.readLine()) != null) {
      assertLine(line.trim());
    }
  }

  private void testPragma(String line) throws IOException {
    // Other '#' lines are ignored silently, so they can serve as comments.
    if (line.startsWith("#nsdecl")) {
      StringTokenizer st = new StringTokenizer(line, " ");
      // Needs exactly three space-separated tokens. Tabs or extra words cause an error.
      if (3 != st.countTokens()) {
        throw new IOException("Expected #nsdecl <prefix> <namespace>. Found: " + line);
      }
      st.nextToken(); // skip pragma
      String prefix = st.nextToken();
      String uri = st.nextToken();
      ns.declarePrefix(prefix, uri);
    }
  }

  private void assertLine(String line) throws IOException, ParseException {
    try {
      if ((line == null) || (line.length() == 0)) {
        return;
      }
      // Pragma lines, e.g. namespace declarations
      if (line.charAt(0) == '#') {
        testPragma(line);
        return;
      }
      Scanner sc = new Scanner(line);
      Parser parser = new Parser(sc, ns);
      IPredicate pred = null;
      try {
        pred = parser.parsePredicate();
      } catch (ParseException pe) {
        throw pe;
      }
      // A null parse result produces no event.
      if (null != pred) {
        events.expression(pred);
      }
    } catch (ScanException se) {
      throw new ParseException("Error parsing line: " + line + "\n" + se.getMessage(),
          null);
    }
  }
}
