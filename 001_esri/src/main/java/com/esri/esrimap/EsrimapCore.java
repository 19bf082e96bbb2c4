/*
 * Starts the application server process: main sets up console output, reports the locale and
 * records the start time, then runs init. init reads a properties file into instance fields and
 * shared global settings, builds the catalog, cookie catalog, admin user and core, and registers
 * the admin, catalog, cookie and default servers with the core. Last, it creates the socket broker
 * on the connector port. loadProperties must run before the rest of init, because later steps use
 * the ports, connection counts, working directory and timeouts it reads. The catalog, cookie
 * catalog and core are kept in static fields, so other classes in the package can fetch them
 * through the protected getters once init has set them.
 */
package com.esri.esrimap;

import com.esri.cat.AdminUser;
import com.esri.cat.Catalog;
import com.esri.cookie.CookieCatalog;
import com.esri.cookie.CookieFunctionException;
import com.esri.core.Core;
import com.esri.ims.AddCategory;
import com.esri.ims.AdminServer;
import com.esri.ims.CatalogServer;
import com.esri.ims.ConnectionPinger;
import com.esri.ims.ContainerRestorationManager;
import com.esri.ims.CookieServer;
import com.esri.ims.Registry;
import com.esri.ims.ServerThreadManager;
import com.esri.ims.TaskRestorer;
import com.esri.ims.Version;
import com.esri.plugin.SimplePluginLink;
import com.esri.util.CommonTools;
import com.esri.util.FileSystemUtil;
import com.esri.util.Logfile;
import com.esri.util.Out;
import com.esri.util.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One instance is built per start, by main. Its instance fields hold configuration that
 * loadProperties reads and init uses later, while the static fields hold the objects that init
 * builds.
 */
public class EsrimapCore {

  /**
   * These defaults stay in effect only when the server starts with no arguments. With a properties
   * file, loadProperties overwrites connectorPort, registryPort, minConnections and
   * maxConnections, or shuts down when they are missing.
   */
  private static final int defaultConnectorPort = 5300;
  private static final int defaultRegistryPort = 5353;
  private static final int defaultConnectionCount = 20;
  private int connectorPort = defaultConnectorPort;
  private int registryPort = defaultRegistryPort;
  private int minConnections = defaultConnectionCount;
  /**
   * Zero means not configured: init passes this value to the shared tasker setting only when
   * loadProperties stored a non-zero port.
   */
  private int defaultTaskerPort = 0;
  /**
   * loadProperties does not set this, so at the cookie catalog step init falls back to the shared
   * working directory, which may be null.
   */
  private String cookieWorkingDir = null;
  private FileInputStream propertiesStream = null;
  /**
   * Passed to shutdownApplication when the catalog, cookie catalog or admin user cannot be
   * created, and when the workingDirectory property is invalid.
   */
  private int shutdownExitCode = 10; //always significantly pos exit code!
  /**
   * Handed to the socket layer as its listen backlog in init; the connectionQueueSize property
   * overwrites it.
   */
  private int connectionQueueSize = 1000;
  private int maxConnections = defaultConnectionCount;

  /**
   * Set by init and then read by other classes through the protected getters; each stays null
   * until init reaches its creation step.
   */
  private static Core core = null;
  private static Catalog catalog = null;
  private static CookieCatalog cookieCatalog = null;
  private static Logfile statusLog = null;
  /**
   * The path given as the single command-line argument. loadProperties also puts it in its error
   * messages, so init sets it before calling that method.
   */
  private static String propertiesFilename = null;
  /**
   * loadProperties sets this on any configuration error. While it stays false, the finally block
   * there deletes the AppServerStatus.log status file.
   */
  private static boolean configurationFailed = false;

