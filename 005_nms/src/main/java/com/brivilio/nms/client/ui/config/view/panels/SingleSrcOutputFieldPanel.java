/*
 * Edits one output field whose value comes from a single source, a bucket type plus a field name
 * picked from two lists supplied by the base panel. Loading selects both list values before
 * handing the entity to the base class. Saving lets the base class fill its part first, then
 * writes the two selections onto fieldEntity. Validation keeps the base checks and adds one
 * requiring a selected source field.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

public class SingleSrcOutputFieldPanel extends OutputFieldPanel {

    public SingleSrcOutputFieldPanel(OutputRecordFieldDialog parentDialog, boolean isAddMode) {
        super(parentDialog, isAddMode);
    }

    @Override
	public void setFieldsInPanel(DmOutputFieldEntity field) {
        BucketTypeEnum bucketType = field.getSource();
        getBucketTypeList().setSelectedValue(bucketType, false);
        String selectedField = field.getField();
        getFieldPerBucketTypeList().setSelectedValue(selectedField, false);
        super.setFieldsInPanel(field);
    }

    @Override
	public void getFieldsFromPanel() {
        // The base class runs first, so the source and field set below are written after whatever
        // it copies into fieldEntity.
        super.getFieldsFromPanel();
        BucketTypeEnum bucketType = (BucketTypeEnum)getBucketTypeList().getSelectedValue();
        fieldEntity.setSource(bucketType);
        String sField = (String)getFieldPerBucketTypeList().getSelectedValue();
        fieldEntity.setField(sField);
    }

    @Override
	protected void updateEntity() {
    }

    @Override
    public void buildPanel() {
        super.buildPanel(); 
        setSingleSource();
    }

    @Override
	public void setEditable(boolean b) {
    }

    @Override
    public String validatePanel() {
        String errStr = super.validatePanel();
        // A base-class error is returned as is; the source field is checked only when the base
        // checks pass.
        if (errStr != null) return errStr;
        String sField = (String)getFieldPerBucketTypeList().getSelectedValue();
        // A null selection means no source field was chosen; the message joins the invalid-data
        // text, the must-select text, a newline and the adjust prompt.
        if(sField==null) {
            errStr = 
                Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.DATA_DRIVEN_TRIGGER.INVALID_DATA")+" "+ 
                Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.SOURCE_FIELD_MUST_BE_SELECTED")+'\n'+ 
                AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN;
            return errStr;
        }
        // Null tells the caller the panel is valid.
        return null;
    }
    
    @Override
    public void changeHasDone() {
    	// Forwards the notice to the observer held by the base class.
    	changeObserver.changeHasDone();
    }        
}
