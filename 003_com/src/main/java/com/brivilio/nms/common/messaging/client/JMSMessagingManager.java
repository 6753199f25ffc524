package com.brivilio.nms.common.messaging.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.NMSExceptionListener;
import com.brivilio.nms.common.messaging.NMSExceptionListenerImpl;
import com.brivilio.nms.common.messaging.NMSJMSMessageListenerImpl;
import com.brivilio.nms.common.messaging.NMSMessageListener;
import com.brivilio.nms.common.messaging.enumeration.MessageTopic;
import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.common.messaging.exception.MessagingException;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.management.ejb.PublicConfigurationController;
import com.brivilio.nms.infra.security.FileRSAPublicKeyProvider;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.NamingException;

import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;

/**
 * Singleton that holds one JMS connection shared by all listeners; each registered listener maps
 * to the session it was created on.
 */
public class JMSMessagingManager{	
		
	private static final JMSMessagingManager instance;
	
	/**
	 * Keyed by the listener's equals/hashCode; a listener can be registered only once until it is
	 * removed.
	 */
	private Map<NMSMessageListener,Session> sessionCache;
	
	/** the actual connection to the messaging server */
	private Connection conn = null;

	/** the actual session for the subscriber */
	private Session session = null;

	/** subscriber destination */	
	private Topic topic = null;
	
	static {
		// A failure here fails class initialization, so every later use of this class fails as
		// well.
		try {
			instance = new JMSMessagingManager();
		} catch (Exception e) {
			LogUtils.error(JMSMessagingManager.class, "Could Not Initialize MessagingManager",e);
			throw new RuntimeException("Could Not Initialize MessagingManager");
		}
	}

	public static JMSMessagingManager getInstance() {
		return instance;
	}

	private JMSMessagingManager() {
		sessionCache = new HashMap<NMSMessageListener,Session>();	
	}
	
	
	/**
	 * creates the connection to the messaging server.
	 */
	private void openConnection()
	throws MessagingException
	{	
		try
		{		
			//get a connection factory identified by a jndi name
			ConnectionFactory cf = createConnectionFactory(JMSMessagingHelper.JMS_CONNECTION_FACTORY);
			
			//create the connection for the subscriber
			conn = (cf.createConnection());		
		}  //end try
		catch (Exception e)
		{
			String msg = "ERROR: Exception was thrown in openConnection";
			LogUtils.error(getClass(), msg, e);
			throw new MessagingException(msg);
		} //end catch
		
	}
	

	/**
	 * In order to take a message from a topic, the creation of connection, topic
	 * and session is required. This method will create those objects.
	 */
	private void setupSub(MessageTopic msgTopic)
	throws JMSException, NamingException, ServiceLocatorException
	{	
		//get a connection factory identified by a jndi name
		ConnectionFactory cf = createConnectionFactory(JMSMessagingHelper.JMS_CONNECTION_FACTORY);		
		
		// For example, NMSTopic is looked up as "topic/NMSTopic", using the enum's toString.
		String topicName = "topic/"+msgTopic;
		// topic and session are overwritten on every call, so registerListener must run right
		// after setupSub and read these same values.
		topic = (Topic) ServiceLocator.getInstance().getDestination(topicName);
		
		// The open connection is reused, but a factory is still created above on every call, which
		// also fills in the SSL system properties.
		if (null == conn)
			conn = (cf.createConnection());
		
		//create the session object from the connection
		if (sessionCache == null)
			sessionCache = new HashMap<NMSMessageListener,Session>();
		// A new non-transacted session on every call, so each listener gets its own session, which
		// removeListener closes.
		session = conn.createSession(false,Session.AUTO_ACKNOWLEDGE);		
	}

	
	/**
	 * this method will set a message listener for NMSTopic.
	 * 
	 * @param listen
	 *            - the message listener.
	 */
	public void setMessageListener(MessageType msgType, NMSMessageListener listen)
			throws MessagingException {
		try {
			LogUtils.info(getClass(), "Going to set JMS listener");

			//mark the topic the subscriber reads
			setupSub(MessageTopic.NMSTopic);

			//set the message listener which will receive the message
			registerListener(msgType, listen);
			
			LogUtils.info(getClass(), "JMS listener set successfully");

		} catch (Exception e) {
			String msg = "ERROR: Exception was thrown in setMessageListener";
			LogUtils.error(getClass(), msg, e);
			throw new MessagingException(msg);
		}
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
		try 
		{
			// Closing first drops the shared connection and the cached sessions, so other
			// listeners stop receiving until they register again.
			closeConnection();
			setMessageListener(msgType, listen);
			setExceptionListener(exListener);
			
			// After re-connect of JMS, we check that the Server is up
			ServiceLocator.getInstance().reset();
			
			// The server check runs only after both listeners are in place; if it throws, they
			// stay registered and a MessagingException is still raised.
			PublicConfigurationController bean = ServiceLocator.getInstance().getRemoteEJB3(PublicConfigurationController.class);
			bean.checkServerSide();
			
		} catch (Exception e) {
			String msg = "ERROR: Exception was thrown in reConnect: " + e.getMessage();
			LogUtils.error(getClass(), msg, e);
			throw new MessagingException(msg);

		}
	}
	
	
	/**
	 * this method will set a message listener for any topic.
	 * 
	 * @param listen
	 *            - the message listener.
	 */
	public void setMessageListener(MessageType msgType, NMSMessageListener listen, MessageTopic msgTopic)
			throws MessagingException {
		try {
			// mark the topic the subscriber reads
			setupSub(msgTopic);

			// set the message listener which will receive the message
			registerListener(msgType, listen);
		} catch (Exception e) {
			String msg = "ERROR: Exception was thrown in setMessageListener";
			LogUtils.error(getClass(), msg, e);
			throw new MessagingException(msg);
		}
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
		try {
			// Unlike the other reConnect, this one does not check the server afterwards.
			closeConnection();
			setMessageListener(msgType, listen, msgTopic);
			setExceptionListener(exListener);
		} catch (Exception e) {
			String msg = "ERROR: Exception was thrown in reConnect";
			LogUtils.error(getClass(), msg, e);
			throw new MessagingException(msg);
		}
	}	
	
