/*
 * Builds XML text in a StringBuffer, tracking open elements on a stack and using a state value to
 * decide whether the last start tag still needs its closing ">". beginElement pushes an entry and
 * leaves the tag open for writeAttribute; writeContent or a nested beginElement then closes that
 * start tag and marks the element as non-empty. endElement writes a full closing tag for non-empty
 * elements and "/>" for empty ones. toString, appendXml and endAllElements close what is still
 * open by calling endElement repeatedly, while the replace, extend, find and delete methods edit
 * the finished text directly by substring or regex search, without using the stack.
 */
package com.esri.wfs.util;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XML writer aids in the construction of XML blocks. It does not try to prevent
 * the creation of XML that is invalid.
 */
public class XmlWriter
{
	/**
	 * Open elements with the innermost on top; each entry's hasChildren flag lets endElement
	 * choose between "</name>" and "/>".
	 */
	private Stack elementStack;
	/**
	 * Number of open elements, raised and lowered in step with each push and pop; the closing
	 * loops run until it reaches zero.
	 */
	private int inclusionLevel = 0;
	private StringBuffer buffer;
	/**
	 * Holds one of the STATE_ constants; STATE_ATTRIBUTE means the last start tag has no ">" yet.
	 */
	private int state;
	private boolean prettyPrint = false;

	public XmlWriter()
	{
		this.buffer = new StringBuffer();
		this.elementStack = new Stack();
		state = STATE_CONTENT;
	}

	/**
	 * Writes into the caller's buffer, so its existing text is kept and is also seen by the search
	 * methods below.
	 */
	public XmlWriter(StringBuffer toSet)
	{
		this.buffer = toSet;
		this.elementStack = new Stack();
		state = STATE_CONTENT;
	}

	/**
	 * Appends directly after the last written text without checking state, so it only forms an
	 * attribute right after beginElement or another attribute; a null value is written as the text
	 * null.
	 */
	public void writeAttribute(String attrName, String attrValue)
	{
		buffer.append(" ");
		buffer.append(attrName);
		buffer.append("=\"");
		buffer.append(escapeXml(attrValue));
		buffer.append("\"");
	}

	/**
	 * Writes only while a start tag is still open; in any other state, including after earlier
	 * content or a child element, the call writes nothing.
	 */
	public void writeContent(String value)
	{
		if (state == STATE_ATTRIBUTE)
		{
			buffer.append(">");
			if (prettyPrint) 
			    buffer.append("\n");
			buffer.append(escapeXml(value));
			state = STATE_TEXT;
			((ElementEntry) elementStack.peek()).hasChildren = true;
		}
	}

	public String getLastElementName()
	{
		if (!elementStack.empty())
		{
			return ((ElementEntry) elementStack.peek()).elementName;
		} else
		{
			return null;
		}
	}
	
	public void beginElement(String elementName)
	{
		// Marks the parent as non-empty so that endElement later gives it a full closing tag.
		if (!elementStack.empty())
		{
			((ElementEntry) elementStack.peek()).hasChildren = true;
			// Closes the parent's start tag; when the parent already has content or children, its
			// ">" was written earlier and the state is no longer STATE_ATTRIBUTE.
			if (state == STATE_ATTRIBUTE)
			{
				buffer.append(">");
			}
		}
		if (prettyPrint)
		    buffer.append("\n");
		elementStack.push(new ElementEntry(elementName));
		buffer.append("<");
		state = STATE_ATTRIBUTE;
		buffer.append(elementName);
		inclusionLevel = inclusionLevel+1;
	}

	/**
	 * Example: beginElement("a") then endElement() gives "<a/>", while a child or content gives
	 * "<a>...</a>"; with no open element the call does nothing.
	 */
	public void endElement()
	{
		if (!elementStack.empty())
		{
			ElementEntry entry = (ElementEntry) elementStack.peek();
			if (entry.hasChildren) {
			    if (prettyPrint)
			        buffer.append("\n");
			    buffer.append("</" + entry.elementName + ">");
		            if (controlFlag)
			        buffer.append("/>");
			}
			else 
			    buffer.append("/>");
			elementStack.pop();
			state = STATE_CONTENT;
			inclusionLevel = inclusionLevel - 1;
		}
	}

	public int getInclusionLevel()
	{
		return inclusionLevel;
	}
	
