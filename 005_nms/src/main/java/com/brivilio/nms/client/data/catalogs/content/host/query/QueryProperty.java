/*
 * Represents one named setting of a data source query as an immutable name/value pair that carries
 * a catalog id and a life-cycle state. Changes go through methods that return new instances:
 * replaceValue swaps the value and marks the copy dirty, while toDeleted, toDirty and asClean
 * change only the state. Each of these methods keeps the id. The public constants are property
 * names, grouped by the ldap. and tftp. prefixes, plus unprefixed keys.
 */
package com.brivilio.nms.client.data.catalogs.content.host.query;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class QueryProperty implements StatableI {
	private final StatableObjId statableObjId;
	/**
	 * Stored next to the id object, which receives this same state at construction.
	 */
	private final State state;

	private final String name;
	private final String value;

	public final static String LDAP_DIRECTORY_SUBTREE_ROOT = "ldap.directorySubtreeRoot";
	public final static String LDAP_DIRECTORY_MAIN_FILTER = "ldap.directoryMainFilter";
	public final static String LDAP_ADDRESSES_ATTRIBUTE_NAME = "ldap.addressesAttributeName";
	public final static String LDAP_GROUP_SELECTOR = "ldap.groupSelector";
	public final static String TFTP_PATH = "tftp.path";
	public final static String TFTP_ADDRESS_FIELD_POSITION = "tftp.addressFieldPosition";
	public final static String TFTP_DELIMITER = "tftp.delimiter";
	public final static String TFTP_START_ROW = "tftp.startRow";
	public final static String TFTP_GROUP_SELECTOR = "tftp.groupSelector";
	public final static String SERVER_ADDRESS = "serverAddress";
	public final static String SERVER_DESCRIPTION = "serverDescription";
	public final static String PASSWORD = "password";
	public final static String LDAP_USER_DN_PATH = "ldap.userDnPath";
	public final static String PORT = "port";


	/**
	 * No argument is checked; name and value may be null, and equals and hashCode handle null for
	 * both.
	 */
	public QueryProperty(int id, State state, String name, String value) {
		this.name = name;
		statableObjId = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
		this.state = state;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}


	public StatableI asClean() {
		return new QueryProperty(statableObjId.getId(), State.CLEAN, name, value);
	}

	public StatableObjId getStatableObjId() {
		return statableObjId;
	}

	public State getState() {
		return state;
	}

	public StatableI toDeleted() {
		return new QueryProperty(statableObjId.getId(), state.toDeleted(), name, value);
	}

	public StatableI toDirty() {
		return new QueryProperty(statableObjId.getId(), state.toDirty(), name, value);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof QueryProperty)) return false;

		QueryProperty queryProperty = (QueryProperty) o;

		// Equality compares name and value but ignores id and state, and hashCode uses the same
		// fields.
		if (name != null ? !name.equals(queryProperty.name) : queryProperty.name != null) return false;
		if (value != null ? !value.equals(queryProperty.value) : queryProperty.value != null) return false;

		return true;
	}

	public int hashCode() {
		// Uses the same two fields as equals, and a null field adds 0, so a property whose name
		// and value are both null hashes to 0.
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}

	/**
	 * Keeps the id and the name, takes the new value, and moves the state through toDirty, so the
	 * edited copy is marked dirty while this instance stays unchanged.
	 */
	public QueryProperty replaceValue(String value) {
		State state = this.state.toDirty();
		return new QueryProperty(statableObjId.getId(), state, name, value);
	}

	/**
	 * Reads from the argument, not from this instance, so the receiver's own name plays no part in
	 * the result; getValue below works the same way.
	 */
	public String getName(QueryProperty queryProperty) {
		return queryProperty.getName();
	}

	public String getValue(QueryProperty queryProperty) {
		return queryProperty.getValue();
	}

}
