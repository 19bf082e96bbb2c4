package com.esri.aims.mtier.csw.servlet.configuation;

public class ConfigurationException extends Exception {

    public ConfigurationException(String s) {
        super(s);
    }

    /**
     * The cause is not kept: neither its message nor the throwable reaches the superclass.
     */
    public ConfigurationException(Throwable t) {
        super();
    }

    /**
     * Only the message is kept; the cause is dropped.
     */
    public ConfigurationException(String s, Throwable t) {
        super(s);
    }
}
