package com.esri.aims.admincore.utils;

import com.esri.aims.admincore.site.IMSSite;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * as you would expect, these hold the defaults
 */
public class AdminDefaults
{
	private static final String HOST_URL = "HostURL";
	private static final String HOST_ALIAS = "HostALIAS";
	private static final String IMAGE_URL = "ImageURL";
	private static final String IMAGE_PATH = "ImagePath";
	private static final String SCAVENGER = "Scavenger";
	private static final String USER_NAME = "UserName";
	private static final String WEB_SITE_DIR = "WebSiteDir";
	private static final String WORKING_DIR = "WorkingDir";
	private static final String HOST_NAME = "HostName";
	private static final String INDEX_BUILDER_EXE = "IndexBuilderEXE";
	private static final String FORCE_ADD_SERVERS = "ForceAddServers";
	private static final String ARCIMS_HELP = "ArcIMSHelp";
	private static final String WEB_BROWSER = "WebBrowser";
	private static final String WEB_BROWSER_USES_QUOTES = "WebBrowser.usesQuotes";
	private static final String IMAGE_MEMORY = "ImageMemory";
	private static final String MAX_IMAGE_MEMORY = "MaxImageMemory";
	private static final String DEFAULTS_FILE = "aimsdefaults.properties";
	private String siteAlias;
	private String siteURL;
	private String siteName;
	private String imageURL;
	private String imagePath;
	private String user;
	private String webRoot;
	private String hostName;
	private String workDir;
	private String indexBuilderExe;
	private String userHome = System.getProperty("user.home");
	private String arcIMSHelp;
	private String webBrowser;
	private String webBrowserUsesQuotes;
	private int imageMemoryLimit;
	private int maxImageMemoryLimit;
	private boolean forceAddServers = false;
	private int interval = 0;

