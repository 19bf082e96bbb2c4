/*
 * Holds one map label (text, anchor point, angle and text symbol) and converts it to and from an
 * AXL TEXT element. The label's box is estimated from the font: height is the point size and width
 * is that size times the character count. computeEnvelope maps those sizes into map units through
 * the display's inverse transform and centers the box on the anchor. Drawing uses the element's
 * own symbol and ignores the one passed in.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.TextMarkerSymbolElement;
import com.esri.aims.sdk.axl.ui.TextElement;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.NotImplementedException;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.map.draw.TextMarkerSymbol;
import com.esri.aims.sdk.map.draw.TextSymbol;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

public class BaseLabelElement
  extends SerializableElement
  implements AXLSerializable
{
  /**
   * textWidth and textHeight are screen-unit estimates; x and y are the anchor in map units.
   */
  private double textWidth, textHeight, angle, x, y;
  private String coord;
  private String text;
  private TextSymbol symbol;

  /**
   * Null document throws IllegalArgumentException, and a document that doesn't make TEXT a
   * TextElement gives IncompleteDictionaryException. The symbol must be a TextMarkerSymbol for the
   * cast.
   */
  public ElementNode toAXL( XmlDocument xmlDocument )
    throws IOException
  {
    TextElement textElement;
    TextMarkerSymbolElement textMarkerSymbolElement;

    if ( xmlDocument == null )
      throw new IllegalArgumentException();

    textElement = (TextElement)xmlDocument.createElement( "TEXT" );

    if ( textElement == null )
      throw new IncompleteDictionaryException();

    if ( coord != null )
      textElement.setCoord( coord );

    if ( text != null )
      textElement.setLabel( text );

    if ( symbol != null )
    {
      textMarkerSymbolElement = (TextMarkerSymbolElement)((TextMarkerSymbol)symbol).toAXL( xmlDocument );
      textElement.setTextMarkerSymbol( textMarkerSymbolElement );
    }

    return textElement;
  }

  /**
   * A node that is not a TextElement is ignored. Coord and text are copied before the symbol
   * check, so a missing marker symbol throws IOException with them already changed. The label must
   * be present, since its length is read: a 12-point font and 5 characters give height 12 and
   * width 60.
   */
  public void fromAXL( ElementNode elementNode ) throws IOException
  {
    TextElement textElement;

    if ( elementNode == null )
      throw new IOException();

    if ( elementNode instanceof TextElement )
    {
      textElement = (TextElement)elementNode;

      coord = textElement.getCoord();
      text = textElement.getLabel();

      if ( textElement.getTextMarkerSymbol() == null )
        throw new IOException();

      symbol = new TextMarkerSymbol();

      symbol.fromAXL( textElement.getTextMarkerSymbol() );

      this.textHeight = symbol.getFont().getSize2D();

      this.textWidth = this.textHeight * text.length();
    }
  }

  public void transform( Transform transform )
  {
    throw new NotImplementedException();
  }

  public void move( double dx, double dy )
  {
    x += dx;
    y += dy;

    invalidate();
  }

  /**
   * Without a layerset there is no transform, so a 0.001 by 0.001 box at the anchor is returned.
   * Otherwise a width of 60 mapping to 300 map units spans x-150 to x+150.
   */
  private Envelope computeEnvelope()
  {
    Transform inverseTransform;
    
    if ( _graphicsLayer.getLayerset() == null )
      return new Envelope( x, y, 0.001, 0.001 );

    inverseTransform = _graphicsLayer.getLayerset().
      getDisplayManager().getMapDisplay().getInverseTransform();

    double width = inverseTransform.distance( textWidth );
    double height = inverseTransform.distance( textHeight );

    return new Envelope( x - width / 2, y - height / 2, width, height );
  }

  public FeatureGeometry getGeometry()
  {
    return computeEnvelope();
  }

  public Envelope getEnvelope()
  {
    return computeEnvelope();
  }

  /**
   * The original color is put back after drawing, so the highlight doesn't stay on the symbol.
   */
  public void draw( Graphics2D g, Symbol symbol, int featureStatus )
  {
    Color originalColor;

    // status 1 draws the label highlighted in yellow
    if ( featureStatus == 1 )
    {
      originalColor = this.symbol.getColor();
      this.symbol.setColor( Color.yellow );

      this.symbol.draw( text, x, y, angle, g, null );

      this.symbol.setColor( originalColor );
    }
    else
    {
      this.symbol.draw( text, x, y, angle, g, null );
    }
  }

  public void draw( Graphics2D g, Symbol symbol )
  {
    this.symbol.draw( text, x, y, angle, g, null );
  }

  public double getAngle()
  {
    return angle;
  }

  public double getY()
  {
    return y;
  }

  public double getX()
  {
    return x;
  }

  public String getText()
  {
    return text;
  }

  public TextSymbol getSymbol()
  {
    return symbol;
  }

  /**
   * Leaves text and symbol null until fromAXL fills them; the draw methods need the symbol.
   */
  public BaseLabelElement()
  {
    x = 0.0;
    y = 0.0;
    angle = 0.0;
  }

  /**
   * Text and symbol must be non-null, because the size estimate reads the font and the text
   * length.
   */
  public BaseLabelElement( String text, double x, double y, double angle, TextSymbol symbol )
  {
    this.text = text;

    this.x = x;
    this.y = y;
    this.angle = angle;

    this.symbol = symbol;
    this.textHeight = this.symbol.getFont().getSize2D();

    this.textWidth = this.textHeight * this.text.length();
  }
}
