package com.brivilio.nms.client.common.validators;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;

/**
 * Not null Validator.
 * Checks that the string has some value (not null and not empty).
 */
public class NotNullValidator implements ValidatorI {

    /**
     * Validate
     *
     * @param _sItem string to validate
     * @return null if OK, a message otherwise
     */
    @Override
    public MsgI validate(String _sItem) {
        // Null and empty give the same message; a string of only spaces passes.
        if (_sItem == null) {
            return new Msg(ValidatorsMsgs.VAL_0010_ITEM_MUST_HAVE_A_VALUE);
        } else if ("".equals(_sItem)) {
            return new Msg(ValidatorsMsgs.VAL_0010_ITEM_MUST_HAVE_A_VALUE);
        } else {
            return null;
        }
    }
}
