package com.esri.wfs.util;

/**
 * Utility class used to pass Envelope parameters.
 */
public class Envelope
{
    public String minx = null;
    public String miny = null;
    public String maxx = null;
    public String maxy = null;

    public int type = -1;

    public static final int globalEnvelope = 0;

    public static final int bboxEnvelope = 1;
}
