/*
 * Builds the general, SNMP and data source files tabs for every user, adds an aggregations tab
 * only when the user's role value is 1, then loads the shared system definition into each tab.
 * Every tab is handled through CsSystemTabIfc, both when loading and in commitAllTabs, so each
 * added component must implement it. Selecting the data source files or aggregations tab asks that
 * tab to adjust to the selected BI; both tabs are built with a reference to the general tab. Basic
 * validation covers only the aggregations tab.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.aggregation.CsAggretationsTabPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.datasource.CsDataSourcesTabPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.CsGeneralTabPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.snmp.CsSnmpTabPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane of up to four tabs 
 *
 */

public class CsSystemTabbedPane extends JTabbedPane {
	public static int  TAB_HEIGHT = 600;
	
	private CsSystemDef systemDef = null;
		
	CsGeneralTabPanel generalPanel = null;
	CsAggretationsTabPanel aggregationsPanel = null;
	CsDataSourcesTabPanel datasourceFilesPanel = null;
	
	public CsSystemTabbedPane(CsSystemDef systemDef, 
			                  ArrayList availableBIs, 
			                  boolean isAddMode, 
			                  ArrayList<CsSystemDef> systemsToSave,
			                  Collection<DmOutputProfileEntity> dmProfiles) {
		super();
		
		this.systemDef = systemDef;
			
		 buildTabs(availableBIs, isAddMode, 	systemsToSave, 	dmProfiles);			
		 // Data is loaded after all tabs exist, because setDataInPanel walks the current tab
		 // components.
		 setDataInPanel();	
		 
		 // Registered for every user: the data source files tab is adjusted for non-admins too,
		 // and only admins have the aggregations tab.
		 setTabChangeListener();
	}
	
	
	/**
	 * Build all tabs of tabbed pane
	 * 
	 */
	private void buildTabs(ArrayList availableBIs, 
						   boolean isAddMode, 
						   ArrayList<CsSystemDef> systemsToSave, 
						   Collection<DmOutputProfileEntity> dmProfiles) {
		
		// general tab
		generalPanel = new CsGeneralTabPanel(availableBIs, isAddMode, systemsToSave, dmProfiles);
		this.addTab(Msgi18n.getString("ClearSee.CsSystemTabbedPane.GENERAL"), generalPanel);
		
		// SNMP
		CsSnmpTabPanel snmpPanel = new CsSnmpTabPanel(isAddMode);
		this.addTab (Msgi18n.getString("ClearSee.CsSystemTabbedPane.SNMP"),snmpPanel);
		
		// datasource files 
		datasourceFilesPanel = new CsDataSourcesTabPanel(isAddMode, generalPanel) ;
		this.addTab (Msgi18n.getString("ClearSee.CsSystemTabbedPane.DATA_SOURCE_FILES"),datasourceFilesPanel);
		
		// aggregations tab is shown to admin users only
		boolean isAdminUser = Controller.getInstance().getUserPrincipal().getUserDTO().getRole().intValue() == 1;
		if (! isAdminUser) {
			return;
		}
		// aggregations tab
		aggregationsPanel = new CsAggretationsTabPanel(isAddMode, generalPanel) ;
		this.addTab (Msgi18n.getString("ClearSee.CsSystemTabbedPane.AGGREGATIONS"),aggregationsPanel);
		
	}

	
	private void setDataInPanel()  {
		// Tabs are in the order general, SNMP, data source files, then aggregations if present, so
		// the loop runs three or four times. A component that does not implement CsSystemTabIfc
		// would throw ClassCastException.
		int	tabsNum = getComponentCount();
		
		for (int i=0 ; i<tabsNum ; i++) {
			((CsSystemTabIfc)(getComponentAt(i))).setDataInPanel(systemDef); 
		}
        
	}
	
	// When the Aggregations or Data Source Files tab is selected, adjust it to the selected BI
	
	private void setTabChangeListener() {
		
		 addChangeListener(new ChangeListener() {
			 public void stateChanged(ChangeEvent evt) {
				 try {
	                 JTabbedPane pane = (JTabbedPane) evt.getSource();
	                 // The instanceof test matches only when the aggregations tab was built, so
	                 // non-admins never reach the null aggregationsPanel.
	                 if (pane.getSelectedComponent() instanceof CsAggretationsTabPanel) {                		 
	                	 aggregationsPanel.adjustAggreations2SelectedBi() ;	                 
	                 }
	                 else if (pane.getSelectedComponent() instanceof CsDataSourcesTabPanel) {                		 
	                	 datasourceFilesPanel.adjustFiles2SelectedBi() ;	                 
	                 }
				 }
				 catch (Throwable t) {
					 // Failures are only printed, so an error during adjustment does not propagate
					 // out of the tab switch.
					 t.printStackTrace();
				 }
			 }
		});
	}

	protected void commitAllTabs() throws ValidationException {
		// Tabs commit in display order and the first ValidationException stops the loop, leaving
		// earlier tabs already committed to the definition.
		int	tabsNum = getComponentCount();
		
		for (int i=0 ; i<tabsNum ; i++) {
			((CsSystemTabIfc)(getComponentAt(i))).commitTab(); 
		}
	}
	
	protected boolean doBasicValidations() {

		// The role is read again rather than cached. Non-admins always pass; admins pass when the
		// aggregations tab validates, or by default if that tab is absent.
		boolean isAdminUser = Controller.getInstance().getUserPrincipal().getUserDTO().getRole().intValue() == 1;
		if (isAdminUser) 
		{
			 return (aggregationsPanel != null) ? aggregationsPanel.validateTab() : true;
		}
		else {
			return true;
		}
	  	 
		
	}
	
	
	
}
