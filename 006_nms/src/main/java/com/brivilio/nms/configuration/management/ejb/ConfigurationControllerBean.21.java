package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitMethodEnum;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Stateless session bean. With REQUIRED at class level, every business method joins the caller's
 * transaction or starts a new one when none is active.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
    /**
     * Validates one CSV line of network interface settings and prefixes the name and group name
     * columns with generated ids. Returns a warning when the line has no group name, otherwise null.
     */
    private String validateFileLine(int lineNumber, String[] fields) throws NumberFormatException {
        Set<Integer> networkInterfaceIdSet = new HashSet<>();
        Set<String> networkInterfaceNameSet = new HashSet<>();
        int fieldsLen = fields.length;
        // The name column is the only mandatory one. StringUtils.isEmpty rejects only null and "",
        // so a name made only of spaces passes here. Unlike the optional columns, this index is
        // read without a length check, so the array must reach the name column.
        if (StringUtils.isEmpty(fields[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()])) {
            throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, network interface name must contain value");
        }
        // Name comparison ignores case and surrounding blanks, so " ETH0" and "eth0" count as the
        // same name.
        if (networkInterfaceNameSet.contains(fields[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()].trim().toLowerCase())) {
            throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, network interface name must be unique");
        }
        // Each optional column is checked only when the line is long enough to contain it and the
        // value is non-empty. A short line or a blank cell skips the check instead of failing it.
        // The same pattern repeats for every column below.
        if (fieldsLen > NetworkIfcColumns.inboundMaxBWColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundMaxBWColumn.getOrder()])) {
            // NumberUtils.isNumber also accepts forms such as "1.5", "1e3" or "0x10". For those,
            // Integer.valueOf throws NumberFormatException, which this method declares and lets
            // propagate, instead of producing the CSV format message. Both ends of the range are
            // inclusive, so 1 and 10000000 are accepted.
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.inboundMaxBWColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.inboundMaxBWColumn.getOrder()]).intValue() < 1 || Integer.valueOf(fields[NetworkIfcColumns.inboundMaxBWColumn.getOrder()]).intValue() > 10000000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Inbound max BW to enforce [" + fields[NetworkIfcColumns.inboundMaxBWColumn.getOrder()] + "] should be number in range 1 - 10,000,000.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.outboundMaxBWColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundMaxBWColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.outboundMaxBWColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.outboundMaxBWColumn.getOrder()]).intValue() < 1 || Integer.valueOf(fields[NetworkIfcColumns.outboundMaxBWColumn.getOrder()]).intValue() > 10000000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound max BW to enforce [" + fields[NetworkIfcColumns.outboundMaxBWColumn.getOrder()] + "] should be number in range 1 - 10,000,000.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.inboundBWUpperLimitColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundBWUpperLimitColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.inboundBWUpperLimitColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.inboundBWUpperLimitColumn.getOrder()]).intValue() < 1 || Integer.valueOf(fields[NetworkIfcColumns.inboundBWUpperLimitColumn.getOrder()]).intValue() > 10000000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Inbound BW upper limit [" + fields[NetworkIfcColumns.inboundBWUpperLimitColumn.getOrder()] + "] should be number in range 1 - 10,000,000.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder()]).intValue() < 1 || Integer.valueOf(fields[NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder()]).intValue() > 10000000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Inbound BW lower limit [" + fields[NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder()] + "] should be number in range 1 - 10,000,000.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.outboundBWUpperLimitColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundBWUpperLimitColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.outboundBWUpperLimitColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.outboundBWUpperLimitColumn.getOrder()]).intValue() < 1 || Integer.valueOf(fields[NetworkIfcColumns.outboundBWUpperLimitColumn.getOrder()]).intValue() > 10000000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound BW upper limit [" + fields[NetworkIfcColumns.outboundBWUpperLimitColumn.getOrder()] + "] should be number in range 1 - 10,000,000.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder()]).intValue() < 1 || Integer.valueOf(fields[NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder()]).intValue() > 10000000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound BW lower limit [" + fields[NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder()] + "] should be number in range 1 - 10,000,000.");
            }
        }
        // The upper and lower limits are compared only when both are present. The length check
        // uses the lower limit's index while the upper limit's index is also read. Equal values
        // pass, because only upper < lower is rejected. This runs after the range checks above, so
        // both values already parsed as ints in 1 - 10,000,000.
        if (fieldsLen > NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundBWUpperLimitColumn.getOrder()]) && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder()]) && Integer.valueOf(fields[NetworkIfcColumns.inboundBWUpperLimitColumn.getOrder()]).intValue() < Integer.valueOf(fields[NetworkIfcColumns.inboundBWLowerLimitColumn.getOrder()]).intValue()) {
            throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Intbound upper BW limit should be higher than intbound lower BW limit");
        }
        // Same rule as the inbound pair: blank on either side skips the comparison, and equal
        // limits are allowed.
        if (fieldsLen > NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundBWUpperLimitColumn.getOrder()]) && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder()]) && Integer.valueOf(fields[NetworkIfcColumns.outboundBWUpperLimitColumn.getOrder()]).intValue() < Integer.valueOf(fields[NetworkIfcColumns.outboundBWLowerLimitColumn.getOrder()]).intValue()) {
            throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound upper BW limit should be higher than outbound lower BW limit");
        }
        // The RTT baseline is the only RTT value whose range starts at 0. The congestion and
        // clearance thresholds below start at 1.
        if (fieldsLen > NetworkIfcColumns.internalRttBaslineColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.internalRttBaslineColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.internalRttBaslineColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.internalRttBaslineColumn.getOrder()]).intValue() < 0 || Integer.valueOf(fields[NetworkIfcColumns.internalRttBaslineColumn.getOrder()]).intValue() > 10000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Internal RTT Basline [" + fields[NetworkIfcColumns.internalRttBaslineColumn.getOrder()] + "] should be number in range 0 - 10,000.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.inboundPacketDropBaselineColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundPacketDropBaselineColumn.getOrder()])) {
            // Packet drop values are parsed as float, so fractions such as "2.5" are valid here,
            // unlike the integer columns. The range 0 - 99 is inclusive at both ends.
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.inboundPacketDropBaselineColumn.getOrder()]) || (Float.valueOf(fields[NetworkIfcColumns.inboundPacketDropBaselineColumn.getOrder()]).floatValue() < 0.0f || Float.valueOf(fields[NetworkIfcColumns.inboundPacketDropBaselineColumn.getOrder()]).floatValue() > 99.0f)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Inbound packet drop baseline [" + fields[NetworkIfcColumns.inboundPacketDropBaselineColumn.getOrder()] + "] should be number in range 0 - 99.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.outboundPacketDropBaselineColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundPacketDropBaselineColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.outboundPacketDropBaselineColumn.getOrder()]) || (Float.valueOf(fields[NetworkIfcColumns.outboundPacketDropBaselineColumn.getOrder()]).floatValue() < 0.0f || Float.valueOf(fields[NetworkIfcColumns.outboundPacketDropBaselineColumn.getOrder()]).floatValue() > 99.0f)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound packet drop baseline [" + fields[NetworkIfcColumns.outboundPacketDropBaselineColumn.getOrder()] + "] should be number in range 0 - 99.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.internalRttCongestionThresholdValueColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.internalRttCongestionThresholdValueColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.internalRttCongestionThresholdValueColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.internalRttCongestionThresholdValueColumn.getOrder()]).intValue() < 1 || Integer.valueOf(fields[NetworkIfcColumns.internalRttCongestionThresholdValueColumn.getOrder()]).intValue() > 10000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Internal RTT congestion threshold [" + fields[NetworkIfcColumns.internalRttCongestionThresholdValueColumn.getOrder()] + "] should be number in range 1 - 10,000.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.internalRttCongestionThresholdMethodColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.internalRttCongestionThresholdMethodColumn.getOrder()])) {
            try {
                // Enum valueOf matches the exact constant name and is case-sensitive, so
                // "absolute" or " ABSOLUTE" is rejected. The catch turns the
                // IllegalArgumentException into the configuration error.
                NetUnitMethodEnum.valueOf(fields[NetworkIfcColumns.internalRttCongestionThresholdMethodColumn.getOrder()]);
            } catch (Exception e) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Internal RTT congestion threshold method [" + fields[NetworkIfcColumns.internalRttCongestionThresholdMethodColumn.getOrder()] + "] should be 'ABSOLUTE' or 'RELATIVE'.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.inboundPacketDropCongestionThresholdValueColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundPacketDropCongestionThresholdValueColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.inboundPacketDropCongestionThresholdValueColumn.getOrder()]) || (Float.valueOf(fields[NetworkIfcColumns.inboundPacketDropCongestionThresholdValueColumn.getOrder()]).floatValue() < 0.0f || Float.valueOf(fields[NetworkIfcColumns.inboundPacketDropCongestionThresholdValueColumn.getOrder()]).floatValue() > 99.0f)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Inbound packet drop congestion threshold [" + fields[NetworkIfcColumns.inboundPacketDropCongestionThresholdValueColumn.getOrder()] + "] should be number in range 0 - 99.0");
            }
        }
        if (fieldsLen > NetworkIfcColumns.inboundPacketDropCongestionThresholdMethodColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundPacketDropCongestionThresholdMethodColumn.getOrder()])) {
            try {
                NetUnitMethodEnum.valueOf(fields[NetworkIfcColumns.inboundPacketDropCongestionThresholdMethodColumn.getOrder()]);
            } catch (Exception e) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Inbound packet drop congestion threshold method [" + fields[NetworkIfcColumns.inboundPacketDropCongestionThresholdMethodColumn.getOrder()] + "] should be 'ABSOLUTE' or 'RELATIVE'.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.outboundPacketDropCongestionThresholdValueColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundPacketDropCongestionThresholdValueColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.outboundPacketDropCongestionThresholdValueColumn.getOrder()]) || (Float.valueOf(fields[NetworkIfcColumns.outboundPacketDropCongestionThresholdValueColumn.getOrder()]).floatValue() < 0.0f || Float.valueOf(fields[NetworkIfcColumns.outboundPacketDropCongestionThresholdValueColumn.getOrder()]).floatValue() > 99.0f)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound packet drop congestion threshold [" + fields[NetworkIfcColumns.outboundPacketDropCongestionThresholdValueColumn.getOrder()] + "] should be number in range 0 - 99.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.outboundPacketDropCongestionThresholdMethodColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundPacketDropCongestionThresholdMethodColumn.getOrder()])) {
            try {
                NetUnitMethodEnum.valueOf(fields[NetworkIfcColumns.outboundPacketDropCongestionThresholdMethodColumn.getOrder()]);
            } catch (Exception e) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound packet drop congestion threshold method [" + fields[NetworkIfcColumns.outboundPacketDropCongestionThresholdMethodColumn.getOrder()] + "] should be 'ABSOLUTE' or 'RELATIVE'.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.internalRttClearancecThresholdValueColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.internalRttClearancecThresholdValueColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.internalRttClearancecThresholdValueColumn.getOrder()]) || (Integer.valueOf(fields[NetworkIfcColumns.internalRttClearancecThresholdValueColumn.getOrder()]).intValue() < 1 || Integer.valueOf(fields[NetworkIfcColumns.internalRttClearancecThresholdValueColumn.getOrder()]).intValue() > 10000)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Internal RTT clearance threshold [" + fields[NetworkIfcColumns.internalRttClearancecThresholdValueColumn.getOrder()] + "] should be number in range 1 - 10,000.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.internalRttClearancecThresholdMethodColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.internalRttClearancecThresholdMethodColumn.getOrder()])) {
            try {
                NetUnitMethodEnum.valueOf(fields[NetworkIfcColumns.internalRttClearancecThresholdMethodColumn.getOrder()]);
            } catch (Exception e) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Internal RTT clearance threshold method [" + fields[NetworkIfcColumns.internalRttClearancecThresholdMethodColumn.getOrder()] + "] should be 'ABSOLUTE' or 'RELATIVE'.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.inboundPacketDropClearancecThresholdValueColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundPacketDropClearancecThresholdValueColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.inboundPacketDropClearancecThresholdValueColumn.getOrder()]) || (Float.valueOf(fields[NetworkIfcColumns.inboundPacketDropClearancecThresholdValueColumn.getOrder()]).floatValue() < 0.0f || Float.valueOf(fields[NetworkIfcColumns.inboundPacketDropClearancecThresholdValueColumn.getOrder()]).floatValue() > 99.0f)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Inbound packet drop clearance threshold [" + fields[NetworkIfcColumns.inboundPacketDropClearancecThresholdValueColumn.getOrder()] + "] should be number in range 0 - 99.0");
            }
        }
        if (fieldsLen > NetworkIfcColumns.inboundPacketDropClearancecThresholdMethodColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.inboundPacketDropClearancecThresholdMethodColumn.getOrder()])) {
            try {
                NetUnitMethodEnum.valueOf(fields[NetworkIfcColumns.inboundPacketDropClearancecThresholdMethodColumn.getOrder()]);
            } catch (Exception e) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Inbound packet drop clearance threshold method [" + fields[NetworkIfcColumns.inboundPacketDropClearancecThresholdMethodColumn.getOrder()] + "] should be 'ABSOLUTE' or 'RELATIVE'.");
            }
        }
        if (fieldsLen > NetworkIfcColumns.outboundPacketDropClearancecThresholdValueColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundPacketDropClearancecThresholdValueColumn.getOrder()])) {
            if (!NumberUtils.isNumber(fields[NetworkIfcColumns.outboundPacketDropClearancecThresholdValueColumn.getOrder()]) || (Float.valueOf(fields[NetworkIfcColumns.outboundPacketDropClearancecThresholdValueColumn.getOrder()]).floatValue() < 0.0f || Float.valueOf(fields[NetworkIfcColumns.outboundPacketDropClearancecThresholdValueColumn.getOrder()]).floatValue() > 99.0f)) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound packet drop clearance threshold [" + fields[NetworkIfcColumns.outboundPacketDropClearancecThresholdValueColumn.getOrder()] + "] should be number in range 0 - 99.0");
            }
        }
        if (fieldsLen > NetworkIfcColumns.outboundPacketDropClearancecThresholdMethodColumn.getOrder() && !StringUtils.isEmpty(fields[NetworkIfcColumns.outboundPacketDropClearancecThresholdMethodColumn.getOrder()])) {
            try {
                NetUnitMethodEnum.valueOf(fields[NetworkIfcColumns.outboundPacketDropClearancecThresholdMethodColumn.getOrder()]);
            } catch (Exception e) {
                throwConfigurationException("Error at line " + lineNumber + ", CSV Format error, Outbound packet drop clearance threshold method [" + fields[NetworkIfcColumns.outboundPacketDropClearancecThresholdMethodColumn.getOrder()] + "] should be 'ABSOLUTE' or 'RELATIVE'.");
            }
        }
        // This is the column count of the fixed layout, one past the last fixed column. Fields
        // from this index on are handed to the machine-learning validation.
        int originalFieldsLen = NetworkIfcColumns.outboundPacketDropClearancecThresholdMethodColumn.getOrder() + 1;
        // This runs before the name and group columns are prefixed, so that validation sees the
        // values exactly as read. Arrays.asList is a view backed by the same array, so it shares
        // the array with the writes below.
        validateMachineLearningFields(Arrays.asList(fields), originalFieldsLen);
        // The unprefixed name is kept here because the name cell is overwritten below. The
        // group-name warning must show the name as the user wrote it.
        String origNetworkInterfaceName = fields[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()];
        // Names are stored trimmed and lowercased, matching the uniqueness check above.
        networkInterfaceNameSet.add(fields[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()].trim().toLowerCase());
        // Derive an id from the name hash, probing upward until it is unused
        int nextId = fields[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()].hashCode();
        while (networkInterfaceIdSet.contains(Integer.valueOf(nextId))) {
            LogUtils.debug(getClass(), "Duplicate net unit:[" + fields[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()] + "] used last index:[" + nextId + "]");
            // Probing moves upward by one. Int arithmetic wraps, so probing past Integer.MAX_VALUE
            // continues from Integer.MIN_VALUE.
            nextId = nextId + 1;
        }
        networkInterfaceIdSet.add(Integer.valueOf(nextId));
        // The name cell becomes "id,name". For example, an id of 3118131 and the name "eth0" give
        // "3118131,eth0". Readers of this cell must split on the first comma only, because the
        // name itself may contain commas.
        fields[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()] = nextId + "," + fields[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()];
        String emptyGroupNameWarning = null;
        // A missing group column and an empty group cell lead to the same outcome: a warning is
        // returned and logged, the line is still accepted, and the group cell is left as it was.
        if (fieldsLen > NetworkIfcColumns.netUnitGroupNameColumn.getOrder()) {
            if (StringUtils.isEmpty(fields[NetworkIfcColumns.netUnitGroupNameColumn.getOrder()])) {
                emptyGroupNameWarning = "Net unit:[" + origNetworkInterfaceName + "] doesn't have group name.";
                LogUtils.debug(getClass(), emptyGroupNameWarning);
            } else {
                // Prefix the group name with an id derived from its unsigned hash
                Long newGroupNameLong = Long.valueOf(Integer.toUnsignedLong(fields[NetworkIfcColumns.netUnitGroupNameColumn.getOrder()].hashCode()));
                // An unsigned 32-bit value can never equal Long.MAX_VALUE, so the increment always
                // happens and group ids fall in 1 - 4294967296. For example, a hash of 0 gives id
                // 1, and a hash of -1 gives 4294967296.
                if (newGroupNameLong.longValue() != Long.MAX_VALUE) {
                    newGroupNameLong = Long.valueOf(newGroupNameLong.longValue() + 1);
                }
                // The group cell becomes "id,groupName" in the same layout as the name cell. Equal
                // group names always receive equal ids, because no probing is done here.
                fields[NetworkIfcColumns.netUnitGroupNameColumn.getOrder()] = newGroupNameLong + "," + fields[NetworkIfcColumns.netUnitGroupNameColumn.getOrder()];
            }
        } else {
            emptyGroupNameWarning = "Net unit:[" + origNetworkInterfaceName + "] doesn't have group name.";
            LogUtils.debug(getClass(), emptyGroupNameWarning);
        }
        // Returns null when the line has a non-empty group name. Otherwise it returns the warning
        // text, which the caller can collect without failing the import.
        return emptyGroupNameWarning;
    }
}
