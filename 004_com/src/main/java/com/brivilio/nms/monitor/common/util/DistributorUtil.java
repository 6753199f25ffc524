/*
 * Sorts distributor types into kinds and compares them. Rule types (net enforcer, line, pipe, VC)
 * form one group and host types form another, so any two members of the same group count as the
 * same kind. A distributor type is compared with a subject type by finding the subject type with
 * the same name and handing both to SubjectUtil. All methods are static and keep no state.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.SubjectType;

public class DistributorUtil
{
    public static boolean isSameKind(DistributorType distributorType, SubjectType subjectType)
    {
        if (distributorType == null) return false;
        if (subjectType == null) return false;

        SubjectType distributorSubjectType = null;
        try
        {
            // The lookup goes by name, and any exception it throws yields false instead of
            // reaching the caller, so a distributor type with no named subject counterpart never
            // matches.
            distributorSubjectType = SubjectType.findByName(distributorType.getName());
        }
        catch (Exception e)
        {
            return false;
        }

        return SubjectUtil.isSameKind(distributorSubjectType, subjectType);
    }

    public static boolean isSameKind(DistributorType distributorTypeA, DistributorType distributorTypeB)
    {
        // Identity also covers both arguments being null, which counts as a match.
        if (distributorTypeA == distributorTypeB) return true;
        if (distributorTypeA == null) return false;
        if (distributorTypeB == null) return false;

        boolean isKindOf = false;
        // If exactly one argument is a rule type the kinds differ; for example PIPE against HOST
        // gives true against false and returns false.
        if (isRuleKind(distributorTypeA) != isRuleKind(distributorTypeB)) return false;
        isKindOf |= isRuleKind(distributorTypeA);

        if (isHostKind(distributorTypeA) != isHostKind(distributorTypeB)) return false;
        isKindOf |= isHostKind(distributorTypeA);

        // Reached with true when both are in the same group: PIPE against LINE passes both checks
        // and matches though the constants differ.
        if (isKindOf) return true;

        if (distributorTypeA != distributorTypeB) return false;

        return true;
    }

    /**
     * The net enforcer, line, pipe and VC types; a null argument throws NullPointerException.
     */
    public static boolean isRuleKind(DistributorType distributorType)
    {
        switch (distributorType.getValue())
        {
        case DistributorType.DistributorTypeConstants.NET_ENFORCER_VALUE:
        case DistributorType.DistributorTypeConstants.LINE_VALUE:
        case DistributorType.DistributorTypeConstants.PIPE_VALUE:
        case DistributorType.DistributorTypeConstants.VC_VALUE:
            return true;

        default:
            return false;
        }
    }

    /**
     * The host, internal host and external host types form the host group; a null argument
     * throws NullPointerException.
     */
    public static boolean isHostKind(DistributorType distributorType)
    {
        switch (distributorType.getValue())
        {
        case DistributorType.DistributorTypeConstants.HOST_VALUE:
        case DistributorType.DistributorTypeConstants.INTERNAL_HOST_VALUE:
        case DistributorType.DistributorTypeConstants.EXTERNAL_HOST_VALUE:
            return true;

        default:
            return false;
        }
    }

    public static boolean isProtocol(DistributorType distributorType)
    {
        return distributorType == DistributorType.PROTOCOL;
    }

    public static boolean isServicePlan(DistributorType distributorType)
    {
        return distributorType == DistributorType.SERVICE_PLAN;
    }

    public static boolean isIntegratedSrvServer(DistributorType distributorType)
    {
        return distributorType == DistributorType.INTEGRATED_SRV_SERVER;
    }

    public static boolean isIntegratedServiceKind(DistributorType distributorType, SubjectType subjectType)
    {
        if (distributorType == null) return false;
        if (subjectType == null) return false;

        //noinspection RedundantIfStatement
        if(SubjectUtil.isIntegratedSrv(subjectType) && isIntegratedSrvServer(distributorType)) return true;

        return false;
    }
}
