/*
 * Contract for a published service: name, image, service and server types, publish file, zip-ship
 * and image locations as LocationImpl, Security and server group, plus add, remove, change, start
 * and stop operations with running and valid state.
 */
package com.esri.aims.admincore.site;

public interface IService {
	String getName();
	
	void setName(String name);
	
	String getImageType();
	
	void setImageType(String imageType);
	
	String getServiceType();
	
	void setServiceType(String serviceType);
	
	String getPublishFile();
	
	boolean setPublishFile(String publishFile);

	LocationImpl getZipShip();
	
	void setZipShip(LocationImpl zipShip);

	LocationImpl getImageLocation();
	
	void setImageLocation(LocationImpl imageLocation);
	
	Security getSecurity();
	
	void setSecurity(Security security);
	
	String getServerGroup();
	
	void setServerGroup(String serverGroup);
	
	String getServerType();
	
	void setServerType(String serverType);

	void setStatus(boolean running);
	
	boolean addService();
	
	boolean removeService();
	
	boolean changeService();
	
	boolean startService();
	
	boolean stopService();
	
	boolean isRunning();
	
	boolean isValid();
}
