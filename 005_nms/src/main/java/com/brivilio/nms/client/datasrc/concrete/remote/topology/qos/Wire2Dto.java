/*
 * Turns client-side wire and VC connection-allocation objects into the values stored in QoS wire
 * entity attributes; each method's comment names the attribute it feeds. Direction is looked up in
 * a table filled once at class load. Bandwidth values are wrapped as BigDecimal, and boolean or
 * mode choices map onto DtoConstants values.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qos;

import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.BurstAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.CbrAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ConnectionsAllocationI;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ShapingMethod;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class Wire2Dto {

    /**
     * Filled once by the static block below and only read afterwards.
     */
    private static Map<WireDirectionType, Integer> directionMap = new HashMap<WireDirectionType, Integer>();

    static {
        Wire2Dto.directionMap.put(WireDirectionType.BOTH, DtoConstants.QOS_WIRE_DIRECTION_BOTH);
        Wire2Dto.directionMap.put(WireDirectionType.INBOUND, DtoConstants.QOS_WIRE_DIRECTION_IN);
        Wire2Dto.directionMap.put(WireDirectionType.OUTBOUND, DtoConstants.QOS_WIRE_DIRECTION_OUT);
    }

    // QOS_WIRE_ATTR_BANDWIDTH_TYPE
    public static Boolean getBandwidthType() {
        // The bandwidth type does not depend on any wire; every wire is written as absolute.
        return DtoConstants.QOS_WIRE_BW_TYPE_ABSOLUTE;
    }

    // QOS_WIRE_ATTR_DIRECTION
    public static Integer getDirection(QosWire qosWire) throws DataSrcException {
        // A direction not among the three keys, including null, gets no entry from the map and
        // raises DataSrcException.
        Integer integer = Wire2Dto.directionMap.get(qosWire.getDirectionType());
        if (integer == null) {
            throw DataSrcException.createUnsupportedArgumentException(qosWire);
        }
        return integer;
    }

    // QOS_WIRE_ATTR_ID
    public static Integer getId(QosWire qosWire) {
        // The wire's id comes from its statable object id, boxed as Integer.
        return new Integer(qosWire.getStatableObjId().getId());
    }

    // QOS_WIRE_ATTR_MAXIMUM_BANDWIDTH
    public static BigDecimal getMaximumBandwidth(QosWire qosWire) {
        // The value passes through longValue before wrapping, so any fractional part is dropped.
        return new BigDecimal(qosWire.getMaxBandwidth().longValue());
    }

    // QOS_WIRE_ATTR_MAXIMUM_BANDWIDTH_PERC
    public static Integer getMaximumBandwidthPerc(QosWire qosWire) {
        return qosWire.getMaxBandwidthPerc();
    }

    // QOS_WIRE_ATTR_MINIMUM_BANDWIDTH
    public static BigDecimal getMinimumBandwidth(QosWire qosWire) {
        return new BigDecimal(qosWire.getMinBandwidth().longValue());
    }

    // QOS_WIRE_ATTR_MINIMUM_BANDWIDTH_RESERVED
    public static Boolean getMinimumBandwidthReserved(PipeWire pipeWire) {
        // Reserved-on-demand maps to YES and anything else to NO.
        if (pipeWire.isReservedOnDemand()) {
            return DtoConstants.QOS_WIRE_MIN_BW_RESERVED_YES;
        }
        return DtoConstants.QOS_WIRE_MIN_BW_RESERVED_NO;
    }

    // QOS_WIRE_ATTR_MINIMUM_BANDWIDTH_RESERVED
    public static Boolean getMinimumBandwidthReserved(LineWire lineWire) {
        // Same mapping for line wires; the overload is picked by the argument's declared type.
        if (lineWire.isReservedOnDemand()) {
            return DtoConstants.QOS_WIRE_MIN_BW_RESERVED_YES;
        }
        return DtoConstants.QOS_WIRE_MIN_BW_RESERVED_NO;
    }

    // QOS_WIRE_ATTR_PRIORITY
    public static Integer getPriority(QosWire qosWire) {
        return new Integer(qosWire.getPriority());
    }

    // QOS_VC_CONNECTION_ATTR_TRAFFIC_SHAPING_METHOD
    public static Integer getTrafficShapingMethod(ConnectionsAllocationI connectionsAllocation) {
        ShapingMethod shapingMethod = connectionsAllocation.getShapingMethod();
        // Only BURST gives the burst flag; any other shaping method, null included, is written as
        // CBR.
        if (ShapingMethod.BURST == shapingMethod) {
            return DtoConstants.QOS_MODE_FLAG_BURST;
        }
        return DtoConstants.QOS_MODE_FLAG_CBR;
    }

    // QOS_VC_CONNECTION_ATTR_MAXIMUM_BANDWIDTH
    public static BigDecimal getVcMaximumBandwidth(ConnectionsAllocationI connectionsAllocation) {
        ShapingMethod shapingMethod = connectionsAllocation.getShapingMethod();
        if (ShapingMethod.BURST == shapingMethod) {
            // The cast relies on every BURST allocation being a BurstAllocation.
            BurstAllocation burstAllocation = (BurstAllocation) connectionsAllocation;
            return new BigDecimal(burstAllocation.getMaximumBandwidth().longValue());
        }
        else {
            // For CBR the guaranteed bandwidth serves as both maximum and minimum; a guaranteed
            // value of 2000 gives 2000 here and 2000 from getVcMinimumBandwidth.
            CbrAllocation cbrAllocation = (CbrAllocation) connectionsAllocation;
            return new BigDecimal(cbrAllocation.getGuaranteedBandwidth().longValue());
        }
    }

    // QOS_VC_CONNECTION_ATTR_MINIMUM_BANDWIDTH
    public static BigDecimal getVcMinimumBandwidth(ConnectionsAllocationI connectionsAllocation) {
        ShapingMethod shapingMethod = connectionsAllocation.getShapingMethod();
        if (ShapingMethod.BURST == shapingMethod) {
            BurstAllocation burstAllocation = (BurstAllocation) connectionsAllocation;
            return new BigDecimal(burstAllocation.getMinimumBandwidth().longValue());
        }
        else {
            // Mirrors getVcMaximumBandwidth, so CBR maximum and minimum always come out equal.
            CbrAllocation cbrAllocation = (CbrAllocation) connectionsAllocation;
            return new BigDecimal(cbrAllocation.getGuaranteedBandwidth().longValue());
        }
    }

    // QOS_VC_CONNECTION_ATTR_BURST
    public static BigDecimal getBurst(BurstAllocation burstAllocation) {
        // The burst size is cut to a whole number through longValue, like the bandwidth values.
        return new BigDecimal(burstAllocation.getBurstSize().longValue());
    }

    // QOS_VC_CONNECTION_ATTR_DELAY
    public static Integer getDelay(CbrAllocation cbrAllocation) {
        // The delay is passed through unchanged as an Integer.
        return cbrAllocation.getDelay();
    }

}
