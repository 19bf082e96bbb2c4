/*
 * Builds the request URLs for one named service on an Esrimap server and hands out channels to it.
 * The URL starts with the server address and a ServiceName parameter, adds CustomStream=True when
 * streaming is on, and then adds the default locale and the client version. Package-level static
 * accessors let channels read the proxy's private state and build the same URL step by step.
 * Username and password are copied from the server at construction, and afterwards are kept apart
 * from it.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.StatelessChannel;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Two proxies are equal when they have the same service name and the same server URL, and hashCode
 * uses those same two values.
 */
public class BaseEsrimapServiceProxy extends BaseServiceProxy {
    private static final boolean DEFAULT_STREAMING_FLAG = true;
    private static final String CLIENT_VERSION = "3.1";
    private static final String CLIENT_VERSION_PARAM = "ClientVersion";
    private static final String CLIENT_LOCALE_PARAM = "ClientLocale";
    private static final String CUSTOM_SERVICE_PARAM = "CustomService";
    private static final String CUSTOM_STREAM_PARAM = "CustomStream";
    private static final String SERVICE_NAME_PARAM = "ServiceName";
    /**
     * Decides whether the CustomStream parameter is added to request URLs. It is fixed at
     * construction and defaults to true.
     */
    private boolean customStream = DEFAULT_STREAMING_FLAG;
    private Esrimap esrimap;
    protected String _password;
    protected String _username;

	/**
	 * Each call returns a new channel, so channels are never shared between callers.
	 */
	public StatelessChannel getChannel(String suffix) throws IOException {
	    return new EsrimapChannel(this, this, suffix);
	}
	
	@Override
	public StatelessChannel getChannel() throws IOException {
	    return new EsrimapChannel(this, this);
	}

    // Package access for EsrimapChannel.
    static boolean accessConnectionOptions(BaseEsrimapServiceProxy proxy) {
        return proxy.customStream;
    }

    /**
     * These accessors expose private members without making them public, so the package can
     * assemble a URL in stages: the base, then the service parameters, then the request
     * parameters.
     */
    static Esrimap accessServiceInfo(BaseEsrimapServiceProxy proxy) {
        return proxy.esrimap;
    }

    /**
     * Returns only the server URL plus the ServiceName parameter. The CustomStream, locale and
     * version parameters are left out.
     */
    static StringBuffer accessRequestUrl(BaseEsrimapServiceProxy proxy) {
        return proxy.baseAccessString();
    }

    static void appendServiceParameters(BaseEsrimapServiceProxy proxy, StringBuffer url) {
        proxy.appendCustomStream(url);
    }

    static void appendRequestParameters(BaseEsrimapServiceProxy proxy, StringBuffer url) {
        proxy.appendLocaleAndVersion(url);
    }

    static URL accessServiceUrl(BaseEsrimapServiceProxy proxy) throws MalformedURLException {
        return proxy.accessUrl();
    }

    private final URL accessUrl() throws MalformedURLException {
        return new URL(getAccessString().toString());
    }
  
    /**
     * Encodes with the single-argument URLEncoder.encode, which uses the platform default charset.
     * A locale such as en_US becomes "&ClientLocale=en_US&ClientVersion=3.1".
     */
    private void appendLocaleAndVersion(StringBuffer builder) {    		
        builder.append('&');
        builder.append(URLEncoder.encode(CLIENT_LOCALE_PARAM));
        builder.append('=');
		builder.append(URLEncoder.encode(Locale.getDefault().toString()));
	    builder.append('&');
	    builder.append(URLEncoder.encode(CLIENT_VERSION_PARAM));
	    builder.append('=');
	    builder.append(URLEncoder.encode(CLIENT_VERSION));
    }   
    
    /**
     * Adds nothing when streaming is off, so the URL then goes straight from ServiceName to
     * ClientLocale.
     */
    private void appendCustomStream(StringBuffer builder) {
    	if (customStream) {
            builder.append('&');
            builder.append(URLEncoder.encode(CUSTOM_STREAM_PARAM));
            builder.append('=');
    		builder.append(URLEncoder.encode("True"));
    	}
    }
    
	/**
	 * Example: with service "World", streaming on and locale en_US, the result is "<server
	 * URL>?ServiceName=World&CustomStream=True&ClientLocale=en_US&ClientVersion=3.1". Each call
	 * builds a new buffer.
	 */
	public  StringBuffer getAccessString() {
		StringBuffer sb = baseAccessString();
		appendCustomStream(sb);
		appendLocaleAndVersion(sb);
		
		return sb;
	}
    
    public Esrimap getEsrimap() {
        return esrimap;
    }

	public void setPassword(String newPassword) {
		_password = newPassword;
	}
	
	public void setUsername(String newUsername) {
		_username = newUsername;
	}
	

	public String getPassword() {
        return _password;
    }

	public String getUsername() {
		return _username;
	}
	
    private final StringBuffer baseAccessString() {
        // Needs a non-null esrimap, which the constructor ensures.
        StringBuffer sb = new StringBuffer(esrimap.getURL().toExternalForm());
        sb.append('?');
        sb.append(URLEncoder.encode(SERVICE_NAME_PARAM));
        sb.append('=');
        sb.append(URLEncoder.encode(getServiceName()));
        return sb;
    }
    
    /**
     * Uses only the base URL, so the identifier does not change with the streaming flag or the
     * locale. It returns null if the string is not a valid URL.
     */
    public URL getIdentifier() {
        URL url = null;
        try {
            url = new URL(baseAccessString().toString());
        } catch (MalformedURLException e) {}
        return url;
    }
    
    
    public URL getURL() {
        return esrimap.getURL();
    }
    
    @Override
	public boolean equals(Object o) {
		boolean retval = false;
    	
		if (o instanceof BaseEsrimapServiceProxy) {
    		BaseEsrimapServiceProxy ep = (BaseEsrimapServiceProxy)o;
    		retval = ep.getServiceName().equals(
    				getServiceName()) && ep.getURL().equals(getURL());
    	}
    	return retval;
    }

    @Override
    public int hashCode() {
        // Combines the service name hash and the URL hash with the multiplier 31.
        return getServiceName().hashCode() * 31 + getURL().hashCode();
    }

    public BaseEsrimapServiceProxy(Esrimap server) {
        // With no service name given, the service name defaults to "admin".
        this("admin", server, DEFAULT_STREAMING_FLAG);
    }

    public BaseEsrimapServiceProxy(String serviceName, Esrimap server) {
        this(serviceName, server, DEFAULT_STREAMING_FLAG);
    }
    
    public BaseEsrimapServiceProxy(String serviceName, Esrimap server, boolean customStream1) {
        // The check runs before any field is set, so a rejected call leaves no half-built object.
        if (serviceName == null || server == null)
            throw new IllegalArgumentException();
        esrimap = server;
        _username = esrimap.getUsername();
        _password = esrimap.getPassword();
        
        customStream = customStream1;
        setServiceName(serviceName);
    }
}
