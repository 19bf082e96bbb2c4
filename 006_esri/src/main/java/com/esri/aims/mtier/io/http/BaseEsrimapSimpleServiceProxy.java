package com.esri.aims.mtier.io.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

/** 
 * A Basic implementation of an Esrimap Simple Service Proxy
 *
 */
public class BaseEsrimapSimpleServiceProxy extends BaseSimpleServiceProxy
 {
	private URL       url = null;
	private Esrimap   esrimap = null;
	private boolean   useCustomStream = false;
	protected String  _username = null;
	protected String  _password = null;

	/* URL query parameters */
	private static final String SERVICE_NAME_PARAM = "ServiceName";
	private static final String CUSTOM_STREAM_PARAM = "CustomStream";
	private static final String CLIENT_VERSION_PARAM = "ClientVersion";
	private static final String CLIENT_LOCALE_PARAM = "ClientLocale";
	private static final Locale CLIENT_LOCALE = Locale.getDefault();
	private static final String CLIENT_VERSION = "3.1";


	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Constructors
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**  
	 * Public Constructor responsible for creating an Esrimap Simple Service Proxy   
	 * @param serviceName - String[Required] - service name
	 * @param esrimap - [Required] - ESRI Map Server or Image Server
	 * @param useCustomStream - whether the custom stream format is requested
	 */
	public BaseEsrimapSimpleServiceProxy(String serviceName, Esrimap esrimap, boolean useCustomStream) 
	{
		if (serviceName == null || esrimap == null) throw new IllegalArgumentException();
		this.esrimap = esrimap;
		this._username = esrimap.getUsername();
		this._password = esrimap.getPassword();
		this.useCustomStream = useCustomStream;
		setServiceName(serviceName);
	}
	
	/**  
	 * Public Constructor using the custom stream format
	 * @param serviceName - String[Required] - service name
	 * @param esrimap - [Required] - ESRI Map Server or Image Server
	 */
	public BaseEsrimapSimpleServiceProxy(String serviceName, Esrimap esrimap) 
	{
		this(serviceName, esrimap, true);
	}

	/**  
	 * Public Constructor for the "admin" service
	 * @param esrimap - [Required] - ESRI Map Server or Image Server
	 */
	public BaseEsrimapSimpleServiceProxy(Esrimap esrimap) 
	{
		this("admin", esrimap, true);
	}


	//////////////////////////////////////////////////////////////////////////////////////////////
	/// Public Methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	/**  
	 * Public equality checker
	 * @param obj - [Required] - Object to check
	 * @returns boolean 
	 */
	public boolean equals(Object obj) 
	{
		boolean returnValue = false;
		if (obj instanceof BaseEsrimapSimpleServiceProxy)
		{
			BaseEsrimapSimpleServiceProxy proxy = (BaseEsrimapSimpleServiceProxy)obj;
			returnValue = proxy.getServiceName().equals(getServiceName()) && proxy.getURL().equals(url);
		}
		return returnValue;
	}


	/**  
	 * 
	 * @returns String - user name 
	 */
	public String getUsername()
	{
		return _username;
	}


	/**  
	 * 
	 * @returns String - password 
	 */
	public String getPassword()
	{
		return _password;
	}


	/**  
	 * 
	 * @param username - String[Required] - user name
	 */
	public void setUsername(String username)
	{
		this._username = username;
	}


	/**  
	 * 
	 * @param password - String[Required] - password
	 */
	public void setPassword(String password)
	{
		this._password = password;
	}


	/**  
	 * 
	 * @param serviceName - String[Required] - service name
	 */
	public void setServiceName(String serviceName)
	{
		super.setServiceName(serviceName);

		try
		{
			StringBuffer buf = new StringBuffer(esrimap.getURL().toExternalForm());

            buf.append('?');
            buf.append(URLEncoder.encode(SERVICE_NAME_PARAM, "UTF-8"));
            buf.append('=');
            buf.append(URLEncoder.encode(serviceName, "UTF-8"));
            if (useCustomStream)
            {
	            buf.append('&');
    	        buf.append(URLEncoder.encode(CUSTOM_STREAM_PARAM, "UTF-8"));
        	    buf.append('=');
            	buf.append(URLEncoder.encode("True", "UTF-8"));
            }
            buf.append('&');
            buf.append(URLEncoder.encode(CLIENT_LOCALE_PARAM, "UTF-8"));
            buf.append('=');
            buf.append(URLEncoder.encode(CLIENT_LOCALE.toString(), "UTF-8"));
            buf.append('&');
            buf.append(URLEncoder.encode(CLIENT_VERSION_PARAM, "UTF-8"));
            buf.append('=');
            buf.append(URLEncoder.encode(CLIENT_VERSION, "UTF-8"));

            url = new URL(buf.toString());
		}
		catch (Exception error)
		{
			url = null;
		}
	}


	/**  
	 * 
	 * @returns Esrimap server
	 */
	public Esrimap getEsrimap()
	{
		return esrimap;
	}


	/**  
	 * 
	 * @returns URL 
	 */
	public URL getURL()
	{
		return url;
	}


	/**  
	 * 
	 * @returns Stateless channel
	 * @throws IOException - when a URL input/output error occurs
	 */
	public StatelessChannel getChannel() throws IOException
	{
		return new EsrimapChannel(this);
	}
    
    
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// Inner Class
	//////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Inner class for an Esrimap Channel
     */
	private final class EsrimapChannel implements StatelessChannel
	{
		URLConnection connection;
		EsrimapOutputStream outputStream;
		Authenticator authenticator;
		
		/**  
		 * 
		 * @param proxy - [Required] - SimpleServiceProxy
		 * @throws IOException - when a URL input/output error occurs
		 */
		EsrimapChannel(SimpleServiceProxy proxy) throws IOException
		{
			connection = url.openConnection();
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/axl");
			
			authenticator = new Authenticator(proxy, connection, esrimap.getAuthType(), _username, _password);
		}

		
		/**  
		 *  
		 * @returns OutputStream
		 * @throws IOException - when a URL input/output error occurs
		 */
		public OutputStream getOutputStream() throws IOException
		{
			authenticator.allowCustomHandling(useCustomStream);

			outputStream = new EsrimapOutputStream(useCustomStream, authenticator);

			OutputStream os = outputStream;
			if (!(os instanceof BufferedOutputStream)) os = new BufferedOutputStream(os);

			registerOutputStream(os);
            			
			return os;
		}
		
		/**  
		 *  
		 * @returns EsrimapSecureOutputStream
		 * @throws IOException - when a URL input/output error occurs
		 */
		public EsrimapSecureOutputStream getSecureOutputStream() throws IOException
		{
			return new EsrimapSecureOutputStream(connection.getOutputStream());
		}
		
		/**  
		 *  
		 * @returns InputStream
		 * @throws IOException - when a URL input/output error occurs
		 */
		public InputStream getSecureInputStream() throws IOException
		{
			InputStream is = connection.getInputStream();

			if (useCustomStream)
			{
				EsrimapInputStream eis;
				is = eis = new EsrimapInputStream(is);
				eis.useMessageCenter(true);
			}
			
			is = new EsrimapSecureInputStream(is);

			if (!(is instanceof BufferedInputStream)) is = new BufferedInputStream(is);
			
			return is;
		}


		/**  
		 *  
		 * @returns InputStream
		 * @throws IOException - when a URL input/output error occurs
		 */
		public InputStream getInputStream() throws IOException
		{
			InputStream is = new EsrimapInputStream(getServiceName(), authenticator, useCustomStream);

			outputStream = null;

			if (!(is instanceof BufferedInputStream)) is = new BufferedInputStream(is);

			registerInputStream(is);
            			
			return is;
		}
	}
}
