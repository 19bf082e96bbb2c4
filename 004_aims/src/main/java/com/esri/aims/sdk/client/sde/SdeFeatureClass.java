package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseCursor;
import com.esri.aims.sdk.data.feat.BaseFeatureClass;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.BaseQueryFilterCursor;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.sde.sdk.client.SeColumnDefinition;
import com.esri.sde.sdk.client.SeConnection;
import com.esri.sde.sdk.client.SeCoordinateReference;
import com.esri.sde.sdk.client.SeException;
import com.esri.sde.sdk.client.SeExtent;
import com.esri.sde.sdk.client.SeFilter;
import com.esri.sde.sdk.client.SeLayer;
import com.esri.sde.sdk.client.SeObjectId;
import com.esri.sde.sdk.client.SeQuery;
import com.esri.sde.sdk.client.SeRegistration;
import com.esri.sde.sdk.client.SeRow;
import com.esri.sde.sdk.client.SeShape;
import com.esri.sde.sdk.client.SeShapeFilter;
import com.esri.sde.sdk.client.SeSqlConstruct;
import com.esri.sde.sdk.client.SeStreamOp;
import com.esri.sde.sdk.client.SeTable;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.TimeZone;

/**
 * Feature class backed by a single ArcSDE layer.
 */
class SdeFeatureClass extends BaseFeatureClass
   {
   private boolean syntheticRowId = false;
   private String rowIdColumn;
   private SdeQueryContext queryContext;

   /**
    * Takes the wall-clock fields of a date as seen in one time zone and rebuilds the date with the same
    * fields in another time zone (milliseconds are dropped).
    */
   private static final Date shiftTimeZone( Date dIn, java.util.TimeZone tzIn, java.util.TimeZone tzOut )
      {
      // The date is broken into calendar fields in tzIn and rebuilt from the same fields in tzOut,
      // so the instant moves by the zone offset; for example 10:00 read in UTC+2 becomes 10:00
      // UTC, two hours later as an instant.
      Calendar inCal = new GregorianCalendar( tzIn );
      inCal.setTime( dIn );

	   int second = inCal.get(Calendar.SECOND);
	   // Milliseconds are always reset to zero, so the result is truncated to whole seconds.
	   int milliSecond = 0;
	   int minute = inCal.get(Calendar.MINUTE);
	   int hour = inCal.get(Calendar.HOUR_OF_DAY);
	   int day = inCal.get(Calendar.DATE);
	   int month = inCal.get(Calendar.MONTH);
	   int year = inCal.get(Calendar.YEAR);
      int weekday = inCal.get(Calendar.DAY_OF_WEEK );
      int yearday = inCal.get(Calendar.DAY_OF_YEAR );
      
      Calendar outCal = new GregorianCalendar( tzOut );
      // Month is zero-based here, as returned by Calendar.get, so no adjustment is needed.
      outCal.set( year, month, day, hour, minute, second );
      outCal.set( Calendar.DAY_OF_WEEK, weekday );
      outCal.set( Calendar.DAY_OF_YEAR, yearday );
      outCal.set( Calendar.MILLISECOND, milliSecond );

      return outCal.getTime();
      }

   /**
    * Re-reads a date taken in the default local time zone as a UTC date.
    */
   static final Date toUtc( Date dLocal )
      {
      java.util.TimeZone tzLocal = java.util.TimeZone.getDefault();
      // "GMT0" is the zone used as UTC by both toUtc and fromUtc; the two are inverse shifts of
      // each other.
      java.util.TimeZone tzUtc = java.util.TimeZone.getTimeZone( "GMT0" );

      return shiftTimeZone( dLocal, tzLocal, tzUtc );
      }

   /**
    * Re-reads a UTC date as a date in the default local time zone.
    */
   static final Date fromUtc( Date dUtc )
      {
      java.util.TimeZone tzLocal = java.util.TimeZone.getDefault();
      java.util.TimeZone tzUtc = java.util.TimeZone.getTimeZone( "GMT0" );

      return shiftTimeZone( dUtc, tzUtc, tzLocal );
      }

   /**
    * Builds the field list for a query result; unlike loadFields, it drops the default row id
    * column and maps unknown column types to -98.
    */
   private BaseFields buildFields( SeColumnDefinition colDef[] ) throws SeException
      {
      BaseFields fields = new BaseFields();
      for( int c = 0; c < colDef.length; ++c )
         {
         String name = colDef[c].getName();
         // The column is hidden only when it is the default row id, not a registered one;
         // SdeFeature skips the same column, so the field list and value positions stay aligned.
         if( name.equalsIgnoreCase( getRowIdColumn() ) && false == isSyntheticRowId() )
            {
            // the default row id column is not exposed as a field
            continue;
            }

         int type = 0;

         // map SDE column types to java.sql.Types codes
         switch( colDef[c].getType() )
            {
            case 1:
               type = java.sql.Types.SMALLINT;
               break;
            case 2:
               type = java.sql.Types.INTEGER;
               break;
            case 3:
               type = java.sql.Types.FLOAT;
               break;
            case 4:
               type = java.sql.Types.DOUBLE;
               break;
            case 5:
               type = java.sql.Types.VARCHAR;
               break;
            case 6:
               type = java.sql.Types.BLOB;
               break;
            case 7:
               type = java.sql.Types.DATE;
               break;
            default:
               // Any SDE type without a mapping, including the shape column, gets -98.
               type = -98;
            }
         fields.addField( new SdeField( name, qualifyColumnName( name ), type, colDef[c].getSize(), colDef[c].getScale() ) );
         }
      return fields;
      }

   private SeColumnDefinition[] describeColumns( SeQuery query ) throws SeException
      {
      SeColumnDefinition columns[] = null;

      int numColumns = query.getNumColumns();
      columns = new SeColumnDefinition[ numColumns ];
      for( int c = 0; c < numColumns; ++c )
         {
         columns[c] = query.describeColumn( c );
         }
      return columns;
      }

   /**
    * Grab a spatial filter and geometry from the query filter and use to construct appropriate SeFilter[] array
    * for spatial constraints.
    */
   public Cursor search( QueryFilter filter )
      {
      BaseCursor cursor = null;

      Fields subFields = filter.getSubFields();
      // The row id column is always requested, so every cursor row can carry a DataID.
      String columnNames[] = getColumnNames( subFields );

      SeQuery query = null;

      try
         {
         // grab specified SQL and get SDE to build an SeQuery object from it
         String where = filter.getWhereClause();
         if( null != where )
            {
            where = where.trim();
            // ArcInfo-based SDE rejects long WHERE clauses
            if( 1 == getWhereClauseSupport() && where.length() > 320 )
               {
               throw new SdeCovsWhereException( where );
               }

            where = QueryEnvironment.preparse( BaseQueryFilter.reconstructWhereClause( where, subFields, true ), queryContext );

            System.out.println( "SDE.search: where='" + where + "'" );
            }
         else
            {
            // no where clause given: use an empty one
            where = "";
            }

         // build the SQL construct we'll use for this query
         SeSqlConstruct sql = new SeSqlConstruct( layer.getQualifiedName(), where );
         // note we specified only table name and WHERE clause!
         //
         // the extent if we can get hold of it, to constrain query using feature class
         Envelope eGeom = getExtent();

         // see if we appear to have a spatial filter
         boolean bSpatialPredicate = false;
         int nMask = 0;
         if( filter instanceof SpatialFilter )
            {
            // extract bits
            SpatialFilter spatialFilter = (SpatialFilter) filter;
            int nPredicate = spatialFilter.getSpatialRelation();
            eGeom = spatialFilter.getGeometry().getEnvelope();
            switch( nPredicate )
               {
               // Relation 0 uses mask 0 and relation 1 uses mask 7; any other relation leaves the
               // mask at 0 and does not set the flag for an exact test.
               case 0:
                  // An envelope is matched exactly by the SDE rectangle filter; any other geometry
                  // needs an exact test after fetching.
                  bSpatialPredicate = ( false == spatialFilter.getGeometry() instanceof Envelope );
                  break;
               case 1:
                  nMask = 7;
                  bSpatialPredicate = ( false == spatialFilter.getGeometry() instanceof Envelope );
                  break;
               }
            }
         // use the SDE spatial index only when the search extent covers noticeably less than the layer
         boolean bUseSdeIndex = false;
         SeFilter layerFilters[] = null;
         if( layer.hasSpatialIndex() )
            {
            // The index is used only if the search extent, rounded to float, has an area and the
            // overlap is under 85% of the layer area; for example, a 100-unit layer with an overlap
            // of 90, or a point, searches without it.
            bUseSdeIndex = (float) eGeom.getXMax() > (float) eGeom.getXMin() && (float) eGeom.getYMax() > (float) eGeom.getYMin()
               && getExtent().calcIntersection( eGeom ).getArea() < ( getExtent().getArea() * 0.85 );
            }

         if( bUseSdeIndex )
            {
            // Coordinates pass through float, so extents lose precision beyond about seven
            // significant digits.
            double nSeMinX = (float) eGeom.getXMin();
            double nSeMinY = (float) eGeom.getYMin();
            double nSeMaxX = (float) eGeom.getXMax();
            double nSeMaxY = (float) eGeom.getYMax();
            SeExtent sdeEnv = new SeExtent( nSeMinX, nSeMinY, nSeMaxX, nSeMaxY );
            SeCoordinateReference sdeCs = new SeCoordinateReference();

            sdeCs = layer.getCoordRef();

            SeShape sdeShp = null;
            sdeShp = new SeShape();
            sdeShp.setCoordRef( sdeCs );
            sdeShp.generateRectangle( sdeEnv );

            SeShapeFilter shapeFilter = new SeShapeFilter( layer.getQualifiedName(), getSpatialColumnName(), sdeShp, nMask );
            layerFilters = new SeFilter[1];
            layerFilters[0] = (SeFilter) shapeFilter;
            }
         else if( filter instanceof SpatialFilter )
            {
            // Without the index filter, every row is fetched, so every spatial filter must be
            // applied client-side.
            bSpatialPredicate = true;
            }

         // create and initialise an SeQuery object
         query = new SeQuery( getConnection().getSeConnection(), columnNames, sql );
         query.prepareQuery();
         if( bUseSdeIndex )
            {
            // The spatial constraints must be set after prepareQuery and before execute.
            query.setSpatialConstraints( (short) 3, false, layerFilters );
            }

         // now we can start receiving rows (SeQuery isa SeStreamOp)
         ((SeStreamOp)query).execute();

         SeColumnDefinition colDefs[] = describeColumns( query );
         BaseFields fields = buildFields( colDefs );
         cursor = new SdeCursor( this, query, colDefs, fields );
         // Wraps the SDE cursor so that rows are tested against the exact geometry and relation.
         if( bSpatialPredicate )
            {
            SpatialFilter sfSave = (SpatialFilter) filter;
            BaseSpatialFilter bfpNew = new BaseSpatialFilter();
            bfpNew.setSpatialRelation( sfSave.getSpatialRelation() );
            bfpNew.setGeometry( sfSave.getGeometry() );

            cursor = new BaseQueryFilterCursor( cursor, bfpNew );
            }
         } // end try

      catch ( Exception e )
         {
         MessageCentre.get().log( this, e );
         if( query != null )
            {
            try
            {
            ( (SeStreamOp)query ).close();
            }

            catch ( Exception e2 )
               {
               MessageCentre.get().log( this,  e2 );
               }
            }
         }
      return cursor;
      }

   /**
    * Returns the requested field names, adding the row id column at the end if it is not among them.
    */
   private String[] getColumnNames( Fields fields )
      {
      // get #request fields plus ensure we include the row id regardless..
      int cFields = fields.getNumFields();

      String rowIdColumn = getRowIdColumn();

      LinkedList lFields = new LinkedList();
      // note whether the row id column was requested, so it isn't added twice
      boolean bHasRawRowId = false;
      for( int f = 0; f < cFields; ++f )
         {
         // grab the next requested field
         Field field = fields.getField( f );
         // add to list
         String sName = field.getName();
         lFields.add( sName );
         // note if it's the row id so we don't add it again later
         bHasRawRowId = bHasRawRowId || sName.equalsIgnoreCase( rowIdColumn );
         }
      // if we haven't got the row id column, add it now
      if( !bHasRawRowId )
         {
         lFields.add( rowIdColumn );
         }

      String names[] = new String[ lFields.size() ];
      lFields.toArray( names );

      return names;
      }

   public Identifiable getData( Comparable id )
      {
      // Falls back to a direct SDE fetch by object id when the base class does not return the
      // feature.
      Identifiable feature = super.getData( id );
      if( null == feature )
         {
         // The id must be a DataID, or the cast throws and the exception is not caught.
         int rowId = ((DataID)id).getID();
         String columnNames[] = getColumnNames( getFields() );
         SeColumnDefinition colDefs[] = null;
         SeQuery query = null;

         try
            {
            query = new SeQuery( getConnection().getSeConnection() );
            SeObjectId objectId = new SeObjectId( rowId );
            SeRow row = query.fetchRow( layer.getQualifiedName(), objectId, columnNames );
            colDefs = describeColumns( query );

            BaseFields fields = buildFields( colDefs );
            feature = new SdeFeature( this, row, colDefs, fields );
            ( (SeStreamOp)query ).close();
            }

         catch ( Exception e )
            {
            MessageCentre.get().log( this, e );
            if( query != null )
               {
               try
                  {
                  ( (SeStreamOp)query ).close();
                  }
               catch ( Exception e2 )
                  {
                  MessageCentre.get().log( this, e2 );
                  }
               }
            }
         }
      return feature;
      }

   // Returns the lower-cased field name, qualified with the table name where necessary
   private final String qualifyColumnName( String colName ) throws SeException
      {
      String name = colName;
      if( getWhereClauseSupport() == 0 )
         {
         // qualify field name with the layer's table name
         String table = layer.getQualifiedName();
         name = table + "." + name;
         }
      return name.toLowerCase();
      }

   /**
    * Reads every table column, including the row id; type 8 and unmapped types get -98 or 0.
    */
   private BaseFields loadFields() throws SeException
      {
      BaseFields fields = null;
      SeTable table = new SeTable( getConnection().getSeConnection(), layer.getQualifiedName() );
      SeColumnDefinition colDef[] = table.describe();
      if( colDef != null )
         {
         fields = new BaseFields();
         for( int i = 0; i < colDef.length; i++ )
            {
            int fieldType = 0;
            // map SDE column types to java.sql.Types codes
            switch( colDef[i].getType() )
               {
               case 1:
                  fieldType = java.sql.Types.SMALLINT;
                  break;
               case 2:
                  fieldType = java.sql.Types.INTEGER;
                  break;
               case 3:
                  fieldType = java.sql.Types.FLOAT;
                  break;
               case 4:
                  fieldType = java.sql.Types.DOUBLE;
                  break;
               case 5:
                  fieldType = java.sql.Types.VARCHAR;
                  break;
               case 6:
                  fieldType = java.sql.Types.BLOB;
                  break;
               case 7:
                  fieldType = java.sql.Types.DATE;
                  break;
               case 8:
                  fieldType = -98;
                  break;
               }
            String name = colDef[i].getName();
            Field field = new SdeField( name, qualifyColumnName( name ), fieldType, colDef[i].getSize(), colDef[i].getScale() );
            fields.addField( field );
            }
         }
      return fields;
      }

   /**
    * Returns workspace we belong to.
    */
   public Workspace getWorkspace()
      {
      return dataset.getWorkspace();
      }

   SDE getConnection()
      {
      return ((SdeWorkspace)getWorkspace()).getSde();
      }

   /**
    * The server release is checked on every call.
    */
   public int getWhereClauseSupport()
      {
      // use non-ArcInfo facility by default
      int nSupport = 0;

      SDE sde = getConnection();
      SeConnection conn = sde.getSeConnection();
      String desc = conn.getRelease().getDesc();
      if( desc.indexOf( "ArcInfo" ) >= 0 )
         {
         nSupport = 1;
         }
      return nSupport;
      }

   private String getSpatialColumnName()
      {
      return layer.getSpatialColumn();
      }

   boolean isSyntheticRowId()
      {
      return syntheticRowId;
      }

   // row id service (obtains registered name or uses default as appropriate)
   String getRowIdColumn()
      {
      if( null == rowIdColumn )
         {
         syntheticRowId = true;

         // ask SDE for real column name, but fall back to default as necessary...
         SDE conn = getConnection();
         // Registration lookup is attempted only on major release 8 or later.
         if( conn.getSeConnection().getRelease().getMajor() >= 8 )
            {
            try
               {
               SeRegistration rego = new SeRegistration( getConnection().getSeConnection(), getName() );
               rowIdColumn = rego.getRowIdColumnName();
               }
            catch( Exception e )
               {
               // ignore, fall back to default value...
               }
            }
         if( null == rowIdColumn || rowIdColumn.trim().length() == 0 )
            {
            // use default value
            syntheticRowId = false;
            rowIdColumn = DEFAULT_ROW_ID_COLUMN;
            }
         }
      return rowIdColumn;
      }
   private static final String DEFAULT_ROW_ID_COLUMN = "SE_ROW_ID";

   SdeFeatureClass( SdeDataset sdeDataset, SeLayer sdeLayer, int nFeatureType ) throws SeException
      {
      dataset = sdeDataset;
      layer = sdeLayer;
      // Each feature class keeps a query context for its own connection.
      queryContext = new SdeQueryContext( getConnection().getSeConnection() );

      // store extents from sde result
      SeExtent ext = sdeLayer.getExtent();
      Envelope e = null;
      if( false == ext.isEmpty() )
         {
         // The Envelope takes a width and height, not maximum coordinates.
         e = new Envelope( ext.getMinX(), ext.getMinY(), ext.getMaxX() - ext.getMinX(), ext.getMaxY() - ext.getMinY() );
         }
      setExtent( e );

      // store layer name and feature type
      setName( sdeDataset.getName() );
      setFeatureType( nFeatureType );

      BaseFields fields = loadFields();
      setFields( fields );
      }
   private SdeDataset dataset;
   private SeLayer layer;
   }
