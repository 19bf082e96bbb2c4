package com.esri.aims.mtier.model.service;

import java.io.Serializable;

/**
 * A Service object used to hold all information to describe a service
 */
public class Service implements Serializable
{
	private String access;
	private String name;
	private String serviceGroup;
	private String status;
	private String type;
	private String version;

	/**
	 * Construct a Service object.
	 */
	public Service()
	{
		access 		 = null;
		name   		 = null;
		serviceGroup = null;
		status 		 = null;
		type 		 = null;
		version 	 = null;
	}

	/**
	 * Sets the access for this Service object.
	 *
	 * @param _access An access for this Service.
	 */
	public void setAccess( String _access )
	{
		access = _access;
	}

	/**
	 * Retrieves the access from this Service.
	 *
	 * @return The access for this Service.
	 */
	public String getAccess()
	{
		return access;
	}

	/**
	 * Sets the name for this Service object.
	 *
	 * @param _name A name for this Service.
	 */
	public void setName( String _name )
	{
		name = _name;
	}

	/**
	 * Retrieves the name from this Service.
	 *
	 * @return The name for this Service.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the serviceGroup for this Service object.
	 *
	 * @param _serviceGroup A serviceGroup for this Service.
	 */
	public void setServiceGroup( String _serviceGroup )
	{
		serviceGroup = _serviceGroup;
	}

	/**
	 * Retrieves the serviceGroup from this Service.
	 *
	 * @return The serviceGroup for this Service.
	 */
	public String getServiceGroup()
	{
		return serviceGroup;
	}

	/**
	 * Sets the status for this Service object.
	 *
	 * @param _status A status for this Service.
	 */
	public void setStatus( String _status )
	{
		status = _status;
	}

	/**
	 * Retrieves the status from this Service.
	 *
	 * @return The status for this Service.
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * Sets the type for this Service object.
	 *
	 * @param _type A type for this Service.
	 */
	public void setType( String _type )
	{
		type = _type;
	}

	/**
	 * Retrieves the type from this Service.
	 *
	 * @return The type for this Service.
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Sets the version for this Service object.
	 *
	 * @param _version A version for this Service.
	 */
	public void setVersion( String _version )
	{
		version = _version;
	}

	/**
	 * Retrieves the version from this Service.
	 *
	 * @return The version for this Service.
	 */
	public String getVersion()
	{
		return version;
	}
}
