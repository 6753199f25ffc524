/*
 * JUnit 3 checks that ServicePlanHelper.getQuotasOfServicePlan returns the right quota for a given
 * plan, time type and direction. Each test reads one quota straight from QuotaHelper by id. It
 * then asks the service plan helper for plan 3 (the pipe tests) or plan 4 (the vc tests), with a
 * monthly or daily type and an ALL, IN or OUT direction. It expects exactly one match, equal to
 * the direct read. For plan 3, monthly ALL, IN and OUT map to quotas 3, 4 and 5, and daily to 6, 7
 * and 8. For plan 4, monthly maps to 9, 10 and 11, and daily to 12, 13 and 14. The stored data
 * must hold exactly these links.
 */
package test.com.allot.nms.sms.serviceplan.client;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;

import junit.framework.TestCase;

public class TestServicePlanHelperGetQuotas extends TestCase {

    /**
     * These fields are initialized when each test instance is created. JUnit 3 builds a new
     * instance for every test method, so the helpers and the two result fields are never shared
     * between tests.
     */
    private final QuotaHelper quotaHelper = new QuotaHelper();
    private final ServicePlanHelper spHelper = new ServicePlanHelper();
    // the object we will get directly from the QuotaHelper - used for testing
    private QuotaEntity quotaFromQuotaHelper;
    // the quota we got from the Service Plan Helper
    private QuotaEntity[] quotasFromServicePlan;

    /**
     * The length check comes first, so index 0 is read only after exactly one quota came back. An
     * empty array fails the first assertion and never reaches the indexing.
     */
    public void testPipeMonthlyAll() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(3);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(3),
                QuotaEntity.TIME_TYPE_MONTHLY, DTOConstants.QuotaDirectionInServicePlan.ALL);
        // Exactly one quota must match the monthly ALL filter for plan 3. A second matching quota
        // would fail here just as surely as none.
        assertEquals("pipe One quota only month all", 1, quotasFromServicePlan.length);
        assertEquals("quota 3 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    /**
     * Switching only the direction from ALL to IN moves the expected quota from 3 to 4. This shows
     * the direction alone separates the plan's monthly quotas.
     */
    public void testPipeMonthlyIn() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(4);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(3),
                QuotaEntity.TIME_TYPE_MONTHLY, DTOConstants.QuotaDirectionInServicePlan.IN);
        assertEquals("pipe One quota only month in", 1, quotasFromServicePlan.length);
        assertEquals("quota 4 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    public void testPipeMonthlyOut() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(5);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(3),
                QuotaEntity.TIME_TYPE_MONTHLY, DTOConstants.QuotaDirectionInServicePlan.OUT);
        assertEquals("pipe One quota only month out", 1, quotasFromServicePlan.length);
        assertEquals("quota 5 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    /**
     * Switching the type to daily for the same plan 3 moves the expected quotas to 6, 7 and 8.
     * This shows the time type also takes part in the filter.
     */
    public void testPipeDailyAll() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(6);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(3),
                QuotaEntity.TIME_TYPE_DAILY, DTOConstants.QuotaDirectionInServicePlan.ALL);
        assertEquals("pipe One quota only day all", 1, quotasFromServicePlan.length);
        assertEquals("quota 6 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    public void testPipeDailyIn() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(7);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(3),
                QuotaEntity.TIME_TYPE_DAILY, DTOConstants.QuotaDirectionInServicePlan.IN);
        assertEquals("pipe One quota only day in", 1, quotasFromServicePlan.length);
        assertEquals("quota 7 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    public void testPipeDailyOut() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(8);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(3),
                QuotaEntity.TIME_TYPE_DAILY, DTOConstants.QuotaDirectionInServicePlan.OUT);
        assertEquals("pipe One quota only day out", 1, quotasFromServicePlan.length);
        assertEquals("quota 8 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    /**
     * The same pattern runs against plan 4, starting at quota 9. Equality with the direct read
     * depends on QuotaEntity's equals.
     */
    public void testVcMonthlyAll() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(9);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(4),
                QuotaEntity.TIME_TYPE_MONTHLY, DTOConstants.QuotaDirectionInServicePlan.ALL);
        assertEquals("vc One quota only month all", 1, quotasFromServicePlan.length);
        assertEquals("quota 9 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    public void testVcMonthlyIn() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(10);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(4),
                QuotaEntity.TIME_TYPE_MONTHLY, DTOConstants.QuotaDirectionInServicePlan.IN);
        assertEquals("vc One quota only month in", 1, quotasFromServicePlan.length);
        assertEquals("quota 10 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    public void testVcMonthlyOut() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(11);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(4),
                QuotaEntity.TIME_TYPE_MONTHLY, DTOConstants.QuotaDirectionInServicePlan.OUT);
        assertEquals("vc One quota only month out", 1, quotasFromServicePlan.length);
        assertEquals("quota 11 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    /**
     * Daily quotas for plan 4 are expected at 12, 13 and 14, following its monthly ones.
     */
    public void testVcDailyAll() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(12);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(4),
                QuotaEntity.TIME_TYPE_DAILY, DTOConstants.QuotaDirectionInServicePlan.ALL);
        assertEquals("vc One quota only day all", 1, quotasFromServicePlan.length);
        assertEquals("quota 12 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    public void testVcDailyIn() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(13);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(4),
                QuotaEntity.TIME_TYPE_DAILY, DTOConstants.QuotaDirectionInServicePlan.IN);
        assertEquals("vc One quota only day in", 1, quotasFromServicePlan.length);
        assertEquals("quota 13 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

    /**
     * The last case: plan 4 with daily OUT must return quota 14 and nothing else.
     */
    public void testVcDailyOut() {
        quotaFromQuotaHelper = quotaHelper.getQuotaEntryById(14);
        quotasFromServicePlan = spHelper.getQuotasOfServicePlan(Integer.valueOf(4),
                QuotaEntity.TIME_TYPE_DAILY, DTOConstants.QuotaDirectionInServicePlan.OUT);
        assertEquals("vc One quota only day out", 1, quotasFromServicePlan.length);
        assertEquals("quota 14 is what we got", quotaFromQuotaHelper, quotasFromServicePlan[0]);
    }

}
