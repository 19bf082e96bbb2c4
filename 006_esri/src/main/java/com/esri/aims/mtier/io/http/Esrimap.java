package com.esri.aims.mtier.io.http;

import java.net.URL;

/** 
 * ESRI Map Server or Image Server passed to different constructors of Esrimap proxies objects
 */
public interface Esrimap
{

	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Constants
	////////////////////////////////////////////////////////////////////////////////////////////////
	public static final int JAVA_WEB_SERVER = 0;
	public static final int MICROSOFT_SERVER = 1;
	public static final int NETSCAPE_SERVER = 2;

	public static final String HTTP_AUTHTYPE_BASIC  = "Basic";
	public static final String HTTP_AUTHTYPE_DIGEST = "Digest";
	

 	/**  
     * 
     * @returns URL
     */
	public URL getURL();
		
		
 	/**  
     * 
     * @returns boolean
     */
	public boolean ping();
		
		
 	/**  
     * 
     * @returns int
     */
	public int getServer();
		
		
 	/**  
     * 
     * @returns String
     */
	public String getServerName();
		
		
 	/**  
     * 
     * @returns String
     */
	public String getVersion();
		
		
 	/**  
     * 
     * @returns String
     */
	public String getFullVersion();
		
		
 	/**  
     * 
     * @param username - String[Required]
     * @param password - String[Required]
     */
	public void setUserCredentials(String username, String password);
		
		
    /**  
     *  
     * @returns String
     */
	public String getUsername();
		
		
    /**  
     *  
     * @returns String
     */
	public String getPassword();
		
		
    /**  
     *  
     * @param authType - String[Required]
     */
	public void setAuthType(String authType);
		
		
    /**  
     *  
     * @returns String
     */
	public String getAuthType();
	
};
