package com.esri.aims.admincore.site;

import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.ServiceDocElement;
import com.esri.aims.admincore.xml.ServiceElement;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * this class ties to the xml services communicator
 * it keeps track of all the services
 */
public class Services extends Hashtable
{

	private IMSSite site = null;

	public Services(String url,String alias){this(new IMSSite(url,alias));}
	/**
      Constructs a instance of Services with the site information 
		so we can make xml calls
		@param site aims site
    */

	public Services(IMSSite site)
	{
		super();
		this.site = site;
		loadServices();
	}

	/**
      Adds a new service to the existing services
		@param service to be added
		@return boolean for success of add
    */
	public boolean addService(Service service)
	{
		boolean success = false;
		Service addSvc = service;
		if (addSvc.isCustom())
		{
			success = addSvc.addCustomService();
		}
		else
		{
			success = addSvc.addService();
		}
		if (success)
		{
			addSvc.setStatus(false);
         put(addSvc.getName(), addSvc);
		}
		return success;
	}

	/**
      Retrieves the named service
		@param name to retrieve
		@return service
    */
	public Service getService(String name)
	{
		return (Service)get(name);
	}

	/**
      removes the named service
		@param name to remove
		@return boolean for success
    */
	public boolean removeService(String name)
	{
		Service tmpService = (Service)get(name);

		if (tmpService.removeService())
		{
         remove(name);
			return true;
		}
		else
		{
			return false;
      }
   }

	/**
      changes a service
		@param service to change
		@return boolean success of operation
    */
	public boolean changeService(Service service)
	{

		Service tmpService = service;
		if (tmpService.changeService())
		{
			remove(tmpService.getName());
			put(tmpService.getName(), tmpService);
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
      retrieves all the services
		@return all services
    */
	public Enumeration getElements()
	{
		return elements();
	}

	/**
      retrieves all the services
		@return all services
    */
	public Service[] getServices()
	{
		Service[] MyServices = new Service[this.size()];
		Enumeration e = elements();
		int i = 0;
		for (; e.hasMoreElements();)
		{
			MyServices[i++] = (Service)(e.nextElement());
      }
		return MyServices;
	}

	/** 
      gets the services in a string serperated by : and |
		@return string of built services
    */


	public String getServiceString()
	{
		Enumeration elem = this.elements();
		StringBuffer SvcLine = new StringBuffer();
		String sep = "";
		while( elem.hasMoreElements() )
		{
			Service tmpSvc = (Service)elem.nextElement();
			SvcLine.append(sep);
			SvcLine.append(tmpSvc.getName());
			SvcLine.append(":");
			SvcLine.append( tmpSvc.getServerGroup());
			SvcLine.append(":");
			SvcLine.append( tmpSvc.isRunning() ? "ENABLED" : "DISABLED" );
			sep = "|";
		}
		return SvcLine.toString();
	}

	/**
      retrieves the services as defined by the format below
		@return string of services with different tuples colon and or tuples with bar
    */
	public String getServiceNames()
	{
		Enumeration elem = this.elements();
		StringBuffer SvcLine = new StringBuffer();
		String sep = "";
		while( elem.hasMoreElements() )
		{
			Service tmpSvc = (Service)elem.nextElement();
			SvcLine.append(sep);
			SvcLine.append(tmpSvc.getName());
			SvcLine.append(":");
			SvcLine.append( tmpSvc.getServerGroup());
			SvcLine.append(":");
			SvcLine.append( tmpSvc.isRunning() ? "ENABLED" : "DISABLED" );
			sep = "|";
		}
		return SvcLine.toString();
	}

	/**
      retrieves the type of service for the specified service
		@param name of service to look up
		@return string type of service
    */
	public String getServiceType(String name)
	{
		Service tmpService = (Service)this.get(name);
		if (tmpService != null) return tmpService.getServiceType(); 
		return null;
	}
	/** gets all the service names from remote given remote site info
      @param url the url of the remote site
		@return string of all services
    */
	public String getURLServiceNames(String url)
		{ Services svc = new Services(new IMSSite(url,"tmp1"));
			StringBuffer SvcLine = new StringBuffer();
			String sep = "";
			for (Enumeration  e = svc.elements(); e.hasMoreElements();)
			{
				Service tmpSvc = (Service)e.nextElement();
				SvcLine.append(sep);
				SvcLine.append(tmpSvc.getName());
				SvcLine.append(":");
				SvcLine.append( tmpSvc.getServerGroup());
				SvcLine.append(":");
				SvcLine.append( tmpSvc.isRunning() ? "ENABLED" : "DISABLED" );
				sep = "|";
			}
			return SvcLine.toString();
	}
	/** gets the service type from remote given remote site info
      @param url the url of the remote site
		@param serviceName is the name of the service 
		@return type of the service, or null if it cannot be found
    */
	public String getURLServiceType(String url,String serviceName)
		{ Services svc = new Services(new IMSSite(url,"tmp1"));
			StringBuffer SvcLine = new StringBuffer();
			Service s = (Service)svc.get(serviceName);
			try {
				System.out.println(""+s.getName()+": "+s.getServerGroup());
				return s.getServiceType();
			}
			catch(Exception e){
				return null;
			}
	}
	/**
      loads the services from server
    */
	private void loadServices()
	{
		this.clear();
		XmlDocumentBuilder doc = null;
		doc = AdminXMLUtil.getXmlDoc(site.getURL(),"<GETSERVICES/>",site.getUser(),site.getPassword());
		if (doc == null) return;
		this.clear();
		ServiceDocElement ele = (ServiceDocElement)doc.getDocument().getDocumentElement();
		ServiceElement factsele[] = ele.getServices();
		for (int i = 0; i < factsele.length; i++)
		{
			Service service = new Service(site);
			service.setName(factsele[i].getName());
			String serviceType = factsele[i].getServiceType() == null ? "NULL" : factsele[i].getServiceType();
			service.setServiceType(serviceType);
			service.setStatus(factsele[i].getStatus());
			service.setTimeout(factsele[i].getTimeoutInterval());
			service.setServerGroup(factsele[i].getServiceGroupName());
			service.setPublishFile(factsele[i].getXAPName());
			service.setPixelCount(factsele[i].getImageMemoryLimit());
			LocationImpl imageLocation = new LocationImpl();
			LocationImpl zipPath = new LocationImpl();
			String imagePath = factsele[i].getImagePath();
			try{ 
				if(imagePath!= null){
					imageLocation.setPath( imagePath);
					imageLocation.setURLLocation( factsele[i].getImageURL());
					service.setImageLocation(imageLocation);
					service.setImageType( factsele[i].getImageType());
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			imagePath = factsele[i].getZipShipPath();
			try{
				if(imagePath!= null){
					zipPath.setPath( imagePath);
					zipPath.setURLLocation( factsele[i].getZipShipURL());
					service.setZipShip(zipPath);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			put(service.getName(),service);
		}
	}
}
