/*
 * Declares what a map service connection exposes: server kind codes, HTTP authentication scheme
 * names, credentials, version and name queries, a reachability check and the service URL.
 */
package com.esri.aims.sdk.client.io;

import java.net.URL;

public interface Esrimap
{

	public int JAVA_WEB_SERVER = 0;
	public int MICROSOFT_SERVER = 1;
	public int NETSCAPE_SERVER = 2;

	public String HTTP_AUTHTYPE_BASIC = "Basic";
	public String HTTP_AUTHTYPE_DIGEST = "Digest";

	public String getAuthType();
	public void setAuthType(String authType);
	public String getPassword();
	public String getUsername();
	public void setUserCredentials(String username, String password);

	public String getFullVersion();
	public String getVersion();
	public String getServerName();
	public int getServer();
	public boolean ping();
	public URL getURL();
}
