/*
 * Loads a whole UTF-8 text resource into memory and lets callers read it line by line from any
 * character offset, as the database constructor does with seek, readLine and getFilePointer. If
 * opening fails, the error is only printed, text stays null and every method then throws
 * IOException.
 */
package com.esri.aims.sdk.cs.geod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class GeodeticPropertyFile
{
	StringBuffer text;
	int position;

	/**
	 * Skips any CR or LF characters at the current position, then returns the text up to the next
	 * CR or LF and leaves position on that break. For "ab\r\ncd" from offset 0 it returns "ab" at
	 * position 2, then "cd" at position 6; a further call throws.
	 */
	public String readLine() throws IOException
	{
		if (text == null)
			throw new IOException();
		char c;

		if (position >= text.length())
			throw new IOException();

		do
		{
			//Skip all line delimeters preceeding text
			c = text.charAt(position);
			if (c != 0x0A && c != '\n' && c != '\r')
				break;
			position++;
		}
		while(position < text.length());

		if (position >= text.length())
			throw new IOException();

		int start = position;
		position++;

		int fileSize = text.length();

		while (position < fileSize)
		{
			c = text.charAt(position);
			if (c == 0x0A || c == '\n' || c == '\r')
				break;
			position++;
			if (position == fileSize)
				break;
		}

		return text.substring(start, position);
	}

	public long length() throws IOException
	{
		if (text == null)
			throw new IOException();

		return text.length();
	}

	/**
	 * Offsets are character indexes into the decoded text, not byte offsets; seeking to exactly
	 * the length is allowed.
	 */
	public void seek(long p) throws IOException
	{
		if (text == null)
			throw new IOException();

		if (p > text.length())
			throw new IOException();

		position = (int)p;
	}

	public long getFilePointer() throws IOException
	{
		if (text == null)
			throw new IOException();

		return (long)position;
	}

	public GeodeticPropertyFile(URL url) throws IOException 
	{
		position = 0;

		try
		{
			InputStream is = url.openStream();
			InputStreamReader za = new InputStreamReader(is,"UTF8");
			Reader r = new BufferedReader(za);

			int ch;
			text = new StringBuffer(4096);
			while ((ch = r.read()) != -1)
			{
				text.append((char)ch);
			}

			r.close();


		}catch(Exception e){e.printStackTrace();}

	}
}
