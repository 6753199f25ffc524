/*
 * JTable for mobile entries that owns its MobileTableModel and a TableRowSorter over it, with
 * fixed columns built from MobileType. newFilter stores the text and case rule for
 * MobileRenderer's bold marking and installs a MobileFilter on the sorter. It then reports total,
 * visible and selected counts to the parent MobileView, and setData reaches the same report
 * through the model. Double clicks and right-click popups pass the selected entry to
 * showEntryDetails.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;

import java.awt.Component;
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
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class MobileTable extends JTable
{
	private MobileTableModel model;
	private TableRowSorter<MobileTableModel> sorter;
	/**
	 * Empty until newFilter is first called, so the renderer sees no filter and uses the regular
	 * font.
	 */
	private String filterText = new String();
	private boolean isFilterCaseSens = false;
	/**
	 * Set from outside through setSearchBy and read by MobileRenderer to decide which columns may
	 * show bold.
	 */
	private SearchBy searchBy;
	private MobileView parentView;

	/**
	 * Constructor
	 */
	public MobileTable(final MobileView parentView)
	{
		super();
		this.model = new MobileTableModel();
		this.parentView = parentView;
		setDefaultRenderer(String.class, new MobileRenderer());
		sorter = new TableRowSorter<MobileTableModel>(model);

		// Turned off before columns are added so that setModel below does not replace the
		// hand-built columns with ones derived from the model.
		setAutoCreateColumnsFromModel(false);

		// Columns
		TableColumnModel tcm = getColumnModel();
		initColumns(tcm);
		setColumnModel(tcm);

		// Model
		model.setParentTable(this);
		setModel(model);
		setRowSorter(sorter);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// currently selected row
				final int viewRow = getSelectedRow();
				if (viewRow == -1)
					return;
				final int modelRow = convertRowIndexToModel(viewRow);

				final MobileData d = model.getValueAt(modelRow);

				if (e.getClickCount() > 1)
					// double click
					showEntryDetails(d);
				else
					// single click
					if (SwingUtilities.isRightMouseButton(e))
						// right click
						doPopup(e, d);
			}
		});

		this.setShowVerticalLines(false);
		this.setShowHorizontalLines(false);

	}

	private void initColumns(TableColumnModel tcm)
	{
		// One column per MobileType constant, in declaration order. The model index is the type's
		// column number and the identifier is the type itself, which
		// MobileTableModel.getColumnName casts back.
		for (MobileType mt : MobileType.values())
		{
			TableColumn tc = new TableColumn(mt.getColumnNumber());
			tc.setHeaderValue(mt.getLabel());
			tc.setIdentifier(mt);
			tcm.addColumn(tc);				
		}
	}

	/**
	 * Show details of a Mobile Entry
	 * @param valueAt
	 */
	protected void showEntryDetails(MobileData valueAt) 
	{
	}

	/**
	 * Right click menu to open Mobile in dialog
	 * @param event
	 * @param d
	 */
	private void doPopup(MouseEvent event , final MobileData d)
	{
		JPopupMenu popupMenu = new JPopupMenu();

		class PopupAction extends AbstractAction
		{
			public PopupAction(String name)
			{
				super(name);
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				showEntryDetails(d);
			}
		}
		Action action = new PopupAction("Entry Details...");
		popupMenu.add(action);
		// The popup opens at the click point, relative to the component that received the event.
		popupMenu.show(((Component) event.getSource()), event.getX(), event.getY());
	}

	/**
	 * Activate the filter and the search on specific columns 
	 *
	 * @param text            - string to use
	 * @param isCaseSensitive - whether matching is case sensitive
	 * @param columns         - columns to search in
	 */
	public void newFilter(String text , boolean isCaseSensitive , int ... columns)
	{
		MobileFilter rf = new MobileFilter(text , isCaseSensitive , columns);
		// Kept alongside the filter so the renderer bolds by the same text and case rule the
		// sorter filters with.
		filterText = text;
		isFilterCaseSens = isCaseSensitive;
		sorter.setRowFilter(rf);
		// Counts are read after setRowFilter so that filtered reflects the new filter; sel is a
		// view index, or -1 when nothing is selected.
		int sel = this.getSelectedRow();
		int total = this.getDataCount();
		int filtered = this.getFilteredDataCount();
		this.getParentView().updateStatus(total, filtered, sel);
	}

	public void setData(ArrayList<MobileData> data)
	{
		model.setData(data);
	}

	public ArrayList<MobileData> getData()
	{
		return model.getData();
	}
	
	public MobileData getValueAt(int row)
	{
		return model.getValueAt(row);
	}

	public String getFilterText()
	{
		return filterText;
	}

	public SearchBy getSearchBy()
	{
		return searchBy;
	}

	public void setSearchBy(SearchBy searchBy)
	{
		this.searchBy = searchBy;
	}

	/**
	 * The case-insensitive branch lowercases both sides, so the filter "gal" matches "Galaxy" only
	 * in that branch. An empty filter matches every value.
	 */
	public boolean containFilter(String value)
	{
		if (!isFilterCaseSens)
			return value.toLowerCase().contains(filterText.toLowerCase());
		else
			return value.contains(filterText);
	}

	public int getDataCount()
	{
		// Counts all entries in the model, ignoring the filter.
		return sorter.getModelRowCount();
	}

	public int getFilteredDataCount()
	{
		// Counts the rows that pass the current filter; with 120 entries and 7 matches,
		// getDataCount gives 120 and this gives 7.
		return sorter.getViewRowCount();
	}

	public MobileView getParentView()
	{
		return parentView;
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		return(GuiUtils.getTableCellToolTipText(e));
	}

	@Override
	public Point getToolTipLocation(MouseEvent event )
	{
		return GuiUtils.getDataTipLocation( event );
	}
}
