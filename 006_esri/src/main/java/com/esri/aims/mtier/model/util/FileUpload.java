package com.esri.aims.mtier.model.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * This class provides a quick and easy way to process &lt;input type="file"&gt;
 * elements in either a HttpServlet or a JSP page.
 */
public class FileUpload
{
	static final int maxUploadSize = 1895825408; //size in bytes
	private String filepath,
			filename,
			contentType,
			uploadedFile;
	private long  fileLength;
	private Dictionary fieldValues;
	private ByteArrayInputStream uploadedStream;
	
	/**
	 * This method returns the file name (minus the full path).
	 *
	 * @return The file name (minus the full path).
	 */
	public String getFilename()
	{
		return filename;
	}
	
	/**
	 * This method returns the uploaded file contents. <b>Note that this method
	 * is provided only for use with text file content, such as StyledText.
	 * This string is not recommended for use for binary files, such as Shapefiles.</b>
	 *
	 * @return The uploaded file contents.
	 */
	public String getUploadedFile()
	{
		return uploadedFile;
	}
	
	/**
	 * This method returns the uploaded file as a <code>java.io.ByteArrayInputStream</code>.
	 *
	 * @return the uploaded file as a <code>java.io.ByteArrayInputStream</code>
	 */
	public InputStream getUploadedFileAsStream()
	{
		return uploadedStream;
	}
	
	/**
	 * returns the uploaded file contents.
	 *
	 * @param encoding not used
	 * @return an InputStream
	 * @throws UnsupportedEncodingException
	 */
	public InputStream getUploadedFileAsStream(String encoding) throws UnsupportedEncodingException
	{
		return uploadedStream;
	}
	
	/**
	 * returns the path of the uploaded file, without the file name
	 *
	 * @return the path of the uploaded file
	 */
	public String getFilepath()
	{
		return filepath;
	}
	
	/**
	 * Gets the size, in bytes, of the uploaded file.
	 *
	 * @return A size, in bytes, of the uploaded file.
	 */
	public long getFileLength()
	{
		return fileLength;
	}
	
	/**
	 * Gets the content type of the request. This method can be used to detect whether
	 * a &lt;form&gt; is using enctype="multipart/form-data" or not.
	 *
	 * @return the content type of the request.
	 */
	public String getContentType()
	{
		return contentType;
	}
	
	/**
	 * returns the trimmed value of the given fieldname
	 *
	 * @param fieldname the name of a &lt;form&gt; element
	 * @return the value of the specified fieldname
	 */
	public String getFieldValue(String fieldname)
	{
		if((fieldValues == null) || (fieldname == null))
		{
			return null;
		}
		else
		{
			String s = (String) fieldValues.get(fieldname);
			if(s != null)
			{
				s = s.trim();
			}
			return s;
		}
	}
	
	/**
	 * Gets the comma separated file extensions that cause the uploaded file
	 * to be parsed as a binary file. By default 'mxd' and 'pmf', in any
	 * capitalization, cause files to be saved as binary files.
	 *
	 * @return The file extensions that cause the uploaded file to be parsed as a binary file
	 */
	public String getBinaryExtension()
	{
		return binaryExtension;
	}
	
	/**
	 * Sets the comma separated file extensions, without dots, that cause the uploaded
	 * file to be parsed as a binary file. 'e.g. setBinaryExtension("mxd,pmf")'
	 *
	 * @param extensions file extensions that cause the uploaded file
	 * to be parsed as a binary file.
	 */
	public void setBinaryExtension(String extensions)
	{
		binaryExtension = extensions;
	}
	
