/*
 * Holds the settings of a text symbol: a font, a text color and four optional effect colors, where
 * null turns an effect off. Static helpers convert label modes, print modes and font styles
 * between their string and int forms. stringToNewMode reshapes label text to fit those modes.
 * drawTextWithEffect renders text centred and rotated at a point, painting an optional block-out
 * box, shadow, glow and outline beneath the main text. getSizeTextWithEffect gives a rough pixel
 * size for such a label.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.Util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.text.AttributedString;
import java.text.BreakIterator;

public abstract class BaseFontSymbol extends BaseSymbol {

       /**
        * Any code other than LABELMODE_FULL, including unknown ones, maps to "numericonly".
        */
       public static String intToStringLabelMode(int mode) {
             if (mode==LABELMODE_FULL) return "full";
             else return "numericonly";
        }
       public static int stringToIntLabelMode(String mode) {
             // Input that Util.isEmptyAttribute treats as empty yields NUMERICONLY. Matching is
             // case-insensitive, and any other text, not only "full", yields LABELMODE_FULL.
             if (Util.isEmptyAttribute(mode)) return LABELMODE_NUMERICONLY;
            if (mode.toLowerCase().equals("numericonly")) return LABELMODE_NUMERICONLY;
            else return LABELMODE_FULL;
        }

/**
 * A null effect color means that effect is off; drawTextWithEffect skips each layer whose color is
 * null.
 */
public static final Color DEFAULT_BLOCKOUT=null;
public static final Color DEFAULT_SHADOW=null;
public static final Color DEFAULT_GLOWING=null;
public static final Color DEFAULT_OUTLINE=null;
public static final Color DEFAULT_COLOR=Color.black;
public static final Font DEFAULT_FONT=new Font("Dialog",  Font.PLAIN, 12);

public static final int LABELMODE_NUMERICONLY=1;
public static final int LABELMODE_FULL=0;

/**
 * PRINTMODE_ALLOWER is the all-lowercase mode, written "alllower" in string form.
 */
