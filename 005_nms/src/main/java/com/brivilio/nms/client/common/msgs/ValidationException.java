/*
 * A MessagedException used to report failed validation. It is built from a MsgId, a MsgId with
 * format arguments, or a plain message string, and each constructor passes straight to the
 * matching superclass constructor.
 */
package com.brivilio.nms.client.common.msgs;

import com.brivilio.nms.common.util.msg.MessagedException;
import com.brivilio.nms.common.util.msg.MsgId;

public class ValidationException extends MessagedException {
    public ValidationException(MsgId msgId) {
        super(msgId);
    }

    public ValidationException(MsgId msgId, Object[] arguments) {
        super(msgId, arguments);
    }

    public ValidationException(String sMessage) {
        super(sMessage);
    }

}