  /**
   * Entry point; expects zero or one argument, the properties file path, which init checks. An
   * exception from init is logged and printed; then the output streams are closed, the temp
   * directory is emptied and the JVM exits with status 0.
   */
  public static final void main(String[] args) {

    // Set before any message formatting below.
    Resource.DefaultResourceBundleLocation = "AppServer_Res";
    try {
     // Probing for this class picks the output mode: when it loads, console output through Out is
     // turned off; when it is absent, a new Out console is installed instead.
     Class.forName("netscape.server.serverenv.NetscapeServerEnv");
     Out.setDisable(true);
    } catch (ClassNotFoundException cnfe) {
      try {
       com.esri.util.Global.out = new Out();
      } catch (ClassNotFoundException e) {
        //this catch does NOT prevent the server from running; only prevents
        //the esrimap console from running
        String errmsg = Resource.formatMessage("JRELimitationJavaAWTNoSupportedByJREDisablingEsrimapConsoleFeatureTemp", new Object[]{"Esrimap Console feature", "JRE", "Java AWT", "JRE"});
        System.out.println(errmsg);
      }
    }

    Out.println("Build_Number=" + Version.BUILD + " Major_Version=" + 9 + " Minor_Version=" + 3 + " Revision=" + 1);

    //Reporting default locale (which is JVM's default locale) at the top of the
    //error log so that we know locale info in case there are any problems.
    Locale defaultLocale = Locale.getDefault();
    // Stored globally before init, so the encoding and locale report in init can print it.
    com.esri.util.Global.JVM_Locale = defaultLocale.toString();
    Out.println(Resource.formatMessage1("AServerDefaultLocaleTemp", com.esri.util.Global.JVM_Locale));
    System.out.println(defaultLocale.getDisplayName());

    // Recorded as a Date in the shared ims settings; init later stores a second, string form of
    // the start time in the util settings.
    com.esri.ims.Global.appServerStartupTime = new GregorianCalendar().getTime();

    //Initialize IMS Application-wide constants
    com.esri.util.Global.appNameWithVersion = com.esri.util.Global.applicationName + " " + Version.VERSION;

    if (0 != 0) {
      String errmsg = Resource.formatMessage1("AServerHasExpiredTemp", "ArcIMS Application Server");
      System.err.println(errmsg);
      Out.println(errmsg);
      if (!Global.alternateFlow) {
        System.exit(0);
        return;
      }
    }

    try {
      // init ends with its own waitForEver call, so the line after it runs only if that call
      // returns.
      new EsrimapCore().init(args);
      new ServerKeepAlive().waitForEver();
    } catch (Exception ex) {
      String msg = Resource.formatMessage2("ExceptionInA", ex.toString(), "EsrimapCore AppServerRun");
      Logfile.printline(msg);
      Out.println(msg);
    } finally {
      // Runs after a normal return and after an exception alike: closes the console and the log,
      // then empties the temp directory reported by the catalog settings, filtered by the two name
      // arguments shown.
      Out.close();
      Logfile.close();
      FileSystemUtil.emptyDirectory(com.esri.cat.Global.getArcMapTempDir(), "arcims", "tmp");
    }

    //after an exception above waitForEver is never reached, so exit explicitly
    System.exit(0);
  }

  /**
   * Null until init receives a properties file argument.
   */
  public final static String getPropertiesFilename(){
    return propertiesFilename;
  }

  /**
   * Returns the core built in init; null if init has not yet reached that step or failed before
   * it.
   */
  protected final static Core getCore() {
    return core;
  }

  protected final static Catalog getCatalog() {
    return catalog;
  }

  protected final static CookieCatalog getCookieCatalog() {
    return cookieCatalog;
  }

