package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.client.sde.SDE;
import com.esri.aims.sdk.map.dpy.LayerSource;

import java.io.IOException;

/**
 * <p>SDEWORKSPACE element describing the connection to an SDE workspace.</p>
 */
public class SdeWorkspaceElement extends WorkspaceElement {
	/** XML tag name. */
	public static final String TagName = "SDEWORKSPACE";

	/** SDE database. */
	private String database;

	private String instance;

	private String host;

	/** User name for signon. */
	private String user;

	/** Password of the user for signon. */
	private String password;

	/**
	 * New <code>SdeWorkspaceElement</code> object with no attributes set.
	 */
	public SdeWorkspaceElement() { 
		super(); 
	}


	/**
	 * Returns a representation of the database context.
	 * @return The string instance@host.
	 */
	public String toString() {
		// Example: instance "5151" on host "gis1" gives "5151@gis1"; a missing attribute shows as
		// its empty or null value.
		return getInstance() + "@" + getHost();
	}


	/**
	 * Determines if DB connections are equivalent.
	 *
	 * @param workspace The DB connection.
	 * @return <code>true</code> if host, instance, user and password match.
	 */
	public boolean equals(WorkspaceElement workspace) {
		if (workspace instanceof SdeWorkspaceElement) {
			SdeWorkspaceElement c = (SdeWorkspaceElement) workspace;
			// Compares the decrypted passwords; database and geoindex directory are ignored. A
			// null attribute on the other element throws NullPointerException.
			if (c.getHost().equals(getHost())                &&
				c.getInstance().equals(getInstance()) &&
				c.getUser().equals(getUser())         &&
				c.getPassword().equals(getPassword())                         ) {
				return true;
			}
			else {
				return false;
			}
		}
		else { 
			return false;
		}
	}


	/**
	 * Get the user password.
	 *
	 * @return String The user password.
	 */
	public String getPassword() {
		SdeWorkspaceCrypto crypt = 
			new SdeWorkspaceCrypto(this, null);
		String s = getAttribute("password");
		// A missing or non-"true" encrypted flag returns the stored value as plain text.
		if (getEncrypted()) {
			// Decryption reverses setPassword: URL-decode first, then decrypt.
			return crypt.Decrypt(crypt.urlDecode(s), -1);
		} 
		else { 
			return s; 
		}
	}


	/**
	 * Automatically sets the <code>encrypted</code> attribute
	 * to true.
	 *
	 * @param pass The password text to store in encrypted form.
	 */
	public void setPassword(String pass) {
		SdeWorkspaceCrypto crypt =
			new SdeWorkspaceCrypto(this, null);
		// Encrypt, then URL-encode; getPassword undoes this in reverse order.
		pass = crypt.Encrypt(pass, -1);
		pass = crypt.urlEncode(pass);
		// Sets the flag with the value so getPassword always decrypts a password stored here.
		setAttribute("encrypted", "true");
		setAttribute("password", pass);
	}


	/**
	 * Get the password encrypted flag.
	 *
	 * @return boolean True if the password is encrypted.
	 */
	public boolean getEncrypted() {
		boolean result = false;
		try { 
			String s = getAttribute("encrypted");
			if (false == Util.isEmptyAttribute(s)) {
				result = s.equalsIgnoreCase("true");
			}
		}
		catch (Exception ex) { ; }
		return result;
	}


	/**
	 * Set the password encrypted flag.
	 *
	 * @param isCrypted True if the password is encrypted.
	 */
	public void setEncrypted(boolean isCrypted) {
		setAttribute("encrypted", isCrypted ? "true" : "false");
	}


	/**
	 * Get the user name for signon.
	 *
	 * @return String The signon user name.
	 */
	public String getUser() {
		return getAttribute("user");
	}


	/**
	 * Set the user name for signon.
	 *
	 * @param user The signon user name.
	 */
	public void setUser(String user) {
		setAttribute("user", user);
	}


	/**
	 * Get the geoindex directory.
	 *
	 * @return String The geoindex directory.
	 */
	public String getGeoindexDir() {
		return getAttribute("geoindexdir");
	}


	/**
	 * Set the geoindex directory.
	 *
	 * @param dir The geoindex directory.
	 */
	public void setGeoindexDir(String dir) { 
		setAttribute("geoindexdir", dir); 
	}


	/**
	 * Get the database name.
	 *
	 * @return String The database name.
	 */
	public String getDatabase() {
		return getAttribute("database");
	}


	/**
	 * Set the database name.
	 *
	 * @param db The database to use.
	 */
	public void setDatabase(String db) {
		setAttribute("database", db);
	}


	/**
	 * Get the instance name.
	 *
	 * @return String The instance name.
	 */
	public String getInstance() {
		return getAttribute("instance");
	}


	/**
	 * Set the instance name.
	 *
	 * @param inst The instance to use.
	 */
	public void setInstance(String inst) {
		setAttribute("instance", inst);
	}


	/**
	 * Get the server name.
	 *
	 * @return String The server name.
	 */
	public String getHost() {
		// The host is stored in the "server" attribute.
		return getAttribute("server");
	}


	/**
	 * Set the server name.
	 *
	 * @param server The server to use.
	 */
	public void setHost(String server) {
		setAttribute("server", server);
	}


	/**
	 * Converts this element into a corresponding 
	 * <code>LayerSource</code> object.
	 *
	 * @return LayerSource A new <code>LayerSource</code> object on success.
	 * @exception IOException If an error occured during the 
	 * conversion process.
	 */
	public LayerSource getLayerSource() throws IOException {
		return SDE.fromAXL(this);
	}
}
