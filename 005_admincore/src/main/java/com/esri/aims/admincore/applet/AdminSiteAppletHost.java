package com.esri.aims.admincore.applet;

import com.esri.aims.admincore.site.ServerGroup;
import com.esri.aims.admincore.site.ServerGroupServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Plays the browser's part for AdminSiteApplet, now that no browser hosts applets: a frame, an
 * AppletStub with the ADMINURL and ADMINALIAS parameters, init and start; then main makes the
 * calls an admin page makes from JavaScript.
 * <p>Usage: AdminSiteAppletHost &lt;url&gt; &lt;alias&gt; &lt;user&gt; &lt;password&gt;
 * [&lt;new service group&gt; &lt;server type&gt;]. It logs in, loads the site and lists its services, service
 * groups, servers and folders; with the last two arguments it adds the service group with each
 * public server of that type (one thread each) and saves the site.
 */
public class AdminSiteAppletHost
{
	/**
	 * Shows the applet in a frame, with the status line below it, and runs init and start.
	 */
	public static AdminSiteApplet open(final String url, String alias) throws MalformedURLException
	{
		final JFrame frame = new JFrame("AdminSiteApplet");
		final JLabel status = new JLabel(" ");
		final Properties parameters = new Properties();
		parameters.setProperty("ADMINURL", url);
		parameters.setProperty("ADMINALIAS", alias);
		final URL base = new URL(url);
		final AppletContext context = (AppletContext)Proxy.newProxyInstance(AppletContext.class.getClassLoader(),
			new Class[] {AppletContext.class}, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				if (method.getName().equals("showStatus"))
					status.setText((String)args[0]);
				return null;
			}
		});

		AdminSiteApplet applet = new AdminSiteApplet();
		applet.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return parameters.getProperty(name); }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) { frame.setSize(width, height); }
		});
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		frame.setSize(400, 300);
		frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 4 && args.length != 6)
		{
			System.out.println("Usage: AdminSiteAppletHost <url> <alias> <user> <password> [<new service group> <server type>]");
			System.exit(1);
		}
		AdminSiteApplet applet = open(args[0], args[1]);
		if (!applet.isLoginValid(args[0], args[2], args[3]))
		{
			System.out.println("Login failed: " + applet.getLastError());
			System.exit(1);
		}
		// the second to fourth parameters are taken as alias, user and password
		applet.setSiteInfo(args[0], args[1], args[2], args[3]);
		if (args.length == 6)
		{
			ServerGroup group = applet.getServerGroupObject();
			group.setName(args[4]);
			group.setServiceType(args[5]);
			Hashtable servers = new Hashtable();
			for (StringTokenizer rows = new StringTokenizer(applet.getAllowedServers("PUBLIC", args[5]), "|"); rows.hasMoreTokens(); )
			{
				String row = rows.nextToken();
				if (!row.equals("NULL"))
					servers.put(row.substring(0, row.lastIndexOf(':')), new ServerGroupServer(row.substring(0, row.lastIndexOf(':')), 1));
			}
			group.setServers(servers);
			System.out.println("Add service group " + args[4] + ": " + applet.addServerGroup(group) + " " + applet.getLastError());
			System.out.println("Save site: " + applet.saveSite());
		}
		System.out.println("Services: " + applet.getServiceNames());
		System.out.println("Service groups: " + applet.getServerGroups());
		System.out.println("Servers: " + applet.getServers());
		System.out.println("Computers: " + applet.getComputers());
		System.out.println("Folders: " + applet.getFolders());
		System.exit(0);
	}
}
