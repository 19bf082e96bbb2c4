package com.esri.aims.sdk.util;

/**
 * This class contains safe methods to compare double primitives.
 * It is implicitly assumed that for each comparison method the first
 * argument {@code x} is the predominate value.
 * <p>
 * the epsilon value is used as the tolerance value during a comparison.
 * <p>
 * SEE ALSO {@link java.lang.Float#isNaN(float) Float.isNaN(float)},
 * {@link java.lang.Double#isNaN(double) Double.isNaN(double)} - test if the
 * current double is a NotaNumber.
 */
public final class FloatingPointCompare {
	/** default tolerance which is 2^-52 */
	public final static double DEFAULT_EPSILON = 2.220446049250313e-16;

	/**
	 * Only static methods.
	 */
	private FloatingPointCompare() {} // cannot be instantiated

  /**
	 * Checks whether two doubles are of same sign (or both zero).
	 * @return true if both signs are greater than zero, less than zero, or both equal zero
	 * @see Double#equals(Object)
	 */  
	public static final boolean sameSign(double x, double y) {
		// A NaN argument fails both tests and then returns false below, since NaN != 0.0 is true.
		double tmp = Math.signum(x) * Math.signum(y);
		// positive * positive = positive (>0.0)
		// negative * negative = positive (>0.0)
		// positive * negative = negative (<0.0)
		// negative * positive = negative (<0.0)
		// depends on NaN comparisons returning false
		if (tmp > 0.0) return true;
		if (tmp < 0.0) return false;
		// two zeros
		if (x != 0.0) return false;
		if (y != 0.0) return false;
		return true;
	}

	/**
	 * Determines whether the predominate value {@code x} >= the second value {@code y} within
	 * a given tolerance.
	 * the epsilon value is used as the tolerance value during a comparison.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @return a boolean value indicating whether {@code x} >= {@code y} within
	 *         {@code epsilon} tolerance range of the epsilon default
	 */
	public static boolean ge(double x, double y) {
		// DEFAULT_EPSILON is an absolute tolerance, not relative; for values near 1e6 it is far
		// below the spacing of doubles, so comparisons there are effectively exact.
		return ge(x, y, DEFAULT_EPSILON);
	}

	/**
	 * Determines whether the predominate value {@code x} >= the second value {@code y} 
	 * within a given tolerance.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @param epsilon the tolerance used in the comparison
	 * @return a boolean value indicating whether {@code x} >= {@code y} within
	 *         {@code epsilon} tolerance range
	 */
	public static boolean ge(double x, double y, double epsilon) {
		// A negative tolerance is used by its magnitude; -0.1 acts as 0.1.
		if (epsilon < 0.0) epsilon = -epsilon;
		// True when x is no more than epsilon below y: ge(0.95, 1.0, 0.1) is true. For non-NaN
		// input this is the exact complement of lt.
		return ((y - x) <= epsilon);
	}

	/**
	 * Determines whether the predominate value {@code x} > the second value {@code y} within
	 * a given tolerance.
	 * the epsilon value is used as the tolerance value during a comparison.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @return a boolean value indicating whether {@code x} > {@code y} within
	 *         {@code epsilon} tolerance range of the epsilon default
	 */
	public static boolean gt(double x, double y) {
		return gt(x, y, DEFAULT_EPSILON);
	}

	/**
	 * Determines whether the predominate value {@code x} > the second value {@code y}
	 * within a given tolerance.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @param epsilon the tolerance used in the comparison
	 * @return a boolean value indicating whether {@code x} > {@code y} within
	 *         {@code epsilon} tolerance range
	 */
	public static boolean gt(double x, double y, double epsilon) {
		if (epsilon < 0.0) epsilon = -epsilon;
		// x must exceed y by more than epsilon: gt(1.05, 1.0, 0.1) is false while ge, le and eq
		// are all true.
		return ((x - y) > epsilon);
	}

	/**
	 * Determines whether the predominate value {@code x} <= the second value {@code y} within
	 * a given tolerance.
	 * the epsilon value is used as the tolerance value during a comparison.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @return a boolean value indicating whether {@code x} <= {@code y} within
	 *         {@code epsilon} tolerance range of the epsilon default
	 */
	public static boolean le(double x, double y) {
		return le(x, y, DEFAULT_EPSILON);
	}

