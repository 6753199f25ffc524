package com.brivilio.nms.policy.ejb;

/**
 * Congestion state a filter matches on. FILTER.CONGESTION_STATE stores the ordinal, which equals
 * the id, so the order of the constants must stay as it is.
 */
public enum CongestionStateEnum {

	/**
	 * Each id must equal its ordinal, as FILTER.CONGESTION_STATE relies on.
	 */
	IGNORED(0, "Ignored"),
	CONGESTED(1, "Congested"),
	CLEARED(2, "Cleared");

	private final Integer id;
	private final String label;

	CongestionStateEnum(Integer id, String label) {
		this.id = id;
		this.label = label;
	}

	public Integer getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the state with the given id, or null for an unknown or null id.
	 */
	public static CongestionStateEnum getById(Integer id) {
		for (CongestionStateEnum state : values()) {
			// Comparing from the constant's side lets a null id fall through to null without a
			// NullPointerException.
			if (state.id.equals(id)) {
				return state;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return label;
	}
}
