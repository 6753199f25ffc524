/*
 * Creates Cache instances from outside their package, whose constructor is package-private; each
 * build returns a new, empty cache.
 */
package com.brivilio.nms.infra.cache;

/**
 * Builds caches: CacheBuilder.create().build(loader).
 */
public class CacheBuilder {

	private CacheBuilder() {
	}

	public static CacheBuilder create() {
		return new CacheBuilder();
	}

	public <K, V> Cache<K, V> build(ValueLoader<K, V> valueLoader) {
		return new Cache<K, V>(valueLoader);
	}
}
