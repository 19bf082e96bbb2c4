package com.esri.aims.sdk.ui.sun;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * In a chain of data manipulators some behaviour is common. TableMap provides most of this
 * behavour and can be subclassed by filters that only need to override a handful of specific
 * methods. TableMap implements TableModel by routing all requests to its model, and
 * TableModelListener by routing all events to its listeners. Inserting a TableMap which has not
 * been subclassed into a chain of table filters should have no effect.
 */
public class TableMap extends AbstractTableModel implements TableModelListener {

    protected TableModel model;

    public void tableChanged(TableModelEvent tablemodelevent) {
        // Passes the event on unchanged, so its row indices are those of the wrapped model.
        fireTableChanged(tablemodelevent);
    }

    public boolean isCellEditable(int i, int j) {
        return model.isCellEditable(i, j);
    }

    public Class getColumnClass(int i) {
        return model.getColumnClass(i);
    }

    public String getColumnName(int i) {
        return model.getColumnName(i);
    }

    public int getColumnCount() {
        // Row and column counts return 0 before a model is set. All other calls need a model.
        return model != null ? model.getColumnCount() : 0;
    }

    public int getRowCount() {
        return model != null ? model.getRowCount() : 0;
    }

    public void setValueAt(Object obj, int i, int j) {
        model.setValueAt(obj, i, j);
    }

    public Object getValueAt(int i, int j) {
        return model.getValueAt(i, j);
    }

    /**
     * tablemodel must be non-null. Registering as its listener forwards its events. No event is
     * fired for the swap itself.
     */
    public void setModel(TableModel tablemodel) {
        if (model != null) {
            model.removeTableModelListener(this);
        }
        model = tablemodel;
        model.addTableModelListener(this);
    }

    public TableModel getModel() {
        return model;
    }
}
