package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.common.util.MathUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.QuotaDirection;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.StatisticType;

public class StatisticUtil {

    private StatisticUtil() {
    }

    /**
     *
     * Determine whether the StatisticType records the Average value or a summation value
     **/
    public static boolean isAvgCalculation(StatisticType statisticType) {

        // No value currently averages, so callers always get summation.
        switch (statisticType.getValue()) {

            // add all the ones that calculate avarage
            default:
                return false;

        }

    }

    /**
    *
    * Determine whether the StatisticType records the SampleCount in case of this specific statistic
    **/
    public static boolean isResSaplesCountCalculation(StatisticType statisticType, AggregationResType resolution) {
        switch (statisticType.getValue()) {

            case StatisticType.StatisticTypeConstants.LIVE_CONNECTIONS_VALUE:
            case StatisticType.StatisticTypeConstants.NUMBER_OF_SUBSCRIBERS_VALUE:
                // These fall through to false at level 0; any other resolution gives true.
                if (resolution != AggregationResType.LEVEL_0) return true;
            default:
                return false;
        }

    }

    /**
     * Return true, if the statistic type is rate calculation, else false
     *
     * @param statisticType The StatisticType.
     * @return True, if rate calculation.
     */
    public static boolean isRateCalculationRequired(StatisticType statisticType) {

        // Only the listed values are excluded; every other type, including new ones, is treated as
        // a rate.
        switch (statisticType.getValue()) {
            case StatisticType.StatisticTypeConstants.LIVE_CONNECTIONS_VALUE:
            case StatisticType.StatisticTypeConstants.DROPPED_CONNECTIONS_VALUE:
            case StatisticType.StatisticTypeConstants.HOST_COUNT_VALUE:
            case StatisticType.StatisticTypeConstants.INTERNAL_HOST_COUNT_VALUE:
            case StatisticType.StatisticTypeConstants.SUBSCRIBER_COUNT_VALUE:
            case StatisticType.StatisticTypeConstants.INSPECTED_REQUESTS_VALUE:
            case StatisticType.StatisticTypeConstants.DROPPED_REQUESTS_VALUE:
            case StatisticType.StatisticTypeConstants.ASYMMETRIC_SESSIONS_VALUE:
            case StatisticType.StatisticTypeConstants.NUMBER_OF_HITS_VALUE:
            case StatisticType.StatisticTypeConstants.NUMBER_OF_SUBSCRIBERS_VALUE:
                return false;
            default:
                return true;
        }

    }

    /**
     * Calculate the target StaticsType value based on the pervious StaticsType value and the current StaticsType value
     *
     * @param value0 Value of  StaticsType0
     * @param value1 Value of StaticsType1
     * @return The new StaticsType value
     */
    public static Number calculateStatisticTypeValue(StatisticType statisticType, Number value0, Number value1) {

        if (StatisticUtil.isAvgCalculation(statisticType)) {
            return MathUtils.avg(value0, value1);
        } else {
            return MathUtils.sum(value0, value1);
        }

    }

    /**
     * Calculate the target StaticsType value based on the pervious StaticsType value and the current StaticsType value
     *
     */
    public static Number calculateStatisticTypeValue(StatisticType statisticType, Number[] numbers) {

        // Uses the same average-or-sum rule as the two-value overload.
        return (isAvgCalculation(statisticType)) ? (MathUtils.avg(numbers)) : (MathUtils.sum(numbers));
    }

    /**
     * returns the statistic type which is used to calculate percantge of the given statistic type,
     * returns NULL if specified statistic mast not be calculated as a percentage of other statistics.
     */
    public static StatisticType getPercentageBasedOn(StatisticType statisticType) {

        if (statisticType == null) {
            return null;
        }

        if (StatisticUtil.isPercentage(statisticType)) {

            // Only the total bandwidth percentage is a percentage; it is based on TOTAL_BANDWIDTH.
            switch (statisticType.getValue()) {
                case StatisticType.StatisticTypeConstants.PERCENTAGE_TOTAL_BANDWIDTH_VALUE:
                    return StatisticType.TOTAL_BANDWIDTH;
                default:
                    return null;
            }

        } else {
            return null;
        }
    }

