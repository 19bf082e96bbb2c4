/*
 * Namespace prefix-to-URI table backed by a SAX NamespaceSupport, filled once at construction from
 * either a map or a comma-separated string. The map constructor declares each entry as given. The
 * string constructor accepts "prefix:uri" tokens or "xmlns(prefix=uri)" tokens, and renames a
 * prefix that is already bound by appending underscores. Lookups and name processing go straight
 * to NamespaceSupport.
 */
package com.esri.csw.handler;

import com.esri.ogc.util.NsLookup;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.helpers.NamespaceSupport;

/**
 * Namespace lookup.
 */
public class MapNsLookup implements NsLookup {

    private final int OLD_FORM = 0;
    private final int NEW_FORM = 1;
    private final String NO_PREFIX = "";

    private NamespaceSupport nsSupport = new NamespaceSupport();

    public MapNsLookup(Map namespaces) {
        Iterator i = namespaces.keySet().iterator();
        String prefix;
        while (i.hasNext()) {
            prefix = (String)i.next();
            nsSupport.declarePrefix(prefix, (String)namespaces.get(prefix));
        }
    }

    /**
     * Appends "_" until the prefix is unbound: if "a" and "a_" are taken, "a__" is returned.
     * Because NamespaceSupport predeclares "xml", a given "xml" becomes "xml_".
     */
    private String getUnusedPrefix(String givenPrefix){
        String uri = nsSupport.getURI(givenPrefix);
        if (null == uri) {
            return givenPrefix;
        } else {
            return getUnusedPrefix(new StringBuffer().append(givenPrefix).append("_").toString());
        }
    }

    public MapNsLookup(String namespacesStr) {
        int startIndex;

        int format;
        //old form  A:uri,B:uri,...
        //new format  xmlns(A=uri),xmlns(B=uri),
        startIndex = namespacesStr.indexOf("xmlns(");
        // One occurrence of "xmlns(" anywhere switches the whole string to the new form; the two
        // forms are never mixed.
        if (0 <= startIndex) {
            format = NEW_FORM;
        } else {
            format = OLD_FORM;
        }

        if (OLD_FORM == format) {
            String givenPrefix;
            String uri;
            StringTokenizer stk = new StringTokenizer(namespacesStr, ",");

            StringBuffer qName = null;
            while (stk.hasMoreTokens()) {
                qName = new StringBuffer(stk.nextToken());
                // Splits at the first colon, so "a:urn:x" gives prefix "a" and URI "urn:x"; a
                // token with no colon makes substring throw.
                startIndex = qName.indexOf(":");
                givenPrefix = qName.substring(0, startIndex);
                uri = qName.substring(startIndex + 1);
                givenPrefix = getUnusedPrefix(givenPrefix);
                nsSupport.declarePrefix(givenPrefix, uri);
            }

            return;
        }

        if(NEW_FORM == format) {
            String givenPrefix;
            String uri;

            Pattern topLevelPattern = Pattern.compile("xmlns\\((.*)\\)");
            Pattern matchInnerPattern = Pattern.compile("([^=]+)=(.+)");

            Matcher topLevelMatcher;
            Matcher matchInnerMatcher;

            StringTokenizer stk = new StringTokenizer(namespacesStr, ",");

            String str = null;
            while (stk.hasMoreTokens()) {
                str = stk.nextToken();
                topLevelMatcher = topLevelPattern.matcher(str);
                // In the new form, tokens not wrapped in xmlns(...) are ignored; splitting on
                // commas also cuts any URI that contains one.
                if (!topLevelMatcher.matches()) {
                    continue;
                }
                str = topLevelMatcher.group(1);
                matchInnerMatcher = matchInnerPattern.matcher(str);
                if (!matchInnerMatcher.find()) {
                    //xmlns shorthand definition for default ns
                    //e.g. xmlns(urn:foo)
                    this.nsSupport.declarePrefix(this.NO_PREFIX, str);
                    continue;
                }
                // For "f=urn:foo", group 1 is "f" and group 2 is "urn:foo"; a second
                // "xmlns(f=urn:bar)" is stored as "f_".
                if (2 == matchInnerMatcher.groupCount()) {
                    //normal xmlns(prefix=namespace) definition
                    //e.g. xmlns(f=urn:foo)
                    givenPrefix = matchInnerMatcher.group(1);
                    uri = matchInnerMatcher.group(2);
                    givenPrefix = getUnusedPrefix(givenPrefix);
                    this.nsSupport.declarePrefix(givenPrefix, uri);
                }
            }

            return;
        }
    }

    public String getPrefix(String namespaceUri) {
        return nsSupport.getPrefix(namespaceUri);
    }

    public String getUri(String prefix) {
        return nsSupport.getURI(prefix);
    }

    public String[] processName(String qname, boolean isAttribute) {
        // NamespaceSupport fills the array with URI, local name and raw name, and returns null
        // when the prefix is not declared.
        return nsSupport.processName(qname, new String[3], isAttribute);
    }
}
