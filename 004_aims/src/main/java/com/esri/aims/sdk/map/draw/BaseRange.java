package com.esri.aims.sdk.map.draw;

/**
 * The class <b>BaseRange</b> describes a range of values for classifying
 * data. Ranges have two limits, lower and upper. They have an
 * equality test property controlling how results at the limits should be 
 * handled, taking the lower limit as the default test value. They also
 * have a sample value for legend drawing.
 * 
 */
public class BaseRange implements Range {
    
    private Comparable upper;
    private Comparable lower;
    private String equality = "lower";
    
    /**
     * Picks one of the range limits to use as an approximation for
     * a representative value.
     *
     * @return the limit included by the equality test, or null if neither is
     */
    private Comparable pickBoundary () {
        Comparable o = null;
        
        // These identity checks hold because setEquality only ever stores the literal constants.
        if ( equality == "upper" )
            {
            o = getUpper();
            }
        else if ( equality == "none" )
            {
            o = null;
            }
        else // 'all' or 'lower'
            {
            // "all" and "lower" both include the lower limit, so it is the one returned.
            o = getLower();

            }
        return o;
        }
    
    /**
     * Computes the mid point between limits of a range, so long as they are
     * numeric.
     *
     * @return the midpoint equidistant between the limits for 
     * double, float, long, int, short, and byte numbers
     * @exception Exception if not a proper range
     */
    private Comparable computeMidpoint ()  throws Exception {
        // Both casts assume the limits are numbers; setLower and setUpper make the two limits the
        // same class.
        Number rangeLow = ( Number )getLower();
        Number rangeHigh = ( Number )getUpper();
        double midpoint = 0.5*( rangeLow.doubleValue() + rangeHigh.doubleValue());
        
        if ( rangeLow instanceof Double )
            {
            return new Double( midpoint );
            }
        else if ( rangeLow instanceof Float )
            {
            return new Float(( float )midpoint );
            }
        else
            {
            // Integral midpoints are truncated toward zero. For example, Integer 1 to 4 gives 2.5,
            // which becomes 2.
            long integer = ( long )midpoint;

            if ( rangeLow instanceof Long )
                {
                return new Long( integer );
                }
            else if ( rangeLow instanceof Integer )
                {
                return new Integer(( int )integer );
                }
            else if ( rangeLow instanceof Short )
                {
                return new Short(( short )integer );
                }
            else
                {
                // Any other Number subclass is narrowed to a byte here.
                return new Byte(( byte )integer );
                }
            }       
        }
        
    /**
     * Retrieves an object representing a suitable sample value for use
     * in a chart or legend. For numbers, it is the mid point of the range;
     * otherwise one of the range limits.
     *
     * @return a good representative value for a range
     */
    public Comparable getSample () {
        // Non-numeric limits, or a failed midpoint, fall back to the limit included by the
        // equality test, which may be null.
        if ( getLower() instanceof Number )
            {
            try
                {
                return computeMidpoint();
                }
            catch ( Exception e )
                {
                }
            }
            
        return pickBoundary();
        }
    
    /**
     * Describes the range as "lower - upper".
     *
     * @return a human readable string
     */
    public String toString () {
            return new String( lower.toString() + " - " + upper.toString());
    	}
    
    /**
     * Compares a value object against the class's bounds. 
     *
     * @return -1 (the queried position is before the range), 1 (it is after 
     * the range) or 0 (it matches)
     * @exception IllegalArgumentException if the value to be tested
     * is null
     */
    public int compareTo ( Comparable queriedPosition ) {
        int match = 0;
        if ( queriedPosition == null )
            {
            throw new IllegalArgumentException();
            }

        // up > 0 means the value is below lower; down > 0 means the value is above upper.
        int up = lower.compareTo( queriedPosition );
        int down = queriedPosition.compareTo( upper );

        // "all" includes both limits: with 1 to 3, both 1 and 3 return 0.
        if ( equality == "all" )
            {
            if ( up > 0 )
                {
                match = -1;
                }
            else if ( down > 0 )
                {
                match = 1;
                }
            }
        else if ( equality == "upper" )
            {
            // "upper" excludes the lower limit and includes the upper one: with 1 to 3, 1 returns
            // -1 and 3 returns 0.
            if ( up >= 0 )
                {
                match = -1;
                }
            else if ( down > 0 )
                {
                match = 1;
                }
            }
        else if ( equality == "none" )
            {
            // "none" excludes both limits: with 1 to 3, only values strictly between them return
            // 0.
            if ( up >= 0 )
                {
                match = -1;
                }
            else if ( down >= 0 )
                {
                match = 1;
                }
            }
        else // lower
            {
            // "lower" includes the lower limit and excludes the upper one: with 1 to 3, 3 returns
            // 1.
            if ( up > 0 )
                {
                match = -1;
                } 
            else if ( down >= 0 )
                {
                match = 1;
                }
            }
        return match;
    	}
    