	/**
	 * Posts the request. When this is done you can get various parts of the
	 * contents of the request.
	 *
	 * @param req the servlet request
	 * @throws IOException an IOException error
	 */
	public void doUpload(HttpServletRequest req)
	throws IOException
	{
		DataInputStream in;
		try
		{
			contentType = req.getContentType();
			if ((contentType != null) && (contentType.indexOf("multipart/form-data") >= 0))
			{
				in = new DataInputStream(req.getInputStream());
				int formDataLength = req.getContentLength();
				if (formDataLength > maxUploadSize)
				{
					return;
				}
				ByteArrayOutputStream received = new ByteArrayOutputStream();
				byte chunk[] = new byte[8192];
				int byteRead = 0;
				int totalBytesRead = 0;
				while (totalBytesRead < formDataLength)
				{
					byteRead = in.read(chunk, 0, Math.min(chunk.length, formDataLength - totalBytesRead));
					if (byteRead < 0)
					{
						break;
					}
					received.write(chunk, 0, byteRead);
					totalBytesRead += byteRead;
				}
				byte dataBytes[] = received.toByteArray();
				formDataLength = dataBytes.length;
				// Reading request headers
				String file = new String(dataBytes);
				String metatext = file.substring(file.indexOf("filename=\"") + 10);
				metatext = metatext.substring(0, metatext.indexOf("\n"));
				boolean bFilePassesExtensionTest = true;
				if (metatext != null)
				{
					filepath = metatext.substring(0, metatext.lastIndexOf("\\") + 1);
					filename = metatext.substring(metatext.lastIndexOf("\\") + 1, metatext.indexOf("\""));
					String ext = filename.substring(filename.lastIndexOf(".") + 1);
					StringTokenizer st = new StringTokenizer(getBinaryExtension().trim(), ",");
					while(st.hasMoreElements())
					{
						if(st.nextToken().equalsIgnoreCase(ext))
						{
							bFilePassesExtensionTest = false;
							break;
						}
					}
					
				}
				if (bFilePassesExtensionTest)
				{
					file = new String(dataBytes, "UTF8");
				}
				int lastIndex = contentType.lastIndexOf("=");
				String boundary = contentType.substring(lastIndex + 1, contentType.length());
				
				int pos;
				pos = file.indexOf("filename=\"");
				
				if( file.indexOf( "Content-Type: application/octet-stream" ) > 0 || file.indexOf( "Content-Type: text/xml" ) > 0 )
				{
					pos = file.indexOf( "\n", pos );
					pos += 1;
				}
				
				pos = file.indexOf("\n", pos) + 1;
				pos = file.indexOf("\n", pos) + 1;
				int boundaryLocation = file.indexOf(boundary, pos) - 4;
				
				int startPos, endPos = 0;
				startPos = (file.substring(0, pos)).getBytes().length;
				if (bFilePassesExtensionTest)
				{
					byte[] utf8EncodedFile = file.substring(0, pos).getBytes("UTF8");
					startPos = (utf8EncodedFile.length);
					
					byte[] utf8EncodedFile2 = file.substring(0, boundaryLocation).getBytes("UTF8");
					endPos = utf8EncodedFile2.length;
					// Now use the byte index with the bytes to get the string content.
					uploadedFile = new String(dataBytes, startPos, endPos - startPos, "UTF8");
					
					int tagstart = uploadedFile.indexOf("<");
					if (uploadedFile.charAt(0) != '<')
					{
						startPos += tagstart;
						uploadedFile = new String(uploadedFile.substring(tagstart));
					}
					if (uploadedFile.charAt(uploadedFile.length()-1) != '>')
					{
						tagstart = uploadedFile.lastIndexOf(">");
						uploadedFile = new String(uploadedFile.substring(0, tagstart + 1));
						endPos = startPos + uploadedFile.getBytes("UTF8").length;
					}
					
					uploadedStream = new ByteArrayInputStream(dataBytes, startPos, endPos - startPos);
					fileLength = endPos - startPos;
				}
				else
				{
					endPos = formDataLength - (startPos + file.substring(boundaryLocation).length());
					uploadedFile = new String(dataBytes, startPos, endPos);
					uploadedStream = new ByteArrayInputStream(dataBytes, startPos, endPos);
					fileLength = endPos;
				}
				fieldValues = new Hashtable();
				int fLocation = 0;
				
				do
				{
					if(fLocation == -1)
					{
						break;
					}
					int end = file.indexOf(boundary, fLocation);
					if(end == -1)
					{
						break;
					}
					int t = file.indexOf("name=\"", end);
					if(t == -1)
					{
						break;
					}
					int e = file.indexOf("\"", t + 7);
					String stringName = file.substring(t + 6, e);
					// the value starts after the header line and the blank line
					fLocation = file.indexOf("\n", file.indexOf("\n", t) + 1) + 1;
					String value = file.substring(fLocation,file.indexOf("\n", fLocation));
					fieldValues.put(stringName, value);
				}
				while(true);
			}
			else
			{
				req.getContentType();
			}
		}
		catch(RuntimeException e)
		{
			throw new IOException(e.toString(), e);
		}
	}

	/**
	 * Comma separated file extensions, without dots, that cause the uploaded
	 * file to be parsed as a binary file. By default 'mxd' and 'pmf', in any
	 * capitalization, cause files to be saved as binary files.
	 */
	private String binaryExtension = "mxd,pmf";
}
