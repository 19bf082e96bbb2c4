package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.util.IntegerList;
import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.util.Random;

/** Example implementation of ColorScheme.  With no arguments, returns colors from a random
 *  palette; optional arguments <tt>Pastels</tt>, <tt>Minerals</tt>,
 *  or <tt>BountifulHarvest</tt> create color schemes from pre-defined palettes.
 */
public class SampleColorSchemes implements ColorScheme {
    /**
     * A single generator is shared by every instance and seeded from the clock, so the shuffle
     * order differs from run to run.
     */
    private static Random r = new Random(System.currentTimeMillis());
    private int scheme;
    /**
     * Holds packed RGB values, r*65536 + g*256 + b. Predefined schemes share the static arrays, so
     * entries must never be written through this field.
     */
    private int[] colors;
    /**
     * Indices not yet handed out by nextIndex in the current round. Each round returns every index
     * once before any index repeats.
     */
    private IntegerList remainingIndices;

    private static final int[] pastelColors = { 13816530, 10338496, 14665642, 10604951,
            14853798, 13346507, 16688292, 11054289, 13162650, 15975640, 15327582,
            15658734, 12626809, 14868863, 11854334, 15261182, 14810859, 16709506,
            12844995, 13565575, 9240243};
    private static final int[] mineralColors = {  15960459, 8126157, 11776123,
            4831877, 16702462, 8683450, 16689257, 1555652, 14444653, 2654268,
            12622659, 7630784, 10263708, 15597221, 57421, 8825294, 11762589,
            10475699, 16692854, 12621425, 8900606, 42951, 11970261, 13785308,
            5927811 };
    private static final int[] bountifulHarvestColors = { 12608841, 16766720, 12433259, 
            16233831, 13550485, 13474589, 15787660, 10989406, 12619864, 9127187, 11310764,
            6916969, 9136404, 9145088, 16776131, 12431446, 14470875, 16706246, 16762798, 
            10925653, 14378752, 15048960, 16241587, 7570213, 11647620
    };


    /** Returns colors from the specified predefined palette.
     */
    public SampleColorSchemes(int scheme) {
        // The constant values 0..3 are also the loop range used by getColorScheme and
        // getColorSchemeNames. A new case here needs a matching case in getColorSchemeName and an
        // update to NUM_PREDEFINED_SCHEMES.
        switch ( scheme ) {
        case PASTELS: 
            this.colors = pastelColors;
            break;
        case RANDOM:
            generateRandomPalette();
            break;
        case MINERALS:
            this.colors = mineralColors;
            break;
        case BOUNTIFUL_HARVEST:
            this.colors = bountifulHarvestColors;
            break;
        default:
            // Unknown scheme numbers are rejected, so colors is never left null.
            throw new IllegalArgumentException();
        }
        // The list is only sized here and starts empty. The first call to nextIndex fills it.
        this.scheme = scheme;
        this.remainingIndices = new IntegerList(colors.length);
    }

    /** Returns random colors.
     */
    public SampleColorSchemes() {
        this(RANDOM);
    }

    /**
     * Picks an index into a list of max entries; the result lies in 0..max-1. With max 1 the
     * result is always 0.
     */
    private static final int randomIndex(int max) {
        // Each index in 0..max-1 is drawn with equal chance.
        long ret = r.nextInt(max);
        return (int) ret;
    }


    /** Returns a string containing the display name for the supplied color scheme.
     *  @param index the ordinal index of the scheme in question.
     */
    public static String getColorSchemeName(int index) {
        switch ( index ) {
        case PASTELS:
            return Resource.getBundleText("SCSPastels");
        case RANDOM:
            return Resource.getBundleText("SCSRandom");
        case MINERALS:
            return Resource.getBundleText("SCSMinerals");
        case BOUNTIFUL_HARVEST:
            return Resource.getBundleText("SCSBountifulHarvest");
        }
        // Reached for any index outside 0..3.
        throw new IllegalArgumentException();
    }


