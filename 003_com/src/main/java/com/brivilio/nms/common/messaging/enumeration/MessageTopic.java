/*
 * Lists the messaging topics; NMSTopic is the only constant declared.
 */
package com.brivilio.nms.common.messaging.enumeration;

public enum MessageTopic {

    NMSTopic
    ;
}
