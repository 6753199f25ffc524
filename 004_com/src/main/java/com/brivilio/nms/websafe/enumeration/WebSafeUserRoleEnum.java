package com.brivilio.nms.websafe.enumeration;

/**
 * The Enum WebSafeUserRoles.
 */
public enum WebSafeUserRoleEnum {
	/** The configuration role. */
	CONFIGURATION("configuration", 0),
	
	/** The monitor role. */
	MONITOR("monitor", 1);
	
	/** The label. */
	private final String label;
	
	/** The id. */
	private final Integer id;
	
	/**
	 * Instantiates a new web safe user roles.
	 * 
	 * @param label
	 *            the label
	 * @param id
	 *            the id
	 */
	private WebSafeUserRoleEnum(String label, Integer id) {
		this.label = label;
		this.id = id;
	}
	
	/** Get label.
	 * @return the label
	 */
	public String getLabel() {
		return this.label;
	}
	
	/**
	 * To string.
	 * 
	 * @return the string
	 */
	public String toString() {
		// The lower-case label, not the constant name, is what string conversion produces.
		return label;
	}
	
	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * Get the role, given its id.
	 * 
	 * @param id The id of the role.
	 * 
	 * @return WebSafeUserRoles
	 */
	public static WebSafeUserRoleEnum getWebSafeUserRoleById(Integer id) {
		// A null id, or any id other than 0 or 1, yields null rather than an exception.
		if (id != null) {
			switch (id.intValue()) {
			case 0:
				return CONFIGURATION;
			case 1:
				return MONITOR;
			default:
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Gets the web safe user role.
	 * 
	 * @param value
	 *            the value
	 * @return the web safe user role
	 */
	public static WebSafeUserRoleEnum getWebSafeUserRole(WebSafeUserRoleEnum value) {
		// Unlike the id lookup, a null value throws NullPointerException here; the result is the
		// same constant passed in.
		Integer id = value.getId();

		switch (id) {
		case 0:
			return CONFIGURATION;
		case 1:
			return MONITOR;
		default:
			return null;
		}
	}
}
