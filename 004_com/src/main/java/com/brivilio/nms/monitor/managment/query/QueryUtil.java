package com.brivilio.nms.monitor.managment.query;

import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.SubjectUtil;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.managment.bucket.DBDataType;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helpers of the monitoring queries.
 */
public class QueryUtil {

    /**
     * The data types a request is read from. Each kind the request names (its subject, its filters
     * and the distributor of the original request) is served by one data type: domains by the HTTP
     * CDRs, the policy elements (enterprise, device, line, pipe, VC) by the VC statistics, all
     * other kinds by the conversation statistics. The VC statistics carry no host, protocol or
     * subscriber, so they are left out when another data type is needed as well. The subject's
     * data type comes first.
     */
    public static DBDataType[] getDataType(MonitorRequestDTO request, MonitorRequestDTO originalRequest) {
        // The linked set drops a data type already added and keeps insertion order, so the
        // subject's data type comes first unless it is removed below.
        Set<DBDataType> types = new LinkedHashSet<DBDataType>();
        types.add(getDataType(request.getSubjectType()));
        FilterDefiner[] filters = request.getFilterIdentifierArray();
        if (filters != null) {
            for (FilterDefiner filter : filters) {
                SubjectType filterSubject = SubjectUtil.getSubjectFromFilter(filter.getFilterType());
                if (filterSubject != null) {
                    types.add(getDataType(filterSubject));
                }
            }
        }
        // A null original request fails instanceof and adds nothing.
        if (originalRequest instanceof PeriodMonitorRequestDTO) {
            DistributorType distributor = ((PeriodMonitorRequestDTO) originalRequest).getDistributor();
            SubjectType distributorSubject = distributor == null ? null : SubjectUtil.getSubjectFromDistributor(distributor);
            if (distributorSubject != null) {
                types.add(getDataType(distributorSubject));
            }
        }
        // VC statistics are kept only when they are the sole data type. If the subject is a policy
        // element and a filter needs another data type, the subject's own data type is dropped and
        // no longer comes first.
        if (types.size() > 1) {
            types.remove(DBDataType.VC_STATISTICS);
        }
        return types.toArray(new DBDataType[types.size()]);
    }

    private static DBDataType getDataType(SubjectType subjectType) {
        if (subjectType == SubjectType.DOMAIN || subjectType == SubjectType.DOMAIN_NAME) {
            return DBDataType.HTTP_CDR;
        }
        // Domains are checked first, so they map to HTTP CDRs whatever isRuleKind says of them.
        if (SubjectUtil.isRuleKind(subjectType)) {
            return DBDataType.VC_STATISTICS;
        }
        return DBDataType.CONVERSATION_STATISTICS;
    }
}
