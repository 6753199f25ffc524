/*
 * A MessagedException built from a plain message string.
 */
package com.brivilio.nms.client.common.exceptions;

import com.brivilio.nms.common.util.msg.MessagedException;

public class InitException extends MessagedException {
    public InitException(String sMessage) {
        super(sMessage);
    }
}
