/*
 * Holds one alarm assignment row: an alert name, an optional action name, either a tube DTO or a
 * device DTO, and a flag. Which DTO is set decides the kind of assignment, as
 * isDeviceOrSmpAssignment reports. The dialog edits a clone of this row and leaves the instance it
 * was given unchanged.
 */
package com.brivilio.nms.client.ui.alarm.assign.view;

import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;

public class AssignDef implements Cloneable {
	/**
	 * Both names start empty rather than null, so readers can trim them without a null check;
	 * passing null to a constructor or setter removes that guarantee.
	 */
	private String tcaName = "";
	private String tcaActionName = "";
	private Tube2Alert2ActionDTO tube2Alert2ActionDTO = null;
	private Device2Alert2ActionDTO device2Alert2ActionDTO = null;
	private boolean isSmp = false;

	public AssignDef() {
	}

	public AssignDef(Tube2Alert2ActionDTO tube2Alert2ActionDTO, String tcaName, String tcaActionName) {
		this.tube2Alert2ActionDTO = tube2Alert2ActionDTO;
		this.tcaName = tcaName;
		this.tcaActionName = tcaActionName;
	}

	/**
	 * Leaves the tube DTO null, which is what marks this as a device or SMP assignment.
	 */
	public AssignDef(Device2Alert2ActionDTO device2Alert2ActionDTO, String tcaName, String tcaActionName, boolean isSmp) {
		this.device2Alert2ActionDTO = device2Alert2ActionDTO;
		this.tcaName = tcaName;
		this.tcaActionName = tcaActionName;
		this.isSmp = isSmp;
	}

	public boolean isSmp() {
		return isSmp;
	}

	public void setSmp(boolean isSmp) {
		this.isSmp = isSmp;
	}

	public Tube2Alert2ActionDTO getTube2Alert2ActionDTO() {
		return tube2Alert2ActionDTO;
	}

	public void setTube2Alert2ActionDTO(Tube2Alert2ActionDTO tube2Alert2ActionDTO) {
		this.tube2Alert2ActionDTO = tube2Alert2ActionDTO;
	}

	public Device2Alert2ActionDTO getDevice2Alert2ActionDTO() {
		return device2Alert2ActionDTO;
	}

	public void setDevice2Alert2ActionDTO(Device2Alert2ActionDTO device2Alert2ActionDTO) {
		this.device2Alert2ActionDTO = device2Alert2ActionDTO;
	}

	/*
	 * Verifies whether current instance is assignment of type Device(CT) or SMP
	 */
	public boolean isDeviceOrSmpAssignment() {
		// Only the device DTO is checked, so an instance holding both DTOs counts as device, and
		// one holding neither counts as tube.
		if (device2Alert2ActionDTO != null) {
			return true;
		}
		return false;
	}

	public String getTcaActionName() {
		return tcaActionName;
	}

	public void setTcaActionName(String string) {
		tcaActionName = string;
	}

	public String getTcaName() {
		return tcaName;
	}

	public void setTcaName(String string) {
		tcaName = string;
	}

	@Override
	public Object clone() {
		// The copy is shallow: the setters store the same DTO references, so changing a clone's
		// DTO also changes this instance's DTO.
		AssignDef cloneObj = new AssignDef();
		cloneObj.setTcaName(this.tcaName);
		cloneObj.setTcaActionName(this.tcaActionName);
		cloneObj.setTube2Alert2ActionDTO(this.tube2Alert2ActionDTO);
		cloneObj.setDevice2Alert2ActionDTO(this.device2Alert2ActionDTO);
		cloneObj.setSmp(this.isSmp);
		return cloneObj;
	}

}
