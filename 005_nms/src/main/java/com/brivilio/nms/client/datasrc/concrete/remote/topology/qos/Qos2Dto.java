/*
 * Converts client-side QoS catalog data into the values and entity DTOs sent to the remote
 * catalog. Three lookup maps are filled once when the class loads and are only read afterwards:
 * they turn admission actions, QoS types and drop precedences into integer codes, and a missing
 * mapping raises DataSrcException. getWires and getPcmms walk a tube's wire array and build one
 * DTO per live wire. They keep array order and skip null or NEW_DELETED entries. Every member is
 * static, so no instance state is shared.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.qos;

import com.brivilio.nms.catalog.qos.ejb.QosPcmmEntity;
import com.brivilio.nms.catalog.qos.ejb.QosWireEntity;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.DropPrecedence;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.line.LineWire;
import com.brivilio.nms.client.data.catalogs.content.qos.pipe.PipeWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.BurstAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.CbrAllocation;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ConnectionsAllocationI;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.PcmmData;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.ShapingMethod;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcWirePcmm;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities for transforming Qos list into dtos
 *
 */
public class Qos2Dto {
	/**
	 * Maps each AdmissionAction to its DTO action code; the map is raw, so callers cast the lookup
	 * result to Integer.
	 */
	private static Map actionMap = new HashMap();
	/**
	 * Maps each QosType to its DTO type code: the enhanced (_ENH) types map to the H1 codes and
	 * IGNORE maps to the not-applicable code; a type absent here makes getType throw.
	 */
	private static Map qosTypeMap = new HashMap();
	/**
	 * Maps drop precedence to a small integer, 0 through 4, in the order listed below.
	 */
	private static Map dpMap = new HashMap();
	
	static {
		actionMap.put(AdmissionAction.ADMIT_BY_PRIORITY, DtoConstants.QOS_ACTION_ADMIT_BY_PRIORITY);
		actionMap.put(AdmissionAction.DROP, DtoConstants.QOS_ACTION_DROP);
		actionMap.put(AdmissionAction.REJECT, DtoConstants.QOS_ACTION_REJECT);
		
		qosTypeMap.put(QosType.BOTH_LINE, DtoConstants.QOS_TYPE_BOTH_LINE);
		qosTypeMap.put(QosType.BOTH_PIPE, DtoConstants.QOS_TYPE_BOTH_PIPE);
		qosTypeMap.put(QosType.BOTH_VC, DtoConstants.QOS_TYPE_BOTH_VC);
		qosTypeMap.put(QosType.EACH_LINE, DtoConstants.QOS_TYPE_EACH_LINE);
		qosTypeMap.put(QosType.EACH_PIPE, DtoConstants.QOS_TYPE_EACH_PIPE);
		qosTypeMap.put(QosType.EACH_VC, DtoConstants.QOS_TYPE_EACH_VC);
		qosTypeMap.put(QosType.HALF_DUPLEX_PIPE, DtoConstants.QOS_TYPE_HALF_DUPLEX_PIPE);
		qosTypeMap.put(QosType.HALF_DUPLEX_LINE, DtoConstants.QOS_TYPE_HALF_DUPLEX_LINE);
		qosTypeMap.put(QosType.IGNORE, DtoConstants.QOS_TYPE_NOT_APPLICABLE);
		qosTypeMap.put(QosType.PCMM_VC, DtoConstants.QOS_TYPE_PCMM_VC);
		qosTypeMap.put(QosType.SDX_VC,DtoConstants.QOS_TYPE_SDX_VC );	
		qosTypeMap.put(QosType.BOTH_LINE_ENH, DtoConstants.QOS_TYPE_H1_BOTH_LINE);
		qosTypeMap.put(QosType.BOTH_PIPE_ENH, DtoConstants.QOS_TYPE_H1_BOTH_PIPE);
		qosTypeMap.put(QosType.BOTH_VC_ENH, DtoConstants.QOS_TYPE_H1_BOTH_VC);
		qosTypeMap.put(QosType.EACH_LINE_ENH, DtoConstants.QOS_TYPE_H1_EACH_LINE);
		qosTypeMap.put(QosType.EACH_PIPE_ENH, DtoConstants.QOS_TYPE_H1_EACH_PIPE);
		qosTypeMap.put(QosType.EACH_VC_ENH, DtoConstants.QOS_TYPE_H1_EACH_VC);

		// Example: DropPrecedence.Medium maps to 2, so getDropPrecedence returns 2 for it.
		dpMap.put(DropPrecedence.NoBuffering, 0);
		dpMap.put(DropPrecedence.Low, 1);
		dpMap.put(DropPrecedence.Medium, 2);
		dpMap.put(DropPrecedence.High, 3);
		dpMap.put(DropPrecedence.AppBased, 4);
	}

	
	/**
	 * Looks the data's QoS type up in qosTypeMap; a null type finds no entry, because no null key
	 * is stored, so it throws the same illegal-argument error as an unmapped type.
	 */
	public static Integer getType(QosData qosData) throws DataSrcException {
		QosType qosType = qosData.getQosType();
		Integer type = (Integer)qosTypeMap.get(qosType);
		if (type == null) {
			throw DataSrcException.createIllegalArgumentException("qosType", qosData);
		}
		return type;
	}