	public AdminDefaults()
	{
		try
		{
			FileInputStream in = new FileInputStream(getUserFile(DEFAULTS_FILE));
			Properties prop = new Properties();
			try { prop.load(in); } finally { in.close(); }
			 try{
				this.imageURL = prop.getProperty(IMAGE_URL);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", IMAGE_URL)); }
			try{
				this.imagePath = prop.getProperty(IMAGE_PATH);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", IMAGE_PATH)); }
			try{
				this.siteAlias = prop.getProperty(HOST_ALIAS);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", HOST_ALIAS)); }
			try{
				this.siteURL = prop.getProperty(HOST_URL);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", HOST_URL)); }
			try{
				this.user = prop.getProperty(USER_NAME);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", USER_NAME)); }
			try{
				this.webRoot = prop.getProperty(WEB_SITE_DIR);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", WEB_SITE_DIR)); }
			try{
				this.hostName = prop.getProperty(HOST_NAME);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", HOST_NAME)); }
			try{
				this.workDir = prop.getProperty(WORKING_DIR, this.userHome);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", WORKING_DIR)); }
			try{
				this.indexBuilderExe = prop.getProperty(INDEX_BUILDER_EXE);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", INDEX_BUILDER_EXE)); }
			try{
				this.arcIMSHelp = prop.getProperty(ARCIMS_HELP);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", ARCIMS_HELP)); } 
				try{
					this.webBrowser = prop.getProperty(WEB_BROWSER);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", WEB_BROWSER)); }
				try{
					this.webBrowserUsesQuotes = prop.getProperty(WEB_BROWSER_USES_QUOTES);  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", WEB_BROWSER_USES_QUOTES)); }
			try{
				this.forceAddServers  = new Boolean(prop.getProperty(FORCE_ADD_SERVERS)).booleanValue();  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", FORCE_ADD_SERVERS)); }
			try{
				this.interval = new Integer(prop.getProperty(SCAVENGER)).intValue();  }
			catch(NumberFormatException e){
				this.interval = 10; }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", SCAVENGER)); }
			try{
				this.imageMemoryLimit = new Integer(prop.getProperty(IMAGE_MEMORY)).intValue();  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", IMAGE_MEMORY)); }
			try{
				this.maxImageMemoryLimit = new Integer(prop.getProperty(MAX_IMAGE_MEMORY)).intValue();  }
			catch(Exception e){
			  System.out.println(Resource.formatMessage1("Message.Error", MAX_IMAGE_MEMORY)); }
		}
		catch (java.io.FileNotFoundException notUsedEx)
		{ 
		}
		catch(java.io.IOException exp)
		{
			exp.printStackTrace();
		}
		catch(Exception exx)
		{ exx.printStackTrace();
			System.out.println(Resource.formatMessage1("Message.Error", Resource.getBundleText("Message.Unknown")));
		}
	}

	/**
		Sets the admins site for default purposes
		@param site to be set
	*/
	public void setIMSSite(IMSSite site)
	{
      this.siteURL = site.getURL();
		this.siteAlias = site.getAlias();
	}

	/**
		Grabs the admins site url
		@return admins site url
	*/
	public String getSiteURL()
	{
		return this.siteURL;
	}

	/**
		Sets the admins site url
		@param url
	*/
	public void setSiteURL(String url)
	{
    this.siteURL = AdminUtilities.trimTrailingSlashFromURL(url);
	}

	/**
		Grabs the admins site alias
		@return alias
	*/
	public String getSiteAlias()
	{
		return this.siteAlias;
	}

	/**
		Sets the admins site alias
		@param alias
	*/
	public void setSiteAlias(String alias)
	{
		this.siteAlias = alias;
	}

	/**
		Grabs the admins image url
		@return the url
	*/
	public String getImageURL()
	{
		return imageURL;
	}

	/**
		Set the image uRL
		@param imageURL
	*/
	public void setImageURL(String imageURL)
	{
	   this.imageURL = imageURL;
	}

	/**
	   Grabs the image path
		@return path
	*/
	public String getImagePath()
	{
		return imagePath;
	}

	/**
		Set the images path
		@param image path
	*/
	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	/**
		Grab the retry default interval
		@return the inteval setting
	*/
	public int getInterval()
	{
		return interval;
	}

	/**
		Sets the retry default interval
		@param value is the interval default
	*/
	public void setInterval(int value)
	{
		interval = value;
	}

	/**
		Grabs the default memory limit
		@return limit
	*/
	public int getImageMemoryLimit()
	{
		return imageMemoryLimit;
	}

	/**
		Sets the default memory limit
		@param limit
	*/
	public void setImageMemoryLimit(int limit)
	{
		imageMemoryLimit = limit;
	}

	/**
		Sets the maximum memory limit
		@param limit
	*/
	public void setMaxImageMemoryLimit(int limit)
	{
		maxImageMemoryLimit = limit;
	}

	/**
		Gets the maximum memory limit
		@return the maximum memory limit
	*/
	public int getMaxImageMemoryLimit()
	{
		return maxImageMemoryLimit;
	}

	/**
		Grab the default security user
		@return the user
	*/
	public String getUser()
	{
		return user;
	}

	/**
		Set the default user
		@param user
	*/
	public void setUser(String user)
	{
	   this.user = user;
	}

	/**
		Grab the web root default
		@return web root
	*/
	public String getWebRoot()
	{
		return webRoot;
	}

	/**
		Set the default web root
		@param web root
	*/
	public void setWebRoot(String webRoot)
	{
	   this.webRoot = webRoot;
	}

	/**
		Grab the default host name
		@return host name
	*/
	public String getHostName()
	{
		return hostName;
	}

	/**
		Set the default host name
		@param host name
	*/
	public void setHostName(String hostName)
	{
	   this.hostName = hostName;
	}

	/**
		Grabs the working directory
		@return working directory
	*/
	public String getWorkDir()
	{
		return workDir;
	}

	/**
		Set the default working directory
		@param working directory
	*/
	public void setWorkDir(String workDir)
	{
	   this.workDir = workDir;
	}

	/**
		Grab the default for the forcing of add servers
		@return forcing add servers
	*/
	public boolean getForceAddServers()
	{
	   return forceAddServers;
	}
	/**
		Sets the force feature
		@param force
	*/
	public void setForceAddServers(boolean force)
	{
		forceAddServers = force;
	}

	/**
		Grabs the Admins site with everything filed in
		@return the site
	*/
	public IMSSite getIMSSite()
	{
		try
		{
      	return (new IMSSite(siteURL, siteAlias));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
		Gets the user file location
		@return userfile
	*/
	public static final String getUserFile(String fileName)
	{
		return ((System.getProperty("user.home") + (System.getProperty("file.separator"))) + fileName);
	}

	/**
		Saves the admin information
		@return success of save
	*/
	public boolean save()
	{
		try
		{
			FileOutputStream out = new FileOutputStream(getUserFile(DEFAULTS_FILE));
			OrderedProperties prop = new OrderedProperties(this);
			try{
				prop.put(IMAGE_URL, imageURL);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", IMAGE_URL));
			  prop.put(IMAGE_URL, "");}
			try{
			  prop.put(IMAGE_PATH, imagePath);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", IMAGE_PATH));
			  prop.put(IMAGE_PATH, "");}
			try{
			  prop.put(HOST_NAME, hostName);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", HOST_NAME));
			  prop.put(HOST_NAME, ""); }
			try{
			  prop.put(HOST_ALIAS, siteAlias);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", HOST_ALIAS));
			  prop.put(HOST_ALIAS, ""); }
			try{
			  prop.put(HOST_URL, siteURL);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", HOST_URL));
			  prop.put(HOST_URL, ""); }
			try{
			  prop.put(SCAVENGER, new Integer(this.interval).toString()); }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", SCAVENGER));
			  prop.put(SCAVENGER, ""); }
			try{
			  prop.put(USER_NAME, user);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", USER_NAME));
			  prop.put(USER_NAME, ""); }
			try{
			  prop.put(WEB_SITE_DIR, webRoot);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", WEB_SITE_DIR));
			  prop.put(WEB_SITE_DIR, ""); }
			try{
			  prop.put(WORKING_DIR, workDir);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", WORKING_DIR));
			  prop.put(WORKING_DIR, ""); }
			try{
			  prop.put(INDEX_BUILDER_EXE, indexBuilderExe);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", INDEX_BUILDER_EXE));
			  prop.put(INDEX_BUILDER_EXE, ""); }
			try{
			  prop.put(WEB_BROWSER, webBrowser);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", WEB_BROWSER));
			  prop.put(WEB_BROWSER, ""); }
			try{
			  prop.put(WEB_BROWSER_USES_QUOTES, webBrowserUsesQuotes);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", WEB_BROWSER_USES_QUOTES));
			  prop.put(WEB_BROWSER_USES_QUOTES, ""); }
			try{
			  prop.put(ARCIMS_HELP, arcIMSHelp);  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", ARCIMS_HELP));
			  prop.put(ARCIMS_HELP, ""); }
			try{
			  prop.put(IMAGE_MEMORY, new Integer(this.imageMemoryLimit).toString());  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", IMAGE_MEMORY));
			  prop.put(IMAGE_MEMORY, ""); }
			try{
			  prop.put(MAX_IMAGE_MEMORY, new Integer(this.maxImageMemoryLimit).toString());  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", MAX_IMAGE_MEMORY));
			  prop.put(MAX_IMAGE_MEMORY, ""); }
			try{
			  prop.put(FORCE_ADD_SERVERS, new Boolean(forceAddServers).toString());  }
			catch(Exception ee){
			  System.out.println(Resource.formatMessage1("Message.Error", FORCE_ADD_SERVERS));
			  prop.put(FORCE_ADD_SERVERS, ""); }
			try { prop.store(out, Resource.getBundleText("Util.PropHeader")); } finally { out.close(); }
			return true;
		}
		catch(java.io.FileNotFoundException exp)
		{
			System.out.println(Resource.formatMessage1("Message.FileCannotBeOpened", DEFAULTS_FILE));
		}
		catch(java.io.IOException exp)
		{
			System.out.println(Resource.formatMessage1("Message.IOExpOpen", DEFAULTS_FILE));
		}
		catch (Exception e)
		{
			System.out.println(Resource.formatMessage1("Message.Error", Resource.getBundleText("Message.Unknown")));
			e.printStackTrace();
		}
		return false;
	}
	/**
		Properties that hand out their keys in a fixed order when stored
	*/
	private static final class OrderedProperties extends Properties
	{
		Vector keys;
		private final AdminDefaults owner;


		private OrderedProperties(AdminDefaults adminDefaults)
		{
			super();
			owner = adminDefaults;
			keys = new Vector();
		}

		public Enumeration keys()
		{
			keys.clear();
			keys.add(new String(IMAGE_URL));
			keys.add(new String(IMAGE_PATH));
			keys.add(new String(HOST_NAME));
			keys.add(new String(HOST_ALIAS));
			keys.add(new String(HOST_URL));
			keys.add(new String(SCAVENGER));
			keys.add(new String(USER_NAME));
			keys.add(new String(WEB_SITE_DIR));
			keys.add(new String(WORKING_DIR));
			keys.add(new String(INDEX_BUILDER_EXE));
			keys.add(new String(WEB_BROWSER));
			keys.add(new String(WEB_BROWSER_USES_QUOTES));
			keys.add(new String(ARCIMS_HELP));
			keys.add(new String(IMAGE_MEMORY));
			keys.add(new String(MAX_IMAGE_MEMORY));
			keys.add(new String(FORCE_ADD_SERVERS));
			Enumeration kve = keys.elements();
			return kve;
		}
	}
}
