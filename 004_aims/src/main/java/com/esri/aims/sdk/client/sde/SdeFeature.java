/*
 * Turns one fetched ArcSDE row into a feature. The constructor walks the column definitions in
 * order, routes the row id column to the data id, reads each other column by its SDE type into the
 * values array, and hands shape columns to readGeometry. readGeometry checks the shape type
 * against the parent feature class's feature type and builds a Point, polyline, polygon or
 * multipoint from the shape's three-level coordinate array. A mismatch throws
 * GeometryTypeException out of the constructor, which SdeCursor catches so that it can skip the
 * row.
 */
package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Ring;
import com.esri.aims.sdk.data.feat.BaseDataID;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.util.Date;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.sde.sdk.client.SeColumnDefinition;
import com.esri.sde.sdk.client.SeError;
import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeRow;
import com.esri.sde.sdk.client.SeShape;

/**
 * BaseFeature implementation holding the values read from a single SDE row.
 */
class SdeFeature extends BaseFeature
   {
   /**
    * Built by readGeometry from the shape column; null until then, and whenever the shape is nil,
    * of an unhandled type, or unreadable.
    */
   private FeatureGeometry geometry;
   private SdeFeatureClass featureClass;


   /**
    * Counts ring-level arrays across all parts; for parts holding 3 and 1 rings it returns 4,
    * which sizes the polyline and ring arrays so that each index below is filled once.
    */
   private int countParts( double[][][] parts )
      {
      int cParts = 0;
      for( int nPolygon = 0; nPolygon < parts.length; ++nPolygon )
         {
         for( int nRing = 0; nRing < parts[nPolygon].length; ++nRing )
            {
            cParts++;
            }
         }
      return cParts;
      }

   /**
    * Reads the shape in the given column into a Point, Polyline, Polygon or MultiPoint geometry.
    */
   private void readGeometry( SeRow row, int nColumnIndex )
      {
      // Reset first so that a nil shape, an unhandled type or an SDE error leaves the geometry
      // null rather than keeping an earlier value.
      geometry = null;
      try
         {
         // grab the shape object
         SeShape shape = row.getShape( nColumnIndex );

         // skip nil shapes
         int nGeometryType = shape.getType();
         if( nGeometryType != 0 )
            {
            // grab geometry data as 3-level array
            double[][][] coords = shape.getAllCoords( 2 );
            if( coords != null )
               {
               switch( nGeometryType )
               {
               case 1:
                  {
                  // Each branch first requires the feature class's feature type to match the shape
                  // type; otherwise the row is rejected with GeometryTypeException.
                  if( featureClass.getFeatureType() != 0 )
                     {
                     throw new GeometryTypeException();
                     }
                  // Only the first coordinate pair of the first part is used.
                  geometry = new Point( coords[0][0][0], coords[0][0][1] );
                  break;
                  }
               case 2:
               case 4:
               case 258:
               case 260:
                  {
                  if( featureClass.getFeatureType() != 1 )
                     {
                     throw new GeometryTypeException();
                     }
                  int cParts = countParts( coords );
                  // create a polyline object
                  BasePolyline polyLine = new BasePolyline( cParts );

                  int cDeliver = 0;
                  for( int nPolygon = 0; nPolygon < coords.length; ++nPolygon )
                     {
                     for( int nRing = 0; nRing < coords[nPolygon].length; ++nRing )
                        {
                        int cPoints = coords[nPolygon][nRing].length;
                        // Each ring-level array becomes one path at the next index, so a shape
                        // whose parts hold 2 and 1 arrays fills paths 0, 1 and 2.
                        polyLine.setPath( new BasePath( new BasePointsArray( coords[nPolygon][nRing], false ) ), cDeliver++ );
                        }
                     }

                  geometry = polyLine;
                  break;
                  }
               case 8:
               case 264:
                  {
                  if( featureClass.getFeatureType() != 2 )
                     {
                     throw new GeometryTypeException();
                     }

                  int cRings = countParts( coords );

                  Ring rings[] = new Ring[ cRings ];
                  int cDeliver = 0;
                  for( int nPolygon = 0; nPolygon < coords.length; ++nPolygon )
                     {
                     for( int nRing = 0; nRing < coords[nPolygon].length; ++nRing )
                        {
                        // Rings from every part go into one flat array in part order before the
                        // polygon is built.
                        rings[cDeliver++] = new BaseRing( new BasePointsArray( coords[nPolygon][nRing], true ) );
                        }
                     }

                  // create a polygon object
                  BasePolygon polygon = new BasePolygon( rings, true );

                  geometry = polygon;
                  break;
                  }
               case 257:
                  if( featureClass.getFeatureType() != 0 )
                     {
                     throw new GeometryTypeException();
                     }
                  int parts = shape.getNumParts();
                  int points = shape.getNumOfPoints();

                  double [] pointsX = new double [ parts ];
                  double [] pointsY = new double [ parts ];

                  // Each outer element contributes its first coordinate pair as one point of the
                  // multipoint.
                  for( int i = 0; i < coords.length; i++ )
                     {
                     pointsX[i] = coords[i][0][0];
                     pointsY[i] = coords[i][0][1];
                     }
                  geometry = new BaseMultiPoint( new BasePointsArray( pointsX, pointsY ) );
                  break;
               }
               }
            }
         }
      catch( com.esri.sde.sdk.client.SeException sde )
         {
         // SDE errors are printed and logged, not thrown, so the feature keeps a null geometry and
         // construction continues.
         com.esri.sde.sdk.client.SeError err = sde.getSeError();
         System.out.println( err.getErrDesc() );
         MessageCentre.get().log( this, sde );
         }
      }

   public FeatureGeometry getGeometry()
      {
      return geometry;
      }

   SdeFeature( SdeFeatureClass parentFeatures, SeRow sdeRow, SeColumnDefinition[] sdeColumnDefs, Fields fields )
      {
      // store context and init our default fields!
      featureClass = parentFeatures;
      setFields( fields );

      // ready to extract data for individual fields
      Object values[] = getValues();
      // counted advances only for columns kept as fields, so it can trail i by one.
      int counted = 0;
      for( int i = 0; i < sdeColumnDefs.length; ++i )
         {
         SeColumnDefinition colDef = sdeColumnDefs[i];
         // The row id column always supplies the data id, built from the connection's string form
         // and the row's integer value.
         if( colDef.getName().equalsIgnoreCase( featureClass.getRowIdColumn() ) )
            {
            // yes - intercept value for use as row id
            setDataID( new BaseDataID( featureClass.getConnection().toString(), sdeRow.getInteger( i ).intValue() ) );
            // skip it unless the row id column is a registered one
            if( false == featureClass.isSyntheticRowId() )
               {
               // Skipping here keeps values aligned with the fields from buildFields, which also
               // leave out a non-registered row id column.
               continue;
               }
            }


         // is there a value for this column/field?
         Object value = null;
         // Any other indicator leaves the value null, as does a column type not handled below.
         if( sdeRow.getIndicator( i ) == 2 )
            {
            // switch on SDE column type
            switch( colDef.getType() )
            {
            case 6:
               System.out.println( "Fetching blob value" );
               try
               {
               // A failed blob read is printed and logged; the value stays null and the row is
               // still delivered.
               value = sdeRow.getBlob( i );
               }
               catch( SeException ex2 )
                  {
                  SeError err = ex2.getSeError();
                  System.out.println( err.getErrDesc() );
                  MessageCentre.get().log( this, ex2 );
                  }
                  break;

                  case 7:
                     // drop the milliseconds
                     long millis = SdeFeatureClass.toUtc( sdeRow.getDate( i ) ).getTime();
                     // toUtc re-reads the date's local wall-clock fields as UTC; the division then
                     // truncates to whole seconds, so 1234567 ms becomes 1234000.
                     value = new com.esri.aims.sdk.util.Date( millis/1000*1000 );
                     break;

                  case 4:
                     value = sdeRow.getDouble( i );
                     break;

                  case 3:
                     value = sdeRow.getFloat( i );
                     break;

                  case 2:
                     value = sdeRow.getInteger( i );
                     break;

                  case 1:
                     value = sdeRow.getShort( i );
                     break;

                  case 8:
                     // the shape column's value is the geometry
                     readGeometry( sdeRow, i );
                     // The shape column's value is the same object that getGeometry returns, and a
                     // GeometryTypeException from readGeometry ends construction here.
                     value = geometry;
                     break;

                  case 5:
                     value = sdeRow.getString( i );
                     break;
               }
            }
         // add the value we found for this field
         values[counted++] = value;
         }
      }
   }
