/*
 * On servlet startup, records every subfolder of WEB-INF/profiles that holds a csw.properties
 * file, loads the shared "Res" message bundle and hands it to I18nFilter and
 * ExceptionReportFactory, then logs the XML environment when Xalan's checker class is present. The
 * profile-folder and configuration maps are static, so every instance sees the folders found at
 * startup and the configurations added through registerServlet. The instance methods serve a page:
 * profile names are offered as JSF SelectItems, activeProfile picks one, and its configuration is
 * read or saved, with a message plus an error or info flag reporting the outcome.
 */
package com.esri.csw.servlet.config;

import com.esri.csw.util.RequestUtils;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ProfileContextBean implements ServletContextListener {

  private static final Logger log = Logger.getLogger( ProfileContextBean.class.getName() );
  private ServletContext context = null;
  private static final char SEP = File.separatorChar;
  private String activeProfile = null;
  private String message = null;
  private boolean userError = false;
  private boolean userMessage = false;
  /**
   * Static, so it is created on the first startup only and reused after that; it is null until
   * contextInitialized runs.
   */
  private static ResourceBundleStore resourceBundle = null;
  private ConfigurationBean configuration = null;
  /**
   * Maps a servlet id to its ConfigurationImpl. Only registerServlet fills it, and both
   * getConfiguration methods read it.
   */
  private static Map profileConfigs = new HashMap();
  /**
   * Maps a profile folder name to its File; these keys are what getSelections offers.
   */
  private static Map profileFolders = new HashMap();

  @Override
  public void contextInitialized(ServletContextEvent sce) {
    context = sce.getServletContext();
    // The scan runs first. A real path of /app gives /app/WEB-INF/profiles with the platform
    // separator. If that path is not a directory, initialize only logs it and startup carries on.
    initialize(new StringBuffer().append(RequestUtils.getRealPath(context, "/")
            ).append(SEP).append("WEB-INF").append(SEP).append("profiles"
            ).toString()
            );
    log.info("Loading resources from \"Res\"...");
    if (null == resourceBundle) {
      resourceBundle = new ResourceBundleStore("Res");
    }
    // This lookup needs the bundle loaded above. A missing CONFIGURATION_LOADING key throws
    // MissingResourceException out of startup.
    log.info(resourceBundle.getString("CONFIGURATION_LOADING"));
    I18nFilter.setBundle(resourceBundle);
    ExceptionReportFactory.setBundle(resourceBundle);
    checkXmlEnv();
  }

  /**
   * Applies the trace of the jars being used, to see which jars are being
   * selected.
   *
   */
  private static void checkXmlEnv() {
    try {
      // The class is loaded by name through reflection, so a missing Xalan class only lands in the
      // catch below and is logged as a warning.
      Class xalanClass = Class.forName("org.apache.xalan.xslt.EnvironmentCheck");
      Object environCheck = xalanClass.newInstance();
      StringWriter report = new StringWriter();
      PrintWriter out = new PrintWriter(report);
      Method methods[] = xalanClass.getMethods();
      for (int i = 0; i < methods.length; i++) {
        Method m = methods[i];
        // The first public method named checkEnvironment is invoked with the writer and its report
        // is logged once. If no such method exists, nothing is logged.
        if ("checkEnvironment".equals(m.getName())) {
          m.invoke(environCheck, out);
          log.info(report.toString());
          return;
        }
      }
    } catch (Throwable t) {
      log.warning("Unable to print XML environment..." + t.getMessage());
      t.fillInStackTrace();
    }
  }

  @Override
  public void contextDestroyed(ServletContextEvent sce) {
  }

  public static ResourceBundleStore getResourceBundles() {
    return resourceBundle;
  }

  /**
   * This method basically scans a folder for profiles, and if any are found
   * adds them to a map.
   *
   */
  private static void initialize(String path) {
    File f = new File(path);
    // A missing or non-directory path leaves profileFolders unchanged.
    if (!(f.isDirectory())) {
      log.severe("Not a valid profile path: " + path);
      return;
    }
    /*
     * A filter implementation to identify folders that class as profiles.
     *
     */
    FileFilter ff = new FileFilter() {

      // Accepts only directories that directly contain a csw.properties file.
      public boolean accept(File pathname) {
        if (!(pathname.isDirectory())) {
          return false; //only care about folders
        }
        //check that it has a valid configuration file.
        File config = new File(new StringBuffer(pathname.getAbsolutePath()).append(SEP).append(
                "csw.properties").toString());
        if (!(config.exists())) {
          return false; //no configuration file, can't be valid profile.
        }
        return true;
      }
    };
    //get the file listing:
    File[] files = f.listFiles(ff);
    //add this to the profile list.
    for (int i = 0; i < files.length; i++) {
      // Keyed by folder name, so a later folder with the same name replaces an earlier entry.
      profileFolders.put(files[i].getName(), files[i]);
    }
  }

  /**
   * This allows access to different configurations by using the ID.
   *
   */
  public static void registerServlet(String id, ConfigurationImpl config) {
    // activeProfile must equal this id for getConfiguration and modify to find the configuration.
    // Registering the same id again replaces the earlier entry.
    profileConfigs.put(id, config);
  }

  public static Configuration getConfiguration(String id) {
    return (Configuration) profileConfigs.get(id);
  }

  public List getSelections() {
    ArrayList list = new ArrayList();
    String name;
    for (Iterator iter = profileFolders.keySet().iterator(); iter.hasNext();) {
      name = (String) iter.next();
      // The folder name serves as both value and label. The order follows HashMap iteration, not
      // name order.
      list.add(new SelectItem(name, name, "CSW Profile"));
    }
    return list;
  }

  public String manageProfile() {
    return "success";
  }

  public String getActiveProfile() {
    return activeProfile;
  }

  public void setActiveProfile(String activeProfile) {
    this.activeProfile = activeProfile;
  }

  public ConfigurationBean getConfiguration() {
    //get the configuration bean for the selected profile:
    ConfigurationImpl config = (ConfigurationImpl) ProfileContextBean.profileConfigs.get(
            activeProfile);
    // Yields null when nothing is registered under activeProfile. The result is also kept in the
    // configuration field.
    this.configuration = (config == null) ? null : config.getConfigurationBean();
    return configuration;
  }

  public void setConfiguration(ConfigurationBean config) {
  }

  public String modify() {
    ConfigurationImpl config = (ConfigurationImpl) profileConfigs.get(activeProfile);
    try {
      // If nothing is registered under activeProfile, or save fails, the thrown error is caught
      // below and shown as a user error with the outcome failure.
      config.save();
      raiseMessage(
              "Properties have been saved and ArcIMS connections refreshed.");
      return "success";
    } catch (Throwable ex) {
      raiseError("An error has occured; " + ex.getMessage());
      return "failure";
    }
  }

  public boolean getUserError() {
    return userError;
  }

  public void setUserError(boolean error) {
  }

  public String getMessage() {
    // Reading the message clears both flags, so a page must test getUserError or isUserMessage
    // before calling this. The text itself stays until the next raise.
    userError = false;
    userMessage = false;
    return message;
  }

  public void setMessage(String message) {
  }

  public boolean isUserMessage() {
    return userMessage;
  }

  public void setUserMessage(boolean userMessage) {
  }

  /**
   * Sets the text and the error flag only. An earlier unread info flag stays set alongside it,
   * since neither raise clears the other flag.
   */
  private void raiseError(String message) {
    this.message = message;
    this.userError = true;
  }

  private void raiseMessage(String message) {
    this.message = message;
    this.userMessage = true;
  }

}