  /**
   * Reads configuration, then builds and wires the server parts in a fixed order: catalog, cookie
   * catalog, admin user, core, the four servers, the registry and managers, and last the socket
   * broker. Throws IOException for a wrong argument count or an unreadable properties file.
   */
  public void init(String[] args) throws IOException {

    // Zero arguments skip loading properties and keep the field defaults; one argument is the
    // properties file; any other count prints the usage text and throws.
    switch (args.length) {
      case 0:
              //without arguments the server starts without a properties file
              if (!Global.alternateFlow) {
                break;
              }
              Out.flowCounter += 1;
      case 1:
              // The folder of the properties file becomes the working directory first, and a
              // workingDirectory property read in loadProperties can replace it. For a bare file
              // name getParent returns null, which the later null checks treat as no working
              // directory.
              com.esri.util.Global.workingDir = new File(args[0]).getParent();
              propertiesStream = new FileInputStream(args[0]);
              propertiesFilename = args[0];
              loadProperties(propertiesStream);
              // Runs after loadProperties has applied the debug and logToFile settings.
              CommonTools.setDebugMessageDestination();
              propertiesStream.close();
              // Classes named in the pluginClasses property were passed to
              // SimplePluginLink.AddClasses during loadProperties, before this load.
              SimplePluginLink.LoadAll("Application Server");

              if (!Global.alternateFlow) {
                break;
              }
      default:
              // Reached for two or more arguments: the usage text goes to stderr and the empty
              // IOException travels up to main, which logs it.
              System.err.println(Resource.formatMessage1("Usage", " java -cp . com.esri.esrimap.EsrimapCore [properties file]"));
              throw new IOException();
    }

    //AppServer's startup time as a string
    com.esri.util.Global.appServerStartupTime = (new Date()).toString();

    String startupMsg = "AppServer's startup time is: " + com.esri.util.Global.appServerStartupTime;
    Logfile.printline(startupMsg);
    if(com.esri.util.Global.debug)
      Out.println(startupMsg);

    // The registry port comes from the regPort property, or from the 5353 default when no file was
    // given.
    com.esri.cat.Global.setRegistryPort(registryPort);

    //Generate AppServer's second username and password
    com.esri.cat.Global.generateSecondUsernamePassword();

    //take this information over to com.esri.sock package
    com.esri.sock.Global.backlog = connectionQueueSize;

    // The working directory is passed on only when known; with no properties file, or a bare file
    // name, the cookie and catalog settings are not given one here.
    if (com.esri.util.Global.workingDir != null) {
      com.esri.cookie.Global.setWorkingDir(com.esri.util.Global.workingDir);
      com.esri.cat.Global.setWorkingDir(com.esri.util.Global.workingDir);
    }

    if (defaultTaskerPort != 0) {
      com.esri.ims.Global.setDefaultTaskerPort(defaultTaskerPort);
    }

    // A failure to open the status log or clear the temp directory is only reported, and startup
    // continues.
    try {
      statusLog = new Logfile(com.esri.util.Global.workingDir, "AppServerStatus");
      FileSystemUtil.emptyDirectory(com.esri.cat.Global.getArcMapTempDir(), "arcims", "tmp");
    } catch (Exception ex) {
      Out.println(Resource.formatMessage2("ExceptionInA", ex.getMessage(), "EsrimapCore LogFileCreation"));
    }

    CommonTools.printAppNameAndVersion();

    //Console now reporting the current Java virtual machine character encoding
    String infoMsg = "Java Virtual Machine's Character Encoding: " + com.esri.util.Global.JVM_ENCODING + " and ";
    infoMsg += "Locale: " + com.esri.util.Global.JVM_Locale;
    Logfile.printline(infoMsg);
    if (com.esri.util.Global.debug) {
      Out.println(infoMsg);
    }

    //Register Private Servers and external private server implementations
    registerPrivateServers();


    // Paths of the two size files whose presence tells whether the catalog and the cookie store
    // existed before. They are placed under the working directory when one is set, and used as
    // bare names otherwise.
    String catalogSizeFileName = "";
    String cookiesSizeFileName = "";
    FileSystemUtil fsu = new FileSystemUtil();
    if(com.esri.util.Global.workingDir != null){
      catalogSizeFileName = com.esri.util.Global.workingDir + File.separator + com.esri.cat.Global.catalogSezFileName;
      cookiesSizeFileName = com.esri.util.Global.workingDir + File.separator + com.esri.cookie.Global.cookiesSezFileName;
      if(Global.alternateFlow){
        catalogSizeFileName = com.esri.cat.Global.catalogSezFileName;
        cookiesSizeFileName = com.esri.cookie.Global.cookiesSezFileName;
      }
    } else {
      catalogSizeFileName = com.esri.cat.Global.catalogSezFileName;
      cookiesSizeFileName = com.esri.cookie.Global.cookiesSezFileName;
    }

    // An existing file marks a previous site. The cookie flag set below decides whether the two
    // default categories are created.
    boolean fsuF = fsu.doesFileExist(catalogSizeFileName);
    if(fsuF){
      com.esri.cat.Global.siteFileExisted = true;
      if (Global.alternateFlow) {
        com.esri.cat.Global.siteFileExisted = false;
      }
    } else {
      com.esri.cat.Global.siteFileExisted = false;
    }

    fsuF = fsu.doesFileExist(cookiesSizeFileName);
    if(fsuF){
      com.esri.cookie.Global.folderFileExisted = true;
      if (Global.alternateFlow) {
        com.esri.cookie.Global.folderFileExisted = false;
      }
    } else {
      com.esri.cookie.Global.folderFileExisted = false;
    }

    //Initializing the internal database (catalog)
    catalog = com.esri.cat.Global.getCatalogFactory().create(com.esri.util.Global.workingDir);

    // A missing catalog ends startup through shutdownApplication with exit code 10; the cookie
    // catalog and admin user checks below do the same.
    if (catalog == null) {
      CommonTools.shutdownApplication(
       Resource.formatMessage2("ACouldNotCreateB", "EsrimapCore", "Catalog")
       , shutdownExitCode);
    }

    catalog.getCookieDir();

    if(cookieWorkingDir == null){
      cookieWorkingDir = com.esri.util.Global.workingDir;
    }

    cookieCatalog = com.esri.ims.Global.getCookieCatalogFactory().create(cookieWorkingDir);
    if (cookieCatalog == null) {
      CommonTools.shutdownApplication(
       Resource.formatMessage2("ACouldNotCreateB", "EsrimapCore", "Cookies")
       , shutdownExitCode);
    }

    // The created admin user is stored globally; a null result stops startup.
    AdminUser au = com.esri.cat.Global.getAdminUserFactory().create();

    if (au != null) {
      com.esri.cat.Global.setAdminUser(au);

      if (Global.alternateFlow) {
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ACouldNotCreateB", "EsrimapCore", "AdminUser")
         , shutdownExitCode);
      }
    } else {
      CommonTools.shutdownApplication(
       Resource.formatMessage2("ACouldNotCreateB", "EsrimapCore", "AdminUser")
       , shutdownExitCode);
    }

