package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.feat.BaseCursor;
import com.esri.aims.sdk.data.feat.BaseMapDataset;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.IteratorCursor;
import com.esri.aims.sdk.util.Resource;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.CharConversionException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.LinkedList;

import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.CompositeDescriptor;

/**
 * BaseImageFile defines an image on disk that can be displayed as a single
 * layer.
 *
 */
public class BaseImageFile extends BaseMapDataset implements ImageClass, Image {
	/**
	 * Resource bundle key for the message thrown when no color model can be found or derived for
	 * the image.
	 */
	private static final String noColorModelKey = "NoColorModel";

	private String filePath;

	private Rectangle imageBounds;
	private PlanarImage sourceImage;
	private ColorModel cachedColorModel;
	private PlanarImage tileImage;

	private AffineTransform worldTransform;
	private AffineTransform inverseTransform;

	/**
	 * Default of 1.0 means opaque. drawImage only builds an alpha band for values in [0, 1), so
	 * 1.0 and any value outside that range draw without one.
	 */
	private double transparency = 1.0;

	public double getTransparency() {
		return transparency;
	}

	public void setTransparency(double t) {
		transparency = t;
	}

	private final int min(final int a, final int b) {
		return (a <= b) ? a : b;
	}

	private final int max(final int a, final int b) {
		return (a > b) ? a : b;
	}

	/**
	 * Row-major position. For example, row 2, col 3 with 5 columns gives 2 * 5 + 3 = 13.
	 */
	private final int linearIndex(final int row, final int col, final int colCount) {
		return (row * colCount) + col;
	}

	private final int tileIndex(final int row, final int col, final int colCount) {
		return (row * colCount) + col;
	}

	/**
	 * Math.floor rather than a plain int cast, so coordinates below the minimum land in negative
	 * cells. For example, coordinate 5, min 10, size 8 gives floor(-0.625) = -1, where a cast
	 * would give 0. Coordinate 25.5 gives floor(15.5 / 8) = 1.
	 */
	private final int gridCellIndex(final double coordinate, final int minCoordinate, final int size) {
		return ((int) Math.floor((coordinate - minCoordinate) / size));
	}

	private final int gridCell(final double coordinate, final int minCoordinate, final int size) {
		return ((int) Math.floor((coordinate - minCoordinate) / size));
	}

