package com.esri.aims.admincore.site;

import com.esri.aims.admin.console.AdminFrame;
import com.esri.aims.admincore.applet.AdminSiteApplet;
import com.esri.aims.admincore.utils.AdminDefaults;
import com.esri.aims.admincore.utils.AdminUtilities;
import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.admincore.utils.StartupParameters;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.MonitorDocElement;
import com.esri.aims.admincore.xml.MonitorElement;
import com.esri.aims.admincore.xml.SiteLogInfoElement;
import com.esri.aims.sdk.client.aims.Folder;
import com.esri.aims.sdk.client.aims.FolderUtil;
import com.esri.aims.sdk.client.aims.Folders;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.util.Enumeration;

/**
 * <P>An <STRONG>AdminSite</STRONG> represents a site on the server and holds its computers,
 * server groups, services and folders.
 * An <STRONG>AdminSite</STRONG> may be used within a <STRONG>AdminFrame</STRONG>, which
 * will set the parent container's status while this site is in the process of being instantiated.
 * An <STRONG>AdminSiteApplet</STRONG> may simply instanciate an <STRONG>AdminSite </STRONG>
 * with a call to it's constructor.
 */
public class AdminSite {
    private IMSSite site;
    private AdminFrame frame;
    private AdminSiteApplet applet;
    public Services _services;
    public Computers _computers;
    public ServerGroups _servergroups;
    public Folders _folders;
    
    public static final String    DEFAULT_EDITNOTES_NAME = "EditNotes";
    public static final String    DEFAULT_MAPNOTES_NAME = "MapNotes";
    private           String    editNotesName = null;
    private           String    mapNotesName = null;

    /**
     * Read by Base64Encoder and Computer loops: when non-zero, each loop body runs once before its
     * bounds check, so an empty array there throws ArrayIndexOutOfBoundsException.
     */
    public static int flag;
    public static int f;
    
    /**
     *<P>Creates an <STRONG>AdminSite</STRONG> representing the site
     * represented by the passed in URL.
     *
     *@param url The URL that should contain the server information
     *@param alias The name of the site to be contacted
     *@param usr The username to be used to log in to the server
     *@param pwd The password to be used to log in to the server
     */
    public AdminSite(String url, String alias, String usr, String pwd){
        site = new IMSSite(url, alias);
        site.setUser(usr);
        site.setPassword(pwd);
        try {
            // Any failure is only logged, so the object can be returned with some collections
            // still null; later accessors will then throw NullPointerException.
            init();
        }
        catch (Exception e) {
            MessageCentre.get().log(this, e);
            System.out.println(Resource.getBundleText("Status.InitFail"));
        }
    }
    
    /**
     *<P>Creates an <STRONG>AdminSite</STRONG> for the site represented by the
     * passed in URL, reporting progress on the status of the
     * <STRONG>AdminSiteApplet</STRONG> passed in as <CODE>parent</CODE>.
     *
     *@param parent The <STRONG>AdminSiteApplet</STRONG> that should contain the 
     *<STRONG>AdminSite</STRONG>
     *@param url The URL that should contain the server information
     *@param alias The name of the site to be contacted
     *@param usr The username to be used to log in to the server
     *@param pwd The password to be used to log in to the server
     */
    public AdminSite(AdminSiteApplet parent, String url, String alias, String usr, String pwd){
        applet = parent;
        site = new IMSSite(url, alias);
        site.setUser(usr);
        site.setPassword(pwd);
        try {
            // Unlike the other constructors, a null parent here fails at the first status call and
            // lands in the catch, where the second call fails again and escapes the constructor.
            applet.showStatus(Resource.formatMessage1("Status.Init", url));
            initWithApplet();
        }
        catch (Exception e){
            e.printStackTrace();
            applet.showStatus(Resource.getBundleText("Status.InitFail"));
        }
    }
    
    /**
     *<P>Creates an <STRONG>AdminSite</STRONG> for the site represented by the
     * passed in URL, reporting progress on the status of the
     * <STRONG>AdminFrame</STRONG> passed in as <CODE>parent</CODE>.
     *
     *@param parent The <STRONG>AdminFrame</STRONG> that should contain the 
     *<STRONG>AdminSite</STRONG>
     *@param url The URL that should contain the server information
     *@param alias The name of the site to be contacted
     *@param usr The username to be used to log in to the server
     *@param pwd The password to be used to log in to the server
     */
    public AdminSite(AdminFrame parent, String url, String alias, String usr, String pwd) {
        frame = parent;
        try {
            // Level 2 on MessageCentre marks these as progress messages; the IMSSite is built
            // inside the try so a bad URL is logged rather than thrown.
            MessageCentre.get().log(this, Resource.formatMessage1("Status.Init", url), 2);
            site = new IMSSite(url, alias);
            site.setUser(usr);
            site.setPassword(pwd);
            initWithFrame();
            MessageCentre.get().log(this, Resource.getBundleText("Status.InitComplete"), 2);
        }
        catch (Exception e){
            MessageCentre.get().log(this, e);
            System.out.println(Resource.getBundleText("Status.InitFail"));
        }
    }
    