	/**
	 * Determines whether the predominate value {@code x} <= the second value {@code y}
	 * within a given tolerance.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @param epsilon the tolerance used in the comparison
	 * @return a boolean value indicating whether {@code x} <= {@code y} within
	 *         {@code epsilon} tolerance range
	 */
	public static boolean le(double x, double y, double epsilon) {
		if (epsilon < 0.0) epsilon = -epsilon;
		// Exact complement of gt for non-NaN input.
		return ((x - y) <= epsilon);
	}

	/**
	 * Determines whether the predominate value {@code x} < the second value {@code y} within
	 * a given tolerance.
	 * the epsilon value is used as the tolerance value during a comparison.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @return a boolean value indicating whether {@code x} < {@code y} within
	 *         {@code epsilon} tolerance range of the epsilon default
	 */
	public static boolean lt(double x, double y) {
		return lt(x, y, DEFAULT_EPSILON);
	}

	/**
	 * Determines whether the predominate value {@code x} < the second value {@code y}
	 * within a given tolerance.
	 * <code>
	 * <pre>
	 * return (y - x > epsilon);
	 * </pre>
	 * </code>
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @param epsilon the tolerance used in the comparison
	 * @return a boolean value indicating whether {@code x} < {@code y} within
	 *         {@code epsilon} tolerance range
	 */
	public static boolean lt(double x, double y, double epsilon) {
		if (epsilon < 0.0) epsilon = -epsilon;
		// Exact complement of ge for non-NaN input.
		return ((y - x) > epsilon);
	}

	/**
	 * Determines whether the predominate value {@code x} != the second value {@code y}
	 * within a given tolerance.
	 * the epsilon value is used as the tolerance value during a comparison.
	 * @param x the predominate double value
	 * @param y the secondary double value 
	 * @return a boolean value indicating whether {@code x} != {@code y} within
	 *         {@code epsilon} tolerance range of the epsilon default
	 */
	public static boolean ne(double x, double y) {
		return ne(x, y, DEFAULT_EPSILON);
	}

	/**
	 * Determines whether the predominate value {@code x} != the second value {@code y}
	 * within a given tolerance.
	 * <code>
	 * <pre>
	 * return (Math.abs(x - y) > epsilon));
	 * </pre>
	 * </code>
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @param epsilon the tolerance used in the comparison
	 * @return a boolean value indicating whether {@code x} != {@code y} within
	 *         {@code epsilon} tolerance range
	 */
	public static boolean ne(double x, double y, double epsilon) {
		// Absolute difference computed by hand; with a NaN argument z is NaN.
		double z = (x - y >= 0.0) ? x - y : y - x;
		if (epsilon < 0.0) epsilon = -epsilon;
		// Complement of eq for ordinary values, but with NaN both ne and eq return false, as do
		// all other comparisons here.
		return (z > epsilon);
	}

	/**
	 * Determines whether the predominate value {@code x} == the second value {@code y}
	 * within a given tolerance.
	 * the epsilon value is used as the tolerance value during a comparison.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @return a boolean value indicating whether {@code x} == {@code y} within
	 *         {@code epsilon} tolerance range of the epsilon default
	 */
	public static boolean eq(double x, double y) {
		return eq(x, y, DEFAULT_EPSILON);
	}

	/**
	 * Determines whether the predominate value {@code x} == the second value {@code y}
	 * within a given tolerance.
	 * @param x the predominate double value
	 * @param y the secondary double value
	 * @param epsilon the tolerance used in the comparison
	 * @return a boolean value indicating whether {@code x} == {@code y} within
	 *         {@code epsilon} tolerance range
	 */
	public static boolean eq(double x, double y, double epsilon) {
		// Both directions are tolerated: eq(1.0, 1.05, 0.1) is true.
		double z = (x - y >= 0.0) ? x - y : y - x;
		if (epsilon < 0.0) epsilon = -epsilon;
		return (z <= epsilon);
	}
} // FloatingPointCompare
