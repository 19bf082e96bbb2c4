package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.ChartSymbolElement;
import com.esri.aims.sdk.axl.map.ChartValueElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A chart symbol (pie or bar chart) drawn with a label renderer.
 */

public class ChartSymbol extends BaseTextSymbol {
  /**
   * Minimum and maximum value stay at -1.0 until set; toAXL writes each one only when it differs
   * from -1, so -1 means "not given".
   */
  private double minValue = -1.0;
  private double maxValue = -1.0;
  private int minSize = -1;
  private int maxSize = -1;
  /**
   * A fixed size other than -1 takes precedence over the minSize/maxSize scaling in
   * computeDimension.
   */
  private int size = -1;
  private int mode = MODE_DEFAULT;
  private static final int MODE_DEFAULT = 0;

  private Vector chartValues = new Vector();

  /**
   * Default value for the minimum and maximum value.
   */
  public static final double DEFAULT_VALUE = -1.0;

  /**
   * Default value for the symbol size.
   */
  public static final int DEFAULT_SIZE = -1;
  public static final int MODE_BAR = 1;
  public static final int MODE_PIE = 0;

/**
 * A member variable for a constant for an empty value
 */
  public static final int CHART_EMPTY_VALUE = -1;

  /**
   * Copy symbol descriptions and properties to the in-memory dictionary.
   *
   * @exception java.io.IOException
   */

  public void fromAXL(ElementNode node) throws IOException {
    if (!(node instanceof ChartSymbolElement)) {
      throw new IllegalArgumentException();
    }

    ChartSymbolElement dictionary = (ChartSymbolElement) node;

    setTransparency(dictionary.getTransparency());
    setAntialiasing(dictionary.getAntialiasing());
    setOutline(dictionary.getOutline());
    setShadow(dictionary.getShadow());
    setMode(dictionary.getMode());
    setSize(dictionary.getSize());
    setMinSize(dictionary.getMinSize());
    setMaxSize(dictionary.getMaxSize());
    setMinValue(dictionary.getMinValue());
    setMaxValue(dictionary.getMaxValue());
 
    // The list from the dictionary replaces the current chart values; nothing is merged in.
    chartValues = dictionary.getChartValue();
  }

  /**
   * Create a new dictionary containing symbol descriptions and properties.
   *
   * @param document Owner document for new dictionary.
   *
   * @exception com.esri.aims.sdk.axl.map.IncompleteDictionaryException
   * @exception java.io.IOException
   */

  public ElementNode toAXL(XmlDocument document) throws IOException {
	if (document == null) {
	  throw new IllegalArgumentException();
	}

    // The cast assumes the document maps the CHARTSYMBOL tag to ChartSymbolElement; a null result
    // is reported as an incomplete dictionary.
    ChartSymbolElement dictionary = (ChartSymbolElement)document.createElement("CHARTSYMBOL");
	if (dictionary == null) {
	  throw new IncompleteDictionaryException();
	}

	if (getTransparency() != 1.0) {
	  dictionary.setTransparency(getTransparency());
	}

	if (getAntialiasing()) {
	  dictionary.setAntialiasing(getAntialiasing());
	}

	if (getOutline() != BaseFontSymbol.DEFAULT_OUTLINE) {
	  dictionary.setOutline(getOutline());
	}

	if (getShadow() != BaseFontSymbol.DEFAULT_SHADOW) {
	  dictionary.setShadow(getShadow());
	}

	// Pie is mode 0 and equals MODE_DEFAULT, so only bar mode is ever written out.
	if (getMode() != MODE_DEFAULT) {
	  dictionary.setMode(getMode());
	}

	if (getSize() != -1) {
	  dictionary.setSize(getSize());
	}

	if (getMinSize() != -1) {
	  dictionary.setMinSize(getMinSize());
	}

	if (getMaxSize() != -1) {
	  dictionary.setMaxSize(getMaxSize());
	}

	if (getMinValue() != -1) {
	  dictionary.setMinValue(getMinValue());
	}

	if (getMaxValue() != -1) {
	  dictionary.setMaxValue(getMaxValue());
	}

    // Each chart value becomes one CHARTVALUE child, kept in list order; the value, lower and
    // upper fields are left out when they are -1.
    for (int i = 0; i < chartValues.size(); i++) {
          ChartValue chartValue = (ChartValue)chartValues.elementAt(i);
          ChartValueElement valueChart = (ChartValueElement)document.createElement("CHARTVALUE");
          valueChart.setLookUpField(chartValue.getLookUpField());
          if (chartValue.getValue() != -1) valueChart.setValue(chartValue.getValue());
          if (chartValue.getLower() != -1) valueChart.setLower(chartValue.getLower());
	  if (chartValue.getUpper() != -1) valueChart.setUpper(chartValue.getUpper());
          valueChart.setColor(chartValue.getColor());
	  dictionary.addChartValue(valueChart);
    }
    return dictionary;
  }

