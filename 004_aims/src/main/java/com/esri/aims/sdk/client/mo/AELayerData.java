package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Cache the name and default symbol information for a layer's table
 */

public class AELayerData 
{
  public static final int SimpleRenderer = 0;
  public static final int ValueMapRenderer= 1;
  public static final int ClassBreaksRenderer = 2;
  public static final int DotDensityRenderer = 3;
  public static final int LabelRenderer = 4;


  /**
   * Expects "name:visible[:renderType];symbol;symbol...". Only the first ";" segment uses ":"
   * splitting, and the render type must be set before any symbol is added, since each symbol is
   * parsed according to it.
   */
  public void set(String raw ) throws AEException
  {
    try
    {
      StringTokenizer st = new StringTokenizer(raw,";");
      StringTokenizer st2 = new StringTokenizer(st.nextToken(),":");
      setName(st2.nextToken());
      setIsVisible( st2.nextToken());
      // Without a render type, renderType stays at its default 0, so the symbols are parsed as
      // SimpleRenderer.
      if(st2.hasMoreTokens())setRenderType( st2.nextToken());
      while (st.hasMoreTokens() )
      {
        addSymbolData( st.nextToken());
      }
    }
    catch( Exception c ) 
    {
      // A missing name or visibility token raises NoSuchElementException, which is wrapped here.
      // Symbols added before a failure stay in the vector.
      throw new AEException( c.toString());
    }
  }

  /**
   * The vector of symbols
   */
  private Vector symbols = new Vector( 25 );

  public void removeSymbol(int i )
  {
    symbols.removeElementAt(i);
  }

  public int getSymbolCount()
  {
    return symbols.size();
  }

  /**
   * Return the i'th element of the data. 
   * @return the symbol data (if any) 
   */
  public AESymbolData getSymbolData(int i )
  {
    return (AESymbolData) symbols.elementAt(i);
  }


  /**
   * Add a single symbol.
   */
  public void addSymbolData( AESymbolData sd )
  {
    symbols.addElement( sd );
  }


  /**
   * Add a single symbol.
   */
  public void addSymbolData( String data ) throws AEException
  {
    // Uses the render type current at the time of the call, so a later setRenderType does not
    // reparse symbols already held.
    AESymbolData sd = new AESymbolData( renderType, data );
    addSymbolData( sd );
  }

  private int renderType;
  private boolean visible;
  private String name;

  public boolean getIsVisible()
  {
    return visible;
  }


  public void setIsVisible( String v )
  {
    // Any text other than "true" in any case, including "1" or "yes", gives false.
    visible =  v.equalsIgnoreCase("True");
  }

  public void setIsVisible( boolean v )
  {
    visible =  v;
  }

  public int getRenderType()
  {
    return renderType;
  }

  public void setRenderType( int v )
  {
    renderType =  v;
  }

  /**
   * Matching ignores case. An unknown name gives -1, which no AESymbolData case handles, so its
   * symbols keep null fields.
   */
  public void setRenderType( String v )
  {
    if( v.equalsIgnoreCase("Simple" ) ) renderType = SimpleRenderer;
    else if( v.equalsIgnoreCase( "ValueMapRenderer" ) ) renderType = ValueMapRenderer;
    else if( v.equalsIgnoreCase( "ClassBreaksRenderer" ) ) renderType = ClassBreaksRenderer;
    else if( v.equalsIgnoreCase( "DotDensityRenderer" ) ) renderType = DotDensityRenderer;
    else if( v.equalsIgnoreCase( "Label" ) ) renderType = LabelRenderer;
    else renderType = -1;
  }

  public String getName()
  {
    return name;
  }

  public void setName( String v )
  {
    name=v;
  }
  

  /** 
   * Construct from the full spec.
   * @param raw - the layer spec: name, visibility and optional render type, followed by the symbol data
   */
  public AELayerData( String raw ) throws AEException
  {
    set( raw );
  }


  
  AELayerData()
  {
  }
  
  
}
