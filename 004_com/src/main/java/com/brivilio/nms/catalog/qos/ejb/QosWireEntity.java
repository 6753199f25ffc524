/*
 * Persists one wire of a QoS definition in table QOS_WIRE: priority, minimum and maximum
 * bandwidth, per-connection (VC) bandwidths, shaping mode, delay, burst size and direction. The
 * owning QosEntity is joined through QOS_ID, and column mappings sit on the getters. getPriority
 * fills a null priority from a static maximum that loadMaxPriority reads once from the QoS
 * parameters, so reading the priority changes the entity. equals and hashCode compare the QoS
 * settings plus the inherited changeStatus, but not the id or the parent.
 */
package com.brivilio.nms.catalog.qos.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "QOS_WIRE")
@NamedQueries({			
})
public class QosWireEntity extends CommonEntity{

	private static final long serialVersionUID = 1L;

	public static enum VcTrafficShapingMode
	{	
		BURST,
		CBR
	};
	public static enum Direction
	{	
		BOTH,
		INTERNAL,		
		EXTERNAL
	};	
	
	//--------------------------
    //This section is for default values
	@Schema(example = "0", name="priority" , description = "**Regular QoS** 1-32 (1-low priority, 32-high) **Enhanced QoS Types** 0- best Effort ; 1-32 priorities")
	Integer priority=null;
	
	// Shared by all instances and set only by loadMaxPriority, which getPriority calls while this
	// is still null. After the first load the value is reused, so a later change to the QoS
	// MAX_PRIORITY parameter is not seen unless this field is set back to null.
	public static Integer MAX_PRIORITY = null;
	
	// The bandwidth, VC bandwidth and burst fields start at zero rather than null, so a wire whose
	// values were never set adds zero to the largest value found by QosBwValidatorUtils.
	BigDecimal minimumBandwidth = new BigDecimal(0);
	BigDecimal maximumBandwidth = new BigDecimal( 0);
	
	@Schema(example = "0", name="maximum_bandwidth_percent" , description = "Maximum value of bandwidth in percents")
	@JsonIgnore
	Integer maximumBandwidthPercent = null;
	
	@JsonIgnore
	Boolean minimumBandwidthReserved = new Boolean(false);
	
	
	Integer vcTrafficShapingMethod = new Integer(0);
	
	@JsonIgnore
	BigDecimal vcMaximumBandwidth = new BigDecimal(0);
	
	@JsonIgnore
	BigDecimal vcMinimumBandwidth = new BigDecimal(0);
	@JsonIgnore
	@Schema(example = "0", name="delay" , description = "if mode=CBR, then max time in millisecond for the package\nto be in the system (box)")
	Integer delay = new Integer(0);
	
	BigDecimal burst  = new BigDecimal(0);
	
	// setDirection does no range check, so any Integer, including null, is stored as given.
	@Schema(example = "0", name="direction" , allowableValues={"0","1","2"}, description = "You can give the same QoS definitions to both directions of traffic, or define QoS \n" + 
			"parameters for both directions independently. Both is 0, outbound is 1, inbound is 2.")
	Integer direction = null;
	
	@JsonIgnore
	Boolean bandwidthType = false;
	//--------------------------
	
	@JsonIgnore
	private QosEntity qosEntity = null;

	public QosWireEntity() {
	}
	
	// The parent link is left out of equals and hashCode, so two wires with the same settings and
	// change status compare equal even when they belong to different QoS definitions.
	@ManyToOne
	@JoinColumn(name="QOS_ID")
	@IgnoreProperty
	public QosEntity getQosEntity() {
		return qosEntity;
	}
	
	public void setQosEntity(QosEntity qos) {
		this.qosEntity = qos;
	}
	
	@Column(name = "PRIORITY")
	public Integer getPriority() {
		
		// A null priority is replaced with the shared maximum and written back into the field.
		// Example: with no MAX_PRIORITY parameter, the first call on a new wire loads 32, stores
		// it and returns 32, and later calls return the stored 32. toString, equals and hashCode
		// read the field directly, so they see null until this getter has run.
		if (priority == null) {
			if (QosWireEntity.MAX_PRIORITY == null)
				loadMaxPriority();
			priority = QosWireEntity.MAX_PRIORITY;
		}
		
		return priority;
	}
	
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	@Column(name = "BW_TYPE")
	public Boolean getBandwidthType() {
		return bandwidthType;
	}
	public void setBandwidthType(Boolean bandwidthType) {
		this.bandwidthType = bandwidthType;
	}
	
