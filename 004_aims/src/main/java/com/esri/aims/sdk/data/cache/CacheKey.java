package com.esri.aims.sdk.data.cache;

/**
 * 
 * <B>CLASS DESCRIPTION:</B><BR>
 * This class provides the key of a cache entry.  It holds a reference to the
 * owning Cacheable object and a comparable key within it.
 * 
 */

final class CacheKey
    implements Comparable
{

    /**
     * method: int compareTo( Object o )
     *
     * @param   o   The CacheKey to compare this object with.
     *
     * @return  Integer, as required by the java.lang.Comparable interface.  The
     *	    return value is negative, zero or positive as this key orders
     *	    before, equal to or after <em>o</em>.
     *
     * implements:  java.lang.Comparable#compareTo
     */

    public int compareTo( Object o )
    {
	// Throws ClassCastException if o is not a CacheKey.
	CacheKey key = (CacheKey)o;
	int retVal;

	// compare by the owning Cacheable's hash code first, then by key.

	retVal = value.hashCode() < key.value.hashCode() ? -1 : ( value.hashCode() > key.value.hashCode() ? 1 : 0 );
	if ( retVal == 0 )
	    retVal = this.key.compareTo(key.key);
	return retVal;
    }

    CacheKey( Cache cache, Cacheable value, Comparable key )
    {
	this.cache = cache;
	this.value = value;
	this.key = key;
    }

    private final Cache cache;
    Comparable  key;
    Cacheable   value;
}
