/*
 * One numbered version of a bucket, holding its fields and its own source-type string. That string
 * is separate from the record-level bucketSourceType and is not kept in step with it here.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;
import java.util.Collection;

public class DMDataDicBucketVersion implements Serializable {
	
	/**
	 * Primitive int, so an unset version reads as 0.
	 */
	private int versionNumber;
	private Collection<DMDataDicBucketField> fields;
	private String bucketSrcType;

	public int getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public Collection<DMDataDicBucketField> getFields() {
		return fields;
	}

	public void setFields(Collection<DMDataDicBucketField> fields) {
		this.fields = fields;
	}

	public String getBucketSrcType() {
		return bucketSrcType;
	}

	public void setBucketSrcType(String bucketSrcType) {
		this.bucketSrcType = bucketSrcType;
	}
}
