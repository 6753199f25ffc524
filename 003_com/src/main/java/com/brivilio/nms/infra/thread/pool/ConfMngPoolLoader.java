/*
 * Fills each field of PoolConfigParams that is still at NOT_SET_VALUE. It reads the properties of
 * the pool's configuration category through ConfigManager. Fields the caller already set are left
 * alone. Any negative value read falls back to the default.
 */
package com.brivilio.nms.infra.thread.pool;

import com.brivilio.nms.common.config.ConfigManager;

/**
 * Loads pool sizes from the configuration category of the pool (nms_config.xml); values still
 * not set afterwards get the defaults.
 */
public class ConfMngPoolLoader {

	public static final String CORE_SIZE_PROPERTY = "threadPoolCoreSize";
	public static final String MAX_SIZE_PROPERTY = "threadPoolMaxSize";
	public static final String QUEUE_SIZE_PROPERTY = "threadPoolQueueSize";
	public static final String KEEP_ALIVE_PROPERTY = "threadPoolKeepAlive";

	static final int DEFAULT_CORE_SIZE = 5;
	static final int DEFAULT_MAX_SIZE = 10;
	static final long DEFAULT_KEEP_ALIVE = 60000L;

	public void loadPoolConfig(PoolConfigParams params, String category) {
		if (params.getCorePoolSize() == PoolConfigParams.NOT_SET_VALUE) {
			params.setCorePoolSize(valueOf(CORE_SIZE_PROPERTY, category, DEFAULT_CORE_SIZE));
		}
		if (params.getMaxPoolSize() == PoolConfigParams.NOT_SET_VALUE) {
			// Max is never below core. For example, with core 20 from the configuration and no max
			// set, max(20, 10) gives 20. ThreadPoolExecutor would refuse a max smaller than core.
			params.setMaxPoolSize(Math.max(params.getCorePoolSize(), valueOf(MAX_SIZE_PROPERTY, category, DEFAULT_MAX_SIZE)));
		}
		if (params.getBlockingQueueCapacity() == PoolConfigParams.NOT_SET_VALUE) {
			// Defaults to 0, which ThreadPoolImpl turns into an unbounded queue.
			params.setBlockingQueueCapacity(valueOf(QUEUE_SIZE_PROPERTY, category, 0));
		}
		if (params.getKeepAliveTime() == PoolConfigParams.NOT_SET_VALUE) {
			// Milliseconds, as ThreadPoolImpl uses them. The value is read as an int, so a
			// configured keep-alive stays within int range.
			params.setKeepAliveTime(valueOf(KEEP_ALIVE_PROPERTY, category, (int) DEFAULT_KEEP_ALIVE));
		}
	}

	private static int valueOf(String property, String category, int defaultValue) {
		int value = ConfigManager.getIntProperty(property, category);
		return value < 0 ? defaultValue : value;
	}
}
