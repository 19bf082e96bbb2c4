/*
 * Wraps a SAXTransformerFactory and adds a process-wide cache of compiled Templates for
 * stylesheets that are given as file: StreamSources. newTransformer(Source) turns a file URI into
 * a File. newTemplates(File) then looks up the absolute path in the static map, recompiles when
 * the file's last-modified time is newer than the time recorded at compile, and stores the new
 * entry. Each map get or put is wrapped in a reader-writer lock built on the class monitor and the
 * shared activeReaders/activeWriters counters. Every other factory method passes straight through
 * to the wrapped factory.
 */
package com.esri.csw.util.xml;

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

/**
 * Decorates the specified Transformer Factory implementation in order to add 
 * Transformation definition caching on top of the underlying Factory. 
 * 
 */
public class CachingTransformerFactoryDecorator extends SAXTransformerFactory {
    
    /**
     * Used only for FINE messages that tell a fresh load apart from a cache hit.
     */
    private final Logger log = Logger.getLogger(getClass().getName());
    /**
     * Static, so every decorator instance in the class loader shares it; keys are absolute file
     * paths and values are TemplatesCacheEntry objects, read and written only through read/write.
     */
    private static Map templatesCache = new HashMap();
    /**
     * Guarded by the class monitor; activeWriters only ever reaches 1, because beforeWrite waits
     * for both counters to be zero.
     */
    protected static int activeReaders = 0;
    protected static int activeWriters = 0;
    private SAXTransformerFactory factoryImpl;
    
    /**
     * Wraps the given factory, which must be a SAXTransformerFactory;
     * otherwise an IllegalArgumentException is thrown.
     * 
     * @param factory the factory to decorate
     */
    public CachingTransformerFactoryDecorator(TransformerFactory factory)
    {
       if (factory instanceof SAXTransformerFactory) {
          this.factoryImpl = (SAXTransformerFactory) factory;
       } else {
          throw new IllegalArgumentException("The Caching Transformer Decorator needs " + 
             "an instance of SAXTransformerFactory. Recieved: " + factory);
       }
    }
    
    public CachingTransformerFactoryDecorator(SAXTransformerFactory factoryImpl)
    {
       // No check here: a null factory is accepted and fails with a NullPointerException on the
       // first delegated call.
       this.factoryImpl = factoryImpl;
    }
    
    public CachingTransformerFactoryDecorator()
    {
       // Uses the standard JAXP lookup for the default factory, and rejects it if it cannot build
       // SAX handlers and filters.
       TransformerFactory factory = TransformerFactory.newInstance();
       if (factory instanceof SAXTransformerFactory) {
          this.factoryImpl = (SAXTransformerFactory) factory;
       } else {
          throw new IllegalArgumentException("The Caching Transformer Decorator needs " + 
             "an instance of SAXTransformerFactory. Recieved: " + factory);
       }
       
    }

    //--------------------------------------------------------------
    
    public Transformer newTransformer(Source source)
            throws TransformerConfigurationException {
       // Only StreamSources with a system id can use the cache; DOM, SAX and id-less sources go
       // straight to the wrapped factory.
       if (source instanceof StreamSource && source.getSystemId() != null) {
          try {
             // A system id that is not a valid URI, e.g. "my style.xsl" with a space, raises a
             // configuration error rather than falling back; a relative name like "style.xsl"
             // parses with a null scheme and falls through to the delegate.
             URI sourceURI = new URI(source.getSystemId());
             if ("file".equalsIgnoreCase(sourceURI.getScheme())) {
                // java.io.File needs an absolute, hierarchical file URI, so an opaque one such as
                // "file:style.xsl" throws IllegalArgumentException from here.
                return newTransformer(new File(sourceURI));
             } 
          } catch (URISyntaxException e) {
             throw new TransformerConfigurationException(e);
          }
       } 
       
       // Also reached for other schemes, such as http.
       return this.factoryImpl.newTransformer(source);
    }
    
