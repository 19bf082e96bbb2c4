/*
 * The HTTP side shared by the older-IMS stand-ins (AvImsServer, MoImsServer): a plain HTTP/1.0
 * server on a loopback port that answers GET requests. Not the real product. A bare ServerSocket
 * rather than com.sun.net.httpserver, because the older clients send raw '|' in the query
 * (LayerString=0:1|1:0|), which that server rejects. It answers the ping of the SDK's
 * BaseEsrimap (?Cmd=Ping, text/plain), serves the map images it drew under /output/, and hands
 * every other request, its parameters decoded and named without regard to case, to answer().
 */
package stub.ims;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

abstract class ImsHttpServer {
  private final ServerSocket socket;
  private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
  private final AtomicInteger imageCount = new AtomicInteger();

  ImsHttpServer(int port) throws IOException {
    socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    Thread t = new Thread(new Runnable() {
      public void run() {
        try {
          while (true) {
            final Socket s = socket.accept();
            new Thread(new Runnable() {
              public void run() {
                serve(s);
              }
            }).start();
          }
        } catch (IOException closed) {
        }
      }
    }, getClass().getSimpleName());
    t.setDaemon(true);
    t.start();
  }

  /** The reply text to a request, computed from its parameters. */
  abstract String answer(Map<String, String> params) throws Exception;

  /** The URL a client is pointed at. */
  public String getUrl() {
    return "http://127.0.0.1:" + getPort() + "/scripts/esrimap.dll";
  }

  public int getPort() {
    return socket.getLocalPort();
  }

  public void stop() throws IOException {
    socket.close();
  }

  /** Keeps a drawn image and gives the absolute URL it is served at. */
  String saveImage(byte[] png) {
    String name = imageCount.incrementAndGet() + ".png";
    images.put("/output/" + name, png);
    return "http://127.0.0.1:" + getPort() + "/output/" + name;
  }

  private void serve(Socket s) {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
      String[] line = in.readLine().split(" ");
      while (in.readLine().length() > 0)
        ; // headers
      String target = line[1];
      int q = target.indexOf('?');
      String path = q < 0 ? target : target.substring(0, q);
      Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
      if (q >= 0)
        for (String pair : target.substring(q + 1).split("&"))
          if (pair.indexOf('=') > 0)
            params.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"),
                URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
      byte[] body;
      String type = "text/plain";
      int status = 200;
      if (images.containsKey(path)) {
        body = images.get(path);
        type = "image/png";
      } else if ("Ping".equalsIgnoreCase(params.get("Cmd"))) {
        body = "Version=1.0\nBuild_Number=1\n".getBytes("UTF-8");
      } else {
        String text;
        try {
          text = answer(params);
        } catch (Exception e) {
          text = null;
        }
        if (text == null) {
          status = 400;
          text = "Bad request\n";
        }
        body = text.getBytes("UTF-8");
      }
      OutputStream out = s.getOutputStream();
      out.write(("HTTP/1.0 " + status + (status == 200 ? " OK" : " Bad Request") + "\r\nContent-Type: " + type
          + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
      out.write(body);
      out.flush();
    } catch (Exception e) {
    } finally {
      try {
        s.close();
      } catch (IOException e) {
      }
    }
  }
}
