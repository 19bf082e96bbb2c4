package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.data.text.DoubleConversion;
import com.esri.aims.sdk.map.dpy.LayerSource;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Text;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Access library for Axl classes.
 * @see org.apache.crimson.tree
 */
public class Util
{
	/**
	 * Extracts the number contained in a string: everything from the first sign or digit
	 * up to the last digit.
	 * 
	 *@param something  -- something such as a label value or display expression string
	 *@return the number part, or null if the string holds no digit
	 */
	public static String extractPureNumber(String something) {
		// A string with no sign or digit ends the first loop with start equal to the length, so
		// the second loop never runs and null is returned. For "x=-12.5m" the result is "-12.5"; a
		// sign with no digit after it, as in "a-b", gives null.
		int start = 0;
		// Searching for first char of the real number.
		// keep looping until first digit or sign is encountered!
		boolean subDecision = false;
		for (;start < something.length();start++) {
			switch(something.charAt(start)) {
			case '+':
			case '-':
			case '0':
			case '1':	
			case '2':
			case '3':
			case '4':
			case '5':	
			case '6':
			case '7':
			case '8':
			case '9': subDecision = true;
				break;
			default :
				break;
			}
			if ( subDecision ) break;
		}

		// The backward scan stops at start, so a trailing sign is never taken as the last
		// character and the substring always ends on a digit.
		int end = something.length()-1;
		
		// Searching for last digit of the real number.
		subDecision = false;
		for (;end >= start;end--) {
			switch(something.charAt(end))
			{
			case '0':
			case '1':	
			case '2':
			case '3':
			case '4':
			case '5':	
			case '6':
			case '7':
			case '8':
			case '9': subDecision = true;
				break;
			default :
				break;
			}
			if (subDecision) break;
		}
		if (end < start)
		return null;
		return something.substring(start,end+1);
	}

