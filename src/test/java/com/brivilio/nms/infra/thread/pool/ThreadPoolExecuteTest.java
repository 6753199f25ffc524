/*
 * Checks that a named pool's execute runs a batch of runnables, returns only after all of them
 * have finished, and hands back what they threw.
 */
package com.brivilio.nms.infra.thread.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadPoolExecuteTest {

	@Test
	public void executeWaitsForAllTasksAndReturnsWhatTheyThrew() throws Exception {
		final AtomicInteger done = new AtomicInteger();
		final IllegalStateException failure = new IllegalStateException("device down");
		// Three tasks; the middle one throws a prebuilt exception between two counting tasks.
		List<Throwable> throwables = ThreadPoolFactory.getInstance().getPool("h1-execute-test").execute(Arrays.<Runnable>asList(
				done::incrementAndGet, () -> { throw failure; }, done::incrementAndGet));
		// Both counting tasks ran even though the middle task failed.
		assertEquals(2, done.get());
		assertEquals(1, throwables.size());
		// The same exception instance is returned, not a wrapper.
		assertTrue(throwables.get(0) == failure);
	}
}