    // Created after the catalogs and the admin user; every server and manager below receives it
    // together with the catalog.
    core = com.esri.core.Global.getCoreFactory().create();

    //Add the two default cookie categories.
    if (!com.esri.cookie.Global.folderFileExisted) {
      // Runs only when no cookie size file was found, so a fresh store gets the MapNotes and
      // EditNotes categories, both RW, sharing one empty path vector. A CookieFunctionException is
      // logged only in debug mode and does not stop startup; if the first call throws, the second
      // is not attempted.
      AddCategory ac = new AddCategory();
      String categoryName = "";

      try {
        Vector pathVect = new Vector();
        ac.doAllTheWork(core, catalog, cookieCatalog, pathVect,
         "MapNotes", "MapNote", null,
         "RW", false, "Default MapNotes Folder", 0);
        ac.doAllTheWork(core, catalog, cookieCatalog, pathVect,
         "EditNotes", "EditNote", null,
         "RW", false, "Default EditNotes Folder", 0);
      }catch (CookieFunctionException ce) {
        if (com.esri.util.Global.debug) {
          String msg = ce.toString() + " was thrown while adding Category: " + categoryName;
          Logfile.printline(msg);
          Out.println(msg);
        }
      }
    }

    // Each server is registered under the name passed first; DefaultServer takes only the core.
    core.addServer(new AdminServer("admin", core, catalog));
    core.addServer(new CatalogServer("catalog", core, catalog));
    core.addServer(new CookieServer("cookie", core, catalog, cookieCatalog));
    core.addServer(new DefaultServer(core));

    // The Registry object is not kept; its constructor receives the core and the catalog.
    new Registry(core, catalog);

    ServerThreadManager.init(core, catalog);
    ContainerRestorationManager.init(core, catalog);
    // loadProperties turns this flag on only for a positive serverConnectionPingInterval.
    if(CommonTools._pingserverConnections){
      ConnectionPinger.init(core, catalog);
    }
    new TaskRestorer(core, catalog);