public static final int PRINTMODE_ALLOWER=3;
public static final int PRINTMODE_ALLUPPER=2;
public static final int PRINTMODE_PRETTYPRINT=1;
public static final int PRINTMODE_NONE=0;

    /**
     * Unknown codes fall back to "none", the same as PRINTMODE_NONE.
     */
    public static String intToStringPrintMode(int mode) {
             switch (mode) {
                case PRINTMODE_ALLOWER :
                    {
                        return "alllower";
                    }
                case PRINTMODE_PRETTYPRINT :
                    {
                        return "prettyprint";
                    }
                case PRINTMODE_ALLUPPER :
                    {
                        return "allupper";
                    }
                case PRINTMODE_NONE :
                       return "none";
                default:
                   return "none";
            }
         }
      public static int stringToIntPrintMode(String mode) {
           // Matching ignores case; null and unrecognised strings give PRINTMODE_NONE.
           if (mode==null) return PRINTMODE_NONE;
             if (mode.equalsIgnoreCase("prettyprint")) return PRINTMODE_PRETTYPRINT;
             if (mode.equalsIgnoreCase("allupper")) return PRINTMODE_ALLUPPER;
             if (mode.equalsIgnoreCase("alllower")) return PRINTMODE_ALLOWER;
             return PRINTMODE_NONE;
        }
     /**
      * Returns a single style value rather than building a mask. "bolditalic" maps to
      * ArcFont.BOLDITALIC (3, the same as BOLD|ITALIC), and null or unknown text maps to PLAIN.
      */
     public static int stringToIntStyle(String style) {
             if (style==null) return Font.PLAIN;
            if (style.equalsIgnoreCase("regular")) return Font.PLAIN;
             if (style.equalsIgnoreCase("bold")) return Font.BOLD;
             if (style.equalsIgnoreCase("italic")) return Font.ITALIC;
             if (style.equalsIgnoreCase("outline")) return ArcFont.OUTLINE;
             if (style.equalsIgnoreCase("underline")) return ArcFont.UNDERLINE;
             if (style.equalsIgnoreCase("bolditalic")) return ArcFont.BOLDITALIC;
             return Font.PLAIN;
        }
      /**
       * Compares the whole value, so combined styles such as UNDERLINE|BOLD (5) fall through to
       * "regular", as Font.PLAIN does.
       */
      public static String intToStringStyle(int style) {
              if (style==Font.BOLD) return "bold";
            if (style==Font.ITALIC) return "italic";
             if (style==ArcFont.OUTLINE) return "outline";
             if (style== ArcFont.UNDERLINE) return "underline";
            if (style==ArcFont.BOLDITALIC) return "bolditalic";
             return "regular";       
        }
     /**
      * In numeric-only label mode, keeps only the first run of digits, then applies the print mode
      * to what is left. For example, "Route 66A" becomes "66". A null s throws unless the label
      * mode is FULL and the print mode leaves the text untouched.
      */
     public static String stringToNewMode(String s, int printMode, int labelMode) {
                   String result=s;
                  if (labelMode==LABELMODE_NUMERICONLY) {
                     int len=result.length();
                     char[] chars=result.toCharArray();
                     int numStart=-1;
                     for (int i=0;i<len;i++) {
                          if (Character.isDigit(chars[i])) {
                                  numStart=i;
                                  break;
                           }
                     }
                     // numEnd starts one past the first digit and advances while digits continue.
                     // Tracing "ab12c": numStart is 2, numEnd becomes 4 and the result is "12".
                     // With no digit, numStart stays -1 and the check below returns "" before
                     // substring runs.
                     int numEnd=numStart+1;
                      for (int i=numEnd;i<len && Character.isDigit(chars[i]);i++) {
                          numEnd=i+1;
                    }
                      if (numStart==-1) return "";
                      result=result.substring(numStart,numEnd);
                }
           switch (printMode) {
                   case    PRINTMODE_ALLUPPER :  return result.toUpperCase();
                   case    PRINTMODE_ALLOWER  :  return result.toLowerCase();
                   // Lowercases everything, then uppercases the character at each line-break
                   // opportunity, which falls at the start of each word. For example, "NEW york"
                   // has boundaries 0, 4 and 8 and becomes "New York".
                   case    PRINTMODE_PRETTYPRINT : {
                          int len=result.length();
                          BreakIterator bi = BreakIterator.getLineInstance();
                          bi.setText(result);
                          StringBuffer sbuff=new StringBuffer();
                          // The buffer is presized to len so that setCharAt can write every index.
                          sbuff.setLength(len);

                          String lowerCase = result.toLowerCase();
                          for (int j = 0; j < len; j++) {
                             sbuff.setCharAt(j, lowerCase.charAt(j));
                          }
                          String upperCase = result.toUpperCase();
                          int firstPos  =     bi.first();

                          while (firstPos !=  BreakIterator.DONE) {
                              // The last boundary equals len, so the guard skips it instead of
                              // indexing past the end.
                              if (firstPos <len) sbuff.setCharAt(firstPos, upperCase.charAt(firstPos));
                              firstPos = bi.next();
                          }
                          return sbuff.toString();
                     }
                case   PRINTMODE_NONE :
                default :
                     return result;

          }
    }

    private Color blockOut=DEFAULT_BLOCKOUT; 
    private Color shadow=DEFAULT_SHADOW;
    private Color glowing=DEFAULT_GLOWING;
    private Color outline=DEFAULT_OUTLINE;
    private Color color=DEFAULT_COLOR;
    private Font font=DEFAULT_FONT;
    /**
     * Filled by the constructor with every font the local graphics environment reports.
     */
    private Font[] fonts;

