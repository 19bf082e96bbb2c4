package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.ArcXMLElement;
import com.esri.aims.sdk.axl.map.ServiceInfoResponseElement;
import com.esri.aims.sdk.client.io.StatelessChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
* Common interface of AIMS service proxies.
*/
public interface ServiceProxy {
	/**
	 * Server type names; each is the short service type name, without any "Server" suffix.
	 */
	public static final String GeocodeServer = "Geocode";
	public static final String ImageServer = "Image";
	public static final String QueryServer = "Query";
	public static final String FeatureServer = "Feature";
	public static final String ExtractServer = "Extract";

	/**
	 * Redeclared so that implementations are expected to give a readable description of the proxy.
	 */
	public String toString();

	/**
	 * @return service password
	 */
	public String getPassword();

	/**
	 * @return service user name
	 */
	public String getUsername();

	/**
	 * @param password the service password
	 */
	public void setPassword(String password);

	/**
	 * @param username the service user name
	 */
	public void setUsername(String username);

	/**
	 * @return the URL identifying this proxy
	 */
	public URL getIdentifier();

	/**
	 * @return service URL
	 */
	public URL getURL();

	/**
	 * Cancels the current request.
	 */
	public void cancel();

	/**
	 * @return service name
	 */
	public String getServiceName();

	/**
	 * @param serviceName the name of the service
	 */
	public void setServiceName(String serviceName);

	/**
	 * Reads an AXL response from an input stream.
	 *
	 * @param dictionary  the {@link com.esri.aims.sdk.axl.map.AXLDictionary}
	 * used to interpret the response
	 * @param stream  the input stream from which the AXL is to be read
	 * @return  an {@link com.esri.aims.sdk.axl.map.ArcXMLElement} containing
	 * the response read
	 * @exception IOException
	 */
	public ArcXMLElement receiveAXL(AXLDictionary dictionary, InputStream stream)
	throws IOException;

	/**
	 * Sends an AXL request to an output stream.
	 *
	 * @param element  an {@link com.esri.aims.sdk.axl.map.ArcXMLElement}
	 * containing the AXL to be sent
	 * @param stream  the output stream to which the AXL is to be sent
	 */
	public void sendAXL(ArcXMLElement element, OutputStream stream)
	throws IOException;

	/**
	 * @return  service information
	 */
	public ServiceInfoResponseElement getServiceInfo() throws IOException;

	/**
	 * Obtains a {@link com.esri.aims.sdk.client.io.StatelessChannel}.
	 *
	 * @param inputString the string selecting the channel
	 * @return a stateless channel
	 */
	public StatelessChannel getChannel(String inputString) throws IOException;

	/**
	 * @return a stateless channel
	 */
	public StatelessChannel getChannel() throws IOException;
}
