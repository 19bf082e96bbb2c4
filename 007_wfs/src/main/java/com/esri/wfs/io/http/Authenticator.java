package com.esri.wfs.io.http;

import com.esri.aims.mtier.io.http.Codecs;
import com.esri.aims.mtier.io.http.MessageDigestEncoder;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * <p>Implementation class for handling HTTP authentication mechanisms. It
 * provides various methods to extract necessary information to compute
 * the required authentication encoders, and set up the appropriate request
 * headers.
 *
 */
public class Authenticator{

    private String authScheme = "Digest";
    private String realm = "ArcIMS Network";
    private String nonce = "dcd98b7102dd2f0e8b11d0f600bfb0c093";
    private String opaque = "5ccc069c403ebaf9f0171e9517f40e41";
    private String username;
    private String password;

    private URLConnection connection;
    private String challengeHeader = null;

    private Object serviceProxy;

	private boolean allowCustomHandling = false;

	/**
	 * <p>Creates an Authenticator object.
	 *
	 * @param serviceProxy the service associated with this authentication instance.
	 * @param oldConnection the URL connection associated with this authentication instance.
	 * @param scheme the authentication scheme to be used (BASIC or DIGEST)
	 * @param username the username needed for this authentication scheme.
	 * @param password the password needed for this authentication scheme.
	 */
	public Authenticator(Object serviceProxy, URLConnection oldConnection, String scheme, String username, String password){
            this.serviceProxy = serviceProxy;
            this.connection = oldConnection;
		if ((username!= null) && (password != null) && (scheme != null))
            this.authScheme = scheme;

        this.username = username;
        this.password = password;
	}

	public void allowCustomHandling(boolean allow){allowCustomHandling = allow;}


    public Object getSP(){return serviceProxy; }

    /**
     * Sets up the authentication header using the current scheme.
     */
    public void setupHeader() {
	    if (authScheme.equalsIgnoreCase("digest")){
        	setupDigestHeader();
            if (BaseSimpleServiceProxy.mode==0)
				{return;}
        }
        if (authScheme.equalsIgnoreCase("basic"))
        	setupBasicHeader();

    }

    /**
     * <p>Returns the URL connection associated with the this class.
     *
     * @return the URL connection associated with the this class
     */
    public URLConnection getURLConnection() {
        return connection;
    }

    /**
     * <p>Attempts to resend request
     *
     * @param message the original request to be resent.
     * @return true if successful resent, or false otherwise.
     */
    public boolean retryAuthentication(byte[] message){
        //only retry if challengeHeader is not null
        if (challengeHeader != null) {
            if (challengeHeader.indexOf("Digest") != -1) {
                authScheme = "Digest";
                recomputeDigestValues();
                if (!getNewConnection())
                    return false;
                if (!resendRequest(message))
                    return false;
                return isAuthenticated();
            }
            else if (challengeHeader.indexOf("Basic") != -1) {
                authScheme = "Basic";
                resetBasicState();
                if (!getNewConnection())
                    return false;
                setupBasicHeader();
                if (!resendRequest(message))
                    return false;
                return isAuthenticated();
            }

            return false;
        }
        else
            return false;

    }

