/*
 * Adds HTTP Basic or Digest credentials to a URLConnection that carries a request body.
 * isAuthenticated reads the WWW-Authenticate header, lets parseChallenge copy nonce, opaque and
 * realm into fields, and fails only on status 401. retryAuthentication then picks the scheme the
 * challenge names, opens a fresh connection to the same URL, sets the Authorization header and
 * writes the same body again before checking once more. Until a challenge is parsed, the field
 * defaults are used.
 */
package com.esri.aims.sdk.client.io;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.StringTokenizer;

public class Authenticator {

  private Object sp;

  private URLConnection connection;

  private String username;

  private String password;

  private String authScheme = "Digest";

  private String realm = "ArcIMS Network";

  private String nonce = "dcd98b7102dd2f0e8b11d0f600bfb0c093";

  private String opaque = "5ccc069c403ebaf9f0171e9517f40e41";

  private String wwwAuthenticate = null;

  private boolean customHandlingAllowed = false;


  public String getPassword()
  {
    return password;
  }

  public String getUsername()
  {
    return username;
  }

  public String getRealm()
  {
    return realm;
  }

  /**
   * A URLConnection serves one request, so resending needs a new one to the same URL with the same
   * settings. On any exception the old connection is kept and false is returned.
   */
  protected boolean getNewConnection()
  {

    URLConnection conn = null;

    try {
        conn = connection.getURL().openConnection();
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/axl");
        connection = null;
    } catch (Exception e) {
        return false;
    }
    connection = conn;
    return true;
  }


  /**
   * The status is the text between the first and second spaces of the first header line, so
   * "HTTP/1.1 401 Unauthorized" gives 401. With no second space the rest of the line is used, and
   * with no space the result stays -1.
   */
  public int getReturnCode()
  {

    if (connection == null)
     return -1;

    int rc = -1;
    String str = connection.getHeaderField(0);

    // A missing status line is treated as 200, so it never counts as a failed login.
    if (str == null) {
       System.out.println(
                    "NULL header received from webserver - " +
                     "assuming ReturnCode=HTTP_OK");
       return 200;
    }

    int p1, p2;

    if ((p1 = str.indexOf(' ')) != -1) {
        if ((p2 = str.indexOf(' ', p1 + 1)) != -1)
                rc = Integer.parseInt(str.substring(p1 + 1, p2));
        else
            rc = Integer.parseInt(str.substring(p1 + 1));
    }
    // With custom handling, 412 (precondition failed) is treated as 401 (unauthorized)
    if (customHandlingAllowed && rc == 412)
        rc = 401;

    return rc;
  }

  public boolean isAuthenticated()
  {

    wwwAuthenticate = connection.getHeaderField("WWW-Authenticate");
    if (wwwAuthenticate != null) {
        System.out.println(wwwAuthenticate);
        parseChallenge();
    }

    return !(getReturnCode() == 401);
  }



  // BASIC AUTHENTICATION
  private void prepareBasic()
  {

  }

  /**
   * Tokens are split on commas and need an '='. The key is trimmed and a leading "Digest" word is
   * removed. The value skips the character after '=' and drops the last one, so ' nonce="abc"'
   * yields abc. Other keys are ignored.
   */
  private void parseChallenge()
  {

    if (wwwAuthenticate == null)
      return;

    StringTokenizer st = new StringTokenizer(wwwAuthenticate, ",");
    String tk, key, value;
    int i;

    while (st.hasMoreTokens()) {
      tk = st.nextToken();
      if ((i = tk.indexOf('=')) != -1) {
         key = tk.substring(0,i).trim();
         if (key.startsWith("Digest"))
           key = key.substring("Digest".length()).trim();
         value = tk.substring(i + 2, tk.length() - 1);

        if (key.equals("nonce")) {
          nonce = value;
        } else if (key.equals("opaque")) {
          opaque = value;
        } else if (key.equals("realm") || key.equals("Digest realm")) {
          realm = value;
        }
      }
    }
  }

