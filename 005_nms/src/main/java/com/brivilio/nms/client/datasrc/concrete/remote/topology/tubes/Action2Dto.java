/*
 * Converts a tube action's settings into the integer codes and referenced entry ids a DTO carries.
 * Access and reporting values are looked up in two static maps filled once by the static
 * initializer. A value missing from its map raises a DataSrcException naming the action. The
 * reference getters each pick one reference by RefType and box that entry's id. Dto2Action
 * performs the reverse mapping.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

class Action2Dto {

    /**
     * Maps four AccessType values to their DtoConstants codes; Dto2Action.accessTypeMap holds the
     * inverse pairs.
     */
    private static Map accessMap = new HashMap();
    /**
     * Maps three ReportingAction values to their codes and is created inside the static block,
     * unlike accessMap.
     */
    private static Map reportingMap;

    static {
        accessMap.put(AccessType.ACCEPT, DtoConstants.ACCESS_ADMIT);
        accessMap.put(AccessType.DROP, DtoConstants.ACCESS_DROP);
        accessMap.put(AccessType.REJECT, DtoConstants.ACCESS_REJECT);
        accessMap.put(AccessType.BYPASS, DtoConstants.ACCESS_BYPASS);

        reportingMap = new HashMap();
        reportingMap.put(ReportingAction.IGNORE, DtoConstants.REPORTING_IGNORE);
        reportingMap.put(ReportingAction.EnableHDRforHTTP, DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP);
        reportingMap.put(ReportingAction.EnableHDRforHTTPnHTTPSnQUIC, DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC);




    }
    public static Integer getAccess(TubeAction tubeAction) throws DataSrcException {
        AccessType accessType = tubeAction.getAccessType();
        Integer access = (Integer) accessMap.get(accessType);
        // A null access type also lands here, since the map has no entry under a null key.
        if (access == null) {
            throw DataSrcException.createUnsupportedArgumentException(tubeAction);
        }
        return access;

    }

    /**
     * Works like getAccess: an unmapped or null reporting action throws instead of returning a
     * default code.
     */
    public static  Integer getReporting(TubeAction tubeAction)  throws DataSrcException {
        ReportingAction reportingAction = tubeAction.getReportingAction();
        Integer reporting = (Integer)reportingMap.get(reportingAction);
        if(reporting == null) {
            throw DataSrcException.createUnsupportedArgumentException(tubeAction);
        }
        return reporting;
    }

    /**
     * Returns the id of the entry that the action's COC reference points at, boxed as an Integer.
     */
    public static Integer getCoc(TubeAction tubeAction) {
        Ref ref = tubeAction.getRef(RefType.COC);
        return new Integer(ref.getEntryId().getId());

    }
    /**
     * Unlike the other getters, this takes the action's own object id rather than the id of a
     * referenced entry.
     */
    public static Integer getId(TubeAction tubeAction) {
        return new Integer(tubeAction.getStatableObjId().getId());
    }
    public static Integer getQos(TubeAction tubeAction) {
        Ref ref = tubeAction.getRef(RefType.QOS);
        return new Integer(ref.getEntryId().getId());
    }


    /**
     * Reads the TOS_ACT reference, the same type that Dto2Action.getRefs assigns to the DTO's TOS
     * id.
     */
    public static Integer getTos(TubeAction tubeAction) {
        Ref ref = tubeAction.getRef(RefType.TOS_ACT);
        return new Integer(ref.getEntryId().getId());
    }

    public static Integer getDos(TubeAction tubeAction) {
        Ref ref = tubeAction.getRef(RefType.DOS);
        return new Integer(ref.getEntryId().getId());
    }

    public static Integer getHHE(TubeAction tubeAction) {
        Ref ref = tubeAction.getRef(RefType.HHE);
        return new Integer(ref.getEntryId().getId());
    } 

}
