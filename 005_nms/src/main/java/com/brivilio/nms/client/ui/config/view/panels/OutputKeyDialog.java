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
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog/modal frame to add/update an output data-mediation records key.
 *
 */

public class OutputKeyDialog  extends JDialog implements ListSelectionListener, ActionListener, MouseListener{

	// Construction data fields
    private OutputRecordKeysPanel parentPanel;
	private DmOutputKeyEntity outputKey; //high level Key
	private boolean isAdd; //is add or edit dialog mode
	private String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.NEW");
	private String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.UPDATE");

	final int panel_width = 460;

	// Private fields declaration
	private JButton mAvailToSelButton = new JButton( Images.getImageIcon("common/moveRight16.png"));
	private JButton mSelToAvailButton = new JButton(  Images.getImageIcon("common/moveLeft16.png"));
	TitledBorder mAvailableFieldsBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.KEY_FIELDS.ALL_AVAILABLE_FIELDS"));
	TitledBorder mSelFieldsBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.KEY_FIELDS.SELECTED_FIELDS"));
    private boolean isOk;
	private GridbagPanel topPanel;
	private GridbagPanel mainPanel;
	private JPanel buttonsPanel;
	private JLabel nameLabel;
	private JTextField nameTextField;
	private JLabel descrLabel;
	private JTextField descrField;
	private JLabel bucketTypeLabel;
	private JList bucketTypesList;
	private JButton closeButton;
	private JButton okButton;
	private TitledBorder mainBorder;
	private JList mAvailFieldsList;
	private JList mSelFieldsList;
	private JScrollPane mAvailFieldsScrollPane;
	private GridbagPanel mAvailFieldsPane;
	private JScrollPane mSelFieldsScrollPane;
	private GridbagPanel mSelFieldsPane;
	private Collection <DmOutputFieldEntity> currentlyExistingFields;

	// previously stored key fields removed by the user, kept so they are saved with a deleted status
	private List<DmOutputKeyFieldEntity> deletedFields;
	// counts of selected fields per bucket type (index is btType.getId())
	private int [] bucketTypesArray;

	// private models for the list widgets
	private DefaultListModel availableModel;
	private DefaultListModel selectedModel;

	// name of the edited key, used for avoiding error message if the name will be changed to the same one.
	private String editedKeyName;
	// set to true when the OK button has to stay disabled (no input bucket types, or editing not allowed)
	private boolean isOKAlwaysDisabled;

	/**
	 * Constructs a dialog object.
	 *
	 * @param outputRecordKeysPanel the panel that owns the edited key.
	 * @param outputKey the key to add or update.
	 * @param addMode 1 for add mode, any other value for update mode.
	 */
	public OutputKeyDialog(OutputRecordKeysPanel outputRecordKeysPanel, DmOutputKeyEntity outputKey, int addMode) {
		super();
		this.parentPanel = outputRecordKeysPanel;
		this.outputKey = outputKey;
		// Any addMode value other than 1 opens the dialog in update mode.
		isAdd = (addMode == 1);
		// Held only in edit mode. It is null in add mode, where the duplicate-name check always
		// runs.
		editedKeyName = isAdd ? null : outputKey.getName();
		this.setResizable(false);
		this.setTitle(isAdd ? titleAdd : titleEdit);
		build();

		setInitDataToDialog();

		if(!isAdd){
			updateByRecordData();
            // Filling the text fields above fires the document listeners, which enable OK.
            // Resetting here keeps OK disabled until the user really changes something.
            setChanged(false);
		}

        // This runs after the data is loaded so that no later setChanged call can re-enable OK for
        // a user without edit rights.
        if(!Controller.getInstance().isUserEditingAllowed()){
            okButton.setEnabled(false);
            isOKAlwaysDisabled = true;
        }

	}

