/*
 * Describes a north arrow drawn with the map: its position, angle, size, transparency, style and
 * shading options, each a plain property read back as set. It counts as map surroundings and,
 * through the package's Object base, can add to the shared instance count when constructed.
 */
package com.esri.aims.mtier.model.acetate;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

/**
 * This class is the acetate model for a North arrow object.
 */
public class NorthArrow extends Object implements MapSurroundings, Serializable {

    // constants used by ArrowType
    public static final String STYLE1 = "";

    public static final String STYLE2 = "";

    public static final String STYLE3 = "";

    public static final String STYLE4 = "";

    public static final String STYLE5 = "";

    public static final String STYLE6 = "";

    public static final String STYLE7 = "";

    public static final String STYLE8 = "";

    /**
     * Position and angle start at zero until set; no unit or range is enforced on them here.
     */
    private double x = 0.0;
    private double y = 0.0;
    private double angle = 0.0;
    /**
     * Defaults to 1.0; the setter stores any double, so any range check is left to callers.
     */
    private double transparency = 1.0;
    private String shadow = null;
    /**
     * Starts as STYLE1, though setArrowType accepts any string, not only the STYLE constants.
     */
    private String arrowType = STYLE1;
    private String outline = null;
    /**
     * Defaults to 30 and, like the other numeric properties, is stored without bounds checking.
     */
    private int size = 30;
    private boolean antialiasing = false;
    private boolean overlap = true;

    public NorthArrow() {
        super();
        // The static instanceCount on the package's Object class is raised only while Symbol's
        // trackInstances flag is set, so arrows built with it off are never counted.
        if (Symbol.trackInstances) {
            Object.instanceCount++;
        }
    }

    public String getType() {
        return typeName;
    }

    public void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    public double getTransparency() {
        return transparency;
    }

    public void setOverlap(boolean overlap) {
        this.overlap = overlap;
    }

    public boolean isOverlap() {
        return overlap;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getX() {
        return x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getY() {
        return y;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public String getShadow() {
        return shadow;
    }

    public void setArrowType(String arrowType) {
        this.arrowType = arrowType;
    }

    public String getArrowType() {
        return arrowType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getAngle() {
        return angle;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getOutline() {
        return outline;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    private static final String typeName = "".intern();
}
