package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag Class for the Envelope
 *
 */

public class EnvelopeTag extends TagSupport {
    private String minx=null;
    private String miny=null;
    private String maxx=null;
    private String maxy= null;
    private String name = null;

    private String reaspect = null;

    /**Constructor*/
    public EnvelopeTag() {
        super();
    }
    /**
     * Method used to fetch minx attribute for <code>envelope</code> tag
     * @return  String object containing the value of "minx" attribute
     */
    public String getMinx(){
        return this.minx;
    }
    /**
     * Method used to set minx attribute for <code>envelope</code> tag
     * @param value   String object loaded to <code>envelope</code> attribute
     */
    public void setMinx(String value){
        this.minx=value;
    }
    /**
     * Method used to fetch miny attribute for <code>miny</code> tag
     * @return  String object containing the value of "miny" attribute
     */
    public String getMiny(){
        return this.miny;
    }
    /**
     * Method used to set miny attribute for <code>envelope</code> tag
     * @param value   String object loaded to <code>envelope</code> attribute
     */
    public void setMiny(String value){
        this.miny=value;
    }
    /**
     * Method used to fetch maxx attribute for <code>maxx</code> tag
     * @return  String object containing the value of "maxx" attribute
     */
    public String getMaxx(){
        return this.maxx;
    }
    /**
     * Method used to set maxx attribute for <code>envelope</code> tag
     * @param value   String object loaded to <code>envelope</code> attribute
     */
    public void setMaxx(String value){
        this.maxx=value;
    }
    /**
     * Method used to fetch maxy attribute for <code>maxy</code> tag
     * @return  String object containing the value of "maxy" attribute
     */
    public String getMaxy(){
        return this.maxy;
    }
    /**
     * Method used to set maxy attribute for <code>envelope</code> tag
     * @param value   String object loaded to <code>envelope</code> attribute
     */
    public void setMaxy(String value){
        this.maxy=value;
    }
    /**
     * Method used to fetch name attribute for <code>name</code> tag
     * @return  String object containing the value of "name" attribute
     */
    public String getName() {
        return name;
    }

    /**
     * Method used to set name attribute for <code>envelope</code> tag
     * @param value   String object loaded to <code>envelope</code> attribute
     */
    public void setName(String value){
        this.name = value;
    }

   public void setReaspect(String value){
        this.reaspect = value;
    }

    /**
     * Method to perform Processing on <CODE>Envelope</CODE> Tag attributes at run time
     *
     *
     */
    public void otherDoEndTagOperations() {
        // All four bounds are converted before any parent check. Null or unparseable values are
        // handled however DoubleConversion handles them.
        Envelope envelope = new Envelope();
        envelope.setMaxX(DoubleConversion.stringToDouble(this.getMaxx()));
        envelope.setMinX(DoubleConversion.stringToDouble(this.getMinx()));
        envelope.setMaxY(DoubleConversion.stringToDouble(this.getMaxy()));
        envelope.setMinY(DoubleConversion.stringToDouble(this.getMiny()));
        MapTag mapTag = (MapTag)findAncestorWithClass(this, MapTag.class);
        // Each target below requires its class to be the direct parent. An envelope is therefore
        // delivered to at most one of them.
        if ((mapTag != null) && ((this.getParent().getClass()).getName()).equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.MapTag") ) {
            if (name != null) {
                envelope.setName(name);
            }
            if (reaspect != null) {
                // Only the literal "false", in any case, changes reaspect. Any other value leaves
                // the Envelope default.
                if (reaspect.equalsIgnoreCase("false")) {
                    envelope.setReaspect(false);
                }
            }
            // This replaces the map's envelope, which becomes its extent.
            mapTag.getMap().setEnvelope(envelope);
        }
        // name and reaspect are applied only when the parent is a MapTag. Other parents receive
        // the envelope without them.
        FilterTag filterTag = (FilterTag)findAncestorWithClass(this, FilterTag.class);
        if ((filterTag != null) && ((this.getParent().getClass()).getName()).equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.FilterTag") ) {
            filterTag.setObject(envelope);
        }
        ArcMapServiceTag arcMapServiceTag = (ArcMapServiceTag)findAncestorWithClass(this, ArcMapServiceTag.class);
        if ((arcMapServiceTag != null) && ((this.getParent().getClass()).getName()).equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.ArcMapServiceTag") ) {
            arcMapServiceTag.setEnvelope(envelope);
        }
        GetArcMapLayoutTag getArcMapLayoutTag = (GetArcMapLayoutTag)findAncestorWithClass(this, GetArcMapLayoutTag.class);
        if ((getArcMapLayoutTag != null) && ((this.getParent().getClass()).getName()).equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.GetArcMapLayoutTag") ) {
            getArcMapLayoutTag.setEnvelope(envelope);
        }
        DataframeTag dataframeTag = (DataframeTag)findAncestorWithClass(this, DataframeTag.class);
        if ((dataframeTag != null) && ((this.getParent().getClass()).getName()).equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DataframeTag") ) {
            dataframeTag.setEnvelope(envelope);
        }
        DisplayFeaturesTag displayFeaturesTag = (DisplayFeaturesTag)findAncestorWithClass(this, DisplayFeaturesTag.class);
        if ((displayFeaturesTag != null) && ((this.getParent().getClass()).getName()).equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag") ) {
            // The envelope becomes the spatial shape that DisplayFeaturesTag casts to Shape for
            // its filter.
            displayFeaturesTag.setObject(envelope);
        }

    }
   public int doStartTag() throws JspException {
        return Tag.EVAL_BODY_INCLUDE;
    }
    public int doEndTag() throws JspException {
        otherDoEndTagOperations();
        return Tag.EVAL_PAGE;
    }
    /**This method to be used to release all the resources*/
    public void release(){
        super.release();
        minx = null;
        miny = null;
        maxx = null;
        maxy = null;
        name = null;
        reaspect = null;


    }
}
