package com.esri.aims.sdk.map.draw;

/**
 * Interface Range specifies the methods that should be implemented
 * in the Range concept.
 */
public interface Range extends Cloneable {

    /**
     * Return a sample value used for parsing or other purposes.
     */
    public Comparable getSample();

    /**
     * Compare this range with another range.
     *
     * @param range The range to be compared.
     *
     * @return int The returned integer has the following meaning:
     * <ul>
     * <li>If the returned integer <= -1, this range is less than or equal to 
     * the specified range, Lower and upper bounary of this range is smaller 
     * than the specified range.;
     * <li>If the returned integer = 0, the two ranges are equivalent;
     * <li>If the returned integer >= 1, the two ranges are greater than the 
     * specified range, Lower and upper bounary of this range is greater 
     * than the specified range.
     * </ul>  
     */
    public int compareTo(Comparable range);
    
    /**
     * Check if a value is within this range
     * 
     * @param value The value to be checked.
     * 
     * @return boolean True if the value is within this range.
     * 
     */
    public boolean isInRange(Comparable value);

    /**
     * Set the equality operator as a string.
     * <p>
     * The choices for the operator are: <br>
     * 1. "" (no equality, just set upper value) <br>
     * 2. "<" (upper value is less than) <br>
     * 3. "<=" (upper value is less than or equal) <br>
     */
    public void setEquality(String value);

    /**
     * Get the equality operator as a string.
     * <p>
     * The choices for the operator are: <br>
     * 1. "" (no equality, just set upper value) <br>
     * 2. "<" (upper value is less than) <br>
     * 3. "<=" (upper value is less than or equal) <br>
     */
    public String getEquality();

    /**
     * Set lower bound.  If lower bound is null it is also taken to mean
     * no lower bound. The type of argument lower must be the same as the
     * Range subclass's expected type.
     */
    public void setLower(Comparable lower);

    /**
     * Get lower bound.  If null, it is also considered has having
     * no lower bound.
     */
    public Comparable getLower();

    /**
     * Set upper bound.  If upper bound is null it is also taken to mean
     * no upper bound. The type of argument upper must be the same as the
     * Range subclass's expected type.
     */
    public void setUpper(Comparable upper);

    /**
     * Get upper bound.
     */
    public Comparable getUpper();

    /**
     * Clone a range.
     */
    public Object clone();

}