  /**
   * Removes a chart value
   *
   * @param index   index of element
   */

    public void removeChartValue(int index){
          chartValues.removeElementAt(index);
    }

  /**
   * Returns the number of chart values
   *
   * @return        number of chart values
   */

    public int countChartValue(){
          return(chartValues.size());
    }

  /**
   * Gets a ChartValue object at an index
   *
   * @param index   index of ChartValue objects
   * @return        retrieved ChartValue
   */

    public ChartValue elementChartValueAt(int index){
          return (ChartValue)chartValues.elementAt(index);
    }

  /**
   * Adds a ChartValue
   *
   * @param value   ChartValue object to add
   */

    public void addChartValue(ChartValue value){
          chartValues.addElement(value);
    }

  /**
   * Get MaxValue of ChartSymbol.
   *
   * @return        Maximum value of the chart symbol.

   */
  public double getMaxValue(){
          return maxValue;
  }

  /**
   * Sets the MaxValue of ChartSymbol.
   *
   * @param value   Value to set the maximum value of the chart symbol.

   */
  public void setMaxValue(double value){
          maxValue = value;
  }

  /**
   * Get MinValue of ChartSymbol.
   *
   * @return        Minimum value of the chart symbol.

   */
  public double getMinValue(){
          return minValue;
  }

  /**
   * Sets the MinValue of ChartSymbol.
   *
   * @param value   Value to set the minimum value of the chart symbol.

   */
  public void setMinValue(double value){
          minValue = value;
  }

  /**
   * Get maximum size of ChartSymbol.
   *
   * @return        Maximum size of the chart symbol.
   */
  public int getMaxSize(){
          return maxSize;
  }

  /**
   * Set maximum size.
   *
   * @param value   Maximum size of the chart symbol.
   */
  public void setMaxSize(int value){
          maxSize = value;
  }

  /**
   * Get minimum size of ChartSymbol.
   *
   * @return        Minimum size of the chart symbol.
   */
  public int getMinSize(){
          return minSize;
  }

  /**
   * Set minimum size.
   *
   * @param value   Minimum size of the chart symbol.
   */
  public void setMinSize(int value){
          minSize = value;
  }

  /**
   * Get size of ChartSymbol.
   *
   * @return        Size of the chart symbol.
   */
  public int getSize(){
          return size;
  }

  /**
   * Set size of ChartSymbol.
   *
   * @param value   Size of the chart symbol.
   */
  public void setSize(int value){
          size = value;
  }

  /**
   * Get Mode of ChartSymbol.
   *
   * @return        Mode of the chart symbol.

   */
  public int getMode(){
          return mode;
  }

  /**
   * Sets the Mode of ChartSymbol.
   *
   * @param value   Value to set the mode of the chart symbol.

   */
  public void setMode(int value){
          mode = value;
  }


  /**
   * Sums up all the resolved values in the chart, skipping empty values (-1.0)
   *
   * @param line    chart value line
   * @param fieldCount the field count
   *
   * @return        the total of the values.
   */

    private double sumValues(String line, int fieldCount){
      // Values that resolve to -1 are left out of the sum. The fieldCount parameter is not read
      // here.
      double count = 0;
      for (int i = 0; i < chartValues.size(); i++){
        double value = resolveValue(line, i);
        if (value != -1.0)
              count += value;
        }
      return count;
    }

  /**
   * parses a line for a value with given index (#n). parsing starts at 0
   *
   * @param line    line with values
   * @param field   required field position
   *
   * @return        value of field position, -1 on error or field out of bounds.
   */

    private double parseLine (String line, int field){
       try{
         // Fields arrive separated by "\n", which setRenderer imposes on the label renderer. Field
         // 0 is the first token, so fields "a\n3\n7" give 7 for field 2.
         StringTokenizer st = new StringTokenizer(line, "\n");
         String value = st.nextToken();
         for (int i = 0; i < field; i++) value = st.nextToken();
         // A missing token or a non-numeric field throws here, and the catch turns it into -1.
         return (new Double(value)).doubleValue();
       }
// any exception return -1
      catch (Exception exception){}
      return -1;
    }

  /**
   * Counts all the LookUpFields from 0 to size - 1
   *
   * @return        count of all LookUpFields.
   */

