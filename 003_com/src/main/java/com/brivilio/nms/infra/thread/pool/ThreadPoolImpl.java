/*
 * A ThreadPoolExecutor built from PoolConfigParams. Its threads are daemons named after the pool.
 * It adds a batch execute that submits all tasks first and then waits on each one in turn.
 */
package com.brivilio.nms.infra.thread.pool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolImpl extends ThreadPoolExecutor implements ThreadPool {

	public ThreadPoolImpl(final String name, PoolConfigParams params) {
		super(params.getCorePoolSize(), params.getMaxPoolSize(), params.getKeepAliveTime(), TimeUnit.MILLISECONDS,
				createQueue(params.getBlockingQueueCapacity()), new ThreadFactory() {
					// One counter per pool, so threads are named "name-1", "name-2" and so on.
					private final AtomicInteger counter = new AtomicInteger();

					public Thread newThread(Runnable runnable) {
						Thread thread = new Thread(runnable, name + "-" + counter.incrementAndGet());
						// Daemon threads do not keep the JVM from exiting.
						thread.setDaemon(true);
						return thread;
					}
				});
	}

	private static BlockingQueue<Runnable> createQueue(int capacity) {
		// A positive capacity gives a bounded queue. With the unbounded queue, threads above the
		// core size never start, because the executor adds threads only when the queue refuses a
		// task.
		return capacity > 0 ? new ArrayBlockingQueue<Runnable>(capacity) : new LinkedBlockingQueue<Runnable>();
	}

	/**
	 * All tasks are submitted before any wait, so they run concurrently. Failures come back in
	 * task order. An interrupt while waiting leaves at once, without waiting on the remaining
	 * futures.
	 */
	public List<Throwable> execute(Collection<? extends Runnable> tasks) throws InterruptedException {
		List<Future<?>> futures = new ArrayList<Future<?>>();
		for (Runnable task : tasks) {
			futures.add(submit(task));
		}
		List<Throwable> throwables = new ArrayList<Throwable>();
		for (Future<?> future : futures) {
			try {
				future.get();
			} catch (ExecutionException e) {
				throwables.add(e.getCause());
			}
		}
		return throwables;
	}
}
