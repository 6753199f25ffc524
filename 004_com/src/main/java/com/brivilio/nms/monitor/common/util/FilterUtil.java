/*
 * Sorts filter types into kinds and compares them, either with each other or with a subject type.
 * Host types form one group and subscriber types another, so any two members of a group match.
 * Filter types in neither group match only themselves. A filter type is compared with a subject
 * type by looking up the subject type with the same name and deferring to SubjectUtil. All methods
 * are static and keep no state.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.SubjectType;

public class FilterUtil
{
    public static boolean isSameKind(FilterType filterType, SubjectType subjectType)
    {
        if (filterType == null) return false;
        if (subjectType == null) return false;

        SubjectType filterSubjectType = null;
        try
        {
            // Any exception from the name lookup becomes false, so a filter type without a subject
            // type of the same name never matches a subject.
            filterSubjectType = SubjectType.findByName(filterType.getName());
        }
        catch (Exception e)
        {
            return false;
        }

        return SubjectUtil.isSameKind(filterSubjectType, subjectType);
    }

    public static boolean isSameKind(FilterType filterTypeA, FilterType filterTypeB)
    {
        // Two nulls are identical and therefore match; one null alone returns false below.
        if (filterTypeA == filterTypeB) return true;
        if (filterTypeA == null) return false;
        if (filterTypeB == null) return false;

        boolean isKindOf = false;
        // A mismatch in host membership ends the comparison at once; for example INTERNAL_HOST
        // against SUBSCRIBER fails here.
        if (isHostKind(filterTypeA) != isHostKind(filterTypeB)) return false;
        isKindOf |= isHostKind(filterTypeA);

        // SUBSCRIBER against SP_SUBSCRIBER passes the host check (both false) and this check (both
        // true), so isKindOf becomes true and they match.
        if (isSubscriberKind(filterTypeA) != isSubscriberKind(filterTypeB)) return false;
        isKindOf |= isSubscriberKind(filterTypeA);

        // Group membership alone decides the match, regardless of which constants the two
        // arguments are.
        if (isKindOf) return true;

        if (filterTypeA != filterTypeB) return false;

        return true;
    }

    /**
     * The host, internal host and external host types; a null argument throws
     * NullPointerException.
     */
    public static boolean isHostKind(FilterType filterType)
    {
        switch (filterType.getValue())
        {
        case FilterType.FilterTypeConstants.HOST_VALUE:
        case FilterType.FilterTypeConstants.INTERNAL_HOST_VALUE:
        case FilterType.FilterTypeConstants.EXTERNAL_HOST_VALUE:
            return true;

        default:
            return false;
        }
    }

    /**
     * The two auto-system types; not consulted by isSameKind, so it does not affect kind
     * matching.
     */
    public static boolean isAutoSystemKind(FilterType filterType)
    {
        switch (filterType.getValue())
        {
            case FilterType.FilterTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE:
            case FilterType.FilterTypeConstants.AUTO_SYSTEM_DESTINATION_VALUE:
                return true;

            default:
                return false;
        }
    }

    /**
     * The subscriber and SP subscriber types; a null argument throws NullPointerException.
     */
    public static boolean isSubscriberKind(FilterType filterType)
    {
        switch (filterType.getValue())
        {
        case FilterType.FilterTypeConstants.SUBSCRIBER_VALUE:
        case FilterType.FilterTypeConstants.SP_SUBSCRIBER_VALUE:
            return true;

        default:
            return false;
        }
    }

    public static boolean isProtocol(FilterType filterType)
    {
        return filterType == FilterType.PROTOCOL;
    }

    public static boolean isServicePlan(FilterType filterType)
    {
        return filterType == FilterType.SERVICE_PLAN;
    }

    /**
     * Unlike the group checks, these single-type tests compare by identity and return false for
     * null without throwing.
     */
    public static boolean isQuotaInSP(FilterType filterType)
    {
        return filterType == FilterType.QUOTA_IN_SP;
    }

    public static boolean isIntegratedSrv(FilterType filterType) {
        return filterType == FilterType.INTEGRATED_SRV;
    }

    public static boolean isIntegratedSrvServer(FilterType filterType)
    {
        return filterType == FilterType.INTEGRATED_SRV_SERVER;
    }

    public static boolean isMonitoredSrvGroup(FilterType filterType)
    {
        return filterType == FilterType.MONITORED_SRV_GROUP;
    }
}
