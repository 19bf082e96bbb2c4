/*
 * Draws a label inside a box whose pointer runs to a point feature, and converts the symbol's
 * settings to and from a CALLOUTMARKERSYMBOL element. prepare reserves the text size plus interval
 * on each side with the label engine. draw builds a box of that same padded size, centred on the
 * label anchor in device pixels. It picks which of eight sides the pointer leaves from, outlines
 * the box and pointer as one path, then draws the text. fromAXL and toAXL share the same fields,
 * and toAXL writes only values that are not the default objects.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.CallOutMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.FontSymbolElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SymbolElement;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Transform;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;

/** <code>CallOutMarkerSymbol</code>是<code>MARKERSYMBOL</code>的一种,<code>CallOutMarkerSymbol</code>用一个标注框来设定地图中标注的属性,例如标注字体、标注框大小、标注框指向方位、标注框设定、偏移量、背景、边框颜色等.<p>
 * 用<code>CallOutMarkerSymbol</code>来进行标注,标注框大小由标注文字长度和标注字体大小所决定,为保证显示效果,用户在设定标注框大小时建议使用标准字号.<p>
 * <code>CallOutMarkerSymbol</code>标注框指向方位则由标注点的地图位置决定.如图所标是地图中标注点的位置(A,B,C,D指向格位置)<p>
 * <img src="../../draw/callingout2.gif" border="1" vspace="4">
 * <img src="../../draw/callingout3.gif" border="1" vspace="4">
 * <img src="../../draw/callingout4.gif" border="1" vspace="4">
 * <p>标注框指向位置(从图中可以看出地图范围的大小)<p>
 * <img src="../../draw/callingout1.gif" border="1" vspace="4">
 * <img src="../../draw/callingout5.gif" border="1" vspace="4">
 * <img src="../../draw/callingout6.gif" border="1" vspace="4">
 * <p> 本类在代码中的使用方法,以<code>CallOutMarkerSymbol</code>类的代码处理为例如下
 * <pre>
 * // 创建一个CallOutMarkerSymbol实例
 *  <code>CallOutMarkerSymbol</code> markersymbol = new <code>CallOutMarkerSymbol</code>();
 *  //设定矢量图层的渲染
 *  SimpleRenderer render = new SimpleRenderer();
 *  render.setSymbol(markersymbol);
 *  layer.setRenderer(render);
 *  //添加地理要素
 *  Point point = new Point();         // 创建一个绘制的点
 *  point.setX(transform.forwardX(116.400));  // 设置创建点的坐标
 *  point.setY(transform.forwardY(39.910));  // 设置创建点的坐标
 *  layer.addFeature("起点", point, null);   // 向图层添加地理要素
 *  layer.redraw();                    // 刷新图层重置图层内容
 *  //设定标注属性
 *   Labeler mylabeler = layer.getLabeler();
 *  mylabeler.setLabeling("CNAME");    // 设定属性中的标注字段名称
 *  mylabeler.setHighlighting("CNAME = '起点'");
 *  layer.redraw();
 * </pre>
 * @see CallOutMarkerSymbolElement*/
public class CallOutMarkerSymbol extends BaseTextSymbol {

    /** 标注框背景颜色, null代表透明 */
    private Color backColor = DEFAULT_BACKCOLOR;

    /** 标注框边框颜色 */
    private Color boundaryColor;

    /** 文字与边框的间距 */
    private double interval;

