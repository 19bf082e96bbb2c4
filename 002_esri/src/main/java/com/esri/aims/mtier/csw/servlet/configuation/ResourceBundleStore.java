/*
 * Caches the entries of a ResourceBundle per Locale in HashMaps, then looks up and formats
 * messages from them. Every getString overload ends in the (key, locale, params) one. Missing
 * arguments default to the default locale and no parameters, and a Message is keyed by its
 * toString. A locale is loaded from the bundle base name on first use and served from the cache
 * after that.
 */
package com.esri.aims.mtier.csw.servlet.configuation;

import com.esri.csw.xml.pipeline.filter.I18nFilter;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * The class provides simple resource bundle caching.
 */

public class ResourceBundleStore 
        implements I18nFilter.I18nFilterBundle
{
    private static final Logger log
            = Logger.getLogger(ResourceBundleStore.class.getName());

    private static final Object[] EMPTY_ARGS = new Object[0];
    
    private final String strBaseName;
    /**
     * Maps each loaded Locale to a HashMap of key to raw string, and an entry appears only after
     * loadLocale has succeeded for that locale.
     */
    private final HashMap localeDataHash = new HashMap();

    /** Creates a new ResourceBundleStore */
    public ResourceBundleStore(String strBaseName) {
        this.strBaseName = strBaseName;
    }

    public String getString(String strKey) throws MissingResourceException {
        return getString(strKey, Locale.getDefault(), EMPTY_ARGS);
    }

    public String getString(String strKey, Object[] params) throws MissingResourceException {
        return getString(strKey, Locale.getDefault(), params);
    }

    public String getString(Message msgKey) throws MissingResourceException {
        return getString(msgKey.toString(), Locale.getDefault(), EMPTY_ARGS);
    }
    
    public String getString(Message msgKey, Object[] params) throws MissingResourceException {
        return getString(msgKey.toString(), Locale.getDefault(), params);
    }
    
    public String getString(Message msgKey, Locale locale) throws MissingResourceException {
        return getString(msgKey.toString(), locale, EMPTY_ARGS);
    }

    public String getString(Message msgKey, Locale locale, Object[] params) throws MissingResourceException {
        return getString(msgKey.toString(), locale, params);
    }
    
    public String getString(String strKey, Locale locale) throws MissingResourceException {
        return getString(strKey.toString(), locale, EMPTY_ARGS);
    }

    /**
     * A missing bundle throws MissingResourceException from loadLocale, and so does a missing key.
     */
    public String getString(String strKey, Locale locale, Object[] params) throws MissingResourceException {
        // Lookups use the exact Locale passed in, so each distinct Locale gets its own cache entry
        // even when ResourceBundle resolves it to the same fallback bundle.
        if (! localeDataHash.containsKey(locale)) {
            loadLocale(locale);
        }

        String strRawString = (String)((HashMap) localeDataHash.get(locale)).get(strKey);
        if (null == strRawString) throw new MissingResourceException("Can't find resource for bundle " + strBaseName + ", key " + strKey, strBaseName, strKey);

        // With no arguments the raw string is returned unchanged, so MessageFormat never processes
        // its quotes or braces; params must not be null.
        if (0 == params.length) {
            return strRawString;
        }

        // Placeholders are filled by index, so "Found {0} records" with params {5} gives "Found 5
        // records".
        return MessageFormat.format(strRawString, params);
    }

    private void loadLocale(Locale locale) throws MissingResourceException {
        ResourceBundle bundle = ResourceBundle.getBundle(strBaseName, locale);

        HashMap map = new HashMap();

        // getKeys also returns keys inherited from parent bundles, so the cached map holds the
        // entries of the whole fallback chain.
        Enumeration keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            String entry = (String)keys.nextElement();
            String value = bundle.getString(entry);

            if (log.isLoggable(Level.FINER)) {
                log.finer(new StringBuffer().
                        append("Loading resource [").
                        append(locale).
                        append("] ").
                        append(entry).
                        append(" => ").
                        append(value).
                        toString());
            }

            map.put(entry, value);
        }

        // The map is stored only after every key has been read, so a failing getBundle caches
        // nothing and the next call tries again.
        localeDataHash.put(locale, map);
    }
}
