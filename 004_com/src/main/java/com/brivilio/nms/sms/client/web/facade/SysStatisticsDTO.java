package com.brivilio.nms.sms.client.web.facade;

/**
 * Subscriber counts for the web pages: either the system totals (registered and logged-in
 * subscribers) or, for one service plan, the registered and logged-in counts by provisioned and
 * by current plan. A count that was not asked for stays null.
 */
public class SysStatisticsDTO {

	/**
	 * There are no setters, so an instance keeps whichever of the two shapes its constructor gave
	 * it.
	 */
	private Integer registeredCount;
	private Integer loggedInCount;
	private Integer provisionedRegisteredCount;
	private Integer provisionedLoggedInCount;
	private Integer currentRegisteredCount;
	private Integer currentLoggedInCount;
	private String servicePlan;

	/**
	 * System totals only; the per-plan counts and the service plan stay null.
	 */
	public SysStatisticsDTO(Integer registeredCount, Integer loggedInCount) {
		this.registeredCount = registeredCount;
		this.loggedInCount = loggedInCount;
	}

	/**
	 * Counts for one service plan, by provisioned and by current plan; the two system totals stay
	 * null.
	 */
	public SysStatisticsDTO(Integer provisionedRegisteredCount, Integer provisionedLoggedInCount, Integer currentRegisteredCount,
			Integer currentLoggedInCount, String servicePlan) {
		this.provisionedRegisteredCount = provisionedRegisteredCount;
		this.provisionedLoggedInCount = provisionedLoggedInCount;
		this.currentRegisteredCount = currentRegisteredCount;
		this.currentLoggedInCount = currentLoggedInCount;
		this.servicePlan = servicePlan;
	}

	public Integer getRegisteredCount() {
		return registeredCount;
	}

	public Integer getLoggedInCount() {
		return loggedInCount;
	}

	public Integer getProvisionedRegisteredCount() {
		return provisionedRegisteredCount;
	}

	public Integer getProvisionedLoggedInCount() {
		return provisionedLoggedInCount;
	}

	public Integer getCurrentRegisteredCount() {
		return currentRegisteredCount;
	}

	public Integer getCurrentLoggedInCount() {
		return currentLoggedInCount;
	}

	public String getServicePlan() {
		return servicePlan;
	}
}
