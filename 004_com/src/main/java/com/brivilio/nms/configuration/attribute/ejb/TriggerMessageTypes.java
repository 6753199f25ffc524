/*
 * Enumerates trigger message types, each with a label and a numeric id. It offers lookups by id
 * and by constant name.
 */
package com.brivilio.nms.configuration.attribute.ejb;

public enum TriggerMessageTypes {
	none("NONE", 0), start("START_MESSAGE", 1),
	stop("STOP_MESSAGE", 2),
	update("UPDATE", 3);

	private Integer id;

	public Integer getTypeId() {
		return id;
	}

	private final String label;
	TriggerMessageTypes(String sLabel, Integer id) {
		label = sLabel;
		this.id = id;
	}
	public String getLabel() {
		return label;
	}

	/**
	 * Compares ids with equals, so a null or unmatched id yields the string "Unknown" rather than
	 * null.
	 */
	public static String getName(Integer id) {
		TriggerMessageTypes[] arr = values();

		for (int i = 0; i < arr.length; i++) {
			if (arr[i].getTypeId().equals(id))
				return arr[i].name();
		}

		return "Unknown";
	}

	/**
	 * An overload distinct from the built-in valueOf(String); it returns null when no id matches.
	 */
	public static TriggerMessageTypes valueOf(Integer typeId) {
		TriggerMessageTypes[] arr = values();

		for (TriggerMessageTypes type : arr) {
			if (type.getTypeId().equals(typeId))
				return type;
		}

		return null;
	}

	/**
	 * Exact, case-sensitive match on the lowercase constant name ("start"), not on the label
	 * ("START_MESSAGE").
	 */
	public static TriggerMessageTypes getByName(String name) {
		TriggerMessageTypes[] arr = values();

		for (TriggerMessageTypes type : arr) {
			if (type.name().equals(name))
				return type;
		}

		return null;
	}
}
