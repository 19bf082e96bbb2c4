/*
 * Builds a TrueType marker symbol when the tag closes and attaches it to the enclosing map tags.
 * The container calls the attribute setters, then doStartTag lets the body run, and doEndTag calls
 * otherDoEndTagOperations. That method copies each supplied attribute onto a new
 * TrueTypeMarkerSymbol, then searches the ancestor chain for each supported tag kind. The one
 * symbol instance is shared by every ancestor that receives it, and release clears all attribute
 * fields.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/*
 *
 * TrueTypeMarkerSymbolTag
 *
 * This tag builds a TrueType marker symbol from its attributes and hands it to the enclosing
 * point, line, polygon, displayFeatures, simpleRenderer, exact, range or other tag,
 * or to a directly enclosing targetLayer or buffer tag.
 */

public class TrueTypeMarkerSymbolTag extends TagSupport {

    /**
     * All attributes are kept as raw strings; null means the attribute was not given, and the
     * symbol then keeps its own default for it.
     */
    private String transparency = null;
    private String angle = null;
    private String angleField = null;
    private String antialiasing = null;
    private String useCentroid = null;
    private String overlap = null;
    private String font = null;
    private String fontColor = null;
    private String outline = null;
    private String glowing = null;
    private String shadow = null;
    private String fontStyle = null;
    private String rotateMethod = null;
    /**
     * character and fontSize must hold decimal integer text because they are parsed with
     * Long.parseLong; other text throws NumberFormatException out of doEndTag.
     */
    private String character = null;
    private String fontSize = null;

    public TrueTypeMarkerSymbolTag() {
    }

    public void setTransparency(String transparency) {
        this.transparency = transparency;
    }
    public String getTransparency() {
        return transparency;
    }
    public void setAngle(String angle) {
        this.angle = angle;
    }
    public String getAngle() {
        return angle;
    }
    public void setAngleField(String anglefield) {
        this.angleField = anglefield;
    }
    public String getAngleField() {
        return angleField;
    }
    public void setAntialiasing(String antialiasing) {
        this.antialiasing = antialiasing;
    }
    public String getAntialiasing() {
        return antialiasing;
    }
    public void setUseCentroid(String usecentroid) {
        this.useCentroid = usecentroid;
    }
    public String getUseCentroid() {
        return useCentroid;
    }
    public void setOverlap(String overlap) {
        this.overlap = overlap;
    }
    public String getOverlap() {
        return overlap;
    }
    public void setFont(String font) {
        this.font = font;
    }
    public String getFont() {
        return font;
    }
    public void setFontColor(String fontcolor) {
        this.fontColor = fontcolor;
    }
    public String getFontColor() {
        return fontColor;
    }
    public void setOutline(String outline) {
        this.outline = outline;
    }
    public String getOutline() {
        return outline;
    }
    public void setGlowing(String glowing) {
        this.glowing = glowing;
    }
    public String getGlowing() {
        return glowing;
    }
    public void setShadow(String shadow) {
        this.shadow = shadow;
    }
    public String getShadow() {
        return shadow;
    }
    public void setFontStyle(String fontstyle) {
        this.fontStyle = fontstyle;
    }
    public String getFontStyle() {
        return fontStyle;
    }
    public void setRotateMethod(String rotatemethod) {
        this.rotateMethod = rotatemethod;
    }
    public String getRotateMethod() {
        return rotateMethod;
    }
    public void setCharacter(String character) {
        this.character = character;
    }
    public String getCharacter() {
        return character;
    }
    public void setFontSize(String fontsize) {
        this.fontSize = fontsize;
    }
    public String getFontSize() {
        return fontSize;
    }

