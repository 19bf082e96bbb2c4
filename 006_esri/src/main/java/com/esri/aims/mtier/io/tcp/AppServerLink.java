/*
 * Sends AXL requests to an application server, opening a new TCP link for each call, and stores
 * what comes back. Each request method adds optional CustomService, Username, Password,
 * metadataRoles and ClientLocale parameters to the service name. It then fires "serviceName" and
 * "requestAXL" property changes and builds a BaseEsrimapLink and CoreEsrimapProxy. Last, it opens,
 * sends and reads through the proxy's StatelessChannel. Results and settings (responseAXL,
 * responseHeader, warnings, encoding) are instance fields shared across calls, so read them before
 * issuing the next request. The stream variant keeps its channel in a field so that
 * closeOutputStream can act on it later.
 */
package com.esri.aims.mtier.io.tcp;

import com.esri.aims.mtier.io.tcp.util.BaseEsrimapLink;
import com.esri.aims.mtier.io.tcp.util.CoreEsrimapInputStream;
import com.esri.aims.mtier.io.tcp.util.CoreEsrimapProxy;
import com.esri.aims.mtier.io.tcp.util.ServiceProxy;
import com.esri.aims.mtier.io.tcp.util.StatelessChannel;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class AppServerLink {
	protected transient PropertyChangeSupport propertyChange = null;
	private final static String localeParamName="ClientLocale";
	/**
	 * Captured once when the class loads, so a later Locale.setDefault does not change the
	 * ClientLocale parameter sent.
	 */
	private final static Locale defaultLocale=Locale.getDefault();

	/**
	 * Holds the bare name passed in, without the appended parameters; sendHeader sets it to null.
	 */
	private String serviceName = new String();
	private String responseAXL = null;
	private String appServerHost = null;
	/**
	 * Every new BaseEsrimapLink uses this port unless setAppServerPort changes it first.
	 */
	private int appServerPort = 5300;
	
	private String lastRequest = null;
	private String responseHeader = null;
	/**
	 * Set only by the three-argument getAXLResponseAsStream; a later call replaces it, and
	 * closeOutputStream acts on whichever was stored last.
	 */
	private StatelessChannel channel = null;
	private String userName = null;
	private String password = null;
	private String roles = null;
	
	/**
	 * Null makes readResponse decode with the platform default charset.
	 */
	private String encoding=null;
	private String warnings=null;

	// Shared flag read by the stream methods; also toggled together with Symbol.toggled.
	public static boolean symbolToggle;

/**
 * Constructor of AppServerLink
 */
public AppServerLink() {
	super();
	try {
		// The default host is this machine's own name; if it cannot be resolved, "localhost" is
		// used instead.
		java.net.InetAddress iAddr = java.net.InetAddress.getLocalHost();
		appServerHost = iAddr.getHostName();
	} catch (java.net.UnknownHostException x) {
		appServerHost = "localhost";
	}		
}

public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
public String getAppServerHost() {
	return appServerHost;
}
public int getAppServerPort() {
	return appServerPort;
}
public String getWarnings(){
	return warnings;
}
/**
 * The field is transient, so it can be null after deserialization; creating it on demand covers
 * that case as well as first use.
 */
protected PropertyChangeSupport getPropertyChange() {
	if (propertyChange == null) {
		propertyChange = new PropertyChangeSupport(this);
	};
	return propertyChange;
}
public String getResponseAXL() {
	return responseAXL;
}

public String getResponseHeader() {
	return responseHeader;
}

public void setUserName(String s) {
	this.userName = s;
}

public void setPassword(String s) {
	this.password = s;
}

public void setRoles(String s) {
	this.roles = s;
}

public String getServiceName() {
	return serviceName;
}
public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}

