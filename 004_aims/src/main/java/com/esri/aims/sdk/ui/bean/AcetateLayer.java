package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.BaseLayerset;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * An AcetateLayer is a JComponent that knows how to render
 * one Layer.
 */
public class AcetateLayer extends JComponent {

	/**
	 * Creates an acetate layer.
	 */
	public AcetateLayer() {
		super();
		layerset = new BaseLayerset();
		layerset.setVisible(true);
		layerset.setName("Acetate");
		visitor = new LayerVisitor2(this);
	}

	/**
	 * Creates an acetate layer with the given Layer.
	 * @param layer the Layer to display.
	 */
	public AcetateLayer(com.esri.aims.sdk.map.dpy.Layer layer)
	{
		this();
		setLayer(layer);
		// setLayer has already stored the layer here, so a null argument leaves it unset and it is
		// not made visible.
		if(this.layer != null)
			this.layer.setVisible(true);
	}

	//
	// Component method
	//

	/**
	 * Paints this acetate using the current Transforms of
	 * its Map.  This method calls paintPass for the passes 0, 2 and 1.
	 *
	 * @param g the Graphics context to draw on.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(layer == null)
			return;

		Graphics2D g2d = (Graphics2D)g;

		// Passes run in the order 0, 2, 1; a drawing exception ends the remaining passes silently.
		try {
			painter.prepare(g2d);
			paintPass(0);
			paintPass(2);
			paintPass(1);
		} catch(AcetateDrawException e) {
		}
	}

	/**
	 * Draws this acetate's Layer for the given paint pass.
	 */
	private final void paintPass(int paintPass)
	throws AcetateDrawException
	{
		visitor.setDrawLevel(paintPass);
		layerset.traverse(visitor, true);
	}

	//
	// Attributes
	//

	/**
	 * Returns the Layer this acetate is drawing.
	 * May be null.
	 *
	 * @return the Layer this acetate is drawing.
	 */
	public com.esri.aims.sdk.map.dpy.Layer getLayer()
	{
		return layer;
	}

	/**
	 * Returns the Map this acetate belongs to.
	 */
	static Map getMap(AcetateLayer acetatelayer) {
		return acetatelayer.map;
	}

	/**
	 * map must not be null, because the display manager is taken from its layerset.
	 */
	void setMap(Map map)
	{
		this.map = map;
		layerset.setDisplayManager(map.getLayerset().getDisplayManager());
	}

	/**
	 * Returns the painter this acetate uses to draw.
	 */
	static ViewportDisplayArea getPainter(AcetateLayer acetatelayer) {
		return acetatelayer.painter;
	}

	/**
	 * Sets the Layer this acetate will draw.
	 *
	 * @param newLayer the Layer this acetate will draw.
	 */
	public void setLayer(com.esri.aims.sdk.map.dpy.Layer newLayer)
	{
		// The old layer is removed from the layerset before being replaced, so the layerset holds
		// at most this one layer; a failed removal is logged and the swap goes on.
		if(layer != null) {
			try {
				layerset.removeLayer(layer);
			} catch(Exception e) {
				MessageCentre.get().log(this, e);
			}
		}
		layer = newLayer;
		if(layer != null)
			layerset.addLayer(layer);
	}

	private Map map;
	private BaseLayerset layerset;
	private LayerVisitor2 visitor;
	private ViewportDisplayArea painter = new ViewportDisplayArea(this, null);
	private com.esri.aims.sdk.map.dpy.Layer layer;
}
