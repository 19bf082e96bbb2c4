/*
 * Serves localized strings from a named ResourceBundle. The first time a locale is asked for, its
 * key-value pairs are copied into a cache, and strings are run through MessageFormat when
 * arguments are given. Every getString overload funnels into the one taking key, locale and
 * arguments. The Message variants use the message's toString as the key, and those without a
 * locale use Locale.getDefault.
 */
package com.esri.csw.servlet.config;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceBundleStore {
    
    private static final Logger log=Logger.getLogger(ResourceBundleStore.class.getName());
    private static final Object[] EMPTY_ARGS=new Object[0];
    private final String strBaseName;
    /**
     * Maps each Locale to a HashMap of key to string; a locale stays cached once loaded.
     */
    private final HashMap localeDataHash=new HashMap();
    
    public ResourceBundleStore(String baseName) {
        this.strBaseName=baseName;
    }
    
    public String getString(String x) throws MissingResourceException {
        return getString(x, Locale.getDefault(), EMPTY_ARGS);
    }

    public String getString(String x, Object[] args) throws MissingResourceException {
        return getString(x, Locale.getDefault(), args);
    }
    
    public String getString(Message m) throws MissingResourceException {
        return getString(m.toString(), Locale.getDefault(), EMPTY_ARGS);
    }
    
    public String getString(Message m, Object[] args) throws MissingResourceException {
        return getString(m.toString(), Locale.getDefault(), args);
    }
    
    public String getString(Message m, Locale locale) throws MissingResourceException {
        return getString(m.toString(), locale, EMPTY_ARGS);
    }
    
    public String getString(Message m, Locale locale, Object[] args) throws MissingResourceException {
        return getString(m.toString(), locale, args);
    }
    
    public String getString(String s, Locale locale) throws MissingResourceException {
        return getString(s.toString(), locale, EMPTY_ARGS);
    }
    
    public String getString(String s, Locale locale, Object[] args) throws MissingResourceException {
        // Loaded lazily, once per locale. If no bundle exists, the MissingResourceException from
        // ResourceBundle.getBundle propagates and nothing is cached.
        if (!localeDataHash.containsKey(locale)) {
            loadLocale(locale);
        }
        String ret=(String)((HashMap)localeDataHash.get(locale)).get(s);
        // A key absent from the cached map throws here instead of returning null.
        if (null==ret) throw new MissingResourceException("Can't find resource for bundle "+strBaseName+", key "+s, strBaseName, s);
        // Without arguments the text is returned raw, so quotes and braces are left unprocessed.
        // With arguments, the pattern "Saved {0}" and args {"x"} give "Saved x".
        if (0==args.length) return ret;
        return MessageFormat.format(ret, args);
    }
    
    private void loadLocale(Locale locale) throws MissingResourceException {
        ResourceBundle resourceBundle;
        resourceBundle=ResourceBundle.getBundle(strBaseName, locale);

        HashMap hash=new HashMap();
        Enumeration enu;
        String key, value;
        // getKeys also returns keys inherited from parent bundles, so the cache holds the resolved
        // value of every visible key.
        enu=resourceBundle.getKeys();
        while (enu.hasMoreElements()) {
            key=(String)enu.nextElement();
            value=resourceBundle.getString(key);
            if (log.isLoggable(Level.FINEST)) log.finest("Loading resource ["+locale+"] "+key + " => "+ value);
            hash.put(key, value);
        }
        localeDataHash.put(locale, hash);
    }
}
