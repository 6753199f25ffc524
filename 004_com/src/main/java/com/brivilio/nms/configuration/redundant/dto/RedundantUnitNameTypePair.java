/*
 * Immutable value key for a redundant unit; equals and hashCode both use the name and the type, so
 * instances can serve as map keys or set members.
 */
package com.brivilio.nms.configuration.redundant.dto;

import java.io.Serializable;

/**
 * Names a redundant unit by its name and type.
 */
public class RedundantUnitNameTypePair implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private RedundantUnitType type;

	public RedundantUnitNameTypePair(String name, RedundantUnitType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public RedundantUnitType getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RedundantUnitNameTypePair))
			return false;
		RedundantUnitNameTypePair that = (RedundantUnitNameTypePair) obj;
		// Names are compared null-safely with equals, and types by reference.
		return (name == null ? that.name == null : name.equals(that.name)) && type == that.type;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null name counts as 0, so a pair with a null name and a null
		// type hashes to 31*0+0 = 0.
		return 31 * (name == null ? 0 : name.hashCode()) + (type == null ? 0 : type.hashCode());
	}
}
