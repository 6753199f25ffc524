/*
 * Converts client alert action data into the integer codes and strings stored on the server's
 * event action entity, mirroring the codes Dto2AlertAction reads back. Action types go through a
 * static map filled once, and location is chosen by comparing against two enum constants. Any
 * value without a code raises DataSrcException's unsupported-argument exception.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert_action;

import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionData;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionType;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.Location;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

public class AlertAction2Dto {
    /**
     * Raw map from AlertActionType to the DtoConstants event action type codes, with values cast
     * back to Integer in getType.
     */
    private static Map actionTypeMap = new HashMap();

    static {
        actionTypeMap.put(AlertActionType.EMAIL, DtoConstants.EVENT_ACTION_TYPE_EMAIL);
        actionTypeMap.put(AlertActionType.SCRIPT, DtoConstants.EVENT_ACTION_TYPE_SCRIPT);
        actionTypeMap.put(AlertActionType.SMS, DtoConstants.EVENT_ACTION_TYPE_SMS);
        actionTypeMap.put(AlertActionType.SP, DtoConstants.EVENT_ACTION_TYPE_SP);
    }


    public static String getActor(AlertActionData alertActionData){
        return alertActionData.getActor();
    }

    public static String getScriptPath(AlertActionData alertActionData){
        return alertActionData.getScriptPath();
    }

    public static String getCancelScriptPath(AlertActionData alertActionData){
        return alertActionData.getCancelScriptPath();
    }

    /**
     * Enum constants are compared by identity, so a null location or any constant other than
     * DEVICE or SERVER throws instead of taking a default.
     */
    public static Integer getLocation(AlertActionData alertActionData) throws DataSrcException{
        Location location = alertActionData.getLocation();
        if(Location.DEVICE == location){
            return DtoConstants.EVENT_ACTION_LOCATION_BOX;
        }else if(Location.SERVER == location){
            return DtoConstants.EVENT_ACTION_LOCATION_AS;
        }else{
            throw DataSrcException.createUnsupportedArgumentException(alertActionData);
        }
    }

    /**
     * For example SMS yields EVENT_ACTION_TYPE_SMS, while a null type finds no entry and throws.
     */
    public static Integer getType(AlertActionData alertActionData) throws DataSrcException {
        Integer typeInteger = (Integer)actionTypeMap.get(alertActionData.getAlertActionType());
        if (typeInteger == null) {
            throw DataSrcException.createUnsupportedArgumentException(alertActionData);
        } else {
            return typeInteger;
        }
    }

}