    @Override
    public void fromAXL(ElementNode node) throws IOException {
        // Any other node type is rejected, because the font, back color, interval and boundary
        // values exist only on this element type.
        if(!(node instanceof CallOutMarkerSymbolElement)) {
            throw new IllegalArgumentException();
        }
        CallOutMarkerSymbolElement element = (CallOutMarkerSymbolElement)node;
        this.setTransparency(((SymbolElement)element).getTransparency());
        this.setAntialiasing(((SymbolElement)element).getAntialiasing());
        // The font is rebuilt from three element values: name, style string turned into an int
        // style, and size.
        this.setFont(new ArcFont(((FontSymbolElement)element).getFont()
                                 , BaseFontSymbol.stringToIntStyle(((FontSymbolElement)element).getFontStyle())
                                 , ((FontSymbolElement)element).getFontSize()));
        this.setColor(((FontSymbolElement)element).getFontColor());
        this.setOutline(((SymbolElement)element).getOutline());
        this.setGlowing(((SymbolElement)element).getGlowing());
        this.setShadow(((SymbolElement)element).getShadow());
        this.setBackColor(element.getBackColor());
        this.setInterval(element.getInterval());
        this.setBoundaryColor(element.getBoundaryColor());
    }

    @Override
    public ElementNode toAXL(XmlDocument document) throws IOException {
        if(document == null) {
            throw new IllegalArgumentException();
        }
        // The element class comes from the document's tag dictionary. A null result means the tag
        // is not registered, which is reported as an incomplete dictionary rather than returning
        // null.
        CallOutMarkerSymbolElement element = (CallOutMarkerSymbolElement)document.createElement("CALLOUTMARKERSYMBOL");
        if(element == null) {
            throw new IncompleteDictionaryException();
        }
        // Each value is written only when it differs from its default. An element built from a
        // default symbol therefore carries no optional attributes, and a reader falls back to the
        // same defaults.
        if(this.getTransparency() != 1.0) {
            ((SymbolElement)element).setTransparency(this.getTransparency());
        }
        if(this.getAntialiasing()) {
            ((SymbolElement)element).setAntialiasing(this.getAntialiasing());
        }
        // Colors and the font are compared by object identity, so a value equal to the default but
        // held in a different instance is still written.
        if(this.getFont() != BaseFontSymbol.DEFAULT_FONT) {
            ((FontSymbolElement)element).setFont(this.getFont().getName());
            ((FontSymbolElement)element).setFontStyle(BaseFontSymbol.intToStringStyle(this.getFont().getStyle()));
            ((FontSymbolElement)element).setFontSize(this.getFont().getSize());
        }
        if(this.getColor() != BaseFontSymbol.DEFAULT_COLOR) {
            ((FontSymbolElement)element).setFontColor(this.getColor());
        }
        if(this.getOutline() != BaseFontSymbol.DEFAULT_OUTLINE) {
            ((SymbolElement)element).setOutline(this.getOutline());
        }
        if(this.getGlowing() != BaseFontSymbol.DEFAULT_GLOWING) {
            ((SymbolElement)element).setGlowing(this.getGlowing());
        }
        if(this.getShadow() != BaseFontSymbol.DEFAULT_SHADOW) {
            ((SymbolElement)element).setShadow(this.getShadow());
        }
        if(this.getBackColor() != DEFAULT_BACKCOLOR) {
            element.setBackColor(this.getBackColor());
        }
        if(this.getInterval() != DEFAULT_INTERVAL) {
            // The interval is truncated to an int here; a value of 2.7 is written as 2.
            element.setInterval((int)this.getInterval());
        }
        if(this.getBoundaryColor() != DEFAULT_BOUNDARYCOLOR) {
            element.setBoundaryColor(this.getBoundaryColor());
        }
        return element;
    }

    /** 得到边框颜色
     * @return 返回边框颜色*/
    public Color getBoundaryColor() {
        return boundaryColor;
    }

    /** 设置边框颜色
     * @param color 边框颜色*/
    public void setBoundaryColor(Color color) {
        // draw uses this color for both the box border and the pointer outline.
        boundaryColor = color;
    }

    /** 得到文字边框间距值
     * @return 返回文字边框间距值*/
    public double getInterval() {
        return interval;
    }

