/*
 * Output-field panel for a field computed from several source fields of one bucket type, combined
 * by a MultisourceOperator. updateFormatModel offers only the formats that all selected source
 * fields share, and validatePanel then requires 2 to 6 sources, a format, and a value type that
 * fits the operator. getFieldsFromPanel reconciles the selected names in theSet with the entities
 * in srcFieldsSet, setting change statuses and source indices. setFieldsInPanel does the reverse,
 * reselecting list entries in stored index order. srcFieldsSet is the state these two methods
 * share.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseDM14GlobalDefinitionPanel;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputSourceFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterValueType;
import com.brivilio.nms.configuration.management.datamediation.util.MultisourceOperator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;

public class MultiSrcOutputFieldPanel extends OutputFieldPanel {

	/**
	 * Source-field entities of the edited field, including ones marked deleted; it is the entity's
	 * own set when loaded by setFieldsInPanel, or created on the first save.
	 */
	private Set<DmOutputSourceFieldEntity> srcFieldsSet;
	
	public MultiSrcOutputFieldPanel (OutputRecordFieldDialog parentDialog,
			boolean isAddMode) {
		super(parentDialog, isAddMode);
	}
	
	@Override
	protected void updateFormatModel () {
		BucketTypeEnum selectedBucketType = (BucketTypeEnum) getBucketTypeList().getSelectedValue();
		if(selectedBucketType == null){
			 return;
		}
		List<String> selectedValues = getFieldPerBucketTypeList().getSelectedValuesList();
		List<String[]> arr = new ArrayList<String[]>();
		// obtain the selected source fields compatible formats
		DMDataDicBucketVersion ddVer = EnterpriseDM14GlobalDefinitionPanel.getDataDicMap().get(selectedBucketType);
		Collection<DMDataDicBucketField> fields = ddVer.getFields();
		List<DMDataDicBucketField> checkedFields = new ArrayList<DMDataDicBucketField>();
		checkedFields.addAll(fields);
		checkedFields.addAll(EnterpriseDM14GlobalDefinitionPanel.getManifestVer().getFields());

		// Each selected name adds the format array of the first field with that name; a name with
		// no match adds nothing.
		for(String srcName : selectedValues){
			for(DMDataDicBucketField field : checkedFields){
				if(field.getName().equals(srcName)){
					String[] formats = field.getAllFormats();
					arr.add(formats );
					break;
				}
			}
		}
		
		String[] aFormats = arr.get(0);
		
		// create list of all source fields common formats
		List<String> formatsToDisplay = new ArrayList<String>();
		for(int i = 0; i< aFormats.length; i++){
			String formatToCheck = aFormats[i];
			// Starts true only when one field matched, since the inner loop then never runs.
			// Example: arrays {A,B,C}, {B,C}, {C,D}: A fails in the second, B fails in the third,
			// C is in all, so only C is kept.
			boolean exists = arr.size() == 1;
			// Uses arr.size(), the count of matched source fields, so only matched format arrays
			// are compared.
			for(int j=1 ;j < arr.size(); j++){
				String [] formatsStr = arr.get(j);
				// check presence
				exists = false;
				for(int j1 = 0; j1 < formatsStr.length && !exists; j1++){
					if(formatsStr[j1].equals(formatToCheck)){
						exists = true;
					}
				}
				if(!exists){
					break;
				}
			}
			if(exists){
				formatsToDisplay.add(formatToCheck);
			}
		}
		// The common formats pass through getVisibleFormats to form the combo model; the first
		// visible entry then sets the default value, value type and parameter panel.
		Vector<String> visibleFormats = getVisibleFormats(formatsToDisplay.toArray(new String[formatsToDisplay.size()]));
		formatComboBox.setModel(new DefaultComboBoxModel<String> (visibleFormats));
		if(visibleFormats.size() > 0){

			String firstFormat = (String)formatComboBox.getModel().getElementAt(0);
			updateDefaultValue(firstFormat);		
			updateDefValueType(firstFormat);
			updateParamPanel(firstFormat, selectedBucketType.getLabel());
		}
	}

	@Override
	protected void updateFieldName () {
	}

	@Override
	public String validatePanel(){
		String errStr = super.validatePanel();
		if(errStr != null){
			return errStr;
		}
		// A null first selection means no source field is selected.
		String sField = (String) getFieldPerBucketTypeList().getSelectedValue();
		if(sField == null){
			errStr = Msgi18n.getString ( "Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.INVALID_DATA") + " " + 
			Msgi18n.getString ("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD._AT_LEAST_ONE_SOURCE_FIELD_MUST_BE_SELECTED")
			+ "\n"+ AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN;
			return errStr;
		}
		List sel = getFieldPerBucketTypeList().getSelectedValuesList();
		// Inclusive bounds: 2 to 6 selected sources pass.
		if(sel.size() < 2 || sel.size() > 6){
			errStr = Msgi18n.getString ( "Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.INVALID_DATA") + 
			" 2-6 Source Fields must be selected"
			+ "\n"+ AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN;
			return errStr;
		}
		// check the format selected
		String format = (String)formatComboBox.getSelectedItem();
		// The combo has no selection when the selected sources share no visible format.
		if(format == null){
			errStr = Msgi18n.getString ( "Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.INVALID_DATA") + " " + 
			Msgi18n.getString ("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.NON_COMPATIBLE_SOURCE_TYPES_SELECTED")
			+ "\n"+ AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN;
			return errStr;
		}
		Object selItem = operationComboBox.getSelectedItem();
		// Skipped if no operator or value type is set. Add, subtract and multiply need numeric
		// sources, concat needs string sources, and any other operator passes.
		if(selItem != null && curValueType != null){			// check the source value type fits the operation
			switch ((MultisourceOperator)selItem){
				case add : 
				case subtract:
				case multiply:
					if (!curValueType.equals(DmFormatterValueType.numeric)){
						errStr = Msgi18n.getString ( "Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.INVALID_DATA") + " " + 
						"Only numeric Source Fields must be selected for choosed operation.\n"  + AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN;
						return errStr;
					}
					break;
				case concat:
					if (!curValueType.equals(DmFormatterValueType.string)){
						errStr = Msgi18n.getString ( "Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.INVALID_DATA") + " " + 
						"Only string Source Fields must be selected for choosed operation.\n"  + AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN;
						return errStr;
					}
					break;
			}			
		}
		return null;
	}

	@Override
	public void buildPanel () {
		// The base panel is built first, then the multi-source layout is applied before the
		// listener is attached.
		super.buildPanel();
		setMultiSrc();
                // Swing fires one event for the deselected item and one for the selected item, so
                // the text area is refreshed twice per operator change.
                operationComboBox.addItemListener(new ItemListener(){

                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        updateTextArea();
                    }
                    
                });
	}

	@Override
	public void setEditable (boolean b) {
	}
	@Override
	public void getFieldsFromPanel() {
		// The base class fills the common fields first; the code below adds bucket type, operator
		// and source entities.
		super.getFieldsFromPanel();
		
		BucketTypeEnum bucketType = (BucketTypeEnum) getBucketTypeList().getSelectedValue();
		this.fieldEntity.setSource(bucketType);
		this.fieldEntity.setMultisourceOperator((MultisourceOperator)operationComboBox.getSelectedItem());
		if(srcFieldsSet == null){
			srcFieldsSet = new HashSet<DmOutputSourceFieldEntity>();
		}
		// check what has been dropped
		List<DmOutputSourceFieldEntity> toDeleteList = new ArrayList<DmOutputSourceFieldEntity>();
		for(DmOutputSourceFieldEntity oldEntity : srcFieldsSet){
			String oldEntityField = oldEntity.getField();
			boolean isFound = false;
			for(String str : theSet){
				if(str.equals(oldEntityField)){
					isFound = true;
					break;
				}
			}
			if(!isFound){
				if(!oldEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
					oldEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				} else {
					toDeleteList.add(oldEntity);
				}
			}
		}
		// check what has been added
		for(String newEntity : theSet){
			boolean isFound = false;
			for(DmOutputSourceFieldEntity oldEntity : srcFieldsSet){
				if(oldEntity.getField().equals(newEntity)){
					isFound = true;
					break;
				}
			}
			if(!isFound){
				DmOutputSourceFieldEntity fieldEntity = new DmOutputSourceFieldEntity();
				fieldEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				fieldEntity.setField(newEntity);
				srcFieldsSet.add(fieldEntity);
			}
		}
		for(DmOutputSourceFieldEntity entDel : toDeleteList){
			srcFieldsSet.remove(entDel);
		}

		// update source fields indices
		int index = 0;
		for(String selectedStr : theSet){	
			for(DmOutputSourceFieldEntity selectedFieldEntity : srcFieldsSet){
				if(selectedFieldEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)){
					continue;
				}
				String fieldName = selectedFieldEntity.getField();
				if(fieldName.equals(selectedStr)){
					selectedFieldEntity.setSourceFieldIndex(index);
					index++;
				}
			}
		}

		this.fieldEntity.setSourceFieldEntities(srcFieldsSet);
		// final indication if srcSet changed
		boolean isSetChanged = false;
		for(DmOutputSourceFieldEntity ent : srcFieldsSet){
			if(ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED) || ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
				isSetChanged = true;
				break;
			}
		}
		this.fieldEntity.setSourceFieldEntitiesChanged(isSetChanged);
	}

	/**
	 * True if any entity in srcFieldsSet, including ones marked deleted, has this field name.
	 */
	private boolean theSourceAlreadyExists(String str){
		for(DmOutputSourceFieldEntity ent : srcFieldsSet){
			if(ent.getField().equals(str)){
				return true;
			}
		}
		return false;
	}

	@Override
	public void setFieldsInPanel(DmOutputFieldEntity field){
		theSet.clear();
		BucketTypeEnum selectedBucketType = field.getSource();
		getBucketTypeList().setSelectedValue(selectedBucketType, false);
		operationComboBox.setSelectedItem(field.getMultisourceOperator());
		// Keeps the entity's own set, so later saves modify it in place; a null set becomes an
		// empty one.
		srcFieldsSet = field.getSourceFieldEntities() == null ? new HashSet<DmOutputSourceFieldEntity>() : field.getSourceFieldEntities();
		List<String> srcStringsToDisplay = new ArrayList<String> ();
		Map<String, Integer> srcMap = new HashMap<String, Integer>();
		// Deleted entities are skipped; srcMap maps each live name to its stored index.
		for(DmOutputSourceFieldEntity ent : srcFieldsSet){
			if(ent.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)){
				continue;
			}
			String srcField = ent.getField();
			int index = ent.getSourceFieldIndex();
			srcMap.put(srcField, index);
			srcStringsToDisplay.add(srcField);
		}
		int select[] = new int[srcStringsToDisplay.size()];
		String selectedObjs[] = new String[srcStringsToDisplay.size()];
		// Puts each name at its stored index, so the indices must run 0 to n-1 over live entities,
		// as getFieldsFromPanel assigns them. Example: b with index 1 and a with index 0 give the
		// array [a, b].
		for(String str : srcStringsToDisplay){
			int ind = srcMap.get(str);
			selectedObjs[ind] = str;
		}

		ListModel model = getFieldPerBucketTypeList().getModel();		
		// Turns each name into its position in the list model; a name not found in the model
		// leaves its slot at the default 0.
		for(int i=0; i < selectedObjs.length; i++){
			String sel = selectedObjs[i];
			for(int jj = 0; jj < model.getSize(); jj++){
				if(model.getElementAt(jj).equals(sel)){
					select[i] = jj;
				}
			}
		}
		getFieldPerBucketTypeList().setSelectedIndices(select);
		// The base fields are set after the bucket type, operator and source selection are in
		// place.
		super.setFieldsInPanel(field);
	}

	@Override
	public void changeHasDone() {
		changeObserver.changeHasDone();		
	}
	@Override
	protected void updateEntity(){};
}
