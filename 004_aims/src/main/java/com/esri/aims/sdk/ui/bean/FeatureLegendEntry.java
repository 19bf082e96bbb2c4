/*
 * Builds one row of a feature legend: a swatch at the left and, when a label can be formed, a text
 * label 3 pixels to its right. The constructor takes one class ordinal per legend renderer and
 * merges those renderers' class labels into one text. Children are placed by hand, so doLayout and
 * getPreferredSize must agree on the 3-pixel gap and on sizing from each child's preferred size.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.LegendInfo;
import com.esri.aims.sdk.map.draw.Range;
import com.esri.aims.sdk.map.draw.ValueMapRenderer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;

final class FeatureLegendEntry
  extends JComponent{
  private final FeatureLegend legend;
  private Swatch swatch;
  private LegendLabel labelComponent;

  /**
   * Both children sit at y 0, so a label shorter than the swatch is top-aligned rather than
   * centred.
   */
  public void doLayout(){
    Dimension d = swatch.getPreferredSize();
    swatch.setBounds(0, 0, d.width, d.height);
    if (labelComponent != null) {
      int x = d.width + 3;
      d = labelComponent.getPreferredSize();
      labelComponent.setBounds(x, 0, d.width, d.height);
    }
  }

  /**
   * With a 16x16 swatch and a 40x12 label this gives 16+3+40 = 59 wide and max(16,12) = 16 high;
   * without a label it is the swatch's size alone.
   */
  public Dimension getPreferredSize() {
    Dimension d = swatch.getPreferredSize();
    if (labelComponent != null) {
      Dimension labelSize = labelComponent.getPreferredSize();
      d.width += 3 + labelSize.width;
      d.height = Math.max(d.height, labelSize.height);
    }
    return d;
  }

  /**
   * Keeps the label's background in step with the row, as the constructor also does when it first
   * creates the label.
   */
  public void setBackground(Color bgColor){
    super.setBackground(bgColor);
    if(this.labelComponent != null){
      this.labelComponent.setBackground(bgColor);
    }
  }

  /**
   * Looks up the renderer that valueFields names for this index and asks it which class the value
   * falls in; a Range is looked up by its lower bound.
   */
  private final String labelOf(LegendClass lc, int rendererArrayIndex) {
    final ValueMapRenderer renderer = (ValueMapRenderer)FeatureLegend.getLegendRenderers(this.legend)[ FeatureLegend.getValueFields(this.legend)[ rendererArrayIndex ] ];
    Object value = lc.getValue();
    if (value instanceof Range) {
      value = ((Range)value).getLower();
    }
    return renderer.fetchLegendClass( value ).getLabel();
  }

  /**
   * Returns null when no renderer contributes a label, and the constructor then builds no label
   * component.
   */
  private final String combinedLabel(int[] classOrdinals) {
    String labelText = null;
    for (int i = 0; i < classOrdinals.length; i++) {
      final LegendInfo info = FeatureLegend.getLegendRenderers(this.legend)[i];
      final int classOrdinal = classOrdinals[i];
      // Renderers with no class for this row (negative ordinal) and renderers that are not
      // ValueMapRenderer add nothing.
      if (classOrdinal < 0 ||
          !(info instanceof ValueMapRenderer)) {
        continue;
      }

      final LegendClass lc = info.getLegendClass(classOrdinal);
      final String classLabel = lc.getLabel();
      // A label is kept unless the linked renderer, given this class's value, yields the same
      // label. E.g. valueFields {-1, 0}, ordinals {2, 1}, both labels "Roads": index 0 has no link
      // and is kept, index 1 matches through renderer 0 and is skipped, giving "Roads"; if index
      // 1's label were "Highway" the result is "Roads", separator, "Highway". The checks for
      // negative values come first, so labelOf is never reached with a negative index.
      if (FeatureLegend.getValueFields(this.legend)[i] < 0 ||
          classOrdinals[ FeatureLegend.getValueFields(this.legend)[i] ] < 0 ||
          false == this.labelOf(lc, i).equals(classLabel)) {
        if (labelText == null) {
          labelText = classLabel.trim();
        }else{
          labelText = new StringBuffer().append(labelText).append(this.legend.getToc().getLegendValueSeparator()).append(classLabel.trim()).toString();
        }
      }
    }
    return labelText;
  }

  FeatureLegendEntry(FeatureLegend legend, int[] classOrdinals){
    this.legend = legend;
    // Layout is done only by the overridden doLayout, which places the children directly.
    this.setLayout(null);

    // Create Swatch and Label components.
    this.swatch = new Swatch(legend, classOrdinals, FeatureLegend.getLegendRenderers(legend));
    this.add(this.swatch);
    String text = this.combinedLabel(classOrdinals);
    // Blank or whitespace-only text gives no label, so the row is just the swatch.
    if (text != null && text.trim().length() > 0) {
      this.labelComponent = new LegendLabel(legend, text.trim());
      final Color bgColor = this.getBackground();
      this.labelComponent.setBackground(bgColor);
      this.add(this.labelComponent);
    }
  }
}
