/*
 * Turns the ArcView service's reply to an envelope query into features. makeMethods registers four
 * requests with the EParser: Field, Feature, Value and Empty. ParserCallback receives each one by
 * its index and finds the list and field set that ArcViewFeatureClass.search stored under the
 * current thread's name. Field extends the field set, and Feature appends a feature holding a
 * placeholder point and a data ID. Value fills the next unset field of the last feature, parsing
 * shapes from comma-separated text, and Empty clears the list.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MultiPoint;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Polyline;
import com.esri.aims.sdk.data.feat.BaseDataID;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.util.DoubleCollection;

import java.io.IOException;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

final class ArcViewResultParser extends BaseComponent
{
  private final ArcViewIMS service;

  /**
   * Each index serves as a row of argTypes and as the type value ParserCallback switches on.
   */
  protected final int METHOD_FIELD;
  protected final int METHOD_FEATURE;
  protected final int METHOD_VALUE;
  protected final int METHOD_EMPTY;

  private int argTypes[][];

  /**
   * Reads a ring count, then one END-terminated run of x,y pairs per ring; for example
   * "poly,1,0,0,1,0,1,1,END" yields one ring of three points.
   */
  private final Polygon parsePolygon(StringTokenizer tokens)
  {
    int nRings = Integer.parseInt(tokens.nextToken());
    BaseRing rings[] = new BaseRing[nRings];

    for(int i=0; i < nRings; ++i)
      rings[i] = new BaseRing(parsePoints(tokens));

    return new BasePolygon(rings);
  }

  private final Polyline parsePolyline(StringTokenizer tokens)
  {
    // Uses the polygon layout, with a path count in place of the ring count.
    int nPaths = Integer.parseInt(tokens.nextToken());
    BasePolyline line = new BasePolyline(nPaths);

    for(int i=0; i < nPaths; ++i)
      line.setPath(new BasePath(parsePoints(tokens)),i);

    return line;
  }

  private final MultiPoint parseMultiPoint(StringTokenizer tokens)
  {
    return new BaseMultiPoint(parsePoints(tokens));
  }

  /**
   * Reads x,y pairs until a case-insensitive END or the end of the tokens; an unpaired x makes
   * nextToken throw NoSuchElementException.
   */
  private final BasePointsArray parsePoints(StringTokenizer tokens)
  {
    DoubleCollection x = new DoubleCollection();
    DoubleCollection y = new DoubleCollection();

    while(tokens.hasMoreTokens())
    {
      String token = tokens.nextToken();
      
      if(!token.equalsIgnoreCase("END"))
      {
        double dx = Double.parseDouble(token);
        double dy = Double.parseDouble(tokens.nextToken());
        x.addDouble(dx);
        y.addDouble(dy);
      }
      else break;
    }

    double dx []  = x.toArray();
    double dy []  = y.toArray();

    return new BasePointsArray(dx,dy);
  }

  private final Point parsePoint(String strX,String strY)
  {
    return new Point(Double.parseDouble(strX),Double.parseDouble(strY));
  }

  /**
   * The type token is matched case-insensitively; "point,3.5,2" gives Point(3.5, 2.0), and an
   * unknown type throws an IOException carrying that token.
   */
  private final FeatureGeometry parseGeometry(String str) throws IOException
  {
    StringTokenizer tokens = new StringTokenizer(str,",");
    String type = tokens.nextToken();

    if(type.equalsIgnoreCase("point"))
    {
      String strX = tokens.nextToken();
      String strY = tokens.nextToken();
      return parsePoint(strX,strY);
    }
    else if(type.equalsIgnoreCase("multi"))
    {
      return parseMultiPoint(tokens);
    }
    else if(type.equalsIgnoreCase("line"))
    {
      return parsePolyline(tokens);
    }
    else if(type.equalsIgnoreCase("poly"))
    {
      return parsePolygon(tokens);
    }
    else throw new IOException(type);
  }

  public /* override */ void ParserCallback(int type,Vector args) throws Exception
  {
    String threadName = Thread.currentThread().getName();
    // The wrapper holds {list, fields}; if nothing is registered for this thread it is null and
    // the next line throws.
    Object wrapper[] = (Object[]) ArcViewIMS.getPendingQueries(service).get(threadName);    

    LinkedList list = (LinkedList) wrapper[0];
    BaseFields fields = (BaseFields) wrapper[1];

    switch(type)
    {
      case 0: // Field
      {
        // Arguments follow the Field signature: a name string, then three integers, passed to
        // BaseField in that order.
        BaseField field = new BaseField((String) args.elementAt(0),
                                        (Integer) args.elementAt(1),
                                        (Integer) args.elementAt(2),
                                        (Integer) args.elementAt(3));
 
        fields.addField(field);
      }
      break;
      
      case 1: // Feature
      {
        BaseFeature feature = new BaseFeature();
        feature.setFields(fields);
        // Field 0 is the shape field added in search, so this placeholder makes the first Value
        // fill field 1.
        feature.setValue(0,new Point());
        // The ID pairs the connection's string form with the integer feature number from the
        // reply.
        feature.setDataID(new BaseDataID(service.getConnection().toString(),((Integer) args.elementAt(0)).intValue()));
        list.add(feature);
      }
      break;
      
      case 2: // Value
      {
        // On an empty list getLast throws NoSuchElementException; the null check covers only a
        // null element.
        Object last = list.getLast();

        if(last != null)
        {
          BaseFeature feature = (BaseFeature) last;

          // The value fills the first field of the last feature that has none yet
          for(int i=0; i < fields.getNumFields(); ++i)
          {
            if(feature.getValue(i) == null)
            {
              String str = (String) args.elementAt(0);
              com.esri.aims.sdk.data.feat.Field field = fields.getField(i);

              // Shape fields parse geometry text, and others use the field's own parse; once every
              // field is set, further values are dropped.
              feature.setValue(i,field.isShape() ? ((Object) parseGeometry(str)) : field.parse(str));
              break;
            }
          }
        }
      }
      break;
      
      case 3: // Empty
      {
        // Discards every feature gathered so far for this thread's query.
        list.clear();
      }
      break;
      
      default: // Method not supported
      {
      }
    }
  }
  
  protected void makeMethods(EParser parser) throws Exception
  {
    // The argument counts (4, 1, 1, 0) match the lengths of the argTypes rows.
    parser.addRequest(_methodsTable,METHOD_FIELD  ,"Field"  ,4,argTypes[METHOD_FIELD]  );
    parser.addRequest(_methodsTable,METHOD_FEATURE,"Feature",1,argTypes[METHOD_FEATURE]);
    parser.addRequest(_methodsTable,METHOD_VALUE  ,"Value"  ,1,argTypes[METHOD_VALUE]  );
    parser.addRequest(_methodsTable,METHOD_EMPTY  ,"Empty"  ,0,null);
  }



  /**
   * The index values and the argTypes rows must stay in the same order, since each index selects
   * its signature row.
   */
  ArcViewResultParser(ArcViewIMS parent)
  {
    service = parent;

    METHOD_FIELD   = 0;
    METHOD_FEATURE = 1;
    METHOD_VALUE   = 2; 
    METHOD_EMPTY   = 3;

    // Method signatures definition (0: string argument, 1: integer argument)
    argTypes = new int[][] 
    {
      // 'Field' signature:
      { 0, 1, 1, 1 },
      // 'Feature' signature:
      { 1 },
      // 'Value' signature:
      { 0 },
      // 'Empty' signature:
      null
    };
  }

  /**
   * Delegates to the one-argument constructor; the placeholder argument is not read.
   */
  ArcViewResultParser(ArcViewIMS parent,ArcViewPlaceholder impossible)
  {
    this(parent);
  }
}
