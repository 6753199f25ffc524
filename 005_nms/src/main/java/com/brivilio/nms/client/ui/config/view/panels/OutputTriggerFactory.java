/*
 * Maps an OutputTriggerType id to a new configuration panel for that type, handing the observer to
 * the panel so it can report changes; types without a case here give null.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.OutputTriggerType;

public class OutputTriggerFactory
{
	public static TriggerConfigurationPanel createTriggerPanel(int id, ChangeObserverInterface observer)
	{
		OutputTriggerType type = OutputTriggerType.getOutputTriggerTypeById(id);
		switch (type)
		{
        	case IMMEDIATE_TRIGGER:
                return new ImmediateTriggerPanel(observer);
        	case DATA_DRIVEN_TRIGGER:
        		return new DataDrivenTriggerPanel(observer);
        	case TIME_DRIVEN_TRIGGER:
        		return new TimeDrivenTriggerPanel(observer);
        	default:
		}
		
		return null;
	}
}
