/*
 * Edits a data-driven output trigger, which is a chosen output field, a comparison operator and a
 * value, in a titled Swing panel that reports each edit to the change observer. buildPanel must
 * run first because it creates every component that setFieldsInPanel and addListeners use.
 * setFieldsInPanel fills the field list from the parent dialog's fields panel and builds a
 * name-to-numeric map from the parent's data dictionary. It then picks the stored field and
 * operator and puts the stored value into one of two value editors, chosen by that map.
 * getDataFromPanel writes the selections back onto a trigger entity, and validatePanel checks them
 * first.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DM14TriggerOperatorEnum;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputDDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerOperatorEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.PlainDocument;

public class DataDrivenTriggerPanel extends TriggerConfigurationPanel{

	/**
	 * Widgets are package-visible and created only in buildPanel, so they stay null until that
	 * runs.
	 */
	JLabel fieldLabel;
	JComboBox fieldComboBox;
	JLabel operatorLabel;
	JComboBox operatorComboBox;
	JLabel valueLabel;
	JTextField valueTxt;
	/**
	 * Second value editor used for numeric fields, placed in the same grid cell as valueTxt; only
	 * one of the two is visible at a time.
	 */
	JTextField numericValueText;
    boolean isOutputBucketChanged;
	boolean isFieldChanged;
	boolean isOperatorChanged;
	boolean isValueChanged;
	private TitledBorder mBorder = null;
	private OutputRecordsTriggerPanel parenPanel;
	private Collection<DmOutputFieldEntity> currentlyExistingFields;
	/**
	 * Output field name mapped to whether its source field is numeric; rebuilt by
	 * createFieldsTypeData whenever the field list is reloaded.
	 */
	private Map<String, Boolean> fieldNameToTypeMap;
	/**
	 * Trigger being edited; updateValueAccToField reads its stored field and value to restore
	 * them, so setFieldsInPanel must run before the field listener fires.
	 */
	private DmOutputDDTriggerEntity trigger;
	private GridbagPanel valuePanel;
	
	public DataDrivenTriggerPanel(ChangeObserverInterface observer) {
		super(observer);
	}

	public void setFieldsInPanel(OutputRecordsTriggerPanel parentPanel, Object objTrigger){
		this.parenPanel = parentPanel;
		// Takes the field list from the sibling fields panel, so the trigger can only refer to
		// output fields currently defined in the dialog.
		this.currentlyExistingFields = parenPanel.getParentDialog().getFieldsPanel().getExistingFieldsList();
		this.trigger = (DmOutputDDTriggerEntity) objTrigger;

		// The type map must be built before any selection below, since selecting a field may fire
		// the field listener, which calls isNumeric.
		createFieldsTypeData();
		DefaultComboBoxModel fieldsModel = createFieldsModel();
		fieldComboBox.setModel(fieldsModel);
		String fieldName = trigger.getField();
        // With no stored field the first entry is picked; for an empty model
        // DefaultComboBoxModel.getElementAt(0) returns null, so nothing is selected.
        fieldComboBox.setSelectedItem(fieldName != null ? fieldName : fieldsModel.getElementAt(0));

		//operator
		DefaultComboBoxModel operatorModel = new DefaultComboBoxModel(DM14TriggerOperatorEnum.values());
		operatorComboBox.setModel(operatorModel);
		TriggerOperatorEnum fieldOp = trigger.getOperator();
		// Maps the stored operator to the display enum through a shared numeric id; a trigger with
		// no operator uses id 0.
		int opID =  (fieldOp == null)? 0 : TriggerOperatorEnum.getTriggerOperatorIdByName(fieldOp);
		DM14TriggerOperatorEnum opToDisplay = DM14TriggerOperatorEnum.getFieldOperatorById(opID);
		operatorComboBox.setSelectedItem(opToDisplay);
		
		//value
		String value = trigger.getValue();
		// With no stored field, no value is loaded and the editors keep whatever visibility they
		// already have.
		if (fieldName != null){
			// isNumeric returns a Boolean; a name missing from the type map gives null and is
			// shown in the text editor.
			if (Boolean.TRUE.equals(isNumeric(fieldName))){
				numericValueText.setVisible(true);
				valueTxt.setVisible(false);
				numericValueText.setText(value);
			}else{
				valueTxt.setVisible(true);
				numericValueText.setVisible(false);
				valueTxt.setText(value);
			}
			
		}

        

	}

	/**
	 * Fields whose source bucket has no dictionary version map to false and so get the plain text
	 * editor.
	 */
	private void createFieldsTypeData() {
		fieldNameToTypeMap = new HashMap<String,Boolean>();
		for (DmOutputFieldEntity fieldEntity : currentlyExistingFields) {
			String fieldName = fieldEntity.getName();
			boolean isNumeric = isFieldNumeric(fieldEntity.getField(), fieldEntity.getSource());
			fieldNameToTypeMap.put(fieldName, isNumeric);
		}
		
	}

	private Boolean isNumeric(String outputFieldName) {
		return fieldNameToTypeMap.get(outputFieldName);
	}

	private DefaultComboBoxModel createFieldsModel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (DmOutputFieldEntity fieldEntity : currentlyExistingFields) {
			model.addElement(fieldEntity.getName());
		}
		return model;
	}

		
	/**
	 * Linear search by output field name that returns the first match, or null when no field has
	 * that name.
	 */
	private DmOutputFieldEntity getFieldEntityByName(String name){
		for (DmOutputFieldEntity fieldEntity : currentlyExistingFields) {
			if (fieldEntity.getName().equals(name)){
				return fieldEntity;
			}
		}
		return null;
	}
	
	@Override
	public boolean validatePanel() {
		// The combo box is not editable, so the selected item is always one of the String names
		// added by createFieldsModel, or null.
		String field = (String) fieldComboBox.getSelectedItem();
		if (field == null || field.isEmpty()){
			AppUtils.showWarningMessage(this, getNonValidFieldMessage());
			return false;
		}
		// Reads whichever editor is visible; only the text editor's value is trimmed, so "  "
		// counts as empty there.
		String value = valueTxt.isVisible()? valueTxt.getText().trim() : numericValueText.getText(); 
		DM14TriggerOperatorEnum opEnum = (DM14TriggerOperatorEnum) operatorComboBox.getSelectedItem();
		// The EXIST operator needs no value, so an empty value passes only with EXIST; every other
		// operator needs non-empty text.
		boolean isOperatorExist = opEnum.equals(DM14TriggerOperatorEnum.EXIST);
		if (!isOperatorExist && value.isEmpty()){
			AppUtils.showWarningMessage(this, getNonValidValueMessage());
			return false;
		}
		return true;
	}
	
    public static String getNonValidValueMessage() {
        StringBuilder sbMess = new StringBuilder();
		sbMess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.INVALID_DATA"));
		sbMess.append("\n"+Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.VALUE_CANNOT_BE_EMPTY"));
        sbMess.append("\n"+Msgi18n.getString("AppMsg.PLEASE_ADJUST_THEN_TRY_AGAIN"));
        return sbMess.toString();
    }

    public static String getNonValidFieldMessage() {
    	StringBuilder sbMess = new StringBuilder();
		sbMess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.FIELD_CANNOT_BE_EMPTY"));
        sbMess.append("\n"+Msgi18n.getString("AppMsg.PLEASE_ADJUST_THEN_TRY_AGAIN"));
    	return sbMess.toString();
    }
    
	@Override
	public void buildPanel() {
		//border
		mBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.DATA_DRIVEN_CONFIGURATION"));
        mBorder.setBorder(new EtchedBorder());
        this.setBorder(mBorder);
		
		//comps
        fieldLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.FIELD"));
		fieldComboBox = new JComboBox();
		fieldComboBox.setPreferredSize(new Dimension(180, 25));
		fieldComboBox.setMinimumSize(new Dimension(180, 25));
		fieldComboBox.setMaximumSize(new Dimension(180, 25));
		fieldComboBox.setEditable(false);
		
		operatorLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.OPERATOR"));
		operatorComboBox = new JComboBox();
		operatorComboBox.setPreferredSize(new Dimension(180, 25));
		operatorComboBox.setMinimumSize(new Dimension(180, 25));
		operatorComboBox.setMaximumSize(new Dimension(180, 25));
		operatorComboBox.setEditable(false);
		
		valueLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.VALUE"));
        valueTxt = new JTextField(15);
        valueTxt.setPreferredSize(new Dimension(180, 25));
        valueTxt.setMaximumSize(new Dimension(180, 25));
        valueTxt.setMinimumSize(new Dimension(180, 25));
        valueTxt.setDocument(new PlainDocument());
        
        numericValueText = new JTextField(15);
        numericValueText.setPreferredSize(new Dimension(180, 25));
        numericValueText.setMaximumSize(new Dimension(180, 25));
        numericValueText.setMinimumSize(new Dimension(180, 25));
        // The numeric editor starts hidden, so the text editor is the default until a numeric
        // field is selected.
        numericValueText.setDocument(DocumentsFactory.createIntDocument());
        numericValueText.setVisible(false);
        
        //layout
        GridbagPanel panel = new GridbagPanel();
        panel.setHorizontalFill();
        panel.setInsets(new Insets(10, 2, 0, 2));
        
        GridbagPanel fieldPanel = new GridbagPanel();
        fieldPanel.setHorizontalFill();
        fieldPanel.setInsets(new Insets(2, 5, 0, 5));
        fieldPanel.add(fieldLabel, 0, 0, 1, 1, 7, 1);
        fieldPanel.add(fieldComboBox, 1, 0, 1, 1, 1, 1);
        panel.add(fieldPanel, 0, 0, 1, 1, 1, 1);
        
        GridbagPanel opPanel = new GridbagPanel();
        opPanel.setHorizontalFill();
        opPanel.setInsets(new Insets(2, 5, 0, 5));
        opPanel.add(operatorLabel, 0, 0, 1, 1, 6, 1);
        opPanel.add(operatorComboBox, 1, 0, 1, 1, 1, 1);
        panel.add(opPanel, 0, 1, 1, 1, 1, 1);
        
        valuePanel = new GridbagPanel();
        valuePanel.setHorizontalFill();
        valuePanel.setInsets(new Insets(2, 5, 0, 5));
        valuePanel.add(valueLabel, 0, 0, 1, 1, 5, 1);
        valuePanel.add(numericValueText, 1, 0, 1, 1, 1, 1);
        // Both editors occupy grid cell (1,0) and setVisible decides which one is shown;
        // valuePanel is kept so the cell can be relaid out after a switch.
        valuePanel.add(valueTxt, 1, 0, 1, 1, 1, 1);
        panel.add(valuePanel, 0, 2, 1, 1, 1, 1);
        
        this.setLayout(new BorderLayout());
        this.add(panel, BorderLayout.NORTH);
	}

	@Override
	public void addListeners() {
		// Any selection change, including programmatic ones from setSelectedItem or updateFields,
		// swaps the value editor and notifies the observer.
		fieldComboBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String fieldName = (String) fieldComboBox.getSelectedItem();
				updateValueAccToField(fieldName);
				setChanged();
				
			}

		});
		
		operatorComboBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				DM14TriggerOperatorEnum opEnum = (DM14TriggerOperatorEnum) operatorComboBox.getSelectedItem();
				updateValueAccToOp(opEnum);
				isOperatorChanged = true;
				setChanged();
				
			}

		});
		
		// keyTyped and keyReleased both mark the value changed, so one keystroke notifies the
		// observer twice.
		valueTxt.addKeyListener(new KeyListener(){
			@Override
			public void keyTyped(KeyEvent e) {
				isValueChanged = true;
				setChanged();
				
			}
			@Override
			public void keyPressed(KeyEvent e) {
				
			}
			@Override
			public void keyReleased(KeyEvent e) {
				isValueChanged = true;
				setChanged();
				
			}
			
	    });
		
		numericValueText.addKeyListener(new KeyListener(){
			@Override
			public void keyTyped(KeyEvent e) {
				isValueChanged = true;
				setChanged();
				
			}
			@Override
			public void keyPressed(KeyEvent e) {
				
			}
			@Override
			public void keyReleased(KeyEvent e) {
				isValueChanged = true;
				setChanged();
				
			}
			
	    });

	}

	/**
	 * Applies only to the currently visible editor: EXIST clears and disables it, while any other
	 * operator re-enables it without restoring cleared text.
	 */
	protected void updateValueAccToOp(DM14TriggerOperatorEnum opEnum) {
		if (opEnum.equals(DM14TriggerOperatorEnum.EXIST)){
			if (valueTxt.isVisible()){
				valueTxt.setText("");
				valueTxt.setEnabled(false);
			}else{
				numericValueText.setText("");
				numericValueText.setEnabled(false);
			}	
		}else{
			if (valueTxt.isVisible()){
				valueTxt.setEnabled(true);
			}else{
				numericValueText.setEnabled(true);
			}
		}
		
	}

	/**
	 * Nothing happens for a null selection, which can come from an empty field list.
	 */
	protected void updateValueAccToField(String fieldName) {
		if (fieldName == null){
			return;
		}
		// The Boolean from isNumeric is unboxed here, so the field name is expected to be in the
		// type map.
		boolean numericTxtFieldIsVisible = isNumeric(fieldName);
		numericValueText.setVisible(numericTxtFieldIsVisible);
		valueTxt.setVisible(!numericTxtFieldIsVisible);
		
		// Restores the stored value only when returning to the trigger's own field before the user
		// has typed; for example, a trigger stored as field "a" with value "5" shows "5" again
		// after switching to "b" and back to "a".
		if (fieldName.equals(trigger.getField()) && !isValueChanged){
			if (numericTxtFieldIsVisible){
				numericValueText.setVisible(true);
				numericValueText.setText(trigger.getValue());
				
			}else{
				valueTxt.setVisible(true);
				valueTxt.setText(trigger.getValue());
			}
			
		}
		// The editors swapped visibility inside the shared cell, so the panel is laid out again to
		// show the new one.
		valuePanel.revalidate();
	}


	/**
	 * A source field counts as numeric if a field of that name is marked numeric in the bucket's
	 * dictionary version. For buckets other than BDR, a numeric field of that name in the parent's
	 * manifest version also counts.
	 */
	private boolean isFieldNumeric(String srcFieldName, BucketTypeEnum bucketType) {
        Map<BucketTypeEnum, DMDataDicBucketVersion> ddMap = parenPanel.getDataDicMap();
        DMDataDicBucketVersion ver = ddMap.get(bucketType);
        // No dictionary version for this bucket means no type data, so the field is treated as
        // text.
        if (ver ==null){
        	return false;
        }
        Collection<DMDataDicBucketField> ddFields = ver.getFields();
        Collection<DMDataDicBucketField> mFields = bucketType.equals(BucketTypeEnum.BDR)? null : getManifestVer().getFields();
        for (DMDataDicBucketField field : ddFields) {
        	if (field.getName().equals(srcFieldName)){
        		if (field.isNumeric()){
        			return true;
        		}
        	}
        	
        }
        
        if (mFields != null){
        	for (DMDataDicBucketField mfield : mFields) {
        	   
            	if (mfield.getName().equals(srcFieldName)){
            		if (mfield.isNumeric()){
            			return true;
            		}
            	}
            }
        }
        return false;
	}

	private DMDataDicBucketVersion getManifestVer() {
		return parenPanel.getManifestVer();
	}

	/**
	 * Used after the field list changes: it rebuilds the map and model and selects the first
	 * field, which fires the field listener.
	 */
	protected void updateFields() {
		createFieldsTypeData();
		DefaultComboBoxModel fieldsModel = createFieldsModel();
		fieldComboBox.setModel(fieldsModel);
		fieldComboBox.setSelectedItem(fieldsModel.getElementAt(0));
		
	}

	private void setChanged(){
		updateChangeObserver();
	}
	
	@Override
	public void getDataFromPanel(Object trigger) {
		((DmOutputDDTriggerEntity)trigger).setField((String) fieldComboBox.getSelectedItem());
		DM14TriggerOperatorEnum opEnum = (DM14TriggerOperatorEnum) operatorComboBox.getSelectedItem();
		// Converts the display operator back to the stored enum through the same numeric id used
		// when loading.
		int opID = DM14TriggerOperatorEnum.getTriggerOperatorIdByEnum(opEnum);
		TriggerOperatorEnum fieldOp = TriggerOperatorEnum.getTriggerOperatorById(opID);
		((DmOutputDDTriggerEntity)trigger).setOperator(fieldOp);
		((DmOutputDDTriggerEntity)trigger).setValue(valueTxt.isVisible()? valueTxt.getText().trim() : numericValueText.getText());

	}


}
