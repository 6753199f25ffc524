/*
 * Builds the time-of-day picker: a 7-row by 25-column table of weekday names and hour cells inside
 * a bordered panel, with a heading label above it and Clear and Clear All buttons below it. The
 * table model is seeded from the manager's pre-selected cells, so the manager has to be stored
 * before the table is built. The table's own mouse listeners are swapped for a single
 * TODmouseListener, and hour cells are drawn by a TODcellRenderer. Validation and getSelectedItems
 * both read the same model, taking the cells whose selected flag is set.
 */
package com.brivilio.nms.client.ui.mon.props.time.timeOfDay;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;

public class TODselectionPanel extends ItemsSelectionPanel {

	TODtable table;
	TODtableModel todTableModel;
	TODselectionPanelMgr panelMgr;
	JPanel sevenDaysPanel;
	

	/* BUILD UI */
	public TODselectionPanel(TODselectionPanelMgr TODmgr) {
		// Must be assigned before createSevenDaysPanel runs, because building the model asks this
		// manager for its pre-selected cells.
		panelMgr = TODmgr;
		
		// create panel
		createSevenDaysPanel();
		
		// label panel
		setLayout(new BorderLayout(0, 0));
		// sevenDaysPanel is only non-null after createSevenDaysPanel has run above, so this add
		// has to come after that call.
		add(sevenDaysPanel, BorderLayout.CENTER);
		JPanel labelPanel = new JPanel();
		add(labelPanel, BorderLayout.NORTH);
		JLabel label = new JLabel(MonLabels.INDICATE_DAYS_AND_HOURS);
				
		label.setPreferredSize(new Dimension(250, 25));
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
		labelPanel.setLayout(new BorderLayout(0, 0));
		labelPanel.add(label, BorderLayout.WEST);

		setBackground(Color.blue);
		this.setPreferredSize(new Dimension(870, 230));
	}

	private void createSevenDaysPanel() {
		
		// table
		boolean isSevenDays = true;
		// The model builds its own TODtableCell grid and marks the cells that match each
		// pre-selected day and hour; the passed cells are only read for their day and hour.
		todTableModel = new TODtableModel(isSevenDays, panelMgr.getPreSelectedCells());
		table = new TODtable(todTableModel);
				
		AppLookAndFeel.tableGuiSet(table);
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(850,110));		


		// scrollPane + border
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(850,110));
		Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 0, 5);
		Border etchedBorder = BorderFactory.createEtchedBorder();
		scrollPane.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));

		// panel
		sevenDaysPanel = new JPanel();
		sevenDaysPanel.setPreferredSize(new Dimension(850, 230));
		sevenDaysPanel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));
		sevenDaysPanel.setLayout(new BorderLayout(0, 0));
		sevenDaysPanel.add(scrollPane, BorderLayout.CENTER);

		// utilities
		JPanel utilPanel = new JPanel();
		sevenDaysPanel.add(utilPanel, BorderLayout.SOUTH);
		JButton clearAllButt = new JButton(MonLabels.CLEAR_ALL);
		clearAllButt.setPreferredSize(new Dimension(95, 25));
		JPanel buttPanel = new JPanel();
		utilPanel.setLayout(new BorderLayout(0, 0));
		utilPanel.add(buttPanel, BorderLayout.EAST);
		JButton clearButt = new JButton(MonLabels.CLEAR);
		clearButt.setPreferredSize(new Dimension(95, 25));
		buttPanel.add(clearButt);
		buttPanel.add(Box.createHorizontalStrut(3));
		buttPanel.add(clearAllButt);

		// listeners
		clearAllButt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				table.clearAll();
			}
		});
		clearButt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				table.clearSelectionRect();
			}
		});

        // set column width
        TableColumnModel columnModel =  table.getColumnModel();
        // Column 0 holds the day names; 24 hour columns at 30 pixels plus its 70 come to 790,
        // which fits inside the 850-pixel viewport.
        columnModel.getColumn(0).setMinWidth(70);
        int columnNum = columnModel.getColumnCount();
        for (int i = 1; i < columnNum; i++) {
            columnModel.getColumn(i).setPreferredWidth(30);
        }

        // replace the table's mouse listeners with the time-of-day listener
        table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		// Every mouse and motion listener present at this point, including those installed by the
		// table's UI delegate, is removed so that clicks and drags reach only the TODmouseListener
		// added below instead of the default selection handling.
		MouseListener[] listeners = table.getMouseListeners();
		for (int i=0; i<listeners.length; i++) {
			table.removeMouseListener(listeners[i]);
		}
		MouseMotionListener[] motionListeners = table.getMouseMotionListeners();
		for (int i=0; i<motionListeners.length; i++) {
			table.removeMouseMotionListener(motionListeners[i]);
		}
        // One listener object is registered for both button events and drag events on the table.
        TODmouseListener mouseLis = new TODmouseListener(table);
        table.addMouseListener(mouseLis);
        table.addMouseMotionListener(mouseLis);
		
		// cell renderer
		table.setDefaultRenderer(TODtableCell.class, new TODcellRenderer());
	}	
	
	/** Public methods */
	@Override
	public ItemsSelectionPanelMgr getPanelMgr() {
		return panelMgr;
	}

	@Override
	public boolean validatePanel(boolean bMuteError) {
		// Fails when no hour cell is marked in the model; the warning is shown whatever bMuteError
		// holds.
		if (todTableModel.getSelectedTODcells().isEmpty()) {
			AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_DAYS_AND_HOURS);
			return false;
		}
		return true;
	}

	@Override
	public ArrayList getSelectedItems() {
		// Cells come back ordered by day and then by hour, which the manager's range merging
		// depends on.
		return todTableModel.getSelectedTODcells();
	}

	@Override
	public void setSpecificMode(boolean val) {
	}

}
