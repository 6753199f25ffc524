/*
 * Defines a closed set of query kinds, TFTP and LDAP, each with a display name from toString and
 * an icon identifier; the private constructor blocks any other instances.
 */
package com.brivilio.nms.client.data.catalogs.content.host.query;

public final class QueryType {
	public final static QueryType TFTP = new QueryType("Text File", "textFileQuery");
	public final static QueryType LDAP = new QueryType("LDAP", "ldapQuery");

	private final String name;

	private final String iconIdentifier;

	private QueryType(String name, String iconIdentifier) {
		this.name = name;
		this.iconIdentifier = iconIdentifier;
	}

	public String getIconIdentifier() {
		return iconIdentifier;
	}

	public String toString() {
		return name;
	}
}
