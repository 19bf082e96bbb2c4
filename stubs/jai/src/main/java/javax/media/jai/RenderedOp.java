/*
 * Stand-in for javax.media.jai.RenderedOp (JAI is not on Maven Central): the result of
 * JAI.create, computed at once into a BufferedImage.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class RenderedOp extends PlanarImage {
    RenderedOp(BufferedImage image, int minX, int minY) {
        super(image, minX, minY);
    }
}
