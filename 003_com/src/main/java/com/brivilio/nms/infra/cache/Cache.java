package com.brivilio.nms.infra.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A thread-safe map whose missing values are loaded through its ValueLoader on get; a value the
 * loader gives is kept, a loader failure reaches the caller.
 */
public class Cache<K, V> {

	private final ConcurrentMap<K, V> cacheMap = new ConcurrentHashMap<K, V>();
	private final ValueLoader<K, V> valueLoader;

	Cache(ValueLoader<K, V> valueLoader) {
		this.valueLoader = valueLoader;
	}

	public V get(K key) throws Exception {
		V value = cacheMap.get(key);
		if (value == null) {
			// Two threads can miss the same key at once, so the loader may run more than once for
			// one key.
			value = valueLoader.loadValue(key);
			// A null from the loader is not stored, so the next get loads the key again.
			if (value != null) {
				// putIfAbsent keeps the first value stored, so concurrent callers all end up with
				// the same instance.
				V previous = cacheMap.putIfAbsent(key, value);
				if (previous != null) {
					value = previous;
				}
			}
		}
		return value;
	}

	/**
	 * A null value (not known yet) keeps nothing under the key: the next get loads it.
	 */
	public void put(K key, V value) {
		if (value == null) {
			cacheMap.remove(key);
		} else {
			cacheMap.put(key, value);
		}
	}

	public void putAll(Map<? extends K, ? extends V> map) {
		for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public void invalidate(K key) {
		cacheMap.remove(key);
	}

	public void invalidateAll() {
		cacheMap.clear();
	}

	public long size() {
		return cacheMap.size();
	}

	/**
	 * The live map of the cached entries.
	 */
	public ConcurrentMap<K, V> getCacheMap() {
		return cacheMap;
	}
}
