/*
 * Shows device entities in a sortable, single-selection table inside a titled border. buildPanel
 * wraps a DeviceHrModel in a TableSorter bound to the table header, registers a comparator and a
 * renderer for Integer columns, and sorts by the device index. setDevices copies the incoming set
 * into a list, hands that list to the model and scrolls the view back to its first row.
 * setListeners needs the table that buildPanel creates, so it runs second.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.hr;

import com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.storage.StorageTableCellRenderer;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.configuration.device.ejb.DeviceHREntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DevicesPanel extends JPanel implements ListSelectionListener {

	JTable myTable;

	private ActionListener myAL;
	
	DeviceHrModel model;
	
	public  DevicesPanel() {
		buildPanel();
		setListeners();
	}

	private void buildPanel() {
		myTable = new JTable();
		model = new DeviceHrModel();
		
	    // The sorter sits between the table and the model, so once sorting applies, view row
	    // numbers can differ from model row numbers.
	    TableSorter sorter = new TableSorter(model, myTable.getTableHeader());
	   sorter.setColumnComparator(Integer.class, TableSorter.COMPARABLE_COMAPRATOR);
		
		myTable.setModel(sorter);
		// sort by the device index column
		((TableSorter)myTable.getModel()).setSortingStatus(0, 1);	
		
		
		TableColumnModel columnModel = myTable.getColumnModel();
		int columnNum = columnModel.getColumnCount();
		// With no columns the method stops here, and the panel gets no scroll pane or border.
		if (columnNum == 0)
			return; 
		
		// Only column 0 reports Integer, so this renderer affects the device index column alone.
		myTable.setDefaultRenderer(Integer.class, new StorageTableCellRenderer());
	
		AppLookAndFeel.tableGuiSet(myTable);
		
		// set all columns graphics
		myTable.setRowHeight(22);

		myTable.setShowGrid(false);

		myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// disallow column selection
		myTable.setColumnSelectionAllowed(false);

		myTable.getTableHeader().setReorderingAllowed(false);
		// The header's preferred width is the sum of the current column widths. With JTable's
		// default of 75 per column and four columns, that is 300.
		myTable.getTableHeader().setPreferredSize(new Dimension(calcTableWidth(),
				26));
		
		final JScrollPane scrollPane = new JScrollPane(myTable);
		scrollPane.setPreferredSize(new Dimension(900, 170));
		scrollPane.setColumnHeaderView(myTable.getTableHeader());
		// For the cases in which there is less rows than the height of the
		// table, we need to
		// modify the viewport's background, to match the table's
		// background color.
		scrollPane.getViewport().setBackground(Color.WHITE);
		

		final JPanel utilPanel = new JPanel();
		
		utilPanel.setLayout(new BorderLayout(0, 0));
		utilPanel.add("Center", scrollPane);
		

		TitledBorder titledBorder = new TitledBorder("Disk Data");
		titledBorder.setTitleColor(Color.blue);
		

		titledBorder.setBorder(new EtchedBorder());
		final Border emptyBorder = BorderFactory.createEmptyBorder(5, 8, 5, 10);
		utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));
		
		setLayout(new BorderLayout(2, 2));

		add("North", utilPanel);

	
	}

	/**
	 * Pins a column by setting its minimum, maximum, preferred and current width to the same
	 * value: 110 for index, 260 for type and 230 for status. The description column at index 2 is
	 * skipped and keeps its own width. Once any column exists, at least four are needed, or
	 * getColumn throws.
	 */
	private void handleColumnsSettings(boolean isResizable) {
		TableColumnModel columnModel = myTable.getColumnModel();
		TableColumn col;
		int colCount = 0;
		int columnNum = columnModel.getColumnCount();
		if (columnNum == 0) {
			return;
		}
		
		// device index
		col = columnModel.getColumn(colCount);
		col.setMinWidth(110);
		col.setMaxWidth(110);
		col.setPreferredWidth(110);
		col.setWidth(110);
		colCount++;//1
		
		// device type
		col = columnModel.getColumn(colCount);
		col.setMinWidth(260);
		col.setMaxWidth(260);
		col.setPreferredWidth(260);
		col.setWidth(260);
		colCount++;//2
		
		
		// description keeps its default width
		colCount++; //3
		
		// status
		col = columnModel.getColumn(colCount);
		col.setMinWidth(230);
		col.setMaxWidth(230);
		col.setPreferredWidth(230);
		col.setWidth(230);
		colCount++;//4
	}




	private int calcTableWidth() {
		TableColumnModel columnModel = myTable.getColumnModel();
		int colsNum = columnModel.getColumnCount();
		int colsWidth = 0;
		for (int i = 0; i < colsNum; i++) {
			colsWidth += columnModel.getColumn(i).getWidth();
		}
		
		return colsWidth;
		
	}
	
	private void setListeners() {
		myAL = new MyAL();
		
		myTable.getSelectionModel().addListSelectionListener(this);
		myTable.addMouseListener(new MyML());
	}
	
	private class MyML extends MouseAdapter {
		public void mousePressed(final MouseEvent e) {
			// A single press does nothing. On a double press, a result of -1 from getSelectedRow
			// means no row is selected.
			if (e.getClickCount() > 1) {
				Integer viewIndex  = myTable.getSelectedRow();
				if(viewIndex.intValue()==-1) { 
					return; //user clicked on blank space no row
				}
			}
		}

	}

	private class MyAL implements ActionListener {

		public void actionPerformed(final ActionEvent e) {
		
		}
	}


	/**
	 * Rows arrive in the set's iteration order, but the sorter still orders the view by device
	 * index.
	 */
	public void setDevices(Set<DeviceHREntity> dtoDevices) {
		ArrayList<DeviceHREntity> devicesList = new ArrayList<DeviceHREntity>();
		 Iterator dtoDevicesIt = dtoDevices.iterator();
		 while(dtoDevicesIt.hasNext()) {
			 DeviceHREntity entity = (DeviceHREntity) dtoDevicesIt.next();
			 devicesList.add(entity);
		 }
		 
		model.setDevices(devicesList);
		model.fireTableDataChanged();
		int selectionIndex = 0;

		// View row 0 is the first row after sorting, so this scrolls the table back to its top.
		myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex,0, true));  
		myTable.requestFocusInWindow();
		
	}

public void valueChanged(final ListSelectionEvent e) {
	try {

		// ignore extra messages and the ones that happen in mouse dragging
		if (e.getValueIsAdjusting())
			return;

	} catch (final Throwable t) {
		// Failures are only printed, and a selection change triggers no other action.
		t.printStackTrace();
	}

}
}
