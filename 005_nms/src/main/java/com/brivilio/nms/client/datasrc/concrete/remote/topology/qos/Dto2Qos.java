/*
 * Converts a QoS catalog entity into client-side QoS values. Integer codes for type, admission
 * action and drop precedence are looked up in three static maps, and the entity's wire or PCMM
 * collections become arrays of line, pipe, VC or VC PCMM wire objects. Per-field wire conversions
 * are delegated to Dto2Wire, and change status becomes a State through TranslationUtils. Every
 * method is static and independent, so a caller picks the wire method that fits the entity's
 * QosType; nothing here enforces that pairing. A code with no mapping throws DataSrcException
 * rather than returning null.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qos;

import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.qos.ejb.QosPcmmEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.DropPrecedence;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ConnectionsAllocationI;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.PcmmData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWirePcmm;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * translates Qos dto to a Qos data object
 */
public class Dto2Qos {

    /**
     * Maps admission codes to actions. It is filled once in the static block below and only read
     * afterwards, because the field is private and no method here writes to it. A code absent from
     * the map makes getAdmissionAction throw.
     */
    private static Map<Integer, AdmissionAction> admissionActionMap = new HashMap<Integer, AdmissionAction>();
    /**
     * Each H1 code maps to the matching _ENH value. The not-applicable code maps to IGNORE instead
     * of being left out, so getType accepts it.
     */
    private static Map<Integer, QosType> qosTypeMap = new HashMap<Integer, QosType>();
    /**
     * Keyed by raw integers 0 to 4 rather than named constants; any other value is rejected by
     * getDropPrecedence.
     */
    private static Map<Integer, DropPrecedence> dpMap = new HashMap<Integer, DropPrecedence>();

    static {
        admissionActionMap.put(DtoConstants.QOS_ACTION_ADMIT_BY_PRIORITY, AdmissionAction.ADMIT_BY_PRIORITY);
        admissionActionMap.put(DtoConstants.QOS_ACTION_DROP, AdmissionAction.DROP);
        admissionActionMap.put(DtoConstants.QOS_ACTION_REJECT, AdmissionAction.REJECT);
    }

    static {
        qosTypeMap.put(DtoConstants.QOS_TYPE_BOTH_LINE, QosType.BOTH_LINE);
        qosTypeMap.put(DtoConstants.QOS_TYPE_BOTH_PIPE, QosType.BOTH_PIPE);
        qosTypeMap.put(DtoConstants.QOS_TYPE_BOTH_VC, QosType.BOTH_VC);
        qosTypeMap.put(DtoConstants.QOS_TYPE_EACH_LINE, QosType.EACH_LINE);
        qosTypeMap.put(DtoConstants.QOS_TYPE_EACH_PIPE, QosType.EACH_PIPE);
        qosTypeMap.put(DtoConstants.QOS_TYPE_EACH_VC, QosType.EACH_VC);
        qosTypeMap.put(DtoConstants.QOS_TYPE_HALF_DUPLEX_PIPE, QosType.HALF_DUPLEX_PIPE);
        qosTypeMap.put(DtoConstants.QOS_TYPE_HALF_DUPLEX_LINE, QosType.HALF_DUPLEX_LINE);
        qosTypeMap.put(DtoConstants.QOS_TYPE_NOT_APPLICABLE, QosType.IGNORE);
        qosTypeMap.put(DtoConstants.QOS_TYPE_PCMM_VC, QosType.PCMM_VC);
        qosTypeMap.put(DtoConstants.QOS_TYPE_SDX_VC, QosType.SDX_VC);
        qosTypeMap.put(DtoConstants.QOS_TYPE_H1_BOTH_LINE, QosType.BOTH_LINE_ENH);
        qosTypeMap.put(DtoConstants.QOS_TYPE_H1_BOTH_PIPE, QosType.BOTH_PIPE_ENH);
        qosTypeMap.put(DtoConstants.QOS_TYPE_H1_BOTH_VC, QosType.BOTH_VC_ENH);
        qosTypeMap.put(DtoConstants.QOS_TYPE_H1_EACH_LINE, QosType.EACH_LINE_ENH);
        qosTypeMap.put(DtoConstants.QOS_TYPE_H1_EACH_PIPE, QosType.EACH_PIPE_ENH);
        qosTypeMap.put(DtoConstants.QOS_TYPE_H1_EACH_VC, QosType.EACH_VC_ENH);
    }

    static {
        dpMap.put(0, DropPrecedence.NoBuffering);
        dpMap.put(1, DropPrecedence.Low);
        dpMap.put(2, DropPrecedence.Medium);
        dpMap.put(3, DropPrecedence.High);
        dpMap.put(4, DropPrecedence.AppBased);
    }

