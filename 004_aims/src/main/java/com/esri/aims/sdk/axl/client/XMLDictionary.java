/*
 * Builds the tag-name-to-class table that getXmlDoc hands to the element factory, so each of the
 * eight tags maps to its element class. The Class objects are kept in static fields, loaded by
 * name on the first construction and reused by each later instance.
 */
package com.esri.aims.sdk.axl.client;

import java.util.Properties;

/**
 * XMLDictionary
 * 
 * A Dictionary with mapping from tag name to class.
 */
public class XMLDictionary extends Properties 
{
    /**
     * Static cache shared by all instances; each field stays null until a constructor loads it.
     */
    static Class errorElementClass;
    static Class cookieDataElementClass;
    static Class categoryElementClass;
    static Class categoryInfoDocElementClass;
    static Class cookieElementClass;
    static Class cookieInfoDocElementClass;
    static Class dataElementClass;
    static Class summaryElementClass;

    /**
     * Turns the checked ClassNotFoundException into an Error, so the constructor can call this
     * without declaring or catching an exception.
     */
    static Class loadClass(String s)
    {
        Class result;
        try 
        { 
            result = Class.forName(s); 
        } 
        catch(ClassNotFoundException cnfe) 
        { 
            throw new NoClassDefFoundError(cnfe.getMessage()); 
        }
        return result;
    }

    public XMLDictionary()
    {
        // A class is looked up only while its cached field is null; later dictionaries reuse the
        // same Class object.
        cookieInfoDocElementClass =
            cookieInfoDocElementClass!=null ?
            cookieInfoDocElementClass : loadClass("com.esri.aims.sdk.axl.client.CookieInfoDocElement");
        // Keys are the upper-case TagName constants and the values are Class objects, not
        // class-name strings.
        put(CookieInfoDocElement.TagName, cookieInfoDocElementClass);

        cookieElementClass = 
            cookieElementClass!=null ? 
            cookieElementClass : loadClass("com.esri.aims.sdk.axl.client.CookieElement");
        put(CookieElement.TagName, cookieElementClass);  

        categoryInfoDocElementClass = 
            categoryInfoDocElementClass!=null ? 
            categoryInfoDocElementClass : loadClass("com.esri.aims.sdk.axl.client.CategoryInfoDocElement");
        put(CategoryInfoDocElement.TagName, categoryInfoDocElementClass);

        categoryElementClass = 
            categoryElementClass!=null ? 
            categoryElementClass : loadClass("com.esri.aims.sdk.axl.client.CategoryElement");
        put(CategoryElement.TagName, categoryElementClass);  

        dataElementClass =
            dataElementClass!=null ? 
            dataElementClass : loadClass("com.esri.aims.sdk.axl.client.DataElement");
        put(DataElement.TagName, dataElementClass);

        summaryElementClass = 
            summaryElementClass!=null ? 
            summaryElementClass : loadClass("com.esri.aims.sdk.axl.client.SummaryElement");
        put(SummaryElement.TagName, summaryElementClass);

        cookieDataElementClass = 
            cookieDataElementClass!=null ? 
            cookieDataElementClass : loadClass("com.esri.aims.sdk.axl.client.CookieDataElement");
        put(CookieDataElement.TagName, cookieDataElementClass);  

        errorElementClass = 
            errorElementClass!=null ? 
            errorElementClass : loadClass("com.esri.aims.sdk.axl.client.ErrorElement");
        // ERROR is mapped like the others, so an error tag in a response parses into an
        // ErrorElement.
        put(ErrorElement.TagName, errorElementClass);  
    }
}
