package com.brivilio.nms.client.data.catalogs.content.host.common;

/**
 * The kind of a host catalog entry: a list of addresses, a group of entries, or a query on an
 * outside data source.
 */
public enum HostEntryType {
    LIST, GROUP, DATASRC_QUERY
}
