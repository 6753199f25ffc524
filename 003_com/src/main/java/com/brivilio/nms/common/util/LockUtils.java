package com.brivilio.nms.common.util;

import java.util.concurrent.ConcurrentHashMap;

public class LockUtils {

	/**
	 * keyClassType only fixes the key type parameter.
	 */
	public static <T> MutexPool<T> createMutexPool(Class<T> keyClassType) {
		return new LockUtils().new MutexPool<T>();
	}

	// Responsibility is to get mutex object matching the internal object key
	public class MutexPool<K> {

		private ConcurrentHashMap<K, K> pool = new ConcurrentHashMap<K, K>();

		/**
		 * Equal keys always map to the first stored instance, so callers synchronizing on the
		 * result serialize per key value. Entries are never removed.
		 */
		public synchronized Object getMutexObject(K key) {
			pool.putIfAbsent(key, key);
			return pool.get(key);
		}
	}
}
