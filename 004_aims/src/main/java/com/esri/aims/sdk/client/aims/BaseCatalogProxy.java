package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.ArcXMLElement;
import com.esri.aims.sdk.axl.map.ClientServiceDetailElement;
import com.esri.aims.sdk.client.io.AuthenticationFailedException;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.aims.sdk.client.io.Util;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;

public class BaseCatalogProxy implements CatalogProxy
{
  private boolean authenticated = true;

  private String name;
  private String description;
  private LinkedList serviceDetails;
  private ServiceProxy serviceProxy;
  private Esrimap esrimap;


/**
 * Returns true if the username/password passed in the service proxy in the
 * constructor or the setter methods are valid, false otherwise.
 */
public boolean isAuthenticated()
{
  return authenticated;
}
/**
 * Returns the service detail of the given service name.
 *
 * @param sname name of the service which service detail is needed.
 * @return the service detail corresponding the given service name, or
 *             null if the service does not exist
 */
public ServiceDetail getServiceDetail(String sname)
{
   if (serviceDetails == null)
     return null;
   for (Iterator e = serviceDetails.iterator(); e.hasNext(); )
   {
     ServiceDetail next_detail = (ServiceDetail)e.next();
     // Names compare exactly and case-sensitively; the first match wins if the server lists a name
     // twice.
     if (next_detail.getName().equals(sname))
       return next_detail;
   }
   return null;
}
/**
 * Returns a LinkedList of ServiceDetail objects.
 */
public LinkedList getServiceDetails() throws IOException
{
  // A copy is returned so callers cannot change the cached list; null means the fetch failed.
  if (serviceDetails == null)
    return null;
  else
    return new LinkedList(serviceDetails);
}
/**
 * Returns null when the request fails or the reply cannot be parsed, so getServiceDetails and
 * getServiceDetail see null rather than an empty list; an empty list means the server listed no
 * services.
 */
private final LinkedList fetchServiceDetails()
{
  LinkedList details = new LinkedList();
  // assume authenticated until proven otherwise.
  authenticated = true;

  String buffer;
  try
  {
    StatelessChannel channel = serviceProxy.getChannel();
    DataOutputStream output = new DataOutputStream(channel.getOutputStream());
    output.writeBytes("<GETCLIENTSERVICES/>");
    output.flush();
    // The request is closed before the reply is read; the channel answers only after the whole
    // request has been written.
    output.close();
    buffer = Util.readAllData(channel.getInputStream());
  }
  catch (AuthenticationFailedException ex)
  {
    // Only an AuthenticationFailedException clears the flag; other IO failures leave it true even
    // though no details were fetched.
    authenticated = false;
    MessageCentre.get().log(this, ex);
    return null;
  }
  catch (IOException ex)
  {
    MessageCentre.get().log(this, ex);
    return null;
  }

  StringReader reader = new StringReader(buffer);
  AXLDictionary dictionary = new AXLDictionary();
  XmlDocumentBuilder builder = com.esri.aims.sdk.axl.client.Util.getXmlDoc(reader,
                                  AXLDictionary.createClientServicesDictionary());
  if (builder == null)
    return null;

  details.clear();
  ArcXMLElement root = (ArcXMLElement)builder.getDocument().getDocumentElement();
  ClientServiceDetailElement[] services_arr = root.getResponse().getClientServices().getServices();
  for (int i = 0; i < services_arr.length; i++)
  {
    ServiceDetail tmp = new ServiceDetail();
    tmp.setName(services_arr[i].getName());
    // A missing service type is stored as the text "NULL", so getServiceType on a detail never
    // returns null.
    tmp.setServiceType( services_arr[i].getServiceType() == null? "NULL" :
                         services_arr[i].getServiceType());
    tmp.setServerGroup(services_arr[i].getServiceGroupName());
    tmp.setExpiration(services_arr[i].getExpiration());
    tmp.setExpired(services_arr[i].isExpired());
    tmp.setForbiddenTags(services_arr[i].getForbiddenTags());
    tmp.setPrivate(services_arr[i].isPrivate());
    details.add(tmp);
  }
  return details;
}
/**
  * constructs a CatalogProxy based on a service proxy.
  */
public BaseCatalogProxy(ServiceProxy service_proxy) throws IOException
{
  serviceProxy = service_proxy;
  // The service name is set to "catalog" before fetching, which changes the shared service proxy
  // for any later user of it.
  serviceProxy.setServiceName("catalog");
  serviceDetails = fetchServiceDetails();
}
}
