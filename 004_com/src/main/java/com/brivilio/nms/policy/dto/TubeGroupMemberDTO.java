package com.brivilio.nms.policy.dto;

import com.brivilio.nms.monitor.common.InstanceID;

import java.io.Serializable;

/**
 * This record links one tube to one group. It can also link back to the template instance that
 * created it, which is null for records not made by a template.
 */
public class TubeGroupMemberDTO implements Serializable {

	private Integer id = null;
	private Integer tubeId = null;
	private Integer groupId = null;
	private Integer changeStatus = null;
	/**
	 * Unlike the other fields, this one is not explicitly initialised. It still starts as null, as
	 * any object field does.
	 */
	private InstanceID templateInstanceId;

	/**
	 * GET for the changeStatus property.
	 * 
	 */
	public Integer getChangeStatus() {
		return changeStatus;
	}

	/**
	 * GET for the groupId property.
	 * 
	 */
	public Integer getGroupId() {
		return groupId;
	}

	/**
	 * GET for the tubeId property.
	 * 
	 */
	public Integer getTubeId() {
		return tubeId;
	}

	/**
	 * SET for the changeStatus property.
	 * 
	 * @param value
	 *            Sets the value on TubeGroupMemberDTO.
	 */
	public void setChangeStatus(Integer value) {
		changeStatus = value;
	}

	/**
	 * SET for the groupId property.
	 * 
	 * @param value
	 *            Sets the value on TubeGroupMemberDTO.
	 */
	public void setGroupId(Integer value) {
		groupId = value;
	}

	/**
	 * SET for the tubeId property.
	 * 
	 * @param value
	 *            Sets the value on TubeGroupMemberDTO.
	 */
	public void setTubeId(Integer value) {
		tubeId = value;
	}

	/**
	 * GET for the id property.
	 * 
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * SET for the id property.
	 * 
	 * @param value
	 *            Sets the value on TubeGroupMemberDTO.
	 */
	public void setId(Integer value) {
		id = value;
	}

	/**
	 * GET Template Instance Id
	 * 
	 * @return Instance id describes template instance that created this record.
	 */
	public InstanceID getTemplateInstanceId() {
		// This returns null when the record was not created from a template instance.
		return templateInstanceId;
	}

	/**
	 * SET Template Instance
	 * 
	 * @param instanceId
	 */
	public void setTemplateInstanceId(InstanceID instanceId) {
		this.templateInstanceId = instanceId;
	}

	/**
	 * For debugging.
	 * 
	 *
	 **/
	@Override
	public String toString() {
		// The template instance id is printed through its own toString. It prints "null" when the
		// id is unset.
		StringBuilder result = new StringBuilder();

		result.append("******** [TubeGroupMemberDTO] ********");

		result.append(" id : " + this.id);
		result.append(" tubeId : " + this.tubeId);
		result.append(" groupid : " + this.groupId);
		result.append(" template instance id : " + this.templateInstanceId);
		result.append(" change status : " + this.changeStatus);

		result.append("***************************************");

		return result.toString();
	}
}