  /**
   * The header is set first because request properties must be in place before getOutputStream
   * connects. Any failure returns false, and the stream is closed even when the write fails.
   */
  public boolean resendRequest(byte [] data)
  {

    try {
        setupHeader();
        OutputStream os = new BufferedOutputStream(connection.getOutputStream());
        try {
            os.write(data);
            os.flush();
        } finally {
            os.close();
        }
    } catch(Exception e) {
        return false;
    }

    return true;
  }

  private void setupBasicHeader()
  {

    String str = username + ":" + password;
    connection.setRequestProperty("Authorization",
                  "Basic " + Codecs.base64Encode(str));

  }

  /**
   * Builds a Digest header with qop auth and nonce count 00000001. The response hashes
   * HA1:nonce:nc:cnonce:qop:HA2, where HA1 hashes user:realm:password and HA2 hashes POST with the
   * URI. If MD5 is unavailable no header is set.
   */
  private void setupDigestHeader()
  {

    MessageDigest md = null;

    try {
        md = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
        System.err.println("Invalid algorithm");
        return;
    }

    // The query is cut off, so "/servlet/x?ServiceName=a" becomes "/servlet/x".
    String uri = connection.getURL().getFile();
    int pos = uri.indexOf('?');
    if (pos != -1)
        uri = uri.substring(0, pos);

    String qop = "auth";
    String cnonce = new Date().toString();
    String A1 = username + ":" + realm + ":" + password;
    String A2 = "POST" + ":" + uri;

    String _HA1 = MessageDigestEncoder.computeDigest(md, A1);
    String _HA2 = MessageDigestEncoder.computeDigest(md, A2);
    String _cnonce = MessageDigestEncoder.computeDigest(md, cnonce);
    String _KD = MessageDigestEncoder.computeDigest(md, _HA1 + ":" + nonce +
                                              ":" + "00000001" + ":" + _cnonce +
                                              ":" + qop + ":" + _HA2);

    StringBuffer sb = new StringBuffer(256);
    sb.append("Digest username=\"");
    sb.append(username);
    sb.append("\", realm=\"");
    sb.append(realm);
    sb.append("\", qop=\"");
    sb.append(qop);
    sb.append("\", algorithm=\"MD5\", uri=\"");
    sb.append(uri);
    sb.append("\", nonce=\"");
    sb.append(nonce);
    sb.append("\", nc=00000001, cnonce=\"");
    sb.append(_cnonce);
    sb.append("\", opaque=\"");
    sb.append(opaque);
    sb.append("\", response=\"");
    sb.append(_KD);
    sb.append("\"");

    connection.setRequestProperty("Authorization", sb.toString());

  }


  /**
   * Returns false when no challenge was seen or when it names neither scheme. Digest is checked
   * first, so a challenge offering both uses Digest. The chosen scheme stays set for later
   * setupHeader calls.
   */
  public boolean retryAuthentication(byte [] data)
  {

    if (wwwAuthenticate == null)
        return false;

    if (wwwAuthenticate.indexOf("Digest") != -1) {
        authScheme = "Digest";
        parseChallenge();
        if (!getNewConnection()) return false;
        if (!resendRequest(data)) return false;
        return isAuthenticated();
    }
    else if (wwwAuthenticate.indexOf("Basic") != -1) {
        authScheme = "Basic";
        prepareBasic();
        if (!getNewConnection()) return false;
        setupBasicHeader();
        if (!resendRequest(data)) return false;
        return isAuthenticated();
    }

    return false;
  }

  public URLConnection getURLConnection()
  {
    return connection;
  }

  public void setupHeader()
  {

    if(authScheme.equalsIgnoreCase("digest")) {
        setupDigestHeader();
    } else if (authScheme.equalsIgnoreCase("basic")) {
        setupBasicHeader();
    }

  }

  public Object getSP() {
    return this.sp;
  }

  public void allowCustomHandling(boolean b) {
    this.customHandlingAllowed = b;
  }

  /**
   * authType replaces the Digest default only when username, password and authType are all
   * non-null.
   */
  public Authenticator(Object sp, URLConnection ext, String authType, String username, String password ) {
      this.sp = sp;
      this.connection = ext;
      if (username != null && password != null && authType != null) {
          this.authScheme = authType;
      }
      this.username = username;
      this.password = password;
  }

}
