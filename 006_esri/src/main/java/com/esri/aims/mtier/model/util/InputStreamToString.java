package com.esri.aims.mtier.model.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class converts an InputStream to a String object.
 * Line terminators are not kept in the result.
 */
public class InputStreamToString
{
	/**
	 * Converts a sequence of input bytes into a string, using the default encoding.
	 * If the input stream cannot be read then this method prints the
	 * error message and returns an empty string.
	 *
	 * @param inputStream the input stream to read
	 * @return a string
	 */
	public static String writeString( InputStream inputStream )
	{
		return writeString( inputStream, null );
	}

	/**
	 * Converts a sequence of input bytes into a string.
	 * If the input stream cannot be read or the encoding is not supported then
	 * this method prints the error message and returns an empty string.
	 *
	 * @param inputStream the input stream to read
	 * @param enc the name of a character encoding, or null for the default encoding
	 * @return a string
	 */
	public static String writeString( InputStream inputStream, String enc )
	{
		try
		{
			InputStreamReader isr;
			if ( enc == null )
				isr = new InputStreamReader( inputStream );
         else
				isr = new InputStreamReader( inputStream, enc );

			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader( isr );
			String line = br.readLine();

			while( line != null )
			{
				sb.append( line );
				line = br.readLine();
			}

			return sb.toString();
		}
		catch ( Exception e )
		{
			System.out.println( e.getMessage() );
			return "";
		}
	}
}
