package com.esri.csw.servlet.config;

import com.esri.csw.util.xml.MutableAttributes;
import com.esri.csw.util.xml.state.SAXState;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * SAX filter substituting configuration parameters into the stream.
 * <ol>
 * <li>Elements in the namespace <code>http://www.esri.com/metadata/pipeline/params/</code>
 * (<code>exists</code>, <code>require</code>, <code>output</code>) are replaced by the value of the
 * parameter given by their <code>@name</code> attribute.</li>
 * <li>The <code>exists</code> attribute from the same namespace takes a
 * <code>propertyName,attributeName</code> pair and sets the named attribute to the parameter
 * value if the parameter exists.</li>
 * <li><code>$(name)</code> expressions in any remaining attributes and characters are replaced
 * with configuration parameter values.</li>
 * </ol>
 * <p>Element semantics:
 * <ul>
 * <li><code>exists</code> - Place the value into the stream if the parameter exists, otherwise the
 * <code>@alt</code> value if given. With <code>output="no"</code> nothing is written and, if the
 * parameter is absent, the element's content is suppressed.</li>
 * <li><code>require</code> - Fails if the parameter is absent; otherwise writes its value unless
 * <code>output="no"</code>.</li>
 * <li><code>output</code> - Writes the parameter value, or the <code>@alt</code> value if absent.</li>
 * </ul>
 */

public class ParameterFilter extends XMLFilterImpl {
    public static final String NAMESPACE = "http://www.esri.com/metadata/pipeline/params/";
    private StringBuffer sBuffer = new StringBuffer();
    /**
     * Per instance, so each filter records its characters into its own state.
     */
    private SAXState state = new SAXState();
    // is supressing?
    private boolean isSupressing = false;
    // level at which suppression started
    private int supressLevel = -1;
    // depth of current tree
    private int level = 0;
    private Configuration config = null;
    private PropertyReplace replace = null;

    public ParameterFilter(Configuration config) {
        this.config = config;
        replace = new PropertyReplace(config);
    }

    //
    // Attributes are replaced immediately; characters are flushed at the end of the element.
    //

    public void startElement(String uri, String localName, String qName,
                             Attributes atts) throws SAXException {

        // The depth is counted even for suppressed elements, so endElement can find where
        // suppression started.
        level++;
        if (!isSupressing) {
            state.startRecordChars();
        } else {
            // Inside suppressed content nothing is forwarded and no recording is started.
            return;
        }

        if (!propertyElement(uri, localName, qName, atts)) {
            otherStartElement(uri, localName, qName, atts);
        }
    }

    // check here for the element
    private boolean propertyElement(String uri, String localName,
                                    String qName, Attributes atts) throws SAXException {
        boolean ret = false;

        if (NAMESPACE.equals(uri)) {
            ret = true;

            // This may be null when the element has no name attribute.
            String name = atts.getValue("name");

            if ("exists".equals(localName)) {
                /*
                 if the parameter exists, its value is placed into the output.
                 if not, the alt value is placed into the output; with output="no"
                 the element content is suppressed instead.
                */

                boolean isDefault = !"no".equalsIgnoreCase(atts.getValue("output"));

                if (config.isParameterExists(name)) {
                    if (isDefault) {
                        state.characters(config.getParameter(name));
                    }
                } else {
                    if (isDefault) {
                        String dv = atts.getValue("alt");
                        if (null != dv) {
                            state.characters(dv);
                        }
                    } else {
                        isSupressing = true;
                        // Suppression covers this element's content. It ends in endElement when
                        // the element at this level closes.
                        supressLevel = level;
                    }
                }

            } else if ("require".equals(localName)) {
                // fail if the parameter is absent.
                boolean isDefault = !"no".equalsIgnoreCase(atts.getValue("output"));

                if (!config.isParameterExists(name)) {
                    throw new RuntimeException("Required parameter '" + name +
                                               "' not present in context.");
                }
                if (isDefault) {
                    state.characters(config.getParameter(name));
                }
            } else if ("output".equals(localName)) {
                // outputs
                if (config.isParameterExists(name)) {
                    state.characters(config.getParameter(name));
                } else {
                    String dv = atts.getValue("alt");

                    if (null != dv) {
                        state.characters(dv);
                    }
                }
            } else {
                // Any other element in the parameter namespace stops processing.
                throw new RuntimeException("Unrecognized element '" +
                                           localName + "' in PipelineContext namespace.");
            }
        }
        return ret;
    }

