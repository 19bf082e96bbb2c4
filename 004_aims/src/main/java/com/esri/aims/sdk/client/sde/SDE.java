package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SdeWorkspaceElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.BaseWorkspaceLayerSource;
import com.esri.aims.sdk.map.dpy.LayerSource;
import com.esri.sde.sdk.client.SeConnection;
import com.esri.sde.sdk.client.SeError;
import com.esri.sde.sdk.client.SeException;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
 * Represents a workspace of ArcSDE layer sources.
 * <BR>
 * A database property is only required if the underlying database supports multiple users defining
 * multiple sets of data. (e.g. Oracle tablespaces)
 * <p>
 * An instance of SDE is created through a call to SDE.getLayerSource(). Subsequent calls to
 * SDE.getLayerSource() with the same connection properties return the same SDE instance.
 * <p>
 * On creation with SDE.getLayerSource(), SDE connects to the workspace and holds on to the
 * connection until it is disconnect()ed.
 * </p>
 * <p>
 * Please make sure you always use the Workspace method getName() to identify a unique workspace.
 * The name is made of the host and the instance only, so two SDE instances created with the same
 * host and instance but a different database or user have the same name.
 * </p>
 */
public class SDE extends BaseWorkspaceLayerSource {

    private SeConnection connection;

    /**
     * Contains the name of the directory where the ArcSDE geoindex files reside.
     */
    private String geoindexDir = System.getProperty("java.io.tmpdir");

    /**
     * Contains the password for this SDE instance.
     */
    private String password;

    /**
     * Contains the user name for this SDE instance.
     */
    private String user;

    /**
     * Contains the database name for the ArcSDE instance.
     */
    private String database;

    /**
     * Contains the instance fro this SDE instance.
     */
    private String instance;

    /**
     * Contains the name or address of the server running ArcSDE.
     */
    private String host;

    /**
     * Contains the workspace of for this instance.
     */
    private SdeWorkspace workspace;

    public String toString() {
        return "[" + host + ":" + instance + ":" + database + ":" + user + "]";
    }

    /**
     * Return SDE connection
     */
    SeConnection getSeConnection() {
        return connection;
    }

    /**
     * Create a new layer source and connect to the host specified in the AXL node
     * 
     * @param myAxl
     *            An ElementNode representing a layer source.
     * 
     * @throws IOException
     */
    public static LayerSource fromAXL(ElementNode myAxl) throws IOException {
        // Only SDE workspace elements are accepted; any other node, including null, is rejected.
        if (!(myAxl instanceof SdeWorkspaceElement))
            throw new IllegalArgumentException();
        SdeWorkspaceElement element = (SdeWorkspaceElement) myAxl;
        // VERY IMPORTANT: Each time we reparse the same AXL we
        // must only get one instance of SDE
        SDE sde = null;
        if (element.getDatabase() != null && !element.getDatabase().equals("")) {
            sde = getLayerSource(element.getHost(), element.getInstance(), element.getDatabase(), element.getUser(),
                    element.getPassword());
        } else {
            sde = getLayerSource(element.getHost(), element.getInstance(), element.getUser(), element.getPassword());
        }
        // This replaces the directory on the shared instance, so it affects every holder of it,
        // and it may set null.
        sde.setGeoindexDir(element.getGeoindexDir());
        return sde;
    }

    /**
     * Generate AXL
     * 
     * @param myDoc
     *            XmlDocument for which the AXL node must be created.
     */
    public WorkspaceElement toAXL(XmlDocument myDoc) throws IOException {
        if (myDoc == null) {
            throw new IllegalArgumentException();
        }
        SdeWorkspaceElement elem = (SdeWorkspaceElement) myDoc.createElement("SDEWORKSPACE");
        if (elem == null) {
            throw new IncompleteDictionaryException();
        }
        // A new unique id is drawn on every call, so two AXL exports of one SDE carry different
        // names.
        elem.setName("sde_ws-" + Util.getNextUniqueId());
        elem.setHost(getHost());
        elem.setInstance(getInstance());
        // The default-database form stores "", so this check only skips the attribute when the
        // database is null.
        if (getDatabase() != null) {
            elem.setDatabase(getDatabase());
        }
        elem.setUser(getUser());
        elem.setPassword(getPassword());
        // The default is the JVM temp directory. The attribute is left out when the directory is
        // empty.
        if (!Util.isEmptyAttribute(geoindexDir)) {
            elem.setGeoindexDir(getGeoindexDir());
        }
        return elem;
    }

    /**
     * Set the directory where the ArcSDE geoindex files will be created. The geoindex files cache
     * ArcSDE geometry indices.
     * 
     * @param dir
     *            the name of the directory where the ArcSDE geoindex files will be created.
     */
    public void setGeoindexDir(String dir) {
        geoindexDir = dir;
    }

    /**
     * Get the directory where the ArcSDE geoindex files are created.
     * 
     * @return the name of the directory where the ArcSDE geoindex files are created.
     */
    public String getGeoindexDir() {
        return geoindexDir;
    }

