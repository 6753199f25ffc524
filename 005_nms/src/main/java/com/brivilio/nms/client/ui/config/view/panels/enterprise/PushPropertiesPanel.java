/*
 * Abstract base for the per-method push property panels that PushPropPanel stacks and toggles,
 * plus a factory that creates the concrete panel for a zero-based method index. Subclasses supply
 * loading, saving, validation, enabling and building. They can use the shared change observer, the
 * stored enabled and disabled borders, and the size constants.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DataMediationPushMethod;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;

import javax.swing.border.TitledBorder;

public abstract class PushPropertiesPanel extends GridbagPanel {

	public abstract void setFieldsInPanel(DmProfilePushEntity dmProfilePushEntity);
	protected abstract void updatePushEntity(DmProfilePushEntity dmProfilePushEntity);
	public abstract String validatePanel();
	public abstract void setPushPanelEnabled(boolean isEnabled);
	public abstract void buildPanel();
	public abstract void setEditable(boolean b);
	
	private TitledBorder enabledBorder;
	private TitledBorder disabledBorder;
	
	protected ChangeObserverInterface changeObserver;
	
	public static final int TEXT_FIELD_WIDTH = 216;
	public static final int TEXT_FIELD_HEIGHT = 20;

	/**
	 * Does nothing by default; PushPropPanel calls it on every panel after construction.
	 */
	protected void addListeners(){
		return;
	}
	
	protected void setToolTips() {
	}
	
	public void clearChanges(){
	}
	
	public static final String msURLStrSuffix = new String("@");
	public static final int MAX_URL_STR_LENGTH_TO_DISPLAY = 30;

	public void updatePushPanelVisibility(boolean isVisible) {
		setVisible(isVisible);
	}
	
	public void setEnabledBorder(TitledBorder border) {
		enabledBorder = border;
	}
	
	public TitledBorder getEnabledBorder() {
		return enabledBorder;
	}
	
	public void setDisabledBorder(TitledBorder border) {
		disabledBorder = border;
	}
	
	public TitledBorder getDisabledBorder() {
		return disabledBorder;
	}
	
	/**
	 * Does nothing when no observer was given.
	 */
	public void updateChangeObserver(){
		if (changeObserver != null) {
			changeObserver.changeHasDone();
		}
	}
	
	public static PushPropertiesPanel createPuchPropertiesPanel(int id){
		return createPuchPropertiesPanel(id, null);
	}

	/**
	 * Index 0 maps to method id 1, index 1 to id 2, and so on; a method without a case here yields
	 * null.
	 */
	public static PushPropertiesPanel createPuchPropertiesPanel(int id, ChangeObserverInterface changeObserver){
		DataMediationPushMethod method = DataMediationPushMethod.getPushMethodById(id + 1);
		switch (method) {
		case SFTP:
			return new SFTPPropertiesPanel(changeObserver);
		case FTP:
			return new FTPPropertiesPanel(changeObserver);
		case SCP:
			return new SCPPropertiesPanel(changeObserver);
		case Copy:
			return new CopyPropertiesPanel(changeObserver);

		default:
			return null;

		}
	}
	
}
