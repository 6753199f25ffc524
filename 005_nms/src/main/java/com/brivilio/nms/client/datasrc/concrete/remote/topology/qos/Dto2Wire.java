/*
 * Holds the per-field conversions that Dto2Qos applies to each wire and PCMM entity. Direction
 * codes are looked up in a static map and rejected when unknown, and bandwidths are unwrapped with
 * longValue. Flags are compared with equals against DtoConstants values. VC wires get a burst or
 * CBR allocation depending on their shaping flag.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qos;

import com.brivilio.nms.catalog.qos.ejb.QosPcmmEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.BurstAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.CbrAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ConnectionsAllocationI;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.PcmmData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ShapingMethod;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

/**
 * translates Qos wire and pcmm dtos to wire data objects
 */
public class Dto2Wire {

    /**
     * Filled once in the static block below and only read by getWireDirectionType.
     */
    private static Map<Integer, WireDirectionType> wireDirectionMap = new HashMap <Integer, WireDirectionType>();

    static {
           wireDirectionMap.put(DtoConstants.QOS_WIRE_DIRECTION_BOTH, WireDirectionType.BOTH);
           wireDirectionMap.put(DtoConstants.QOS_WIRE_DIRECTION_IN, WireDirectionType.INBOUND);
           wireDirectionMap.put(DtoConstants.QOS_WIRE_DIRECTION_OUT, WireDirectionType.OUTBOUND);
    }
    
    public static int getId(QosWireEntity qosWireDTO) {
        return qosWireDTO.getId();
    }

    public static int getPriority(QosWireEntity qosWireDTO) {
        return qosWireDTO.getPriority();
    }

    public static Long getMinBandwidth(QosWireEntity qosWireDTO) {
        // longValue is called on the stored value, here and in getMaxBandwidth. A missing
        // bandwidth therefore fails with NullPointerException instead of yielding a null Long.
        return qosWireDTO.getMinimumBandwidth().longValue();
    }

    public static Long getMaxBandwidth(QosWireEntity qosWireDTO) {
        return qosWireDTO.getMaximumBandwidth().longValue();
    }

    public static Integer getMaxBandwidthPerc(QosWireEntity qosWireDTO) {
        return qosWireDTO.getMaximumBandwidthPercent();
    }

    public static WireDirectionType getWireDirectionType(QosWireEntity qosWireDTO) throws DataSrcException {

        // A direction code other than the three registered above throws an unsupported-argument
        // DataSrcException carrying the wire entity.
        WireDirectionType directionType = wireDirectionMap.get(qosWireDTO.getDirection());
        if (directionType == null ){
            throw DataSrcException.createUnsupportedArgumentException(qosWireDTO);
        }
        return directionType;
    }

    public static boolean getReservedOnDemand(QosWireEntity qosWireDTO) {

        // The constant is the receiver of equals, so a null stored flag simply means not reserved;
        // only an exact match returns true.
        if (DtoConstants.QOS_WIRE_MIN_BW_RESERVED_YES.equals(qosWireDTO.getMinimumBandwidthReserved())) {
            return true;
        }

        return false;
    }

    /**
     * BURST takes the burst size and the VC maximum and minimum bandwidth. Anything else is CBR,
     * which takes the delay and reuses the VC minimum bandwidth as the guaranteed bandwidth. Both
     * branches assign, so the result is never null.
     */
    public static ConnectionsAllocationI getConnectionAllocation(QosWireEntity qosWireDTO) {

        ShapingMethod shapingMethod = getShapingMethod(qosWireDTO);
        ConnectionsAllocationI connectionsAllocationI = null;
        if (ShapingMethod.BURST == shapingMethod) {
            Long burstSize = qosWireDTO.getBurst().longValue();
            Long maximumBandwidth = qosWireDTO.getVcMaximumBandwidth().longValue();
            Long minimumBandwidth = qosWireDTO.getVcMinimumBandwidth().longValue();
            connectionsAllocationI = new BurstAllocation(burstSize, maximumBandwidth, minimumBandwidth);
        }
        else {
            Integer delay = qosWireDTO.getDelay();
            Long guaranteedBandwidth = qosWireDTO.getVcMinimumBandwidth().longValue();
            connectionsAllocationI = new CbrAllocation(delay, guaranteedBandwidth);
        }
        return connectionsAllocationI;
    }

    public static PcmmData getPcmmData(QosPcmmEntity pcmm) {

        // All nine values are copied as boxed numbers with no checks, so nulls pass straight into
        // PcmmData.
        Integer serviceNumber = pcmm.getServiceNumber();
        Integer direction = pcmm.getDirection();
        Double tokenBucketRate = pcmm.getTokenBucketRate();
        Double tokenBucketSize = pcmm.getTokenBucketSize();
        Double peakDataRate = pcmm.getPeakDataRate();
        Integer minPolicedUnit = pcmm.getMinPolicedUnit();
        Integer maxPacketSize = pcmm.getMaxPacketSize();
        Double rate = pcmm.getRate();
        Integer slackTerm = pcmm.getSlackTerm();
        return new PcmmData (serviceNumber, direction, 
                tokenBucketRate, tokenBucketSize, peakDataRate, minPolicedUnit, 
                maxPacketSize, rate, slackTerm);
    }

    public static ShapingMethod getShapingMethod(QosWireEntity qosWireDTO)
    {
        // Only an exact match with the burst flag selects BURST; any other value, null included,
        // falls back to CBR.
        if (DtoConstants.QOS_MODE_FLAG_BURST.equals(qosWireDTO.getVcTrafficShapingMethod())) {
            return ShapingMethod.BURST;
        }
        return ShapingMethod.CBR;
    }
}
