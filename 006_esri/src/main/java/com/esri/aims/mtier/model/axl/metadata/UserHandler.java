package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.metadata.User;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is specific to extracting user names from XML input.
 */
public class UserHandler extends DefaultHandler {

   /**
    * One User is added per USER element, even when it has no name attribute.
    */
   private List users = new ArrayList();

   public List getUsers() {
      return users;
   }

   public void startElement(String uri, String localName, String qName,
                            Attributes atts) throws SAXException {
      // The match is on the qualified name, so a prefixed tag such as x:USER does not match.
      if ("USER".equals(qName)) {
         // parse out our user name
         User user = new User();
         String name = atts.getValue("name");
         // With no name attribute, the User's name is left at whatever the User constructor sets.
         if (null != name) {
            user.setName(name);
         }
         users.add(user);
      }
   }
}
