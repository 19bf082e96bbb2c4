/*
 * Builds a CSW servlet's configuration from a profile directory under WEB-INF/profiles.
 * Construction reads csw.properties into a ConfigurationBean, and refresh then sets up the XML
 * reader and writer classes, the single ArcIMS catalog data source and the parsed capabilities.
 * The pipeline, translator and renderer files are registered with a FileProvider whose bound
 * consumers rebuild the pipeline manager, translator model and renderer registry when notified;
 * checkConfigEveryTime sends that notification. Each rebuilt object is made locally and stored in
 * its field only after a full read, so a failed reload keeps the previous one. Renderers need
 * pipelines, so the renderer consumer first notifies the pipeline consumer.
 */
package com.esri.aims.mtier.csw.servlet.configuation;

import com.esri.aims.mtier.csw.RecordRendererRegistry;
import com.esri.aims.mtier.csw.RequestFactory;
import com.esri.csw.service.CSWDataSource;
import com.esri.csw.service.DataSourceException;
import com.esri.aims.mtier.csw.service.ArcIMSCatalog;
import com.esri.aims.mtier.csw.servlet.ConfigurationBean;
import com.esri.aims.mtier.csw.servlet.ProfileContextBean;
import com.esri.aims.mtier.csw.util.RequestUtils;
import com.esri.csw.xml.FileProvider;
import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.PipelineExe;
import com.esri.csw.xml.pipeline.PipelineManager;
import com.esri.csw.xml.pipeline.PipelineManagerImpl;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.filter.arcxml.CoordinatesPredicate;
import com.esri.ogc.filter.translator.DefaultModel;
import com.esri.ogc.filter.translator.io.ExpressionLineReader;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.CapabilitiesReader;
import com.esri.ogc.ows.CapabilitiesSchema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class ConfigurationImpl implements Configuration {
    private final static Logger log = Logger.getLogger(ConfigurationImpl.class.getName());

    /**
     * Platform separator used to build every path inside the profile directory.
     */
    private final static char SEP = File.separatorChar;
    /**
     * Created once and thrown by refresh whenever the metadata service name is missing or empty.
     */
    private static ConfigurationException MISSING_METADATA_SERVICE_NAME =
            new ConfigurationException("Missing the metadata service name");

    /**
     * Header line that Properties.store writes at the top of csw.properties on save.
     */
    private final static String PROPERTIES_TITLE = "CSW Connector Configuration";

    /**
     * Holds the three watched profile files and calls the consumer bound to each when notified.
     */
    private FileProvider fileProvider = null;

    private CapabilitiesSchema capabilitiesSchema = null;
    private ConfigurationBean configBean = null;
    /**
     * The csw.properties file; load reads it and save overwrites it.
     */
    private File source = null;
    /**
     * Stays null until refresh gets past catalog setup; getDataSources turns null into an empty
     * array.
     */
    private CSWDataSource [] dataSources = null;
    private ServletContext context = null;
    /**
     * First holds the raw init-parameter value, used as the registration key, then the absolute
     * profile directory path.
     */
    private String PROFILE_HOME = null;

    private File pipelineFile = null;
    /**
     * Replaced whole by checkPipelines; volatile so threads calling getPipeline see the newly
     * published manager.
     */
    private volatile PipelineManager pipelineManager = null;
    private RecordRendererRegistry rendererRegistry = null;
    /**
     * Created lazily by getRequestFactory and then reused.
     */
    private RequestFactory requestFactory = null;
    private DefaultModel translatorModel = null;

    /**
     * All setup runs here, so a missing init parameter, csw.properties or profile file fails
     * construction.
     */
    public ConfigurationImpl( HttpServlet servlet ) throws ServletException {
        init(servlet);
    }

    private void init(HttpServlet servlet) throws ServletException {
        context = servlet.getServletContext();
        
        fileProvider = new FileProvider();

        PROFILE_HOME = servlet.getInitParameter(INIT_PARAM_PROFILE_HOME);
        if (PROFILE_HOME == null) {
            throw new ServletException("CSW Servlet is missing init parameter, '" + INIT_PARAM_PROFILE_HOME + "'.");
        }

        // Registers under the raw profile name, e.g. "iso", before the value is rewritten into a
        // path.
        ProfileContextBean.registerServlet(PROFILE_HOME, this);

        // For profile name "iso" this yields the web root followed by WEB-INF, profiles and iso,
        // joined with SEP.
        PROFILE_HOME = RequestUtils.getRealPath(context, "/")
                + SEP + "WEB-INF" + SEP
                + "profiles" + SEP
                + PROFILE_HOME;
        log.info("loading CSW profile from " + PROFILE_HOME);
        
        source = new File(PROFILE_HOME + SEP + "csw.properties");
        if (! source.exists()) {
            throw new ServletException("Can't locate the 'csw.properties' file, used: " + source.getAbsolutePath());
        }
        
        try {
            // load catches refresh failures itself and only disables the bean, so only a failure
            // to read csw.properties lands here.
            load();
        } catch (ConfigurationException e) {
            throw new ServletException( e );
        }
        // Must follow load; each config step throws a RuntimeException if its file is missing.
        configureOnce();
        // First notification, which builds the initial pipelines, translator model and renderer
        // registry.
        checkConfigEveryTime();
        
        log.info("finished configuring: " + PROFILE_HOME);
    }

    private void configureOnce() throws ServletException {
        // Pipelines are registered first because the renderer consumer notifies the pipeline file
        // before reading.
        configPipeline();
        configTranslator();
        configRenderers();
    }

    public void checkConfigEveryTime( ) throws ServletException {
        fileProvider.notifyAllConsumers();
    }

    private void configPipeline() {
        // A missing pipeline.xml raises a RuntimeException, not a ServletException.
        File file = new File( PROFILE_HOME + SEP + "pipeline.xml" );
        if (!file.exists()) {
            throw new RuntimeException( "Can't find file: " + file.toString() );
        }
        fileProvider.add(file);
        // Kept so checkRenderers can notify the pipeline consumer before building renderers.
        pipelineFile = file;
        fileProvider.bindConsumer(file, new FileProvider.FileConsumer(){
            public void modifiedEvent(FileProvider.StreamSource source) {
                try {
                    checkPipelines( source );
                } catch (ServletException e) {
                    // modifiedEvent declares no checked exceptions, so the ServletException is
                    // wrapped to escape it.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void configRenderers() {
        File file = new File( PROFILE_HOME + SEP + "transforms/renderers.xml" );
        if (!file.exists()) {
            throw new RuntimeException( "Can't find file: " + file.toString() );
        }
        fileProvider.add(file);
        fileProvider.bindConsumer(file, new FileProvider.FileConsumer(){
            public void modifiedEvent(FileProvider.StreamSource source) {
                try {
                    checkRenderers( source );
                } catch (ServletException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void configTranslator() throws ServletException {
        File file = new File(PROFILE_HOME +SEP + "transforms/FilterToArcXML.txt" );
        if (!file.exists()) {
            throw new RuntimeException("Can't find file: " + file.toString());
        }
        fileProvider.add(file);
        fileProvider.bindConsumer(file, new FileProvider.FileConsumer() {
            public void modifiedEvent(FileProvider.StreamSource source) {
                // Rebuilds the translator model whenever the provider notifies this file's
                // consumer.
                checkTranslation(source);
            }
        });
    }


    /**
     * Replaces the whole manager rather than updating it; the new manager is published only after
     * a full read, so a failed read leaves the previous manager in place.
     */
    private void checkPipelines( FileProvider.StreamSource source ) throws ServletException {
        log.info("Loading pipelines...");
        // A fresh manager is filled and swapped in, so readers of the old one are not disturbed
        // mid-load.
        PipelineManager manager = new PipelineManagerImpl();
        manager.clearPipelines();
        manager.setBasePath(PROFILE_HOME);
        try {
            InputStream xmlSrcInpt = source.getInputStream();
            // Any read or parse failure becomes a ServletException, and pipelineManager keeps its
            // previous value.
            manager.read( xmlSrcInpt );
        } catch (IOException e) {
            throw new ServletException( e );
        } catch (PipelineException e) {
            throw new ServletException( e );
        } catch (SAXException e) {
            throw new ServletException( e );
        }
        pipelineManager = manager;
        log.info("Finished loading pipelines.");
    }

    
    private void checkRenderers( FileProvider.StreamSource source ) throws ServletException {
        // Each renderer reload therefore also reloads the pipelines, so the reader gets a current
        // manager.
        fileProvider.notifyConsumer(pipelineFile); // make sure the pipelines are loaded first
        log.info("Loading renderers...");
        RecordRendererRegistry registry = new RecordRendererRegistry();
        RecordRendererReader reader = new RecordRendererReader(registry);
        reader.setPipelineManager(pipelineManager);
        try {
            reader.read( source.getInputStream() );
            // Assigned only after read returns, so a parse failure leaves the old registry in use.
            rendererRegistry = registry;
        } catch (SAXException e) {
            throw new ServletException( e );
        } catch (IOException e) {
            throw new ServletException( e );
        }
    }

    /**
     * Null until the first renderer load has succeeded.
     */
    public RecordRendererRegistry getRendererRegistry() {
        return rendererRegistry;
    }

    private void checkTranslation( FileProvider.StreamSource source ) throws RuntimeException {
        File file = new File(PROFILE_HOME+SEP + "transforms/FilterToArcXML.txt" );

        DefaultModel model = new DefaultModel();
        // The coordinates predicate is registered before the rules file is read into the model.
        model.registerPredicate( new CoordinatesPredicate() );


        ExpressionLineReader reader = new ExpressionLineReader(model);
        FileReader fileReader = null;
        try {
            // Reads FilterToArcXML.txt by path each time it is notified.
            fileReader = new FileReader(file);
            reader.read(fileReader);
        } catch ( Throwable e ) {
            // Any Throwable, errors included, is wrapped, and translatorModel keeps its previous
            // value.
            throw new RuntimeException( e );
        } finally {
            if (fileReader != null) {
                try { fileReader.close(); } catch (IOException e) { }
            }
        }

        translatorModel = model;
    }

    /**
     * Exposes the current renderer registry and translator model to a run under the keys
     * "rendererRegistry" and "translator".
     */
    public void setupPipelineContext( PipelineExe pipeline, PipelineContext ctx) {

        ctx.setParameter("rendererRegistry", rendererRegistry);
        ctx.setParameter("translator", translatorModel);
    }

    public PipelineExe getPipeline(String path) throws PipelineException {
        // Delegates to whichever manager the last successful pipeline load published.
        return pipelineManager.getExePipeline(path);
    }


    public CSWDataSource [] getDataSources() {
        // Never returns null, so callers can iterate without a check.
        return null == dataSources ? new CSWDataSource[0] : dataSources;
    }
    
    /**
     * Each call replaces configBean with a fresh bean, discarding any unsaved changes.
     */
    public void load() 
      throws ConfigurationException
    {
        // load the configBean from our source
        configBean = new ConfigurationBean();
        Properties props = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream( source );
            props.load( in );
        } catch ( IOException e ) {
            throw new ConfigurationException( e );
        } finally {
            if ( in != null ) {
                try { in.close(); } catch ( IOException e ) { }
            }
        }
        configBean.load( props );

        // reconfigure according to the values in our configBean
        try {
            // A refresh failure is logged and disables the bean instead of propagating, so load
            // throws only when the file cannot be read.
            refresh();
        } catch ( ConfigurationException e ) {
            e.printStackTrace();
            log.severe("Configuration Exception: " + e.getMessage());
            configBean.setEnabled( false );
        }
    }

    public InputStream getCapabilitiesInputStream() throws IOException {
        // Opens a new stream on each call; the caller must close it.
        File file = new File(PROFILE_HOME+SEP + "capabilities.xml");
        return new FileInputStream(file);
    }
    
    public void save() 
      throws ConfigurationException 
    {
        // get the properties defined in our configBean
        Properties props = configBean.getProperties();

        // save the properties to our backing source
        try {
            // The stream is closed in finally even if store fails, and refresh runs only after a
            // successful write.
            FileOutputStream out = new FileOutputStream( source );
            try {
                props.store( out, PROPERTIES_TITLE );
            } finally {
                out.close();
            }
            
            // reconfigure according to the values in our configBean
            refresh();
        } catch ( IOException e ) {
            throw new ConfigurationException( e );
        } catch ( ConfigurationException e ) {
            // As in load, a refresh failure disables the bean rather than failing the save; only
            // write errors are rethrown.
            e.printStackTrace();
            log.severe("Configuration Exception: " + e.getMessage());
            configBean.setEnabled( false );
        }
    }

    /**
     * Relies on load having set configBean, which the constructor guarantees.
     */
    public boolean isEnabled() { return configBean.isEnabled(); }
    
    /**
     * Recreate everything according to the properties stored in this Configuration.
     * @throws ConfigurationException
     */
    private void refresh()
      throws ConfigurationException
    {
        // flags indicating we need to throw an exception
        boolean xmlWriterNoClass = false;
        boolean xmlReaderNoClass = false;
        boolean noMSName = false;
        boolean noParser = false;

        // set the CapabilitiesSchema implementation class
        String cswName = configBean.getCapabilitiesSchemaClass();
        if ( null == cswName ) {
            log.severe("No schema capabilities implementation class defined in csw.properties");
            noParser = true;
        } else {
            try {
                log.info("Getting capabilities schema info from: " + cswName + "...");
                // Any Throwable from loading or instantiating the class, including a bad cast,
                // clears the schema and sets noParser.
                capabilitiesSchema = (CapabilitiesSchema) Class.forName(cswName).newInstance();
                log.info("Created capabilities schema: " + capabilitiesSchema );
            } catch (Throwable t) {
                log.severe("Could not create capabilitiesSchema from class: " + cswName );
                capabilitiesSchema = null;
                noParser = true;
            }
        }

        // set the XMLWriter implementation class
        String xmlWriterName = configBean.getXmlWriterClass();
        if ( null != xmlWriterName && 0 < xmlWriterName.length() ) {
            try {
                // Only checks the class can be found; configure is still called on failure and the
                // flag records it.
                Class.forName(xmlWriterName);
            } catch ( ClassNotFoundException e ) {
                xmlWriterNoClass = true;
            }
            XMLWriterFactory.configure( xmlWriterName );
            log.config( "Setting xml writer: " + xmlWriterName );
        }

        // set the XMLReader implementation class
        String xmlReaderName = configBean.getXmlReaderClass();
        if ( null != xmlReaderName && 0 < xmlReaderName.length() ) {
            try {
                Class.forName(xmlReaderName);
            } catch ( ClassNotFoundException e ) {
                xmlReaderNoClass = true;
            }
            SAXState.configureXmlReader( xmlReaderName );
            log.config( "Setting xml reader: " + xmlReaderName );
        }

        // reconfig the connector
        ArcIMSCatalog catalog = new ArcIMSCatalog();

        // check valid settings: MetadataServiceName
        if ( null == configBean.getMetadataServiceName() || 0 == configBean.getMetadataServiceName().length() ) {
            noMSName = true;
        }

        if ( !noMSName )
        {
            // basic settings
            catalog.setServiceName(configBean.getMetadataServiceName());
            catalog.setDebug(configBean.isDebug()?"true":"false");

            // adjust metadataServiceHost setting based on tcp/http format
            String msHost = configBean.getMetadataServiceHost();
            // A host starting with "http:" or "https:" is treated as a URL; anything else goes
            // over tcp with the app server port.
            boolean isHTTP = 0 == msHost.indexOf("http:") || 0 == msHost.indexOf("https:");
            if ( isHTTP ) {
                catalog.setConnectionType( "http" );
                catalog.setURL( msHost );
            } else {
                catalog.setConnectionType( "tcp" );
                catalog.setHostName( msHost );
                catalog.setHostPort( configBean.getAppServerPort() );
            }

            // set the user name and password
            String userName = configBean.getUserName(), pwd = configBean.getPassword();
            // Credentials are set only when both user name and password are present.
            if ( null != userName && null != pwd ) {
                catalog.setUsername(userName);
                catalog.setPassword(pwd);
            }

            // other
            catalog.setFolderMask(configBean.getFolderMask());
            catalog.setSourceID("ArcIMS");

            try {
                // An init failure throws here before dataSources is reassigned, so the previous
                // data sources stay in place.
                catalog.init();
            } catch (DataSourceException de) {
                throw new ConfigurationException(de);
            }
        }

        dataSources = new CSWDataSource []{
            catalog
        };

        // read the capabilities
        String capabilitiesFileName = PROFILE_HOME+SEP + "capabilities.xml";
        File file = new File( capabilitiesFileName );
        if ( ! file.exists() ) {
            throw new ConfigurationException("Capabilities file '" + file + "' does not exist!");
        }
        Capabilities capabilities = null;
        FileInputStream capStream = null;
        try {
            capStream = new FileInputStream(file);
            // A ConfigurationException from parsing propagates after finally closes the stream.
            capabilities = configureCapabilities( capStream );
        } catch ( FileNotFoundException e ) {
            // can't happen since we check this above
        } finally {
            if ( capStream != null ) {
                try { capStream.close(); } catch ( IOException e ) { }
            }
        }
        // give the connector the capabilities so that it can set some defaults
        catalog.setCapabilities( capabilities );

        // handle various potential error cases
        if ( xmlWriterNoClass || noMSName || noParser) {
            // disable the connector
            configBean.setEnabled( false );
        }

        // Only the first matching failure is thrown; e.g. with both the reader class and the
        // service name missing, the bean is disabled but the reader message is thrown.
        if ( xmlReaderNoClass ) {
            throw new ConfigurationException("XML Reader class not found: " + xmlReaderName );
        }
        if ( xmlWriterNoClass ) {
            throw new ConfigurationException("XML Writer class not found: " + xmlWriterName );
        }
        if ( noMSName ) {
            throw MISSING_METADATA_SERVICE_NAME;
        }
        if ( noParser ) {
            throw new ConfigurationException("Schema capabilities class not found: " + cswName );
        }
    }

    /**
     * Requires a schema from refresh; parses the stream with a CapabilitiesReader layered over a
     * fresh SAX reader.
     */
    protected Capabilities configureCapabilities( InputStream stream ) 
      throws ConfigurationException 
    {
        // set the capabilities
        Capabilities rval = null;
        CapabilitiesReader reader = null;
        try {
            if (null== capabilitiesSchema) {
                throw new ConfigurationException("capabilitiesSchema property is null!");
            }
            reader = new CapabilitiesReader();
            XMLReader xmlReader = SAXState.newReader();
            if ( null == xmlReader ) {
                throw new ConfigurationException("XMLReader was null!");
            }
            if ( log.isLoggable(Level.FINER) ) {
                log.finer("Reading capabilities with: " + xmlReader.getClass().getName());
            }
            reader.setParent(xmlReader);
            reader.parse(new InputSource(stream));
            rval = reader.getCapabilities();
        } catch ( Throwable e ) {
            e.printStackTrace();
            // Every failure, including the two null checks above, is rethrown with the original's
            // toString in the message.
            throw new ConfigurationException("Error reading capabilities: " + e);
        }

        String outputFormats = configBean.getCapabilitiesOutputFormats();
        if ( null != outputFormats && 0 < outputFormats.length() ) {
            // Commas and spaces both delimit, so "text/xml, application/xml" gives two formats and
            // empty entries are skipped.
            StringTokenizer tokenizer = new StringTokenizer( outputFormats, ", " );
            if ( 0 < tokenizer.countTokens() ) {
                while ( tokenizer.hasMoreTokens() ) {
                    reader.addOutputFormat( tokenizer.nextToken() );
                }
            }
        }

        String versions = configBean.getCapabilitiesVersions();
        if ( null != versions && 0 < versions.length() ) {
            // Versions are split the same way as output formats.
            StringTokenizer tokenizer = new StringTokenizer( versions, ", " );
            if ( 0 < tokenizer.countTokens() ) {
                while ( tokenizer.hasMoreTokens() ) {
                    reader.addVersion( tokenizer.nextToken() );
                }
            }
        }

        return rval;
    }

    public ConfigurationBean getConfigurationBean(){
        return configBean;
    }

    /**
     * The factory is created once and cached; if instantiation fails the field stays null and the
     * next call tries again.
     */
    public RequestFactory getRequestFactory() throws ConfigurationException{

        // Check the requestFactoryClass from the configBean -
        // config can specify an alternate request factory class
        if ( null == requestFactory ) {
            String requestFactoryClass = configBean.getRequestFactoryClass();
            if ( null != requestFactoryClass && 0 != requestFactoryClass.length() ) {
                try {
                    requestFactory = (RequestFactory)Class.forName( requestFactoryClass ).newInstance();
                } catch ( Throwable t ) {
                    throw new ConfigurationException("Unable to instantiate request factory class: " + requestFactoryClass + "; "+ t.getMessage());
                }
            }else {
                // No class configured, so the default RequestFactory is used.
                requestFactory = new RequestFactory();
            }
        }
        return requestFactory;
    }

}
