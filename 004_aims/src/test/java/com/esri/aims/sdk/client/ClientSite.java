package com.esri.aims.sdk.client;

import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.BaseEsrimapSimpleServiceProxy;
import com.esri.aims.sdk.client.io.EsrimapSecureOutputStream;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.esrimap.TestSite;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The 001 test site (application server, servlet connector, spatial-server stand-in) with two services. */
class ClientSite {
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
}
