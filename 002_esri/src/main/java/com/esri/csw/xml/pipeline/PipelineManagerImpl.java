package com.esri.csw.xml.pipeline;

import com.esri.csw.xml.pipeline.pipe.FilterScriptPipe;
import com.esri.csw.xml.pipeline.pipe.Pipe;
import com.esri.csw.xml.pipeline.pipe.PipeException;
import com.esri.csw.xml.pipeline.pipe.PipeFactory;
import com.esri.csw.xml.pipeline.pipe.TransformerPipe;
import com.esri.csw.xml.pipeline.pipe.ValidationPipe;
import com.esri.csw.xml.pipeline.pipe.XMLFilterPipe;
import com.esri.csw.xml.pipeline.pipe.impl.SourcePipeImpl;
import com.esri.csw.xml.pipeline.pipe.impl.TransformerPipeImpl;
import com.esri.csw.util.xml.state.SAXState;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Implementation for a {@link PipelineManager}.
 * The implementation reads pipes from
 * an {@link java.io.InputStream InputStream} and
 * generates the appropriate pipe instances from
 * them.
 * <BR>
 * Basically, {@link PipelineManagerImpl.read(InputStream)} and 
 * the {@link PipelineManagerImpl.getPipeline(String)} are 
 * the public methods.
 *
 */