    private int countLookUpFields(){
          // Number of distinct field positions, which is the number of bar slots. Three values
          // over fields A, A, B give 1 + 1 = 2. An empty list makes elementAt throw.
          return countLookUpFieldsUpTo(chartValues.size()-1)+1;
    }

  /**
   * Counts the LookUpField changes among the chart values before index i.
   *
   * @param i       index of the chart value
   * @return        field position of the chart value at index i.
   */

    private int countLookUpFieldsUpTo(int i){
      // Entries next to each other that share a lookup field share a field position; only a change
      // of field from one entry to the next moves to a new position. Fields A, B, A give positions
      // 0, 1, 2.
      String lookUpField = ((ChartValue)chartValues.elementAt(0)).getLookUpField();
      int count = 0;
      for (int j = 1; j <= i; j++){
            ChartValue chartValue = (ChartValue)chartValues.elementAt(j);
            if (!lookUpField.equals(chartValue.getLookUpField())){
                  count ++;
                  lookUpField = chartValue.getLookUpField();
             }
      }
      return count;
    }

  /**
   * resolves a value.
   *
   * @param line    value line starting with 0. 0 the identifier it is ignored.
   * @param index   index of value
   *

   * @return        resolved value.
   */
    private double resolveValue(String line, int index){
       ChartValue value = (ChartValue) chartValues.elementAt(index);

// If value is set return it
        double solvedValue = value.getValue();
        // A fixed value wins over the parsed one and skips the interval check.
        if  (solvedValue != CHART_EMPTY_VALUE ) return solvedValue;

// parse value from line
        int field = countLookUpFieldsUpTo(index);
        solvedValue = parseLine(line, field);
        if (solvedValue == CHART_EMPTY_VALUE) return solvedValue;

// If no interval is set use the parsed value
        if (value.getLower() == CHART_EMPTY_VALUE || value.getUpper() == CHART_EMPTY_VALUE ) return solvedValue;

// If value is inside the interval use it else use empty value
        if (value.getLower() <= solvedValue && value.getUpper() >= solvedValue) return solvedValue;

        return CHART_EMPTY_VALUE;
   }

  /**
   * Assignes the renderer. This is important to set the label renderers separator to \n
   *

   * @param value   Instance of Renderer
   */
    public void setRenderer(Renderer value){
          super.setRenderer(value);
          // The separator must be "\n" because parseLine splits the label line only on newlines.
          if (value instanceof LabelRenderer) ((LabelRenderer)value).setSeparator("\n");        
    }

  /**
   * gets the desired size for the chart. Returns null if no size is set and minsize or maxsize is -1
   *
   * @param line       single line of fields
   *
   * @return        size of the chart, or null if it cannot be determined.
   */

    private Dimension computeDimension(String line) {
      int w, h;
      // This cast requires a LabelRenderer; any other renderer throws ClassCastException.
      int fieldCount = ((LabelRenderer)getRenderer()).getLabelFields().getNumFields();
      if (size != -1) {
         w = h = size;
      } else {
         // When neither a fixed size nor both size bounds are set, the chart has no size and is
         // not placed or drawn.
         if (minSize == -1 || maxSize == -1) return null;
         //no size, calculate w and h from the value sum, min and max
         double value = sumValues(line, fieldCount);
         // The sum is clamped to the range from minValue to maxValue before scaling. If minValue
         // equals maxValue, the factor is 0 and the chart gets minSize.
         if (value < minValue) value = minValue;
         if (value > maxValue) value = maxValue;
         // Linear map from the value range to the size range. With values 0 to 100 and sizes 10 to
         // 50, a sum of 25 gives 10 + 25 * 0.4 = 20.
         double factor = (maxValue == minValue) ? 0 : (maxSize-minSize)/(maxValue-minValue);
         double tmp = minSize + (value - minValue) * factor;
         w = (int)tmp;
         h = (int)tmp;
      }
      return new Dimension(w, h);
    }

  /**
   * Draw the chart symbol on a graphic context.
   *
   * @param line    text representation of symbol
   * @param x       x coordinate of symbol
   * @param y       y coordinate of symbol
   * @param rotation angle in rad
   * @param g       graphic context to draw into.
   *
   */

