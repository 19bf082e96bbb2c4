/*
 * Wraps another map Element: envelope, geometry, data id, drawing, transform and move are all
 * passed on to it, while this wrapper itself keeps a URL and a description. The wrapped element is
 * fixed at construction and holds the geometry. The URL and description live only on the wrapper
 * and are never passed to the wrapped element.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.map.dpy.BaseElement;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.map.draw.Symbol;

import java.awt.Graphics2D;
import java.net.URL;

/**
 * MapNotesElement is a wrapper around the Graphics Element.
 * It adds support for URL and a Description.
 * <p>The other calls to the MapNotesElement are propagated onto the Element.
 * </p>
 * 
 */
public class MapNotesElement extends BaseElement
{
	/**
	 * Because every geometric call is forwarded here, moving or transforming the wrapper changes
	 * this element.
	 */
	private Element element;
	private URL url;
	private String description;

	public URL getURL()
	{
		return this.url;
	}

	public void setURL(URL url)
	{
		this.url = url;
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

public Envelope getEnvelope()
{
    return element.getEnvelope();
}


public FeatureGeometry getGeometry()
{
  return element.getGeometry();
}


public void setDataID(DataID id)
{
  // A null id is rejected before delegation, so the wrapped element never receives one.
  if (id == null)
    throw new IllegalArgumentException();
  element.setDataID(id);
}


public DataID getDataID()
{
  return element.getDataID();
}


public void draw(Graphics2D g,Symbol symbol,int mask)
{
    // Rendering is entirely the wrapped element's; the wrapper's URL and description add nothing
    // to the drawing.
    element.draw(g, symbol, mask);
}


public void transform(Transform transform)
{
  element.transform(transform);
}

public void move(double dx, double dy)
{
		element.move(dx, dy);

}

	public MapNotesElement(Element elem)
	{
		element = elem;
	}
}