    /**
     * Sets up the authentication header for DIGEST authentication
     */
    private void setupDigestHeader() {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            System.err.println("Invalid algorithm");
            return;
        }
        String file = connection.getURL().getFile();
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
        digest.append(", opaque=\""); digest.append(opaque); digest.append("\"");
        digest.append(", response=\""); digest.append(KD); digest.append("\"");
        connection.setRequestProperty("Authorization", digest.toString());


    }

    /**
     * Sets up the authentication header for BASIC authentication
     */
    private void setupBasicHeader() {
        String authenticateStr = username + ":" + password;
        authenticateStr = "Basic "+ Codecs.base64Encode(authenticateStr);
        connection.setRequestProperty("Authorization", authenticateStr);
    }

    /**
     * <p>Resends request
     *
     * @param message the request to be resent
     * @return true if successful, false otherwise
     */
    public boolean resendRequest(byte[] message){
        OutputStream out = null;
        try {
            setupHeader();
            out = new BufferedOutputStream( connection.getOutputStream());
            try {
                out.write(message);
                out.flush();
            } finally {
                out.close();
            }

        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * <p>Extracts digest values from the HTTP headers which is used for
     * DIGEST authentication
     */
    private void recomputeDigestValues(){
        if (challengeHeader == null)
            return;
        StringTokenizer tokenizer = new StringTokenizer(challengeHeader, ",");
        while (tokenizer.hasMoreTokens()) {
            String nextValuePair = tokenizer.nextToken();
            int equalIndex = nextValuePair.indexOf('=');
            if (equalIndex != -1) {
                String key = nextValuePair.substring(0,equalIndex).trim();
                if (key.startsWith("Digest"))
                    key = key.substring("Digest".length()).trim();
                String value = nextValuePair.substring(equalIndex + 2, nextValuePair.length()-1);
                if (key.equals("nonce")){
                    nonce = value;
                }
                if (key.equals("opaque")){
                    opaque = value;
                }
                if (key.equals("realm") || key.equals("Digest realm"))
                    realm = value;
            }
        }
    }

    /**
     * <p>Resets state kept for BASIC authentication; there is none to reset.
     */
    private void resetBasicState(){
    }

    /**
     * <p>Returns whether the given authentication information has been
     * accepted or not.
     *
     * @return true if authenticated, false otherwise
     */
    public boolean isAuthenticated(){
        challengeHeader = connection.getHeaderField("WWW-Authenticate");
        if (challengeHeader != null) {
            System.out.println(challengeHeader);
            recomputeDigestValues();
        }
        if (getReturnCode() == 401)
            return false;
        else
            return true;
    }

    /**
     * <p>Gets the return code from the web server.
     *
     * @return the return code from the web server
     */
    public int getReturnCode() {
        int returnCode = -1;
        if (connection == null)
            return returnCode;
        String statusString = connection.getHeaderField(0);
        if (statusString == null){
            System.out.println("NULL header received from webserver - assuming ReturnCode=HTTP_OK");
            return HttpURLConnection.HTTP_OK;
        }
        // Assuming HTTP status line with the following characteristics:
        // HTTP-Version SPACE Status-Code SPACE REASON-PHRASE
        //     ex. HTTP/1.0 200 Document follows
        // REASON-PHRASE optional
        int spaceIndex = statusString.indexOf(' ');
        if (spaceIndex != -1) {
            int spaceIndex2 = statusString.indexOf(' ', spaceIndex+1);
            if (spaceIndex2 != -1) {
                returnCode= Integer.parseInt(statusString.substring(spaceIndex+1, spaceIndex2));
            }
            else
                returnCode= Integer.parseInt(statusString.substring(spaceIndex+1));
        }
		if ((allowCustomHandling)&&(returnCode == 412))
			return 401;
		else
			return returnCode;

    }

    /**
     * <p>Obtains a new http URL connection associated with this authentication instance.
     *
     * @return true if new URL connection obtained, false otherwise
     */
    protected boolean getNewConnection() {
        URLConnection temp = null;

        try {
            temp = connection.getURL().openConnection();
            temp.setUseCaches (false);
            temp.setDoInput(true);
            temp.setDoOutput(true);
            temp.setRequestProperty ("Content-Type", "text/axl");

            connection = null;
        }
        catch (Exception e) {
            return false;
        }

        connection = temp;

        return true;
    }


    /**
     * <p>Returns the associated realm for this authentication object
     *
     * @return the associated realm for this authentication object
     */
    public String getRealm () {
        return realm;
    }

    /**
     * <p>Return the authentication username.
     *
     * @return the authentication username
     */
    public String getUsername () {
        return username;
    }

    /**
     * <p>Returns the authentication password.
     *
     * @return the authentication password
     */
    public String getPassword () {
        return password;
    }
}