    public void draw(String line, double x, double y, double rotation, Graphics2D g, FeatureGeometry geometry) {

      // A zero sum would give NaN slice angles, so nothing is drawn when all values are empty or
      // zero.
      double sum = sumValues(line, ((LabelRenderer)getRenderer()).getLabelFields().getNumFields());
      if (sum <= 0) return;
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)getTransparency()));
      if (getAntialiasing() == true) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      } else {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }
      AffineTransform transform = g.getTransform();
      Point2D.Double p1 = new Point2D.Double();
      // The anchor point is mapped to device space and the transform is reset, so chart sizes are
      // in pixels and do not scale with the map. The old transform is put back at the end.
      transform.transform(new Point2D.Double(x, y), p1);
      x = p1.x;
      y = p1.y;
      g.setTransform(new AffineTransform());
      g.setStroke(new BasicStroke(1.5f));
      int w, h;

      Dimension size = computeDimension(line);
      if (size == null) return;
      h = size.height;
      w = size.width;
      double x1 = x - w / 2.0;
      double y1 = y - h / 2.0;

      switch (mode) {
        case MODE_PIE:
            // Slices start at 12 o'clock (90 degrees). A negative extent makes them run clockwise.
            double fromAngle = 90.0;
            Arc2D arc = new Arc2D.Double(Arc2D.PIE);
            //Draw shadow circle
            if (this.getShadow() != null) {
                // The shadow is a full circle offset by 5 px right and 4 px down, drawn at half
                // opacity under the slices.
                arc.setFrame(x1 + 5, y1 + 4, w, h);
                arc.setAngleStart(0.0f);
                arc.setAngleExtent(360.0f);
                Composite oldComposite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                g.setColor(this.getShadow());
                g.fill(arc);
                g.setComposite(oldComposite);
            }
            arc.setFrame(x1, y1, w, h);
            for (int i = 0; i < chartValues.size(); i++) {
              ChartValue chartValue = (ChartValue)chartValues.elementAt(i);
              double value = resolveValue(line, i);
              if (value == CHART_EMPTY_VALUE) continue;
              // Each slice's share of 360 degrees equals the value's share of the sum; with values
              // 1 and 3, the slices span 90 and 270 degrees.
              double toAngle = -(value/sum) * 360.0;
              arc.setAngleStart(fromAngle);
              arc.setAngleExtent(toAngle);
              fromAngle += toAngle;
              g.setColor(chartValue.getColor());
              g.fill(arc);
              if (this.getOutline() != null) {
                g.setColor(this.getOutline());
                g.draw(arc);
              }
            }
          break;

        case MODE_BAR:

          // Integer division spreads the chart width evenly over the field positions, so any
          // leftover pixels stay empty on the right.
          int width = w/countLookUpFields();
          double maxValue = 0;
          //loop the value and find the max (out of all fields)
          for (int i = 0; i < chartValues.size(); i++) {
              double value = resolveValue(line, i);
              if (value == CHART_EMPTY_VALUE) continue;
              // The tallest bar fills the whole height h, and the other bars are scaled relative
              // to it.
              if (maxValue < value) maxValue = value;
          }
          //loop again and draw bars
          for (int i = 0; i < chartValues.size(); i++) {
              ChartValue chartValue = (ChartValue)chartValues.elementAt(i);
              double value = resolveValue(line, i);
              if (value == CHART_EMPTY_VALUE) continue;
              int v = (int) (value*h/maxValue);
              // Values that share a field position are drawn in the same slot, and later ones
              // paint over earlier ones.
              int x2 = (int) x1 + width * (countLookUpFieldsUpTo(i));
              int y2 = (int) y1 + h - v;
              if (this.getShadow() != null) {
                Composite oldComposite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                g.setColor(this.getShadow());
                g.fillRect(x2+5, y2+4, width, v);
                g.setComposite(oldComposite);
              }
              g.setColor(chartValue.getColor());
              g.fillRect(x2,y2, width, v);
              if (this.getOutline() != null) {
                g.setColor(this.getOutline());
                g.drawRect(x2,y2, width, v);
              }
          }
          break;

        default:
          break;
      }
      g.setTransform(transform);
    }


    /**
     * Prepare the symbol. Basically create a shape to represent the chart
     * symbol's size and location and use a label engine.
     *
     * @param line       single line of fields
     * @param feature    the graphical representation of a feature.
     * @param transform  transformation to screen coordinate system.
     */

    public void prepare(String line, FeatureGeometry feature, Transform transform) {
      // An empty line has no fields to chart, so no size is computed and nothing is placed.
      if (line.length() == 0) {
        return;
      }
      Dimension size = computeDimension(line);
      if (size != null) {
        // Only charts with a known size are handed to the label engine, which places and draws
        // them later.
        getRenderer().getLayer().getLayerset().getDisplayManager().getLabelEngine().add(size, feature, this, line);
      }
    }

  /**
   * ChartSymbol constructor.
   * Create an empty chart symbol.
   */

  public ChartSymbol() {
  }
}