	/**clone the given key object together with its key fields
	 * @param outputKey
	 * @return
	 */
	private DmOutputKeyEntity createClonedOutputKey(DmOutputKeyEntity outputKey) {
		// Copies the key's own properties and creates new key field objects from the field
		// strings, so the returned key owns a separate field set.
		DmOutputKeyEntity key = new DmOutputKeyEntity();
		key.setChangeStatus(outputKey.getChangeStatus());
		key.setDescription(outputKey.getDescription());
		key.setName(outputKey.getName());
		key.setId(outputKey.getId());
		key.setLastChange(outputKey.getLastChange());
		key.setDmOutputBucketEntity(outputKey.getDmOutputBucketEntity());

		Set<DmOutputKeyFieldEntity> fields = outputKey.getDmOutputKeyFieldEntities();
		Set<DmOutputKeyFieldEntity> fieldsCloned = new HashSet<DmOutputKeyFieldEntity>();
		for (DmOutputKeyFieldEntity field : fields) {
			// The clone is built from the field string only. Other properties of the source field,
			// such as its change status, are not copied.
			DmOutputKeyFieldEntity fieldClone = new DmOutputKeyFieldEntity(null, field.getField(),outputKey);
			fieldsCloned.add(fieldClone);
		}

		key.setDmOutputKeyFieldEntities(fieldsCloned);
		return key;
	}


