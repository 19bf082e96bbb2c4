package com.esri.csw.util.xml.state;

/**
 * This is a micro state, any program that supports this interface is 
 * subject to conducting state transition.  
 */
public interface Rule {
    /**
     * @param value
     */
    public void setState(FilterState value);
    
    /**
     * The state this rule was registered with; RuleFilterState sets itself here.
     */
    public FilterState getState();

    /**
     * on Element start, returns the FilterState to switch into.
     */
    public FilterState start();

    /**
     * on Element end, returns the FilterState to switch into.
     */
    public FilterState end();
}
