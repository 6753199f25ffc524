/*
 * Groups all versions of one data-dictionary bucket under a bucket type and a source-type string;
 * each version holds its own field list. No serialVersionUID is declared, so the serialized form
 * relies on the computed default.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.io.Serializable;
import java.util.Collection;

public class DMDataDicBucketRecord implements Serializable {
	
	private BucketTypeEnum bucketType;
	private Collection<DMDataDicBucketVersion> versions;
	private String bucketSourceType;
	

	public String getBucketSourceType() {
		return bucketSourceType;
	}

	public void setBucketSourceType(String bucketSourceType) {
		this.bucketSourceType = bucketSourceType;
	}

	public BucketTypeEnum getBucketType() {
		return bucketType;
	}

	public void setBucketType(BucketTypeEnum bucketType) {
		this.bucketType = bucketType;
	}

	public Collection<DMDataDicBucketVersion> getVersions() {
		return versions;
	}

	public void setVersions(Collection<DMDataDicBucketVersion> versions) {
		this.versions = versions;
	}

}
