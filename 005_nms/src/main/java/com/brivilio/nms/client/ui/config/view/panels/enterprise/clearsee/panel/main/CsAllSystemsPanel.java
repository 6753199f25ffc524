/*
 * Shows ClearSee system definitions in a sortable single-selection table, with add, edit and
 * remove buttons to its right. Add, edit (button or double click) and remove go through two
 * handlers that change the shared model and then reselect a row through the sorter's view index.
 * Add and edit open a modal properties dialog on a clone of the chosen system. Each change of
 * table selection is passed to the registered CsSystemSelectionListener objects, and saves and
 * removals mark the parent EnterpriseClearSeePanel as changed. Buttons are off while an action
 * runs; setEnabledButtons turns them back on, keeping edit and remove off while the model is
 * empty.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.main;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseClearSeePanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemMgr;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.model.CsAllSystemsModel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemPropertiesDlg;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CsAllSystemsPanel extends GridbagPanel {
	String addStr     = Msgi18n.getString("ClearSee.ADD");
	String editStr    = Msgi18n.getString("ClearSee.EDIT");
	String removeStr  = Msgi18n.getString("ClearSee.DELETE");

	private JButton   addButton    = new JButton (addStr + "...");
	private JButton   editButton   = new JButton (editStr + "...");
	private JButton   removeButton = new JButton (removeStr);

	/**
	 * The table's model is a TableSorter wrapping the model field, so rows read through
	 * myTable.getModel() are in view order, and model positions must be obtained with modelIndex.
	 */
	JTable myTable;
	CsAllSystemsModel model;
    /**
     * Created in setListeners, so it exists once the constructor has returned and registration can
     * begin.
     */
    ArrayList<CsSystemSelectionListener> systemSelectionListeners;

	private MyTSL tableSelectionListener;
	private ActionListener myAL;

	/**
	 * Supplies the DM output profiles offered in the dialog and is told whenever this panel's data
	 * changes.
	 */
	EnterpriseClearSeePanel parentTopicPanel;

	public CsAllSystemsPanel(EnterpriseClearSeePanel parentTopicPanel) {
		super();
		this.parentTopicPanel = parentTopicPanel;
		// The table is built before setListeners attaches the selection listener to its selection
		// model.
		buildPanel();
		setListeners();
	}

	private void buildPanel() {
		myTable = new JTable();
        model = new CsAllSystemsModel();
        TableSorter sorter = new TableSorter(model, myTable.getTableHeader());
		// Integer columns are compared by their text form under this comparator, so for example 10
		// comes before 9.
		sorter.setColumnComparator(Integer.class, TableSorter.LEXICAL_COMPARATOR);

		myTable.setModel(sorter);
		((TableSorter)myTable.getModel()).setSortingStatus(0, 1);
		AppLookAndFeel.tableGuiSet(myTable);
		myTable.setShowGrid(false);
		myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTable.setColumnSelectionAllowed(false);
		myTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane = new JScrollPane(myTable);
		myTable.setPreferredScrollableViewportSize(new Dimension(300, 95));
		scrollPane.setPreferredSize(new Dimension(500, 95));
		scrollPane.setColumnHeaderView( myTable.getTableHeader() );
		scrollPane.getViewport().setBackground( Color.white );
		JPanel fixPanel = new JPanel();
		// With no layout manager, the setBounds calls below place the buttons in a fixed column:
		// three 25-pixel buttons 30 pixels apart, 12 pixels in from the left.
		fixPanel.setLayout(null);
		fixPanel.setPreferredSize(new Dimension(104, 95));

		addButton.setBounds(12, 5, 80, 25);
		editButton.setBounds(12, 35, 80, 25);
		removeButton.setBounds(12, 65, 80, 25);

		fixPanel.add(addButton);
		fixPanel.add(editButton);
		fixPanel.add(removeButton);
		// Edit and remove have nothing to act on until setSystems selects a row and calls
		// setEnabledButtons.
		editButton.setEnabled(false);
		removeButton.setEnabled(false);

		JPanel utilPanel = new JPanel();
		utilPanel.setLayout(new BorderLayout(0,0));
		utilPanel.add(BorderLayout.EAST, fixPanel);
		utilPanel.add(BorderLayout.CENTER, scrollPane);
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("ClearSee.CsAllSystemsPanel.CLEARSEE_SYSTEMS"));
		titledBorder.setTitleColor(Color.blue);
		titledBorder.setBorder(new EtchedBorder());
		Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 10, 5);
		utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));
		add(utilPanel, 0, 0, 1, 1, 1, 1);
    }

    public void setSystems(ArrayList<CsSystemDef> systems, CsSystemDef systemToSelect) {
        model.setSystems(systems);
        model.fireTableDataChanged();
		// The first view row is always selected. This fires MyTSL, which passes that system to the
		// selection listeners.
		int selectionIndex = 0;
		myTable.getSelectionModel().setSelectionInterval(selectionIndex, selectionIndex);
		myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex, 0, true));
		myTable.requestFocusInWindow();
		// If the list is empty, setEnabledButtons leaves only add enabled.
		setEnabledButtons(true);
    }

    /**
	 * @param systemDef the system to edit; a clone of it is passed to the dialog. null means a new system is added
	 * @param editIndex the model index of the systemDef to edit. null when a new system is added
	 */
	private void handleNewEditGroupAction(CsSystemDef systemDef, Integer editIndex) {
		try {
			setEnabledButtons(false);
			// A null systemDef means add mode; editIndex is then unused.
			boolean isAddMode = systemDef == null;
			ArrayList availableBIs = CsSystemMgr.getAvailableBIsAndGroupsForSystem(systemDef, model.getSystems());
			//in simulation mode make sure some BI is available
			if ( CsSystemMgr.isSim ) {
				if ( !isAddMode ) {
					availableBIs.add(systemDef.getSelectedBi());
				} else {
					availableBIs.add(CsSystemMgr.getTestCsSystem().getSelectedBi());
				}
			}
			CsSystemDef clonedSystem = null;
			if ( systemDef != null ) {
				// The dialog works on a clone, so cancelling leaves the entry in the model
				// untouched.
				clonedSystem = (CsSystemDef)systemDef.clone();
			} else if ( isAddMode && !CsSystemMgr.isSim && availableBIs.size() < 1) {
				// The exception is caught below and shown as the cannot-add warning, with this
				// text as its details.
				throw new Exception(Msgi18n.getString("ClearSee.CsAllSystemsPanel.NO_AVAILABLE_BIS"));
			}

			Collection<DmOutputProfileEntity> dmProfiles = parentTopicPanel.getAvailableDmProfilesList();
			// The model's own list is passed to the dialog.
			ArrayList<CsSystemDef> toSaveSystems = model.getSystems();
			CsSystemPropertiesDlg dlg = new CsSystemPropertiesDlg(clonedSystem, isAddMode, availableBIs, toSaveSystems, dmProfiles);
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			//! Returns only after dialog is closed
			dlg.setVisible(true);

			//cancel
			if ( !dlg.isSave() ) {
				// Cancel returns here; the finally block still re-enables the buttons.
				return;
			}
			//save
			CsSystemDef systemToSave = dlg.getCsSystem();
			if ( isAddMode ) {
				model.addItem(systemToSave);
			} else {
				// editIndex is the model index, not the view index, so it still points at the
				// right entry after sorting.
				model.setItem(editIndex, systemToSave);
			}
			// The saved system is looked up again because an added row's position is only known
			// after insertion, and the sorter may show it on another view row.
			int modelIndex = model.getIndexOfSystem(systemToSave);

			//set row for added/edited system
			int newViewIndex = ((TableSorter)myTable.getModel()).viewIndex(modelIndex);
			myTable.setRowSelectionInterval(newViewIndex, newViewIndex);
			Rectangle rect = myTable.getCellRect(newViewIndex, 0, true);
			myTable.scrollRectToVisible(rect);

			// Only reached after a save; a cancel or error leaves the panel's changed state alone.
			parentTopicPanel.setPanelChanged(this);
		} catch (Throwable e) {
			LogUtils.error(getClass(), "could not add or edit ClearSee system, because " + e, e);
			String errMsg = (systemDef == null) ?  Msgi18n.getString("ClearSee.CsAllSystemsPanel.CANNOT_ADD_CLEARSEE_SYSTEM") :
				Msgi18n.getString("ClearSee.CsAllSystemsPanel.CANNOT_EDIT_CLEARSEE_SYSTEM");
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getMessage());
			return;
		} finally {
			setEnabledButtons(true);
			myTable.grabFocus();
		}
	}

	/**
	 * viewSystemIndex is the row's view position before deletion and is used to choose the row to
	 * select next.
	 */
	private void handleRemoveSystemAction(CsSystemDef systemToRemove, Integer modelSystemIndex, Integer viewSystemIndex) {
		try {
			setEnabledButtons(false);
			model.deleteItem(modelSystemIndex);

			//arrange selected row
			if (model.getRowCount() == 0) {
				// If the table is now empty, nothing is selected. The finally block still runs,
				// disabling edit and remove and marking the panel changed.
				return;
			}
			int goToViewIndex;
			if ( viewSystemIndex == 0 ) {
				goToViewIndex = 0;
			} else {
				// The row above the removed one is selected. For example, removing view row 3
				// selects row 2, and removing row 0 selects the new row 0.
				goToViewIndex = viewSystemIndex - 1;
			}
			myTable.setRowSelectionInterval(goToViewIndex, goToViewIndex);
			Rectangle rect = myTable.getCellRect(goToViewIndex, 0, true);
			myTable.scrollRectToVisible(rect);
		} catch (Throwable e) {
			String errMsg = Msgi18n.getString("ClearSee.CsAllSystemsPanel.CANNOT_REMOVE_CLEARSEE_SYSTEM")
					+ " " + systemToRemove.getSystemName();
			LogUtils.info(getClass(),  errMsg + " , because " + e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),  errMsg, e.getLocalizedMessage());
			return;
		} finally {
			setEnabledButtons(true);
			myTable.grabFocus();
			// The panel is marked changed in the finally block, so this also happens when the
			// deletion threw.
			parentTopicPanel.setPanelChanged(this);
		}
	}

    //--------------------------------OBSERVER METHODS START---------------------------------------------------------
    public void registerSystemSelectionListener(CsSystemSelectionListener systemSelectionListener) {
        systemSelectionListeners.add(systemSelectionListener);
    }

    //--------------------------------OBSERVER METHODS END------------------------------------------------------------

	private void setListeners() {
		// One listener serves all three buttons and tells them apart by event source.
		myAL = new MyAL();
		addButton.addActionListener(myAL);
		editButton.addActionListener(myAL);
		removeButton.addActionListener(myAL);

		tableSelectionListener = new MyTSL();
		myTable.getSelectionModel().addListSelectionListener(tableSelectionListener);

        systemSelectionListeners = new ArrayList<CsSystemSelectionListener>();

		myTable.addMouseListener(new MyML());
	}

	/**
	 * A press with a click count above one opens the edit dialog for the selected row, just like
	 * the edit button.
	 */
	private class MyML extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			if (e.getClickCount() > 1) {
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex == -1) {
					return;
				}
				int modelIndex = ((TableSorter)myTable.getModel()).modelIndex(viewIndex);
				// Column 0 of the sorter holds the CsSystemDef object itself, which is why the
				// cast works.
				CsSystemDef selectedSystem = (CsSystemDef) myTable.getModel().getValueAt(viewIndex, 0);
				handleNewEditGroupAction(selectedSystem, modelIndex);
			}
		}
	}

	private class MyAL implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object objSource = e.getSource();

			// The source can match only one button, so at most one of these branches acts.
			if (objSource == addButton) {
				handleNewEditGroupAction(null, null);
			}

			if (objSource == editButton) {
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex == -1) {
					return;
				}
				int modelIndex = ((TableSorter)myTable.getModel()).modelIndex(viewIndex);
				CsSystemDef selectedSystem = (CsSystemDef) myTable.getModel().getValueAt(viewIndex, 0);
				handleNewEditGroupAction(selectedSystem, modelIndex);
			}

			if (objSource == removeButton) {
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex == -1) {
					return;
				}
				CsSystemDef selectedSystem = (CsSystemDef) myTable.getModel().getValueAt(viewIndex, 0);
				// Both indices are passed on: the model index for deletion and the view index for
				// choosing the next selection.
				int modelIndex = ((TableSorter)myTable.getModel()).modelIndex(viewIndex);
				handleRemoveSystemAction(selectedSystem, modelIndex, viewIndex);
			}
		}
	}

	private class MyTSL implements ListSelectionListener {
		@Override
        public void valueChanged(ListSelectionEvent e) {
			try {
				// Intermediate events during a drag are skipped, so listeners hear only the final
				// selection.
				if ( e.getValueIsAdjusting() ) {
					return;
				}
				int selIndex = myTable.getSelectedRow();
				// Without a selected row, every listener is handed null.
				if ( selIndex == -1) {
					for ( int i = 0; i < systemSelectionListeners.size(); i++ ) {
						systemSelectionListeners.get(i).setSelectedSystem(null);
					}
					return;
				}
				CsSystemDef selectedSystem = (CsSystemDef) myTable.getModel().getValueAt(selIndex, 0);
				for ( int i = 0; i < systemSelectionListeners.size(); i++ ) {
					systemSelectionListeners.get(i).setSelectedSystem(selectedSystem);
				}
			} catch (Throwable t) {
				LogUtils.info(getClass(), "in ListSelectionListener of table, no systems. " + t.getMessage());
				for ( int i = 0; i < systemSelectionListeners.size(); i++ ) {
					systemSelectionListeners.get(i).setSelectedSystem(null);
				}
			}
		}
	}

    /**
	 * Handles memory cleaning
	 */
	public void cleanAll() {
		// Clears the model's data and the table's child components, unlike clearModelContent,
		// which only clears the model.
		model.clearAll();
		myTable.removeAll();
		myAL = null;
	}

    public ArrayList<CsSystemDef> getAllData() {
        return model.getAllData();
    }

	protected void setEnabledButtons(boolean doEnable) {
	    addButton.setEnabled(doEnable);
	    editButton.setEnabled(doEnable);
	    removeButton.setEnabled(doEnable);
	    // Disabling turns all three buttons off. Enabling with an empty model leaves only add
	    // usable, since edit and remove need a selected row.
	    if (doEnable && model.getSystems().isEmpty()) {
        	editButton.setEnabled(false);
	        removeButton.setEnabled(false);
	        addButton.setEnabled( true );
	    }
    }

	public void clearModelContent() {
		model.clearAll();
    }

}
