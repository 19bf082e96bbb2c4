package com.esri.wfs.io.http;

import java.io.IOException;

/**
 * <p>An exception thrown when an authentication is required. This class contains
 * methods to get the associated service proxy object and the authentication
 * scheme this service used.
 *
 */
public class AuthenticationRequiredException extends IOException{
	
	private Object serviceProxy;
    private String realm;

    private String username;
    private String password;
	
	/**
	 * <p>Creates an AuthenticationRequiredException object.
	 *
	 * @param serviceProxy The service associated with this exception.
	 * @param realm The authentication scheme associated with this service.
	 */
	public AuthenticationRequiredException(Object serviceProxy, String realm, String username, String password){
        super("Authentication Required Exception for Service: "+ serviceProxy.toString());
		this.serviceProxy = serviceProxy;
        this.realm = realm;
        this.username = username;
        this.password = password;
        System.out.println(super.toString()+"|Username:"+this.username+"|Password:***");
	}
	
	/**
	 * <p>Gets the associated service name.
	 *
	 * @return the associated service name
	 */
    public String getServiceName() {
        return serviceProxy.toString();
    }

    /**
     * <p>Gets the associated service proxy.
     *
     * @return the associated service proxy
     */
	public Object getServiceProxy() {
		return serviceProxy;
	}

	/**
	 * <p>Get authentication scheme used for this service.
	 *
	 * @return the authentication scheme used for this service
	 */
	public String getRealm () {
		return realm;
	}

	/**
	 * <p>Set authentication scheme for this service.
	 *
	 */
	public void setRealm (String r) {
		this.realm = r;
	}

    /**
     * <p>Get username used for this service
     *
     * @return the username used for this service
     */
    public String getUsername () {
        return username;
    }

    /**
     * <p>Get password used for this service
     *
     * @return the password used for this service
     */
    public String getPassword () {
        return password;
    }

}
