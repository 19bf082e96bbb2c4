/*
 * Static helpers that change SAX Attributes in place when the object is a Joost MutableAttributes
 * or a SAX AttributesImpl, returning false or doing nothing for other types. The static sets,
 * filled at class load, hold those class names that could be loaded. canAdd, canSet and canRemove
 * match an object's exact runtime class name against them, so a subclass is reported as
 * unsupported even though the instanceof checks in the mutators accept it.
 */
package com.esri.csw.xml;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class MutableAttributes {
  public static Set addSet = null;
  public static Set setSet = null;
  public static Set removeSet = null;

  static {
    addSet = new HashSet();
    // Only AttributesImpl is listed for removal, matching removeAttribute, which handles no other
    // type.
    addToSet(addSet, "net.sf.joost.stx.helpers.MutableAttributes");
    addToSet(addSet, "org.xml.sax.helpers.AttributesImpl");
    setSet = new HashSet();
    addToSet(setSet, "net.sf.joost.stx.helpers.MutableAttributes");
    addToSet(setSet, "org.xml.sax.helpers.AttributesImpl");
    removeSet = new HashSet();
    addToSet(removeSet, "org.xml.sax.helpers.AttributesImpl");

  }

  private static void addToSet(Set set, String clazz) {
    try {
      // Class.forName loads and initializes the class; a missing class is skipped silently and so
      // left out of the set.
      Class.forName(clazz);
      set.add(clazz);
    } catch (ClassNotFoundException e) {
    }
  }

  private static boolean inSet(Set set, Object obj) {
    // Throws NullPointerException for null attrs.
    return set.contains(obj.getClass().getName());
  }

  public static boolean canAdd(Attributes attrs) {
    return inSet(addSet, attrs);
  }

  public static boolean canSet(Attributes attrs) {
    return inSet(setSet, attrs);
  }

  public static boolean canRemove(Attributes attrs) {
    return inSet(removeSet, attrs);
  }

  /**
   * Returns false and leaves attrs unchanged when it is not an AttributesImpl.
   */
  public static boolean removeAttribute(Attributes attrs, int index) {
    if (attrs instanceof AttributesImpl) {
      ((AttributesImpl) attrs).removeAttribute(index);
      return true;
    } else {
      return false;
    }
  }

  public static boolean setAttribute(Attributes attrs, int index, String value) {
    // The Joost type is tried first, so an object of both types takes that branch.
    if (attrs instanceof net.sf.joost.stx.helpers.MutableAttributes) {
      ((net.sf.joost.stx.helpers.MutableAttributes) attrs).setValue(index, value);
      return true;
    } else if (attrs instanceof AttributesImpl) {
      ((AttributesImpl) attrs).setValue(index, value);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Overload resolution picks this one when the argument's static type is AttributesImpl; it
   * always returns true.
   */
  public static boolean setAttribute(AttributesImpl attrs, int index, String value) {
    attrs.setValue(index, value);
    return true;
  }

  /**
   * Only the value at index changes; uri, localName, qName and type are not used, so the attribute
   * keeps its name and type.
   */
  public static boolean setAttribute(Attributes attrs, int index, String uri, String localName, String qName, String type, String value) {
    boolean result = false;
    if (attrs instanceof net.sf.joost.stx.helpers.MutableAttributes) {
      ((net.sf.joost.stx.helpers.MutableAttributes) attrs).setValue(index, value);
      result = true;
    } else if (attrs instanceof AttributesImpl) {
      ((AttributesImpl) attrs).setValue(index, value);
      result = true;
    }
    return result;
  }

  public static boolean addAttribute(Attributes attrs, String uri, String localName, String qName, String type, String value) {
    boolean result = false;
    if (attrs instanceof net.sf.joost.stx.helpers.MutableAttributes) {
      ((net.sf.joost.stx.helpers.MutableAttributes) attrs).addAttribute(uri, localName, qName, type, value);
      result = true;
    } else if (attrs instanceof AttributesImpl) {
      ((AttributesImpl) attrs).addAttribute(uri, localName, qName, type, value);
      result = true;
    }
    return result;
  }

  /**
   * Unlike the Attributes overload, this replaces namespace, names and type as well as value.
   */
  public static void setAttribute(AttributesImpl attrs, int index, String uri, String localName, String qName, String type, String value) {
    attrs.setAttribute(index, uri, localName, qName, type, value);
  }

  public static void setAttribute(net.sf.joost.stx.helpers.MutableAttributes attrs, int index, String value) {
    attrs.setValue(index, value);
  }

  /**
   * As in the Attributes overload, only the value is set.
   */
  public static void setAttribute(net.sf.joost.stx.helpers.MutableAttributes attrs, int index, String uri, String localName, String qName, String type, String value) {
    attrs.setValue(index, value);
  }

  public static void addAttribute(net.sf.joost.stx.helpers.MutableAttributes attrs, String uri, String localName, String qName, String type, String value) {
    attrs.addAttribute(uri, localName, qName, type, value);
  }

  public static void addAttribute(AttributesImpl attrs, String uri, String localName, String qName, String type, String value) {
    attrs.addAttribute(uri, localName, qName, type, value);
  }
}
