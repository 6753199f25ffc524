/*
 * Checks how the statistics helper matches quota statistics to the direction of a quota set in a
 * service plan. A statistic of the other direction is marked as missing data, and statistics asked
 * for together must share a single direction.
 */
package com.brivilio.nms.monitor.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.monitor.common.QuotaDefiner;
import com.brivilio.nms.monitor.common.QuotaDirection;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpInfo;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.StatisticType;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * A quota graph asks for quota statistics of the quotas set in a service plan: a statistic of the
 * other direction than the quota has no data.
 */
public class StatisticUtilQuotaTest {

    /**
     * Builds a daily quota with a 500000 limit and wraps it as a quota in a service plan. The
     * fixed name "daily in" is used for both directions, because only the direction argument
     * matters to the checks.
     */
    private static QuotaInSpDefiner quotaInPlan(QuotaDirection direction) {
        QuotaDefiner quota = new QuotaDefiner(3, "daily in", QuotaType.DAILY, direction, BigDecimal.valueOf(500000));
        return new QuotaInSpDefiner(new QuotaInSpInfo(1, 2, 4, 3, new ServicePlanDefiner(4, "Gold"), quota));
    }

    @Test
    public void statisticOfOtherDirectionThanQuotaHasNoData() {
        QuotaInSpDefiner inQuota = quotaInPlan(QuotaDirection.IN_BANDWIDTH);
        // With an inbound quota, the outbound volume statistic has no data, while the inbound one
        // does.
        assertTrue(StatisticUtil.isMissingDataValue(StatisticType.OUT_QUOTA_VOLUME, inQuota));
        assertFalse(StatisticUtil.isMissingDataValue(StatisticType.IN_QUOTA_VOLUME, inQuota));
    }

    @Test
    public void quotaStatisticsMustShareOneDirection() {
        assertTrue(StatisticUtil.isSameQuotaDirection(new StatisticType[] {StatisticType.IN_QUOTA_USAGE, StatisticType.IN_QUOTA_VOLUME}));
        // A mix of IN and OUT quota statistics is rejected, even when the two are different kinds
        // of statistic.
        assertFalse(StatisticUtil.isSameQuotaDirection(new StatisticType[] {StatisticType.IN_QUOTA_USAGE, StatisticType.OUT_QUOTA_VOLUME}));
    }
}