    public static boolean isPercentage(StatisticType statisticType) {

        boolean result = false;

        switch (statisticType.getValue()) {
            case StatisticType.StatisticTypeConstants.PERCENTAGE_TOTAL_BANDWIDTH_VALUE:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    public static boolean isPercentile(StatisticType statisticType) {

        boolean result = false;

        switch (statisticType.getValue()) {
            case StatisticType.StatisticTypeConstants.PERCENTILE_BANDWIDTH_VALUE:
            case StatisticType.StatisticTypeConstants.PERCENTILE_HOST_AVG_BANDWIDTH_VALUE:
            case StatisticType.StatisticTypeConstants.PERCENTILE_HOST_COUNT_VALUE:
            case StatisticType.StatisticTypeConstants.PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH_VALUE:
            case StatisticType.StatisticTypeConstants.PERCENTILE_SUBSCRIBER_COUNT_VALUE:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * retrieve the QuotaDirection of a quota based statistic type
     *
     * @param statisticType
     * @return QuotaDirection for specified statisticType, null if it is not quota based
     */
    public static QuotaDirection getDirection(StatisticType statisticType) {

        // Each direction groups one value from each quota family.
        switch (statisticType.getValue()) {
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_SUBSCRIBER_COUNT_VALUE:
                return QuotaDirection.BOTH_BANDWIDTH;

            case StatisticType.StatisticTypeConstants.IN_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.IN_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.IN_QUOTA_SUBSCRIBER_COUNT_VALUE:
                return QuotaDirection.IN_BANDWIDTH;

            case StatisticType.StatisticTypeConstants.OUT_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_SUBSCRIBER_COUNT_VALUE:
                return QuotaDirection.OUT_BANDWIDTH;

        }

        return null;
    }

    /**
     * from array of statisticTypes it validates whether all these statistic types direction is same
     */
    public static boolean isSameQuotaDirection(StatisticType[] list) {

        QuotaDirection direction = null;
        QuotaDirection currDirection = null;

        for (StatisticType statisticType : list) {
            currDirection = getDirection(statisticType);
            // The first element fixes the expected direction; a non-quota type anywhere, including
            // first, gives false. An empty array gives true.
            if (direction == null) {
                direction = currDirection;
            }
            if (direction == null || (direction != currDirection)) {
                return false;
            }
        }

        return true;
    }

    /**
     * statisticKey is an instance of quota in SP, and the StatisticType is Quota Usage
     */
    public static boolean isQuotaUsage(StatisticType statisticType) {

        boolean result = false;

        switch (statisticType.getValue()) {

            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.IN_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_USAGE_VALUE:
                result = true;
                break;

            default:
                result = false;
        }

        return result;
    }

    /**
     * statisticKey is an instance of quota in SP, and the StatisticType is Quota Volume
     */
    public static boolean isQuotaVolume(StatisticType statisticType) {

        boolean result = false;

        switch (statisticType.getValue()) {

            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.IN_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_VOLUME_VALUE:
                result = true;
                break;

            default:
                result = false;
        }

        return result;
    }

    /*
     * return TRUE if the statistic type is an average quota statistic
     */
    public static boolean isAverageQuota(StatisticType statisticType) {
        boolean result = false;

        switch (statisticType.getValue()) {

            // The average quotas overlap both the usage and volume groups.
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_VOLUME_VALUE:
                result = true;
                break;

            default:
                result = false;
        }

        return result;
    }

    public static boolean isQuotaSubscriberCount(StatisticType statisticType) {

        boolean result = false;

        switch (statisticType.getValue()) {

            // The SP registered count is a subscriber count but has no direction in getDirection.
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_SUBSCRIBER_COUNT_VALUE:
            case StatisticType.StatisticTypeConstants.IN_QUOTA_SUBSCRIBER_COUNT_VALUE:
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_SUBSCRIBER_COUNT_VALUE:
            case StatisticType.StatisticTypeConstants.SP_REGISTERED_SUBSCRIBER_COUNT_VALUE:

                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * For webSafety
     * @param statisticType
     * @return
     */
    public static boolean isWebsafe(StatisticType statisticType) {

        boolean result = false;

        switch (statisticType.getValue()) {

            case StatisticType.StatisticTypeConstants.INSPECTED_REQUESTS_VALUE:
            case StatisticType.StatisticTypeConstants.DROPPED_REQUESTS_VALUE:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * returns true if the statistic type is quota based and the monitorDefiner is a quota in SP
     * whose quota direction differs from the direction of the statistic type.
     */
    public static boolean isMissingDataValue(StatisticType statisticType, MonitorDefiner monitorDefiner) {

        // if statisticType has no DataType Quota - return false
        QuotaDirection quotaDirection = StatisticUtil.getDirection(statisticType);
        if (quotaDirection == null) {
            return false;
        }

        // if the monitorDefiner has no DataType Quota - return false
        if (!(monitorDefiner instanceof QuotaInSpDefiner)) {
            return false;
        }

        QuotaInSpDefiner quotaInSpDefiner = (QuotaInSpDefiner)monitorDefiner;
        // Assumes getInfo and its quota definer are non-null for a QuotaInSpDefiner.
        QuotaDirection quotaInSpDirection = quotaInSpDefiner.getInfo().getQuotaDefiner().getQuotaDirection();
        if (quotaDirection == quotaInSpDirection) {
            return false;
        }

        return true;
    }
}
