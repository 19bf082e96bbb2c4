package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.MutableAttributes;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.util.xml.state.SAXState;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>
 * Uses the {@link PipelineContext} of the pipeline to replace properties in
 * transmitted SAX events.
 * </p>
 * <p>
 * Property references in character data and attribute values are replaced
 * by the pipeline context. As an illustration, a {@link PipelineFilter}
 * instance detecting the following character data
 * 
 * <pre>
 * 
 *  &lt;characters&gt;This is a &quot;conformance class&quot; test. Applying the initial state of the message &quot;${input.server.message}&quot; to the Xerces implementation of the SAX parser &quot;${input.server.name}&quot;.&lt;/characters&gt;
 *  
 * </pre>
 * 
 * and being passed a {@link PipelineContext} instance with the following
 * properties
 * 
 * <ul>
 * <li>input.server.name = "org.apache.xerces.parsers.SAXParser"</li>
 * <li>input.server.version = "2.6.3"</li>
 * <li>input.server.message = "empty"</li>
 * </ul>
 * 
 * </p>
 * <p>
 * will transmit the following to the next <code>PipelineFilter</code> in the
 * pipeline:
 * 
 * <pre>
 * 
 *  &lt;characters&gt;This is a &quot;conformance class&quot; test. Applying the initial state of the message &quot;empty&quot; to the Xerces implementation of the SAX parser &quot;org.apache.xerces.parsers.SAXParser&quot;.&lt;/characters&gt;
 *  
 * </pre>
 * 
 * </p>
 * <p>
 * Because SAX events can be split into several <code>characters</code>
 * calls, this <code>PipelineFilter</code> must buffer character data for
 * properties until it sees the <code>endElement</code> method.
 * </p>
 * 
 */

public class ParameterFilter extends PipelineFilterBase {

	// special elements and attributes in this namespace are an
	// alternative to the ${prop} syntax... see further down.
	public static final String NAMESPACE = "http://www.esri.com/metadata/pipeline/params/";

	/**
	 * The context this <code>ParameterFilter</code> will use when replacing
	 * properties with their values.
	 */
	private PipelineContext context = null;
	/**
	 * The internal, resizable character buffer where the character data
	 * are replaced if appropriate.
	 */
	private StringBuffer sBuffer = new StringBuffer();

	/** Records the character data received between element events. */
	private SAXState state = new SAXState();

	/**
	 * While true, elements and character data are not forwarded; only the depth count keeps
	 * changing.
	 */
	private boolean isSupressing = false;

	/**
	 * Depth of the suppressing element; suppression ends when endElement closes the element at
	 * this depth.
	 */
	private int supressLevel = -1;

	private int level = 0;

	/**
	 * Create a new <code>ParameterFilter</code> instance.
	 */
	public ParameterFilter() {
		super();
	}

	public void startDocument() throws SAXException {
		context = getPipelineContext();
		super.startDocument();
	}

	/**
	 * Unless this <code>ParameterFilter</code> is suppressing output, start
	 * recording character data, then either handle an element of the
	 * PipelineContext namespace or pass the element on with its attributes
	 * substituted.
	 * 
	 * @see #propertyElement(String,String,String,Attributes)
	 * @see #otherStartElement(String,String,String,Attributes)
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Depth is counted even while suppressing, otherwise the element that ends suppression
		// could not be found.
		level++;
		if (!isSupressing) {
			state.startRecordChars();
			if (!propertyElement(uri, localName, qName, attributes))
				otherStartElement(uri, localName, qName, attributes);
		}
	}

	/**
	 * Handles the PipelineContext namespace elements:<br/>
	 * <code>exists</code>, <code>require</code>, <code>output</code>.
	 * 
	 * @return <code>true</code> if the element is in the PipelineContext
	 *         namespace.
	 * @throws SAXException
	 *             if a required parameter is missing or the element is not
	 *             recognized.
	 */
	private boolean propertyElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		boolean b = false;
		if (NAMESPACE.equals(uri)) {
			b = true;
			String name = attributes.getValue("name");
			if ("exists".equals(localName)) {
				// Output is on unless the attribute is "no" in any case; a missing attribute means
				// output.
				boolean output = !"no".equalsIgnoreCase(attributes
						.getValue("output"));
				if (context.isParameterExists(name)) {
					if (output)
						state.characters((String) context.getParameter(name));
				} else if (output) {
					String s = attributes.getValue("alt");
                    if(null != s) {
                    	state.characters(s);
                    }
				} else {
					// With output="no" and the parameter absent, the whole element and its content
					// are dropped until it closes.
					isSupressing = true;
					supressLevel = level;
				}
			} else if ("require".equals(localName)) {
				boolean output = !"no".equalsIgnoreCase(attributes
						.getValue("output"));
				if (!context.isParameterExists(name)) {
					// A missing required parameter fails the document even when its output is
					// turned off.
					throw new PipelineException("Required parameter '" + name
							+ "' not present in context.");
				}
				if (output)
					state.characters((String) context.getParameter(name));
			} else if ("output".equals(localName)) {
				if (context.isParameterExists(name)) {
					state.characters((String) context.getParameter(name));
				} else {
					String s = attributes.getValue("alt");
                    if(null != s) {
                    	state.characters(s);
                    }
				}
			} else {
				throw new PipelineException("Unrecognized element '"
						+ localName + "' in PipelineContext namespace.");
			}
		}

