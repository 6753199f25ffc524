/*
 * Checks that removing a pool by name and address shuts that pool down, and that asking for the
 * same name and address afterwards builds a new pool instead of returning the removed one.
 */
package com.brivilio.nms.infra.thread.pool;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThreadPoolFactoryTest {

	@Test
	public void removedPoolIsShutDownAndBuiltAnew() {
		ThreadPoolFactory factory = ThreadPoolFactory.getInstance();
		ThreadPool pool = factory.getPool("DBCPs", "10.0.0.1");
		factory.removePool("DBCPs", "10.0.0.1");
		assertTrue(pool.isShutdown());
		assertNotSame(pool, factory.getPool("DBCPs", "10.0.0.1"));
	}
}
