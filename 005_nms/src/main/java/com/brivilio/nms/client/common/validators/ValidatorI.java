package com.brivilio.nms.client.common.validators;

import com.brivilio.nms.client.common.msgs.MsgI;

/**
 * Validator interface
 */
public interface ValidatorI {
    /**
     * validate
     * @param sToValidate String to validate
     * @return null if OK, a message if not
     */
    public MsgI validate(String sToValidate);
}
