/*
 * Application-wide in-process publish/subscribe singleton over Guava's AsyncEventBus. Posted
 * messages go to registered listeners on threads from the "eventBus" pool, so sendMessage returns
 * before handlers run.
 */
package com.brivilio.nms.common.messaging.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.infra.thread.pool.ThreadPoolImpl;
import com.google.common.eventbus.AsyncEventBus;

public class EventBusMessagingHelper{
	
	private static final EventBusMessagingHelper instance = new EventBusMessagingHelper() ;
	
	/**
	 * The pool registered as "eventBus" must be a ThreadPoolImpl, otherwise class initialization
	 * fails with ClassCastException.
	 */
	ThreadPoolImpl pool = (ThreadPoolImpl)ThreadPoolFactory.getInstance().getPool("eventBus");
	/**
	 * Field initializers run in order, so the pool is set before the bus is built on it.
	 */
	private final AsyncEventBus eventBus = new AsyncEventBus(pool);
	
	private EventBusMessagingHelper(){		
		LogUtils.debug(getClass(), "Start constructor of EventBusMessagingHelper");
	}
	
	
	/**
	 * singleton method for retrieving the single instance of EventBusMessagingHelper
	 */
	public static EventBusMessagingHelper getInstance()
	{
		return instance;
	}
	
	
	public void registerListener(Object messageListener){
		eventBus.register(messageListener);	
	}
	
	
	public void unregisterListener(Object messageListener){
		eventBus.unregister(messageListener);	
	}
	
	public void sendMessage(Object message){
		// Guava routes the message to subscriber methods by their parameter type.
		eventBus.post(message);	
	}


}
