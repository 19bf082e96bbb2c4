package com.esri.csw.servlet.config;

import com.esri.csw.util.xml.MutableAttributes;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * SAX filter performing i18n substitution.
 * <p>The filter localizes numbers and performs resource bundle value substitution.
 * The following namespace is used for this purpose:
 * <blockquote>
 * xmlns:i18n="http://www.esri.com/metadata/i18n/#"
 * </blockquote>
 * <p>The following elements from the above namespace are recognized:
 * <ul>
 * <li>&lt;string&gt; element is used to perform substitution; it takes the following attributes:
 * <code>&lt;string key="key" values="tuple,of,values" delimiters="delimitersList" /&gt;</code>
 * substitutes a key into the value.</li>
 * <li>&lt;number&gt;[number text]&lt;/number&gt;
 * transforms the text contained within the element using a locale sensitive number format.</li>
 * <li>&lt;date&gt;[iso date time representation]&lt;/date&gt;
 * transforms the text into an ISO 8601 YYYY-MM-DD date.</li>
 * <li>&lt;isoDateTime/&gt; outputs the current date and time in ISO 8601 format.</li>
 * </ul>
 * <p>In addition to the above mentioned elements, three attributes from the namespace are processed
 * on other elements in startElement() and removed afterwards.
 * <ul>
 * <li><code>attr</code> takes a list of attribute names; each named attribute value is used as a
 * bundle key and replaced by the localized string.</li>
 * <li><code>dateFormat</code> takes a comma separated list of <code>format,attributeName</code> pairs
 * identifying attributes whose values contain dates and the format the date should be reformatted to.</li>
 * <li><code>property</code> Like <code>attr</code> but replaces each named attribute value with the
 * value of the i18n property it names (only <code>isoDateTime</code> is supported).</li>
 * </ul>
 * <h2>Number formatters</h2>
 * <p>Numbers are formatted with <code>NumberFormat.getInstance(locale)</code>.
 * The number formatter is reused throughout the document to generate the same format
 * throughout a document.
 * <h2>Date format</h2>
 * Dates are generated using joda time utilities.
 */
public class I18nFilter extends XMLFilterImpl {
    /**
     * Format names accepted case-insensitively by getDateString. getNewDateTime only acts on
     * FORMAT_DATE and compares it case-sensitively.
     */
    public static final String FORMAT_ISO_DATE = "ISODATE";
    public static final String FORMAT_DATE = "DATE";

    /**
     * Maximum number of fraction digits used by the number formatter.
     */
    public static int MAXIMUM_FRACTION_DIGITS = 13;
    /**
     * Resource bundle store shared by all instances.
     */
    private static ResourceBundleStore staticBundle;
    /**
     * Locale for this instance.
     */
    private Locale locale = null;
    private static final String NAMESPACE = "http://www.esri.com/metadata/i18n/#";
    private static final String PROPERTY_ISO_DATETIME = "isoDateTime";
    
    /**
     * Formats ISO 8601 date-time values.
     */
    private static DateTimeFormatter isoDateTimeFormatter = ISODateTimeFormat.dateTime();
    /** Formats year, month, day. */
    private static DateTimeFormatter yearMonthDateFormatter = ISODateTimeFormat.date();
    
    // Locale sensitive formatter for numeric conversion
    private NumberFormat numberFormatter;
    
    /**
     * Tracks prefix scopes so i18n:property values can be resolved to a namespace URI. Exactly one
     * context is pushed per element, either in startPrefixMapping or in startElement, and
     * endElement pops it.
     */
    private final NamespaceSupport nsSupport;
    /**
     * True when startPrefixMapping has already pushed the context for the element about to start,
     * so startElement must not push a second one.
     */
    private boolean contextActive = false;
    private boolean passedRoot;
    
    /**
     * Buffer for the text of i18n:number and i18n:date. It is only filled while inChars is true.
     */
    private StringBuffer sb;
    private boolean inChars = false;

    public I18nFilter(Locale locale) {
        nsSupport = new NamespaceSupport();
        contextActive = false;
        this.locale = locale;
    }

    public static void setBundle(ResourceBundleStore bundle) {
        staticBundle = bundle;
    }

    /**
     * Resolves a qualified i18n property name to its value; only isoDateTime is supported.
     */
    private String resolveProperty(String qName) {
        // processName fills uri, local name and raw name. Because it is called as an attribute
        // name, an unprefixed name gets no namespace and is rejected.
        String[] parts = new String[3];

        nsSupport.processName(qName, parts, true);
        if (NAMESPACE.equals(parts[0])
            && PROPERTY_ISO_DATETIME.equalsIgnoreCase(parts[1])) {
            return isoDateTimeFormatter.print(new DateTime());
        } else {
            throw new RuntimeException("Illegal i18N property: '" + qName +
                                           "'");
        }
    }

