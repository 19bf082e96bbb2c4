/*
 * Rewrites a SAX stream by expanding elements and attributes in the i18n namespace and forwarding
 * everything else unchanged. Elements in that namespace are never passed on: string emits a bundle
 * message for the current locale, isoDateTime emits the current time, and date and number record
 * their text and, at their end, emit it as a yyyy-MM-dd date or as a number re-formatted for the
 * locale. On other elements, the dateFormat, attr and property attributes rewrite the attributes
 * they name and are then removed. A NamespaceSupport stack, pushed once per element and popped at
 * its end, resolves prefixed property values. startDocument fixes the locale and number format
 * that all later events use.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.MutableAttributes;
import com.esri.csw.xml.pipeline.PipelineException;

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

/**
 *  <P>
 *    A filter for handling i18n elements and attributes. These elements indicate strings to be used
 *    for a particular locale. The locale is taken from the <TT>&quot;locale&quot;</TT> pipeline
 *    parameter if it is given, otherwise the default locale is used.
 *  </P>
 */
public class I18nFilter extends PipelineFilterBase implements ResetFilter {

    /** Date format names. */
    public static final String FORMAT_DATE="DATE", FORMAT_ISO_DATE="ISODATE";
    /**
     * Cap on fraction digits for the number formatter. It is public and not final, and it is read
     * at each startDocument, so a change takes effect from the next document.
     */
    public static int MAXIMUM_FRACTION_DIGITS = 13;

    private final NamespaceSupport nsSupport;
    /**
     * True once startPrefixMapping has pushed a namespace context for the element about to start,
     * so that startElement does not push a second one.
     */
    private boolean contextActive = false;
    /**
     * Static, so one bundle serves every instance; it is set by the bundle constructor, by
     * setBundle or by the first successful requireBundle lookup.
     */
    private static I18nFilterBundle staticBundle;
    private static final String NAMESPACE = "http://www.esri.com/metadata/i18n/#";
    private static final String PROPERTY_ISO_DATETIME = "isoDateTime";
    private static DateTimeFormatter isoDateTimeFormatter = ISODateTimeFormat.dateTime();
    private static DateTimeFormatter yearMonthDateFormatter = ISODateTimeFormat.date();
    private NumberFormat numberFormatter;
    private boolean passedRoot;
    /**
     * Chosen in startDocument from the "locale" pipeline parameter, which must be a Locale, or
     * else from the default locale; it is null until then.
     */
    private Locale currentLocale;
    /**
     * Collects character data between recordChars and stopRecordingChars, and is replaced by a new
     * buffer each time recording starts.
     */
    private StringBuffer sb;
    private boolean inChars = false;

    /**
     * Source of localized message strings, looked up by key and optionally by locale and format
     * arguments; startElement uses the locale-and-values form for string elements and the locale
     * form for attr substitution.
     */
    public interface I18nFilterBundle {
        /**
         *  Gets the String associated with the key.
         */
        String getString(String key) throws PipelineException;

        /**
         *  Gets the String associated with the key in the
         *  given locale.
         */
        String getString(String key, Locale locale) throws PipelineException;

        /**
         * Gets the String associated with the key, formatted with the given values.
         */
        String getString(String key, Object[] values) throws PipelineException;

         /**
         * Gets the String associated with the key in the given locale, formatted
         * with the given values.
         */
        String getString(String key, Locale locale, Object[] values) throws PipelineException;
    }

    public I18nFilter() {
        this.nsSupport = new NamespaceSupport();
        contextActive = false;
    }

    public I18nFilter(I18nFilterBundle bundle) {
        this();
        // The bundle is stored in the static field, so constructing a filter with a bundle also
        // changes it for every other instance.
        staticBundle = bundle;
    }

    /**
     *   Resets the state of the filter. This call ensures that the filter will be returned to the
     *   same state as if it was just constructed.
     */
    public final void reset() {
        // Clears prefix mappings and recording state; the locale, the number format and any
        // recorded text stay until the next startDocument or recordChars.
        nsSupport.reset();
        contextActive = false;
        inChars = false;
    }

    public static void setBundle(I18nFilterBundle bundle) {
        staticBundle = bundle;
    }

