/*
 * Renders MsgId and MsgI values to text, using the resource bundle named by the id's type and the
 * pattern stored under its key. The overloads differ in what happens on failure. One falls back to
 * the key, one lets the exception out, and one falls back to the message's toString. getMessages
 * walks a parent chain.
 */
package com.brivilio.nms.client.common.msgs;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.msg.MsgId;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Msgs {
    public static String getMessage(MsgId msgId, Object[] arguments) {
        if (msgId == null) {
            throw new NullPointerException("msgId canot be null");
        }
        String resourceFile = msgId.getType();
        String message = "";

        // Any failure, whether a missing bundle, a missing key or a bad pattern, is logged and
        // replaced by the raw key.
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(resourceFile);
            String pattern = bundle.getString(msgId.getKey());
            message = MessageFormat.format(pattern, arguments);
        } catch (Exception e) {
            // fall back to the message key when the message is not defined
            LogUtils.error(Msgs.class, "getMessage() args=" + msgId + "," + arguments, e);
            message = msgId.getKey();
        }

        return message;
    }


    public static String getMessage(MsgId msgId) {
        if (msgId == null) {
            throw new NullPointerException("msgId canot be null");
        }
        String resourceFile = msgId.getType();

        // There is no fallback here, so a missing bundle or key throws MissingResourceException to
        // the caller. The pattern is returned unformatted.
        ResourceBundle bundle = ResourceBundle.getBundle(resourceFile);
        return bundle.getString(msgId.getKey());

    }

    public static String getMessage(MsgI msg) {
        if (msg == null) {
            throw new NullPointerException("msg canot be null");
        }

        MsgId msgId = msg.getMsgId();
        Object[] arguments = msg.getArguments();

        String resourceFile = msgId.getType();

        // The bundle is loaded outside the try, so a missing bundle propagates. Only a missing key
        // falls back to toString.
        ResourceBundle bundle = ResourceBundle.getBundle(resourceFile);
        String message = msg.toString();
        String pattern = null;
        try {
            pattern = bundle.getString(msgId.getKey());
            message = MessageFormat.format(pattern, arguments);
        } catch (MissingResourceException e) {
            LogUtils.error(Msgs.class, "getMessage()", e);
            message = msg.toString();
        }

        return message;

    }

    /**
     * Joins the message and each ancestor, child first, with a newline between them and none at
     * the end. A message A with parent B gives "A\nB". A null msg fails inside getMessage.
     */
    public static String getMessages(MsgI msg) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(getMessage(msg));

        if (msg.getParent() != null) {
            buffer.append("\n");
        }

        while (msg.getParent() != null) {
            msg = msg.getParent();
            buffer.append(getMessage(msg));
            if (msg.getParent() != null) {
                buffer.append("\n");
            }
        }

        return buffer.toString();

    }
}