public class PipelineManagerImpl
	implements PipelineManager
{
	/** The JVM wide logger for this class. */	
	private static final Logger log = Logger
		.getLogger(((PipelineManagerImpl.pipelineManagerImplClass == null 
			? (pipelineManagerImplClass = 
				classForName("com.esri.csw.xml.pipeline.PipelineManagerImpl"))
			: PipelineManagerImpl.pipelineManagerImplClass).getName()));	
	
	
	/**
	 * Maps each pipeline ID to its PipelinePool; filled by NewPipelineSet.add and emptied by
	 * clearPipelines, so it holds exactly the IDs added since the last clear.
	 */
	private Map poolMap;
	
	/** The namespace used in the schema for the pipeline XML document. */
	public static final String PIPELINE_NS =
		"http://www.esri.com/metadata/pipeline/";
	
	/**
	 * State below is written by XMLHandler while a definition document is parsed, so one manager
	 * must not run two reads at the same time.
	 */
	private PipelineSet  pipelineSet;
	private Pipeline  currentPipeline;
	private String  basePath;
	/**
	 * Collects the text of a filterscript element; it is non-null only while inContent is true.
	 */
	private StringBuffer  content;
	private boolean  inContent = false;
	
	
	/**
	 * Creates a new PipelineManagerImpl.
	 */
	public PipelineManagerImpl() {
		this.poolMap = new HashMap();
		clearPipelines();
	}
	


	/**
	 *  Clears out any pipelines from this <code>PipelineManagerImpl</code>.
	 */
	public final void clearPipelines() {
		this.pipelineSet      = null;
		this.content          = null;
		this.inContent        = false;
		this.currentPipeline  = null;
		this.poolMap.clear();
		// A NewPipelineSet is used so that every added pipeline also gets a pool; a plain
		// PipelineSet would make getExePipeline return null for every ID.
		this.pipelineSet  = new NewPipelineSet();
		this.basePath     = "";

	}
	
	
	/**
	 * Retrieves a pipeline pool for a given pipeline.
	 * 
	 * @param id  the pipeline ID
	 * 
	 * @return the pipeline pool for this pipeline, or <code>null</code> 
	 * if no such pipeline exists
	 */
	private final PipelinePool getPipelinePool(String id) {
		PipelinePool result;
		
		result = null;
		// Unknown IDs give null rather than an exception; requirePipeline turns that null into a
		// PipelineException.
		if (this.poolMap.containsKey(id)) {
			result = (PipelinePool) this.poolMap.get(id);
		}
		
		return result;
	}
	
	
	/**
	 * Returns a log instance for this <CODE>PipelineManagerImpl</CODE>.
	 * 
	 * @return a <CODE>PipelineManagerImpl</CODE> log
	 */
	public Logger getLogger() {
		return log;
	}
	
	
	/**
	 * Retrieve a pipeline by its name (The name given by the <CODE>id</CODE>
	 * attribute in the <CODE><pipeline></CODE> element. ) 
	 * from this <CODE>PipelineManager</CODE>.
	 * 
	 * @param id the name of the pipeline
	 * @return the <CODE>Pipeline</CODE>, or <CODE>null</CODE> if there is none
	 */
	public Pipeline getPipeline(String id) {
		return this.pipelineSet.getPipeline(id);
	}
	
	
	/**
	 * Sets the base path against which relative file names
	 * in the pipeline definitions are resolved.
	 */
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	
	/**
	 * returns the base path of this PipelineManager.
	 * 
	 * @return String the base path of this PipelineManager
	 */
	public String getBasePath() {
		return this.basePath;
	}
	

	/**
	 * Read a pipeline definition set from the given <CODE>InputStream</CODE>.
	 * 
	 * @param source a <CODE>InputStream</CODE> holding a pipeline redirection document
	 */
	public void read(InputStream source)
		throws IOException, SAXException
	{
		XMLReader xmlReader;
		XMLHandler handler;
		
		// The byte stream is handed to the parser, so the document's declared encoding is used.
		xmlReader = SAXState.newReader();
		handler = new XMLHandler(this);
		// The handler wraps the reader as a SAX filter, so the manager sees every event before any
		// further consumer.
		handler.setParent(xmlReader);
		// Pipelines from this stream are added to the current set; IDs already defined by an
		// earlier read raise an error unless clearPipelines is called first.
		handler.parse(new InputSource(source));
	}
	
	
	/**
	 * Ensures that a pipeline is available.  If it isn't, raise an exception.
	 *
	 * @param id the ID of the pipeline
	 *
	 * @exception PipelineException if there is no such pipeline
	 */
	public void requirePipeline(String id)
		throws PipelineException
	{
		// Checks the pool map, not the pipeline set; both are filled together by
		// NewPipelineSet.add.
		if (null == getPipelinePool(id)) {
			throw new PipelineException(
				"The pipeline with id '" + id + "' does not exist!"
			);
		}
	}
	
	/**
	 * Retrieve a (executable) {@link PipelineExeProxy} for a given pipeline.
	 */
	public final PipelineExe getExePipelineProxy(String id)
		throws PipelineException
	{		
		return PipelineExeProxy.createProxy(this, id);
	}		
	
	
	

	/**
	 * Retrieve an executable pipeline by its name (The name given by the 
	 * <CODE>id</CODE>
	 * attribute in the <CODE><pipeline></CODE> element. ) 
	 * from this <CODE>PipelineManager</CODE>.
	 *
	 * @param id  the pipeline ID
	 *
	 * @return the <code>PipelineExe</code> for this ID, or <code>null</code>
	 * if no such pipeline exists.
	 *
	 * @exception PipelineException if there is a problem creating the pipeline
	 */
	public final PipelineExe getExePipeline(String id)
		throws PipelineException
	{
		PipelineExe   result;
		PipelinePool  pool;
		
		result = null;
		
		pool = getPipelinePool(id);
		if (null != pool) {
			// May build a new executable pipeline through PipelinePoolObjectFactory.makeObject
			// when the pool has no idle instance; a borrow failure comes back as
			// IllegalStateException.
			result = pool.borrowPipeline();
		}

		return result;
	}
	
	
	/**
	 * Create an executable pipeline from the given pipeline definition.
	 * 
	 * @param pipeline the pipeline definition
	 * @return a <CODE>PipelineExe</CODE>
	 */
	private final PipelineExe createExePipeline(Pipeline pipeline)
		throws PipelineException
	{
		return createExePipeline(pipeline, null, null);
	}
	
	/**
	 * Create an executable pipeline from the given pipeline 
	 * definition and a (parent) reader.
	 *  
	 * @param pipeline the pipeline definition
	 * @param parent the parent reader
	 * @return a <CODE>PipelineExe</CODE>
	 */
	private final PipelineExe createExePipeline(
		Pipeline        pipeline,
		XMLReader       parent,
		PipelineContext context
	)
		throws PipelineException
	{
		Pipe                                  currentPipe;
		List                                  pipeList;
		PipelineExeImpl                       result;
		XMLReader[]                           filterArray;
		XMLFilter                             filter;
		XMLReader                             reader;
		
		reader = null;
		
		// Each executable pipeline gets its own context unless the caller passes one in.
		if (null == context) {
			context = new PipelineContext(this);
		}
		
		pipeList = pipeline.getPipeList();
		
		if (log.isLoggable(Level.FINE)) {
			log.fine(
				"Setting up pipeline: " + pipeline.getId()
				+ " (" + pipeline.hashCode() + ")"
			);
		}
		
		reader = parent;
		currentPipe = null;
		filter = null;
		// One slot per pipe, indexed like the pipe list, so filterArray[i] is the filter built
		// from pipe i.
		filterArray = new XMLReader[pipeList.size()];
		
		for(int i = 0; i < pipeList.size(); i++) {
			currentPipe = (Pipe)pipeList.get(i);
		
			// Only XMLFilterPipe entries can be chained; any other pipe type aborts the build with
			// an unchecked exception.
			if (currentPipe instanceof XMLFilterPipe) {
				try {
					filter = ((XMLFilterPipe)currentPipe).getXMLFilter(context);
					
					if (log.isLoggable(Level.FINER)) {
						log.finer(
							"obtained filter: " + filter + "(" + filter.hashCode() + 
							") from: " + currentPipe + " (" + 
							currentPipe.hashCode() + ") from: " + pipeline +
							" (" + pipeline.hashCode() + ")"
							
						);
					}
				}
				catch(PipeException exp) {
					throw new PipelineException(exp);
				}
				if (null == filter) {
					throw new PipelineException(
						currentPipe + " with " + currentPipe.getSource() + 
						" can't be in a pipeline!"
					);
				}
				filterArray[i] = filter;
				
				// chain each filter to the previous one
				if (null != reader) {
					// Links each filter to the one before it, so events flow in document order
					// from the first pipe to the last. The first filter keeps its own parent when
					// no parent reader is given.
					filter.setParent(reader);
				} 
				reader = filter;
			}
			else {
				throw new RuntimeException(
					"Cannot use this pipe: " + currentPipe
				);
			}
		}
		
		// Only the filter array is handed over; the chain itself is held by the setParent links
		// made above.
		result = new PipelineExeImpl(this);
		result.setFilterArray(filterArray);
		
		return result;
	}
	
	/**
	 * Check to see if a given event is a pipeline element.
	 * 
	 * @param namespace the element's namespace
	 * @param localName the element's local name
	 * @param el the element we want to check for
	 * 
	 * @return <CODE>true</CODE> if the event fits into the given element
	 */
	private static boolean isPipelineEl(String namespace, String localName, String el) {
		// Needs both the pipeline namespace and the local name to match; an element with the same
		// local name in another namespace does not count.
		return (
			PIPELINE_NS.equals(namespace) && el.equals(localName)
		);
	}
	
	/**
	 * Cached class object for the logger name; filled lazily by the static logger initializer.
	 */
	static Class pipelineManagerImplClass;
	
	static Class classForName(String className) {
		Class result;
		result = null;
		try {
			result = Class.forName(className);
		}
		catch (ClassNotFoundException exp) {
			// Turns the checked exception into an Error so that it can be thrown from a static
			// initializer.
			throw new NoClassDefFoundError(exp.getMessage());
		}
		return result;
	}
	
	
	
	/**
	 * Factory class for object pooling handler.
	 */
	private static final class PipelinePoolObjectFactory
		extends BasePoolableObjectFactory
	{
		private String  id;
		private PipelinePool   pool;
		private final PipelineManagerImpl  manager;
		
		public PipelinePoolObjectFactory(PipelineManagerImpl manager, String id) {
			this.manager = manager;
			this.id = id;
		}
		
		/**
		 * Must be called before the pool creates any object, otherwise the new pipelines get a
		 * null pool.
		 */
		public void setPool(PipelinePool pool) {
			this.pool = pool;
		}
		
		
		public Object makeObject()
			throws Exception
		{
			PipelineExe  result;
			
			if (log.isLoggable(Level.FINE)) {
				log.fine(
					"creating a executable pipeline with id: " + this.id
				);	
			}
			
			// Looks up the definition by ID each time, so it uses whatever the manager's set holds
			// when the pool grows.
			result = manager.createExePipeline(manager.pipelineSet.getPipeline(this.id));
			result.setPipelinePool(this.pool);
			result.setID(this.id);
			
			return result;
		}
	}
	
	
	
	/**
	 * Pipeline set which creates a pool for every pipeline added to it.
	 */
	private class NewPipelineSet
		extends PipelineSet
	{
		/**
		 * Adds a pipeline and creates a pool for it if there is none yet.
		 * 
		 * @param pipeline the pipeline object itself
		 */
		public void add(Pipeline pipeline)
			throws PipelineException
		{	
			PipelinePoolObjectFactory  poolHandler;
			PipelinePool               pool;
			
			// The super call runs first and throws on a duplicate ID, so a pool is only made for a
			// pipeline that was actually stored.
			super.add(pipeline);
			
			if (!poolMap.containsKey(pipeline.getId())) {
				if (log.isLoggable(Level.FINE)) {
					log.fine(
						"creating a pool for pipeline: " + pipeline.getId()
					);
				}
				poolHandler = new PipelinePoolObjectFactory(
					PipelineManagerImpl.this, pipeline.getId()
				);
				// Passes 5 as the maximum idle count and 1 as the initial idle capacity.
				pool = new PipelinePool(
					poolHandler, 5, 1
				);
				poolHandler.setPool(pool);
				poolMap.put(pipeline.getId(), pool);
			}
		}
	}
	
	

	
	
	/**
	 *  This class is a SAX XMLFilter which handles pipeline redirection documents.
	 */
	private static class XMLHandler 
		extends XMLFilterImpl 
	{
		private boolean               badPipeline;
		private NamespaceSupport      nsSupport;
		private boolean               contextActive;
		private Set                   facetSet;
		private final PipelineManagerImpl  manager;

		/**
		 *  Creates new XMLHandler.
		 */
		public XMLHandler(PipelineManagerImpl manager) 		
		{
			this.manager = manager;
			this.contextActive = false;
			this.nsSupport = new NamespaceSupport();
			this.facetSet  = new HashSet();
		}

		/**
		 * Zero <code>nsSupport</code> and set <code>contextActive</code> to 
		 * <code>false</code>.
		 */
		public void startDocument()
			throws SAXException
		{
			nsSupport.reset();
			contextActive = false;
		}
		
		/**
		 * Set up the initial context.  
		 * 
		 * @param prefix the prefix for the namespace
		 * @param uri    the namespace itself
		 */
		public void startPrefixMapping(String prefix, String uri)
			throws SAXException
		{
			// Pushes one namespace context for all prefix mappings that come before an element;
			// startElement then skips its own push.
			if(!contextActive) {
				nsSupport.pushContext();
				contextActive = true;
			}
			nsSupport.declarePrefix(prefix, uri);
			super.startPrefixMapping(prefix, uri);
		}
		
		
		/**
		 * Expects a "schema" value of the form "namespace schemaPath", split at the first space.
		 * For example "urn:x a.xsd" gives namespace "urn:x" and the file a.xsd resolved against
		 * the base path. Returns null when the attribute is absent.
		 */
		private XMLFilterPipe createValidatorPipe(Attributes attributes)
			throws PipeException
		{
			int                 iSchema;     // index of "schema" attr
			String              schemas;
			int                 iSpace;
			ValidationPipe      result;
						
			result = null;
			
			iSchema = attributes.getIndex("schema");
			
			if (0 <= iSchema) {
				schemas = attributes.getValue(iSchema);
				iSpace = schemas.indexOf(" ");
				// A space at index 0 or no space at all is rejected, so the namespace part must
				// not be empty.
				if (0 < iSpace) {
					result = PipeFactory.createValidationPipe(
						schemas.substring(0, iSpace), 
						PipelineUtils.createFile(
							schemas.substring(iSpace + 1),
							this.manager.basePath
						).getAbsolutePath()
					);
				}
				else {
					throw new java.lang.IllegalArgumentException(
						"need a <namespace> <schema> pair! "
						+ "Received: " + schemas
					);
				}
			}				
			return result;
		}
		
		
		public void startElement(
			String uri, String localName, String rawName, Attributes attributes
		)
			throws SAXException
		{
			boolean    			    active;      // is this section to be processed?
			int                     iStatic;     // index of "static" attr
			StringTokenizer         toker;
			String                  token;
			String          		facetprefix;
			String[]                decomp;
			String  		        id;          // pipe/out tag ID
			int                     iFacets;     // index of "facets" attr
			int                     iCache;	     // index of "cache" attr
			int                     iFile;       // index of "file" attr
			int                     iIdRef;      // index of "idref" attr
			int                     iClazz;      // index of "class" attr
			int                     iParam;      // index of "param" attr
			int                     iUrl;        // index of "url" attr
			int                     iResource;   // index of "resource" attr
			int                     iName;       // index of "name" attr
			String                  idRef;
			StringBuffer            sbuffer;
			boolean                 debug;
			String                  name;
			String                  clazzName;
			iName = attributes.getIndex("name");
			name = null;
			if (0 <= iName) {
				name = attributes.getValue(iName);
			}
			active = false;
			
			sbuffer = new StringBuffer();
			id = null;
			
			
			// fetch the id
			iFile = attributes.getIndex("id");
			if (0 <= iFile) {
				id = attributes.getValue(iFile);
			}
			
			//  check to see if there's an idref issue
			
			idRef = null;
			
			iIdRef = attributes.getIndex("idref");
			if (0 <= iIdRef) {
				idRef = attributes.getValue(iIdRef);
			}			

			// check the facets
			
			iFacets = attributes.getIndex("facets");
			// An element with no facets attribute, or an empty one, is always processed.
			if (0 > iFacets) {
				// we don't have any facets, just continue
				active = true;
			}
			else {
				toker = new StringTokenizer(attributes.getValue(iFacets));
				if (!toker.hasMoreTokens()) {
					// we don't have any facets, just continue
					active = true;
				}
				else {
					while(toker.hasMoreTokens()) {
						token = toker.nextToken();
						decomp = new String[3];
						// Builds a facet key as namespace URI plus local name using the prefixes
						// declared so far; it is active if any of its facets was listed in
						// activeFacets.
						nsSupport.processName(token, decomp, true);
						facetprefix = decomp[0];
						facetprefix += decomp[1];
						if (this.facetSet.contains(facetprefix)) {
							active = true;
							break;
						}
					}
				}
			}
			
			debug = false;
			iCache = attributes.getIndex("debug");
			if (0 <= iCache) {
				if ("yes".equalsIgnoreCase(attributes.getValue(iCache))) {
					debug = true;
				}
			} 
			
			//  Handle the "pipelines" element
			if ("pipelines".equalsIgnoreCase(localName)) {
				iResource = attributes.getIndex("activeFacets");
				if (0 <= iResource) {
					// for each element create a mapping
					toker = new StringTokenizer(attributes.getValue(iResource));
					while(toker.hasMoreTokens()) {
						token = toker.nextToken();
						decomp = new String[3];
						nsSupport.processName(
							token, decomp, true
						);
						
						// Keys use the same URI plus local name concatenation as the facet check
						// above, so both sides match.
						this.facetSet.add(
							decomp[0] + decomp[1]
						); 
					}
				}
			} 
			
			//  Handle the <pipeline> tag.
			//  A new pipeline is started unless it is only a reference.
			else if(isPipelineEl(uri, localName, "pipeline")) {				
				this.badPipeline = false;
				
				// A pipeline element carrying idref does not start a new pipeline; the current
				// pipeline stays as it was.
				if(SAXState.getNonEmptyAttribute(attributes, "idref", sbuffer)) {
					// do nothing
				} 
				else if (SAXState.getNonEmptyAttribute(attributes, "id", sbuffer)) {
					// start a new pipeline
					this.manager.currentPipeline  = new Pipeline(sbuffer.toString());
				} 
				else {
					throw new PipelineException(
						"Pipeline must have an ID!"
					);
				}
			}
			
			// Pipe elements with none of their facets active are skipped, but namespace context
			// handling below still runs.
			if (active) {
				
				//  Defines a source pipe which generates the XML
				//  the following pipes work upon.
				if (isPipelineEl(uri, localName, "generate")) {
										
					SourcePipeImpl      pipe;
					Object              source;
								
					source = null;
					pipe = null;
						
					// The first non-empty attribute in the order file, param, class, resource
					// decides the source kind.
					if (SAXState.getNonEmptyAttribute(attributes, "file", sbuffer)) {
						pipe = new SourcePipeImpl(id);
						source = PipelineUtils.createFile(
							sbuffer.toString(), 
							this.manager.basePath
						);
					} 
					else if(SAXState.getNonEmptyAttribute(attributes, "param", sbuffer)) {
						pipe = new SourcePipeImpl(id);
						source = new PipeParamRef(
							sbuffer.toString()
						);
					}
					else if (SAXState.getNonEmptyAttribute(attributes, "class", sbuffer)) {
						pipe = new SourcePipeImpl(id);
						source = new PipeClassNameRef(sbuffer.toString());
					} 					
					else if (SAXState.getNonEmptyAttribute(attributes, "resource", sbuffer)) {
						pipe = new SourcePipeImpl(id);
						source = new XMLResource(sbuffer.toString());
					} 
					else {
						throw new PipelineException(
							"Unrecognized attributes for generator."
						);
					}
					
					try {
						pipe.setSource(source);
						pipe.setName(name);
						this.manager.currentPipeline.addPipe(pipe);
					}
					catch(PipeException exp) {
						throw new PipelineException(exp);
					}
				}
				
				
				else if (isPipelineEl(uri, localName, "continuation")) {
					Pipe      pipe;					
					if (null == idRef) {
						pipe = PipeFactory.createContinuationPipe();
					}
					else {
						pipe = PipeFactory.createContinuationPipe(idRef);
					}				
					this.manager.currentPipeline.addPipe(pipe);
				}
				else if(isPipelineEl(uri, localName, "filterscript")) {			
					// Script text is gathered by characters() until the matching endElement.
					this.manager.content = new StringBuffer(1024);
					this.manager.inContent = true;
				}
				else if(isPipelineEl(uri, localName, "stdout")) {	
					XMLFilterPipe                  pipe;
					OutputStreamWriter     out;
					
					out  = null;
					pipe = null;
								
					pipe = PipeFactory.createFilterPipe(id);
					out = new OutputStreamWriter(System.out);
					
					try {
						pipe.setSource(out);
						pipe.setName(name);
						pipe.setDebug(debug);
						this.manager.currentPipeline.addPipe(pipe);
					}
					catch(PipeException exp) {
						throw new PipelineException(exp);
					}
				}
				else if (isPipelineEl(uri, localName, "validate")) {					
					XMLFilterPipe pipe;			
					pipe = null;
					try {
						// A null result from createValidatorPipe, when there is no schema
						// attribute, leads to a NullPointerException on the next line.
						pipe = createValidatorPipe(attributes);
						pipe.setName(name);
						pipe.setDebug(debug);
						this.manager.currentPipeline.addPipe(pipe);
					}					
					catch(PipeException exp) {
						// A PipeException while building a validator stops the parse.
						throw new PipelineException(exp);
					}
				} 
				else if(isPipelineEl(uri, localName, "filter")) {										
					XMLFilterPipe  pipe;
									
					clazzName = null;
					iFile = attributes.getIndex("file");
					iClazz = attributes.getIndex("class");
					iParam = attributes.getIndex("param");					
					Object source = null;
					pipe = null;
								
					//  Let filename override "class"
					if (0 <= iFile) {
						pipe = PipeFactory.createFilterPipe(id);
						source = PipelineUtils.createFile(
							attributes.getValue(iFile),
							this.manager.basePath
						);
					} 					
					else if (0 <= iParam) {
						pipe = PipeFactory.createFilterPipe(id);
						source = new PipeParamRef(attributes.getValue(iParam));						
					}
					else if(0 > iClazz) {
						// Sets the flag so that endElement skips the remaining filterscript and
						// pipeline handling.
						this.badPipeline = true;
						throw new PipelineException(
							"A filter was underspecified: " + clazzName
						);
					}	
					else {
						pipe = PipeFactory.createFilterPipe(id);
						clazzName = attributes.getValue(iClazz);
						source = new PipeClassNameRef(clazzName);
					}
								
					if (null == pipe) {
						throw new PipelineException(
							"Cannot create pipe: " + pipe
						);
					}
					
					iStatic = attributes.getIndex(
						"static"
					);
					// Only "yes" in any case sets static; any other value clears it. When the
					// attribute is absent, the factory default is kept.
					if (0 <= iStatic) {
						if (
							"yes".equalsIgnoreCase(
								attributes.getValue(iStatic)
							)
						) {
							pipe.setStatic(true);
						}
						else {
							pipe.setStatic(false);
						}
					} 

					try {
						pipe.setSource(source);
						pipe.setName(name);
						pipe.setDebug(debug);
						this.manager.currentPipeline.addPipe(pipe);
					}
					catch(PipeException exp) {
						throw new PipelineException(exp);
					}	
				} 
				else if (isPipelineEl(uri, localName, "transform")) {
					TransformerPipe pipe;
					pipe = new TransformerPipeImpl(id);
					iStatic = attributes.getIndex(
						"static"
					);
					if (0 <= iStatic) {
						if (
							"yes".equalsIgnoreCase(
								attributes.getValue(iStatic)
							)
						) {
							pipe.setStatic(true);
						}
						else {
							pipe.setStatic(false);
						}
					} 
					else {
						pipe.setStatic(false);
					}
					// Caching is on for any value except "no", and off when the attribute is
					// absent.
					iCache = attributes.getIndex("cache");
					if (0 <= iCache) {
						if (
							"no".equalsIgnoreCase(attributes.getValue(iCache))
						) {
							pipe.setCaching(false);
						}
						else {
							pipe.setCaching(true);
						}
					}
					else {
						pipe.setCaching(false);
					} 
						
					iClazz = attributes.getIndex("class");
					if(0 <= iClazz) {
						pipe.setTransformerFactoryClassname(
							attributes.getValue(iClazz)
						);  					
					}
					
					iFile = attributes.getIndex("file");
					iUrl = attributes.getIndex("url");
					iParam = attributes.getIndex("param");
					Object source;
					
					// The source kind is chosen from file, then url, then param; the class
					// attribute only selects the transformer factory.
					if(0 <= iFile) {
						source = PipelineUtils.createFile(
							attributes.getValue(iFile),
							this.manager.basePath
						);
					} 
					else if (0 <= iUrl) {
						try {
							source = new URL(
								attributes.getValue(iUrl)
							);
						}
						catch(MalformedURLException exp) {
							throw new PipelineException(exp);
						}
					}
					else if (0 <= iParam) {
						source = new PipeParamRef(
							attributes.getValue(iParam)
						);
					}
					else {
						throw new IllegalArgumentException(
							"Transform filter ('" + name + "') needs either a parameter "
							+"reference or a file attribute."
						);
					}
					
								
					if (null == pipe) {
						throw new PipelineException(
							"Cannot create pipe!"
						);
					}
								
					try {
						pipe.setSource(source);
						pipe.setName(name);
						pipe.setDebug(debug);
						this.manager.currentPipeline.addPipe(pipe);
					}
					catch(PipeException exp) {
						throw new PipelineException(exp);
					}
							
				} 
					
			}
			
			
			//  Since SAXState.getNonEmptyAttribute uses the given
			//  StringBuffer, we don't have to keep an instantation
			//  for each type.
			
			
			
			if (!this.contextActive) {
				nsSupport.pushContext();
			}
			this.contextActive = false;
		}
		
		/**
		 * Accumulates stuff into the char buffer if
		 * <CODE>inContent</CODE> happens to be 
		 * <CODE>true</CODE>.
		 * 
		 */
		public void characters(char[] ch, int start, int length)
			throws SAXException
		{
			if (this.manager.inContent) {
				this.manager.content.append(ch, start, length);
			}
		}
		
		 /**
		  * Deal with a possible pipe element.
		  * 
		  * @param namespace the element's namespace
		  * @param localName the element's name
		  * @param rawName the raw (qualified name)
		  * 
		  * @exception SAXException there was a problem 
		  * processing this given element.
		  */
		public void endElement(String namespace, 
								 String localName, 
								 String rawName)
			throws SAXException
		{
			String                         script;
			
			// After a bad filter, the closing pipeline element is not added to the set.
			if (!this.badPipeline) {
												
				if (isPipelineEl(
						namespace, localName, "filterscript"
					) && this.manager.inContent
				) {	
					FilterScriptPipe adjunct; 				
					
					adjunct = PipeFactory.createScriptPipe();
								
					script = this.manager.content.toString();
								
					adjunct.setScript(script);
					
					// The script pipe is appended at its closing tag, so its position among the
					// pipes follows document order.
					this.manager.currentPipeline.addPipe(adjunct);
					this.manager.content = null;
					this.manager.inContent = false;
				}
				else if(isPipelineEl(namespace, localName, "pipeline")) {
					try {
						// Adding through the NewPipelineSet also creates the pool. A duplicate ID
						// comes back as a SAXException and stops the parse.
						this.manager.pipelineSet.add(this.manager.currentPipeline);
					}
					catch(PipelineException exp) {
						throw new SAXException(exp);
					}
				}	
			}
			nsSupport.popContext();
		}	
	}
	
}
