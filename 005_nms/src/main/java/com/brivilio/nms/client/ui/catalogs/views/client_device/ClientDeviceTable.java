/*
 * Shows client device entries in a read-only, single-selection table whose rows can be filtered
 * and sorted through a TableRowSorter over ClientDeviceTableModel. The constructor builds the
 * columns from ClientDeviceColumnType for the view's device or OS mode, then links the model back
 * to the table, because the model reads its column count and names from this table's column model.
 * Selecting a row rebuilds the right-click menu for that entry, and a double click opens its
 * details dialog. After each filter change, the total, filtered and selected counts go to the
 * parent ClientDeviceView's status line.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class ClientDeviceTable extends JTable {
	private TableRowSorter<ClientDeviceTableModel> sorter;
	private ClientDeviceTableModel model;
	/**
	 * Text of the current filter, set by newFilter and read by containFilter; it starts empty.
	 */
	private String filterText = new String();
	private boolean isFilterCaseSens = false;
	private SearchBy searchBy;
	private ClientDeviceView parentView;

	public ClientDeviceTable(ClientDeviceView parentView) {
		this.parentView = parentView;
		model = new ClientDeviceTableModel(parentView.isOs());
		setDefaultRenderer(String.class, new ClientDeviceRenderer(parentView.isOs()));
		setDefaultRenderer(Integer.class, new ClientDeviceRenderer(parentView.isOs()));

		sorter = new TableRowSorter<>(model);
		// Columns come only from initColumns. Without this, setModel would rebuild them from the
		// model and lose the labels and ClientDeviceColumnType identifiers that the model's
		// getColumnName casts back.
		setAutoCreateColumnsFromModel(false);
		TableColumnModel tcm = getColumnModel();
		initColumns(tcm);
		setColumnModel(tcm);
		// The model must know this table before setModel, or its getColumnCount falls back to 0.
		model.setParentTable(this);
		setModel(model);
		setRowSorter(sorter);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The selected row is a view index, so it must be converted before it is used to
				// index the model's list. Once the sorter reorders or hides rows, view row 0 may
				// be model row 5.
				int viewRow = getSelectedRow();
				if (viewRow != -1) { // if something is selected
					int modelRow = convertRowIndexToModel(viewRow);
					ClientDevice d = model.getValueAt(modelRow);
					// A single click only selects the row; any click count above one opens the
					// details.
					if (e.getClickCount() > 1) {
						showEntryDetails(d);
					}
				}
			}
		});
		setShowVerticalLines(false);
		setShowHorizontalLines(false);

		// Rebuild the popup menu for the currently selected row
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				int viewRow = getSelectedRow();
				if (viewRow != -1) { // if something is selected
					int modelRow = convertRowIndexToModel(viewRow);
					ClientDevice d = model.getValueAt(modelRow);
					createPopup(d);
				}
			}
		});

	}

	private void initColumns(TableColumnModel tcm) {
		boolean isOs = parentView.isOs();
		// Each column's model index is that type's column number for the current mode, so the same
		// type can sit at a different model index in device and OS views.
		for (ClientDeviceColumnType mt : ClientDeviceColumnType.getColumns(isOs)) {
			TableColumn tc = new TableColumn(mt.getColumnNumber(isOs));
			tc.setHeaderValue(mt.getLabel());
			tc.setIdentifier(mt);
			tcm.addColumn(tc);
		}
	}

	protected void showEntryDetails(ClientDevice valueAt) {
		ClientDeviceDetailsDlg d = new ClientDeviceDetailsDlg(parentView.getParentDlg(), valueAt, parentView.isOs());
		d.pack();
		// The dialog is packed first so that its natural height can be kept while the width is
		// forced to 300; a packed height of 180 becomes 200.
		Dimension dim = d.getSize();
		// Fixed width, packed height plus a small margin
		dim.width = 300;
		dim.height = dim.height + 20;
		d.setSize(dim);
		d.repaint();
		AppUtils.centerDialog(d);

		d.setVisible(true);
	}

	private void createPopup(ClientDevice d) {

		// A new menu replaces the old one on every selection change, so the "Entry Details..."
		// action always acts on the device selected last; no popup exists before the first
		// selection.
		JPopupMenu popupMenu = new JPopupMenu();

		Action a = new AbstractAction("Entry Details...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				showEntryDetails(d);
			}
		};

		popupMenu.add(a);
		setComponentPopupMenu(popupMenu);
	}

	public void newFilter(String text, boolean isCaseSensitive, int... columns) {
		// The text and case flag are stored before the filter is installed, so containFilter
		// already sees the new values when the sorter applies it.
		ClientDeviceFilter rf = new ClientDeviceFilter(text, isCaseSensitive, columns);
		filterText = text;
		isFilterCaseSens = isCaseSensitive;
		sorter.setRowFilter(rf);

		// Counts are read after setRowFilter, so "filtered" is the number of rows left by the new
		// filter.
		int sel = getSelectedRow();
		int total = getDataCount();
		int filtered = getFilteredDataCount();
		getParentView().updateStatus(total, filtered, sel);
	}

	public void setData(ArrayList<ClientDevice> data) {
		model.setData(data);
	}

	public ArrayList<ClientDevice> getData() {
		return model.getData();
	}

	public ClientDevice getValueAt(int row) {
		return model.getValueAt(row);
	}

	/**
	 * @return the filterText
	 */
	public String getFilterText() {
		return filterText;
	}

	public SearchBy getSearchBy() {
		return searchBy;
	}

	public void setSearchBy(SearchBy searchBy) {
		this.searchBy = searchBy;
	}

	/**
	 * Depending on whether the filter is case sensitive or not does string match
	 */
	public boolean containFilter(String value) {
		if (!isFilterCaseSens) {
			// Both sides are lowercased when case is ignored: the value "Windows" matches the
			// filter "win" here but not in the case-sensitive branch. The value must not be null.
			return value.toLowerCase().contains(filterText.toLowerCase());
		} else {
			return value.contains(filterText);
		}
	}

	public int getDataCount() {
		// Counts every row in the model, whether or not the filter hides it.
		return sorter.getModelRowCount();
	}

	public int getFilteredDataCount() {
		// Counts only the rows the current filter lets through.
		return sorter.getViewRowCount();
	}

	/**
	 * @return the parentView
	 */
	public ClientDeviceView getParentView() {
		return parentView;
	}

	/**
	 * Generic method to get any tooltip
	 * 
	 * @param e
	 *            MouseEvent
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		return GuiUtils.getTableCellToolTipText(e);
	}

	/**
	 * Generic method to align tooltip with particular cell
	 * 
	 * @param event
	 *            Tooltip mouse event
	 * @return Location to position tooltip at
	 */
	@Override
	public Point getToolTipLocation(MouseEvent event) {
		return GuiUtils.getDataTipLocation(event);
	}

}
