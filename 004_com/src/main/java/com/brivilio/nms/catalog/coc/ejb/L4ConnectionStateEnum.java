/*
 * Lists layer-4 connection states, each with a label (also returned by toString) and an integer id
 * from 0 to 3. Static helpers resolve a state from an id or from another state.
 */
package com.brivilio.nms.catalog.coc.ejb;

public enum L4ConnectionStateEnum {

	IGNORE("IGNORE", 0),
	FIRST_PACKET("FIRST_PACKET", 1),
	FIRST_SECOND_PACKET("FIRST_SECOND_PACKET", 2),
	ANY_PACKET("ANY_PACKET", 3);

	private final String label;
	private final Integer id;

	private L4ConnectionStateEnum(final String sLabel, final Integer id) {
		label = sLabel;
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}

	public Integer getId() {
		return id;
	}


	/**
	 * A null id or any id outside 0 to 3 leaves res null. For example, 2 gives
	 * FIRST_SECOND_PACKET.
	 */
	public static L4ConnectionStateEnum getL4ConnectionStateById(Integer id) {

		L4ConnectionStateEnum res = null;

		if (id != null) {
			switch(id) {
			case 0: res = IGNORE; break;
			case 1: res = FIRST_PACKET; break;
			case 2: res = FIRST_SECOND_PACKET; break;
			case 3: res = ANY_PACKET; break;
			}
		}

		return res;
	}

	/**
	 * Returns the constant whose id matches value's id, which is value itself. A null value throws
	 * NullPointerException at getId.
	 */
	public static L4ConnectionStateEnum getL4ConnectionState(L4ConnectionStateEnum value) {
		L4ConnectionStateEnum res = null;

		Integer id = value.getId();
		switch(id) {
		case 0: res = IGNORE; break;
		case 1: res = FIRST_PACKET; break;
		case 2: res = FIRST_SECOND_PACKET; break;
		case 3: res = ANY_PACKET; break;
		}

		return res;
	}
}
