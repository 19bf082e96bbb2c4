/*
 * Holds the service settings in mutable fields. load fills them from a Properties object, and
 * getProperties turns them back into a new one. Every key load reads is written back by
 * getProperties, except that null credentials and a null service URL are left out. xmlWriterClass
 * and xmlReaderClass are touched by neither and change only through their setters. Defaults for
 * missing keys come only from load; a new bean keeps its field initialisers (enabled true, debug
 * false, folderMask 6) and null elsewhere until load runs.
 */
package com.esri.csw.servlet.config;

import java.util.Properties;

public class ConfigurationBean {
    private boolean enabled = true;
    private String cswServiceUrl;
    private String metadataServiceHost;
    private String metadataServiceName;
    private int appServerPort;
    private String userName;
    private String password;
    /**
     * A second username and password pair, kept and saved under its own usernamePub and
     * passwordPub keys.
     */
    private String userNamePub;
    private String passwordPub;
    private boolean debug = false;
    private String capabilitiesOutputFormats;
    private String capabilitiesVersions;
    private int    folderMask = 6;
    private String xmlWriterClass;
    private String xmlReaderClass;    
    private String requestHandlers;
    private String defaultOutputSchema;
    private String defaultOutputFormat;
    private String forceElementSet;
    /**
     * Kept as a string; load defaults it to 'false', while getProperties writes an empty string
     * when it is null.
     */
    private String returnEnclosure;
    private String defaultElementSetName;

    public ConfigurationBean () {
    }

    public int getAppServerPort () {
        return appServerPort;
    }

    public void setAppServerPort (int i) {
        appServerPort = i;
    }

    public String getCapabilitiesOutputFormats () {
        return capabilitiesOutputFormats;
    }

    public void setCapabilitiesOutputFormats (String s) {
        capabilitiesOutputFormats = s;
    }

    public String getCapabilitiesVersions () {
        return capabilitiesVersions;
    }

    public void setCapabilitiesVersions (String s) {
        capabilitiesVersions = s;
    }

    public String getCswServiceUrl () {
        return cswServiceUrl;
    }

    public void setCswServiceUrl (String s) {
        cswServiceUrl = s;
    }

    public boolean isDebug () {
        return debug;
    }

    public void setDebug (boolean b) {
        debug = b;
    }

    public boolean isEnabled () {
        return enabled;
    }

    public void setEnabled (boolean b) {
        enabled = b;
    }

    public int getFolderMask () {
        return folderMask;
    }

    public void setFolderMask (int fm) {
        folderMask = fm;
    }

    public String getMetadataServiceHost () {
        return metadataServiceHost;
    }

    public void setMetadataServiceHost (String s) {
        metadataServiceHost = s;
    }

    public String getMetadataServiceName () {
        return metadataServiceName;
    }

    public void setMetadataServiceName (String s) {
        metadataServiceName = s;
    }

    public String getPassword () {
        return password;
    }

    public void setPassword (String s) {
        password = s;
    }

    public String getUserName () {
        return userName;
    }

    public void setUserName (String s) {
        userName = s;
    }

    public String getXmlWriterClass () { return xmlWriterClass; } 
    public void setXmlWriterClass (String s) { xmlWriterClass = s; }

    public String getXmlReaderClass () { return xmlReaderClass; }
    public void setXmlReaderClass (String s) { xmlReaderClass = s; }

    public String getRequestHandlers () { return requestHandlers; }
    public void setRequestHandlers (String s) { requestHandlers = s; }

    public String getDefaultOutputSchema() { return defaultOutputSchema; }
    public void setDefaultOutputSchema (String s) { defaultOutputSchema = s; }
    
    public String getDefaultOutputFormat () { return defaultOutputFormat; }
    public void setDefaultOutputFormat (String s) { defaultOutputFormat = s; }

    public String getForceElementSet () { return forceElementSet; }
    public void setForceElementSet (String s) { forceElementSet = s; }
    public String getReturnEnclosure () { return returnEnclosure; }
    public void setReturnEnclosure (String s) { returnEnclosure = s; }
    public String getDefaultElementSetName () { return defaultElementSetName; }
    public void setDefaultElementSetName (String s) { defaultElementSetName = s; }