    public XMLFilter newXMLFilter(Source source)
            throws TransformerConfigurationException {
       if (source instanceof StreamSource && source.getSystemId() != null) {
          try {
             URI sourceURI = new URI(source.getSystemId());
             if ("file".equalsIgnoreCase(sourceURI.getScheme())) {
                // Resolves to newTemplates(Source), which compiles through the wrapped factory;
                // the filter is then built from those Templates.
                Templates templates = this.newTemplates(source);
                return this.factoryImpl.newXMLFilter(templates);
             }
          } catch (URISyntaxException e) {
             throw new TransformerConfigurationException(e);
          }
       } 

       return this.factoryImpl.newXMLFilter(source);
    }

    //--------------------------------------------------------------
    
    protected Transformer newTransformer(File source) throws TransformerConfigurationException {
        // Templates may be shared from the cache, but each call gets its own new Transformer.
        Templates templates = newTemplates(source);
        return templates.newTransformer();
    }
    
    /**
     * Example: the entry was compiled when the file time was 1000; after an edit the time is 2000,
     * 1000 < 2000, so the entry is dropped and the file is recompiled. If the file is deleted,
     * lastModified() returns 0, 1000 < 0 is false, and the cached Templates stay in use because
     * the exists check runs only on a miss.
     */
    protected Templates newTemplates(File source) throws TransformerConfigurationException {
    	// get appropriate templates
    	TemplatesCacheEntry entry = this.read(source.getAbsolutePath());
    	// make sure the templates is the good one 
    	if (entry != null && entry.lastModified < entry.templatesFile.lastModified())
    		entry = null;
    	// if needed, recreate
    	if (entry == null) {
            if (log.isLoggable(Level.FINE)) {
                log.fine("Loading transformation [" + source.getAbsolutePath() + "].");
            }

            if (!source.exists()) {
                throw new TransformerConfigurationException(
                        "Requested transformation [" + source.getAbsolutePath() + "] does not exist.");
            }
           
            // The StreamSource argument selects the Source overload, so this compiles through the
            // wrapped factory; the entry records the file time at this moment.
            entry = new TemplatesCacheEntry(newTemplates(new StreamSource(source)), source);
            // put the new templates entry in cache
            this.write(source.getAbsolutePath(), entry);
            
        } else {
            if (log.isLoggable(Level.FINE)) {
                log.fine("Using cached transformation [" + source.getAbsolutePath() + "].");
            }
        }
        return entry.templates;
    }
    
    //--------------------------------------------------------------
    protected TemplatesCacheEntry read(String xslName) {  	
    	// Each beforeRead/beforeWrite must be matched by afterRead/afterWrite; a skipped release
    	// leaves a counter raised and blocks every later writer.
    	this.beforeRead();   	
        TemplatesCacheEntry entry = (TemplatesCacheEntry) templatesCache.get(xslName);
    	this.afterRead();
    	return entry;	 
    }
    
    protected void write(String xslName,TemplatesCacheEntry templates) {
    	this.beforeWrite();
        templatesCache.put(xslName,templates);
    	this.afterWrite();
    }
    
    protected void beforeRead() {      
      // All lock state uses the Class object's monitor, so the lock spans all instances, just as
      // the cache does.
      synchronized (CachingTransformerFactoryDecorator.class) {
        boolean interrupted = false;
        // Readers wait only for an active writer, not for waiting writers, so a steady flow of
        // readers can keep a writer waiting.
        while (activeWriters > 0) {
            try {
                // wait releases the monitor until a notifyAll in afterRead or afterWrite; the loop
                // then re-checks the condition.
                CachingTransformerFactoryDecorator.class.wait();
            } catch (InterruptedException ie) {
                // keep waiting, but restore the interrupt status afterwards
                interrupted = true;
            }
        }
        ++activeReaders;
        if (interrupted) {
            // An interrupt during the wait does not stop the lock from being acquired; the flag is
            // set again so the caller can still see it.
            Thread.currentThread().interrupt();
        }
      }
    }
    
