/*
 * Holds one tab per input bucket type, each created through DM14GlobalInputGenPanel.createPanel,
 * and moves a DmInputRecord between those tabs and the caller. setInputRecordData stores the
 * record and pushes it into every visible tab. getInputRecordData later writes back into that same
 * record only the parts whose tabs report a change, raising the matching changed flag for each
 * part. Child tabs report edits through setChanged, which marks this panel and forwards to the
 * EnterpriseDM14GlobalDefinitionPanel. inputPanels is indexed by bucket type id, so a lookup by
 * type is a direct array read.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputSdrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputUdrEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Panel related to Data Mediation - Global definition - Global input definition 
 * For DM14.
 */
public class DM14GlobalInputDefinitionPanel extends JPanel {
	
	JTabbedPane mTabbedPane = new JTabbedPane();
	/**
	 * There is one slot per BucketTypeEnum value, and slot i holds the panel for the type whose id
	 * is i. Hidden panels are still created and kept here.
	 */
	DM14GlobalInputGenPanel[] inputPanels;
	EnterpriseDM14GlobalDefinitionPanel parentPanel;
	private boolean hasChanged;
	/**
	 * setInputRecordData sets this record, and getInputRecordData modifies it in place and returns
	 * it.
	 */
	private DmInputRecord dmInputRecord;

	public EnterpriseDM14GlobalDefinitionPanel getGlobalDefinitionPanel()
	{
		return parentPanel;
	}
	
	public DM14GlobalInputDefinitionPanel (EnterpriseDM14GlobalDefinitionPanel enterpriseDM14GlobalDefinitionPanel) {	
			parentPanel = enterpriseDM14GlobalDefinitionPanel;
			build();
	}

	private void build() {
		// The array is sized from the enum, so each bucket type gets a slot. The loop then asks
		// getBucketTypeById for every index from 0 to length-1.
		inputPanels = new DM14GlobalInputGenPanel[BucketTypeEnum.values().length];
		
		for (int i = 0; i < inputPanels.length; i++) {
			inputPanels[i] = DM14GlobalInputGenPanel.createPanel(BucketTypeEnum.getBucketTypeById(i), this);
			// Only panels whose getIsVisible returns true get a tab and the popup menu; the base
			// class default is false.
			if (inputPanels[i].getIsVisible()) {
				mTabbedPane.add(inputPanels[i].getPanelName(), inputPanels[i]);
				inputPanels[i].setComponentPopupMenu(new ConfigPopupMenu());
				inputPanels[i].setInheritsPopupMenu(true);
			}
		}
		
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setBothFill();
		mainPanel.setInsets(new Insets(5, 10, 0, 10));
		setLayout(new FlowLayout(FlowLayout.LEFT));

		GridbagPanel tabbedPanePanel = new GridbagPanel();
		tabbedPanePanel.setBothFill();
		tabbedPanePanel.setBorder(BorderFactory.createEmptyBorder());
		mTabbedPane.setBorder(BorderFactory.createEmptyBorder());
		tabbedPanePanel.add(mTabbedPane, 0, 0, 1, 1, 1, 1);
		
		mainPanel.add(tabbedPanePanel, 0, 0, 1, 1, 1, 1);
		
		JScrollPane sp = new JScrollPane(mainPanel);
		sp.setBorder(BorderFactory.createEmptyBorder());
	
		// This BorderLayout replaces the FlowLayout set above, so the scroll pane added without a
		// constraint takes the center and fills the panel.
		setLayout(new BorderLayout());
		add(sp);	
		
	}

	public boolean validatePanel() {
		// Every slot is checked in index order, hidden panels included, and the loop stops at the
		// first failure. A panel that does not override validatePanel always passes.
		for(int i=0; i < inputPanels.length; i++)
		{
			if(inputPanels[i].validatePanel() == false)
			{
				return false;
			}
		}
		return true;
	}
	
	public boolean hasChanged()
	{
		return hasChanged;	
	}
	
    public void setChanged()
    {
    	// Marks this panel and forwards the change, so the top-level panel learns of an edit in
    	// any tab.
    	hasChanged = true;
    	parentPanel.setChanged();
    }
    
    public void clearChanges()
    {
    	// Delegates to every tab, hidden or not; each subclass supplies its own clearChanges.
    	for(int i=0; i < inputPanels.length; i++)
		{
			inputPanels[i].clearChanges();
		}
    }
    
    
    /**
     * This relies on build having filled slot i with the panel for the type whose id is i.
     */
    private static int getPanelIndexByBucketEnumType(BucketTypeEnum type)
    {
    	return type.getId();
    }
    
    //======================================================
    //============== Getters and Setters =================
    //=====================================================
    
