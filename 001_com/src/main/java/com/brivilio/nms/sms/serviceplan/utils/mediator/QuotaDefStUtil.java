/*
 * Builds SQL text for the QUOTA_DEF_ST table, whose rows link a quota to a rule through rule_id
 * and quota_id. Deletion marks a row with admin = 3 and refreshes last_change instead of removing
 * it. The add and update builders return a map from capability ID to statement. Key 0 is the base
 * form, and the keys from Property.smpVCExcludeSupport and smpSupportSubscriberSnapshot add the
 * quota_exclude and quota_name columns, so one entry can be chosen to match what a target
 * supports. Update values are inlined through MediatorUtils.strForSql. The insert statements use ?
 * placeholders that must be bound in column order.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

final class QuotaDefStUtil {
    
    /**
     * Only a prefix: it ends after "last_change = ", so getDeleteStatement must append the
     * timestamp and the WHERE clause before it is valid SQL.
     */
    private final static String deleteQuotaSql = "UPDATE QUOTA_DEF_ST SET admin = 3, last_change = ";
    
    private final static String queryQuotaDefStSql = "SELECT * FROM QUOTA_DEF_ST";

    private QuotaDefStUtil() {
    }

    /**
     * Soft-deletes the row matching both IDs, producing "UPDATE QUOTA_DEF_ST SET admin = 3,
     * last_change = CURRENT UTC TIMESTAMP WHERE rule_id = <r> AND quota_id = <q>" with both IDs
     * rendered by strForSql.
     */
    static String getDeleteStatement(Integer ruleId, Integer quotaId) {
       
        final StringBuilder deleteStatement = new StringBuilder(deleteQuotaSql);
        // The timestamp is an expression the database evaluates, so last_change takes the database
        // server's clock rather than the Java process's.
        deleteStatement.append("CURRENT UTC TIMESTAMP");
        deleteStatement.append(" WHERE rule_id = ").append(MediatorUtils.strForSql(ruleId));
        deleteStatement.append(" AND ");
        deleteStatement.append("quota_id = ").append(MediatorUtils.strForSql(quotaId));
        return deleteStatement.toString();
    }

    /**
     * Builds one complete UPDATE per capability key. All keys share the same base columns, and the
     * optional columns are added by threshold checks on the key, so each statement in the map is
     * usable on its own.
     */
    static HashMap<Integer, String> getUpdateStatementByQuotaDefSt(QuotaDefSt quotaDefSt) {
        
        final HashMap<Integer, String> statementByCapability = new HashMap<Integer, String>();
        final Collection<Integer> capabilityIDs = new ArrayList<Integer>();
        capabilityIDs.add(0); // base statement, without the smpVCExcludeSupport and smpSupportSubscriberSnapshot columns
        // Property IDs double as map keys, so a caller looks up a statement with the same ID it
        // uses for the capability.
        capabilityIDs.add(Property.smpVCExcludeSupport.getId());
        capabilityIDs.add(Property.smpSupportSubscriberSnapshot.getId());
        for (Integer capabilityID : capabilityIDs) {
            final StringBuilder updateSql = new StringBuilder();
            updateSql.append("UPDATE QUOTA_DEF_ST SET ");
            updateSql.append("quota_time_type = ").append(MediatorUtils.strForSql(quotaDefSt.getQuotaTimeType()));
            updateSql.append(" , ");
            updateSql.append("quota_type = ").append(MediatorUtils.strForSql(quotaDefSt.getQuotaType()));
            updateSql.append(" , ");
            updateSql.append("bytes_in = ").append(MediatorUtils.strForSql(quotaDefSt.getBytesIn()));
            updateSql.append(" , ");
            updateSql.append("bytes_out = ").append(MediatorUtils.strForSql(quotaDefSt.getBytesOut()));
            updateSql.append(" , ");
            updateSql.append("bytes_all = ").append(MediatorUtils.strForSql(quotaDefSt.getBytesAll()));
            updateSql.append(" , ");
            updateSql.append("time_limit = ").append(MediatorUtils.strForSql(quotaDefSt.getTimeLimit()));
            updateSql.append(" , ");
            updateSql.append("start_at = ").append(MediatorUtils.strForSql(quotaDefSt.getStartAt()));
            updateSql.append(" , ");
            updateSql.append("number_days = ").append(MediatorUtils.strForSql(quotaDefSt.getNumOfDays()));
            updateSql.append(" , ");
            updateSql.append("duration = ").append(MediatorUtils.strForSql(quotaDefSt.getDuration()));
            updateSql.append(" , ");
            updateSql.append("start_time = ").append(MediatorUtils.strForSql(quotaDefSt.getStartTime()));
            updateSql.append(" , ");
            updateSql.append("end_time = ").append(MediatorUtils.strForSql(quotaDefSt.getEndTime()));
            updateSql.append(" , ");
            updateSql.append("start_day_of_week = ").append(MediatorUtils.strForSql(quotaDefSt.getStartDayOfWeek()));
            updateSql.append(" , ");
            updateSql.append("end_day_of_week = ").append(MediatorUtils.strForSql(quotaDefSt.getEndDayOfWeek()));
            updateSql.append(" , ");
            updateSql.append("host_group_id = ").append(MediatorUtils.strForSql(quotaDefSt.getActionHostGroupId()));
            updateSql.append(" , ");
            updateSql.append("appl_name = ").append(MediatorUtils.strForSql(quotaDefSt.getApplName()));
            updateSql.append(" , ");
            // A key at or above a property's ID gets that property's column, so key 0 gets neither
            // optional column; which of the two higher keys gets both depends on how the two
            // property IDs compare.
            if (capabilityID >= Property.smpVCExcludeSupport.getId()) {
                // This value is appended directly as its text rather than through strForSql,
                // unlike every other column here.
                updateSql.append("quota_exclude = ").append(quotaDefSt.getQuotaExclude());
                updateSql.append(" , ");
            }
            if (capabilityID >= Property.smpSupportSubscriberSnapshot.getId()) {
                updateSql.append("quota_name = ").append(MediatorUtils.strForSql(quotaDefSt.getQuotaName()));
                updateSql.append(" , ");
            }
            // last_change is always the final SET item, so each optional column above can safely
            // end with the " , " separator.
            updateSql.append("last_change = ").append("CURRENT UTC TIMESTAMP");
            // Filtering on both quota_id and rule_id limits the change to this rule's copy of the
            // quota.
            updateSql.append(" WHERE quota_id = ").append(MediatorUtils.strForSql(quotaDefSt.getQuotaId()));
            updateSql.append(" AND rule_id = ").append(MediatorUtils.strForSql(quotaDefSt.getRuleId()));

            statementByCapability.put(capabilityID, updateSql.toString());
          
      }
       return statementByCapability;
      
    }

    /**
     * Returns three parameterized INSERTs under the same keys as the update map. The first
     * nineteen placeholders follow the listed column order, quota_exclude is the 20th and
     * quota_name the 21st, so binding code must match the key it picked.
     */
    static HashMap<Integer, String> getAddStatement(QuotaDefSt quotaDefSt) {
        
       final HashMap<Integer, String> statementByCapability = new HashMap<Integer, String>();

      final String sql = "INSERT into QUOTA_DEF_ST (quota_id, rule_id, quota_time_type, quota_type, "
                          + "bytes_in, bytes_out, bytes_all, time_limit, start_at, number_days, duration, "
                          + "start_time, end_time, start_day_of_week, end_day_of_week, host_group_id, "
                          + "last_change, admin, appl_name) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      
      final String sql_smpVCExcludeSupport = "INSERT into QUOTA_DEF_ST (quota_id, rule_id, quota_time_type, quota_type, "
              + "bytes_in, bytes_out, bytes_all, time_limit, start_at, number_days, duration, "
              + "start_time, end_time, start_day_of_week, end_day_of_week, host_group_id, "
              + "last_change, admin, appl_name, quota_exclude) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      
      final String sql_smpSupportSubscriberSnapshot = "INSERT into QUOTA_DEF_ST (quota_id, rule_id, quota_time_type, quota_type, "
              + "bytes_in, bytes_out, bytes_all, time_limit, start_at, number_days, duration, "
              + "start_time, end_time, start_day_of_week, end_day_of_week, host_group_id, "
              + "last_change, admin, appl_name, quota_exclude, quota_name) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      
      // Key 0 maps to the base insert, and each property key maps to the insert that ends with
      // that property's column.
      statementByCapability.put(0, sql);
      statementByCapability.put(Property.smpVCExcludeSupport.getId(), sql_smpVCExcludeSupport);
      statementByCapability.put(Property.smpSupportSubscriberSnapshot.getId(), sql_smpSupportSubscriberSnapshot);
      
      return statementByCapability;
    }

    /**
     * Propagates a changed quota to every rule using it: the WHERE clause has only quota_id, and
     * host_group_id, appl_name and quota_exclude are left untouched because they belong to the
     * rule rather than the quota.
     */
    static HashMap<Integer, String> getUpdateStatementByQuota(QuotaEntity quotaDto) {
        
        final HashMap<Integer, String> statementByCapability = new HashMap<Integer, String>();
        
        final Collection<Integer> capabilityIDs = new ArrayList<Integer>();
        capabilityIDs.add(0); // base statement, without the smpSupportSubscriberSnapshot column
        capabilityIDs.add(Property.smpSupportSubscriberSnapshot.getId());
        // Both window times are computed once, outside the loop, because they are the same for
        // every capability variant.
        final Time peakStartTime = MediatorUtils.getTime(quotaDto.getPeakStartHour(), quotaDto.getPeakStartMinutes());
        final Time peakEndTime = MediatorUtils.getTime(quotaDto.getPeakEndHour(), quotaDto.getPeakEndMinutes());
        
        for (Integer capabilityID : capabilityIDs) {
            final StringBuilder updateSql = new StringBuilder();
            updateSql.append("UPDATE QUOTA_DEF_ST SET ");
        
            updateSql.append("quota_time_type = ").append(MediatorUtils.strForSql(quotaDto.getTimeType()));
            updateSql.append(" , ");
            updateSql.append("quota_type = ").append(MediatorUtils.strForSql(quotaDto.getType()));
            updateSql.append(" , ");
            updateSql.append("bytes_in = ").append(MediatorUtils.strForSql(quotaDto.getBytesIn()));
            updateSql.append(" , ");
            updateSql.append("bytes_out = ").append(MediatorUtils.strForSql(quotaDto.getBytesOut()));
            updateSql.append(" , ");
            updateSql.append("bytes_all = ").append(MediatorUtils.strForSql(quotaDto.getBytesAll()));
            updateSql.append(" , ");
            updateSql.append("time_limit = ").append(MediatorUtils.strForSql(quotaDto.getTimeLimit()));
            updateSql.append(" , ");
            updateSql.append("start_at = ").append(MediatorUtils.strForSql(quotaDto.getStartsAt()));
            updateSql.append(" , ");
            updateSql.append("number_days = ").append(MediatorUtils.strForSql(quotaDto.getNumOfDays()));
            updateSql.append(" , ");
            updateSql.append("duration = ").append(MediatorUtils.strForSql(quotaDto.getDuration()));
            updateSql.append(" , ");
            updateSql.append("start_time = ").append(MediatorUtils.strForSql(peakStartTime));
            updateSql.append(" , ");
            updateSql.append("end_time = ").append(MediatorUtils.strForSql(peakEndTime));
            updateSql.append(" , ");
            updateSql.append("start_day_of_week = ").append(MediatorUtils.strForSql(quotaDto.getPeakStartDay()));
            updateSql.append(" , ");
            updateSql.append("end_day_of_week = ").append(MediatorUtils.strForSql(quotaDto.getPeakEndDay()));
            updateSql.append(" , ");
            // Only the snapshot key adds quota_name; its separator is "," instead of " , ", which
            // gives the same SQL.
            if (capabilityID >= Property.smpSupportSubscriberSnapshot.getId()) {
                updateSql.append("quota_name = ").append(MediatorUtils.strForSql(quotaDto.getName()));
                updateSql.append(",");
            }
            updateSql.append("last_change = ").append("CURRENT UTC TIMESTAMP");
            updateSql.append(" WHERE quota_id = ").append(MediatorUtils.strForSql(quotaDto.getId()));
            statementByCapability.put(capabilityID, updateSql.toString());
    
        }
        return statementByCapability;
    }

    /**
     * Selects all columns of all rows, including rows soft-deleted with admin = 3.
     */
    static String getQueryStatement() {
        return queryQuotaDefStSql;
    }
}
