/*
 * Builds, caches and serves one catalog-service configuration per distinct "profile-home" servlet
 * init parameter, reading its files from /WEB-INF/profiles/<profile-home>/ in the web application.
 * getConfiguration creates an instance or reuses a cached one, and in both cases calls init, which
 * reads the servlet's request mappings. The first init also loads csw.properties, refreshes
 * capabilities and the two catalog data sources, and binds file consumers that parse the filter
 * translation, record renderer and schema files. After the first init, checkConfigEveryTime asks
 * the file provider to notify those consumers again, save rewrites the properties and refreshes,
 * and accept picks the first configured request handler that takes a request.
 */
package com.esri.csw.servlet.config;

import com.esri.aims.mtier.csw.service.ArcIMSCatalog;
import com.esri.csw.handler.Handler;
import com.esri.csw.service.CSWDataSource;
import com.esri.csw.service.DataSourceException;
import com.esri.csw.servlet.CswRequestVisitable;
import com.esri.csw.servlet.config.render.RendererParser;
import com.esri.csw.util.RequestUtils;
import com.esri.csw.util.XMLUtil;
import com.esri.csw.util.xml.FileProvider;
import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.filter.arcxml.CoordinatesPredicate;
import com.esri.ogc.filter.translator.DefaultModel;
import com.esri.ogc.filter.translator.io.ExpressionLineReader;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.CapabilitiesReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class ConfigurationImpl implements Configuration {

    private static final Logger log = Logger.getLogger(ConfigurationImpl.class.getName());
    private static final char SEP = File.separatorChar;
    /**
     * Thrown by refresh whenever the metadata service name is blank; being static, the same
     * exception object is thrown every time.
     */
    private static ConfigurationException MISSING_METADATA_SERVICE_NAME = new ConfigurationException("Missing the metadata service name");
    private static final String PROPERTIES_TITLE = "CSW Connector Configuration";
    /**
     * Holds the three profile files bound in configureOnce together with the consumer callbacks
     * that parse them.
     */
    private FileProvider fileProvider = new FileProvider();
    private ConfigurationBean configBean = null;
    /**
     * URL of csw.properties; once non-null, later init calls on this instance skip loading and
     * file binding.
     */
    private URL source = null;
    private CSWDataSource dataSource = null;
    /**
     * Catalog built with the public credentials; stays null when the public user name or password
     * is absent.
     */
    private CSWDataSource dataSourcePub = null;
    private ServletContext context = null;
    /**
     * Set from the init parameter on every init call and used by getResource to build every
     * profile path.
     */
    private String PROFILE_HOME = null;
    private RecordRendererRegistry rendererRegistry = null;
    private RendererParser schemaRendererRegistry = null;
    private DefaultModel translatorModel = null;
    /**
     * Kept in the order listed in the request handler setting; accept returns the first match.
     */
    private List requestHandlers = new ArrayList();
    private Capabilities capabilities = null;
    /**
     * Keyed by the request-mappings key; entries accumulate across init calls from servlets
     * sharing this profile, and a later duplicate key overwrites the earlier one.
     */
    private Map forwards = new HashMap();
    private String profileRealPath = null;
    /**
     * Keyed by profile-home and guarded by the class lock of getConfiguration.
     */
    private static Map configMap = new HashMap();
    /**
     * Raw properties from the last successful read of csw.properties; null until then.
     */
    private Map configProperties = null;

    //
    // "Factory" method for getting system configuration
    //
    public static synchronized Configuration getConfiguration(HttpServlet servlet) throws ServletException {
        String profileHome = servlet.getInitParameter("profile-home");
        // One instance per distinct 'profile-home' value; servlets sharing a profile share this
        // object. The map is a plain HashMap guarded by this method's class lock.
        ConfigurationImpl myInstance = (ConfigurationImpl) configMap.get(profileHome);

        if (null == myInstance) {  // One time configuration for this profile.
            myInstance = new ConfigurationImpl();
            myInstance.init(servlet);
            log.info((new StringBuffer()).append("Created configuration for ").append(profileHome).append("; ").append(myInstance.toString()).toString());
            // Cached only after init returns normally, so a failed init leaves no entry and the
            // next call builds a fresh instance.
            configMap.put(profileHome, myInstance);
        } else {
            // Existing configuration: just update it with the servlet instance.
            log.info((new StringBuffer()).append("Updating configuration for ").append(profileHome).append("; ").append(myInstance.toString()).toString());
            // Re-running init here re-registers the servlet and merges its request mappings, but
            // the files are not loaded again because source is already set.
            myInstance.init(servlet);
        }

        return myInstance;
    }

    private ConfigurationImpl() throws ServletException {
    }

    /**
     * Returns null for a name that no request-mappings entry defined.
     */
    public MethodPath getForward(String forwardName) {
        return (MethodPath) forwards.get(forwardName);
    }

    /**
     * For profile "p" and name "schema.xml" this asks the servlet context for
     * "/WEB-INF/profiles/p/schema.xml"; callers check for null because the context returns null
     * when no resource is mapped there.
     */
    public URL getResource(String name) {
        try {
            return context.getResource((new StringBuffer()).append("/WEB-INF/profiles/").append(PROFILE_HOME).append("/").append(name).toString());
        } catch (MalformedURLException e) {
            // Wrapped unchecked so callers need not declare MalformedURLException.
            throw new RuntimeException(e);
        }
    }

    //
    // Called by gets using this object as configuration.
    //
    protected void init(HttpServlet servlet) throws ServletException {

        context = servlet.getServletContext();
        PROFILE_HOME = servlet.getInitParameter("profile-home");

        if (PROFILE_HOME == null) {
            throw new RuntimeException("CSW Servlet is missing init parameter, 'profile-home'.");
        }
        // Registration happens before any file is read, so it occurs even if loading later fails.
        ProfileContextBean.registerServlet(PROFILE_HOME, this);
        log.info((new StringBuffer()).append("loading CSW profile from ").append(PROFILE_HOME.toString()).append(" with ").append(servlet.getClass()).toString());
        // Absolute file-system path of the profile folder, used by save to write csw.properties
        // and in the missing-capabilities message.
        profileRealPath = (new StringBuffer()).append(RequestUtils.getRealPath(context, "/")).append(SEP).append("WEB-INF").append(SEP).append("profiles/").append(PROFILE_HOME).toString();

        // Tokens split on spaces or commas are read in triples of key, action and method; for
        // example "search,SearchAction,doSearch" maps "search" to MethodPath("SearchAction",
        // "doSearch").
        String mapUrls = servlet.getInitParameter("request-mappings");
        if (null != mapUrls) {
            StringTokenizer pairs = new StringTokenizer(mapUrls, " ,");
            String key;
            String action;
            String method;
            while (pairs.hasMoreTokens()) {
                key = pairs.nextToken();
                // Both the action and the method must follow the key; otherwise the error branch
                // is taken.
                if (pairs.countTokens() >= 2) {
                    action = pairs.nextToken();
                    method = pairs.nextToken();
                    forwards.put(key, new MethodPath(action, method));
                } else {
                    log.severe("request-mappings parameter is NOT valid!");
                    // An incomplete trailing triple, such as a fourth token with nothing after it,
                    // clears every mapping, including those added by earlier init calls.
                    forwards.clear();
                    break;
                }
            }
        }

        // Check if someone already set some resources
        if (null == source) {
            source = getResource("csw.properties");
            if (null == source) {
                throw new RuntimeException("Can't locate the 'csw.properties' file!");
            }
            try {
                // The order matters: load creates the configuration bean that configHandlers
                // reads, configureOnce binds the file consumers, and checkConfigEveryTime then
                // triggers their first parse.
                load();
                configureOnce();
                checkConfigEveryTime();
            } catch (ConfigurationException e) {
                // A ConfigurationException is wrapped as ServletException; the RuntimeExceptions
                // from missing files or consumer failures pass through unwrapped.
                throw new ServletException(e);
            }
        }
        log.info((new StringBuffer()).append("finished configuring: ").append(PROFILE_HOME).toString());
    }

    //
    // Take care of things that normally need configured only one time.
    //
    private void configureOnce() throws ConfigurationException {
        configTranslator();
        configRenderers();
        configHandlers();
    }

    private void configHandlers() throws ConfigurationException {
        // The value is split on commas only and the tokens are not trimmed, so in "a.B, c.D" the
        // second class name keeps its leading space and Class.forName fails on it.
        String classNames = configBean.getRequestHandlers();
        Handler requestHandler;
        String className;
        boolean isAnyHandlers = false;

        if (null != classNames && 0 < classNames.length()) {
            // Create request handlers
            StringTokenizer st = new StringTokenizer(classNames, ",");
            // Clearing first makes a repeated call replace the handler list instead of appending
            // to it.
            requestHandlers.clear();
            while (st.hasMoreTokens()) {
                className = st.nextToken();
                try {
                    // Each handler needs a public no-argument constructor; the first failure of
                    // any kind aborts the whole setup with a ConfigurationException.
                    requestHandler = (Handler) Class.forName(className).newInstance();
                    requestHandlers.add(requestHandler);

                    log.info((new StringBuffer()).append("Added CSW request handler: ").append(requestHandler).toString());
                    isAnyHandlers = true;
                } catch (Throwable e) {
                    log.severe((new StringBuffer()).append("Error creating request handler: '").append(className).append("' from '").append(classNames).append("'!").toString());
                    throw new ConfigurationException(e);
                }
            }
        }
        if (!isAnyHandlers) {
            // An empty or absent setting is only logged, so accept then returns null for every
            // request.
            log.severe("No CSW request handlers found!");
        }
    }

    /**
     * @see com.esri.csw.servlet.config.Configuration.accept(CswRequestVisitable)
     */
    public Handler accept(CswRequestVisitable visitable) {
        Handler requestHandler;
        for (Iterator it = requestHandlers.iterator(); it.hasNext();) {
            requestHandler = (Handler) it.next();
            if (requestHandler.accept(visitable)) {
                return requestHandler;
            }
        }
        return null; // no suitable handler found
    }

    //
    // Take care of things that might need re-checked at various times?
    //
    public void checkConfigEveryTime() throws ConfigurationException {
        // Each bound consumer's callback reparses its file, so errors surface as RuntimeException
        // from here.
        fileProvider.notifyAllConsumers();
    }

    /**
     * Binds renderers.xml and schema.xml; a missing file throws RuntimeException, which init does
     * not wrap.
     */
    private void configRenderers() throws ConfigurationException {
        String filename = "transforms/renderers.xml";
        URL resource = getResource(filename);
        if (null == resource) {
            throw new RuntimeException((new StringBuffer()).append("Can't find file: ").append(filename).toString());
        }
        fileProvider.add(resource);
        fileProvider.bindConsumer(resource, new FileProvider.FileConsumer() {

            public void modifiedEvent(FileProvider.StreamSource stream) {
                try {
                    checkRenderers(stream);
                } catch (ConfigurationException e) {
                    // ConfigurationException is rethrown unchecked from the callback, so it
                    // reaches whoever triggered the notification.
                    throw new RuntimeException(e);
                }
            }
        });

        filename = "schema.xml";
        resource = getResource(filename);
        if (null == resource) {
            throw new RuntimeException((new StringBuffer()).append("Can't find file: ").append(filename).toString());
        }
        fileProvider.add(resource);
        fileProvider.bindConsumer(resource, new FileProvider.FileConsumer() {

            public void modifiedEvent(FileProvider.StreamSource stream) {
                try {
                    checkSchemaRenderers(stream);
                } catch (ConfigurationException e) {
                    throw new RuntimeException(e);
                }
            }
        });



    }

    /**
     * Binds the filter translation file; a missing file throws RuntimeException.
     */
    private void configTranslator() throws ConfigurationException {
        String filename = "transforms/FilterToArcXML.txt";
        URL resource = getResource(filename);
        if (null == resource) {
            throw new RuntimeException((new StringBuffer()).append("Can't find file: ").append(filename).toString());
        }
        fileProvider.add(resource);
        fileProvider.bindConsumer(resource, new FileProvider.FileConsumer() {

            public void modifiedEvent(FileProvider.StreamSource stream) {
                // checkTranslation receives the stream but reopens the file by its URL instead of
                // reading it.
                checkTranslation(stream);
            }
        });
    }

    /** Load renderers.
     */
    private void checkRenderers(FileProvider.StreamSource stream) throws ConfigurationException {
        log.fine("Loading renderers...");
        // A fresh registry is filled and published only after a successful parse, so a failed
        // parse keeps the previous contents.
        RecordRendererRegistry registry = new RecordRendererRegistry();
        RecordRendererReader r = new RecordRendererReader(registry, this);

        try {
            Document document = XMLUtil.createDocument(stream.getInputStream());
            r.parse(document.getFirstChild());
            rendererRegistry = registry;

        } catch (Throwable e) {
            throw new ConfigurationException(e.getMessage());
        }
    }

    /** Load schema renderers.
     */
    private void checkSchemaRenderers(FileProvider.StreamSource stream) throws ConfigurationException {
        log.fine("Loading schema renderers...");
        // The new parser is assigned before parsing, so getSchemaRendererRegistry returns it even
        // when parse fails partway.
        schemaRendererRegistry = new RendererParser();
        try {
            Document doc = XMLUtil.createDocument(stream.getInputStream());
            schemaRendererRegistry.parse(doc.getFirstChild());
        } catch (Throwable e) {
            e.printStackTrace();
            throw new ConfigurationException(e);
        }
    }

    public RecordRendererRegistry getRendererRegistry() {
        return rendererRegistry;
    }

    /**
     * Builds a fresh model with the coordinates predicate registered before the file is read, and
     * publishes it only after the read succeeds, so a failed read keeps the previous model.
     */
    private void checkTranslation(FileProvider.StreamSource stream) throws RuntimeException {
        URL rsrc = getResource("transforms/FilterToArcXML.txt");
        DefaultModel model = new DefaultModel();
        model.registerPredicate(new CoordinatesPredicate());
        ExpressionLineReader reader = new ExpressionLineReader(model);
        try {
            InputStream in = rsrc.openStream();
            try {
                reader.read(in);
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        translatorModel = model;
    }

    public DefaultModel getTranslation() {
        return translatorModel;
    }

    public CSWDataSource getDataSource() {
        return dataSource;
    }

    public CSWDataSource getDataSourcePub() {
        return dataSourcePub;
    }

    /**
     * Each call replaces the configuration bean; an I/O error reading csw.properties is thrown,
     * while a refresh failure is only logged and leaves the bean disabled.
     */
    public void load() throws ConfigurationException {
        configBean = new ConfigurationBean();
        Properties props = new Properties();
        try {
            InputStream in = source.openStream();
            try {
                props.load(in);
            } finally {
                in.close();
            }
            // Assigned only after the whole file is read, so getParameter never sees a partial
            // read.
            configProperties = props;
        } catch (IOException e) {
            throw new ConfigurationException(e);
        }
        configBean.load(props);
        try {
            refresh();
        } catch (ConfigurationException e) {
            e.printStackTrace();
            log.severe((new StringBuffer()).append("Configuration Exception: ").append(e.getMessage()).toString());
            // If there was an error, then there's no connection...
            configBean.setEnabled(false);
        }
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public InputStream getCapabilitiesInputStream() throws IOException {
        URL url = getResource("capabilities.xml");
        return url.openStream();
    }

    public InputStream getDescribeRecordInputStream() throws IOException {
        URL url = getResource("schema.xml");
        return url.openStream();
    }

    /**
     * Writes the bean's current properties to csw.properties under profileRealPath and refreshes;
     * configProperties is not updated, so getParameter still returns the values from the last
     * load.
     */
    public void save() throws ConfigurationException {
        Properties props = configBean.getProperties();
        try {
            String filename = (new StringBuffer()).append(profileRealPath).append("/csw.properties").toString();
            File saveFile = new File(filename);

            // The stream is closed once the properties are stored.
            OutputStream out = new FileOutputStream(saveFile);
            try {
                props.store(out, PROPERTIES_TITLE);
            } finally {
                out.close();
            }
            refresh();
            // Enabled only after the write and refresh both succeed; any failure disables the bean
            // and is rethrown with its message only.
            configBean.setEnabled(true);
        } catch (Throwable e) {
            log.severe((new StringBuffer()).append("Configuration Exception: ").append(e.getMessage()).toString());
            // If there was an error, then there's no connection...
            configBean.setEnabled(false);
            throw new ConfigurationException(e.getMessage());
        }
    }

    public boolean isEnabled() {
        return configBean.isEnabled();
    }

    /**
     * Checks the writer and reader classes, installs them in their factories even when missing,
     * parses capabilities, rebuilds both catalogs and only then reports problems.
     */
    private void refresh() throws ConfigurationException {
        String writerClassName;
        String readerClassName;
        boolean isMissingXMLReader = false;
        boolean isMissingXMLWriter = false;
        boolean isMissingMetadataServiceName = null == configBean.getMetadataServiceName() || 0 == configBean.getMetadataServiceName().length();

        writerClassName = configBean.getXmlWriterClass();
        if (null != writerClassName && 0 < writerClassName.length()) {
            try {
                Class.forName(writerClassName);
            } catch (ClassNotFoundException e) {
                isMissingXMLWriter = true;
            }
            // Configured even when the class was not found; the missing flag decides the error
            // later.
            XMLWriterFactory.configure(writerClassName);
            log.config((new StringBuffer()).append("Setting xml writer: ").append(writerClassName).toString());
        }
        readerClassName = configBean.getXmlReaderClass();
        if (null != readerClassName && 0 < readerClassName.length()) {
            try {
                Class.forName(readerClassName);
            } catch (ClassNotFoundException e) {
                isMissingXMLReader = true;
            }
            SAXState.configureXmlReader(readerClassName);
            log.config((new StringBuffer()).append("Setting xml reader: ").append(readerClassName).toString());
        }

        URL url = getResource("capabilities.xml");
        if (null == url) {
            throw new ConfigurationException((new StringBuffer()).append("Capabilities file '").append(profileRealPath).append("/capabilities.xml' does not exist!").toString());
        }
        Capabilities caps = null;
        try {
            InputStream in = url.openStream();
            try {
                caps = configureCapabilities(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ConfigurationException(e);
        }
        // Assigned before the catalogs are built because getCatalog attaches capabilities to each
        // catalog.
        capabilities = caps;
        // The data sources are replaced before any error below is thrown, so they stay in place
        // even when refresh reports a missing class or service name.
        dataSource = getCatalog(false);
        dataSourcePub = getCatalog(true);

        // Check for errors
        if (isMissingXMLWriter || isMissingMetadataServiceName) {
            // Turn the connection off if necessary resource is missing
            configBean.setEnabled(false);
        }

        // Only one error is reported, the reader first; for example, with both classes missing the
        // message names the reader while the bean is still disabled because of the writer.
        if (isMissingXMLReader) {
            throw new ConfigurationException((new StringBuffer()).append("XML Reader class not found: ").append(readerClassName).toString());
        } else if (isMissingXMLWriter) {
            throw new ConfigurationException((new StringBuffer()).append("XML Writer class not found: ").append(writerClassName).toString());
        } else if (isMissingMetadataServiceName) {
            throw MISSING_METADATA_SERVICE_NAME;
        }
    }

    /**
     * With pub true and either public credential missing this returns null; the private catalog is
     * always built, with credentials only when both are present.
     */
    private ArcIMSCatalog getCatalog(boolean pub) throws ConfigurationException {

        ArcIMSCatalog localCatalog = new ArcIMSCatalog();

        localCatalog.setServiceName(configBean.getMetadataServiceName());
        localCatalog.setDebug(configBean.isDebug() ? "true" : "false");

        String value = configBean.getMetadataServiceHost();
        // A value beginning with "http:" or "https:" selects an HTTP connection with the value as
        // URL; anything else is treated as a TCP host name. A null host value
        // throws NullPointerException.
        boolean useHttp = 0 == value.indexOf("http:") || 0 == value.indexOf("https:");
        if (useHttp) {
            localCatalog.setConnectionType("http");
            localCatalog.setURL(value);
        } else {
            localCatalog.setConnectionType("tcp");
            localCatalog.setHostName(value);
            localCatalog.setHostPort(configBean.getAppServerPort());
        }
        //
        // Need to use login credentials for either private or public catalog
        //
        String value1;
        if (pub) {
            value = configBean.getUserNamePub();
            value1 = configBean.getPasswordPub();
            if (null == value || null == value1) {
                return null;
            }
        } else {
            value = configBean.getUserName();
            value1 = configBean.getPassword();
        }

        if (null != value && null != value1) {
            localCatalog.setUsername(value);
            localCatalog.setPassword(value1);
        }

        localCatalog.setFolderMask(configBean.getFolderMask());
        localCatalog.setSourceID("ArcIMS");

        try {
            // Initialisation failures become a ConfigurationException with the data source message
            // only.
            localCatalog.init();
        } catch (DataSourceException e) {
            throw new ConfigurationException(e.getMessage());
        }
        localCatalog.setCapabilities(capabilities);
        return localCatalog;
    }

    /** Get an instance of SAXState reader and try to create and instance of
     * the CapabilitiesReader that reads SAX.
     */
    protected Capabilities configureCapabilities(InputStream input) throws ConfigurationException {
        Capabilities result = null;
        CapabilitiesReader capabilitiesReader;
        try {
            capabilitiesReader = new CapabilitiesReader();

            XMLReader xmlReader = com.esri.csw.util.xml.state.SAXState.newReader();
            if (null == xmlReader) {
                // Thrown inside the try, so it is caught below and rewrapped as "Error reading
                // capabilities".
                throw new ConfigurationException("XMLReader was null!");
            }
            if (log.isLoggable(Level.FINER)) {
                log.finer((new StringBuffer()).append("Reading capabilities with: ").append(xmlReader.getClass().getName()).toString());
            }
            capabilitiesReader.setParent(xmlReader);
            capabilitiesReader.parse(new InputSource(input));
            result = capabilitiesReader.getCapabilities();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new ConfigurationException((new StringBuffer()).append("Error reading capabilities: ").append(e).toString());
        }

        // Output formats and versions are split on commas or spaces and are added after parsing;
        // "text/xml, application/xml" adds two formats.
        String outputFormats = configBean.getCapabilitiesOutputFormats();

        if (null != outputFormats && 0 < outputFormats.length()) {
            StringTokenizer stz = new StringTokenizer(outputFormats, ", ");
            if (0 < stz.countTokens()) {
                while (stz.hasMoreTokens()) {
                    capabilitiesReader.addOutputFormat(stz.nextToken());
                }
            }
        }

        String versions = configBean.getCapabilitiesVersions();
        if (null != versions && 0 < versions.length()) {
            StringTokenizer stz = new StringTokenizer(versions, ", ");
            if (0 < stz.countTokens()) {
                while (stz.hasMoreTokens()) {
                    capabilitiesReader.addVersion(stz.nextToken());
                }
            }
        }

        return result;
    }

    public ConfigurationBean getConfigurationBean() {
        return configBean;
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    public ResourceBundleStore getResourceBundles() {
        return ProfileContextBean.getResourceBundles();
    }

    /**
     * Returns null before load has read the file or when the key is absent.
     */
    public String getParameter(String key) {
        String result = null;
        if (null != configProperties) {
            result = (String) configProperties.get(key);
        }
        return result;
    }

    /**
     * Needs load to have read csw.properties first; unlike getParameter there is no null check.
     */
    public boolean isParameterExists(String key) {
        return configProperties.containsKey(key);
    }

    public String getDefaultElementSetName() {
        return configBean.getDefaultElementSetName();
    }

    public String getDefaultOutputSchema() {
        return configBean.getDefaultOutputSchema();
    }

    public String getDefaultOutputFormat() {
        return configBean.getDefaultOutputFormat();
    }

    /**
     * Uses a substring test on the whole list, so "doc" matches a list "docs,xml" as well as an
     * exact "doc" entry.
     */
    public boolean getReturnEnclosure(String name) {
        String returnList = configBean.getReturnEnclosure();
        return (0 <= returnList.indexOf(name));
    }

    public RendererParser getSchemaRendererRegistry() {
        return schemaRendererRegistry;
    }
}
