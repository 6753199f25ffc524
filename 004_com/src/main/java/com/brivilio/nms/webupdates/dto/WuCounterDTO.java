package com.brivilio.nms.webupdates.dto;

import java.io.Serializable;

/**
 * A protocol-pack counter: the major version, the update number within it and an optional patch,
 * written "version.update[.patch]".
 */
public class WuCounterDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer version;
	private Integer updateNumber;
	private Integer patchNumber;

	/**
	 * From a base counter: the version, optionally followed by ".update" and ".patch". A device
	 * whose counters were never read has none (null): the counter is then left empty.
	 */
	public WuCounterDTO(String counter) {
		if (counter == null) {
			return;
		}
		// For example, " 7.12.3 " gives version 7, update 12 and patch 3, while "7" gives 7, 0 and
		// no patch. A non-numeric or empty part throws NumberFormatException.
		String[] parts = counter.trim().split("\\.");
		version = Integer.valueOf(parts[0]);
		updateNumber = parts.length > 1 ? Integer.valueOf(parts[1]) : Integer.valueOf(0);
		patchNumber = parts.length > 2 ? Integer.valueOf(parts[2]) : null;
	}

	public WuCounterDTO(String baseCounter, Integer updateNumber, Integer patchNumber) {
		this(baseCounter);
		// The given update and patch replace those of the base counter, even when they are null.
		this.updateNumber = updateNumber;
		this.patchNumber = patchNumber;
	}

	public Integer getVersion() {
		return version;
	}

	public Integer getUpdateNumber() {
		return updateNumber;
	}

	public void setUpdateNumber(Integer updateNumber) {
		this.updateNumber = updateNumber;
	}

	public Integer getPatchNumber() {
		return patchNumber;
	}

	public String getCounterAsStr() {
		// A missing patch is left out: "7.12" rather than "7.12.3".
		return version + "." + updateNumber + (patchNumber != null ? "." + patchNumber : "");
	}

	@Override
	public String toString() {
		return getCounterAsStr();
	}
}