	/**
	 * Same lookup pattern as getType, but for the admission action; a miss raises an
	 * unsupported-argument error instead of an illegal-argument one.
	 */
	public static Integer getAction(TubeQosData pipeQosData) throws DataSrcException {
		AdmissionAction admissionAction = pipeQosData.getAdmissionAction();
		Integer action = (Integer)actionMap.get(admissionAction);
		if (action == null) {
			throw DataSrcException.createUnsupportedArgumentException(pipeQosData);
		}
		return action;
	}


	/**
	 * Builds one QosWireEntity per usable wire: common fields first, then fields chosen by the
	 * tube's QoS type, which also fixes the wire subclass each cast expects.
	 */
	public static Collection getWires(int entryId, TubeQosData tubeQosData) throws DataSrcException {
		List lst = new ArrayList();

		QosWire[] wires = tubeQosData.getWires();	
		for (int k = 0; k < wires.length; k++) {
			QosWire wire = wires[k];
			// Null slots and NEW_DELETED wires produce no DTO, so the result can be shorter than
			// the wire array.
			if (wire == null || State.NEW_DELETED == wire.getState()) {
				continue;
			}

			QosWireEntity qosWireDTO = new QosWireEntity();
			// The change status comes from the wire's own state, so each DTO can carry a different
			// status.
			qosWireDTO.setChangeStatus(TranslationUtils.getChangeStatus(wire.getState()));

			qosWireDTO.setBandwidthType(Wire2Dto.getBandwidthType());
			qosWireDTO.setDirection(Wire2Dto.getDirection(wire));
			qosWireDTO.setId(Wire2Dto.getId(wire));
			qosWireDTO.setMaximumBandwidth(Wire2Dto.getMaximumBandwidth(wire));
			qosWireDTO.setMinimumBandwidth(Wire2Dto.getMinimumBandwidth(wire));
			qosWireDTO.setMaximumBandwidthPercent(Wire2Dto.getMaximumBandwidthPerc(wire));
			qosWireDTO.setPriority(Wire2Dto.getPriority(wire));
		
			// A wire whose class does not match the subclass this type implies fails its cast
			// below with ClassCastException.
			QosType qosType = tubeQosData.getQosType();				
		
			// For plain line types the only extra field is the reserved minimum bandwidth.
			if (QosType.BOTH_LINE == qosType || QosType.EACH_LINE == qosType) {
				LineWire lineWire = (LineWire)wire;
				qosWireDTO.setMinimumBandwidthReserved(Wire2Dto.getMinimumBandwidthReserved(lineWire));
			} else if (QosType.BOTH_PIPE == qosType || QosType.EACH_PIPE == qosType) {
				PipeWire pipeWire = (PipeWire)wire;
				qosWireDTO.setMinimumBandwidthReserved(Wire2Dto.getMinimumBandwidthReserved(pipeWire));
			} else if (QosType.BOTH_VC == qosType || QosType.EACH_VC == qosType || QosType.SDX_VC == qosType) {
				VcWire vcWire = (VcWire) wire;
				ConnectionsAllocationI allocation = vcWire.getConnectionsAllocation();

				qosWireDTO.setVcTrafficShapingMethod(Wire2Dto.getTrafficShapingMethod(allocation));
				qosWireDTO.setVcMaximumBandwidth(Wire2Dto.getVcMaximumBandwidth(allocation));
				qosWireDTO.setVcMinimumBandwidth(Wire2Dto.getVcMinimumBandwidth(allocation));

				ShapingMethod shapingMethod = allocation.getShapingMethod();
				// Only BURST is treated as a burst allocation; any other shaping method is cast to
				// CbrAllocation and sets a delay instead.
				if (ShapingMethod.BURST == shapingMethod) {
					BurstAllocation burstAllocation = (BurstAllocation)allocation;		
					qosWireDTO.setBurst(Wire2Dto.getBurst(burstAllocation));
				} else {
					CbrAllocation cbrAllocation = (CbrAllocation)allocation;		
					qosWireDTO.setDelay(Wire2Dto.getDelay(cbrAllocation));
				}
			} else if (QosType.PCMM_VC == qosType) {			
				VcWirePcmm vcWirePcmm = (VcWirePcmm) wire;
				ConnectionsAllocationI allocation = vcWirePcmm.getConnectionsAllocation();

				qosWireDTO.setVcTrafficShapingMethod(Wire2Dto.getTrafficShapingMethod(allocation));
				qosWireDTO.setVcMaximumBandwidth(Wire2Dto.getVcMaximumBandwidth(allocation));
				qosWireDTO.setVcMinimumBandwidth(Wire2Dto.getVcMinimumBandwidth(allocation));
	
				ShapingMethod shapingMethod = allocation.getShapingMethod();
				if (ShapingMethod.BURST == shapingMethod) {
					BurstAllocation burstAllocation = (BurstAllocation)allocation;		
					qosWireDTO.setBurst(Wire2Dto.getBurst(burstAllocation));
				} else {
					CbrAllocation cbrAllocation = (CbrAllocation)allocation;		
					qosWireDTO.setDelay(Wire2Dto.getDelay(cbrAllocation));
				}						
			} else if (QosType.HALF_DUPLEX_PIPE == qosType || QosType.HALF_DUPLEX_LINE == qosType) {
				// Not Applicable
			} else if (QosType.BOTH_LINE_ENH == qosType || QosType.EACH_LINE_ENH == qosType ) {
				// Enhanced line types get the same reserved-bandwidth field as plain line types.
				LineWire lineWire = (LineWire)wire;
				qosWireDTO.setMinimumBandwidthReserved(Wire2Dto.getMinimumBandwidthReserved(lineWire));
			} 
				
										
			// Half-duplex, IGNORE and the enhanced pipe and VC types reach here with only the
			// common fields set.
			lst.add(qosWireDTO);
		}

		return lst;
	}


