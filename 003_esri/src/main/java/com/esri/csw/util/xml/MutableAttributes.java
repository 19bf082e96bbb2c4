/*
 * Tests and performs in-place edits on SAX Attributes objects. The static sets keep the class
 * names that could be loaded when the class was initialised. canAdd, canSet and canRemove compare
 * the exact runtime class name of the given object against those sets. The edit methods act only
 * when the object is an AttributesImpl, including subclasses, and otherwise return false.
 */
package com.esri.csw.util.xml;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class MutableAttributes
{
    /**
     * Public static fields filled once by the static initializer; they hold class names, not
     * classes.
     */
    public static Set addSet = null;
    public static Set setSet = null;
    public static Set removeSet = null;

    static {
        MutableAttributes.addSet = new HashSet();
        addToSet(MutableAttributes.addSet, "net.sf.joost.stx.helpers.MutableAttributes");
        addToSet(MutableAttributes.addSet, "org.xml.sax.helpers.AttributesImpl");
        
        MutableAttributes.setSet = new HashSet();
        addToSet(MutableAttributes.setSet, "net.sf.joost.stx.helpers.MutableAttributes");
        addToSet(MutableAttributes.setSet, "org.xml.sax.helpers.AttributesImpl");
        
        MutableAttributes.removeSet = new HashSet();
        addToSet(MutableAttributes.removeSet, "org.xml.sax.helpers.AttributesImpl");
    }
    private static void addToSet(Set addSet, String classname)
    {
        try {
            // A name goes into the set only if this class's loader can resolve it; for example,
            // without the Joost classes addSet holds just the AttributesImpl name.
            Class.forName(classname);
            addSet.add(classname);
        } catch (ClassNotFoundException ex) {
            // class not available; leave it out of the set
        }
    }

    private static boolean inSet(Set set, Object object)
    {
        // Compares exact class names, so a subclass of AttributesImpl gives false here even though
        // the edit methods would accept it; null atts throws NullPointerException.
        String cn = object.getClass().getName();
        return set.contains(cn);
    }

    public static boolean canAdd(Attributes atts)
    {
        return MutableAttributes.inSet(MutableAttributes.addSet, atts);
    }
    
    public static boolean canSet(Attributes atts)
    {
        return MutableAttributes.inSet(MutableAttributes.setSet, atts);
    }

    public static boolean canRemove(Attributes atts)
    {
        return MutableAttributes.inSet(MutableAttributes.removeSet, atts);
    }

    public static boolean removeAttribute(Attributes atts, int index)
    {
        if (atts instanceof AttributesImpl) {
            AttributesImpl mutable = (AttributesImpl) atts;
            // AttributesImpl shifts later attributes down by one, so indexes held for attributes
            // after this one are off by one after the call.
            mutable.removeAttribute(index);
            return true;
        }
        return false;
    }

    /** Sets the value at the given index if the attributes are an AttributesImpl. */
    public static boolean setAttribute(Attributes atts, int index, String value)
    {
        boolean rc = false;
        if (atts instanceof AttributesImpl) {
            AttributesImpl xai = (AttributesImpl) atts;
            xai.setValue(index, value);
            rc = true;
        }
        return rc;
    }

    /**
     * Needs no type test, so it always reports success; an out-of-range index fails inside
     * AttributesImpl.
     */
    public static boolean setAttribute(AttributesImpl xai, int index, String value)
    {
        xai.setValue(index, value);
        return true;
    }

    public static boolean setAttribute(Attributes atts, int index, String uri, String localname, String qname, String type, String value)
    {
        boolean rc = false;
        if (atts instanceof AttributesImpl) {
            AttributesImpl xai = (AttributesImpl) atts;
            xai.setValue(index, value);
            rc = true;
        }
        return rc;
    }

    public static boolean addAttribute(Attributes atts, String uri, String localname, String qname, String type, String value)
    {
        boolean rc = false;
        if (atts instanceof AttributesImpl) {
            AttributesImpl xai = (AttributesImpl) atts;
            xai.addAttribute(uri, localname, qname, type, value);
            rc = true;
        }
        return rc;
    }

    /**
     * Overwrites every field of the attribute at that position; unlike the Attributes overloads,
     * it returns nothing.
     */
    public static void setAttribute(AttributesImpl xai, int position, String uri, String localname, String qname, String type, String value)
    {
        xai.setAttribute(position, uri, localname, qname, type, value);
    }

    public static void addAttribute(AttributesImpl xai, String uri, String localname, String prefix, String type, String value)
    {
        xai.addAttribute(uri, localname, prefix, type, value);
    }
}
