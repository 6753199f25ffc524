/*
 * Edits one cell of a filters table in a popup shown below that cell. edit() reads the selected
 * Filter and column, asks the CellEditorDirector for a builder, and checks device capability and
 * license for tethering and AS columns before it shows the builder's panel. The builder reports
 * APPLIED or CANCELLED through stateChanged, which hides the popup. As the popup hides, the
 * listener writes the built Filter back into the FiltersTableModel unless the popup was cancelled.
 * The cancelled flag, the current builder and the edited filter are state that edit() and the
 * listener share.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableColumn;

/* package local */ final class FilterCellEditorHandler implements AbstractCellEditorBuilder.StateListener {
	/**
	 * Set when Swing reports the popup cancelled and reset by each edit(), so a dismissed popup
	 * writes nothing back.
	 */
	private boolean cancelled;
	private JTable table;
	private AbstractCellEditorBuilder abstractCellEditorBuilder;
	private CatalogsModel catalogsModel;
	private JPopupMenu popupMenu;
	private FiltersTableModel filtersTableModel;
	//Filer that is currently edited
	private Filter filter = null;
	private EntriesFilterI.Context context;

	/**
	 * Create editor handler.
	 * 
	 * @param catalogsModel
	 * @param table
	 * @param filtersTableModel
	 * @param context
	 */
	public FilterCellEditorHandler(
			CatalogsModel catalogsModel, JTable table, 
			FiltersTableModel filtersTableModel,
			EntriesFilterI.Context context) {
		
		if(catalogsModel == null)
			throw new NullPointerException("catalogsModel");
		if(table == null)
			throw new NullPointerException("table");
		if(filtersTableModel == null)
			throw new NullPointerException("filtersTableModel");
		if(context == null)
			throw new NullPointerException("context");
		this.catalogsModel			= catalogsModel;
		this.table					= table;
		this.filtersTableModel		= filtersTableModel;
		this.context				= context;
		
		popupMenu = new JPopupMenu();
		popupMenu.addPopupMenuListener(new MyPopupMenuListener());
	}

	public void edit() {
		// Cleared first, so a cancel from the previous edit does not block this one.
		cancelled = false;
		
		CellEditorDirector director = CellEditorDirector.getInstance();
		int					row		= table.getSelectedRow();
		int					column	= table.getSelectedColumn();

		// With no selected column there is nothing to edit, so the method returns without touching
		// the popup or the selection.
		if(column == -1) {
			return;
		}
		
		Device d = context.getDevice();
		// The license check takes a list, so the single device is wrapped in one.
		ArrayList<Device> devices = new ArrayList<Device>();
		devices.add(d);
		
		filter = (Filter)table.getValueAt(row, column);
		
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		ColumnType columnType = (ColumnType)tableColumn.getIdentifier(); 
		abstractCellEditorBuilder = director.getBuilder(filter,	columnType, catalogsModel,context);
		
		if(abstractCellEditorBuilder instanceof TetheringCellEditorBuilder) {
			if(!d.isCapabilitySupported(Property.tethering))
				return;
			if(!TopologyUtils.isNeLicenseAttrSupported(devices,
					EnforcerAttrTypes.Tethering, true))
				return;
		}
		
		if(columnType == ColumnType.NEXT_HOP_AS || 
				columnType == ColumnType.DESTINATION_AS) {
			if(!d.isCapabilitySupported(Property.autonomousSystemSupport))
				return;
			if(!TopologyUtils.isNeLicenseAttrSupported(devices, EnforcerAttrTypes.AS, true))
				return;
		}

		// Registering this handler lets applying or cancelling in the builder's panel hide the
		// popup.
		abstractCellEditorBuilder.addStateListener(this);
		JPanel panel = abstractCellEditorBuilder.getUI();
		
    	popupMenu.removeAll();
    	popupMenu.add(panel);
 
		Rectangle r = table.getCellRect(row, column, true);
		// Line tubes allow editing only the STATUS column unless the device has full multiline
		// support, while other tube types allow every column. An empty builder never opens the
		// popup.
		if((context.getTubeType() != CmsObjType.LINE ||		//always edit columns for non line objects
			(columnType == ColumnType.STATUS)		|| 		//always edit status column
			(context.getTubeType() == CmsObjType.LINE && 	//edit any column for line if multiline is supported
			context.getDevice().isCapabilitySupported(Property.fullMultilineSupport)))) 
			if(!abstractCellEditorBuilder.isEmpty()) {
				// Places the popup just below the cell: a cell at y 40 with height 16 puts it at y
				// 56.
				popupMenu.show(table, r.x, (r.y+r.height));
				abstractCellEditorBuilder.setSelection();
			}
		// Reached even when the popup was not shown, but the early returns above skip it.
		table.clearSelection();
	}
	
	@Override
	public void stateChanged(AbstractCellEditorBuilder.State state) {
		if(state == AbstractCellEditorBuilder.State.APPLIED) {
			popupMenu.setVisible(false);
		} else if(state == AbstractCellEditorBuilder.State.CANCELLED) {
			popupMenu.setVisible(false);
		}
	}

	private class MyPopupMenuListener implements PopupMenuListener  {

		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
			cancelled = true;
		}
		
		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			if(cancelled)
				return;
			
			if (abstractCellEditorBuilder.getState() == AbstractCellEditorBuilder.State.APPLIED) {
				// The builder derives the result from the filter captured when edit() started.
				Filter filter = abstractCellEditorBuilder.getFilter(FilterCellEditorHandler.this.filter);
				filtersTableModel.setItem(filter);
			}
		}
		
		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			//NOP
		}
	}
}
