/*
 * Wraps a SAXTransformerFactory and forwards calls to it, except that newTransformer(Source),
 * given a StreamSource whose system ID is a file URI, compiles that file once into Templates kept
 * in a static map keyed by absolute path. newTransformer(File) and newTemplates(File) reuse the
 * cached Templates until the file's modification time moves past the time stored with the entry.
 * Every instance shares the map and two static counters. read and write bracket each map access
 * with beforeRead/afterRead or beforeWrite/afterWrite, which lets many readers or one writer in at
 * a time, coordinated on the class monitor.
 */
package com.esri.csw.xml;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TemplatesHandler;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.XMLFilter;

public class CachingTransformerFactoryDecorator extends SAXTransformerFactory {

    private final Logger log = Logger.getLogger(this.getClass().getName());

    /**
     * Cache value pairing compiled Templates with their source file and that file's modification
     * time when the entry was built.
     */
    private class TemplatesCacheEntry {
        private long lastModified;
        private Templates templates;
        private File templatesFile;


        private TemplatesCacheEntry(Templates templates, File templatesFile) {
            this.templates = templates;
            this.templatesFile = templatesFile;
            // The time is read here, after the Templates argument was already parsed, and later
            // compared with the file's current time to decide on a reload.
            this.lastModified = templatesFile.lastModified();
        }
    }

    /**
     * Maps absolute path strings to TemplatesCacheEntry and is used only through read and write.
     * Because it is static, Templates parsed by one instance's wrapped factory are returned to any
     * other instance asking for the same path.
     */
    private static Map templatesCache = new HashMap();

    /**
     * Reader and writer counts used by the wait and notify methods below; they are only changed
     * while holding the class monitor.
     */
    protected static int activeReaders = 0;
    /**
     * beforeWrite proceeds only when both counters are zero, so activeWriters is 0 or 1 and is
     * never nonzero while activeReaders is.
     */
    protected static int activeWriters = 0;

    /**
     * Receives every call not served from the cache, including the parse on a cache miss.
     */
    private SAXTransformerFactory factoryImpl;

    public CachingTransformerFactoryDecorator(TransformerFactory factoryImpl) {
	if (factoryImpl instanceof SAXTransformerFactory) this.factoryImpl = (SAXTransformerFactory) factoryImpl;
	else throw new IllegalArgumentException("The Caching Transformer Decorator needs an instance of SAXTransformerFactory. Recieved: " + factoryImpl);
    }

    public CachingTransformerFactoryDecorator(SAXTransformerFactory factoryImpl) {
	this.factoryImpl = factoryImpl;
    }

    public CachingTransformerFactoryDecorator() {
	TransformerFactory factoryImpl = TransformerFactory.newInstance();
	if (factoryImpl instanceof SAXTransformerFactory) this.factoryImpl = (SAXTransformerFactory) factoryImpl;
	else throw new IllegalArgumentException("The Caching Transformer Decorator needs an instance of SAXTransformerFactory. Recieved: " + factoryImpl);
    }

    public Transformer newTransformer(Source source) throws TransformerConfigurationException {

	// Check to see if the source is a stylesheet source.
        if (source instanceof StreamSource && source.getSystemId() != null) {
            try {
                URI stylesheetSourceURI = new URI(source.getSystemId());
                if ("file".equalsIgnoreCase(stylesheetSourceURI.getScheme())) {
                    // new File(URI) throws IllegalArgumentException for a file URI with an
                    // authority, query or fragment, and that exception is not caught here.
                    return newTransformer(new File(stylesheetSourceURI));
                }
            } catch (URISyntaxException e) {
                throw new TransformerConfigurationException(e);
            }
        }

	// If we can't extract a stylesheet file, then use
        // the default factory method to instantiate a Transformer.
        return factoryImpl.newTransformer(source);
    }

    public XMLFilter newXMLFilter(Source source) throws TransformerConfigurationException {

        // Check to see if the source is a stylesheet source.
        if (source instanceof StreamSource && source.getSystemId() != null) {
            try {
                URI stylesheetSourceURI = new URI(source.getSystemId());
                if ("file".equalsIgnoreCase(stylesheetSourceURI.getScheme())) {
                    // Passes the Source itself to newTemplates(Source), which hands it to the
                    // wrapped factory, so this branch neither reads nor fills the Templates cache.
                    Templates templates = newTemplates(source);
                    return factoryImpl.newXMLFilter(templates);
                }
            } catch (URISyntaxException e) {
                throw new TransformerConfigurationException(e);
            }
        }

        // If we can't locate the file, then use the default
        // factory method to instantiate an XMLFilter.
        return factoryImpl.newXMLFilter(source);

    }

    public Templates newTemplates(Source source) throws TransformerConfigurationException {
	// Not cached: always reparsed by the wrapped factory.
	return factoryImpl.newTemplates(source);
    }

    public Transformer newTransformer() throws TransformerConfigurationException {
        return factoryImpl.newTransformer();
    }

    public Source getAssociatedStylesheet(Source source, String media, String title, String charset) throws TransformerConfigurationException {
        return factoryImpl.getAssociatedStylesheet(source, media, title, charset);
    }

    public void setURIResolver(URIResolver resolver) {
        factoryImpl.setURIResolver(resolver);
    }

    public URIResolver getURIResolver()  {
        return factoryImpl.getURIResolver();
    }


    /**
     * Features are forwarded to the wrapped factory, which reports one it cannot set.
     */
    public void setFeature(String name, boolean value) throws TransformerConfigurationException {
        factoryImpl.setFeature(name, value);
    }


    public void setAttribute(String name, Object value) throws IllegalArgumentException {
	factoryImpl.setAttribute(name, value);
    }


