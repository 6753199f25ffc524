/*
 * Matches QuotaEntity objects whose time type equals the value fixed at construction.
 * Integer.equals compares by value rather than identity, and inputs that are not QuotaEntity yield
 * false.
 */
package com.brivilio.nms.sms.serviceplan.utils.quotafilters;

import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import org.apache.commons.collections.Predicate;

final class QuotaTimeTypePredicate implements Predicate {
	private final Integer quotaTimeType;
	
	public QuotaTimeTypePredicate(Integer quotaTimeType) {
		this.quotaTimeType = quotaTimeType;
	}

	@Override
	public boolean evaluate(Object quotaDto) {
		if (!(quotaDto instanceof QuotaEntity)) {
			return false;
		};
	
		QuotaEntity evaluated = (QuotaEntity) quotaDto;
		if (evaluated.getTimeType().equals(quotaTimeType)) {
			return true;
		};
	
		return false;
	}
}