	/**
	 * Converting an image file to an Image object is not supported.
	 *
	 * @throws UnsupportedOperationException always
	 */
	public java.awt.Image toImage() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Synchronized on this object, so two draws of the same file do not run the JAI chain at the
	 * same time. Relies on inverseTransform, which the constructor sets only when a world path is
	 * given.
	 */
	private final synchronized void drawImage(Graphics2D g, AffineTransform t) {
		RenderedOp tiledImage = (RenderedOp) getTiledImage();

		AffineTransform currentTransform = g.getTransform();
		Rectangle2D viewportBounds = g.getClip().getBounds2D();
		Shape shape;
		Rectangle2D scaledViewportBounds;
		// scale to map of image
		shape = inverseTransform.createTransformedShape(viewportBounds);
		scaledViewportBounds = shape.getBounds2D();

		Rectangle imageBounds = getImageBounds();
		// An overlap with zero width or height counts as no overlap, so nothing is drawn for it.
		boolean doDrawing = imageBounds.intersects(scaledViewportBounds) && !scaledViewportBounds
			.createIntersection(imageBounds).isEmpty();
		if (!doDrawing) {
			return;
		}

		// viewport into map of image corners
		AffineTransform viewportToImage = g.getTransform();

		// map of image into image pixels
		AffineTransform scaledImageTransform = inverseTransform;

		// viewport into image pixels
		AffineTransform imageTransform = new AffineTransform();

		// undo the scale of the world transformation to the map of the image
		imageTransform.translate(-scaledImageTransform.getTranslateX(), -scaledImageTransform.getTranslateY());
		imageTransform.scale(1d / scaledImageTransform.getScaleX(), 1d / scaledImageTransform.getScaleY());

		// apply the transform from viewport to display pixels
		imageTransform.scale(viewportToImage.getScaleX(), viewportToImage.getScaleY());
		imageTransform.translate(viewportToImage.getTranslateX(), viewportToImage.getTranslateY());

		Point2D.Double imageMap = new Point2D.Double(0d, 0d);

		Point2D mapImageOrigin = null;

		try {
			// Carries image pixel (0,0) through the world transform and then g's transform. This
			// gives the device position where the scaled image is placed.
			mapImageOrigin = viewportToImage.transform(scaledImageTransform.inverseTransform(imageMap, null), null);
		} catch (Exception e) {
			// gobble
		}

		// Rounded so the image starts on a whole device pixel.
		double mapDisplayXOffset = Math.round(mapImageOrigin.getX());
		double mapDisplayYOffset = Math.round(mapImageOrigin.getY());

		float scaleX = (float) imageTransform.getScaleX();
		// The factor is adjusted so the scaled width is a whole number of pixels. For example,
		// width 100 at scale 0.333 gives ceil(33.3) = 34, so the factor becomes 0.34.
		float scaledImageTileWidth =
			(float) Math.ceil(tiledImage.getWidth() * (double) scaleX) / tiledImage.getWidth();
		float scaleY = (float) imageTransform.getScaleY();
		float scaledImageTileHeight =
			(float) Math.ceil(tiledImage.getHeight() * (double) scaleY) / tiledImage.getHeight();

		Float scaledImageTileWidthF = new Float(scaledImageTileWidth);
		Float scaledImageTileHeightF = new Float(scaledImageTileHeight);
		Float mapDisplayXOffsetF = new Float(mapDisplayXOffset);
		Float mapDisplayYOffsetF = new Float(mapDisplayYOffset);

		Double tileHeight = new Double(tiledImage.getHeight());
		Double tileWidth = new Double(tiledImage.getWidth());

		PlanarImage alphaImage = null, scaledImage;

		if (transparency < 1d && transparency >= 0d) {
			// An indexed image is expanded through its palette into three RGB bands, because an
			// alpha band cannot be appended to palette indices.
			if (tiledImage.getColorModel() instanceof IndexColorModel) {
				IndexColorModel oldIndexModel = (IndexColorModel) tiledImage.getColorModel();
				byte[][] colorMap = new byte[3][oldIndexModel.getMapSize()];
				oldIndexModel.getReds(colorMap[0]);
				oldIndexModel.getGreens(colorMap[1]);
				oldIndexModel.getBlues(colorMap[2]);
				LookupTableJAI alphaIndexTable = new LookupTableJAI(colorMap);
				tiledImage = JAI.create("lookup", tiledImage, alphaIndexTable);
			}

			// Create an alpha constant image using the image transparency

			byte alphaValue = (byte) (Math.floor(transparency * 255));

			ParameterBlock pb = new ParameterBlock();
			pb.add(new Float(tiledImage.getWidth()));
			pb.add(new Float(tiledImage.getHeight()));
			pb.add(new Byte[] {new Byte(alphaValue)});

			// Single-band constant image of the same size as the tile, holding the alpha value in
			// every pixel.
			PlanarImage alphalessImage = JAI.create("constant", pb);

			// Set up the parameter block for the composite.

			ParameterBlock pb1 = new ParameterBlock();
			// The image is composited over itself with the same alpha, which leaves the colors
			// unchanged. It is not premultiplied (false), and DESTINATION_ALPHA_LAST puts alpha
			// in the last band.
			pb1.addSource(tiledImage);
			pb1.addSource(tiledImage);
			pb1.add(alphalessImage);
			pb1.add(alphalessImage);
			pb1.add(new Boolean(false));
			pb1.add(CompositeDescriptor.DESTINATION_ALPHA_LAST);

			tiledImage = JAI.create("composite", pb1, null);
			alphaImage = tiledImage;
			alphalessImage.dispose();

		}

		// Use JAI ScaleOp and Translate to draw the image
		ParameterBlock pb2 = new ParameterBlock();
		pb2.addSource(tiledImage);
		pb2.add(scaledImageTileWidthF);
		pb2.add(scaledImageTileHeightF);
		pb2.add(mapDisplayXOffsetF);
		pb2.add(mapDisplayYOffsetF);
		pb2.add(new javax.media.jai.InterpolationNearest());

		scaledImage = JAI.create("scale", pb2, null);

		// The scale operation already placed the image in device pixels, so it is drawn under an
		// identity transform. The caller's transform is restored afterwards.
		g.setTransform(new AffineTransform());
		g.drawRenderedImage(scaledImage, new AffineTransform());
		scaledImage.dispose();
		if (alphaImage != null) {
			alphaImage.dispose();
		}
		g.setTransform(currentTransform);
	}

