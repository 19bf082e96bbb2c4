/*
 * Stand-in for javax.media.jai.JAI (JAI is not on Maven Central): the operations 004_aims asks
 * for by name ("fileload", "url", "lookup", "constant", "composite", "scale", "warp"), each
 * computed at once with Java2D and ImageIO.
 */
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import javax.imageio.ImageIO;

public final class JAI {
    private JAI() {
    }

    /** "fileload" (a path) or "url" (a URL). */
    public static RenderedOp create(String op, Object param) {
        ParameterBlock pb = new ParameterBlock();
        pb.add(param);
        return create(op, pb, null);
    }

    /** "lookup" (a LookupTableJAI) on the source. */
    public static RenderedOp create(String op, RenderedImage source, Object param) {
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(source);
        pb.add(param);
        return create(op, pb, null);
    }

    public static RenderedOp create(String op, ParameterBlock pb) {
        return create(op, pb, null);
    }

    public static RenderedOp create(String op, ParameterBlock pb, RenderingHints hints) {
        String name = op.toLowerCase();
        try {
            if (name.equals("fileload")) {
                return op(read(ImageIO.read(new File((String) pb.getObjectParameter(0))), op));
            } else if (name.equals("url")) {
                return op(read(ImageIO.read((URL) pb.getObjectParameter(0)), op));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(op + ": " + e.getMessage(), e);
        }
        if (name.equals("lookup")) {
            return lookup((RenderedImage) pb.getSource(0), (LookupTableJAI) pb.getObjectParameter(0));
        } else if (name.equals("constant")) {
            return constant(pb);
        } else if (name.equals("composite")) {
            return composite(pb);
        } else if (name.equals("scale")) {
            return scale(pb);
        } else if (name.equals("warp")) {
            // The interpolation parameter is ignored here, unlike JAI's warp, which samples with
            // the given Interpolation.
            return warp((RenderedImage) pb.getSource(0), (WarpPolynomial) pb.getObjectParameter(0));
        }
        throw new IllegalArgumentException("operation not supported: " + op);
    }

    private static BufferedImage read(BufferedImage image, String op) throws IOException {
        if (image == null) {
            throw new IOException("no reader for the image of " + op);
        }
        return image;
    }

    private static RenderedOp op(BufferedImage image) {
        return new RenderedOp(image, 0, 0);
    }

    static BufferedImage toBuffered(RenderedImage image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        if (image instanceof PlanarImage) {
            return ((PlanarImage) image).image;
        }
        ColorModel cm = image.getColorModel();
        WritableRaster raster = cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
        image.copyData(raster.createWritableTranslatedChild(image.getMinX(), image.getMinY()));
        return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), new Hashtable<Object, Object>());
    }

    private static RenderedOp lookup(RenderedImage source, LookupTableJAI table) {
        Raster in = toBuffered(source).getRaster();
        int w = in.getWidth(), h = in.getHeight();
        BufferedImage out = new BufferedImage(w, h, table.getNumBands() == 1 ? BufferedImage.TYPE_BYTE_GRAY
            : BufferedImage.TYPE_INT_RGB);
        WritableRaster o = out.getRaster();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only band 0 of the source is looked up, unlike JAI, which applies a one-band
                // table to every source band.
                int s = in.getSample(x, y, 0);
                for (int b = 0; b < table.getNumBands(); b++) {
                    o.setSample(x, y, b, table.lookup(b, s));
                }
            }
        }
        return new RenderedOp(out, source.getMinX(), source.getMinY());
    }

    /** Width and height (Float) and one value per band (Byte[]). */
    private static RenderedOp constant(ParameterBlock pb) {
        int w = Math.round(((Number) pb.getObjectParameter(0)).floatValue());
        int h = Math.round(((Number) pb.getObjectParameter(1)).floatValue());
        // The image always has one gray band filled with the first value, unlike JAI, whose
        // constant image has one band per entry of the value array.
        Byte[] values = (Byte[]) pb.getObjectParameter(2);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        WritableRaster o = out.getRaster();
        int v = values[0].byteValue() & 0xff;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                o.setSample(x, y, 0, v);
            }
        }
        return op(out);
    }

    /**
     * Sources 1 and 2, alphas 1 and 2 (one-band images), then alpha-premultiplied and the
     * destination-alpha mode: source 1 over source 2, the alpha put in the last band.
     */
    private static RenderedOp composite(ParameterBlock pb) {
        BufferedImage s1 = toBuffered((RenderedImage) pb.getSource(0));
        BufferedImage s2 = toBuffered((RenderedImage) pb.getSource(1));
        Raster a1 = toBuffered((RenderedImage) pb.getObjectParameter(0)).getRaster();
        Object p2 = pb.getObjectParameter(1);
        Raster a2 = p2 == null ? null : toBuffered((RenderedImage) p2).getRaster();
        // This stub accepts only destination alpha last and never reads the premultiplied flag
        // (parameter 2). JAI also offers no destination alpha and alpha first, and it uses that
        // flag.
        if (pb.getObjectParameter(3) != javax.media.jai.operator.CompositeDescriptor.DESTINATION_ALPHA_LAST) {
            throw new IllegalArgumentException("composite: the destination-alpha mode is not a CompositeDescriptor mode");
        }
        int w = s1.getWidth(), h = s1.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double f1 = a1.getSample(x, y, 0) / 255d;
                double f2 = a2 == null ? 1d : a2.getSample(x, y, 0) / 255d;
                double alpha = f1 + f2 * (1 - f1);
                int c1 = s1.getRGB(x, y), c2 = s2.getRGB(x, y), rgb = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    double c = ((c1 >> shift) & 0xff) * f1 + ((c2 >> shift) & 0xff) * f2 * (1 - f1);
                    rgb |= (alpha == 0 ? 0 : (int) Math.round(c / alpha)) << shift;
                }
                out.setRGB(x, y, ((int) Math.round(alpha * 255) << 24) | rgb);
            }
        }
        return op(out);
    }

    /** Source; x scale, y scale, x translation, y translation (Float); nearest-neighbour sampling. */
    private static RenderedOp scale(ParameterBlock pb) {
        RenderedImage source = (RenderedImage) pb.getSource(0);
        // The interpolation parameter is ignored and the result is always ARGB, unlike JAI, which
        // samples with the given Interpolation and keeps the source's band layout.
        float sx = ((Number) pb.getObjectParameter(0)).floatValue();
        float sy = ((Number) pb.getObjectParameter(1)).floatValue();
        float tx = ((Number) pb.getObjectParameter(2)).floatValue();
        float ty = ((Number) pb.getObjectParameter(3)).floatValue();
        int minX = (int) Math.floor(source.getMinX() * sx + tx), minY = (int) Math.floor(source.getMinY() * sy + ty);
        int w = Math.max(1, (int) Math.ceil(source.getWidth() * sx)), h = Math.max(1, (int) Math.ceil(source.getHeight() * sy));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(toBuffered(source), AffineTransform.getScaleInstance(sx, sy), null);
        g.dispose();
        return new RenderedOp(out, minX, minY);
    }

    /** Fills the bounds of the warp's destination points, each pixel from its nearest source pixel. */
    private static RenderedOp warp(RenderedImage source, WarpPolynomial warp) {
        BufferedImage in = toBuffered(source);
        Rectangle b = warp.destBounds;
        BufferedImage out = new BufferedImage(Math.max(1, b.width), Math.max(1, b.height), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                float[] s = warp.mapDestPoint(b.x + x + 0.5f, b.y + y + 0.5f);
                int ix = (int) Math.floor(s[0]), iy = (int) Math.floor(s[1]);
                if (ix >= 0 && iy >= 0 && ix < in.getWidth() && iy < in.getHeight()) {
                    out.setRGB(x, y, in.getRGB(ix, iy));
                }
            }
        }
        return new RenderedOp(out, b.x, b.y);
    }
}
