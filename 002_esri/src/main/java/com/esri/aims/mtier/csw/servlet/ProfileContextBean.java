/*
 * Finds CSW profiles when the web application starts and lets a page pick one and save its
 * configuration. contextInitialized scans WEB-INF/profiles for subfolders holding a csw.properties
 * file, records them by folder name in a static map, and installs the "Res" resource bundles for
 * I18nFilter and ExceptionReportFactory. registerServlet fills a second static map from profile
 * name to ConfigurationImpl. getConfiguration and modify look up activeProfile there, so a profile
 * has settings to show or save only after it has been registered.
 */
package com.esri.aims.mtier.csw.servlet;

import com.esri.aims.mtier.csw.servlet.configuation.ConfigurationImpl;
import com.esri.aims.mtier.csw.servlet.configuation.ResourceBundleStore;
import com.esri.aims.mtier.csw.util.RequestUtils;
import com.esri.csw.xml.pipeline.filter.I18nFilter;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.xalan.xslt.EnvironmentCheck;

public class ProfileContextBean implements ServletContextListener {
  private static final Logger log = Logger.getLogger(ProfileContextBean.class.getName());
  private ServletContext context = null;
  
  private static final char SEP = File.separatorChar;

  /**
   * @see javax.servlet.ServletContextListener#contextInitialized(
   * javax.servlet.ServletContextEvent)
   */
  public void contextInitialized(ServletContextEvent event) {
    context = event.getServletContext();
    // Profiles are looked for under the real path of the context root, e.g. a root of /srv/app
    // gives /srv/app/WEB-INF/profiles with a Unix separator.
    initialize(RequestUtils.getRealPath(context, "/") + SEP + "WEB-INF" + SEP + "profiles");
    log.info("Loading resources from \"Res\"...");
    ResourceBundleStore bundle = new ResourceBundleStore("Res");
    log.info(bundle.getString(Messages.CONFIGURATION_LOADING));

    // use it for all internationalization:
    I18nFilter.setBundle(bundle);
    // A store of a different class, on the same "Res" base name, is created for exception reports.
    ExceptionReportFactory.setBundle(new com.esri.csw.servlet.config.ResourceBundleStore("Res"));
    // The Xalan environment report is built only when FINE logging is on, since its text is only
    // logged at that level.
    if (log.isLoggable(Level.FINE)) {
      // check the XML environment on low messaging level
      EnvironmentCheck envChecker = new EnvironmentCheck();
      StringWriter strWriter = new StringWriter();
      PrintWriter strPrinter = new PrintWriter(strWriter);
      try { 
        envChecker.checkEnvironment(strPrinter);
        log.fine(strWriter.toString());
      } catch (Throwable th) {
        log.warning("Checking XML environment failed: " + th.toString());
      }
    }
  }
  
  private String activeProfile = null;
  private ConfigurationBean configuration = null;
  private String message = null;
  private boolean userError = false;
  private boolean userMessage = false;

  /**
   * @see javax.servlet.ServletContextListener#contextDestroyed(
   * javax.servlet.ServletContextEvent)
   */
  public void contextDestroyed(ServletContextEvent event) {
  }
    
  /**
   * Both maps are static, so the listener instance that fills profileFolders and every bean
   * instance that reads it share the same entries.
   */
  private static Map profileConfigs = new HashMap();
  private static Map profileFolders = new HashMap();
  private static void initialize(String path) {
    File file = new File(path);
    // On a missing or non-directory path nothing is recorded, so getSelections returns an empty
    // list.
    if (!file.isDirectory()) {
      log.severe("Not a valid profile path: " + path);
      return;
    }
    File[] profiles = file.listFiles(new FileFilter() {
      public boolean accept(File pathname) {
        if (!pathname.isDirectory())
          return false;
        File prop = new File(pathname.getAbsolutePath() + SEP + "csw.properties");
        return prop.exists();
      }
    });
    for (int i = 0; i < profiles.length; i++) 
      profileFolders.put(profiles[i].getName(), profiles[i]);
  }
  
  public static void registerServlet(String profileName, ConfigurationImpl config) {
    profileConfigs.put(profileName, config);
  }
  
  public List getSelections() {
    List items = new ArrayList();
    for (Iterator i = profileFolders.keySet().iterator(); i.hasNext();) {
      String profile = (String)i.next();
      items.add(new SelectItem(profile, profile, "CSW Profile"));
    }
    return items;
  }
  
  public String manageProfile() {
    return "success";
  }
  public String getActiveProfile() {
    return activeProfile;
  }
  public void setActiveProfile(String profile) {
    activeProfile = profile;
  }
  /**
   * Reloads from the registered ConfigurationImpl on each call and returns null when no
   * configuration is registered under activeProfile.
   */
  public ConfigurationBean getConfiguration() {
    // get a ConfigurationBean
    ConfigurationImpl config = (ConfigurationImpl)profileConfigs.get(activeProfile);
    configuration = config == null ? null : config.getConfigurationBean();
    return configuration;
  }
  public void setConfiguration(ConfigurationBean configuartion) {}
  
  /**
   * Write new data source configuration to file.
   * 
   * @return status.
   */
  public String modify() {
    // If nothing is registered for activeProfile, config is null and the exception from save() is
    // caught below, giving "failure".
    ConfigurationImpl config = (ConfigurationImpl)profileConfigs.get(activeProfile);
    try {
      config.save();
      raiseMessage("Properties have been saved and ArcIMS connections refreshed.");
      return "success";
    } catch (Throwable e) {
      e.printStackTrace();
      raiseError("An error has occured; " + e.getMessage());
      return "failure";
    }
  }
  
  /**
   * Show an error that occured to the user.
   * 
   * @return true if the user should see it.
   */
  public boolean getUserError() {
    return userError;
  }
  public void setUserError(boolean error) {}
  /**
   * @return the message
   */
  public String getMessage() {
    // Reading the message resets both flags, so a page must query getUserError or isUserMessage
    // before getMessage to see them set, and each message shows once.
    userError = false;
    userMessage = false;
    return message;
  }
  /**
   * @param message the message to set
   */
  public void setMessage(String message) {
  }
  /**
   * @return the userMessage
   */
  public boolean isUserMessage() {
    return userMessage;
  }
  /**
   * @param userMessage the userMessage to set
   */
  public void setUserMessage(boolean userMessage) {
  }
  private void raiseError(String errorMessage) {
    message = errorMessage;
    userError = true;
  }
  private void raiseMessage(String informativeMessage) {
    message = informativeMessage;
    userMessage = true;
  }
}
