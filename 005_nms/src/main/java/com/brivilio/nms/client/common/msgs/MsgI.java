/*
 * Read-only view of a message: its id, its format arguments, and the parent message it chains to,
 * if any.
 */
package com.brivilio.nms.client.common.msgs;

import com.brivilio.nms.common.util.msg.MsgId;

public interface MsgI {
   MsgId getMsgId();
   Object[] getArguments();
   MsgI getParent();
}