    /**
     * Handles the <code>exists</code> attribute of the parameter namespace.
     *
     * @param uri
     * @param localName
     * @param qName
     * @param atts
     * @return
     * @throws SAXException
     */

    private Attributes substituteAttribtues(String uri, String localName,
                                            String qName, Attributes atts) throws SAXException {

        int N = atts.getLength();

        for (int i = 0; i < N; i++) {
            if (NAMESPACE.equals(atts.getURI(i))) {
                if ("exists".equals(atts.getLocalName(i))) {
                    // substitute if the parameter exists
                    StringTokenizer st =
                        new StringTokenizer(atts.getValue(i), " ,");

                    // Requires exactly two tokens separated by spaces or commas, for example
                    // "title,label".
                    if (2 != st.countTokens()) {
                        throw new RuntimeException(
                            "Parameter attribute 'exists' must contain a {propertyName,attributeName} pair.");
                    }

                    String name = st.nextToken();

                    if (config.isParameterExists(name)) {
                        // used as value.
                        String value = config.getParameter(name);

                        // qname must be used
                        String attQName = st.nextToken();

                        // is it present?

                        int ai = atts.getIndex(attQName);

                        // An existing attribute with that qualified name is overwritten. Otherwise
                        // a new CDATA attribute is added with an empty namespace URI.
                        if (0 <= ai) {
                            // good, just need to set.

                            if (!MutableAttributes.canSet(atts)) {
                                atts = new AttributesImpl(atts);
                            }
                            MutableAttributes.setAttribute(atts, ai, value);
                        } else {
                            // write an new attribute (make writable if necessary);
                            // default is URI empty string
                            if (!MutableAttributes.canAdd(atts)) {
                                atts = new AttributesImpl(atts);
                            }
                            MutableAttributes.addAttribute(atts, "", attQName,
                                                           attQName, "CDATA", value);
                        }
                    }
                }
            }
        }
        return atts;
    }


    public void otherStartElement(String uri, String localName,
                                  String qName, Attributes atts) throws SAXException {

        atts = substituteAttribtues(uri, localName, qName, atts);


        boolean isCopy = false;

        for (int i = 0, N = atts.getLength(); i < N; i++) {
            sBuffer.setLength(0);
            // The shared buffer is cleared for each attribute. The count is the number of $(name)
            // replacements made.
            int nFound = replace.replacePropertiesToBuffer(atts.getValue(i), sBuffer);
            // If match, then replace.
            if (1 <= nFound) {
                // The attributes are copied at most once per element, before the first change.
                if (!isCopy) {
                    // needs a modification
                    isCopy = true;
                    if (!MutableAttributes.canSet(atts)) {
                        atts = new AttributesImpl(atts);
                    }
                }
                MutableAttributes.setAttribute(atts, i,
                                               atts.getURI(i),
                                               atts.getLocalName(i),
                                               atts.getQName(i),
                                               atts.getType(i),
                                               sBuffer.toString());
            }
        }
        super.startElement(uri, localName, qName, atts);
    }

    /**
     * Buffers characters for property replacement at the end of the element.
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void characters(char ch[], int start, int length) throws SAXException {
        // All text outside suppressed content is buffered, including parameter values written by
        // propertyElement. It is replaced and flushed in endElement.
        if (!isSupressing) {
            state.characters(ch, start, length);
        }
    }

    /**
     * Flushes the buffered characters with properties replaced, unless the element is suppressed.
     *
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {

        level--;
        if (isSupressing) {
            // Closing the element where suppression began (one level deeper than the depth after
            // the decrement) ends it. That element's end tag is not forwarded either.
            if (supressLevel == level + 1) {
                isSupressing = false;
            }
            return;
        }
        // Replacement runs on the whole buffered text, so a $(name) split across several
        // characters calls is still found.
        if (state.isRecordingChars()) {
            StringBuffer cb = state.stopRecordingChars();
            sBuffer.setLength(0);
            replace.replacePropertiesToBuffer(cb, sBuffer);
            cb = sBuffer;

            super.characters(cb.toString().toCharArray(), 0, cb.length());
        }

        if (!NAMESPACE.equals(uri)) {
            super.endElement(uri, localName, qName);
        }
    }
}
