/*
 * Stand-in for javax.media.jai.LookupTableJAI (JAI is not on Maven Central): a byte table per
 * output band, indexed by the source sample.
 */
package javax.media.jai;

public class LookupTableJAI {
    private final byte[][] data;

    public LookupTableJAI(byte[][] data) {
        this.data = data;
    }

    public int getNumBands() {
        return data.length;
    }

    /** The unsigned table value of band b for the source sample s. */
    public int lookup(int b, int s) {
        return data[b][s] & 0xff;
    }
}
