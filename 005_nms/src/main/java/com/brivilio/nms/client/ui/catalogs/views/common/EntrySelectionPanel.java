/*
 * Lays out a label over a scrollable single-column table of catalog entries sorted by name, and
 * reports which rows the user has selected. The entries feed an EntrySelectionTableModel and are
 * drawn by a renderer registered for the CatalogEntry column class. The dialog calls
 * getCatalogEntries once OK is pressed.
 */
package com.brivilio.nms.client.ui.catalogs.views.common;

import com.brivilio.nms.client.common.swing.table.QuickTableSearch;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * Provides selection of entries in a catalog.
 *
 */
final class EntrySelectionPanel extends JPanel {
    private JTable table;

    /**
     * Ctor.
     *
     * @param entries Available entries.
     */
    public EntrySelectionPanel(CatalogEntry[] entries) {
        JLabel descriptionLabel = new JLabel(Msgi18n.getString("Catalog.Service.Common.SELECT_ENTRIES_TO_ADD_TO_GROUP"));
        // Each cell's tool tip comes from GuiUtils, based on the mouse event.
        table = new JTable() {
            //Implement table cell tool tips.
            public String getToolTipText(MouseEvent e) {
                return GuiUtils.getTableCellToolTipText(e);
            }
        };
        Border border = BorderFactory.createEmptyBorder(12, 12, 6, 6);
        setBorder(border);
        setLayout(new BorderLayout(5, 5));

        add(descriptionLabel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
        scrollPane.setPreferredSize(new Dimension(360, 220));

        String columnName = Msgi18n.getString("Catalog.Service.Common.AVAILABLE_CATALOG_ENTRIES");
        String[] columns = new String[]{columnName};
        // Sorts the caller's array in place, so the array passed in is reordered too.
        Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);
        EntrySelectionTableModel model = new EntrySelectionTableModel(entries, columns);
        table.setModel(model);

        CatalogEntryTableCellRenderer renderer = new CatalogEntryTableCellRenderer();
        // Takes effect because the model reports CatalogEntry as the class of every column.
        table.setDefaultRenderer(CatalogEntry.class, renderer);
        table.setShowGrid(false);
        table.addKeyListener(new QuickTableSearch(table));
    }

    /**
     * @return Selected entries.
     */
    public CatalogEntry[] getCatalogEntries() {
        // Selected rows are view indices; table.getValueAt maps them to the model, and column 0 is
        // the only column. With nothing selected the result is an empty array.
        int[] selectedRows = table.getSelectedRows();
        CatalogEntry[] entries = new CatalogEntry[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            int selectedRow = selectedRows[i];
            entries[i] = (CatalogEntry) table.getValueAt(selectedRow, 0);
        }
        return entries;
    }
}
