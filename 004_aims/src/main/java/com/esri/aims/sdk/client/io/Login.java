package com.esri.aims.sdk.client.io;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 *  This class provides facilities for changing host credentials
 */
public class Login {

    // Header string for all communications with the host
    private static final String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF8\"?>";

    /**
     * Changes the username and password for the currently logged on
     * user.  After the credentials are changed, all connections
     * to the host made with esrimap objects configured for the
     * old credentials will fail.
     *
     *
     * @param esrimap An Esrimap object for the host
     * @param username the current username
     * @param password the current password
     * @param newUsername the username to change
     * @param newPassword the password to change
     * @return the response of the host
     * @throws IOException
     */
    public static String change(Esrimap esrimap, String username, String password, String newUsername, String newPassword) throws IOException {
        // Each call builds a new proxy on the host's "admin" service and takes its channel, so
        // nothing is reused between calls.
        StatelessChannel channel = new BaseEsrimapSimpleServiceProxy("admin", esrimap, true).getChannel();
        return change(channel, username, password, newUsername, newPassword);
    }

    /**
     * Changes the username and password for the currently logged on
     * user.  After the credentials are changed, all connections
     * to the host made with esrimap objects configured for the
     * old credentials will fail.
     *
     *
     * @param channel A StatelessChannel object
     * @param username the current username
     * @param password the current password
     * @param newUsername the username to change
     * @param newPassword the password to change
     * @return the response of the host
     * @throws IOException
     */
    public static String change(StatelessChannel channel, String username, String password, String newUsername, String newPassword) throws IOException {
        // The request is one empty element after the XML header. An attribute is left out when its
        // new value is null, so a null newUsername changes only the password. Example: newUsername
        // "a&b" with newPassword null gives <SETADMINPROPERTY username="a&amp;b"/>.
        StringBuffer sb = new StringBuffer(1024);
        sb.append(xmlHeader);
        sb.append("<SETADMINPROPERTY");
        if (newUsername != null)
            sb.append(" username=\"" + escapeAttribute(newUsername) + "\"");
        if (newPassword != null)
            sb.append(" password=\"" + escapeAttribute(newPassword) + "\"");
        sb.append("/>");

        // The current credentials travel on the secure stream, not in the XML body. They must be
        // set before sendRequest to apply to this request.
        EsrimapSecureOutputStream out = channel.getSecureOutputStream();
        out.setUsername(username);
        out.setPassword(password);
        out.sendRequest(sb.toString());

        InputStream in = channel.getSecureInputStream();
        int size = in.available();
        byte[] b = new byte[size];
        int nRead = in.read(b);
        // The response bytes are decoded with the platform default charset.
        String response = new String(b, 0, nRead);
        System.out.println(response);
        return response;
    }

    /**
     * Validates an ASDK session
     *
     * @param esrimap An Esrimap object for the host
     * @param username the current username
     * @param password the current password
     * @return the validation response
     * @throws IOException
     */
    public static String validate(Esrimap esrimap, String username, String password) throws IOException {
        StatelessChannel channel = new BaseEsrimapSimpleServiceProxy("admin", esrimap, true).getChannel();
        return validate(channel, username, password);
    }

    /**
     * Validates an ASDK session
     *
     * @param channel A StatelessChannel object
     * @param username the current username
     * @param password the current password
     * @return the validation response
     * @throws IOException
     */
    public static String validate(StatelessChannel channel, String username, String password) throws IOException {
        // The element carries no attributes, so the credentials set on the stream below are the
        // only per-call input.
        String request = xmlHeader + "<VALIDATE/>";

        EsrimapSecureOutputStream out = channel.getSecureOutputStream();
        out.setUsername(username);
        out.setPassword(password);
        out.sendRequest(request);

        InputStream in = channel.getSecureInputStream();
        int size = in.available();
        byte[] b = new byte[size];
        int nRead = in.read(b);
        String response = new String(b, 0, nRead);
        System.out.println(response);
        return response;
    }

    // Escapes characters that are not allowed inside a double-quoted XML attribute
    private static String escapeAttribute(String value) {
        // Only &, < and " are replaced, which is enough inside a double-quoted attribute; > and '
        // pass through. Example: a<"b becomes a&lt;&quot;b. A null value throws
        // NullPointerException, so callers check for null first.
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }



}
