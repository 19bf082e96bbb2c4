/*
 * Stand-in for javax.media.jai.operator.CompositeDescriptor (JAI is not on Maven Central): the
 * destination-alpha mode that 004_aims hands to the "composite" operation.
 */
package javax.media.jai.operator;

public final class CompositeDescriptor {
    /** The alpha of the result goes in its last band. */
    public static final Object DESTINATION_ALPHA_LAST = new Object() {
        public String toString() {
            return "DESTINATION_ALPHA_LAST";
        }
    };

    private CompositeDescriptor() {
    }
}
