package com.brivilio.nms.common.messaging.client;

import com.brivilio.nms.common.enterprise.messaging.ejb.MessagingController;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.NMSExceptionListener;
import com.brivilio.nms.common.messaging.NMSMessageListener;
import com.brivilio.nms.common.messaging.enumeration.MessageTopic;
import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.common.messaging.exception.MessagingException;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.io.Serializable;

/**
 * Sending goes through the remote MessagingController bean, while listeners are kept by the shared
 * JMSMessagingManager.
 */
public class JMSMessagingHelper {

	private static final String COMMUNICATION_TYPE_RMI = "RMI";
	private static final String COMMUNICATION_TYPE_HTTP = "HTTP";
	
	/**
	 * Set once in the static block below; JMSMessagingManager reads it each time it builds a
	 * connection factory.
	 */
	public static String JMS_CONNECTION_FACTORY;
	
	public static final String JMS_XA_CONNECTION_FACTORY = "java:/JmsXA";
		
	private JMSMessagingManager manager;

	/**
	 * uses the single instance of JMSMessagingManager
	 */
	public JMSMessagingHelper()
	{
		// All helpers share one manager, so listeners and the connection are shared across
		// instances.
		manager = JMSMessagingManager.getInstance();
	}

	
	/**
	 * Runs on first use of this class; if getStrVal() returns null, class initialization fails.
	 */
	static
	{
		ParameterHelper paramHelper = ParameterHelper.getInstance();
		ParameterDTO communicatioTypeDTO = paramHelper.getCommunicationType();
		
		
	
		if (communicatioTypeDTO.getStrVal().equals(COMMUNICATION_TYPE_RMI)){
			JMS_CONNECTION_FACTORY = "jms/ConnectionFactory";
		} else if (communicatioTypeDTO.getStrVal().equals(COMMUNICATION_TYPE_HTTP)){
			JMS_CONNECTION_FACTORY = "/ServletConnectionFactory";
		} else {
			// Any communication type other than RMI or HTTP leaves an empty factory name.
			JMS_CONNECTION_FACTORY = "";
		}
		
		
		
	}
	
	

	/**
	 * this method will send the object to the server side in order to pass in
	 * jms. we do not get any object from the server side after sending the
	 * message
	 * 
	 * @param msg
	 *            - the object to pass in jms
	 */
	public void sendMessage(Serializable msg, MessageType msgType)
	throws MessagingException
	{
		try
		{				
			// The bean is looked up again on every send.
			MessagingController controller = getController();
			controller.sendJMSMessage(msg,msgType);
		}
		catch (Exception e)
		{
			// Every failure, including the lookup, is raised as a MessagingException without the
			// cause attached; the cause appears only in the log.
			String errMsg = "ERROR: Exception was thrown in sendMessage"; 
			LogUtils.error(getClass(), errMsg, e);
			throw new MessagingException(errMsg);
		}
	}

	/**
	 * this method will set a message listener.
	 * 
	 * @param listen
	 *            - the message listener.
	 */
	public void setMessageListener(MessageType msgType, NMSMessageListener listen)
	throws MessagingException
	{
		manager.setMessageListener(msgType,listen);
	}

	/**
	 * this method will set a message listener for any topic.
	 * 
	 * @param listen
	 *            - the message listener.
	 */
	public void setMessageListener(MessageType msgType, NMSMessageListener listen, MessageTopic msgTopic)
	throws MessagingException
	{
		manager.setMessageListener(msgType, listen, msgTopic);
	}

	/**
	 * this method will remove old subscribers and reconnect again.
	 * @param msgType
	 * @param listen
	 * @param exListener
	 * @throws MessagingException
	 */
	public void reConnect(MessageType msgType, NMSMessageListener listen, NMSExceptionListener exListener)
	throws MessagingException{
		manager.reConnect(msgType, listen, exListener);
	}
	
	/**
	 * this method will remove old subscribers and reconnect again.
	 * @param msgType
	 * @param listen
	 * @param msgTopic
	 * @param exListener
	 * @throws MessagingException
	 */
	public void reConnect(MessageType msgType, NMSMessageListener listen, MessageTopic msgTopic,
			NMSExceptionListener exListener)
	throws MessagingException{
		manager.reConnect(msgType, listen, msgTopic, exListener);
	}

	/**
	 * this method will set a connection exception listener
	 * 
	 * @param listen
	 *            - the connection exception listener.
	 */
	public void setExceptionListener(NMSExceptionListener listen)
	throws MessagingException
	{
		manager.setExceptionListener(listen);
	}
	

	/**
	 * this method closes the connection with the jms server.
	 */
	public void removeAllListeners()
	{
		// Closes the whole shared connection, which stops delivery to listeners registered through
		// any helper.
		manager.closeConnection();
	}

	/**
	 * this method removes a single listener and closes its session.
	 */
	public void removeListener(NMSMessageListener listen)
	{
		manager.removeListener(listen);
	}
	
	
	private MessagingController getController()
	throws ServiceLocatorException
	{
		return ServiceLocator.getInstance().getRemoteEJB3(MessagingController.class);
	}

}