    /**
     * <P>Initializes this <STRONG>AdminSite.</STRONG> This includes retrieving folder information,
     * machine information (which in turn loads server information specific to each machine),
     * service information and admin service information.
     */
    void init() {
        System.out.println(Resource.getBundleText("Status.InitSite"));
        // Servers are added when the catalog service is missing; unlike initWithApplet this path
        // ignores the admin default that forces adding servers.
        _computers = new Computers(site, true, !AdminUtilities.doesCatalogSerExist( site.getURL(), site.getUser(), site.getPassword()));
        
        // Startup parameters must be set before ServerGroups is built, since groups are built from
        // the computers just loaded.
        initStartup();

        System.out.println(Resource.getBundleText("Status.RetVServ"));
        _servergroups = new ServerGroups(site, _computers);

        System.out.println(Resource.getBundleText("Status.RetSvcs"));
        _services = new Services(site);

        System.out.println(Resource.getBundleText("Status.RetFold"));
        _folders = new Folders(site.getURL());

        System.out.println(Resource.getBundleText("Status.CheckFold"));
        ensureDefaultFolders();
        
        
        System.out.println(Resource.getBundleText("Status.InitComplete"));
    }
    
    /**
     * <P>Responsible for instantiating the structures that represent the applet. At the 
     * time when this method is called, the <STRONG>AdminSiteApplet</STRONG> parent has 
     * already been instantiated.
     */
    void initWithApplet(){
        applet.showStatus(Resource.getBundleText("Status.InitSite"));
        _computers = new Computers(site, true, shouldAddServers());
       
        applet.showStatus(Resource.getBundleText("Status.RetVServ"));
        // Runs after Computers and before ServerGroups, keeping the same order as init.
        initStartup();
        _servergroups = new ServerGroups(site, _computers);
        
        applet.showStatus(Resource.getBundleText("Status.RetSvcs"));
        _services = new Services(site);
 
        applet.showStatus(Resource.getBundleText("Status.RetFold"));
        _folders = new Folders(site.getURL());

        applet.showStatus(Resource.getBundleText("Status.CheckFold"));
        ensureDefaultFolders();
        
        applet.showStatus(Resource.getBundleText("Status.InitComplete"));
    }
    
    /**
     * <P>Responsible for instantiating the structures that represent the the frame. Any
     * previously loaded services, computers, server groups and folders are cleared first.
     */
    void initWithFrame() throws Exception {
        clearServices();
        // Hint to reclaim the collections just dropped before a possibly large reload.
        System.gc();
        
        // frame may be null, so every status update is guarded; loadSiteLogging below is not
        // guarded and needs a frame.
        if (frame != null) frame.setStatusMessage(Resource.getBundleText("Status.InitSite"));
        loadComputers();
        
        if (frame != null) frame.setStatusMessage(Resource.getBundleText("Status.RetVServ"));
        loadServerGroups();

        if (frame != null) frame.setStatusMessage(Resource.getBundleText("Status.RetSvcs"));
        loadServices();

        if (frame != null) frame.setStatusMessage(Resource.getBundleText("Status.RetFold"));
        loadFolders();

        if (frame != null) frame.setStatusMessage(Resource.getBundleText("Status.CheckFold"));
        loadSiteLogging();
        // Must follow loadFolders; if that failed and _folders is still null, this throws and the
        // constructor only logs it.
        ensureDefaultFolders();
    }
    
    /**************************************** 
     * init helpers
     ****************************************/

    /**
     * <P>Helper used to load Computer information. This method assumes no previous Computer information is present
     * at the time its invoked.
     */
    private void loadComputers() {
        MonitorElement[] monitors_ = null;
        try {//this gets the root element and passes its monitors to the new Computers
            // The monitor document root is cast directly, so an error reply becomes a
            // ClassCastException handled below.
            monitors_ = ((MonitorDocElement)AdminUtilities.getMonitors(site.getURL(), site.getUser(), site.getPassword()).getDocument().getDocumentElement()).getMonitors();
            _computers = new Computers(site, true, false, monitors_);
        }
        catch (Exception e){
            e.printStackTrace();
            // On any failure Computers is still built, with monitors null or whatever was read, so
            // the site always has a computer list.
            _computers = new Computers(site, true, false, monitors_);
        }
    }

