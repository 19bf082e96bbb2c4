/*
 * Builds an XML Schema that describes a map service's feature types. It sends a service-info
 * request over TCP to the application server, parses the reply into a DOM, and reads its LAYERINFO
 * elements. Each matching layer becomes a complexType extending gml:AbstractFeatureType, with one
 * element per FIELD and a geometry element placed first or last, plus a global element in the
 * gml:_Feature substitution group. Requested type names are checked against the layers before
 * anything is written, and an unknown name yields an exception reply instead. Settings come from
 * Esrimap._properties and from the static AppServerProxy.mode, which is read once per call as mde.
 */
package com.esri.wfs;

import com.esri.wfs.io.ConnectionProxy;
import com.esri.wfs.util.WfsPropertyNames;
import com.esri.wfs.util.XmlWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds one request's parameters until writeTo runs; writeTo may replace typeNames with the full
 * layer list, so each instance serves a single reply.
 */
class DescribeFeatureTypeReply implements Reply {

    AppServerProxy appServer;
    /**
     * Requested type names as Strings; null means every layer, and writeTo then fills this list
     * from the service info.
     */
    ArrayList typeNames = null;
    String service;
    /**
     * Used both in the xmlns declaration of the schema and in each element's type reference, as
     * prefix:identifier_Type.
     */
    String prefix;
    String namespace;
    /**
     * Compared against "1.0.0" (GML 2.1.2 references) and "1.1.0" (simple-features extras); any
     * other value takes the GML 3.1.1 path without the gmlsf parts.
     */
    String version;
    /**
     * A null value is treated the same as the simple-features profile format wherever the two are
     * tested.
     */
    String outputFormat;

   /**
     * Constructor.
     *
     * @param appServer The AppServerProxy object
     * @param typeNames The array list for types
     * @param service service name
     * @param prefix namespace prefix
     * @param namespace namespace
     * @param version WFS version
     * @param outputFormat requested output format
     */
    DescribeFeatureTypeReply(AppServerProxy appServer, ArrayList typeNames, String service, String prefix, String namespace, String version, String outputFormat) {
        this.typeNames = typeNames;
        this.service = service;
        this.prefix = prefix;
        this.namespace = namespace;
        this.appServer = appServer;
        this.version = version;
        this.outputFormat = outputFormat;
    }

