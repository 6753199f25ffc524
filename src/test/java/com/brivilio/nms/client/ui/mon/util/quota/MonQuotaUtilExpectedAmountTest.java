package com.brivilio.nms.client.ui.mon.util.quota;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.QuotaDefiner;
import com.brivilio.nms.monitor.common.QuotaType;

import java.math.BigDecimal;

import org.junit.Test;

public class MonQuotaUtilExpectedAmountTest {

    /** A daily quota whose peak runs 23:00 to midnight (stored 23:00-23:59) expects its whole limit in that hour at hourly resolution. */
    @Test
    public void peakWithinOneHour() {
        BigDecimal limit = new BigDecimal(1000);
        QuotaDefiner quota = new QuotaDefiner(1, "night", QuotaType.DAILY, null, limit);
        quota.setFullPeriod(false);
        quota.setDailyPeakStartHour(23);
        // A stored 23-23 peak covers 23:00 to 23:59. At HOUR resolution that is one bucket, so all
        // 1000 is expected in it.
        quota.setDailyPeakEndHour(23);

        assertEquals(limit, MonQuotaUtil.getExpectedQuotaAmountForResolution(QuotaType.DAILY, limit, quota, AggregationResType.HOUR));
    }
}
