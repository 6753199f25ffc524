/*
 * Reverses Action2Dto by turning a DTO's access and reporting codes back into client enums. The
 * two static maps are filled once in the static initializer, and a code missing from its map
 * raises a DataSrcException naming the DTO. getRefs turns the DTO's id fields into typed
 * references to catalog entries. Every reference is marked CLEAN and owned by TUBE_ACTION.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.ActionDTO;

import java.util.HashMap;
import java.util.Map;

class Dto2Action {

    /**
     * Inverse of Action2Dto.accessMap: four access codes, each mapped back to its AccessType.
     */
    private static Map accessTypeMap = new HashMap();
    /**
     * Inverse of Action2Dto.reportingMap, with three reporting codes.
     */
    private static Map reportingActionMap;

    static {
        accessTypeMap.put(DtoConstants.ACCESS_ADMIT, AccessType.ACCEPT);
        accessTypeMap.put(DtoConstants.ACCESS_REJECT, AccessType.REJECT);
        accessTypeMap.put(DtoConstants.ACCESS_DROP, AccessType.DROP);
        accessTypeMap.put(DtoConstants.ACCESS_BYPASS, AccessType.BYPASS);

      
        reportingActionMap = new HashMap();
        reportingActionMap.put(DtoConstants.REPORTING_IGNORE, ReportingAction.IGNORE);
        reportingActionMap.put(DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP, ReportingAction.EnableHDRforHTTP);
        reportingActionMap.put(DtoConstants.REPORTING_ENABLE_HDR_FOR_HTTP_HTTPS_QUIC, ReportingAction.EnableHDRforHTTPnHTTPSnQUIC);
    }

    public static int getId(ActionDTO actionDTO) {
        return actionDTO.getId();
    }

    public static AccessType getAccessType(ActionDTO actionDTO) throws DataSrcException {
        // An unmapped or null access code finds no entry and leads to the exception below.
        AccessType accessType = (AccessType) accessTypeMap.get(actionDTO.getAccess());
        if (accessType == null) {
            throw DataSrcException.createUnsupportedArgumentException(actionDTO);
        } 
        return accessType;

    }

    /**
     * Same lookup pattern as getAccessType, applied to the DTO's reporting code.
     */
    public static ReportingAction getReportingAction(ActionDTO actionDTO) throws DataSrcException {
        ReportingAction reportingAction = (ReportingAction)reportingActionMap.get(actionDTO.getReporting());
        if (reportingAction == null) {
            throw DataSrcException.createUnsupportedArgumentException(actionDTO);
        }
        return reportingAction;

    }

    /**
     * Always returns exactly five references in the order QOS, COC, TOS_ACT, DOS, HHE. Only the
     * COC reference carries a catalog subtype; the other four have a null subtype.
     */
    public static Ref[] getRefs(ActionDTO actionDTO) {

        EntryId qosId = new EntryId(actionDTO.getQos(), State.CLEAN, null, CmsObjType.TUBE_ACTION);
        EntryId cocId = null;
        // One COC reference is chosen by priority: group, then virtual server, then the plain COC
        // id. The subtype records which field was used. For example, with cocGroup 7 and vs 3 both
        // set, the reference gets id 7 with IS_GROUP and the vs value is ignored.
        if (actionDTO.getCocGroup() != null) {
            cocId = new EntryId(actionDTO.getCocGroup(), State.CLEAN, CatalogSubType.IS_GROUP, CmsObjType.TUBE_ACTION);
        } else if (actionDTO.getVs() != null) {
            cocId = new EntryId(actionDTO.getVs(), State.CLEAN, CatalogSubType.VIRT_SRV, CmsObjType.TUBE_ACTION);
        } else {
          cocId = new EntryId(actionDTO.getCoc(), State.CLEAN, CatalogSubType.IS_MEMBER, CmsObjType.TUBE_ACTION);
        }

        EntryId tosId = new EntryId(actionDTO.getTos(), State.CLEAN, null, CmsObjType.TUBE_ACTION);
        EntryId dosId = new EntryId(actionDTO.getDos(), State.CLEAN, null,  CmsObjType.TUBE_ACTION);
        EntryId hheId = new EntryId(actionDTO.getHhe(), State.CLEAN, null,  CmsObjType.TUBE_ACTION);

        Ref[] refs = {
            new Ref(RefType.QOS, qosId), new Ref(RefType.COC, cocId), new Ref(RefType.TOS_ACT, tosId),
            new Ref(RefType.DOS, dosId), new Ref(RefType.HHE, hheId)
        };

        return refs;

    }


}
