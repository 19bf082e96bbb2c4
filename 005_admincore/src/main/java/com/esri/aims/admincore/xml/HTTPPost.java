/*
 * Sends a text message as the body of an HTTP request to one URL and returns the reply, either as
 * the raw response stream or read fully into a string. The constructor opens and configures the
 * connection once, and both post methods then use that shared connection. Each post writes the
 * message, closes the writer and only then reads the response, since a URLConnection serves one
 * request. Construction failures are printed and leave connection null.
 */
package com.esri.aims.admincore.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HTTPPost
{
  String urlString= null;
  URL url= null;
  URLConnection connection= null;
  /**
   * True only once the URL has parsed, the connection has opened and both request settings have
   * been applied.
   */
  boolean connected= false;
  public HTTPPost (String urlstr)
  {
    // A null URL string skips everything, so connection stays null and connected stays false.
    if (urlstr != null)
    {
      urlString= urlstr;
      try
      {
        url= new URL (urlString);
        connection= url.openConnection ();
        // Must be set before any stream is requested; for an HTTP URL, writing to the output
        // stream then turns the request into a POST.
        connection.setDoOutput (true);
        connection.setRequestProperty ("Content-Type", "text/axl");
        connected= true;
      }
      catch (MalformedURLException e)
      {
        e.printStackTrace ();
      }
      catch (IOException e)
      {
        e.printStackTrace ();
      }
      catch (Exception ee)
      {
        ee.printStackTrace ();
      }
    }
  }

  
  /**
   * Returns the live response stream, which the caller must read and close, or null when an
   * IOException occurs.
   */
  public InputStream postURL1 (String message)
  {
    InputStream is= null;
    PrintWriter out= null;
    try
    {
      out= new PrintWriter (connection.getOutputStream ());
      out.print (message);
      out.flush ();
      // Closing the writer ends the request body, so the response can be fetched next.
      out.close ();
      is= connection.getInputStream ();

    }
    catch (IOException e)
    {
      e.printStackTrace ();
    }
    return is;
  }

  /**
   * Reads the response using the platform default charset; after an IOException it returns
   * whatever was read so far, possibly an empty string.
   */
  public String postURL (String message)
  {
    StringBuffer retBuffer= new StringBuffer (1024);
    PrintWriter out= null;
    BufferedReader in= null;
    try
    {

      out= new PrintWriter (connection.getOutputStream ());
      out.print (message);
      out.flush ();
      out.close ();
      in= new BufferedReader (
                new InputStreamReader (connection.getInputStream ()));
      int ch= 0;
      // read returns -1 at end of stream; the 1024-char buffer grows as needed.
      while ((ch= in.read ()) > -1)
      {
        retBuffer.append ((char) ch);
      }
      in.close ();
    }
    catch (IOException e)
    {
      e.printStackTrace ();
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close ();
        }
        catch (IOException e)
        {
          e.printStackTrace ();
        }
      }
    }
    return retBuffer.toString ();
  }

}
