/*
 * Builds a demo table from sample TableData with four columns: two plain text columns, one
 * embedded condition subtable and one action column. The JTable constructor creates the header
 * through createDefaultTableHeader, so the header is already a GroupableTableHeader when
 * MainTableColumnModel casts it and registers its groups. Columns are built by hand and tagged
 * with ColumnType identifiers, which the column model uses to place them under group headers. A
 * mouse listener handles all interaction: a press in column 0 toggles a row's expanded flag, and a
 * double click on a SubtableRenderer column opens that renderer's popup.
 */
package com.brivilio.nms.client.common.swing.ctExam;

import com.brivilio.nms.client.ui.common.components.table.GroupableTableHeader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MainTable extends JTable {
    private MainTableModel model;
    /**
     * Private, so only main creates the table.
     */
    private MainTable()
    {
        super();
        getTableHeader().setReorderingAllowed(false);
        // With auto-creation off, the later setModel call keeps the hand-built columns instead of
        // replacing them with ones built from the model.
        setAutoCreateColumnsFromModel(false);

        model = new MainTableModel(TableData.createExampleData());
        MainTableColumnModel cm = new MainTableColumnModel(this);
        TableColumn tc = new TableColumn();
        tc.setHeaderValue("Name");
        tc.setCellRenderer(new SimpleRenderer(0));
        // The second ColumnType argument is the same index given to the column's renderer: for
        // example "Decription" uses 4 in both places, and both it and "Name" fall in the ID group.
        tc.setIdentifier(new ColumnType(MainTableColumnModel.ID, 0));
        cm.addColumn(tc);

        tc = new TableColumn();
        tc.setHeaderValue("Decription");
        tc.setCellRenderer(new SimpleRenderer(4));
        tc.setIdentifier(new ColumnType(MainTableColumnModel.ID, 4));
        cm.addColumn(tc);

        tc = new TableColumn();
        tc.setHeaderValue("Service Plan");
        tc.setCellRenderer(new SubtableRenderer(1));
        tc.setIdentifier(new ColumnType(MainTableColumnModel.COND, 1));
        cm.addColumn(tc);

        tc = new TableColumn();
        tc.setHeaderValue("Charging Plan");
        tc.setIdentifier(new ColumnType(MainTableColumnModel.ACT, 3));
        tc.setCellRenderer(new SimpleRenderer(3));
        cm.addColumn(tc);

        // The column model goes to both the table and its header before setModel, and the table
        // model receives it too, so all three share one set of columns.
        setColumnModel(cm);
        getTableHeader().setColumnModel(cm);
        model.setColumnsModel(cm);
        setModel(model);
        setGridColor (Color.gray);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // In column 0, a row with more than one condition flips its expanded flag, and
                // fireTableDataChanged repaints so the subtable shows all conditions or only the
                // first.
                if (getSelectedColumn() == 0)
                {
                    int row = getSelectedRow();
                    TableData d = (TableData)model.getValueAt(row,0);
                    if (!(d.getConditions().length == 1))
                    {
                        d.setExpanded(!d.isExpanded());
                        model.fireTableDataChanged();
                    }
                }
                else
                {
                    // In any other column, a double click on a cell drawn by SubtableRenderer is
                    // forwarded to that renderer, which opens its popup at the press point.
                    TableCellRenderer r = getCellRenderer(getSelectedRow(), getSelectedColumn());
                    if (r instanceof SubtableRenderer && e.getClickCount() > 1)
                    {
                        ((SubtableRenderer)r).editRqst(e, MainTable.this);
                    }

                }
            }

        });
    }


    /**
     * MainTableColumnModel casts the header to GroupableTableHeader, so this override must return
     * that type.
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {

		return new GroupableTableHeader();

    }

    /**
     * No cell is editable, so clicks go to the mouse listener above instead of starting a cell
     * editor.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public static void main(String[] args) {
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        MainTable table = new MainTable();
        JScrollPane sp = new JScrollPane(table);

          // Preferred, minimum and maximum sizes are all 600 by 500, which fixes the scroll pane
          // at that size.
          sp.setPreferredSize(new Dimension(600, 500));
          sp.setMinimumSize(new Dimension(600, 500));
          sp.setMaximumSize(new Dimension(600, 500));
          table.setShowGrid(true);
        sp.setColumnHeaderView(table.getTableHeader());
        f.getContentPane().add(sp);
        f.pack();
        f.setVisible(true);        
    }
}
