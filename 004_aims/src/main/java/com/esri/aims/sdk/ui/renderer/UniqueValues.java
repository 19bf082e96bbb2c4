/*
 * Holds one entry of a unique-values legend: the data value it matches, a display label, and
 * either a colour or an integer style plus a size. The two three-argument constructors differ only
 * in whether they set the colour or the style. Any field the chosen constructor skips stays null
 * or zero until its setter is called.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.Color;

public class UniqueValues {

    /**
     * Variables
     */
    private Color color;

    private String label;
    private int size;

    private int style;

    private Object value;

    public void setSize(int i) {
        this.size = i;
    }

    public int getSize() {
        return size;
    }

    public void setStyle(int i) {
        this.style = i;
    }

    public int getStyle() {
        return style;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String string) {
        label = string;
    }

    /**
     * Constructor
     *
     * @param color
     * @param value
     * @param label
     */
    public UniqueValues(Color color, Object value, String label) {
        this.setColor(color);
        this.setValue(value);
        this.setLabel(label);
    }

    /**
     * @param style
     * @param value
     * @param label
     */
    public UniqueValues(int style, Object value, String label) {
        this.setStyle(style);
        this.setValue(value);
        this.setLabel(label);
    }

    /**
     * Leaves colour, value and label null and style and size zero, for callers that fill the entry
     * through setters.
     */
    public UniqueValues() {
    }
}
