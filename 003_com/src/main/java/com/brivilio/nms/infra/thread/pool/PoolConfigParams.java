/*
 * Mutable holder of core size, max size, queue capacity and keep-alive in milliseconds for one
 * pool. ThreadPoolFactory fills it through ConfMngPoolLoader and hands it to ThreadPoolImpl.
 */
package com.brivilio.nms.infra.thread.pool;

/**
 * Sizes of one thread pool; a field left at NOT_SET_VALUE is filled by the configuration or the default.
 */
public class PoolConfigParams {

	/**
	 * -1 marks a field as unset. A caller therefore cannot ask for -1 itself.
	 */
	public static final int NOT_SET_VALUE = -1;

	private int corePoolSize = NOT_SET_VALUE;
	private int maxPoolSize = NOT_SET_VALUE;
	private int blockingQueueCapacity = NOT_SET_VALUE;
	/**
	 * A long field holding the int -1; comparing it with NOT_SET_VALUE works by widening.
	 */
	private long keepAliveTime = NOT_SET_VALUE;

	public int getCorePoolSize() {
		return corePoolSize;
	}

	public void setCorePoolSize(int corePoolSize) {
		this.corePoolSize = corePoolSize;
	}

	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public int getBlockingQueueCapacity() {
		return blockingQueueCapacity;
	}

	public void setBlockingQueueCapacity(int blockingQueueCapacity) {
		this.blockingQueueCapacity = blockingQueueCapacity;
	}

	public long getKeepAliveTime() {
		return keepAliveTime;
	}

	public void setKeepAliveTime(long keepAliveTime) {
		this.keepAliveTime = keepAliveTime;
	}
}
