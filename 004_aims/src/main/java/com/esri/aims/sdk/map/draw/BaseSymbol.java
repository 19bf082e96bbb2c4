package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.CallOutMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.ChartSymbolElement;
import com.esri.aims.sdk.axl.map.GradientFillSymbolElement;
import com.esri.aims.sdk.axl.map.HashLineSymbolElement;
import com.esri.aims.sdk.axl.map.RasterFillSymbolElement;
import com.esri.aims.sdk.axl.map.RasterMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.RasterShieldSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleFillSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleLineSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.SimplePolygonSymbolElement;
import com.esri.aims.sdk.axl.map.SimpleShieldSymbolElement;
import com.esri.aims.sdk.axl.map.TextMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.TextSymbolElement;
import com.esri.aims.sdk.axl.map.TrueTypeMarkerSymbolElement;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointCollection;
import com.esri.aims.sdk.util.FloatingPointCompare;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.IOException;

import javax.swing.JLabel;

/**
 * Abstract base class for symbols used to draw point, line and polygon
 * vector features.
 */
public abstract class BaseSymbol implements Cloneable, Symbol
{
//==========================================================
// Public constants of BaseSymbol class.
//==========================================================

	/** The default anti-aliasing for the symbol. */
	public static final boolean DEFAULT_ANTIALIASING = false;

	/** The transparency level of the symbol. */
	public static final double DEFAULT_TRANSPARENCY = 1.0;

//==========================================================
// Member variables.
//==========================================================

	/**
	 * Activates anti-aliasing.
	 * Affect rendering quality vs. performance.
	 */
	private boolean antialiasing;

	/** The transparency value of the symbol. */
	private double  transparency = DEFAULT_TRANSPARENCY;

	/** The renderer. */
	private Renderer renderer;

//==========================================================
// Public methods.
//==========================================================

	/**
	 * Draw a graphic representation of the features form the collection specified onto the display area associated with
	 * the Graphics2D device.
	 *
	 * @param featureGeometry The feature geometry to be drawn.
	 * @param graphics2D The Graphics2D on which to draw the feature.
	 * @param partIndex Define a component of a feature complex to be drawn.
	 */
	abstract public void draw(FeatureGeometry featureGeometry, Graphics2D graphics2D, Object partIndex);

	/**
	 * Gets the AXL symbol.
	 *
	 * @param xmlDocument The parent document of the symbol.
	 * @return A SymbolElement to build an AXL symbol element.
	 * @throws IOException If getting the AXL symbol finds troubles.
	 */
	abstract public ElementNode toAXL(XmlDocument xmlDocument) throws IOException;

	/**
	 * Set the local variables for the AXL data specified.
	 *
	 * @param elementNode The ElementNode used to create a symbol.
	 * @throws IOException If setting local variables causes troubles.
	 */
	abstract public void fromAXL(ElementNode elementNode) throws IOException;