    private void loadServerGroups() {
        try {
            // Startup parameters are refreshed here because ServerGroups depends on them.
            initStartup();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            _servergroups = new ServerGroups(site, _computers);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * <P>Helper consisting of initialization of the startup parameters.
     */
    private void initStartup() {
        StartupParameters.init(site);
    }
    
    /**
     * <P>Helper consisting of instantiation of a new services class.
     */
    private void loadServices() {
        try {
            _services = new Services(site); 
        }
        catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * <P>Helper consisting of instatiation of a new folders class.
     */
    private void loadFolders() {
        try {
            _folders = new Folders(site.getURL());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * <P>Invoked when a refresh of the <STRONG>AdminSite</STRONG> is required.
     */
    public void refresh(){
        System.out.println(Resource.getBundleText("Status.ReInitSite"));
        try {
            // Uses frame without a null check; a site built by the other constructors fails here
            // and only the failure message is printed.
            frame.loadSplash();
            frame.checkRestorer(site.getURL(), site.getUser(), site.getPassword());
            initStartup();
            // Computers are refreshed in place before server groups are rebuilt from them; the
            // other collections are replaced with new objects.
            refreshComputers();
            refreshServerGroups();
            refreshServices();
            refreshFolders();
            loadSiteLogging();
            System.out.println(Resource.getBundleText("Status.ReInitComplete"));
        }
        catch (Exception e){
            MessageCentre.get().log(this, e);
            System.out.println(Resource.getBundleText("Status.SiteRefFail"));
        }
    }
    
    /**
     * <P>Helper consisting of a refresh of the computers.
     */
    private void refreshComputers(){
        MonitorElement[] monitors_ = null;
        try {//this gets the root element and passes its monitors to the refresh
            monitors_ = ((MonitorDocElement)AdminUtilities.getMonitors(site.getURL(), 
                                                                       site.getUser(), 
                                                                       site.getPassword()).getDocument().getDocumentElement())
                                                                                                   .getMonitors();
            _computers.refresh(false, monitors_);
        }
        catch (Exception e){
            e.printStackTrace();
            
            // Retried with monitors null (or partly read) so the computer list is still refreshed
            // when the monitor request fails.
            _computers.refresh(false, monitors_);
        }
    }
    
    private void refreshServerGroups() {
        _servergroups = new ServerGroups(site, _computers);
    }
    
    /**
     * <P>Helper consisting of a refresh of the services.
     */
    private void refreshServices()   {//services
        _services = new Services(site);
    }
    
    /**
     * <P>Helper consisting of a refresh of the folders.
     */
    private void refreshFolders(){//folders
        _folders = new Folders(site.getURL());
        // Default folders are added again only when the refreshed folder list is empty.
        ensureDefaultFolders();
    }

    private void loadSiteLogging() {
        boolean enabled = false;

        try {
            XmlDocumentBuilder builder = AdminXMLUtil.getXmlDoc(site.getURL(), "<GETSITELOGGINGINFO/>", site.getUser(), site.getPassword());
            if (builder != null) {
                enabled = ((SiteLogInfoElement)builder.getDocument().getDocumentElement()).getEnabled();
            }
        }
        catch (Exception e) {
            // The finally block still runs after this return, so the frame is told logging is
            // disabled on any error.
            return;
        }
        finally {
            // Always reached, so the frame's logging state matches the last query; a null frame
            // throws here.
            frame.setSiteLogging(enabled);
        }
    }

    /**************************************** 
     * mutators and accessors
     ****************************************/
    
    /**
     *@return The currlently set user
     */
    public String getUser(){
        return site.getUser();
    }
    
    /**
     * @param usr Sets the username for the site.
     */
    public void setUser(String usr){
        site.setUser(usr);
    }
    
    /**
     *@return Password of the user with respect to 
     * the site
     */
    public String getPassword(){
        return site.getPassword();
    }
    
    /**
     * @param pwd The password with to respect the user 
     * that is being set for this site.
     */
    public void setPassword(String pwd){
        site.setPassword(pwd);
    }
    
    /**
     * Retrieves the site information for the site that this 
     * <STRONG>AdminSite</STRONG> instantiates.
     *@return A <STRONG>IMSSite</STRONG> that contains a 
     * <CODE>URL</CODE>, a <CODE>user name</CODE> and a <CODE>password</CODE>
     */
    public IMSSite  getSiteInfo(){
        return site;
    }
    
    /**
     * Checks whether the site's URL is valid.
     */
    public boolean isValid() {
        return AdminXMLUtil.isURLValid(site.getURL());
    }
    
    /**
     * Will attempt to issue a Save request to the server.
     */
    public boolean saveSite(){
        return AdminXMLUtil.isOK(site.getURL(), "<SAVE/>", site.getUser(), site.getPassword());
    }
    
    /**
     *@return URL of the <STRONG>AdminSite</STRONG>
     */
    public String getURL(){
        return site.getURL();
    }
    
    /**
     * Sets the <STRONG>AdminSites</STRONG> URL.
     *@param url New <STRONG>AdminSite</STRONG> URL
     */
    public void setURL(String url){
        site.setURL(url);
    }
    
    /**
     * Gets the applicable alias for this site
     */
    public String getAlias(){
        return site.getAlias();
    }
    
    /**
     * Sets the applicable alias for this site
     */
    public void setAlias(String alias){
        site.setAlias(alias);
    }

    /**
     *@return An array of computer objects
     */
    public Computer[] getComputers(){
        return _computers.getComputers();
    }
    
    public void setComputers(Computers computers){
        _computers = computers;
    }
    
    /**
     *@return An array of service objects
     */
    public Service[] getServices(){
        return _services.getServices();
    }
    
    public Enumeration getServers(){
        return _computers.getServers().elements();
    }
    
    public ServerGroup getServerGroup(String alias){
        return _servergroups.getServerGroup(alias);
    }
    
    public Enumeration getServerGroups(){
        return _servergroups.elements();
    }
    
    public void setServerGroups(ServerGroups serverGroups){
        _servergroups = serverGroups;
    }
    
    public Services getAdminServices(){
        return _services;
    }
    
    public void setAdminServices(Services services){
        _services = services;
    }
    
    void clearServices(){
        _services = null;
        _computers = null;
        _servergroups = null;
        _folders = null;
    }
    
    /**
     * Determines if this site needs its servers added.
     *@return TRUE if adding servers is forced by the admin defaults
     * or the site's catalog does not exist.
     */
    private boolean shouldAddServers() {
        AdminDefaults adminDef = new AdminDefaults();
        boolean catalogExists = AdminUtilities.doesCatalogSerExist( site.getURL(), site.getUser(), site.getPassword());
        // True when the admin defaults force it or the catalog service is absent, e.g.
        // forced=false and catalog present gives false.
        return  adminDef.getForceAddServers() || !catalogExists;
    }

    private void ensureDefaultFolders() {
        // Runs outside the try, so a null _folders throws to the caller instead of printing the
        // folder message.
        Folder[] folderList = _folders.getFolders();
        
        try {
            //if there are no folders
            if (folderList.length == 0){
            
                try {
                    if (frame != null) frame.setStatusMessage(Resource.getBundleText("Status.AddDefaultEditFolder"));
                    //create a default edit note store
                    Folder defaultFolder = new Folder(FolderUtil.getNewEsrimap(site.getURL()), DEFAULT_EDITNOTES_NAME);
                    // Type 0 is the edit-notes folder and type 1 below the map-notes folder, both
                    // non-expiring with permissions 1.
                    defaultFolder.setType(0);
                    defaultFolder.setExpires(false);
                    defaultFolder.setPermissions(1);
                    defaultFolder.setDescription(Resource.getBundleText("Fold.DefaultEditDesc"));
                    _folders.addFolder(defaultFolder);
                }
                catch (Exception ex) {
                    System.out.println(Resource.getBundleText("Message.UnableToCreateEditNote"));
                }

                // Separate try so a failure adding the edit folder does not stop the map folder
                // from being added.
                try {
                    if (frame != null) frame.setStatusMessage(Resource.getBundleText("Status.AddDefaultMapFolder"));
                    //create a default mapview store
                    Folder defaultFolder = new Folder(FolderUtil.getNewEsrimap(site.getURL()), DEFAULT_MAPNOTES_NAME);
                    defaultFolder.setType(1);
                    defaultFolder.setExpires(false);
                    defaultFolder.setPermissions(1);
                    defaultFolder.setDescription(Resource.getBundleText("Fold.DefaultMapDesc"));
                    _folders.addFolder(defaultFolder);
                }
                catch (Exception ex){
                    System.out.println(Resource.getBundleText("Message.UnableToCreateMapNote"));
                }
            }
        }
        catch (Exception ex){
            System.out.println(Resource.getBundleText("Message.UnableToCreateFolder"));
        }
    }
}
