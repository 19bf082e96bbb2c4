/*
 * Converts a ValueMapRenderer model into a DOM element tree. The root is one value-map renderer
 * element keyed by the lookup field. Under it sits a child for each Exact, Other or Range entry
 * that has a symbol, and under each of those an element describing its symbol.
 * RendererElementFactory and SymbolElementFactory create the elements, and each one is imported
 * into a single static Document shared by all instances so the pieces can be appended to one
 * another. Because that Document is shared, constructNode serialises calls on the class object,
 * and a static flag in RequestElementFactory can limit the walk to the renderer's first entry.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.renderer.Exact;
import com.esri.aims.mtier.model.map.layer.renderer.Other;
import com.esri.aims.mtier.model.map.layer.renderer.Range;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Each instance owns its own pair of factories, while the Document that every produced node
 * belongs to is static and shared across instances and threads.
 */
public class ValueMapRendererDocumentBuilder {

	// ====================================================================================
	// Fields
	// ====================================================================================

	private RendererElementFactory rendererFactory = new RendererElementFactory();	
	/**
	 * Both factories, rendererFactory above and this one, build the raw elements. Their output is
	 * never appended directly but always passed through document.importNode first, so it does not
	 * matter which Document they create elements in.
	 */
	private SymbolElementFactory symbolFactory = new SymbolElementFactory();
	/**
	 * Owner document for every node this class returns. It is created once when the class loads
	 * and stays null if creation fails, in which case constructNode cannot import any node.
	 */
	private static Document document = null;
	
