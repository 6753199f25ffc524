package com.brivilio.nms.client.msgs;

import com.brivilio.nms.common.util.msg.MsgId;

public class ClientMsgId extends MsgId {
    /**
     * Resolves to the bundle "com.brivilio.nms.client.msgs.msgs", following this class's package if
     * the class is moved.
     */
    private static final String RESOURCE_FILE = ClientMsgId.class.getPackage().getName() + ".msgs";

    public ClientMsgId(String id) {
        super(id, RESOURCE_FILE);
    }

}
