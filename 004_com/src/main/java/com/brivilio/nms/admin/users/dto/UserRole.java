package com.brivilio.nms.admin.users.dto;

/**
 * Roles of the system users: 1 = administrator, 2 = regular (configuration), 3 = monitor, 4 = DPO.
 */
public enum UserRole {
	ADMINISTRATOR(1),
	REGULAR(2),
	MONITOR(3),
	DPO(4);

	private Integer id;

	UserRole(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * A null or unknown id throws IllegalArgumentException. ExternalAuthRole uses the same ids, 1
	 * to 4.
	 */
	public static UserRole getUserRole(Integer id) {
		for (UserRole role : values()) {
			if (role.id.equals(id)) {
				return role;
			}
		}
		throw new IllegalArgumentException("Unknown user role " + id);
	}
}
