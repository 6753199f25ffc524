/*
 * Builds a one-column popup table for picking a catalog entry that fills one reference field of
 * PlanConditions. build(cond, columnType) reads the id the conditions hold for the column's
 * catalog type, loads that catalog's entries sorted by name, sizes the viewport and remembers the
 * entry with that id. setSelection then highlights that entry and scrolls to it, and getConditions
 * writes the selected entry back into the conditions. A mouse release, Enter or Space sets the
 * state to APPLIED and Escape sets it to CANCELLED, while typing a letter or digit jumps to a name
 * starting with it. The panel and table are created once and reused across builds, and only the
 * table model is replaced.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.views.common.CatalogEntryTableCellRenderer;
import com.brivilio.nms.client.ui.policy.ColumnType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Position;

/**
 * Default Reference Cell Editor Builder.
 * <pre>
 * Layout:
 * <p/>
 *      Scroll Panel
 *      Table
 * </pre>
 */
class DefaultRefCellEditorBuilder extends AbstractCellEditorBuilder {
    /**
     * Root panel returned by getUI; it holds the table inside a scroll pane and is reused for
     * every build.
     */
    private JPanel panel;
    protected static final String EDIT = "edit";
    private CatalogsModel catalogsModel;
    /**
     * Entry whose CMS object id matched the conditions in a build; setSelection looks for it in
     * the table by identity.
     */
    private CatalogEntry currentEntry;
    protected JTable table;
    /**
     * Starts true and is set at the end of each build to whether the loaded catalog had no
     * entries.
     */
    private boolean empty = true;