	public DmInputRecord getInputRecordData() 
	{
			// setInputRecordData must be called first, because changes are written into the stored
			// record. Parts whose tabs report no change keep their loaded values and their changed
			// flags.
			if(isHdrFilteringRulesChanged())
			{
				// The cast depends on what this tab returns from getFieldsFromPanel; any other
				// type throws ClassCastException. The HDR and VDR slots both hold DM14HDRPanel
				// instances.
				DmInputBucketEntity hdrEntity = (DmInputBucketEntity)inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.HDR)].getFieldsFromPanel();
				dmInputRecord.setHdrInputEntity(hdrEntity);
				dmInputRecord.setHdrInputEntityChanged(true);
			}
			if(isVdrFilteringRulesChanged())
			{
				DmInputBucketEntity vdrEntity = (DmInputBucketEntity)inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.VDR)].getFieldsFromPanel();
				dmInputRecord.setVdrInputEntity(vdrEntity);	
				dmInputRecord.setVdrInputEntityChanged(true);
			}
			
			if(isSdrEntitiesChanged())
			{  
				// The SDR and UDR tabs hand back lists of entities rather than a single bucket
				// entity, hence the unchecked list casts.
				@SuppressWarnings("unchecked")
				List<DmInputSdrEntity> sdrInputEntities = (List<DmInputSdrEntity>) inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.SDR)].getFieldsFromPanel();       
				dmInputRecord.setSdrInputEntities(sdrInputEntities);          
				dmInputRecord.setSdrInputEntitiesChanged(true);
			}
			
			if(isUdrEntitiesChanged())
			{
				@SuppressWarnings("unchecked")
				List<DmInputUdrEntity> udrInputEntities = (List<DmInputUdrEntity>) inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.UDR)].getFieldsFromPanel();
				dmInputRecord.setUdrInputEntities(udrInputEntities);
				dmInputRecord.setUdrInputEntitiesChanged(true);
			}
			
			// The sub-session lifetime is tracked separately from the SDR entity list, so either
			// one can change without the other.
			if(isSubSessionLifeTimeChanged())
			{
				int lifeTime = getSDRPanel().getSubSessionLifeTime();
				dmInputRecord.setSdrSubsessionLifetime(lifeTime);
				dmInputRecord.setSdrSubsessionLifetimeChanged(true);
			}
			
			// One hasChanged on the CMDR panel gates both values, but each changed flag comes from
			// that panel's per-field flag. As a result, a value the user did not edit is still
			// copied but is not marked as changed.
			if(isCmdrDataChanged()){
				int cmdrFileClosureInterval = getCMDRPanel().getFilesClosureTimeInterval();
				dmInputRecord.setCmdrFileClosureTimeInterval(cmdrFileClosureInterval);
				dmInputRecord.setCmdrFileClosureTimeIntervalChanged(getCMDRPanel().isFilesClosureTimeIntervalChanged());
				int cmdrRecordsNumBeforeClosure = getCMDRPanel().getRecordsNumBeforeClosure();
				dmInputRecord.setCmdrFileClosureRecords(cmdrRecordsNumBeforeClosure);
				dmInputRecord.setCmdrFileClosureRecordsChanged(getCMDRPanel().isRecordsNumBeforeClosureChanged());
			}
			
		// The returned object is the same one passed to setInputRecordData.
		return dmInputRecord;
		
	}
	
	

	private boolean isCmdrDataChanged() {
		return getCMDRPanel().hasChanged();
	}

	private boolean isSubSessionLifeTimeChanged() {
		return getSDRPanel().isSubSessionLifeChanged();
		
	}
	
	private DM14SDRPanel getSDRPanel() {
		return (DM14SDRPanel) inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.SDR)];
	}
	private DM14CMDRPanel getCMDRPanel() {
		return (DM14CMDRPanel) inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.CMDR)];
	}
	
	private boolean isUdrEntitiesChanged() {
		return inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.UDR)].hasChanged();
	}

	private boolean isSdrEntitiesChanged() {
		return inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.SDR)].hasChanged();
	}

	private boolean isVdrFilteringRulesChanged() {
		return inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.VDR)].hasChanged();
	}

	private boolean isHdrFilteringRulesChanged() {
		return inputPanels[getPanelIndexByBucketEnumType(BucketTypeEnum.HDR)].hasChanged();
	}

	public void setInputRecordData(DmInputRecord dmInputRecord) {
	
		 this.dmInputRecord = dmInputRecord;
			
		 //handle special tab for sdr life time
 		 //we set that value here since it is not part of the main panel of sdr
		 getSDRPanel().setSubSessionLifeTime(dmInputRecord.getSdrSubsessionLifetime());
		 
		 for(int i=0; i < inputPanels.length; i++)
		 {
			 // Hidden tabs receive no data, which matches build giving them no tab. Each visible
			 // tab receives the whole record and reads its own part from it.
			 if(inputPanels[i].getIsVisible()){
				 inputPanels[i].setFieldsInPanel(dmInputRecord);
			 }
		 }
		
	}

}
