/*
 * Stateless bean that publishes a serializable object on a JMS topic and tags each message with a
 * string property holding the message type, which subscribers select on. Each call takes its own
 * connection from the container's XA connection factory and creates a non-transacted,
 * auto-acknowledge session and a producer. It sends once, then closes the connection in finally,
 * and closing the connection also closes its session and producer.
 */
package com.brivilio.nms.common.enterprise.messaging.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.common.messaging.exception.MessagingException;

import java.io.Serializable;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;

@Stateless
public class MessagingControllerBean implements MessagingController, MessagingControllerInternal {

    /** The property the subscribers select on (JMSMessagingManager: "msgType = '...'"). */
    public static final String MESSAGE_TYPE_PROPERTY = "msgType";

    /** JMSMessagingHelper.JMS_XA_CONNECTION_FACTORY */
    @Resource(lookup = "java:/JmsXA")
    private ConnectionFactory factory;

    /** topic/NMSTopic, which the clients look up (JMSMessagingManager) */
    @Resource(lookup = "java:/topic/NMSTopic")
    private Topic topic;

    public void sendJMSMessage(Serializable msg, MessageType msgType) throws MessagingException {
        // A null type is rejected before any connection is opened, since msgType.toString() below
        // needs a value.
        if (msgType == null) {
            throw new MessagingException("ERROR: sendJMSMessage called without a message type");
        }
        Connection conn = null;
        try {
            conn = factory.createConnection();
            Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
            ObjectMessage message = session.createObjectMessage(msg);
            message.setStringProperty(MESSAGE_TYPE_PROPERTY, msgType.toString());
            MessageProducer producer = session.createProducer(topic);
            producer.send(message);
        } catch (Exception e) {
            String errMsg = "ERROR: failed to publish a " + msgType + " message: " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new MessagingException(errMsg, e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    LogUtils.error(getClass(), "ERROR: failed to close the JMS connection", e);
                }
            }
        }
    }
}
