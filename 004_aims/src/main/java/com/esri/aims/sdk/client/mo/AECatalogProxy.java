package com.esri.aims.sdk.client.mo;

import com.esri.aims.sdk.client.aims.CatalogProxy;
import com.esri.aims.sdk.client.aims.ServiceDetail;
import com.esri.aims.sdk.client.io.Esrimap;

import java.io.IOException;
import java.util.LinkedList;

//! An Interactive Image Service Catalog
/*!   This is an ArcExplorer TM Internet Map Server, 
       Map Objects Interactive Image service catalog.
   Interactive Image services are not termed as downloadable, necessarily, 
   as they may be defined as providing both interactive and downloads capability.
*/
public class AECatalogProxy implements CatalogProxy{

 private LinkedList serviceDetails;  
 private Esrimap esriMap;
 /** This string may be used to identify the service with the server. */
 public static String ServiceTypePrefix="MapObjectsIMS";
   
 /**
  * Get the GIS <code>ServiceDetail</code> for an MO service with a given name.
  * <P>
  * Use <code>getServiceDetails</code> to return a list of GIS <code>ServiceDetails</code> for all services provided by a server.
  *@param name name of service.
  *@return GIS <code>ServiceDetail</code> object for GIS service with <code>name</code>.
  *@exception IOException thrown if the request fails
 */ 
  public ServiceDetail getServiceDetail(String name) throws IOException {
    // Service details are fetched from the server once, on first lookup, and then reused until
    // getServiceDetails reloads them.
    if (serviceDetails==null)    
      serviceDetails=loadServiceDetails();
    ServiceDetail temp;
    for (int i=0;i<serviceDetails.size();i++) {
      temp=(ServiceDetail)serviceDetails.get(i);
      if (temp.getName().equals(name))
        return temp;
    }
    // No service with that exact, case-sensitive name was found.
    return null;
   }

 /**
  * Get the list of GIS <code>ServiceDetails.</code>
   * <P>
   * Use <code>getServiceDetail </code> to return a GIS <code>ServiceDetail</code> for a service with a given name.
  *@return a <code>LinkedList</code> of GIS <code>ServiceDetails</code>. 
  *@exception IOException thrown if the request fails
 */
   public LinkedList getServiceDetails() throws IOException {
    // Always refetches and replaces the cached list, then hands back a copy so callers cannot
    // alter the cache.
    serviceDetails=loadServiceDetails();
    return new LinkedList(serviceDetails);
    
   }

 private final LinkedList loadServiceDetails() throws IOException{
    LinkedList result = new LinkedList();
    
    // A fresh client is used with only the URL set; AEInfo needs no service name, extent or
    // legend.
    AEClientJ client = new AEClientJ();
    client.setURL(esriMap.getURL().toExternalForm());
    AEServices temp= client.AEInfo();
    for (int i=0;i<temp.getCount();i++) {
      ServiceDetail sd=new ServiceDetail();
      sd.setName(temp.get(i).getName());
      sd.setDescription(temp.get(i).getAlias());
      // download type 0 marks a downloadable service
      sd.setServiceType(ServiceTypePrefix + " " 
        + ((temp.get(i).getDownloadType()==0) ? "Downloadable" : "NoDownloads"));
      // Every service from this server is put in the same "AEWeb" server group.
      sd.setServerGroup("AEWeb");
      result.add(sd);
   
    
    }
    // Empty when the server lists no services.
    return result;
  }   
    

public AECatalogProxy(Esrimap esrimap) throws IOException{
  this.esriMap=esrimap;
 
}
}