   /**
     * Sends this reply to the client.
     *
     * @param response The HttpServletResponse object
     */
    public void writeTo(HttpServletResponse response) throws IOException, ServletException 
    {
	// Read once, so the whole schema is built under one setting; a nonzero value changes several
	// loop bounds, matching rules and geometry branches below.
	int mde = AppServerProxy.mode;
        response.setContentType("text/xml; charset=UTF-8");
        // The writer encodes UTF-8 to match the declared charset; the PrintWriter autoflushes on
        // println only, so the final print is flushed explicitly.
        OutputStreamWriter writer = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
        PrintWriter out = new PrintWriter(writer, true);
        response.setLocale(new java.util.Locale("",""));
        InputStreamReader inputText =null;
        InputStream inputStream = null;
        Document doc;
        try {
            Esrimap.writeDebugMsg("FTReplay writeT0: ->1");
            // get name to use in descrtibeFeature
            ConnectionProxy con = new ConnectionProxy();
            // The connection targets the application server's host and port over TCP, and the
            // service name picks which service answers the request.
            con.setHost(appServer.host);
            con.setPort(appServer.port);
            con.setConnectionType(ConnectionProxy.TCP);
            con.setService(service);

            // get name to use in descrtibeFeature 
            // full GetServiceInfo request to ArcIMS
            String xmlData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<ARCXML version=\"1.1\"><REQUEST><GET_SERVICE_INFO dpi=\"96\" toc=\"true\" toctype=\"png8\"/>"
                    + "</REQUEST></ARCXML>"; 
            // The returned stream carries the XML reply that is parsed below; it must arrive
            // before any schema output begins.
            inputStream = con.sendGetStream(xmlData);
            //get xmldom InputSource from inputStream
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true); // never forget this!
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Every external entity or DTD reference resolves to empty text, so parsing reads only
            // the reply stream itself.
            db.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    // external entities and DTDs are never fetched
                    return new InputSource(new StringReader(""));
                }
            });
            // The reader decodes the bytes as UTF-8, and the input source is marked with the same
            // encoding for the parser.
            inputText = new InputStreamReader(inputStream, "UTF-8");

            InputSource is = new InputSource(inputText);
            is.setEncoding("UTF-8");
            doc = db.parse(is);

        } catch (Exception e){
                Esrimap.writeDebugMsg("Unexpected exception in DescribeFeatureTypeReply module:" + e.getMessage());
                XmlExceptionReply ex = new XmlExceptionReply();
                ex.setCodeString("Response");
                ex.setLocatorString("DescribeFeatureType");
                ex.setErrorString(e.getMessage());
                ex.writeTo(response);
                return;
        }

        // All three flags default to "true" and are compared case-insensitively, so any other
        // value turns the feature off: single rather than multi geometry refs, geometry after the
        // fields, and remote rather than local schema locations.
        String multiGeometryType = Esrimap._properties.getProperty("multiGeometryType","true");
        String geometryTypeFirst = Esrimap._properties.getProperty("geometryTypeFirst","true");
        String localSchema = Esrimap._properties.getProperty("localSchema","true");

        // This property has no default and must be non-empty. A trailing slash is added when
        // missing, so a base ending in "wfs" becomes "wfs/" before relative paths such as
        // "schema/gml/..." are appended.
        String connectorPath = Esrimap._properties.getProperty("connectorPath");
        if (connectorPath.charAt(connectorPath.length()-1) != '/')
            connectorPath = connectorPath + "/";
        // The schema is built in memory and only sent at the end, which lets a type-name error
        // still send a clean exception reply instead.
        XmlWriter ss = new XmlWriter();

        ss.beginElement("xsd:schema");
        ss.writeAttribute("targetNamespace", namespace);
        ss.writeAttribute("xmlns:" + prefix, namespace);
        ss.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        ss.writeAttribute("xmlns:gml", "http://www.opengis.net/gml");
        // The same version and format test recurs three times, so the gmlsf namespace, the
        // compliance annotation and the gmlsf import always appear together.
        if (version.equals("1.1.0")&&(outputFormat==null||outputFormat.equals("text/xml; subtype=gml/3.1.1/profiles/gmlsf/1.0.0/0")))
        {
            ss.writeAttribute("xmlns:gmlsf", "http://www.opengis.net/gmlsf");
        }
        ss.writeAttribute("elementFormDefault", "qualified");
        ss.writeAttribute("version", "1.0");
        
        if (version.equals("1.1.0")&&(outputFormat==null||outputFormat.equals("text/xml; subtype=gml/3.1.1/profiles/gmlsf/1.0.0/0")))
        {
            // The annotation declares compliance level 0 and points at the profile schema, both
            // resolved under connectorPath.
            ss.beginElement("xsd:annotation");
            ss.beginElement("xsd:appinfo");
            ss.writeAttribute("source", connectorPath + "schema/gml/3.1.1/profiles/gmlsfProfile/1.0.0/gmlsfLevels.xsd" );
            ss.beginElement("gmlsf:ComplianceLevel");
            ss.writeContent("0");
            ss.endElement();
            ss.beginElement("gmlsf:GMLProfileSchema");
            ss.writeContent(connectorPath + "schema/gml/3.1.1/profiles/gmlsfProfile/1.0.0/gmlsf.xsd" );
            ss.endElement();
            ss.endElement();
            ss.endElement();
        }
        /*<xsd:import namespace="http://www.opengis.net/gml"  schemaLocation="http://schemas.opengis.net/gml/2.1.2/feature.xsd"></xsd:import>*/
        ss.beginElement("xsd:import");
        // A single import of the GML namespace; its schemaLocation depends on version and on
        // localSchema.
        ss.writeAttribute("namespace", "http://www.opengis.net/gml");
        // Version 1.0.0 uses the GML 2.1.2 feature schema, either local under connectorPath or
        // remote.
        if (version.equals("1.0.0"))
        {
            if (localSchema.equalsIgnoreCase("true"))
            {    
                ss.writeAttribute("schemaLocation", connectorPath + "schema/gml/2.1.2/feature.xsd");
                // With mde nonzero, a second schemaLocation is written to the same element after
                // the local one; the value that ends up in the output depends on XmlWriter.
                if (mde != 0)
                {
                    ss.writeAttribute("schemaLocation", "http://schemas.opengis.net/gml/2.1.2/feature.xsd");
                }
            } else {
                ss.writeAttribute("schemaLocation", "http://schemas.opengis.net/gml/2.1.2/feature.xsd");
            }
        }
        // with mode set, version 1.0.0 also gets the 3.1.1 locations
        if (!version.equals("1.0.0") || mde != 0)
        {
            // Versions other than 1.0.0 use the GML 3.1.1 base schema, local or remote by the same
            // localSchema rule.
            if (localSchema.equalsIgnoreCase("true"))
            {
                ss.writeAttribute("schemaLocation", connectorPath + "schema/gml/3.1.1/base/gml.xsd");  
                if (mde != 0)
                {
                    ss.writeAttribute("schemaLocation", "http://schemas.opengis.net/gml/3.1.1/base/gml.xsd");  
                }
            } else {
                ss.writeAttribute("schemaLocation", "http://schemas.opengis.net/gml/3.1.1/base/gml.xsd"); 
            }
        }
        ss.endElement();
        // A second import, for the gmlsf levels schema, is always local under connectorPath.
        if (version.equals("1.1.0")&&(outputFormat==null||outputFormat.equals("text/xml; subtype=gml/3.1.1/profiles/gmlsf/1.0.0/0")))
        {
            ss.beginElement("xsd:import");
            ss.writeAttribute("namespace", "http://www.opengis.net/gmlsf");
            ss.writeAttribute("schemaLocation", connectorPath + "schema/gml/3.1.1/profiles/gmlsfProfile/1.0.0/gmlsfLevels.xsd");
            ss.endElement();
        }
        
        // Each LAYERINFO element below the root is one candidate feature type, identified by its
        // name and id attributes.
        NodeList lis = doc.getDocumentElement().getElementsByTagName("LAYERINFO");
        // if user doesn't give Tyename give all from ArcIMS
        if (typeNames == null) {
            typeNames = new ArrayList();
            int length = lis.getLength();
            // with mode set, the first entry is always processed
            for (int j=0;(j<length || (j==0 && mde != 0)) ; j++) {
                //if wanted id and name
                if (Esrimap._properties.getProperty("complexTypeName","true").equalsIgnoreCase("true"))
                {    
                    typeNames.add(((Element)lis.item(j)).getAttribute("name") + "-" + ((Element)lis.item(j)).getAttribute("id"));
                    if (mde != 0)
                    {
                        typeNames.add(((Element)lis.item(j)).getAttribute("id"));
                    }
                } else {
                    typeNames.add(((Element)lis.item(j)).getAttribute("id"));
                }
            }
        } else {
            // ID check in any case -), but what is id name
            for (int i=0 ; (i<typeNames.size() || (i==0 && mde != 0)) ;i++)
            {
                boolean match = false;
                Element lie = null;
                int length = lis.getLength();
                for (int j=0;j<length;j++) {
                    String tmpId = "";
                    if (Esrimap._properties.getProperty("complexTypeName","true").equalsIgnoreCase("true")) 
                    {    
                        //if wanted id and name
                        tmpId = ((Element)lis.item(j)).getAttribute("name");
                        tmpId += "-"+((Element)lis.item(j)).getAttribute("id");
                        if (mde != 0)
                        {
                            tmpId = ((Element)lis.item(j)).getAttribute("id");
                        }
                    } else {
                        tmpId = ((Element)lis.item(j)).getAttribute("id");
                    }
                    // The comparison is case-sensitive, so "roads-3" does not match a layer whose
                    // identifier is "Roads-3".
                    if (tmpId.equals((String)typeNames.get(i)))
                    {
                        match = true;
                        if (mde == 0)
                        {
                            break;
                        }
                    }
                }
                if (!match)
                {
                        XmlExceptionReply ex = new XmlExceptionReply();
                        ex.setCodeString("003");
                        ex.setLocatorString("DescribeFeatureType");
                        ex.setErrorString("Wrong type name: " + ((String)typeNames.get(i)));
                        // The exception reply goes through the same writer, which has not yet
                        // received any schema text.
                        ex.writeTo(out);
                        return;
                }
            }
        }
        // The outer loop follows the requested order and the inner loop scans every layer, so
        // types appear in request order. A name that is repeated, or that matches several layers,
        // produces one complexType per match.
        for (int i=0; (i<typeNames.size() || (i==0 && mde != 0)) ;i++)
        {
            for (int j=0;(j<lis.getLength() || (j==0 && mde != 0)) ;j++) {
                // The identifier is rebuilt with the same rule used during validation, so every
                // name that passed validation matches at least one layer here.
                String tmpId = ((Element)lis.item(j)).getAttribute("name");
                if (Esrimap._properties.getProperty("complexTypeName","true").equalsIgnoreCase("true")) 
                {    
                    //if wanted id and name
                    tmpId += "-"+((Element)lis.item(j)).getAttribute("id");
                    if (mde != 0)
                    {
                          tmpId = ((Element)lis.item(j)).getAttribute("id");
                    }
                }
                else 
                {
                       tmpId = ((Element)lis.item(j)).getAttribute("id");
                }
                if (tmpId.equals(((String)typeNames.get(i))))
                {
                    ss.beginElement("xsd:complexType");
                    // The type name is the identifier plus "_Type", for example "Roads-3_Type";
                    // the global element written after it refers back to this name through the
                    // prefix.
                    ss.writeAttribute("name",tmpId + "_Type");
                    ss.beginElement("xsd:complexContent");
                    ss.beginElement("xsd:extension");
                    ss.writeAttribute("base","gml:AbstractFeatureType");
                    ss.beginElement("xsd:sequence");
                    Element fcle = ((Element)lis.item(j));
                    //<xsd:element name="geometry" type="MultiPolygonPropertyType"/>
                    if (geometryTypeFirst.equalsIgnoreCase("true"))
                    {
                        ss.beginElement("xsd:element");
                        Element fcn = (Element)fcle.getElementsByTagName("FCLASS").item(0);
                        // A layer without FCLASS gets an empty class, which matches no branch, so
                        // the geometry element is written without ref, name or type.
                        String tmpFC = (fcn == null) ? "" : fcn.getAttribute("type");
                            // For 1.0.0 the element is a ref to a GML 2 property. "line" is
                            // matched case-insensitively and "point" and "polygon" exactly; for
                            // example, polygon with multiGeometryType true gives
                            // gml:multiPolygonProperty.
                            if (version.equals("1.0.0")){
                                if (multiGeometryType.equalsIgnoreCase("true"))
                                {
                                    if (tmpFC.equalsIgnoreCase("line"))
                                    {
                                        ss.writeAttribute("ref","gml:multiLineStringProperty");
                                    }
                                    else if (tmpFC.equals("point"))
                                    {
                                        ss.writeAttribute("ref","gml:multiPointProperty");
                                    }
                                    else if (tmpFC.equals("polygon"))
                                    {
                                        ss.writeAttribute("ref","gml:multiPolygonProperty");
                                    }
                                }    
                                // with mode set, a polygon gets every variant
                                if (!multiGeometryType.equalsIgnoreCase("true") || (mde != 0 && tmpFC.equals("polygon")))
                                {
                                    if (tmpFC.equalsIgnoreCase("line"))
                                    {
                                        ss.writeAttribute("ref","gml:lineStringProperty");
                                    }
                                    else if (tmpFC.equals("point"))
                                    {
                                        ss.writeAttribute("ref","gml:pointProperty");
                                    }
                                    else if (tmpFC.equals("polygon"))
                                    {
                                        ss.writeAttribute("ref","gml:polygonProperty");
                                    }
                                }
                            }
                            // For other versions the name is taken from the FIELD of type "-98",
                            // and the GML 3 type is chosen by class: line gives MultiCurve, point
                            // gives MultiPoint and polygon gives MultiSurface. With no such field,
                            // the element keeps no attributes.
                            if (!version.equals("1.0.0") || (mde != 0 && tmpFC.equals("polygon"))) {
                                NodeList fle = fcle.getElementsByTagName("FIELD");
                                for (int k=0;(k<fle.getLength() || (k==0 && mde != 0)) ;k++) {
                                //<xsd:element name="polygon.area" type="DoublePropertyType" minOccurs="0" maxOccurs="1"/>
                                    if (((Element)fle.item(k)).getAttribute("type").equals("-98"))
                                    {
                                        ss.writeAttribute("name",WfsPropertyNames.correctAimsName(((Element)fle.item(k)).getAttribute("name")));
                                        if (tmpFC.equalsIgnoreCase("line"))
                                        {
                                            ss.writeAttribute("type","gml:MultiCurvePropertyType");
                                        }
                                        if (tmpFC.equals("point"))
                                        {
                                            ss.writeAttribute("type","gml:MultiPointPropertyType");
                                        }
                                        if (tmpFC.equals("polygon"))
                                        {
                                            ss.writeAttribute("type","gml:MultiSurfacePropertyType");
                                        }
                                    }
                                }
                            }
                            // Closes the geometry element opened above, whichever branch wrote
                            // into it.
                            ss.endElement();
                    }
                    // One optional element (minOccurs 0, maxOccurs 1) is written per FIELD; when
                    // mde is zero, fields of type "-99" and "-98" are skipped.
                    NodeList fle = fcle.getElementsByTagName("FIELD");
                    for (int k=0;(k<fle.getLength() || (k==0 && mde != 0)) ;k++) {
                    //<xsd:element name=""  type=""    minOccurs="0"  maxOccurs="1"></xsd:element>
                    String tmpType = ((Element)fle.item(k)).getAttribute("type");
                        if (tmpType.equals("-99") && mde == 0) {
                        //system field
                        }
                        else if (tmpType.equals("-98") && mde == 0) 
                        {
                        //shape field
                        }
                        else 
                        {
                            ss.beginElement("xsd:element");
                            // Field names pass through WfsPropertyNames.correctAimsName before
                            // use, and the same call names the geometry elements.
                            ss.writeAttribute("name",WfsPropertyNames.correctAimsName(((Element)fle.item(k)).getAttribute("name")));
                            // The type code picks the xsd type: "4" and "-99" give integer, "8"
                            // gives double, "12" to "15" give string, and "91" gives date. Any
                            // other code leaves the element without a type attribute.
                            if (tmpType.equals("4")||tmpType.equals("-99"))
                            {
                                ss.writeAttribute("type","xsd:integer");
                            }  
                            if (tmpType.equals("8"))
                            {
                                ss.writeAttribute("type","xsd:double");
                            }
                            if (tmpType.equals("12")||tmpType.equals("13")||tmpType.equals("14")||tmpType.equals("15"))
                            {
                                ss.writeAttribute("type","xsd:string");
                            }
                            if (tmpType.equals("91"))
                            {
                                ss.writeAttribute("type","xsd:date");
                            }
                            ss.writeAttribute("minOccurs", "0");
                            ss.writeAttribute("maxOccurs","1");
                            ss.endElement();
                        }
                    }
                    // In geometry-last mode, one geometry element follows the fields for each
                    // "-98" field. FCLASS must exist here, because its type attribute is read
                    // directly.
                    if (!geometryTypeFirst.equalsIgnoreCase("true"))
                    {
                        for (int k=0;(k<fle.getLength() || (k==0 && mde != 0)) ;k++) {
                        //<xsd:element name="polygon.area" type="DoublePropertyType" minOccurs="0" maxOccurs="1"/>
                            if (((Element)fle.item(k)).getAttribute("type").equals("-98"))
                            {
                                ss.beginElement("xsd:element");
                                String tmpFC = ((Element)fcle.getElementsByTagName("FCLASS").item(0)).getAttribute("type");
                                if (version.equals("1.0.0")){
                                    if (multiGeometryType.equalsIgnoreCase("true"))
                                    {
                                        if (tmpFC.equalsIgnoreCase("line"))
                                        {
                                            ss.writeAttribute("ref","gml:multiLineStringProperty");
                                        }
                                        else if (tmpFC.equals("point"))
                                        {
                                            ss.writeAttribute("ref","gml:multiPointProperty");
                                        }
                                        else if (tmpFC.equals("polygon"))
                                        {
                                            ss.writeAttribute("ref","gml:multiPolygonProperty");
                                        }
                                    }    
                                    // with mode set, a polygon gets every variant
                                    if (!multiGeometryType.equalsIgnoreCase("true") || (mde != 0 && tmpFC.equals("polygon")))
                                    {
                                        if (tmpFC.equalsIgnoreCase("line"))
                                        {
                                            ss.writeAttribute("ref","gml:lineStringProperty");
                                        }
                                        else if (tmpFC.equals("point"))
                                        {
                                            ss.writeAttribute("ref","gml:pointProperty");
                                        }
                                        else if (tmpFC.equals("polygon"))
                                        {
                                            ss.writeAttribute("ref","gml:polygonProperty");
                                        }
                                    }
                                }
                                // Same version split as in the geometry-first branch, except the
                                // name comes from the current "-98" field being looped over.
                                if (!version.equals("1.0.0") || (mde != 0 && tmpFC.equals("polygon"))) {
                                    ss.writeAttribute("name",WfsPropertyNames.correctAimsName(((Element)fle.item(k)).getAttribute("name")));
                                    if (tmpFC.equalsIgnoreCase("line"))
                                    {
                                        ss.writeAttribute("type","gml:MultiCurvePropertyType");
                                    }
                                    if (tmpFC.equals("point"))
                                    {
                                        ss.writeAttribute("type","gml:MultiPointPropertyType");
                                    }
                                    if (tmpFC.equals("polygon"))
                                    {
                                        ss.writeAttribute("type","gml:MultiSurfacePropertyType");
                                    }
                                }
                                ss.endElement();
                            }
                        }
                    }
                    // These calls close the sequence, extension, complexContent and complexType in
                    // reverse order of opening.
                    ss.endElement();
                    ss.endElement();
                    ss.endElement();
                    ss.endElement();
                    // A global element named after the identifier, such as "Roads-3", is typed as
                    // prefix:Roads-3_Type and can stand in for gml:_Feature.
                    ss.beginElement("xsd:element");
                    ss.writeAttribute("name",tmpId);
                    ss.writeAttribute("type",prefix + ":" + tmpId + "_Type");
                    ss.writeAttribute("substitutionGroup","gml:_Feature");
                    ss.endElement();
                    }
                }
        }
        // The whole schema is sent in one print. Closing the PrintWriter also closes the UTF-8
        // writer and the response output stream beneath it.
        out.print(ss.toString(true));
        out.flush();
        out.close();
    }
}
