package com.brivilio.nms.infra.thread.pool;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolFactoryTest {

	@Test
	public void poolOfCategoryRunsEveryTaskOfAList() throws Exception {
		ThreadPoolFactory factory = ThreadPoolFactory.getInstance();
		ThreadPool pool = factory.getPool("h1-test");
		assertSame(pool, factory.getPool("h1-test"));
		final CountDownLatch done = new CountDownLatch(30);
		List<Runnable> tasks = new ArrayList<Runnable>();
		for (int i = 0; i < 30; i++) {
			tasks.add(done::countDown);
		}
		pool.execute(tasks);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void removedPoolIsShutDownAndBuiltAnew() {
		ThreadPoolFactory factory = ThreadPoolFactory.getInstance();
		ThreadPool pool = factory.getPool("DBCPs", "10.0.0.1");
		factory.removePool("DBCPs", "10.0.0.1");
		assertTrue(pool.isShutdown());
		assertNotSame(pool, factory.getPool("DBCPs", "10.0.0.1"));
	}
}
