package com.esri.aims.sdk.ui.gn;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.ArcXMLElement;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.axl.map.WorkspacesElement;
import com.esri.aims.sdk.client.io.AuthenticationFailedException;
import com.esri.aims.sdk.client.io.AuthenticationRequiredException;
import com.esri.aims.sdk.client.io.Util;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.LayerSource;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.dlg.RestrictedLogin;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;
import org.apache.crimson.tree.ElementNode;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import org.w3c.dom.NodeList;

/** This JavaBean lets AIMS clients use the sites of a Geography Network portal as layer sources.  Layers are sent to the MapBean without the user needing to interact directly with the ArcIMS services behind them.
 * <p>
 * GeographyNetwork can be associated with a MapBean by setting the Map property.  Setting the visibility to true opens a listening port and launches the configured browser with a URL pointing to the portal.  Every ArcIMS map description sent back to the listening port has the layers of its workspaces added to the MapBean.
 * @shortdescription Adds Geography Network layers to a MapBean.
 */
public class GeographyNetwork {
	private static final String BROWSER_KEY = "WebBrowser";

	private static final String GND_EXTENSION = ".gnd" ;
	private static final String EMPTY = "" ;
	private static final int DEFAULT_PORT = 0;

	private static final String DEFAULT_MODE = "viewer";
	private static final String DEFAULT_PORTAL_URL = "http://portal.example/explorer/explorer.cfm";