	/**
	 * this method will create the message selector and add the listener to the topic.
	 * @param listen
	 * @throws MessagingException
	 */
	private void registerListener(MessageType msgType, NMSMessageListener listen)
		throws MessagingException
	{
		try {
			// A duplicate registration is rejected, not replaced; call removeListener first.
			if (sessionCache.containsKey(listen)) {
				String msg = "ERROR: in registerListener, listener already exists, remove listener first in order to register again!";
				LogUtils.error(getClass(), msg);
				throw new MessagingException(msg);
			}
			//create the message selector
			String selector = "msgType = '" + msgType+ "'";
			// noLocal is false, so messages published over this same connection are delivered as
			// well.
			MessageConsumer recv = session.createConsumer(topic,selector,false);		
			
			//associate the message listener with the consumer
			recv.setMessageListener(new NMSJMSMessageListenerImpl(listen));
			
			//allow messages to be received from the topic
			conn.start();
			
			// The session is cached only after the consumer is created and the connection is
			// started, so a failed registration leaves no entry.
			sessionCache.put(listen,session);
		} //end try
		catch (JMSException e) {
			String msg = "ERROR: Exception was thrown in registerListener: " + e.getMessage();
			LogUtils.error(getClass(), msg, e);
			throw new MessagingException(msg);
		} //end catch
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
		try
		{
			
			//create a new connection if it doesn't exist already
			if (null == conn)
			{
				// Needed when this runs before any listener has set up a connection.
				openConnection();
			}
			
			//associate the exception listener with the connection
			conn.setExceptionListener(new NMSExceptionListenerImpl(listen));
		}
		catch (Exception e)
		{
			String msg = "ERROR: Exception was thrown in setExceptionListener";
			LogUtils.error(getClass(), msg, e);
			throw new MessagingException(msg);
		}
	}

	/**
	 * this method closes the connection with the jms server.
	 */
	public void closeConnection()
	{		
		LogUtils.info(getClass(), "Going to close JMS connection");

		try
		{			
			// clean the subscribers list so they won't receive messages
			if (sessionCache != null) {
				// The listeners are forgotten without closing their sessions one by one; closing
				// the connection below also closes its sessions. The map stays null until setupSub
				// creates it again.
				sessionCache = null;
			}
			
			//close the connection
			if (null != conn)
			{
				conn.close();
			}
			else{
				LogUtils.info(getClass(), "JMS connection is null, can't close the connection ");			
			}

		}
		catch (Exception e)
		{
			String errMsg = "ERROR: failed to close connection in closeConnection from MessagingManager";
			LogUtils.error(getClass(), errMsg, e);
		}
		
		// Cleared even when close fails, so the next setup always opens a new connection.
		conn = null;
	}

