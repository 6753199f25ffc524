/*
 * Action attached to a tube, holding a reporting action, an access type and a set of policy
 * references. The constructor accepts either the full set of five reference types or a single QOS
 * reference, and checks that each required type is present. Every change and state method builds a
 * new action through that same constructor, so the rule is checked again on each copy. The id and
 * state live in a StatableObjId built at construction.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.RefsEnum;

import java.util.Arrays;
import java.util.Enumeration;

public final class TubeAction implements CmsObjI, StatableI {
    /**
     * A primary action needs a reference of each of these five types; a secondary one needs just
     * the QOS reference.
     */
    private static final RefType[] REF_TYPES = {RefType.QOS, RefType.COC, RefType.TOS_ACT, RefType.DOS, RefType.HHE};
    private static final RefType[] SEC_REF_TYPES = {RefType.QOS};

    private final Ref[] refs;

    private final StatableObjId statableObjId;

    private final ReportingAction reportingAction;

    private final AccessType accessType;

    private final State state;
    /**
     * Set from the ref count in the constructor; true for the five-type form.
     */
    private boolean isPrimaryPolicy;

    public TubeAction(int id, State state, ReportingAction reportingAction, AccessType accessType, Ref[] refs) {
        if (refs == null) {
            throw new NullPointerException("action references cannot be null");
        }
        // The array length alone picks the mode: 5 refs means primary, 1 means secondary, and any
        // other count is rejected before the type check.
        if (refs.length != REF_TYPES.length && refs.length != SEC_REF_TYPES.length) {
            throw new IllegalArgumentException("Illegal number of references for action");
        }
        isPrimaryPolicy  = refs.length == REF_TYPES.length;
        int len = isPrimaryPolicy ? REF_TYPES.length : SEC_REF_TYPES.length;
        // For each required type, scans all refs for a match; five refs with two QOS and no HHE
        // pass the length test but fail here on HHE.
        for (int i = 0; i < len; i++) {
            RefType refType = isPrimaryPolicy ? REF_TYPES[i] : SEC_REF_TYPES[i];
            boolean bRefExists = false;
            for (int j = 0; j < refs.length; j++) {
                Ref ref = refs[j];
                if (ref.getRefType().equals(refType)) {
                    bRefExists = true;
                    break;
                }
            }
            if (!bRefExists) {
                throw new IllegalArgumentException("action missing reference for reference type " + refType);
            }
        }

        this.refs = refs;
        this.reportingAction = reportingAction;
        this.accessType = accessType;
        this.state = state;

        statableObjId = new StatableObjId(id, state, CmsObjType.TUBE_ACTION);
    }

    public CmsObjType getCmsObjType() {
        return CmsObjType.TUBE_ACTION;
    }

    /**
     * Returns the first ref of the given type and throws IllegalArgumentException if none matches,
     * as when a secondary action is asked for COC.
     */
    public Ref getRef(RefType refType) {
        for (int i = 0; i < refs.length; i++) {
            Ref ref = refs[i];
            if (ref.getRefType().equals(refType)) {
                return ref;
            }
        }

        throw new IllegalArgumentException("reference for type " + refType + " does not exist in action");
    }

    public String getIconIdentifier() {
        return CmsObjType.TUBE_ACTION.getIconIdentifier();
    }

    public CmsObjIdI getCmsObjId() {
        return statableObjId;
    }

    public String getName() {
        return getCmsObjType().getName();
    }

    public ReportingAction getReportingAction() {
        return reportingAction;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public Enumeration refs() {
        return new RefsEnum(refs);
    }

    public State getState() {
        return state;
    }

    /**
     * State changes keep the id and rebuild the action, so the reference checks run again.
     */
    public StatableI asClean() {
        return new TubeAction(statableObjId.getId(), State.CLEAN, reportingAction, accessType, refs);
    }

    public StatableObjId getStatableObjId() {
        return statableObjId;
    }

    public StatableI toDeleted() {
        return new TubeAction(statableObjId.getId(), state.toDeleted(), reportingAction, accessType, refs);
    }

    public StatableI toDirty() {
        return new TubeAction(statableObjId.getId(), state.toDirty(), reportingAction, accessType, refs);
    }

    /**
     * Works on a copy of the refs; each ref of the same type is swapped in, and if no type matches
     * the copy is unchanged but the result is still dirty.
     */
    public TubeAction replaceRef(Ref ref) {
        Ref[] refs = new Ref[this.refs.length];
        System.arraycopy(this.refs, 0, refs, 0, this.refs.length);

        for (int i = 0; i < refs.length; i++) {
            Ref ref1 = refs[i];
            if (ref1.getRefType() == ref.getRefType()) {
                refs[i] = ref;
            }
        }
        return new TubeAction(statableObjId.getId(), state.toDirty(), reportingAction, accessType, refs);

    }

    /**
     * Copies the refs and returns a dirty action with the new access type; the id is kept.
     */
    public TubeAction replaceAccessType(AccessType accessType) {
        Ref[] refs = new Ref[this.refs.length];
        System.arraycopy(this.refs, 0, refs, 0, this.refs.length);
        return new TubeAction(statableObjId.getId(), state.toDirty(), reportingAction, accessType, refs);
    }

    public TubeAction replaceReportingAction(ReportingAction reportingAction) {
        Ref[] refs = new Ref[this.refs.length];
        System.arraycopy(this.refs, 0, refs, 0, this.refs.length);
        return new TubeAction(statableObjId.getId(), state.toDirty(), reportingAction, accessType, refs);
    }

    /**
     * Gets a fresh id from IdGenerator and starts in the NEW state, copying the refs into a new
     * array.
     */
    public TubeAction asNew() {
        Ref[] newRefs = new Ref[refs.length];
        System.arraycopy(refs, 0, newRefs, 0, refs.length);
        return new TubeAction(IdGenerator.getInstance().getId(),
                State.NEW, getReportingAction(), getAccessType(), newRefs);
    }

    public String toString() {
        return "TubeAction{" +
                "accessType=" + accessType +
                "reportingAction=" + reportingAction +
                ", refs=" + (refs == null ? null : Arrays.asList(refs)) +
                ", statableObjId=" + statableObjId +
                ", state=" + state +
                "}";
    }

    /**
     * Equality covers reporting action, access type, refs in order, object id and state; hashCode
     * uses only the object id, which equal actions share.
     */
    public boolean equals(Object action) {
        if (this == action) {
            return true;
        }
        if (!(action instanceof TubeAction)) {
            return false;
        }

        final TubeAction tubeAction = (TubeAction) action;

        if (!reportingAction.equals(tubeAction.reportingAction)) {
            return false;
        }
        if (!accessType.equals(tubeAction.accessType)) {
            return false;
        }
        if (!Arrays.equals(refs, tubeAction.refs)) {
            return false;
        }

        if (!statableObjId.equals(tubeAction.statableObjId)) {
            return false;
        }
        if (!state.equals(tubeAction.state)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return statableObjId.hashCode();
    }
}