    /** 设置文字边框间距值
     * @param number 文字边框间距值*/
    public void setInterval(double number) {
        // prepare and draw each add this on every side of the text. An interval of 5 around 80x20
        // text gives a 90x30 box.
        interval = number;
    }

    /** 得到标注框背景颜色
     * @return 返回标注框背景颜色*/
    public Color getBackColor() {
        return backColor;
    }

    /** 设置标注框背景颜色
     * @param color 标注框背景颜色*/
    public void setBackColor(Color color) {
        // A null back color makes draw skip the fill, while the border is still stroked.
        backColor = color;
    }

    /** 根据标注点相对标注框中心的位置,返回标注箭头的方向编号<code>1</code>到<code>8</code>;
     * 无法确定方向时返回<code>-1</code>.*/
    private int getPointerOctant(double minX, double minY, double maxX,
                                 double maxY, double pointX, double pointY) {
        // 以标注框中心为原点,按标注点所在象限及其与对角线角度的比较确定方向

        int ret = -1;

        // The centre is used as the origin. A point exactly on the centre falls into the first
        // branch below.
        double centerX = (maxX + minX) / 2.0; // 标注偏移位置中心
        double centerY = (maxY + minY) / 2.0;

        // 对角线角度与当前点角度
        double centerAngle = Math.atan2((maxY - minY), (maxX - minX));
        // Absolute offsets keep pointAngle between 0 and pi/2. It can then be compared with the
        // diagonal angle to tell whether the point lies closer to a horizontal or a vertical edge.
        double pointAngle = Math.atan2(Math.abs(centerY - pointY), Math.abs(centerX - pointX));

        // The four branches together cover every non-NaN point, including points on the centre
        // lines, so -1 results only from NaN coordinates. Example: box (0,0)-(100,40) has centre
        // (50,20) and centerAngle atan2(40,100), about 0.38. Point (30,80) enters this branch, and
        // atan2(60,20), about 1.25, is at least 0.38, giving 2.
        if (pointX <= centerX && pointY >= centerY) {
            if (pointAngle >= centerAngle) {
                ret = 2;
            } else {
                ret = 1;
            }
        } else if (pointX > centerX && pointY > centerY) {
            if (pointAngle >= centerAngle) {
                ret = 3;
            } else {
                ret = 4;
            }
        } else if (pointX >= centerX && pointY <= centerY) {
            if (pointAngle >= centerAngle) {
                ret = 6;
            } else {
                ret = 5;
            }
        } else if (pointX < centerX && pointY < centerY) {
            if (pointAngle >= centerAngle) {
                ret = 7;
            } else {
                ret = 8;
            }
        }
        return ret;
    }

