/*
 * Trigger configuration panel for an immediate trigger, which has no settings: it builds no
 * components, always passes validation, and writes nothing back to the trigger entity.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;

public class ImmediateTriggerPanel extends TriggerConfigurationPanel{
	
	private DmOutputTriggerEntity trigger;

	public ImmediateTriggerPanel(ChangeObserverInterface observer) {
		super(observer);
	}

	/**
	 * Only casts and stores the trigger; the parent panel is not used.
	 */
	public void setFieldsInPanel(OutputRecordsTriggerPanel parentPanel, Object trigger){
		this.trigger =  (DmOutputTriggerEntity)trigger;
	}

	@Override
	public boolean validatePanel() {
		return true;
	}

	@Override
	public void buildPanel() {
		// do nothing
	}

	@Override
	public void getDataFromPanel(Object trigger) {
		// do nothing
	}

}
