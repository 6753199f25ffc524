/*
 * Builds a popup editor that lists catalog entries in a one-column table, so the user can pick the
 * reference for a filter or tube action column. build loads the entries of the reference's catalog
 * type, applies that catalog's entries filter, sorts them by name, sizes the viewport and records
 * the current entry. setSelection then selects and scrolls to that entry. Enter, Space or a mouse
 * release sets APPLIED and Escape sets CANCELLED; the caller then reads the chosen row through
 * getFilter or getAction. Typing a letter or digit jumps to the next name that starts with it.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.views.common.CatalogEntryTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Position;

final class DefaultRefCellEditorBuilder extends AbstractCellEditorBuilder {

	private JPanel panel;

	protected final static String EDIT = "edit";

	private CatalogsModel catalogsModel;

    private CatalogEntry currentEntry;

    private JTable table;
    
    private RefType refType;
    
    /**
     * Stays true until the first build, and build updates it after setting READY.
     */
    private boolean empty = true;

    public DefaultRefCellEditorBuilder(CatalogsModel catalogsModel) {
        this.catalogsModel = catalogsModel;

        panel = new JPanel(new BorderLayout());
        // Tooltips come from the cell under the mouse through GuiUtils instead of a fixed table
        // tooltip.
        table = new JTable() {
        	public String getToolTipText(MouseEvent event) {
        		return GuiUtils.getTableCellToolTipText(event);
        	}
        };
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        table.setDefaultRenderer(CatalogEntry.class, new CatalogEntryTableCellRenderer());
        table.setShowGrid(false);

        table.addMouseListener(new TableMouseAdapter());
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	setState(State.CANCELLED);
            }
        };
        Action okAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	setState(State.APPLIED);
            }
        };
        // This input-map condition makes the keys fire while the table or any of its children has
        // focus. Enter and Space both map to the same "ok" action.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
        table.getActionMap().put("esc", escapeAction);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
        table.getActionMap().put("ok", okAction);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "ok");
        table.getActionMap().put("ok", okAction);

        // For table search.
        table.addKeyListener(new TableSearch());
    }

	public void build(Filter filter, ColumnType columnType, EntriesFilterI.Context context) {
		Ref currentRef = filter.getRef(columnType.getRefType());
		this.build(currentRef, context);
	}	
	
	@Override
	public void build(TubeAction action, ColumnType columnType, EntriesFilterI.Context context) {
		Ref currentRef = action.getRef(columnType.getRefType());
		this.build(currentRef, context);		
	}
	
	/**
	 * The catalog type comes from the reference type, so a QOS reference lists only entries of the
	 * QOS catalog. The refType stored here is what getFilter and getAction later use to build the
	 * replacement Ref.
	 */
	private void build(Ref currentRef, EntriesFilterI.Context context) {		
		refType = currentRef.getRefType();
		CatalogType catalogType = currentRef.getRefType().getCatalogType();
		CatalogEntry[] entries = catalogsModel.getCatalogEntries(catalogType);
		EntriesFilterI entriesFilter = EntriesFilterFactory.getInstance().getCatalogEntriesFilter(refType.getCatalogType());
		entries = entriesFilter.filter(entries, refType, context);
        Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);
		table.setModel(new MyAbstractTableModel(entries));
		// The width is the widest name in pixels plus 50, capped at 220; for example, a 130 px
		// name gives 180 and a 300 px name gives 220. The height is the table's preferred height
		// plus 24, capped at 240.
		int maxWidth = 0;
		for (int i = 0; i < entries.length; i++) {
			CatalogEntry entry = entries[i];
			FontMetrics metrics = table.getFontMetrics(table.getFont());
			int stringWidth = SwingUtilities.computeStringWidth(metrics, entry.getName());
			maxWidth = Math.max(maxWidth, stringWidth + 50);
		}
		int width = Math.min(maxWidth, 220);
		int height = Math.min(table.getPreferredSize().height + 24, 240);
		table.setPreferredScrollableViewportSize(new Dimension(width, height));
		
		// Find the selected entry.
        for (int i = 0; i < entries.length; i++) {
			CatalogEntry entry = entries[i];
			// Matches on the entry's CMS object id against the reference's entry id. The first
			// match wins.
			if (entry.getCmsObjId().equals(currentRef.getEntryId())) {
				currentEntry = entry;
				break;
			}
		}
		
		setState(State.READY);
		empty = (entries.length == 0);
	}
	
    public boolean isEmpty() {
    	return empty;
    }
	
	/**
	 * Matches rows by identity with the entry found in build. If that entry is not among the rows,
	 * i ends equal to the row count.
	 */
	public void setSelection() {
		int i = 0;
		for (i = 0; i < table.getRowCount(); i++) {
        	CatalogEntry catalogEntry = (CatalogEntry) table.getValueAt(i, 0);
			if (currentEntry == catalogEntry) {
				break;
			}
		}
        table.getSelectionModel().setSelectionInterval(i, i);
        Rectangle rectangle = table.getCellRect(i, 0, true);
        table.scrollRectToVisible(rectangle);
		table.requestFocus();
	}
	
	/**
	 * Call only while a row is selected: getSelectedRow returns -1 with no selection, and
	 * getValueAt(-1, 0) would then fail. The new Ref keeps the refType from the last build.
	 */
	public Filter getFilter(Filter filter) {
        int row = table.getSelectedRow();
        CatalogEntry catalogEntry = (CatalogEntry)table.getValueAt(row, 0);
        Ref ref = new Ref(refType, catalogEntry.getEntryId());
        filter = filter.replaceRef(ref);
        return filter;
	}	
	
	/**
	 * Uses the same selection rule as getFilter, but replaces the reference inside the tube
	 * action.
	 */
	public TubeAction getAction(TubeAction tubeAction){
		int row = table.getSelectedRow();
        CatalogEntry catalogEntry = (CatalogEntry)table.getValueAt(row, 0);
        Ref ref = new Ref(refType, catalogEntry.getEntryId());
        tubeAction = tubeAction.replaceRef(ref);
        return tubeAction;		
	}
	
	public JPanel getUI() {
		return panel;
	}

    /**
     * JTable selects a row on mouse press, so by the time the mouse is released the clicked row is
     * already the one that getFilter or getAction reads.
     */
    private class TableMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
        	setState(State.APPLIED);
        }
    }

    /**
     * Read-only and one column wide. Its column class is CatalogEntry, so the
     * CatalogEntryTableCellRenderer set in the constructor draws every cell.
     */
    private static class MyAbstractTableModel extends AbstractTableModel {
        private CatalogEntry[] entries;

        @Override
        public Class getColumnClass(int columnIndex) {
            return CatalogEntry.class;
        }

        @Override
        public String getColumnName(int column) {
            return "name";
        }

        @Override
        public boolean isCellEditable(int rowIndex,
                                      int columnIndex) {
            return false;
        }

        public MyAbstractTableModel(CatalogEntry[] entries) {
            this.entries = entries;
        }

        public int getColumnCount() {
            return 1;
        }

        public int getRowCount() {
            return entries.length;
        }

        public Object getValueAt(int rowIndex,
                                 int columnIndex) {
            return entries[rowIndex];
        }
    }

    private class TableSearch extends KeyAdapter {
        public void keyReleased(KeyEvent e) {
            // Any modifier, Shift included, skips the search.
            if (e.getModifiers() != 0)
                return;

            char c = e.getKeyChar();

            if (Character.isLetterOrDigit(c)) {
                int selectedRow = table.getSelectedRow();

                // With no selection the search starts at row 0.
                if (selectedRow == -1) {
                    selectedRow = 0;
                }

                // The search starts at the selected row itself, so a row that already matches
                // stays selected. For example, with Alpha, Beta and Bravo and Beta selected,
                // typing b keeps Beta.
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
         * Compares names against the prefix without regard to case and wraps around the table. A
         * null prefix or a start row outside 0 to rowCount-1 throws IllegalArgumentException; on
         * an empty table every start row is out of range.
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

            // search from the starting row, wrapping around the table
            int increment = (bias == Position.Bias.Forward) ? 1 : -1;
            int row = startingRow;
            do {
                String value = ((CatalogEntry) table.getValueAt(row, 0)).getName();
                if (value.toUpperCase().startsWith(prefix)) {
                    return row;
                }
                // Adding max keeps a backward step non-negative; for example, row 0 with increment
                // -1 and max 5 gives (0 - 1 + 5) % 5 = 4.
                row = (row + increment + max) % max;
            } while (row != startingRow);
            return -1;
        }
    }
}
