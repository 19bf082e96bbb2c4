package com.esri.wfs.io.http;

import com.esri.aims.mtier.io.http.Codecs;
import com.esri.aims.mtier.io.http.MessageDigestEncoder;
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
 * <p>Handles implementation of authentication mechanisms for HTTP connections.
 * HTTP requests are directed towards this class. The class provides methods
 * to compute and send the appropriate authentication headers (depending on
 * username and password parameters supplied).
 *
 */
public class AuthHttpURLHandler {
    private URLConnection connection = null;

    private URL url = null;
    private String username = null;
    private String password = null;
    private String authScheme = "Digest";

    private static final String digestScheme = "Digest";
    private static final String basicScheme = "Basic";

    private String realm = "Geography Network";
    private String nonce = "dcd98b7102dd2f0e8b11d0f600bfb0c093";
    private String opaque = "5ccc069c403ebaf9f0171e9517f40e41";

    /**
     * <p>Creates a AuthHttpURLHandler object.
     *
     * @param url the URL
     * @param username connection username
     * @param password connection password
     */
    public AuthHttpURLHandler (URL url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }


    /**
     * <p>Creates an AuthHttpURLHandler object.
     *
     * @param url the URL
     * @param username connection username
     * @param password connection password
     * @param scheme authentication scheme.
     */
    public AuthHttpURLHandler (URL url, String username, String password, String scheme) {
        this.url = url;
        this.username = username;
        this.password = password;
        this.authScheme = scheme;
    }

    /**
     * <p>Sends a request
     *
     * @param message request
     * @return response status returned from the server.
     */
    public int sendRequest(byte[] message) {

        initConnection();
        if (username != null)
            setupHeader();
        if (!sendRequestToURL(message))
            return -1;
        else {
            int ret1 = getReturnCode();
            if (ret1 != 401 || username == null)
                return ret1;
            else {
                // Check for DIGEST authentication and resend request if required
                String authenticateHeader = connection.getHeaderField("WWW-Authenticate");
                if (authenticateHeader != null && authenticateHeader.indexOf(digestScheme) != -1) {
                    recomputeDigestValues(authenticateHeader);
                    if (connection instanceof HttpURLConnection)
                        ((HttpURLConnection) connection).disconnect();
                    initConnection();
                    setupDigestHeader();
                    if (!sendRequestToURL(message))
                        return -1;
                    else {
                        ret1 = getReturnCode();
                        if (BaseSimpleServiceProxy.mode == 0)
                            return ret1;
                        return -1;
                    }

                }
                else
                    return -1;
            }

        }
    }

    /**
     * <p>Sends a request
     *
     * @param message request
     * @return response status returned from the server.
     */
    public int sendRequest(String message) {

        initConnection();
        if (username != null)
            setupHeader();
        if (!sendRequestToURL(message))
            return -1;
        else {
            int ret1 = getReturnCode();
            if (ret1 != 401 || username == null)
                return ret1;
            else {
                // Check for DIGEST authentication and resend request if required
                String authenticateHeader = connection.getHeaderField("WWW-Authenticate");
                if (authenticateHeader != null && authenticateHeader.indexOf(digestScheme) != -1) {
                    recomputeDigestValues(authenticateHeader);
                    if (connection instanceof HttpURLConnection)
                        ((HttpURLConnection) connection).disconnect();
                    initConnection();
                    setupDigestHeader();
                    if (!sendRequestToURL(message))
                        return -1;
                    else {
                        ret1 = getReturnCode();
                        if (BaseSimpleServiceProxy.mode == 0)
                            return ret1;
                        return -1;
                    }

                }
                else
                    return -1;
            }

        }
    }


    /**
     * <p>Returns connection input stream
     *
     * @return connection input stream
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException {
        return (connection.getInputStream());
    }

    /**
     * <p>Gets URL connection releated to request.
     *
     * @return URL connection
     */
    public URLConnection getURLConnection() {
        return connection;
    }

    /**
     * <p>Returns status code returned from the server.
     *
     * @return status code
     */
    protected int getReturnCode() {
        int returnCode = -1;
        String statusString = connection.getHeaderField(0);
        if (statusString == null)
            return returnCode;
        // Assuming HTTP status line with the following characteristics:
        // HTTP-Version SPACE Status-Code SPACE REASON-PHRASE
        //     ex. HTTP/1.0 200 Document follows
        // REASON-PHRASE optional
        int spaceIndex = statusString.indexOf(' ');
        if (spaceIndex != -1) {
            int spaceIndex2 = statusString.indexOf(' ', spaceIndex+1);
            if (spaceIndex2 != -1) {
                returnCode= Integer.parseInt(statusString.substring(spaceIndex+1, spaceIndex2));
                return returnCode;
            }
            returnCode= Integer.parseInt(statusString.substring(spaceIndex+1));

        }
        return returnCode;
    }

