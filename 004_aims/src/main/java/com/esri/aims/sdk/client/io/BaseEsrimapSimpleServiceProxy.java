/*
 * Targets one named service on an Esrimap server over URL connections. setServiceName turns the
 * server URL and service name into a request URL. That URL carries the service name, an optional
 * custom-stream flag, the default locale and a client version of 3.1. getChannel hands this proxy
 * to a UrlStatelessChannel, which can read the URL, the server and the flag through the static
 * package readers. Credentials start as copies of the server's and can then be set per proxy.
 */
package com.esri.aims.sdk.client.io;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class BaseEsrimapSimpleServiceProxy extends BaseSimpleServiceProxy {

  private static final String SUPPORTED_VERSION = "3.1";

  private static final Locale DEFAULT_LOCALE = Locale.getDefault();

  private static final String CLIENT_LOCALE_PARAM = "ClientLocale";

  private static final String CLIENT_VERSION_PARAM = "ClientVersion";

  private static final String CUSTOM_STREAM_PARAM = "CustomStream";
  
  private static final String SERVICE_NAME_PARAM = "ServiceName";

  protected String _username, _password;

  private Esrimap esrimap;
  
  private URL url;

  private boolean customStream;

	  /**
	   * package protected access methods
	   */

  static boolean readCustomStream(BaseEsrimapSimpleServiceProxy proxy)
  {
    return proxy.customStream;
  }

  static Esrimap readEsrimap(BaseEsrimapSimpleServiceProxy proxy)
  {
    return proxy.esrimap;
  }

  static URL readURL(BaseEsrimapSimpleServiceProxy proxy)
  {
    return proxy.url;
  }


  public StatelessChannel getChannel() throws IOException
  {
    return new UrlStatelessChannel(this, this);
  }
  
  /**
   * Gets the target service's URL, or null if it could not be built.
   */
  public URL getURL(){
	  return this.url;
  }

  /**
   * Gets the Esrimap or server instance to which the client connected for this service.
   * 
   * @return - Esrimap server instance
   */
  public Esrimap getEsrimap() {  
	  return this.esrimap;
  }

  /**
   * Also builds the service URL from the Esrimap URL and the service name.
   */
  public void setServiceName(String serviceName)
  {
    super.setServiceName(serviceName);

    try {
        StringBuffer sb = new StringBuffer(esrimap.getURL().toExternalForm());
        sb.append('?');
        sb.append(URLEncoder.encode(SERVICE_NAME_PARAM));
        sb.append('=');
        sb.append(URLEncoder.encode(serviceName));
        if (customStream) {
            sb.append('&');
            sb.append(URLEncoder.encode(CUSTOM_STREAM_PARAM));
            sb.append('=');
            sb.append(URLEncoder.encode("True"));
        }
        sb.append('&');
        sb.append(URLEncoder.encode(CLIENT_LOCALE_PARAM));
        sb.append('=');
        sb.append(URLEncoder.encode(DEFAULT_LOCALE.toString()));
        sb.append('&');
        sb.append(URLEncoder.encode(CLIENT_VERSION_PARAM));
        sb.append('=');
        sb.append(URLEncoder.encode(SUPPORTED_VERSION));
        url = new URL(sb.toString());
    } catch (MalformedURLException m) {
        url = null;
    }
  }


  public void setPassword(String password)
  {
      this._password = password;
  }

  public void setUsername(String username)
  {
      this._username = username;
  }

  public String getPassword()
  {
      return _password;
  }

  public String getUsername()
  {
      return _username;
  }

  /**
   * Two proxies are equal when their service names and service URLs match. The URL already holds
   * the flag, locale and version, so proxies that differ only in the custom-stream flag are not
   * equal.
   */
  public boolean equals(Object obj)
  {

    boolean eq = false;
    if (obj instanceof BaseEsrimapSimpleServiceProxy) {
        BaseEsrimapSimpleServiceProxy proxy = (BaseEsrimapSimpleServiceProxy) obj;
        eq = proxy.getServiceName().equals(this.getServiceName()) &&
             proxy.getURL().equals(url);
    }
    return eq;
  }

  public int hashCode()
  {
    // Combines the same two values that equals compares, with 0 for a null URL, so equal proxies
    // hash alike.
    return getServiceName().hashCode() * 31 + (url == null ? 0 : url.hashCode());
  }


  public BaseEsrimapSimpleServiceProxy(Esrimap esrimap) {

      // Defaults to the service name "admin" with custom streams on.
      this("admin", esrimap, true);
  }

  public BaseEsrimapSimpleServiceProxy(String serviceName, Esrimap esrimap) {

      this(serviceName, esrimap, true);
  }

  /**
   * @param serviceName - target service name
   * @param esrimap - server instance to connect to
   * @param customStream - whether to request custom protocol streams
   */
  public BaseEsrimapSimpleServiceProxy(String serviceName, Esrimap esrimap, boolean customStream)
  {
    if (serviceName == null || esrimap == null) {
      throw new IllegalArgumentException();
    }

    this.esrimap = esrimap;

    _username = esrimap.getUsername();

    _password = esrimap.getPassword();

    this.customStream = customStream;
    // setServiceName reads esrimap and customStream, so it must run after both are assigned.
    setServiceName(serviceName);
  }

}
