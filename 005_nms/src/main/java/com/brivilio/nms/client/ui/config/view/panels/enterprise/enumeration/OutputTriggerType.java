/*
 * Wraps the data-mediation output trigger types with localized labels and the ids of
 * TriggerTypeEnum. Three lookups convert between constant, id and display name: by id for stored
 * values, by name for text chosen in the UI, and from constant to a primitive id for writing back.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;

public enum OutputTriggerType {
	IMMEDIATE_TRIGGER(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.TYPE.IMMEDIATE"),TriggerTypeEnum.IMMEDIATE.getId()), 
	DATA_DRIVEN_TRIGGER(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.TYPE.DATA_DRIVEN"), TriggerTypeEnum.DATA_DRIVEN.getId()), 
	TIME_DRIVEN_TRIGGER(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.TYPE.TIME_DRIVEN"), TriggerTypeEnum.TIME_DRIVEN.getId());
	
	private final String label;
	private final Integer id;
	
    OutputTriggerType(String sLabel, Integer id){
    	this.label = sLabel;
		this.id = id;
	}
    
    public String getLabel(){
    	return label;
	}
	
    @Override
    public String toString() {
    	return label;
	}
    
    public Integer getId(){
    	return id;
	}
    
    /**
     * Compares each constant's id with the argument in declaration order. An unmatched id returns
     * null, and a null id throws NullPointerException.
     */
    public static OutputTriggerType getOutputTriggerTypeById(Integer id){
    	OutputTriggerType res = null;
    	if(id.equals(IMMEDIATE_TRIGGER.getId())){
    		return IMMEDIATE_TRIGGER;
    	}else if(id.equals(DATA_DRIVEN_TRIGGER.getId())){
    		return DATA_DRIVEN_TRIGGER;
    	}else if(id.equals(TIME_DRIVEN_TRIGGER.getId())){
    		return TIME_DRIVEN_TRIGGER;
    	}
    	return res;
    }
    
	/**
	 * Compares against toString, which is the localized label, so the name must come from the same
	 * locale. Unlike the id lookup, an unmatched name falls back to IMMEDIATE_TRIGGER instead of
	 * null. A null name throws NullPointerException.
	 */
	public static OutputTriggerType getOutputTriggerTypeByTriggerName(String triggerName){
		if (triggerName.equals(IMMEDIATE_TRIGGER.toString())){
			return IMMEDIATE_TRIGGER;
		} else if (triggerName.equals(DATA_DRIVEN_TRIGGER.toString())){
			return DATA_DRIVEN_TRIGGER;
		} else if (triggerName.equals(TIME_DRIVEN_TRIGGER.toString())){
			return TIME_DRIVEN_TRIGGER;
		}
		return IMMEDIATE_TRIGGER;
	}
	
	/**
	 * Each case unboxes the constant's Integer id to int. The trailing 0 is reached only if a
	 * constant is added without a case. A null type throws NullPointerException at the switch.
	 */
	public static int getOutputTriggerTypeIdByType(OutputTriggerType type){
		int res = 0;
		
		switch (type) {
		case IMMEDIATE_TRIGGER:
			return IMMEDIATE_TRIGGER.getId();
		case DATA_DRIVEN_TRIGGER:
			return DATA_DRIVEN_TRIGGER.getId();
		case TIME_DRIVEN_TRIGGER:
			return TIME_DRIVEN_TRIGGER.getId();
		}
		return res;
	}
	
}
