/*
 * Writes and reads short, int, float and double values in big-endian order, with the most
 * significant byte at the lowest offset of a byte array. Floats and doubles travel as their IEEE
 * bit patterns via floatToIntBits and doubleToLongBits. Each type has a single-value form and an
 * array form. The array form copies length values starting at index start and advances the byte
 * offset by the value's size per element. Only Java's own array checks apply, so the caller must
 * size the byte array to fit.
 */
package com.esri.aims.sdk.util;

public class BigEndian 
{
	public final static void putShort( byte[] b, int offset, short[] s, int start, int length )
	{
		// For example, s[j] = 0x1234 writes 0x12 at b[k] and 0x34 at b[k+1]; the mask after >> 8
		// drops the sign bits of a negative short.
		for( int count=0, j = start, k = offset; count < length; k+=2, count++, j++ )
		{
			b[k+1] = (byte)(s[j] & 0xff);
			b[k] = (byte)((s[j] >> 8) & 0xff) ;
		}
	}

	public final static void putShort(byte[] b, int offset,short s)
	{
		b[offset+1] = (byte)(s & 0xff);
		b[offset] = (byte)((s >> 8) & 0xff) ;
	}
	
	public final static void getShort( byte[] b, int offset, short[] s, int start, int length )
	{
		short result;
		for( int count=0, j = start, k = offset; count < length; k+=2, count++, j++ )
		{
		    // Masking with 0xff stops the signed byte from sign-extending; bytes 0xFF, 0x80 yield
		    // 0xFF00 | 0x80, which as a short is -128.
		    result = (short)(0xff & b[k+0]);
		    result= (short)(result << 8);
		    result |= (short)(0xff & b[k+1]);
		    s[j] = result;
		}
	}
	
	public final static short getShort( byte[] b, int offset  )
	{
		short result;
		
	    result = (short)(0xff & b[offset+0]);
	    result= (short)(result << 8);
	    result |= (short)(0xff & b[offset+1]);

	    return result;
	}
	
	public final static void putFloat( byte[] b, int offset, float[] f, int start, int length )
	{
		int j;
		int count = 0;
		int k;
		int x;
		for( j = start, k = offset; count < length; k+=4, count++, j++ )
		{
			// The bits are written from the end backwards, shifting right by 8 each time, so b[k]
			// ends up holding the top byte.
			x =	Float.floatToIntBits(f[j]);
			b[k+3] =(byte) (x & 0xFF);
			x >>=8;
			b[k+2] = (byte) (x & 0xFF);
			x >>=8;
			b[k+1] = (byte) (x & 0xFF);
			x >>=8;
			b[k+0] = (byte) (x & 0xFF);			
		}
	}