	static {
		// Builds an empty Document with the default JAXP parser configuration. No root element is
		// ever added; the Document only serves as owner for imported nodes.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			document = factory.newDocumentBuilder().newDocument();			
		} catch (ParserConfigurationException e) {
			// Failure is only reported on standard output, so class loading still completes with
			// document left null.
			System.out.println("Error in ValueMapRendererDocumentBuilder : "+e.getMessage());
		}		
	}
	
	// ====================================================================================
	// Public methods
	// ====================================================================================

	
	public Node constructNode(ValueMapRenderer valueMapRenderer) {
		// Locks on the class object rather than on this instance because document is static.
		// Without it, importNode and appendChild could run on the one shared Document from two
		// instances at once, and DOM implementations are not required to be thread-safe.
		synchronized (ValueMapRendererDocumentBuilder.class) {
		// Read once before the loop, so a change to the static flag while this call runs has no
		// effect on it. When true, only the entry at index 0 is examined, whatever its type; if
		// that entry is skipped, the result has no children.
		boolean breakAfterFirst = RequestElementFactory.breakAfterFirst;
		ValueMapRenderer renderer = valueMapRenderer;
		// Root of the result, imported with deep=true so any children or attributes the factory
		// put on the element are copied along. The imported node belongs to document but is not
		// attached to its tree, so the caller receives a detached element.
		Node node = document.importNode(rendererFactory.createValueMapRendererElement(renderer.getLookupField()), true);
		// Entries are visited in index order and their elements are appended in that order, so
		// child order in the output follows the renderer's order; count() is re-read on each pass.
		// Example: entries [Exact with a SimpleMarkerSymbol, Range with a null symbol, Other with
		// a SimplePolygonSymbol] give two children. The first is an exact element holding a marker
		// element, the second an other element holding a polygon element. With breakAfterFirst
		// set, only the exact element remains.
		for (int i = 0; i < renderer.count(); i++) {
			// An entry that is none of Exact, Other or Range produces nothing in the output.
			if (renderer.getObject(i) instanceof Exact) {
				Exact exact = (Exact)renderer.getObject(i);
				// Entries without a symbol are dropped entirely, label and value included, rather
				// than written as an empty element.
				if (exact.getSymbol() != null) {
					// Label, method and value become the exact element; the symbol element is
					// added beneath it by whichever of the following type tests match.
					Node c_node = document.importNode(rendererFactory.createExactElement(exact.getLabel(), exact.getMethod(), exact.getValue()), true);
					// Each supported symbol type has its own test and factory call. Numeric and
					// flag properties are converted to strings with
					// DoubleConversion.doubleToString before reaching the factory, while colours,
					// types and similar properties are passed as the symbol's getters return them.
					// If the symbol is of none of the eight listed types, the exact element is
					// still appended, just without a symbol child.
					if (exact.getSymbol() instanceof GradientFillSymbol) {
						GradientFillSymbol symbol = (GradientFillSymbol)exact.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createGradientFillSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getFillType(), symbol.getStartColor(), symbol.getFinishColor(),
									DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					// The tests are independent ifs rather than an else chain, so a symbol that is
					// an instance of more than one listed class would receive one child element
					// per matching class.
					if (exact.getSymbol() instanceof HashLineSymbol) {
						HashLineSymbol symbol = (HashLineSymbol)exact.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createHashLineSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getColor(), symbol.getHashType(), DoubleConversion.doubleToString(symbol.getWidth()),
									DoubleConversion.doubleToString(symbol.getInterval()),  DoubleConversion.doubleToString(symbol.getLineThickness()),
									DoubleConversion.doubleToString(symbol.getTickThickness()), DoubleConversion.doubleToString(symbol.isOverlap())), true));	
					}
					if (exact.getSymbol() instanceof RasterFillSymbol) {
						RasterFillSymbol symbol = (RasterFillSymbol)exact.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createRasterFillSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getImage(), symbol.getURL(), DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					// Raster markers pass size and hot-spot coordinates as separate X and Y
					// strings, along with both an image and a URL as returned by the symbol.
					if (exact.getSymbol() instanceof RasterMarkerSymbol) {
						RasterMarkerSymbol symbol = (RasterMarkerSymbol)exact.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createRasterMarkerSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), DoubleConversion.doubleToString(symbol.getSizeX()), DoubleConversion.doubleToString(
									symbol.getSizeY()), DoubleConversion.doubleToString(symbol.getHotSpotX()), DoubleConversion.doubleToString(
									symbol.getHotSpotY()), symbol.getShadow(), symbol.getURL(), symbol.getImage(), DoubleConversion.doubleToString(
									symbol.isUseCentroid()), DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					// This factory method is createSimpleLineSymbol, without the Element suffix
					// the other symbol methods carry. Its argument order starts with antialiasing
					// rather than transparency.
					if (exact.getSymbol() instanceof SimpleLineSymbol) {
						SimpleLineSymbol symbol = (SimpleLineSymbol)exact.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimpleLineSymbol(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getCapType(), symbol.getColor(),
									symbol.getJoinType(), DoubleConversion.doubleToString(symbol.isOverlap()), DoubleConversion.doubleToString(
									symbol.getTransparency()), symbol.getLineType(), DoubleConversion.doubleToString(
									symbol.getWidth())), true));
					}
					if (exact.getSymbol() instanceof SimpleMarkerSymbol) {
						SimpleMarkerSymbol symbol = (SimpleMarkerSymbol)exact.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimpleMarkerSymbolElement(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getColor(), symbol.getOutline(),
									DoubleConversion.doubleToString(symbol.isOverlap()), symbol.getShadow(), DoubleConversion.doubleToString(
									symbol.getTransparency()), symbol.getMarkerType(), DoubleConversion.doubleToString(symbol.isUseCentroid()),
									DoubleConversion.doubleToString(symbol.getWidth())), true));
					}
					// The polygon symbol carries separate boundary and fill settings, each with
					// its own transparency, plus an overall transparency passed last.
					if (exact.getSymbol() instanceof SimplePolygonSymbol) {
						SimplePolygonSymbol symbol = (SimplePolygonSymbol)exact.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimplePolygonSymbolElement(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), DoubleConversion.doubleToString(symbol.isBoundary()), symbol.getBoundaryCapType(),
									symbol.getBoundaryColor(), symbol.getBoundaryJoinType(), DoubleConversion.doubleToString(symbol.getBoundaryTransparency()), symbol.getBoundaryType(),
									DoubleConversion.doubleToString(symbol.getBoundaryWidth()), symbol.getFillColor(), DoubleConversion.doubleToString(symbol.getFillInterval()),
									DoubleConversion.doubleToString(symbol.getFillTransparency()), symbol.getFillType(), DoubleConversion.doubleToString(symbol.isOverlap()),
									DoubleConversion.doubleToString(symbol.getTransparency())), true));								
					}
					// For TrueType markers the character itself goes through
					// DoubleConversion.doubleToString like the numeric properties, alongside the
					// angle and the name of an angle field.
					if (exact.getSymbol() instanceof TrueTypeMarkerSymbol) {
						TrueTypeMarkerSymbol symbol = (TrueTypeMarkerSymbol)exact.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createTrueTypeMarkerSymbolElement(
								DoubleConversion.doubleToString(symbol.getCharacter()), DoubleConversion.doubleToString(symbol.getAngle()), symbol.getAngleField(),
								DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getFont(), symbol.getFontColor(), DoubleConversion.doubleToString(
								symbol.getFontSize()),  symbol.getFontStyle(), symbol.getGlowing(), symbol.getOutline(), DoubleConversion.doubleToString(symbol.isOverlap()), symbol.getRotateMethod(),
								symbol.getShadow(), DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(symbol.isUseCentroid())), true));																									
					}
					// Appended only after its symbol child is added, so within c_node any content
					// copied from the factory element comes first, then the symbol.
					node.appendChild(c_node);
				}
			}
			// Other entries follow the same pattern as Exact but carry only a label. The symbol
			// handling below repeats the Exact branch call for call, so a change to how one symbol
			// type is written has to be made in all three branches.
			if (renderer.getObject(i) instanceof Other) {
				Other other = (Other)renderer.getObject(i);
				if (other.getSymbol() != null) {
					Node c_node = document.importNode(rendererFactory.createOtherElement(other.getLabel()), true);
					// Same eight symbol tests and the same argument conversions as the Exact
					// branch.
					if (other.getSymbol() instanceof GradientFillSymbol) {
						GradientFillSymbol symbol = (GradientFillSymbol)other.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createGradientFillSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getFillType(), symbol.getStartColor(), symbol.getFinishColor(),
									DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					if (other.getSymbol() instanceof HashLineSymbol) {
						HashLineSymbol symbol = (HashLineSymbol)other.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createHashLineSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getColor(), symbol.getHashType(), DoubleConversion.doubleToString(symbol.getWidth()),
									DoubleConversion.doubleToString(symbol.getInterval()),  DoubleConversion.doubleToString(symbol.getLineThickness()),
									DoubleConversion.doubleToString(symbol.getTickThickness()), DoubleConversion.doubleToString(symbol.isOverlap())), true));	
					}
					if (other.getSymbol() instanceof RasterFillSymbol) {
						RasterFillSymbol symbol = (RasterFillSymbol)other.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createRasterFillSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getImage(), symbol.getURL(), DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					if (other.getSymbol() instanceof RasterMarkerSymbol) {
						RasterMarkerSymbol symbol = (RasterMarkerSymbol)other.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createRasterMarkerSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), DoubleConversion.doubleToString(symbol.getSizeX()), DoubleConversion.doubleToString(
									symbol.getSizeY()), DoubleConversion.doubleToString(symbol.getHotSpotX()), DoubleConversion.doubleToString(
									symbol.getHotSpotY()), symbol.getShadow(), symbol.getURL(), symbol.getImage(), DoubleConversion.doubleToString(
									symbol.isUseCentroid()), DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					if (other.getSymbol() instanceof SimpleLineSymbol) {
						SimpleLineSymbol symbol = (SimpleLineSymbol)other.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimpleLineSymbol(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getCapType(), symbol.getColor(),
									symbol.getJoinType(), DoubleConversion.doubleToString(symbol.isOverlap()), DoubleConversion.doubleToString(
									symbol.getTransparency()), symbol.getLineType(), DoubleConversion.doubleToString(
									symbol.getWidth())), true));
					}
					if (other.getSymbol() instanceof SimpleMarkerSymbol) {
						SimpleMarkerSymbol symbol = (SimpleMarkerSymbol)other.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimpleMarkerSymbolElement(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getColor(), symbol.getOutline(),
									DoubleConversion.doubleToString(symbol.isOverlap()), symbol.getShadow(), DoubleConversion.doubleToString(
									symbol.getTransparency()), symbol.getMarkerType(), DoubleConversion.doubleToString(symbol.isUseCentroid()),
									DoubleConversion.doubleToString(symbol.getWidth())), true));
					}
					if (other.getSymbol() instanceof SimplePolygonSymbol) {
						SimplePolygonSymbol symbol = (SimplePolygonSymbol)other.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimplePolygonSymbolElement(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), DoubleConversion.doubleToString(symbol.isBoundary()), symbol.getBoundaryCapType(),
									symbol.getBoundaryColor(), symbol.getBoundaryJoinType(), DoubleConversion.doubleToString(symbol.getBoundaryTransparency()), symbol.getBoundaryType(),
									DoubleConversion.doubleToString(symbol.getBoundaryWidth()), symbol.getFillColor(), DoubleConversion.doubleToString(symbol.getFillInterval()),
									DoubleConversion.doubleToString(symbol.getFillTransparency()), symbol.getFillType(), DoubleConversion.doubleToString(symbol.isOverlap()),
									DoubleConversion.doubleToString(symbol.getTransparency())), true));								
					}
					if (other.getSymbol() instanceof TrueTypeMarkerSymbol) {
						TrueTypeMarkerSymbol symbol = (TrueTypeMarkerSymbol)other.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createTrueTypeMarkerSymbolElement(
								DoubleConversion.doubleToString(symbol.getCharacter()), DoubleConversion.doubleToString(symbol.getAngle()), symbol.getAngleField(),
								DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getFont(), symbol.getFontColor(), DoubleConversion.doubleToString(
								symbol.getFontSize()),  symbol.getFontStyle(), symbol.getGlowing(), symbol.getOutline(), DoubleConversion.doubleToString(symbol.isOverlap()), symbol.getRotateMethod(),
								symbol.getShadow(), DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(symbol.isUseCentroid())), true));																									
					}
					node.appendChild(c_node);
				}
			}
			// Range entries are written with their lower and upper bounds, equality setting and
			// label; as with the other two kinds, a null symbol drops the entry.
			if (renderer.getObject(i) instanceof Range) {
				Range range = (Range)renderer.getObject(i);
				if (range.getSymbol() != null) {
					Node c_node = document.importNode(rendererFactory.createRangeElement(range.getLower(), range.getUpper(), 
							range.getEquality(), range.getLabel()), true);
					// Same eight symbol tests as the Exact and Other branches; an unmatched symbol
					// type leaves the range element without a symbol child.
					if (range.getSymbol() instanceof GradientFillSymbol) {
						GradientFillSymbol symbol = (GradientFillSymbol)range.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createGradientFillSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getFillType(), symbol.getStartColor(), symbol.getFinishColor(),
									DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					if (range.getSymbol() instanceof HashLineSymbol) {
						HashLineSymbol symbol = (HashLineSymbol)range.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createHashLineSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getColor(), symbol.getHashType(), DoubleConversion.doubleToString(symbol.getWidth()),
									DoubleConversion.doubleToString(symbol.getInterval()),  DoubleConversion.doubleToString(symbol.getLineThickness()),
									DoubleConversion.doubleToString(symbol.getTickThickness()), DoubleConversion.doubleToString(symbol.isOverlap())), true));	
					}
					if (range.getSymbol() instanceof RasterFillSymbol) {
						RasterFillSymbol symbol = (RasterFillSymbol)range.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createRasterFillSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), symbol.getImage(), symbol.getURL(), DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					if (range.getSymbol() instanceof RasterMarkerSymbol) {
						RasterMarkerSymbol symbol = (RasterMarkerSymbol)range.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createRasterMarkerSymbolElement(
									DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(
									symbol.isAntialiasing()), DoubleConversion.doubleToString(symbol.getSizeX()), DoubleConversion.doubleToString(
									symbol.getSizeY()), DoubleConversion.doubleToString(symbol.getHotSpotX()), DoubleConversion.doubleToString(
									symbol.getHotSpotY()), symbol.getShadow(), symbol.getURL(), symbol.getImage(), DoubleConversion.doubleToString(
									symbol.isUseCentroid()), DoubleConversion.doubleToString(symbol.isOverlap())), true));
					}
					if (range.getSymbol() instanceof SimpleLineSymbol) {
						SimpleLineSymbol symbol = (SimpleLineSymbol)range.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimpleLineSymbol(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getCapType(), symbol.getColor(),
									symbol.getJoinType(), DoubleConversion.doubleToString(symbol.isOverlap()), DoubleConversion.doubleToString(
									symbol.getTransparency()), symbol.getLineType(), DoubleConversion.doubleToString(
									symbol.getWidth())), true));
					}
					if (range.getSymbol() instanceof SimpleMarkerSymbol) {
						SimpleMarkerSymbol symbol = (SimpleMarkerSymbol)range.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimpleMarkerSymbolElement(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getColor(), symbol.getOutline(),
									DoubleConversion.doubleToString(symbol.isOverlap()), symbol.getShadow(), DoubleConversion.doubleToString(
									symbol.getTransparency()), symbol.getMarkerType(), DoubleConversion.doubleToString(symbol.isUseCentroid()),
									DoubleConversion.doubleToString(symbol.getWidth())), true));
					}
					if (range.getSymbol() instanceof SimplePolygonSymbol) {
						SimplePolygonSymbol symbol = (SimplePolygonSymbol)range.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createSimplePolygonSymbolElement(
									DoubleConversion.doubleToString(symbol.isAntialiasing()), DoubleConversion.doubleToString(symbol.isBoundary()), symbol.getBoundaryCapType(),
									symbol.getBoundaryColor(), symbol.getBoundaryJoinType(), DoubleConversion.doubleToString(symbol.getBoundaryTransparency()), symbol.getBoundaryType(),
									DoubleConversion.doubleToString(symbol.getBoundaryWidth()), symbol.getFillColor(), DoubleConversion.doubleToString(symbol.getFillInterval()),
									DoubleConversion.doubleToString(symbol.getFillTransparency()), symbol.getFillType(), DoubleConversion.doubleToString(symbol.isOverlap()),
									DoubleConversion.doubleToString(symbol.getTransparency())), true));								
					}
					if (range.getSymbol() instanceof TrueTypeMarkerSymbol) {
						TrueTypeMarkerSymbol symbol = (TrueTypeMarkerSymbol)range.getSymbol();
						c_node.appendChild(document.importNode(symbolFactory.createTrueTypeMarkerSymbolElement(
								DoubleConversion.doubleToString(symbol.getCharacter()), DoubleConversion.doubleToString(symbol.getAngle()), symbol.getAngleField(),
								DoubleConversion.doubleToString(symbol.isAntialiasing()), symbol.getFont(), symbol.getFontColor(), DoubleConversion.doubleToString(
								symbol.getFontSize()),  symbol.getFontStyle(), symbol.getGlowing(), symbol.getOutline(), DoubleConversion.doubleToString(symbol.isOverlap()), symbol.getRotateMethod(),
								symbol.getShadow(), DoubleConversion.doubleToString(symbol.getTransparency()), DoubleConversion.doubleToString(symbol.isUseCentroid())), true));																									
					}
					// Appended to the root only when the symbol was non-null, matching the other
					// two branches.
					node.appendChild(c_node);
				}	
			}
			// Placed after all three type tests, so the break happens after index 0 whether or not
			// that entry produced a child.
			if (breakAfterFirst)
				break;		
		}
		// Returned while still holding the class lock. The node is owned by the shared document,
		// so any later change a caller makes to it happens outside this lock.
		return node;		
		}
			
	}
	
}
