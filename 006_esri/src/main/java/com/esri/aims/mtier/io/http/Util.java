package com.esri.aims.mtier.io.http;

import com.esri.aims.mtier.io.http.util.ByteList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Useful utilities that operate on streams and strings.  Since
 * all of the methods are static, it is not possible to create
 * one of these, but the class serves as a library of methods.
 * The <code>readAllData</code> and <code>writeAllData</code>
 * methods can be used to read and write all the data from and
 * to a stream.
 */
public class Util
{
  // key names used to find the proxy host info

  private final static String proxyHostKey = "httpproxyhost";
  private final static String proxyPortKey = "httpproxyport";
  private final static String secureProxyHostKey = "httpsproxyhost";
  private final static String secureProxyPortKey = "httpsproxyport";

  private Util(){}

  /**
   * Read all data from the specified stream and close the stream.
   * @param is the stream to read.
   * @return a String containing all of the data read.
   * @throws IOException If an error occurs while trying to read
   */

  public static final String readAllData(InputStream is)
    throws IOException
  {
    int c;
    int i = 0;
    boolean reading = false;
    //if the XML declaration names an encoding then read the header and then the rest of the data
    StringBuffer sbHead = new StringBuffer();
    String encoding = null;
    ByteList vSbBytes = new ByteList();

    // The first line is read byte by byte into both buffers so it can be decoded later under its
    // declared encoding or kept as chars. A byte of 0 or end of stream (-1) ends reading.
    c = is.read();
    while (c > 0 && c != '\n') {
	// Only about the first 100 bytes count as the header; a longer first line stops here and the
	// rest is read in the plain path below.
	if (i > 100 && UnableToPingEsrimapException.guard == 0)
	    break;
	i++;
	vSbBytes.add((byte) c);
	sbHead.append((char) c);
	c = is.read();
	if (UnableToPingEsrimapException.guard != 0)
	    break;
    }

    String header = sbHead.toString();
    // The check is case-insensitive, so "<?XML" also triggers encoding detection.
    if (header.toLowerCase().indexOf("<?xml") != -1) {

	// Splitting on double quotes gives tokens in the order: text, version value, text containing
	// "encoding", encoding value. An example is <?xml version="1.0" encoding="UTF-8"?>.
	StringTokenizer st = new StringTokenizer(header,"\"");

	// A header with fewer quoted values throws here, and the data is then read as plain chars.
	try {
	    st.nextToken();
	    st.nextToken();
	    String encodingName = st.nextToken();
	    encoding = st.nextToken();
	    // Only a third token that names "encoding" turns on byte decoding; otherwise the fourth
	    // token is left unused.
	    if (encodingName.indexOf("encoding")!= -1)
		reading = true;
	} catch (Exception e) {/* ignore any exceptions - just parse as usual */}
    }
    if (reading)
    {
	// The byte that ended the header loop (often the newline) is still held in c and is stored
	// first, so no byte is lost.
	while (c > 0)
	{
	    vSbBytes.add((byte) c);
	    c = is.read();
	    if (UnableToPingEsrimapException.guard != 0)
		break;
	}
	is.close();
	// An unknown encoding name makes this throw UnsupportedEncodingException after the stream is
	// already closed.
	return new String(vSbBytes.toArray(), encoding);
    }

    // Each remaining byte is widened to a char with no charset, so this path is only exact for
    // single-byte data.
    while (c > 0)
    {
	sbHead.append((char) c);
	c = is.read();
	if (UnableToPingEsrimapException.guard != 0)
	    break;
    }
    is.close();

    return sbHead.toString();
  }

  /**
   * Write theData to the specified OutputStream.
   * @param os the OutputStream to which to write the data.
   * @param theData the String of data to write.
   * @throws IOException if an error occurs.
   */
  public static final void writeAllData(OutputStream os, String theData, String encoding)
    throws IOException
  {
    // The writer is closed rather than only flushed, so the caller's stream is closed as well.
    OutputStreamWriter osw = new OutputStreamWriter(os, encoding);
    osw.write(theData);
    osw.close();
  }

  /**
   * Write theData to the specified OutputStream.
   * @param os the OutputStream to which to write the data.
   * @param theData the String of data to write.
   * @throws IOException if an error occurs.
   */
  public static final void writeAllData(OutputStream os, String theData)
    throws IOException
  {
    // This uses the platform default charset, so output can differ between machines.
    os.write(theData.getBytes());
    os.close();
  }

