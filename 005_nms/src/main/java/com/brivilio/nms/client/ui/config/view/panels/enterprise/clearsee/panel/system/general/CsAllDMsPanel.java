/*
 * Shows the data mediation entries of one ETL group in a sortable single-selection table, with
 * Add, Edit and Remove buttons beside it. The constructor clones the group's entries into the
 * table model, so every edit changes only copies until commitToEtl writes the model's list back to
 * the group. Add, Edit and a double-click open a modal properties dialog on a clone of the entry,
 * offering the collectors from getAvailCollectors; saving adds or replaces a model row. Table rows
 * pass through a TableSorter, so each action maps the selected view row to its model row before
 * changing the model. Selection changes enable Edit and Remove, and setEnabledButtons disables
 * both whenever the list is empty.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlDmDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlGroupDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsState;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.model.CsAllDMsModel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own selection listener, so valueChanged drives the Edit and Remove buttons.
 */
public class CsAllDMsPanel extends JPanel implements  ListSelectionListener {
    String addStr = Msgi18n.getString("ClearSee.ADD");
	String editStr = Msgi18n.getString("ClearSee.EDIT");
	String removeStr = Msgi18n.getString("ClearSee.REMOVE");

    private JButton addButton = new JButton(addStr +"...");
    private JButton editButton = new JButton(editStr +"...");
    private JButton removeButton = new JButton(removeStr);
    JTable myTable;
    CsAllDMsModel model;
    /**
     * The group being edited; commitToEtl is the only method here that writes to it.
     */
    CsEtlGroupDef currEtl;
	/**
	 * Supplies the entries in use by other groups when getAvailCollectors checks for in-use data
	 * mediations.
	 */
	CsAllETLsPanel parentAllEtlsPanel;



    public CsAllDMsPanel(CsAllETLsPanel parentAllEtlsPanel, CsEtlGroupDef etlDef) {
        currEtl = etlDef;
		this.parentAllEtlsPanel = parentAllEtlsPanel;
		buildPanel();
		setListeners();
    }

