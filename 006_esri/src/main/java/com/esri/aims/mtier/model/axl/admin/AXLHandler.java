/*
 * Parses an AXL server-info response with SAX, rebuilding its ENVIRONMENT section as a DOM element
 * and collecting the declared extension types. An ENVIRONMENT tag creates a fresh element, and
 * LOCALE, UIFONT and SCREEN tags then add a child to it, built by AdminElementFactory from the
 * tag's attributes. EXTENSION tags go to addExtension whether or not an environment exists.
 */
package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.util.HashSet;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AXLHandler extends DefaultHandler
{
	private Element environment;
	/**
	 * Stays null until the first EXTENSION tag, so getExtensions returns null for a response
	 * without one.
	 */
	private HashSet extensions;

	public Element getEnvironmentElement()
	{
		return environment;
	}
	
	public HashSet getExtensions()
	{
		return extensions;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException
	{		
		
		boolean checkFlag = AdminUtil.strictMode == 0;
		
		if (qName != null)
		{

		    if (qName.equals("ENVIRONMENT"))
			{
				environment = AdminElementFactory.createEnvironmentElement();
				
                if (checkFlag)
                    return;
			}
			else if (qName.equals("LOCALE"))
			{
				// A child is added only after an ENVIRONMENT tag and only once per type; a second
				// LOCALE tag is ignored.
				if (environment != null && environment.getElementsByTagName("LOCALE").getLength() == 0)
				{
					try {
						environment.appendChild(AdminElementFactory.createLocaleElement(atts.getValue("language"), atts.getValue("country"), atts.getValue("variant")));
						return;
					} catch (AXLAttributeException e) {
						e.printStackTrace();
						
		                if (checkFlag)
		                    return;
					}
				}
			}
			else if (qName.equals("UIFONT"))
			{
				if (environment != null && environment.getElementsByTagName("UIFONT").getLength() == 0)
				{
					try {
						environment.appendChild(AdminElementFactory.createUIFontElement(atts.getValue("name"), atts.getValue("color"), atts.getValue("size"), atts.getValue("style")));
						return;
					} catch (AXLAttributeException e) {
						e.printStackTrace();
						
	                    if (checkFlag)
	                        return;
					}
				}
			}
			else if (qName.equals("SCREEN"))
			{
				if (environment != null && environment.getElementsByTagName("SCREEN").getLength() == 0)
				{
					try {
						environment.appendChild(AdminElementFactory.createScreenElement(atts.getValue("dpi")));
						return;
					} catch (AXLAttributeException e) {
						e.printStackTrace();
						
	                    if (checkFlag)
	                        return;
					}
				}
			}
			else if (qName.equals("EXTENSION"))
			{
				addExtension(atts.getValue("type"));
			}					
		}
	}

	private void addExtension(String ext)
	{
		if (extensions == null)
			extensions = new HashSet();
		
		// A missing type attribute adds nothing, though the set has already been created.
		if (ext != null) { // is an extension
			// StoredQuery is registered as Query
			if (ext.equals("StoredQuery")) {
				extensions.add("Query");
	            if (AdminUtil.strictMode == 0)
	                return;
			}
			// HashSet drops repeats, so several EXTENSION tags of one type leave a single entry.
			extensions.add(ext);
		}
	}
}
