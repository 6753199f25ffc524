package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;

/**
 * For one bucket type, the default value a formatter parameter takes instead of its own.
 */
public class DmFormatterRecordParamExclude implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The bucket is held as plain text. With no equals, two entries for the same bucket stay
	 * distinct in a collection.
	 */
	private String bucket;
	private String defaultValue;

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

}
