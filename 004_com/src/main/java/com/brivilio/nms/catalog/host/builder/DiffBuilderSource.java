/*
 * Names one catalog's pair of host-list files by catalog ID; diff reads both files, while full
 * reads only the original and ignores the modified one.
 */
package com.brivilio.nms.catalog.host.builder;

import java.io.File;

public class DiffBuilderSource {

	private final Integer catalogId;
	private final File original;
	private final File modified;

	public DiffBuilderSource(Integer catalogId, File original, File modified) {
		this.catalogId = catalogId;
		this.original = original;
		this.modified = modified;
	}

	public Integer getCatalogId() {
		return catalogId;
	}

	public File getOriginal() {
		return original;
	}

	public File getModified() {
		return modified;
	}

}