	private void updateByRecordData() {
			nameTextField.setText(outputKey.getName());
			descrField.setText(outputKey.getDescription());

			Set<DmOutputKeyFieldEntity> keyFieldSet=outputKey.getDmOutputKeyFieldEntities();
			for (DmOutputKeyFieldEntity field : keyFieldSet) {
				if(!field.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED) ){
					MyDmOutputKeyFieldEntity myField = new MyDmOutputKeyFieldEntity(field);

					((DefaultListModel)mSelFieldsList.getModel()).addElement(myField);

					String fSelectedStr = field.getField();
					int bucketType = getBucketTypeFromKeyField(fSelectedStr);
					// Counts already stored fields per bucket type. Fields marked deleted are not
					// counted and not shown. The id must lie within 0..values().length-1 because
					// the array is sized by the enum.
					bucketTypesArray[bucketType]++;
				}
			}

	}

	/**return the data dictionary bucket fields for the dialog
	 */
	private Map<BucketTypeEnum, DMDataDicBucketVersion> getDataDictionaryMap() {
		return parentPanel.getDataDicMap();
	}

	/**
	 * Set the initial data of the dialog
	 */
	private void setInitDataToDialog() {

		deletedFields = new ArrayList<DmOutputKeyFieldEntity>();
		// One slot per bucket type enum value. Every slot starts at 0 and is filled by
		// updateByRecordData in edit mode.
		bucketTypesArray =  new int [BucketTypeEnum.values().length];
		selectedModel = new DefaultListModel();
		mSelFieldsList.setModel(selectedModel);
		availableModel = new DefaultListModel();
		mAvailFieldsList.setModel(availableModel);
		updateBucketsListData();
		mAvailToSelButton.setEnabled(false);
		mSelToAvailButton.setEnabled(false);

	}

	private void updateBucketsListData() {
		Set<BucketTypeEnum> bucketsList = parentPanel.getBucketsTypeSet();

		// With no input bucket types, the type list stays empty, nothing is selected, and the
		// available list is never filled.
		if(bucketsList.size() == 0){
			//there are no input bucket types for this output bucket, so a key can't be added.
			isOKAlwaysDisabled = true;
			return;
		}

		bucketTypesList.setListData(bucketsList.toArray());
		// Selecting the first type fires valueChanged, which fills the available fields list. This
		// relies on addListeners having run in build() before setInitDataToDialog.
		bucketTypesList.setSelectedIndex(0);

	}

	private void updateFieldperBucketList() {
			// The model is emptied too, because removeAll on a JList removes child components, not
			// list items.
			mAvailFieldsList.removeAll();
			availableModel.removeAllElements();
			//get the usable fields from the data dictionary of the selected bucket
			BucketTypeEnum selectedBucketType = (BucketTypeEnum) bucketTypesList.getSelectedValue();
			DMDataDicBucketVersion ver = getDataDictionaryMap().get(selectedBucketType);
			// If the data dictionary has no entry for the type, the available list is left empty.
			if(ver == null)
				return;

			Collection<DMDataDicBucketField> fields=ver.getFields();
			Collection<String> displayFields = new ArrayList<String>();
			for (DMDataDicBucketField field : fields){

				if(!field.isUsable()){  //this field is not usable, we don't display it.
					continue;
				}

				String displayField = field.getName() ;
				displayFields.add(displayField);
				availableModel.addElement(displayField);
			}


			// Non-BDR types also list the manifest fields. These are added without the isUsable
			// filter applied to the bucket's own fields.
			if (!selectedBucketType.equals(BucketTypeEnum.BDR)) {
				DMDataDicBucketVersion manifestVer = getManifestVer();//non BDR buckets also offer the manifest fields
				Collection<DMDataDicBucketField> verFields = manifestVer.getFields();

				for (DMDataDicBucketField verField : verFields) {
					String vDisplayField = verField.getName();
					availableModel.addElement(vDisplayField);

				}
			}
	}

	/**
     * @return the manifest version of data dictionary bucket.
     */
    private DMDataDicBucketVersion getManifestVer() {
    	return parentPanel.getManifestVer();
    }


    private void build() {

    	createTopPanel();
    	createMainPanel();
    	createButtonsPanel();
    	addListeners();
    	this.setLayout(new BorderLayout());

		topPanel.setPreferredSize(new Dimension(panel_width, 220));
		mainPanel.setPreferredSize(new Dimension(panel_width, 220));
		buttonsPanel.setPreferredSize(new Dimension(panel_width,50));

		this.add(topPanel, BorderLayout.NORTH);
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(buttonsPanel, BorderLayout.SOUTH);
    }



	private void addListeners() {
		bucketTypesList.addListSelectionListener(this);
		mAvailFieldsList.addListSelectionListener(this);
		mSelFieldsList.addListSelectionListener(this);
		mAvailFieldsList.addMouseListener(this);
		mSelFieldsList.addMouseListener(this);
		mAvailToSelButton.addActionListener(this);
		mSelToAvailButton.addActionListener(this);
		okButton.addActionListener(this);
		closeButton.addActionListener(this);

        nameTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {	setChanged(); }
            public void removeUpdate(DocumentEvent e) {	setChanged(); }
            public void changedUpdate(DocumentEvent e) { setChanged(); }
        });

        descrField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {	setChanged(); }
            public void removeUpdate(DocumentEvent e) {	setChanged(); }
            public void changedUpdate(DocumentEvent e) { setChanged(); }
        });

	}



	/**
	 * Create the two buttons displayed at the bottom of the dialog.
	 */
	private void createButtonsPanel() {
		closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CANCEL"));
        okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));
		buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, closeButton);

        // Installed for both buttons so the dialog's default keyboard handling covers OK and
        // Cancel.
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        GuiUtils.installDefaultDialogBehavior(this, closeButton);

        // OK starts disabled and is enabled by the first change to the name, the description or
        // the field lists.
        okButton.setEnabled(false);

	}

    private void createMainPanel() {

		mainPanel = new GridbagPanel();
		mainBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.KEY_FIELDS"));
		mainPanel.setBorder(mainBorder);

		mAvailFieldsList = new JList();
		// A contiguous range may be selected, but the move actions act only on the first selected
		// item.
		mAvailFieldsList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		mAvailFieldsList.setLayoutOrientation(JList.VERTICAL);
		mAvailFieldsList.setVisibleRowCount(-1);

		mSelFieldsList = new JList();
		mSelFieldsList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		mSelFieldsList.setLayoutOrientation(JList.VERTICAL);
		mSelFieldsList.setVisibleRowCount(-1);

		mAvailFieldsScrollPane = new JScrollPane(mAvailFieldsList);
		mAvailFieldsScrollPane.setPreferredSize(new Dimension(200, 150));
		mAvailFieldsPane = new GridbagPanel();
		mAvailFieldsPane.setBothFill();
		mAvailFieldsPane.setInsets(new Insets(5, 5, 5, 5));
		mAvailFieldsScrollPane.setBorder(mAvailableFieldsBorder);
		mAvailFieldsPane.add(mAvailFieldsScrollPane, 0, 0, 1, 1, 1, 1);

		mSelFieldsScrollPane = new JScrollPane(mSelFieldsList);
		mSelFieldsScrollPane.setPreferredSize(new Dimension(200, 150));

		mSelFieldsPane = new GridbagPanel();
		mSelFieldsPane.setBothFill();
		mSelFieldsPane.setInsets(new Insets(5, 5, 5, 5));
		mSelFieldsScrollPane.setBorder(mSelFieldsBorder);
		mSelFieldsPane.add(mSelFieldsScrollPane, 0, 0, 1, 1, 1, 1);

		GridbagPanel buttonsPanel = new GridbagPanel();
		buttonsPanel.setInsets(new Insets(15, 2, 2, 2));
		buttonsPanel.add(mAvailToSelButton, 0, 0, 1, 1);
		buttonsPanel.setInsets(new Insets(2, 2, 2, 2));
		buttonsPanel.add(mSelToAvailButton, 0, 1, 1, 1);
		buttonsPanel.setInsets(new Insets(2, 2, 15, 2));

		mainPanel.setBothFill();
		mainPanel.setInsets(new Insets(2, 0, 2, 0));
		mainPanel.add(mAvailFieldsPane, 0, 0, 1, 1, 1, 1);
		mainPanel.add(buttonsPanel, 1, 0, 1, 1);
		mainPanel.add(mSelFieldsPane, 2, 0, 1, 1, 1, 1);

	}

	private void createTopPanel() {
		topPanel = new GridbagPanel();

		nameLabel = new JLabel(	Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.NAME"));
		nameTextField = new JTextField();
		nameTextField.setDocument(DocumentsFactory.createProfileEntryNameDocument());
		nameTextField.setPreferredSize(new Dimension(220, 20));
		nameTextField.setMinimumSize(new Dimension(220, 20));
		nameTextField.setMaximumSize(new Dimension(220, 20));

		descrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.DESCR"));
		descrField = new JTextField();
	    descrField.setDocument(DocumentsFactory.createTextDocument(255));
		descrField.setPreferredSize(new Dimension(220, 20));
		descrField.setMinimumSize(new Dimension(220, 20));
		descrField.setMaximumSize(new Dimension(220, 20));

		bucketTypeLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.KEY.INPUT_BUCKET_TYPE"));

		bucketTypesList =  new JList();
		bucketTypesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		bucketTypesList.setVisibleRowCount(5);
		JScrollPane sp1 = new JScrollPane(bucketTypesList);
		sp1.setPreferredSize(new Dimension(220, 90));
		sp1.setMinimumSize(new Dimension(220, 90));
		sp1.setMaximumSize(new Dimension(220, 90));

		topPanel.setHorizontalFill();
		topPanel.setInsets(new Insets(5, 5, 5, 5));

		int y = 0;
		topPanel.add(nameLabel, 0, y, 1, 1, 5, 1);
		topPanel.add(nameTextField, 1, y, 1, 1,  1, 1);

		y++;
		topPanel.add(descrLabel, 0, y, 1, 1, 5, 1);
		topPanel.add(descrField, 1, y, 1, 1,  1, 1);

		y++;
		topPanel.add(bucketTypeLabel, 0, y,  1, 1, 5, 1);
		topPanel.add(sp1, 1, y, 1, 1,   1, 2);


	}

	/**
	 * Returns true if the created key have been saved
	 */
	public boolean isOK() {
		return this.isOk;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		if(e.getSource() == bucketTypesList){
			// Ignores intermediate events while the user drags a selection, and ignores the event
			// fired when the selection is cleared (index -1).
			if(!e.getValueIsAdjusting() && bucketTypesList.getSelectedIndex() != -1){
				updateFieldperBucketList();
			}
		}
		else if(e.getSource() == mAvailFieldsList){
			if (!e.getValueIsAdjusting()){
				// The move buttons are enabled only while their source list has a selection.
				mAvailToSelButton.setEnabled(mAvailFieldsList.getSelectedIndex() != -1);
			}
		}
		else if(e.getSource() == mSelFieldsList ){
			if (!e.getValueIsAdjusting()){
				mSelToAvailButton.setEnabled(mSelFieldsList.getSelectedIndex() != -1);
			}

		}

	}

    /**
     * @param isChanged
     */
     private void setChanged(boolean isChanged) {
         // Once isOKAlwaysDisabled is set, OK is never enabled again by edits.
         if (!isOKAlwaysDisabled) {
             okButton.setEnabled(isChanged);
         }
     }

    private void setChanged() {
        setChanged(true);
    }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    public void actionPerformed(ActionEvent e) {
    	if(e.getSource() == mAvailToSelButton){
				selectField();
		}
    	else if(e.getSource() == mSelToAvailButton){
			deselectField();
		}
    	else if(e.getSource() == okButton){
			if(!checkValidation()){
				return;
			}
			ok();

        }
    	else if(e.getSource() == closeButton){
			rollbackData();
			this.dispose();
		}
	}


	private void rollbackData() {
		Set<DmOutputKeyFieldEntity> fields = outputKey.getDmOutputKeyFieldEntities();
		if(fields==null){
			return;
		}
		// Cancel drops the removals made in this dialog. Their fields are marked deleted only on OK,
		// so the statuses of the key's fields are left as they were.
		deletedFields.clear();

	}

	private boolean checkValidation() {
		String name = nameTextField.getText().trim();
		MsgI msg = new EntryNameValidator().validate(name);
        if (msg != null) {
            nameTextField.requestFocus();
            // Only an empty name stops validation here. Any other validator message falls through
            // to the checks below.
            if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME) {
                AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
                return false;
            }
        }

		//ERROR if we add new or update key with the same name to other key(different id)
		if(isAdd || !name.equals(editedKeyName)){
			boolean isNameExists = isKeyWithTheSameNameAlreadyExists(name);
			if(isNameExists){
				AppUtils.showInfoMessage(this, AppMsgs.CFG_156_KEY_WITH_THE_SAME_NAME_ALREADY_EXISTS);
				return false;
			}
		}

		int selectedListSize = mSelFieldsList.getModel().getSize();
		int bucketTypesNumber = bucketTypesList.getModel().getSize();
		String messg = AppMsgs.CFG_149_ONE_KEY_PER_EACH_BUCKET_TYPE_SHOULD_BE_DEFINED;



		// Rule: the selected list must be exactly as long as the bucket type list. Together with
		// the loop below, which rejects any type counted twice, this means one field per listed
		// type. For example, 3 types need 3 fields, each counted once.
		if(selectedListSize != bucketTypesNumber){
			AppUtils.showWarningMessage(this, messg);
			return false;
		}

		for(int i = 0 ; i< bucketTypesArray.length ;i++){
			if(bucketTypesArray[i] > 1){
				AppUtils.showWarningMessage(this, messg);
				return false;
			}
		}

		if(!isAllFieldsHaveTheSameDataType()){
			AppUtils.showInfoMessage(this, AppMsgs.CFG_158_ALL_FIELDS_IN_THE_KEY_HAVE_TO_BE_THE_SAME_TYPE);
			return false;
		}

		return true;
	}

    /**
     * check if all fields in the key are all of the same data type
     *
     * @return
     */
    private boolean isAllFieldsHaveTheSameDataType() {
		List<DmOutputKeyFieldEntity> fieldsList = getRealSelectedList();
		int bucketType;
		String sourceFieldName;
		// The first selected field's data type is the reference value that every other field must
		// match.
		DmOutputKeyFieldEntity fieldEntity0 = fieldsList.get(0);
		String field0 = fieldEntity0.getField();
		int sourceFieldBucketType0 = getBucketTypeFromKeyField(field0);
		String sourceField0 = getSourceFieldFromKeyField(field0);
		String theDataTypeToCompareWith = getDataTypePerSourceField(sourceFieldBucketType0, sourceField0);

		for (DmOutputKeyFieldEntity selFieldEntity : fieldsList) {
			String setField = selFieldEntity.getField();
			bucketType = getBucketTypeFromKeyField(setField);
			sourceFieldName = getSourceFieldFromKeyField(setField);
			
			// A field not found in the dictionary yields an empty string. It is then compared like
			// any other type, so it only matches other unfound fields.
			if(!getDataTypePerSourceField(bucketType, sourceFieldName).equals(theDataTypeToCompareWith)){
				return false;
			}
		}
		return true;
	}

	/**helper method used to find the data type of a specific source field in a given bucket type
	 * @param bucketTypeId
	 * @param sourceFieldName
	 * @return
	 */
	private String getDataTypePerSourceField(int bucketTypeId, String sourceFieldName) {
		BucketTypeEnum bucketType = BucketTypeEnum.getBucketTypeById(bucketTypeId); 
		DMDataDicBucketVersion ver = getDataDictionaryMap().get(bucketType);
		Collection<DMDataDicBucketField> fields = ver.getFields();	
		for (DMDataDicBucketField field : fields) {
			if(field.getName().equals(sourceFieldName)) {
			return field.getDataType();
			}
		}
		// An empty string is returned when no field of that name exists in the bucket's dictionary
		// version.
		return new String();
	}

	//return true if this key exists
    private boolean isKeyWithTheSameNameAlreadyExists(String name) {
    	return parentPanel.isKeyWithTheSameNameAlreadyExists(name);
    }

	private void ok() {

		getDataFromDialog();
		// isOk becomes true only after validation has passed and the key has been filled. A cancel
		// leaves it false.
		this.isOk = true;
		this.dispose();

	}

    //fill the existing key entity with the dialog data
	private void getDataFromDialog() {
        outputKey.setName(nameTextField.getText().trim());
        outputKey.setDescription(descrField.getText().trim());
		List<DmOutputKeyFieldEntity> selectedFieldsList = getRealSelectedList();

		// The field set rebuilt here replaces the key's set. It holds the fields currently in the
		// selected list plus the ones marked deleted.
		Set<DmOutputKeyFieldEntity> keyFieldsSet = new HashSet<DmOutputKeyFieldEntity>(selectedFieldsList);
		// The deleted fields are marked deleted and added back so the key's field set carries their
		// deleted status. Without them, removals of stored fields would not be saved.
		for (DmOutputKeyFieldEntity delKey : deletedFields) {
			delKey.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			keyFieldsSet.add(delKey);
		}
		outputKey.setDmOutputKeyFieldEntities(keyFieldsSet);

	}

	/**
	 * @return the currently selected key fields,  without deleted ones.
	 */
	private List<DmOutputKeyFieldEntity> getRealSelectedList() {
		List<DmOutputKeyFieldEntity> selectedFieldsList = new ArrayList<DmOutputKeyFieldEntity>();
		int selListSize =mSelFieldsList.getModel().getSize();
		if(selListSize!=0){
			for (int i=0;i<selListSize;i++) {
				// Every element of the selected model is a MyDmOutputKeyFieldEntity, because both
				// updateByRecordData and selectField add only wrappers.
				MyDmOutputKeyFieldEntity field = (MyDmOutputKeyFieldEntity) mSelFieldsList.getModel().getElementAt(i);
				selectedFieldsList.add(field.getFieldEntity());
			}
		}
		return selectedFieldsList;
	}

	private void deselectField() {
		//change status to deleted + update pre selected counter.
		int selectedIdx = mSelFieldsList.getSelectedIndex();

		if(selectedIdx != -1 ){
			MyDmOutputKeyFieldEntity deletedEntry = (MyDmOutputKeyFieldEntity) mSelFieldsList.getModel().getElementAt(selectedIdx);
			if (deletedEntry == null) {
				return;
			}
			DmOutputKeyFieldEntity realEntryToDelete = deletedEntry.getFieldEntity();

			// A field added in this dialog session is just dropped from the list. A field that was
			// already stored is kept in deletedFields and marked deleted on OK, so the save still
			// sends it with its deleted status.
			if(!realEntryToDelete.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
				deletedFields.add(realEntryToDelete);
			}

			//remove the field from the list and update the counter of its bucket type
			((DefaultListModel) mSelFieldsList.getModel()).removeElementAt(selectedIdx);
			String fSelectedStr = realEntryToDelete.getField();
			int bucketType = getBucketTypeFromKeyField(fSelectedStr);
			bucketTypesArray[bucketType]--;

			setChanged();
		}
	}

	/**given the key field string return the bucket type number
	 * @param keyField
	 * @return
	 */
	private static int getBucketTypeFromKeyField(String keyField) {
		 // A key field string has the form "<bucket type label>.<source field name>", as built in
		 // selectField. For "LABEL.name" the split gives ["LABEL", "name"], and "LABEL" is
		 // upper-cased before the id lookup.
		 String [] parts = keyField.split("\\.");
		 return getBucketTypeByName(parts[0].toUpperCase());
	}

    //given the key field string return the bucket type name part
    private static String getBucketTypeNameFromKeyField(String keyField) {
        String [] parts = keyField.split("\\.");
        return parts[0];
    }

	/**given the key field string return the source field name part
	 * @param keyField
	 * @return
	 */
	private static String getSourceFieldFromKeyField(String keyField) {
		 String [] parts = keyField.split("\\.");
		 return parts[1];
	}

	public static int getBucketTypeByName(String bucketTypeName) {
		return BucketTypeEnum.getBucketTypeIdByLabel(bucketTypeName);
	}


	private void selectField() {
		//get the selected data from lists
		String selAvailableField = (String) mAvailFieldsList.getSelectedValue();
		if (selAvailableField == null) {
			return;
		}
        BucketTypeEnum selectedBucketType = (BucketTypeEnum) bucketTypesList.getSelectedValue();
        // The label becomes the prefix of the stored field string. getBucketTypeFromKeyField later
        // upper-cases that prefix, so the label must resolve back to this same bucket type id.
        String fieldNameToSelect = selectedBucketType.getLabel().concat(".").concat(selAvailableField) ;

		//add to the current list of the selected fields
		DmOutputKeyFieldEntity keyFieldEntity = new DmOutputKeyFieldEntity(null, fieldNameToSelect, null);
		keyFieldEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

		MyDmOutputKeyFieldEntity mykeyFieldEntity = new MyDmOutputKeyFieldEntity(keyFieldEntity);
		((DefaultListModel) mSelFieldsList.getModel()).addElement(mykeyFieldEntity);
		// Clearing the selection disables the move-right button through valueChanged, so the same
		// field can't be added twice by a repeated click.
		mAvailFieldsList.clearSelection();

		//update counter of selected fields per related bucket type.
		bucketTypesArray[selectedBucketType.getId().intValue()]++;

        setChanged();

	}

	//list wrapper around a key field entity, displayed by the wrapped field name
	class MyDmOutputKeyFieldEntity extends DmOutputKeyFieldEntity {
		private DmOutputKeyFieldEntity fieldEntity;

		public MyDmOutputKeyFieldEntity(DmOutputKeyFieldEntity fieldEntity) {
            this.fieldEntity = fieldEntity;
		}

		/**
		 * The list renderer shows this value as "<bucket type label>.<source field name>".
		 */
		public String toString(){
            return fieldEntity.getField();

        }

		public DmOutputKeyFieldEntity getFieldEntity(){
            return fieldEntity;

        }

	}

	public void mouseClicked(MouseEvent e) {

		// A double click does the same as the arrow buttons: it moves the selected field to the
		// other list.
		if(e.getClickCount() == 2){
			if(e.getSource() == mAvailFieldsList){
				selectField();
			}
			else if(e.getSource() == mSelFieldsList){
				deselectField();
			}
		}
	}



	public void mousePressed(MouseEvent e) {

	}



	public void mouseReleased(MouseEvent e) {

	}



	public void mouseEntered(MouseEvent e) {

	}



	public void mouseExited(MouseEvent e) {

	}



}
