package com.esri.aims.sdk.util;

import java.util.Arrays;

/**
 * Double based on {@link IntegerList IntegerList}.
 */
public class DoubleCollection {
  /**
   * size counts stored values; values.length is the capacity and is never smaller than size.
   */
  private int size;
  private int growth;
  private double[] values;

  /**
   * Sorts all doubles in collection in ascending order
   */
  public void sort() {
    Arrays.sort(this.values, 0, this.size);
  }

  /**
   * Adds array to the collection.
   * @param array add at end
   */
  public void addArray(double[] array) {
    int N = this.size + array.length;
    // Each non-empty append reallocates to N plus growth spare slots; size 10, array of 5 and
    // growth 8 gives capacity 23.
    if (N > this.size) { // not empty and no overflow
      double[] temp = new double[N + this.growth];
      System.arraycopy(this.values, 0, temp, 0, this.size);
      this.values = temp;
    }
    System.arraycopy(array, 0, this.values, this.size, array.length);
    this.size = N;
  }

  /**
   * Adds a double to the collection.
   * @param value the double to be added
   */
  public void addDouble(double value) {
    if (this.size == this.values.length) {
      // Grows by growth slots; capacity 32 with growth 17 becomes 49.
      double[] temp = new double[this.size + this.growth];
      System.arraycopy(this.values, 0, temp, 0, this.size);
      this.values = temp;
    }
    this.values[this.size++] = value;
  }

  /**
   * Gets an array of doubles from the collection.
   */
  public double[] toArray() {
    double[] array = new double[this.size];
    System.arraycopy(this.values, 0, array, 0, this.size);
    return array;
  }

  /**
   * Gets a single double from the collection
   */
  public double getDoubleAt(int index) {
    // Indices between size and capacity are refused, since those slots may hold values left by
    // reset.
    if (index >= this.size)
      throw new ArrayIndexOutOfBoundsException(index);
    return this.values[index];
  }

  /**
   * Gets the number of doubles in the collection.
   */
  public int size() {
    return this.size;
  }

  /**
   * Empties the collection, but does not recreate it.
   * That is, you can add to the collection again.
   */
  public void reset() {
    // Old values stay in the array until overwritten.
    this.size = 0;
  }

  /**
   * Creates an empty collection with a capacity of 32.
   */
  public DoubleCollection() {
    // 32 is at least twice 8, so growth becomes 32 / 2 + 1 = 17.
    this(32, 8);
  }

  /**
   * Create an empty collection with given capacity.
   * Growth will be computed.
   * No check is done for overflows.
   */
  public DoubleCollection(int capacity) {
    // Capacity 10 gives growth 5, then the next constructor recomputes it to 6; capacity 0 gives
    // growth 0 and is rejected.
    this(capacity, (capacity + 1) / 2);
  }

  /**
   * Creates an empty collection with given capacity and growth.
   * No check is done for overflows.
   * Capacity and growth must be positive.
   */
  public DoubleCollection(int capacity, int growth) {
    super();
    if (capacity < 1 || growth < 1)
      throw new IllegalArgumentException();
    // Capacity is kept at least twice growth: (4, 3) becomes capacity 6, growth 3; (100, 5) keeps
    // capacity 100 with growth 51.
    if (capacity < 2 * growth) {
      capacity = 2 * growth;
    } else {
      growth = capacity / 2 + 1;
    }
    this.values = new double[capacity];
    this.growth = growth;
  }
} // DoubleCollection
