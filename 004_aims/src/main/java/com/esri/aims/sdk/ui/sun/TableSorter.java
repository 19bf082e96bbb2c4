package com.esri.aims.sdk.ui.sun;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A TableMap that shows the rows of its model sorted by one column. Sorting keeps an index array
 * from view rows to model rows; the model itself is not changed. A click on a column header of
 * the table sorts by that column, ascending (descending with Shift).
 */
public class TableSorter extends TableMap {

    Integer[] indexes = new Integer[0];
    int sortingColumn = -1;
    boolean ascending = true;

    public TableSorter(TableModel tablemodel) {
        setModel(tablemodel);
    }

    public void setModel(TableModel tablemodel) {
        super.setModel(tablemodel);
        reallocateIndexes();
    }

    public void tableChanged(TableModelEvent tablemodelevent) {
        reallocateIndexes();
        if (sortingColumn >= 0)
            sort();
        // a structure change goes on as it is, so the table rebuilds its columns
        super.tableChanged(tablemodelevent.getFirstRow() == TableModelEvent.HEADER_ROW ? tablemodelevent : new TableModelEvent(this));
    }

    void reallocateIndexes() {
        indexes = new Integer[model.getRowCount()];
        for (int i = 0; i < indexes.length; i++)
            indexes[i] = new Integer(i);
    }

    int compare(int row1, int row2) {
        Object o1 = model.getValueAt(row1, sortingColumn);
        Object o2 = model.getValueAt(row2, sortingColumn);
        int result;
        if (o1 == null || o2 == null)
            result = o1 == null ? (o2 == null ? 0 : -1) : 1;
        else if (o1 instanceof Number && o2 instanceof Number)
            result = Double.compare(((Number)o1).doubleValue(), ((Number)o2).doubleValue());
        else if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
            result = ((Comparable)o1).compareTo(o2);
        else
            result = o1.toString().compareTo(o2.toString());
        return ascending ? result : -result;
    }

    void sort() {
        if (indexes.length != model.getRowCount())
            reallocateIndexes();
        Arrays.sort(indexes, new Comparator() {
            public int compare(Object a, Object b) {
                return TableSorter.this.compare(((Integer)a).intValue(), ((Integer)b).intValue());
            }
        });
    }

    public void sortByColumn(int column, boolean asc) {
        sortingColumn = column;
        ascending = asc;
        sort();
        super.tableChanged(new TableModelEvent(this));
    }

    /** The model row shown at view row i. */
    public int getModelRow(int i) {
        return indexes.length == model.getRowCount() ? indexes[i].intValue() : i;
    }

    public Object getValueAt(int i, int j) {
        return model.getValueAt(getModelRow(i), j);
    }

    public void setValueAt(Object obj, int i, int j) {
        model.setValueAt(obj, getModelRow(i), j);
    }

    public void addMouseListenerToHeaderInTable(JTable jtable) {
        final JTable table = jtable;
        table.setColumnSelectionAllowed(false);
        JTableHeader header = table.getTableHeader();
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columns = table.getColumnModel();
                int column = table.convertColumnIndexToModel(columns.getColumnIndexAtX(e.getX()));
                if (e.getClickCount() == 1 && column != -1)
                    sortByColumn(column, (e.getModifiers() & InputEvent.SHIFT_MASK) == 0);
            }
        });
    }
}
