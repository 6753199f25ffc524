/*
 * Holds the CDR file formats keyed by ids from EnterpriseMobileTopicDTO and turns an id back into
 * a format, defaulting to CSV.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum CDRFileFormat {

	CSV(EnterpriseMobileTopicDTO.PCC_CDR_FILE_FORMAT_CSV);

	private Integer id;

	private CDRFileFormat(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Any id with no match, including null since equals(null) is false, is logged as an error and
	 * answered with CSV. Callers therefore never get null.
	 */
	public static CDRFileFormat getFileFormatById(Integer Id) {
		CDRFileFormat result = null;
		for (CDRFileFormat fileFormat : CDRFileFormat.values()) {
			if (fileFormat.getId().equals(Id)) {
				result = fileFormat;
			}
		}
		if (null == result) {
			LogUtils.error(CDRFileFormat.class, "ERROR:No value was found for id = " + Id + " returning value CSV");
			result = CDRFileFormat.CSV;
		}
		return result;
	}
}
