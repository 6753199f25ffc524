/*
 * Shows an output record (DmOutputBucketEntity) in a dialog for adding, editing or viewing it:
 * name, description, version, file format and a cross-units flag on top, and four tabbed
 * sub-panels (fields, filtering rules, keys, triggers) below. The constructor builds the widgets,
 * hands the same record and mode to each sub-panel, then fills the top fields from the record. OK
 * runs checkValidation, and only if it passes, updateData writes the widgets and sub-panel data
 * back into that same entity and sets the flag read by isOK. Any other button runs roolbackData,
 * which resets change statuses on the record's child entities. In both cases the dialog is
 * disposed, and the caller then reads isOK and getDataFromDialog.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseDM14GlobalDefinitionPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.InputRecordFilteringRulesPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.OutputRecordsPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.OutputFileFormatType;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketRoleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmRoleKeyEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFileFormatTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class RecordDetailsDialog extends JDialog implements ActionListener {

	/**
	 * Mode values passed in as action and forwarded to every sub-panel; only EDIT_MODE and
	 * ADD_MODE are tested in this class.
	 */
	public static final int DISPLAY_ONLY = 0; 
	public static final int ADD_MODE = 1; 
	public static final int EDIT_MODE = 2; 
	private GridbagPanel topPanel = new GridbagPanel();
	private GridbagPanel mainPanel = new GridbagPanel();
	private JPanel buttonsPanel;
	
	private JLabel nameLabel;
	private JTextField nameTextField;
	private JLabel descrLabel;
	private JTextField descrTextField;
	private JLabel versionLabel;
	private JTextField versionTextField;
	private JLabel outputFileFormatTypeLabel;
	private JComboBox outputFileFormatTypeCombo;
	private JCheckBox crossUnitsCheckBox; 

	private JTabbedPane tabbedPanel = new JTabbedPane();
	private OutputRecordKeysPanel keysPanel;
	private InputRecordFilteringRulesPanel filteringRulesPanel;
	private OutputRecordsFieldsPanel fieldsPanel;
	private OutputRecordsTriggerPanel triggersPanel; 

	private JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));
	private JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CLOSE"));
	private JButton cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CANCEL"));
	/**
	 * Fixed at construction, so the title, the duplicate-name rule and the sub-panels all see the
	 * same mode.
	 */
	public final int action;
	DmOutputBucketEntity outputRecord;
	private String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES." + "NEW");
	private String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES." + "UPDATE");
	private OutputRecordsPanel pParent;
	private boolean mIsOK;
	/**
	 * Name the record had when opened in EDIT_MODE, otherwise null; lets checkValidation skip the
	 * duplicate-name lookup when the name is unchanged.
	 */
	private String editedOutputBucketName;
	/**
	 * Set by the constructor when any linked output profile has CS_TYPE; read through the getter
	 * of the same name.
	 */
	private boolean isClearSeeAssociatedOutputRecord;
	
	/**
	 * Shared width of the three stacked panels, whose heights are set in init as 150, 480 and 60.
	 */
	public static final int panel_width			= 550;

	/**
	 * Caps the description document at 255 characters.
	 */
	private static final int MAX_DESCR_LENGHT = 255;
	private static final int MAX_PRIMARY_SOURCES = 2;
	/**
	 * Used only to build the text in getNonValidTriggersNumberMessage.
	 */
	private static final int MAX_NUMBER_OF_TIME_DRIVEN_TRIGGERS = 3; 
	private static final int MAX_NUMBER_OF_ROUND_TIME_TRIGGERS = 1;
	private static final int MAX_NUMBER_OF_TIME_OUT_TRIGGERS = 2;
	
	/**
	 * Compared ignoring case, so "Metadata" or "METADATA" is rejected as a record name too.
	 */
	private static final String RESERVED_NAME = "metadata";
	/**
	 * Matched against a field's format string, while the four constants below are matched against
	 * the field name itself.
	 */
	private static final String INSTANCE_KEY = "InstanceKey";
	private static final String INSTANCE_TYPE = "InstanceType";
	private static final String LINE_ID = "LineID";
	private static final String PIPE_ID = "PipeID";
	private static final String VC_ID = "VCID";
	
	
	
	
	/**
	 * The record must be non-null in every mode, because setDataToDialog reads it right after
	 * init. pParent is assigned before init, since createMainPanel asks it for the parent DM
	 * panel.
	 */
	public RecordDetailsDialog(OutputRecordsPanel pParent , DmOutputBucketEntity rec, int action){
		this.pParent = pParent;
		this.outputRecord = rec;
		this.action = action;
		
		// Only EDIT_MODE remembers the original name; in ADD_MODE and DISPLAY_ONLY it stays null.
		this.editedOutputBucketName = (action == EDIT_MODE) ? rec.getName() : null;
		
		setResizable(false);
		// Any mode other than EDIT_MODE, DISPLAY_ONLY included, gets the "new" title.
		setTitle((action == EDIT_MODE) ? titleEdit : titleAdd);
		init();
		setDataToDialog();
		
		// flag the record if any of its output profiles is of CS type
		if (rec != null) {
			Set<DmOutputBucketProfileEntity> profilesSet = rec.getOutputBucketProfileEntities();
			if (profilesSet != null) {
				for (Iterator<DmOutputBucketProfileEntity> iterator = profilesSet.iterator(); iterator.hasNext();) {
					DmOutputBucketProfileEntity entity = iterator.next();
					// The loop stops at the first CS_TYPE profile; a record with no profiles keeps
					// the flag false.
					if (entity.getDmOutputProfileEntity().getType().equals(DmOutputProfileEntity.CS_TYPE)) {
						isClearSeeAssociatedOutputRecord = true;
						break;
					}
				}
			}
		}
		
	}
	
	public boolean isClearSeeAssociatedOutputRecord() {
		return isClearSeeAssociatedOutputRecord;
	}
	
	/**
	 * Must run after init, since every widget it fills is created in createTopPanel.
	 */
	private void setDataToDialog(){
		
		nameTextField.setText(outputRecord.getName());
		descrTextField.setText(outputRecord.getDescription());
		versionTextField.setText(String.valueOf(outputRecord.getVersion()));
		// The combo lists every client-side OutputFileFormatType, while the record stores the
		// server enum. The two are linked by their numeric id.
		outputFileFormatTypeCombo.setModel(new DefaultComboBoxModel<OutputFileFormatType>(OutputFileFormatType.values()));
		
		OutputFileFormatTypeEnum servOutputFormatType = outputRecord.getFormatType();
		if (servOutputFormatType==null)
		{
			// A record with no stored format shows CSV, so a new record defaults to CSV unless the
			// user changes it.
			outputFileFormatTypeCombo.setSelectedItem(OutputFileFormatType.CSV);
		}
		else
		{	
			int formatTypeId = servOutputFormatType.getId();
			// Converts server enum to client enum through the shared id, the reverse of the
			// mapping done in updateData.
			OutputFileFormatType displayFormatType = OutputFileFormatType.getOutputFileFormatTypeById(formatTypeId);
			outputFileFormatTypeCombo.setSelectedItem(displayFormatType);
		}
		
		boolean isCrossUnits = outputRecord.getCrossUnits();
		crossUnitsCheckBox.setSelected(isCrossUnits);
	}
	
	/**
	 * Preferred sizes are set only after the create calls, because buttonsPanel is first assigned
	 * inside createButtonPanel and would still be null before it.
	 */
	private void init() 
	{
		createTopPanel();
		createMainPanel();
		createButtonPanel();	
		addListeners();

		topPanel.setPreferredSize(new Dimension(panel_width, 150));
		mainPanel.setPreferredSize(new Dimension(panel_width, 480));
		buttonsPanel.setPreferredSize(new Dimension(panel_width, 60));
		GridbagPanel genPanel = new GridbagPanel();
		genPanel.setInsets( new Insets(10,5,10,5));

		genPanel.add(topPanel,0,0,1,1,1,1);
		genPanel.add(mainPanel,0,1,1,1,2,2);
		genPanel.add(buttonsPanel,0,2,1,1,1,1);
		
		this.add(genPanel);
	}
	
	private void addListeners(){
		// All buttons share one listener; actionPerformed treats only okButton specially and
		// handles every other source as a cancel.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		closeButton.addActionListener(this);
	}
	
	private void createButtonPanel(){
		
		// Only the OK and Cancel buttons are handed to the button panel.
		buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		GuiUtils.installDefaultDialogBehavior(this, cancelButton);
	}
	
	/**
	 * Delegates to the owning OutputRecordsPanel, so pParent must be non-null.
	 */
	public EnterpriseDM14GlobalDefinitionPanel getDmParentPanel() {
		
		return pParent.getDMParentPanel();
	}
	
	
	/**
	 * Tab order is fixed as fields, filtering rules, keys and triggers. Three sub-panels receive
	 * this dialog; the filtering rules panel receives the parent DM panel instead.
	 */
	private void createMainPanel()
	{	
		// Main Tabbed panel
		
		mainPanel.setLayout(new BorderLayout());
		
		fieldsPanel = new OutputRecordsFieldsPanel(this ,outputRecord,action);
		filteringRulesPanel = new InputRecordFilteringRulesPanel(getDmParentPanel(), outputRecord, action);
		keysPanel = new OutputRecordKeysPanel(this,outputRecord,action);
		triggersPanel = new OutputRecordsTriggerPanel(this, outputRecord, action);
		
		tabbedPanel.add(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES."+"TAB.OUTPUT_FIELDS"), fieldsPanel);
		tabbedPanel.add(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES."+"TAB.INPUT_RECORDS_FILTERING_RULES"), filteringRulesPanel);
		tabbedPanel.add(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES."+"TAB.OUTPUT_KEYS"), keysPanel);
		tabbedPanel.add(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES."+"TAB.OUTPUT_TRIGGERS"), triggersPanel);
		
		mainPanel.add(tabbedPanel, BorderLayout.CENTER);
		
	}
	
	/**
	 * Returns the panels built in createMainPanel; since init runs in the constructor, they are
	 * set once construction ends.
	 */
	public OutputRecordKeysPanel getKeysPanel(){
		return keysPanel;
	}
	
	public OutputRecordsFieldsPanel getFieldsPanel()
	{
		return fieldsPanel;
	}
	
	public OutputRecordsTriggerPanel getTriggersPanel()
	{
		return triggersPanel;
	}
	
	private void createTopPanel(){
		
		Dimension dimTextField = new Dimension(270, 20);
		
		nameTextField = new JTextField();
		// The name and description fields get document models from DocumentsFactory, and the
		// description is limited to MAX_DESCR_LENGHT.
		nameTextField.setDocument(DocumentsFactory.createProfileEntryNameDocument());
		nameTextField.setPreferredSize(dimTextField);
		nameTextField.setMaximumSize(dimTextField);
		nameTextField.setMinimumSize(dimTextField);
		
		descrTextField = new JTextField();
		descrTextField.setDocument(DocumentsFactory.createTextDocument(MAX_DESCR_LENGHT));
		descrTextField.setPreferredSize(dimTextField);
		descrTextField.setMaximumSize(dimTextField);
		descrTextField.setMinimumSize(dimTextField);

		nameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.NAME"));
		descrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.DESCRIPTION"));
		versionLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.VERSION"));
		
		versionTextField = new JTextField();
		// updateData parses this text with Integer.valueOf, and checkValidation rejects an empty
		// value before that happens.
		versionTextField.setDocument(DocumentsFactory.createIntDocument());
		versionTextField.setPreferredSize(dimTextField);
		versionTextField.setMaximumSize(dimTextField);
		versionTextField.setMinimumSize(dimTextField);
		
		
		outputFileFormatTypeLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_FILE_FORMAT_TYPE"));
		outputFileFormatTypeCombo = new JComboBox();
		outputFileFormatTypeCombo.setPreferredSize(dimTextField);
		outputFileFormatTypeCombo.setMaximumSize(dimTextField);
		outputFileFormatTypeCombo.setMinimumSize(dimTextField);
		// Non-editable, so the selection is always one of the model's OutputFileFormatType values,
		// which updateData casts to.
		outputFileFormatTypeCombo.setEditable(false);
		
		crossUnitsCheckBox = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.CROSS_UNITS"));
		
		topPanel.setInsets(new Insets(5,10,5,10));
		topPanel.add(nameLabel,0,0,1,1);
		topPanel.add(nameTextField,1,0,1,1,1,1);
		topPanel.add(descrLabel,0,2,1,1);
		topPanel.add(descrTextField,1,2,1,1,1,1);
		topPanel.add(versionLabel,0,3,1,1);
		topPanel.add(versionTextField,1,3,1,1,1,1);
		topPanel.add(outputFileFormatTypeLabel,0,4,1,1);
		topPanel.add(outputFileFormatTypeCombo,1,4,1,1,1,1);
		
		topPanel.setInsets(new Insets(5,5,5,10));
		topPanel.add(crossUnitsCheckBox,0,5,1,1,1,1);
		
		topPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// A failed validation returns before dispose, so the dialog stays open with the user's
		// entries and the record untouched.
		if (e.getSource() == okButton){
			if(!checkValidation()){
				return;
			}
			updateData();
			mIsOK = true;
		}
		else{// cancel or close button
			// Cancel and Close never write widget values into the record; they only reset child
			// change statuses.
			roolbackData();
		}
		
		dispose();
		
	}
	
	/**
	 * Copies every edit into the entity passed to the constructor, replacing its field, rule,
	 * trigger, key and role collections with the sub-panels' current data. It is called only after
	 * checkValidation passes, which guarantees a non-empty version string for Integer.valueOf.
	 */
	private void updateData(){
		
		outputRecord.setName(nameTextField.getText().trim());
		outputRecord.setDescription(descrTextField.getText().trim());
		outputRecord.setVersion(Integer.valueOf(versionTextField.getText().trim()));
		
	    OutputFileFormatType fileFormat = (OutputFileFormatType) outputFileFormatTypeCombo.getSelectedItem();
		int fileFormatId = fileFormat.getId();
		// Maps the client enum back to the server enum by id, for example CSV's id to the matching
		// OutputFileFormatTypeEnum entry.
		OutputFileFormatTypeEnum serverEnumToSave = OutputFileFormatTypeEnum.getFileFormatTypeById(fileFormatId);
	    outputRecord.setFormatType(serverEnumToSave);
	    outputRecord.setCrossUnits(crossUnitsCheckBox.isSelected());
	    outputRecord.setOutputFieldEntities(fieldsPanel.getData());
	    outputRecord.setFilteringRuleEntities(filteringRulesPanel.getData());
	    outputRecord.setConsentField1(filteringRulesPanel.getSelectedConsentField1());
	    outputRecord.setConsentField2(filteringRulesPanel.getSelectedConsentField2());
	    outputRecord.setTriggerEntities(triggersPanel.getData());
	    outputRecord.setOutputKeyEntities(keysPanel.getKeys());
	    // Both keys and roles come from the keys panel, so the role list follows the key tab's
	    // state.
	    outputRecord.setBucketRoleEntities(keysPanel.getRoles());
	    
	}
	
	/**
	 * Undoes status marks made during this session without removing entries. Every child whose
	 * status is not NEW goes back to UNTOUCHED, and NEW children keep their status. Each status
	 * must be non-null, because equals is called on it.
	 */
	private void roolbackData() {
		
		if (outputRecord == null) {
			return;
		}

		// roolback field entities
		Set<DmOutputFieldEntity> fieldsSet = outputRecord.getOutputFieldEntities();
		if (fieldsSet != null)
		{
			for (DmOutputFieldEntity field : fieldsSet) {
				if (!field.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
					field.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
				}
			}
		}
		
		// roolback filtering rule entities
		Set<DmInputFilteringRuleOutputBucketEntity> filteringRulesSet = outputRecord.getFilteringRuleEntities();
		if (filteringRulesSet != null)
		{
			for (DmInputFilteringRuleOutputBucketEntity rule : filteringRulesSet) {
				if (!rule.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
					rule.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
				}
			}
		}
		
		// roolback trigger entities
		Set<DmOutputTriggerEntity> triggersSet = outputRecord.getTriggerEntities();
		if (triggersSet != null)
		{
			for (DmOutputTriggerEntity trigger : triggersSet) {
				if (!trigger.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
					trigger.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
				}
			}
		}

		// roolback key entities
		Set<DmOutputKeyEntity> keysSet = outputRecord.getOutputKeyEntities();
		if (keysSet != null)
		{
			for (DmOutputKeyEntity key : keysSet) {
				if (!key.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
					key.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
				}
			}
		}
		
		
		
		// roolback role entities
		Set<DmBucketRoleEntity> rolesSet = outputRecord.getBucketRoleEntities();
		// Saved primary/secondary choices from the keys panel, indexed by bucket type id; each
		// role's bucket type id must fall inside this array.
		boolean[] rolesArr = keysPanel.getSavedRoles(); 
		if (rolesSet != null)
		{
			for (DmBucketRoleEntity role : rolesSet) {
				BucketTypeEnum bucketType = role.getBucketType();
				// Restores each role from the snapshot: if the saved flag for its bucket type is
				// true the role becomes PRIMARY, otherwise SECONDARY.
				role.setRole(rolesArr[bucketType.getId()]	? DmRoleKeyEnum.PRIMARY : DmRoleKeyEnum.SECONDARY);
				// Only DELETED roles are reset to UNTOUCHED; roles in other states keep their
				// status while their PRIMARY/SECONDARY value is still restored.
				if (role.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
					role.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
				}
			}
		}
		
	}
	
	/**
	 * Returns the same entity object given to the constructor, which updateData changes in place.
	 */
	public DmOutputBucketEntity getDataFromDialog(){
		return outputRecord;
	}

	/**
	 * Runs the rules in a fixed order and stops at the first failure, showing that rule's message
	 * and returning false. The name is checked first, then the version, then fields, file format,
	 * cross units, key roles, key fields and triggers.
	 */
	private boolean checkValidation() 
	{
		
		boolean res = true;
		StringBuilder mess = new StringBuilder();

		// name
		
		String outputBucketName = nameTextField.getText().trim();
		MsgI msg = new EntryNameValidator().validate(outputBucketName);
		
		if (msg != null){ // found error
			
			nameTextField.requestFocus();
			// Only an empty name gets a message; other validator errors return false silently,
			// with focus moved to the name field.
			if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME)
			{
				AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
			}
			
			return false;
		}				
		
		if (outputBucketName.equalsIgnoreCase(RESERVED_NAME)){
			
			mess.append(outputBucketName + " "+
					Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_BUCKET.IS_RESERVED_NAME"));

			mess.append("\n" + AppMsgs.IS_NOT_ALLOWED_TO_USE_RESERVED_WORDS);
			AppUtils.showInfoMessage(this, mess.toString());
			return false;
		}

		// The duplicate lookup runs in ADD_MODE, or when the name differs ignoring case from the
		// original. Renaming "Rec1" to "rec1" skips it. In DISPLAY_ONLY the original is null, so
		// equalsIgnoreCase is false and the lookup runs.
		if (action == ADD_MODE || !outputBucketName.equalsIgnoreCase(editedOutputBucketName))
		{
			if (isOutputBucketWithTheSameNameAlreadyExists(outputBucketName))
			{
				AppUtils.showInfoMessage(this, AppMsgs.CFG_159_OUTPUT_BUCKET_WITH_THE_SAME_NAME_ALREADY_EXISTS);
				return false;
			}
		}
		
		//version
		
		String versionStr = versionTextField.getText();
		
		// The raw text is tested here, while updateData trims before parsing.
		if (versionStr.isEmpty())
		{
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_BUCKET.VERSION_CANNOT_BE_EMPTY"));
			mess.append("\n" + AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN);
			AppUtils.showInfoMessage(this, mess.toString());
			return false;
		}

		// check fields

		boolean typeMustBeBinary = false;
		// isNE and isSMP record which source categories appear among the fields; together with the
		// key count they decide whether cross units is required.
		boolean isNE = false;
		boolean isSMP = false;
		Collection<DmOutputFieldEntity> fields = fieldsPanel.getExistingFieldsList();
		if (fields.size() == 0) 
		{
			AppUtils.showInfoMessage(this, AppMsgs.CFG_152_AT_LEAST_ONE_FIELD_MUST_BE_DEFINED);
			return false;			
		}
			
		// Per-source tallies, each indexed by BucketTypeEnum id, so ids must lie in 0 to
		// values().length - 1. fieldTypesArray counts the fields taken from each source type.
		int[] fieldTypesArray = new int[BucketTypeEnum.values().length];
		boolean[] instanceKeyFormatExists = new boolean[BucketTypeEnum.values().length];
		boolean[] instanceTypeExists = new boolean[BucketTypeEnum.values().length];
		boolean[] isLineIDExist = new boolean[BucketTypeEnum.values().length];
		boolean[] isPipeIDExist = new boolean[BucketTypeEnum.values().length];
		boolean[] isVCExist = new boolean[BucketTypeEnum.values().length];
		
		for (DmOutputFieldEntity field : fields) 
		{
			BucketTypeEnum sourceVal = field.getSource();
			String formatString = field.getFormat();
			String fieldStr = field.getField();
			
			if (formatString != null && formatString.equals(INSTANCE_KEY))
				instanceKeyFormatExists[sourceVal.getId()] = true;
			if(fieldStr != null && fieldStr.equals(INSTANCE_TYPE))
				instanceTypeExists[sourceVal.getId()] = true;
			if(fieldStr != null && fieldStr.equals(LINE_ID))
				isLineIDExist[sourceVal.getId()] = true;
			if(fieldStr != null && fieldStr.equals(PIPE_ID))
				isPipeIDExist[sourceVal.getId()] = true;
			if(fieldStr != null && fieldStr.equals(VC_ID))
				isVCExist[sourceVal.getId()] = true;
		
			if (sourceVal != null)
			{	
				// Any BDR-sourced field forces the binary format check further down.
				if (sourceVal.equals(BucketTypeEnum.BDR))
				{
					typeMustBeBinary = true;
				}

				// Every source used by a field must have an entry in the shared data dictionary
				// map; a missing entry stops validation with a version incompatibility message.
				DMDataDicBucketVersion ddVer = EnterpriseDM14GlobalDefinitionPanel.getDataDicMap().get(sourceVal);
				if (ddVer == null)
				{
					AppUtils.showInfoMessage(this, AppMsgs.VERSIONS_INCOMPATIBILITY);
					return false;			
				}	
				if (ddVer.getBucketSrcType().equals("SMP"))
					isSMP = true;
				else if (ddVer.getBucketSrcType().equals("NE"))
					isNE = true;
				
				
				// Counts fields per source; for example, two BDR fields and one other field give
				// counts 2 and 1 at those ids.
				fieldTypesArray[sourceVal.getId()]++;
			}
		}
		
		// These dependencies are checked per source type. An InstanceKey format needs an
		// InstanceType field. VCID needs both PipeID and LineID. PipeID needs LineID. A source
		// with VCID and PipeID but no LineID fails at the VCID rule first.
		for(int i=0;i<instanceKeyFormatExists.length;i++){
			if(instanceKeyFormatExists[i] && !instanceTypeExists[i]){
				AppUtils.showInfoMessage(this, AppMsgs.INSTANCE_TYPE_NEED_TO_BE_SELECTED);
				return false;
			}
			
			if(isVCExist[i] && (!isPipeIDExist[i] || !isLineIDExist[i])){
				AppUtils.showInfoMessage(this, AppMsgs.PIPE_AND_LINE_SHOULD_BE_SELECTED);
				return false;
			}
			
			if(isPipeIDExist[i] && !isLineIDExist[i]){
				AppUtils.showInfoMessage(this, AppMsgs.LINE_SHOULD_BE_SELECTED);
				return false;
			}
		}
		
		List<DmOutputKeyEntity> keysList = keysPanel.getExistingKeys();
		// Cross units becomes mandatory only when there is more than one key and the fields come
		// from both SMP and NE sources.
		boolean mustBeCrossUnit = (keysList.size() > 1 && isNE && isSMP);
		int diffBucketTypesCnt = 0;
		
		// Counts how many source types have at least one field; counts {3, 0, 1} give 2.
		for (int i=0; i<fieldTypesArray.length; i++)
			if (fieldTypesArray[i] > 0)
				diffBucketTypesCnt++;
		
		// check format if csv: not binary source
		OutputFileFormatType fileFormat = (OutputFileFormatType) outputFileFormatTypeCombo.getSelectedItem();
		
		// CSV rejects any BDR-sourced field. BINARY requires a BDR field and fields from a single
		// source type. Any other format skips both checks.
		if (fileFormat.equals(OutputFileFormatType.CSV)) 
		{
			if (typeMustBeBinary) 
			{
				AppUtils.showInfoMessage(this, AppMsgs.GNR_008_TYPE_MUST_BE_BINARY); 
				return false;
			}
		}
		else if (fileFormat.equals(OutputFileFormatType.BINARY)) 
		{
			if (!typeMustBeBinary || diffBucketTypesCnt > 1)
			{
				AppUtils.showInfoMessage(this, AppMsgs.GNR_006_MUST_BE_BINARY);
				return false;
			}
		}		

		// cross units
		
		boolean isCrossUnitsSelected = crossUnitsCheckBox.isSelected();
		if (!isCrossUnitsSelected && mustBeCrossUnit)
		{
			AppUtils.showInfoMessage(this, AppMsgs.GNR_007_CROSS_UNITS_MUST_BE_SELECTED);
			return false;
		}

		
		
		// check if there is any primary
		List<DmBucketRoleEntity> roles = keysPanel.getRolesList();
		int numOfPrimaryRoles = 0;
		
		for (DmBucketRoleEntity role : roles){
			if( role.getRole().equals(DmRoleKeyEnum.PRIMARY))
					numOfPrimaryRoles++;
		}
		
		// With at least one key, at least one role must be PRIMARY; with no keys, role values are
		// not checked.
		if (keysList.size() > 0 && numOfPrimaryRoles == 0) 
		{
			AppUtils.showInfoMessage(this, AppMsgs.CFG_154_AT_LEAST_ONE_PRIMARY_SOURCE_MUST_BE_DEFINED);
			return false;
		}
		
		// With no keys, all fields must come from one source type. With keys, each key must match
		// the field sources, as checked below.
		if (keysList.size() == 0) 
		{
			if (diffBucketTypesCnt > 1) {
				AppUtils.showInfoMessage(this, AppMsgs.CFG_150_SOURCE_UNIT_KEYS_DO_NOT_MATCH_THE_OUTPUT_RECORD_FIELDS);
				return false;
			}
		}
		else
		{
			for (DmOutputKeyEntity key : keysList) 
			{
				// A key's count of non-deleted fields must equal the number of distinct field
				// sources; two sources need exactly two live key fields.
				if (getRealFieldsNumPerKey(key) != diffBucketTypesCnt) 
				{
					AppUtils.showInfoMessage(this, AppMsgs.CFG_150_SOURCE_UNIT_KEYS_DO_NOT_MATCH_THE_OUTPUT_RECORD_FIELDS);
					return false;
				}
				Set<DmOutputKeyFieldEntity> fieldsSet = key.getDmOutputKeyFieldEntities();
				
				int[] fieldsTypesFromKeys = new int[BucketTypeEnum.values().length]; // keep fields typesFromKeys per Key

				for (DmOutputKeyFieldEntity fEntity : fieldsSet)
				{
					if (fEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) continue; 
					// key field is deleted - no need to check
					
					String keyField = fEntity.getField();
					// The bucket type is the text before the first dot of the key field, so "X.y"
					// gives "X"; the label must resolve to a valid id.
					String[] parts = keyField.split("\\.");
					String bucketType = parts[0];
					int bucketTypeId = BucketTypeEnum.getBucketTypeIdByLabel(bucketType);
					
					fieldsTypesFromKeys[bucketTypeId]++;
				}
				
				for (int i=0; i< fieldsTypesFromKeys.length; i++)
				{	
					// The types used by each key and by the fields must match exactly. With fields
					// from sources A and B and a key whose two fields are both from A, the count
					// check above passes, but B shows 0 in the key and 1 in the fields, so
					// validation fails here.
					if ((fieldsTypesFromKeys[i] > 0 && fieldTypesArray[i] == 0) || (fieldsTypesFromKeys[i] == 0 && fieldTypesArray[i] > 0))
						{
							AppUtils.showInfoMessage(this, AppMsgs.CFG_150_SOURCE_UNIT_KEYS_DO_NOT_MATCH_THE_OUTPUT_RECORD_FIELDS);
							return false;
					}
				}
			}
		}
		
		List<DmOutputTriggerEntity> triggers = triggersPanel.getTriggersList();
		
		// At least one trigger is required. If every check passes, res is returned unchanged as
		// true.
		if (triggers.size() == 0) {
			AppUtils.showInfoMessage(this, AppMsgs.CFG_153_AT_LEAST_ONE_TRIGGER_MUST_BE_DEFINED);
			return false;
		}

		
	return res;
	}
	
	/**
	 * Delegates to the parent panel, which holds the other output records.
	 */
	private boolean isOutputBucketWithTheSameNameAlreadyExists(String outputBucketName) {
		return pParent.isOutputBucketWithTheSameNameAlreadyExists(outputBucketName);
	}

	/**
	 * Builds a message from the trigger limits, giving text shaped as "… 3 … :\n1 … and 2 …",
	 * followed by a localized "please adjust" line.
	 */
	private String getNonValidTriggersNumberMessage() {

		StringBuilder sbMess = new StringBuilder();
		sbMess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TIME_DRIVEN_TRIGGER."+"MAY_BE_UP_TO"));
		sbMess.append(" " + String.valueOf(MAX_NUMBER_OF_TIME_DRIVEN_TRIGGERS) + " "
					+ Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TIME_DRIVEN_TRIGGER."+"TIME_BASED_TRIGGERS") + ":\n");
		sbMess.append(String.valueOf(MAX_NUMBER_OF_ROUND_TIME_TRIGGERS) + " "
					+ Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TIME_DRIVEN_TRIGGER."+"ROUND_TIME_TRIGGERS") 
					+ " " + Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TIME_DRIVEN_TRIGGER."+"AND")
					+ " " + String.valueOf(MAX_NUMBER_OF_TIME_OUT_TRIGGERS) + " "
					+ Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TIME_DRIVEN_TRIGGER."+"TIME_OUT_TRIGGERS"));
		
		sbMess.append("\n" + Msgi18n.getString("AppMsg.PLEASE_ADJUST_THEN_TRY_AGAIN"));
		
		return sbMess.toString();
	}

	
	/**
	 * Counts the key's fields whose status is not DELETED; a key with three fields, one of them
	 * deleted, gives 2.
	 */
	private int getRealFieldsNumPerKey(DmOutputKeyEntity key){
	
		int cNum = 0;
		Set<DmOutputKeyFieldEntity> fields = key.getDmOutputKeyFieldEntities();
	
		for (DmOutputKeyFieldEntity field : fields)
		{
			if (!field.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) cNum++;
		}
		
		return cNum;
	}
	
	/**
	 * True only after OK passed checkValidation and updateData ran; stays false after Cancel or
	 * Close.
	 */
	public boolean isOK(){
		return mIsOK;
	}

}
