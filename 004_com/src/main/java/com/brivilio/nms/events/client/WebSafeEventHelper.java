/*
 * Builds ASEventDTO objects for web-safe source, server and black-list status changes, and hands
 * each one to a single EventHelper held by the instance for insertion. Source and black-list
 * events carry the source name under PARAM_SOURCE_NAME, while server events carry only their type
 * id.
 */
package com.brivilio.nms.events.client;

import com.brivilio.nms.events.dto.ASEventDTO;

/**
 * This class is the WebSafe events helper, wrapping insertion of one event.
 */
public class WebSafeEventHelper {
    
    /**
     * Created with the instance and reused by every generate method.
     */
    private EventHelper eventHelper = new EventHelper();

    public WebSafeEventHelper() {
    }
    
    /**
     * The public status constants read from this array, so STATUS_UP is 0, STATUS_DOWN is 1 and
     * STATUS_UNKNOWN is 2.
     */
    private static final int[] statusArr = {0, 1, 2};
	// status values
    public static final int STATUS_UP   = statusArr[0];
    public static final int STATUS_DOWN = statusArr[1];
    public static final int STATUS_UNKNOWN = statusArr[2];

	/**
	 * sourceName is stored as given, including null, because the parameter map is a HashMap and
	 * accepts null values.
	 */
	public void generateSourceStatusDownEvent(String sourceName) {
		ASEventDTO asEvDTO = new ASEventDTO();
		asEvDTO.addVarToMap(ASEventDTO.PARAM_SOURCE_NAME, sourceName);
		asEvDTO.setEventTypeId(ASEventDTO.WS_SOURCE_STATUS_DOWN);
		eventHelper.insertASEvent(asEvDTO);
	}

	public void generateSourceStatusUpEvent(String sourceName) {
		ASEventDTO asEvDTO = new ASEventDTO();
		asEvDTO.addVarToMap(ASEventDTO.PARAM_SOURCE_NAME, sourceName);
		asEvDTO.setEventTypeId(ASEventDTO.WS_SOURCE_STATUS_UP);
		eventHelper.insertASEvent(asEvDTO);
	}
	
	/**
	 * No parameters are added, so the inserted event has only its type id.
	 */
	public void generateServerStatusDownEvent() {
		ASEventDTO asEvDTO = new ASEventDTO();
		asEvDTO.setEventTypeId(ASEventDTO.WS_SERVER_STATUS_DOWN);
		eventHelper.insertASEvent(asEvDTO);
	}

	public void generateServerStatusUpEvent() {
		ASEventDTO asEvDTO = new ASEventDTO();
		asEvDTO.setEventTypeId(ASEventDTO.WS_SERVER_STATUS_UP);
		eventHelper.insertASEvent(asEvDTO);
	}
	
	public void generateBlackListNotUpdatedEvent(String sourceName) {
		ASEventDTO asEvDTO = new ASEventDTO();
		asEvDTO.addVarToMap(ASEventDTO.PARAM_SOURCE_NAME, sourceName);		
		asEvDTO.setEventTypeId(ASEventDTO.WS_BLACK_LIST_NOT_UPDATED);
		eventHelper.insertASEvent(asEvDTO);
	}
	
	public void generateBlackListUpdatedEvent(String sourceName) {
		ASEventDTO asEvDTO = new ASEventDTO();
		asEvDTO.addVarToMap(ASEventDTO.PARAM_SOURCE_NAME, sourceName);
		asEvDTO.setEventTypeId(ASEventDTO.WS_BLACK_LIST_UPDATED);
		eventHelper.insertASEvent(asEvDTO);
	}
}