	public final static void putFloat( byte[] b, int offset, float f )
	{
		int x;

			x =	Float.floatToIntBits(f);
			b[offset+3] =(byte) (x & 0xFF);
			x >>=8;
			b[offset+2] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+1] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+0] = (byte) (x & 0xFF);			
	}

	
	public final static void getFloat( byte[] b, int offset, float[] f, int start, int length )
	{
		int result;
		int count;
		int j;
		int k;
		for( count=0, j = start, k = offset; count < length; k+=4, count++, j++ )
		{
		    // Bytes are assembled most significant first, each masked to 0 to 255 before being
		    // ORed in; an unmasked byte would sign-extend and set all the higher bits.
		    result = b[k+0] & 0xff;
		    result = result << 8;
		    result |= b[k+1] & 0xff;
		    result = result << 8;
		    result |= b[k+2] & 0xff;
		    result = result << 8;
		    result |= b[k+3] & 0xff;
			f[j] = Float.intBitsToFloat(result);
		}
	}

	/**
	 * Returns a float with the same bits that putFloat wrote at this offset.
	 */
	public final static float getFloat( byte[] b, int offset )
	{
		int result;

	    result = b[offset+0] & 0xff;
	    result = result << 8;
	    result |= b[offset+1] & 0xff;
	    result = result << 8;
	    result |= b[offset+2] & 0xff;
	    result = result << 8;
	    result |= b[offset+3] & 0xff;

		return Float.intBitsToFloat(result);
	}

	public final static void putDouble( byte[] b, int offset, double[] d, int start, int length )
	{
		int j;
		int count = 0;
		int k;
		long x;
		for( j = start, k = offset; count < length; k+=8, count++, j++ )
		{
			// Same scheme as putFloat over 8 bytes; the sign bits that >>= shifts in are never
			// written, since only the low byte is taken each step.
			x =	Double.doubleToLongBits(d[j]);
			b[k+7] =(byte) (x & 0xFF);
			x >>=8;
			b[k+6] = (byte) (x & 0xFF);
			x >>=8;
			b[k+5] = (byte) (x & 0xFF);
			x >>=8;
			b[k+4] = (byte) (x & 0xFF);
			x >>=8;
			b[k+3] = (byte) (x & 0xFF);
			x >>=8;
			b[k+2] = (byte) (x & 0xFF);
			x >>=8;
			b[k+1] = (byte) (x & 0xFF);
			x >>=8;
			b[k+0] = (byte) (x & 0xFF);
		}
	}
	
	public final static void putDouble( byte[] b, int offset, double d )
	{
		long x;
		
			x =	Double.doubleToLongBits(d);
			b[offset+7] =(byte) (x & 0xFF);
			x >>=8;
			b[offset+6] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+5] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+4] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+3] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+2] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+1] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+0] = (byte) (x & 0xFF);
	}
	
	public final static void getDouble( byte[] b, int offset, double[] d, int start, int length )
	{
		long result ;
		int count;
		int j;
		int k;
		for( count = 0, j = start, k = offset; count < length; k+=8, count++, j++ )
		{
		    // Masking before widening to long keeps each byte between 0 and 255, so no sign bits
		    // spill into the higher bytes of the result.
		    result = (long)(b[k+0] & 0xff);
		    result = result << 8;
		    result |= (long)(b[k+1] & 0xff);
		    result = result << 8;
		    result |= (long)(b[k+2] & 0xff);
		    result = result << 8;
		    result |= (long)(b[k+3] & 0xff);
		    result = result << 8;
		    result |= (long)(b[k+4] & 0xff);
		    result = result << 8;
		    result |= (long)(b[k+5] & 0xff);
		    result = result << 8;
		    result |= (long)(b[k+6] & 0xff);
		    result = result << 8;
		    result |= (long)(b[k+7] & 0xff);
			d[j] = Double.longBitsToDouble(result);
		}
	}

	public final static double getDouble( byte[] b, int offset  )
	{
		long result ;

	    result = (long)(b[offset+0] & 0xff);
	    result = result << 8;
	    result |= (long)(b[offset+1] & 0xff);
	    result = result << 8;
	    result |= (long)(b[offset+2] & 0xff);
	    result = result << 8;
	    result |= (long)(b[offset+3] & 0xff);
	    result = result << 8;
	    result |= (long)(b[offset+4] & 0xff);
	    result = result << 8;
	    result |= (long)(b[offset+5] & 0xff);
	    result = result << 8;
	    result |= (long)(b[offset+6] & 0xff);
	    result = result << 8;
	    result |= (long)(b[offset+7] & 0xff);

		return Double.longBitsToDouble(result);
	}

	public final static void putInteger( byte[] b, int offset, int[] i, int start, int length )
	{
		int j;
		int count = 0;
		int k;
		int x;
		for( j = start, k = offset; count < length; k+=4, count++, j++ )
		{
			// For example, 0x01020304 is written as the bytes 01 02 03 04 from b[k] onward.
			x =	i[j];
			b[k+3] =(byte) (x & 0xFF);
			x >>=8;
			b[k+2] = (byte) (x & 0xFF);
			x >>=8;
			b[k+1] = (byte) (x & 0xFF);
			x >>=8;
			b[k+0] = (byte) (x & 0xFF);	
		}

	}

	public final static void putInteger(byte[] b, int offset,int i)
	{
		int x;
			x =	i;			
			b[offset+3] =(byte) (x & 0xFF);
			x >>=8;
			b[offset+2] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+1] = (byte) (x & 0xFF);
			x >>=8;
			b[offset+0] = (byte) (x & 0xFF);

	}

	public final static void getInteger( byte[] b, int offset, int[] i, int start, int length )
	{
		int result;
		int count;
		int j;
		int k;
		for( count=0, j = start, k = offset; count < length; k+=4, count++, j++ )
		{
		    result = b[k+0] & 0xff;
		    result = result << 8;
		    result |= b[k+1] & 0xff;
		    result = result << 8;
		    result |= b[k+2] & 0xff;
		    result = result << 8;
		    result |= b[k+3] & 0xff;
		    i[j] = result;
		}
	}
		
	/**
	 * Returns the int that putInteger wrote at this offset; a leading byte of 0x80 or more gives a
	 * negative value.
	 */
	public final static int getInteger( byte[] b, int offset )
	{
		int result;

	    result = b[offset+0] & 0xff;
	    result = result << 8;
	    result |= b[offset+1] & 0xff;
	    result = result << 8;
	    result |= b[offset+2] & 0xff;
	    result = result << 8;
	    result |= b[offset+3] & 0xff;

		return result;
	}

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private BigEndian()	{}
}
