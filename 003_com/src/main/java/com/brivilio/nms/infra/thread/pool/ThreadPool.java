package com.brivilio.nms.infra.thread.pool;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * A named pool of worker threads, one per configuration category (and optional identifier).
 */
public interface ThreadPool extends ExecutorService {

	/**
	 * Runs every task of the collection on this pool and waits for all of them; returns what the
	 * tasks threw (empty when all succeeded).
	 */
	List<Throwable> execute(Collection<? extends Runnable> tasks) throws InterruptedException;
}
