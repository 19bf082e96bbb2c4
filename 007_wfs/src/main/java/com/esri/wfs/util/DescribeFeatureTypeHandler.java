/*
 * Parses a DescribeFeatureType request with SAX, turning the text of each TypeName element into a
 * Query and checking that the type names agree on one namespace prefix. startElement marks the
 * start of a TypeName and keeps a copy of the root element's attributes. characters buffers the
 * type name text, using the locator's line number to join chunks reported on the same line.
 * endElement adds the Query and resolves the name's prefix against the root's xmlns declarations.
 * The parser must call setDocumentLocator before any characters event, and callers read the
 * queries and namespace through the getters once parsing has finished.
 */
package com.esri.wfs.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public final class DescribeFeatureTypeHandler extends DefaultHandler
{
    /**
     * Supplied by the parser. characters compares its line numbers to decide whether a chunk
     * continues the type name being read.
     */
    private Locator locator = null;

    /** ArrayList of <code>Query</code> objects */
    private ArrayList queries = new ArrayList();

    /** 0: TypeName element in progress, -1: no TypeName element in progress
     * 1: TypeName element state terminated
     */
    private int typeNameState = -1;

    /** last line number of TypeName element */
    private int typeNameLine = -1;

    /** used for buffering Query text characters */
    private StringBuffer currentText = null;

    /** attributes of the DescribeFeatureType root element */
    private Attributes rootAttributes = null;

    /**
     * Prefix of the first qualified type name. Once it is set, every later type name must carry
     * the same prefix, and an unqualified name is rejected.
     */
    private String targetNameSpaceName = null;
    /**
     * URI bound to that prefix, taken from the root element's matching xmlns attribute.
     */
    private String targetNameSpaceURI = null;


    public void setDocumentLocator(Locator locator)
    {
        this.locator = locator;
    }

    public void startDocument() throws SAXException
    {
        System.out.println("Start!!!");
    }

    public void endDocument() throws SAXException
    {

    }

    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        System.out.println("gName = " + qName);
        System.out.println("URI = " + uri);
        System.out.println("localName = " + localName);

        // Local names are matched case-insensitively. State 0 tells the next characters call to
        // start a fresh buffer.
        if (localName.equalsIgnoreCase("TypeName"))
        {
            typeNameState = 0;
            return;
        }

        if (localName.equalsIgnoreCase("DescribeFeatureType"))
        {
            for (int i=0;i<attributes.getLength();i++)
            {
                System.out.println("attr QN " + i + " :" + attributes.getQName(i));
                System.out.println("attr Value" + i + " :" + attributes.getValue(i));
            }
            // Copied because SAX parsers may reuse the Attributes object once startElement
            // returns. The copy is read later, in endElement.
            rootAttributes = new AttributesImpl(attributes);
        }
    }

    public void characters(char[] ch, int start, int len) throws SAXException
    {
        // First chunk of a TypeName: start a new buffer, remember its line and move to state 1.
        // When WfsPropertyNames.controlFlag is false, the method ends here.
        if (typeNameState == 0)
        {
            currentText = new StringBuffer();
            for (int i=start;i<len + start;i++)
            {
                currentText.append(ch[i]);
            }
            typeNameLine = locator.getLineNumber();
            typeNameState = 1; // terminate parsing state
            if (!WfsPropertyNames.controlFlag) return;
        }

        // A parser may split one text node over several characters calls. Chunks reported on the
        // same line as the first one are appended to the same name.
        if (typeNameState == 1 && typeNameLine == locator.getLineNumber())
        {
            // more characters of the same type name
            for (int i=start;i<len + start;i++)
            {
                currentText.append(ch[i]);
            }
            return;
        }

        // Any other text, outside a TypeName or on a different line, is only printed to standard
        // output.
        StringBuffer text = new StringBuffer();
        for (int i=start;i<len + start;i++)
        {
            text.append(ch[i]);
        }
        System.out.println(text.toString());
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // if Query parsing finished
        if (typeNameState == 1)
        {
            // The Query is added before the namespace checks below, so it stays in the list even
            // when a check throws.
            queries.add(new Query(currentText.toString()));
            // An index above 0 requires a non-empty prefix; a leading colon counts as unqualified.
            // Example: "app:Roads" gives currNs "app", which is then looked up as the root
            // attribute "xmlns:app".
            if (currentText.indexOf(":") > 0)
            {
                String currNs = currentText.substring(0, currentText.indexOf(
                        ":"));
                System.out.println("currns :" + currNs);
                if (targetNameSpaceName == null)
                {
                    targetNameSpaceName = currNs;

                    targetNameSpaceURI = rootAttributes.getValue(
                            "xmlns:" + targetNameSpaceName);
                    for (int i=0;i<rootAttributes.getLength();i++)
                    {
                        System.out.println(
                                "_attr QN " + i + " :" +
                                rootAttributes.getQName(i));
                        System.out.println(
                                "_attr Value" + i + " :" +
                                rootAttributes.getValue(i));

                    }
                    System.out.println("NsURI :" + targetNameSpaceURI);
                    // The prefix is not declared on the root element. The name is cleared again
                    // before the parse is aborted.
                    if (targetNameSpaceURI == null)
                    {
                        targetNameSpaceName = null;
                        throw new SAXException("Wrong QName for a type name");
                    }
                }
                else
                if (!targetNameSpaceName.equals(currNs))
                {
                    // Mixed prefixes are rejected. For example, "app:Roads" followed by
                    // "topp:Rivers" throws here.
                    throw new SAXException("Wrong QName for a type name");
                }
            }
            else
            if (targetNameSpaceName != null)
                throw new SAXException("Wrong QName for a type name");
            currentText = null;
        }
        // Reset on every end tag, so text between elements is never buffered as a type name.
        typeNameState = -1;
    }

    public ArrayList getQueryList()
    {
        // Returns the handler's own list, not a copy.
        return queries;
    }

    public String getTargetNameSpaceName()
    {
        return targetNameSpaceName;
    }

    public String getTargetNameSpaceURI()
    {
        return targetNameSpaceURI;
    }
}