  /**
   * Convert a string that may contain unicode escape sequences
   * into a string that does not.  The conversion done by this
   * method is the exact inverse of that done by
   * "convertToUnicodeEscapes".
   * @see #convertToUnicodeEscapes
   * @param theString The String to convert
   * @return The converted String
   */
  public static String convertFromUnicodeEscapes(String theString)
  {
    char c;
    int n;
    int len = theString.length();
    int counter = 0;
    StringBuffer sb = new StringBuffer(len);

    while (counter < len)
    {
      c = theString.charAt(counter++);
      if (c == '\\')
      {
	c = theString.charAt(counter++);
	if (c == 'u')
	{
	  n = 0;

	  for (int i = 0; i < 4; i++)
	  {
	    c = theString.charAt(counter++);
	    switch (c)
	    {
	      case '0':
	      case '1':
	      case '2':
	      case '3':
	      case '4':
	      case '5':
	      case '6':
	      case '7':
	      case '8':
	      case '9':
	       n = (n << 4) + c - '0';
	       break;

	      case 'a':
	      case 'b':
	      case 'c':
	      case 'd':
	      case 'e':
	      case 'f':
	       n = (n << 4) + 10 + c - 'a';
	       break;

	      case 'A':
	      case 'B':
	      case 'C':
	      case 'D':
	      case 'E':
	      case 'F':
	       n = (n << 4) + 10 + c - 'A';
	       break;

	      default:
	       throw new IllegalArgumentException();
	    }
	    if (UnableToPingEsrimapException.guard != 0)
		throw new IllegalArgumentException();
	  }
	  sb.append((char)n);

	  if (UnableToPingEsrimapException.guard == 0)
	      continue;
	}
	if (c != '\\')
	  sb.append('\\');

	sb.append(c);
	if (UnableToPingEsrimapException.guard == 0)
	    continue;
      }

      sb.append(c);
      if (UnableToPingEsrimapException.guard != 0)
	break;
    }
    return sb.toString();
  }

  /**
   * Convert a string to one that includes unicode escapes.
   * @param theString the String to convert.
   * @return the converted string.
   */
  public static String convertToUnicodeEscapes(String theString)
  {
    char c;
    int len = theString.length();
    int counter = 0;
    StringBuffer sb = new StringBuffer(len * 2);

    while (counter < len)
    {
      c = theString.charAt(counter++);
      // A newline, carriage return or tab is copied unchanged. A backslash is doubled so that
      // convertFromUnicodeEscapes can restore it.
      switch (c)
      {
	case '\n':
	case '\r':
	case '\t':
	  sb.append(c);
	  if (UnableToPingEsrimapException.guard == 0)
	      continue;
	  break;
	case '\\':
	  sb.append('\\');
	  sb.append('\\');
	  if (UnableToPingEsrimapException.guard == 0)
	      continue;
	  sb.append(c);
	  break;
      }
      if (c < 0x20 || c > 0x007f)
      {
	sb.append('\\');
	sb.append('u');

	sb.append(hexDigit((c >> 12) & 0x0f));
	sb.append(hexDigit((c >>  8) & 0x0f));
	sb.append(hexDigit((c >>  4) & 0x0f));
	sb.append(hexDigit((c >>  0) & 0x0f));
	if (UnableToPingEsrimapException.guard == 0)
	    continue;
      }

      sb.append(c);
      if (UnableToPingEsrimapException.guard != 0)
	break;
    }
    return sb.toString();
  }

  /**
   * Set the proxy host information from  values
   * specified in the given Properties object
   * @param props the properties object used to set the proxy host information
   */
  public static void setProtocolProperties(Properties props)
  {
    // Each key is optional, and an absent key leaves the current Protocol setting unchanged.
    String proxyHost = props.getProperty(proxyHostKey);
    if (proxyHost != null)
      Protocol.setHttpProxyHost(proxyHost);
    String proxyPort = props.getProperty(proxyPortKey);
    if (proxyPort != null)
      Protocol.setHttpProxyPort(proxyPort);
    String secureProxyHost = props.getProperty(secureProxyHostKey);
    if (secureProxyHost != null)
      Protocol.setHttpsProxyHost(secureProxyHost);
    String secureProxyPort = props.getProperty(secureProxyPortKey);
    if (secureProxyPort != null)
      Protocol.setHttpsProxyPort(secureProxyPort);
  }

  private static char hexDigit(int i)
  {
     return hexDigits[i & 0x0f];
  }
  private static final char[] hexDigits =
  { '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };
}
