package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.MapDataset;
import com.esri.aims.sdk.map.img.ImageClass;

import java.awt.Font;
import java.util.Locale;

/**
 * This class describes a Layer backed by a map dataset.
 */
public class BaseLayerInfo implements LayerInfo
{
  private Locale locale;
  private Font displayFont;

  private int type, size;
  private MapDataset dataset;
  /**
   * The default map unit is code 7.
   */
  private int mapUnit = 7;

  public boolean isEnablingAllowed( int capability )
  {
    return true;
  }

  public boolean isEnabled( int capability )
  {
    return true;
  }

  public boolean isAvailable( int capability )
  {
    boolean available;

    available = false;

    switch ( capability )
    {
      case 1 :

        // not available for image layers
        available = getType() != 3;
      break;
      case 2 :

        available = true;
      break;
    }

    return available;
  }

  /**
   * Return a textual description of this LayerInfo object.
   * See <code>java.lang.Object.toString</code> for more information
   * @return A textual description of this LayerInfo object
   * @see java.lang.Object#toString
   */
  public String toString()
  {
    return "[" + getName() + "," + getType() + "," + getSize() + "]";
  }

  /**
   * Compare a LayerInfo object with a name and type.
   * @param xLayerInfo the LayerInfo object reference
   * @param yName the name to compare with
   * @param yType the type to compare with when the names are equal
   * @return 0 if equal, Return a value less than 0 if the first name lexicographically
   * precedes the argument string; return a value greater than 0
   * if the first name lexicographically follows the second
   */
  public static int compare( LayerInfo xLayerInfo, String yName, int yType )
  {
    int result;

    // The name is compared ignoring case, and the type only breaks ties.
    result = xLayerInfo.getDataset().getName().compareToIgnoreCase( yName );

    if ( result == 0 )
      result = xLayerInfo.getType() - yType;

    return result;
  }

  /**
   * Compare LayerInfo objects.
   * @param obj the other LayerInfo object reference
   * @return 0 if equal, Return a value less than 0 if the first name alphabetically
   * precedes the argument string; return a value greater than 0
   * if the first name alphabetically follows the second
   */
  public int compareTo( Object obj )
  {
    // The comparison is negated because compare takes the other object first. It returns
    // this-versus-other order, ignoring case in the name.
    return 0 - compare( (LayerInfo)obj, getName(), getType() );
  }

  public void setMapUnit( int mapUnit )
  {
    this.mapUnit = mapUnit;
  }

  public int getMapUnit()
  {
    return mapUnit;
  }

  protected void setSize( int size )
  {
    this.size = size;
  }

  public int getSize()
  {
    return size;
  }

  public int getType()
  {
    return type;
  }

  protected void setDataset( MapDataset dataset )
  {
    boolean valid;

    valid = dataset != null;

    if ( valid )
    {
      // Feature datasets take their feature type. Image datasets get type 3, which isAvailable
      // treats as image. Any other dataset is rejected, and the fields stay unchanged.
      if ( dataset instanceof FeatureClass )
        this.type = ( (FeatureClass)dataset ).getFeatureType();
      else
        if ( dataset instanceof ImageClass )
          this.type = 3;
        else
          valid = false;
    }

    if ( valid )
      this.dataset = dataset;
    else
      throw new IllegalArgumentException();
  }

  public MapDataset getDataset()
  {
    return dataset;
  }

  /**
   * Throws when no dataset has been set, as with the no-argument constructor.
   */
  public String getName()
  {
    return dataset.getName();
  }

  public BaseLayerInfo( MapDataset dataset )
  {
    locale = Locale.getDefault();

    setDataset( dataset );
  }

  public BaseLayerInfo()
  {
    locale = Locale.getDefault();
  }

  public Locale getLocale()
  {
    return locale;
  }

  public void setLocale( Locale locale )
  {
    if ( locale == null )
      throw new IllegalArgumentException();

    this.locale = locale;
  }

  public void setDisplayFont( Font font )
  {
    if ( font == null )
      throw new IllegalArgumentException();

    this.displayFont = font;
  }

  public Font getDisplayFont()
  {
    Font font;

    font = this.displayFont;

    // A 10-point plain Dialog font is created once on first use and then cached.
    if ( font == null )
    {
      font = new Font( "Dialog", Font.PLAIN, 10 );
      this.displayFont = font;
    }

    return font;
  }
}
