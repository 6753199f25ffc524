/*
 * Maps a row of IFC_PORT as a JPA entity, tying the port to a device, a switch and a port number
 * by plain ids. As with groups, findAll and findByName skip rows whose admin is 3, while
 * findByLocalId and getMaxLocalId cover all rows.
 */
package com.brivilio.nms.catalog.ifc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * An interface (IFC) port: a port of a switch of a device.
 */
@Entity
@Table(name = "IFC_PORT")
@NamedQueries(value = {
		@NamedQuery(name = "IfcPortEntity.findAll", query = "SELECT c FROM IfcPortEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "IfcPortEntity.findByName", query = "SELECT c FROM IfcPortEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "IfcPortEntity.findByLocalId", query = "SELECT c FROM IfcPortEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "IfcPortEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM IfcPortEntity c") })
public class IfcPortEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	// A new port starts with admin 1 and access right 3.
	private Integer admin = 1;
	private String description;
	private Integer accessRight = 3;
	private Integer localId;
	// Device, switch and port are integer columns rather than JPA relations, so loading a port
	// loads no device or switch entity.
	private Integer deviceId;
	private Integer switchId;
	private Integer portId;

	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name = "SWITCH_ID")
	public Integer getSwitchId() {
		return switchId;
	}

	public void setSwitchId(Integer switchId) {
		this.switchId = switchId;
	}

	@Column(name = "PORT_ID")
	public Integer getPortId() {
		return portId;
	}

	public void setPortId(Integer portId) {
		this.portId = portId;
	}

	// Equal when id, name, device, switch and port ids match. Unlike groups, admin, description,
	// access right and local id are ignored, so a port whose description changed still equals its
	// earlier copy.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IfcPortEntity)) {
			return false;
		}
		IfcPortEntity other = (IfcPortEntity) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(deviceId, other.deviceId) && Objects.equals(switchId, other.switchId) && Objects.equals(portId, other.portId);
	}

	// Hashes exactly the five fields equals compares, keeping the two consistent.
	@Override
	public int hashCode() {
		return Objects.hash(id, name, deviceId, switchId, portId);
	}
}
