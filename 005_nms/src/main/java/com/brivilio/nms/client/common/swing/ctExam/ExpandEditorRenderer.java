/*
 * Shows a table cell editor as one shared JLabel whose text is "+", "-" or empty, set from the
 * row's TableData, and turns that text back into the TableData's expanded flag.
 * getTableCellEditorComponent stores the row's TableData in d, and getCellEditorValue later reads
 * the label and writes into that same object, so the component call with a non-null value must
 * come first. Mouse clicks on the label swap "+" and "-" and then call stopCellEditing.
 */
package com.brivilio.nms.client.common.swing.ctExam;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class ExpandEditorRenderer extends AbstractCellEditor implements TableCellEditor {

    /**
     * One label serves every row, so each call to getTableCellEditorComponent overwrites its text
     * and colours.
     */
    private JLabel label = new JLabel();
    private MainTableModel model;
    private int row = 0;
    /**
     * Holds the TableData from the most recent non-null editor request; it stays unchanged when
     * the value is null.
     */
    private TableData d;
    public ExpandEditorRenderer(MainTableModel m)
    {
        model = m;
        label.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                String text = label.getText();

                if (text.equals( "+" )) {
                   label.setText ("-");
                }  else if (text.equals( "-" )) {
                   label.setText ("+");
                }
                stopCellEditing();
            }

        });

    }


    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
         if (value!= null)
         {
             d = (TableData)value;
             // A row with exactly one condition has nothing to expand, so the label stays blank.
             if (d.getConditions().length == 1)
                 label.setText("");
             else if (d.isExpanded())
                 label.setText("+");
             else label.setText("-");
         }

        // Copying the table's selection or normal colours makes the editor look like the cell
        // beneath it.
        if (isSelected) {
			label.setBackground( table.getSelectionBackground() );
			label.setForeground( table.getSelectionForeground() );
		} else {
			label.setBackground( table.getBackground() );
			label.setForeground( table.getForeground() );
		}
        return label;
    }

    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    /**
     * "-" sets expanded to true; "+" or an empty label sets it to false, and the same TableData
     * instance is returned.
     */
    public Object getCellEditorValue() {
        if (label.getText().equals("-"))
            d.setExpanded(true);
        else d.setExpanded(false);
        return d;
    }
    

    /**
     * Swaps "+" and "-" and leaves an empty label as it is; returning true means a stop request is
     * never refused.
     */
    public boolean stopCellEditing() {

       String text = label.getText();

		if (text.equals( "+" )) {
		   label.setText ("-");
		}  else if (text.equals( "-" )) {
			label.setText ("+");
        }
        return true;
    }

    public void cancelCellEditing() {

    }

    /**
     * Returning false keeps a click on this editor from changing the table's selection.
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        return false;
    }

    public void addCellEditorListener(CellEditorListener l) {

    }

    public void removeCellEditorListener(CellEditorListener l) {

    }

}