	@Column(name = "MIN_BW")
	public BigDecimal getMinimumBandwidth() {
		return minimumBandwidth;
	}
	public void setMinimumBandwidth(BigDecimal minimumBandwidth) {
		this.minimumBandwidth = minimumBandwidth;
	}
	
	@Column(name = "MAX_BW")
	public BigDecimal getMaximumBandwidth() {
		return maximumBandwidth;
	}
	public void setMaximumBandwidth(BigDecimal maximumBandwidth) {
		this.maximumBandwidth = maximumBandwidth;
	}
	
	@Column(name = "MIN_IS_RESERVED")
	public Boolean getMinimumBandwidthReserved() {
		return minimumBandwidthReserved;
	}
	public void setMinimumBandwidthReserved(Boolean minimumBandwidthReserved) {
		this.minimumBandwidthReserved = minimumBandwidthReserved;
	}
	
	@Column(name = "MAX_BW_PERCENT")
	public Integer getMaximumBandwidthPercent() {
		return maximumBandwidthPercent;
	}
	public void setMaximumBandwidthPercent(Integer maximumBandwidthPercent) {
		this.maximumBandwidthPercent = maximumBandwidthPercent;
	}
	
	@Column(name = "MODE_FLAG")
	public Integer getVcTrafficShapingMethod() {
		return vcTrafficShapingMethod;
	}
	public void setVcTrafficShapingMethod(Integer vcTrafficShapingMethod) {
		this.vcTrafficShapingMethod = vcTrafficShapingMethod;
	}
	
	@Column(name = "MAX_BW_CONN")
	public BigDecimal getVcMaximumBandwidth() {
		return vcMaximumBandwidth;
	}
	
	public void setVcMaximumBandwidth(BigDecimal vcMaximumBandwidth) {
		this.vcMaximumBandwidth = vcMaximumBandwidth;
	}
	
	@Column(name = "MIN_BW_CONN")
	public BigDecimal getVcMinimumBandwidth() {
		return vcMinimumBandwidth;
	}
	
	public void setVcMinimumBandwidth(BigDecimal vcMinimumBandwidth) {
		this.vcMinimumBandwidth = vcMinimumBandwidth;
	}
	
	@Column(name = "DELAY")
	public Integer getDelay() {
		return delay;
	}
	
	public void setDelay(Integer delay) {
		this.delay = delay;
	}
	
		
	@Column(name = "BURST_SIZE")
	public BigDecimal getBurst() {
		return burst;
	}
	public void setBurst(BigDecimal burst) {
		this.burst = burst;
	}
	
	@Column(name = "DIRECTION")
	public Integer getDirection() {
		return direction;
	}

