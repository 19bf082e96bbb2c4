/*
 * Sends AXL request strings to a map server over one of four transports, returns the response
 * text, and checks whether a server can be reached. The integer connection type routes both send
 * and ping. Plain TCP goes through AppServerLink and plain HTTP through a BaseEsrimap service
 * proxy. The two admin types wrap the request in a secure stream carrying the user name and
 * password. Host, port, service, URL, credentials and an optional upload stream are instance state
 * that must be set before send or ping; pingLogin reuses sendGetStream and so depends on the same
 * settings.
 */
package com.esri.aims.mtier.io;

import com.esri.aims.mtier.auth.Authenticate;
import com.esri.aims.mtier.io.http.AuthenticationFailedException;
import com.esri.aims.mtier.io.http.AuthenticationRequiredException;
import com.esri.aims.mtier.io.http.BaseEsrimap;
import com.esri.aims.mtier.io.http.BaseEsrimapSimpleServiceProxy;
import com.esri.aims.mtier.io.http.Crypto;
import com.esri.aims.mtier.io.http.Esrimap;
import com.esri.aims.mtier.io.http.EsrimapSecureInputStream;
import com.esri.aims.mtier.io.http.EsrimapSecureOutputStream;
import com.esri.aims.mtier.io.http.Protocol;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.io.http.Util;
import com.esri.aims.mtier.io.tcp.AppServerLink;
import com.esri.aims.mtier.io.tcp.util.BaseEsrimapLink;
import com.esri.aims.mtier.io.tcp.util.CoreEsrimapProxy;
import com.esri.aims.mtier.io.tcp.util.StatelessChannel;
import com.esri.aims.mtier.model.axl.ResponseHandler;
import com.esri.aims.mtier.model.axl.admin.WarningHandler;
import com.esri.aims.mtier.model.axl.admin.Warnings;
import com.esri.aims.mtier.resources.Res;
import com.esri.dom4j.tree.AbstractNode;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

public class ConnectionProxy {

	/**
	 * Connection type codes that send and ping dispatch on; any other value makes ping return
	 * PING_FAIL and send return an empty string.
	 */
	public final static int TCP = 0;
	public final static int HTTP = 1;
	public final static int TCP_ADMIN = 90;
	public final static int HTTP_ADMIN = 91;

	/**
	 * Results from ping: PING_FIRST_LOGIN is reported when the server answers QUERYFIRSTLOGIN with
	 * res="yes", and the server-supplied credentials then replace username and password.
	 */
	public final static int PING_OK = 0;
	public final static int PING_FAIL = -1;
	public final static int PING_FIRST_LOGIN = -2;

	private String host;
	private String service;
	private URL url;
	private int port;
	private int connectionType;
	private String username;
	private String password;
	/**
	 * Used only by the admin types: when non-null, it is passed with fileLength to the
	 * three-argument sendRequest of the secure output stream, together with the XML request.
	 */
	private InputStream mxdStream;
	private long fileLength;
	private boolean displayMessages; // for debugging purposes
	/**
	 * Created once per proxy by initAuthenticate; only the plain TCP path consults it, to check
	 * credentials and roles before sending and to filter catalog responses.
	 */
	private Authenticate authenticate;

	/**
	 * Maps upper-cased protocol names to type codes for setConnectionType(String); the admin keys
	 * use parentheses, so "tcp(admin)" maps to TCP_ADMIN while the underscore spelling is not a
	 * key.
	 */
	private final static Hashtable protocolNames;
	static {
		protocolNames = new Hashtable();
		protocolNames.put(new String("TCP"), new Integer(TCP));
		protocolNames.put(new String("HTTP"), new Integer(HTTP));
		// keys are upper case because lookups use the upper-cased name
		protocolNames.put(new String("TCP(ADMIN)"), new Integer(TCP_ADMIN));
		protocolNames.put(new String("HTTP(ADMIN)"), new Integer(HTTP_ADMIN));
	}

	/**
	 * Requests are written as UTF-8, and sendGetStream and sendAdminHttp convert between response
	 * text and bytes with responseEncoding.
	 */
	private static final String defaultEncoding = "UTF-8";
	private static final String responseEncoding = "UTF-8";

	private static final boolean verbose = false;

	private static final int defaultType = TCP;

	public static int debugLevel;

