/*
 * Handles image files as map layers. getLayer builds a layer source for the folder that contains
 * the file and returns the layer whose name matches the file name; if none matches, it throws.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.map.img.BaseImageDirectory;
import com.esri.aims.sdk.map.img.BaseImageDirectoryLayerSource;

import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

public class ImagefileHandler implements LayerHandler {
	private CustomImagefileEditor editor;

	public String getName() {
		return "Image files";
	}

	public JComponent getCustomDatasetEditor() {
		// The first call creates an editor, and each later call replaces the stored editor with a
		// clone of it.
		if(editor == null)
			editor = new CustomImagefileEditor(); else
			editor = (CustomImagefileEditor) editor.clone();
		return editor;
	}

	public com.esri.aims.sdk.map.dpy.Layer getLayer(String path) throws IOException {
		File file = new File(path);
		BaseLayerSource laysrc =
				BaseImageDirectoryLayerSource.getLayerSource(file.getAbsoluteFile().getParent());//laysrc is image folder
		LayerInfo[] choices = laysrc.getLayerInfo();
		String name = file.getName();
		System.out.println("name: "+name);
		BaseImageDirectory.getFiletype(name);
		// Names are compared without case, and the first match wins.
		for(int n = 0; n < choices.length; n++)
			if(choices[n].getName().equalsIgnoreCase(name))
				return laysrc.getLayer(choices[n]);
		throw new LayerNotFoundException(name);
	}
}
