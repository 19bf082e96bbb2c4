package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SimpleRendererElement;
import com.esri.aims.sdk.axl.map.SymbolElement;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Fields;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.io.IOException;

/**
 * A simple renderer object is used to draw all vector features in a layer with the same symbology without regard to any
 * attributes of the features. Simple renderers can be used as alternatives to unique value or graduate renderers. The
 * simple renderer and its derived classes are designed to deal with the feature classes grouped into the same vector
 * operator (polygons, lines or points).
 */
public class BaseSimpleRenderer extends BaseRenderer implements SimpleRenderer
{
//==========================================================
// Member variables.
//==========================================================

	/** The symbol used to draw every feature. */
	private Symbol  symbol;

//==========================================================
// Public methods.
//==========================================================

	/**
	 * Read renderer properties from the supplied {@link ElementNode} to
	 * attributes for this renderer.
	 *
	 * @param node An ElementNode.
	 * @throws IOException A problem was encountered reading the data.
	 */
	public void fromAXL(ElementNode node) throws IOException
	{
		// initialization
		SimpleRendererElement simpleRendererElement;
		SymbolElement         symbolElement;

		if (node instanceof SimpleRendererElement)
			simpleRendererElement = (SimpleRendererElement) node;
		else
			throw new IllegalArgumentException();

		// The symbol is replaced only when the element contains one; otherwise any symbol already
		// held is kept.
		if ((symbolElement = simpleRendererElement.getSymbol()) != null) {
			setSymbol(BaseSymbol.createSymbolFromAXL(symbolElement));
		}

		// The renderer must end up with a symbol, either read now or set before; otherwise it is
		// rejected.
		if (getSymbol() == null) {
			throw new IllegalSymbolException();
		}
	}

	/**
	 * Get the {@link ElementNode} representation of this renderer.
	 *
	 * @param xmlDocument The parent document of the resultant ElementNode
	 *                    must not be <CODE>null</CODE>.
	 *
	 * @return An ElementNode.
	 * @throws IOException A problem was encountered reading the data.
	 */
	public ElementNode toAXL(XmlDocument xmlDocument) throws IOException
	{
		// initialization
		SimpleRendererElement simpleRendererElement;
		Symbol                symbol;

		if (xmlDocument == null)
			throw new IllegalArgumentException();
		else if ((simpleRendererElement = (SimpleRendererElement) xmlDocument.createElement("SIMPLERENDERER")) == null)
			throw new IncompleteDictionaryException();

		symbol = getSymbol();

		if (symbol == null) {
			throw new IllegalSymbolException();
		}
		else {
			simpleRendererElement.setSymbol((SymbolElement) symbol.toAXL(xmlDocument));
		}

		// A symbol whose toAXL returns null would produce an incomplete element, so it is reported
		// as an IOException.
		if (simpleRendererElement.getSymbol() == null) throw new IOException();

		return simpleRendererElement;
	}

//==========================================================
// Implementation of Renderer interface.
//==========================================================

	/**
	 * Gets the feature whose attributes are used to query the appropriate symbol in the renderer so that it is drawn properly.
	 *
	 * @param swatchType The swatch type.
	 * @return A sample feature.
	 */
	public Feature getLegendSwatchFeature(int swatchType)
	{
		return (super.getSampleFeature());
	}

	/**
	 * Gets the legend class.
	 *
	 * @param index The index of a class; only 0 is valid.
	 * @return The legend class.
	 * @throws ArrayIndexOutOfBoundsException if index is not 0.
	 */
	public LegendClass getLegendClass(int index)
	{
		// A simple renderer has exactly one legend class, matching getLegendClassCount, so 0 is
		// the only valid index.
		if (index != 0) {
			throw new ArrayIndexOutOfBoundsException();
		}

		// The legend class has an empty label, because one symbol stands for every feature.
		return new BaseLegendClass(getSymbol(), "");
	}

	/**
	 * Returns the number of legend classes.
	 *
	 * @return The number of legend classes.
	 */
	public int getLegendClassCount()
	{
		return 1;
	}

	/**
	 * Gets the legend subtitle.
	 *
	 * @return The legend subtitle.
	 */
	 public String getLegendSubtitle()
	{
		return null;
	}

	/**
	 * Gets the query fields.
	 *
	 * @return The query fields.
	 */
	public Fields getQueryFields()
	{
		return null;
	}

//==========================================================
// Implementation of SimpleRenderer interface.
//==========================================================

	/**
	 * Returns the symbol for the set of renderer.
	 * <p>
	 * The default value is null.
	 *
	 * @return The symbol for the set of renderer.
	 */
	public Symbol getSymbol()
	{
		return symbol;
	}

