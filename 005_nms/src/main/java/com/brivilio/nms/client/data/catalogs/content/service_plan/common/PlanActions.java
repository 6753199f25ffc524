/*
 * Mutable holder for the action side of a service plan. It keeps the ids of the QoS, TOS, DOS and
 * HHE references, the COC entry id, a reporting action and an access type. One constructor copies
 * every value from the default tube action that TopologyUtils builds for CmsObjType.PIPE or
 * CmsObjType.VC; the other takes explicit values. After that, plain getters and setters read and
 * replace each field.
 */
package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.TubeAction;

public class PlanActions {
    /**
     * QoS, TOS, DOS and HHE are kept as bare int ids, while cocId keeps the whole EntryId.
     */
    private int qosId;
    private int tosId;
    private EntryId cocId;
    private int dosId;
    private int hheId;
    private ReportingAction reportingAction;
    private AccessType accessType;

    /**
     * isPipe selects CmsObjType.PIPE, otherwise CmsObjType.VC. A temporary TubeAction in State.NEW
     * supplies the defaults, and only its reference ids, reporting action and access type are
     * kept. Each getRef call must return a reference, because its entry id is read directly.
     */
    public PlanActions(boolean isPipe){
        TubeAction f;
        if(isPipe) {
            f = TopologyUtils.createDefaultAction(CmsObjType.PIPE, State.NEW);
        } else {
            f = TopologyUtils.createDefaultAction(CmsObjType.VC, State.NEW);
        }
        qosId = f.getRef(RefType.QOS).getEntryId().getId();
        tosId = f.getRef(RefType.TOS_ACT).getEntryId().getId();
        cocId = f.getRef(RefType.COC).getEntryId();
        dosId = f.getRef(RefType.DOS).getEntryId().getId();
        hheId = f.getRef(RefType.HHE).getEntryId().getId();
        reportingAction = f.getReportingAction();
        accessType = f.getAccessType();
    }

    public PlanActions(int qosId, int tosId, EntryId cocId, int dosId,
                       int hheId, ReportingAction reportingAction, AccessType accessType) {
        this.qosId = qosId;
        this.tosId = tosId;
        this.cocId = cocId;
        this.dosId = dosId;
        this.hheId = hheId;
        this.reportingAction = reportingAction;
        this.accessType = accessType;
    }

    public EntryId getCocId() {
        return cocId;
    }

    public void setCocId(EntryId cocId) {
        this.cocId = cocId;
    }

    public int getDosId() {
        return dosId;
    }

    public void setDosId(int dosId) {
        this.dosId = dosId;
    }

    public int getQosId() {
        return qosId;
    }

    public void setQosId(int qosId) {
        this.qosId = qosId;
    }

    public int getTosId() {
        return tosId;
    }

    public void setTosId(int tosId) {
        this.tosId = tosId;
    }

    public int getHheId() {
        return hheId;
    }

    public void setHheId(int hheId) {
        this.hheId = hheId;
    }

    public ReportingAction getReportingAction() {
        return reportingAction;
    }

    public void setReportingAction(ReportingAction reportingAction) {
        this.reportingAction = reportingAction;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public void setAccessType(AccessType accessType) {
        this.accessType = accessType;
    }
}