	/**
	 * Draws the image when the draw level is 0 and the clip area overlaps the
	 * image extent.
	 *
	 * @param g Graphics2D instance to draw the image with
	 * @param symbol not used
	 * @param drawLevel level being drawn
	 */
	public void draw(Graphics2D g, Symbol symbol, int drawLevel) {
		// Only draw level 0 draws the image, and only when the clip touches the extent. Calling
		// getExtent also loads the image if needed.
		if (drawLevel == 0 && g.getClip().intersects(getExtent())) {
			drawImage(g, worldTransform);
		}
	}

	/**
	 * Returns whether this image overlaps the given QueryFilter. Only spatial
	 * filters whose geometry is not disjoint from this image's envelope
	 * overlap; any other filter returns false.
	 *
	 * @param queryFilter A QueryFilter subclass that this image should be
	 *        checked against
	 * @return boolean -- true if the filter overlaps this image
	 * @see com.esri.aims.sdk.data.feat.QueryFilter
	 */
	public boolean overlaps(QueryFilter queryFilter) {
		// Only a SpatialFilter can overlap. Every other filter type, including a filter with no
		// spatial part, gives false.
		boolean result = (queryFilter instanceof SpatialFilter) ? false == ((SpatialFilter) queryFilter).getGeometry()
			.clem_disjointEnvelope(this.getEnvelope()) : false;

		return result;
	}

	/**
	 * search -- a Cursor of Image instances that are within the query.
	 * The cursor holds this image if it overlaps the query, otherwise it is
	 * empty.
	 *
	 * @param queryFilter A QueryFilter subclass that is used to define the
	 *        features desired
	 * @return Cursor -- a Cursor of Image instances that are within the query.
	 * @see com.esri.aims.sdk.data.feat.QueryFilter
	 * @see com.esri.aims.sdk.data.feat.Cursor
	 */
	public Cursor search(final QueryFilter queryFilter) {
		BaseCursor emptyOrIteratorCursor = null;

		// The cursor holds at most one element: this file.
		if (this.overlaps(queryFilter)) {
			LinkedList list = new LinkedList();
			list.add(this);
			emptyOrIteratorCursor = new IteratorCursor(list.iterator());
		} else {
			emptyOrIteratorCursor = new EmptyCursor();
		}

		return (Cursor) emptyOrIteratorCursor;
	}

	/**
	 *  Read a world file
	 */
	private final AffineTransform readWorldFile(final File worldFile) throws IOException {
		FileReader fileReader = new FileReader(worldFile);
		StreamTokenizer streamTokenizer = new StreamTokenizer(fileReader);
		streamTokenizer.parseNumbers();

		final double[] m = new double[6];
		boolean hasToken = true;

		int t = 0;
		// Stops at the first token that is not a number. For example, if the third token is text,
		// t ends at 3, so the message holds the one-based position of the bad token.
		for (; hasToken && t < m.length; t++) {
			hasToken = (streamTokenizer.nextToken() == StreamTokenizer.TT_NUMBER);
			if (hasToken) {
				m[t] = streamTokenizer.nval;
			}
		}

		// Closed before the error check, so a malformed file still releases the reader on that
		// path.
		fileReader.close();

		if (!hasToken) {
			throw new CharConversionException(worldFile.getPath() + ": " + String.valueOf(t));
		}

		return new AffineTransform(m);
	}

