package com.brivilio.nms.infra.cache;

/**
 * Loads the value of a key that is not in the cache.
 */
public abstract class ValueLoader<K, V> {

	/**
	 * A null result is not cached. An exception passes to the caller of Cache.get.
	 */
	public abstract V loadValue(K key) throws Exception;
}
