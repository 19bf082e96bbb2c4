/*
 * Abstract base of the state factories: it holds an optional supplier of the current content
 * handler and shares one done state among all factories.
 */
package com.esri.csw.xml.state;

import com.esri.csw.util.xml.state.DoneState;
import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.RetrieveContentHandler;
import com.esri.csw.util.xml.state.StateFactory;

import org.xml.sax.ContentHandler;

/**
 * Base of the state factories: keeps the content handler supplier and offers the end state.
 */
public abstract class BaseStateFactory implements StateFactory {
    private static final FilterState DONE_STATE = new DoneState();
    private RetrieveContentHandler retrieveContentHandler = null;

    public static FilterState getDoneState() {
        return DONE_STATE;
    }

    public void setContentHandler(RetrieveContentHandler value) {
        this.retrieveContentHandler = value;
    }

    public ContentHandler getContentHandler() {
        // Asks the supplier on each call rather than caching its answer, and gives null while no
        // supplier has been set.
        return null == retrieveContentHandler ? null : retrieveContentHandler.retrieveContentHandler();
    }

    public void reset() {
    }
}