    public boolean getFeature(String name) {
        return factoryImpl.getFeature(name);
    }

    public Object getAttribute(String name) throws IllegalArgumentException {
	return factoryImpl.getAttribute(name);
    }

    public void setErrorListener(ErrorListener listener) throws IllegalArgumentException {
        factoryImpl.setErrorListener(listener);
    }

    public ErrorListener getErrorListener()  {
        return factoryImpl.getErrorListener();
    }

    ////////////////////////////////////////////////////////////////////
    // Implementation of javax.xml.transform.sax.SAXTransformerFactory.
    ////////////////////////////////////////////////////////////////////

    public TransformerHandler newTransformerHandler(Source source) throws TransformerConfigurationException {
        return factoryImpl.newTransformerHandler(source);
    }

    public TransformerHandler newTransformerHandler(Templates templates) throws TransformerConfigurationException {
        return factoryImpl.newTransformerHandler(templates);
    }

    public TransformerHandler newTransformerHandler() throws TransformerConfigurationException {
        return factoryImpl.newTransformerHandler();
    }

    public TemplatesHandler newTemplatesHandler() throws TransformerConfigurationException {
        return factoryImpl.newTemplatesHandler();
    }

    public XMLFilter newXMLFilter(Templates templates) throws TransformerConfigurationException {
        return factoryImpl.newXMLFilter(templates);
    }

    //////////////////////////////////////////////////////////////////////
    // Internal state management to enable caching of compiled stylesheets
    //////////////////////////////////////////////////////////////////////
    protected Transformer newTransformer(File file) throws TransformerConfigurationException {
        // Each call gets a new Transformer from Templates that other threads may share; in JAXP,
        // Templates may be shared across threads while a Transformer serves one thread at a time.
        return newTemplates(file).newTransformer();
    }

    /**
     * Returns the cached Templates for the file's absolute path, or parses the file and stores a
     * fresh entry when there is none or it is stale.
     */
    protected Templates newTemplates(File file) throws TransformerConfigurationException {
        TemplatesCacheEntry templatesCacheEntry = read(file.getAbsolutePath());

	// Check to see if file timestamp has changed.  If so, reload...
        if (templatesCacheEntry != null && templatesCacheEntry.lastModified < templatesCacheEntry.templatesFile.lastModified()) {
            templatesCacheEntry = null;
        }

        if (templatesCacheEntry == null) {
            if (log.isLoggable(Level.FINE)){
		log.fine("Loading transformation [" + file.getAbsolutePath() + "].");
	    }
            // Existence is checked only on a miss or reload, so a missing file gives a
            // configuration error naming its absolute path rather than a parse failure.
            if (!file.exists()) {
                throw new TransformerConfigurationException("Requested transformation [" + file.getAbsolutePath() + "] does not exist.");
            }
            // Parses through newTemplates(Source), that is, the wrapped factory, with the file as
            // a StreamSource.
            templatesCacheEntry = new TemplatesCacheEntry(newTemplates(new StreamSource(file)), file);
            // The lookup and this store are separate locked steps, so two threads missing the same
            // path may both parse it; the later put replaces the earlier entry.
            write(file.getAbsolutePath(), templatesCacheEntry);
        } else {
            if (log.isLoggable(Level.FINE)){
		log.fine("Using cached transformation [" + file.getAbsolutePath() + "].");
	    }
	}
    	return templatesCacheEntry.templates;
    }


    /**
     * The map lookup runs outside the class monitor but between beforeRead and afterRead, so no
     * write can run during it.
     */
    protected TemplatesCacheEntry read(String key) {
        beforeRead();
        TemplatesCacheEntry result = (TemplatesCacheEntry) templatesCache.get(key);
        afterRead();
        return result;
    }

    protected void write(String key, TemplatesCacheEntry value) {
        beforeWrite();
        templatesCache.put(key, value);
        afterWrite();
    }

    ///////////////////////////////////////
    // State management methods.
    ///////////////////////////////////////

    protected void beforeRead() {
        synchronized (CachingTransformerFactoryDecorator.class) {
            boolean interrupted = false;
            // The condition is rechecked after each wake, since notifyAll wakes every waiter and a
            // wait can also end spuriously.
            while(activeWriters > 0) {
                try {
                    // Waits on the class monitor, which guards the static counters and map for
                    // every decorator instance.
                    CachingTransformerFactoryDecorator.class.wait();
                } catch (InterruptedException ie) {
                    // An interrupt does not abort the wait; it is recorded and the loop keeps
                    // waiting.
                    interrupted = true;
                }
            }
            activeReaders++;
            // Restores the interrupt status once the reader slot is taken, so callers can still
            // observe it.
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    protected void afterRead() {
        synchronized (CachingTransformerFactoryDecorator.class) {
            activeReaders--;
            // Wakes all waiters so that a writer waiting for the reader count to reach zero can
            // recheck it.
            CachingTransformerFactoryDecorator.class.notifyAll();
        }
    }

    protected void beforeWrite() {
        synchronized (CachingTransformerFactoryDecorator.class) {
            boolean interrupted = false;
            while(activeReaders > 0 || activeWriters > 0) {
                try {
                    CachingTransformerFactoryDecorator.class.wait();
                } catch (InterruptedException ie) {
                    interrupted = true;
                }
            }
            activeWriters++;
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    protected void afterWrite() {
        synchronized (CachingTransformerFactoryDecorator.class) {
            activeWriters--;
            // Wakes both readers blocked on activeWriters and writers waiting to enter.
            CachingTransformerFactoryDecorator.class.notifyAll();
        }
    }

}
