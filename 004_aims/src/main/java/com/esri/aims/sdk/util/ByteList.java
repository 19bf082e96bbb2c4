/*
 * Keeps a growable list of bytes in the array data, of which the first count slots are in use.
 * Storage is allocated lazily or by the sized constructor. grow enlarges it by a growth step that
 * itself increases after each enlargement. Inserts and removals shift later elements so the list
 * stays contiguous.
 */
package com.esri.aims.sdk.util;

public class ByteList
{
	/**
	 * Step for the next grow; it starts at 8 and becomes half the new length plus one after each
	 * enlargement, e.g. 8 to 16 (step 9) to 25 (step 13) to 38.
	 */
	private int growth = 8;
	private int count;
	private byte []data;

	/**
	 * Returns the removed element.
	 */
	public int remove(int index)
	{
		// Elements after index shift left by one; the removed byte is returned as an int, so 0xFF
		// comes back as -1.
		if(index < count && index >= 0)
		{
			if(index == count - 1)
				return data[--count];

			else
			{
				int result = data[index];
				for(int i = index; i < count - 1; i++)
					data[i] = data[i + 1];
				count--;

				return (byte)result;
			}
		}
		else
			throw new IndexOutOfBoundsException();
	}

	/**
	 * Returns null, not an empty array, when the list is empty.
	 */
	public byte[] toArray()
	{
		if(count == 0)
			return null;
		else
		{
			byte[]result = new byte[count];
			System.arraycopy(data, 0, result, 0, count);
			return result;
		}
	}

	public void trimToSize()
	{
		if(count == 0)
			data = null;

		else
		{
			byte[]result = new byte[count];
			System.arraycopy(data, 0, result, 0, count);
			data = result;
		}
	}

	/**
	 * Returns the replaced element.
	 */
	public int set(int index, byte aByte)
	{
		if(index < count && index >= 0)
		{
			int returnIndex = data[index];
			data[index] = aByte;
			return returnIndex;
		}
		else
			throw new IndexOutOfBoundsException();
	}

	public int lastIndexOf(byte aByte)
	{
		for(int i = count - 1; i >= 0; i--)
			if(data[i] == aByte)
				return i;
		return -1;
	}

	public int indexOf(byte aByte)
	{
		for(int i = 0; i < count; i++)
			if(data[i] == aByte)
				return i;

		return -1;
	}

	public int size()
	{
		return count;
	}

	public boolean isEmpty()
	{
		if(count == 0)
			return true;
		else
			return false;
	}

	public byte get(int index)
	{
		if(index < count && index >= 0)
			return data[index];
		else
			throw new IndexOutOfBoundsException();
	}

	public boolean contains(byte aByte)
	{
		for(int i = 0; i < count; i++)
			if(data[i] == aByte)
				return true;

		return false;
	}

	public void clear()
	{
		// Only the count is reset; the array keeps its capacity and old contents.
		count = 0;
	}

	private void grow()
	{
		if(data == null)
			data = new byte[growth];

		else
		{
			byte[] temp = new byte[data.length + growth];
			System.arraycopy(data, 0, temp, 0, data.length);
			data = temp;
			growth = data.length / 2 + 1;
		}
	}

	public void add(int index, byte element)
	{
		if(index <= count && index >= 0)
		{
			// Capacity is ensured before shifting, since the shift writes into data[count].
			if(data == null || count  >= data.length)
				grow();

			if(index == count)
				add(element);

			else
			{
				int i = count;
				while(i > index)
				{
					data[i] = data[i - 1];
					i--;
				}
				data[index] = element;
				count++;
			}
		}
		else
			throw new IndexOutOfBoundsException();
	}

	public boolean add(byte aByte)
	{
		if(data == null)
			grow();

		else if(count >= data.length)
				grow();

		data[count] = aByte;
		count++;

		return true;
	}

	public ByteList(int aGrowth)
	{
		if(aGrowth < 1)
			throw new IllegalArgumentException();

		else
		{
			// Requests below 16 get capacity 16 and keep step 8; ByteList(100) gets capacity 100
			// and step 51.
			if(aGrowth < growth * 2)
				aGrowth = growth * 2;

			else
				growth = aGrowth / 2 + 1;

			data = new byte[aGrowth];
			count = 0;
		}
	}

	public ByteList()
	{
		data = null;
		count = 0;
	}
}
