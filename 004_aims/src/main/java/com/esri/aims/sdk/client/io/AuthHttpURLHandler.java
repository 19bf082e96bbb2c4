package com.esri.aims.sdk.client.io;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Defines a set of methods to access Web Services which are protected
 * by a Basic or Digest Authentication Process. If you use the constructor
 * which doesn't get an authentication scheme type as argument, you will be
 * using the Digest Authentication scheme, which is the default.
 */
public class AuthHttpURLHandler
{
  private URL                    url = null;
  private URLConnection connection = null;
  private String            username = null;
  private String            password = null;
  private String              scheme = "Digest";
  private String               realm = "Geography Network";
  private String               nonce = "dcd98b7102dd2f0e8b11d0f600bfb0c093";
  private String              opaque = "5ccc069c403ebaf9f0171e9517f40e41";

  // Schemes to be used
  private static final String BASIC_SCHEME  = "Basic";
  private static final String DIGEST_SCHEME = "Digest";


  /**
   * Initializes the Basic Header values.
   */
  protected void setupBasicHeader()
  {
    // Credentials are joined as user:password before base64 encoding, per Basic authentication.
    StringBuffer authPassword = new StringBuffer(username);
    authPassword.append(":");
    authPassword.append(password);

    StringBuffer buffer = new StringBuffer(BASIC_SCHEME);
    buffer.append(' ');
    buffer.append(Codecs.base64Encode(authPassword.toString()));

    connection.setRequestProperty("Authorization",buffer.toString());
  }

  /**
   * Initializes the Digest Header values
   */
  protected  void setupDigestHeader()
  {
    MessageDigest algorithm = null;
    try
    {
      algorithm     = MessageDigest.getInstance("MD5");
    }
    catch(NoSuchAlgorithmException e)
    {
       System.err.println("Invalid algorithm");
       return;
     }

    // The digest uri excludes the query string, so it must match how the server computes its own
    // hash.
    String uri      = connection.getURL().getFile();
    int queryIndex  = uri.indexOf('?');
    if(queryIndex != -1)
    {
      uri = uri.substring(0,queryIndex);
    }

    String ha1 = MessageDigestEncoder.computeDigest(algorithm,username + ':'+ realm + ':' + password);
    // The method is fixed to POST, matching the request body always being written.
    String ha2 = MessageDigestEncoder.computeDigest(algorithm,"POST:" + uri);
    String cnonce = MessageDigestEncoder.computeDigest(algorithm,new Date().toString());

    // Nonce count is always 00000001, so each header carries a single use of the current nonce.
    String response = MessageDigestEncoder.computeDigest(algorithm,ha1 + ':' + nonce + ':' + "00000001" + ':' + cnonce + ':' + "auth" + ':' + ha2);

    StringBuffer buffer = new StringBuffer(256);
    buffer.append("Digest username=\"");
    buffer.append(username);
    buffer.append("\", realm=\"");
    buffer.append(realm);
    buffer.append("\", qop=\"auth");
    buffer.append("\", algorithm=\"MD5");
    buffer.append("\", uri=\"");
    buffer.append(uri);
    buffer.append("\", nonce=\"");
    buffer.append(nonce);
    buffer.append("\", nc=00000001, cnonce=\"");
    buffer.append(cnonce);
    buffer.append("\", opaque=\"");
    buffer.append(opaque);
    buffer.append("\", response=\"");
    buffer.append(response);
    buffer.append("\"");

    connection.setRequestProperty("Authorization",buffer.toString());
  }

  /**
     * Recompute variables needs by the Digest authentication
     * @param authTemp (HTTP Header)
     */
  protected void recomputeDigestValues(String authTemp)
  {
    StringTokenizer tokens = new StringTokenizer(authTemp,",");
    int indEqual;
    while(tokens.hasMoreTokens())
    {
      String nextToken = tokens.nextToken();
      indEqual         = nextToken.indexOf('=');
      if(indEqual !=-1)
      {
        String key =nextToken.substring(0,indEqual).trim();
        if(key.startsWith("Digest"))
          key=key.substring("Digest".length()).trim();
        // Assumes each value is wrapped in quotes directly after the equals sign; example
        // nonce="abc" yields abc. A comma inside a quoted value splits the pair.
        String value =nextToken.substring(indEqual+2,nextToken.length()-1);
        //nonce recomputed
        if(key.equals("nonce"))
        {
          nonce=value;
        }
        else if(key.equals("opaque"))
        {
          opaque=value;
        }
        else if(key.equals("realm") || key.endsWith(" realm"))
        {
          realm=value;
        }
      }
    }
  }

  /**
   * Wrapper for setupBasicHeader() and setupDigestHeader().
   */
  protected void setupHeader()
  {
    // Scheme names compare case-insensitively; any other scheme sends no Authorization header.
    if(scheme.equalsIgnoreCase(DIGEST_SCHEME))
    {
      setupDigestHeader();
      return;
    }

    if(scheme.equalsIgnoreCase(BASIC_SCHEME))
    {
      setupBasicHeader();
      return;
    }

  }

  /**
   * Sends an HTTP Request to the service, taking a byte array as argument.
   * @param request
   * @return true if the request was written
   */
  protected boolean sendRequestToURL(byte []request)
  {
    try
    {
      DataOutputStream wr = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
      try
      {
        wr.write(request);
        wr.flush();
      }
      finally
      {
        wr.close();
      }
    }
    catch(Exception e)
    {
      System.out.println("sendRequestToURL: "+e);
      return false;
    }
    return true;

  }

