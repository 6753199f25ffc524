package com.brivilio.nms.infra.thread.pool;

import java.util.Collection;
import java.util.concurrent.ExecutorService;

/**
 * A named pool of worker threads, one per configuration category (and optional identifier).
 */
public interface ThreadPool extends ExecutorService {

	/**
	 * Queues every task of the collection on this pool.
	 */
	void execute(Collection<? extends Runnable> tasks);
}