    /**
     * Returns the password for this SDE instance.
     * 
     * @return The password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Returns the user name for this SDE instance.
     * 
     * @return The user name
     */
    public String getUser() {
        return user;
    }

    /**
     * Returns the database name for this SDE instance.
     * 
     * @return The database name
     */
    public String getDatabase() {
        return database;
    }

    /**
     * Returns the instance name for this SDE instance.
     * 
     * @return The instance name
     */
    public String getInstance() {
        return instance;
    }

    /**
     * Returns the hostname for this SDE instance.
     * 
     * @return The hostname
     */
    public String getHost() {
        return host;
    }

    /**
     * Returns the workspace of geo-spatial data for this SDE instance.
     * 
     * @return The workspace
     */
    public Workspace getWorkspace() {
        return workspace;
    }

    /**
     * Returns whether the SDE instance connection has been established
     * 
     * @return True if a connection has been successfully established, false otherwise.
     */
    public boolean isConnected() {
        // This only checks that a connection object is held; it does not test whether the server
        // still answers.
        return connection != null;
    }

    /**
     * Disconnect from this SDE instance
     * 
     * @throws IOException
     *             If the SDE instance connection could not be closed.
     */
    public void disconnect() throws IOException {
        if (isConnected()) {
            try {
                connection.close();
            } catch (SeException e) {
                SeError err = e.getSeError();
                throw new IOException(err.getErrDesc());
            }
            // The connection is cleared only after close succeeds. If close throws, isConnected()
            // stays true and a later disconnect retries.
            connection = null;
        }
    }

    /**
     * Sets the SDE instance properties and the connection from the given connection info.
     */
    protected void setConnection(Object myConInfo) {
        // Any object other than SdeConnectionInfo fails the casts below with ClassCastException.
        super.setConnection(myConInfo);
        host = ((SdeConnectionInfo) myConInfo).server;
        instance = ((SdeConnectionInfo) myConInfo).instance;
        database = ((SdeConnectionInfo) myConInfo).database;
        user = ((SdeConnectionInfo) myConInfo).user;
        password = ((SdeConnectionInfo) myConInfo).password;

        connection = ((SdeConnectionInfo) myConInfo).connection;
    }

    /**
     * Creates a default database connection ArcSDE workspace.
     * 
     * @param host
     *            the server name or address of an ArcSDE server
     * @param instance
     *            the name of the ArcSDE instance
     * @param user
     *            the user name with permissions for accessing the ArcSDE instance.
     * @param password
     *            password for the specified user on the named ArcSDE instance.
     * @return a reference to a instance of SDE.
     * @throws IOException
     *             If could not connect to SDE.
     */
    public static SDE getLayerSource(String host, String instance, String user, String password) throws IOException {
        // Passing "" keeps the database non-null, which the null check in the five-argument form
        // requires.
        return getLayerSource(host, instance, "", user, password);
    }

    /**
     * Creates a ESRI RDBMS connection ArcSDE workspace.
     * 
     * @param host
     *            the server name or address of an ArcSDE server
     * @param instance
     *            the name of the ArcSDE instance
     * @param database
     *            the name of an ESRI RDBMS database, used to define multiple data sets within a
     *            single ArcSDE instance.
     * @param user
     *            the user name with permissions for accessing the ArcSDE instance.
     * @param password
     *            password for the specified user on the named ArcSDE instance.
     * @return a reference to a instance of SDE.
     * @throws IOException
     *             If could not connect to SDE.
     */
    public static SDE getLayerSource(String host, String instance, String database, String user, String password)
            throws IOException {
        // Empty strings pass this check; only null is rejected.
        if (host == null || instance == null || database == null || user == null || password == null)
            throw new java.lang.IllegalArgumentException();
        // A missing client API surfaces as SdeClientApiNotFoundException here, before any
        // connection is attempted.
        try {
            // load SeConnection to get access to ArcSDE java API
            Class.forName("com.esri.sde.sdk.client.SeConnection");
        } catch (Exception x) {
            throw new SdeClientApiNotFoundException();
        }
        // Instances are looked up by connection info, so equal properties return the registered
        // SDE instead of a new one.
        SdeConnectionInfo connInfo = new SdeConnectionInfo(host, instance, database, user, password);
        SDE sde = (SDE) BaseLayerSource.findLayerSource(connInfo);
        if (sde == null) {
            // The connection is made before the SDE is created. If connect throws, nothing is
            // created or registered.
            connInfo.connect();
            sde = new SDE();
            sde.setConnection(connInfo);
            BaseLayerSource.insertLayerSource(sde);
        } else if (!sde.isConnected()) {
            // A registered but disconnected instance is reconnected in place, so existing
            // references see the new connection.
            connInfo.connect();
            sde.setConnection(connInfo);
        }
        // Just in case we got the sde instance, just refresh the everything
        sde.refresh();
        return sde;
    }

    /**
     * Private, so instances come only from getLayerSource and stay unique per connection info. The
     * workspace is bound once, here.
     */
    private SDE() {
        workspace = new SdeWorkspace(this);
    }
}
