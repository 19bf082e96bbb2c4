/*
 * Streams a WFS GetFeature response as a GML feature collection. Each requested query becomes one
 * or more ArcXML GET_FEATURES requests, sent over TCP to an application server, and each reply is
 * piped through a SAX feature handler that writes straight into the HTTP response. writeTo first
 * writes the collection header and bounding box, then works through the queries in order. Ordinary
 * queries are paged by record number; feature-id filters fetch one record per id. A single
 * remaining-feature budget passes from handler to handler across all queries, and the loops stop
 * once a handler reports zero.
 */
package com.esri.wfs;

import com.esri.wfs.io.ConnectionProxy;
import com.esri.wfs.util.Envelope;
import com.esri.wfs.util.FeatureHandler;
import com.esri.wfs.util.FeatureHandler11;
import com.esri.wfs.util.Query;
import com.esri.wfs.util.WfsFilter;
import com.esri.wfs.util.WfsPropertyNames;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Built per request with everything writeTo needs; writeTo copies the feature budget into a local,
 * so the fields are not changed while writing.
 */
class GetFeatureReply implements com.esri.wfs.Reply {
  AppServerProxy appServer;
  String serviceName = null;
  ArrayList queries;
  Envelope envelope;
  /**
   * -1 means no limit; the constructor keeps only positive values, so a requested limit of zero or
   * below also ends up unlimited.
   */
  int featureLimit = -1;
  String version = "GML2";
  String srsName;
  
