/*
 * Collects one User for each PUBLISH_WIZARD element seen during a SAX parse, reading its username,
 * role and url attributes and ignoring all other elements. getUsers enumerates the users in the
 * order they appeared.
 */
package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.metadata.User;

import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler for parsing the AXL response from a publish wizard request.
 */
public class PublishWizardHandler extends DefaultHandler {
	
	private Vector users = new Vector();
	
	public Enumeration getUsers() {
		return users.elements();
	}
	
	
    public void startElement(
        String uri, 
        String localName, 
        String qName, 
        Attributes atts) 
    throws SAXException
    {
        if (qName != null && qName.equals("PUBLISH_WIZARD")) {
            User user = new User();
            
            for (int i=0; atts.getLength() > i; i++) {
                // Attributes are matched by local name. Unrecognised names are skipped, and an
                // attribute that is absent is simply not set on the User.
                String att = atts.getLocalName(i);
                
                if (att.equals("username")) {
                    user.setName(atts.getValue(i));
                } else if (att.equals("role")) {
                    // role must be a decimal integer; otherwise Integer.parseInt throws
                    // NumberFormatException, which propagates out of startElement.
                    user.setRole(Integer.parseInt(atts.getValue(i)));
                } else if (att.equals("url")) {
                    user.setUrl(atts.getValue(i));
                }
            }
            
            users.add(user);
        }
        
    }
}