    /**
     * Boolean keys count as true only for a case-insensitive 'true', so 'yes' or '1' give false;
     * enabled is true when the key is absent. appServerPort and foldermask go through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException, leaving the fields
     * assigned before it updated and the later ones unchanged.
     */
    public void load (Properties props) {
        enabled = "true".equalsIgnoreCase (props.getProperty ("enabled", "true"));
        cswServiceUrl = props.getProperty ("CSW_SERVICE_URL");
        metadataServiceHost = props.getProperty ("url", "localhost");
        metadataServiceName = props.getProperty ("meta_service_name", "Metadata");
        appServerPort = Integer.parseInt (props.getProperty ("appServerPort", "5300"));
        userName = props.getProperty ("username", null);
        password = props.getProperty ("password", null);
        userNamePub = props.getProperty ("usernamePub", null);
        passwordPub = props.getProperty ("passwordPub", null);

        debug = "true".equalsIgnoreCase (props.getProperty ("debug", "false"));
        capabilitiesOutputFormats = props.getProperty ("capabilities_output_formats",
                                                   "text/xml application/xml");
        capabilitiesVersions = props.getProperty ("capabilities_versions", "2 2.0 2.0.0");
        folderMask = Integer.parseInt (props.getProperty ("foldermask", "6"));
        // These string settings default to empty strings rather than null, except returnEnclosure,
        // which defaults to 'false'.
        requestHandlers = props.getProperty ("requestHandlers", "");
        defaultOutputSchema = props.getProperty ("defaultOutputSchema", "");
        defaultOutputFormat = props.getProperty ("defaultOutputFormat", "");
        forceElementSet = props.getProperty ("forceElementSet", "");
        returnEnclosure = props.getProperty ("returnEnclosure", "false");
        defaultElementSetName = props.getProperty ("defaultElementSetName", "");
    }

    /**
     * Builds a fresh Properties on each call. Booleans are written as 'true' or 'false', and ints
     * with String.valueOf, so an appServerPort of 5300 is stored as the string 5300 that load
     * parses back.
     */
    public Properties getProperties() {
        Properties props = new Properties();
        props.put ("enabled", (enabled ? "true" : "false"));
        if (null != cswServiceUrl) props.put ("CSW_SERVICE_URL", cswServiceUrl);
        props.put ("url", metadataServiceHost);
        props.put ("meta_service_name", metadataServiceName);
        props.put ("appServerPort", String.valueOf (appServerPort));
        if (null != userName) props.put ("username", userName);
        if (null != password) props.put ("password", password);
        if (null != userNamePub) props.put ("usernamePub", userNamePub);
        if (null != passwordPub) props.put ("passwordPub", passwordPub);
        props.put ("debug", debug ? "true" : "false");
        props.put ("capabilities_output_formats", capabilitiesOutputFormats);
        props.put ("capabilities_versions", capabilitiesVersions);
        props.put ("foldermask", String.valueOf (folderMask));
        // Null strings in this group are written as empty strings, so loading the result yields
        // empty strings; returnEnclosure then comes back as an empty string rather than its load
        // default 'false'.
        props.put ("requestHandlers", null == requestHandlers ? "" : requestHandlers);
        props.put ("defaultOutputSchema", null == defaultOutputSchema ? "" : defaultOutputSchema);
        props.put ("defaultOutputFormat", null == defaultOutputFormat ? "" : defaultOutputFormat);
        props.put ("forceElementSet", null == forceElementSet ? "" : forceElementSet);
        props.put ("returnEnclosure", null == returnEnclosure ? "" : returnEnclosure);
        props.put ("defaultElementSetName", null == defaultElementSetName ? "" : defaultElementSetName);
        return props;
    }

    public String getPasswordPub () { return passwordPub; }
    public void setPasswordPub (String p) { passwordPub = p; }
    public String getUserNamePub () { return userNamePub; }
    public void setUserNamePub (String u) { userNamePub = u; }
}
