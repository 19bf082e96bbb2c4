package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;
import java.util.Vector;

public class AELegend
{
  String source;

  /**
   * Changes only the first layer whose name matches exactly. A null name in any layer examined
   * throws NullPointerException.
   */
  public void setOff( String name )
  {

    int count = getCount();
    for( int i=0;i<count;++i )
    {
      if( get(i).getName().equals(name ) )
      {
        get(i).setIsVisible( false );
        return;
      }
    }
  }

  public void setOn( String name )
  {

    int count = getCount();
    for( int i=0;i<count;++i )
    {
      if( get(i).getName().equals(name ) )
      {
        get(i).setIsVisible( true );
        return;
      }
    }
  }

  /**
   * Layers are separated by "|". Layers parsed before a failure stay in the legend.
   */
  public void set( String raw ) throws AEException
  {
    StringTokenizer st = new StringTokenizer(raw,"|");
    try
    {
      while( st.hasMoreTokens() )
      {
        String s = st.nextToken();
        add( s );
      }
    }
    catch( Exception c ) { throw new AEException( c.toString()); }
  }

  
  public void remove(int i )
  {
    layers.removeElementAt(i);
  }

  /**
   * Build the layer visibility parameter; layers are identified by name for one host, by index otherwise
   */
  public String getLayerStruct( String ArcIMSURL )
  {
    // For a URL whose host is "mapserver.example", layers are named; otherwise they are given by
    // position. Example: two layers a (visible) and b (hidden) by index give
    // "LayerString=0:1|1:0|&".
    String s;
    String ret = "LayerString=";
    for( int i=0;i<getCount();++i )
    {
      // indexOf must be greater than 0, so a URL that begins with the host text falls back to
      // indices.
      if( ArcIMSURL.toLowerCase().indexOf(  "mapserver.example" ) > 0 ) s = ret + get(i).getName() ;
      else  s = ret + i;
      if( get(i).getIsVisible() ) ret = s + ":1|";
      else ret = s + ":0|";
    }
    ret+="&";
    return ret;
  }

  /*
   * The vector of layers
   */
  private Vector layers = new Vector( 25 );

  /*
   * The number of layers
   */
  public int getCount()
  {
    return layers.size();
  }

  /*
   * Return the i'th component
   * @return the layer data
   */
  public AELayerData get( int i )
  {
    return (AELayerData) layers.elementAt(i);
  }

  public void add( AELayerData layer )
  {
    layers.addElement( layer );
  }


  public void add( String raw  ) throws AEException
  {
    AELayerData layer = new AELayerData( raw );
    add( layer );
  }

  /**
   * Return true if the legends has matching layer names
   */
  public boolean isSimilar( AELegend other )
  {
    // Order matters: same names in a different order are not similar.
    boolean ret = false;
    int n = this.getCount();
    if( n == other.getCount() )
    {
      ret = true;
      for( int i=0; i<n && ret;++i )
      {
        ret = other.get(i).getName().equals( this.get(i).getName() );
      }
    }
    return ret;
  }


  /**
   * Two legends are equal when they were built from the same raw string
   */
  public boolean equals( Object o )
  {
    boolean ret = false;
    if( o != null && o instanceof AELegend )
    {
      AELegend tap = (AELegend) o;
      // Depends on the raw string, not on current visibility. A legend built with the package
      // constructor has a null source and throws NullPointerException here.
      ret = source.equals(tap.source );
    }
      
    return ret;
  }

  AELegend()
  {
  }

  public AELegend( String raw ) throws AEException
  {
    source = raw;
    set( raw );
  }
  
  
}
