/*
 * Builds SQL text for the HOST_GROUP table on the SMP: inserts, renames, deletes that set admin to
 * 3, and the query that skips such rows. The insert and GX-update builders return maps keyed by
 * capability id, with 0 as the baseline entry. MediatorConnectionUtils.sendStatements later runs
 * only the entry with the highest id the target device supports. The other builders return single
 * strings, with values rendered through MediatorUtils.strForSql everywhere except the GX update.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 *         Builds the SQL statements used to mediate host groups to the SMP.
 */

public class HostMediationUtil {

    /**
     * Delete does not remove the row; it stamps LAST_CHANGE and sets admin to 3, which
     * queryHostSql filters out, so deleted groups no longer come back from getHostNamesInMediator.
     */
    private static final String deleteHostSql = "UPDATE HOST_GROUP SET LAST_CHANGE=CURRENT UTC " +
            "TIMESTAMP,admin=3";
    private static final String updateHostSql = "UPDATE HOST_GROUP SET name = ";
    private static final String updateHostSqlSuffix = ",LAST_CHANGE=CURRENT UTC TIMESTAMP";
    private static final String queryHostSql = "SELECT * FROM HOST_GROUP where admin<>3";

    private HostMediationUtil() {
    }

    /**
     * Produces two variants of the same insert, keyed 0 and the GX property id. The >= test adds
     * GX_SESSION_EXCLUDE_GROUP_ID to each variant whose key is at least that id, so with a
     * positive id the key-0 variant carries only id and name. A null exclude group is written as
     * SQL NULL.
     */
    static HashMap<Integer, String> getAddHostStatement(Integer hostGroupId, String name,
            Integer gxUsageExcludeGroupId) {
        HashMap<Integer, String> statementByCapability = new HashMap<Integer, String>();
        Collection<Integer> capabilityIDs = new ArrayList<Integer>();
        capabilityIDs.add(0);
        capabilityIDs.add(Property.smpGxUsageExcludeSupport.getId());
        for (Integer capabilityID : capabilityIDs) {
            StringBuilder addHostQuery = new StringBuilder("INSERT into HOST_GROUP (id, name");
            if (capabilityID >= Property.smpGxUsageExcludeSupport.getId()) {
                addHostQuery.append(", GX_SESSION_EXCLUDE_GROUP_ID");
            }
            addHostQuery.append(") VALUES (");
            addHostQuery.append(MediatorUtils.strForSql(hostGroupId)).append(" , ");
            addHostQuery.append(MediatorUtils.strForSql(name));
            if (capabilityID >= Property.smpGxUsageExcludeSupport.getId()) {
                if (gxUsageExcludeGroupId == null) {
                    addHostQuery.append(" , ").append("NULL");
                } else {
                    addHostQuery.append(" , ").append(gxUsageExcludeGroupId);
                }
            }
            addHostQuery.append(")");
            statementByCapability.put(capabilityID, addHostQuery.toString());
        }

        return statementByCapability;
    }

    static String getDeleteHostStatement(Integer hostId) {
        StringBuilder updateSql = new StringBuilder(deleteHostSql);
        updateSql.append(" WHERE id = ").append(MediatorUtils.strForSql(hostId));
        return updateSql.toString();
    }

    static String getUpdateHostStatement(Integer hostGrId, String newName) {
        StringBuilder updateSql = new StringBuilder(updateHostSql);
        updateSql.append(MediatorUtils.strForSql(newName));
        updateSql.append(updateHostSqlSuffix);
        updateSql.append(" WHERE id = ").append(MediatorUtils.strForSql(hostGrId));
        return updateSql.toString();
    }

    static String getQueryStatement() {
        return queryHostSql;

    }

    /**
     * Returns a single entry under the GX capability id. Both numbers are appended as they are
     * rather than through strForSql, so a null group id becomes the literal text null, which SQL
     * reads as NULL.
     */
    static HashMap<Integer, String> getUpdateGxStatement(Integer hostGroupId, Integer gxUsageExcludeGroupId) {
        HashMap<Integer, String> statementByCapability = new HashMap<Integer, String>();
        Collection<Integer> capabilityIDs = new ArrayList<Integer>();
        Integer capabilityID = Property.smpGxUsageExcludeSupport.getId();
        capabilityIDs.add(capabilityID);
        StringBuilder updateHostQuery = new StringBuilder("UPDATE HOST_GROUP SET GX_SESSION_EXCLUDE_GROUP_ID=");
        updateHostQuery.append(gxUsageExcludeGroupId);
        updateHostQuery.append("  WHERE ID=");
        updateHostQuery.append(hostGroupId);
        statementByCapability.put(capabilityID, updateHostQuery.toString());

        return statementByCapability;
    }

}