    protected void afterRead() {
      synchronized (CachingTransformerFactoryDecorator.class) {
        --activeReaders;
        // Wakes readers and writers alike; each re-checks its own condition.
        CachingTransformerFactoryDecorator.class.notifyAll();
      }
    }
    
    protected void beforeWrite() {
      synchronized (CachingTransformerFactoryDecorator.class) {
        boolean interrupted = false;
        // A writer needs no active readers and no active writer, which gives it exclusive access
        // to the map.
        while (activeReaders > 0 || activeWriters > 0) {
            try {
                CachingTransformerFactoryDecorator.class.wait();
            } catch (InterruptedException ie) {
               // keep waiting, but restore the interrupt status afterwards
               interrupted = true;
            }
        }
        ++activeWriters;
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
      }
    }
    
    protected void afterWrite() {
      synchronized (CachingTransformerFactoryDecorator.class) {
        --activeWriters;
        CachingTransformerFactoryDecorator.class.notifyAll();
      }
    }
    
    //--------------------------------------------------------------
    
    /**
     * Internal class to associate to a templates file. 
     */
    private class TemplatesCacheEntry {
    	private long lastModified;
    	private Templates templates;
    	private File templatesFile; 
    	
    	private TemplatesCacheEntry(Templates templates, File templatesFile) {
    		super();
    		this.templates = templates;
    		this.templatesFile = templatesFile;
    		// Timestamp taken when the entry is built; newTemplates(File) compares the file's
    		// current time against it.
    		this.lastModified = templatesFile.lastModified();
    	}
    	
    }

	public Templates newTemplates(Source source)
			throws TransformerConfigurationException {

		// Compiles any Source without caching.
		return this.factoryImpl.newTemplates(source);
	}

	public Transformer newTransformer()
			throws TransformerConfigurationException {
		return this.factoryImpl.newTransformer();
	}

	public Source getAssociatedStylesheet(Source source, String media, String title,
			String charset) throws TransformerConfigurationException {
		return this.factoryImpl.getAssociatedStylesheet(source, media, title, charset);
	}

	public void setURIResolver(URIResolver resolver) {
		// The resolver, attributes, features and error listener live on the wrapped factory, so
		// compilations for the cache use them too.
		this.factoryImpl.setURIResolver(resolver);
	}

	public URIResolver getURIResolver() {
		return this.factoryImpl.getURIResolver();
	}

	public void setAttribute(String name, Object value)
			throws IllegalArgumentException {
		this.factoryImpl.setAttribute(name, value);
	}

	public boolean getFeature(String name) {
		return this.factoryImpl.getFeature(name);
	}
	
	/**
	 * Features are set on the wrapped factory, whose values getFeature reports.
	 */
	public void setFeature(String name, boolean value) throws TransformerConfigurationException {
		this.factoryImpl.setFeature(name, value);
	}

	public Object getAttribute(String name) throws IllegalArgumentException {
		return this.factoryImpl.getAttribute(name);
	}

	public void setErrorListener(ErrorListener listener)
			throws IllegalArgumentException {
		this.factoryImpl.setErrorListener(listener);

	}

	public ErrorListener getErrorListener() {
		return this.factoryImpl.getErrorListener();
	}

	public TransformerHandler newTransformerHandler(Source src)
			throws TransformerConfigurationException {
		return this.factoryImpl.newTransformerHandler(src);
	}

	public TransformerHandler newTransformerHandler(Templates templates)
			throws TransformerConfigurationException {
		return this.factoryImpl.newTransformerHandler(templates);
	}

	public TransformerHandler newTransformerHandler()
			throws TransformerConfigurationException {
		return this.factoryImpl.newTransformerHandler();
	}

	public TemplatesHandler newTemplatesHandler()
			throws TransformerConfigurationException {
		return this.factoryImpl.newTemplatesHandler();
	}

	public XMLFilter newXMLFilter(Templates templates)
			throws TransformerConfigurationException {
		return this.factoryImpl.newXMLFilter(templates);
	}

}