	// Asks ParameterHelper for MAX_PRIORITY in the QoS group and keeps 32 when the parameter is
	// absent or carries no integer value. The result goes into the static field, never into this
	// instance's priority.
	private void loadMaxPriority() {
		
		final int MAX_PRIORITY_DEFAULT = 32;
		
		ParameterDTO p = ParameterHelper.getInstance().getParameter("QoS", "MAX_PRIORITY");
		int maxPriority = MAX_PRIORITY_DEFAULT;

		if (p != null && p.getIntVal() != null) {
			maxPriority = p.getIntVal().intValue();
		}
		
		QosWireEntity.MAX_PRIORITY = new Integer(maxPriority);
		
	}
	
	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	// Ignores id, qosEntity and minimumBandwidthReserved. BigDecimal.equals also compares scale,
	// so a wire with maximum bandwidth 10 and one with 10.0 are unequal.
	@Override
	public boolean equals(Object obj) {
		// Every compared field except maximumBandwidthPercent, direction and priority is dereferenced
		// on the other object, so a null changeStatus there throws NullPointerException instead
		// of returning false.
		boolean isEqual = true;
		if(obj == null || obj.getClass() != this.getClass())
			return false;
		
		QosWireEntity qosWire = (QosWireEntity)obj;

		isEqual = qosWire.bandwidthType.equals(bandwidthType) && 
					qosWire.burst.equals(burst) &&
					qosWire.delay.equals(delay) &&
					Objects.equals(qosWire.direction, direction) &&
					qosWire.maximumBandwidth.equals(maximumBandwidth) &&
					qosWire.minimumBandwidth.equals(minimumBandwidth) &&
					Objects.equals(qosWire.priority, priority) &&
					qosWire.vcMaximumBandwidth.equals(vcMaximumBandwidth) &&
					qosWire.vcMinimumBandwidth.equals(vcMinimumBandwidth) &&
					qosWire.changeStatus.equals(changeStatus) &&
					qosWire.vcTrafficShapingMethod.equals(vcTrafficShapingMethod);
		
		// check percent only if not null in both sides
		if(qosWire.maximumBandwidthPercent!=null && maximumBandwidthPercent!=null)
			isEqual = isEqual && (qosWire.maximumBandwidthPercent.intValue() == maximumBandwidthPercent.intValue());
		
		return isEqual;
	}

	
	@Override
	public String toString() 
	{
		// Fields are appended as stored, so priority prints null until getPriority fills it. The
		// parent is printed only as its id, or as the text null when there is none.
		StringBuffer result = new StringBuffer();
		result.append("******** [QosWireDTO] ********");
		result.append(" id : " 							+ this.id + "");
		result.append(" bandwidthType : " 				+ this.bandwidthType +"");
		result.append(" burst : " 						+ this.burst+"");
		result.append(" delay : " 						+ this.delay+"");		
		result.append(" direction : " 					+ this.direction+"");		
		result.append(" changeStatus : " 				+ this.changeStatus);
		result.append(" lastChange : " 					+ this.lastChange );
		result.append(" maximumBandwidth : " 			+ this.maximumBandwidth+"");		
		result.append(" minimumBandwidth : " 			+ this.minimumBandwidth+"");
		result.append(" maximumBandwidthPercent : " 	+ this.maximumBandwidthPercent +"");
		result.append(" minimumBandwidthReserved : " 	+ this.minimumBandwidthReserved+"");
		result.append(" priority : " 					+ this.priority+"");
		result.append(" qosid : " 						+ (this.qosEntity != null? this.qosEntity.getId():"null"));
		result.append(" vcMaximumBandwidth : " 			+ this.vcMaximumBandwidth +"");
		result.append(" vcMinimumBandwidth : " 			+ this.vcMinimumBandwidth +"");
		result.append(" vcTrafficShapingMethod : " 		+ this.vcTrafficShapingMethod+"");
		result.append("***************************************");
		return result.toString();
	}
	
	// Covers every field that equals compares except maximumBandwidthPercent, which equals may
	// skip, so equal wires hash alike. Because priority is included, the first getPriority call on
	// a null priority changes the hash; call it before placing such a wire in a hash-based set.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bandwidthType == null) ? 0 : bandwidthType.hashCode());
		result = prime * result + ((burst == null) ? 0 : burst.hashCode());
		result = prime * result + ((delay == null) ? 0 : delay.hashCode());
		result = prime * result + ((direction == null) ? 0 : direction.hashCode());
		result = prime * result + ((maximumBandwidth == null) ? 0 : maximumBandwidth.hashCode());
		result = prime * result + ((minimumBandwidth == null) ? 0 : minimumBandwidth.hashCode());
		result = prime * result + ((priority == null) ? 0 : priority.hashCode());
		result = prime * result + ((vcMaximumBandwidth == null) ? 0 : vcMaximumBandwidth.hashCode());
		result = prime * result + ((vcMinimumBandwidth == null) ? 0 : vcMinimumBandwidth.hashCode());
		result = prime * result + ((vcTrafficShapingMethod == null) ? 0 : vcTrafficShapingMethod.hashCode());
		result = prime * result + ((changeStatus == null) ? 0 : changeStatus.hashCode());
		return result;
	}
	
}
