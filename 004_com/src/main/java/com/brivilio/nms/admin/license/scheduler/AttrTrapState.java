package com.brivilio.nms.admin.license.scheduler;

import java.io.Serializable;

/**
 * The licence trap last raised for one limiting attribute: the percentage level (a
 * PercentageParamTypes id) and the usage that raised it.
 */
public class AttrTrapState implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer level;
	private Long usage;
	private long raisedTime;

	/**
	 * Level and usage may be null, since they are boxed and not checked here.
	 */
	public AttrTrapState(Integer level, Long usage) {
		this.level = level;
		this.usage = usage;
		// The raised time is taken when this state is built and is never set afterwards.
		this.raisedTime = System.currentTimeMillis();
	}

	public Integer getLevel() {
		return level;
	}

	public Long getUsage() {
		return usage;
	}

	public long getRaisedTime() {
		return raisedTime;
	}
}
