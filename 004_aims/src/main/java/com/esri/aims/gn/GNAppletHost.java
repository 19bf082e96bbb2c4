package com.esri.aims.gn;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Plays the browser's part for GNApplet, now that no browser hosts applets: a frame, an
 * AppletStub with the port and gndfile parameters, init and start. init sends the .gnd location
 * to the GeographyNetwork bean listening on that port of this machine.
 * <p>Usage: GNAppletHost &lt;port&gt; &lt;gnd url&gt;. As in the applet, the client closes its
 * connection once the bean answers OK or closes its end.
 */
public class GNAppletHost {

	/**
	 * Shows the applet in a frame and runs init and start.
	 */
	public static GNApplet open(String port, String gndFile) throws Exception {
		final JFrame frame = new JFrame("GNApplet");
		final Properties parameters = new Properties();
		parameters.setProperty("port", port);
		parameters.setProperty("gndfile", gndFile);
		final URL base = new URL(gndFile);
		GNApplet applet = new GNApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return parameters.getProperty(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { frame.setSize(width, height); }
		});
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.setSize(200, 100);
		frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.out.println("Usage: GNAppletHost <port> <gnd url>");
			System.exit(1);
		}
		open(args[0], args[1]);
		System.exit(0);
	}
}
