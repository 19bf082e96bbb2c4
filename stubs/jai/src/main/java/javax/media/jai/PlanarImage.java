/*
 * Stand-in for javax.media.jai.PlanarImage (JAI is not on Maven Central): a RenderedImage of one
 * tile, held in a BufferedImage and placed at (minX, minY).
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.color.ColorSpace;
import java.util.Vector;

/**
 * Every image is a single tile, where a JAI image may span a grid of many tiles.
 */
public abstract class PlanarImage implements RenderedImage {
    BufferedImage image;
    private final int minX, minY;

    PlanarImage(BufferedImage image, int minX, int minY) {
        this.image = image;
        this.minX = minX;
        this.minY = minY;
    }

    /** A color model for byte samples of 1 to 4 bands (gray, gray+alpha, RGB, RGBA), else null. */
    public static ColorModel createColorModel(SampleModel sm) {
        int bands = sm.getNumBands();
        if (sm.getDataType() != DataBuffer.TYPE_BYTE || bands < 1 || bands > 4) {
            return null;
        }
        ColorSpace cs = ColorSpace.getInstance(bands < 3 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB);
        boolean alpha = bands == 2 || bands == 4;
        return new ComponentColorModel(cs, alpha, false, alpha ? ColorModel.TRANSLUCENT : ColorModel.OPAQUE,
            DataBuffer.TYPE_BYTE);
    }

    public void dispose() {
        image.flush();
    }

    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }
    public ColorModel getColorModel() { return image.getColorModel(); }
    public SampleModel getSampleModel() { return image.getSampleModel(); }
    public int getNumXTiles() { return 1; }
    public int getNumYTiles() { return 1; }
    public int getMinTileX() { return 0; }
    public int getMinTileY() { return 0; }
    public int getTileWidth() { return getWidth(); }
    public int getTileHeight() { return getHeight(); }
    public int getTileGridXOffset() { return minX; }
    public int getTileGridYOffset() { return minY; }
    public Vector<RenderedImage> getSources() { return null; }
    public Object getProperty(String name) { return java.awt.Image.UndefinedProperty; }
    public String[] getPropertyNames() { return null; }

    /**
     * Both tile indices are ignored here: any index gives the whole image's raster, moved to
     * (minX, minY).
     */
    public Raster getTile(int tileX, int tileY) {
        return image.getRaster().createTranslatedChild(minX, minY);
    }

    public Raster getData() {
        return image.getData().createTranslatedChild(minX, minY);
    }

    public Raster getData(Rectangle rect) {
        Rectangle r = rect.intersection(new Rectangle(minX, minY, getWidth(), getHeight()));
        return image.getData(new Rectangle(r.x - minX, r.y - minY, r.width, r.height)).createTranslatedChild(r.x, r.y);
    }

    public WritableRaster copyData(WritableRaster raster) {
        if (raster == null) {
            return (WritableRaster) getData();
        }
        raster.setRect(getData(raster.getBounds()));
        return raster;
    }
}
