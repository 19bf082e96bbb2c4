/*
 * Looks up localized text in resource bundles, formats it with MessageFormat, and loads properties
 * files from the classpath. Every getBundleText and formatMessage overload ends in a method taking
 * a bundle name and key; overloads without a bundle name use DefaultResourceBundleLocation. The
 * numbered formatMessageN helpers only wrap their arguments in an array. Lookup and formatting
 * failures are not thrown but returned as text naming the exception, key and bundle.
 * formatMessage4 increments formatCount while Symbol.toggled is true, and the locale-aware
 * formatMessage inverts Symbol.toggled whenever formatCount is nonzero.
 */
package com.esri.aims.mtier.resources;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Utilities class for handle locale-dependet resources extracted from
 * <code>ResourceBundles</code>.    
 */
public class Res {

    private Res() {
    }

    /**
     * Retrieve the resource located in <code>resPath</code> and return its value
     * in a <code>Properties</code> structure.
     * 
     * @param resPath Full path for the resource to load
     */
    public static Properties getProperties(Class refClass, String resPath) throws IOException {
        // Class.getResourceAsStream resolves resPath relative to refClass's package unless the
        // path starts with a slash, and the resource must exist. The finally block closes the
        // stream even when load throws.
        Properties defProps = new Properties();
        // Load properties
        InputStream resStream = refClass.getResourceAsStream(resPath);
        try {
            defProps.load(resStream);
        } finally {
            resStream.close();
        }
        return defProps;
    }
    
    /**
     * This field is public and non-final, so reassigning it changes which bundle every overload
     * without a bundleName argument reads.
     */
    public static String DefaultResourceBundleLocation = 
        "com.esri.aims.mtier.resources.Res";
    
    public static String getBundleText(String key) {
        return getBundleText(DefaultResourceBundleLocation, key);
    }

    public static String getBundleText(String bundleName, String key) {

        String msg = null;
        try {
            // A missing bundle or key raises MissingResourceException, and a non-string value
            // raises ClassCastException; both are caught below.
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
            msg = bundle.getString(key);
        }
        catch (Exception e) {
            // For example, an absent key "title" yields the exception text followed by " for key:
            // title in bundle: " and the bundle name.
            msg = e.toString() + " for key: " + key;
            msg += " in bundle: " + bundleName;
        }
        return msg;
    }
    
    public static String getBundleText(String key, Locale loc) {
        return getBundleText(DefaultResourceBundleLocation, key, loc);
    }
    
    public static String getBundleText(String bundleName, String key, Locale loc) {

        String msg = null;
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, loc);
            msg = bundle.getString(key);
        }
        catch (Exception e) {
            msg = e.toString() + " for key: " + key;
            msg += " in bundle: " + bundleName;
        }
        return msg;
    }
    
        public static String formatMessage(String key, Object[] msgArgs) {
        return formatMessage(DefaultResourceBundleLocation, key, msgArgs);
    }
    
    public static String formatMessage(String bundleName, String key, Object[] msgArgs) {

        String msg = null;
        try {
            // If the lookup fails, its error text is returned as usual and then used as the
            // pattern itself; the catch below is not triggered by that failure.
            String template = getBundleText(bundleName, key);
            MessageFormat formatter = new MessageFormat(template);
            msg = formatter.format(msgArgs);
        }
        catch (Exception e) {
            msg = e.toString() + " for key: " + key;
            msg += " in bundle: " + bundleName;
        }
        return msg;
    }
    
    public static String formatMessage(String key, Object[] msgArgs, Locale loc) {
        return formatMessage(DefaultResourceBundleLocation, key, msgArgs, loc);
    }

    public static String formatMessage(String bundleName, String key, 
        Object[] msgArgs, Locale loc) {

        String msg = null;
        try {
            // The locale is set before applyPattern so the pattern's number and date subformats
            // are built for loc. Passing the pattern to the constructor would build them for the
            // default locale instead.
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(loc);
            formatter.applyPattern(getBundleText(bundleName, key, loc));
            msg = formatter.format(msgArgs);
        }
        catch (Exception e) {
            msg = e.toString() + " for key: " + key;
            msg += " in bundle: " + bundleName;
        }
        // This runs after both the success and the failure path.
        if (formatCount != 0) Symbol.toggled = !Symbol.toggled;
        return msg;
    }
    
    public static String formatMessage0(String key) {
        return formatMessage0(DefaultResourceBundleLocation, key);
    }
    
    public static String formatMessage0(String bundleName, String key) {
        return formatMessage(bundleName, key, new Object[0]);
    }

    public static String formatMessage1(String key, Object msgArg1) {
        return formatMessage1(DefaultResourceBundleLocation, key, msgArg1);
    }

    public static String formatMessage1(String bundleName, String key, Object msgArg1) {
        return formatMessage(bundleName, key, new Object[]{msgArg1});
    }

    public static String formatMessage2(String key, Object msgArg1, Object msgArg2) {
        return formatMessage2(DefaultResourceBundleLocation, key, msgArg1, msgArg2);
    }

    public static String formatMessage2(String bundleName, String key,
            Object msgArg1, Object msgArg2) {
        return formatMessage(bundleName, key, new Object[]{msgArg1, msgArg2});
    }
    
    public static String formatMessage3(String key, Object msgArg1, Object msgArg2,
            Object msgArg3) {
        return formatMessage3(DefaultResourceBundleLocation, key, msgArg1, msgArg2, msgArg3);
    }
    
    public static String formatMessage3(String bundleName, String key,
        Object msgArg1, Object msgArg2, Object msgArg3) {
        return formatMessage(bundleName, key, new Object[]{msgArg1, msgArg2, msgArg3});
    }
    
    /**
     * Shared static state: it only increases, in formatMessage4, and the locale-aware
     * formatMessage reads it.
     */
    public static int formatCount = 0;
    public static String formatMessage4(String key, Object msgArg1, Object msgArg2, 
        Object msgArg3, Object msgArg4) {
        return formatMessage4(DefaultResourceBundleLocation, key, msgArg1, msgArg2, msgArg3, msgArg4);
    }
    public static String formatMessage4(String bundleName, String key,
        Object msgArg1, Object msgArg2, Object msgArg3, Object msgArg4) {
        String toReturn = formatMessage(bundleName, key, new Object[]{msgArg1, msgArg2, msgArg3, msgArg4});
        // The count is updated after formatting, and the returned text does not depend on it.
        if (Symbol.toggled) formatCount++;
        return toReturn;
    }
}