		return b;
	}

	private Attributes substituteAttribtues(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		Attributes atts = attributes;
		int alength = atts.getLength();
		for (int i = 0; i < alength; i++) {
			if (NAMESPACE.equals(atts.getURI(i))
					&& "exists".equals(atts.getLocalName(i))) {
				// The value must split on spaces or commas into exactly two tokens, property then
				// attribute, e.g. "title,label".
				StringTokenizer attTkn = new StringTokenizer(
						atts.getValue(i), " ,");
				if (2 == attTkn.countTokens()) {
					String propName = attTkn.nextToken();
					if (context.isParameterExists(propName)) {
						String propVal = (String) context
								.getParameter(propName);
						String attName = attTkn.nextToken();
						int x = atts.getIndex(attName);
						// If the target attribute already exists its value is replaced; otherwise
						// a new unnamespaced CDATA attribute is added.
						if (0 <= x) { // simple replacement
							// Attributes that cannot be changed in place are copied first, so the
							// caller's instance is left unchanged.
							if (!MutableAttributes.canSet(atts)) {
								// must copy
								atts = new AttributesImpl(atts);
							}
							MutableAttributes.setAttribute(atts, x, propVal);
						} else { // must add attribute
							if (!MutableAttributes.canAdd(atts)) {
								// must copy
								atts = new AttributesImpl(atts);
							}
							// FIXME qname is being set
							// to local name... correct?
							MutableAttributes.addAttribute(atts, "", attName,
									attName, "CDATA", propVal);
						}
					}
				} else {
					throw new PipelineException(
							"Parameter attribute 'exists' must contain a {propertyName,attributeName} pair.");
				}
			}
		}
		return atts;
	}

	/**
	 * If the receiving <code>ParameterFilter</code> implementation is working
	 * on non-PipelineContext namespace events, this will scan through the
	 * <code>Attributes</code> instance and replace character data.
	 */
	public void otherStartElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {

		Attributes atts = substituteAttribtues(uri, localName, qName,
				attributes);

		int cnt = 0;
		boolean change = false;
		// This loop reads values and indexes from the original attributes, so an index must still
		// match in atts; an attribute added above has no original counterpart and is not scanned.
		for (int i = 0; i < attributes.getLength(); i++) {
			sBuffer.setLength(0); // clear buffer
			cnt = context.replacePropertiesToBuffer(
					attributes.getValue(i), sBuffer);
			// Only values that contained at least one property reference are rewritten; other
			// attributes are passed on unchanged.
			if (1 <= cnt) {
				if (!change) {
					change = true;
					if (!MutableAttributes.canSet(atts)) {
						atts = new AttributesImpl(atts);
					}
				}
				MutableAttributes.setAttribute(atts, i, atts.getURI(i),
						atts.getLocalName(i), atts.getQName(i),
						atts.getType(i), sBuffer.toString());
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	/**
	 * Record the received <strong>character </strong> data in the
	 * recording state unless output is suppressed.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (!isSupressing)
			state.characters(ch, start, length);
	}

	/**
	 * Ends suppression when the suppressed element closes; otherwise passes
	 * the recorded character data, with properties replaced, and the end of
	 * the element to the next filter.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Decremented before the compare, so the closing element's depth is one more.
		level--;
		if(isSupressing) {
			if(supressLevel == level + 1) {
				isSupressing = false;
			}
		} else {
			// All character data since startElement is replaced at once here, because a property
			// reference can be split across several characters calls.
			if (state.isRecordingChars()) {
				StringBuffer sb = state.stopRecordingChars();
				sBuffer.setLength(0);
				context.replacePropertiesToBuffer(sb, sBuffer);
				super.characters(sBuffer.toString().toCharArray(), 0, sBuffer
						.length());
			}
			if (!NAMESPACE.equals(uri))
				super.endElement(uri, localName, qName);
		}
	}
}
