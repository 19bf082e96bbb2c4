/*
 * Stand-in for the spatial server (the renderer) and the metadata server that the application
 * server (001 com.esri.esrimap.EsrimapCore) commands. Plain JDK; not the real product.
 *
 * It registers with the application server's registry port, then answers on its own TCP port, in
 * the connector framing (request: int hdrLen, hdr "ServiceName=<svc>[&..]&CustomStream=True",
 * int type, int len, the map server's XML; reply: DATA frames 100, [a WARNING frame 103,] then END 102,
 * or ERROR 101),
 * the admin verbs ADDSERVICE/REMOVESERVICE and the request verbs of its services, computing every
 * answer from the request and the fixture it ships (fixture.xml). Map images are PNG files drawn
 * with Java2D into an output folder that it serves over HTTP on the same address.
 *
 * Start: java -cp spatial-server.jar stub.spatial.SpatialServer registryHost registryPort [tcpPort [httpPort]]
 */
package stub.spatial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SpatialServer {

  static final int DATA = 100, ERROR = 101, END = 102, WARNING = 103;
  static final String TYPES = "ImageServer,FeatureServer,MetadataServer,QueryServer,GeocodeServer,ExtractServer";

  /**
   * A service added by ADMIN/ADDSERVICE: its name, whether its configuration is a binary (map document) one, and
   * whether it is a FeatureServer service (header ServiceType), whose information lists its feature layers only.
   */
  static class Service {
    String name;
    boolean binary;
    boolean feature;
  }

  final Map<String, Service> services = new ConcurrentHashMap<String, Service>();
  final Fixture fixture;
  final Metadata metadata;
  final File output;
  final String host;
  private final ServerSocket server;
  private final HttpServer http;
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "spatial-server");
    t.setDaemon(true);
    return t;
  });
  private volatile boolean running = true;

  private SpatialServer(String registryHost, int registryPort, int tcpPort, int httpPort) throws IOException {
    try (InputStream in = SpatialServer.class.getResourceAsStream("fixture.xml")) {
      fixture = new Fixture(parse(in));
    }
    metadata = new Metadata(fixture.metadata);
    output = Files.createTempDirectory("spatial-output").toFile();
    output.deleteOnExit();
    // The address the application server reaches this machine by is the one its registry sees.
    Socket registry = new Socket(registryHost, registryPort);
    InetAddress local = registry.getLocalAddress();
    // "host:port" must stay parseable: the IPv6 loopback is announced as 127.0.0.1
    if (local instanceof java.net.Inet6Address && local.isLoopbackAddress()) local = InetAddress.getByName("127.0.0.1");
    host = local.getHostAddress();
    server = new ServerSocket(tcpPort, 50, local);
    http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
    http.createContext("/output/", new HttpHandler() {
      public void handle(HttpExchange ex) throws IOException {
        File f = new File(output, new File(ex.getRequestURI().getPath()).getName());
        if (!f.isFile()) {
          ex.sendResponseHeaders(404, -1);
        } else {
          String n = f.getName();
          ex.getResponseHeaders().set("Content-Type", n.endsWith(".png") ? "image/png" : n.endsWith(".jpg")
              ? "image/jpeg" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".xml") ? "text/xml" : "application/octet-stream");
          ex.sendResponseHeaders(200, f.length());
          try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f.toPath(), os);
          }
        }
        ex.close();
      }
    });
    http.setExecutor(pool);
    http.start();
    pool.execute(new Runnable() {
      public void run() {
        accept();
      }
    });
    register(registry);
  }

  /** Starts on free TCP and HTTP ports and registers with the application server's registry. */
  public static SpatialServer start(String registryHost, int registryPort) throws IOException {
    return new SpatialServer(registryHost, registryPort, 0, 0);
  }

  public int getPort() {
    return server.getLocalPort();
  }

  public int getHttpPort() {
    return http.getAddress().getPort();
  }

  public void stop() {
    running = false;
    try {
      server.close();
    } catch (IOException e) {
      // closing anyway
    }
    http.stop(0);
    pool.shutdownNow();
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    if (args.length < 2) {
      System.err.println("Usage: SpatialServer registryHost registryPort [tcpPort [httpPort]]");
      System.exit(1);
    }
    SpatialServer s = new SpatialServer(args[0], Integer.parseInt(args[1]),
        args.length > 2 ? Integer.parseInt(args[2]) : 0, args.length > 3 ? Integer.parseInt(args[3]) : 0);
    System.out.println("Spatial server stand-in on " + s.host + ":" + s.getPort() + ", images on http://" + s.host
        + ":" + s.getHttpPort() + "/output/, registered with " + args[0] + ":" + args[1]);
    // its threads are daemons: the program serves until it is killed
    Thread.currentThread().join();
  }

  // ---------------------------------------------------------------- wire

  private void register(Socket registry) throws IOException {
    String req = "<REGISTER host=\"" + host + "\" port=\"" + getPort() + "\" types=\"" + TYPES + "\"/>";
    try (Socket s = registry) {
      DataOutputStream out = new DataOutputStream(s.getOutputStream());
      byte[] hdr = "ServiceName=registry&CustomStream=True".getBytes("US-ASCII");
      byte[] body = req.getBytes("UTF-8");
      out.writeInt(hdr.length);
      out.write(hdr);
      out.writeInt(1);
      out.writeInt(body.length);
      out.write(body);
      out.flush();
      DataInputStream in = new DataInputStream(s.getInputStream());
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      for (int type = in.readInt(); type != END; type = in.readInt()) {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        if (type == ERROR) throw new IOException("Registration refused: " + new String(b, "UTF-8"));
        reply.write(b);
      }
      if (reply.toString("UTF-8").indexOf("OK") < 0)
        throw new IOException("Registration refused: " + reply.toString("UTF-8"));
    }
  }

  private void accept() {
    while (running) {
      try {
        final Socket s = server.accept();
        pool.execute(new Runnable() {
          public void run() {
            serve(s);
          }
        });
      } catch (IOException e) {
        if (running) System.err.println("spatial server: " + e);
      }
    }
  }

  private void serve(Socket s) {
    try {
      DataInputStream in = new DataInputStream(s.getInputStream());
      DataOutputStream out = new DataOutputStream(s.getOutputStream());
      byte[] hdr = new byte[in.readInt()];
      in.readFully(hdr);
      in.readInt();
      byte[] body = new byte[in.readInt()];
      in.readFully(body);
      String header = new String(hdr, "ISO-8859-1");
      if (header.startsWith("CMD=")) {
        // ping / version: raw reply, not framed: a length-prefixed header, then the body to EOF
        byte[] v = "Version=9.3.1\nBuild_Number=stand-in\n".getBytes("US-ASCII");
        out.writeInt(v.length);
        out.write(v);
        out.write(v);
        out.flush();
        return;
      }
      try {
        StringBuilder warning = new StringBuilder();
        byte[] reply = answer(params(header), body, warning);
        for (int off = 0; off < reply.length; off += 8192) {
          int n = Math.min(8192, reply.length - off);
          out.writeInt(DATA);
          out.writeInt(n);
          out.write(reply, off, n);
        }
        if (warning.length() > 0) {
          byte[] w = warning.toString().getBytes("UTF-8");
          out.writeInt(WARNING);
          out.writeInt(w.length);
          out.write(w);
        }
        out.writeInt(END);
      } catch (Exception e) {
        byte[] msg = String.valueOf(e.getMessage() != null ? e.getMessage() : e).getBytes("UTF-8");
        out.writeInt(ERROR);
        out.writeInt(msg.length);
        out.write(msg);
      }
      out.flush();
    } catch (IOException e) {
      if (running) System.err.println("spatial server: " + e);
    } finally {
      try {
        s.close();
      } catch (IOException e) {
        // gone
      }
    }
  }

  static Map<String, String> params(String header) throws IOException {
    Map<String, String> p = new HashMap<String, String>();
    for (String kv : header.split("&")) {
      int eq = kv.indexOf('=');
      if (eq > 0) p.put(kv.substring(0, eq).toLowerCase(), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
    }
    return p;
  }

  static Element parse(InputStream in) throws IOException {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      return f.newDocumentBuilder().parse(in).getDocumentElement();
    } catch (Exception e) {
      throw new IOException("Invalid request: " + e.getMessage());
    }
  }

  // ---------------------------------------------------------------- verbs

  /**
   * Computes the answer to one request: the map server's XML, or the binary feature stream; a
   * WARNINGS document to send after it (frame 103) goes into warning.
   */
  byte[] answer(Map<String, String> hdr, byte[] body, StringBuilder warning) throws IOException {
    String text = new String(body, "UTF-8").trim();
    // a declared single-byte charset is read as UTF-8 all the same
    text = text.replaceFirst("^<\\?xml[^>]*\\?>", "");
    Element root = parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
    String svc = hdr.get("servicename");
    Element admin = "ADMIN".equalsIgnoreCase(root.getTagName()) ? root : Fixture.child(root, "ADMIN");
    if (admin != null) return wrap(admin(Fixture.children(admin, null).get(0), hdr.get("servicetype")));
    Element request = "REQUEST".equalsIgnoreCase(root.getTagName()) ? root : Fixture.child(root, "REQUEST");
    Element verb = request != null ? Fixture.children(request, null).get(0)
        : "ARCXML".equalsIgnoreCase(root.getTagName()) ? Fixture.children(root, null).get(0) : root;
    String name = verb.getTagName().toUpperCase();
    Service service = svc == null ? null : services.get(svc.toLowerCase());
    if (service == null) return wrap(error("Service " + svc + " not found"));
    try {
      if (name.equals("GET_SERVICE_INFO")) return wrap(ServiceInfo.answer(this, service, verb, hdr.get("customservice")));
      if (name.equals("GET_FEATURES")) return Features.answer(this, verb);
      if (name.equals("GET_IMAGE")) {
        String w = MapImage.warnings(this, verb);
        if (w != null) warning.append(w);
        return wrap(MapImage.image(this, service, verb));
      }
      if (name.equals("GET_LAYOUT")) return wrap(MapImage.layout(this, service, verb));
      if (name.equals("GET_GEOCODE")) return wrap(Features.geocode(this, verb));
      if (name.equals("GET_EXTRACT")) return wrap(Features.extract(this, service, verb));
      if (name.equals("GET_RASTER_INFO")) return wrap(MapImage.rasterInfo(this, verb));
      if (name.equals("GET_PROJECT")) return wrap(ServiceInfo.project(verb));
      if (name.equals("GET_METADATA")) return wrap(metadata.get(verb));
      if (name.equals("PUBLISH_METADATA")) return wrap(metadata.publish(verb, hdr.get("username")));
    } catch (IllegalArgumentException e) {
      return wrap(error(e.getMessage()));
    }
    return wrap(error("Unsupported request: " + name));
  }

  private String admin(Element cmd, String type) {
    String name = Fixture.attr(cmd, "name");
    String tag = cmd.getTagName().toUpperCase();
    if (tag.equals("ADDSERVICE")) {
      Service s = new Service();
      s.name = name;
      Element config = Fixture.child(cmd, "CONFIG");
      s.binary = config != null && "bin".equalsIgnoreCase(Fixture.attr(config, "type"));
      s.feature = "FeatureServer".equalsIgnoreCase(type);
      services.put(name.toLowerCase(), s);
      return "<OK/>";
    }
    if (tag.equals("REMOVESERVICE")) {
      if (services.remove(name.toLowerCase()) == null) return error("Service " + name + " not found");
      return "<OK/>";
    }
    return error("Unsupported admin request: " + tag);
  }

  static String error(String message) {
    return "<ERROR machine=\"stand-in\" processid=\"0\" threadid=\"0\">" + Fixture.esc(String.valueOf(message)) + "</ERROR>";
  }

  static byte[] wrap(String response) throws IOException {
    return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ARCXML version=\"1.1\">\n<RESPONSE>\n" + response
        + "\n</RESPONSE>\n</ARCXML>\n").getBytes("UTF-8");
  }
}
