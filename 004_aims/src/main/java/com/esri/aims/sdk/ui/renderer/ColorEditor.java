package com.esri.aims.sdk.ui.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 *  Table cell editor that edits a Color value through a button.
 */
public class ColorEditor extends DefaultCellEditor {
  Color currentColor = null;


  /**
   *  Gets the TableCellEditorComponent attribute of the  object
   *
   * @param  table       the table being edited
   * @param  value       the Color value of the cell
   * @param  isSelected  true if the cell is selected
   * @param  row         the row of the cell
   * @param  column      the column of the cell
   * @return             The TableCellEditorComponent value
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    ((JButton) editorComponent).setText(value.toString());
    // value must be a non-null Color: its text goes on the button, and the cast fails for anything
    // else.
    currentColor = ( Color ) value;
    return editorComponent;
  }


  /**
   *  Gets the CellEditorValue attribute of the  object
   *
   * @return    The CellEditorValue value
   */
  public Object getCellEditorValue() {
    return currentColor;
  }


  /**
   *  Notifies listeners that editing has stopped.
   */
  protected void fireEditingStopped() {
    // Redeclaring this protected method here puts it in this package, so other classes in the
    // package may call it.
    super.fireEditingStopped();
  }


	/**
	 *  Creates a new instance of ColorEditor
	 * @param	editorComponent the component
	 */
	public ColorEditor(JButton editorComponent) {
		// DefaultCellEditor has no button constructor, so a throwaway check box satisfies super
		// and is then replaced by the button.
		super(new JCheckBox());
		this.editorComponent = editorComponent;
		// Editing starts on the first click rather than a double click.
		setClickCountToStart(1);
		editorComponent.addActionListener(new ColorEditorStopListener(this));
	}
}
