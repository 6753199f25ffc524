package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlDmDef;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CsDmPropertiesDlg extends JDialog implements ActionListener{

	// ===========================================================================
	// Class Members
	
	JPanel                   controlPanel;
	private JButton         okButton;
	private JButton         cancelButton;
	 
	private boolean          bSave        = false;
	
	// the DM that we process
	CsEtlDmDef currDm = null;
	
	// list of DMs available for the DM selection
	ArrayList<Collector> availDmColls;
	
	// COMBO BOX contains the DM
	JComboBox<Collector> selectedDmCombo;
	
	// defines whether to enable data collection for the DMs...
	JCheckBox enableCollectionCB;
	
	// contains the IP of the current DM selected in the drop down
	JLabel ipVal;

	/**
	 * Constructor method of the DM Definition dialog
	 */
	public CsDmPropertiesDlg(CsEtlDmDef dmDef, boolean isAddMode, ArrayList<Collector> availDmColls)
	{
        // Set window title
        String etlString    = Msgi18n.getString("ClearSee.CsDmPropertiesDlg.ADD_DM"); // ADD DM
        String editString   = Msgi18n.getString("ClearSee.CsDmPropertiesDlg.EDIT.DM"); // EDIT DM
        // Title depends only on whether a DM is passed; isAddMode is not used for it.
        String etlDmStr     = (dmDef==null ? etlString : editString);
        setTitle(etlDmStr);
        
        // used by the drop down - refers to the currently selected DM
        currDm = dmDef;
        
        // list of DMs available for selection
        this.availDmColls = availDmColls;

        // Enabled panels that can configured
        setDmPropertiesPanel(dmDef, isAddMode);
     
        // set the control panel (OK / Cancel buttons)
        setControlPanel();

        pack();

        setResizable(false);
        
        // Install defaults to the Dialog
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }
	
	/**
	 * Sets the DM Properties panel
	 */
	private void setDmPropertiesPanel(CsEtlDmDef dmDef, boolean isAddMode)
	{
		getContentPane().setLayout(new BorderLayout());
        
        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setHorizontalFill();
        mainPanel.setInsets(new Insets(5, 5, 5, 5));
        
        GridbagPanel colPanel = new GridbagPanel();
        colPanel.setHorizontalFill();
        colPanel.setInsets(new Insets(5, 5, 5, 5));
        colPanel.setBorder(BorderFactory.createEtchedBorder());

        JLabel selectedDmLbl = new JLabel(Msgi18n.getString("ClearSee.CsDmPropertiesDlg.SELECTED_DM")+":");

        JLabel ipLbl = new JLabel("IP:");
        ipVal = new JLabel();	
        
        // DM COMBO field
        selectedDmCombo = new JComboBox<Collector>();
        
        // The listener is added before the model is filled, so the selection set below fires
        // actionPerformed and fills ipVal with the first IP.
        selectedDmCombo.addActionListener(this);
        
        DefaultComboBoxModel<Collector> dmModel = new DefaultComboBoxModel<Collector>();
        for(Collector dm : availDmColls){
        	dmModel.addElement(dm);
        }
        selectedDmCombo.setModel(dmModel);
        selectedDmCombo.setRenderer(new CsBiComboRenderer());
        
        // With no DM given, the first available entry is selected; an empty availDmColls list
        // makes setSelectedIndex(0) throw.
        if(currDm == null){
        	// assign the first item available as the selected DM
        	selectedDmCombo.setSelectedIndex(0);
        	
        }else{
        	// assign current selection
        	selectedDmCombo.setSelectedItem(currDm.getDmColl());
        }
        
        colPanel.add(selectedDmLbl,     0, 0, 1, 1);
        colPanel.add(selectedDmCombo,   1, 0, 1, 1, 1, 1);
        colPanel.add(ipLbl,             0, 1, 1, 1);
        colPanel.add(ipVal,             1, 1, 1, 1);
        
        mainPanel.add(colPanel, 0, 0, 1, 1, 1, 1);
        
        // Data collection checkbox (checked by default for a new DM)
        enableCollectionCB = new JCheckBox(Msgi18n.getString("ClearSee.CsDmPropertiesDlg.ENABLE_DATA_COLLECTION"));
        if(currDm == null){
            // A new DM starts with data collection on.
            enableCollectionCB.setSelected(true);
        }else{
        	enableCollectionCB.setSelected(currDm.isEnableDataCollection());
        }
        
        mainPanel.add(enableCollectionCB, 0, 1, 1, 1);
        
        add(mainPanel, BorderLayout.CENTER);
        // Adding the same panel again only moves it within the layout, here to the CENTER area; a
        // component has one parent.
        add(mainPanel);
	}
	
	/**
	 * Sets the Control panel (with the buttons)
	 */
	private void setControlPanel()
	{
		controlPanel = new JPanel();
        controlPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));
        
        // Cancel button
        cancelButton  = new JButton(Msgi18n.getString("ClearSee.CANCEL"));
        cancelButton.setPreferredSize(new Dimension(80, 25));
        cancelButton.addActionListener(this);

        // OK button
        okButton  = new JButton(Msgi18n.getString("ClearSee.OK"));
        okButton.setPreferredSize(new Dimension(80, 25));
        okButton.addActionListener(this);
        
        // Add buttons to control panel
        controlPanel.add(okButton);
        controlPanel.add(Box.createHorizontalStrut(3));
        controlPanel.add(cancelButton);
        
        // DIVIDE BETWEEN OPTIONS AND BUTTONS
        controlPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        // ADD CONTROL PANEL TO WINDOW
        getContentPane().add(controlPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Handles the Selected DM drop down selection change
	 */
	private void handleSelectedDmComboChange(){
		// get IP of the currently selected DM
		String ip = ((Collector)selectedDmCombo.getSelectedItem()).getNetAddress();
		
		// replace IP by combo content
		ipVal.setText(ip);
	}
	
	/**
	 * Action Listening method: handles buttons clicks
	 * and the DM drop down selection change
	 */
	public void actionPerformed(ActionEvent e) {
       Object obj = e.getSource();
       
       // catch if DM selection changed
       if(obj == selectedDmCombo){
       		handleSelectedDmComboChange();
       		return;
       }
        
        // OK sets bSave before closing; Cancel or a closed window leaves it false, so isSave()
        // tells the caller whether getDM() holds a new value.
        if (obj == okButton)
        {
	        try{
	        	if(saveEtlDm()){
	        		// validation of data is OK, apply is enabled
	        		bSave = true;
	        		dispose();
	        	}
	        }catch(Throwable t){
	        	LogUtils.error(this.getClass(),"Cannot add DM to Etl Group: "+t.getMessage());
	            AppUtils.showWarningMessage(this, Msgi18n.getString("ClearSee.CsDmPropertiesDlg.CANNOT_ADD_DM")+"; "+t.getMessage());
	        }
        }
        else
        {
        	dispose();
        }
    }
	
	/**
	 * Always builds a new CsEtlDmDef instead of changing the one passed in, so the caller's DM
	 * stays as it was until the result is taken.
	 */
	private boolean saveEtlDm(){
		// create the new DM and assign it to the global instance
		currDm = new CsEtlDmDef((Collector)selectedDmCombo.getSelectedItem(), 
								enableCollectionCB.isSelected());
		return true;
	}
	
	/** 
	 * checks if the window ended with Save option
	 * selected
	 */
	public boolean isSave(){
		return this.bSave;
	}
	
	/** 
	 * returns the configured DM
	 */
	public CsEtlDmDef getDM() throws ValidationException{
		// Until OK is pressed this returns the DM given to the constructor, or null in add mode.
		return currDm;	
	}
}
