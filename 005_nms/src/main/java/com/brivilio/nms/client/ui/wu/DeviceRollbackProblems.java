/*
 * Pairs a device with the collection of problems found for rolling it back, storing both
 * references as given and exposing them through getters and setters.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.client.data.topology.Device;

import java.util.Collection;

public class DeviceRollbackProblems {
	private Device device;
	private Collection<ProblemsDTO> problems;
	
	public DeviceRollbackProblems(Device device,
			Collection<ProblemsDTO> problemsDTOs) {
		super();
		this.device = device;
		this.problems = problemsDTOs;
	}
	public Device getDevice() {
		return device;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
	public Collection<ProblemsDTO> getProblems() {
		return problems;
	}
	public void setProblems(Collection<ProblemsDTO> problemsDTOs) {
		this.problems = problemsDTOs;
	}
}
