package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A table parsed from a serialized string
 */
public class AETable 
{
  // column type codes, parsed from the types line of a serialized table
  static final public int FieldTypeBoolean = 11;
  static final public int FieldTypeString = 8;
  static final public int FieldTypeDate = 7;
  static final public int FieldTypeDouble = 5;
  static final public int FieldTypeLong = 3;
  static final public int FieldTypeNone = 1;

  /**
   * Layout is "names|types|row|row...". Names and types are separated by ":", and each row is
   * split by AERow.
   */
  public void set( String raw ) throws AEException
  {
    StringTokenizer st = new StringTokenizer(raw,"|");
    try
    {
      String fields = st.nextToken();
      StringTokenizer st2 = new StringTokenizer(fields,":");
      while( st2.hasMoreElements() )
      {
        String s = st2.nextToken();
        names.addElement( s );
      }

      String types = st.nextToken();
      st2 = new StringTokenizer(types,":");
      while( st2.hasMoreElements() )
      {
        String s = st2.nextToken();
        this.types.addElement( s );
      }
    }
    catch( Exception c ) { throw new AEException( c.toString()); }

    // Row parsing is outside the try block, so AERow's AEException propagates directly. Rows
    // parsed before the error remain.
    while( st.hasMoreElements() )
    {
      String row = st.nextToken();
      AERow oaerow = new AERow();
      oaerow.set( row );
      rows.addElement( oaerow );
    }
  }

  private Vector rows;

  private Vector names;
  
  private Vector types;
  /**
   * Return the number of rows in the data
   */
  public int getRowCount(){ return rows.size(); }

  /**
   * Return the number of columns in the data
   */
  public int getColumnCount(){ return names.size(); }

  /**
   * Return the i'th row of data.
   * @return the row
   */
  public AERow getRow(int i )
  {
    return (AERow) rows.elementAt(i);
  }


  /**
   * Return the type of the i'th column of data.
   * @return the type, one of:
   AETable.FieldTypeBoolean
   AETable.FieldTypeString
   AETable.FieldTypeDate
   AETable.FieldTypeDouble
   AETable.FieldTypeLong
   AETable.FieldTypeNone
   */
  public int getType( int i )
  {
    // The stored types are strings and are parsed on every call. A non-numeric type throws
    // NumberFormatException.
    return Integer.valueOf( (String) types.elementAt(i)).intValue();
  }

  
  /**
  * Return the name of the i'th column of data.
   * @return the name
   */
  public String getName(int i )
  {
    return (String) names.elementAt(i);
  }


  /**
   * The vectors are created only here, so any constructor that skips this leaves them null and set
   * would fail.
   */
  AETable()
  {
    types = new Vector( 25 );
    names = new Vector( 25 );

    rows = new Vector( 100 );
  }
  
  
}
