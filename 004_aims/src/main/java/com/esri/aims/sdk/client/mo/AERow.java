package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Store a single row from an AETable
 */
public class AERow 
{
  public String toString()
  {
    return raw;
  }

  private String raw;

  /**
   * Values are appended, so calling set again adds to the previous columns rather than replacing
   * them.
   */
  public void set( String raw_arg ) throws AEException
  {
    raw = raw_arg;
    // Empty fields are kept as empty strings, so "a::b" gives three values; a final trailing ':' adds no column.
    StringTokenizer st = new StringTokenizer(raw,":",true);
    try
    {
      String s = "";
      while( st.hasMoreElements() )
      {
        String t = st.nextToken();
        if( t.equals(":") )
        {
          values.addElement( s );
          s = "";
        }
        else
          s = t;
      }
      if( s.length() > 0 )
        values.addElement( s );
    }
    catch( Exception c ) { throw new AEException( c.toString()); }
  }
  
  /*
   * The list of values, each element is a String
   */
  private Vector values;

  /**
   * Return the number of columns in the data
   */
  public int getCount(){ return values.size(); }


  /**
   * Return the i'th element of the data parsed as a boolean.
   * @return the element
   */
  public boolean booleanValue(int i )
  {
    // Boolean.valueOf gives true only for "true", ignoring case; anything else is false.
    return Boolean.valueOf( (String) values.elementAt(i) ).booleanValue();
  }

  /**
   * Return the i'th element of the data. 
   * @return the element
   */
  public String stringValue(int i )
  {
    return (String) values.elementAt(i);
  }

  /**
   * Return the i'th element of the data parsed as a double.
   * @return the element
   */
  public double doubleValue(int i )
  {
    // Throws NumberFormatException for non-numeric text; this is not wrapped in AEException.
    return Double.valueOf( (String) values.elementAt(i)).doubleValue();
  }

  /**
   * Return the i'th element of the data parsed as a long.
   * @return the element
   */
  public long longValue(int i )
  {
    return Long.valueOf( (String) values.elementAt(i)).longValue();
  }

  AERow()
  {
    values = new Vector( 25 );
  }

  public AERow( String raw ) throws AEException
  {
    this();
    set( raw );
  }
}
