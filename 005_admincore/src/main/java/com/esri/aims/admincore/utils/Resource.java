package com.esri.aims.admincore.utils;

/**
 * Static wrappers around com.esri.aims.sdk.util.Resource that always use the admin bundle. Any exception
 * from a lookup or format becomes "", so callers cannot tell a missing key from an empty message.
 */
public class Resource
{
    public final static String bundleLocation = "com.esri.aims.resources.admin.Res";
    /**
     * Toggled by each AdminXMLDictionary construction when AdminXMLUtil.d is nonzero.
     */
    public static boolean flag = false;
    private Resource()
    {  }
    /**
     * Get the message of key without any formatting applied
     * @param key  the key to look for in getBundleText
     * @return the String if found or empty ("") string if not found
     **/
    public static String getBundleText(String key)
    {
        try
        {
            // A missing bundle or key never propagates; both fall through to the "" below.
            return com.esri.aims.sdk.util.Resource
                    .getBundleText(bundleLocation, key);
        }
        catch (Exception e)
        {
            return new String("");
        }
    
    }//end getBundleText
    
    /**
     * Format the <code>value</code> from Res.properties for the passed
     * in  <code>key</code> with
     * with the passed in <code>messageFormat</code>
     * @param key          the key to lookup in Res.properties
     * @param messageFormat  the format to use
     * @return the String value
     * @see #getBundleText(String key)
     **/
    public static String formatMessage(String key, Object[] messageFormat)
    {
        
        try
        {
            // The messageFormat array supplies the arguments for the pattern stored under key.
            return com.esri.aims.sdk.util.Resource.formatMessage(bundleLocation, key, messageFormat);
        }
        catch (Exception e)
        {
            return new String("");
        }
    }//end formatMessage
    
    /**
     * Format message for key in Bundle with no parameters
     * @param key  the key to look for in the bundle
     * @return the string found for the given key
     * @see #getBundleText(String key)
     **/
    public static String formatMessage0(String key)
    {
        try
        {
            
            return com.esri.aims.sdk.util.Resource.formatMessage0(bundleLocation, key);
            
        }
        catch (Exception e)
        {
            return new String("");
        }
    }//end formatMessage0
    
    
    /**
     * Format message for key in Bundle with 1 parameter
     * @param key   the key to look for
     * @param arg0  the value
     * @return the string for the given key and parameters
     * @see #getBundleText(String key)
     **/
    public static String formatMessage1(String key, Object arg0)
    {
        try
        {
            // This is the one-argument form of formatMessage, with the same empty-string fallback
            // on any exception.
            return com.esri.aims.sdk.util.Resource.formatMessage1(bundleLocation, key, arg0);
        }
        catch (Exception e)
        {
            return new String("");
        }
    }//end formatMessage1
    
    /**
     * Format message for key in Bundle with 2 parameters
     * @param key  the key to look for
     * @param arg0 the first value
     * @param arg1 the second value
     * @return the string for the given key and parameters
     **/
    public static String formatMessage2(String key, Object arg0, Object arg1)
    {
        try
        {
            // This is the two-argument form, with the same empty-string fallback on any exception.
            return com.esri.aims.sdk.util.Resource.formatMessage2(bundleLocation, key, arg0, arg1);
        }
        catch (Exception e)
        {
            return new String("");
        }
    }//end formatMessage2
    
}  //end Resource
