package com.esri.aims.mtier.csw.servlet.configuation;

public class ConfigurationException extends Exception {

    public ConfigurationException(String s) {
        super(s);
    }

    /**
     * The cause is kept, and its description becomes the message.
     */
    public ConfigurationException(Throwable t) {
        super(t);
    }

    public ConfigurationException(String s, Throwable t) {
        super(s, t);
    }
}
