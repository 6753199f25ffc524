/*
 * Checks the predicate that QuotaPredicateFactory returns for time type 1. With direction IN, it
 * accepts a quota that has an incoming limit and that time type, and rejects another time type or
 * a missing incoming limit. With direction OUT, it rejects an inbound-only quota.
 */
package com.brivilio.nms.sms.serviceplan.utils.quotafilters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.math.BigDecimal;

import org.apache.commons.collections.Predicate;
import org.junit.Test;

public class QuotaPredicateFactoryTest {

    /**
     * Sets only the incoming limit and the time type; every other limit stays null.
     */
    private static QuotaEntity quota(BigDecimal bytesIn, Integer timeType) {
        QuotaEntity quota = new QuotaEntity();
        quota.setBytesIn(bytesIn);
        quota.setTimeType(timeType);
        return quota;
    }

    /** An inbound quota of the asked time type passes; another time type or direction does not. */
    @Test
    public void inboundQuotaOfTimeType() throws Exception {
        Predicate in = QuotaPredicateFactory.getQuotaPredicate(1, DTOConstants.QuotaDirectionInServicePlan.IN);

        assertTrue(in.evaluate(quota(BigDecimal.TEN, 1)));
        assertFalse(in.evaluate(quota(BigDecimal.TEN, 2)));
        assertFalse(in.evaluate(quota(null, 1)));
        // This quota has only bytesIn, so the OUT predicate has nothing to match.
        assertFalse(QuotaPredicateFactory.getQuotaPredicate(1, DTOConstants.QuotaDirectionInServicePlan.OUT).evaluate(quota(BigDecimal.TEN, 1)));
    }
}