	/**
	 * All four corners are transformed because rotation or skew terms can put any corner at an
	 * extreme. The envelope starts with zero size at the first corner and grows with each of the
	 * others.
	 */
	private final Envelope computeEnvelope() {
		double xMin = imageBounds.x;
		double yMin = imageBounds.y;
		double xMax = xMin + imageBounds.width;
		double yMax = yMin + imageBounds.height;

		Point2D.Double pointIn = new Point(xMin, yMin);

		Point2D pointOut = new Point();
		worldTransform.transform(pointIn, pointOut);

		Envelope envelope = new Envelope(pointOut.getX(), pointOut.getY(), 0d, 0d);

		pointIn.setLocation(xMin, yMax);
		envelope.add(worldTransform.transform(pointIn, pointOut));

		pointIn.setLocation(xMax, yMax);
		envelope.add(worldTransform.transform(pointIn, pointOut));

		pointIn.setLocation(xMax, yMin);
		envelope.add(worldTransform.transform(pointIn, pointOut));

		return envelope;
	}

	/**
	 * Calling getSourceImage first ensures the lazy load has filled imageBounds.
	 */
	private final Rectangle getImageBounds() {
		// always match source image bounds
		getSourceImage();
		return imageBounds;
	}

	/**
	 *  Returns the map distance to pixel distance scale
	 */
	public double getScale() {
		// Only the x scale term (m00) of the world transform is returned.
		return worldTransform.getScaleX();
	}

	/**
	 *  Returns the inverse of the world transformation
	 */
	public Transform getTransform() {
		return new BaseDisplayTransform(inverseTransform);
	}

	public Dimension getSize() {
		return getImageBounds().getSize();
	}

	/**
	 * Loads the image first, so setExtent has run before the stored extent is read.
	 */
	public Envelope getExtent() {
		getSourceImage();
		return super.getExtent();
	}

	public Envelope getEnvelope() {
		return getExtent();
	}

	public FeatureGeometry getGeometry() {
		return getEnvelope();
	}

	/**
	 * Falls back to a color model derived from the sample model. The result is cached after the
	 * first success, and the call throws when neither source gives a model.
	 */
	private final ColorModel resolveColorModel() {
		RenderedImage image = getSourceImage();

		if (cachedColorModel == null) {
			cachedColorModel = image.getColorModel();

			if (cachedColorModel == null) {
				cachedColorModel = PlanarImage.createColorModel(image.getSampleModel());

				if (cachedColorModel == null) {
					throw new IllegalArgumentException(Resource.getBundleText(BaseImageFile.noColorModelKey));
				}
			}
		}

		return cachedColorModel;
	}

	protected PlanarImage getTiledImage() {
		return getSourceImage();
	}

	/**
	 * Loaded lazily on first use. If isRegular rejects the file type, sourceImage stays null, so
	 * every call sets an empty extent again and returns null.
	 */
	protected PlanarImage getSourceImage() {
		if (sourceImage == null) {
			String filetype = BaseImageDirectory.getFiletype(getPath());

			Envelope envelopeCopy = new Envelope();

			if (BaseImageDirectory.isRegular(filetype)) {
				sourceImage = JAI.create("FileLoad", getPath());
				// imageBounds must be set before computeEnvelope, which reads it. Without a world
				// transform the image has no place on the map, so its extent stays empty and draw
				// skips it.
				imageBounds = new Rectangle(sourceImage.getMinX(), sourceImage.getMinY(), sourceImage.getWidth(),
					sourceImage.getHeight());
				if (worldTransform != null) {
					envelopeCopy = computeEnvelope();
				}
			}

			setExtent(envelopeCopy);
		}

		return sourceImage;
	}

	/**
	 * Returns the file name of this image
	 */
	public String getPath() {
		return filePath;
	}

	/**
	 * Constructs an Image with the given file path and geocoding
	 *
	 * @param path the path name of the device dependant image file
	 * @param worldPath the path name of the world file
	 */
	public BaseImageFile(String path, String worldPath) throws IOException {
		// Without a worldPath, worldTransform and inverseTransform stay null and the extent empty.
		if (path == null) {
			throw new IllegalArgumentException();
		}

		// Strip off the path portion
		File file = new File(path);
		filePath = file.getAbsolutePath();
		setName(file.getName());

		if (worldPath != null) {
			worldTransform = readWorldFile(new File(worldPath));
			try {
				inverseTransform = worldTransform.createInverse();
			} catch (NoninvertibleTransformException e) {
				// A non-invertible world transform, for example with a zero scale term, is
				// reported as an IOException.
				throw new IOException(e.toString());
			}
		}
	}
}
