/*
 * Base for trigger-type panels. It holds the change observer and fixes the contract: build the
 * controls, load a trigger with setFieldsInPanel, validate, and write back with getDataFromPanel.
 * The listener, tooltip and clear hooks do nothing unless a subclass overrides them.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;

public abstract class TriggerConfigurationPanel extends GridbagPanel {
	
	protected ChangeObserverInterface changeObserver;
		
	public void addListeners() {
	}

	protected void setToolTips() {
	}

	public void clearChanges() {		
	}

	public abstract void setFieldsInPanel(OutputRecordsTriggerPanel parentPanel, Object trigger);

	public abstract boolean validatePanel();	

	public abstract void buildPanel();

	public abstract void getDataFromPanel(Object trigger);
	

	/**
	 * The observer is assigned before buildPanel, which runs during this constructor. Subclass
	 * instance field initializers run afterwards, so buildPanel cannot rely on them, and an
	 * initializer would replace a control that buildPanel created.
	 */
	TriggerConfigurationPanel(ChangeObserverInterface changeObserver){
		this.changeObserver = changeObserver;
		buildPanel();

	}

	/**
	 * if change observer is not null - tell it the change has occurred
	 * 
	 */
	public void updateChangeObserver() {
		if (changeObserver != null ){
			changeObserver.changeHasDone();
		}		
	}
}
