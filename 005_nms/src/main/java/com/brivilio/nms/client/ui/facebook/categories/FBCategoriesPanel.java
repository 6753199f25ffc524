/*
 * Shows the active Facebook categories in a sortable, single-selection table with Add, Check and
 * Remove buttons, and moves categories between the active and inactive lists held by
 * FBCategoriesTableModel. setAllRevisions() converts the server entities and splits them into the
 * model by their active flag. Add opens FBAddCategoryDlg over the inactive list, Check fetches the
 * latest configuration from the server and shows FacebookRevisionCheckDlg, and Remove moves the
 * selected row back to the inactive list. myTable reads its data through FBCategoryTableSorter, so
 * each handler converts a view row to a model row before changing the model. Each handler
 * re-enables Add in a finally block.
 */
package com.brivilio.nms.client.ui.facebook.categories;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.facebook.FacebookRevisionCheckDlg;
import com.brivilio.nms.client.ui.facebook.FacebookTrafficControlPanel;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.datasource.exceptions.DataSourceException;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public class FBCategoriesPanel extends JPanel implements ListSelectionListener {
	String addStr = "Add";
	String editStr = "Check";
	String removeStr = "Remove";
	private JButton addButton = new JButton( addStr+"..." );
	private JButton editButton = new JButton( editStr+"..." );
	private JButton removeButton = new JButton( removeStr );
	JTable myTable;
	/**
	 * This is the unsorted model, and myTable's own model is the sorter wrapping it; once the
	 * table is sorted, a row number in myTable and a row number in this model can point to
	 * different entries.
	 */
	FBCategoriesTableModel model;
	
	private Collection<FacebookRevisionEntity> allRevisionEntities;
	private ActionListener myAL;
	private FacebookTrafficControlPanel parentPanel;
	
	/**
	 * C'tor
	 * @param parentPanel
	 */
	public FBCategoriesPanel(FacebookTrafficControlPanel parentPanel) {
		this.parentPanel = parentPanel;
		buildPanel();
		setListeners();
	}


	// ---------------------------------------------------------------
	// PRIVATE METHODS

	private void buildPanel() {
		myTable = new JTable();
		FBCategoryTableSorter sorter;
		model = new FBCategoriesTableModel();
		sorter = new FBCategoryTableSorter(model, myTable.getTableHeader());
		sorter.setColumnComparator(Integer.class, FBCategoryTableSorter.LEXICAL_COMPARATOR);
		myTable.setModel(sorter);
		((FBCategoryTableSorter) myTable.getModel()).setSortingStatus(0, 1);

		TableColumnModel columnModel = myTable.getColumnModel();
		int columnNum = columnModel.getColumnCount();

		if ( columnNum == 0 ) {
			return;
		}
		AppLookAndFeel.tableGuiSet( myTable );

		myTable.setRowHeight( 22 );
		myTable.setShowGrid( false );
		myTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		myTable.setColumnSelectionAllowed( false );
		myTable.getTableHeader().setReorderingAllowed( false );

		JScrollPane scrollPane = new JScrollPane(myTable);
		scrollPane.setPreferredSize(new Dimension(430,95));

		scrollPane.setColumnHeaderView( myTable.getTableHeader() );
		scrollPane.getViewport().setBackground( Color.WHITE );

		JPanel fixPanel = new JPanel();
		fixPanel.setLayout( null );
		fixPanel.setPreferredSize( new Dimension( 114, 95 ) );

		// The panel has a null layout, so the buttons are placed by absolute bounds. They are 25
		// pixels tall at 30-pixel steps (y = 5, 35, 65), so the last ends at 90 inside the
		// 95-pixel-high panel, and 12 + 90 = 102 fits the 114-pixel width.
		addButton.setBounds( 12, 5, 90, 25 );
		editButton.setBounds( 12, 35, 90, 25 );
		removeButton.setBounds( 12, 65, 90, 25 );
		fixPanel.add( addButton );
		fixPanel.add( editButton );
		fixPanel.add( removeButton );
		// Check and Remove start disabled; valueChanged turns them on once a row is selected.
		editButton.setEnabled( false );
		editButton.setToolTipText( Msgi18n.getString("Facebook.PropertiesDlg.CHECK_NOW_SHORT_TOOLTIP") );
		removeButton.setEnabled( false );

		JPanel utilPanel = new JPanel();
		utilPanel.setLayout( new BorderLayout( 0, 0 ) );
		utilPanel.add( "East", fixPanel );
		utilPanel.add( "Center", scrollPane );

		setLayout( new BorderLayout( 2, 2 ) );
		add( utilPanel, BorderLayout.NORTH );

		setEnabledButtons( true );
	}


	private void setListeners() {
		myAL = new MyAL();
		addButton.addActionListener(myAL);
		editButton.addActionListener(myAL);
		removeButton.addActionListener(myAL);
		myTable.getSelectionModel().addListSelectionListener(this);
		myTable.addMouseListener(new MyML());
	}


	// -----------------------------------------------------------------------
	// Listeners

	private class MyML extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if (e.getClickCount() > 1) {
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex.intValue() == -1) {
					return;
				}
			}
		}
	}

	private class MyAL implements ActionListener {
		/**
		 * Implementing ActionListener.actionPerformed
		 * 
		 * @param e
		 *            Event object
		 */
		public void actionPerformed(ActionEvent e) {
			// All three buttons share this one listener, and the event source decides which action
			// runs.
			Object objSource = e.getSource();

			if ( objSource == addButton ) {
				handleAddRevisionAction();
			}

			if ( objSource == editButton ) {
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex.intValue() == -1) {
					return;
				}
				// The model index is taken from the sorter; the value is read through the sorter
				// using the view index, which resolves to the same entry.
				int modelIndex = ((FBCategoryTableSorter) myTable.getModel()).modelIndex(viewIndex);
				FBRevisionDef selectedRevision = (FBRevisionDef) myTable.getModel().getValueAt(viewIndex, 0);
				// attempt update FB revision
				handleUpdateRevisionAction(selectedRevision, modelIndex);
			}

			if ( objSource == removeButton ) {
				Integer viewIndex = myTable.getSelectedRow();
				if (viewIndex.intValue() == -1) {
					return;
				}
				FBRevisionDef selectedReEvision = (FBRevisionDef) myTable.getModel().getValueAt(viewIndex, 0);
				int modelIndex = ((FBCategoryTableSorter) myTable.getModel()).modelIndex(viewIndex);
				// The model index picks the entry to delete, and the view index picks which
				// visible row to scroll to afterwards.
				handleRemoveRevisionAction(selectedReEvision, modelIndex, viewIndex);
			}
		}
	}

	/**
	 * Only Add follows doEnable, and Check and Remove are left as they are unless enabling finds
	 * an empty table. For example, false disables just Add, while true with 0 rows enables Add and
	 * disables the other two.
	 */
	protected void setEnabledButtons(boolean doEnable) {

		addButton.setEnabled( doEnable );
		// with an empty table, disable the edit and remove buttons
		if ( doEnable && model.getRowCount() == 0 ) {
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
			addButton.setEnabled( true );
		}
	}


	/**
	 * Returns a new list with the active entries first and the inactive ones after them.
	 */
	public ArrayList<FBRevisionDef> getAllRevisions() {
		return model.getAllData();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		try {
			// Selection events sent while the selection is still changing are skipped, so the
			// buttons update once per final selection.
			if (e.getValueIsAdjusting()) {
				return;
			}
			int selIndex = myTable.getSelectedRow();
			boolean enableVal = false;
			if ( selIndex == -1 ) {
				enableVal = false;
			} else {
				enableVal = true;
			}
			boolean editButtEnableVal = enableVal;
			// Check also needs the parent panel to confirm that the details required for an update
			// check are present, while Remove needs only a selected row.
			if (!parentPanel.doRequiredDetailsExistForCheckUpdate()) {
				editButtEnableVal = false;
			}
			editButton.setEnabled( editButtEnableVal );
			removeButton.setEnabled( enableVal );
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}


	/**
	 * Method that receives the values that will set the data in the table model
	 * @param revisionEntities - can be an empty collection
	 */
	public void setAllRevisions(Collection<FacebookRevisionEntity> revisionEntities) {
		// Each entity is converted and goes into the active or inactive list by isActive(). An
		// empty collection leaves both lists empty, and a null one throws at the loop.
		allRevisionEntities = revisionEntities;
		ArrayList<FBRevisionDef> activeRevisions = new ArrayList<FBRevisionDef>();
		ArrayList<FBRevisionDef> inActiveRevisions = new ArrayList<FBRevisionDef>();
		TimeUtil.getInstance();

		for( FacebookRevisionEntity entity : allRevisionEntities ) {
			FBRevisionDef revisionDef = FBUtil.revisionEntity2Def(entity);
			if ( revisionDef.isActive() ) {
				activeRevisions.add( revisionDef );
			} else {
				inActiveRevisions.add( revisionDef );
			}
		}
		model.setRevisions(activeRevisions, inActiveRevisions);
		// Add is switched off when no inactive category is left to offer; Check and Remove are not
		// touched here.
		if ( !model.isMoreCategoriesToAdd() ) {
			addButton.setEnabled(false);
		}
	}


	/**
	 * Fetch from server the up to date revision configuration and let the user check it
	 * @param categoryName - the name of the category to be checked for update
	 * @return FacebookRevisionEntity the updated revision entity, or null on failure
	 */
	private FacebookRevisionEntity checkLatestFBrevision(String categoryName) {
		LogUtils.info( getClass(), "Entered user request to get Facebook Traffic Control Revision check for category: "+categoryName );

		FacebookRevisionConfigurationDTO facebookRevisionConfigurationDTO = null;
		try {
			// The wait cursor is restored in the finally block, even when the fetch fails.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ConfigurationHelper congifHelper = new ConfigurationHelper();
			facebookRevisionConfigurationDTO = congifHelper.getFacebookRevisionConfigurationDTO( categoryName );
			
			// A null reply is turned into an exception so that it goes through the same
			// log-and-warn path as a server error.
			if ( facebookRevisionConfigurationDTO == null ) {
				throw new DataSourceException("Facebook revision configuration returned null from server");
			}
			
			FacebookRevisionCheckDlg revisionDlg = new FacebookRevisionCheckDlg(Controller.getInstance().getFrame(),facebookRevisionConfigurationDTO);
			revisionDlg.pack();
			AppUtils.centerDialog(revisionDlg);
			revisionDlg.setVisible( true );
			
			return revisionDlg.getUpdatedRevision();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error fetching FacebookTrafficControlRevisionDTO", t);
			String detailedMessage = t.getMessage() == null ? "" : t.getMessage();
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.FCB_004_FACEBOOK_GET_VERSIONS_CHECK_FAILED, detailedMessage);
			return null;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// -----------------------------------------------------------------------
	// Action handlers
	
	/**
	 * Order UI and data layer to attempt to update an existing Facebook Category (revision)
	 * @param revisionDef
	 * @param editIndex
	 */
	private void handleUpdateRevisionAction(FBRevisionDef revisionDef, Integer editIndex) {
		try {
			setEnabledButtons(false);
			// fetch from server
			FacebookRevisionEntity updatedRevisionEntity = checkLatestFBrevision(revisionDef.getCategoryName());
			// On null the table is left unchanged, and the finally block still runs and restores
			// the buttons.
			if (updatedRevisionEntity == null) {
				return;
			}
			// setRevision replaces the entry at the model index with this new definition and marks
			// it clean.
			FBRevisionDef updatedRevisionDef = FBUtil.revisionEntity2Def(updatedRevisionEntity);
			// update table
			model.setRevision(editIndex.intValue(), updatedRevisionDef);
			// set model index to actively selected revision
			int modelIndex = model.getIndexOfActiveRevision(updatedRevisionDef);
			// The row is found again by category name and mapped to its view row, because
			// re-sorting may have moved it; the table then scrolls to that row.
			int newViewIndex = ((FBCategoryTableSorter) myTable.getModel()).viewIndex(modelIndex);
			Rectangle rect = myTable.getCellRect(newViewIndex, 0, true);
			myTable.scrollRectToVisible(rect);
		} catch (Throwable e) {
			LogUtils.error(getClass(), "could not edit Facebook category, because " + e, e);
			String errMsg = Msgi18n.getString("Facebook.PropertiesDlg.UPDATE_CATEGORY_FAILED");
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
			return;
		} finally {
			// The finally block also runs after the early return, so Add is re-enabled and then
			// switched off again if no inactive categories remain.
			setEnabledButtons(true);
			myTable.grabFocus();
			if ( !model.isMoreCategoriesToAdd() ) {
				addButton.setEnabled(false);
			}
		}
	}
	
	
	/**
	 * Order UI and data layer to add a Facebook Category (revision)
	 */
	private void handleAddRevisionAction() {
		try {
			setEnabledButtons(false);

			// The model's own inactive list is passed in; the dialog's panel copies it into an
			// array for the combo box.
			ArrayList<FBRevisionDef> inactiveRevisions = model.getInActiveRevisions();
			FBAddCategoryDlg dlg = new FBAddCategoryDlg(Controller.getInstance().getFrame(), inactiveRevisions);
			dlg.pack();
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			dlg.setVisible(true);
			// null here means the dialog was cancelled or closed, or the combo box was empty.
			if (dlg.getCategoryToAdd() == null) {
				return;
			}
			FBRevisionDef revisionDefToAdd = dlg.getCategoryToAdd();
			// The category is found by name in the inactive list. addRevision then removes it,
			// marks it active and dirty, appends it to the active list and returns size-1; with 3
			// active rows already, the returned index is 3.
			int modelIndex = model.getIndexOfInActiveRevision(revisionDefToAdd);
			// update table
			int modelActiveIndex = model.addRevision(modelIndex);
			// map to the row of the sorted table

			int newViewIndex = ((FBCategoryTableSorter) myTable.getModel()).viewIndex(modelActiveIndex);
			// The table scrolls to the newly added row wherever sorting placed it.
			Rectangle rect = myTable.getCellRect(newViewIndex, 0, true);
			myTable.scrollRectToVisible(rect);
			
		} catch (Throwable e) {
			LogUtils.error(getClass(), "could not add Facebook revision, because " + e, e);
			String errMsg = Msgi18n.getString("Facebook.PropertiesDlg.ADD_CATEGORY_FAILED");
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
			return;
		} finally {
			setEnabledButtons(true);
			myTable.grabFocus();
			if ( !model.isMoreCategoriesToAdd() ) {
				addButton.setEnabled(false);
			}
		}
	}

	/**
	 * Order UI & data layer to delete a selected revision
	 * @param revisionToRemove
	 * @param modelRevisionIndex
	 * @param viewRevisionIndex
	 */
	private void handleRemoveRevisionAction(FBRevisionDef revisionToRemove, Integer modelRevisionIndex, Integer viewRevisionIndex) {
		try {
			setEnabledButtons(false);
			// The row moves to the inactive list, marked inactive and dirty, and the table is
			// refreshed.
			model.deleteItem(modelRevisionIndex);
			// When the table becomes empty there is nothing to scroll to; setEnabledButtons(true)
			// in the finally block then disables Check and Remove.
			if( model.getRowCount() == 0 ) {
				return;
			}
			// ------------------------------------------------------------------------------------
			// re-focus onto the line above
			int goToViewIndex;
			// The table scrolls to the row above the removed one, or to row 0 when the first row
			// was removed; for example, removing view row 3 scrolls to row 2. This only scrolls
			// and does not select the row.
			if( viewRevisionIndex.intValue() == 0 ) {
				goToViewIndex = 0;
			} else {
				goToViewIndex = viewRevisionIndex.intValue()-1;
			}
			Rectangle rect = myTable.getCellRect( goToViewIndex, 0, true);
			myTable.scrollRectToVisible( rect );
		} catch( Throwable e ) {
			// The category name is added to the end of the localized message, so the warning says
			// which category was involved.
			String errMsg = Msgi18n.getString("Facebook.PropertiesDlg.CANNOT_REMOVE_CATEGORY") + revisionToRemove.getCategoryName();
			LogUtils.info( getClass(), errMsg+" , because "+e);
			AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage() );
			return;
		} finally {
			// Add is re-enabled without checking for inactive categories, which fits here because
			// the removed category has just joined the inactive list.
			setEnabledButtons( true );
			myTable.grabFocus();
		}
	}
}
