/*
 * Static helpers for literal substring replacement, reading an InputStream into a String, and
 * handling x.y.z version numbers. negotiateVersionXYZ parses the client's version and snaps each
 * part to the server's supported values through snapToVersion. It falls back to the given default,
 * logged through Esrimap, when the input or the supported lists cannot be used. The class holds no
 * state, but snapToVersion sorts the arrays it is given, so callers' supported-version arrays come
 * back sorted.
 */
package com.esri.wfs.util;

import com.esri.wfs.Esrimap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public abstract class StringUtils {

    /**
     * Matches are plain text, not regular expressions, and scanning resumes after each inserted
     * replacement. Example: input "a.b.c", toSearch ".", replaceWith "::": the first dot at 1
     * gives "a::b.c", the search resumes at 3 and finds the dot at 4, giving "a::b::c", and the
     * next search from 6 finds nothing.
     */
    public static String replaceAllOccurancesOfString( String input,String toSearch, String replaceWith ){
        StringBuffer strbuf = new StringBuffer(input);
        String       resultStr = input;

	    int pos =  resultStr.indexOf(toSearch);
	    int len = toSearch.length();

	    while ( pos != -1 && len > 0 ) {

	    	// Replaces via the buffer, then searches again after the replacement, so a replacement
	    	// that itself contains toSearch is not matched again. An empty toSearch replaces nothing.
	    	strbuf.replace(pos,pos+len,replaceWith);
	    	resultStr = strbuf.toString();
	        pos =  resultStr.indexOf(toSearch, pos + replaceWith.length());

	    }

        return resultStr;
    }

    /**
     *Returns string from input stream
     */
    public static String getString( InputStream in ) throws IOException {
        // Reads in 2048-byte blocks until read returns -1, so the call waits for the end of the
        // stream. The stream is not closed here.
        int sizeBlock = 2048;

        StringBuffer sb = new StringBuffer();

        byte[] block = new byte[sizeBlock];

        int res = in.read(block,0,sizeBlock);

        while ( res != -1 ) {
            // Appends the res bytes read. Bytes are decoded with the platform default charset,
            // and a multi-byte character split across two blocks is decoded in two halves.
            sb.append(new String(block, 0, res));
            block = new byte[sizeBlock];
            res = in.read(block,0,sizeBlock);
        }

        return sb.toString();
    }

    /**
     * Decodes with the platform default charset and joins lines with no separator, so "a\nb" comes
     * back as "ab". An IOException while reading ends the loop, and the text read so far is
     * returned. The stream is not closed.
     */
    public static String getString2( InputStream inputStream ) throws IOException {
        StringBuffer sb = new StringBuffer();

        BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream) );

        try {
            String str = "";
            while ( (str = reader.readLine()) != null ) {
                sb.append(str);
            }
        }
        catch ( IOException e ) {
        	e.toString();
        }

        return sb.toString();

    }

    /**
     * Makes negotiation between two versions XYZ: user's version and ArcIMS version,
     * returns appropriate version XYZ
     */

    public static String negotiateVersionXYZ ( String userVersion, int[] xSupported, int[] ySupported,
        int[] zSupported, String defaultVersion )
        throws NumberFormatException {

        int snappedX = 0;
        int snappedY = 0;
        int snappedZ = 0;

        int xUser = 0;
        int yUser = 0;
        int zUser = 0;

        // Empty lists are rejected first because snapToVersion and the adjustments below read
        // element 0 and the last element.
        if ( xSupported.length == 0 || ySupported.length == 0 || zSupported.length == 0 ) {
            Esrimap.writeDebugMsg("Sorry, the known server supported versions are not set correctly.");
            return defaultVersion;
        }

        StringTokenizer st = new StringTokenizer(userVersion,".");

        // StringTokenizer skips empty tokens, so "1..2" counts as two tokens and is rejected.
        if ( st.countTokens() != 3 ) {
            Esrimap.writeDebugMsg("Version number must be in x.y.z format, where x, y, z are non-negative integers. Input version = "+userVersion);
            return defaultVersion;
        }

        String xs = st.nextToken();
        String ys = st.nextToken();
        String zs = st.nextToken();

        // A part that is not numeric or is outside int range lands in the catch and yields the
        // default instead of propagating.
        try {
            xUser = Integer.parseInt(xs);
            yUser = Integer.parseInt(ys);
            zUser = Integer.parseInt(zs);
        }
        catch ( NumberFormatException e ) {
            Esrimap.writeDebugMsg("Version number must be in x.y.z format, where x, y, z are non-negative integers. Input version = "+userVersion);
            return defaultVersion;
        }

        if ( xUser < 0 || yUser < 0 || zUser < 0 ) {
            Esrimap.writeDebugMsg("Version number must be in x.y.z format, where x, y, z are non-negative integers. Input version = "+userVersion);
            return defaultVersion;
        }

        // Only y and z are capped at 99; x has no upper bound.
        if ( yUser > 99 || zUser > 99 ) {
            Esrimap.writeDebugMsg("Version number must be in x.y.z format, where x, y, z are non-negative integers. Also y and z should not exceed 99. Input version = "+userVersion);
            return defaultVersion;
        }

        // Make negotiation

        snappedX = snapToVersion(xUser,xSupported);
        snappedY = snapToVersion(yUser,ySupported);
        snappedZ = snapToVersion(zUser,zSupported);

        // Each array is now sorted in place, so index 0 holds the smallest value and the last
        // index the largest. If x moved down, the highest y and z are used; if x moved up, the
        // lowest are used. Only an exact x match leaves y as snapped and decides z the same way.
        // Example: supported x {1}, y {0,1}, z {0} and user "2.0.0": x snaps down to 1, so y
        // becomes 1 and z becomes 0, giving "1.1.0".
        if ( snappedX < xUser ) {
            snappedY = ySupported[ySupported.length-1];
            snappedZ = zSupported[zSupported.length-1];
        }
        else if ( snappedX > xUser ) {
            snappedY = ySupported[0];
            snappedZ = zSupported[0];
        }
        else {
            if ( snappedY < yUser ) {
                snappedZ = zSupported[zSupported.length-1];
            }
            else if ( snappedY > yUser ) {
                snappedZ = zSupported[0];
            }
        }

        StringBuffer sb = new StringBuffer();
        sb.append(snappedX);
        sb.append(".");
        sb.append(snappedY);
        sb.append(".");
        sb.append(snappedZ);

        return sb.toString();

    }

    /**
     * Parses XYZ version number and returns version string in format x_y_z
     */
    public static String versionStringTransform (String version )
        throws NumberFormatException {

        // Only the token count is checked and the parts are not parsed, so "a.b.c" becomes
        // "a_b_c". A wrong count throws instead of returning a default.
        StringTokenizer st = new StringTokenizer(version,".");

        if ( st.countTokens() != 3 )
            throw new NumberFormatException("Version number must be in x.y.z format, where x, y, z are non-negative integers. Input version = "+version);

        String xs = st.nextToken();
        String ys = st.nextToken();
        String zs = st.nextToken();

        return xs+"_"+ys+"_"+zs;
    }

    // Sorts the supported values and returns the largest one not above i, clamped to their range
    private static int snapToVersion( int i, int[] vs ) {
        // Example: i = 5 and vs = {7, 1, 3} sorts to {1, 3, 7}. 5 lies between the ends, and the
        // loop stops at 7, the first value above 5, returning 3.
        java.util.Arrays.sort(vs);
        int len = vs.length;

        if ( i <= vs[0] ) return vs[0];
        if ( i >= vs[len-1] ) return vs[len-1];

        for ( int j=1; j < len; j++ ) {
            if ( vs[j] > i ) {
                return vs[j-1];
            }
        }

        return i;
    }


}