    /**
     * Derives a Boolean result from running compareTo().
     *
     * @param queriedPosition the value to be tested against range limits
     * in the class
     * @return true if the value lies within the range under the equality test
     * @exception IllegalArgumentException if the value to be tested
     * is null
     */
    public boolean isInRange ( Comparable queriedPosition ) {
            return ( 0 == compareTo( queriedPosition ));
    	}
    
    /**
     * Sets the equality test and may be one of "all", "lower", "upper", and
     * "none". For example, given ranges A from 1 to 3 and B from 3 to 5, the 
     * result 3 either matches in both A and B if tested against "all", tests 
     * in neither if "none" because it tested at the limits, or matches just
     * in B if "lower" (the default) has been tested for.
     *
     * @param test either "all", "lower", "upper", or "none"; any other string
     * is taken as "lower"
     */
    public  void setEquality ( String test ) {
            // A null test throws NullPointerException here. Matching ignores case, and unknown
            // strings become "lower".
            if ( test.equalsIgnoreCase( "all" ))
                {
                equality = "all";
                }
            else if ( test.equalsIgnoreCase( "upper" ))
                {
                equality = "upper";
                }
            else if ( test.equalsIgnoreCase( "none" ))
                {
                equality = "none";
                }
            else
                {
                equality = "lower";
                }
    	}
    
    /**
     * Specifies that all, lower, upper bounds, or none, are to considered
     * in a range test.
     *
     * @return either "all", "lower", "upper", or "none"
     */
    public  String getEquality () {
            return equality;
    	}
    
    /**
     * Sets the lower range value. 
     *
     * @param value the initial value of the range
     * @exception IllegalArgumentException if the new lower is null
     * @exception ClassCastException if the value is of another class than
     * the upper limit
     */
    public  void setLower ( Comparable value ) {
            if ( value == null )
                {
                throw new IllegalArgumentException();
                }
                
            // The class check only applies once the other limit is set. Subclasses of the same
            // type are rejected, because equals() on the class is exact.
            if ( upper != null && false == upper.getClass().equals( value.getClass()))
                {
                throw new ClassCastException();
                }
                
            lower = value;
    	}
    
    /**
     * Returns an object representing the lower limit of the range.
     *
     * @return a comparable object such as a number or a date
     */
    public  Comparable getLower () {
            return lower;
    	}
    
    /**
     * Sets the upper range value.
     *
     * @param value the upper boundary of the range
     * @exception IllegalArgumentException if the new upper is null
     * @exception ClassCastException if the value is of another class than
     * the lower limit
     */
    public  void setUpper ( Comparable value ) {
            if ( value == null )
                {
                throw new IllegalArgumentException();
                }

            if ( lower != null && false == lower.getClass().equals( value.getClass()))
                {
                throw new ClassCastException();
                }
                            
            upper = value;
    	}
    
    /**
     * Returns an object representing the upper limit of the range.
     *
     * @return a comparable object such as a number or a date
     */
    public  Comparable getUpper () {
            return upper;
    	}
    
    /** 
     * Creates a shallow copy of the range.
     *
     * @return a clone of the class
     */
    public Object clone () {
    	try
    	    {
            // This is a shallow copy; the limit objects are shared between the two ranges.
            return super.clone();
            }
        catch ( CloneNotSupportedException e )
            {
            throw new UnsupportedOperationException();
            }
        }
        
    /** 
     * Instantiates a range with an equality test.
     *
     * @param lower a value such as a date or number that is smaller than the
     * upper value
     * @param upper a value that is bigger than the lower value, and the same
     * class
     * @param equality either "all", "lower", "upper", or "none"
     */
    public BaseRange ( Comparable lower, Comparable upper, String equality ) {
        setLower( lower );
        setUpper( upper );
        setEquality( equality );
    	}
    
    /** 
     * Instantiates a range with the default "lower" equality test.
     *
     * @param lower a value such as a date or number that is smaller than the
     * upper value
     * @param upper a value that is bigger than the lower value, and the same
     * class
     */
    public BaseRange ( Comparable lower, Comparable upper ) {
        // The equality field keeps its initial value, "lower".
        setLower( lower );
        setUpper( upper );
    	}
    }
/* End of BaseRange.java */
