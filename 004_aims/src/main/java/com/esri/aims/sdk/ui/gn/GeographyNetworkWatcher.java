/*
 * Runs one browser session on its own thread. It opens a GNMultiServer on the network's port and
 * lets the user pick a browser when the configured path is unset or is not an existing file. It
 * then launches that browser at the portal URL, waits for the browser to exit and stops the
 * server. killWatcher ends the launched browser process from another thread. Errors are logged,
 * not thrown.
 */
package com.esri.aims.sdk.ui.gn;

import com.esri.aims.sdk.ui.cmn.ProgramLauncher;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.Properties;

import javax.swing.JOptionPane;

final class GeographyNetworkWatcher implements java.lang.Runnable {
	private final GeographyNetwork network;
	private Process process;
/**
* Terminates the browser process.
*/
public void killWatcher() {
	process.destroy();
	process = null;
}
/**
* Starts the listener, launches the browser and waits for it to exit.
*/
public void run() {
	GNMultiServer gns = null;
	try
	{
		gns = new GNMultiServer(this.network, GeographyNetwork.portOf(network));
//	Get the thread to start
		Thread gnt = new Thread(gns);
		gnt.start();
	MessageCentre.get().log(this,Resource.getBundleText("GnListStart"),0);
		// if there is no valid browser yet, let the user specify one
		boolean setBrowser = false;
		if (GeographyNetwork.browserOf(network) != null && !(new File(GeographyNetwork.browserOf(network)).exists()))
			setBrowser = true;
	
		if (setBrowser == true || GeographyNetwork.browserOf(network) == null)
		{
			GNFileDialog chooseBrowser = new GNFileDialog(null, true, Resource.getBundleText("GnFileDialogTitle"));
			chooseBrowser.setVisible(true);
	
			Properties props = new Properties();		
			// GNFileDialog saves the chosen path under WebBrowser in aimsclient.properties in the
			// home folder, so it is read back from there.
			FileInputStream fi = new FileInputStream(new File(System.getProperty("user.home"), "aimsclient.properties"));
			try
			{
				props.load(fi);
			}
			finally
			{
				fi.close();
			}
		
			if (props.getProperty("WebBrowser") != null)
	 			{
					network.setBrowser(props.getProperty("WebBrowser"));
				}
		}
	
		try
		{
			// Example: with mode viewer and a bound port of 5123, the command is the browser path,
			// a space and portal?mode=viewer&port=5123; getPort reports the real port even when 0
			// was configured.
			process = ProgramLauncher.runCommand(GeographyNetwork.browserOf(network) + " " + GeographyNetwork.portalOf(network) + "?mode=" + GeographyNetwork.modeOf(network) +"&port=" + gns.getPort());
		}
		catch (IOException e2)
		{
			throw new GNBrowserException(Resource.getBundleText("GnBrowserStartErr"));
		}
			// wait for process to return
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		MessageCentre.get().log(this,Resource.getBundleText("GnBrowserLaunch"),0);
		// Blocks until the browser exits; any nonzero exit code becomes a GNBrowserException.
		int processReturnValue = process.waitFor();
	
		if (processReturnValue != 0) {
				throw new GNBrowserException(Resource.formatMessage1("GnBrowserLaunchErr",String.valueOf(processReturnValue)));
		}
		MessageCentre.get().log(this,Resource.getBundleText("GnListStop"),0);
		// stop only clears the run flag; the server closes its socket after its next one-second
		// accept timeout.
		gns.stop();
	
	
	  	return;
	}
	
	catch (BindException bindex)
	{
		MessageCentre.get().log(this,Resource.getBundleText("GnBrowserPortError"),2);
	}
	catch (GNBrowserException gnbe)
	{
		MessageCentre.get().log(this,Resource.getBundleText("GNBrowserExceptionMessage"),2);
		JOptionPane.showConfirmDialog(null, Resource.getBundleText("GNBrowserExceptionMessage"), Resource.getBundleText("GnFileDialogTitle"),JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
		if (gns != null)
			gns.stop();
	}
	catch (Exception exc)
	{
		{
			MessageCentre.get().log(this,exc);
			if (gns != null)
				gns.stop();
		}
	}
}
/**
 * Creates a watcher for the given GeographyNetwork.
 */
GeographyNetworkWatcher(GeographyNetwork gn) {
	super();
	network = gn;
	process = null;
}
}
