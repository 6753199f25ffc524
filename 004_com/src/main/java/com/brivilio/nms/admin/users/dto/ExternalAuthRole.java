package com.brivilio.nms.admin.users.dto;

/**
 * Roles an external sign-in service (RADIUS, TACACS+, LDAP) may grant; the ids are those of UserRole.
 */
public enum ExternalAuthRole {
	administrator(1),
	configuration(2),
	monitor(3),
	dpo(4);

	private Integer id;

	ExternalAuthRole(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * For example, dpo gives "4".
	 */
	public String getIdStr() {
		return String.valueOf(id);
	}

	/**
	 * This overloads Enum.valueOf(String). A null or unmatched id throws IllegalArgumentException
	 * and never returns null.
	 */
	public static ExternalAuthRole valueOf(Integer id) {
		for (ExternalAuthRole role : values()) {
			if (role.id.equals(id)) {
				return role;
			}
		}
		throw new IllegalArgumentException("Unknown external role " + id);
	}
}
