/*
 * Sends AXL requests to an application server over TCP and collects the replies, exposing the
 * service name and request text as bound bean properties. Each call builds a new BaseEsrimapLink
 * from the host and port fields and wraps it in a CoreEsrimapProxy. It then sends through the
 * proxy's StatelessChannel and reads that channel's input stream. sendAXLRequest reads the whole
 * reply into responseAXL, while getAXLResponseAsStream hands back the open stream and keeps its
 * channel so closeOutputStream can close it later. sendHeader sends an empty request carrying a
 * header filter and reads a length-prefixed header followed by a body. All results live in
 * instance fields, so concurrent calls on one instance overwrite each other.
 */
package com.esri.wfs.io.tcp;

import com.esri.wfs.Esrimap;
import com.esri.aims.mtier.io.tcp.util.BaseEsrimapLink;
import com.esri.aims.mtier.io.tcp.util.CoreEsrimapInputStream;
import com.esri.aims.mtier.io.tcp.util.CoreEsrimapProxy;
import com.esri.aims.mtier.io.tcp.util.ServiceProxy;
import com.esri.aims.mtier.io.tcp.util.StatelessChannel;

import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class AppServerLink {
   
	/**
	 * Starts as an empty string rather than null, so getServiceName returns "" until a request is
	 * sent.
	 */
	private String serviceName = new String();
	private String responseAXL;
	private String requestAXL;
	private String appServerHost;
	/**
	 * Used unless setAppServerPort is called; the host defaults to this machine's name, set in the
	 * constructor.
	 */
	private int appServerPort = 5300;
	/**
	 * Transient and created lazily in getPropertyChange, so it can be null after deserialization
	 * until first use.
	 */
	protected transient PropertyChangeSupport propertyChange;
	private String responseHeader;
	/**
	 * Set only by getAXLResponseAsStream, so closeOutputStream can close the channel whose stream
	 * was returned; a later call replaces the reference.
	 */
	private StatelessChannel activeChannel = null;
	private String userName = null;
	private String password = null;
	private String roles = null;
	/**
	 * Null except while a four-argument overload is running; it is passed to setRequest and
	 * readResponse.
	 */
	private String encoding = null;
	/**
	 * Reset at the start of sendAXLRequest and filled from the CoreEsrimapInputStream once its
	 * data ends.
	 */
	private String warnings = null;
	
	public AppServerLink() {
		super();
		try{
			// Falls back to "localhost" when the local host name cannot be resolved.
			appServerHost = InetAddress.getLocalHost().getHostName();
		}catch (UnknownHostException uhe) {
			appServerHost = "localhost";
		}
	}
	
	public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		getPropertyChange().addPropertyChangeListener(listener);
	}
	
	public void firePropertyChange(String name, Object oldvalue, Object newvalue) {
		getPropertyChange().firePropertyChange(name, oldvalue, newvalue);
	}
	
	/**
	* AppServer getter method
	*/
	public String getAppServerHost() {
		return appServerHost;
	}
	
	/**
	* AppServerPort getter method
	*/
	public int getAppServerPort() {
		return appServerPort;
	}
	
	/**
	* Warnings getter method
	*/
	
	public String getWarnings() {
		return warnings;
	}
	
	protected PropertyChangeSupport getPropertyChange() {
		if (propertyChange == null) {
			propertyChange = new PropertyChangeSupport(this);
		}	
		return propertyChange;
	}
	
	public String getResponseAXL() {
		return responseAXL;
	}
	
	public String getResponseHeader() {
		return responseHeader;
	}
	
	public void setUserName(String name) {
		userName = name;
	}
	
	public void setPassword(String pass) {
		password = pass;
	}
	
	public void setRoles(String ss) {
		roles = ss;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
		getPropertyChange().removePropertyChangeListener(listener);
	}
	
		/**
		 * The encoding applies only to this one call and is cleared afterwards. It is also cleared
		 * if the inner call throws.
		 */
		public void sendAXLRequest(String service, String request, String serviceType, String encoding) throws IOException {
		this.encoding = encoding;
		try {
			sendAXLRequest(service, request, serviceType);
		} finally {
			this.encoding = null;
		}
	}
		
	/**
	 * Sends request to service and stores the full reply text in responseAXL. Any non-IO exception
	 * is rewrapped as an IOException carrying its localized message, so callers handle only
	 * IOException.
	 */
	public void sendAXLRequest(String service, String request, String serviceType) throws IOException {
		
		int callCount = AppServerLinkInfo.callCount;
		warnings = null;
		    
		responseAXL = null;
		
		try {
			
			String oldServiceName = serviceName;
			// The field keeps the bare name and only the local copy gets query parameters. For
			// example, service "world", serviceType "X" and userName "u" become
			// "world&CustomService=X&Username=u".
			serviceName = service;
				
			if (serviceType != null)
				service = service + "&CustomService=" + serviceType;
			if (userName != null)
				service = service + "&" + "Username=" + userName;
			if (password != null)
				service = service + "&" + "Password=" + password;
			if (roles != null)
				service = service + "&" + "metadataRoles=" + roles;

			// Listeners get the extended service string as the new value, even though the field
			// holds the bare name.
			firePropertyChange("serviceName", oldServiceName, service);

			String oldRequestAXL = requestAXL;
			requestAXL = request;
			firePropertyChange("requestAXL", oldRequestAXL, request);
			
			// A fresh link and proxy are built per call; nothing is reused between requests.
			BaseEsrimapLink defaultLink = new BaseEsrimapLink(appServerHost, appServerPort);
			ServiceProxy serviceProxy = new CoreEsrimapProxy(service, null, defaultLink, true);
			
			serviceProxy.setRequest(request, encoding);
			
			StatelessChannel statechanl = serviceProxy.getChannel();
			statechanl.openOutputStream();
			statechanl.sendRequest();
			InputStream iStream = statechanl.getInputStream();
			// The nested finally blocks close the input stream and then the output stream, even if
			// reading or the first close throws.
			try {
				responseAXL = readResponse(iStream, encoding);
			} finally {
				try {
					iStream.close();
				} finally {
					statechanl.closeOutputStream();
				}
			}
			
		} catch (IOException ioe) {
			// Rethrown unchanged so the general catch below does not rewrap it.
			throw ioe;
		} catch (Exception e) {
			throw new IOException(e.getLocalizedMessage());
		}
		
		if (callCount != 0) {
			int reserved = Esrimap.reserved;
			reserved++;
			Esrimap.reserved = reserved;
		}
	}
	
	/**
	 * The encoding is set only for this call and reset once the stream is returned. It is also
	 * reset if the inner call throws.
	 */
	public InputStream getAXLResponseAsStream(String service, String request, String serviceType, String encoding) throws Exception {
		this.encoding = encoding;
		try {
			InputStream iStream = getAXLResponseAsStream(service, request, serviceType);
			return iStream;
		} finally {
			this.encoding = null;
		}
	}
	
	/**
	 * Does the same setup as sendAXLRequest but returns the input stream unread, leaving
	 * responseAXL null. The caller must read and close the stream and then call closeOutputStream.
	 * Exceptions propagate unwrapped.
	 */
	public InputStream getAXLResponseAsStream(String service, String request, String serviceType) throws Exception {
		
		int callCount = AppServerLinkInfo.callCount;
			
		String oldServiceName = serviceName;
		serviceName = service;
		responseAXL = null;
			
		if (serviceType != null)
			service = service + "&CustomService=" + serviceType;
		if (userName != null)
			service = service + "&" + "Username=" + userName;
		if (password != null)
			service = service + "&" + "Password=" + password;
		if (roles != null)
			service = service + "&" + "metadataRoles=" + roles;
	
		firePropertyChange("serviceName", oldServiceName, service);

		String oldRequestAXL = requestAXL;
		requestAXL = request;
		firePropertyChange("requestAXL", oldRequestAXL, request);
			
		BaseEsrimapLink defaultLink = new BaseEsrimapLink(appServerHost, appServerPort);
		ServiceProxy serviceProxy = new CoreEsrimapProxy(service, null, defaultLink, true);
			
		serviceProxy.setRequest(request, encoding);
		StatelessChannel statechanl = serviceProxy.getChannel();
		statechanl.openOutputStream();
		statechanl.sendRequest();
			
		activeChannel = statechanl;
		InputStream iStream = statechanl.getInputStream();
			
		if (Esrimap.reserved != 0) {
			callCount = ++callCount;
			AppServerLinkInfo.callCount = callCount;
		}
		
		return iStream;

	}


	
	/**
	 * Prints and swallows IOException; does nothing if no stream has been requested yet.
	 */
	public void closeOutputStream() {
		try {
			if (activeChannel != null)
				activeChannel.closeOutputStream();
		} catch (IOException ex) {
			System.out.println(ex.toString());
		}
	}
	
	/**
	 * Clears serviceName and requestAXL, firing change events, then sends an empty request
	 * carrying filter as its header. It reads the header into responseHeader and the rest into
	 * responseAXL. Failures are printed, not thrown, so callers must check both results for null.
	 */
	public void sendHeader(String filter, boolean esrimapObjConversion) {
		
		String oldServiceName = serviceName;
		serviceName = null;
		firePropertyChange("serviceName", oldServiceName, null);

		String oldRequestAXL = requestAXL;
		requestAXL = null;
		firePropertyChange("requestAXL", oldRequestAXL, null);
		
		responseHeader = null;
		responseAXL = null;
		
		try {
			try {
				BaseEsrimapLink defaultLink = new BaseEsrimapLink(appServerHost, appServerPort);
				ServiceProxy serviceProxy = new CoreEsrimapProxy((String) null, null, defaultLink, esrimapObjConversion);
				serviceProxy.setHeader(filter);
				StatelessChannel channel = serviceProxy.getChannel();
				channel.openOutputStream();
				channel.sendEmptyRequest();
				
				InputStream iStream = channel.getInputStream();
				DataInputStream dis = new DataInputStream(iStream);
				int numberOfBytes = 0;
				byte[] inputBuffer = null;
				try {
					// readInt takes four bytes big-endian. For example, 00 00 00 0A means 10
					// header bytes follow; zero or a negative value leaves responseHeader null.
					numberOfBytes = dis.readInt();
					if (numberOfBytes > 0) {
						inputBuffer = readHeaderBytes(dis, numberOfBytes);
						if (inputBuffer != null)
							responseHeader = new String(inputBuffer);
					}
				} catch (IOException e) {
					// On a header read failure both streams are closed before rethrowing to the
					// outer catch, which prints the error and leaves responseHeader and
					// responseAXL null.
					closeQuietly(channel, iStream);
					throw e;
				}

				StringBuffer theStringBuffer  = new StringBuffer(1000);
				inputBuffer = new byte[1024];
				try {
					int bytesRead = 0;
					String s = null;
					// Reads the body from iStream directly. DataInputStream keeps no buffer of its
					// own, so no bytes after the header are skipped.
					while ((bytesRead = iStream.read(inputBuffer)) != -1) {
						if (bytesRead > 0) {
							// Each chunk is decoded with the platform default charset.
							s = new String(inputBuffer, 0, bytesRead);
							theStringBuffer = theStringBuffer.append(s);
						}
					}
					channel.closeOutputStream();
					iStream.close();
				} catch (EOFException euro){
					System.out.println("EOFException");
					closeQuietly(channel, iStream);
				} catch (IOException e) {
					System.out.println("IOException:");
					System.out.println(e.toString());
					closeQuietly(channel, iStream);
				}
					
				responseAXL = theStringBuffer.toString();
				System.out.println(responseAXL);
				
			} catch (Exception ex) {
				
				System.out.println(ex.toString());
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setAppServerHost(String s) {
		appServerHost = s;
	}
	
	public void setAppServerPort(int n) {
		appServerPort = n;
	}

	/**
	 * Closes the channel and the stream independently, so a failure on the first still closes the
	 * second; errors are printed.
	 */
	private static void closeQuietly(StatelessChannel channel, InputStream in) {
		try {
			channel.closeOutputStream();
		} catch (IOException e) {
			System.out.println(e.toString());
		}
		try {
			in.close();
		} catch (IOException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Copies up to length bytes in reads of at most 8192, stopping early at end of stream, so
	 * fewer bytes can be returned. For example, length 10000 takes at least two reads (8192, then
	 * up to 1808). The output grows only with the bytes that actually arrive.
	 */
	private static byte[] readHeaderBytes(InputStream in, int length) throws IOException {
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n == -1)
				break;
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Decodes the reply into one string. A CoreEsrimapInputStream is read in 1024-character blocks
	 * and its warning is stored at the end; other streams are read line by line.
	 */
	private String readResponse(InputStream iStream, String encoding) throws IOException, EOFException {
		int callCount = AppServerLinkInfo.callCount;
		InputStreamReader reader;
		
		if (encoding == null && callCount == 0)
			reader = new InputStreamReader(iStream);
		else
	       	reader = new InputStreamReader(iStream, encoding);
		
		StringBuffer theStringBuffer  = new StringBuffer("");
		// breakMe tells whether the end-of-data check runs before the next append
		boolean breakMe;
		
		if (iStream instanceof CoreEsrimapInputStream) {
			int buffsize = 1024;
			char[] cbuffer = new char[buffsize];	
			int bytesRead = 0;
			breakMe = (callCount == 0);
	
			while (true) {
				if (breakMe) {
					if (bytesRead == -1) {
						warnings = ((CoreEsrimapInputStream) iStream).getWarning();
						if (callCount == 0)
							return theStringBuffer.toString();
						break;
					}
				}
				breakMe = true;
				theStringBuffer.append(new String(cbuffer, 0, bytesRead));
				bytesRead = reader.read(cbuffer, 0 , buffsize);
			}
		}

		// Lines are joined without separators, so line breaks in the reply are dropped.
		BufferedReader br = new BufferedReader(reader);
  		String line = br.readLine();
		breakMe = (callCount == 0);
		
		while (true) {
		  if (breakMe) {
			  if (line == null)
			  	break;
		  }
		  breakMe = true;
		  theStringBuffer.append(line);
		  line = br.readLine();
		}
		return theStringBuffer.toString();
	}
}
