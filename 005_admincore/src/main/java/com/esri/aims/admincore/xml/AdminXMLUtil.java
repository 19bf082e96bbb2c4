/*
 * Static helpers for an administration console that send XML requests to a map server over one
 * shared service proxy and parse its replies with the Crimson parser. A request goes through
 * getSecureServiceString or getSecureServiceInputStream. These prepend PROLOG, send the text with
 * the user name and password on the proxy's channel, and return the reply. The isOK variants then
 * look for an OK element in that reply and, if none is found, fill lastError from the messages
 * that extractErrorMessages pulls out of the error elements. serviceProxy is created lazily by the
 * first call that supplies a host and is reused afterwards; reinitEsrimap drops it so that a new
 * host takes effect. Most parsers register AdminXMLDictionary so that replies are built from the
 * package's element classes, and the instanceof checks on the root element depend on this.
 */
package com.esri.aims.admincore.xml;

import com.esri.aims.admin.console.AdminFrame;
import com.esri.aims.admin.utils.ErrorAndWarningHandler;
import com.esri.aims.admin.utils.PixelCount;
import com.esri.aims.admincore.utils.AdminUtilities;
import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.BaseEsrimapSimpleServiceProxy;
import com.esri.aims.sdk.client.io.BaseSimpleServiceProxy;
import com.esri.aims.sdk.client.io.EsrimapSecureOutputStream;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.aims.sdk.client.io.UnableToPingEsrimapException;
import com.esri.aims.sdk.client.io.Util;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocumentBuilder;
import org.apache.crimson.tree.XmlWriteContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class AdminXMLUtil {

	static int d;

	/**
	 * Prepended to every request sent by this class, so callers pass request XML without its own
	 * declaration.
	 */
	public static final String PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * Maps each of the five special characters to its entity. encodeXMLString and decodeXMLString
	 * both use it, and encodeXMLString relies on every key being a single character.
	 */
	public static final Hashtable XML_CONVERT_CHARS = new Hashtable();
	static {
		XML_CONVERT_CHARS.put("'", "&apos;");
		XML_CONVERT_CHARS.put("\"", "&quot;");
		XML_CONVERT_CHARS.put(">", "&gt;");
		XML_CONVERT_CHARS.put("<", "&lt;");
		XML_CONVERT_CHARS.put("&", "&amp;");
	}
	public static final int DEFAULT_IMAGE_MEMORY = 4;
	/**
	 * Computed once at class load from DEFAULT_IMAGE_MEMORY through PixelCount and kept as text,
	 * the same form as the pixels argument of isOK.
	 */
	public static final String DEFAULT_PIXELCNT = String
			.valueOf(PixelCount.MemorytoPixelCount(DEFAULT_IMAGE_MEMORY));

	/**
	 * Shared by every request method. It is created on first use by ensureProxy, getPostResults or
	 * getEsrimapSimpleServiceProxy, and after that the host argument of later calls is not
	 * consulted. It is reset only by reinitEsrimap.
	 */
	private static BaseEsrimapSimpleServiceProxy serviceProxy = null;

	// error messages, if any
	private static String lastError;
	/**
	 * Holds the text most recently built by getWarningMessages, including the general warning
	 * line.
	 */
	private static String warningStr = "";

	/**
	 * This is null until an isOK call sets it, and "" after a success or clearLastError. Otherwise
	 * it holds error text, which can itself be null when the reply held no error document.
	 */
	public static String getLastError() {
		return lastError;
	}

	/**
	 * Sets the value to "" rather than null, so callers should test for emptiness instead of null.
	 */
	public static void clearLastError() {
		lastError = "";
	}

	/**
	 * findElements searches all descendants, not only direct children, so this returns the first
	 * match in document order, or null if there is none.
	 */
	public static ElementNode getFirstChildNodeByTagName(ElementNode root,
			String name) {
		Vector vFound = findElements((Element) root, name);
		if (vFound.size() > 0)
			return (ElementNode) vFound.elementAt(0);
		else
			return null;
	}

	/**
	 * Unlike the tag-name lookup, this checks only the direct children of root. For example, the
	 * suffix "WORKSPACE" matches a child named IMAGEWORKSPACE but not a grandchild.
	 */
	public static ElementNode getFirstChildNodeByTagNameSuffix(
			ElementNode root, String suffix) {
		Vector vFound = findSuffixElements(root, suffix);
		if (vFound.size() > 0)
			return (ElementNode) vFound.elementAt(0);
		else
			return null;
	}

	/**
	 * Collects every descendant with this tag in document order. The result is an empty array,
	 * never null, when nothing matches.
	 */
	public static ElementNode[] getChildNodesByTagName(ElementNode root,
			String name) {
		Vector vFound = findElements((Element) root, name);
		ElementNode[] retloop = new ElementNode[vFound.size()];
		for (int i = 0; i < retloop.length; i++) {
			retloop[i] = (ElementNode) vFound.elementAt(i);
		}
		return retloop;
	}

	/**
	 * Collects only the direct children whose tag ends with the suffix, in child order. The result
	 * is an empty array when nothing matches.
	 */
	public static ElementNode[] getChildNodesByTagNameSuffix(ElementNode root,
			String suffix) {
		Vector vFound = findSuffixElements(root, suffix);
		ElementNode[] retloop = new ElementNode[vFound.size()];
		for (int i = 0; i < retloop.length; i++) {
			retloop[i] = (ElementNode) vFound.elementAt(i);
		}
		return retloop;
	}

	/*
	 * Replaces oldNode with newNode, or appends newNode if oldNode is null.
	 */
	public static void replaceChild(ElementNode parent, ElementNode newNode,
			ElementNode oldNode) {
		// When oldNode is given it must be a child of parent, because the DOM replaceChild rejects
		// a node that belongs elsewhere.
		if (oldNode != null)
			parent.replaceChild(newNode, oldNode);
		else
			parent.appendChild(newNode);
	}

	/*
	 * Appends newNode to the parent.
	 */
	public static void appendChild(ElementNode parent, ElementNode newNode) {
		parent.appendChild(newNode);
	}

	/*
	 * Returns the trimmed text of the node's last character-data child.
	 */
	public static String getTextNodeValue(ElementNode node) {
		String result = ""; // default return
		// Each match overwrites result, so only the last character-data child survives. Comment
		// nodes also implement CharacterData, so a comment that follows the text becomes the
		// result.
		for (int jm = 0; jm < node.getLength(); jm++) {
			if (node.item(jm) instanceof CharacterData) {
				result = ((CharacterData) node.item(jm)).getData().trim();
			}
		}

		return result;
	}

	/**
	 * Returns null on any exception. A failed send inside getSecureServiceString is instead
	 * returned as the exception's message, so error text can come back as if it were a reply.
	 */
	public static String getPostResults(String host, String buffer,
			String _username, String _password) {
		try {
			if (serviceProxy == null) {
				serviceProxy = getEsrimapSimpleServiceProxy(host);
			}
			return getSecureServiceString(serviceProxy.getChannel(), buffer,
					_username, _password);

		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * Post buffer for host and return true if the result is OK.
	 */
	public static boolean isOK(String host, String buffer, String _username,
			String _password) {
		// host is not used. serviceProxy must already exist from an earlier call, or the
		// NullPointerException lands in the catch below and its text becomes lastError.
		try {

			AdminFrame.resetWarningCount();

			String result = getSecureServiceString(serviceProxy.getChannel(),
					buffer, _username, _password);

			// Check for Errors from Web Server
			lastError = checkWebServerErrors(result);

			// Any non-empty warning text from the web-server check fails the call at once, and
			// displayWarnings is not called on this path.
			if (lastError != null && !lastError.equalsIgnoreCase("")) {
				return false;
			} else if (lastError == null && result.equals("")) {
				lastError = "";
				return true;
			} else {
				// Splitting on "<" turns "<ARCXML><RESPONSE><OK/></RESPONSE></ARCXML>" into
				// "ARCXML>", "RESPONSE>", "OK/>", …, so the OK element is found. A form with inner
				// spacing such as "<OK />" would not match.
				StringTokenizer st = new StringTokenizer(result, "<");
				while (st.hasMoreElements()) {
					String item = st.nextElement().toString();
					if (item.equalsIgnoreCase("OK/>")) {
						lastError = "";
						AdminFrame.displayWarnings(true);
						return true;
					}
				}
				// This is null when the reply does not parse as an error document, so lastError
				// can end up null on failure.
				lastError = AdminXMLUtil.extractErrorMessages(result);

				MessageCentre.get().log(result, result, 2);
			}

		} catch (Exception e) {
			lastError = e.toString();
		}
		// Reached on both the error-reply path and the exception path. Every failure except a
		// non-empty web-server warning reports warnings with false.
		AdminFrame.displayWarnings(false);
		return false;
	}

	/*
	 * Post buffer for host and return true if the result is OK.
	 */
	public static boolean isOK(String host, String buffer, String _username,
			String _password, String _pixels) {
		try {
			// This overload skips the web-server warning check and sends the pixel count along
			// with the request.
			AdminFrame.resetWarningCount();
			String result = getSecureServiceString(serviceProxy.getChannel(),
					buffer, _username, _password, _pixels);
			// Here any empty reply counts as success, because no warning check comes first.
			if (result.equals("")) {
				lastError = "";
				return true;
			} else {
				StringTokenizer st = new StringTokenizer(result, "<");
				while (st.hasMoreElements()) {
					String item = st.nextElement().toString();
					if (item.equalsIgnoreCase("OK/>")) {
						lastError = "";
						AdminFrame.displayWarnings(true);
						return true;
					}
				}

				lastError = AdminXMLUtil.extractErrorMessages(result);

				MessageCentre.get().log(result, result, 2);
			}

		} catch (Exception e) {
			lastError = e.toString();
		}
		AdminFrame.displayWarnings(false);
		return false;

	}

	/*
	 * Returns the warning text for the result, or null if it cannot be
	 * determined.
	 */
	public static String checkWebServerErrors(String result) {
		try {
			// Any exception from the handler becomes null, which isOK treats differently from an
			// empty string.
			return ErrorAndWarningHandler.getWarningString(result);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Post buffer for host and return the error element of the response, or
	 * null if the response is not an error.
	 */
	public static ErrorElement isOK2(String host, String buffer,
			String _username, String _password) {
		try {
			AdminFrame.resetWarningCount();
			// host is not used; the request goes over the existing serviceProxy, which must
			// already be set.
			InputStream is = getSecureServiceInputStream(serviceProxy
					.getChannel(), buffer, _username, _password);

			InputSource input = new InputSource(is);
			org.xml.sax.XMLReader p = new org.apache.crimson.parser.XMLReaderImpl();

			XmlDocumentBuilder doc = new XmlDocumentBuilder();
			SimpleElementFactory fac = new SimpleElementFactory();
			fac.addMapping(new AdminXMLDictionary(), null);

			doc.setElementFactory(fac);
			p.setContentHandler(doc);
			p.parse(input);

			// The document element itself must be an ErrorElement, which AdminXMLDictionary
			// decides from the root tag.
			if (doc.getDocument().getDocumentElement() instanceof ErrorElement) {
				AdminFrame.displayWarnings(false);
				return (ErrorElement) doc.getDocument().getDocumentElement();
			}
		} catch (SAXParseException spe) {
			MessageCentre.get().log(
					spe,
					Resource.getBundleText("XML.ParsingErrorForConsole")
							+ "\n" + spe.getLocalizedMessage(),
					2);
		} catch (SAXException sxe) {
			// Get original exception
			Exception x = sxe.getException();
			((x == null) ? sxe : x).printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// null is also returned when sending or parsing fails, so null alone does not prove the
		// server accepted the request.
		AdminFrame.displayWarnings(true);
		return null;
	}

	static final String joinLines(String s) {
		// Deletes newline characters only. For example, "a\nb\n\nc" becomes "abc", and carriage
		// returns stay in place.
		StringTokenizer st = new StringTokenizer(s, "\n");
		StringBuffer sb = new StringBuffer();

		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
		}

		return sb.toString();
	}

	/**
	 * Pull all the error elements out of the response string and return their
	 * messages, one per line.
	 * 
	 * @param response
	 *            contains some xml containing includes error info
	 * @return the error messages, or null if the response is not an error
	 *         document
	 */
	static final String extractErrorMessages(String response) {
		StringReader sr;
		StringBuffer messages = new StringBuffer();
		String nextMessage = "";
		String priorMessage = "";

		try {
			sr = new StringReader(response);

			InputSource ip = new InputSource(sr);
			org.xml.sax.XMLReader p = new org.apache.crimson.parser.XMLReaderImpl();
			XmlDocumentBuilder doc = new XmlDocumentBuilder();
			SimpleElementFactory fac = new SimpleElementFactory();

			fac.addMapping(new AdminXMLDictionary(), null);
			doc.setElementFactory(fac);
			p.setContentHandler(doc);
			p.parse(ip);

			// Any other root element, or a parse failure, leads to the null return at the end.
			if (doc.getDocument().getDocumentElement() instanceof ErrorDocElement) {
				ErrorElement[] errs = ((ErrorDocElement) doc.getDocument()
						.getDocumentElement()).getErrorElements();

				for (int i = 0; i < errs.length; i++) {
					nextMessage = errs[i].getMessage();

					// This one server message is replaced by a console wording; other messages
					// pass through unchanged.
					if (nextMessage
							.equalsIgnoreCase("Errors when trying to administer service")) {
						nextMessage = "Error found when administering MapService:";
					}
					// Only consecutive repeats are dropped. For example, messages A, A, B, A give
					// "A\nB\nA\n".
					if (!priorMessage.equals(nextMessage))
						messages.append(nextMessage + "\n");
					priorMessage = nextMessage;
				}

				return messages.toString();
			}
		} catch (SAXParseException spe) {
			MessageCentre.get().log(
					spe,
					Resource.getBundleText("XML.ParsingErrorForConsole")
							+ "\n" + spe.getMessage(), 2);
		} catch (SAXException sxe) {
			// Get original exception
			Exception x = sxe.getException();
			((x == null) ? sxe : x).printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return null;
	}

	/**
	 * Parses the reply the same way as extractErrorMessages, but returns just the first error
	 * element. It returns null when there are none, the root is not an error document, or parsing
	 * fails.
	 */
	static ErrorElement parseFirstError(String response) {
		try {
			StringReader sr = new StringReader(response);

			InputSource ip = new InputSource(sr);
			org.xml.sax.XMLReader p = new org.apache.crimson.parser.XMLReaderImpl();

			XmlDocumentBuilder doc = new XmlDocumentBuilder();
			SimpleElementFactory fac = new SimpleElementFactory();
			fac.addMapping(new AdminXMLDictionary(), null);

			doc.setElementFactory(fac);
			p.setContentHandler(doc);
			p.parse(ip);

			if (doc.getDocument().getDocumentElement() instanceof ErrorDocElement) {
				ErrorElement[] errs = ((ErrorDocElement) doc.getDocument()
						.getDocumentElement()).getErrorElements();

				if (errs.length > 0)
					return errs[0];
			}

		} catch (SAXParseException spe) {
			MessageCentre.get().log(
					spe,
					Resource.getBundleText("XML.ParsingErrorForConsole")
							+ "\n" + spe.getLocalizedMessage(),
					2);
		} catch (SAXException sxe) {

			// Get original exception
			Exception x = sxe.getException();
			((x == null) ? sxe : x).printStackTrace();

		} catch (Throwable t) {
			t.printStackTrace();
		}

		return null;
	}

	public static String getWarningMessages(String response) {
		StringBuffer messages = new StringBuffer();
		String priorMessage = "";

		try {
			StringReader sr = new StringReader(response);

			InputSource ip = new InputSource(sr);
			org.xml.sax.XMLReader p = new org.apache.crimson.parser.XMLReaderImpl();

			XmlDocumentBuilder doc = new XmlDocumentBuilder();
			SimpleElementFactory fac = new SimpleElementFactory();
			fac.addMapping(new AdminXMLDictionary(), null);

			doc.setElementFactory(fac);
			p.setContentHandler(doc);
			p.parse(ip);

			if (doc.getDocument().getDocumentElement() instanceof WarningDocElement) {
				WarningElement[] warnings = ((WarningDocElement) doc
						.getDocument().getDocumentElement())
						.getWarningElements();

				for (int i = 0; i < warnings.length; i++) {
					// The warning code is translated through ErrorAndWarningHandler first. The
					// element's own message is used only when the code has no known text.
					String nextMessage = ErrorAndWarningHandler
							.getWarningString(warnings[i].getCode());

					if (nextMessage == null)
						nextMessage = warnings[i].getMessage();
					// As with errors, only consecutive duplicate lines are collapsed.
					if (!priorMessage.equals(nextMessage))
						messages.append(nextMessage + "\n");
					priorMessage = nextMessage;
				}

				warningStr = "";
				warningStr = messages.toString();

				// Append the general warning, if any
				String generalMessage = ErrorAndWarningHandler
						.getGeneralWarningMessage();
				// The general warning is appended after the per-element lines, so it always comes
				// last when present.
				if (generalMessage != null
						&& !generalMessage.equalsIgnoreCase(""))
					warningStr += generalMessage + "\n";

				return warningStr;
			}
		} catch (SAXParseException spe) {
			MessageCentre.get().log(
					spe,
					Resource.getBundleText("XML.ParsingErrorForConsole")
							+ "\n" + spe.getMessage(), 2);
		} catch (SAXException sxe) {
			// Get original exception
			Exception x = sxe.getException();
			((x == null) ? sxe : x).printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return null;
	}

	/**
	 * Unlike the other parsers, this builds elements from the caller's dictionary. It also
	 * normalizes the root, which merges adjacent text nodes. Failures are logged with axl as their
	 * source and give null.
	 */
	public static XmlDocumentBuilder getXmlDoc(StringReader sr,
			AXLDictionary axl) {
		try {
			InputSource ip = new InputSource(sr);
			org.xml.sax.XMLReader p = new org.apache.crimson.parser.XMLReaderImpl();

			XmlDocumentBuilder doc = new XmlDocumentBuilder();
			SimpleElementFactory fac = new SimpleElementFactory();
			fac.addMapping(axl, null);

			doc.setElementFactory(fac);
			p.setContentHandler(doc);
			p.parse(ip);
			doc.getDocument().getDocumentElement().normalize();

			return doc;
		} catch (SAXParseException spe) {
			MessageCentre.get().log(axl, spe);
			return null;
		} catch (SAXException sxe) {
			// Get original exception
			Exception x = sxe.getException();
			MessageCentre.get().log(axl, ((x == null) ? sxe : x));
			return null;
		} catch (IOException ioe) {
			MessageCentre.get().log(axl, ioe);
			return null;
		}
	}

	public static XmlDocumentBuilder getXmlDoc(String host, String buffer,
			String _username, String _password) {
		try {
			ensureProxy(host);
			// When the send fails, the exception message comes back as the response text and is
			// fed to the parser like any reply.
			String response = getSecureServiceString(serviceProxy.getChannel(),
					buffer, _username, _password);
			StringReader sr = new StringReader(response);
			return parseDocument(sr);

		} catch (Exception fof) {
			MessageCentre.get().log(host, fof);
			return null;
		}
	}

	/**
	 * Creates a XmlDocumentBuilder from the XML text.
	 * 
	 * @param buffer
	 *            XML text to use.
	 * @return XmlDocumentBuilder created from XML text.
	 */
	public static XmlDocumentBuilder getXmlDoc(String buffer) {
		try {
			// null on any failure; the buffer itself is logged as the source.
			return parseDocument(new StringReader(buffer));
		} catch (Exception fof) {
			MessageCentre.get().log(buffer, fof);
			return null;
		}
	}

	/**
	 * Creates a XmlDocumentBuilder from a request XML file.
	 * 
	 * @param file
	 *            AXL file to use.
	 * @return XmlDocumentBuilder created from AXL file.
	 */
	public static XmlDocumentBuilder getXmlDocfromFile(File file) {
		try {
			// Read the file contents with the DOCTYPE declaration removed.
			String buffer = AdminUtilities.getFileContentsWithoutDoctype(file);
			// The text is parsed only after its DOCTYPE declaration has been stripped. Any failure
			// is logged against the file and gives null.
			return getXmlDoc(buffer);
		} catch (Exception fof) {
			MessageCentre.get().log(file, fof);
			return null;
		}
	}

	/**
	 * Parse XML buffer into XmlDocumentBuilder.
	 * 
	 * @param sr
	 *            Reader to build XmlDocumentBuilder from.
	 * @return XmlDocumentBuilder created from the reader.
	 */
	private static XmlDocumentBuilder parseDocument(java.io.Reader sr) {
		// Shared by most of the String and file based parsers. Only SAXParseException is reported
		// to MessageCentre; other SAXExceptions are printed, and any other Exception returns null
		// without logging.
		try {
			InputSource ip = new InputSource(sr);

			org.xml.sax.XMLReader p = new org.apache.crimson.parser.XMLReaderImpl();

			XmlDocumentBuilder doc = new XmlDocumentBuilder();
			SimpleElementFactory fac = new SimpleElementFactory();
			fac.addMapping(new AdminXMLDictionary(), null);

			doc.setElementFactory(fac);
			p.setContentHandler(doc);
			p.parse(ip);

			return doc;

		} catch (SAXParseException spe) {
			MessageCentre.get().log(
					spe,
					Resource.getBundleText("XML.ParsingErrorForConsole")
							+ "\n" + spe.getMessage(), 2);
			return null;
		} catch (SAXException sxe) {
			// Get original exception
			Exception x = sxe.getException();
			((x == null) ? sxe : x).printStackTrace();
			return null;
		} catch (Exception fof) {
			return null;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	/**
	 * The root must be an ArcXMLElement, or the cast throws. getXmlDocfromFile catches its own
	 * exceptions, so an unreadable file yields null rather than an exception.
	 */
	public static String getAXLConfig(File file) throws Exception {
		XmlDocumentBuilder xmu;

		try {
			xmu = AdminXMLUtil.getXmlDocfromFile(file);
		} catch (Exception e) {
			throw e;
		}

		if (xmu == null)
			return null;

		ArcXMLElement e = (ArcXMLElement) xmu.getDocument()
				.getDocumentElement();

		ConfigElement config = e.getConfigElement();

		// Comments are stripped from the CONFIG subtree before its content is turned into text, so
		// they do not appear in the result.
		removeComments(config);

		return config.getContent().toString();
	}

	/**
	 * Returns the serialized children of the root with comments removed. The root's own start and
	 * end tags are left out.
	 */
	public static String getCSDConfig(File file) throws Exception {
		XmlDocumentBuilder xmu;

		try {
			xmu = AdminXMLUtil.getXmlDocfromFile(file);
		} catch (Exception e) {
			throw e;
		}

		if (xmu == null)
			return null;

		Element e = xmu.getDocument().getDocumentElement();
		ElementNode elementNode = (ElementNode) e;

		removeComments(elementNode);

		StringWriter buff = new StringWriter();
		XmlWriteContext ctx = new XmlWriteContext(buff);

		try {
			elementNode.writeChildrenXml(ctx);
			return buff.getBuffer().toString();
		} catch (Exception ex) {
			return null;
		}
	}

	public static void reinitEsrimap(String host) {
		// Clearing the field first makes ensureProxy build a new proxy for this host instead of
		// reusing the old one.
		serviceProxy = null;
		ensureProxy(host);
	}

	public static boolean isURLValid(String host) {
		boolean worked = false;
		try {
			// Once a proxy exists, ensureProxy does not look at host, so this then returns true
			// whatever host is passed.
			ensureProxy(host);
			worked = (serviceProxy != null);
		} catch (Exception e) {
		}

		return worked;
	}

	public static boolean hasImageWorkspace(String buffer) {
		XmlDocumentBuilder doc;
		try {
			doc = parseDocument(new StringReader(buffer));
			if (doc != null) {
				// Matches IMAGEWORKSPACE elements at any depth. Unparsable text gives false.
				NodeList nl = doc.getDocument().getElementsByTagName(
						"IMAGEWORKSPACE");
				return nl.getLength() > 0;
			}
		} catch (Exception ex) {
			MessageCentre.get().log(buffer, ex);
		}
		return false;
	}

	public static BaseEsrimap getBaseEsrimap(String host) {
		BaseEsrimap ret = null;
		try {
			// Returns null when the URL is malformed or the server cannot be pinged. Only the ping
			// failure is logged, at level 0.
			ret = new BaseEsrimap(new URL(host));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnableToPingEsrimapException e) {
			MessageCentre.get().log(ret,
					Resource.getBundleText("XML.UnableToPing"),
					0);
		}

		return ret;
	}

	public static final BaseEsrimapSimpleServiceProxy getEsrimapSimpleServiceProxy(
			String host) {
		try {
			// Assigns the shared field as a side effect. On an exception it returns null and
			// leaves the field as it was. getBaseEsrimap may hand a null map to the constructor.
			serviceProxy = new BaseEsrimapSimpleServiceProxy("admin",
					getBaseEsrimap(host), true);
			return serviceProxy;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null on any failure, including when no proxy could be created.
	 */
	public static final InputStream getSecureServiceInputStream(String host,
			String xml, String _username, String _password) {
		try {
			ensureProxy(host);
			return getSecureServiceInputStream(serviceProxy.getChannel(), xml,
					_username, _password);
		} catch (Exception e) {
			return null;
		}
	}

	public static final InputStream getSecureServiceInputStream(
			final StatelessChannel channel, final String xml,
			final String _username, final String _password) {
		// The send runs inside doPrivileged, so it uses this class's permissions rather than those
		// of its callers. The returned stream is left open for the caller to read.
		PrivilegedAction action = new PrivilegedAction() {
			public Object run() {
				try {
					String request = PROLOG + xml;
					EsrimapSecureOutputStream secureout = channel
							.getSecureOutputStream();
					secureout.setUsername(_username);
					secureout.setPassword(_password);
					secureout.sendRequest(request);
					return channel.getSecureInputStream();

				} catch (Exception e) {
					return null;
				}
			}
		};

		return (InputStream) AccessController.doPrivileged(action);
	}

	public static final String getSecureServiceString(String host, String xml,
			String _username, String _password) {
		try {
			// On failure the exception message is returned in place of a reply, so callers receive
			// it as response text.
			ensureProxy(host);
			return getSecureServiceString(serviceProxy.getChannel(), xml,
					_username, _password);
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}

	public static String getSecureServiceString(final StatelessChannel channel,
			final String xml, final String username, final String password) {
		// Also runs privileged. The whole reply is read into memory and decoded as UTF-8; any
		// failure returns the exception message instead.
		PrivilegedAction action = new PrivilegedAction() {
			public Object run() {
				InputStream in = null;
				try {
					final String request = PROLOG + xml;
					EsrimapSecureOutputStream secureout = channel
							.getSecureOutputStream();
					secureout.setUsername(username);
					secureout.setPassword(password);
					secureout.sendRequest(request);
					in = channel.getSecureInputStream();
					// Reads the whole response and decodes it as UTF-8.
					return new String(readAll(in), "UTF-8");
				} catch (Exception e) {
					return e.getMessage();
				}
			}
		};
		return (String) AccessController.doPrivileged(action);
	}

	/**
	 * This overload runs without doPrivileged, passes pixels to sendRequest, and decodes the reply
	 * with the platform default charset.
	 */
	public static String getSecureServiceString(final StatelessChannel channel,
			final String xml, final String username, final String password,
			final String pixels) {
		InputStream in = null;
		try {
			final String request = PROLOG + xml;
			EsrimapSecureOutputStream secureout = channel
					.getSecureOutputStream();
			secureout.setUsername(username);
			secureout.setPassword(password);
			secureout.sendRequest(request, pixels);
			in = channel.getSecureInputStream();
			return new String(readAll(in));

		} catch (Exception e) {
			return e.getMessage();
		}

	}

	/**
	 * Takes the channel from the given proxy rather than the shared serviceProxy, so it can target
	 * a different service.
	 */
	public static String getSecureServiceString(BaseSimpleServiceProxy proxy,
			final String xml, final String username, final String password) {
		InputStream in = null;
		try {
			final String request = PROLOG + xml;
			StatelessChannel channel = proxy.getChannel();
			EsrimapSecureOutputStream secureout = channel
					.getSecureOutputStream();
			secureout.setUsername(username);
			secureout.setPassword(password);
			secureout.sendRequest(request);
			in = channel.getSecureInputStream();
			return new String(readAll(in));

		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/** Reads the stream up to its end. */
	private static byte[] readAll(InputStream in) throws IOException {
		// Copies in 4096-byte chunks until read returns -1. The stream is not closed here.
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] ba = new byte[4096];
		int ret;
		while ((ret = in.read(ba)) != -1)
			bo.write(ba, 0, ret);
		return bo.toByteArray();
	}

	/**
	 * Creates the shared proxy if needed and returns its channel. Failures are logged and give
	 * null.
	 */
	public static StatelessChannel getStatelessChannel(String host) {
		try {
			ensureProxy(host);
			return serviceProxy.getChannel();
		} catch (Exception e) {
			MessageCentre.get().log(null, e);
			return null;
		}
	}

	public static final boolean isEmptyAttribute(String val) {
		// Whitespace-only text counts as empty, so null, "" and "  " all give true.
		if ((val == null) || (val.trim().length() == 0))
			return true;
		else
			return false;
	}

	/**
	 * Splits on the five special characters and keeps them as tokens, then replaces each
	 * one-character token with its entity, so "a<b&c" becomes "a&lt;b&amp;c". Each character is
	 * handled exactly once, so the "&" of a produced entity is never encoded again.
	 */
	public static String encodeXMLString(String xml) {
		String result = "";
		String delimiters = "";
		// Every key becomes a delimiter character; since each key is one character, their order in
		// the string does not matter.
		Enumeration rt = XML_CONVERT_CHARS.keys();
		while (rt.hasMoreElements()) {
			delimiters += (String) rt.nextElement();
		}
		StringTokenizer st1 = new StringTokenizer(xml, delimiters, true);
		while (st1.hasMoreTokens()) {
			String substr = st1.nextToken();
			if (XML_CONVERT_CHARS.get(substr) != null) {
				substr = (String) XML_CONVERT_CHARS.get(substr);
			}
			result += substr;

		}

		return result;
	}

	/**
	 * Turns each entity in the table back into its character, replacing every copy once, so
	 * "&lt;b&gt;" becomes "<b>". invHt has the same mapping as XML_CONVERT_CHARS (character to
	 * entity), and is looked up by character to find the entity text to search for.
	 */
	public static String decodeXMLString(String xml) {
		Hashtable invHt = new Hashtable(XML_CONVERT_CHARS);

		StringBuffer temp = new StringBuffer(xml);

		// "&amp;" is decoded last, so the "&" it gives never starts another entity.
		Vector keys = new Vector(XML_CONVERT_CHARS.keySet());
		keys.remove("&");
		keys.addElement("&");
		Enumeration rt = keys.elements();
		while (rt.hasMoreElements()) {
			String key = (String) rt.nextElement();
			String value = (String) invHt.get(key);
			int index = temp.toString().indexOf(value);
			// indexOf resumes just after each replacement, so the inserted character is not
			// scanned again.
			while (true) {
				if (index != -1)
					temp.replace(index, index + value.length(), key);
				else
					break;
				index = temp.toString().indexOf(value, index + key.length());
			}
		}

		return temp.toString();
	}

	private static void ensureProxy(String host) {
		if (serviceProxy == null) {
			serviceProxy = getEsrimapSimpleServiceProxy(host);
		}
	}

	/*
	 * Removes all comment nodes from the node's descendants.
	 */
	private static void removeComments(org.w3c.dom.Node node) {
		// Text nodes cannot hold comments, so they end the recursion early.
		if (node == null || node.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
			return;
		}

		org.w3c.dom.NodeList nodeList = node.getChildNodes();
		for (int i = 0, size = nodeList.getLength(); i < size; i++) {
			org.w3c.dom.Node currentNode;
			try {
				currentNode = nodeList.item(i);
				if (currentNode != null
						&& currentNode.getNodeType() == org.w3c.dom.Node.COMMENT_NODE) {
					// The child list is live, so removing a node shifts the later ones down.
					// Stepping i and size back by one keeps the next child from being skipped.
					node.removeChild(currentNode);
					i--;
					size--;
				} else
					removeComments(currentNode);

			} catch (java.lang.NullPointerException npe) {
				return;
			}
		}
	}

	private static String readStream(InputStream in) throws java.io.IOException {
		// Delegates the full read to the SDK's Util.readAllData.
		return Util.readAllData(in);
	}

	/*
	 * Searches the descendants of the parent for elements with the given tag
	 * and returns them in a Vector.
	 */
	private static java.util.Vector findElements(Element parent, String tag) {
		java.util.Vector v = new java.util.Vector();
		// getElementsByTagName walks the whole subtree in document order, so matches at any depth
		// are returned.
		org.w3c.dom.NodeList list = parent.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof ElementNode) {
				ElementNode e = (ElementNode) list.item(i);
				if (e.getTagName() == null) {
					MessageCentre.get().log(parent,
							Resource.getBundleText("XML.ChldIsNull"),
							1);
				}
				if (e.getTagName().equalsIgnoreCase(tag)) {
					v.addElement(list.item(i));
				}
			}
		}
		return v;
	}

	private static Vector findSuffixElements(ElementNode parent, String suffix) {
		Vector v = new Vector();
		for (int i = 0; i < parent.getLength(); i++) {
			// Only direct children are examined, and endsWith is case-sensitive, unlike the
			// case-insensitive tag check in findElements.
			if (parent.item(i) instanceof ElementNode
					&& ((ElementNode) parent.item(i)).getTagName().endsWith(
							suffix)) {
				v.addElement(parent.item(i));
			}
		}

		return v;
	}

	public static Vector getChildNodesFilterComments(ElementNode elementNode) {
		Vector v = new Vector();
		// Keeps only element children, so comments, text and processing instructions are dropped.
		// Comments deeper in the tree remain inside the returned elements.
		for (int i = 0; i < elementNode.getLength(); i++) {
			if (elementNode.item(i) instanceof ElementNode) {
				v.addElement(elementNode.item(i));
			}
		}

		return v;
	}

}
