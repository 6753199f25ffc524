/*
 * Embeddable value stored as rows of TYPE and VALUE columns in the collection table of a BGP
 * community entry. It is a plain pair of a Type and a string value. Equality and hashing use both
 * fields, so two lists of attributes compare by content.
 */
package com.brivilio.nms.catalog.bgp.ejb;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * One community attribute of a BGP community entry: a well-known community (stored by its
 * "AS:value" text) or a user-defined one.
 */
@Embeddable
public class BGPCommunityAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Type {
		PREDEFINED, USER_DEFINED
	}

	/**
	 * The well-known communities of RFC 1997 and RFC 3765.
	 */
	public enum PredefinedAttribute {
		NO_EXPORT("65535:65281"), NO_ADVERTISE("65535:65282"), NO_EXPORT_SUBCONFED("65535:65283"), NOPEER("65535:65284");

		private final String value;

		PredefinedAttribute(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private Type type;
	private String value;

	/**
	 * The type is stored by the name of the enum constant, so renaming a Type constant leaves
	 * existing rows that no longer map.
	 */
	@Column(name = "TYPE")
	@Enumerated(EnumType.STRING)
	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	@Column(name = "VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null and admits subclasses.
		if (!(obj instanceof BGPCommunityAttribute)) {
			return false;
		}
		BGPCommunityAttribute other = (BGPCommunityAttribute) obj;
		// Enum constants are compared by identity, which is exact for them. A value that is null
		// on both sides counts as equal.
		return type == other.type && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal attributes give equal hashes.
		return Objects.hash(type, value);
	}
}
