/*
 * Persists one PCMM parameter row in QOS_PCMM, linked to its parent QosEntity through the QOS_ID
 * foreign key. The parent's qosPcmms set is the inverse side, so setQosEntity must be called for
 * the link to be stored. Equality and hashing use only the nine parameter values, never the
 * parent, id or name.
 */
package com.brivilio.nms.catalog.qos.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "QOS_PCMM")
@NamedQueries(value = { @NamedQuery(name = "QosPcmmEntity.findAll", query = "SELECT c FROM QosPcmmEntity c") })
public class QosPcmmEntity extends CommonEntity {
	private static final long serialVersionUID = 1L;

	// Defaults are serviceNumber 1 and 0 for every other parameter, so equals does not meet a null
	// on a newly built entity.
	Integer serviceNumber = new Integer(1);

	Integer direction = new Integer(0);

	Double tokenBucketRate = new Double(0);

	Double tokenBucketSize = new Double(0);

	Double peakDataRate = new Double(0);

	Integer minPolicedUnit = new Integer(0);

	Integer maxPacketSize = new Integer(0);

	Double rate = new Double(0);

	Integer slackTerm = new Integer(0);

	@JsonIgnore
	private QosEntity qosEntity = null;

	// Owning side of the parent's qosPcmms mapping: the QOS_ID column is filled from this
	// reference. @IgnoreProperty keeps it out of CXF Aegis binding, and @JsonIgnore on the field
	// keeps it out of JSON, so serializing a parent does not walk back into it from each child.
	@ManyToOne
	@JoinColumn(name = "QOS_ID")
	@IgnoreProperty
	public QosEntity getQosEntity() {
		return qosEntity;
	}

	public void setQosEntity(QosEntity qos) {
		this.qosEntity = qos;
	}

	@Column(name = "SERVICE_NUMBER")
	public Integer getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(Integer serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	@Column(name = "DIRECTION")
	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	@Column(name = "TOKEN_BUCKET_RATE")
	public Double getTokenBucketRate() {
		return tokenBucketRate;
	}

	public void setTokenBucketRate(Double tokenBucketRate) {
		this.tokenBucketRate = tokenBucketRate;
	}

	@Column(name = "TOKEN_BUCKET_SIZE")
	public Double getTokenBucketSize() {
		return tokenBucketSize;
	}

	public void setTokenBucketSize(Double tokenBucketSize) {
		this.tokenBucketSize = tokenBucketSize;
	}

	@Column(name = "PEAK_DATA_RATE")
	public Double getPeakDataRate() {
		return peakDataRate;
	}

	public void setPeakDataRate(Double peakDataRate) {
		this.peakDataRate = peakDataRate;
	}

	@Column(name = "MIN_POLICED_UNIT")
	public Integer getMinPolicedUnit() {
		return minPolicedUnit;
	}

	public void setMinPolicedUnit(Integer minPolicedUnit) {
		this.minPolicedUnit = minPolicedUnit;
	}

	@Column(name = "MAX_PACKET_SIZE")
	public Integer getMaxPacketSize() {
		return maxPacketSize;
	}

	public void setMaxPacketSize(Integer maxPacketSize) {
		this.maxPacketSize = maxPacketSize;
	}

	@Column(name = "RATE")
	public Double getRate() {
		return rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	@Column(name = "SLACK_TERM")
	public Integer getSlackTerm() {
		return slackTerm;
	}

	public void setSlackTerm(Integer slackTerm) {
		this.slackTerm = slackTerm;
	}

	// Compares the nine parameters by calling equals on the other object's fields, so a null
	// stored there through a setter throws NullPointerException. Double.equals compares bit
	// patterns: 0.0 and -0.0 differ, while NaN equals NaN. The parent link, id and name are
	// ignored, so two entries with equal parameters collapse to one if added to a HashSet.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		QosPcmmEntity qosWire = (QosPcmmEntity) obj;
		boolean isEqual = qosWire.serviceNumber.equals(this.serviceNumber) && qosWire.tokenBucketRate.equals(this.tokenBucketRate) && qosWire.tokenBucketSize.equals(this.tokenBucketSize) && qosWire.direction.equals(this.direction) && qosWire.peakDataRate.equals(this.peakDataRate) && qosWire.minPolicedUnit.equals(this.minPolicedUnit) && qosWire.maxPacketSize.equals(this.maxPacketSize) && qosWire.rate.equals(this.rate)
				&& qosWire.slackTerm.equals(this.slackTerm);
		return isEqual;

	}

	// Hashes the same nine fields that equals compares, counting null as 0, so equal entries hash
	// alike. A new entity's hash depends only on serviceNumber, since every zero default hashes to
	// 0.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((serviceNumber == null) ? 0 : serviceNumber.hashCode());
		result = prime * result + ((direction == null) ? 0 : direction.hashCode());
		result = prime * result + ((tokenBucketRate == null) ? 0 : tokenBucketRate.hashCode());
		result = prime * result + ((tokenBucketSize == null) ? 0 : tokenBucketSize.hashCode());
		result = prime * result + ((peakDataRate == null) ? 0 : peakDataRate.hashCode());
		result = prime * result + ((minPolicedUnit == null) ? 0 : minPolicedUnit.hashCode());
		result = prime * result + ((maxPacketSize == null) ? 0 : maxPacketSize.hashCode());
		result = prime * result + ((rate == null) ? 0 : rate.hashCode());
		result = prime * result + ((slackTerm == null) ? 0 : slackTerm.hashCode());
		return result;
	}
}
