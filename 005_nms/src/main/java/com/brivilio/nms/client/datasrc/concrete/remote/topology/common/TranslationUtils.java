/*
 * Converts between the numeric codes in DTOs and the client's data values for access rights,
 * change state, alarm severity and last-change time. Every method is a static, stateless mapping.
 * Unmatched codes either fall back to a default or end in an exception.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.common;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.Date;

/**
 * Maps DTO values to data objects.
 */
public class TranslationUtils {

    /**
     * Any value other than the read-only code, including unknown numbers, maps to READ_WRITE. A
     * null argument throws NullPointerException, because equals is called on it.
     */
    public static AccessRights getAccessRights(Integer accessRights) {
        if (accessRights.equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
            return AccessRights.READ_ONLY;
        }
        return AccessRights.READ_WRITE;
    }

    /**
     * This method is not a mirror of the one above: READ_WRITE and null both map to the
     * provisioning-user code.
     */
    public static Integer getAccessRights(AccessRights accessRights) {
        if (AccessRights.READ_ONLY.equals(accessRights)) {
            return DTOConstants.ACCESS_RIGHT_READ_ONLY;
        }
        return DTOConstants.ACCESS_RIGHT_PROVISIONING_USER;
    }

    public static Integer getChangeStatus(State state) throws DataSrcException {
        if (State.CLEAN == state) {
            return DTOConstants.CHANGE_STATUS_UNTOUCHED;
        }
        if (State.DELETED == state) {
            return DTOConstants.CHANGE_STATUS_DELETED;
        }
        if (State.DIRTY == state) {
            return DTOConstants.CHANGE_STATUS_UPDATED;
        }
        // NEW and NEW_DIRTY both become the new code, so getState turns either one back into NEW
        // and the dirty flag is lost.
        if (State.NEW == state) {
            return DTOConstants.CHANGE_STATUS_NEW;
        }
        if (State.NEW_DIRTY == state) {
            return DTOConstants.CHANGE_STATUS_NEW;
        }
        // NEW_DELETED, any other state and null all end in a throw.
        if (State.NEW_DELETED == state) {
            throw DataSrcException.createUnsupportedArgumentException(state);
        }

        throw DataSrcException.createUnsupportedArgumentException(state);
    }

    public static State getState(Integer changeStatus) throws DataSrcException {
        if (changeStatus == null) {
            throw new NullPointerException("changeStatus");
        }

        if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(changeStatus)) {
            return State.CLEAN;
        }
        if (DTOConstants.CHANGE_STATUS_DELETED.equals(changeStatus)) {
            return State.DELETED;
        }
        if (DTOConstants.CHANGE_STATUS_UPDATED.equals(changeStatus)) {
            return State.DIRTY;
        }
        if (DTOConstants.CHANGE_STATUS_NEW.equals(changeStatus)) {
            return State.NEW;
        }

        throw DataSrcException.createUnsupportedArgumentException(changeStatus);
    }

    /**
     * Convert a DTO severity to data severity.
     *
     * @param severityInteger the DTO severity (as integer).
     * @return data severity.
     */
    public static Severity getSeverity(Integer severityInteger) throws DataSrcException {

        Severity severity;

        // A code that is absent from SEVERITY_MAP, or mapped to null, yields null here and is
        // turned into an exception, so this method never returns null.
        severity = (Severity) Dto2DataMaps.SEVERITY_MAP.get(severityInteger);

        if (severity == null) {
            throw DataSrcException.createUnsupportedArgumentException(severityInteger);
        }

        return severity;
    }

    /**
     * Return the last changed (a time in ms).
     *
     * @param lastChange time of last change.
     * @return last changed (a time in ms).
     */
    public static long getLastChanged(Date lastChange) {
        // A null date throws NullPointerException. The result is milliseconds since the epoch,
        // which the overload below turns back into an equal Date.
        return lastChange.getTime();
    }

    /**
     * Creates a date from time.
     *
     * @param lastChanged time in ms.
     * @return date from time in ms.
     */
    public static Date getLastChanged(long lastChanged) {
        return new Date(lastChanged);
    }
}
