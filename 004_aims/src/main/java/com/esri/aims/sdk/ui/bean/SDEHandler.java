package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.client.io.Codecs;
import com.esri.aims.sdk.client.sde.SDE;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * An <code>LayerHandler</code> for a layer in an ArcSDE database.
 */
public class SDEHandler implements LayerHandler
{
	/**
	 * Replaced by each successful getLayer call.
	 */
	SDE sde = null;

	public SDEHandler()
	{
	}

	public String getName()
	{
		return "ArcSDE";
	}

	private CustomSDEEditor customEditor;

	/**
	 * The first call creates the editor; later calls replace the cached one with a clone of it.
	 */
	public JComponent getCustomDatasetEditor()
	{
		if (customEditor==null)
		{
			customEditor = new CustomSDEEditor();
		}
		else
		{
			customEditor = (CustomSDEEditor)customEditor.clone();
		}

		return customEditor;
	}

	/**
	 * Returns a layer from an ArcSDE database described by string descriptor
	 *
	 * @param descriptor Includes the ArcSDE database server, service, optional instance,
	 *		            user name, encoded password, layer name and geometry type.
	 *
	 * @exception IOException An input or output exception has occurred
	 * @see com.esri.aims.sdk.map.dpy.Layer
	 */
	public com.esri.aims.sdk.map.dpy.Layer getLayer(String descriptor)
		throws IOException
	{
		com.esri.aims.sdk.map.dpy.Layer layer;
		try
		{
			//
			// Describe a layer from the ArcSDE database using string descriptor.
			//
			StringTokenizer tokens = new StringTokenizer(descriptor,";");
			String server = tokens.nextToken();
			String service = tokens.nextToken();
			String instance = "";
			// After server and service, five remaining tokens mean an instance is present; four
			// mean it is not.
			if (tokens.countTokens() == 5)
			{
				instance = tokens.nextToken();
			}
			String user = tokens.nextToken();
			String password = Codecs.base64Decode(tokens.nextToken());

			String layerName = tokens.nextToken();
			int type;
			String id = tokens.nextToken();
									
			// Anything other than point or line, including a misspelling, is taken as type 2.
			if (id.equals("point")) type = 0;
			else if (id.equals("line")) type = 1;
			else type = 2;
			if (instance == "")
			{
				//
				// Get the data source.
				//
				sde = SDE.getLayerSource(server,service,user,password); 
			}
			else
			{
				sde = SDE.getLayerSource(server,service, instance ,user,password);
			}
			//
			// Pull the layer from the database.
			//
			layer = sde.getLayer(layerName,type);
		}
		catch (Exception e)
		{
			// Any failure, whether a missing token, bad base64 or connection error, becomes
			// LayerNotFoundException naming the descriptor.
			e.printStackTrace();
			throw new LayerNotFoundException(descriptor);
		}
		return layer;
	}
}
