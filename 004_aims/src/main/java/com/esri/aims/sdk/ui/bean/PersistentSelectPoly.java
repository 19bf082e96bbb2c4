package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;
import com.esri.aims.sdk.map.dpy.BaseGraphicsLayer;
import com.esri.aims.sdk.map.dpy.GraphicsLayer;
import com.esri.aims.sdk.map.dpy.SelectableLayer;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;

import java.awt.event.MouseEvent;

/**
 * <code>PersistentSelectPoly</code> is a tool used to select features by using either a polygon or a polyline.
 */
public class PersistentSelectPoly extends DragTool 
{
	/**
	 * Null until a helper sets it and cleared again by reset, so getGeometry needs a feature to
	 * have been set first.
	 */
	private BaseFeatureElement feature;
	private AcetateLayer acetateLayer;
	private GraphicsLayer graphicsLayer;
	private XmlDocument xmlDocument = new XmlDocument();
	/**
	 * Null until init or setMode runs; every mouse handler forwards to it without a check, so init
	 * must come before any mouse event.
	 */
	protected DragTool currentTool;

	/**
	 * The polygon style of tool.
	 */
	public final static int POLYGON = 1;
	/**
	 * The polyline style of tool.
	 */
	public final static int POLYLINE = 2;

	//
	// Accessors used by the helper tool and listener classes.
	//
	static AcetateLayer getAcetateLayer(PersistentSelectPoly poly)
	{
		return poly.acetateLayer;
	}

	static GraphicsLayer getGraphicsLayer(PersistentSelectPoly poly)
	{
		return poly.graphicsLayer;
	}

	static BaseFeatureElement setFeature(PersistentSelectPoly poly, BaseFeatureElement feature)
	{
		poly.feature = feature;
		return feature;
	}

	static BaseFeatureElement getFeature(PersistentSelectPoly poly)
	{
		return poly.feature;
	}

	static void relayoutTool(PersistentSelectPoly poly)
	{
		poly.layoutTool();
	}

	//
	// The map may have moved, zoomed or been resized - reset the layout of the currentTool to 
	// reflect it on the ground.
	//
	private void layoutTool()
	{
		// Clearing first keeps tools from piling up, since setMode builds a new tool on every
		// call.
		removeAll();	// remove current components if any.

		add(currentTool);

		currentTool.attach(_map);
		// The tool covers this whole component so it receives every mouse event over the map.
		currentTool.setBounds(0,0,getWidth(),getHeight());
	}

	/**
	 * Part of the MouseListener interface.
	 */
	public void mouseClicked(MouseEvent e) 
	{ 
		super.mouseClicked(e);
		currentTool.mouseClicked(e); 
	}

	/**
	 * Part of the MouseMotionListener interface.
	 */
	public void mouseMoved(MouseEvent e) 
	{ 
		super.mouseMoved(e);
		currentTool.mouseMoved(e); 
	}

	/**
	 * Part of the MouseMotionListener interface.
	 */
	public void mouseDragged(MouseEvent e) 
	{ 
		super.mouseDragged(e);
		currentTool.mouseDragged(e); 
	}

	/**
	 * Part of the MouseListener interface.
	 */
	public void mouseReleased(MouseEvent e) 
	{ 
		super.mouseReleased(e);
		currentTool.mouseReleased(e); 
	}

	/**
	 * Part of the MouseListener interface.
	 */
	public void mousePressed(MouseEvent e) 
	{ 
		// Unlike the other handlers, the press goes to the inner tool before this tool's own
		// handling.
		currentTool.mousePressed(e); 
		super.mousePressed(e);
	}


	protected int getMouseEventMask()
	{
		return 20;
	}

	public void cancel()
	{
	}

	/**
	 * Returns the selected geometry in <code>AXL</code> <code>XML</code> format.
	 */
	public GeometryElement getGeometryAXL()
	{
		// Failures, including a missing feature, are logged and give null, not an exception.
		GeometryElement elem = null;
		try
		{
			elem = getGeometry().toAXL(xmlDocument);
		} 
		catch (Exception e)
		{
			MessageCentre.get().log(this, e);
		}
		return elem;
	}

	public FeatureGeometry getGeometry()
	{
		return feature.getGeometry();
	}

	public void select()
	{
	}

	public void setLayer(SelectableLayer layer)
	{
	}

	/**
	 * Selects whether the tool is sketching polygons or polylines.
	 * @param style . The type of style to use. See public static final vars (ex. POLYLINE) on this class.
	 */
	public void setMode(int style)
	{
		// Each call builds a new tool and listener; the previous tool is dropped at the next
		// layoutTool.
		SelectionRubberBandTool selectionTool = new SelectionRubberBandTool(this, null);
		EditToolActionListener listener = new EditToolActionListener(this, selectionTool);
		selectionTool.addActionListener(listener);
		selectionTool.setType(style);
		currentTool = selectionTool;

		// So the thing redraws itself...
		layoutTool();
	}

	public void stop()
	{
		_map.remove(acetateLayer);
	}

	/**
	 * Restores polygon mode and forgets the feature, so getGeometry fails until a new one is set.
	 */
	public void reset()
	{
		graphicsLayer.removeAllElements();
		setMode(POLYGON);
		feature = null;
	}

	/**
	 * Adds one acetate layer to the map per call; stop removes only the most recent one.
	 */
	public void init()
	{
		graphicsLayer = new BaseGraphicsLayer();
		acetateLayer = new AcetateLayer(graphicsLayer);
		_map.add(acetateLayer);

		setMode(POLYGON);
	}

	//
	// Constructor
	//
	public PersistentSelectPoly()
	{
		// Elements built in xmlDocument are created through the AXL markup dictionary, which toAXL
		// relies on.
		SimpleElementFactory elementFactory = new SimpleElementFactory();
		elementFactory.addMapping(AXLDictionary.createMarkupDictionary(), null);
		xmlDocument.setElementFactory(elementFactory);

		//
		// Listen for component resize events so we can update transients
		//
		this.addComponentListener(new SelectPolyResizeListener(this));
	}
}