public void sendAXLRequest(String name,String request,String groupID, String inputCharsetName) throws java.io.IOException {
	// The charset only applies to this one call: it is read by the three-argument overload and
	// cleared afterwards. It is also reset if that call throws.
	encoding=inputCharsetName;
	try{
		sendAXLRequest(name,request,groupID);
	}finally{
		encoding=null;
	}
}
public void sendAXLRequest(String name,String request,String groupID) throws java.io.IOException {
	// Cleared first so that a failed call leaves null rather than the previous call's values.
	warnings=null;
	this.responseAXL = null;
	try {
		String oldserviceName = serviceName;
		this.serviceName = name;
		// Example: name "world", groupID "g1", userName "u", no password or roles, default locale
		// en_US gives "world&CustomService=g1&Username=u&ClientLocale=en_US".
		if(groupID!=null){
			name=name+"&"+"CustomService"+"="+groupID;
		}
		if (userName!=null)	{
			name=name+"&Username="+userName;
		}
		if (password!=null)	{
			name=name+"&Password="+password;
		}
		if (roles!=null)	{
			name=name+"&metadataRoles="+roles;
		}
		name=name+"&"+localeParamName+"="+defaultLocale;
		
		// The old value is the bare stored name, while the new value is the full parameterized
		// string.
		firePropertyChange("serviceName", oldserviceName, name);

		String oldLastRequest = lastRequest;
		this.lastRequest = request;
		firePropertyChange("requestAXL", oldLastRequest, request);

		BaseEsrimapLink link = new BaseEsrimapLink(appServerHost, appServerPort);
		ServiceProxy serviceProxy = new CoreEsrimapProxy(name, null, link,true);
		serviceProxy.setRequest(request,encoding);

		StatelessChannel statelessChannel = serviceProxy.getChannel();

		//Send AXL request
		statelessChannel.openOutputStream();                  // open stream for sending request data
		statelessChannel.sendRequest();	                    // trigger request send

		//get the response AXL	
		InputStream respAXLStream = statelessChannel.getInputStream();// open stream for reading AXL
		try{
			this.responseAXL=readResponse(respAXLStream,encoding);
		}finally{
			// Closing runs even if reading throws.
			respAXLStream.close();
			try{
				if(statelessChannel!=null){
					statelessChannel.close();
				}
			}catch(Exception e){};
		}
	} catch (IOException e1){
		// IOExceptions pass through unchanged; any other exception is wrapped in an IOException
		// that keeps only its message, not its cause.
		throw e1;
	} catch (Exception e){
		throw new IOException(e.getLocalizedMessage());
	}
}
// get response as input stream
public InputStream getAXLResponseAsStream(String name,String request,String groupID, String inputCharsetName) throws Exception {
	// The toggle is sampled before the inner call, which may flip Symbol.toggled based on the same
	// sampled value.
	boolean tog = symbolToggle;
	encoding=inputCharsetName;
	InputStream respAXLStream=getAXLResponseAsStream(name,request,groupID);
	encoding=null;
	// When Symbol.toggled is set after the call, symbolToggle becomes the opposite of its value at
	// entry.
	if (Symbol.toggled){ 
		symbolToggle = !tog;
	}
	return respAXLStream;
}
/**
 * Returns the still-open response stream without reading it; the caller reads it, and the channel
 * stays reachable through the channel field.
 */
public InputStream getAXLResponseAsStream(String name,String request,String groupID) throws Exception {
	boolean tog = symbolToggle;
	String oldserviceName = serviceName;
	this.serviceName = name;
	this.responseAXL = null;

	if(groupID!=null){
		name=name+"&"+"CustomService"+"="+groupID;
	}
	if (userName!=null)	{
		name=name+"&"+"Username"+"="+userName;
	}
	if (password!=null)	{
		name=name+"&"+"Password"+"="+password;
	}
	if (roles!=null)	{
		name=name+"&"+"metadataRoles"+"="+roles;
	}
	name=name+"&"+localeParamName+"="+defaultLocale;
	
	firePropertyChange("serviceName", oldserviceName, name);

	String oldLastRequest = lastRequest;
	this.lastRequest = request;
	firePropertyChange("requestAXL", oldLastRequest, request);

	BaseEsrimapLink link = new BaseEsrimapLink(appServerHost, appServerPort);
	ServiceProxy serviceProxy = new CoreEsrimapProxy(name, null,link,true);
	serviceProxy.setRequest(request,encoding);
	StatelessChannel statelessChannel = serviceProxy.getChannel();

	//Send AXL request
	statelessChannel.openOutputStream();                  // open stream for sending request data
	statelessChannel.sendRequest();	                    // trigger request send
	// Kept so that closeOutputStream can close this request's output side after the caller has the
	// stream.
	channel = statelessChannel;

	InputStream respAXLStream = statelessChannel.getInputStream();// open stream for reading AXL
	// Uses the value sampled at entry, not the current field, to decide whether to flip
	// Symbol.toggled.
	if (tog){ 
		Symbol.toggled = !Symbol.toggled;
	}
	return respAXLStream;
}
// close the output stream
public void closeOutputStream (){
	try{
		if(channel!=null){
			channel.closeOutputStream();
		}
	} catch(IOException e){
		// Failures are printed, not thrown, so callers get no signal.
		System.out.println(e.toString());
	}
}

/**
 * Clears service, request and response state, firing changes to null, and sends only a header with
 * an empty request. It reads a length-prefixed header into responseHeader and then the rest as
 * responseAXL. Errors are printed rather than thrown.
 */
