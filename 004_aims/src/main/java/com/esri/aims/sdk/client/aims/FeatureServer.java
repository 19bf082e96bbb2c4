/*
 * Serves the feature-class layers of a feature service reached through a ServiceProxy.
 * getLayerSource keeps one instance per class name, service URL and service name, and creates it
 * through the private constructor, which calls refresh. refresh fetches the service info and
 * rebuilds the environment, capabilities, workspace and one FeatureLayerInfo2 for each
 * feature-class layer, then sets the extents. fromAXL and toAXL carry the connection as a
 * FEATURESERVERWORKSPACE element. A static registry maps "Geocode" and "StoredQuery" to their
 * extension classes.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.IfsWorkspaceElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.LayerInfoElement;
import com.esri.aims.sdk.axl.map.MapUnitsElement;
import com.esri.aims.sdk.axl.map.ServiceInfoResponseElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.map.dpy.BaseLayerInfo;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.BaseWorkspaceLayerSource;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.map.dpy.LayerSource;
import com.esri.aims.sdk.map.ext.Registry;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

/**
 * 
 * A ServerProxy layer source for the feature layers of a feature service.
 * 
 * 
 */
public class FeatureServer extends BaseWorkspaceLayerSource implements
		ServerProxy {
	static Class geoCodeExtensionClass;
	static Class storedQueryExtensionClass;
	private static Registry registry = null;
	static {
		// Filled once, when the class is initialized; getRegistry returns this same instance to
		// every caller.
		registry = new Registry();

		registry.put("Geocode",
				geoCodeExtensionClass == null ? (geoCodeExtensionClass = loadClass("com.esri.aims.sdk.client.aims.FeatureClassProxyImpl$GeoCodeExtension"))
						: geoCodeExtensionClass);
		registry.put("StoredQuery",
				storedQueryExtensionClass == null ? (storedQueryExtensionClass = loadClass("com.esri.aims.sdk.client.aims.FeatureClassProxyImpl$StoredQueryExtension"))
						: storedQueryExtensionClass);
	}

	public static final int IFS_FEATURE_ID_TYPE = -99;
	private FeatureWorkspace workspace;
	private ServiceProxy service;
	private ServiceEnvironment env;
	private ServiceCapabilities cap;
	private ServiceLayerInfo layerGroups[];

	static Class featureServerClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	/**
	 * The service proxy is built from the element's URL. Credentials are applied only when both
	 * the user name and the password are present. Because the source comes from getLayerSource, an
	 * existing source with the same key is returned instead of a new connection.
	 */
	public static LayerSource fromAXL(ElementNode node)
			throws IOException {
		if (node instanceof IfsWorkspaceElement) {
			IfsWorkspaceElement workspaceElement = (IfsWorkspaceElement) node;
			Esrimap esrimap = new BaseEsrimap(new URL(workspaceElement
					.getURL()));
			if (workspaceElement.getUserName() != null
					&& workspaceElement.getPassword() != null)
				esrimap.setUserCredentials(workspaceElement.getUserName(),
						workspaceElement.getPassword());
			return getLayerSource(new BaseEsrimapServiceProxy(
					workspaceElement.getService(), esrimap));
		} else {
			throw new IllegalArgumentException();
		}
	}

	public WorkspaceElement toAXL(XmlDocument document) throws IOException {
		if (document == null)
			throw new IllegalArgumentException();
		// A null element means the document's element factory has no mapping for
		// FEATURESERVERWORKSPACE.
		IfsWorkspaceElement workspaceElement = (IfsWorkspaceElement) document
				.createElement("FEATURESERVERWORKSPACE");
		if (workspaceElement == null)
			throw new IncompleteDictionaryException();
		// Each call produces a fresh name such as "ifs_ws-" followed by the next unique id; only
		// the name, URL and service name are set on the element.
		workspaceElement.setName((new StringBuffer()).append("ifs_ws-")
				.append(Util.getNextUniqueId()).toString());
		ServiceProxy proxy = getService();
		workspaceElement.setURL(proxy.getURL().toExternalForm());
		workspaceElement.setService(proxy.getServiceName());
		return workspaceElement;
	}

	protected Layer createLayer(LayerInfo layerInfo) {
		if (layerInfo == null)
			throw new IllegalArgumentException();
		if (layerInfo.getDataset() instanceof FeatureClass) {
			// This relies on feature-class layer infos being FeatureLayerInfo2, which is what
			// refresh creates. If createFeatureLayer throws IOException, the method returns null.
			FeatureLayerInfo2 linfo = (FeatureLayerInfo2) layerInfo;
			FeatureLayer fl = null;
			try {
				fl = linfo.createFeatureLayer();
			} catch (IOException e) { 
			}
			return fl;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Synchronized so that concurrent refreshes do not interleave while the workspace,
	 * environment, capabilities and layer infos are being replaced.
	 */
	public synchronized void refresh() throws IOException {
		// The workspace is created first because each rebuilt feature class gets it as its
		// listener below.
		workspace = new FeatureWorkspace(this);
		ServiceInfoResponseElement serviceInfo = getService()
				.getServiceInfo();
		env = new ServiceEnvironment(serviceInfo
				.getEnvironment());
		cap = env.toCapabilities();

		MapUnitsElement mapUnits = serviceInfo.getProperties() == null ? null
				: serviceInfo.getProperties().getMapUnits();
		clearLayerInfo();
		// initialize layer infos for the feature layers (type 0)
		LayerInfoElement layerInfos[] = serviceInfo
				.getLayerInfo();
		if (layerInfos != null) {
			for (int i = 0; i < layerInfos.length; i++) {
				LayerInfoElement linfo = layerInfos[i];
				if (linfo.getType() == LayerInfoElement.FEATURECLASS) {
					BaseLayerInfo layerInfo = new FeatureLayerInfo2(linfo,
							this);
					// A unit of 0 is used when the service reports no properties or no map units.
					layerInfo.setMapUnit(mapUnits == null ? 0 : mapUnits
							.getMapUnit());

					((EsrimapFeatureClass) layerInfo.getDataset())
							.setListener(workspace);
					addLayerInfo(layerInfo);
				}
			}
		}
		// The preferred extent changes only when the service reports one; otherwise the earlier
		// value stays. The full extent is computed last, once the layer infos are in place.
		if (serviceInfo.getProperties() != null
				&& serviceInfo.getProperties().getExtent() != null)
			setPreferredExtent(serviceInfo.getProperties()
					.getExtent().createEnvelope());
		setFullExtent(calcFullExtent());
	}

	public Font getDisplayFont() {
		// env is set by refresh, which the constructor always runs, so these getters are usable on
		// any instance that was returned.
		return env.getFont();
	}

	public Locale getLocale() {
		return env.getLocale();
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public ServiceProxy getService() {
		return service;
	}

	public ServiceCapabilities getCapabilities() {
		return cap;
	}

	/**
	 * A constructor that returns has completed refresh; an I/O failure propagates and no instance
	 * is produced.
	 */
	private FeatureServer(ServiceProxy proxy) throws IOException {
		env = null;
		cap = null;
		layerGroups = null;
		if (proxy == null) {
			throw new IllegalArgumentException();
		} else {
			service = proxy;
			refresh();
			return;
		}
	}

	public static FeatureServer getLayerSource(ServiceProxy proxy)
			throws IOException {
		// Example: a proxy for service "Parcels" gives the key
		// "com.esri.aims.sdk.client.aims.FeatureServer:" + its URL + ":Parcels".
		String key = (new StringBuffer())
				.append(
						(featureServerClass == null ? (featureServerClass = loadClass("com.esri.aims.sdk.client.aims.FeatureServer"))
								: featureServerClass).getName()).append(":")
				.append(proxy.getURL()).append(":").append(
						proxy.getServiceName()).toString();
		FeatureServer featureServer = (FeatureServer) BaseLayerSource
				.findLayerSource(key);
		// On a miss a source is created, tagged with the key and registered, so later calls with
		// the same URL and service name return this instance.
		if (featureServer == null) {
			featureServer = new FeatureServer(proxy);
			featureServer.setConnection(key);
			BaseLayerSource.insertLayerSource(featureServer);
		}
		return featureServer;
	}

	public static Registry getRegistry() {
		return registry;
	}

}
