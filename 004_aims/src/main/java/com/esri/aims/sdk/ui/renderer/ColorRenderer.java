package com.esri.aims.sdk.ui.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 *  ColorRenderer is the class to render a JLabel with the selected color object
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {

  /**  (true if and only if) the color should have a bordered component. */
  boolean bordered = true;
  /**  The border object for a selected color. It can be null. */
  Border selectedBorder = null;
  /**  The border object for an unselected color. It can be null. */
  Border unselectedBorder = null;


	/**
	 *  Returns the component used for drawing the cell.
	 *
	 * @param  table       the JTable that is asking the renderer to draw
	 * @param  value       the value of the cell to be rendered
	 * @param  isSelected  true if the cell is selected
	 * @param  hasFocus    true if the cell has the focus
	 * @param  row         the row of the cell to render
	 * @param  column      the column of the cell to render
	 * @return             this label, painted with the color.
	 */
	public Component getTableCellRendererComponent(
	JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		setBackground((Color) value);

		// When not bordered, the label's border is left as it is.
		if (bordered) {
			if (isSelected) {
				// Each border is made once and cached, taking the table's color at first use.
				if (selectedBorder == null) {
					// Matte border of 2 pixels top and bottom and 5 left and right, so the color
					// shows as an inset swatch.
					selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
				}
				setBorder(selectedBorder);
			}
			else {
				if (unselectedBorder == null) {
					unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
				}
				setBorder(unselectedBorder);
			}
		}
		return this;
	}


  /**
   *  Creates a new instance of ColorRenderer
   *
   * @param  b  true if and only if the color selected should have a bordered component.
   */
  public ColorRenderer(boolean b) {
    bordered = b;
    // JLabel is not opaque by default, and without this the background color is not painted. The
    // no-argument constructor sets it through this one.
    setOpaque(true);
  }


  /**
   *  Creates a new instance of ColorRenderer.
   */
  public ColorRenderer() {
    this(true);
  }

}