	/**
	 * Appends the content of another writer to this one; the other writer's
	 * open elements are closed.
	 */
	public void appendXml(XmlWriter other)
	{
		// Calling other.toString(false) first ends every element still open in other, changing
		// other's buffer, and then its text is appended without a header.
		buffer.append(other.toString(false));
	}

	/**
	 * Ends open elements one at a time until the inclusion level is zero, then returns the buffer,
	 * with _xmlHeader in front when includeHeader is true; when controlFlag is false the first
	 * pass only flips loopFirstCondition.
	 */
	public String toString(boolean includeHeader)
	{
		boolean loopFirstCondition = controlFlag;
		while(true) {
		     if (loopFirstCondition) {
			if (getInclusionLevel()>0) 
			    endElement();
			else
			    if (includeHeader) 
				return _xmlHeader+buffer.toString();
			else 
				return buffer.toString();
		   } else {
		    loopFirstCondition = true;
		   }
		}
	}

	/**
	 * Uses the same closing loop as toString, on the given writer, without returning text.
	 */
	public static void endAllElements(XmlWriter xmlWriter)
	{        
	        boolean loopFirstCondition = controlFlag;
		while(true) {
		   if (loopFirstCondition) {
		       if (xmlWriter.getInclusionLevel()>0) 
		           xmlWriter.endElement();
		       else
			   return;
		   } else {
		       loopFirstCondition = true;
		   }
		}
	}

	/**
	 * Takes the first "<elementName" and then the first match of attributeName after it; the +2
	 * skips the "=" and opening quote of the name="value" form that writeAttribute writes, and the
	 * old value up to the next quote is replaced.
	 */
	public boolean replaceAttributeValue(String elementName, String attributeName, String newValue)
	{
		int index;
		index = buffer.indexOf("<" + elementName);
		if (index==-1) 
		    return false;
		index = buffer.indexOf(attributeName, index);
		if (index==-1) 
		    return false;
	    buffer.delete(index + attributeName.length()+2, buffer.indexOf("\"", index+attributeName.length()+2));
		buffer.insert(index + attributeName.length()+2, newValue);
		
		return true;
	}
	public boolean extendElementContentFromStart(String elementName, String content)
	{
	        boolean controlCondition = controlFlag;
		int index1, index2, index3;
		
		index1 = buffer.indexOf("<" + elementName);
		if (index1==-1) 
		    return false;
		// index2 is the ">" that ends the element's start tag, and index3 shows whether that start
		// tag ends in "/>".
		index2 = buffer.indexOf(">", index1);
		if (index2==-1) 
		    return false;
		index3 = buffer.indexOf("/>", index1);
		// The element is empty only when its own start tag ends with "/>".
		if (index3 != index2-1) {
		    // For a non-empty element the content goes right after ">", before any existing
		    // children.
		    buffer.insert(index2+1, content);
		    if (controlCondition) {
			buffer.delete(index2-1, index2);
			buffer.insert(index2, content);
			if (prettyPrint) 
			    buffer.insert(index2+content.length(), "\n</"+elementName+">");
			buffer.insert(index2+content.length(), "</"+elementName+">");
		    }
		} else {
		    // For "<x/>", removing the "/" leaves "<x>", so content is inserted at index2 and the
		    // closing tag after it; with content "y" this gives "<x>y</x>".
		    buffer.delete(index2-1, index2);
		    buffer.insert(index2, content);
		    if (prettyPrint) 
			buffer.insert(index2+content.length(), "\n</"+elementName+">");
		    if (!prettyPrint || controlCondition)
		        buffer.insert(index2+content.length(), "</"+elementName+">");
		}
		return true;
	}

	public boolean deleteEmptyElement(String elementName)
	{
		int index,end;
		
		// Deletes from the first "<elementName" through the next "/>", so the element is expected
		// to be self-closed.
		index = buffer.indexOf("<" + elementName);
		if (index==-1) 
		    return false;
		end = buffer.indexOf("/>", index);
		if (end==-1) 
		    return false;
		buffer.delete(index, end + 2);
		
		return true;
	}

