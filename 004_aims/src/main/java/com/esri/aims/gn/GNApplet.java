package com.esri.aims.gn;

import com.esri.aims.sdk.util.Resource;

import javax.swing.JApplet;

/**
 * The applet class.
 */
public class GNApplet extends JApplet {

	/**
	 * The file for uploading.
	 */
	String gndFile;
	/**
	 * The port for uploading.
	 */
	int port;

	/**
	 * If true, parameter values are read from the system properties instead of the applet parameters.
	 * By default, this property is false.
	 */
	boolean useSystemProperties = false;
	
	/**
	 * Returns the parameters information for the applet
	 */
	public String[][] getParameterInfo() {
		String[][] parameterInfo = {
			{ "port", "int", "Port number used to connect with server" },
			{ "gndfile", "String", "Fully qualified GND URL location"}
		};
		return parameterInfo;		
	}

	/**
	 * Returns information about this applet. 
	 */
	public String getAppletInfo() {
		return Resource.formatMessage0("GNAAppletInformation");
	}

	public void destroy() {
	}

	public void stop() {
	}

	public void start() {
	}

	/**
	 * Send GND file to the server.
	 */
	private void sendGndFile() throws Exception {
		// A null or empty file name means nothing is sent and no connection is opened.
		if(gndFile == null) return;
		if(gndFile.length() > 0) {
			// The server is always reached on the local machine; only the port comes from the
			// applet parameters.
			GNClient client = new GNClient("localhost", port);
			try {
				client.sendFile(gndFile);
			} finally {
				client = null;
			}
		}
	}

	public void init() {
		try {
			// A missing or non-numeric port leaves the field at 0; the stack trace is printed and
			// no file is sent.
			this.port = Integer.parseInt(getParameter("port"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			this.gndFile = getParameter("gndfile");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Runs during init, so the applet does not finish initializing until the server
			// answers or closes the connection.
			sendGndFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the passed parameter name, or, if not found, the default value.
	 * 
	 * @param paramName - parameter name
	 * @param def - default value
	 * @return - parameter value or the default parameter value of the parameter is not specified as parameter value.
	 */
	public String getParameter(String paramName, String def) {
		// With system properties enabled, applet parameters are never consulted, even where the
		// property is absent.
		if(useSystemProperties) {
			return System.getProperty(paramName, def);
		} else {
			String param = getParameter(paramName);
			// A null parameter falls back to the default; an empty string is returned as it is.
			return param != null ? param : def;
		}
	}
}
