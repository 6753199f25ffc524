/*
 * A Runnable that removes and closes the cached pool for one address and type, so that shutdown
 * can run on another thread or executor.
 */
package com.brivilio.nms.common.enterprise.collector.connection;

import com.brivilio.nms.common.logging.LogUtils;

public class CollectorDBCPTerminationHandler implements Runnable {
		
	private CollectorDBCPIdentifier identifier;
	
	public CollectorDBCPTerminationHandler(String collectorIp, CollectorDBCP.Type collectorDBCPtype) {
		identifier = new CollectorDBCPIdentifier(collectorIp, collectorDBCPtype);
	}
	
	public CollectorDBCPTerminationHandler(CollectorDBCPIdentifier identifier) {
		this.identifier = identifier;
	}

	@Override
	public void run() {		
		terminate();
	}
		
	/**
	 * Goes through the factory's synchronized removal, which does nothing when no pool is cached
	 * for this identifier.
	 */
	public void terminate() {		
		LogUtils.debug(getClass(), "Terminating CollectorDBCP " + identifier);
		CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory.getInstance();
		collectorDBCPFactory.removeCollectorDBCP(identifier);		
	}	
}
