package com.esri.aims.sdk.map.draw;

import java.text.Collator;

/**
 * The class <b>BaseLegendClass</b> describes an element in a legend.
 * Objects consist of a value, label and a symbol, used to draw features
 * either uniquely (a string, number, enumerated domain or date) or within a 
 * range (two numbers).
 * 
 */
public class BaseLegendClass implements LegendClass {
    
    private String label;
    private Object value;
    private Symbol symbol;
 
    /**
     * Compares with another legend class by class. The comparison is based
     * on either the unique value of each, or, if range objects are
     * present, on their lower limit.
     *
     * @param o an object assumed to be a legend class for comparison
     * @return a negative number, 0 or a positive number as this class's value
     * is less than, equal to, or greater than the specified object in the
     * sort order
     * @exception ClassCastException if the object is not a legend class
     */
    public  int 	compareTo (Object o) {
        // Only BaseLegendClass values are comparable; other LegendClass types throw here.
        if ( false == o instanceof BaseLegendClass )
            {
            throw new ClassCastException();
            }
            
         BaseLegendClass lc = ( BaseLegendClass )o;
         Object thisValue = getValue();
         Object thatValue = lc.getValue();
         
         // A null value sorts before any non-null value, and two nulls are equal.
         if ( thisValue == null )
            {
            return ( thatValue == null ) ? 0 : -1;
            }
         else if ( thatValue == null )
            {
            return 1;
            }
         else
            {
            String a;
            String b;
            
            try
                {
                // A range is ordered by its lower limit only, so two ranges with the same lower
                // limit compare as equal.
                a = ( thisValue instanceof Range ) ? (( Range )thisValue ).getLower().toString() :
                    thisValue.toString();
                b = ( thatValue instanceof Range ) ? (( Range )thatValue ).getLower().toString() :
                    thatValue.toString();
                }
            catch ( Exception e )
                {
                // A failure while converting a value to text is reported as a ClassCastException.
                throw new ClassCastException();
                }
            
            // Both values are first parsed as numbers so that "10" sorts after "9". If either
            // parse fails, the pair is compared as locale-collated text instead.
            try
                {
                // If both values are numeric
                return ( new Double(a ).compareTo( new Double( b )));
                }
            catch ( Exception e )
                {
                // They must be string types then
                Collator c = Collator.getInstance();
                return ( c.compare( a, b ));
                }
            }
    	}
    
    /**
     * Saves a string for drawing in a display or an editor.
     * 
     * @param label the text to be shown for this class
     * @exception IllegalArgumentException if the new label is null
     */
    public void setLabel ( String label ) {
        if ( label == null )
            {
            throw new IllegalArgumentException();
            }
            
        this.label = label;
        }
    
    /**
     * Returns the label set with setLabel, or otherwise one derived from
     * the value or value range.
     *
     * @return the text to be shown for this class
     */
    public String getLabel () {
            return label;
    	}
    
    /**
     * Returns the symbol used for this class.
     *
     * @return the symbol for the features drawn with this legend class
     */
    public Symbol getSymbol () {
            return symbol;
        } 
    
    /**
     * Returns the value or value range of the class.
     *
     * @return an object specifying the value or value range
     */
    public Object getValue () {
            return value;
    	}
    
    /**
     * Clones the legend class, including a deep copy of the embedded 
     * symbol.
     *
     * @return a copy where the symbol is also copied
     */
    public Object clone () {
        // The value is shared with the copy, not copied.
        return new BaseLegendClass(( Symbol )getSymbol().clone(), getValue(), getLabel());
    	}
    
    /**
     * Instantiates a legend class object to use with a renderer.
     *
     * @param symbol the symbol for the features drawn with this legend class
     * @param value an object specifying the value or value range; may be null
     * @param label the text to be shown for this class; if null, it is derived
     * from the value
     * @exception IllegalArgumentException if the symbol is null
     */
    public BaseLegendClass ( Symbol symbol, Object value, String label ) {
        if ( symbol == null )
            {
            throw new IllegalArgumentException();
            }
                        
        if ( label == null )
            {
            // With no label given, the label falls back to the value's text, or to an empty string
            // when the value is null.
            label = ( value == null ) ? "" : value.toString();
            }
            
        setLabel( label );
        this.symbol = symbol;
        this.value = value;
        }
                    
    /**
     * Instantiates a legend class object with a label derived from the value.
     *
     * @param symbol the symbol for the features drawn with this legend class
     * @param value an object specifying the value or value range; may be null
     */        
     public BaseLegendClass ( Symbol symbol, Object value ) {
        this( symbol, value, null );
    	}
    }
/* End of BaseLegendClass.java */
