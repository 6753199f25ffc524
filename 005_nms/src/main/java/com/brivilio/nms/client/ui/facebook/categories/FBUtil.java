/*
 * Converts category revisions between the persisted FacebookRevisionEntity and the client-side
 * FBRevisionDef. Absent values are held as sentinels: a null revision ID is stored as the string
 * "-1", and a null timestamp is held as -1 in the def, so a round trip gives back the same values.
 * Only the def-to-entity direction carries the edit state, as a change status.
 */
package com.brivilio.nms.client.ui.facebook.categories;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;

import java.util.Date;

public class FBUtil {

    public static FBRevisionDef revisionEntity2Def(FacebookRevisionEntity in) {

        //treat null revisionTS
        long ts;
        if (in.getRevisionTS() == null) {
            ts = -1;
        } else {
            ts = TimeUtil.getInstance().createUTCLongForUTCDate(in.getRevisionTS());
        }

        String id = (in.getRevisionID().equals("-1") ? null : in.getRevisionID());
        // The def built here is never given a state, so it starts CLEAN.
        FBRevisionDef out = new FBRevisionDef(in.getId(), in.getName(), id, ts);
        out.setActive(in.isActive());
        return out;
    }

    public static FacebookRevisionEntity revisionDef2Entity(FBRevisionDef in) {
        String catName = in.getCategoryName();
        String revId = in.getRevisionID();
        if (revId == null) {
            revId = "-1";  //-1 = null
        }
        long rts = in.getRevisionTimeStamp();
        //treat null revisionTS
        Date ts;
        if (rts == -1) {  //null
            ts = null;
        } else {
            ts = TimeUtil.getInstance().createUTCTimestampForUTCLong(in.getRevisionTimeStamp());
        }

        FacebookRevisionEntity out = new FacebookRevisionEntity(catName, revId, ts);
        out.setId(in.getId());
        out.setActive(in.isActive());
        out.setChangeStatus(state2changeStatus(in.getState()));
        return out;
    }

    /**
     * FBRevisionState does not override equals, so these checks compare identity: DIRTY maps to
     * updated, CLEAN maps to untouched, and every other state throws.
     */
    private static Integer state2changeStatus(FBRevisionState state) {
        if (state.equals(FBRevisionState.DIRTY))
            return DTOConstants.CHANGE_STATUS_UPDATED;
        if (state.equals(FBRevisionState.CLEAN))
            return DTOConstants.CHANGE_STATUS_UNTOUCHED;

        // any other state cannot be translated; throw a runtime exception
        throw new RuntimeException("Unlegitimate state when trying to translate to dto change-status; " + state);

    }
}