	/**
	 * Message display starts off, and the authenticator is created here so that every TCP send can
	 * consult it.
	 */
	public ConnectionProxy() {
		super();
		initAuthenticate();
	}

	/**
	 * Defaults usePrevious to true, so the admin types check the stored credentials and run the
	 * full login check.
	 */
	public int ping() throws ConnectionParameterException {
		return ping(true);
	}

	/**
	 * usePrevious matters only for the admin types; plain TCP and HTTP pings ignore it and test
	 * reachability only. For the admin types the value comes from pingLogin, which returns
	 * whatever result the server reply parses to.
	 */
	public int ping(boolean usePrevious) throws ConnectionParameterException {

		switch (connectionType) {
		case ConnectionProxy.TCP:
			return pingTcp(false);
		case ConnectionProxy.HTTP:
			return pingHttp(false);
		case ConnectionProxy.TCP_ADMIN:
			return pingTcp(usePrevious);
		case ConnectionProxy.HTTP_ADMIN:
			return pingHttp(usePrevious);
		}

		return ConnectionProxy.PING_FAIL;

	}

	/**
	 * One-shot send with no credentials, using a fresh proxy that is then discarded. No URL is
	 * set, so the HTTP types would need a URL that this overload never supplies.
	 */
	public static String send(String host, String service, int port,
			int connectionType, String xmlRequest)
			throws ConnectionParameterException, UnableToPingEsrimapException,
			AuthenticationException, IOException {
		ConnectionProxy proxy = new ConnectionProxy();
		proxy.setHost(host);
		proxy.setService(service);
		proxy.setPort(port);
		proxy.setConnectionType(connectionType);
		return proxy.send(xmlRequest);
	}

	/**
	 * Same as the overload above, but also sets credentials, which the TCP authenticator and the
	 * admin secure streams use.
	 */
	public static String send(String host, String service, int port,
			int connectionType, String username, String password,
			String xmlRequest) throws ConnectionParameterException,
			UnableToPingEsrimapException, AuthenticationException, IOException {
		boolean dbug = debugLevel != 0;

		ConnectionProxy proxy = new ConnectionProxy();
		proxy.setHost(host);
		proxy.setService(service);
		proxy.setPort(port);
		proxy.setConnectionType(connectionType);
		proxy.setUsername(username);
		proxy.setPassword(password);
		String response = proxy.send(xmlRequest);
		if (dbug)
			AbstractNode.b++;

		return response;
	}

	/**
	 * Routes the request to the transport for connectionType and returns the raw response text.
	 * When displayMessages is on, non-admin requests and responses are echoed to standard output
	 * with the elapsed time; admin traffic is never echoed.
	 */
	public String send(String xmlRequest)
			throws ConnectionParameterException, UnableToPingEsrimapException,
			AuthenticationException, IOException {
		boolean dbug = debugLevel != 0;

		String returnMsg = "";
		Double startTime = new Double(0);
		if (displayMessages && connectionType != TCP_ADMIN
				&& connectionType != HTTP_ADMIN) {
			System.out.println("-----------\nREQUEST:\n" + xmlRequest);
			startTime = new Double(System.currentTimeMillis());

		}

		// in debug mode each type also falls through to the following ones
		switch (connectionType) {
		case TCP:
			returnMsg = sendAxlTcp(xmlRequest);
			if (!dbug)
				break;
		case HTTP:
			returnMsg = sendHttp(xmlRequest);
			if (!dbug)
				break;
		case TCP_ADMIN:
			returnMsg = sendAdminTcp(xmlRequest);
			if (!dbug)
				break;
		case HTTP_ADMIN:
			returnMsg = sendAdminHttp(xmlRequest);
			break;
		}

		if (displayMessages && connectionType != TCP_ADMIN
				&& connectionType != HTTP_ADMIN) {
			// Convert elapsed time to seconds
			double endTime = (System.currentTimeMillis()-startTime.doubleValue()) / 1000.0d;
			System.out.println("RESPONSE(" + endTime + " sec.):\n"
					+ returnMsg + "\n-----------");
		}
		return returnMsg;
	}

