/*
 * Output-field panel variant with no source field: it builds the base panel, fixes the format
 * choice to a single constant-value entry and calls setNoSource. Change notices go straight to the
 * parent dialog.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;

import javax.swing.DefaultComboBoxModel;

public class NoSrsOutputFieldPanel extends OutputFieldPanel {

	/**
	 * The only format offered; getFormats returns this same shared array.
	 */
	private static String [] formats = {"ConstantValue"};
	/**
	 * Kept so changeHasDone can notify the dialog directly.
	 */
	private OutputRecordFieldDialog parentDlg;

	public NoSrsOutputFieldPanel ( OutputRecordFieldDialog parentDialog,
			boolean isAddMode) {
		super(parentDialog, isAddMode);
		parentDlg = parentDialog;
	}
	
	@Override
	public void setFieldsInPanel(DmOutputFieldEntity field){
		super.setFieldsInPanel(field);		
	}
	
	private void setFormats(){
		formatComboBox.setModel(new DefaultComboBoxModel<String> (formats));
		// The single entry is selected at once, so the base validation sees a format.
		formatComboBox.setSelectedItem(formats[0]);
	}
	
	/**
	 * @return the formats
	 */
	@Override
	public String[] getFormats () {
		return formats;
	}

	@Override
	public String validatePanel(){
		String errStr = super.validatePanel();
		if(errStr != null){
			return errStr;
		}
		return null;
	}

	@Override
	public void buildPanel () {
		super.buildPanel();
		setFormats();
		setNoSource();
	}

	@Override
	public void setEditable (boolean b) {
	}

	@Override
	public void changeHasDone() {
		parentDlg.changeHasDone();		
	}
	@Override
	protected void updateEntity () {}
}
