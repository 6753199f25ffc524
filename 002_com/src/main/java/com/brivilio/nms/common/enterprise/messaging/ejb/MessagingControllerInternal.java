package com.brivilio.nms.common.enterprise.messaging.ejb;

import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.common.messaging.exception.MessagingException;

import java.io.Serializable;

import javax.ejb.Local;

/**
 * Local view of the messaging operations; the remote interface inherits all of them.
 */
@Local
public interface MessagingControllerInternal {

    /**
     * Publishes the object on topic/NMSTopic, marked with its message type so that the
     * listeners of that type receive it.
     */
    public void sendJMSMessage(Serializable msg, MessageType msgType) throws MessagingException;
}
