/*
 * Holds a finished temporary file with a count: diff stores net added minus deleted, full stores
 * total records.
 */
package com.brivilio.nms.catalog.host.builder;

import java.io.File;

public class DiffBuilderResult {

	private final File file;
	private final int amount;

	public DiffBuilderResult(File file, int amount) {
		this.file = file;
		this.amount = amount;
	}

	public File getFile() {
		return file;
	}

	public int getAmount() {
		return amount;
	}
}
