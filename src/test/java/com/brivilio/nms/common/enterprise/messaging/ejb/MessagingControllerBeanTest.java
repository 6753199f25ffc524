/*
 * Checks sendJMSMessage on MessagingControllerBean against mocked JMS objects. wire fills the
 * bean's private factory and topic fields by reflection. The mocks chain the factory to the
 * connection and the connection to the session, which makes the message and the producer. The
 * tests check the message-type property, the send, and that the connection is closed whether the
 * send succeeds or fails.
 */
package com.brivilio.nms.common.enterprise.messaging.ejb;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.common.messaging.exception.MessagingException;

import java.lang.reflect.Field;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;

import org.junit.Before;
import org.junit.Test;

public class MessagingControllerBeanTest {

	/**
	 * JUnit 4 makes a new instance for each test, so the bean and these mocks start fresh every
	 * time.
	 */
	private final MessagingControllerBean bean = new MessagingControllerBean();
	private final Connection connection = mock(Connection.class);
	private final ObjectMessage message = mock(ObjectMessage.class);
	private final MessageProducer producer = mock(MessageProducer.class);
	private final Topic topic = mock(Topic.class);

	@Before
	public void wire() throws Exception {
		ConnectionFactory factory = mock(ConnectionFactory.class);
		Session session = mock(Session.class);
		when(factory.createConnection()).thenReturn(connection);
		// Only a non-transacted session with auto-acknowledge is stubbed; other arguments get
		// null.
		when(connection.createSession(false, Session.AUTO_ACKNOWLEDGE)).thenReturn(session);
		// Only the exact payload "alarm 1" yields this message mock.
		when(session.createObjectMessage("alarm 1")).thenReturn(message);
		// The producer is stubbed for the injected topic only.
		when(session.createProducer(topic)).thenReturn(producer);
		set("factory", factory);
		set("topic", topic);
	}

	/**
	 * Sets a private field of MessagingControllerBean by name; a missing name throws
	 * NoSuchFieldException.
	 */
	private void set(String name, Object value) throws Exception {
		Field field = MessagingControllerBean.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(bean, value);
	}

	@Test
	public void publishesOnTheTopicWithTheTypeTheListenersSelect() throws Exception {
		bean.sendJMSMessage("alarm 1", MessageType.ALARMS);
		// JMSMessagingManager subscribes with the selector "msgType = 'ALARMS'"
		verify(message).setStringProperty("msgType", "ALARMS");
		// The message that got the property is the same one that is sent.
		verify(producer).send(message);
		// The connection is closed after a successful send too.
		verify(connection).close();
	}

	@Test(expected = MessagingException.class)
	public void failedSendIsReportedAndClosesTheConnection() throws Exception {
		// Every send throws JMSException; the test expects it to come out as MessagingException.
		doThrow(new JMSException("broker down")).when(producer).send(any(Message.class));
		// The finally block runs the close check even though the expected exception leaves the
		// call.
		try {
			bean.sendJMSMessage("alarm 1", MessageType.ALARMS);
		} finally {
			verify(connection).close();
		}
	}
}
