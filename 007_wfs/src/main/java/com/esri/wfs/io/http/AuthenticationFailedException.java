package com.esri.wfs.io.http;

import java.io.IOException;

/**
 * <p>An exception thrown when authentication for a service failed.
 *
 */
public class AuthenticationFailedException extends IOException{
	
	private Object serviceProxy;
    private String realm;
    private String username;
    private String password;
	
	/**
	 * <p>Creates an AuthenticationFailedException object.
	 *
	 * @param serviceProxy the service associated with this exception
	 * @param realm the realm
	 * @param username the username used
	 * @param password the password used
	 */
	public AuthenticationFailedException(Object serviceProxy, String realm, String username, String password){
        super("Authentication Failed Exception for Service: "+ serviceProxy.toString());
		this.serviceProxy = serviceProxy;
        this.realm = realm;
        this.username = username;
        this.password = password;
        System.out.println(super.toString()+" {Username:"+this.username+"|Password:***}");
	}
	
	public Object getServiceProxy(){
		return serviceProxy;
	}

    public String getServiceName(){
        return serviceProxy.toString();
    }
	
	/**
	 * <p>Get realm.
	 *
	 */
	public String getRealm () {
		return realm;
	}

	/**
	 * <p>Set realm.
	 *
	 */
	public void setRealm (String r) {
		this.realm = r;
	}

	/**
	 * <p>Get username.
	 *
	 */
	public String getUsername () {
		return username;
	}

    public String getPassword(){
        return password;
    }

}