    /**
     * Called only from doEndTag; it reads the attribute fields and returns nothing, so its whole
     * effect is on the state of the ancestor tags.
     */
    public void otherDoEndTagOperations() {

        boolean yesDebug = MapTag.debugMode;

        // A fresh symbol is built on every end tag, so repeated uses of the tag never share one
        // symbol object.
        TrueTypeMarkerSymbol markerSymbol = new com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol ();

        // antialising
        if(getAntialiasing() != null){
            // Only the exact lowercase text "true" turns the flag on; any other non-null value,
            // such as "TRUE" or "yes", sets it false. The same rule holds for useCentroid and
            // overlap below.
            if(getAntialiasing().equals("true")){
                markerSymbol.setAntialiasing(true);
            }else{
                markerSymbol.setAntialiasing(false);
            }
        }

        // useCentroid
        if (getUseCentroid() != null){
            if (getUseCentroid().equals("true")){
                markerSymbol.setUseCentroid (true);
            }else {
                markerSymbol.setUseCentroid (false);
            }
        }

        // overlap
        if (getOverlap() != null){
            if (getOverlap().equals("true")){
                markerSymbol.setOverlap (true);
            }else {
                markerSymbol.setOverlap (false);
            }
        }

        // Only transparency and angle are converted, to doubles through DoubleConversion; the
        // string-valued attributes after them are passed through unchanged.
        if (getTransparency() != null) markerSymbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));
        if (getAngle() != null) markerSymbol.setAngle(DoubleConversion.stringToDouble(getAngle()));
        if (getAngleField() != null) markerSymbol.setAngleField(getAngleField());
        if (getFont() != null) markerSymbol.setFont(getFont());
        if (getFontColor() != null) markerSymbol.setFontColor(getFontColor());
        if (getOutline() != null) markerSymbol.setOutline(getOutline());
        if (getGlowing() != null) markerSymbol.setGlowing(getGlowing());
        if (getShadow() != null) markerSymbol.setShadow(getShadow());
        if (getFontStyle() != null) markerSymbol.setFontStyle(getFontStyle());
        if (getRotateMethod() != null) markerSymbol.setRotateMethod(getRotateMethod());
        // For example character="65" sets 65L, while character="A" fails to parse.
        if (getCharacter() != null) markerSymbol.setCharacter(Long.parseLong(getCharacter()));
        if (getFontSize() != null) markerSymbol.setFontSize(Long.parseLong(getFontSize()));

        // findAncestorWithClass returns the nearest enclosing tag of the given class, however
        // deep. Each lookup below is independent, so a symbol nested inside both a point tag and a
        // simple renderer tag is set on both.
        PointTag point = ((PointTag) findAncestorWithClass(
                            this, PointTag.class));
        if ( point!=null ) {
            point.getPointObject().setSymbol(markerSymbol);
        }

        LineTag line = ((LineTag) findAncestorWithClass(
                            this, LineTag.class));
        if ( line!=null ) {
            line.getLineObject().setSymbol(markerSymbol);
        }

        PolygonTag polygon = ((PolygonTag) findAncestorWithClass(
                            this, PolygonTag.class));
        if ( polygon!=null ) {
            polygon.getPolygonObject().setSymbol(markerSymbol);
        }

        // The displayFeatures, exact, range and other tags receive the symbol through their own
        // setters rather than through a model object.
        DisplayFeaturesTag displayFeatures = ((DisplayFeaturesTag) findAncestorWithClass(
                            this, DisplayFeaturesTag.class));
        if ( displayFeatures!=null ) {
            displayFeatures.setSymbolObject(markerSymbol);
        }

        SimpleRendererTag simpleRenderer = ((SimpleRendererTag) findAncestorWithClass(
                            this, SimpleRendererTag.class));
        if ( simpleRenderer!=null ) {
            simpleRenderer.getSimpleRenderer().setSymbol(markerSymbol);
        }

        ExactTag exact = ((ExactTag) findAncestorWithClass(
                            this, ExactTag.class));
        if ( exact!=null ) {
            exact.setSymbol(markerSymbol);
        }

        RangeTag range = ((RangeTag) findAncestorWithClass(
                            this, RangeTag.class));
        if ( range!=null ) {
            range.setSymbol(markerSymbol);
        }

        OtherTag other = ((OtherTag) findAncestorWithClass(
                            this, OtherTag.class));
        if ( other!=null ) {
            other.setSymbol(markerSymbol);
        }

        // Unlike the earlier lookups, the target layer and buffer tags accept the symbol only when
        // one of them is the direct parent. The class name is compared as text, so a subclass as
        // parent would not match.
        TargetLayerTag target = ((TargetLayerTag) findAncestorWithClass(
                            this, TargetLayerTag.class));
        if ( target!=null ) {
            // A target layer found further up is skipped: in a TargetLayerTag enclosing a PointTag
            // that encloses this tag, the parent is the PointTag.
            if ( this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.TargetLayerTag") ) {
                target.setBufferSelectionSymbol(markerSymbol);
            }
        }

        BufferTag buffer = ((BufferTag) findAncestorWithClass(
                            this, BufferTag.class));
        if ( buffer!=null ) {
            if ( this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferTag") ) {
                buffer.setBufferSelectionSymbol(markerSymbol);
            }
        }

    }

    /*
     * TrueTypeMarkerSymbolTag Life Cycle Methods
     *
     */

    public int doStartTag () throws JspException {
        // The body is evaluated into the page output; nothing in this class reads it.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag () throws JspException {
        // All work happens at the end tag, after the container has set every attribute.
        otherDoEndTagOperations();
        return EVAL_PAGE;
    }

    public void release() {
        // Every attribute field is reset to null so a reused handler starts with no leftover
        // values.
        super.release();
        transparency = null;
        angle = null;
        angleField = null;
        antialiasing = null;
        useCentroid = null;
        overlap = null;
        font = null;
        fontColor = null;
        outline = null;
        glowing = null;
        shadow = null;
        fontStyle = null;
        rotateMethod = null;
        character = null;
        fontSize = null;
    }

}