  GetFeatureReply(AppServerProxy appServer, String serviceName, ArrayList queries, Envelope envelope, int featureLimit,String srsName, String version) {
    this.serviceName = serviceName; 
    this.appServer = appServer;
    this.queries = queries;
    this.envelope = envelope;
    if(featureLimit>0){
    	 this.featureLimit = featureLimit;
    }
    this.srsName = srsName;
    // Assigned unconditionally, so the "GML2" default is replaced by whatever the caller passes,
    // including null.
    this.version = version;
  }
  public void writeTo(HttpServletResponse response) throws java.io.IOException, ServletException {
    response.setContentType("text/xml; charset=UTF-8"); //Content type always xml with UTF-8 encoding.

    OutputStreamWriter osw = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
    // Autoflush only acts on println, printf and format, not on write, so the explicit flush calls
    // below are what push output to the client.
    java.io.PrintWriter pw = new java.io.PrintWriter(osw, true);
    response.setLocale(new java.util.Locale("", "")); //To disable locale from changing encoding
    // One proxy, aimed at the named service on the application server over TCP, is reused for
    // every ArcXML request this method sends.
    ConnectionProxy conn = new com.esri.wfs.io.ConnectionProxy();
    conn.setHost(appServer.host);
    conn.setPort(appServer.port);
    conn.setConnectionType(ConnectionProxy.TCP);
    conn.setService(serviceName);
    conn.setDisplayMessages(false);

    InputSource is;
    double endTime;
    // Elapsed time is logged only when writeTo finishes normally, because the catch block
    // rethrows.
    double startTime = System.currentTimeMillis();

    try {
    String namespaceURI = Esrimap._properties.getProperty("nameSpaceURI","http://www.esri.com/esrins");
    String schemaLocation = null;

    String connectorPath = Esrimap._properties.getProperty("connectorPath");
    String localSchema = Esrimap._properties.getProperty("localSchema","true");
    if ((connectorPath.charAt((connectorPath.length()-1))!='/')){
      connectorPath += "/";
    }
    if (localSchema.equalsIgnoreCase("true")){
      schemaLocation = connectorPath+"schema";
    } else {
      schemaLocation = "http://schemas.opengis.net";
    }      
    String nameSpaceName = Esrimap._properties.getProperty("nameSpaceName");
    // Upper bound on records per ArcXML request. pageSize is shrunk to the remaining budget when
    // that is smaller, and because it is shared by all queries it never grows back.
    int maxFeaturesToProcess = 20000;		    
    int beginRecord = 1;
    int pageSize = maxFeaturesToProcess;
    InputStream result = null;
    boolean bMoreFeatures = false;
    // When nameSpaceName is null the feature namespace becomes the default xmlns, otherwise it
    // becomes a prefix such as xmlns:esri. The schemaLocation points back at this service's
    // DescribeFeatureType, with &amp; because it sits inside an attribute.
    String nameSpacesAttributes = version == "GML2" ? 
    		"xmlns"+(nameSpaceName==null?"":":"+nameSpaceName)+"=\""+namespaceURI+"\" xmlns:gml=\"http://www.opengis.net/gml\" \n"+
        "xmlns:wfs=\"http://www.opengis.net/wfs\" \n"+
        "xmlns:ogc=\"http://www.opengis.net/ogc\" \n"+
        "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n"+ 
        " xsi:schemaLocation=\""+namespaceURI+" "+connectorPath+"com.esri.wfs.Esrimap/"+serviceName+
        "?request=describefeaturetype&amp;service=WFS&amp;version=1.0.0 "+
        "http://www.opengis.net/wfs "+schemaLocation+"/wfs/1.0.0/WFS-basic.xsd\""
    	:
    	"xmlns"+(nameSpaceName==null?"":":"+nameSpaceName)+"=\""+namespaceURI+"\" xmlns:gml=\"http://www.opengis.net/gml\" \n"+
      "xmlns:wfs=\"http://www.opengis.net/wfs\" \n"+
      "xmlns:ogc=\"http://www.opengis.net/ogc\" \n"+
      "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n"+
      " xsi:schemaLocation=\""+namespaceURI+" "+connectorPath+"com.esri.wfs.Esrimap/"+serviceName+
      "?request=describefeaturetype&amp;service=WFS&amp;version=1.1.0 "+
      "http://www.opengis.net/wfs "+schemaLocation+"/wfs/1.1.0/wfs.xsd\"";
 
      //Get Features
      pw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      pw.write("<wfs:FeatureCollection " + nameSpacesAttributes
           + ">");
      // GML2 bounds use a Box with "minx,miny maxx,maxy" coordinates; the other version uses an
      // Envelope with lowerCorner and upperCorner.
      if (this.version == "GML2"){
	      pw.write(" <gml:boundedBy> \n <gml:Box srsName=\""+escapeXml(srsName)+"\">\n"+
	    		  "<gml:coordinates> "+envelope.minx+","+envelope.miny+" "+envelope.maxx+","+envelope.maxy+"</gml:coordinates>\n"+
	    		  "</gml:Box>\n</gml:boundedBy>");
      }else{
	      pw.write(" <gml:boundedBy> \n <gml:Envelope srsName=\""+escapeXml(srsName)+"\">\n"+
	    		  "<gml:lowerCorner> "+envelope.minx+" "+envelope.miny+"</gml:lowerCorner>\n "+
	    		  "<gml:upperCorner> "+envelope.maxx+" "+envelope.maxy+"</gml:upperCorner>\n"+
	    		  "</gml:Envelope>\n</gml:boundedBy>");
      }
      // Sends the header before the first round trip to the application server; any later
      // exception leaves this partial document already written.
      pw.flush();
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // Local copy of the limit, updated after every parse, so one budget is spent across all
      // queries in turn.
      int featureLimit = this.featureLimit; 
      Esrimap.writeDebugMsg("FeatureLimit.1:" + featureLimit);
      int i=0;
      Query query;
      while (i<queries.size()) {
        query = ((Query)queries.get(i));
        WfsPropertyNames properties = query.getPropertyNames();
        // Each query pages from the first record of its own layer.
        beginRecord = 1;
        Esrimap.writeDebugMsg("GetF: "+query.getTypeName()); 
        Esrimap.displayBytes("GetF:", query.getTypeName().getBytes());
        String layerId = null;
        // With complex type names the layer id is the second "-" token, so "ns-12" gives "12". A
        // name with no "-" throws NoSuchElementException, which ends as a ServletException.
        if (Esrimap._properties.getProperty("complexTypeName","true").equalsIgnoreCase("true")){
        	StringTokenizer st = new StringTokenizer(query.getTypeName(),"-");
        	st.nextToken();
        	layerId = escapeXml(st.nextToken());
        }else{
        	layerId = escapeXml(query.getTypeName());
        }
    		Esrimap.writeDebugMsg("GFReplay writeT0: ->1");
		
        Esrimap.writeDebugMsg("FeatureLimit.2:" + featureLimit); 
        WfsFilter filter = query.getFilter();
        if (filter!=null){ 
          Esrimap.writeDebugMsg("Filter type:" + filter.type);
        }else{
          Esrimap.writeDebugMsg("Filter type:"  + null);
        }
        if (query.getPropertyNames()!=null){
          Esrimap.writeDebugMsg("PropertyNames: " + query.getPropertyNames().toString());
        }else{
          Esrimap.writeDebugMsg("PropertyNames: null");
        }
        // Everything except a feature-id filter goes through this paged loop.
        if ( (filter==null) || (filter.type!=WfsFilter.FEATUREID)) {
        	do{
        		// Example: a remaining budget of 50 makes pageSize 50, so no page asks for more
        		// than is still wanted.
        		if ((featureLimit>0) && (featureLimit<pageSize)) {
        			pageSize = featureLimit;
        		}
           String sq = "";
 
            String spatialQueryTag;
            if (filter != null){
              // The filter's ArcIMS where expression is placed into the attribute as returned,
              // without escapeXml.
              sq = filter.getArcImsExpression();

              // Only BBOX and COMBINED filters add a spatial envelope test; other filters rely on
              // the where clause alone.
              if (filter.type == WfsFilter.BBOX || filter.type == WfsFilter.COMBINED ){
                spatialQueryTag = "      <SPATIALQUERY subfields=\""+escapeXml(properties.getFieldNames())+"\" where=\""+sq+"\"  >\n"+
                  "   <SPATIALFILTER relation=\"area_intersection\">\n"+
                    "      <ENVELOPE maxy=\""+filter.env.maxy+"\" maxx=\""+filter.env.maxx+"\" miny=\""+filter.env.miny+"\" minx=\""+filter.env.minx+"\" />"+
                    "  </SPATIALFILTER>"+
                  "</SPATIALQUERY>\n";				
              }else{
                spatialQueryTag = "      <SPATIALQUERY subfields=\""+escapeXml(properties.getFieldNames())+"\" where=\""+sq+"\"  />\n";
              }
            }else{
              spatialQueryTag =  "      <SPATIALQUERY subfields=\""+escapeXml(properties.getFieldNames())+"\" where=\"\"  />\n";
            }
			String xmlMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ARCXML version=\"1.1\">\n"+
			"  <REQUEST>\n"+
			"    <GET_FEATURES checkesc=\"true\" beginrecord=\""+beginRecord+"\" featurelimit=\""+pageSize+"\" outputmode=\"newxml\"" +
			" geometry=\"true\" envelope=\"true\" compact=\"true\" >\n"+
			"      <LAYER id=\""+layerId+"\" />\n"+	                       
			spatialQueryTag +
			"    </GET_FEATURES>\n"+
			"  </REQUEST>\n"+
			"</ARCXML>     ";

            // Each page is a separate request on the same connection, parsed before the next one
            // is sent.
            result = conn.sendGetStream(xmlMsg);
	        SAXParser parser = spf.newSAXParser();    
	        if (this.version == "GML2"){
          FeatureHandler saxHandler = new FeatureHandler(pw,featureLimit,query.getTypeName(),srsName,nameSpaceName,properties);
          
          InputStreamReader isr = new InputStreamReader(result, "UTF-8");		
		     is = new InputSource(isr);		      
    		  is.setEncoding("UTF-8");

		      parser.parse(is, saxHandler);
		      featureLimit = saxHandler.getFeatureLimit();
		      if(saxHandler.getFeatureLimit()==0) break; //If here feature limit is zero so we do not call any more queries.
		      bMoreFeatures = saxHandler.moreFeatures();
      		  
	        }else{
	          FeatureHandler11 saxHandler = new FeatureHandler11(pw,featureLimit,query.getTypeName(),srsName,nameSpaceName,properties);
	          InputStreamReader isr = new InputStreamReader(result, "UTF-8");		
		      is = new InputSource(isr);		      
		      is.setEncoding("UTF-8");
		      parser.parse(is, saxHandler);
		      featureLimit = saxHandler.getFeatureLimit();
		      if(saxHandler.getFeatureLimit()==0) break; //If here feature limit is zero so we do not call any more queries.
		      bMoreFeatures = saxHandler.moreFeatures();
      		  
	        }
        
      // Example: with pageSize 20000, pages start at records 1, 20001, 40001 and so on while the
      // handler reports more features.
      beginRecord += pageSize;
		 }while(bMoreFeatures);
	        // Also skips i++, so the remaining queries are never sent once the budget is spent.
	        if(featureLimit==0) break;//No need to issue another get feature query since our feature limit has been reached.
      } else{
           // Reached only with a non-null filter of type FEATUREID, so this test always holds
           // here.
           if(filter.type == WfsFilter.FEATUREID){
        	  ArrayList fids = filter.featureIds;
        	  boolean bBreak = false;
        	  for (int n=0; n<fids.size();n++){
        		 // Each feature id is used as the beginrecord position, with featurelimit 1, so
        		 // each id costs one request.
        		 int fid = ((Integer)fids.get(n)).intValue();
        		 Esrimap.writeDebugMsg("realFID:" + fid); 
        		 String xmlMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ARCXML version=\"1.1\">\n"+
                 "  <REQUEST>\n"+
                 "    <GET_FEATURES checkesc=\"true\" beginrecord=\""+fid+"\" featurelimit=\"1\" outputmode=\"newxml\"" +
                 " geometry=\"true\" envelope=\"true\" compact=\"true\" >\n"+
                 "      <LAYER id=\""+layerId+"\" />\n"+ 
                 "      <SPATIALQUERY subfields=\""+escapeXml(properties.getFieldNames())+"\" where=\"\" />\n"+
                 "    </GET_FEATURES>\n"+
                 "  </REQUEST>\n"+
                 "</ARCXML>     ";
                 InputStream results = conn.sendGetStream(xmlMsg);
        		 		Esrimap.writeDebugMsg("FeatureLimit.3:" + featureLimit); 
                 SAXParser parser = spf.newSAXParser();
                 if (this.version == "GML2"){
                 	FeatureHandler saxH = new FeatureHandler(pw,featureLimit,query.getTypeName(),srsName,nameSpaceName,properties);
	                 InputStreamReader isr = new InputStreamReader(results, "UTF-8");		
						  is = new InputSource(isr);		      
    		  			  is.setEncoding("UTF-8");
                 
                 parser.parse(is, saxH);
			        // A negative budget, meaning unlimited, matches neither test, so the loop
			        // simply moves to the next id.
			        if(saxH.getFeatureLimit() > 0){ //If here we haven't hit the limit yet process next fid.
 			       		featureLimit = saxH.getFeatureLimit();
			        	continue; //Drop to end of loop and see if we hit the feature limit yet, if we have this for no need to continue.
			        }
        			if(saxH.getFeatureLimit()==0){
        				bBreak =true;
        			  	break; //HARMLESS BREAK, IF WE GET HERE SATISFIED OUR FEATURE LIMIT.
			        }
			      }else{
			      	FeatureHandler11 saxH = new FeatureHandler11(pw,featureLimit,query.getTypeName(),srsName,nameSpaceName,properties);
			      	InputStreamReader isr = new InputStreamReader(results, "UTF-8");		
						  is = new InputSource(isr);		      
    		  			  is.setEncoding("UTF-8");
			      	
			      	parser.parse(is, saxH);
			        if(saxH.getFeatureLimit() > 0){ //If here we haven't hit the limit yet process next fid.
			       		featureLimit = saxH.getFeatureLimit();
				       	continue; //Drop to end of loop and see if we hit the feature limit yet, if we have this for no need to continue.
				     }
		        	if(saxH.getFeatureLimit()==0){
		        		bBreak =true;
            			break; //HARMLESS BREAK, IF WE GET HERE SATISFIED OUR FEATURE LIMIT.
            		}			    
			      }
        	  }
        	  // Carries the inner exhausted-budget break out to the query loop.
        	  if(bBreak) break;
          }  
      }
      i++;
      }
      // Closes the collection whether the queries ran out or the budget did.
      pw.write("</wfs:FeatureCollection>");
      
      pw.flush();
      
    } catch (Exception e) {
      // Logs the message and full stack trace, then wraps the exception so the servlet container
      // sees the failure.
      Esrimap.writeDebugMsg("Unexpected exception in GetFeatureReply module:" + e.getMessage());
      StackTraceElement ste[] = e.getStackTrace();
      for(int qq=0;qq<ste.length;qq++){
        Esrimap.writeDebugMsg(ste[qq].toString());
      }
      throw new ServletException(e);
    }
    endTime = System.currentTimeMillis();
    Esrimap.writeDebugMsg("The request was processed for (" + (endTime-startTime) + " msec.):-----------"); 
  }

  /**
   * Replaces the five XML special characters with entities, for example a<b"c becomes
   * a&lt;b&quot;c. A null input returns null, which string concatenation above renders as "null".
   */
  private static String escapeXml(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
