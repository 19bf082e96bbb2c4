package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * MapNotes tool that adds an image to the map
 */
public class AddImageTool extends MapNotesDragTool {

	private Image image;
	private File imageFile;
	private MapNotesLayer mapNotesLayer;

       /**
	* mouseClicked adds the selected image file at the clicked point to mapNotesLayer
	* @param evt the mouse event.
	*/
	public void mouseClicked(MouseEvent evt) 
	{
		// Only left clicks add an image; other buttons are ignored.
		if ( SwingUtilities.isLeftMouseButton(evt) ) {
			Point2D.Double clickPoint =
				_map.transformPixelToWorld(evt.getX(), evt.getY());

			MapNotesImageElement element = null;
			double xWorld = clickPoint.x;
			double yWorld = clickPoint.y;

			// No element is created until setImage has supplied a non-null file. mapNotesLayer
			// must be set before the first such click.
			if (imageFile != null) {
 				element =  new MapNotesImageElement(image, xWorld, yWorld, imageFile);
			}

			if ( element != null ) {
				mapNotesLayer.addElement(element);
				// The history entry is recorded after the element is added and the view refreshed,
				// so it captures the layer with the new image.
				mapNotesTool.refresh();
								mapNotesTool.addToHistory(mapNotesLayer);
			}
		}
	}

       /**
	*setImage sets the image and the file it was read from.
	*/
	public void setImage(Image img, File file)
	{
		image = img;
		imageFile = file;
		// Logs the chosen file with level 0.
		MessageCentre.get().log(this, Resource.formatMessage1("AddImageTool_Image_File_selected", file), 0);
	}

       /**
	*setMapNotesLayer sets the current layer where the object will be added.
	*/
	public void setMapNotesLayer(MapNotesLayer  layer)
	{
		mapNotesLayer = layer;
	}
}
