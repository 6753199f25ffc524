/*
 * Collection of formatter records, each describing one formatter type with its defaults, value
 * type and parameters.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;
import java.util.Collection;

public class DmFormatterDictionary implements Serializable {

	private static final long serialVersionUID = 1L;
	private Collection<DmFormatterRecord> formatters;

	public Collection<DmFormatterRecord> getFormatters() {
		return formatters;
	}

	public void setFormatters(Collection<DmFormatterRecord> formatters) {
		this.formatters = formatters;
	}
}
