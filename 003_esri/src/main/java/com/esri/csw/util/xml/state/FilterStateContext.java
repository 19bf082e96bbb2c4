package com.esri.csw.util.xml.state;

/**
 * What a state may ask of the filter that drives it: the element depth and the text read since
 * the last start tag.
 */
public interface FilterStateContext {
    /** depth of the current element, 1 for the document element */
    public int getLevel();

    /** true when the depth equals the given level */
    public boolean isComplete(int level);

    /** character data since the most recent start tag */
    public String getChars();
}
