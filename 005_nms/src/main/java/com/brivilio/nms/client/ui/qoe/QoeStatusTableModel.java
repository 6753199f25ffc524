/*
 * Supplies a JTable with net unit status records, one row per record. Columns are fixed once, in
 * the constructor, from QoeStatusType.values(). The two working mode columns are dropped unless
 * every rule engine in the current topology supports the working mode capability. Each cell is
 * resolved by getRequiredVal, which maps the column's status type to a record getter, formats
 * timestamps, turns enums into labels and substitutes placeholder text for missing bandwidth
 * values. setData swaps the backing list without firing any table change event.
 */
package com.brivilio.nms.client.ui.qoe;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitBandwidthType;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitWorkingMode;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class QoeStatusTableModel extends AbstractTableModel {
    /**
     * Column numbers run from 0 with no gaps, even when working mode types are skipped.
     */
    Map<Integer, QoeStatusType> columnsMap; // key is column number, value is column identity
    TimeUtil timeUtil;
    /**
     * Starts empty, so the table has zero rows until setData is called.
     */
    ArrayList<NetUnitStatusDTO> statusElems = new ArrayList<NetUnitStatusDTO>();
    /**
     * Set once at construction; getRequiredVal also reads it to decide the max bandwidth and
     * working mode cells.
     */
    boolean isWorkingModeColumnsVisible = false;
    public static final String NA = "N/A";
    public static final String MAX_ALLOWED = "Max Allowed";

    public QoeStatusTableModel() {
        // The topology is read once here, so later capability changes do not add or remove columns
        // in an existing model.
        setColumnsIdentity();
        timeUtil = TimeUtil.getInstance();
    }

    protected void setData(ArrayList<NetUnitStatusDTO> statusElems) {
        // Stores the caller's list reference; rows are read from it on each getValueAt call.
        this.statusElems = statusElems;
    }

    /**
     * Will map column identity to column number. The column order follows
     * QoeStatusType#values().
     */
    private void setColumnsIdentity() {
        columnsMap = new HashMap<Integer, QoeStatusType>();
        QoeStatusType[] types = QoeStatusType.values();
        isWorkingModeColumnsVisible = isWorkingModeColumnsVisible();
        // Counts only the types that are kept. For example, if a working mode type sat at index 5
        // and was skipped, the next kept type would become column 5.
        int columnNumber = 0;
        for (int i = 0; i < types.length; i++) {
            QoeStatusType type = types[i];
            // don't add working mode column if working modes capability are not
            // supported
            if (isWorkingModeColumnsVisible
                    || !(QoeStatusType.inboundWorkingMode.equals(type) || QoeStatusType.outboundWorkingMode.equals(type))) {
                columnsMap.put(columnNumber, type);
                columnNumber++;
            }
        }
    }
    
    private boolean isWorkingModeColumnsVisible(){
        boolean isWorkingModeVisible;
        Collector[] ruleEngines =
            Controller.getInstance().getDataController().getTopologyModel().getRuleEngines();
        // A null or empty rule engine array hides the working mode columns.
        if (ruleEngines != null && ruleEngines.length != 0) {
            for (Collector ruleEngine : ruleEngines) {
                // One engine without the capability is enough to hide the columns for all rows.
                if (!ruleEngine.isCapabilitySupported(Property.reNetunitReportWorkingMode)) {
                    isWorkingModeVisible = false;
                    return isWorkingModeVisible;
                }
            }
            isWorkingModeVisible = true;
        } else {
            isWorkingModeVisible = false;
        }
        return isWorkingModeVisible;
    }

    public int getColumnCount() {
        // Any throwable is swallowed here and the table reports zero columns.
        try {
            return columnsMap.size();
        } catch (Throwable t) {
        }
        return 0;
    }

    public int getRowCount() {
        // Any throwable is swallowed here and the table reports zero rows.
        try {
            return statusElems.size();
        } catch (Throwable t) {
        }
        return 0;
    }

    public Object getValueAt(int row, int col) {
        // The row must be within the current list; list.get throws otherwise.
        NetUnitStatusDTO dto = statusElems.get(row);
        return getRequiredVal(dto, columnsMap.get(col));
    }

    @Override
    public String getColumnName(int col) {
        return columnsMap.get(col).getLabel();
    }

    public void cleanAll() {
    }

    /**
     * Returns the value class of the column's status type.
     */
    public Class getColumnClass(int c) {
        // The class comes from the status type, so the JTable picks its renderer per column from
        // it.
        QoeStatusType type = columnsMap.get(c);
        return type.getTypeClass();
    }

    private Object getRequiredVal(NetUnitStatusDTO dto, QoeStatusType statusType) {
        // Dispatches by comparing the column's type id with each known type's id; an unmatched id
        // falls through to null.
        int type = statusType.getId();
        // The id branch below turns a negative stored int into its unsigned form as a String, for
        // example -1 becomes "4294967295".
        if (type == QoeStatusType.name.getId()) {
            return dto.getNetUnitName();
        } else if (type == QoeStatusType.netUnitId.getId()) {
            // the id is shown as an unsigned value
            return (dto.getNetUnitId() == null) ? null :
                    "" + Integer.toUnsignedLong(dto.getNetUnitId());
        } else if (type == QoeStatusType.inboundStatus.getId()) {
            return (dto.getInboundStatus() == null) ? null :
                    dto.getInboundStatus().getLabel();
        } else if (type == QoeStatusType.inboundStatusLastUpdate.getId()) {
            // A zero timestamp means no update and gives an empty cell. The pattern concatenates
            // to "MMM dd yyyy  HH:mm", with two spaces before the time.
            long longTime = dto.getInboundStatusLastUpdate();
            if (longTime != 0) {
                return timeUtil.formatByGivenPattern(longTime, "MMM dd yyyy " + " HH:mm");
            } else {
                return "";
            }
        } else if (type == QoeStatusType.outboundStatus.getId()) {
            return (dto.getOutboundStatus() == null) ? null :
                    dto.getOutboundStatus().getLabel();
        } else if (type == QoeStatusType.outboundStatusLastUpdate.getId()) {
            // Same rule as the inbound timestamp: zero gives an empty string.
            long longTime = dto.getOutboundStatusLastUpdate();
            if (longTime != 0) {
                return timeUtil.formatByGivenPattern(longTime, "MMM dd yyyy " + " HH:mm");
            } else {
                return "";
            }
        } else if (type == QoeStatusType.inRttBaseline.getId()) {
            // Baselines and the limits below are returned as the record holds them, with no
            // formatting.
            return (dto.getInternalRttBaseline());
        } else if (type == QoeStatusType.inPacketDropBaseline.getId()) {
            return (dto.getInboundPacketDropBaseline());
        } else if (type == QoeStatusType.outPacketDropBaseline.getId()) {
            return (dto.getOutboundPacketDropBaseline());
        } else if (type == QoeStatusType.inMaxBW.getId()) {
            // Checked in order: detection-only mode gives "N/A"; enforcement mode with a STATIC
            // type, a CLEARED status and no max value gives "Max Allowed"; otherwise a null value
            // gives "N/A". For example, enforcement, STATIC and CLEARED with a null max shows "Max
            // Allowed", while any other type with a null max shows "N/A". When the working mode
            // columns are hidden, only the null check applies.
            if (isWorkingModeColumnsVisible &&
                NetUnitWorkingMode.DETECTION_ONLY.equals(dto.getInboundWorkingMode())) {
                return NA;
            } else if (isWorkingModeColumnsVisible &&
                    NetUnitWorkingMode.DETECTION_AND_ENFORCEMENT.equals(dto.getInboundWorkingMode()) &&
                    NetUnitBandwidthType.STATIC.equals(dto.getInboundBWType()) &&
                    NetUnitStatus.CLEARED.equals(dto.getInboundStatus()) 
                    && (dto.getInboundMaxBW() == null)) {
                return MAX_ALLOWED;
            } else if (dto.getInboundMaxBW() == null) {
                return NA;
            } else {
                return dto.getInboundMaxBW().toString();
            }
        } else if (type == QoeStatusType.inBwType.getId()) {
            // A missing bandwidth type is shown as an empty string rather than null.
            return (dto.getInboundBWType() == null) ? "" :
                    dto.getInboundBWType().getLabel();
        } else if (type == QoeStatusType.inBwLowerLimit.getId()) {
            return (dto.getInboundBWLowerLimit());
        } else if (type == QoeStatusType.inBwUpperLimit.getId()) {
            return (dto.getInboundBWUpperLimit());
        } else if (type == QoeStatusType.outMaxBW.getId()) {
            // Same decision order as the inbound max bandwidth, but the final case returns the
            // record's value itself rather than its string form.
            if (isWorkingModeColumnsVisible &&
                NetUnitWorkingMode.DETECTION_ONLY.equals(dto.getOutboundWorkingMode())) {
                return NA;
            } else if (isWorkingModeColumnsVisible &&
                    NetUnitWorkingMode.DETECTION_AND_ENFORCEMENT.equals(dto.getOutboundWorkingMode()) &&
                    NetUnitBandwidthType.STATIC.equals(dto.getOutboundBWType()) &&
                    NetUnitStatus.CLEARED.equals(dto.getOutboundStatus()) 
                    && (dto.getOutboundMaxBW() == null)) {
                return MAX_ALLOWED;
            } else if (dto.getOutboundMaxBW() == null) {
                return NA;
            } else {
                return dto.getOutboundMaxBW();
            }
        } else if (type == QoeStatusType.outBwType.getId()) {
            return (dto.getOutboundBWType() == null) ? "" :
                    dto.getOutboundBWType().getLabel();
        } else if (type == QoeStatusType.outBwLowerLimit.getId()) {
            return (dto.getOutboundBWLowerLimit());
        } else if (type == QoeStatusType.outBwUpperLimit.getId()) {
            return (dto.getOutboundBWUpperLimit());
        } else if (type == QoeStatusType.inRttCongThresholds.getId()) {
            // Congestion and clearance thresholds are passed through unchanged.
            return (dto.getInternalRttCongestionThreshold());
        } else if (type == QoeStatusType.inRttClearThresholds.getId()) {
            return (dto.getInternalRttClearanceThreshold());
        } else if (type == QoeStatusType.inPacketCongThresholds.getId()) {
            return (dto.getInboundPacketDropCongestionThresholds());
        } else if (type == QoeStatusType.inPacketClearThresholds.getId()) {
            return (dto.getInboundPacketDropClearanceThresholds());
        } else if (type == QoeStatusType.outPacketCongThresholds.getId()) {
            return (dto.getOutboundPacketDropCongestionThresholds());
        } else if (type == QoeStatusType.outPacketClearThresholds.getId()) {
            return (dto.getOutboundPacketDropClearanceThresholds());
        } else if (type == QoeStatusType.recentInWindowRTT.getId()) {
            // Recent window measurements are passed through unchanged.
            return (dto.getInternalWindowRtt());
        } else if (type == QoeStatusType.recentInWindowPacketDrop.getId()) {
            return (dto.getInboundWindowPacketDrop());
        } else if (type == QoeStatusType.recentOutWindowPacketDrop.getId()) {
            return (dto.getOutboundWindowPacketDrop());
        } else if (type == QoeStatusType.netUnitGroup.getId()) {
            String retVal = dto.getNetUnitGroupName();
            // A null or blank group name is shown as "Empty".
            if (retVal == null || retVal.trim().isEmpty()) {
                retVal = "Empty";
            }
            return retVal;
        } else if (isWorkingModeColumnsVisible && type == QoeStatusType.inboundWorkingMode.getId()) {
            return (dto.getInboundWorkingMode() == null) ? ""
                    : dto.getInboundWorkingMode().getLabel();
        } else if (isWorkingModeColumnsVisible && type == QoeStatusType.outboundWorkingMode.getId()) {
            return (dto.getOutboundWorkingMode() == null) ? ""
                    : dto.getOutboundWorkingMode().getLabel();
        }
        // Reached for any type that no branch matched.
        return null;
    }
}
