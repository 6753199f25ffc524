package com.brivilio.nms.configuration.management.datamediation.dto;

/**
 * A translation catalog read from a CSV file, as sent to the data mediation: its type and its
 * content.
 */
public class DmFileCatalog<T> {

	/**
	 * Nothing ties T to type; the caller must pair each catalog type with the content class it
	 * expects.
	 */
	private DmFileCatalogType type;
	private T catalog;

	public DmFileCatalogType getType() {
		return type;
	}

	public void setType(DmFileCatalogType type) {
		this.type = type;
	}

	public T getCatalog() {
		return catalog;
	}

	public void setCatalog(T catalog) {
		this.catalog = catalog;
	}
}
