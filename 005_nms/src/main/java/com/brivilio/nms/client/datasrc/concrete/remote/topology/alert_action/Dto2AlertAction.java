/*
 * Reads server event action entities into client enums and strings, mirroring the codes
 * AlertAction2Dto writes. Type and location codes go through two static maps filled once; a code
 * with no entry returns null rather than throwing. For script actions the actor field holds both
 * script paths, which EventActionEntity's static helpers split apart.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert_action;

import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionType;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.Location;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

import java.util.HashMap;
import java.util.Map;

public class Dto2AlertAction {
    /**
     * Raw maps from DtoConstants codes to enums, so lookups are cast to the enum type on return.
     */
    private static Map actionTypeMap = new HashMap();
    private static Map locationMap = new HashMap();

    static {
        actionTypeMap.put(DtoConstants.EVENT_ACTION_TYPE_EMAIL, AlertActionType.EMAIL);
        actionTypeMap.put(DtoConstants.EVENT_ACTION_TYPE_SCRIPT, AlertActionType.SCRIPT);
        actionTypeMap.put(DtoConstants.EVENT_ACTION_TYPE_SMS, AlertActionType.SMS);
        actionTypeMap.put(DtoConstants.EVENT_ACTION_TYPE_SP, AlertActionType.SP);

        locationMap.put(DtoConstants.EVENT_ACTION_LOCATION_AS, Location.SERVER);
        locationMap.put(DtoConstants.EVENT_ACTION_LOCATION_BOX, Location.DEVICE);
    }

    public static String getActor(EventActionEntity eventActionDto) {
        return eventActionDto.getActor();
    }

    /**
     * Returns null for a null or unmapped type code, so callers that compare the result must
     * expect null.
     */
    public static AlertActionType getAlertActionType(EventActionEntity eventActionDto) {
        return (AlertActionType) actionTypeMap.get(eventActionDto.getType());
    }

    public static Location getLocation(EventActionEntity eventActionDto) {
        return (Location) locationMap.get(eventActionDto.getLocation());
    }

    /**
     * The rise script part of the actor is the script path.
     */
    public static String getScriptPath(EventActionEntity eventActionDto){
        return EventActionEntity.toRiseScript(eventActionDto.getActor());
    }

    /**
     * The fall script part of the actor is the cancel script path.
     */
    public static String getCancelScriptPath(EventActionEntity eventActionDto){
        return EventActionEntity.toFallScript(eventActionDto.getActor());
    }
}
