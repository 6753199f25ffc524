package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsDefUtil;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlDmDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlGroupDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.model.CsAllETLsModel;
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
import javax.swing.table.TableColumnModel;

/**
 * Panel with a table that indicates all EtlGroups of a ClearSee system:
 * (DWs, DMs, CPEs of each Group)
 */
public class CsAllETLsPanel extends JPanel implements ListSelectionListener {
	
	// ADD, EDIT and REMOVE are buttons label local parameters
	String addStr = Msgi18n.getString("ClearSee.ADD");
	String editStr = Msgi18n.getString("ClearSee.EDIT");
	String removeStr = Msgi18n.getString("ClearSee.DELETE");
	
	// ADD, EDIT and REMOVE Buttons
    private JButton addButton = new JButton(addStr + "...");
    private JButton editButton = new JButton(editStr + "...");
    private JButton removeButton = new JButton(removeStr);
    
    JTable myTable;
    CsAllETLsModel model;
    
    // "advanced..." button
    JButton advancedButton;
    
    // store the last "max of pending json files" value that
    // was selected by the user...
    Integer lastMaxPendingVal = 50; 
    
    CsGeneralTabPanel parentGeneralTab;

	/** Creates a new instance of CsAllETLsPanel */
	public CsAllETLsPanel(CsGeneralTabPanel parentGeneralTab) {
		this.parentGeneralTab = parentGeneralTab;
		buildPanel();
		setListeners();
	}
	
