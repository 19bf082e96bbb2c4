package com.esri.aims.sdk.client;

import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.BaseEsrimapSimpleServiceProxy;
import com.esri.aims.sdk.client.io.EsrimapSecureOutputStream;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.map.img.BaseImageLayerSource;
import com.esri.aims.sdk.map.img.BaseImageServerLayer;
import com.esri.aims.sdk.map.img.BaseServerImage;
import com.esri.aims.sdk.map.img.ServerImage;
import com.esri.aims.sdk.map.img.Tile;
import com.esri.esrimap.TestSite;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

/** The 001 test site (application server, servlet connector, spatial-server stand-in) with two services. */
public class ClientSite {
  private static BaseEsrimap esrimap;
  static final String ENV = "<ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/><UIFONT name=\"Arial\"/></ENVIRONMENT>";

  static synchronized BaseEsrimap esrimap() throws Exception {
    if (esrimap == null) {
      // crimson (the SDK's DOM) also registers itself as the JAXP parser; the servers keep the JDK's
      System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
      System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
      System.setProperty("javax.xml.transform.TransformerFactory", "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
      esrimap = new BaseEsrimap(new URL(TestSite.start().getHttpUrl()));
      admin("<ADDSERVICE name=\"valdoria\" servicegroup=\"ImageServer1\" group=\"*\">" + ENV + "<XAP><![CDATA[<CONFIG><MAP/></CONFIG>]]></XAP></ADDSERVICE>");
      admin("<ADDSERVICE name=\"valdoriaf\" servicegroup=\"FeatureServer1\" group=\"*\">" + ENV + "<XAP><![CDATA[<CONFIG><MAP/></CONFIG>]]></XAP></ADDSERVICE>");
    }
    return esrimap;
  }

  /** An admin request through the secure streams, as the admin clients send it; the reply text. */
  static String admin(String request) throws Exception {
    StatelessChannel channel = new BaseEsrimapSimpleServiceProxy("admin", esrimap, true).getChannel();
    EsrimapSecureOutputStream out = channel.getSecureOutputStream();
    out.setUsername("admin");
    out.setPassword("admin");
    out.sendRequest("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + request);
    InputStream in = channel.getSecureInputStream();
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    for (int b = in.read(); b >= 0; b = in.read())
      reply.write(b);
    return reply.toString("UTF-8");
  }

  /** The map image of the source's first layer for the extent and size: its URL asked of the source, then read. */
  public static BufferedImage mapImage(BaseImageLayerSource source, Envelope extent, Dimension size) throws Exception {
    final ServerImage image = new BaseServerImage(((BaseImageServerLayer) source.getLayers()[0]).constructSubLayerSnapshot(),
        extent, size);
    return ImageIO.read(source.getImageURL(new Tile() {
      public ServerImage getImage() { return image; }
      public void setImage(ServerImage i) { }
      public ServerImage getProposedImage() { return image; }
      public void cancel() { }
    }));
  }
}
