package com.brivilio.nms.common.scheduler;

import java.util.HashMap;
import java.util.Map;

import org.quartz.Job;

/**
 * A job to schedule: its name, its group ("default group") and the Job class the scheduler runs,
 * with the data handed to it.
 */
public class SchedulerJob {

	public static final String DEFAULT_GROUP = "default group";

	private final String name;
	private final String group;
	private final Class<? extends Job> jobClass;
	/**
	 * getMap returns this map itself, so job data is added by putting entries into the returned
	 * map.
	 */
	private final Map<Object, Object> map = new HashMap<Object, Object>();

	public SchedulerJob(String name, Class<? extends Job> jobClass) {
		this.name = name;
		// Every job gets DEFAULT_GROUP; no constructor takes another group.
		this.group = DEFAULT_GROUP;
		this.jobClass = jobClass;
	}

	public String getName() {
		return name;
	}

	public String getGroup() {
		return group;
	}

	public Class<? extends Job> getJobClass() {
		return jobClass;
	}

	public Map getMap() {
		return map;
	}
}
