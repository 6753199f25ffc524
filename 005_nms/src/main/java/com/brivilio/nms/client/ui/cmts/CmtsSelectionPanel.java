/*
 * Lists names in a single-column table that allows multi-row selection, with per-cell tooltips and
 * key-driven search through QuickTableSearch. The constructor sorts the given list and hands it to
 * MdnSelectionTableModel. getSelEntries later reads the first column of the selected rows back as
 * strings.
 */
package com.brivilio.nms.client.ui.cmts;

import com.brivilio.nms.client.common.swing.table.QuickTableSearch;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;

final class CmtsSelectionPanel extends JPanel {

    private JTable table;

    public CmtsSelectionPanel(ArrayList<String> entries) {
        JLabel descriptionLabel = new JLabel(Msgi18n.getString("CmtsSelectionPanel.SELECT"));

        table = new JTable() {
            // Tooltips come from GuiUtils for the cell under the mouse, rather than one tooltip
            // for the whole table.
            @Override
            public String getToolTipText( MouseEvent e ) {
                return GuiUtils.getTableCellToolTipText(e);
            }
        };

        final Border border = BorderFactory.createEmptyBorder(12, 12, 6, 6);
        setBorder(border);
        setLayout(new BorderLayout(5, 5));
        add(descriptionLabel, BorderLayout.NORTH);
        final JScrollPane scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
        scrollPane.setPreferredSize(new Dimension(360, 220));

        final String columnName = Msgi18n.getString("CmtsSelectionPanel.MDN");
        final String[] columns = {columnName};

        // Sorting mutates the caller's list in place, and the rows appear in natural string order.
        Collections.sort(entries);

        final MdnSelectionTableModel model = new MdnSelectionTableModel(entries, columns);

        table.setModel(model);
        table.setShowGrid(false);
        table.addKeyListener(new QuickTableSearch(table));
    }

    public ArrayList<String> getSelEntries() {

        // Indices arrive in ascending row order, and getValueAt reads the displayed value. For
        // example, selecting rows 0 and 2 of A, B, C yields [A, C], and no selection yields an
        // empty list.
        final int[] selectedRows = table.getSelectedRows();
        final ArrayList<String> entries = new ArrayList<>();

        for (int i = 0; i < selectedRows.length; i++) {
            final int selectedRow = selectedRows[i];

            entries.add((String) table.getValueAt(selectedRow, 0));
        }

        return entries;
    }
}
