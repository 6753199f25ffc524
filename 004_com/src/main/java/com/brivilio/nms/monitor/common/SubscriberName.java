package com.brivilio.nms.monitor.common;

import java.io.Serializable;

/**
 * The name of a subscriber with the type of identity the name stands for (MSISDN, IMSI, a plain
 * name...); UNDEFINED when the type is not known. Equal when name and type are equal.
 */
public class SubscriberName implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private SubscriberInstanceType type = SubscriberInstanceType.UNDEFINED;

	public SubscriberName() {
	}

	public SubscriberName(String name) {
		this.name = name;
	}

	public SubscriberName(String name, SubscriberInstanceType type) {
		this.name = name;
		// A null type becomes UNDEFINED, as in the other constructors, so a fresh name never has a
		// null type.
		this.type = type == null ? SubscriberInstanceType.UNDEFINED : type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SubscriberInstanceType getType() {
		return type;
	}

	/**
	 * Unlike the constructor, this stores null as given; equals and hashCode both allow for it.
	 */
	public void setType(SubscriberInstanceType type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SubscriberName))
			return false;
		SubscriberName that = (SubscriberName) obj;
		return (name == null ? that.name == null : name.equals(that.name)) && type == that.type;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, name and type, so equal names hash alike.
		return 31 * (name == null ? 0 : name.hashCode()) + (type == null ? 0 : type.hashCode());
	}

	@Override
	public String toString() {
		// Only the bare name, without the type; null when no name is set.
		return name;
	}
}
