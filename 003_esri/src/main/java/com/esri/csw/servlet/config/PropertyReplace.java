package com.esri.csw.servlet.config;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** replaces properties in a string.
 *
 */
public class PropertyReplace {

  /**
   * The shared buffer is cleared on each call, so one instance must not be used by concurrent
   * threads.
   */
  private StringBuffer sBuffer = new StringBuffer();
  private final Configuration config;

  public PropertyReplace(Configuration config) {
    this.config = config;
  }

  public String replaceProperties(String str) {
    sBuffer.setLength(0);
    replacePropertiesToBuffer(str, sBuffer);
    return sBuffer.toString();
  }

  public String replaceProperties(String str, Hashtable h) {
    sBuffer.setLength(0);
    replacePropertiesToBuffer(str, h, sBuffer);
    return sBuffer.toString();
  }

  public String replaceProperties(StringBuffer str, Hashtable h) {
    sBuffer.setLength(0);
    replacePropertiesToBuffer(str.toString(), h, sBuffer);
    return sBuffer.toString();
  }

  public int replacePropertiesToBuffer(String str, StringBuffer strbuf) {
    return replacePropertiesToBuffer(str, null, strbuf);
  }

  public int replacePropertiesToBuffer(StringBuffer str, StringBuffer strbuf) {
    return replacePropertiesToBuffer(str.toString(), null, strbuf);
  }

  /* Replace instances of ${propertykey} with the property value from either
     the hashtable passed in or from the Configuration
     */
  public int replacePropertiesToBuffer(String str, Hashtable h, StringBuffer outStrbuf) {
    int numMatch = 0;
    Vector v = new Vector();
    Vector k = new Vector();
    // Create 2 parallel vectors, one holding property keys and the other holding strings (null where a key goes).
    parsePropertyString(str, v, k);

    // Using the element enumerations of the 2 vectors, loop through and replace property str's
    for (Enumeration wordElems = v.elements(), keyElems = k.elements();
            wordElems.hasMoreElements();) {
      String word = (String) wordElems.nextElement();
      if (word == null) {
        String key = (String) keyElems.nextElement();
        Object val = null;

        if (h != null) {
          // Values from the hashtable take precedence; the configuration is consulted only when
          // the key is absent there.
          val = h.get(key);
        }

        if (val == null) {
          val = config.getParameter(key);
        }

        // If val is null now, the property wasn't found. Leave the placeholder in the string.
        if (val == null) {
          System.err.println(
                  new StringBuffer("Property ${").append(key).append(
                          "} has not been set").toString());
        } else {
          numMatch++; // If not, we matched a property.
        }

        // An unresolved key is written back as ${key}, so the output still shows the placeholder.
        word = val != null ? val.toString() : new StringBuffer("${").append(
                key).append("}").toString();
      }

      outStrbuf.append(word);
    }

    return numMatch;
  }

  /**
   * Fills v with literal pieces and a null per ${key}; k gets the keys in the same order, so the
   * nth null in v pairs with the nth entry of k. Example: "a${x}b" gives v = [a, null, b], k =
   * [x].
   */
  public static void parsePropertyString(String str, Vector v, Vector k) {
    int     start  = 0;
    int     end    = -1;
    int     sepPos = -1;

    final String PRE_DELIM   = "${";
    final int    PRE_DELIM_LEN = PRE_DELIM.length();

    final char   ESCAPE_CHAR = '$';

    // search for the next instance of $ from the 'start' position
    while ((end = str.indexOf(ESCAPE_CHAR, start)) >= 0) {
      // When a dollar sign is at index 0 no leading empty text is added; at later positions the
      // piece may still be empty.
      if (end > 0) {
        v.addElement(str.substring(start, end));
      }

      // ESCAPE_CHAR is the last character
      if (end == str.length() - 1) {
        v.addElement("$");
        start = end + 1;
      }

      // The ${...} construct
      else if (str.charAt(end + 1) == PRE_DELIM.charAt(PRE_DELIM_LEN - 1)) {
        // find the matching delimiter
        sepPos = str.indexOf('}', end);

        if (sepPos == -1) {
          throw new RuntimeException(
                  "Syntax error in property: " + str);
        }

        k.addElement(str.substring(end + PRE_DELIM_LEN, sepPos));
        v.addElement(null);
        start = sepPos + 1;
      }

      // The $$ escape
      else if (str.charAt(end + 1) == ESCAPE_CHAR) {
        v.addElement("$");

        // i.e. $$ -> $
        start = end + 2;
      }

      // e.g. $ any
      else {
        // A dollar sign followed by any other character is kept together with that character, e.g.
        // "$a" stays "$a".
        v.addElement(str.substring(end, end + 2));
        start = end + 2;
      }
    }

    if (start < str.length()) {
      v.addElement(str.substring(start));
    }
  }

}
