/*
 * Holds the settings of one scheduler trigger in one of two forms, chosen by the constructor used:
 * a cron expression, or a repeat count with a repeat interval. The trigger group and job group are
 * always SchedulerJob's default group, and the job is referenced only by name. Of the settings,
 * only the start time can change after construction. The end time has no setter and stays null.
 */
package com.brivilio.nms.common.scheduler;

import java.util.Date;

/**
 * When a job runs: either a cron expression, or a simple trigger repeated repeatCount times
 * (SIMPLE_TRIGGER_REPEAT_INDEFINITELY for ever) every repeatInterval milliseconds. It starts now
 * unless a start time is set.
 */
public class SchedulerTrigger {

	public static final int CRON_TRIGGER = 1;
	public static final int SIMPLE_TRIGGER = 2;
	public static final int SIMPLE_TRIGGER_REPEAT_INDEFINITELY = -1;

	private final String name;
	private final String group = SchedulerJob.DEFAULT_GROUP;
	private final String jobName;
	private final String jobGroup = SchedulerJob.DEFAULT_GROUP;
	/**
	 * Fixed by the constructor. The fields of the other form keep Java defaults: a null cron
	 * expression, or a zero count and interval.
	 */
	private final int triggerType;
	private String cronExpression;
	private int repeatCount;
	private long repeatInterval;
	/**
	 * Defaults to the moment the trigger object is built, not the moment it is scheduled.
	 */
	private Date startTime = new Date();
	private Date endTime;

	public SchedulerTrigger(String name, String jobName, String cronExpression) {
		this.name = name;
		this.jobName = jobName;
		this.cronExpression = cronExpression;
		this.triggerType = CRON_TRIGGER;
	}

	public SchedulerTrigger(String name, String jobName, int repeatCount, long repeatInterval) {
		this.name = name;
		this.jobName = jobName;
		this.repeatCount = repeatCount;
		this.repeatInterval = repeatInterval;
		this.triggerType = SIMPLE_TRIGGER;
	}

	public String getName() {
		return name;
	}

	public String getGroup() {
		return group;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	public int getTriggerType() {
		return triggerType;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public long getRepeatInterval() {
		return repeatInterval;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}
}
