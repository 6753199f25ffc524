/*
 * Holds the definition of a host entry that is filled by a data source query, pairing a query type
 * with an array of name/value query properties. The array is copied on the way in and on the way
 * out, so callers never hold the stored array itself. asNew produces a copy for reuse with fresh
 * ids and drops properties marked deleted. The entry type, the catalog subtype and the
 * non-expandable flag are fixed for every instance.
 */
package com.brivilio.nms.client.data.catalogs.content.host.query;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

public final class DataSrcQueryData extends HostData {
	private final QueryProperty[] queryProperties;
	private final QueryType queryType;

	// ctor
	public DataSrcQueryData(EntryScope entryScope, QueryType queryType, QueryProperty[] queryProperties) {
		super(entryScope);
		this.queryType = queryType;
		// A null array throws NullPointerException before any copy is attempted, so the object is
		// never built without properties.
		if (queryProperties == null) {
			throw new NullPointerException("query defs cannot be null");
		}

		// store a copy of the def items
		this.queryProperties = new QueryProperty[queryProperties.length];
		System.arraycopy(queryProperties, 0, this.queryProperties, 0, queryProperties.length);
	}

	public QueryType getQueryType() {
		return queryType;
	}

	public HostEntryType getHostEntryType() {
		return HostEntryType.DATASRC_QUERY;
	}

	public String getIconIdentifier() {
		// The icon depends only on which QueryType constant was passed in.
		return queryType.getIconIdentifier();
	}

	public CatalogSubType getCatalogSubType() {
		return CatalogSubType.HOST_MEMBER;
	}

	/* Returns a copy with fresh ids for all non-deleted properties */
	public EntryDataI asNew() {
		// Each kept property gets an id from the shared IdGenerator and the state NEW, but keeps
		// its name and value. With three properties of which one is deleted, the result holds two
		// new properties in their original order.
		List<QueryProperty> list = new ArrayList<>();
		for (int i = 0; i < queryProperties.length; i++) {
			QueryProperty queryProperty = queryProperties[i];
			State state = queryProperty.getState();
			if (!state.isDeleted()) {
				QueryProperty newQueryProperty = new QueryProperty(IdGenerator.getInstance().getId(), State.NEW, queryProperty.getName(), queryProperty.getValue());
				list.add(newQueryProperty);
			}
		}

		QueryProperty[] newQueryProperties = new QueryProperty[list.size()];
		list.toArray(newQueryProperties);

		return new DataSrcQueryData(getEntryScope(), getQueryType(), newQueryProperties);
	}

	public QueryProperty[] getQueryProperties() {
		// Each call returns a new array, but the QueryProperty elements are shared with the stored
		// array, and their fields are final.
		QueryProperty[] temp = new QueryProperty[queryProperties.length];
		System.arraycopy(queryProperties, 0, temp, 0, queryProperties.length);
		return temp;
	}

	public boolean isExpandable() {
		return false;
	}
}
