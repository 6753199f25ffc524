/*
 * Validator message ids whose resource name is this package name plus ".validators", so callers
 * pass only the key.
 */
package com.brivilio.nms.client.common.validators;

import com.brivilio.nms.common.util.msg.MsgId;

public class ValidatorMsgId extends MsgId {
    private static final String RESOURCE_FILE = ValidatorMsgId.class.getPackage().getName() + ".validators";

    public ValidatorMsgId(String key) {
        super(key, RESOURCE_FILE);
    }
}
