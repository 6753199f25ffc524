/*
 * Converts values read from a service plan entity and its integer codes into the client's
 * PlanType, AccessType and ReportingAction enums. Three static lookup tables are filled once when
 * the class loads and are only read afterwards by the static getters. Each getter turns a missing
 * mapping into a DataSrcException instead of returning null, so callers never receive a null enum.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service_plan;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class Dto2ServicePlan {
    /**
     * Keyed by Integer, so a lookup matches by numeric value through equals and not by object
     * identity.
     */
    private static Map<Integer, AccessType> accessMap = new HashMap<>();
    /**
     * Only TYPE_PIPE and TYPE_VC are mapped, so any other entity plan type has no PlanType.
     */
    private static Map<ServicePlanEntity.ServicePlanType, PlanType> planTypeMap = new EnumMap<>(ServicePlanEntity.ServicePlanType.class);
    private static Map<Integer, ReportingAction> reportingMap = new HashMap<>();

    static {
        planTypeMap.put(ServicePlanEntity.ServicePlanType.TYPE_PIPE, PlanType.PIPE);
        planTypeMap.put(ServicePlanEntity.ServicePlanType.TYPE_VC, PlanType.VC);

        accessMap.put(DtoConstants.ACCESS_ADMIT, AccessType.ACCEPT);
        accessMap.put(DtoConstants.ACCESS_DROP, AccessType.DROP);
        accessMap.put(DtoConstants.ACCESS_REJECT, AccessType.REJECT);
        accessMap.put(DtoConstants.ACCESS_BYPASS, AccessType.BYPASS);

        reportingMap.put(DtoConstants.REPORTING_IGNORE, ReportingAction.IGNORE);
        reportingMap.put(DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP, ReportingAction.EnableHDRforHTTP);
        reportingMap.put(DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC, ReportingAction.EnableHDRforHTTPnHTTPSnQUIC);
    }
    /**
     * A null entity type also fails here, because EnumMap.get returns null for a null key. The
     * whole entity is passed to the exception, not just the type.
     */
    public static PlanType getType(ServicePlanEntity planData) throws DataSrcException {
        PlanType planType = planTypeMap.get(planData.getType());
        if (planType == null) {
            throw DataSrcException.createUnsupportedArgumentException(planData);
        }
        return planType;
    }

    /**
     * The four access codes map one to one onto the enum, and ACCESS_ADMIT becomes ACCEPT. A null
     * or unlisted code throws, because no null key is ever put.
     */
    public static AccessType getAccess(Integer intAccess) throws DataSrcException {
        AccessType res = accessMap.get(intAccess);
        if (res == null) {
            throw DataSrcException.createUnsupportedArgumentException(intAccess);
        }
        return res;
    }

    /**
     * Only the three reporting codes put above resolve. Any other Integer, or null, is reported
     * through the exception with the raw code.
     */
    public static ReportingAction getReporting(Integer intReporting) throws DataSrcException {
        ReportingAction res = reportingMap.get(intReporting);
        if (res == null) {
            throw DataSrcException.createUnsupportedArgumentException(intReporting);
        }
        return res;
    }
}