    /**
     * The path starts at the point, meets the box edge at one end of a notch, and walks the whole
     * box outline. It returns to the other end of the notch, then goes back to the point, so fill
     * and draw treat box and pointer as one shape.
     */
    private Shape createCalloutShape(int direction, float minX, float minY, float maxX, float maxY, float pointX, float pointY) {
        // Each notch end is placed at a fraction c of the box width or height.
        final float c = 0.2f;
        GeneralPath gp;
        gp = new GeneralPath();
        gp.moveTo(pointX, pointY);
        float w_step = (maxX - minX);
        float h_step = (maxY - minY);
        float offset = w_step * c;
        float height = h_step * c;
        float gap = w_step * c;
        float gap1 = h_step * c;
        switch (direction) {
        case 1:
            gp.lineTo(minX, maxY - gap1);
            gp.lineTo(minX, maxY);
            gp.lineTo(maxX, maxY);
            gp.lineTo(maxX, minY);
            gp.lineTo(minX, minY);
            gp.lineTo(minX, maxY - gap1 - height);
            break;
        case 2:
            // For direction 2 with a width of 100, the notch on the maxY edge spans from minX+40
            // back to minX+20, and the pointer base is 20 wide.
            gp.lineTo(minX + offset + gap, maxY);
            gp.lineTo(maxX, maxY);
            gp.lineTo(maxX, minY);
            gp.lineTo(minX, minY);
            gp.lineTo(minX, maxY);
            gp.lineTo(minX + offset, maxY);
            break;
        case 3:
            gp.lineTo(maxX - offset, maxY);
            gp.lineTo(maxX, maxY);
            gp.lineTo(maxX, minY);
            gp.lineTo(minX, minY);
            gp.lineTo(minX, maxY);
            gp.lineTo(maxX - offset - gap, maxY);
            break;
        case 4:
            gp.lineTo(maxX, maxY - gap1 - height);
            gp.lineTo(maxX, minY);
            gp.lineTo(minX, minY);
            gp.lineTo(minX, maxY);
            gp.lineTo(maxX, maxY);
            gp.lineTo(maxX, maxY - gap1);
            break;
        case 5:
            gp.lineTo(maxX, minY + gap1);
            gp.lineTo(maxX, minY);
            gp.lineTo(minX, minY);
            gp.lineTo(minX, maxY);
            gp.lineTo(maxX, maxY);
            gp.lineTo(maxX, minY + gap1 + height);
            break;
        case 6:
            gp.lineTo(maxX - offset - gap, minY);
            gp.lineTo(minX, minY);
            gp.lineTo(minX, maxY);
            gp.lineTo(maxX, maxY);
            gp.lineTo(maxX, minY);
            gp.lineTo(maxX - offset, minY);
            break;
        case 7:
            gp.lineTo(minX + offset, minY);
            gp.lineTo(minX, minY);
            gp.lineTo(minX, maxY);
            gp.lineTo(maxX, maxY);
            gp.lineTo(maxX, minY);
            gp.lineTo(minX + offset + gap, minY);
            break;
        case 8:
            gp.lineTo(minX, minY + gap1 + height);
            gp.lineTo(minX, maxY);
            gp.lineTo(maxX, maxY);
            gp.lineTo(maxX, minY);
            gp.lineTo(minX, minY);
            gp.lineTo(minX, minY + gap1);
            break;
        // An unknown direction leaves only a zero-length path at the point. draw calls this only
        // with the values 1 to 8 from getPointerOctant.
        default:
            break;
        }
        gp.lineTo(pointX, pointY);
        return gp;
    }

