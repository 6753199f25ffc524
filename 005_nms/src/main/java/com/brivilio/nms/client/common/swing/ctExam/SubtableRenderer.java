/*
 * Draws a TableData cell as a new one-column JTable that lists the row's conditions, showing the
 * service plan when type is 1 and the time otherwise. A collapsed row shows only its first
 * condition, while an expanded row shows all of them. The outer table's row is resized to the
 * embedded table's preferred height, so expanding a row makes it taller. editRqst opens a popup
 * menu holding a panel of service plan checkboxes with Save and Close buttons. MainTable calls
 * editRqst on a double click, and the embedded table's own listener calls it too.
 */
package com.brivilio.nms.client.common.swing.ctExam;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class SubtableRenderer implements TableCellRenderer{
    /**
     * Chooses the field each subtable row shows; MainTable passes 1 for its "Service Plan" column.
     */
    private int type;

    public SubtableRenderer(int type) {
            this.type = type;
        }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         // A null value produces no component.
         if (value == null)
             return null;
         final TableData d = (TableData) value;
         final TableData.Condition[] cond = d.getConditions();
         // A new embedded table is built for each render call and reads the TableData's conditions
         // directly.
         final JTable embedded = new JTable(new AbstractTableModel() {
             public int getColumnCount() {
                 return 1;
             }

             public int getRowCount() {
                 // For example, "Name 3" has six conditions, so it shows six rows when expanded
                 // and only cond[0] when collapsed.
                 if (d.isExpanded())
                    return cond.length;
                 else return 1;
             }

             public Object getValueAt(int rowIndex, int columnIndex) {
                 // type 1 shows the service plan, anything else the time
                 if (type == 1)
                     return cond[rowIndex].getSp();
                 else return cond[rowIndex].getTime();
             }

             public boolean isCellEditable(int row, int col) {
                 return false;  
             }
         });

        // Only selected cells take the selection colours; otherwise the embedded table keeps its
        // defaults.
        if (isSelected) {
			embedded.setBackground( table.getSelectionBackground() );
			embedded.setForeground( table.getSelectionForeground() );
		}
         // The height changes only when it differs, so painting a row whose height already matches
         // leaves it alone.
         if (embedded.getPreferredSize().height != table.getRowHeight(row)) {
            table.setRowHeight(row,embedded.getPreferredSize().height);
        }
        embedded.setShowVerticalLines(false);
        embedded.setGridColor (Color.gray);
        embedded.addMouseListener(new MouseAdapter() {
             public void mouseClicked(MouseEvent e) {
                 if (e.getClickCount() > 1)
                 {
                     editRqst(e, embedded);
                 }
                 super.mouseClicked(e);
             }

         });
         return embedded;
    }
   

    /**
     * Builds a new popup with a new panel on each call and shows it at the event's coordinates,
     * taken relative to the table that is passed in.
     */
    public void editRqst(MouseEvent e, final JTable table)
    {
        final JPopupMenu popupMenu = new JPopupMenu();
        GridbagPanel panel = createPanel(popupMenu);
        popupMenu.add(panel);
        popupMenu.show(table, e.getX(), e.getY());
    }

    /**
     * Five service plan checkboxes go in the first five grid rows and the button bar goes in the
     * sixth.
     */
    private GridbagPanel createPanel(final JPopupMenu menu)
    {
        GridbagPanel p = new GridbagPanel();
        p.add(new JCheckBox("Service Plan 1"), 0,0,1,1);
        p.add(new JCheckBox("Service Plan 111111111111111"), 0,1,1,1);
        p.add(new JCheckBox("Service Plan 12"), 0,2,1,1);
        p.add(new JCheckBox("Service Plan 13"), 0,3,1,1);
        p.add(new JCheckBox("Service Plan 14"), 0,4,1,1);
        JPanel pp = new JPanel();
        JButton bs = new JButton("Save");
        JButton bc = new JButton("Close");
        pp.add(bs);
        pp.add(bc);
        // Close only hides the popup menu passed in.
        bc.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                menu.setVisible(false);
            }

        });
        p.add(pp,0,5,1,1);
        return p;
    }
}