    /**
     * Any type code not registered in the static block throws an unsupported-argument
     * DataSrcException that carries the whole entity.
     */
    public static QosType getType(QosEntity qosDTO) throws DataSrcException {

        QosType qosType = qosTypeMap.get(qosDTO.getType());

        if (qosType == null) {
            throw DataSrcException.createUnsupportedArgumentException(qosDTO);
        }
        return qosType;
    }

    public static AdmissionAction getAdmissionAction(QosEntity qosDto) throws DataSrcException {

        // Uses the same lookup-or-throw pattern as getType, against the admission action map.
        AdmissionAction admissionAction = admissionActionMap.get(qosDto.getAction());
        if (admissionAction == null) {
            throw DataSrcException.createUnsupportedArgumentException(qosDto);
        }
        return admissionAction;
    }

    /**
     * Builds one LineWire per entry of getQosWires, in the collection's iteration order. A wire
     * with an unknown direction code aborts the whole conversion with DataSrcException. An empty
     * collection yields an empty array rather than an error, unlike the VC variants.
     */
    public static LineWire[] getLineWires(QosEntity qosDto) throws DataSrcException {

        List<LineWire> wiresList = new ArrayList<LineWire>();

        Collection<QosWireEntity> qosWiresArray = qosDto.getQosWires();
        for (QosWireEntity qosWireDTO : qosWiresArray) {

            int id = Dto2Wire.getId(qosWireDTO);
            State state = TranslationUtils.getState(qosWireDTO.getChangeStatus());
            WireDirectionType wireDirectionType = Dto2Wire.getWireDirectionType(qosWireDTO);
            int priority = Dto2Wire.getPriority(qosWireDTO);
            // Both bandwidths are unwrapped to Long by Dto2Wire. maxBwPerc stays a boxed Integer
            // and is passed through as is.
            Long minBandwidth = Dto2Wire.getMinBandwidth(qosWireDTO);
            Long maxBandwidth = Dto2Wire.getMaxBandwidth(qosWireDTO);
            Integer maxBwPerc = Dto2Wire.getMaxBandwidthPerc(qosWireDTO);
            boolean reservedOnDemand = Dto2Wire.getReservedOnDemand(qosWireDTO);
            LineWire lineWire = new LineWire(id, state, wireDirectionType, priority, minBandwidth, maxBandwidth,
                    reservedOnDemand, maxBwPerc);

            wiresList.add(lineWire);
        }

        // Presizing the array to the list size lets toArray fill and return this same array.
        LineWire[] lineWires = new LineWire[wiresList.size()];
        return wiresList.toArray(lineWires);
    }

    /**
     * Extracts the same fields as getLineWires but produces PipeWire. The constructor takes
     * reservedOnDemand before maxBwPerc, as LineWire does, even though the locals are read in the
     * opposite order.
     */
    public static PipeWire[] getPipeWires(QosEntity qosDto) throws DataSrcException {

        List<PipeWire> wiresList = new ArrayList<PipeWire>();

        Collection<QosWireEntity> qosWiresArray = qosDto.getQosWires();
        for (QosWireEntity qosWireDTO : qosWiresArray) {

            int id = Dto2Wire.getId(qosWireDTO);
            State state = TranslationUtils.getState(qosWireDTO.getChangeStatus());
            WireDirectionType wireDirectionType = Dto2Wire.getWireDirectionType(qosWireDTO);
            int priority = Dto2Wire.getPriority(qosWireDTO);
            Long minBandwidth = Dto2Wire.getMinBandwidth(qosWireDTO);
            Long maxBandwidth = Dto2Wire.getMaxBandwidth(qosWireDTO);
            boolean reservedOnDemand = Dto2Wire.getReservedOnDemand(qosWireDTO);
            Integer maxBwPerc = Dto2Wire.getMaxBandwidthPerc(qosWireDTO);
            PipeWire pipeWire = new PipeWire(id, state, wireDirectionType, priority, minBandwidth, maxBandwidth,
                    reservedOnDemand, maxBwPerc);

            wiresList.add(pipeWire);
        }

        PipeWire[] pipeWires = new PipeWire[wiresList.size()];
        return wiresList.toArray(pipeWires);
    }

