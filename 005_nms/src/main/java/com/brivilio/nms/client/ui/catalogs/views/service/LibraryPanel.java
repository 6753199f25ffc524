/*
 * Holds the single-selection protocol table used by LibraryDialog and handles sorting and keyboard
 * navigation for it. init builds a LibraryTableModel from the library and filter and installs it.
 * It then sets the column width and the sort header renderers, which must come after the model
 * because installing a model rebuilds the columns. Clicks on the header pass the clicked column to
 * the model's setSortIndex, and SortHeaderRenderer draws an arrow on the column the model reports
 * as sorted. Releasing a key moves the selection down to the next row whose label in the selected
 * column starts with that character.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is part of LibraryDialog.
 * A library panel has a library table. The dialog shows "OK" and "Cancel" buttons.
 */
final class LibraryPanel extends JPanel implements MouseListener, KeyListener
{
    private JTable table = new JTable();
    /**
     * Created by init; sorting and header rendering read it, so init must run before the panel is
     * used.
     */
    private LibraryTableModel libraryTableModel;


    public LibraryPanel()
    {
        table.setToolTipText(Msgi18n.getString("Catalog.Service.ProtocolLibrary.LIST_OF_WELL_KNOWN_PUBLIC_PROTOCOLS"));
        AppLookAndFeel.tableGuiSet(table);
        // Single selection means getSelectedProtocol and the key search each work on exactly one
        // row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addKeyListener(this);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setColumnHeaderView(table.getTableHeader());

        setLayout(new BorderLayout(5, 5));
        add(scrollPane, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        // The model does not override getColumnClass, so every column is of class Object and this
        // renderer draws all cells.
        table.setDefaultRenderer(Object.class, new LibraryTableCellRenderer());
    }


    /**
     * @param serviceLibrary
     */
    void init(ServiceLibrary serviceLibrary, ServiceLibrary.Filter filter)
    {
        if (null == serviceLibrary) {
            throw new NullPointerException("serviceLibrary");
        }

        libraryTableModel = new LibraryTableModel(serviceLibrary, filter);
        table.setModel(libraryTableModel);
        // Column 4 is the description; the width is set after setModel because, with automatic
        // column creation, setting a model recreates the table's columns.
        table.getColumnModel().getColumn(4).setMinWidth(240);
        JTableHeader header = table.getTableHeader();
        header.addMouseListener(this);
        setupHeaderRenderers();
    }


    protected JTable getTable()
    {
        return table;
    }


    private void setupHeaderRenderers()
    {
        // Each renderer keeps its model column index so it can compare it with the model's sort
        // index.
        for(int i = 0; i < libraryTableModel.getColumnCount(); ++i) {
            TableColumn tc = table.getColumnModel().getColumn(i);
            tc.setHeaderRenderer(new SortHeaderRenderer(i));
        }
    }


    /**
     * This method is should be used from outside of this class.
     *
     * @return selected row for a table
     */
    public ServiceLibraryProtocol getSelectedProtocol()
    {
        // The model returns the whole protocol for any column, so column 0 only serves to fetch
        // the row's object; a row must be selected.
        ServiceLibraryProtocol protocol = (ServiceLibraryProtocol)table.getValueAt(table.getSelectedRow(), 0);
        return protocol;
    }


    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}


    public void mouseClicked(MouseEvent e)
    {
        Component comp = (Component)e.getSource();
        if (comp instanceof JTableHeader) {
            JTable tbl = ((JTableHeader)comp).getTable();
            TableColumnModel colModel = tbl.getColumnModel();
            // The click's x position gives the view column, which is mapped to a model column in
            // case the user moved columns.
            int vColIndex = colModel.getColumnIndexAtX(e.getX());
            int mColIndex = table.convertColumnIndexToModel(vColIndex);
            // -1 means the click fell to the right of the last column, and nothing is re-sorted.
            if (vColIndex == -1) {
                return;
            }
            // Clicking the current sort column reverses the order, while another column sorts by
            // it in the current direction; the model then refreshes the table.
            libraryTableModel.setSortIndex(mColIndex);
        }
    }


    private class SortHeaderRenderer extends DefaultTableCellRenderer
    {
        int iColumn;

        SortHeaderRenderer(int iColumn)
        {
            this.iColumn = iColumn;
        }


        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            if (null != table) {
                JTableHeader header = table.getTableHeader();
                if (null != header) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
            }
            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(JLabel.CENTER);
            setHorizontalTextPosition(JLabel.LEFT);
            // Sort state is read from the model on each paint, so the arrow follows setSortIndex
            // once the header repaints.
            if (libraryTableModel.getSortIndex() == iColumn) {
                if (libraryTableModel.isSortAscending()) {
                    setIcon(libraryTableModel.ascendingArrowImage);
                } else {
                    setIcon(libraryTableModel.descendingArrowImage);
                }
            } else {
                setIcon(null);
            }

            return this;
        }
    }


    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}


    public void keyReleased(KeyEvent e)
    {
        //  Jump to the next row in the selected column starting with the typed key

        int iSelCol = table.getSelectedColumn();
        int iSelRow = table.getSelectedRow();
        // The search starts from a selected cell; with no row or column selected there is nothing
        // to start from.
        if (iSelCol == -1 || iSelRow == -1) {
            return;
        }

        char selChar = e.getKeyChar();
        int iRowCount = table.getRowCount();
        // The search only looks below the selected row and does not wrap, so from the last row
        // there is nothing left to check.
        if (iSelRow == iRowCount - 1) {
            return;
        }
        for (int i = iSelRow + 1; i < iRowCount; ++i) {
            ServiceLibraryProtocol protocol = (ServiceLibraryProtocol)table.getValueAt(i, iSelCol);
            String cell = getCellLabel(iSelCol, protocol);
            if (cell == null || cell.length() == 0) {
                continue;
            }
            cell = cell.toLowerCase();
            // The label is lowercased but the typed character is compared as is. Example: with row
            // 2 of the name column selected, typing h selects the first row from 3 on whose name
            // starts with h or H.
            if (cell.charAt(0) == selChar) {
                table.setRowSelectionInterval(i, i);
                table.setColumnSelectionInterval(iSelCol, iSelCol);
                // Changing the selection does not scroll by itself, so the new row is brought into
                // view here.
                scrollToVisible(i, iSelCol);
                break;
            }
        }
    }


    private String getCellLabel(int column, ServiceLibraryProtocol protocol)
    {
        String text;
        // Follows the same column order as the model's column names and the cell renderer, so the
        // search checks the field the column shows.
        switch (column) {
            case 0:
                text = protocol.getName();
                break;
            case 1:
                text = protocol.getNetworkProtocol().getName();
                break;
            case 2:
                TransportProtocol transportProtocol = protocol.getTransportProtocol();
                text = transportProtocol == null ?
                    Msgi18n.getString("Catalog.Service.ProtocolLibrary.NA") :
                    transportProtocol.getName();
                break;
            case 3:
                text = LibraryTableCellRenderer.getPortRangeDescription(protocol);
                break;
            case 4:
                text = protocol.getDescription();
                break;
            default:
                text = "";
                break;
        }
        return text;
    }


    private void scrollToVisible(int rowIndex, int vColIndex)
    {
        // Without an enclosing viewport there is no scrolling to do.
        if (!(table.getParent() instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport)table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always ( 0,0) //
        Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);

        // The location of the view relative to the table
        Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative to the view, assuming the northwest corner of the view is
        // (0,0)
        //
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);

        // Scroll the area into view //
        viewport.scrollRectToVisible(rect);
    }
}
