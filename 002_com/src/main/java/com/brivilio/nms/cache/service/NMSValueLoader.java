/*
 * Cache loader that never produces a value: every lookup throws an exception naming the cache and
 * key.
 */
package com.brivilio.nms.cache.service;

import com.brivilio.nms.infra.cache.ValueLoader;

public class NMSValueLoader< K,  V>  extends ValueLoader< K, V> {
	private String cacheName;
	public NMSValueLoader(String cacheName) {
		this.cacheName = cacheName;
	}
	
	public V loadValue(K key)  throws Exception{
		throw new Exception(cacheName + ": Value not found for key: " + key);
	}

}
