/*
 * Lists the messaging message types; ALARMS is the only constant declared.
 */
package com.brivilio.nms.common.messaging.enumeration;

public enum MessageType {

    ALARMS
    ;
}