    /**
     * Falls back to the "i18nBundle" pipeline parameter only when no bundle is set; once found,
     * the bundle is kept in the static field and the parameter is not read again.
     */
    private void requireBundle() throws PipelineException {
        if (null == staticBundle) {
            staticBundle = (I18nFilterBundle) getPipelineContext().getParameter("i18nBundle");
            if (null == staticBundle) {
                throwPipelineException("the bundle parameter 'i18nBundle' was null!");
            }
        }
    }

    /**
     * Resolves a prefixed name such as i18n:isoDateTime against the prefixes in scope. Only the
     * i18n namespace with local name isoDateTime, in any case, is accepted, and it yields the
     * current time in ISO form.
     */
    private String resolveProperty(String prefixedPropName) throws PipelineException {
        /**
         *  We have three fields:
         *    [0] - URI
         *    [1] - local name
         *    [2] - RAW name
         */
        String[] names = new String[3];
        // Processed as an attribute name, so an unprefixed name gets no namespace and an
        // undeclared prefix leaves the URI null; both cases end in the exception below.
        nsSupport.processName(prefixedPropName, names, true);
        String uri = names[0];
        String name = names[1];
        if (NAMESPACE.equals(uri) && PROPERTY_ISO_DATETIME.equalsIgnoreCase(name)) {
            return isoDateTimeFormatter.print(new DateTime());
        } else {
            throw new PipelineException("Illegal i18N property: '" + prefixedPropName + "'", this);
        }
    }

    /**
     * Returns the current time as a full ISO date-time for ISODATE or as yyyy-MM-dd for DATE,
     * matching either name in any case; any other format gives null.
     */
    public static String getDateString(String format) {
        String retVal = null;
        if (FORMAT_ISO_DATE.equalsIgnoreCase(format)) {
            retVal = isoDateTimeFormatter.print(new DateTime());
        } else if (FORMAT_DATE.equalsIgnoreCase(format)) {
            retVal = yearMonthDateFormatter.print(new DateTime());
        }
        return retVal;
    }

    /**
     * Reads a comma-separated list of format,attributeName pairs from the attribute at index,
     * rewrites each named attribute, then removes the list attribute itself. For example,
     * DATE,modified with modified=2010-03-04T10:00:00 sets modified to 2010-03-04.
     */
    private void substituteDateAttribute(int index, Attributes atts) {
        if (!MutableAttributes.canSet(atts) && !MutableAttributes.canRemove(atts)) {
            atts = new AttributesImpl(atts);
        }
      	String value = atts.getValue(index);
        StringTokenizer st = new StringTokenizer(value, ",");
        // An empty value is rejected here, and an odd token count is rejected below, because the
        // value must pair each format with a name.
        if (!st.hasMoreTokens()) {
            throw new RuntimeException("i18n:dateFormat attribute value must come in <format,attributeName>,... pairs");
        }
        while (st.hasMoreTokens()) {
            String format = st.nextToken();
            if (!st.hasMoreTokens()) {
                throw new RuntimeException("i18n:dateFormat attribute value must come in <format,attributeName>,... pairs");
            }
            String attName = st.nextToken();
            int attIndex = atts.getIndex(attName);
            if (0 > attIndex) {
                throw new RuntimeException("Can't find attribute: '" + attName + "' to substitute for date.");
            }
      	    String origVal = atts.getValue(attIndex);
              String val = null;
              // A format other than DATE yields null and a value that does not parse throws; in
              // both cases the original value is kept.
              try {
                val = getNewDateTime(format, origVal);
              } catch(Exception e) {
                val = origVal;
              }
              if (null == val) {
                val = origVal;
              }
              MutableAttributes.setAttribute(atts, attIndex, val);
        }
        // Removed only after the loop, so the indexes looked up for the named attributes stay
        // valid while they are being set.
        MutableAttributes.removeAttribute(atts, index);
    }

    private void startDate(Attributes atts) {
        recordChars();
    }

    /**
     * Only the DATE format is handled: the string is parsed as an ISO date-time and printed as
     * yyyy-MM-dd, and other formats return null.
     */
    private static String getNewDateTime(String format, String dateTimeString) throws Exception {
        String retVal = null;
        if (FORMAT_DATE.equals(format)) {
            DateTime dateTime = new DateTime(dateTimeString);
            retVal = yearMonthDateFormatter.print(dateTime);
        }
        return retVal;
    }

