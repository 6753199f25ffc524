/*
 * Builds a commons-collections predicate that accepts a QuotaEntity only when the byte field for
 * the requested direction is set and its time type equals the given one. The direction predicate
 * is the first argument to andPredicate and is evaluated before the time-type check.
 */
package com.brivilio.nms.sms.serviceplan.utils.quotafilters;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

public final class QuotaPredicateFactory {
	
	@SuppressWarnings("unchecked")
	public static Predicate getQuotaPredicate(Integer quotaTimeType, DTOConstants.QuotaDirectionInServicePlan quotaDirection)	throws Exception {
		Predicate directionPredicate = getQuotaPredicateByDirection(quotaDirection); 
		Predicate timeTypePredicate = new QuotaTimeTypePredicate(quotaTimeType);
		
		return PredicateUtils.andPredicate(directionPredicate, timeTypePredicate);		
	}
	
	private static Predicate getQuotaPredicateByDirection(DTOConstants.QuotaDirectionInServicePlan quotaDirection) throws Exception {
		switch (quotaDirection) {
		case ALL:
			return new QuotaAllPredicate();
		case IN: 
			return new QuotaInPredicate();
		case OUT:
			return new QuotaOutPredicate();
		default:
			// Any other direction constant gets no predicate and fails with a checked Exception.
			throw new Exception("Unknown direction");
		}
	}	
}
