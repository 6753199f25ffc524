/*
 * Process-wide registry of ThreadPoolImpl instances, keyed by "category" or "category.identifier".
 * getPool creates a pool on its first request. removePool and close shut pools down and forget
 * them. Sizes are loaded by category only, so every identifier of one category gets the same
 * configuration.
 */
package com.brivilio.nms.infra.thread.pool;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps one thread pool per category (and identifier), created on first use with the sizes the
 * pool config loader gives.
 */
public class ThreadPoolFactory {

	private static final ThreadPoolFactory instance = new ThreadPoolFactory();
	/**
	 * Replacing the loader affects only pools created afterwards.
	 */
	private static volatile ConfMngPoolLoader poolConfigLoader = new ConfMngPoolLoader();

	private final ConcurrentMap<String, ThreadPoolImpl> pools = new ConcurrentHashMap<String, ThreadPoolImpl>();

	private ThreadPoolFactory() {
	}

	public static ThreadPoolFactory getInstance() {
		return instance;
	}

	public static void initPoolConfigLoader(ConfMngPoolLoader loader) {
		poolConfigLoader = loader;
	}

	public ThreadPool getPool(String category) {
		return getPool(category, null);
	}

	public ThreadPool getPool(String category, String identifier) {
		final String key = identifier == null ? category : category + "." + identifier;
		// computeIfAbsent builds at most one pool per key, even under concurrent calls.
		return pools.computeIfAbsent(key, k -> {
			PoolConfigParams params = new PoolConfigParams();
			poolConfigLoader.loadPoolConfig(params, category);
			return new ThreadPoolImpl(k, params);
		});
	}

	public void removePool(String category, String identifier) {
		ThreadPoolImpl pool = pools.remove(identifier == null ? category : category + "." + identifier);
		if (pool != null) {
			// shutdown lets queued tasks finish. close instead uses shutdownNow, which interrupts
			// running tasks and drops queued ones.
			pool.shutdown();
		}
	}

	public void close() {
		for (String key : pools.keySet()) {
			ThreadPoolImpl pool = pools.remove(key);
			if (pool != null) {
				pool.shutdownNow();
			}
		}
	}
}
