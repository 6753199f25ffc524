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

            case 4:
            case 106:
                // Case 4 and 106 fall through to false at level 0; any other resolution gives
                // true.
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
            case 4:
            case 6:
            case 9:
            case 10:
            case 17:
            case 100:
            case 101:
            case 104:
            case 105:
            case 106:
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

            // Only value 40 is a percentage, and it is based on TOTAL_BANDWIDTH.
            switch (statisticType.getValue()) {
                case 40:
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
            case 40:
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
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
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

        // Each direction groups one value from each quota family, e.g. 11, 12 and 13 are both, in
        // and out.
        switch (statisticType.getValue()) {
            case 11:
            case 14:
            case 18:
            case 21:
            case 41:
                return QuotaDirection.BOTH_BANDWIDTH;

            case 12:
            case 15:
            case 19:
            case 22:
            case 42:
                return QuotaDirection.IN_BANDWIDTH;

            case 13:
            case 16:
            case 20:
            case 23:
            case 43:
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

            // Usage covers 11 to 13 and the average variants 18 to 20; volume uses 14 to 16 and 21
            // to 23.
            case 11:
            case 12:
            case 13:
            case 18:
            case 19:
            case 20:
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

            case 14:
            case 15:
            case 16:
            case 21:
            case 22:
            case 23:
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

            // Average quotas are 18 to 23, overlapping both the usage and volume groups.
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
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

            // Value 44 counts as subscriber count but has no direction in getDirection.
            case 41:
            case 42:
            case 43:
            case 44:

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

            case 100:
            case 101:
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