    /**
     * Turns the recorded text into yyyy-MM-dd; if parsing fails, the message naming the recorded
     * text is emitted in its place.
     */
    private void endDate() throws SAXException {
        String recorded = stopRecordingChars();
        String retVal = "unable to parse date string '" + recorded + "'";
        try {
            retVal = getNewDateTime("DATE", recorded);
        } catch (Exception e) {
            // pass, retVal has been initialized
        }
        super.characters(retVal.toCharArray(), 0, retVal.length());
    }

    /**
     * Resets the namespace state and sets up the locale and number format
     * for the new document.
     */
    @Override
    public void startDocument() throws SAXException {
        // Namespace state is cleared for each document so that scopes left over from an earlier
        // document do not leak into this one.
        nsSupport.reset();
        contextActive = false;
        if (null != getPipelineContext()) {
            Object localeKey = getPipelineContext().getParameter("locale");
            if (null != localeKey) {
                currentLocale = (Locale) localeKey;
            } else {
                currentLocale = Locale.getDefault();
            }
        } else {
            currentLocale = Locale.getDefault();
        }
        // The same format both parses and prints numbers in the current locale; for example,
        // 1234.5 is printed as 1,234.5 in an English locale.
        this.numberFormatter = NumberFormat.getInstance(currentLocale);
        this.numberFormatter.setMaximumFractionDigits(MAXIMUM_FRACTION_DIGITS);
        this.passedRoot = false;
        super.startDocument();
    }