	/**
	 * Builds the table, its sorter, the button column and the optional advanced-settings row; must
	 * run before setListeners(), which needs every button to exist.
	 */
	private void buildPanel() {
		// Create ETL Groups panel, with table and down scroll
		myTable = new JTable();
		model = new CsAllETLsModel();
		
		TableSorter sorter = new TableSorter(model, myTable.getTableHeader());
		// Integer cells are compared as text, so a value of 10 sorts before 9.
		sorter.setColumnComparator(Integer.class, TableSorter.LEXICAL_COMPARATOR);
		// The sorter wraps the real model, so every row index read from the table is a view index
		// and must go through modelIndex() before touching the model.
		myTable.setModel(sorter);
		((TableSorter)myTable.getModel()).setSortingStatus(0, 1);
		
		// Set renderers for the columns 
		TableColumnModel columnModel = myTable.getColumnModel();
	    int columnNum = columnModel.getColumnCount();
	    // Only columns 1 to 3 get the status renderer; column 0 holds the CsEtlGroupDef itself and
	    // keeps the default renderer.
	    if(columnNum > 0){
	    	// DWs column
	    	columnModel.getColumn(1).setCellRenderer(new CsEtlStatusTableCellRenderer());
	    	
	    	// DMs column
	    	columnModel.getColumn(2).setCellRenderer(new CsEtlStatusTableCellRenderer());
	    	
	    	// CPEs column
	    	columnModel.getColumn(3).setCellRenderer(new CsEtlStatusTableCellRenderer());
	    }
	    
		// Set Table GUI Settings
		AppLookAndFeel.tableGuiSet(myTable);
        myTable.setRowHeight(22);
        myTable.setShowGrid(false);
		myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTable.setColumnSelectionAllowed(false);
		myTable.getTableHeader().setReorderingAllowed(false);
		
		// paint Scroller near Table
		JScrollPane scrollPane = new JScrollPane(myTable);
		scrollPane.setPreferredSize(new Dimension(500, 95));
		
		scrollPane.setColumnHeaderView(myTable.getTableHeader());
        scrollPane.getViewport().setBackground(Color.WHITE);
		
		JPanel fixPanel = new JPanel();
		// With a null layout the three buttons are placed by setBounds alone, 30 pixels apart (5,
		// 35, 65) in a 95-pixel-high panel that matches the scroll pane height.
		fixPanel.setLayout(null);
		fixPanel.setPreferredSize(new Dimension(104,95));
		
		addButton.setBounds(12, 5, 80, 25);
		editButton.setBounds(12, 35, 80, 25);
		removeButton.setBounds(12, 65, 80, 25);
		
		fixPanel.add(addButton);
		fixPanel.add(editButton);
		fixPanel.add(removeButton);
		
		// set Edit & Remove buttons as disabled
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
		
		// Util Panel, containing the Fix panel with the buttons
		// and the scroller above the table
		JPanel utilPanel = new JPanel();
		utilPanel.setLayout(new java.awt.BorderLayout(0,0));
		utilPanel.add("East", fixPanel);
		utilPanel.add("Center", scrollPane);
		
		// Role value 1 is taken as the admin role; only then is the advanced button placed on
		// screen, although it is always created so setListeners() can attach to it.
		boolean isAdminUser = Controller.getInstance().getUserPrincipal().getUserDTO().getRole().intValue() == 1;
	    advancedButton = new JButton(Msgi18n.getString("ClearSee.CsAllETLsPanel.ADVANCED_ETL_SETTINGS"));
		if(isAdminUser){
			JPanel southPanel = new JPanel();
			southPanel.setLayout(new java.awt.BorderLayout(0,0));
			southPanel.setBorder(BorderFactory.createEmptyBorder(16,0,0,0));
			southPanel.add(advancedButton, BorderLayout.WEST);
			utilPanel.add(southPanel, BorderLayout.SOUTH);
		}
		
		// Set GUI parameters (headline and fix border)
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("ClearSee.CsAllETLsPanel.ETL_GROUPS"));
		titledBorder.setBorder(new EtchedBorder());
		javax.swing.border.Border emptyBorder = BorderFactory.createEmptyBorder(10,5,10,5);
		utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));
	
		// Set Main panel = utilPanel
		setLayout(new java.awt.BorderLayout(2,2));
		add(utilPanel, BorderLayout.NORTH);
		
		// Set the initial buttons state
		setEnabledButtons(true);
	}
	
	private void setListeners() {
		myAL = new MyAL();
		
		addButton.addActionListener(myAL);
		editButton.addActionListener(myAL);
		removeButton.addActionListener(myAL);
		advancedButton.addActionListener(myAL);
		
	    myTable.getSelectionModel().addListSelectionListener(this);
	    myTable.addMouseListener(new MyML());
	}
	
	 /**
	  * A double click opens the same edit dialog as the Edit button, for the row under the current
	  * selection.
	  */
	 private class MyML extends MouseAdapter {
		public void mousePressed(MouseEvent e){
			if(e.getClickCount() > 1){
				// Edit
				Integer viewIndex = myTable.getSelectedRow();
				// A double click with nothing selected does nothing.
				if(viewIndex == -1){
					return;
				}
				
				Object selectedBi = parentGeneralTab.getCurrentSelectedBi(); 
				
				// SingleNode BI = (RM or COL)
				Collector selectedSingleNodeBi = null;
				if(selectedBi instanceof Collector){
					selectedSingleNodeBi = (Collector)selectedBi;
				}
			
				// The BI used in the system window (the component BI
				// when a Group, the selected DM / COL when in non-Group
				// system, or the Location BI of RM
				String selectedBiName = CsDefUtil.getBiName(selectedBi);
				
				// determine the BI properties: is a Group component or not, etc.
				ClearSeeDeviceProperties biProps = CsDefUtil.getBiClearSeeProperties(selectedBi);
				
				// Next, get the corresponding EtlGroup data, and handle the edit action...
				int modelIndex = ((TableSorter)myTable.getModel()).modelIndex(viewIndex);
				// getValueAt is called on the sorter with the view index, so the group read here
				// matches the row shown, while modelIndex is the position to overwrite in the
				// model.
				CsEtlGroupDef selectedEtl = (CsEtlGroupDef)myTable.getModel().getValueAt(viewIndex,0);
	            handleNewEditGroupAction(selectedEtl,modelIndex, selectedSingleNodeBi, selectedBiName, biProps);
			}
		}
	}
	
	private class MyAL implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object objSource = e.getSource();
			if(objSource == advancedButton){
				handleAdvancedEtlButton();
				return;
			}
			
			Object selectedBi = parentGeneralTab.getCurrentSelectedBi(); 
			
			// SingleNode BI = (RM or COL)
			Collector selectedSingleNodeBi = null;
			if(selectedBi instanceof Collector){
				selectedSingleNodeBi = (Collector)selectedBi;
			}
		
			// The BI used in the system window (the component BI
			// when a Group, the selected DM / COL when in non-Group
			// system, or the Location BI of RM
			String selectedBiName = CsDefUtil.getBiName(selectedBi);
			
			// determine the BI properties: is a Group component or not, etc.
			ClearSeeDeviceProperties biProps = CsDefUtil.getBiClearSeeProperties(selectedBi);
			
			if(objSource == addButton){
				// add
				handleNewEditGroupAction(null,null,selectedSingleNodeBi, selectedBiName, biProps);
			}
			if(objSource == editButton){
				// Edit
				Integer viewIndex = myTable.getSelectedRow();
				if(viewIndex == -1){
					return;
				}
				int modelIndex = ((TableSorter)myTable.getModel()).modelIndex(viewIndex);
				CsEtlGroupDef selectedEtl = (CsEtlGroupDef)myTable.getModel().getValueAt(viewIndex,0);
	
	            handleNewEditGroupAction(selectedEtl,modelIndex, selectedSingleNodeBi, selectedBiName, biProps);
			}
			if(objSource == removeButton){
				// Remove
				Integer viewIndex = myTable.getSelectedRow();
				if(viewIndex == -1){
					return;
				}
				
				CsEtlGroupDef selectedEtl = (CsEtlGroupDef)myTable.getModel().getValueAt(viewIndex,0);
				
				int modelIndex = ((TableSorter)myTable.getModel()).modelIndex(viewIndex);
				// The view index is passed too, so the row above the removed one can be scrolled
				// into view.
				handleRemoveEtlAction(selectedEtl,modelIndex, viewIndex);
			}
		}
	}
	
	/**
	 * Runs the modal properties dialog on a clone, so cancelling leaves the table's group
	 * untouched; the model changes only when the user saves.
	 */
	private void handleNewEditGroupAction(CsEtlGroupDef etlDef, Integer editIndex, Collector selectedSingleNodeBi, String selectedBiName, ClearSeeDeviceProperties biProps){
		try{
			// disable ADD button
			setEnabledButtons(false);
			
			// is Add Mode?
		    boolean isAddMode = (etlDef == null);
		    CsEtlGroupDef clonedEtl = null;
		    
			// display ETL Group Properties window
			if(etlDef != null){
				// Cloning keeps edits made in the dialog from reaching the stored group until OK.
				clonedEtl = (CsEtlGroupDef)etlDef.clone();
			}
			CsEtlPropertiesDlg dlg = new CsEtlPropertiesDlg(clonedEtl, isAddMode, selectedSingleNodeBi, selectedBiName, biProps, this);
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			dlg.setVisible(true);
			
            if(!dlg.isSave()){
            	// User cancelled the dialog...
            	return;
            }
            
            // here User clicked OK in ETL dialog
            
            // get the selected ETL Group that the user defined in the Dialog
			CsEtlGroupDef etlToSave = dlg.getEtlGroup();
		    if(isAddMode){
		    	model.addItem(etlToSave);
			}else{
				model.setItem(editIndex,etlToSave);
			}
		    
		    // Scroll to the new/edited Group row
		    int modelIndex = model.getIndexOfSystem(etlToSave);
		    int newViewIndex = ((TableSorter)myTable.getModel()).viewIndex(modelIndex);
		    Rectangle rect = myTable.getCellRect(newViewIndex,0,true);
		    myTable.scrollRectToVisible(rect);
		}catch(Throwable e){
			LogUtils.error(this.getClass(), "could not add or edit ClearSee ETL Group, because "+e, e);
			String errMsg = ((etlDef == null) ? Msgi18n.getString("ClearSee.CsAllETLsPanel.ADD_ETL_FAILED") : Msgi18n.getString("ClearSee.CsAllETLsPanel.EDIT_ETL_FAILED"));
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
		}finally{
			// enable ADD button
			setEnabledButtons(true);
			
			// set FOCUS on the Table upon exit
			myTable.grabFocus();
			
			// if single node BI, and maximum groups already exists - then 
			// disable "Add" button for the single node BI
			// (each single node bi can contain only one group...)
			if( (selectedSingleNodeBi != null) && (model.getRowCount() >= 1) ){
				addButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Deletes by model index but scrolls by view index; the two differ whenever the table is
	 * sorted.
	 */
	private void handleRemoveEtlAction(CsEtlGroupDef etlToRemove, Integer modelEtlIndex, Integer viewEtlIndex){

		try{
			setEnabledButtons(false);
			
			model.deleteItem(modelEtlIndex);
			
			// Special cases (last item removed | first item removed)
			if( model.getRowCount() == 0){
				// Nothing is left to scroll to once the last row is gone.
				return;
			}
			
			int goToViewIndex;
			// if not the first item - choose the information above 
			if(viewEtlIndex == 0){
				goToViewIndex = 0;
			}else{
				// Removing view row 3 scrolls to row 2; removing row 0 stays at row 0.
				goToViewIndex = viewEtlIndex - 1;
			}
			
		    Rectangle rect = myTable.getCellRect(goToViewIndex,0,true);
		    myTable.scrollRectToVisible(rect);
		}catch(Throwable e){
			// If deletion throws, the group's name is added to the warning; a null group here
			// would throw again inside this handler.
			String errMsg = Msgi18n.getString("ClearSee.CsAllETLsPanel.CANNOT_REMOVE_ETL") + etlToRemove.getEtlGroupName();
			LogUtils.info(this.getClass(), errMsg + " , because "+e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
	
		}finally{
			setEnabledButtons(true);
			
			// set FOCUS on the Table upon exit
			myTable.grabFocus();
		}
	}
	
	// sets existing/new ETL Groups table data
	public void setAllETLs(ArrayList<CsEtlGroupDef> ETLs){
		model.setAllETLs(ETLs);
		// The change is fired explicitly after the data is replaced so the sorter and view
		// rebuild.
		model.fireTableDataChanged();
		
		// scroll to first row and focus on table
		int selectionIndex = 0;
		myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex,0,true));
		myTable.requestFocusInWindow();
		
		// After data appears in Table, enable buttons
		setEnabledButtons(true);
		
		// if single node BI, and maximum groups already exists - then 
		// disable "Add" button for the single node BI
		// (each single node bi can contain only one group...)
		Object selectedBi = parentGeneralTab.getCurrentSelectedBi(); 
		// Same single-group rule as after add or edit, applied when data is first loaded.
		if( (selectedBi != null)
		    &&
			(selectedBi instanceof Collector) && (model.getRowCount() >= 1) ){
			addButton.setEnabled(false);
		}
	}
	
	private void handleAdvancedEtlButton(){
		try{
			// The dialog starts from the last saved value, 50 at first; a cancelled dialog keeps
			// the old value.
			CsMaxPendingFilesDlg dlg = new CsMaxPendingFilesDlg(lastMaxPendingVal);
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			dlg.setVisible(true);
			
			if(dlg.isSave()){
				lastMaxPendingVal = dlg.getMaxPendingVal();
			}
            return;
		}catch(Throwable e){
			LogUtils.error(this.getClass(), "could not get advanded ETL settings, because "+e, e);
			String errMsg = Msgi18n.getString("ClearSee.CsAllETLsPanel.CANNOT_GET_ADVANCED_ETL_SETTINGS");
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
	
		}
	}
	
	public Integer getMaxPendingVal(){
		return lastMaxPendingVal;
	}
	
	public void setMaxPendingVal(Integer lastMaxPendingVal){
		this.lastMaxPendingVal = lastMaxPendingVal;
	}
	
	// returns: TRUE if at least one Group contains a valid DW
	//          FALSE otherwise - There is no Group that contain DW
	// instance, or no Group at all...
	protected boolean areDWsSelected(){
		// Gather all ETLs
		ArrayList<CsEtlGroupDef> etls = model.getETLs();
		
		// For each ETL - check if  DW is selected
		for(int i=0; i<etls.size(); i++){
			// Returns on the first group holding any DW; an empty model returns false.
			if(!etls.get(i).getCsDwArr().isEmpty()){
				return true;
			}
		}
		
		return false;
	}
    
	/**
	 * Edit and Remove are only ever forced off here, never on; enabling them is left to the
	 * selection listener. An empty table always forces Add on.
	 */
	protected void setEnabledButtons(boolean doEnable){
    	// set ADD Button according to doEnable (so user can add new
    	// Etl Group when enabled)
    	addButton.setEnabled(doEnable);
    	
    	// if the ETL table is empty (no Group) - make sure "edit"
    	// and "remove" are not enabled ("add" is for sure enabled)
    	if( doEnable && model.getETLs().isEmpty() ){
    		editButton.setEnabled(false);
    		removeButton.setEnabled(false);
    		addButton.setEnabled(true);
    	}
    }
	
	public void clearModelContent(){
		model.clearAll();
	}
	
	// return all Groups
	protected ArrayList<CsEtlGroupDef> getAllETLs(){
		return model.getAllData();
	}
	
	// returns the list of DWs in use by all ETLs that are different
	// from the passed myEtl (myEtl case happens in an existing
	// ETL that the user can't open new DW because of it; in new ETL
	// the passed myEtl is null; for example, if the current user created
	// a new ETL with DWs already assigned, the check for DWs must not
	// involve the current ETL created...)
	protected ArrayList<Collector> getAllInUseDWsOrDMs(CsEtlGroupDef myEtl, boolean isDwCheck){
		// Hold all DWs currently in use
		ArrayList<Collector> inUseArr = new ArrayList<Collector>();
		
		// Iterate over all ETLs of the General Tab and add
		// all selected DWs... (Note: newly created/moved, that
		// don't exist in General Tab system yet, will still not
		// show in "General" tab ETL list, up until the OK is clicked...)
		ArrayList<CsSystemDef> currentSystems = parentGeneralTab.getCurrentSystems();
		CsSystemDef currSystem;
		CsEtlGroupDef currEtl;
		for(int s=0; s<currentSystems.size(); s++){
			currSystem = currentSystems.get(s);
			for(int e=0; e<currSystem.getCsEtlGroupArr().size(); e++){
				currEtl = currSystem.getCsEtlGroupArr().get(e);
				
				// if the current evaluated group is the same as the
				// passed group - this means that the user opened the
				// group's properties (from the drop down or from e.g Edit),
				// so for this window - don't include it to the check
				// of used DWs, since user can continue working with
				// same ETL after that
				if( (myEtl != null) && (myEtl.getEtlGroupId().intValue()==currEtl.getEtlGroupId().intValue()) ){
					continue;
				}
				
				if(isDwCheck){
					// Values from the systems loop are added without a duplicate check, so the
					// result can hold the same collector twice; only the table loop below skips
					// duplicates.
					inUseArr.addAll(currEtl.getCsDwArr());
				}else{
					// DM check
					ArrayList<CsEtlDmDef> etlDms = currEtl.getDmArr();
					for(int dmIndex=0; dmIndex<etlDms.size(); dmIndex++){
						inUseArr.add(etlDms.get(dmIndex).getDmColl());
					}
				}
			}
		}
		
		// Iterate over all ETLs of the table and add all selected DWs
		for(int i=0; i<model.getETLs().size(); i++){
			currEtl = model.getETLs().get(i);
			
			// if the current evaluated group is the same as the
			// passed group - this means that the user opened the
			// group's properties (from the drop down or from e.g Edit),
			// so for this window - don't include it to the check
			// of used DWs, since user can continue working with
			// same ETL after that
			if( (myEtl != null) && (myEtl.getEtlGroupId().intValue()==currEtl.getEtlGroupId().intValue()) ){
				continue;
			}
			
			// handle DW check
			int size = (isDwCheck ? currEtl.getCsDwArr().size() : currEtl.getDmArr().size());
			for(int ec=0; ec<size; ec++){
				Collector col = (isDwCheck ? currEtl.getCsDwArr().get(ec) : currEtl.getDmArr().get(ec).getDmColl());
				if(!inUseArr.contains(col)){
					inUseArr.add(col);
				}
			}
		}

		return inUseArr;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		try{
			// Only the last is interesting
			if (e.getValueIsAdjusting()) {
				return;
			}

			int selIndex = myTable.getSelectedRow();
			boolean enableVal = false;
			if(selIndex == -1){
				enableVal = false;
			}else{
				enableVal = true;
			}
			
			// set Edit and Remove buttons as enabled if a selection was made...
			editButton.setEnabled(enableVal);
		    removeButton.setEnabled(enableVal);
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	    
	    // ========================= Class Members ========================= //
	    private ActionListener myAL;
	}
