/*
 * Message ids shared by validators, each key looked up in this package's validators resource.
 */
package com.brivilio.nms.client.common.validators;

import com.brivilio.nms.common.util.msg.MsgId;

public interface ValidatorsMsgs {
    public static MsgId VAL_0010_ITEM_MUST_HAVE_A_VALUE = new ValidatorMsgId("VAL_0010_ITEM_MUST_HAVE_A_VALUE");
}
