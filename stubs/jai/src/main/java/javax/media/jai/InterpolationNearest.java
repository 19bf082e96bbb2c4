/*
 * Stand-in for javax.media.jai.InterpolationNearest (JAI is not on Maven Central): a tag for
 * nearest-neighbour sampling, the only kind the stand-in's "scale" and "warp" operations do.
 */
package javax.media.jai;

public class InterpolationNearest {
}