    /**
     * Start prefix-URI scope mapping. Declares the prefix in the current namespace
     * context and throws if the declaration is illegal.
     */
    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // An element's prefix mappings arrive before its startElement, so the first one pushes the
        // element's context and the later ones declare into it.
        if (!contextActive) {
            nsSupport.pushContext();
            contextActive = true;
        }
        // declarePrefix refuses the reserved xml and xmlns prefixes, and that refusal is reported
        // as an error.
        if (!nsSupport.declarePrefix(prefix, uri)) {
            throw new SAXException("Illegal prefix, NamespaceSupport state. Tried "
                + "startPrefixMapping(\"" + prefix + "\", \"" + uri + "\")");
        }
        super.startPrefixMapping(prefix, uri);
    }

    @Override
    public void startElement(String uri, String localName, String rawName, Attributes attsIn) throws SAXException {
        Attributes atts;
        // Works on a mutable copy unless the incoming attributes can be both set and removed,
        // because the i18n attributes are rewritten and removed below.
        if (!MutableAttributes.canRemove(attsIn) || !MutableAttributes.canSet(attsIn)) {
            atts = new AttributesImpl(attsIn);
        } else {
            atts = attsIn;
        }
        // Elements in the i18n namespace are consumed here and never forwarded; only the text they
        // generate goes downstream.
        if (NAMESPACE.equals(uri)) {
            if ("date".equals(localName)) {
                startDate(atts);
            } else if ("number".equals(localName)) {
                recordChars();
            } else if ("string".equals(localName)) {
                requireBundle();
                // For example, values="a;b" with delimiters=";" gives the arguments a and b.
                // Without delimiters the values are split on commas, and with no values the
                // message gets no arguments.
                int key = atts.getIndex("key"),
                values = atts.getIndex("values"),
                delimiters = atts.getIndex("delimiters");
                List<String> tokens = new ArrayList<String>();
                Object[] args = {};
                if (0 <= values) {
                    String dels = ",";
                    if (0 <= delimiters) {
                        dels = atts.getValue(delimiters);
                    }
                    // The loop body is empty: each token is added in the update clause.
                    for (StringTokenizer st = new StringTokenizer(atts.getValue(values), dels);
                        st.hasMoreTokens(); tokens.add(st.nextToken())) {
                    }
                    args = tokens.toArray();
                }
                // A string element without a key emits nothing.
                if (0 <= key) {
                    char[] str = staticBundle.getString(atts.getValue(key), this.currentLocale, args).toCharArray();
                    super.characters(str, 0, str.length);
                }
            } else if (PROPERTY_ISO_DATETIME.equalsIgnoreCase(localName)) {
	            char[] str = isoDateTimeFormatter.print(new DateTime()).toCharArray();
    	        super.characters(str, 0, str.length);
    	    } else {
                throw new PipelineException("Unknown i18n element: " + localName, this);
            }
        } else {
            // The three attribute kinds are handled in the order dateFormat, attr, property, and
            // each index is looked up afresh because removing an attribute shifts the indexes
            // after it.
            int index = atts.getIndex(NAMESPACE, "dateFormat");
            if (0 <= index) {
                substituteDateAttribute(index, atts);
            }
            index = atts.getIndex(NAMESPACE, "attr");
            if (0 <= index) {
                // The attr value is a whitespace-separated list of attribute names. Each named
                // attribute's value is taken as a bundle key and replaced by its string in the
                // current locale, and a name that is not present is an error.
                for (StringTokenizer attributes = new StringTokenizer(atts.getValue(index));
                    attributes.hasMoreTokens();) {
                    String attributeName = attributes.nextToken();
                    int innerIndex = atts.getIndex(attributeName);
                    if (0 <= innerIndex) {
                        String key = atts.getValue(innerIndex);
                        // Loads the bundle from the pipeline parameter if none is set yet.
                        requireBundle();
                        MutableAttributes.setAttribute(atts, innerIndex, staticBundle.getString(key, this.currentLocale));
                    } else {
                        throw new PipelineException("Attribute '" + attributeName
                                + "' not present in startElement for i18n substutition", this);
                    }
                }
                MutableAttributes.removeAttribute(atts, index);
            }
            index = atts.getIndex(NAMESPACE, "property");
            if (0 <= index) {
                // Each named attribute must hold a prefixed property name such as
                // i18n:isoDateTime, which resolveProperty replaces with its value.
                for (StringTokenizer attributes = new StringTokenizer(atts.getValue(index)); attributes.hasMoreTokens();) {
                    String attributeName = attributes.nextToken();
                    int innerIndex = atts.getIndex(attributeName);
                    if (0 <= innerIndex) {
                        String prefixedProperty = atts.getValue(innerIndex);
                        MutableAttributes.setAttribute(atts, innerIndex, resolveProperty(prefixedProperty));
                    } else {
                        throw new PipelineException("Attribute '" + attributeName
                            + "' not present in startElement for i18n property substutition", this);
                    }
                }
                MutableAttributes.removeAttribute(atts, index);
            }
            if (!this.passedRoot) {
                this.passedRoot = true;
            }
            super.startElement(uri, localName, rawName, atts);
        }
        // Ensures exactly one context per element, whether or not it declared prefixes, so that
        // the pop in endElement stays balanced; the flag is then cleared for the next element.
        if (!contextActive) {
            nsSupport.pushContext();
        }
        contextActive = false;
    }

    @Override
    public void endElement(String uri, String localName, String rawName) throws SAXException {
        // Only the ends of date and number elements produce output; the ends of other i18n
        // elements are dropped, like their starts.
        if (NAMESPACE.equals(uri)) {
            if ("date".equals(localName)) {
                endDate();
            } else if ("number".equals(localName)) {
                try {
                    // Parsing and re-formatting normalizes the text to the locale's form; for
                    // example, 1234.50 becomes 1,234.5 in an English locale. Text that does not
                    // start with a number raises a SAXException.
                    Number number = this.numberFormatter.parse(stopRecordingChars());
                    String numStr = this.numberFormatter.format(number);
                    super.characters(numStr.toCharArray(), 0, numStr.length());
                } catch (ParseException e) {
                    throw new SAXException(e);
                }
            }
        } else {
            super.endElement(uri, localName, rawName);
        }
        // Popped for every element, i18n or not, matching the push made in startElement.
        nsSupport.popContext();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // While a date or number element is open, its text is collected instead of forwarded.
        if (inChars) {
            sb.append(ch, start, length);
        } else {
            super.characters(ch, start, length);
        }
    }

    /** Starts recording characters. */
    protected final void recordChars() {
        this.sb = new StringBuffer();
        inChars = true;
    }

    /**
     * Returns the recorded text and stops recording, or returns null if nothing was being
     * recorded.
     */
    protected final String stopRecordingChars() {
        String retVal = null;
        if (inChars) {
            inChars = false;
            retVal = sb.toString();
        }
        return retVal;
    }
}
