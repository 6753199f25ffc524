/*
 * An immutable message value made of a MsgId, its format arguments, and an optional parent message
 * that forms a chain. Every constructor delegates to the three-argument one, which rejects a null
 * id or a null argument array. toString renders the text through Msgs.
 */
package com.brivilio.nms.client.common.msgs;

import com.brivilio.nms.common.util.msg.MsgId;

public class Msg implements MsgI {

   private Object[] arguments;
   private MsgId msgId;
   private MsgI parent;

   public Msg(MsgId msgId, Object[] arguments, MsgI parent) {
      if (msgId == null) {
         throw new NullPointerException("msgId");
      }
      this.msgId = msgId;
      if (arguments == null) {
         throw new NullPointerException("arguments");
      }
      this.arguments = arguments;
      this.parent = parent;
   }


   public Msg(MsgId msgId, Object[] arguments) {
      this(msgId, arguments, null);
   }

   public Msg(MsgId msgId) {
      // An empty array rather than null keeps the rule that arguments is never null.
      this(msgId, new Object[0], null);
   }

   public Msg(MsgId msgId, Object argument) {
      // A null argument still produces a one-element array holding null, not an error.
      this(msgId, new Object[] {argument});
   }

   public Object [] getArguments() {
      return arguments;
   }

   public MsgId getMsgId() {
      return msgId;
   }

   public MsgI getParent() {
      return parent;
   }

   public String toString(){
      return Msgs.getMessage(msgId, arguments);
   }



}
