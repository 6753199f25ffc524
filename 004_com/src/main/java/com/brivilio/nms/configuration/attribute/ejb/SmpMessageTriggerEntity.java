/*
 * Maps a row of SMP_MESSAGE_TRIGGER that ties one message type number to an SmpRadiusTargetEntity
 * through RADIUS_TARGET_ID; equality and hash use the message type alone.
 */
package com.brivilio.nms.configuration.attribute.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import java.util.Objects;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A message type that makes a RADIUS target of the SMP send.
 */
@Entity
@Table(name = "SMP_MESSAGE_TRIGGER")
public class SmpMessageTriggerEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer messageType;
	private SmpRadiusTargetEntity radiusTargetEntity;

	/**
	 * Places the identity-generated ID mapping on the id inherited from CommonDTO; the id is null
	 * before insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "MESSAGE_TYPE")
	public Integer getMessageType() {
		return messageType;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	/**
	 * A ManyToOne join, so several triggers can share one target row through the RADIUS_TARGET_ID
	 * column.
	 */
	@ManyToOne
	@JoinColumn(name = "RADIUS_TARGET_ID")
	public SmpRadiusTargetEntity getRadiusTargetEntity() {
		return radiusTargetEntity;
	}

	public void setRadiusTargetEntity(SmpRadiusTargetEntity radiusTargetEntity) {
		this.radiusTargetEntity = radiusTargetEntity;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SmpMessageTriggerEntity that = (SmpMessageTriggerEntity) obj;
		// Only messageType is compared: two triggers with type 5 are equal whatever their ids or
		// targets, so a hash set holds one trigger per type, and a null type equals only another
		// null type.
		return Objects.equals(messageType, that.messageType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(messageType);
	}
}