	/**
	 * Sets the symbol for the set of renderer.
	 * <p>
	 * The symbol must not be null.
	 *
	 * @param symbol The symbol for the set of renderer.
	 */
	public void setSymbol(Symbol symbol)
	{
		// A null symbol is stored first and then fails with a NullPointerException on the next
		// call, leaving the field null.
		this.symbol = symbol;

		// Set this renderer in the symbol.
		symbol.setRenderer(this);
	}

//==========================================================
// Implementation of Renderer interface.
//==========================================================

	/**
	 * Draws the quick-reference symbol/icon for a particular feature at the position and size specified.
	 *
	 * @param graphics2D The Graphics2D on which to draw the feature.
	 * @param feature the feature to draw.
	 * @param width The width of the feature.
	 * @param height The height of the feature.
	 */
	public void drawSwatch(Graphics2D graphics2D, Feature feature, int width, int height)
	{
		drawSymbolForSwatch(graphics2D, getSymbol(), width, height);
	}

	/**
	 * Draws graphic representation of the feature onto the display area associated with the Graphics2D device. This
	 * feature will be graphically rendered with the symbol of this renderer.
	 *
	 * @param graphics2D The Graphics2D on which to draw the feature.
	 * @param feature the feature to be drawn.
	 * @param parts Defines component of a feature complex to be drawn.
	 */
	public void drawFeature(Graphics2D graphics2D, Feature feature, int parts)
	{
		// The same symbol is used for every feature, whatever its attributes.
		feature.draw(graphics2D, getSymbol(), parts);
	}

//==========================================================
// Public static methods.
//==========================================================

	/**
	 * Construct a new renderer for the feature type and color scheme.
	 *
	 * @param colorScheme The color scheme to generate default colors for the renderer.
	 * @param featureType The feature type: 0 for points, 1 for lines, 2 for polygons.
	 * @return A new renderer.
	 * @throws IllegalArgumentException if the color scheme is null or the feature type is unknown.
	 */
	public static BaseSimpleRenderer constructDefaultRenderer(ColorScheme colorScheme, int featureType)
	{
		Symbol               symbol;
		SimpleLineSymbol     simpleLineSymbol;
		SimplePolygonSymbol  simplePolygonSymbol;
		SimpleMarkerSymbol   simpleMarkerSymbol;

		if (colorScheme == null) throw new IllegalArgumentException();

		symbol = null;

		// Set the symbol for the set of renderer.
		switch (featureType)
		{
			case 0:

				simpleMarkerSymbol = new SimpleMarkerSymbol();

				// Set the width.
				simpleMarkerSymbol.setWidth(6.0);

				// Set the color.
				simpleMarkerSymbol.setSymbolColor(colorScheme.getNext());

				symbol = simpleMarkerSymbol;
				break;

			case 1:

				simpleLineSymbol = new SimpleLineSymbol();

				// Set the color.
				simpleLineSymbol.setLineColor(colorScheme.getNext());

				symbol = simpleLineSymbol;
				break;

			case 2:

				simplePolygonSymbol = new SimplePolygonSymbol();

				// Set the color.
				simplePolygonSymbol.setPaint(colorScheme.getNext());

				symbol = simplePolygonSymbol;
				break;

			default:
				// Only 0, 1 and 2 are valid feature types; any other value is rejected before a
				// renderer is built.
				throw new IllegalArgumentException();
		}

		// Set the symbol for the set of renderer.
		BaseSimpleRenderer baseSimpleRenderer = new BaseSimpleRenderer();
		baseSimpleRenderer.setSymbol(symbol);
		return baseSimpleRenderer;
	}

//==========================================================
// Implementation of Cloneable interface.
//==========================================================

	/**
	 * Create a deep copy of this BaseSimpleRenderer.
	 *
	 * @return A new BaseSimpleRenderer with the same parameters as the original BaseSimpleRenderer.
	 */
	public Object clone()
	{
		BaseSimpleRenderer baseSimpleRenderer;

		baseSimpleRenderer = new BaseSimpleRenderer();
		// This throws if the symbol is null. The clone links the copied symbol to the new renderer
		// through setSymbol.
		baseSimpleRenderer.setSymbol((Symbol)getSymbol().clone());
		return baseSimpleRenderer;
	}

//==========================================================
// Constructors of BaseSimpleRenderer class.
//==========================================================

	/**
	* Constructor of BaseSimpleRenderer.
	*/
	public BaseSimpleRenderer()
	{
		symbol = null;
	}
}
