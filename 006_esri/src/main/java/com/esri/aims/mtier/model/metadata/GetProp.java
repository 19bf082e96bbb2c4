package com.esri.aims.mtier.model.metadata;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class reads in a properties file from the classpath
 */
public class GetProp {
    /**
     * getProp(), reads in a properties file and returns its
     * entries as Hashtable (key, value) pairs.
     *
     * @param property input String represents property file
     * @return Hashtable returns property or null upon errors
     */
    public static Hashtable getProp(String property) {
        // read in properties file
        try {
            // A leading "/" is added to the trimmed name. A null property throws
            // NullPointerException, which is caught and turned into a null return.
            String resourcePath = ("/" + property.trim());

            Properties prop = new Properties();
            // The context class loader is tried first. The class's own loader is the fallback when
            // the resource is not found there.
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourcePath);

            if(is == null) {
                is = Class.forName("com.esri.aims.mtier.model.metadata.GetProp").getResourceAsStream(resourcePath);
            }

            // If both lookups return null, load throws, and the method prints a message and
            // returns null.
            try {
                prop.load(is);
            } finally {
                if(is != null) {
                    is.close();
                }
            }
            // The Properties object is returned as a Hashtable, since Properties extends
            // Hashtable.
            return prop;
        } catch(Exception e) {
            System.out.println("\"" + property + "\" file cannot be loaded or not exist ");

            return null;
        }
    }
}
