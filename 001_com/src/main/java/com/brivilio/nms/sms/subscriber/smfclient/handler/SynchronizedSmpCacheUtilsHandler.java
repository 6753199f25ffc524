package com.brivilio.nms.sms.subscriber.smfclient.handler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Invocation handler behind a dynamic proxy; every interface call on the proxy runs while holding
 * the monitor of the one wrapped SmpCacheUtils instance.
 */
public class SynchronizedSmpCacheUtilsHandler implements InvocationHandler {

	// the cached object that we turn into a synchronous/thread-safe access.
	private SmpCacheUtils smpCacheUtils;

	/**
	 * Static Factory method 
	 * @return the SmpCacheUtils Proxy object, for making a synchronized access and delegate to the SmpCacheUtils object.
	 */
	public static SmpCacheUtilsInterface newInstance() {
		SmpCacheUtils smpCacheUtils = SmpCacheUtils.getInstance();
		// The proxy implements only SmpCacheUtilsInterface, so only methods declared there are
		// serialized; calls made directly on the SmpCacheUtils object bypass the lock.
		return (SmpCacheUtilsInterface) Proxy.newProxyInstance(smpCacheUtils
				.getClass().getClassLoader(), new Class[] { SmpCacheUtilsInterface.class }, new SynchronizedSmpCacheUtilsHandler(smpCacheUtils));
	}

	/**
	 * Creates a handler that delegates to the given object.
	 * @param smpCacheUtils
	 */
	public SynchronizedSmpCacheUtilsHandler(SmpCacheUtils smpCacheUtils) {
		this.smpCacheUtils = smpCacheUtils;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			return invokeWithSynch(method, args);
		} catch (InvocationTargetException e) {
			// Rethrow the delegate's own exception so callers see what the target method threw,
			// not the reflection wrapper.
			throw e.getTargetException();
		}
	}

	/**
	 * Executes the synch method
	 * @param method
	 * @param Object[] the method's args
	 * @return Object the result returned by the delegate method.
	 * @throws Throwable
	 */
	private Object invokeWithSynch(Method method, Object[] args) throws Throwable {
		// Locking on the delegate itself means code that also synchronizes on that object shares
		// the same lock as every proxy call.
		synchronized (smpCacheUtils) {
			return method.invoke(smpCacheUtils, args);
		}
	}

}
