package com.esri.aims.sdk.client.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class BaseEsrimap implements Esrimap {

  private URL url;

  private String fullVersion;

  private String version;

  private int serverType;

  private String username = null;

  private String password = null;

  private String authType = null;

  /**
   * Server endpoint paths tried in turn, relative to the web address,
   * when the URL given to the constructor cannot be pinged. The index of
   * the matching path is the server type.
   */
  private String[] candidatePaths = {
    "/servlet/com.esri.esrimap.Esrimap",
    "/scripts/esrimap.dll",
    "/.esrimap"                                      
  };

  private static final int PING_BUFFER_SIZE = 50;

  private static final int READ_CHUNK_SIZE = 20;


  /*******************
   * DEBUG SECTION   *
   *******************/

  public static final void main(String [] argv) throws Exception
  {
      String addr = "https://mapserver.example";
      String svcName = "catalog";
      String CMD = "<GETCLIENTSERVICES/>";

      // Initialize protocol handler class:
      Protocol.initialize();

      BaseEsrimap esrimap = new BaseEsrimap(new URL(addr));

      StatelessChannel channel = new BaseEsrimapSimpleServiceProxy(svcName, esrimap, false).getChannel();

      DataOutputStream dos = new DataOutputStream(channel.getOutputStream());
      dos.writeBytes(CMD);
      dos.flush();
      dos.close();

      DataInputStream dis = new DataInputStream(channel.getInputStream());
      int len = 2048;
      byte [] buf = new byte[len];
      try {
          dis.readFully(buf, 0, len);
      } catch (EOFException e) {
          System.out.println("EOFException");
      } catch (IOException e) {
          System.out.println("IOException:");
          System.out.println(e.toString());
      }

      System.out.println(new String(buf, 0, len));
  }

  /*
   * End of DEBUG Section
   */
  
  private boolean pingUrl(URL url)
  {

    boolean success = false;
    try {
        byte [] buffer = new byte[PING_BUFFER_SIZE];

        int count;

        String file = url.toExternalForm();
        URL serverURL;
        URLConnection connection;
        InputStream in;
        boolean versionRequest = true;
        String contentType;

        /* If the endpoint contains the servlet name, the "getVersion" command is used,
           else the ping command is used and the version is taken to be 2.0. */

        if(file.indexOf("/com.esri.esrimap.Esrimap") == -1) {

            /* Not connected to a servlet path */

            serverURL = new URL(file + "?Cmd=Ping");

            versionRequest = false;

        } else {

            /* connected to servlet path */

            serverURL = new URL(file + "?Cmd=getVersion");
        }

        connection = serverURL.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(false);
        connection.setDoInput(true);

        contentType = connection.getContentType();
        if (contentType == null) {
            System.out.println("Warning: Received null Content-Type for ping response");
        }
        if (contentType == null || contentType.toLowerCase().indexOf("text/plain") >= 0) {
            in = connection.getInputStream();
            if ((in instanceof BufferedInputStream) == false) {
                in = new BufferedInputStream(in);
            }
            try {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            count = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                received.write(buffer, 0, n);
                count += n;
            }
            if (count > 0) {
                fullVersion = new String(received.toByteArray());
                success = true;
                if (contentType == null &&
                    (fullVersion.indexOf("Version=") == -1 ||
                     fullVersion.indexOf("Build_Number") == -1)) {
                    success = false;
                }
                if (!versionRequest) {
                    version = "2.0";
                } else {
                    Properties props = new Properties();
                    ByteArrayInputStream bais =
                        new ByteArrayInputStream(fullVersion.getBytes());
                    props.load(bais);
                    version = props.getProperty("Version");
                    if (version == null) {
                        // no Version property in the response
                        version = "3.0";
                    }
                }
            }
            } finally {
                in.close();
            }
        }
    } catch (Exception ex) {
    }

    return success;

  }

  /**
   * Ping the esrimap url connection to verify it is accessible. Also
   * determines the server type. If the URL's path is "/" or the ping fails,
   * the candidate paths are resolved against the original URL and tried
   * in the order they are stored. The last URL tried is kept as the
   * Esrimap's URL.
   * @return True indicates that the server is accessible
   */
  public boolean ping()
  {
    boolean success = false;
    
    URL testURL = url;

    if (!url.getFile().equals("/")) {
      success = pingUrl(testURL);
    }

    int x = 0;
	  
    if(success) {
      for(x=0; x < candidatePaths.length; x++) {
        if(testURL.getFile().indexOf(candidatePaths[x]) >= 0) {
          break;
        }
      }

    }else{

      for(x=0; x < candidatePaths.length; x++) {
        try {
          testURL = new URL(url, candidatePaths[x]);
        } catch(Exception ex) {
          // malformed URL: the previous URL is pinged again
        }
        success = pingUrl(testURL);
        if (success) {
          break;
        }
      }
    }
	  
    serverType = x;
    url = testURL;
	  
    return success;
  }
  

  public String getFullVersion()
  {
    return fullVersion;
  }
  

  public String getVersion()
  {
    return version;
  }
  

  public String getServerName()
  {

    switch (serverType) {
        case 0:
             return "Java servlet";

        case 1:
             return "Microsoft";

        case 2:
             return "Netscape";

        default:
             return "Unknown";
    }
  }
  

  public int getServer()
  {
    return serverType;
  }
  
  public URL getURL()
  {
    return this.url;
  }

  public String getAuthType()
  {
    return authType;
  }

  public void setAuthType(String authType)
  {
    this.authType = authType;
  }

  public String getPassword()
  {
    return password;
  }

  public String getUsername()
  {
    return username;
  }

  public void setUserCredentials(String username, String password)
  {
    this.username = username;
    this.password = password;
  }

  public BaseEsrimap(URL url) throws UnableToPingEsrimapException
  {

    this.url = url;
    if (!ping()) {
        throw new UnableToPingEsrimapException();
    }
  }

}
