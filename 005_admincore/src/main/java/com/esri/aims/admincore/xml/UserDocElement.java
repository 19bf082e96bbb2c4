/*
 * Represents a user list element and returns its USER child elements as a typed array.
 */
package com.esri.aims.admincore.xml;

import org.apache.crimson.tree.ElementNode;

public class UserDocElement extends ElementNode {
    public static final String TagName = "USERS";

    public UserDocElement() {
      super();
    }

    public UserElement[] getUsers() {
      ElementNode[] nodes = AdminXMLUtil.getChildNodesByTagName(this, UserElement.TagName);
      UserElement[] tops = new UserElement[nodes.length];

      for(int i=0; i<tops.length; i++) {
          // The cast works only if the parser built these children as UserElement objects;
          // otherwise it throws ClassCastException.
          tops[i] = (UserElement) nodes[i];
      }
      return tops;
     }
 }
