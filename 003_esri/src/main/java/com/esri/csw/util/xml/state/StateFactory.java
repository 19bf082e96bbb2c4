package com.esri.csw.util.xml.state;

import org.xml.sax.ContentHandler;

/**
 * Builds the states for one parse; reset gets it ready for the next one.
 */
public interface StateFactory {
    /**
     * A StateFactory collaborates with a class that implements RetrieveContentHandler. <br>
     * It invokes retrieveContentHandler() to get the contentHandler.
     * 
     * @param value
     */
    public void setContentHandler(RetrieveContentHandler value);
    
    public ContentHandler getContentHandler();
    
    /**
     * The state to start each document in.
     */
    public FilterState getInitialState();

    public void reset();
}