    /** Returns the display name for this color scheme.
     */
    public String getColorSchemeName() {
        return getColorSchemeName(this.scheme);
    }


    /** The number of predefined color schemes.
     */
    public static final int NUM_PREDEFINED_SCHEMES = 4;
    public static final int RANDOM = 3;
    public static final int MINERALS = 2;
    public static final int PASTELS = 1;
    public static final int BOUNTIFUL_HARVEST = 0;

    /** Returns the color scheme with the specified name.
     *  @param colorSchemeName A color scheme display name, as returned by {@link #getColorSchemeName(int)}.
     *  @return The corresponding color scheme, or <tt>null</tt> if none was found.
     */
    public static ColorScheme getColorScheme(String colorSchemeName) {
        for ( int i = 0; i < NUM_PREDEFINED_SCHEMES; i++ ) {
            // Names are looked up from the resource bundle on every call, so matching follows the
            // current locale's text. A null name throws here.
            if ( colorSchemeName.equalsIgnoreCase(getColorSchemeName(i)) ) {
                return new SampleColorSchemes(i);
            }
        }
        return null;
    }


    /** Returns an array of display names for all the predefined schemes.
     */
    public static String[] getColorSchemeNames() {
        String[] names = new String[NUM_PREDEFINED_SCHEMES];
        for ( int i = 0; i < NUM_PREDEFINED_SCHEMES; i++ ) {
            names[i] = getColorSchemeName(i);
        }
        return names;
    }

    /** Returns the number of colors in this color scheme.
     *  @see #getColorAt(int)
     */
    public int size() {
        return this.colors.length;
    }


    private final void generateRandomPalette() {
        // Three levels per channel (27, 127, 227) give 3*3*3 = 27 colors. The array size must
        // change if the step or start value changes.
        colors = new int[27];
        int i = 0;
        for ( int b = 27; b < 256; b += 100 ) {
            for ( int g = 27; g < 256; g += 100 ) {
                // This loop variable hides the static Random field r inside the loop body.
                for ( int r = 27; r < 256; r += 100) {
                    // The value is packed with red highest. For example, r=127, g=27, b=227 gives
                    // (127*256+27)*256+227 = 8330211.
                    colors[i++] = (r*256 + g)*256 + b;
                }
            }
        }
    }


    /** Returns the index-th color.
     *  @param index The color number to return.  If <tt>index</tt> is greater than <tt>size()</tt>-1
     *  then the result is <tt>getColorAt(index % size())</tt>.
     *  @see #size()
     */
    public Color getColorAt(int index) {
        // Wraps indices past the end, so index 30 on a 27-color palette returns color 3. A
        // negative index gives a negative remainder and fails on the array access.
        index %= this.colors.length;
        int value = this.colors[index];
        // Unpacks lowest byte first. For example, 8330211 gives b=227, then 32539 gives g=27, then
        // r=127.
        int b = value % 256;
        value /= 256;
        int g = value % 256;
        value /= 256;
        int r = value % 256;
        return new Color(r, g, b);
    }


    /** Returns the next color in a semirandom sequence.
     *  {@link #getColorAt(int)} will always return the same color for the same index, so
     *  the result of repeatedly calling <tt>getColorAt(nxt())</tt> will not be "random"; this
     *  method ensures that colors are returned in a random order.
     *  @see #getColorAt(int)
     */
    public Color getNext() {
        return getColorAt(nextIndex());
    }

    private final int nextIndex() {
        int remaining = this.remainingIndices.size();
        // When a round is used up, it is refilled with every palette index before picking. The
        // palette is never empty, so remaining is then at least 1.
        if ( remaining == 0 ) {
            refillIndices();
            remaining = this.remainingIndices.size();
        }
        int index = randomIndex(remaining);
        // Removing the picked entry is what keeps a round from repeating a color.
        return this.remainingIndices.remove(index);
    }

    private final void refillIndices() {
        for ( int i = 0; i < this.colors.length; i++ ) {
            this.remainingIndices.add(i);
        }

    }

}