    public DefaultRefCellEditorBuilder(CatalogsModel model) {
        catalogsModel = model;
        panel = new JPanel(new BorderLayout());
        // Anonymous subclass so that hovering a cell shows a tooltip computed by GuiUtils from the
        // mouse event.
        table = new JTable() {
            @Override
            public String getToolTipText(MouseEvent e) {
                return GuiUtils.getTableCellToolTipText(e);
            }
        };

        panel.add(new JScrollPane(table), BorderLayout.CENTER);

        // The table model reports CatalogEntry as its column class, so this renderer draws every
        // cell.
        table.setDefaultRenderer(CatalogEntry.class, new CatalogEntryTableCellRenderer());
        table.setShowGrid(false);
        // Releasing the mouse over the table applies whichever row is selected at that moment.
        table.addMouseListener(new TableMouseAdapter());


        AbstractAction escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setState(State.CANCELLED);
            }
        };
        AbstractAction okAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setState(State.APPLIED);
            }
        };

        // Bindings in this map fire while the table or any of its descendants has focus.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
        table.getActionMap().put("esc", escapeAction);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
        table.getActionMap().put("ok", okAction);

        // Space is bound to the same "ok" action as Enter, so either key applies.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "ok");
        table.getActionMap().put("ok", okAction);

        // Type-ahead search runs on key release; see TableSearch.
        table.addKeyListener(new TableSearch());

    }

    /**
     * Picks the id that the conditions currently hold for the column's catalog type, then loads
     * the table. TIME and TOS hold plain ids, so they are wrapped in an EntryId with state CLEAN
     * and type CATALOG_ENTRY, which lets them be compared with the entries' ids. For AUTO_SYSTEM
     * the column chooses between the next-hop AS and the destination AS. Any other type leaves id
     * null, and no entry matches it.
     */
    public void build(PlanConditions cond, ColumnType columnType) {
        CatalogType t = columnType.getRefType().getCatalogType();

        EntryId id = null;
        if (t.equals(CatalogType.HOST)) {
            id = cond.getExtId();
        } else if (t.equals(CatalogType.IFC)) {
            id = cond.getIfcId();
        } else if (t.equals(CatalogType.ENCAP)) {
            id = cond.getVlanId();
        } else if (t.equals(CatalogType.USER_SPECIFIC_SERVICE)) {
            id = cond.getUssId();
        } else if (t.equals(CatalogType.TIME)) {
            id = new EntryId(cond.getTimeId(), com.brivilio.nms.client.data.common.State.CLEAN, null,
                    CmsObjType.CATALOG_ENTRY);
        } else if (t.equals(CatalogType.TOS)) {
            id = new EntryId(cond.getTosId(), com.brivilio.nms.client.data.common.State.CLEAN, null,
                    CmsObjType.CATALOG_ENTRY);
        } else if (t.equals(CatalogType.AUTO_SYSTEM)) {
            if (columnType.equals(ColumnType.NEXT_HOP_AS)) {
                id = cond.getNextHopAS();
            } else if (columnType.equals(ColumnType.DESTINATION_AS)) {
                id = cond.getDestAS();
            }
        }

        build(id, t);
    }

    /**
     * Replaces the table model with the catalog's entries sorted by name and sizes the scroll
     * viewport. It then records the entry whose id equals id and moves the state to READY.
     */
    private void build(EntryId id, CatalogType type) {

        CatalogEntry[] entries = catalogsModel.getCatalogEntries(type);
        // Arrays.sort reorders this array in place before it becomes the model, so the table rows
        // follow name order.
        Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);
        table.setModel(new MyAbstractTableModel(entries));

        int maxWidth = 0;
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry entry = entries[i];

            // Each name counts as its pixel width in the table font plus 50 of padding, and the
            // widest name wins.
            int stringWidth = SwingUtilities.computeStringWidth(table.getFontMetrics(table.getFont()), entry.getName());
            maxWidth = Math.max(maxWidth, stringWidth + 50);
        }

        // Names 120 and 190 px wide give 170 and 240, so maxWidth is 240 and is cut to 220. Height
        // is the table's preferred height plus 24, capped at 240. With 16 px rows, 10 rows give
        // 160 + 24 = 184, while 20 rows give 344, which is cut to 240.
        int width = Math.min(maxWidth, 220);
        int height = Math.min(table.getPreferredSize().height + 24, 240);

        table.setPreferredScrollableViewportSize(new Dimension(width, height));


        // Stops at the first entry whose CMS object id equals id; under the equals contract a null
        // id matches nothing.
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry entry = entries[i];

            if (entry.getCmsObjId().equals(id)) {
                currentEntry = entry;
                break;
            }
        }

        setState(State.READY);
        empty = entries.length == 0;
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * The loop leaves i at the match, or at getRowCount() when currentEntry is not in the table.
     * A matching index is passed to setSelectionInterval and getCellRect; otherwise the selection
     * is cleared.
     */
    public void setSelection() {
        int i = 0;
        for (i = 0; i < table.getRowCount(); i++) {
            CatalogEntry catalogEntry = (CatalogEntry) table.getValueAt(i, 0);
            // Identity comparison works here because currentEntry was taken from the same array
            // the table model holds.
            if (currentEntry == catalogEntry) {
                break;
            }
        }
        if (i < table.getRowCount()) {
            table.getSelectionModel().setSelectionInterval(i, i);

            Rectangle rectangle = table.getCellRect(i, 0, true);
            table.scrollRectToVisible(rectangle);
        } else {
            table.clearSelection();
        }

        // Focus moves to the table so the key bindings and the type-ahead search respond at once.
        table.requestFocus();
    }




    /**
     * Writes the selected row's entry into the conditions field that matches its catalog type.
     * TIME and TOS store only the numeric id from the entry's EntryId, while the other types store
     * the EntryId itself. The method returns the result of toDirty, so callers must use the return
     * value. With no row selected, cond is returned untouched and is not marked dirty.
     */
    public PlanConditions getConditions(PlanConditions cond) {

        int row = table.getSelectedRow();
        if (row == -1) {
            return cond;
        }
        CatalogEntry entry = (CatalogEntry) table.getValueAt(row, 0);

        if (entry.getCatalogType().equals(CatalogType.HOST)) {
            cond.setExtId(entry.getEntryId());
        } else if (entry.getCatalogType().equals(CatalogType.IFC)) {
            cond.setIfcId(entry.getEntryId());
        } else if (entry.getCatalogType().equals(CatalogType.ENCAP)) {
            cond.setVlanId(entry.getEntryId());
        } else if (entry.getCatalogType().equals(CatalogType.TIME)) {
            cond.setTimeId(entry.getEntryId().getId());
        } else if (entry.getCatalogType().equals(CatalogType.TOS)) {
            cond.setTosId(entry.getEntryId().getId());
        } else if (entry.getCatalogType().equals(CatalogType.USER_SPECIFIC_SERVICE)) {
            cond.setUssId(entry.getEntryId());
        } else if (entry.getCatalogType().equals(CatalogType.QOE_RULE)) {
            cond.setQoeRuleId(entry.getEntryId());
        }

        cond = (PlanConditions) cond.toDirty();

        return cond;
    }

    public JPanel getUI() {
        return panel;
    }


    /**
     * Read-only one-column model over the sorted array; each row's value is the CatalogEntry
     * object, not its name.
     */
    private static class MyAbstractTableModel extends AbstractTableModel {
        private CatalogEntry[] entries;

        public MyAbstractTableModel(CatalogEntry[] entries) {
            this.entries = entries;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public int getRowCount() {
            return entries.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return entries[rowIndex];
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return CatalogEntry.class;
        }

        @Override
        public String getColumnName(int column) {
            return "name";
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    private class TableMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            setState(State.APPLIED);
        }
    }

    /**
     * A plain letter or digit key selects, and scrolls to, a row whose name starts with that
     * character, ignoring case.
     */
    private class TableSearch extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            // A key released with any modifier held, Shift included, is ignored.
            if (e.getModifiers() != 0) {
                return;
            }

            char c = e.getKeyChar();

            if (Character.isLetterOrDigit(c)) {
                int selectedRow = table.getSelectedRow();

                // With nothing selected the search starts at the first row; the starting row
                // itself is checked first.
                if (selectedRow == -1) {
                    selectedRow = 0;
                }

                int row = getNextMatch(String.valueOf(c), selectedRow, Position.Bias.Forward);

                if (row == -1) {
                    row = getNextMatch(String.valueOf(c).toUpperCase(), selectedRow, Position.Bias.Forward);
                }

                if (row != -1) {
                    table.getSelectionModel().setSelectionInterval(row, row);
                    table.scrollRectToVisible(table.getCellRect(row, 0, true));
                }
            }

        }

        /**
         * Walks the rows from startingRow in the bias direction, wrapping around, and returns the
         * first row whose name starts with prefix, ignoring case. Returns -1 after a full circle
         * with no match. Throws IllegalArgumentException for a null prefix or for a startingRow
         * outside 0 to rowCount - 1.
         */
        public int getNextMatch(String prefix, int startingRow, Position.Bias bias) {
            int max = table.getRowCount();
            if (prefix == null) {
                throw new IllegalArgumentException();
            }
            if (startingRow < 0 || startingRow >= max) {
                throw new IllegalArgumentException();
            }
            prefix = prefix.toUpperCase();

            // search from the starting row in the bias direction, wrapping around
            int increment = (bias == Position.Bias.Forward) ? 1 : -1;
            int row = startingRow;
            do {
                String value = ((CatalogEntry) table.getValueAt(row, 0)).getName();
                if (value.toUpperCase().startsWith(prefix)) {
                    return row;
                }
                // Adding max before the modulo keeps the index non-negative when moving backward.
                // With 5 rows, row 0 and increment -1 give (0 - 1 + 5) % 5 = 4, and moving forward
                // from row 4 gives (4 + 1 + 5) % 5 = 0.
                row = (row + increment + max) % max;
            } while (row != startingRow);
            return -1;
        }
    }
}