    private void buildPanel(){
        myTable = new JTable();
        model = new CsAllDMsModel();
        // The table's model is the sorter wrapping the real model, so any index taken from the
        // table is a view index.
        TableSorter sorter = new TableSorter(model, myTable.getTableHeader());
        // Integer columns are compared as text, so 10 sorts before 9.
        sorter.setColumnComparator(Integer.class, TableSorter.LEXICAL_COMPARATOR);
        myTable.setModel(sorter);
        ((TableSorter) myTable.getModel()).setSortingStatus(0, 1);

        AppLookAndFeel.tableGuiSet(myTable);
        myTable.setShowGrid(false);

        myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myTable.setCellSelectionEnabled(true);
        myTable.getTableHeader().setReorderingAllowed(false);

		// Column 0 holds the CsEtlDmDef object itself, which the action handlers cast from
		// getValueAt.
		myTable.getColumnModel().getColumn(0).setCellRenderer(new CsDmTableCellRenderer());
        myTable.getColumnModel().getColumn(1).setCellRenderer(new CsDmCheckBoxTableCellRenderer());

        myTable.setRowHeight(22);
        JScrollPane scrollPane = new JScrollPane(myTable);
        // The width of 10 is only a floor, since the BorderLayout centre stretches the pane; the
        // height fits about four 22-pixel rows plus the header.
        scrollPane.setPreferredSize(new Dimension(10, 80 + 25));
        //make sure we get the right column headings
        scrollPane.setColumnHeaderView(myTable.getTableHeader());
        scrollPane.getViewport().setBackground(Color.WHITE);

        JPanel fixPanel = new JPanel();
        fixPanel.setLayout(null);
        // With a null layout the buttons keep fixed bounds stacked 30 pixels apart, at y = 5, 35
        // and 65.
        fixPanel.setPreferredSize(new Dimension(75 + 29, 75 + 20));
        addButton.setBounds(12, 5, 80, 25);
        editButton.setBounds(12, 5 + 30, 80, 25);
        removeButton.setBounds(12, 5 + 2 * 30, 80, 25);
        fixPanel.add(addButton);
        fixPanel.add(editButton);
        fixPanel.add(removeButton);
        // Edit and Remove stay disabled until valueChanged sees a selected row.
        editButton.setEnabled(false);
        removeButton.setEnabled(false);

		JPanel utilPanel = new JPanel();
		utilPanel.setLayout(new BorderLayout(0, 0));
		utilPanel.add("East", fixPanel);
		utilPanel.add("Center", scrollPane);

		setLayout(new BorderLayout(2, 2));
		utilPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 1, 5));
		add(utilPanel, "North");

		//clone ETL-DMs
		ArrayList<CsEtlDmDef> clonedDmsForModel = new ArrayList<CsEtlDmDef>();
		// A failed clone of any entry is rethrown as a RuntimeException carrying only the message,
		// so the constructor fails.
		try {
			for (int i=0; i<currEtl.getDmArr().size(); i++) {
				clonedDmsForModel.add((CsEtlDmDef) currEtl.getDmArr().get(i).clone());
			}
		} catch (Throwable t) {
			throw new RuntimeException(t.getMessage());
		}
		//set table with cloned ETL-DMs
        setDMs(clonedDmsForModel);
		setEnabledButtons(true);
	}

    private void setListeners() {
        // Listeners are attached only after buildPanel, so loading the initial rows fires no
        // valueChanged.
        myAL = new MyAL();
        addButton.addActionListener(myAL);
        editButton.addActionListener(myAL);
        removeButton.addActionListener(myAL);
        myTable.getSelectionModel().addListSelectionListener(this);

		//Add Mouse Listener
		myTable.addMouseListener(new MyML());
	}

	/**
	 * A press whose click count is above one is treated as Edit on the selected row.
	 */
	private class MyML extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if (e.getClickCount() > 1) { //mouse double click
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex == -1) {
					return;
				}
				// The sorter turns the view row into the model row that setItem will replace;
				// getValueAt still takes the view row because it goes through the sorter.
				int modelIndex = ((TableSorter) myTable.getModel()).modelIndex(viewIndex);
				CsEtlDmDef selectedDM = (CsEtlDmDef) myTable.getModel().getValueAt(viewIndex, 0);
				handleNewEditDmAction(selectedDM, modelIndex);
			}
		}
	}


	private ActionListener myAL;
	private class MyAL implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object objSource = e.getSource();
			if (objSource == addButton) {
				// A null entry and index select add mode in handleNewEditDmAction.
				handleNewEditDmAction(null, null);
			}
			if (objSource == editButton) {
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex == -1) {
					return;
				}
				int modelIndex = ((TableSorter) myTable.getModel()).modelIndex(viewIndex);
				CsEtlDmDef selectedDM = (CsEtlDmDef) myTable.getModel().getValueAt(viewIndex, 0);
				handleNewEditDmAction(selectedDM, modelIndex);
			}
			if (objSource == removeButton) {
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex == -1) {
					return;
				} 
				CsEtlDmDef selectedDM = (CsEtlDmDef) myTable.getModel().getValueAt(viewIndex, 0);
				int modelIndex = ((TableSorter) myTable.getModel()).modelIndex(viewIndex);
				// The model index picks the row to delete, and the view index chooses which row to
				// scroll to afterwards.
				handleRemoveDmAction(selectedDM, modelIndex, viewIndex);
			}
		}
	}


	/**
	 * dmDef is null in add mode; otherwise editIndex is the model row to replace. A missing
	 * collector list or any other failure is caught, logged and shown as a warning using the add
	 * or edit message. The finally block re-enables the buttons and refocuses the table even on
	 * the early return after Cancel.
	 */
	private void handleNewEditDmAction(CsEtlDmDef dmDef, Integer editIndex) {
		try {
			// disable the Add button
			setEnabledButtons(false);

			boolean isAddMode = (dmDef == null);

			CsEtlDmDef clonedDm = null;
			if (dmDef != null) {
				// The dialog edits a clone, so cancelling leaves the table row untouched.
				clonedDm = (CsEtlDmDef) dmDef.clone();
			}

			ArrayList<Collector> availDmColls = null;
			availDmColls = getAvailCollectors(parentAllEtlsPanel, model, clonedDm);

			if (availDmColls.isEmpty()) throw new Exception(Msgi18n.getString("ClearSee.CsAllDMsPanel.NO_AVAILABLE_DMS"));
			
			CsDmPropertiesDlg dlg = new CsDmPropertiesDlg(clonedDm, isAddMode, availDmColls);
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			// The dialog is modal, so setVisible blocks here until it closes.
			dlg.setVisible(true);

			if (!dlg.isSave()) return;
			
			CsEtlDmDef dmToSave = dlg.getDM();

			if (isAddMode) {
				model.addItem(dmToSave);
			} else {
				model.setItem(editIndex, dmToSave);
			}

			// Adding or replacing may move the row in the sorted view, so the saved entry is found
			// in the model and mapped to its view row before scrolling to it.
			int modelIndex = model.getIndexOfDM(dmToSave);
			int newViewIndex = ((TableSorter) myTable.getModel()).viewIndex(modelIndex);
			Rectangle rect = myTable.getCellRect(newViewIndex, 0, true);
			myTable.scrollRectToVisible(rect);

		} catch (Throwable e) {
			LogUtils.error(getClass(), "could not add or edit DM in ClearSee ETL Group, because " + e, e);
			String errMsg = (dmDef == null ? Msgi18n.getString("ClearSee.CsAllDMsPanel.CANNOT_ADD_DM") : Msgi18n.getString("ClearSee.CsAllDMsPanel.CANNOT_EDIT_DM"));
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
			return;
		} finally {
			setEnabledButtons(true);
			myTable.grabFocus();
		}
	}

	
	/**
	 * @return ArrayList of DMs that can be added to this ETL. While in-use DMs are allowed, all DMs in the
	 * topology are offered; otherwise DMs that are "in-use" by any other ETL or this ETL are left out.
	 */
	private ArrayList<Collector> getAvailCollectors(CsAllETLsPanel parentAllEtlsPanel, CsAllDMsModel model, CsEtlDmDef clonedDm) {
		ArrayList<Collector> availColl = new ArrayList<Collector>();
		Collector[] allDMs = Controller.getInstance().getDataController().getTopologyModel().getDataMediations();

		boolean allowInUseDMs = true;
		if (allowInUseDMs) {
			return new ArrayList<Collector>(Arrays.asList(allDMs));
		}

		// get all DMs belonging to other ETLs
		boolean isDwCheck = false;
		ArrayList<Collector> inUseInOtherETLs = parentAllEtlsPanel.getAllInUseDWsOrDMs(currEtl, isDwCheck);
		// get all DMs belonging to this ETLs
		ArrayList<Collector> inUseInThisEtl = new ArrayList<Collector>();
		for (int d=0; d<model.getDMs().size(); d++) {
			if (clonedDm == null) { // add ETL DM
				inUseInThisEtl.add(model.getDMs().get(d).getDmColl());
			} else if (clonedDm.getDmColl().getCollectorId().intValue() != model.getDMs().get(d).getDmColl().getCollectorId().intValue()) { //edit ETL DM
				inUseInThisEtl.add(model.getDMs().get(d).getDmColl());
			} 
		}
		//now set all collectors that are not in-use as "available" for the client
		for (int i=0; i<allDMs.length; i++) {
			Collector dm = allDMs[i];
			if (dmContained(inUseInOtherETLs, dm)) continue;
			if (dmContained(inUseInThisEtl, dm)) continue;
			availColl.add(dm);
		}
		return availColl;
	}


	/**
	 * Collectors match by collector id value, not by object identity.
	 */
	private boolean dmContained(ArrayList<Collector> givenArr, Collector dm) {
		for (int i=0; i<givenArr.size(); i++) {
			if (givenArr.get(i).getCollectorId().intValue() == dm.getCollectorId().intValue()) return true;
		}
		return false;
	}
	

	
    /**
     * Deletes by model row, then scrolls to the view row above the removed one: removing view row
     * 3 goes to row 2, and removing row 0 stays at 0. Removing the last row returns early, while
     * the finally block still re-enables the buttons.
     */
    private void handleRemoveDmAction(CsEtlDmDef dmToRemove, Integer modelEtlIndex, Integer viewEtlIndex) {
		try {
			// disable the Add button
			setEnabledButtons(false);

			model.deleteItem(modelEtlIndex);

			// we removed the last DM
			if (model.getRowCount() == 0) {return;}

			// scroll to the row before the removed one
			int goToViewIndex;
			if (viewEtlIndex == 0) {
				goToViewIndex = 0;
			} else {
				goToViewIndex = viewEtlIndex - 1;
			}

			Rectangle rect = myTable.getCellRect(goToViewIndex, 0, true);
			myTable.scrollRectToVisible(rect);

        } catch (Throwable e) {
			String errMsg = Msgi18n.getString("ClearSee.CsAllDMsPanel.CANNOT_REMOVE_DM") + dmToRemove.getDmColl().getName();
			LogUtils.info(getClass(), "could not remove DM from ClearSee Etl Group , because " + e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
            return;
        } finally {
			setEnabledButtons(true);
			myTable.grabFocus();
		}
    }


	/**
	 * Replaces the model's entries, repaints the table, scrolls to the top row and re-evaluates
	 * the buttons.
	 */
	public void setDMs(ArrayList<CsEtlDmDef> DMs) {
		model.setDMs(DMs);
		model.fireTableDataChanged();

		int selectionIndex = 0;
		myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex, 0, true));
		myTable.requestFocusInWindow();

		setEnabledButtons(true);
	}


	/**
	 * With false only Add is disabled, and Edit and Remove keep their state. With true on an empty
	 * list Edit and Remove are disabled. With true on a non-empty list they are left as the
	 * selection set them.
	 */
	protected void setEnabledButtons(boolean doEnable){
		addButton.setEnabled(doEnable);
		if (doEnable && model.getDMs().isEmpty()) {
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
			addButton.setEnabled(true);
		}
	}

	
    public void clearModelContent(){
	    model.clearAll();
    }
	

	/**
	 * Intermediate events of a selection still being adjusted are skipped; Edit and Remove are
	 * enabled exactly when a row is selected.
	 */
	public void valueChanged(ListSelectionEvent e) {
		try {
			//ignore extra messages
			if (e.getValueIsAdjusting()) return;

			int selIndex = myTable.getSelectedRow();
			boolean enableVal = false;
			if (selIndex == -1) {//no selection
				enableVal = false;
			} else {//selection
				enableVal = true;
			}

			editButton.setEnabled(enableVal);
			removeButton.setEnabled(enableVal);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Returns the model's whole list, which commitToEtl hands to the group.
	 */
	private ArrayList<CsEtlDmDef> getSelectedItems() {
		return model.getDMs();
	}

	/**
	 * A new group is never marked dirty, and one already DIRTY is left as it is. Otherwise the
	 * group turns dirty when the count changes or any position differs, so going from [A, B] to
	 * [B, A] marks it dirty.
	 */
	protected void commitToEtl() {
		boolean isAlreadyChanged = false;
		boolean isChangeRelevant = ! currEtl.getState().isNew();
		if (isChangeRelevant) {
			isAlreadyChanged = currEtl.getState().equals(CsState.DIRTY);
		}

		// The previous list is taken before it is replaced, so the comparison below has both
		// versions.
		ArrayList<CsEtlDmDef> previousDMs = currEtl.getDmArr();
		currEtl.setDmArr(getSelectedItems());

		if (isChangeRelevant && ! isAlreadyChanged) {
			if (previousDMs.size() != currEtl.getDmArr().size()) { //something is going to change
				currEtl.toDirty();
			} else {
				CsEtlDmDef[] previousArray = previousDMs.toArray(new CsEtlDmDef[previousDMs.size()]);
				ArrayList<CsEtlDmDef> currentDMs = currEtl.getDmArr();
				CsEtlDmDef[] currArray = currentDMs.toArray(new CsEtlDmDef[currentDMs.size()]);
				boolean isChanged = ! Arrays.equals(previousArray, currArray); //must be same item sort
				if (isChanged) {
					currEtl.toDirty();
				}
			}
		}
	}
}
