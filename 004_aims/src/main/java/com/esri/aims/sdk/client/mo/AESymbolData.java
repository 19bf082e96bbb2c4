/*
 * Parses one symbol entry of a layer. The layer's render type decides which colon-separated fields
 * are read: a value and title for value maps, a range and title for class breaks, and nothing
 * extra for simple and label symbols. The rest of the text becomes an AESymbolInfo, and
 * getLegendText uses the same type to pick the legend text.
 */
package com.esri.aims.sdk.client.mo;

import java.util.StringTokenizer;

public class AESymbolData 
{



  public void set( int ptype, String raw ) throws AEException
  {
    // The type is stored first because the switch below reads the field, not the parameter.
    setType( ptype );
    System.out.println(raw );
    StringTokenizer st = new StringTokenizer(raw,":");
    try
    {
      // Dot-density and unknown types match no case, so no field is read and symbolInfo stays
      // null.
      switch(type)
      {
      case AELayerData.SimpleRenderer:
      case AELayerData.LabelRenderer:
      {
        // nextToken("") clears the delimiters and returns all the remaining text, colons included;
        // after an earlier token that text starts with a colon, which AESymbolInfo's tokenizer
        // skips.
        setSymbolInfo( st.nextToken(""));
      }
      break;

      case AELayerData.ValueMapRenderer:
      {
        setValue( st.nextToken());
        setTitle( st.nextToken());
        setSymbolInfo( st.nextToken(""));
      }
      break;

      case AELayerData.ClassBreaksRenderer:
      {
        String s = st.nextToken();
        StringTokenizer st2 = new StringTokenizer(s,"!");
        // "10!20" gives low 10 and high 20, while "20" gives only high 20 and leaves low null; a
        // leading '!', as in "!20", also fails this test and gives only high 20.
        if( s.indexOf("!") > 0 )
        {
          setLowValue( st2.nextToken());
          setHighValue( st2.nextToken());
        }
        else
        {
          setHighValue( st2.nextToken());
        }
        setTitle( st.nextToken());
        setSymbolInfo( st.nextToken(""));
      }
      break;
      }
    }
    catch( Exception c ) 
    {
      throw new AEException( c.toString());
    }

  }


  private AESymbolInfo symbolInfo;
  public void setSymbolInfo( String v ) throws AEException
  {
    symbolInfo =  new AESymbolInfo(v);
  }

  public AESymbolInfo getSymbolInfo()
  {
    return symbolInfo;
  }

  private String highValue;
  public void setHighValue( String v )
  {
    highValue =  v;
  }

  public String getHighValue()
  {
    return highValue;
  }

  private String lowValue;
  public void setLowValue( String v )
  {
    lowValue =  v;
  }

  public String getLowValue()
  {
    return lowValue;
  }



  public String getLegendText()
  {
    String ret= "";
    // Other codes, such as the -1 given to unknown renderer names, keep the empty default.
    switch( type )
    {
      case AELayerData.SimpleRenderer:
      case AELayerData.LabelRenderer:
        ret = "";
        break;
      case AELayerData.ValueMapRenderer: 
      case AELayerData.DotDensityRenderer: 
        ret = getValue();
        break;
      case AELayerData.ClassBreaksRenderer:
        ret = getHighValue();
        break;
      }
    return ret;
  }

  private String title;
  public void setTitle( String v )
  {
    title =  v;
  }

  public String getTitle()
  {
    return title;
  }

  private String value;
  public void setValue( String v )
  {
    value =  v;
  }

  public String getValue()
  {
    return value;
  }

  private int type;
  public void setType( int v )
  {
    type =  v;
  }

  public int getType()
  {
    return type;
  }

  
  /*
   * @param ptype The render type of the layer this symbol belongs to
   * @param spec The string that represents the symbol data
   */
  public AESymbolData( int ptype, String spec ) throws AEException
  {
    set( ptype, spec );
  }

  AESymbolData(){}
  
  
}
