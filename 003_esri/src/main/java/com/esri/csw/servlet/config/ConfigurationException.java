/*
 * Checked exception thrown by Configuration.load and save, with constructors for a message, a
 * cause, or both.
 */
package com.esri.csw.servlet.config;

public class ConfigurationException extends Exception {
    public ConfigurationException (String s) {
        super (s);
    }

    public ConfigurationException (Throwable t) {
        super(t);
    }
    
    public ConfigurationException (String s, Throwable t) {
        super (s, t);
    }
}