	/**
	 * this method removes a single listener and closes its session.
	 */
	public void removeListener(NMSMessageListener listen)
	{
		LogUtils.info(getClass(), "Going to remove JMS listener");
		Session tempSession = null;
		try
		{			
			
			//close the session
			if (sessionCache.containsKey(listen)) {
				tempSession = sessionCache.get(listen);
				// Removed from the cache before the close, so a close that fails still unregisters
				// the listener.
				sessionCache.remove(listen);
				LogUtils.info(getClass(), "JMS listener removed successfully");
			} else {
				LogUtils.info(getClass(), "JMS listener was not found");
			}
			
			if (tempSession != null) {
				tempSession.close();
			} 

		}
		catch (Exception e)
		{
			String errMsg = "ERROR: failed to remove listener in removeListener ";
			LogUtils.error(getClass(), errMsg, e);
		}		
	}
	
	/**
	 * 
	 * @param connectionFactoryName
	 * @return
	 * @throws ServiceLocatorException
	 */
	public ConnectionFactory createConnectionFactory(
			String connectionFactoryName) throws ServiceLocatorException {

		// A "javax.net.ssl.keyStore" property already set for this VM is used as is
		String keystorePath = System.getProperty("javax.net.ssl.keyStore");
		// Only fills javax.net.ssl properties that are unset; they are JVM-wide and affect every
		// later SSL connection in the process.
		if (keystorePath == null) {
			// No key store given as system property, take it from the security credentials
			keystorePath = getKeyTrustStoreURL(() -> com.brivilio.nms.infra.security.SecurityManager.getInstance().getSecurityCredentials().getKeyStore()).toString();
			System.setProperty("javax.net.ssl.keyStore", keystorePath);
			LogUtils.debug(getClass(), "Take user-defined key store for JMS: " + keystorePath);
		}
		String keystorePassw =  System.getProperty("javax.net.ssl.keyStorePassword");
		if (keystorePassw == null) {
			keystorePassw =  com.brivilio.nms.infra.security.SecurityManager.getInstance().getSecurityCredentials().getKeyStorePassword();
			// System.setProperty throws on a null value, so the credentials must supply a
			// password.
			System.setProperty("javax.net.ssl.keyStorePassword", keystorePassw);
		}

		// Check "javax.net.ssl.trustStore" value in case it is not defined for this VM
		String truststorePath = System.getProperty("javax.net.ssl.trustStore");
		if (truststorePath == null) {
			// No trust store given as system property, take it from the security credentials
			truststorePath = getKeyTrustStoreURL(() -> com.brivilio.nms.infra.security.SecurityManager.getInstance().getSecurityCredentials().getTrustedStore()).toString();
			System.setProperty("javax.net.ssl.trustStore", truststorePath);
			LogUtils.debug(getClass(), "Take user-defined trust store for JMS: " + truststorePath);
		}
		String truststorePassw =  System.getProperty("javax.net.ssl.trustStorePassword");
		if (truststorePassw == null) {
			truststorePassw =  com.brivilio.nms.infra.security.SecurityManager.getInstance().getSecurityCredentials().getTrustedStorePassword();
			System.setProperty("javax.net.ssl.trustStorePassword", truststorePassw);
		}

		ConnectionFactory cf = ServiceLocator.getInstance()
				.getConnectionFactory(connectionFactoryName);
		
		// On the server, the factory from the locator is used unchanged.
		if (!ServiceLocator.getInstance().isServer()) {
			// On client side, set the server's IP address, the listening port
			// and the use of secured connection in the transport configuration
			ActiveMQConnectionFactory acf = (ActiveMQConnectionFactory) cf;
			
			acf.getServerLocator().getStaticTransportConfigurations()[0].getParams().put("host", ServiceLocator.getInstance().getServerIP());

			// Port 443 when the transport is secure, 80 otherwise.
			String listeningPort = SecurityTransportManager.getInstance().isSecure() ? "443" : "80";
			
			acf.getServerLocator().getStaticTransportConfigurations()[0].getParams().put("port", listeningPort);

			acf.getServerLocator().getStaticTransportConfigurations()[0].getParams().put("sslEnabled", SecurityTransportManager.getInstance().isSecure());
		}
		
		return cf;
	}
	
	
	/*
	 * This is a helping method for creating KeyStore or TrustStore URL for client side.
	 * The file is looked up in the context class path first, then beside FileRSAPublicKeyProvider.
	 */
	private URL getKeyTrustStoreURL(Supplier<String> fileStoreName) {
		String fileName = fileStoreName.get();
		// Looks in the context class path first, then relative to FileRSAPublicKeyProvider's
		// package unless the name starts with "/"; returns null when neither finds the file.
		URL fileURL = Thread.currentThread().getContextClassLoader().getResource(fileName);
		if (fileURL == null) {
			fileURL = FileRSAPublicKeyProvider.class.getResource(fileName);
			if (fileURL == null) {
				LogUtils.error(getClass(), "Not found " + fileName + " file");
			}
		}		
		return fileURL;
	}
	
}
