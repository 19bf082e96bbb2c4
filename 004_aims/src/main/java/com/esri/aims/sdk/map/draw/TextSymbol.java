package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Defines and draws text symbols.
 * 
 *
 * @see com.esri.aims.sdk.map.draw.BaseTextSymbol
 */
public interface TextSymbol extends Symbol
{
    // SCRIPTDOC<CLASS NAME="TEXTSYMBOL">

    /**
     * Returns the line label position.
     */
    public int getLineLabelPosition();

    /**
     * Sets the line label position.
     */
    public void setLineLabelPosition(int val);

    /**
     * Returns a String with rotational angles of the point label position.
     */
    public String getRotationalAnglesAsString();

    /**
     * Returns rotational angles of the point label position preferences.
     */
    public int[] getRotationalAngles();

    /**
     * Sets the rotational angles of the point label position preferences.
     */
    public void setRotationalAngles(String val);

    /**
     * Returns a describing String with the order of point label position preferences.
     */
    public String getLabelPrioritiesAsString();

    /**
     * Returns the order of point label position preferences.
     */
    public int[] getLabelPriorities();

    /**
     * Sets the order of point label position preferences.
     */
    public void setLabelPriorities(String priorities);
    /**
     * The label count and buffer ratio pair a getter with a setter of the same type; no range is
     * fixed here.
     */
    public int getHowManyLabels();
    public void setHowManyLabels(int howMany);
    public double getLabelBufferRatio();
    public void setLabelBufferRatio(double ratio);
    /**
     * Label weight and feature weight are separate integers, each with its own getter and setter.
     */
    public int getLabelWeight();
    public void setLabelWeight(int lbl_weight);
    public int getFeatureWeight();
    public void setFeatureWeight(int ftr_weight);
    
    /**
     * Returns the blockout color.
     */
    public Color getBlockOut();

    /**
     * Sets the blockout color.
     */
    public void setBlockOut(Color blockOut);
    /**
     * Shadow color.
     */
    public Color getShadow();

    /**
     * Sets the shadow color.
     */
    public void setShadow(Color shadow);

    /**
     * Glowing color.
     */
    public Color getGlowing();

    /**
     * Sets the glowing color.
     */
    public void setGlowing(Color newcolor);

    /**
     * Outline color.
     */
    public Color getOutline();

    /**
     * Sets the outline color.
     */
    public void setOutline(Color newcolor);

    /**
     * Returns the symbol color.
     */
    public Color getColor();

    /**
     * Returns the font of the label to be drawn.
     *
     */
    public Font getFont();

    /**
     * Sets the font of the label to be drawn.
     * 
     * @see #getFont()
     */
    public void setFont(Font newfont);
    /**
     * Sets the color that getColor() returns.
     */
    public void setColor(Color newcolor);
    /**
     * Draws one label string at x, y with the given angle into dest; unlike Symbol.draw, the text
     * and position come from the caller, not from field data.
     */
    public void draw(String text, double x, double y, double angle,
                     Graphics2D dest, FeatureGeometry feature);
    /**
     * Prepares the feature and label text for labeling.
     */
    public void prepare(String s, FeatureGeometry p, Transform t);
    
    // SCRIPTDOC</CLASS>
}