    /**
     * <p>Initializes URL connection.
     *
     * @return success/failure of initialization
     */
    protected boolean initConnection() {
        try {
            connection = url.openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

        }
        catch (Exception e) {
            System.out.println("openConnection: " + e);
            return false;
        }
        return true;
    }

    /**
     * <p>Sends string request to the URL connection.
     *
     * @param message string containing the request
     * @return success/failure of send
     */
    protected boolean sendRequestToURL(String message) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream( connection.getOutputStream()));
            try {
                out.write(message.getBytes("UTF-8"));
                out.flush();
            } finally {
                out.close();
            }
        }
        catch (Exception e) {
            System.out.println("sendRequestToURL: " + e);
            return false;
        }
        return true;
    }

    /**
     * <p>Sends byte array request to the URL connection.
     *
     * @param message byte array containing the request
     * @return success/failure of send
     */
    protected boolean sendRequestToURL(byte[] message) {

        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
        // Send message
            try {
                out.write(message);
                out.flush();
            } finally {
                out.close();
            }
        }
        catch (Exception e) {
            System.out.println("sendRequestToURL: " + e);
            return false;
        }
        return true;
    }

    protected void setupHeader() {
        if (authScheme.equalsIgnoreCase(digestScheme)) {
            setupDigestHeader();
            if (BaseSimpleServiceProxy.mode == 0)
                return;
            }

        if (authScheme.equalsIgnoreCase(basicScheme))
            setupBasicHeader();

    }

    /**
     * <p>If the authentication scheme is DIGEST, it extracts the necessary digest
     * values from the Authentication header returned from the server.
     */
    protected void recomputeDigestValues(String authenticateHeader) {
        StringTokenizer tokenizer = new StringTokenizer(authenticateHeader, ",");
        while (tokenizer.hasMoreTokens()) {
            String nextValuePair = tokenizer.nextToken();
            int equalIndex = nextValuePair.indexOf('=');
            if (equalIndex != -1) {
                String key = nextValuePair.substring(0,equalIndex).trim();
                if (key.startsWith(digestScheme))
                    key = key.substring(digestScheme.length()).trim();
                String value = nextValuePair.substring(equalIndex + 2, nextValuePair.length()-1);
                if (key.equals("nonce")){
                    nonce=value;
                }
                if (key.equals("opaque"))
                    opaque = value;
                if (key.equals("realm") || key.endsWith(" realm"))
                    realm = value;
            }
        }
    }

    /**
     * <p>Sets up the authentication header for DIGEST authentication.
     */
    protected void setupDigestHeader() {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            System.err.println("Invalid algorithm");
            return;
        }
        String file = this.connection.getURL().getFile();
        String path = file;
        int queryIndex = file.indexOf('?');
        if (queryIndex != -1)
            path = file.substring(0, queryIndex);
        String A1 = username + ":" + realm + ":" + password;
        String HA1 = MessageDigestEncoder.computeDigest(mDigest,A1);
        String A2 = "POST" + ":" + path;
        String HA2 = MessageDigestEncoder.computeDigest(mDigest,A2);
        Date now = new Date();
        String cnonce = MessageDigestEncoder.computeDigest(mDigest, now.toString());
        String A3 = HA1 + ":" + nonce + ":" + "00000001" + ":" + cnonce + ":" + "auth" + ":" + HA2;
        String KD = MessageDigestEncoder.computeDigest(mDigest,A3);

        StringBuffer digest = new StringBuffer(256);
        digest.append("Digest username=\""); digest.append(username); digest.append("\"");
        digest.append(", realm=\""); digest.append(realm); digest.append("\"");
        digest.append(", qop=\"auth\"");
        digest.append(", algorithm=\"MD5\"");
        digest.append(", uri=\""); digest.append(path); digest.append("\"");
        digest.append(", nonce=\""); digest.append(nonce); digest.append("\"");
        digest.append(", nc="); digest.append("00000001");
        digest.append(", cnonce=\""); digest.append(cnonce); digest.append("\"");
            digest.append(", opaque=\"");digest.append(opaque);digest.append("\"");

        digest.append(", response=\""); digest.append(KD); digest.append("\"");
        connection.setRequestProperty("Authorization", digest.toString());


    }

    /**
     * <p>Sets up the authentication header for BASIC authentication.
     */
    protected void setupBasicHeader() {
        String authenticateStr = username + ":" + password;
        authenticateStr = "Basic "+ Codecs.base64Encode(authenticateStr);
        connection.setRequestProperty("Authorization", authenticateStr);
    }

}
