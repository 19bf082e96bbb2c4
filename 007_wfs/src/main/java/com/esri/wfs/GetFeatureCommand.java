/*
 * Handles a WFS GetFeature request by building a list of Query objects, either from key-value
 * parameters (TYPENAME, PROPERTYNAME, FILTER, BBOX, FEATUREID, MAXFEATURES, OUTPUTFORMAT) or from
 * an XML body read by GetFeatureHandler. It then sends a service-info request to the application
 * server over a TCP ConnectionProxy. Each query's type name is matched against a LAYERINFO entry,
 * and that layer's FCLASS fills in the geometry type, extent, fields and filter where-expression.
 * The first problem found is returned as an XmlExceptionReply with a code and a locator. Otherwise
 * a GetFeatureReply gets the queries, the area of interest, the feature limit, an SRS name and a
 * GML flavour.
 */
package com.esri.wfs;

import com.esri.wfs.io.ConnectionProxy;
import com.esri.wfs.util.Envelope;
import com.esri.wfs.util.FilterHandler;
import com.esri.wfs.util.GetFeatureHandler;
import com.esri.wfs.util.Query;
import com.esri.wfs.util.WfsFilter;
import com.esri.wfs.util.WfsPropertyNames;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GetFeatureCommand implements Command
{
  /**
   * Defaults to "1.1.0" and can be changed by setVersion. doRequest also rewrites it to "1.0.0"
   * when a 1.1.0 request asks for a GML2 format, and the field keeps that value for later calls on
   * this instance.
   */
  String version = "1.1.0"; 
  String serviceName = null;
  /**
   * Set on each call from OUTPUTFORMAT or from the XML body. Null means no format was given, so
   * the format checks are skipped and version is not downgraded.
   */
  String outputFormat = null;
  final int defaultValue = 1;
  /**
   * Supplies the host and port for the service-info connection and is passed on to
   * GetFeatureReply.
   */
  AppServerProxy appServer;

  public GetFeatureCommand( AppServerProxy aps, String sname )
  { serviceName = sname;
    appServer = aps;
  }

  public void setVersion( String version )
  { this.version = version;
  }

  public void setServiceName( String sname )
  { this.serviceName = sname;
  }

  /**
   * Runs in two phases. First, one of two input paths fills queryList and maxFeatures, and the
   * key-value path may also fill aoiEnv. Then every query is checked and completed against the
   * service info. The method is synchronized and writes the outputFormat and version fields.
   * maxFeatures stays 0 when no limit is given.
   */
  @SuppressWarnings("unchecked")
  public synchronized Reply doRequest( ExceptionReply errorReply, ParamContainer params ) throws IOException, ServletException
  { ArrayList queryList = new ArrayList();
    int maxFeatures = 0;
    Envelope aoiEnv = null;
    // The "_xmlbody_" key marks an XML request body. When it is absent, the request is read from
    // individual parameters looked up without regard to case.
    if (params.valueForKeyIgnoreCase("_xmlbody_") == null)
    { 
      String typeNameV = params.valueForKeyIgnoreCase("typename");
      String propNameV = params.valueForKeyIgnoreCase("propertyname");
      outputFormat     = params.valueForKeyIgnoreCase("outputformat");
      String filterV   = params.valueForKeyIgnoreCase("filter");
      String bboxV     = params.valueForKeyIgnoreCase("BBOX");
      String fidV      = params.valueForKeyIgnoreCase("featureid");
      // Under 1.0.0 only "GML2" is accepted. Under any other version, one of the four listed
      // strings is required, compared ignoring case. A mismatch returns code "Request".
      if ( outputFormat != null) 
      {
        if(version.equals("1.0.0") && !outputFormat.equalsIgnoreCase("GML2"))
        {
          XmlExceptionReply er = new XmlExceptionReply();
          er.setCodeString("Request");
          er.setErrorString("Output format " + outputFormat+ "  is not supported" );
          er.setLocatorString("GetFeature");
          return er;          
        }
        else if (!outputFormat.equalsIgnoreCase("GML2") && !outputFormat.equalsIgnoreCase("text/xml; subtype=gml/2.1.2") && !outputFormat.equalsIgnoreCase("text/xml; subtype=gml/3.1.1/profiles/gmlsf/1.0.0/0") && !outputFormat.equalsIgnoreCase("text/xml; subtype=gml/3.1.1"))
        {
          XmlExceptionReply er = new XmlExceptionReply();
          er.setCodeString("Request");
          er.setErrorString("Output format " + outputFormat+ "  is not supported" );
          er.setLocatorString("GetFeature");
          return er;          
        }
      }
      // Holds one entry per parenthesised group, or the whole trimmed value as one entry. For
      // example, "(a,b)(c)" gives ["a,b", "c"] and "a,b" gives ["a,b"]. A null result from
      // parsePropertyList means a malformed group and returns code 005.
      ArrayList propertyList_cx = null;
      if ( propNameV != null)
      { propertyList_cx = parsePropertyList( propNameV );
        if ( propertyList_cx == null )
        { XmlExceptionReply er = new XmlExceptionReply();
          er.setCodeString("005");
          er.setLocatorString("GetFeature");
          er.setErrorString("Wrong PROPERTY URL component" );
          return er;          
        }
      }
      // Check mutual exclusion infos
      if(( fidV != null && bboxV != null) || 
         ( fidV != null && filterV != null) || 
         ( filterV != null && bboxV != null)) 
      { XmlExceptionReply er = new XmlExceptionReply();
        er.setCodeString("015");
        er.setLocatorString("GetFeature");
        er.setErrorString("FILTER, BBOX and FEATUREID must be mutually exclusive each other" );
        return er;
      }
      if ( filterV != null && typeNameV == null )
      { XmlExceptionReply er = new XmlExceptionReply();
        er.setCodeString("015");
        er.setLocatorString("GetFeature");
        er.setErrorString("TYPENAME must be together with FILTER" );
        return er;
      }
      if ( bboxV != null && typeNameV == null )
      { XmlExceptionReply er = new XmlExceptionReply();
        er.setCodeString("015");
        er.setLocatorString("GetFeature");
        er.setErrorString("TYPENAME must be together with BBOX" );
        return er;
      }
      WfsFilter filterF = null;
      // The TYPENAME branch runs only without FEATUREID. When both are given, the FEATUREID branch
      // below handles the request and TYPENAME is ignored.
      if ( typeNameV != null && fidV == null )
      { if ( filterV != null )
        { if ( typeNameV.indexOf(',') > 0 )
          { XmlExceptionReply er = new XmlExceptionReply();
            er.setCodeString("015");
            er.setLocatorString("GetFeature");
            er.setErrorString("Only a single TYPENAME is allowed with FILTER" );
            return er;
          }
          // FilterHandler receives the SAX events for the FILTER text. The parser is namespace
          // aware and has external general and parameter entities turned off. A parse exception,
          // or an error string set by the handler, is returned with code "Request".
          FilterHandler fh = new FilterHandler( version );
          try
          { SAXParserFactory pf = SAXParserFactory.newInstance();
            pf.setNamespaceAware(true);
            pf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            pf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser ps = pf.newSAXParser();
            Esrimap.writeDebugMsg("Filter: " + filterV );
            // The UTF-8 XML declaration is prepended because FILTER arrives as a bare fragment.
            InputSource is = new InputSource( new StringReader( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + filterV));
            is.setEncoding("UTF-8");
            ps.parse( is , fh );             
          }
          catch ( Exception e )
          { XmlExceptionReply er = new XmlExceptionReply();
            er.setCodeString("Request");
            er.setLocatorString("GetFeature");
            er.setErrorString( e.getMessage() );
            return er;
          }
          if ( fh.getErrorString( ) != null )
          { XmlExceptionReply er = new XmlExceptionReply();
            er.setCodeString("Request");
            er.setLocatorString("GetFeature");
            er.setErrorString( fh.getErrorString( ));
            return er;
          }
          // The single type below takes this filter, and the PROPERTYNAME list as any other.
          filterF = fh.getFilter();
        }
        if(bboxV != null)
        { aoiEnv = new Envelope();
          // BBOX needs at least four comma-separated tokens, taken in order as minx, miny, maxx
          // and maxy and kept as strings. For example, "0,0,10,10,EPSG:4326" yields 0/0/10/10, and
          // the fifth token is ignored. The values are not checked as numbers here.
          StringTokenizer st = new StringTokenizer( bboxV , "," );
          if ( st.countTokens() < 4 )
          { XmlExceptionReply er = new XmlExceptionReply();
            er.setCodeString("Request");
            er.setLocatorString("GetFeature");
            er.setErrorString("Wrong BBOX URL component" );
            return er;
          }
          aoiEnv.minx = st.nextToken();
          aoiEnv.miny = st.nextToken();
          aoiEnv.maxx = st.nextToken();
          aoiEnv.maxy = st.nextToken();
          aoiEnv.type = Envelope.bboxEnvelope;
        }
        // Collects the raw type names in request order, namespace prefix included and untrimmed.
        // The multi-type property matching below relies on these raw spellings.
        StringTokenizer typeNS = new StringTokenizer( typeNameV , "," );
        ArrayList typeList = new ArrayList();
        for(;;)
        { if ( typeNS.hasMoreTokens() )
          { typeList.add( typeNS.nextToken() );
          }
          else
          { break;
          }
        }
        Esrimap.writeDebugMsg("GFC1:");
        // Single-type path. Everything up to the first ':' is removed, so "ns:roads" becomes
        // "roads". The filter is the parsed FILTER when present. Otherwise it is a WfsFilter that
        // holds aoiEnv (null without BBOX) and is marked BBOX only when BBOX was given.
        if ( typeList.size() <= 1 )
        { String typeN = (String)typeList.get(0);
          StringBuffer typeN1 = new StringBuffer(typeN);
          if ( typeN.indexOf(":")>=0)
          { typeN1.delete( 0 , typeN1.indexOf(":")+1);
          }
          Query q = new Query( typeN1.toString() );
          WfsFilter wFilter = new WfsFilter();
          wFilter.env = aoiEnv;
          if(bboxV != null)
            wFilter.type = WfsFilter.BBOX;
          q.setFilter( filterF != null ? filterF : wFilter );

          // Only the first property group is read. Each name is trimmed and loses its prefix, so
          // "ns:NAME, ns:ID" becomes ["NAME", "ID"]. A "*" anywhere stops the scan and passes null
          // to WfsPropertyNames instead of a list.
          ArrayList pl = new ArrayList();
          if ( propertyList_cx != null )
          { StringTokenizer pNames = new StringTokenizer( (String)propertyList_cx.get(0) , "," );
            Esrimap.writeDebugMsg("FGC:1" );
            for(;;)
            { if ( pNames.hasMoreTokens() )
              { Esrimap.writeDebugMsg("FGC:2" );
                String pr = pNames.nextToken().trim();
                if ( pr.equalsIgnoreCase( "*") )
                { pl = null;
                  break;
                }
                StringBuffer pr1 = new StringBuffer(pr);
                if ( pr.indexOf(":")>=0)
                { pr1.delete( 0 , pr1.indexOf(":")+1);
                }
                pl.add(pr1.toString());
              }
              else
                break;
            }
          }
          q.setPropertyNames( new WfsPropertyNames( pl ) );
          queryList.add( q );
        }
        else
        { for(int i=0; i< typeList.size();i++)
          { String typeN = (String)typeList.get(i);
            StringBuffer typeN1 = new StringBuffer(typeN);
            if ( typeN.indexOf(":")>=0)
            { typeN1.delete( 0 , typeN1.indexOf(":")+1);
            }
            Query q = new Query( typeN1.toString() );
            WfsFilter wFilter = new WfsFilter();
            wFilter.env = aoiEnv;
            if(bboxV != null)
              wFilter.type = WfsFilter.BBOX;
            q.setFilter( wFilter );
            ArrayList pl = new ArrayList();
            if ( propertyList_cx != null )
            { int oNames = 1;
              for ( int cx=0; cx < propertyList_cx.size(); cx++)
              { String cxn = (String) propertyList_cx.get(cx);
                Esrimap.writeDebugMsg("FGC:"+cxn +":"+typeN);
                // A group is picked when its first property starts with the raw type name and with
                // no longer listed type name that begins with it; the first such group is used.
                if( groupNamesType( cxn, typeN, typeList ) )
                { StringTokenizer pNames = new StringTokenizer(cxn, "," );
                  Esrimap.writeDebugMsg("FGC:1" );
                  for(;;)
                  { if ( pNames.hasMoreTokens() )
                    { Esrimap.writeDebugMsg("FGC:2" );
                      String pr = pNames.nextToken().trim();
                      // Every property in the chosen group must begin with the raw type name. The
                      // type name plus one separator character is cut off, so with type "roads"
                      // the property "roads/NAME" keeps "NAME". Any property for another type
                      // returns code 006.
                      if( pr.startsWith(typeN) )
                      { pr = pr.substring(typeN.length()+1);
                        Esrimap.writeDebugMsg("FGC:3:pr="+pr );
                        if ( pr.equalsIgnoreCase( "*") )
                        { pl = null;
                          break;
                        }
                        StringBuffer pr1 = new StringBuffer(pr);
                        if ( pr.indexOf(":")>=0)
                        { pr1.delete( 0 , pr1.indexOf(":")+1);
                        }
                        pl.add(pr1.toString());
                      }
                      else
                      { XmlExceptionReply er = new XmlExceptionReply();
                        er.setCodeString("006");
                        er.setLocatorString("GetFeature");
                        er.setErrorString("Mismatching between PROPERTY and TYPENAME URL components" );
                        return er;          
                      }
                    }  
                    else
                      break;
                  }
                  // only the first property group naming this type is used
                  oNames = 0;
                  break;
                }
              }
              if ( oNames != 0 )
              { XmlExceptionReply er = new XmlExceptionReply();
                er.setCodeString("006");
                er.setLocatorString("GetFeature");
                er.setErrorString("Mismatching between PROPERTY and TYPENAME URL components" );
                return er;          
              }
            }
            q.setPropertyNames( new WfsPropertyNames( pl ) );
            queryList.add( q );
          }
        }
      }
      else
        if ( fidV != null )
        { ArrayList fetList = null;
          if ( propNameV != null)
          { fetList = parsePropertyList( propNameV );
            if ( fetList == null )
            { XmlExceptionReply er = new XmlExceptionReply();
              er.setCodeString("009");
              er.setLocatorString("GetFeature");
              er.setErrorString( "Wrong PROPERTYNAME URL component" );
              return er;          
            }
          }
          String fidL[] = new String[1];
          fidL[0] = fidV;
          // Ids are split on commas, and each id produces its own Query. So "roads.1,roads.2"
          // yields two queries on the same type, each with one id.
          if ( fidV.indexOf(',')>=0)
          { fidL = fidV.split(",");
          }
          for(int ii=0;ii < fidL.length; ii++)
          { Esrimap.writeDebugMsg("FID[" + ii +"] = " + fidL[ii] );
          }
          for(int ii=0;ii < fidL.length; ii++)
          { Esrimap.writeDebugMsg("FID = " + fidL[ii] );
            String fid[] = null;
            // The text before the first '.' becomes the type name (its prefix is not stripped) and
            // the rest is parsed as an Integer. For example, "roads.12" gives Query("roads") with
            // id 12. A missing dot or a leading dot (".5") gives 008-2, "roads." gives 008-1 and
            // "roads.x" gives 008.
            if ( fidL[ii].indexOf('.') > 0 )
            { fid = new String[2];
              fid[0] = fidL[ii].substring( 0 , fidL[ii].indexOf('.') );
              fid[1] = fidL[ii].substring( fidL[ii].indexOf('.')+1 );
            }
            if ( (fid == null) || (fid.length <= 0) )
            { XmlExceptionReply er = new XmlExceptionReply();
              er.setCodeString("008-2");
              er.setLocatorString("GetFeature");
              er.setErrorString("Wrong FEATUREID URL component" );
              return er;          
            }
            Query q = new Query( fid[0] );
            if ( ( fid[1] == null ) || ( fid[1].length() <= 0 ) )
            { XmlExceptionReply er = new XmlExceptionReply();
              er.setCodeString("008-1");
              er.setLocatorString("GetFeature");
              er.setErrorString("Wrong FEATUREID URL component" );
              return er;          
            }
            WfsFilter fidFiter = new WfsFilter();
            fidFiter.type = WfsFilter.FEATUREID;
            ArrayList fIdS = new ArrayList();
            try
            { Integer fId = new Integer( fid[1] );
              fIdS.add( fId );
            }
            catch( Exception e)
            { XmlExceptionReply er = new XmlExceptionReply();
              er.setCodeString("008");
              er.setLocatorString("GetFeature");
              er.setErrorString("Wrong FEATUREID URL component" );
              return er;          
            }
            fidFiter.featureIds = fIdS;
            q.setFilter( fidFiter );
            if ( fetList != null )
            { ArrayList fe_cx = new ArrayList();
              if ( ii >= fetList.size() )
              { XmlExceptionReply er = new XmlExceptionReply();
                er.setCodeString("009");
                er.setLocatorString("GetFeature");
                er.setErrorString( "Wrong PROPERTYNAME URL component" );
                return er;
              }
              // Property names in the paired group are split on commas but not trimmed.
              String pS [] = ((String)fetList.get(ii)).split(",");
              for ( int cx=0; cx < pS.length; cx++)
              { String fpn = pS[cx];
                // Keeps the text after the '/', so "roads/NAME" becomes "NAME" before the prefix
                // strip. In debug mode the full text is kept.
                if ( pS[cx].indexOf('/') > 0 )
                { fpn = pS[cx].substring( pS[cx].indexOf('/') + 1 );
                  if ( AppServerProxy.debugMode != 0 )
                  { fpn = pS[cx];
                  }
                }
                StringBuffer typeN = new StringBuffer(fpn);
                if ( fpn.indexOf(":")>=0)
                { typeN.delete( 0 , typeN.indexOf(":")+1);
                }
                fe_cx.add(typeN.toString());
              }
              q.setPropertyNames( new WfsPropertyNames( fe_cx ) );
            }
            queryList.add( q );
          }
        }
        else
        { XmlExceptionReply er = new XmlExceptionReply();
          er.setCodeString("003");
          er.setLocatorString("GetFeature");
          er.setErrorString("Either TYPENAME or FEATUREID must be present" );
          return er;
        }
      // MAXFEATURES is optional. A value that is not an integer, or is zero or negative, returns
      // code 004. When it is absent, maxFeatures stays 0.
      String maxF = params.valueForKeyIgnoreCase("maxfeatures");
      if (maxF != null)
      { try
        { maxFeatures = Integer.parseInt(maxF);
        }
        catch( NumberFormatException nfe)
        { XmlExceptionReply er = new XmlExceptionReply();
          er.setCodeString("004");
          er.setLocatorString("GetFeature");
          er.setErrorString("the maxFeatures attribute has wrong value" );
          return er;
        }
        if ( maxFeatures <= 0 )
        { XmlExceptionReply er = new XmlExceptionReply();
          er.setCodeString("004");
          er.setLocatorString("GetFeature");
          er.setErrorString("the maxFeatures attribute has wrong value" );
          return er;
        }
      }
    }
    else
    { // XML Body document
      // The XML body is parsed with the same entity settings. The handler's query list, feature
      // limit and output format replace the parameter values. aoiEnv stays null on this path, so
      // the envelope always comes from unionEnvelope below.
      GetFeatureHandler getFeatureHandler = new GetFeatureHandler( version );
      try
      {
        SAXParserFactory pf = SAXParserFactory.newInstance();
        pf.setNamespaceAware(true);
        pf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        pf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser ps = pf.newSAXParser();
        InputSource is = new InputSource( new StringReader( params.valueForKeyIgnoreCase("_xmlbody_") ));
        is.setEncoding("UTF-8");
        ps.parse( is, getFeatureHandler );
      }
      catch ( Exception e )
      { 
        XmlExceptionReply er = new XmlExceptionReply();
        er.setCodeString("Request");
        er.setLocatorString("GetFeature");
        er.setErrorString( e.getMessage() );
        return er;
      }
      if (getFeatureHandler.getErrorString( ) != null)
      { XmlExceptionReply er = new XmlExceptionReply();
        er.setCodeString("Request");
        er.setLocatorString("GetFeature");
        er.setErrorString( getFeatureHandler.getErrorString( ));
        return er;
      }
      queryList = getFeatureHandler.getQueryList();
      maxFeatures = getFeatureHandler.getMaxFeatures();
      outputFormat = getFeatureHandler.getOutputFormat();
    }
  
    /*
     * Request the service info to check the locale and the available layers
     */
    Esrimap.writeDebugMsg("FTReplay writeT0: ->1");
      
    // Connects to the application server over TCP for the configured service. A fixed service-info
    // request is sent, and the stream is closed in the finally block, with close failures ignored.
    ConnectionProxy ap = new ConnectionProxy();
    ap.setHost(appServer.host);
    ap.setPort(appServer.port);
    ap.setConnectionType(ConnectionProxy.TCP);
    ap.setDisplayMessages(false);
    ap.setService(serviceName);
    InputStream is = null;
    Document metaDoc = null;
    try
    { 
      String reqXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ARCXML version=\"1.1\"><REQUEST><GET_SERVICE_INFO dpi=\"96\" toc=\"true\" toctype=\"png8\"/></REQUEST></ARCXML>";
      is = ap.sendGetStream( reqXML );
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      DocumentBuilder db = dbf.newDocumentBuilder();
      InputStreamReader sds = new InputStreamReader( is, "UTF-8");
      StringBuffer sd = new StringBuffer("");
      BufferedReader bin = new BufferedReader( sds );
      // The service info is read into sd for the debug log, then parsed from sd.
      for(String xl=bin.readLine();;)
      { if ( xl == null)
        { break;
        }
        sd.append(xl).append('\n');
        xl=bin.readLine();
      }
      Esrimap.writeDebugMsg("ServiceInfo:\n" + sd.toString());
      InputSource sis = new InputSource(new StringReader(sd.toString()));
      sis.setEncoding("UTF-8");
      metaDoc = db.parse( sis);
    }
    catch(Exception e )
    { Esrimap.writeDebugMsg("Exception in GetFeatureCommand: " + e.toString() );
      XmlExceptionReply er = new XmlExceptionReply();
      er.setCodeString("Request");
      er.setLocatorString("GetFeature");
      er.setErrorString( e.getMessage() );
      return er;
    }
    finally
    { if ( is != null )
      { try
        { is.close();
        }
        catch( IOException ioe )
        {
        }
      }
    }
    Element rt = metaDoc.getDocumentElement();
    // A service info with no LOCALE element is reported as an internal configuration error.
    NodeList lcL = rt.getElementsByTagName("LOCALE");
    if ( lcL.getLength() <= 0 )
    { 
      XmlExceptionReply er = new XmlExceptionReply();
      er.setCodeString("Request");
      er.setLocatorString("GetFeature");
      er.setErrorString( "Internal configuration error: Locale is null" );
      return er;
    }
    else
    { 
      if ( lcL.getLength() > 0 )
      {
      }
    }
      // Check for available layer names
    NodeList Igroup = rt.getElementsByTagName("LAYERINFO");
    for( int curT_cc = 0; curT_cc < queryList.size(); curT_cc ++ )
    {// to process each FeatureType individually  
      boolean notMatched = true; 
      Query q = (Query) queryList.get( curT_cc );
      String curTName = q.getTypeName();
      int gc;
      for(gc =0; gc < Igroup.getLength(); gc++)
      { 
        Esrimap.displayBytes( "curTName" , curTName.getBytes("UTF-8") );
        Esrimap.displayBytes("Name", ((Element)Igroup.item( gc )).getAttribute("name").getBytes("UTF-8") );
        /*
         * Look for the complex Type Name style usage 
         */
        String Name; 
        if ( Esrimap._properties.getProperty("complexTypeName","true").equalsIgnoreCase("true") )
        { String Name1 = ((Element)Igroup.item( gc )).getAttribute("name");           
          Name = Name1 + "-" + ((Element)Igroup.item( gc )).getAttribute("id");
          if ( AppServerProxy.debugMode != 0 )
          { Name = ((Element)Igroup.item( gc )).getAttribute("id");
          }
        }
        else
        { Name = ((Element)Igroup.item( gc )).getAttribute("id");
        }
        Esrimap.writeDebugMsg(" GetFCOm: " +curTName+":"+Name);
        if (curTName.equals( Name ) )
        { notMatched = false;
          break;
        }
      }
      if(notMatched)
      { 
        XmlExceptionReply er = new XmlExceptionReply();
        er.setCodeString("001");
        er.setLocatorString("GetFeature");
        er.setErrorString("Wrong typename: " + curTName );
        return er;
      }
      //get geometry type
      NodeList FClass = ((Element)Igroup.item( gc )).getElementsByTagName("FCLASS");
      if ( FClass.getLength() <= 0 )
      { XmlExceptionReply er = new XmlExceptionReply();
        er.setCodeString("001");
        er.setLocatorString("GetFeature");
        er.setErrorString("Wrong typename: " + curTName );
        return er;
      }
      String geomType = ((Element)FClass.item( 0)).getAttribute("type");
      if ( Esrimap._properties.getProperty("multiGeometryType","true").equalsIgnoreCase("true") )
      { if ( geomType.equalsIgnoreCase("line") )
        { ((Query)queryList.get( curT_cc )).getPropertyNames().setGeometryPropertyType( 4 );
        }
        if ( geomType.equals("point") )
        { ((Query)queryList.get( curT_cc )).getPropertyNames().setGeometryPropertyType( 1 );
        }
        if ( geomType.equals("polygon") )
        { ((Query)queryList.get( curT_cc )).getPropertyNames().setGeometryPropertyType( 5 );
        }
      }
      else
      { if ( geomType.equalsIgnoreCase("line") )
        { ((Query)queryList.get( curT_cc )).getPropertyNames().setGeometryPropertyType( 2 );
        }
        if ( geomType.equals("point") )
        { ((Query)queryList.get( curT_cc )).getPropertyNames().setGeometryPropertyType( 0 );
        }
        if ( geomType.equals("polygon") )
        { ((Query)queryList.get( curT_cc )).getPropertyNames().setGeometryPropertyType( 3 );
        }
      }
      //get layer's BBOX
      NodeList aimsBBOX = ((Element)FClass.item( 0)).getElementsByTagName("ENVELOPE");
      Envelope aimsBbox = new Envelope();
      aimsBbox.maxx = ((Element)aimsBBOX.item( 0)).getAttribute("maxx");
      aimsBbox.maxy = ((Element)aimsBBOX.item( 0)).getAttribute("maxy");
      aimsBbox.minx = ((Element)aimsBBOX.item( 0)).getAttribute("minx");
      aimsBbox.miny = ((Element)aimsBBOX.item( 0)).getAttribute("miny");
      ((Query)queryList.get( curT_cc )).setAimsLayerExtent( aimsBbox );
      //get layer's fields and their types
      NodeList Fields = ((Element)FClass.item( 0)).getElementsByTagName("FIELD");
      // Maps each field name, upper-cased and trimmed, to its trimmed type string for the filter
      // conversion below. Every field name is also registered with the query's property names.
      // Type "91" additionally registers a date property, and "-99" sets the id field name.
      HashMap dbSchema = new HashMap();
      for(int zz=0; zz<Fields.getLength(); zz++)
      { ((Query) queryList.get( curT_cc )).getPropertyNames().addFieldName(((Element)Fields.item( zz )).getAttribute("name"));
        dbSchema.put(  ((Element)Fields.item( zz )).getAttribute("name").toUpperCase().trim(), ((Element)Fields.item( zz )).getAttribute("type").trim() );
        if( ((Element)Fields.item( zz )).getAttribute("type").equals("91") ) 
        { ((Query) queryList.get( curT_cc )).getPropertyNames().addDatePropertyName(((Element)Fields.item( zz )).getAttribute("name") );
        }
        if( ((Element)Fields.item( zz )).getAttribute("type").equals("-99") ) 
        { ((Query) queryList.get( curT_cc )).getPropertyNames().setIdFieldName(((Element)Fields.item( zz )).getAttribute("name") );
        }
      }
      // Must run after all field names are registered above. A non-null result is reported as a
      // wrong property name with code 012.
      String wrongPName = ((Query) queryList.get( curT_cc )).getPropertyNames().findForWrongWfsName();
      if ( wrongPName != null )
      { XmlExceptionReply er = new XmlExceptionReply();
        er.setCodeString("012");
        er.setLocatorString("GetFeature");
        er.setErrorString("Wrong property name: "+wrongPName );
        return er;
      }
      // fill the proper comparison operator pointer for the filter
      WfsFilter filter = ((Query)queryList.get( curT_cc )).getFilter();
      if( filter != null )
      { if ( !filter.transferComparisonIntoWhereExpression( dbSchema ) )
        { XmlExceptionReply er = new XmlExceptionReply();
          er.setCodeString("011");
          er.setLocatorString("GetFeature");
          er.setErrorString("Wrong filter encoding expression " );
          return er;
        }
      }
    } // for to go through each feature type
    // Calculate union for every envelope per layer
  if ( aoiEnv == null )
  { aoiEnv = unionEnvelope( queryList);
    if ( aoiEnv == null )
    { XmlExceptionReply er = new XmlExceptionReply();
      er.setCodeString("007");
      er.setLocatorString("GetFeature");
      er.setErrorString( "Error in calculation of boundedBy envelope" );
      return er;
    }
  }
  if( queryList == null || queryList.size() == 0)
  { XmlExceptionReply er = new XmlExceptionReply();
    er.setCodeString("Request");
    er.setLocatorString("GetFeature");
    er.setErrorString( "Query list is empty" );
    return er;
  }
  GetFeatureReply gf;
  // A 1.1.0 request asking for GML2 or gml/2.1.2 is answered on the 1.0.0 path with GML2 output.
  if ( version.equals("1.1.0") && (outputFormat != null) && (outputFormat.equalsIgnoreCase("GML2") || outputFormat.equalsIgnoreCase("text/xml; subtype=gml/2.1.2")) )
  { version = "1.0.0";
  }
  String srsName;
  // On the 1.0.0 path, srsName is "EPSG:" plus the first FEATURECOORDSYS id, or "EPSG:4326" when
  // there is none. In debug mode "4326" is appended after the id.
  if (version.equals("1.0.0"))
  { srsName = "EPSG:";
    NodeList FEATC = rt.getElementsByTagName("FEATURECOORDSYS");
    if (FEATC != null && FEATC.getLength()>0 )
    { srsName+=((Element)FEATC.item( 0)).getAttribute("id");
      if ( AppServerProxy.debugMode != 0 )
      { srsName+="4326";
      }
    }
    else
    { srsName+="4326";
    }
    gf = new GetFeatureReply( appServer, serviceName, queryList, aoiEnv, maxFeatures, srsName, "GML2");
  }
  else
  { srsName = "CRS:84";
    NodeList FEATC = rt.getElementsByTagName("FEATURECOORDSYS");
    if (FEATC != null && FEATC.getLength()>0 )
    { srsName = "EPSG:"+((Element)FEATC.item( 0)).getAttribute("id");
      if ( AppServerProxy.debugMode != 0 )
      { srsName = "CRS:84";
      }
    }
    gf = new GetFeatureReply( appServer, serviceName, queryList, aoiEnv, maxFeatures, srsName, "GMLSF");
  }
  return gf;
}

// True when the group's first property starts with typeN and with no longer listed type name.
private boolean groupNamesType( String group, String typeN, ArrayList typeList )
{ String first = group.split(",")[0].trim();
  // Only the first comma-separated entry of the group decides ownership.
  if ( !first.startsWith(typeN) )
  { return false;
  }
  for ( int t=0; t < typeList.size(); t++ )
  { String other = (String)typeList.get(t);
    // Hands the group to a longer listed type when that type also fits. With types "roads,roads2",
    // the group "roads2/ID" starts with "roads" but also with "roads2", so for "roads" this
    // returns false and for "roads2" it returns true.
    if ( other.length() > typeN.length() && other.startsWith(typeN) && first.startsWith(other) )
    { return false;
    }
  }
  return true;
}

// Parsing of PROPERTY and PROPERTYNAME and it's validation
private ArrayList parsePropertyList( String pList )
{ ArrayList list;
  list = new ArrayList();
  // Input that does not start with '(' is returned whole and trimmed as a single group. For
  // example, "NAME,ID" gives ["NAME,ID"].
  if ( pList.charAt(0) != '(' )
	{ list.add( pList.trim() );
    return list;
  }
  // keep the trailing piece after the last ')' so that every group is visited
  String lS[] = pList.split("\\)", -1 );
  // The last piece after splitting is skipped: it is the text after the final ')'. "(a,b)(c)"
  // splits into "(a,b)", "(c)" and "", giving ["a,b", "c"]. Any text after the final ')', as in
  // "(a)x", is dropped.
  for( int i=0; i< lS.length - 1; i++ )
	{ String pr = lS[i].trim();
		// A piece that does not open with '(' makes the whole list invalid. For example, "(a)b)"
		// fails on "b". Callers turn the null into code 005 or 009.
		if ( pr.charAt(0) != '(' )
		{ return null;
		}
    list.add( pr.substring(1) );
	}
  return list;
}

/**
 * Parses each query's layer extent as doubles and keeps the smallest minimums and largest
 * maximums. The result holds Double.toString values such as "0.0" and leaves type unset, unlike
 * the BBOX envelope. A null or empty list returns null.
 */
private Envelope unionEnvelope(ArrayList query)
{ if ( query != null && query.size() > 0 )
  { double minx_0 , maxx_0, miny_0, maxy_0;      
    Envelope env = ((Query)query.get( 0 )).getAimsLayerExtent( );
    minx_0 = Double.parseDouble( env.minx );
    miny_0 = Double.parseDouble( env.miny );
    maxx_0 = Double.parseDouble( env.maxx );
    maxy_0 = Double.parseDouble( env.maxy );
    for(int xx=1; xx < query.size();xx++) 
    { env = ((Query)query.get( xx)).getAimsLayerExtent( );
      double minx_1 = Double.parseDouble( env.minx );
      double miny_1 = Double.parseDouble( env.miny );
      double maxx_1 = Double.parseDouble( env.maxx );
      double maxy_1 = Double.parseDouble( env.maxy );
      if ( minx_1 < minx_0 )
      { minx_0 = minx_1;
      }
      if ( miny_1 < miny_0 ) 
      { miny_0 = miny_1;
      }
      if ( maxx_1 > maxx_0 )
      { maxx_0 = maxx_1;
      }
      if ( maxy_1 > maxy_0 )
      { maxy_0 = maxy_1;
      }
    }
    env = new Envelope();
    env.minx = Double.toString( minx_0 );
    env.miny = Double.toString( miny_0 );
    env.maxx = Double.toString( maxx_0 );
    env.maxy = Double.toString( maxy_0 );
    return env;
  }
  else
  { return null;
  }
}
}