  /**
   * Sends an HTTP Request to the service, taking a String as argument.
   * @param request
   * @return true if the request was written
   */
  protected boolean sendRequestToURL(String request)
  {
    try
    {
      DataOutputStream wr = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
  
      
      try
      {
        wr.write(request.getBytes("UTF-8"));
        wr.flush();
      }
      finally
      {
        wr.close();
      }
    }
    catch(Exception e)
    {
      System.out.println("sendRequestToURL: "+e);
      return false;
    }
    return true;

  }

  /**
   * Creates and configures the URL Connection.
   * @return true if the connection was opened
   */
  protected boolean initConnection()
  {
    try
    {
      connection = url.openConnection();
      connection.setUseCaches(false);
      connection.setDoInput(true);
      connection.setDoOutput(true);
    }
    catch(Exception e)
    {
      System.out.println("openConnection: "+e);
      return false;
    }
    return true;
  }

  /**
   * Get the status code from an HTTP response message.
   * @return the status code, or -1 if none was found
   */
  protected int getReturnCode()
  {
    // Returning -1 should be ok, since no such status code
    int returnCode = -1;

    // Returns -1 if the response has no status line.
    String header0 = connection.getHeaderField(0);
    if(header0 == null)
    {
      return returnCode;
    }
    // The first line in the response header should look like
    // HTTP-Version Status-Code Reason-Phrase CRLF
    // So, status code is the second token in this line
    int firstSpace = header0.indexOf(' ');
    if(firstSpace != -1)
    {
      int lastSpace = header0.indexOf(' ',firstSpace+1);

      if(lastSpace != -1)
      {
        // Example "HTTP/1.1 401 Unauthorized" yields 401; a non-numeric code throws
        // NumberFormatException.
        returnCode = Integer.parseInt(header0.substring(firstSpace+1,lastSpace));
      }
      else
      {
        // If there is some sort of status code, then Reason-Phrase may be omitted
        returnCode = Integer.parseInt(header0.substring(firstSpace+1));
      }
    }
    return returnCode;
  }

  /**
   * Returns the actual URLConnection.
   * @return the current connection
   */
  public URLConnection getURLConnection()
  {
    return connection;

  }

  /**
   * Returns InputStream
   * @return the input stream of the current connection
   * @throws IOException
   */
  public InputStream getInputStream() throws IOException
  {
    return connection.getInputStream();
  }

  /**
   * Authenticate utility for String-based HTTP Request
   * @param request
   * @return the HTTP status code, or -1 on failure
   */
  public int sendRequest(String request)
  {
    // A connection can be written only once, so each send opens a fresh one.
    initConnection();
    int ret;
    if(username != null)
    {
      setupHeader();
    }

    if(!sendRequestToURL(request))
    {
      return -1;
    }

    ret = getReturnCode();
    // Retries once, always with Digest, using the nonce and opaque from the challenge; a second
    // 401 is returned to the caller.
    if(ret == 401 && username != null)
    {
      String authTemp = connection.getHeaderField("WWW-Authenticate");
      if(authTemp == null || authTemp.indexOf(DIGEST_SCHEME) ==-1)
      {
        return -1;
      }

      recomputeDigestValues(authTemp);

      if(connection instanceof HttpURLConnection)
        ((HttpURLConnection)connection).disconnect();
      // Must reopen before setting the new header, since the previous connection has already sent
      // its request.
      initConnection();

      setupDigestHeader();
      if(!sendRequestToURL(request))
      {
        return -1;
      }

      ret = getReturnCode();
    }
    return ret;
  }

  /**
   * Authenticate utility for ByteStream-based HTTP Request
   * @param request
   * @return the HTTP status code, or -1 on failure
   */
  public int sendRequest(byte []request)
  {
    // Same flow as the String variant, for raw byte bodies.
    initConnection();
    int ret;
    if(username != null)
    {
      setupHeader();
    }

    if(!sendRequestToURL(request))
    {
      return -1;
    }

    ret = getReturnCode();
    if(ret == 401 && username != null)
    {
      String authTemp = connection.getHeaderField("WWW-Authenticate");
      if(authTemp == null || authTemp.indexOf(DIGEST_SCHEME) ==-1)
      {
        return -1;
      }

      recomputeDigestValues(authTemp);

      if(connection instanceof HttpURLConnection)
        ((HttpURLConnection)connection).disconnect();
      initConnection();

      setupDigestHeader();
      if(!sendRequestToURL(request))
      {
        return -1;
      }

      ret = getReturnCode();
    }
    return ret;
  }

  /**
   * Constructor method.
   * @param urlGot
   * @param user
   * @param pass
   * @param typeScheme
   */
  public AuthHttpURLHandler(URL urlGot,String user,String pass,String typeScheme)
  {
    url         = urlGot;
    username = user;
    password = pass;
    scheme     = typeScheme;
  }

  /**
   * Constructor method.
   * @param urlGot
   * @param user
   * @param pass
   */
  public AuthHttpURLHandler(URL urlGot,String user,String pass)
  {
    url        = urlGot;
    username = user;
    password = pass;
  }


}
