/*
 * Bundles a device configuration into common, catalog and subscriber sections plus a collection of
 * bucket-type entities. The collection is stored and returned as the same reference.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketTypeEntity;

import java.io.Serializable;
import java.util.Collection;

public class DMDeviceConfigDTO implements Serializable {
	private static final long serialVersionUID = 6362547118137175659L;	
	private DMCommonConfigDTO common;
	private DMCatalogsConfigDTO catalogs;
	private DMSubscribersConfigDTO subscribers;
	private Collection<DmBucketTypeEntity> dmBucketTypeList;
	public DMCommonConfigDTO getCommon() {
		return common;
	}
	public void setCommon(DMCommonConfigDTO common) {
		this.common = common;
	}
	public DMCatalogsConfigDTO getCatalogs() {
		return catalogs;
	}
	public void setCatalogs(DMCatalogsConfigDTO catalogs) {
		this.catalogs = catalogs;
	}
	public Collection<DmBucketTypeEntity> getDmBucketTypeList() {
		return dmBucketTypeList;
	}
	public void setDmBucketTypeList(Collection<DmBucketTypeEntity> dmBucketTypeList) {
		this.dmBucketTypeList = dmBucketTypeList;
	}
	public DMSubscribersConfigDTO getSubscribers() {
		return subscribers;
	}
	public void setSubscribers(DMSubscribersConfigDTO subscribers) {
		this.subscribers = subscribers;
	}

	/**
	 * Reports only the common section. It throws NullPointerException when common was never set,
	 * so logging a half-filled DTO fails.
	 */
	@Override
	public String toString() {
		return this.common.toString();
	}
	
}