    /**
     *
     * @param format
     * @return the current date formatted according to <i>ISODATE</i> (ISO date-time) or
     * <i>DATE</i> (year-month-day), or null for any other format.
     */
    public static String getDateString(String format) {
        if (FORMAT_ISO_DATE.equalsIgnoreCase(format)) {
            return isoDateTimeFormatter.print(new DateTime());
        } else if (FORMAT_DATE.equalsIgnoreCase(format)) {
            return yearMonthDateFormatter.print(new DateTime());
        } else {
            return null;
        }
    }

    private void substituteDateAttribute(int index, Attributes atts) {

        // startElement already passes attributes that allow set and remove, so no copy is made on
        // that path.
        if (!MutableAttributes.canSet(atts) && !MutableAttributes.canRemove(atts)) {
            atts = new AttributesImpl(atts);
        }


        StringTokenizer pairs =
            new StringTokenizer(atts.getValue(index), ",");

        // An empty or comma-only value is rejected.
        if (!pairs.hasMoreTokens()) {
            throw new RuntimeException(
                "i18n:dateFormat attribute value must come in <format,attributeName>,... pairs");
        }
        while (pairs.hasMoreTokens()) {
            String fmt = pairs.nextToken();

            // An odd token count, such as a lone format with no attribute name, is rejected.
            if (!pairs.hasMoreTokens()) {
                throw new RuntimeException(
                    "i18n:dateFormat attribute value must come in <format,attributeName>,... pairs");
            }
            String name = pairs.nextToken();

            int ai = atts.getIndex(name);

            // Every attribute named in the list must be present on the element.
            if (0 > ai) {
                throw new RuntimeException(
                    "Can't find attribute: '" + name +
                    "' to substitute for date.");
            }
            String dstr = atts.getValue(ai);
            String nstr = null;

            // A parse failure, or a format other than "DATE" (which gives null), keeps the
            // original value.
            try {
                nstr = getNewDateTime(fmt, dstr);
            } catch (Exception ex) {
                nstr = dstr;
            }
            if (null == nstr) {
                nstr = dstr;
            }
            MutableAttributes.setAttribute(atts, ai, nstr);
        }
        // remove the replace operator attribute
        MutableAttributes.removeAttribute(atts, index);
    }

    private void startDate(Attributes atts) {
        recordChars();
    }

    private static String getNewDateTime(String fmt, String instr) throws Exception {
        String nstr = null;

        if (FORMAT_DATE.equals(fmt)) {
            DateTime dt = new DateTime(instr);
            nstr = yearMonthDateFormatter.print(dt);
        }
        return nstr;
    }

    private void endDate() throws SAXException {
        String inputDate = stopRecordingChars();
        // This placeholder text is emitted when the recorded content cannot be parsed.
        String nstr = "unable to parse date string '" + inputDate + "'";

        try {
            nstr = getNewDateTime(FORMAT_DATE, inputDate);
        } catch (Exception ex) {
            // keep the error text as output
        }
        super.characters(nstr.toCharArray(), 0, nstr.length());
    }

    public void startDocument() throws SAXException {
        nsSupport.reset();
        contextActive = false;
        // A fresh formatter per document applies the constructor locale and keeps one format
        // throughout the document.
        numberFormatter = NumberFormat.getInstance(locale);
        // Raises the limit above the formatter's default so fraction digits are not rounded away.
        numberFormatter.setMaximumFractionDigits(MAXIMUM_FRACTION_DIGITS);
        passedRoot = false;
        super.startDocument();
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // The first mapping before an element opens that element's context, so its declarations
        // are scoped to it.
        if (!contextActive) {
            nsSupport.pushContext();
            contextActive = true;
        }

        // declarePrefix refuses the reserved xml and xmlns prefixes.
        if (!nsSupport.declarePrefix(prefix, uri)) {
            throw new SAXException("Illegal prefix, NamespaceSupport state. Tried startPrefixMapping(\"" +
                                   prefix + "\", \"" + uri + "\")");
        }

        super.startPrefixMapping(prefix, uri);
    }

