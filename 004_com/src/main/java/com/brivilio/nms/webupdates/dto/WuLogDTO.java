package com.brivilio.nms.webupdates.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The log of installing one protocol pack: an entry per device or step.
 */
public class WuLogDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String packName;
	/**
	 * Starts empty and is returned as it is, so callers add entries to it directly.
	 */
	private List<WuLogEntryDTO> logEntries = new ArrayList<WuLogEntryDTO>();

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public List<WuLogEntryDTO> getLogEntries() {
		return logEntries;
	}

	public void setLogEntries(List<WuLogEntryDTO> logEntries) {
		this.logEntries = logEntries;
	}

}