	/**
	 * Copies each live wire's PCMM parameters into a QosPcmmEntity; the wire array's runtime type
	 * must be VcWirePcmm[], or the cast throws ClassCastException.
	 */
	public static Collection getPcmms(int entryId, TubeQosData tubeQosData) throws DataSrcException {
		List lst = new ArrayList();

		VcWirePcmm[] wires = (VcWirePcmm[])tubeQosData.getWires();
		
		for (int i = 0; i < wires.length; i++) {
			if (wires[i] == null ) {
				continue;
			}
			if (State.NEW_DELETED == wires[i].getState() ) {
				continue;
			}

			QosPcmmEntity dto = new QosPcmmEntity();
			// The PCMM data is read without a null check, so every live wire needs it.
			PcmmData data = wires[i].getPcmmData();
					
			dto.setChangeStatus(TranslationUtils.getChangeStatus(wires[i].getState()));
			dto.setServiceNumber(data.getServiceNumber());
			dto.setTokenBucketRate(data.getTokenBucketRate());
			dto.setTokenBucketSize(data.getTokenBucketSize());
			dto.setPeakDataRate(data.getPeakDataRate());
			dto.setMinPolicedUnit(data.getMinPolicedUnit());
			dto.setMaxPacketSize(data.getMaxPacketSize());
			dto.setRate(data.getRate());
			dto.setSlackTerm(data.getSlackTerm());
			dto.setDirection(data.getDirection());
			dto.setId(Wire2Dto.getId(wires[i]));
			// Stamps the conversion time as a java.sql.Date, so all DTOs from one call carry
			// roughly the same value.
			dto.setLastChange(new Date(System.currentTimeMillis()));								
			
			lst.add(dto);
		}
		
		return lst;
	}


	
	/**
	 * Autoboxes the tube's flag into a Boolean.
	 */
	public static Boolean getExpeditedForwarding(TubeQosData qosData) {
		return qosData.isExpeditedForwarding();
	}

	
	/**
	 * Example: DropPrecedence.High gives 3; a null or unmapped precedence throws an
	 * illegal-argument error naming "Drop precedence".
	 */
	public static Integer getDropPrecedence(TubeQosData qosData) throws DataSrcException {
		DropPrecedence dp = qosData.getDropPrecedence();

		Integer precedence = (Integer)dpMap.get(dp);
		if (precedence == null) {
			throw DataSrcException.createIllegalArgumentException("Drop precedence", qosData);
		}
		return precedence;
	}
}