    /**
     * Handles i18n elements and performs i18n attribute substitution on all other elements.
     * @param uri
     * @param localName
     * @param qName
     * @param att
     * @throws SAXException
     */
    public void startElement(String uri, String localName, String qName,
                             Attributes att) throws SAXException {

        // Works on a copy whenever set or remove is unavailable, so the attribute edits below can
        // always be applied.
        if (!(MutableAttributes.canSet(att) && MutableAttributes.canRemove(att))) {
            att = new AttributesImpl(att);
        }

        if (NAMESPACE.equals(uri)) {
            if ("date".equals(localName)) {
                startDate(att);
            } else if ("number".equals(localName)) {
                recordChars();
            } else if ("string".equals(localName)) {

                // Without a key attribute nothing is emitted. values and delimiters only matter
                // when key is present.
                int ki = att.getIndex("key");
                int vi = att.getIndex("values");
                int di = att.getIndex("delimiters");

                List subst = new ArrayList();
                // An empty argument array means no placeholders are filled.
                Object[] values = new Object[0]; // same as ResourceBundle getString(key);


                if (0 <= vi) {
                    // Comma is the default separator. A delimiters value is a set of single
                    // characters, following StringTokenizer.
                    String dlms = ",";

                    if (0 <= di) {
                        dlms = att.getValue(di);
                    }
                    // Empty tokens are dropped, so "a,,b" yields two values.
                    StringTokenizer tok =
                        new StringTokenizer(att.getValue(vi), dlms);

                    while (tok.hasMoreTokens()) {
                        subst.add(tok.nextToken());
                    }
                    values = subst.toArray();

                }

                if (0 <= ki) {
                    char[] buf =
                        staticBundle.getString(att.getValue(ki), locale,
                                               values).toCharArray();
                    super.characters(buf, 0, buf.length);
                }
            } else if (PROPERTY_ISO_DATETIME.equalsIgnoreCase(localName)) {
                char[] buf =
                    isoDateTimeFormatter.print(new DateTime()).toCharArray();
                super.characters(buf, 0, buf.length);
            } else {
                // Any other element in the i18n namespace stops parsing.
                throw new SAXException("Unknown i18n element: " + localName);
            }
        } else {
            //
            // Substitutions for dates.
            //

            int dfi =
                att.getIndex("http://www.esri.com/metadata/i18n/#",
                             "dateFormat");

            // dateFormat runs before attr and property, so a dateFormat target is reformatted
            // before any later substitution on it.
            if (0 <= dfi) {
                substituteDateAttribute(dfi, att);
            }

            //
            //  Substitutions
            //

            int ai =
                att.getIndex("http://www.esri.com/metadata/i18n/#",
                             "attr");

            if (0 <= ai) {
                // Attribute names are separated by whitespace.
                StringTokenizer tok =
                    new StringTokenizer(att.getValue(ai));

                while (tok.hasMoreTokens()) {
                    String name = tok.nextToken();

                    int index2 = att.getIndex(name);

                    if (0 <= index2) {
                        String key = att.getValue(index2);

                        MutableAttributes.setAttribute(att, index2,
                                                       staticBundle.getString(key, locale));
                    } else {
                        throw new SAXException("Attribute '" + name +
                                               "' not present in startElement for i18n substutition");
                    }
                }
                // remove the replace operator attribute
                MutableAttributes.removeAttribute(att, ai);
            }

            //
            // Properties
            //

            int pi =
                att.getIndex("http://www.esri.com/metadata/i18n/#",
                             "property");

            if (0 <= pi) {
                StringTokenizer tok =
                    new StringTokenizer(att.getValue(pi));

                while (tok.hasMoreTokens()) {
                    String name = tok.nextToken();

                    int index2 = att.getIndex(name);

                    if (0 <= index2) {
                        String key = att.getValue(index2);

                        MutableAttributes.setAttribute(att, index2,
                                                       resolveProperty(key));
                    } else {
                        throw new SAXException("Attribute '" + name +
                                               "' not present in startElement for i18n property substutition");
                    }
                }
                // remove the replace operator attribute
                MutableAttributes.removeAttribute(att, pi);
            }
            if (!passedRoot) {
                passedRoot = true;
            }
            // Only non-i18n elements are forwarded. i18n elements contribute only the text they
            // produce.
            super.startElement(uri, localName, qName, att);
        }

        // Started element
        if (!contextActive) {
            // An element without prefix mappings still gets its own context, so the pop in
            // endElement stays balanced.
            nsSupport.pushContext();
        }
        // Cleared so the next element's prefix mappings open a new context.
        contextActive = false;

    }

    public void endElement(String uri, String localName, String qName) throws SAXException {

        // No end tag is forwarded for i18n elements, matching startElement.
        if (NAMESPACE.equals(uri)) {
            if ("date".equals(localName)) {
                endDate();
            } else if ("number".equals(localName)) {
                try {
                    // The input must be written in the locale's own format. For example, in en_US
                    // "1234.5" is parsed and written back as "1,234.5".
                    Number n = numberFormatter.parse(stopRecordingChars());
                    String nstr = numberFormatter.format(n);

                    super.characters(nstr.toCharArray(), 0, nstr.length());
                } catch (ParseException ex) {
                    throw new SAXException(ex);
                }
            }
        } else {
            super.endElement(uri, localName, qName);
        }
        // Pops the context pushed for this element in startElement or startPrefixMapping.
        nsSupport.popContext();
    }

    public void characters(char ch[], int start, int length) throws SAXException {
        // While a number or date is being recorded, its text is captured instead of being passed
        // on.
        if (inChars) {
            sb.append(ch, start, length);
        } else {
            super.characters(ch, start, length);
        }
    }

    protected final void recordChars() {
        // A new buffer replaces any earlier recording.
        sb = new StringBuffer();
        inChars = true;
    }

    protected final String stopRecordingChars() {
        if (inChars) {
            inChars = false;
            return sb.toString();
        } else {
            // Returns null when no recording is active.
            return null;
        }
    }
}
