/*
 * Builds a four-tab editor for enterprise-wide data mediation settings: global input definitions,
 * output buckets, output profiles and a general trigger value, each tab hosting a sub-panel that
 * is given this panel as its parent. The constructor lays out the tabs first, then loads the data
 * dictionary and formatter dictionary from the configuration service into static fields, which
 * every instance shares and which public static accessors expose. setFieldsInPanel spreads an
 * EnterpriseDMTopicDTO across the sub-panels. getFieldsFromPanel copies back only the parts whose
 * sub-panel reports a change and sets the matching changed flag on that same DTO. clearChanges
 * resets every change flag, then refetches the configuration and repopulates the tabs.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterValueType;
import com.brivilio.nms.configuration.management.dto.EnterpriseDMTopicDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class EnterpriseDM14GlobalDefinitionPanel extends AbstractTopicPanel
{
	JTabbedPane mTabbedPane = new JTabbedPane();
	DM14GlobalInputDefinitionPanel mInputDefPanel;
	DM14GlobalOutputBucketsPanel mOutputBucketsPanel;
	DM14GlobalOutputProfilePanel mOutputProfilesPanel;
	DM14GlobalGeneralPanel mGeneralPanel;
	EnterpriseDMTopicDTO mDto;
	/**
	 * Static, so each new instance overwrites the dictionary that earlier instances and the static
	 * lookups see.
	 */
	static DMDataDictionary dataDictionary;
	static DmFormatterDictionary formatterDictionary;
	/**
	 * Maps each non-manifest bucket type to its highest-numbered version. The map is never
	 * cleared, so a later load replaces entries type by type but keeps types the new dictionary no
	 * longer lists.
	 */
	static Map <BucketTypeEnum, DMDataDicBucketVersion> dataDicMap = new HashMap <BucketTypeEnum, DMDataDicBucketVersion>();
	/**
	 * Latest version of the MANIFEST bucket, kept apart from dataDicMap; its field names feed
	 * manifestFieldsNames.
	 */
	static DMDataDicBucketVersion manifestVer;
	static Collection <String> manifestFieldsNames;

	
	/**
	 * The dictionaries are fetched only after buildPanel has created the sub-panels, and the
	 * validator map is filled last.
	 */
	public EnterpriseDM14GlobalDefinitionPanel(ConfigPane cPane)
	{
		super(cPane);
		buildPanel();
		getDataDictionary();
		getFormattersDictionary();
		DM14FormatParamValidatorFactory.getInstance().fillUpValidatorsMap();
	}
	
	//Fills up static dictionary
	private void getFormattersDictionary()
	{
		// If the service returns null, getFormattersList and the three lookups below all return
		// null until a later load succeeds.
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		formatterDictionary = configurationHelper.getDmFormatterDictionary();
	}
	
	/**
	 * Does a linear scan and returns the value type of the first record whose type equals format
	 * exactly, with no trimming. It returns null when no dictionary is loaded or nothing matches.
	 */
	public static DmFormatterValueType getFormatterTypeByFormat(final String format) 
	{
		Collection <DmFormatterRecord> formattersList = getFormattersList();
		if (formattersList == null)
		{
			return null;
		}
		for(DmFormatterRecord record : formattersList)
		{
			if (record.getType().equals(format))
			{
				return record.getValueType();
			}
		} 
		return null;
	}
	
	//Initial default value of the formatter matching the given format
	public static String getInitialDefaultValueByFormat(final String format)
	{
		// Uses the same exact first-match rule as getFormatterTypeByFormat, but returns that
		// record's initial default value for allot profiles.
		Collection <DmFormatterRecord> formattersList = getFormattersList();
		if (formattersList == null)
		{
			return null;
		}
		for(DmFormatterRecord record : formattersList)
		{
			if (record.getType().equals(format))
			{
				return record.getAllotProfileInitialDefaultValue();
			}
		}
		return null;
	}
	
	/**
	 * Unlike the other lookups, this one trims the argument before comparing, so " X " matches a
	 * record of type "X". The type must be non-null whenever there is at least one record, because
	 * trim is called on it.
	 */
	public static DmFormatterRecord getFormatterRecordByType(final String type)
	{
		if (formatterDictionary == null)
		{
			return null;
		}
		Collection <DmFormatterRecord> formattersList = getFormattersList();
		if (formattersList == null)
		{
			return null;
		}
		
		for(DmFormatterRecord record : formattersList)
		{
			if (record.getType().equals(type.trim()))
			{
				return record;
			}
		} 
		return null;
	}

	public static Collection<DmFormatterRecord> getFormattersList() 
	{
		if (formatterDictionary == null)
		{
			return null;
		}
		// Returns the dictionary's own collection rather than a copy, so callers see the live
		// contents.
		return formatterDictionary.getFormatters();
	}
	
	private void getDataDictionary()
	{
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		// Replaces the static dictionary on every construction; a null result leaves dataDicMap,
		// manifestVer and the manifest field names as they were.
		dataDictionary = configurationHelper.getDMDataDictionary();
		
		//If data dictionary was not fetched return immediately
		if(dataDictionary == null)
		{
			return;		
		}
	
	Collection<DMDataDicBucketRecord> bucketRecordsList = dataDictionary.getBuckets();

	for (DMDataDicBucketRecord ddBucketRec : bucketRecordsList)
	{
		Collection <DMDataDicBucketVersion> versionsCollectionPerBucketType = ddBucketRec.getVersions();
		//Hold only latest version
		int version = 0;
		DMDataDicBucketVersion currentVer = null;
		// For versions 1, 3, 2, the maximum moves to 1 and then to 3, and 2 is skipped, so version
		// 3 is kept.
		for(DMDataDicBucketVersion ver : versionsCollectionPerBucketType)
		{
			if(ver.getVersionNumber() > version)
			{
				version = ver.getVersionNumber();
				currentVer = ver;
				// Every new maximum gets the bucket's source type, including versions that are
				// later overtaken, so the kept version always carries it.
				currentVer.setBucketSrcType(ddBucketRec.getBucketSourceType());
			}
		}
		// The MANIFEST bucket goes only to manifestVer and never into dataDicMap.
		if(ddBucketRec.getBucketType().equals(BucketTypeEnum.MANIFEST))
		{
			manifestVer = currentVer;
			continue;
		}
		dataDicMap.put(ddBucketRec.getBucketType(), currentVer);
	}
	// Expects a MANIFEST bucket to have been seen on this pass, or at least on an earlier one,
	// because the next method reads manifestVer's fields.
	createManifestFieldsList();
	}
	
	
	
	private void createManifestFieldsList() 
	{
		// A fresh list on each load keeps names from accumulating across instances.
		manifestFieldsNames = new ArrayList<String>();
		Collection <DMDataDicBucketField> fields = manifestVer.getFields();
		for(DMDataDicBucketField field : fields)
		{
			String displayField = field.getName();
			manifestFieldsNames.add(displayField);
		}
	}

	//Accessors
	public static Map <BucketTypeEnum, DMDataDicBucketVersion> getDataDicMap()
	{
		// Returns the static map itself, so changes made by callers affect every instance.
		return dataDicMap;
	}
		
	
	public static Collection <String> getManifestFields()
	{
		return manifestFieldsNames;
	}
		
	public static DMDataDicBucketVersion getManifestVer()
	{
		return manifestVer;
	}
	
			
	private void buildPanel()
	{
		// Each sub-panel gets this panel as its parent.
		mInputDefPanel = new DM14GlobalInputDefinitionPanel(this);
		mOutputBucketsPanel = new DM14GlobalOutputBucketsPanel(this);
		mOutputProfilesPanel = new DM14GlobalOutputProfilePanel(this);
		mGeneralPanel = new DM14GlobalGeneralPanel(this);
		
		// The input definitions panel gets no preferred size here and keeps its own.
		mOutputProfilesPanel.setPreferredSize(new Dimension(700, 400));
		mOutputBucketsPanel.setPreferredSize(new Dimension(550, 600));
		mGeneralPanel.setPreferredSize(new Dimension(550, 400));

		// Each sub-panel sits in a left-aligned FlowLayout wrapper, so it keeps its preferred size
		// instead of stretching to fill the tab. Each wrapper forwards mouse events to configPane
		// and gets its own popup menu.
		JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        inputPanel.add(mInputDefPanel);
        inputPanel.addMouseListener(this.configPane);
 
        JPanel outputBucketsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        outputBucketsPanel.add(mOutputBucketsPanel);
        outputBucketsPanel.addMouseListener(this.configPane);
        
        JPanel outputProfilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        outputProfilePanel.add(mOutputProfilesPanel);
        outputProfilePanel.addMouseListener(this.configPane);
        
        JPanel genPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        genPanel.add(mGeneralPanel);
        genPanel.addMouseListener(this.configPane);
       
        // The tab order is input, output buckets, output profiles, general.
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.GLOBAL_INPUT_DEFINITIONS"), inputPanel);
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.GLOBAL_OUTPUT_BUCKETS"), outputBucketsPanel);
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.GLOBAL_OUTPUT_PROFILES"), outputProfilePanel);
        mTabbedPane.addTab(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.GLOBAL_GENERAL"), genPanel);
        

        inputPanel.setComponentPopupMenu(new ConfigPopupMenu());
		inputPanel.setInheritsPopupMenu(true);
		outputBucketsPanel.setComponentPopupMenu(new ConfigPopupMenu());
		outputBucketsPanel.setInheritsPopupMenu(true);
		outputProfilePanel.setComponentPopupMenu(new ConfigPopupMenu());
		outputProfilePanel.setInheritsPopupMenu(true);
		genPanel.setComponentPopupMenu(new ConfigPopupMenu());
		genPanel.setInheritsPopupMenu(true);

		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setBothFill();
		mainPanel.setInsets(new Insets(5, 10, 0, 10));
		setLayout(new FlowLayout(FlowLayout.LEFT));

		GridbagPanel tabbedPanePanel = new GridbagPanel();
		tabbedPanePanel.setBothFill();
		tabbedPanePanel.setBorder(BorderFactory.createEmptyBorder());
		// The tabbed pane sits at cell 0,0 with weights 1,1, and with both-fill it takes all the
		// space GridbagPanel gives it.
		tabbedPanePanel.add(mTabbedPane, 0, 0, 1, 1, 1, 1);
		mTabbedPane.addMouseListener(this.configPane);
		mainPanel.add(tabbedPanePanel, 0, 0, 1, 1, 1, 1);
		mainPanel.addMouseListener(this.configPane);
	
		mainPanel.setComponentPopupMenu(new ConfigPopupMenu());
		mTabbedPane.setInheritsPopupMenu(true);
		mTabbedPane.setComponentPopupMenu(new ConfigPopupMenu());
		
		JScrollPane sp = new JScrollPane(mainPanel);
		// This replaces the FlowLayout set earlier, so the scroll pane fills the whole panel under
		// BorderLayout.
		this.setLayout(new BorderLayout());
		sp.addMouseListener(this.configPane);
		this.add(sp);
        this.addMouseListener(this.configPane);
	}
	
	protected int getTopicID() {
		return TopicDescriptor.ID_ENTERPRISE_DATA_MEDIATION_TOPIC;
	}
	
	/**
	 * obj must be an EnterpriseDMTopicDTO, or the cast throws ClassCastException. The DTO is kept
	 * in mDto so getFieldsFromPanel can write into it later.
	 */
	protected void setFieldsInPanel(Object obj) throws ConfigurationException
	{
		this.mDto = (EnterpriseDMTopicDTO) obj;
		mInputDefPanel.setInputRecordData(mDto.getDmInputRecord());
		Collection <DmOutputBucketEntity> dmOutputBuckets = mDto.getDmOutputBucketList(); //Returned object from the DTO 
		// A null bucket list leaves whatever buckets the panel already shows.
		if(dmOutputBuckets != null) //To prevent getting null pointer exception when Output Bucket List object was not defined yet.
		{
			mOutputBucketsPanel.setOutputBucketList(dmOutputBuckets);
		}
		
		Collection <DmInputFilteringRuleEntity> dmInputFilteringRuleList = mDto.getDmInputFilteringRuleList(); //Returned object from the DTO 
		// Only a non-empty rule list is pushed, so an empty list from the DTO leaves the bucket
		// panel's previous rules in place.
		if((dmInputFilteringRuleList != null) && (dmInputFilteringRuleList.size() != 0)) 
		{
			mOutputBucketsPanel.setInputRecordsFilteringRules(dmInputFilteringRuleList);
		}
		
	    Collection<DmOutputProfileEntity> dmProfiles = mDto.getDmProfileList();
	    // Profiles are given the bucket panel's current list, so buckets must be set first; if the
	    // DTO's list was null, this is whatever the panel held before.
	    mOutputProfilesPanel.setDmProfiles(dmProfiles, mOutputBucketsPanel.getOutputBucketList());
		
	    int grobalTriggerValue = mDto.getDmTimeoutTrigger(); //returned object from the DTO 
		mGeneralPanel.setTriggerData(grobalTriggerValue);
				
	}
	
	protected Object getFieldsFromPanel()
	{
		// Writes into the DTO kept by the last setFieldsInPanel, so that call must have happened
		// first, otherwise mDto is null.
		if (isInputDefinitionsChanged()) { // if global input definitions in the dto has changed
			DmInputRecord rec = mInputDefPanel.getInputRecordData(); //returned object of DM14GlobalInputDefinitionPanel  
			mDto.setDmInputRecord(rec); //dto sets the taken object
			mDto.setDmInputRecordChanged(true); //set the changed dm input record in the dto 
		}
		if (isOutputBucketsChanged())
        {
			// Filtering rules live in the bucket panel, so both checks run only when that panel
			// reports a change.
			if (mOutputBucketsPanel.isOutputBucketListChanged())
			{
				Collection <DmOutputBucketEntity> dmOutputBucketList = mOutputBucketsPanel.getOutputBucketList();
				// A null bucket or profile list leaves the DTO's earlier value and its changed
				// flag untouched, whereas filtering rules are copied even when null.
				if (dmOutputBucketList != null) {
					mDto.setDmOutputBucketList(dmOutputBucketList);
					mDto.setDmOutputBucketListChanged(true);
				}		
			}

			if(mOutputBucketsPanel.isInputRecordsFilteringRulesChanged())
			{
				Collection<DmInputFilteringRuleEntity> filteringRulesCol  = mOutputBucketsPanel.getInputFilteringRules();
				mDto.setDmInputFilteringRuleList(filteringRulesCol);
				mDto.setDmInputFilteringRuleListChanged(true);
			}
		}	
		if (isOutputProfilesListChanged()) 
		{
			Collection<DmOutputProfileEntity> dmProfileList = mOutputProfilesPanel.getProfilesList(); //Get the profile list from OutputProfilePanel 
			if (dmProfileList != null) {
				mDto.setDmProfileList(dmProfileList); //set the profile list to dto 
				mDto.setDmProfileListChanged(true);
			}		
		}	
		if (isGlobalTriggerChanged()) {
			int triggerValue = mGeneralPanel.getTriggerData();
			mDto.setDmTimeoutTrigger(triggerValue);
			mDto.setDmTimeoutTriggerChanged(true);
		}
		return mDto;
	}
	
	
	private boolean isGlobalTriggerChanged() 
	{
		return mGeneralPanel.hasChanged();
	}
	
	private boolean isInputDefinitionsChanged() {
		return mInputDefPanel.hasChanged(); // return true if input definitions changed 
	}
	
	private boolean isOutputProfilesListChanged() {
		return mOutputProfilesPanel.hasChanged(); // return true if output profile changed 
	}
	
	private boolean isOutputBucketsChanged() {
		return mOutputBucketsPanel.hasChanged(); // return true if output buckets changed 
	}
	
	protected boolean validatePanel() 
	{
		// Checks every data mediation collector in the topology for the dynamic mediation
		// capability. An empty array leaves the flag true and shows no message.
		TopologyModel tModel = Controller.getInstance().getDataController().getTopologyModel();
		Collector[] dmArray = tModel.getDataMediations();
		boolean isDynamicDataMediationSupport = true;
		DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
		for( int i=0; i<dmArray.length; i++ )
		{
			/* if there is at least one DM without dynamicDataMediationSupport, 
			 * the DC should not push global definitions to the DM */
		    ProductCapabilityDTO capabilityDTO = devicePropertyHelper.getProperty( dmArray[i].getDeviceId(), Property.dynamicDataMediationSupport );
		    // A missing capability record counts as unsupported, and the loop stops at the first
		    // such device.
		    isDynamicDataMediationSupport = capabilityDTO != null;				 
		    if(!isDynamicDataMediationSupport)
		    {
		    	break;
		    }
		}
		if( !isDynamicDataMediationSupport )
		{
		    // This is only an informational notice: validation can still pass and the changes can
		    // still be returned.
		    AppUtils.showInfoMessage( mOutputBucketsPanel, Msgi18n.getString("DM14GlobalGeneralPanel.CHANGES_NOT_DOWNLOADED_DUE_TO_VERSIONS_INCOMPATIBILITY") );
		}
		// && short-circuits, so validation stops at the first sub-panel that fails and later tabs
		// are not validated.
		return ( mInputDefPanel.validatePanel() && mOutputBucketsPanel.validatePanel() && mOutputProfilesPanel.validatePanel() && mGeneralPanel.validatePanel() ); //check validations 
	}
	
	protected boolean hasChanged() {
		// Reports only this panel's own flag, which setChanged and tagVariableChange raise; the
		// sub-panels' own flags are queried separately in getFieldsFromPanel.
		return bHasChanged;
	}
	
	protected void addFocusListeners() {
		
	}
	
	protected boolean deviceNeedsReboot() {
		return bDeviceNeedsReboot;
	}
	
	protected boolean panelNeedsReload() {
		return false;
	}
	
	protected Vector getPrintableLines() {
		return null;
	}
	
	/**
	 * Flags are reset on this panel, then on all four sub-panels, then on the superclass, before
	 * the refetch repopulates the fields.
	 */
	public void clearChanges()
	{
		bHasChanged = false;
		mInputDefPanel.clearChanges();
		mOutputBucketsPanel.clearChanges();
		mOutputProfilesPanel.clearChanges();
		mGeneralPanel.clearChanges();
		super.clearChanges();
		refetchDMTables();
	}
	
	private void refetchDMTables()
	{
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		try
		{
			// On success this replaces mDto with the freshly fetched DTO. On
			// ConfigurationException the error is logged and the panel keeps showing its current
			// values.
			EnterpriseDMTopicDTO dmDTO = configurationHelper.getEnterpriseDataMediationConfiguration();
			setFieldsInPanel(dmDTO);
		}
		catch (ConfigurationException e)
		{
			LogUtils.error(getClass(), "Exception refreshing Enterprise Data Mediation", e);	
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Raises the flag, tells AppContext that the config pane's selection changed, then marks the
	 * selected title as edited.
	 */
	public void setChanged()
	{
		bHasChanged = true;
		AppContext.getInstance().selectionChanged(configPane);
		tagVariableChange(new Object());
	}

	protected void tagVariableChange(Object source)
	{
		// The source argument is ignored here, so callers such as setChanged can pass any object.
		bHasChanged = true;
		Controller.getInstance().updateSelectedTitleEditState(true);
	}
	
	//To check if certain manifest field is avialable to be added to the selected bucket type
	 public static boolean isManifestFieldAvailableForAdding(BucketTypeEnum selectedBucketType, String manifestFieldName)
	{
		 // A null bucket type throws NullPointerException at the switch. BDR accepts no manifest
		 // field; CMBM and CMCS accept only "SourceUnitName", so "SourceUnitName" with CMCS is
		 // true and any other name is false; every other type accepts any field.
		 switch (selectedBucketType)
		 {
		 case BDR:
			 return false;
		 case CMBM: 
		 case CMCS: 
			 if (manifestFieldName.equals("SourceUnitName"))
					{
						return true;
					}
			 return false;
		 default:
			 return true;
		 }
	}

	public Collection<DmOutputProfileEntity> getDmOutputProfilesList() {
		// Delegates to the profiles tab, so it reflects unsaved edits rather than the DTO.
		return mOutputProfilesPanel.getProfilesList();
	}
}
