/*
 * Holds one tube group as a plain data object: its id, name, type, access right, group type, user
 * id, change status and last change time, plus an array of member records. Every field is read and
 * written through its own getter and setter, with no checks, so any value including null is kept.
 * toString builds a one-line text of the scalar fields for debugging.
 */
package com.brivilio.nms.policy.dto;

import java.io.Serializable;
import java.util.Date;

public class TubeGroupDTO implements Serializable {

	private Integer id;
	private Integer changeStatus;
	private String name;
	private Date lastChange;
	private Integer type;
	private Integer accessRight; // Access Right
	private Integer groupType;
	private Integer userId;

	/**
	 * The getter and setter pass this array by reference, so changes the caller makes to the array
	 * afterwards are seen here too.
	 */
	private TubeGroupMemberDTO[] tubeGroupMembers;

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public TubeGroupMemberDTO[] getTubeGroupMembers() {
		return this.tubeGroupMembers;
	}

	public Integer getId() {
		return id;
	}

	public Date getLastChange() {
		return lastChange;
	}

	public String getName() {
		return name;
	}

	public void setChangeStatus(Integer value) {
		changeStatus = value;
	}

	public void setTubeGroupMembers(TubeGroupMemberDTO[] value) {
		this.tubeGroupMembers = value;
	}

	public void setId(Integer value) {
		id = value;
	}

	public void setLastChange(Date value) {
		lastChange = value;
	}

	public void setName(String value) {
		name = value;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer value) {
		type = value;
	}

	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	public Integer getGroupType() {
		return groupType;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * For debugging.
	 * 
	 *
	 **/
	@Override
	public String toString() {
		// Only the scalar fields are printed and the member array is left out. String
		// concatenation writes any unset field as "null".
		StringBuilder result = new StringBuilder();

		result.append("******** [TubeGroupDTO] ********");

		result.append(" id : " + this.id);
		result.append(" name : " + this.name);
		result.append(" type : " + this.type);
		result.append(" change status : " + this.changeStatus);
		result.append(" lastchange : " + this.lastChange);
		result.append(" accessRight : " + this.accessRight);
		result.append(" groupType : " + this.groupType);
		result.append(" userId : " + this.userId);

		result.append("***************************************");

		return result.toString();
	}
}