	/**
	 * Under the version 11 format the text is returned unchanged. Otherwise commas are rewritten
	 * in turn: odd ones become the coordinate separator and even ones the tuple separator, so
	 * "1,2,3,4" becomes "1 2;3 4".
	 */
	public static String replaceSeparators(String inLocation)
	{
		if( null==inLocation )
		{
			return null;
		}
		if (version_11)
		  return inLocation;
		// Each comma is replaced by a one-character separator, so the length never changes and the
		// index stays valid while the buffer is edited in place.
		StringBuffer sb = new StringBuffer(inLocation);
		int cnt = 0;
		for (int i = 0; i < sb.length(); i++) {
			switch (sb.charAt(i)) {
			case ',':
				cnt++;
				if (cnt % 2 == 0) {
					sb.replace(i, i + 1, tsdef_11);
				} else {
					sb.replace(i, i + 1, csdef_11);
				}
				break;
			default:
				break;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Just a wrapper for the conversion method.
	 */
	public static double stringToDouble(String d,double defaultValue)
	{
	    return DoubleConversion.stringToDouble(d, defaultValue);
	}
	
	/**
	 * Just a wrapper for the conversion method.
	 */
	public static String doubleToString(double d)
	{
	    return DoubleConversion.doubleToString(d);
	}
	
	public static String doubleToString(double d,int ipds,int ipe,int fpds,int fpe)
	{
	    return DoubleConversion.doubleToString(d, ipds, ipe, fpds, fpe);
	}
	
	/**
	 * A convenient name for the method to check if an attribute is set or not.
	 */
	public static final boolean isEmptyAttribute(String as)
	{
		return as == null || as.length() == 0;
	}

	/**
	 * Convenient compound method for converting a LayerSource Object to
	 * an XML ElementNode Object.
	 */
	public static WorkspaceElement getWorkspaceElement(XmlDocument doc,LayerSource src)
	{
	 	// Any exception from toAXL is logged against the source and null is returned, so callers
	 	// must check for null.
	 	WorkspaceElement workspaceElement = null;
	 	try
	 	{
	 		workspaceElement = src.toAXL(doc);
	 	}
	 	catch (Exception x)
	 	{
	 		MessageCentre.get().log(src,x);
	 	}
		return workspaceElement;
	}
	
	
//	======================================================================
//		Helpers collecting child elements of a node into a Vector,
//		used by the public static interface methods below.
//	======================================================================
				
	private static Vector collectChildrenByTagSuffix(ElementNode en,String tag)
	{
		Vector list = new Vector();
		for(int i=0; i < en.getLength();i++)
		{
			if(en.item(i) instanceof ElementNode)
			{
				if(((ElementNode)en.item(i)).getTagName().endsWith(tag))
				{
					list.addElement(en.item(i));
				}
			}
		}
		return list;
	}

	private static Vector collectChildrenByTagName(ElementNode en,String tag)
	{
		Vector list = new Vector();
		for(int i=0; i < en.getLength();i++)
		{
			if(en.item(i) instanceof ElementNode)
			{
				if(((ElementNode)en.item(i)).getTagName().equals(tag))
				{
					list.addElement(en.item(i));
				}
			}
		}
		return list;
	}

	private static Vector collectChildElements(ElementNode en)
	{
		Vector list = new Vector();
		for(int i=0; i < en.getLength();i++)
		{
			if(en.item(i) instanceof ElementNode)
			{
				list.addElement(en.item(i));
			}
		}
		return list;
	}
//	======================================================================

	/**
	 * A convenient method to append a child node to an ElementNode. Just a wrapper for 
	 * org.apache.crimson.tree.ElementNode.appendChild. 
	 */
	public static void appendChild(ElementNode father,ElementNode child)
	{
		father.appendChild(child);
	}

	/**
	 * This method replaces an ElementNode's child node if it exists or appends the new one. 
	 */
	public static void replaceChild(ElementNode father,ElementNode newNode,ElementNode oldNode)
	{
		// With no old node the new one is appended, which lets setters set a child whether or not
		// one exists yet.
		if(oldNode != null)
		{
			father.replaceChild(newNode,oldNode);
		}
		else
		{
			father.appendChild(newNode);
		}
	}

	/**
	 * Access system which returns all child nodes of a certain ElementNode ending with specified
	 * tag suffix.
	 * <br>In some cases a node may have more advanced sub-classes of an abstract node, e.g.
	 * <br>
	 * <br>&nbsp;&lt;VALUEMAPLABELRENDERER&gt; is an advanced form of 
	 * <br>&nbsp;&lt;BASICRENDERER .. and 
	 * <br>
	 * <br>so a call to this method to get <b>RENDERER</b> returns both <b>VALUEMAPLABELRENDERER</b>
	 * and <b>BASICRENDERER</b> because they share the <b>RENDERER</b> ending! 
	 */
	public static ElementNode[] getChildNodesByTagNameSuffix(ElementNode parent,String tag)
	{
		Vector list = collectChildrenByTagSuffix(parent,tag);
		ElementNode[] array = new ElementNode[list.size()];
		for(int i = 0;i < array.length;i++)
		{
			array[i] = (ElementNode)list.elementAt(i);
		}
		return array;
	}

	/**
	 * Returns all child nodes having the same tag name as the specified tag.
	 */
	public static ElementNode[] getChildNodesByTagName(ElementNode parent,String tag)
	{
		Vector list = collectChildrenByTagName(parent,tag);
		ElementNode[] array = new ElementNode[list.size()];
		for(int i = 0;i < array.length;i++)
		{
			array[i] = (ElementNode)list.elementAt(i);
		}
		return array;
	}

	/**
	 * Returns all child nodes of an Element Node.
	 */
	public static ElementNode[] getChildNodes(ElementNode parent)
	{
		Vector list = collectChildElements(parent);
		ElementNode[] array = new ElementNode[list.size()];
		for(int i = 0;i < array.length;i++)
		{
			array[i] = (ElementNode)list.elementAt(i);
		}
		return array;
	}

	/**
	 * Gets the first child node of an ElementNode whose tag name ends with the specified suffix.
	 */
	public static ElementNode getFirstChildNodeByTagNameSuffix(ElementNode parent,String tag)
	{
		Vector list = collectChildrenByTagSuffix(parent,tag);
		if(list.size() > 0)
		{
			return (ElementNode)list.elementAt(0);
		}
		return null;
	}

	/**
	 * Gets the first child node of an ElementNode having the specified tag name.
	 */
	public static ElementNode getFirstChildNodeByTagName(ElementNode parent,String tag)
	{
		Vector list = collectChildrenByTagName(parent,tag);
		if(list.size() > 0)
		{
			return (ElementNode)list.elementAt(0);
		}
		return null;
	}

	/**
	 * Gets the first child node of an ElementNode.
	 */
	public static ElementNode getFirstChildNode(ElementNode parent)
	{
		for(int i=0; i < parent.getLength();i++)
		{
			if(parent.item(i) instanceof ElementNode)
			{
				return (ElementNode)parent.item(i);
			}
		}
		return null;
	}

	
	// Returns the entry of ta equal to s ignoring case; throws if there is none.
	static String findIgnoreCase(String s,String[] ta)
	{
		for(int i = 0; i < ta.length;i++)
		{
			if(s.equalsIgnoreCase(ta[i]))
			{
				return ta[i];
			}
		}
		throw new IllegalArgumentException();
	}
	

	/**
	 * Converts the s into an integer if convertible and returns it.
	 * otherwise returns defaultValue.
	 * @param s the text to convert
	 * @param defaultValue the value used when s is empty or not a number
	 * @return the converted value or defaultValue
	 */
	public static int getInteger(String s, int defaultValue)
	{
	    // Null, empty and non-numeric text all give defaultValue; "12.0" is not accepted by
	    // parseInt and so also gives the default.
	    int result = defaultValue;
	    
	    if (isEmptyAttribute(s)==false)
	    {
	        try
	        {
	            result = Integer.parseInt(s);
	        }
	        catch (Exception x)
	        {
	            result = defaultValue;
	        }
	    }
	    
	    return result;
	}
	
	/**
	 * Alpha is written only when it is below 255, so opaque colours come out as "R,G,B" and
	 * getColor reads them back with alpha 255. Values are not range checked.
	 */
	public static String setColor(int R, int G, int B, int Alpha)
	{
		StringBuffer returnValue = new StringBuffer();
		returnValue.append(R);
		returnValue.append(",");
		returnValue.append(G);
		returnValue.append(",");
		returnValue.append(B);
		if (Alpha<255)
		{
			returnValue.append(",");
			returnValue.append(Alpha);
		}
		return returnValue.toString();
	}
	
	public static Color getColor(String token, Color defaultColor)
	{
		Color returnValue = defaultColor;
		try
		{
			// Commas and spaces both separate tokens, so "255, 0, 0" parses the same as "255,0,0".
			// Any count other than 3 or 4, a bad number or an out-of-range component leaves
			// defaultColor, because every exception is swallowed.
			StringTokenizer t = new StringTokenizer(token, ", ");
			int num = t.countTokens();
			if (num>=3 && num<=4)
			{
				String red = t.nextToken();
String green = t.nextToken();
String blue = t.nextToken();
    			String alpha = "255";
	    		if (num>3)
					alpha = t.nextToken();
	    		returnValue = new Color(Integer.parseInt(red),Integer.parseInt(green),Integer.parseInt(blue),Integer.parseInt(alpha));
			}
		}
		catch (Exception e){}
		return returnValue;
	}	
	
	public static String getTextNodeValue(ElementNode node)
	{
		String returnValue = "";
		for(int i=0; i < node.getLength();i++)
		{
			if(node.item(i) instanceof Text)
			{
				returnValue += node.item(i).getNodeValue();
			}
		}
		return returnValue;
	}	
	
	public static void setCoordinateSeparatorsToDefaults()
	{
	    // Resets the public current separators to the version 11 defaults, a semicolon between
	    // tuples and a space between coordinates.
	    currentCs = csdef_11;
		currentTs = tsdef_11;
	}
	
	
	
	/**
	 * Flag for the version 11 Axl format.
	 */
	private static boolean version_11 = true;
	
	

	/**
	 * Sets the flag which defines what kind of XML Axl is to used 
	 * in the XML application. 
	 */
	public static void setVersion_11(boolean version_11selector)
	{
		Util.version_11 = version_11selector;
	}
	
	/**
	 * Returns the flag which defines what kind of XML Axl is to used 
	 * in the XML application. 
	 */
	public static boolean isVerion_11()
	{
		return version_11;
	}

	/**
	 * Current coordinate separator.
	 */
	public static String currentCs = Util.csdef_11;

	
	/**
	 * Current tuple separator.
	 */
	public static String currentTs = Util.tsdef_11;


	/**
	 * The default tuple separator.
	 */
	public static final String tsdef_11 = ";";


	/**
	 * The default coordinate separator.
	 */
	public static final String csdef_11 = " ";
	
	/**
	 * This counter is not synchronized, so concurrent callers may receive the same id. Ids start
	 * at 0.
	 */
	private static long uniqueIdCounter = 0;
	
    public static long getNextUniqueId()
    {
    	return uniqueIdCounter++;
    }
}