    /**
     * VC wires carry a connection allocation in place of reserved-on-demand. Dto2Wire picks it as
     * burst or CBR from the wire's shaping method.
     */
    public static VcWire[] getVcWires(QosEntity qosDto) throws DataSrcException {

        List<VcWire> wiresList = new ArrayList<VcWire>();

        Collection<QosWireEntity> qosWiresArray = qosDto.getQosWires();
        for (QosWireEntity qosWireDTO : qosWiresArray) {

            int id = Dto2Wire.getId(qosWireDTO);
            State state = TranslationUtils.getState(qosWireDTO.getChangeStatus());
            WireDirectionType wireDirectionType = Dto2Wire.getWireDirectionType(qosWireDTO);
            int priority = Dto2Wire.getPriority(qosWireDTO);
            Long minBandwidth = Dto2Wire.getMinBandwidth(qosWireDTO);
            Long maxBandwidth = Dto2Wire.getMaxBandwidth(qosWireDTO);
            ConnectionsAllocationI connectionAllocation = Dto2Wire.getConnectionAllocation(qosWireDTO);
            Integer maxBwPerc = Dto2Wire.getMaxBandwidthPerc(qosWireDTO);
            VcWire vcWire = new VcWire(id, state, wireDirectionType, priority, minBandwidth, maxBandwidth,
                    connectionAllocation, maxBwPerc);

            wiresList.add(vcWire);
        }

        VcWire[] vcWires = new VcWire[wiresList.size()];
        // The emptiness check runs after the loop. With no wires the loop does nothing and this
        // throws an illegal-argument DataSrcException; with wires, any per-wire error from the
        // loop is raised first.
        if (vcWires.length == 0) {
            throw DataSrcException.createIllegalArgumentException("vcWires.length=0", qosDto);
        }
        return wiresList.toArray(vcWires);
    }

    /**
     * Reads the PCMM collection instead of the wire collection. The id comes straight from the
     * entity, and the flow parameters are copied by Dto2Wire.getPcmmData. An empty collection
     * throws, as it does for VC wires.
     */
    public static VcWirePcmm[] getVcPcmmWires(QosEntity qosDto) throws DataSrcException {

        List<VcWirePcmm> wiresList = new ArrayList<VcWirePcmm>();
        Collection<QosPcmmEntity> qosWiresArray = qosDto.getQosPcmms();
        for (QosPcmmEntity qosPcmmDTO : qosWiresArray) {

            int id = qosPcmmDTO.getId();
            State state = TranslationUtils.getState(qosPcmmDTO.getChangeStatus());
            PcmmData pcmmData = Dto2Wire.getPcmmData(qosPcmmDTO);
            VcWirePcmm vcWirePcmm = new VcWirePcmm(id, state, pcmmData);

            wiresList.add(vcWirePcmm);
        }

        VcWirePcmm[] vcPcmmWires = new VcWirePcmm[wiresList.size()];
        if (vcPcmmWires.length == 0) {
            throw DataSrcException.createIllegalArgumentException("vcPcmmWires.length=0", qosDto);
        }
        return wiresList.toArray(vcPcmmWires);
    }

    /**
     * Only the first element of the wire collection is read, and any others are ignored. An empty
     * collection makes next() throw NoSuchElementException rather than DataSrcException.
     */
    public static LineWire getHalfDuplexLineWire(QosEntity qosDto) throws DataSrcException {

        Collection<QosWireEntity> qosWiresArray = qosDto.getQosWires();
        QosWireEntity qosWireDTO = qosWiresArray.iterator().next();

        int id = Dto2Wire.getId(qosWireDTO);
        State state = TranslationUtils.getState(qosWireDTO.getChangeStatus());
        int priority = Dto2Wire.getPriority(qosWireDTO);
        // The stored maximum bandwidth is used as the available bandwidth. Direction is forced to
        // BOTH, minimum bandwidth and percentage are null, and reserved-on-demand is true, so the
        // entity's direction code is never checked here.
        Long availableBandwidth = Dto2Wire.getMaxBandwidth(qosWireDTO);
        LineWire halfDuplexLineWire = new LineWire(id, state, WireDirectionType.BOTH, priority, null, availableBandwidth,
                true, null);

        return halfDuplexLineWire;
    }

    /**
     * Pipe counterpart of getHalfDuplexLineWire, with the same first-wire rule, BOTH direction,
     * null minimum and percentage, and reserved-on-demand true.
     */
    public static PipeWire getHalfDuplexWire(QosEntity qosDto) throws DataSrcException {

        Collection<QosWireEntity> qosWiresArray = qosDto.getQosWires();
        QosWireEntity qosWireDTO = qosWiresArray.iterator().next();

        int id = Dto2Wire.getId(qosWireDTO);
        State state = TranslationUtils.getState(qosWireDTO.getChangeStatus());
        int priority = Dto2Wire.getPriority(qosWireDTO);
        Long availableBandwidth = Dto2Wire.getMaxBandwidth(qosWireDTO);
        return new PipeWire(id, state, WireDirectionType.BOTH, priority, null, availableBandwidth,
                true, null);
    }

    public static boolean getExpeditedForwarding(QosEntity qosDto) {
        // Passed through unchanged; there is no lookup, so nothing is rejected here.
        return qosDto.getExpeditedForwarding();
    }

    /**
     * For example, a stored 2 gives Medium, while 5 is not in the map and throws an
     * unsupported-argument DataSrcException.
     */
    public static DropPrecedence getDropPrecedence(QosEntity qosDto) throws DataSrcException {
        DropPrecedence dp = dpMap.get(qosDto.getDropPrecedence());
        if (dp == null) {
            throw DataSrcException.createUnsupportedArgumentException(qosDto);
        }
        return dp;
    }
}