    /** 该方法仅在内部重绘时被自动调用,不适合使用者直接调用.*/
    @Override
    public void draw(String label, double x, double y, double rotation, Graphics2D g2d, FeatureGeometry geometry) {

        // Only point features get a callout. Other geometries and null labels draw nothing, not
        // even the text.
        if (label == null || !(geometry instanceof Point)) {
            return;
        }

        double minX, minY, maxX, maxY;
        // The cast relies on Point being a Point2D.Double.
        double pointX = ((Point2D.Double) geometry).x;
        double pointY = ((Point2D.Double) geometry).y;
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getTransparency()));
        if (getAntialiasing()) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } else {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        // The size includes text effects, matching the size prepare reserved, so the box encloses
        // the drawn text.
        Dimension textDim = getSizeTextWithEffect(label);

        // Padding is added to each half, so the box is text size plus interval on every side, the
        // same as textWidth and textHeight in prepare.
        double halfTextWidth = textDim.getWidth() / 2.0 + interval; // 文字宽度的一半
        double halfTextHeight = textDim.getHeight() / 2.0 + interval; // 文字高度的一半
        AffineTransform firstAT = g2d.getTransform();
        Point2D.Double pt = new Point2D.Double(); // 暂用临时点对象
        // The label anchor and the feature point are both mapped to device coordinates with the
        // current transform. The box and pointer can then be computed in one pixel space.
        firstAT.transform(new Point2D.Double(x, y), pt);
        minX = pt.x - halfTextWidth;
        minY = pt.y - halfTextHeight;
        maxX = pt.x + halfTextWidth;
        maxY = pt.y + halfTextHeight;
        firstAT.transform(new Point2D.Double(pointX, pointY), pt);
        pointX = pt.x;
        pointY = pt.y;
        // An identity transform makes the box, shadow offsets and stroke widths pixel-based,
        // unaffected by map scale.
        g2d.setTransform(new AffineTransform());
        int direction = getPointerOctant(minX, minY, maxX, maxY, pointX, pointY);
        // getPointerOctant returns -1 only for NaN coordinates, and then only the text is drawn.
        if (direction > 0) {
            Shape shape;
            if (getShadow() != null) {
                // The shadow is the box shifted 5 pixels right and 4 down, drawn at a fixed 0.5
                // alpha. The pointer tip is not shifted, so shadow and box meet at the point.
                float offset = 5, h_offset = 4;
                float alpha = 0.5f;
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                g2d.setColor(getShadow());
                shape = createCalloutShape(direction, (float) (minX + offset), (float) (minY + h_offset), (float) (maxX + offset), (float) (maxY + h_offset), (float) pointX, (float) pointY);
                g2d.fill(shape);
                // The symbol's own transparency is restored, so the box fill and border are not
                // drawn at the shadow alpha.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getTransparency()));
            }
            shape = createCalloutShape(direction, (float) minX, (float) minY, (float) maxX, (float) maxY, (float) pointX, (float) pointY);
            if (getBackColor() != null) {
                g2d.setColor(getBackColor());
                g2d.fill(shape);
            }
            g2d.setColor(getBoundaryColor());
            g2d.draw(shape);
        }
        // The saved transform is restored before the text, so the text is placed at (x, y) in the
        // same space as the caller's coordinates.
        g2d.setTransform(firstAT);
        drawTextWithEffect(g2d, label, x, y, 0.0,
                getFont(),
                getColor(),
                null,
                getOutline(),
                null,
                getGlowing(),
                false
        );
        // Resetting to opaque SrcOver keeps this symbol's transparency from leaking into later
        // drawing on the same Graphics2D.
        g2d.setComposite(AlphaComposite.SrcOver);
    }

    /** 该方法仅在内部重绘时被自动调用,不适合使用者直接调用.*/
    @Override
    public void prepare(String label, FeatureGeometry geometry, Transform transform) {
        // Empty labels reserve no space. A null label is not checked here, unlike in draw.
        if (label.length() == 0) {
            return;
        }
        Dimension textDim = getSizeTextWithEffect(label);
        double textWidth = textDim.getWidth() + interval * 2; // 文字宽度
        double textHeight = textDim.getHeight() + interval * 2; // 文字高度
        // Dimension truncates, so a padded width of 90.6 reserves 90.
        Dimension space = new Dimension((int) textWidth, (int) textHeight);
        // Reserves the padded size with the label engine. draw sizes the box with the same
        // padding.
        getRenderer().getLayer().getLayerset().getDisplayManager().getLabelEngine().add(space, geometry, this, label);
    }

    /** <code>DEFAULT_INTERVAL</code>标注框内的文字与标注框之间距离的默认值.*/
    public static final double DEFAULT_INTERVAL = 0;
    /** <code>DEFAULT_BACKCOLOR</code>标注框的背景颜色的默认值*/
    public static final Color DEFAULT_BACKCOLOR = Color.white;
    /** <code>DEFAULT_BOUNDARYCOLOR</code>标注框的边框颜色的默认值*/
    public static final Color DEFAULT_BOUNDARYCOLOR = Color.black;

    /** 创建一个CallOutMarkerSymbol实例. */
    public CallOutMarkerSymbol() {
        // The constants are static, so they are already set when the constructor runs. The
        // backColor field initializer can read DEFAULT_BACKCOLOR even though it is declared later
        // in the class.
        interval = DEFAULT_INTERVAL;
        boundaryColor = DEFAULT_BOUNDARYCOLOR;
    }

}
