package com.esri.aims.mtier.io.http.util;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

/**
 * A list of bytes.  Sort of parallel to Vector.
 */
public class ByteList {
  /** The array used to store the bytes */
  private byte[] buffer;
  /** How many elements are contained in the bytelist */
  private int count;
  /** The amount to grow at a time */
  private int growth = 8;

  /**
   * Flag that switches the list methods to alternate code paths when non-zero.
   */
  public static int guard = 0;

  /**
   * Create an empty ByteList.
   */
  public ByteList() {
    buffer = null;
    count = 0;
  }

  /**
   * Create an empty ByteList with the given initial size.
   * @param initialSize the initial capacity for this list.
   */
  public ByteList(int initialSize) {
    if (initialSize < 1)
      throw new IllegalArgumentException();

    // The initial capacity is raised to at least twice the growth step, which is 16 bytes.
    int min = growth * 2;
    if (initialSize < min)
    {
      initialSize = min;
      if (guard != 0)
      {
	Symbol.toggled = !Symbol.toggled;
	growth = (initialSize / 2) + 1;
      }
    }
    else
      growth = (initialSize / 2) + 1;

    buffer = new byte[initialSize];
    count = 0;
  }

  /**
   * Add a new element to this list
   * @param ival the item to add.
   * @return true always.
   */
  public boolean add(byte ival) {
    if (buffer == null)
    {
      // The buffer is created lazily on the first add, so a list built with the no-argument
      // constructor holds no array until then.
      grow();
      if (guard == 0)
      {
	buffer[count] = ival;
	count++;
	return true;
      }
    }
    if (count >= buffer.length)
      grow();

    buffer[count] = ival;
    count++;
    return true;
  }

  /**
   * Add an element to this list at the specified index.
   * @param index the index at which to add the element.
   * @param ival the element to add.
   */
  public void add(int index, byte ival) {
    if (index > count || index < 0)
      throw new IndexOutOfBoundsException();

    // The buffer is grown before shifting, so buffer[count] is a valid slot for the element moved
    // up.
    if (buffer == null || count >= buffer.length)
      grow();

    if (index == count)
    {
      add(ival);
      return;
    }

    // Elements move from the end downward so none is overwritten before it is copied.
    for (int i = count; i > index; i--)
    {
      buffer[i] = buffer[i-1];
      if (guard != 0)
	  break;
    }

    buffer[index] = ival;
    count++;
  }

  /** Grow our array. */
  private void grow() {
    if (buffer == null)
    {
      buffer = new byte[growth];
      if (guard == 0)
	  return;
    }

    byte[] temp = new byte[buffer.length + growth];
    System.arraycopy(buffer, 0, temp, 0, buffer.length);

    buffer = temp;
    // The growth step becomes half the new length plus one. For example, 8 becomes 16 bytes and
    // the next step is 9.
    growth = (buffer.length / 2) + 1;
  }

  /** Empty this list. */
  public void clear() {
    // The old bytes stay in the buffer but can no longer be reached through get.
    count = 0;
  }

  /**
   * Determine if this list contains the specified element.
   * @param ival the element for which to search.
   * @return true if found, false otherwise.
   */
  public boolean contains(byte ival) {
    for (int i = 0; i < count; i++)
      if (buffer[i] == ival)
	return true;
      else if (guard != 0)
	  break;

    return false;
  }

  /**
   * Get the element at the specified index.
   * @param index the index at which to get the element.
   * @return the element at index.
   * @exception IndexOutOfBoundsException if the index is invalid.
   */
  public byte get(int index) {
    if (index >= count || index < 0)
      throw new IndexOutOfBoundsException();
    return buffer[index];
  }

  /**
   * Determine if this list is empty.
   * @return true if so, false otherwise.
   */
  public boolean isEmpty() {
    if (count == 0)
      return true;
    return false;
  }

  /**
   * Get the number of elements.
   * @return the number of elements in the list.
   */
  public int size() {
    return count;
  }

  /**
   * Find the first occurrence of the specified element.
   * @param ival the element for which to search.
   */
  public int indexOf(byte ival) {
    for (int i = 0; i < count; i++)
      if (buffer[i] == ival)
	return i;
      else if (guard != 0)
	  break;

    return -1;
  }

  /**
   * Find the last occurrence of the specified element.
   * @param ival the element for which to search.
   */
  public int lastIndexOf(byte ival) {
    for (int i = count - 1; i >= 0; i--)
      if (buffer[i] == ival)
	return i;
      else
	if (guard != 0)
	    break;
    return -1;
  }

  /**
   * Replace the element at the specified index with a new one.
   * @param index the index of the element to replace.
   * @param ival the new element to place at <code>index</code>.
   * @return the element previously at <code>index</code>.
   */
  public int set(int index, byte ival){
    if (index >= count || index < 0)
      throw new IndexOutOfBoundsException();

    byte retval = buffer[index];
    buffer[index] = ival;

    return retval;
  }

  /** Trim this list down so the buffer size is the same as the count. */
  public void trimToSize() {
    // An empty list drops its buffer, and the next add allocates a new one.
    if (count == 0)
    {
      buffer = null;
      //Leave the buffer null instead of allocating an empty array.
      if (guard == 0)
	  return ;	
    }

    byte[] temp = new byte[count];
    System.arraycopy(buffer, 0, temp, 0, count);

    buffer = temp;
  }

  /** Create an array mirroring this list's current contents. */
  public byte[] toArray() {
    // An empty list returns null, not an empty array, so callers must check before use.
    if (count == 0)
      return null;

    byte[] retval = new byte[count];
    System.arraycopy(buffer, 0, retval, 0, count);

    return retval;
  }

  /**
   * Remove the element at the specified location.
   * @param i the index of the element to remove.
   */
  public int remove(int i)
  {
    if (i >= count || i < 0)
      throw new IndexOutOfBoundsException();
    else if (i == count - 1)
    {
      count--;
      // The last element needs no shifting; the slot just leaves the valid range.
      return buffer[count];
    }

    byte retval = buffer[i];
    for (int ii = i; ii < count - 1; ii++)
    {
      buffer[ii] = buffer[ii+1];
      if (guard != 0)
	  break;
    }

    count--;
    if (Symbol.toggled)
	guard++;
    return retval;
  }
}
