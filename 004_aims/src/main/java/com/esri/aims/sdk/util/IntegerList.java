package com.esri.aims.sdk.util;

/**
 * An IntegerList is a dense list of ints.
 * <br>
 * An IntegerList has an internal array
 * that initially may be null.
 * When the first integer is added it is
 * created with the growth size, and it is expanded as needed.
 * <br>
 * The integers are not wrapped as Integers.
 */
public class IntegerList {
	/**
	 * Number of integers in the list.
	 */
	private int size;

	/** 
	 * The chunk increment per grow operation.
	 * @see #grow
	 */
	private int growth = 8;

	/** The backing array. */
	private int []elements;

	/**
	 * Removes the element at the given index and shifts
	 * the following elements down.
	 * @param index a zero based index of an existing element
	 * @return the value at that index
	 * @exception IndexOutOfBoundsException no error message
	 * @see #indexOf(int)
	 * @see #lastIndexOf(int)
	 */
	public int remove(int index) {
		int i;
		int value;
		if (index >= this.size || index < 0)
			throw new IndexOutOfBoundsException();
		// Removing the last element needs no shift.
		if (index == (this.size - 1)) {
			// shortcutted the list because it's the last thing in the array
			return this.elements[--this.size];
		}
		/**
		 * Have to move the original contents of the array as much as there are remaining.
		 */
		value = this.elements[index];
		// Shifts later elements left one place; the old last slot keeps a stale value beyond size.
		for (i=index; i<(this.size - 1); i++) {
			this.elements[i] =  this.elements[i+1];
		}
		--this.size;
		return value;
	}
	
	/**
	 * Get the integers in the list as an array.
	 * @return the array or null if size == 0.
	 */
	public int [] toArray() {
		int [] array;
		// Returns null, not an empty array, for an empty list.
		if (0 == this.size) return null;
		array = new int [this.size];
		System.arraycopy(this.elements, 0, array, 0, this.size);
		return array;
	}
	
	/**
	 * Makes the array the exact size of the list.
	 * If the size is zero the array will be set to
	 * null to be garbage collected.
	 */
	public void trimToSize() {
		if (0 == this.size) {
			// The array is dropped; the next add recreates it through grow.
			this.elements = null;
		} else {
			// After trimming the array is full, so the next add grows it at once.
			int [] tmp = new int [this.size];
			System.arraycopy(this.elements, 0, tmp, 0, this.size);
			this.elements = tmp;
		}
	}

	/**
	 * Given an existing index, set the value at that index.
	 * @param index an existing index
	 * @param anInt a value to be added at the index
	 * @exception IndexOutOfBoundsException no error message
	 * @return the original contents that were replaced
	 */
	public int set(int index, int anInt) {
		int tmp;
		// Checked against size, not capacity, so slots beyond size are never exposed.
		if (index >= this.size || index < 0)
			throw new IndexOutOfBoundsException();
		tmp = this.elements[index];
		this.elements[index] = anInt;
		return tmp;
	}

	/**
	 * Get the index of the last occurrence
	 * of a given value in the collection or -1 if not found.
	 * @param anInt an integer of interest to search for 
	 * @return the index if found or -1 if not found
	 */
	public int lastIndexOf(int anInt) {
		int i;
		for (i=this.size-1; i>=0; i--) {
			if (this.elements[i] == anInt) return i;
		}
		return -1;
	}

	/**
	 * Get the index of the first occurrence
	 * of a given value in the collection or -1 if not found.
	 * @param anInt an integer of interest to search for 
	 * @return the index if found or -1 if not found
	 */
	public int indexOf(int anInt) {
		int i;
		for (i=0; i<this.size; i++) {
			if (this.elements[i] == anInt) return i;
		}
		return -1;
	}
	
	/**
	 * Get the number of integers in list
	 */
	public int size() {
		return this.size;
	}

	/**
	 * Checks whether the list holds no integers.
	 * @return true if size is zero
	 * @see #size()
	 */
	public boolean isEmpty() {
		// Also true after clear, although the array is kept.
		if (0 == this.size) return true;
		return false;
	}

	/**
	 * Access a particular element by its index.
	 * @param index an existing index
	 * @exception IndexOutOfBoundsException no error message
	 * @return the value
	 */
	public int get(int index) {
		if (index >= this.size || index < 0)
			throw new IndexOutOfBoundsException();
		return this.elements[index];
	}

	/**
	 * Searches from first to last.
	 * @see #indexOf
	 * @see #get
	 */
	public boolean contains(int anInt) {
		int i;
		for (i=0; i<this.size; i++) {
			if (this.elements[i] == anInt) return true;
		}
		return false;
	}

	/**
	 * Empties the list without releasing the array.
	 */
	public void clear() {
		this.size = 0;
	}

	/**
	 * Creates the array, or enlarges it by the growth value
	 * and recomputes the growth from the new length.
	 * @see #add(int)
	 */
	private void grow() {
		int [] tmp;
		// The first allocation uses growth unchanged: 8 for the default constructor.
		if (null == this.elements) 
			this.elements = new int [this.growth];
		else {
			tmp = new int[this.elements.length+this.growth];
			System.arraycopy(this.elements, 0, tmp, 0, this.elements.length);
			this.elements = tmp;
			// Growth follows the new length: 8 becomes 16 with growth 9, then 25 with growth 13,
			// then 38 with growth 20.
			this.growth = (this.elements.length / 2) + 1;
		}
	}
	
	/**
	 * Places an integer in an arbitrary {@code index} location in the list.
	 * The elements from the index on <b>shift</b> one position
	 * into higher index.
	 * @param index one of this.size or less than existing trailer
	 * @param anInt an integer to be added at the index
	 * @exception IndexOutOfBoundsException no error message
	 */
	public void add(int index, int anInt) {
		int i;
		if (index > this.size || index < 0) 
			throw new IndexOutOfBoundsException();
		// Room is made before either path; growth is always at least 1, so one grow is enough.
		if (null == this.elements || this.size >= this.elements.length)
			grow();
		// Appending delegates to add(int), which will not grow again because room now exists.
		if (index == this.size) {
			add(anInt);
			return;
		}
		// Moves from the end downward so no element is overwritten before it is moved.
		for (i=this.size; i>index; i--) 
			this.elements[i] = this.elements[i-1];
		this.elements[index] = anInt;
		++this.size;
		return;
	}

	/**
	 * Places an integer at the end of the list.
	 * The size is increased by one.
	 *
	 * @param anInt an integer
	 * @see #add(int,int)
	 */
	public boolean add(int anInt) {
		if (null == this.elements) {
			grow();
		} else {
			if (this.size >= this.elements.length)
				grow();
		}
		this.elements[this.size] = anInt;
		++this.size;
		return true;
	}

	/**
	 * Create an empty integer collection object.
	 * The array is created when the first integer is added.
	 * @see #trimToSize()
	 */
	public IntegerList() {
		super();
		this.elements = null;
		this.size = 0;
	}

	/**
	 * Create an empty integer collection object with the given array size,
	 * at least twice the default growth.
	 * @exception IllegalArgumentException if initialSize is not > 0
	 * @see #trimToSize()
	 */
	public IntegerList(int initialSize) {
		super();
		if (initialSize < 1)
			throw new IllegalArgumentException();
		// IntegerList(5) gets an array of 16 with growth 8; IntegerList(40) keeps 40 with growth
		// 21.
		if (initialSize < (2 * this.growth)) {
			initialSize = 2 * this.growth;
		} else {
			this.growth = ((initialSize / 2) + 1);
		}
		this.elements = new int [initialSize];
		this.size = 0;
	}
} // IntegerList