	private GeographyNetworkWatcher watcher;
	private boolean visible = false;
	private URL baseUrl;
	private Map map;
	private int port;
	private String mode;
	private String portal = "http://portal.example/explorer/explorer.cfm";
	private String browser;

// accessors for the watcher
static String modeOf(GeographyNetwork network) {
	return network.mode;
}

static String portalOf(GeographyNetwork network) {
	return network.portal;
}

static String browserOf(GeographyNetwork network) {
	return network.browser;
}

static int portOf(GeographyNetwork network) {
	return network.port;
}

/**
 * Adds the layers of a workspace to the map, asking for credentials when the service requires them.
 */
private final void loadLayers(WorkspaceElement spe) throws Exception {
	boolean authenticate = true;
	int attempts = 0;
	LayerSource layerSource=null	;
	while ((authenticate == true) && (attempts < 3))
	
	{
		try
		{
			layerSource = spe.getLayerSource();
			authenticate = false;
		}
	
		catch(AuthenticationRequiredException req)
		{
			RestrictedLogin rl = new RestrictedLogin(null, Resource.getBundleText("GnFileDialogTitle"), true, req.getServiceName(), req.getRealm(),1);
			rl.show();
			if (rl.isCancelled())
			return ;
			else
			spe.setUserCredentials(rl.getUserName(), rl.getPassword());
		}
		catch(AuthenticationFailedException fail)
		{
			if (attempts < 2)
			{
				RestrictedLogin rl = new RestrictedLogin(null, Resource.getBundleText("GnFileDialogTitle"), true, fail.getServiceName(), fail.getRealm(),2);
				rl.show();
				if (rl.isCancelled())
				return ;
				else
				spe.setUserCredentials(rl.getUserName(), rl.getPassword());
				attempts ++;
			}
			else
			{
				authenticate = false;
			}
		}
	}

	// We were successful in getting a layer source back
	if (layerSource != null)
	{
		if(getMap().getLayerset().getSize() == 0)
		{
			getMap().setExtent(layerSource.getPreferredExtent());
		}
		Layer[] newLayers = layerSource.getLayers();
		for (int i=0; i<newLayers.length; i++) {
			getMap().getLayerset().addLayer(newLayers[i]);
		}
	}
}

/**
 * Adds the layers of all workspaces to the map.
 */
private final void loadWorkspaces(WorkspacesElement wse) throws Exception {
	WorkspaceElement[] spe = wse.getWorkspaces();
	for (int i=0; i<spe.length; i++) {
		loadLayers(spe[i]);
	}
//Redraw the map to visually show all changes
	if (getMap().getLayerset().getSize() > 0)
	{
		getMap().redraw();
	}
}
/** Fetches and parses the document at the given location, relative to the last fetched one.
 * @param doc a String with the location of the document.
 */
private final ArcXMLElement fetchDocument(String doc) throws Exception {

	URL docURL = new URL(baseUrl, doc);
	baseUrl = docURL;
	InputStream in = docURL.openStream();
	AXLDictionary dictionary = AXLDictionary.createXAPDictionary();
	String docStr = Util.readAllData(in);
	return (ArcXMLElement) com.esri.aims.sdk.axl.client.Util.getXmlDoc(new StringReader(docStr), dictionary).getDocument().getDocumentElement();
}
/** Loads the file passed in and draws all workspaces.
 * @param gnd a String with the file name to upload.
 */
private final void loadGnd(String gnd) throws Exception {
	if (getMap() == null)
		return;
	ArcXMLElement response = fetchDocument(gnd);
	MessageCentre.get().log(this,((ElementNode)response).toString(),1);
	NodeList wspNodes = response.getElementsByTagName("WORKSPACES");
	for (int i=0; i< wspNodes.getLength(); i++) {
		WorkspacesElement wse = (WorkspacesElement) wspNodes.item(i);
		loadWorkspaces(wse);
	}
}
/**
 * Stops the browser process.
 */
private final void stopWatcher() throws Exception {
	watcher.killWatcher();
}
/**
 * Starts the watcher in a new thread.
 */
private final void startWatcher() throws Exception {
	Thread t = new Thread(watcher);
	t.start();
}

/** Adds layers in the ArcIMS Map file (.gnd) passed in to a MapBean.
 * This is called by the request handler when a map description has been sent from the browser.
 * @param gnd a String containing the path and file to an ArcIMS Map file.
*/
public void addGNLayers(String gnd) {
	
	try {
		loadGnd(gnd);

	}	catch (Exception e) {
		{
			MessageCentre.get().log(this,e);
			MessageCentre.get().log(this,Resource.formatMessage1("GnBadGnd",gnd),2);
		}
	}
}
/** Returns the port to listen to.
 * @return the port number.
 */
public int getPort() {
	return port;
}

/** Sets the port to listen to.
 * If the port is set to 0, a free port is chosen when visibility is set to true.
 * @param newPort the port number.
 */
public void setPort(int newPort) {
	port = newPort;
}

/** Gets the map bean which will receive layers from GeographyNetwork.
 * @return the MapBean object.
 */
public Map getMap() {
	return map;
}

/** Sets the MapBean which will receive layers from GeographyNetwork.
 * This property must be set to return a valid Map object in order for layers from the Geography Network to be sent to the MapBean.
 * @param newMap the map bean to layers are to be sent to.
 */
public void setMap(Map newMap) {
	map = newMap;
}

/** Returns the name of the browser being used for launching the Geography Network Portal.
 * @return a String containing the browser name and optional path.
 */
public String getBrowser() {
	return browser;
}

/** Sets the browser to use for launching the Geography Network portal.
 * @param browser a String containing the browser name and optional path.
 */
public void setBrowser(String browser) {
	this.browser = browser;
}

/** Gets the mode property.
 * Mode determines the capabilities of the session.
 * Defaults to viewer.
 * @return the mode.
 */
public String getMode() {
	return mode;
}

/** Sets the mode option for the GeographyNetwork portal.
 * Defaults to viewer.
 * @param newMode a String containing the mode desired for the session.
 */
public void setMode(String newMode) {
	mode = newMode;
}

/** Gets the Geography Network portal URL.
 * @return the portal String.
 */
public String getPortal() {
	return portal;
}

/** Sets the Geography Network portal URL.
 * @param newPortal the portal String.
 */
public void setPortal(String newPortal) {
	portal = newPortal;
}

/** Returns the visibility of the GeographyNetwork session.
 * @return a boolean value for whether the session has started.
 */
public boolean isVisible() {
	return visible;
}

/** Set the visibility of the GeographyNetwork session.
 * True starts a listening port and launches a browser with a URL to the Geography Network Portal.  False stops the browser.
 * @param aVisible a boolean value for whether the session is to run.
 */
public void setVisible(boolean aVisible) throws Exception{

	if (visible != aVisible) {
		visible = aVisible;
		if (aVisible == true) {
			startWatcher() ;			
		}
		else {
			stopWatcher() ;			
		}
	}
}

/**
 * Creates a GeographyNetwork with the default mode, port and browser.
 */
public GeographyNetwork() throws Exception {
	super();
	mode=DEFAULT_MODE;
	port=DEFAULT_PORT;
	this.browser = EMPTY;
	watcher = new GeographyNetworkWatcher(this);
}
}
