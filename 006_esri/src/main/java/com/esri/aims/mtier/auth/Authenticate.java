/*
 * Reads Authenticate.properties on construction, decides whether authentication is on, and builds
 * a JDBC or file AuthSource from the options. Per-request checks and response filtering go through
 * a DefaultSessionAuthenticatorImpl, which receives the current source on every Authenticate call.
 * Most settings are static, so each new instance reloads them and every instance sees the last
 * values read.
 */
package com.esri.aims.mtier.auth;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Authenticate routine.
 */
public class Authenticate {
    /**
     * Set only when configuration finishes with authentication enabled.
     */
    private static boolean initialized = false;

    /**
     * Only ever changed from true to false, when the option is "false".
     */
    private static boolean authenticateWithSessions = true;


    /**
     * Error returned to user when security check fails.
     */
    private static String notAuthorizedXml = "<?xml version=\"1.0\"?>\n" +
        "<ARCXML><RESPONSE><ERROR>You are not authorized to access this service</ERROR></RESPONSE></ARCXML>\n";

    /**
     * Session timeout in minutes.
     */
    private static int sessionTimeout = 120;

    /**
     * Whether authentication is enabled.
     */
    private static boolean authenticateEnabled = false;

    /**
     * Whether aclFileName configuration option is in good standing.
     */
    private static boolean fileSourceOk = true;

    /**
     * Whether JDBC configuration options are in good standing.
     */
    private static boolean jdbcSourceOk = true;

    /**
     * Source of authentication data.
     */
    private AuthSource authSource = null;

    /**
     * Created in the constructor before configuration loads, so it is non-null for normal use.
     */
    private DefaultSessionAuthenticatorImpl sessionAuthenticator = null;
    
    public Authenticate() {
        sessionAuthenticator = new DefaultSessionAuthenticatorImpl();
        loadConfiguration();
    }

    /**
     * Anything from the first "&" on is cut from the service name, so "parcels&x=1" becomes
     * "parcels" before the check.
     */
    public boolean Authenticate(String username, String password, String service,String xml) {
        sessionAuthenticator.setAuthSource(authSource);
        sessionAuthenticator.setDebug(Properties.debug);
        sessionAuthenticator.setNewClientVersion(false);
        int szamp  = service.indexOf("&");
        if (szamp != -1) {
            service=service.substring(0, szamp);
        }

        if(sessionAuthenticator.authenticate(username,password,service,xml)){
            return true;
        }
        return false;
    }
    
    /**
     * When the authenticator asks to skip the request, it receives null instead of the response;
     * with no filtering needed the xml comes back unchanged.
     */
    public String outFilter(String xml,String serviceName) {
        if (this.sessionAuthenticator != null && this.sessionAuthenticator.needsOutFilter() && this.sessionAuthenticator.skipRequest()) {
            return this.sessionAuthenticator.outFilter(null,serviceName);
        } else if (this.sessionAuthenticator != null && this.sessionAuthenticator.needsOutFilter()) {
            return this.sessionAuthenticator.outFilter(xml,serviceName);
        }
        return xml;
    }
    
    private void setAuthSource(AuthSource source) {
        this.authSource = source;
    }
    
