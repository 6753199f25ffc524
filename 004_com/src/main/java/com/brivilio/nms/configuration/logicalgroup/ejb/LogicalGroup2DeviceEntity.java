/*
 * Maps a LOGICAL_GROUP_2_DEVICE row pairing a device id with its LogicalGroupEntity through
 * LOGICAL_GROUP_ID, using property access and the id inherited from CommonDTO. Equality rests on
 * the device id alone.
 */
package com.brivilio.nms.configuration.logicalgroup.ejb;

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
 * A device of a logical group.
 */
@Entity
@Table(name = "LOGICAL_GROUP_2_DEVICE")
public class LogicalGroup2DeviceEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer deviceId;
	private LogicalGroupEntity logicalGroup;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	@Override
	public Integer getId() {
		return id;
	}

	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@ManyToOne
	@JoinColumn(name = "LOGICAL_GROUP_ID")
	public LogicalGroupEntity getLogicalGroup() {
		return logicalGroup;
	}

	public void setLogicalGroup(LogicalGroupEntity logicalGroup) {
		this.logicalGroup = logicalGroup;
	}

	/**
	 * Only deviceId counts, so rows for the same device are equal even under different logical
	 * groups, and a hashed set keeps one of them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		LogicalGroup2DeviceEntity that = (LogicalGroup2DeviceEntity) obj;
		return Objects.equals(deviceId, that.deviceId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(deviceId);
	}
}