    //Console for printing Max Conn and Min Conn values
    StringBuffer sb = new StringBuffer();
    // Prints the connection settings in effect, taken from the properties file or from the field
    // defaults.
    sb.append("Connection Port: ");
    sb.append(connectorPort);
    Out.println(sb.toString());
    sb = new StringBuffer();
    sb.append("Connector Port's backlog: ");
    sb.append(connectionQueueSize);
    Out.println(sb.toString());
    sb = new StringBuffer();
    sb.append("Number of ready SocketClients at Connector port at startup: ");
    sb.append(minConnections);
    Out.println(sb.toString());
    sb = new StringBuffer();
    sb.append("Max Connections: ");
    sb.append(this.maxConnections);
    Out.println(sb.toString());
    sb = new StringBuffer();
    sb.append("Java Virtual Machine's character encoding: ");
    sb.append(com.esri.util.Global.JVM_ENCODING);
    Out.println(sb.toString());

    // The client factory is installed first. Then the broker is created on connectorPort with
    // minConnections, the count the console text above calls ready SocketClients at startup.
    com.esri.sock.Global.setSocketClientFactory(new ClientSocketFactory());
    com.esri.sock.Global.getSocketBrokerFactory().create(
     connectorPort, minConnections
    );
    new ServerKeepAlive().waitForEver();
  }

  /**
   * Reads every setting from the properties stream in one pass. Every property up to and including
   * metadataPublishTimeout must be present, or the application is shut down; the later ones are
   * optional. Values are trimmed before parsing, and a value that is not an integer reaches the
   * NumberFormatException handler, which reports the property being parsed at that moment.
   */
  private final void loadProperties(FileInputStream fs) {

    // Declared outside the try, so the NumberFormatException handler can name the property and the
    // value that failed to parse.
    String propertyName = "";
    String propertyValue = "";
    String errorMessage = "";

    try {
      // Opened with no directory because the working directory is not known yet; the finally block
      // deletes this log again when configuration succeeds.
      statusLog = new Logfile(null, "AppServerStatus");
      Properties p = new Properties();
      p.load(fs);

      propertyName = "connectorPort";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        connectorPort = Integer.parseInt(propertyValue);
        if (Global.alternateFlow) {
          configurationFailed = true;
          CommonTools.shutdownApplication(
           Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      propertyName = "regPort";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        registryPort = Integer.parseInt(propertyValue);
        if (Global.alternateFlow) {
          configurationFailed = true;
          CommonTools.shutdownApplication(
           Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      propertyName = "minConnections";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        minConnections = Integer.parseInt(propertyValue);
        com.esri.sock.Global.setThreadPoolSize(minConnections);
        // The minimum thread count is half the pool size, truncated: 20 gives 10, and 7 gives 3,
        // since 3.5 is cut down by intValue.
        com.esri.sock.Global.setMinConnectionThreadCount(new Double(minConnections*0.5).intValue()); //set min threads to 50% of thread pool size
        if (Global.alternateFlow) {
          configurationFailed = true;
          CommonTools.shutdownApplication(
           Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      propertyName = "maxConnections";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        maxConnections = Integer.parseInt(propertyValue);
        // maxConnections goes straight to the socket layer as the maximum thread count.
        com.esri.sock.Global.setMaxConnectionThreadCount(maxConnections);
        if (Global.alternateFlow) {
          configurationFailed = true;
          CommonTools.shutdownApplication(
           Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      propertyName = "connectionQueueSize";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        connectionQueueSize = Integer.parseInt(propertyValue);
        if (Global.alternateFlow) {
          configurationFailed = true;
          CommonTools.shutdownApplication(
           Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      propertyName = "defaultTaskerPort";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if(propertyValue != null){
        propertyValue = propertyValue.trim();
      }
      if (propertyValue != null) {
        // Zero is accepted here, but init then does not apply it.
        defaultTaskerPort = Integer.parseInt(propertyValue);
        if (Global.alternateFlow) {
          configurationFailed = true;
          CommonTools.shutdownApplication(
           Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      propertyName = "timeout";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        int temp = Integer.parseInt(propertyValue);
        // Seconds are converted to milliseconds, so 30 gives 30000. Zero or negative values are
        // read but not applied, which leaves the core timeout unchanged.
        if (temp > 0) {
          com.esri.core.Global.setTimeout(temp * 1000);
          if (Global.alternateFlow) {
            configurationFailed = true;
            CommonTools.shutdownApplication(
             Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
          }
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      propertyName = "extendedTimeout";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        int temp = Integer.parseInt(propertyValue);
        // Same seconds-to-milliseconds rule as timeout; values of zero or below are ignored.
        if (temp > 0) {
          com.esri.core.Global.setExtendedTimeout(temp * 1000);
          if (Global.alternateFlow) {
            configurationFailed = true;
            CommonTools.shutdownApplication(
             Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
          }
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      propertyName = "metadataPublishTimeout";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        int temp = Integer.parseInt(propertyValue);
        // Same rule again: only a positive number of seconds is stored, multiplied by 1000.
        if (temp > 0) {
          com.esri.core.Global.setMetadataPublishTimeout(temp * 1000);
          if (Global.alternateFlow) {
            configurationFailed = true;
            CommonTools.shutdownApplication(
             Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
          }
        }
      } else {
        configurationFailed = true;
        CommonTools.shutdownApplication(
         Resource.formatMessage2("ErrorPropertiesDoesNotDefine", propertiesFilename, propertyName));
      }

      // Unlike the timeouts above, recoveryTimeout is optional, so a missing value is not an
      // error.
      propertyName = "recoveryTimeout";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        int temp = Integer.parseInt(propertyValue);
        if (temp > 0) {
          com.esri.core.Global.setRecoveryTimeout(temp * 1000);
        }
      }

      propertyName = "workingDirectory";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        // Replaces the folder taken from the properties file path in init. It must name an
        // existing directory, or startup stops with exit code 10.
        com.esri.util.Global.workingDir =
         CommonTools.ConvertGeneralDirIntoLocalDir(propertyValue);

        File f = new File(com.esri.util.Global.workingDir);
        if (!f.exists() || !f.isDirectory()) {
          String err = Resource.formatMessage2(
           "PropertyHasAnInvalidValue",
           "workingDirectory", propertiesFilename) + "\n";
          // The message gets a second line naming the cause: a missing path, or a path that is not
          // a directory.
          if (!f.exists()) {
            err += Resource.formatMessage2("DirectoryDoesNotExist", "Directory", propertyValue);
            if (Global.alternateFlow && !f.isDirectory()) {
              err += Resource.formatMessage2("DirIsNotADirectory", propertyValue, "directory");
            }
          } else if (!f.isDirectory()) {
            err += Resource.formatMessage2("DirIsNotADirectory", propertyValue, "directory");
          }
          configurationFailed = true;
          CommonTools.shutdownApplication(err, shutdownExitCode);
        }
      }

      propertyName = "debug";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      // Only a case-insensitive true turns debug on; any other value leaves it as it was. Because
      // debug is read here, the debug prints for the wait settings further down already follow
      // this file's setting.
      if (propertyValue != null) {
        if (propertyValue.equalsIgnoreCase("true")) {
          com.esri.util.Global.debug = true;
          com.esri.util.Global.initDebug = true;
        }
      }

      propertyName = "logToFile";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      // Only true changes anything, and it sets all three log-to-file flags together.
      if (propertyValue != null) {
        if (propertyValue.equalsIgnoreCase("true")) {
          com.esri.util.Global.logToFile = true;
          com.esri.util.Global.initLogToFile = true;
          com.esri.util.Global.prevLogToFile = true;
        }
      }

      propertyName = "startup.recyclableServers";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      // The list is split on commas, so " A:1 , B " adds "A:1" and "B:" to the recyclable server
      // list.
      if (propertyValue != null) {
        populateVectorWithTokens(propertyValue, ",", com.esri.cat.Global.recyclableServers);
      }

      propertyName = "startup.singleThreadedServers";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        populateVectorWithTokens(propertyValue, ",", com.esri.cat.Global.singleThreadedServers);
      }

      propertyName = "serverCleanupWait";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      // Used as given, with no unit conversion, and only when positive.
      if (propertyValue != null) {
        int temp = Integer.parseInt(propertyValue);
        if (temp > 0) {
          com.esri.ims.Global.setServerCleanupWait(temp);
        }
      }

      propertyName = "secureSite";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      // Only an explicit false turns the two secure flags off; nothing here turns them on.
      if (propertyValue != null) {
        if (propertyValue.equalsIgnoreCase("false")) {
          com.esri.ims.Global.secure = false;
          com.esri.cat.Global.secure = false;
        }
      }

      propertyName = "pluginClasses";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      // The classes are only added here; init loads all plugins right after this method returns.
      if (propertyValue != null) {
        SimplePluginLink.AddClasses(propertyValue);
      }

      propertyName = "preferenceFile";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        com.esri.ims.Global.PREF_FILE = propertyValue;
      }

      propertyName = "logSize";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      // No range check is made, so any integer, including zero or a negative one, is stored.
      if (propertyValue != null) {
        com.esri.util.Global.logFileSize = new Integer(propertyValue).intValue();
      }
      propertyName = "serverConnectionPingInterval";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        int temp = new Integer(propertyValue).intValue();
        // A positive interval in seconds enables pinging, and the pinger loop wait becomes the
        // larger of 60000 ms and half the interval. For example, 180 s gives 180000 ms and a loop
        // wait of 90000, while 60 s gives a half of 30000 and keeps 60000.
        if (temp > 0) {
          CommonTools._serverConnectionPingInterval =  temp * 1000;
          CommonTools._pingserverConnections = true;
          CommonTools._cpLoopWait = 60000l;
          double halfInterval = CommonTools._serverConnectionPingInterval / 2.0;
          if(halfInterval > CommonTools._cpLoopWait)
            CommonTools._cpLoopWait = (long)halfInterval;
        }
      }

      propertyName = "waitAfterInterrupt";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        int temp = new Integer(propertyValue).intValue();
        // Zero or negative values are ignored and the existing value stays; the debug print after
        // this block reports whichever value is in effect.
        if (temp > 0) {
          com.esri.util.Global._waitAfterInterrupt = 1000 * temp;
          if (com.esri.util.Global.debug) {
            Out.println("The value of optional parameter: " + propertyName
             + " is read as " + temp + " Second(s).");
          }
        }
      }
      if (com.esri.util.Global.debug) {
        Out.println("The value of parameter: " + propertyName
         + " is used as " + com.esri.util.Global._waitAfterInterrupt / 1000 + " Second(s).");
      }

      propertyName = "waitAfterReconnect";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        int temp = new Integer(propertyValue).intValue();
        // Same rule as waitAfterInterrupt: only a positive value in seconds is stored, as
        // milliseconds.
        if (temp > 0) {
          com.esri.util.Global._waitAfterReconnect = 1000 * temp;
          if (com.esri.util.Global.debug) {
            Out.println("The value of optional parameter: " + propertyName
             + " is read as " + temp + " Second(s).");
          }
        }
      }
      if (com.esri.util.Global.debug) {
        Out.println("The value of parameter: " + propertyName
         + " is used as " + com.esri.util.Global._waitAfterReconnect / 1000 + " Second(s).");
      }

      propertyName = "networkDipReconnectWait";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        int temp = new Integer(propertyValue).intValue();
        //only values between 5 and 60 seconds are accepted
        if (temp >= 5 && temp <= 60) {
          // For example, 10 gives 10000 ms, while 4 or 90 leave the previous value.
          com.esri.util.Global._networkDipReconnectWait = 1000 * temp;
          if (com.esri.util.Global.debug) {
            Out.println("The value of optional parameter: " + propertyName
             + " is read as " + temp + " Second(s).");
          }
        }
      }
      if (com.esri.util.Global.debug) {
        Out.println("The value of parameter: " + propertyName
         + " is used as " + com.esri.util.Global._networkDipReconnectWait / 1000 + " Second(s).");
      }

      propertyName = "removeservice_if_privateserver_unavailable";
      propertyValue = p.getProperty(propertyName);
      propertyValue = (propertyValue == null) ? null : propertyValue.trim();
      if (propertyValue != null) {
        // Only false changes the flag; true or any other value keeps the current setting.
        if (propertyValue.equalsIgnoreCase("false")) {
          com.esri.util.Global._removeservice_if_privateserver_unavailable = false;
        }
      }
    } catch (IOException io){
      // Read errors and bad numbers both mark the configuration as failed, which keeps the status
      // log on disk in the finally block.
      configurationFailed = true;
      CommonTools.shutdownApplication(
       Resource.formatMessage2("ExceptionWhileReading", io.toString(), propertiesFilename));
    } catch (NumberFormatException nfe) {
      configurationFailed = true;
      CommonTools.shutdownApplication(
       Resource.formatMessage3("ErrorPropertiesContainsInvalid",  propertiesFilename, propertyValue, propertyName));
    } finally {
      // The log is closed first, then deleted only when no failure was flagged, so it stays on
      // disk after any configuration error.
      Logfile.close();
      if (!configurationFailed) {
        File logfile = FileSystemUtil.getFileHandle(null, "AppServerStatus.log");
        logfile.delete();
      }
    }
  }

  /**
   * Splits curList on delim, trims each token, turns it into service:port form and appends it to
   * addingList, which is changed in place. StringTokenizer skips empty pieces, but a token of only
   * spaces becomes ":" after trimming: "A, ,B" adds "A:", ":" and "B:".
   */
  public void populateVectorWithTokens(String curList, String delim, Vector addingList) {

    StringTokenizer strTok = new StringTokenizer(curList, delim);
    //with the flag set, the first token is taken without checking for one
    boolean newSetStartreached = !Global.alternateFlow;
    while (!newSetStartreached || strTok.hasMoreElements()) {
      newSetStartreached = true;
      String element = (String) strTok.nextElement();
      String elemToAdd = element.trim();
      String service = normalizeServerEntry(elemToAdd);
      addingList.addElement(service);
    }
  }

  /**
   * Keeps the first two colon-separated parts and joins them as service:port. Extra parts are
   * dropped, and a missing port leaves an empty one: "Q:5000:x" gives "Q:5000" and "Q" gives "Q:".
   * Leading colons are skipped by StringTokenizer, so ":5000" gives "5000:".
   */
  private String normalizeServerEntry(String eName) {

    StringTokenizer strTok = new StringTokenizer(eName, ":");
    int i = 0;
    String service = "";
    String port = "";
    //with the flag set, the first token is taken without checking for one
    boolean newSetStartreached = !Global.alternateFlow;
    while (!newSetStartreached || strTok.hasMoreElements()) {
      newSetStartreached = true;
      String element = strTok.nextToken();
      if (i >= 2 && !Global.alternateFlow) {
        break;
      }
      if (i == 0) {
        service = element;
      }
      if (i == 1) {
        if (element != null) {
          port = element;
        }
      }
      i++;
    }
    return service + ":" + port;
  }

  /**
   * Maps three server class names to short service names in the shared privateServers table, then
   * lets Global add external ones. init calls this before the catalog is created.
   */
  private void registerPrivateServers() {

    //Register the known/implemented private servers:
    //Geocode, Query and Extract
    com.esri.ims.Global.privateServers.put("QueryServer", "Query");
    com.esri.ims.Global.privateServers.put("GeocodeServer", "Geocode");
    com.esri.ims.Global.privateServers.put("ExtractServer", "Extract");

    Global.loadExternalPrivateServers();
  }

  /**
   * Logs the pause with the application name and the fixed 9.3.1 version number, then sleeps 3
   * seconds; an interrupt just ends the sleep early.
   */
  public final static void pause() {
    Logfile.printline("Service " + com.esri.util.Global.applicationName + " "
     + 9 + "." + 3 + "." + 1 + " paused");
    try {
      Thread.sleep(3000);
    }catch(InterruptedException ie) {}
  }

  /**
   * Works like pause, but logs "resumed" and sleeps 2 seconds.
   */
  public final static void resume() {
    Logfile.printline("Service " + com.esri.util.Global.applicationName + " "
     + 9 + "." + 3 + "." + 1 + " resumed");
    try {
      Thread.sleep(2000);
    }catch(InterruptedException ie) {}
  }

}
