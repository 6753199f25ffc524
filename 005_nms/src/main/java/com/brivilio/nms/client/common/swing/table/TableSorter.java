/*
 * Presents another TableModel's rows in a sorted order without moving them in that model. Every
 * row access here goes through modelIndex, which reads a view-to-model array built lazily on first
 * use. Anything that can change the order clears that array and its inverse, so the next access
 * sorts again: a model event, a new sort status, a new comparator or a new model. Header clicks
 * and model events reach the sorter through its two listeners, and both end by firing events to
 * this model's own listeners.
 */
package com.brivilio.nms.client.common.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * TableSorter - shows the rows of another table model sorted by one column; a click on a column
 * header sorts by that column, ascending, then descending, then unsorted. Values are compared by
 * the comparator set for their column class, else as Comparable when they are, else by text.
 */
public class TableSorter extends AbstractTableModel {

    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    /** Compares values that are Comparable by their natural order. */
    public static final Comparator COMPARABLE_COMAPRATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            // Throws ClassCastException for values that are not Comparable; getComparator picks it
            // only for Comparable column classes, and nulls never reach it.
            return ((Comparable) o1).compareTo(o2);
        }
    };

    /** Compares values by their text. */
    public static final Comparator LEXICAL_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            // Used when no comparator is registered and the column class is not Comparable.
            return o1.toString().compareTo(o2.toString());
        }
    };

    /**
     * The wrapped model owns the data; this class only reorders access to its rows.
     */
    protected TableModel tableModel;
    private JTableHeader tableHeader;
    /**
     * A click on a column other than the sorted one starts at ASCENDING. Repeated clicks on the
     * same column step through ASCENDING, DESCENDING and NOT_SORTED, then round again. The view
     * column is converted because the user may have moved columns.
     */
    private final MouseAdapter headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            int column = tableHeader.columnAtPoint(e.getPoint());
            if (column != -1) {
                int modelColumn = tableHeader.getTable().convertColumnIndexToModel(column);
                int next = sortingColumn == modelColumn ? nextStatus(sortingStatus) : ASCENDING;
                setSortingStatus(modelColumn, next);
            }
        }
    };
    /**
     * Any model change, even to one cell, may move rows. So the order is dropped and rows 0 to
     * Integer.MAX_VALUE are reported changed, while a structure change (HEADER_ROW) is passed on
     * as one.
     */
    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            clearIndexes();
            fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow() == TableModelEvent.HEADER_ROW
                    ? TableModelEvent.HEADER_ROW : 0, Integer.MAX_VALUE));
        }
    };
    /**
     * Keyed by the exact class from getColumnClass; a comparator registered for a superclass is
     * not used for its subclasses.
     */
    private final Map<Class, Comparator> columnComparators = new HashMap<Class, Comparator>();
    private int sortingColumn = -1;
    private int sortingStatus = NOT_SORTED;
    /**
     * Caches where viewToModel[v] is the model row shown at view row v and modelToView is its
     * inverse; null means stale.
     */
    private Integer[] viewToModel;
    private int[] modelToView;

    public TableSorter() {
    }

    public TableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
        setTableModel(tableModel);
        setTableHeader(tableHeader);
    }

    private static int nextStatus(int status) {
        return status == ASCENDING ? DESCENDING : (status == DESCENDING ? NOT_SORTED : ASCENDING);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(modelListener);
        }
        this.tableModel = tableModel;
        if (tableModel != null) {
            tableModel.addTableModelListener(modelListener);
        }
        // The listener moves to the new model so events from the old one stop reaching this
        // sorter; the structure event lets a JTable rebuild its columns.
        clearIndexes();
        fireTableStructureChanged();
    }

    public JTableHeader getTableHeader() {
        return tableHeader;
    }

    public void setTableHeader(JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(headerListener);
        }
        this.tableHeader = tableHeader;
        if (tableHeader != null) {
            tableHeader.addMouseListener(headerListener);
        }
    }

    /**
     * Sorts by the given model column: ASCENDING, DESCENDING or NOT_SORTED.
     */
    public void setSortingStatus(int column, int status) {
        // With NOT_SORTED the column becomes -1, so getSortingStatus returns NOT_SORTED for every
        // column.
        sortingColumn = status == NOT_SORTED ? -1 : column;
        sortingStatus = status;
        clearIndexes();
        fireTableDataChanged();
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    public int getSortingStatus(int column) {
        return column == sortingColumn ? sortingStatus : NOT_SORTED;
    }

    public boolean isSorting() {
        return sortingStatus != NOT_SORTED;
    }

    /**
     * The comparator for the values of the columns of the given class.
     */
    public void setColumnComparator(Class type, Comparator comparator) {
        if (comparator == null) {
            columnComparators.remove(type);
        } else {
            columnComparators.put(type, comparator);
        }
        clearIndexes();
        fireTableDataChanged();
    }

    protected Comparator getComparator(int column) {
        // Example: an Integer column without a registered comparator is Comparable and gets
        // COMPARABLE_COMAPRATOR; an Object column falls to LEXICAL_COMPARATOR.
        Comparator comparator = columnComparators.get(tableModel.getColumnClass(column));
        if (comparator != null) {
            return comparator;
        }
        return Comparable.class.isAssignableFrom(tableModel.getColumnClass(column)) ? COMPARABLE_COMAPRATOR : LEXICAL_COMPARATOR;
    }

    private void clearIndexes() {
        viewToModel = null;
        modelToView = null;
    }

    private Integer[] getViewToModel() {
        if (viewToModel == null) {
            int rows = tableModel == null ? 0 : tableModel.getRowCount();
            Integer[] order = new Integer[rows];
            for (int i = 0; i < rows; i++) {
                order[i] = Integer.valueOf(i);
            }
            // Unsorted, the order stays the identity, so view row i is model row i.
            if (isSorting()) {
                final Comparator comparator = getComparator(sortingColumn);
                // Arrays.sort on objects is stable, so rows with equal values keep their model
                // order.
                Arrays.sort(order, new Comparator<Integer>() {
                    public int compare(Integer row1, Integer row2) {
                        Object value1 = tableModel.getValueAt(row1.intValue(), sortingColumn);
                        Object value2 = tableModel.getValueAt(row2.intValue(), sortingColumn);
                        int result;
                        // Nulls come first in ascending order; the negation below puts them last
                        // in descending order.
                        if (value1 == null) {
                            result = value2 == null ? 0 : -1;
                        } else if (value2 == null) {
                            result = 1;
                        } else {
                            result = comparator.compare(value1, value2);
                        }
                        return sortingStatus == DESCENDING ? -result : result;
                    }
                });
            }
            viewToModel = order;
        }
        return viewToModel;
    }

    /**
     * The model row shown at the given view row.
     */
    public int modelIndex(int viewIndex) {
        return getViewToModel()[viewIndex].intValue();
    }

    /**
     * The view row showing the given model row.
     */
    public int viewIndex(int modelIndex) {
        // Built from the current order. Example: order [2, 0, 1] gives modelToView [1, 2, 0], so
        // model row 2 shows at view row 0.
        if (modelToView == null) {
            Integer[] order = getViewToModel();
            modelToView = new int[order.length];
            for (int i = 0; i < order.length; i++) {
                modelToView[order[i].intValue()] = i;
            }
        }
        return modelToView[modelIndex];
    }

    /**
     * Reads the model directly; this matches the length of viewToModel only while modelListener
     * clears the cache on each change.
     */
    public int getRowCount() {
        return tableModel == null ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    /**
     * Rows here are view rows converted by modelIndex, while column indexes are model columns
     * passed through unchanged.
     */
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }
}