public Color getBlockOut() {
        return blockOut;
    }
    public void setBlockOut(Color value) {
             blockOut=value;
    }
    public Color getShadow() {
        return shadow;
    }
    public void setShadow(Color value) {
             shadow=value;
    }
    public Color getGlowing() {
        return glowing;
    }
    public void setGlowing(Color value) {
             glowing=value;
    }
    public Color getOutline() {
        return outline;
    }
   public void setOutline(Color value) {
             outline=value;
    }
    public Color getColor() {
        return color;
    }
    public void setColor(Color value) {
             color=value;
    }
    public Font getFont() {
        return font;
    }
    public void setFont(Font value) {
             font=value;
    }

/**
 * Draws text centred on (x, y) and rotated by angle radians, in this order: block-out box with its
 * shadow box, half-transparent shadow text, glow, outline, then the text in color. It uses the
 * colors passed in, not the fields, but the box padding reads getFont and getGlowing. Drawing
 * happens under a translate-and-rotate transform in device space, and the caller's transform is
 * restored at the end.
 */
public void drawTextWithEffect(Graphics2D g2,String text,double x,double y,double angle,Font font,
                                                          Color color,Color blockOut, Color outline, Color shadow,
                                                         Color glowing, boolean shieldLabel) {
  // Returns before touching g2 when text, font or color is null.
  if((color == null)||(font == null)||(text == null)) {
            return;
   }
  int attributedLayout = 0 ;

  // Only an ArcFont can report UNDERLINE or OUTLINE here, because its getStyle returns the full
  // bits. The tests compare exact values, so underline combined with bold gets no decoration.
  int style=font.getStyle();
   g2.setFont(font);
  TextLayout layout = null ;
  TextLayout effectLayout = null ;
  AttributedString attrString = null;
  // Underline and outline need an attributed layout; outline is shown as strikethrough.
  // attributedLayout marks that the effect layouts below must be built the same way.
  if ((style ==ArcFont.UNDERLINE)||(style ==ArcFont.OUTLINE)) {

       attrString = new  AttributedString(text);
       attrString.addAttribute(TextAttribute.FONT, font);
       attrString.addAttribute(TextAttribute.FOREGROUND, color);
        if (style ==ArcFont.UNDERLINE)  attrString.addAttribute(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
        if (style ==ArcFont.OUTLINE) attrString.addAttribute(TextAttribute.STRIKETHROUGH,TextAttribute.STRIKETHROUGH_ON);
        // attributedLayout records that this path was taken, so each effect layer is rebuilt with
        // the same decoration.
        layout = new TextLayout(attrString.getIterator(),   g2.getFontRenderContext());
        attributedLayout = 1;
      } else {
       layout  =  new TextLayout(text,font,g2.getFontRenderContext());
       }

  Rectangle2D.Double      rect = null;
  // dif is one device pixel expressed in user units along x, so the shadow offset below is 5
  // pixels right and 4 up at any zoom; at scale 0.5, dif is 2.
  float dif=(float)(1/g2.getTransform().getScaleX());
  RectangularShape bounds=layout.getBounds();
  // tex and tey shift the layout so its bounds are centred on the origin. For minX 0, width 40,
  // minY -10 and height 12, tex is -20 and tey is 4.
  double tex=-bounds.getMinX()-bounds.getWidth()/2;
  double tey=-bounds.getMinY()-bounds.getHeight()/2;
  // Block-out padding is 0.3 of the text height. It rises to 0.6 when this symbol's own font is
  // under 18 points and is outline or underline, or when a glow is set.
  double d=0.3;
   if ((getFont().getSize()<18)) {
              int style2=getFont().getStyle();
             if ((style2==ArcFont.OUTLINE)||(style2==ArcFont.UNDERLINE)||(getGlowing()!=null)) d=0.6;
  }
   double sh=d*bounds.getHeight();
   // For height 12 and d 0.3, sh is 3.6, so the box is 7.2 units wider and taller than the text
   // bounds.
   rect = new Rectangle2D.Double(bounds.getX()+tex-sh,bounds.getY()+tey-sh,bounds.getWidth()+2*sh,bounds.getHeight()+2*sh);
  boolean attributedEffects=attributedLayout>0 ;
  double texOffset = 0;
  
     // For shield labels, one- or two-character text starting with '2' is shifted right by a sixth
     // of the text height.
     if (shieldLabel){
        if (text.length()==2) {
          if (text.charAt(0) == '2'){
        texOffset=bounds.getHeight()/6;
         }
         }
        if (text.length()==1) {
          if (text.charAt(0) == '2'){
        texOffset=bounds.getHeight()/6;
         }
         }
    }


      // The anchor is mapped to device space and the text is drawn under a new transform that only
      // translates and rotates, so glyphs keep their font size in pixels whatever the current
      // scale.
      AffineTransform trans = g2.getTransform();
      Point2D src = new Point2D.Double(x,y);
      Point2D dst = new Point2D.Double();
      trans.transform(src,dst);

      AffineTransform txt_t=new AffineTransform();
      txt_t.translate(dst.getX()+texOffset, dst.getY());
      txt_t.rotate(angle);
     // txt_s matches txt_t but is anchored at the shadow offset point.
     src = new Point2D.Double(x+5*dif,y-4*dif);
     dst = new Point2D.Double();
      trans.transform(src,dst);
      AffineTransform txt_s=new AffineTransform();
      txt_s.translate(dst.getX()+texOffset, dst.getY());
      txt_s.rotate(angle);
      // The box's shadow is painted first at half opacity, so the box covers it except along the
      // offset edge; the original composite is put back afterwards.
      if (blockOut!=null){
        if (shadow!=null) {
         g2.setColor(shadow);
         g2.setTransform(txt_s);
         Composite comp = g2.getComposite();
         g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f));
         g2.fill(rect);
          g2.setComposite(comp);
        }
       g2.setColor(blockOut);
       g2.setTransform(txt_t);
       g2.fill(rect);
     }
       // Plain effect layouts take their color from g2, while attributed ones carry it as
       // FOREGROUND, so underline or strikethrough is drawn in the effect color too.
       if (shadow!=null) {
              if (attributedLayout==0)  {
                 g2.setColor(shadow);
                 effectLayout = new TextLayout(text, font, g2.getFontRenderContext());
                     }   else {
                    attrString = new   AttributedString(text);
                     attrString.addAttribute(TextAttribute.FONT, font);
                     attrString.addAttribute(TextAttribute.FOREGROUND,  shadow);
                     if (style ==ArcFont.UNDERLINE)  attrString.addAttribute(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
                      if (style ==ArcFont.OUTLINE) attrString.addAttribute(TextAttribute.STRIKETHROUGH,TextAttribute.STRIKETHROUGH_ON);
                      effectLayout = new TextLayout(attrString.getIterator(),   g2.getFontRenderContext());
                      }
                   g2.setTransform(txt_s);
                  Composite comp = g2.getComposite();
                  g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f));
                  effectLayout.draw(g2, (float)tex, (float)tey);
                  g2.setComposite(comp);
        }
       // The glow color is used at alpha 51 (about 20 percent). The text is stamped 16 times on a
       // ring up to 3 pixels from centre, and the overlaps build a soft halo.
       if (glowing!=null){
        Color glowColor=new Color(glowing.getRed(), glowing.getGreen(), glowing.getBlue(),51);

           if (!attributedEffects)   {
                 g2.setColor(glowColor);
                 effectLayout = new TextLayout(text, font, g2.getFontRenderContext());
           } else  {
                   attrString = new   AttributedString(text);
                     attrString.addAttribute(TextAttribute.FONT, font);
                     attrString.addAttribute(TextAttribute.FOREGROUND,  glowColor);
                     if (style ==ArcFont.UNDERLINE)  attrString.addAttribute(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
                      if (style ==ArcFont.OUTLINE) attrString.addAttribute(TextAttribute.STRIKETHROUGH,TextAttribute.STRIKETHROUGH_ON);
                      effectLayout= new TextLayout(attrString.getIterator(),   g2.getFontRenderContext());
           }
       g2.setTransform(txt_t);
       effectLayout.draw(g2, (float)(tex-3), (float)(tey-1) );
       effectLayout.draw(g2, (float)(tex-3), (float)(tey) );
       effectLayout.draw(g2, (float)(tex-3), (float)(tey+1) );

       effectLayout.draw(g2, (float)(tex-2), (float)(tey-2) );
       effectLayout.draw(g2, (float)(tex-2), (float)(tey+2) );
       effectLayout.draw(g2, (float)(tex-1), (float)(tey-3) );
       effectLayout.draw(g2, (float)(tex-1), (float)(tey+3) );
       effectLayout.draw(g2, (float)(tex), (float)(tey-3) );
       effectLayout.draw(g2, (float)(tex), (float)(tey+3) );
       effectLayout.draw(g2, (float)(tex+1), (float)(tey-3) );
       effectLayout.draw(g2, (float)(tex+1), (float)(tey+3) );
       effectLayout.draw(g2, (float)(tex+2), (float)(tey-2) );
       effectLayout.draw(g2, (float)(tex+2), (float)(tey+2) );
       effectLayout.draw(g2, (float)(tex+3), (float)(tey-1) );
       effectLayout.draw(g2, (float)(tex+3), (float)(tey) );
       effectLayout.draw(g2, (float)(tex+3), (float)(tey+1) );
       }

     // The outline stamps four copies offset one pixel diagonally, which the main text then covers
     // in the middle.
     if (outline!=null){
          if (!attributedEffects) {
                 g2.setColor(outline);
                 effectLayout = new TextLayout(text, font, g2.getFontRenderContext());
           } else    {
                    attrString = new   AttributedString(text);
                     attrString.addAttribute(TextAttribute.FONT, font);
                     attrString.addAttribute(TextAttribute.FOREGROUND,  outline);
                     if (style ==ArcFont.UNDERLINE)  attrString.addAttribute(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
                      if (style ==ArcFont.OUTLINE) attrString.addAttribute(TextAttribute.STRIKETHROUGH,TextAttribute.STRIKETHROUGH_ON);
                      effectLayout= new TextLayout(attrString.getIterator(),   g2.getFontRenderContext());
            }
       g2.setTransform(txt_t);
       effectLayout.draw(g2, (float)(tex+1), (float)(tey+1) );
       effectLayout.draw(g2, (float)(tex+1), (float)(tey-1) );
       effectLayout.draw(g2, (float)(tex-1), (float)(tey+1) );
       effectLayout.draw(g2, (float)(tex-1), (float)(tey-1) );
      }
    // The main text goes last so it sits above every effect. Restoring trans gives the caller back
    // its transform, but g2's color and font stay as set here.
    g2.setColor(color);
    g2.setTransform(txt_t);
    layout.draw(g2, (float)tex, (float)tey);
    g2.setTransform(trans);
 }

   /**
    * Width is the toolkit string width plus a tenth of the line height, and height is the line
    * height plus a tenth; width grows 30 percent when getAntialiasing is true. For example, width
    * 50 and height 15 give 51 by 16, or 66 by 16 with antialiasing.
    */
   public Dimension getSizeTextWithEffect(String text) {
      FontMetrics fontMetrics =Toolkit.getDefaultToolkit().getFontMetrics(getFont());
      int w=fontMetrics.stringWidth(text)+(fontMetrics.getHeight()/10);
      int h=fontMetrics.getHeight()+(fontMetrics.getHeight()/10);
      if (getAntialiasing()) w=(int)(w*1.3);
      return new Dimension(w, h);
   }

   /**
    * Turns every effect off and sets black text, then loads the full system font list into fonts;
    * that enumeration runs for each new symbol.
    */
   public BaseFontSymbol() {
       super();
       shadow=DEFAULT_SHADOW;
       glowing=DEFAULT_GLOWING;
       outline= DEFAULT_OUTLINE;
       color=DEFAULT_COLOR;
       blockOut=DEFAULT_BLOCKOUT;
      GraphicsEnvironment gE = GraphicsEnvironment.getLocalGraphicsEnvironment();
       fonts=gE.getAllFonts();      
   }
}