	/**
	 * Create symbol for the given SymbolElement.
	 *
	 * @param elementNode The ElementNode used to create a symbol.
	 * @return Symbol.
	 * @throws IOException If creating symbol finds troubles.
	 */
	public static BaseSymbol createSymbolFromAXL(ElementNode elementNode) throws IOException
	{
		SimpleMarkerSymbolElement   simpleMarkerSymbolElement;
		SimpleMarkerSymbol          simpleMarkerSymbol;
		TrueTypeMarkerSymbolElement trueTypeMarkerSymbolElement;
		TrueTypeMarkerSymbol        trueTypeMarkerSymbol;
		RasterMarkerSymbolElement   rasterMarkerSymbolElement;
		RasterMarkerSymbol          rasterMarkerSymbol;
		CallOutMarkerSymbolElement  callOutMarkerSymbolElement;
		CallOutMarkerSymbol         callOutMarkerSymbol;
		SimpleLineSymbolElement     simpleLineSymbolElement;
		SimpleLineSymbol            simpleLineSymbol;
		HashLineSymbolElement       hashLineSymbolElement;
		HashLineSymbol              hashLineSymbol;
		RasterShieldSymbolElement   rasterShieldSymbolElement;
		RasterShieldSymbol          rasterShieldSymbol;
		SimpleFillSymbolElement     simpleFillSymbolElement;
		SimpleFillSymbol            simpleFillSymbol;
		SimplePolygonSymbolElement  simplePolygonSymbolElement;
		SimplePolygonSymbol         simplePolygonSymbol;
		RasterFillSymbolElement     rasterFillSymbolElement;
		RasterFillSymbol            rasterFillSymbol;
		GradientFillSymbolElement   gradientFillSymbolElement;
		GradientFillSymbol          gradientFillSymbol;
		TextMarkerSymbolElement     textMarkerSymbolElement;
		TextMarkerSymbol            textMarkerSymbol;
		SimpleShieldSymbolElement   simpleShieldSymbolElement;
		SimpleShieldSymbol          simpleShieldSymbol;
		ChartSymbolElement          chartSymbolElement;
		ChartSymbol                 chartSymbol;
		TextSymbolElement           textSymbolElement;
		SimpleTextSymbol            simpleTextSymbol;

		// Order matters only if element classes inherit from one another, since the first
		// instanceof match wins.
		if (elementNode instanceof SimpleMarkerSymbolElement) {

			simpleMarkerSymbolElement = (SimpleMarkerSymbolElement) elementNode;

			simpleMarkerSymbol = new SimpleMarkerSymbol();
			simpleMarkerSymbol.fromAXL(simpleMarkerSymbolElement);

			return simpleMarkerSymbol;
		}
		else if (elementNode instanceof TrueTypeMarkerSymbolElement) {

			trueTypeMarkerSymbolElement = (TrueTypeMarkerSymbolElement) elementNode;

			trueTypeMarkerSymbol = new TrueTypeMarkerSymbol();
			trueTypeMarkerSymbol.fromAXL(trueTypeMarkerSymbolElement);

			return trueTypeMarkerSymbol;
		}
		else if (elementNode instanceof RasterMarkerSymbolElement) {

			rasterMarkerSymbolElement = (RasterMarkerSymbolElement) elementNode;

			rasterMarkerSymbol = new RasterMarkerSymbol();
			rasterMarkerSymbol.fromAXL(rasterMarkerSymbolElement);

			return rasterMarkerSymbol;
		}
		else if (elementNode instanceof CallOutMarkerSymbolElement) {

			callOutMarkerSymbolElement = (CallOutMarkerSymbolElement) elementNode;

			callOutMarkerSymbol = new CallOutMarkerSymbol();
			callOutMarkerSymbol.fromAXL(callOutMarkerSymbolElement);

			return callOutMarkerSymbol;
		}
		else if (elementNode instanceof SimpleLineSymbolElement) {

			simpleLineSymbolElement = (SimpleLineSymbolElement) elementNode;

			simpleLineSymbol = new SimpleLineSymbol();
			simpleLineSymbol.fromAXL(simpleLineSymbolElement);

			return simpleLineSymbol;
		}
		else if (elementNode instanceof HashLineSymbolElement) {

			hashLineSymbolElement = (HashLineSymbolElement) elementNode;

			hashLineSymbol = new HashLineSymbol();
			hashLineSymbol.fromAXL(hashLineSymbolElement);

			return hashLineSymbol;
		}
		else if (elementNode instanceof RasterShieldSymbolElement) {

			rasterShieldSymbolElement = (RasterShieldSymbolElement) elementNode;

			rasterShieldSymbol = new RasterShieldSymbol();
			rasterShieldSymbol.fromAXL(rasterShieldSymbolElement);

			return rasterShieldSymbol;
		}
		else if (elementNode instanceof SimpleFillSymbolElement) {

			simpleFillSymbolElement = (SimpleFillSymbolElement) elementNode;

			simpleFillSymbol = new SimpleFillSymbol();
			simpleFillSymbol.fromAXL(simpleFillSymbolElement);

			return simpleFillSymbol;
		}
		else if (elementNode instanceof SimplePolygonSymbolElement) {

			simplePolygonSymbolElement = (SimplePolygonSymbolElement) elementNode;

			// A polygon element with a boundary keeps the polygon symbol. Without one it is read
			// as a fill symbol, as the comment below says.
			if (simplePolygonSymbolElement.getBoundary() == true) {

				simplePolygonSymbol = new SimplePolygonSymbol();
				simplePolygonSymbol.fromAXL(simplePolygonSymbolElement);

				return simplePolygonSymbol;
			}
			else {

				// Without a boundary the polygon symbol is read as a fill symbol.
				simpleFillSymbol = new SimpleFillSymbol();
				simpleFillSymbol.fromSimplePolygonSymbol(simplePolygonSymbolElement);

				return simpleFillSymbol;
			}
		}
		else if (elementNode instanceof RasterFillSymbolElement) {

			rasterFillSymbolElement = (RasterFillSymbolElement) elementNode;

			rasterFillSymbol = new RasterFillSymbol();
			rasterFillSymbol.fromAXL(rasterFillSymbolElement);

			return rasterFillSymbol;
		}
		else if (elementNode instanceof GradientFillSymbolElement) {

			gradientFillSymbolElement = (GradientFillSymbolElement) elementNode;

			gradientFillSymbol = new GradientFillSymbol();
			gradientFillSymbol.fromAXL(gradientFillSymbolElement);

			return gradientFillSymbol;
		}
		else if (elementNode instanceof TextMarkerSymbolElement) {

			textMarkerSymbolElement = (TextMarkerSymbolElement) elementNode;

			textMarkerSymbol = new TextMarkerSymbol();
			textMarkerSymbol.fromAXL(textMarkerSymbolElement);

			return textMarkerSymbol;
		}
		else if (elementNode instanceof SimpleShieldSymbolElement) {

			simpleShieldSymbolElement = (SimpleShieldSymbolElement) elementNode;

			simpleShieldSymbol = new SimpleShieldSymbol();
			simpleShieldSymbol.fromAXL(simpleShieldSymbolElement);

			return simpleShieldSymbol;
		}
		else if (elementNode instanceof ChartSymbolElement) {

			chartSymbolElement = (ChartSymbolElement) elementNode;

			chartSymbol = new ChartSymbol();
			chartSymbol.fromAXL(chartSymbolElement);

			return chartSymbol;
		}
		else if (elementNode instanceof TextSymbolElement) {

			textSymbolElement = (TextSymbolElement) elementNode;

			simpleTextSymbol = new SimpleTextSymbol();
			simpleTextSymbol.fromAXL(textSymbolElement);

			return simpleTextSymbol;
		}
		else {

			// An element that is not a known symbol type is a caller error, not a data read error,
			// so it raises IllegalArgumentException.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Get the anti-aliasing property of the symbol.
	 *
	 * @return <CODE>true</CODE> if anti-aliasing is enabled for the symbol.
	 */
	public boolean getAntialiasing()
	{
		return antialiasing;
	}

	/**
	 * Set the anti-aliasing property of the symbol.
	 * <p>
	 * The default is <CODE>false</CODE>.
	 *
	 * @param antialiasing Specify <CODE>true</CODE> to enable anti-aliasing.
	 */
	public void setAntialiasing(boolean antialiasing)
	{
		this.antialiasing = antialiasing;
	}

	/**
	 * Is the symbol transparent?
	 * Transparency of <code>1.0</code> is opaque, lower values are
	 * increasingly transparent.
	 *
	 * @return <CODE>true</CODE> if the symbol is transparent, <CODE>false</CODE> if the symbol is opaque.
	 */
	public boolean hasTransparency()
	{
		// A tolerant comparison is used, so values very close to 1.0 still count as opaque.
		return (FloatingPointCompare.ne(getTransparency(), 1.0));
	}

	/**
	 * Get the symbol transparency level.
	 * Transparency of <code>1.0</code> is opaque, lower values are
	 * increasingly transparent. The default value is 1.0.
	 *
	 * @return The symbol transparency level.
	 */
	public double getTransparency()
	{
		return transparency;
	}

	/**
	 * Set the symbol transparency level, clamped to the range 0.0 to 1.0.
	 * Transparency of <code>1.0</code> is opaque, lower values are
	 * increasingly transparent. The default value is 1.0.
	 *
	 * @param transparency The symbol transparency level.
	 */
	public void setTransparency(double transparency)
	{
		// Out-of-range values are clamped rather than rejected: -0.5 is stored as 0.0 and 1.7 as
		// 1.0.
		if (transparency < 0.0) transparency = 0.0;
		if (transparency > 1.0) transparency = 1.0;

		this.transparency = transparency;
	}

	/**
	 * Get the renderer used to draw features with this symbol.
	 *
	 * @return The renderer used to draw features with this symbol.
	 */
	public Renderer getRenderer()
	{
		return renderer;
	}

	/**
	 * Set the renderer for this symbol.
	 * <p>
	 * The default is null. The renderer is set by the renderer that uses this symbol.
	 *
	 * @param renderer The renderer.
	 */
	public void setRenderer(Renderer renderer)
	{
		this.renderer = renderer;
	}

	/**
	 * Calculates the centroid point of a polygon shape.
	 * <p>
	 * The centroid of the ring with the largest area is stored in <code>cen_pO</code>,
	 * which must hold at least two values. If no ring has a non-zero area, the array is left unchanged.
	 *
	 * @param basePolygon The polygon to use in the centroid determination.
	 * @param cen_pO The array buffer contains a result of centroid point.
	 */
	public void CalcCetroid(BasePolygon basePolygon, double cen_pO[])
	{
		double  sum_s, sum_x, sum_y;
		double  x0, y0, as0;
		double  s2, ad2;
		double  xc, yc;

		double  x2O[], y2O[];

		PointCollection pointCollection;

		// as0 holds the largest absolute ring area seen so far. A ring replaces the result only if
		// its area is strictly larger, so for equal areas the first ring wins.
		as0 = 0.0;

		for (int ringIndex = 0 ; ringIndex < basePolygon.size() ; ringIndex++) {
			sum_x = 0.0;
			sum_y = 0.0;
			sum_s = 0.0;

			pointCollection = basePolygon.getRing(ringIndex).getPoints();
			x2O = pointCollection.getX();
			y2O = pointCollection.getY();

			x0 = x2O[0];
			y0 = y2O[0];

			// A ring with n points gives n-2 triangles fanned from point 0. A closed ring whose
			// last point repeats the first adds only a zero-area triangle at the end.
			for (int pointIndex = 1 ; pointIndex < pointCollection.size() - 1 ; pointIndex++) {
				//  Split the ring into triangles fanned from the first point
				s2 = (x2O[pointIndex] - x0) * (y2O[pointIndex + 1] - y0) - (x2O[pointIndex + 1] - x0) * (y2O[pointIndex] - y0);
				//  Accumulate the area-weighted triangle centroids
				sum_x = sum_x + s2 * (x0 + x2O[pointIndex] + x2O[pointIndex + 1]);
				sum_y = sum_y + s2 * (y0 + y2O[pointIndex] + y2O[pointIndex + 1]);
				sum_s = sum_s + s2;
			}

			// The factor 3 turns each summed vertex triple into a mean, because the three vertices
			// are summed rather than averaged. A zero-area ring gives NaN here, but as0 < 0 is
			// false, so that NaN is never stored.
			xc = sum_x / (3.0 * sum_s);
			yc = sum_y / (3.0 * sum_s);

			// The absolute value makes ring orientation irrelevant; clockwise and anticlockwise
			// rings are compared by size.
			ad2 = Math.abs(sum_s);

			// Keep the centroid of the largest ring.
			if (as0 < ad2) {
				cen_pO[0] = xc;
				cen_pO[1] = yc;
				as0 = ad2;
			}
		}
	}

//==========================================================
// Protected methods.
//==========================================================

	/**
	 * Switch the transform of the Graphics2D from using the current transform to using an identity transform.
	 *
	 * @param graphics2D The Graphics2D.
	 * @return The current affine transform.
	 */
	protected AffineTransform switchTransform(Graphics2D graphics2D)
	{
		AffineTransform savedTransform;

		savedTransform = graphics2D.getTransform();
		// The caller gets the old transform back and has to restore it after drawing in device
		// space.
		graphics2D.setTransform(new AffineTransform());
		return (savedTransform);
	}

//==========================================================
// Implementation of Cloneable interface.
//==========================================================

	/**
	 * Create a shallow copy of this Symbol.
	 *
	 * @return A new Symbol with the same parameters as the original Symbol.
	 */
	public Object clone()
	{
		Object cloned;

		cloned = null;

		try {

			// The copy is shallow: the renderer reference is shared with the original.
			cloned = super.clone();
		}
		catch (CloneNotSupportedException e) {

			//Not reached.
		}

		return cloned;
	}

	/**
	 * Get a shadow version of an image.
	 *
	 * @param image Image to filter.
	 * @return Filtered image.
	 */
	protected Image filterShadowImage(Image image)
	{
		Image             resultImage;
		MediaTracker      mediaTracker;
		FilteredImageSource source;
		Toolkit           toolkit;

		ImageFilter shadowImageFilter = new ShadowImageFilter(this);

		source = new FilteredImageSource(image.getSource(), shadowImageFilter);

		toolkit = Toolkit.getDefaultToolkit();

		// Create the filtered image.
		resultImage = toolkit.createImage(source);

		// Initialize media tracker
		mediaTracker = new MediaTracker(new JLabel());

		try {

			// Add the image to the mediaTracker
			mediaTracker.addImage(resultImage, 0);

			// Tell mediaTracker to block until all images have been loaded
			mediaTracker.waitForID(0);
		}
		catch (Exception e) {

			// Disregard the InterruptedException thrown by the mediaTracker
			// This should not occur under normal circumstances
		}

		return (resultImage);
	}

	/**
	 * Get a transparent version of an image.
	 *
	 * @param image Image to filter.
	 * @return Filtered image.
	 */
	protected Image filterTransparentImage(Image image)
	{
		Image             resultImage;
		MediaTracker      mediaTracker;
		FilteredImageSource source;
		Toolkit           toolkit;

		// This follows the same steps as filterShadowImage; only the filter differs.
		ImageFilter transparentImageFilter = new TransparentImageFilter(this);

		source = new FilteredImageSource(image.getSource(), transparentImageFilter);

		toolkit = Toolkit.getDefaultToolkit();

		// Create the filtered image.
		resultImage = toolkit.createImage(source);

		// Initialize media tracker
		mediaTracker = new MediaTracker(new JLabel());

		try {

			// Add the image to the mediaTracker
			mediaTracker.addImage(resultImage, 0);

			// Tell mediaTracker to block until all images have been loaded
			mediaTracker.waitForID(0);
		}
		catch (Exception e) {

			// Disregard the InterruptedException thrown by the mediaTracker
			// This should not occur under normal circumstances
		}

		return (resultImage);
	}

//==========================================================
// Public methods.
//==========================================================

	/**
	 * Get the name of the field specified by the field index specified.
	 * <p>
	 * In this version, returns null.
	 *
	 * @param fieldIndex The field index of the symbol.
	 * @return The name of the field of the symbol.
	 */
	public String getFieldName(int fieldIndex)
	{
		return null;
	}

	/**
	 * Get the number of fields specified in the symbol.
	 * <p>
	 * In this version, returns 0.
	 *
	 * @return The number of fields specified in the symbol.
	 */
	public int getFieldCount()
	{
		return 0;
	}

//==========================================================
// Constructors of BaseSymbol class.
//==========================================================

	/**
	 * Construct a symbol.
	 */
	public BaseSymbol()
	{
		antialiasing = DEFAULT_ANTIALIASING;
		renderer = null;
	}
}