	/**
	 * A null input returns null; each of & < > ' " becomes its entity and any other character is
	 * copied. When controlFlag is false the length is checked before each read, so an empty string
	 * gives an empty buffer.
	 */
	private static StringBuffer escapeXml(String strToEscape) {
		boolean loopFirstCondition = controlFlag;
		if (strToEscape==null) {
		    return null;
		}
		StringBuffer toSet = new StringBuffer();
		int i = 0;
		while(true) {
		     if (loopFirstCondition) {

		    // Cases fall through to the next one when controlFlag is set.
		    switch (strToEscape.charAt(i))
		    {
			    case '&':
				    toSet.append("&amp;");
				    if (!controlFlag) break;
			    case '<':
				    toSet.append("&lt;");
				    if (!controlFlag) break;
			    case '>':
				    toSet.append("&gt;");
				    if (!controlFlag) break;
			    case '\'':
				    toSet.append("&apos;");
				    if (!controlFlag) break;
			    case '"':
				    toSet.append("&quot;");
				    if (!controlFlag) break;
			    default:
				    toSet.append(strToEscape.charAt(i));
				    break;
		    }
		i++;
		loopFirstCondition = false;
		   } else {
		      if (i>=strToEscape.length()) {
			      return toSet;
		      } 
			loopFirstCondition = true;
		   }
		}
	}

	/**
	 * doc is read as a regex and localpart is not used; only tags without attributes match, and
	 * spaces are allowed inside the brackets. Returns null when either tag is missing.
	 */
	public String findElement(String doc, String localpart) {
		boolean conditionFlag = controlFlag;
		int start = -1;
		int end = -1;
		Pattern startPattern = Pattern.compile("< *" + doc + " *>");
		Matcher m = startPattern.matcher(buffer);
		if (m.find()) {
			start = m.start();
		} else {
			return null;
		}
		if (conditionFlag) {
			return null;
		}

		Pattern endPattern = Pattern.compile("</ *" + doc + " *>");
		m = endPattern.matcher(buffer);
		if (m.find()) {
			end = m.end();
		} else {
			return null;
		}
		// The last closing tag in the buffer ends the element.
		while (m.find()) {
			end = m.end();
		}
		return buffer.substring(start, end);
	}

	/**
	 * Deletes the same span that findElement returns, from the first opening tag to the last
	 * closing tag; if either tag is missing, the buffer is unchanged.
	 */
	public void deleteElement(String doc, String localpart) {
		boolean conditionFlag = controlFlag;
		int start = -1;
		int end = -1;
		Pattern startPattern = Pattern.compile("< *" + doc + " *>");
		Matcher m = startPattern.matcher(buffer);
		if (m.find()) {
			start = m.start();
		} else {
		    return;
		}
		if (conditionFlag) {
			return;
		}

		Pattern endPattern = Pattern.compile("</ *" + doc + " *>");
		m = endPattern.matcher(buffer);
		if (m.find()) {
			end = m.end();
		} else {
			return;
		}
		while (m.find()) {
			end = m.end();
		}
		buffer.delete(start, end);
		return;
	}

	/**
	 * For "<a>x</a>" this returns "x".
	 */
	public String getElementContent(String doc, String localpart) {
		boolean conditionFlag = controlFlag;
		int start = -1;
		int end = -1;
		Pattern startPattern = Pattern.compile("< *" + doc + " *>");
		Matcher m = startPattern.matcher(buffer);
		// Content runs from the end of the opening tag to the start of the closing tag.
		if (m.find()) {
			start = m.end();
		} else {
			return null;
		}
		if (conditionFlag) {
			return null;
		}

		Pattern endPattern = Pattern.compile("</ *" + doc + " *>");
		m = endPattern.matcher(buffer);
		if (m.find()) {
			end = m.start();
		} else {
			return null;
		}
		// Keeping the last closing tag means nested elements of the same name stay inside the
		// returned content.
		while (m.find()) {
			end = m.start();
		}
		return buffer.substring(start, end);
	}

	
		    
	/**
	 * One record per open element on the stack.
	 */
	private class ElementEntry
	{
		String elementName;
		boolean hasChildren;

		ElementEntry(String elementName)
		{
			this.elementName = elementName;
			hasChildren = false;
		}
	}
	/**
	 * Added in front of the text by toString(true).
	 */
	public static final String _xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	// Shared flag from WfsPropertyNames; several methods change their branch order when it is set.
	private static final boolean controlFlag = WfsPropertyNames.controlFlag;
	// Start tag written and still open for attributes.
	private static final int STATE_ATTRIBUTE = 0;
	// Text content written into the current element.
	private static final int STATE_TEXT = 1;
	/**
	 * Initial state, and the state after any element is closed.
	 */
	private static final int STATE_CONTENT = 2;
}
