/*
 * Groups shared constant values for the events DTOs; the private constructor below keeps the class
 * from being instantiated.
 */
package com.brivilio.nms.events.dto;

public class EventsDTOConstants {
	/**
	 * private constructor - so no objects could be created.
	 */
	private EventsDTOConstants() {

	}

	/**
	 * Built with new String and new Integer, so these are distinct instances; compare them with
	 * equals, not ==, since an equal value from elsewhere is a different object.
	 */
	public final static String MAX_ROW_LIMIT = new String("max_row_limit");

	public final static String ALARM_EJB_PARAM_NAME = new String("ALARM_EJB");

	public final static Integer IS_EVENT_ALARM = new Integer(1);
	
	public final static Integer CANCEL_ALL_EVENTS_OF_DEVICE = new Integer (0); 
	
	public final static Integer CANCEL_ALL_EVENTS_OF_POLICY = new Integer (9999); 
	
	public final static Integer EVENT_TYPE_RISING_TCA = new Integer(1);

	public final static Integer EVENT_TYPE_DOS_ATTACK_ON = new Integer (8);
    
    public final static Integer EVENT_TYPE_DATA_SOURCE_DOWN = new Integer (10);

	public final static Integer EVENT_TYPE_LINK_DOWN = new Integer(14);
    
    public final static Integer EVENT_TYPE_DEVICE_UNREACHABLE = new Integer (21);	

}