    private void loadConfiguration() {
        
        boolean breakAfterFirst = AuthPermissions.breakAfterFirst;
        /****************** load the configuration **********************/
        
        InputStream is = null;
        try {
            Class propertiesClass = Class.forName("com.esri.aims.mtier.auth.Properties");
            is = propertiesClass.getResourceAsStream("/Authenticate.properties");
            // The classpath root is tried first, then the working directory; a missing file is
            // ignored and earlier properties stay in effect.
            if(is == null) is = new FileInputStream("Authenticate.properties");
            if(is != null) {
                Properties.Read(is);
            }

        } catch (ClassNotFoundException e){
            System.out.println("ClassNotFoundException :" + e.getMessage());
        } catch (FileNotFoundException e) {
            // Ignore
        }

        /**
         * Configure the authentication source. If the 'authenticate' option is
         * enabled, this code will be exercised.
         *
         * If the 'useJdbc' option is enabled, the class that knows how to obtain permissions from a relational database will be created.
         *
         * If the 'useJdbc' option is disabled, the option 'aclFileName' in the configuration
         * file will be used to get user permissions data from a text file.
         */
        String s = Properties.getEsrimapProperty("authenticate");
        // "true" enables and leaves the block, "false" disables, and any other value keeps the
        // previous static setting, false by default.
        authenticateOption:
        if(s != null) {
            if(s.equalsIgnoreCase("true")) {
                authenticateEnabled = true;
                if(!breakAfterFirst) break authenticateOption;
            }
            if(s.equalsIgnoreCase("false")) authenticateEnabled = false;
        }
        if(authenticateEnabled) {
            // Obtain session timeout value
            String sto = Properties.getEsrimapProperty("sessionTimeout");
            if(sto != null) {
                try {
                    // " 30 " gives 30; an unparsable value keeps the previous timeout, 120 by
                    // default.
                    sessionTimeout = new Integer(sto.trim()).intValue();
                } catch(Exception e) {}
            }

            // Labelled block so the JDBC branch can skip creating the file source below.
            sourceSelection: {
                // Check if we should use jdbc as authentication source
                s = Properties.getEsrimapProperty("useJdbc");
                // Each JDBC option is optional and trimmed; unset ones keep the source's own
                // defaults.
                if(s != null && s.trim().equalsIgnoreCase("true")) {
                    JdbcAuthSourceImpl as = new JdbcAuthSourceImpl();
                    String sprop = Properties.getEsrimapProperty("jdbcDriver");
                    if(sprop != null)
                        as.setJdbcDriver(sprop.trim());
                    sprop = Properties.getEsrimapProperty("jdbcUrl");
                    if(sprop != null)
                        as.setJdbcUrl(sprop.trim());
                    sprop = Properties.getEsrimapProperty("jdbcUser");
                    if(sprop != null)
                        as.setJdbcUser(sprop.trim());
                    sprop = Properties.getEsrimapProperty("jdbcPassword");
                    if(sprop != null)
                        as.setJdbcPassword(sprop.trim());
                    sprop = Properties.getEsrimapProperty("jdbcPermTable");
                    if(sprop != null)
                        as.setPermissionsTable(sprop.trim());
                    sprop = Properties.getEsrimapProperty("jdbcUserTable");
                    if(sprop != null)
                        as.setUserTable(sprop.trim());
                    sprop = Properties.getEsrimapProperty("jdbcUidColumn");
                    if(sprop != null)
                        as.setUidColumn(sprop.trim());

                    // Try to connect
                    try {
                        if(!as.connect())
                            jdbcSourceOk = false;
                    } catch(Exception e) {
                        jdbcSourceOk = false;
                        System.out.println(e.getMessage());
                    }
                    // The JDBC source is installed even when connecting failed; only jdbcSourceOk
                    // records the failure.
                    setAuthSource(as);
                    // When breakAfterFirst is set, control falls through and the file source
                    // replaces the JDBC one.
                    if (!breakAfterFirst) break sourceSelection;
                }
                FileAuthSourceImpl as = new FileAuthSourceImpl();
                s = Properties.getEsrimapProperty("aclFileName");
                // Unlike the JDBC options, the file name is passed untrimmed.
                if(s != null) as.setAclFileName(s);

                // Try to connect
                try {
                    if(!as.connect())
                        fileSourceOk = false;
                } catch(Exception e) {
                    // An exception here leaves fileSourceOk unchanged; only a false return clears
                    // it.
                    System.out.println("Exception: " + e.toString());
                }
                setAuthSource(as);
            }
            String authenticateSessionVar = Properties.getEsrimapProperty("authenticateWithSessions");
            if (authenticateSessionVar != null && authenticateSessionVar.trim().equalsIgnoreCase("false")) {
                 authenticateWithSessions = false;
            }
            initialized = true;
        }
    }
    
    /**
     * Reads the static flag, so it reflects the most recently loaded configuration.
     */
    public boolean isAuthenticateAble() {
       return this.authenticateEnabled;
   }
    /**
     * Passes through whatever the session authenticator reports; null only if it is absent.
     */
    public  String getRoles(){
        String roles = null;
        if(this.sessionAuthenticator != null){
           roles =  this.sessionAuthenticator.getRoles();
        }
        return roles;
     }
}