	/**
	 * Routes and echoes exactly like send, then wraps the response text in an in-memory UTF-8 byte
	 * stream so that a SAX parser can read it, as pingLogin does.
	 */
	public InputStream sendGetStream(String xmlRequest)
			throws ConnectionParameterException, UnableToPingEsrimapException,
			AuthenticationException, IOException {
		boolean dbug = debugLevel != 0;
		String returnMsg = "";
		Double startTime = new Double(0);
		if (displayMessages && connectionType != TCP_ADMIN
				&& connectionType != HTTP_ADMIN) {
			System.out.println("-----------\nREQUEST:\n" + xmlRequest);
			startTime = new Double(System.currentTimeMillis());

		}
		// in debug mode each type also falls through to the following ones
		switch (connectionType) {
		case TCP:
			returnMsg = sendAxlTcp(xmlRequest);
			if (!dbug)
				break;
		case HTTP:
			returnMsg = sendHttp(xmlRequest);
			if (!dbug)
				break;
		case TCP_ADMIN:
			returnMsg = sendAdminTcp(xmlRequest);
			if (!dbug)
				break;
		case HTTP_ADMIN:
			returnMsg = sendAdminHttp(xmlRequest);
			break;
		}
		if (displayMessages && connectionType != TCP_ADMIN
				&& connectionType != HTTP_ADMIN) {
			double endTime = (System.currentTimeMillis()-startTime.doubleValue()) / 1000.0d;
			System.out.println("RESPONSE(" + endTime + " sec.):\n"
					+ returnMsg + "\n-----------");
		}

		// The whole response is already in memory, so this stream only re-encodes it; a reply of n
		// ASCII characters gives n bytes.
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				returnMsg.getBytes(responseEncoding));
		if (AbstractNode.b != 0)
			debugLevel++;
		return byteArrayInputStream;
	}

	public void setHost(String h) {
		host = h;
	}

	public String getHost() {
		return host;
	}

	public void setPort(int p) {
		port = p;
	}

	public int getPort() {
		return port;
	}

	public void setService(String s) {
		service = s;
	}

	public String getService() {
		return service;
	}

	public void setConnectionType(int c) {
		connectionType = c;
	}

	/**
	 * Matching is case-insensitive, so "http" and "Http" both resolve to HTTP. An unknown name
	 * throws ConnectionParameterException with a localized message and leaves the current type
	 * unchanged.
	 */
	public void setConnectionType(String s)
			throws ConnectionParameterException {
		Integer i = (Integer) protocolNames.get(s.toUpperCase());
		if (i == null) {
			String msg = Res.formatMessage("ProtocolNotRecognized",
					new Object[] { s });
			throw new ConnectionParameterException(msg);
		} else {
			setConnectionType(i.intValue());
		}
	}

	public int getConnectionType() {
		return connectionType;
	}

	public void setUsername(String u) {
		username = u;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String p) {
		password = p;
	}

	/**
	 * Consumed only by sendAdminTcp and sendAdminHttp, which choose the upload form of sendRequest
	 * when this is non-null.
	 */
	public void setMxdStream(InputStream is) {
		mxdStream = is;
	}

	public void setFileLength(long lgth) {
		fileLength = lgth;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Used by the HTTP types; pingUrl may replace it with a URL built from host and port when that
	 * URL answers a ping.
	 */
	public void setUrl(URL u) {
		url = u;
	}

	public URL getUrl() {
		return url;
	}

	public void setDisplayMessages(boolean b) {
		displayMessages = b;
	}

	public boolean getDisplayMessages() {
		return displayMessages;
	}

	/**
	 * Checks host and port before any network work, and a port of 0 passes this check. Plain TCP
	 * sends only a CMD=true header and counts any response header as success; admin TCP goes on to
	 * the login check.
	 */
	private int pingTcp(boolean usePrevious)
			throws ConnectionParameterException {
		String msg;

		if (host == null) {
			msg = Res.getBundleText("NullHost");
			throw new ConnectionParameterException(msg);
		}

		if (port < 0) {
			msg = Res.getBundleText("InvalidPort");
			throw new ConnectionParameterException(msg);
		}

		if (connectionType == ConnectionProxy.TCP) {
			AppServerLink link = new AppServerLink();
			link.setAppServerHost(host);
			link.setAppServerPort(port);
			link.sendHeader("CMD=true", false);
			String str = link.getResponseHeader();
			if (str == null)
				return ConnectionProxy.PING_FAIL;
			return ConnectionProxy.PING_OK;
		}

		// Stored credentials are required only when usePrevious is set, because pingLogin then
		// also sends VALIDATE.
		if (usePrevious && (username == null || password == null)) {
			msg = Res.getBundleText("NullUsernameOrPassword");
			throw new ConnectionParameterException(msg);
		}

		return pingLogin(usePrevious);
	} // end pingTcp

	/**
	 * Authenticates first when the authenticator allows it: a failed check throws
	 * AuthenticationException, and the granted roles are attached to the link. The request is sent
	 * as UTF-8, and for the catalog service only the response passes through the authenticator's
	 * output filter.
	 */
	private String sendAxlTcp(String xmlQuery)
			throws ConnectionParameterException, AuthenticationException,
			IOException {
		AppServerLink link = new AppServerLink();

		link.setAppServerHost(host);
		link.setAppServerPort(port);
		if (authenticate.isAuthenticateAble()) {
			// If either credential is missing, the user becomes "*"; this is stored on the
			// instance, so later sends also use "*".
			if (username == null || password == null)
				this.username = "*";
			boolean aOK = authenticate.Authenticate(username, password,
					service, xmlQuery);
			if (!aOK) {
				String msg = Res.formatMessage("AuthRequestFail",
						new Object[] { username });
				throw new AuthenticationException(msg);
			}

			link.setRoles(authenticate.getRoles());
		}

		link.setUserName(username);
		link.setPassword(password);
		link.sendAXLRequest(service, xmlQuery, null, defaultEncoding);

		if (authenticate.isAuthenticateAble()) {
			if (service.equals("catalog"))
				return authenticate.outFilter(link.getResponseAXL(), service);
		}

		return link.getResponseAXL();
	} // end sendAxlTcp

	/**
	 * Builds the complete admin request in memory through an EsrimapSecureOutputStream, then
	 * frames it on the admin channel as: query-string length, query-string bytes, the int 1,
	 * request length, request bytes. Every failure surfaces as ConnectionParameterException
	 * carrying the original message.
	 */
	private String sendAdminTcp(String xmlQuery)
			throws ConnectionParameterException, AuthenticationException {
		String returnString = "";
		int customStream = (mxdStream != null) ? 1 : 0;

		try {
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			EsrimapSecureOutputStream intoRequest = new EsrimapSecureOutputStream(
					request);

			intoRequest.setUsername(username);
			intoRequest.setPassword(password);
			if (customStream == 0)
				intoRequest.sendRequest(xmlQuery);
			else {
				intoRequest.sendRequest(xmlQuery, mxdStream, fileLength);

				if (debugLevel != 0) {
					intoRequest.sendRequest(xmlQuery);
				}
			}
			// The buffer holds the whole request, so its length can be written to the channel
			// before the bytes.
			byte bytes[] = request.toByteArray();
			request.close();

			String queryString = adminQueryString();

			BaseEsrimapLink link = new BaseEsrimapLink(host, port);

			CoreEsrimapProxy coreProxy = new CoreEsrimapProxy("admin", null, link,
					true);
			StatelessChannel channel = coreProxy.getChannel();

			channel.openOutputStream();
			try {
			DataOutputStream connOut = new DataOutputStream(
					channel.getOutputStream());
			// write the query string, then the request bytes
			connOut.writeInt(queryString.length());
			connOut.flush();
			connOut.write(queryString.getBytes());
			connOut.flush();
			connOut.writeInt(1);
			connOut.flush();
			connOut.writeInt(bytes.length);
			connOut.flush();
			connOut.write(bytes);
			connOut.flush();

			EsrimapSecureInputStream responseStream = new EsrimapSecureInputStream(
					channel.getInputStream());
			returnString = Util.readAllData(responseStream);
			} finally {
				// The output side is closed only after the response has been read, and it is
				// closed even if reading throws.
				channel.closeOutputStream();
			}
		} catch (IOException e) {
			throw new ConnectionParameterException(e.getMessage());
		} catch (Exception e) {
			throw new ConnectionParameterException(e.getMessage());
		}
		return returnString;
	} // end sendAdminTcp

	/**
	 * A URL is required here. Plain HTTP returns the result of pingUrl; the admin types check the
	 * credentials when usePrevious is set and then run pingLogin.
	 */
	private int pingHttp(boolean usePrevious)
			throws ConnectionParameterException {
		String msg;

		if (url == null) {
			msg = Res.getBundleText("NullUrl");
			throw new ConnectionParameterException(msg);
		}

		if (connectionType == ConnectionProxy.HTTP) {
			return (pingUrl() ? PING_OK : PING_FAIL);
		}

		if (usePrevious && (username == null || password == null)) {
			msg = Res.getBundleText("NullUsernameOrPassword");
			throw new ConnectionParameterException(msg);
		}

		return pingLogin(usePrevious);
	} // end pingHttp

	/**
	 * Initializes the protocol layer, opens a stateless channel to the named service at url with
	 * the stored credentials, writes the request in UTF-8 and reads the full reply as a string.
	 * Authentication errors become AuthenticationException, and other I/O errors become
	 * ConnectionParameterException.
	 */
	private String sendHttp(String xmlQuery)
			throws ConnectionParameterException,
			UnableToPingEsrimapException, AuthenticationException {
		String returnString = "";

		Protocol.initialize();
		try {
			Esrimap map = new BaseEsrimap(url);

			map.setUserCredentials(username, password);

			BaseEsrimapSimpleServiceProxy proxy = new BaseEsrimapSimpleServiceProxy(
					service, map, false);

			com.esri.aims.mtier.io.http.StatelessChannel channel = proxy.getChannel();

			DataOutputStream outData = new DataOutputStream(
					channel.getOutputStream());

			Util.writeAllData(outData, xmlQuery, defaultEncoding);

			// read the response as a string

			DataInputStream inData = new DataInputStream(channel
					.getInputStream());

			returnString = Util.readAllData(inData);
		} catch (AuthenticationRequiredException e) {
			throw new AuthenticationException(e.getMessage());
		} catch (AuthenticationFailedException e) {
			throw new AuthenticationException(e.getLocalizedMessage());
		} catch (EOFException e) {
			throw new ConnectionParameterException(e.getMessage());
		} catch (IOException e) {
			throw new ConnectionParameterException(e.getMessage());
		}

		return returnString;
	} // end sendHttp

	/**
	 * Parses the shared static WarningMessage.message with WarningHandler; when no message is
	 * pending, an empty Warnings is returned. Because the message is static, warnings from any
	 * proxy go to whichever proxy calls this first.
	 */
	public Warnings getWarnings() {
		String trash = WarningMessage.message;
		Warnings warnings = new Warnings();
		if (trash != null) {
			try {
				ByteArrayInputStream pws = new ByteArrayInputStream(trash
						.getBytes("UTF-8"));

				WarningHandler axlWarningHandler = new WarningHandler();
				InputSource is = new InputSource();
				is.setByteStream(pws);

				is.setEncoding(com.esri.aims.mtier.model.axl.Util.ENCODING);
				XMLReader parser = XMLReaderFactory
						.createXMLReader(com.esri.aims.mtier.model.axl.Util.DEFAULT_SAX_PARSER);
				parser.setContentHandler(axlWarningHandler);
				parser.parse(is);
				//clear the warning message static var
				WarningMessage.message = null;
				warnings = axlWarningHandler.getWarnings();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return warnings;
	}

	/**
	 * Opens a secure admin channel on url and writes the credentials and request, plus the upload
	 * stream if one is set, through its secure output stream. It then reads the secure input to
	 * the end and decodes the bytes as UTF-8. IOException becomes ConnectionParameterException.
	 */
	private String sendAdminHttp(String xmlQuery)
			throws ConnectionParameterException, UnableToPingEsrimapException,
			AuthenticationException {
		String returnString = "";
		int customStream = (mxdStream != null) ? 1 : 0;

		try {
			BaseEsrimap map = new BaseEsrimap(url);

			BaseEsrimapSimpleServiceProxy proxy = new BaseEsrimapSimpleServiceProxy(
					"admin", map, true);

			com.esri.aims.mtier.io.http.StatelessChannel channel = proxy.getChannel();

			EsrimapSecureOutputStream intoRequest = channel
					.getSecureOutputStream();

			intoRequest.setUsername(username);
			intoRequest.setPassword(password);

			if (customStream == 0)
				intoRequest.sendRequest(xmlQuery);
			else {
				intoRequest.sendRequest(xmlQuery, mxdStream, fileLength);

				if (debugLevel != 0) {
					intoRequest.sendRequest(xmlQuery);
				}
			}
			InputStream headerInput = channel.getSecureInputStream();
			ByteArrayOutputStream headerOut = new ByteArrayOutputStream();
			byte headerAb[] = new byte[1024];
			int i;
			// Reads in chunks of up to 1024 bytes until read returns -1; a short read of, say, 300
			// bytes writes only those 300.
			while ((i = headerInput.read(headerAb)) != -1)
				headerOut.write(headerAb, 0, i);

			returnString = new String(headerOut.toByteArray(), responseEncoding);

		} catch (IOException e) {
			throw new ConnectionParameterException(e.getMessage());
		}

		return returnString;
	} // end sendAdminHttp

	/**
	 * With usePrevious, QUERYFIRSTLOGIN is sent first: a PING_FIRST_LOGIN answer returns at once,
	 * otherwise VALIDATE is sent and its parse decides the result. Without usePrevious, only
	 * QUERYFIRSTLOGIN is sent. Any exception yields -1, which equals PING_FAIL. A reply with
	 * neither OK nor RESFIRSTLOGIN leaves the result at its initial 0, which equals PING_OK.
	 */
	private int pingLogin(boolean usePrevious) {
		try {
			InputStream responseStream;
			InputSource inputSource = new InputSource();
			ResultHandler resultHandler = new ResultHandler();
			XMLReader reader;

			if (usePrevious) {
				responseStream = sendGetStream("<?xml version=\"1.0\" encoding=\""
						+ defaultEncoding + "\"?><QUERYFIRSTLOGIN />");
				inputSource.setByteStream(responseStream);
				inputSource.setEncoding(defaultEncoding);
				reader = XMLReaderFactory
						.createXMLReader(com.esri.aims.mtier.model.axl.Util.DEFAULT_SAX_PARSER);
				reader.setContentHandler(resultHandler);
				reader.parse(inputSource);
				int result = resultHandler.getResult();
				if (result == PING_FIRST_LOGIN)
					return PING_FIRST_LOGIN;

				responseStream = sendGetStream("<?xml version=\"1.0\" encoding=\""
						+ defaultEncoding + "\"?><VALIDATE />");
				inputSource.setByteStream(responseStream);
				inputSource.setEncoding(defaultEncoding);
				reader = XMLReaderFactory
						.createXMLReader(com.esri.aims.mtier.model.axl.Util.DEFAULT_SAX_PARSER);
				// The same handler is reused, so if the VALIDATE reply has no OK or RESFIRSTLOGIN
				// element, the result from the first reply is kept.
				reader.setContentHandler(resultHandler);
				reader.parse(inputSource);
				return resultHandler.getResult();
			}

			responseStream = sendGetStream("<?xml version=\"1.0\" encoding=\""
					+ defaultEncoding + "\"?><QUERYFIRSTLOGIN />");
			inputSource.setByteStream(responseStream);
			inputSource.setEncoding(defaultEncoding);
			reader = XMLReaderFactory
					.createXMLReader(com.esri.aims.mtier.model.axl.Util.DEFAULT_SAX_PARSER);
			reader.setContentHandler(resultHandler);
			reader.parse(inputSource);
			return resultHandler.getResult();
		} catch (Exception e) {
		}
		return -1;
	}

	private boolean pingUrl() {
		if (url != null) {
			try {
				BaseEsrimap map = new BaseEsrimap(url);
				return (map.ping() ? true : false);
			} catch (Exception e) {
				if (debugLevel == 0)
					return false;
			}
		}

		if (host != null) {
			try {
				String str = (port > 0) ? new String(":" + port) : "";
				URL tempUrl = new URL("http://" + host + str);
				BaseEsrimap map = new BaseEsrimap(tempUrl);
				if (map.ping()) {
					url = tempUrl;
					return true;
				}
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * Fixed query string for the admin TCP channel in which only the locale varies, for example
	 * ServiceName=admin&CustomStream=True&ClientLocale=en_US&ClientVersion=3.1.
	 */
	private static String adminQueryString() {
		StringBuffer qStr = new StringBuffer();
		qStr.append("ServiceName=" + "admin");
		qStr.append("&CustomStream=" + "True");
		qStr.append("&ClientLocale=" + Locale.getDefault().toString());
		qStr.append("&ClientVersion=3.1");
		return qStr.toString();
	}

	/**
	 * Any exception from the Authenticate constructor is swallowed, which leaves authenticate
	 * null.
	 */
	private void initAuthenticate() {
		displayMessages = false;

		try {
			authenticate = new Authenticate();
		} catch (Exception e) {

		}
	}

	public static void main(String[] args) throws Exception {
		runDemo(args);
	}

	/**
	 * Starts from built-in defaults (admin TCP, GETSERVICEGROUPS) and applies key=value arguments
	 * in order. It then pings if asked, stops on PING_FAIL, and sends one request with message
	 * display on.
	 */
	private static void runDemo(String[] args) throws Exception {
		boolean dbug = debugLevel != 0;
		if (args.length > 0 && args[0] != null
				&& (args[0].equalsIgnoreCase("?") || args[0].equalsIgnoreCase("help"))
				) {
			System.out.println("USAGE: java com.esri.aims.mtier.io.ConnectionProxy <args>");
			System.out.println("ARGS:");
			System.out.println("   help | ?; gives usage");
			System.out.println("   protocol=<\"TCP\" | \"HTTP\" | \"TCP_ADMIN\" | \"HTTP_ADMIN\">");
			System.out.println("   host=<HOSTNAME>");
			System.out.println("   port=<PORT>");
			System.out.println("   url=<URL>");
			System.out.println("   username=<USERNAME>");
			System.out.println("   password=<PASSWORD>");
			System.out.println("   service=<SERVICENAME>");
			System.out.println("   reqstring=<STRING>; request without XML header");
			System.out.println("   reqfile=<FILENAME>; file to read request from");
			System.out.println("   pingfirst=<\"true\" | \"false\">; ping before sending request");
			System.out.println("EXAMPLE:");
			System.out.println("   java com.esri.aims.mtier.io.ConnectionProxy url=http://ims username=admin password=admin reqstring=<VALIDATE/>");
			return;
		}

		int connectionType = TCP_ADMIN;
		String xmlQuery = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><GETSERVICEGROUPS />";
		String host = "ims";
		URL url = new URL("http://" + host);
		int port = 5300;
		String service = "test";
		String username = "admin";
		String password = "admin";
		boolean pingFirst = true;

		ConnectionProxy proxy = new ConnectionProxy();
		proxy.setDisplayMessages(true);
		proxy.setUrl(url);
		proxy.setHost(host);
		proxy.setPort(port);
		proxy.setConnectionType(connectionType);
		proxy.setService(service);
		proxy.setUsername(username);
		proxy.setPassword(password);
		if (args.length > 0) {
			boolean done = false;
			String arg = args[0];
			int equalLoc = arg.indexOf("=");
			String value = arg.substring(equalLoc + 1).trim();
			int argLgth = args.length;
			int i = 0;

			while (!done) {
				// The loop ends once i reaches the argument count; each pass reads args[i] and
				// takes the trimmed text after its first '=', or the whole argument if there is
				// none.
				if (arg == null || argLgth <= i) {
					done = true;
				} else {
					arg = args[i];
					value = arg.substring(arg.indexOf("=") + 1).trim();
					// in debug mode an argument is checked against every option
					argCheck: {
						// Options are matched by prefix with startsWith, so "hostname=x" is
						// handled as host.
						if (arg.startsWith("protocol")) {
							// Protocol values are compared case-insensitively using underscores,
							// so protocol=http_admin selects HTTP_ADMIN; an unknown value leaves
							// the type unchanged but is still echoed.
							if (value.toLowerCase().equalsIgnoreCase("TCP"))
								proxy.setConnectionType(ConnectionProxy.TCP);
							if (value.toLowerCase().equalsIgnoreCase("TCP_ADMIN"))
								proxy.setConnectionType(ConnectionProxy.TCP_ADMIN);
							if (value.toLowerCase().equalsIgnoreCase("HTTP"))
								proxy.setConnectionType(ConnectionProxy.HTTP);
							if (value.toLowerCase().equalsIgnoreCase("HTTP_ADMIN"))
								proxy.setConnectionType(ConnectionProxy.HTTP_ADMIN);
							System.out.println("-->protocol set to: " + value);
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("host")) {
							proxy.setHost(value);
							System.out.println("-->host set to: " + proxy.getHost());
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("port")) {
							proxy.setPort(Integer.parseInt(value));
							System.out.println("-->port set to: " + proxy.getPort());
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("url")) {
							proxy.setUrl(new URL(value));
							System.out.println("-->url set to: " + proxy.getUrl().toExternalForm());
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("username")) {
							proxy.setUsername(value);
							System.out.println("-->username set to: " + proxy.getUsername());
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("password")) {
							proxy.setPassword(value);
							System.out.println("-->password set to: " + proxy.getPassword());
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("service")) {
							proxy.setService(value);
							System.out.println("-->service set to: " + proxy.getService());
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("reqstring")) {
							xmlQuery = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + value;
							System.out.println("-->request set to: " + xmlQuery);
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("reqfile")) {
							// File lines are joined without separators and no XML header is added,
							// unlike reqstring.
							BufferedReader br = new BufferedReader(new FileReader(value));
							xmlQuery = "";
							String record = br.readLine();
							if (dbug) {
								xmlQuery = xmlQuery + record;
								record = br.readLine();
							}
							while (record != null) {
								xmlQuery = xmlQuery + record;
								record = br.readLine();
							}
							System.out.println("-->request set to: " + xmlQuery);
							if (!dbug) break argCheck;
						}
						if (arg.startsWith("pingfirst")) {
							// new Boolean(value) is true only for "true" in any case; any other
							// value turns pinging off.
							pingFirst = (new Boolean(value)).booleanValue();
							System.out.println("-->pingfirst set to: " + pingFirst);
						}
					}
				}
				i++;
			}
		}
		if (pingFirst) {
			// ping() passes usePrevious as true, so the admin types run both login queries.
			int ping = proxy.ping();
			// Only FAIL stops the run before the request is sent; FIRST LOGIN continues with the
			// server-supplied credentials.
			System.out.println("Site ping returned: " + ((ping == PING_OK) ? "OK" : ((ping == PING_FIRST_LOGIN) ? "FIRST LOGIN" : "FAIL")));
			if (ping == PING_FAIL) return;
		}
		proxy.send(xmlQuery);
	}

	/**
	 * SAX handler for login replies: OK sets PING_OK, RESFIRSTLOGIN with res="yes" sets
	 * PING_FIRST_LOGIN, and any other res value sets PING_OK. The result starts at 0, which is
	 * PING_OK, and it persists between parses when the handler is reused.
	 */
	private class ResultHandler extends ResponseHandler {
		int result;

		int getResult() {
			return result;
		}
		public void startElement(String elem, String elemName, String qName, Attributes attrb) throws SAXException {

			boolean dbug = debugLevel != 0;

			super.startElement(elem, elemName, qName, attrb);

			// Matching uses the local name, the second SAX argument; when there is no local name,
			// nothing is recorded.
			if (elemName == null)
				return;

			if (elemName.equals("OK")) {
				result = PING_OK;
				if (!dbug) return;
			}
			if (elemName.equals("RESFIRSTLOGIN")) {
				if (attrb.getValue("", "res").equals("yes")) {
					// Overwrites the outer proxy's credentials, so all later sends from that proxy
					// use the server-supplied ones.
					ConnectionProxy.this.username = attrb.getValue("", "username");
					ConnectionProxy.this.password = attrb.getValue("", "password");
					result = PING_FIRST_LOGIN;
					if (!dbug) return;
				}
				result = PING_OK;
			}
			return;
		}
	}

	// Exposes the cipher and URL coding methods of the Crypto class

	private class CryptoHelper extends Crypto {

		/**
		 * The column and row tables are set in the constructor, before any encipher or decipher
		 * call can run.
		 */
		CryptoHelper() {
			super();
			this.setEncipherColumn("XZVCNBRMETQWKPHIY");
			this.setEncipherRow("KLHJSAFDPGIOYUWQE");
		}

		/**
		 * Passes source and spinLevel unchanged to the inherited Encrypt; decipher does the same
		 * with Decrypt.
		 */
		String encipher(String source, int spinLevel) {
			return super.Encrypt(source, spinLevel);
		}

		String decipher(String source, int spinLevel) {
			return super.Decrypt(source, spinLevel);
		}

		/**
		 * Delegates to the inherited URL coding, so these results match Crypto's own encoding and
		 * decoding.
		 */
		String encodeUrlParam(String source) {
			return super.urlEncode(source);
		}

		String decodeUrlParam(String source) {
			return super.urlDecode(source);
		}
	}
}
