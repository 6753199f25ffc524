/*
 * Matches QuotaEntity objects whose getBytesAll value is non-null; null and non-QuotaEntity inputs
 * fail the instanceof test and yield false. QuotaPredicateFactory uses it for ALL.
 */
package com.brivilio.nms.sms.serviceplan.utils.quotafilters;

import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import org.apache.commons.collections.Predicate;

final class QuotaAllPredicate implements Predicate {
	@Override
	public boolean evaluate(Object quotaDto) {
		if (!(quotaDto instanceof QuotaEntity)) {
			return false;
		}
	
		QuotaEntity evaluated = (QuotaEntity) quotaDto;
		if (evaluated.getBytesAll() != null) {
			return true;
		}
	
		return false;
	}		
}
