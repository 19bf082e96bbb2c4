package com.esri.aims.mtier.io.http;

import java.io.IOException;
import java.io.InputStream;

/** 
 * Utility class to provide static methods for validating the MTier admin
 * username and password, as well as changing the admin username and
 * password on the MTier server.
 */
public class Login{

  // message constants
  private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  /**
   * Validates the MTier server's admin username and password and returns
   * the MTier server's response in XML.
   * @param statelessChannel StatelessChannel object for the server.
   * @param username username to validate
   * @param password password to validate
   */
  public static String validate(StatelessChannel statelessChannel, String username,
                                String password) throws IOException  {
    String xml = null;
    byte[] buf = null;
    int rc = 0;

    xml = Login.XML_HEADER + "<VALIDATE/>";
    EsrimapSecureOutputStream secureOut = statelessChannel.getSecureOutputStream();
    

    secureOut.setUsername(username);
    secureOut.setPassword(password);
    secureOut.sendRequest(xml);
    
    InputStream secureIn = statelessChannel.getSecureInputStream();
    try {
      buf = new byte[secureIn.available()];
      rc = secureIn.read(buf);
    } finally {
      secureIn.close();
    }

    xml = new String(buf,0,rc);
    return xml;
  }
  
  /**
   * Validates the MTier server's admin username and password through the
   * "admin" service and returns the MTier server's response in XML.
   * If this method is unsuccessful, an IOException will be thrown.
   * @param esrimap Esrimap object with the host name and server properly set.
   * @param username username to validate
   * @param password password to validate
   */
  public static String validate(Esrimap esrimap, String username, String password) throws IOException  {
    BaseEsrimapSimpleServiceProxy serviceProxy =  new BaseEsrimapSimpleServiceProxy("admin", esrimap, true);
    
    return Login.validate(serviceProxy.getChannel(), username, password);
  }   
  
  /**
   * Changes the admin username and/or password on the MTier server. The
   * request is authenticated with the old username and password. Returns
   * the MTier server's response in XML.
   * @param statelessChannel StatelessChannel object for the server.
   * @param oldUsername current username
   * @param oldPassword current password
   * @param newUsername new username, or null to keep it
   * @param newPassword new password, or null to keep it
   */
  public static String change(StatelessChannel statelessChannel, String oldUsername,
                              String oldPassword, String newUsername, String newPassword) throws IOException  {
    StringBuffer xmlStub = new StringBuffer(1024);
    String xml = null;
    byte[] buf = null;
    int rc = 0;

    xmlStub.append(Login.XML_HEADER);

    // <SETADMINPROPERTY> tags
    xmlStub.append("<SETADMINPROPERTY");
    
    // username attr
    if ( newUsername != null )
      xmlStub.append(" username=\"" + escapeAttribute(newUsername) + "\"");
    
    // password attr
    if ( newPassword != null )
      xmlStub.append(" password=\"" + escapeAttribute(newPassword) + "\"");
    
    // end SETADMINPROPERTY tags
    xmlStub.append("/>");
    
    xml = xmlStub.toString();

    EsrimapSecureOutputStream secureOut = statelessChannel.getSecureOutputStream();
    
    secureOut.setUsername(oldUsername);
    secureOut.setPassword(oldPassword);
    secureOut.sendRequest(xml);
    
    InputStream secureIn = statelessChannel.getSecureInputStream();
    try {
      buf = new byte[secureIn.available()];
      rc = secureIn.read(buf);
    } finally {
      secureIn.close();
    }

    xml = new String(buf,0,rc);
    return xml;
  }

  public static String change(Esrimap esrimap, String oldUsername, String oldPassword, String newUsername, String newPassword) throws IOException  {
    BaseEsrimapSimpleServiceProxy serviceProxy =  new BaseEsrimapSimpleServiceProxy("admin", esrimap, true);

    return Login.change(serviceProxy.getChannel(), oldUsername, oldPassword, newUsername, newPassword);
  }
  
  // escapes characters that would break an XML attribute value
  private static String escapeAttribute(String value)  {
    StringBuffer out = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      switch (ch) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        default: out.append(ch);
      }
    }
    return out.toString();
  }
  
}