public void sendHeader(String headerString,boolean custom){
	
		String oldserviceName = serviceName;
		this.serviceName = null;
		firePropertyChange("serviceName", oldserviceName, null);
	
		String oldLastRequest = lastRequest;
		this.lastRequest = null;
		firePropertyChange("requestAXL", oldLastRequest, null);
		this.responseHeader = null;
		this.responseAXL = null;

		StatelessChannel statelessChannel = null;
		InputStream respAXLStream = null;
		try {
			BaseEsrimapLink link = new BaseEsrimapLink(appServerHost, appServerPort);
			ServiceProxy serviceProxy = new CoreEsrimapProxy(null, null, link,custom);
			serviceProxy.setHeader(headerString);

			statelessChannel = serviceProxy.getChannel();
			//Send request
			statelessChannel.openOutputStream();                  // open stream for sending request data
			statelessChannel.sendEmptyRequest();	                    // trigger request send
			//get the response 		
			respAXLStream = statelessChannel.getInputStream();// open stream for reading AXL
			//Parse from inputStream
			DataInputStream respStream = new DataInputStream(respAXLStream);

			// readInt takes four big-endian bytes; a zero or negative length skips the header and
			// leaves responseHeader null.
			int strLen = respStream.readInt();
			if(strLen>0){
				// The initial capacity is capped at 1024, so a large declared length does not
				// preallocate that much memory.
				ByteArrayOutputStream headerOut = new ByteArrayOutputStream(Math.min(strLen, 1024));
				byte []chunk=new byte[1024];
				int remaining = strLen;
				while(remaining>0){
					// Example: strLen 2500 reads at most 1024, 1024, then 452 bytes; an early -1
					// stops with a shorter header.
					int n = respStream.read(chunk, 0, Math.min(remaining, chunk.length));
					if(n==-1){
						break;
					}
					headerOut.write(chunk, 0, n);
					remaining -= n;
				}
				byte []headerBytes=headerOut.toByteArray();
				if(headerBytes!=null){
					// Decoded with the platform default charset.
					responseHeader = new String(headerBytes);
				}
			}

			ByteArrayOutputStream AXLBuf = new ByteArrayOutputStream(1000);
			byte []bytes=new byte[1024];
			try{
				int count=0;
				// Reads the underlying stream directly, continuing after the header bytes the
				// DataInputStream wrapper already consumed.
				while((count=respAXLStream.read(bytes))!=-1){
					if(count>0){
						// Bytes are collected and decoded once, with the platform default charset.
						AXLBuf.write(bytes,0,count);
					}
				}
				statelessChannel.closeOutputStream();
				respAXLStream.close();
				try{
					if(statelessChannel!=null){
						statelessChannel.close();
					}
				}catch(Exception e){};
			} catch(EOFException eof){
				System.out.println("EOFException");
			} catch(IOException ioe){
				System.out.println("IOException:");
				System.out.println(ioe.toString());
			}
			// Runs even after a caught EOF or IO error, so a partial body still becomes
			// responseAXL.
			this.responseAXL = AXLBuf.toString();
		} catch(Exception e){
			System.out.println(e.toString());
		} finally {
			// Closes again in every outcome; errors from a repeated close are swallowed.
			try{
				if(respAXLStream!=null){
					respAXLStream.close();
				}
			}catch(Exception e){};
			try{
				if(statelessChannel!=null){
					statelessChannel.close();
				}
			}catch(Exception e){};
		}
}

public void setAppServerHost(String value) {
	appServerHost = value;
}

public void setAppServerPort(int value) {
	appServerPort = value;
}

private String readResponse(InputStream inStream,String inCharSetName) throws IOException, EOFException {
	InputStreamReader in;
	if(inCharSetName==null){
		in=new InputStreamReader(inStream);
	}else{
		in=new InputStreamReader(inStream,inCharSetName);
	}
	StringBuffer AXLBuf = new StringBuffer("");

	// CoreEsrimapInputStream content is copied in 1024-char chunks with line breaks kept, and its
	// warning is saved into warnings; other streams go through the line reader below.
	boolean binaryStream = inStream instanceof CoreEsrimapInputStream;
	if (binaryStream){
		int sb = 1024;
		char[] bytes = new char[sb];
		int count = 0;
		while (count != -1)	{
			// On the first pass count is 0, so nothing is appended before the first read.
			AXLBuf.append(new String(bytes, 0, count));
			count = in.read(bytes, 0, sb);
		};
		warnings=((CoreEsrimapInputStream)inStream).getWarning();
		return AXLBuf.toString();
	} 
	BufferedReader rd = new BufferedReader(in);

	// readLine strips line terminators, so lines are joined with no separator: "<A>\n<B>" becomes
	// "<A><B>".
	String responseData = rd.readLine();
	while (responseData != null) {
		AXLBuf.append(responseData);
		responseData = rd.readLine();
	};
	return AXLBuf.toString();
}
}
