package com.brivilio.nms.infra.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivilio.nms.cache.service.NMSValueLoader;

import org.junit.Test;

public class CacheTest {

	@Test
	public void valuesPutAreReadAndInvalidatedOnesMissAgain() throws Exception {
		Cache<Integer, String> cache = CacheBuilder.create().build(new NMSValueLoader<Integer, String>("versions"));
		cache.put(7, "11.2");
		assertEquals("11.2", cache.get(7));
		cache.invalidate(7);
		try {
			cache.get(7);
			fail("a missing key must reach the caller as the loader's failure");
		} catch (Exception e) {
			assertEquals("versions: Value not found for key: 7", e.getMessage());
		}
		assertEquals(0, cache.size());
	}

	@Test
	public void aDeviceOfUnknownVersionIsLeftOutOfALoadedMap() {
		Cache<Integer, String> cache = CacheBuilder.create().build(new NMSValueLoader<Integer, String>("versions"));
		java.util.Map<Integer, String> versions = new java.util.HashMap<Integer, String>();
		versions.put(1, null);
		versions.put(2, "11.2");
		cache.putAll(versions);
		assertEquals(1, cache.size());
	}
}
