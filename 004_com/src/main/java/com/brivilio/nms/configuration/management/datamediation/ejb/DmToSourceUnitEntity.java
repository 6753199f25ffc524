/*
 * Maps one row of DM_TO_SOURCE_UNIT, which links a dmId to a source unit given by a device id, an
 * ru id or a network address. The row also holds the transfer protocol, port, user and password
 * for reaching that unit. The named queries look rows up by dmId, deviceId or ruId, convert one
 * kind of id into another, and test whether a source unit is already linked. The database assigns
 * id through an identity column on insert.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.SourceUnitData;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Queries written with ?1, ?2 and ?3 take positional parameters; getDmIdsByDeviceIds instead binds
 * a named list, idList, for its IN clause.
 */
@Entity
@Table(name = "DM_TO_SOURCE_UNIT")
@NamedQueries({
	// The getDeviceIdsByDm and getRuIdsByDm queries drop rows whose selected column is null, so a
	// row linked only by netaddress adds nothing to either list. isAssociatedToDm returns a 1 for
	// each row that matches the device id, ru id or netaddress, so an empty result means no link;
	// its IS NOT NULL guards keep null columns from matching. getDeviceIdsByDmAndMdType joins
	// DeviceEntity on deviceId to filter by mdType.
	@NamedQuery(name="DmToSourceUnit.getDmToSourceUnitsByDm", query="SELECT o FROM DmToSourceUnitEntity o WHERE o.dmId = ?1"),	
	@NamedQuery(name="DmToSourceUnit.getDmToSourceUnitsByDevice", query="SELECT o FROM DmToSourceUnitEntity o WHERE o.deviceId = ?1"),
	@NamedQuery(name="DmToSourceUnit.getDmToSourceUnitsByRu", query="SELECT o FROM DmToSourceUnitEntity o WHERE o.ruId = ?1"),
	
	@NamedQuery(name="DmToSourceUnit.getDeviceIdsByDm", query="SELECT o.deviceId FROM DmToSourceUnitEntity o WHERE o.dmId = ?1 AND o.deviceId IS NOT NULL"),	
	@NamedQuery(name="DmToSourceUnit.getDmIdsByDevice", query="SELECT o.dmId FROM DmToSourceUnitEntity o WHERE o.deviceId = ?1"),
	@NamedQuery(name="DmToSourceUnit.getDmIdsByDeviceIds", query="SELECT o.dmId FROM DmToSourceUnitEntity o WHERE o.deviceId in (:idList)"),
	@NamedQuery(name="DmToSourceUnit.getRuIdsByDm", query="SELECT o.ruId FROM DmToSourceUnitEntity o WHERE o.dmId = ?1 AND o.ruId IS NOT NULL"),
	@NamedQuery(name="DmToSourceUnit.isAssociatedToDm", query="SELECT 1 FROM DmToSourceUnitEntity o WHERE " +
            "(o.deviceId   IS NOT NULL AND o.deviceId   = ?1) OR" +
            "(o.ruId       IS NOT NULL AND o.ruId       = ?2) OR" +
            "(o.netaddress IS NOT NULL AND o.netaddress = ?3)"),
    @NamedQuery(name="DmToSourceUnit.getDeviceIdsByDmAndMdType", query="SELECT o.deviceId FROM DmToSourceUnitEntity o, DeviceEntity d " +
            "WHERE o.deviceId = d.id AND o.dmId = ?1 AND d.mdType = ?2")
})
public class DmToSourceUnitEntity 
{
	private Integer id;
	private Integer dmId;
	// Stored by ordinal in TYPE, as protocol is in PROTOCOL, so the order of the enum constants
	// must not change once rows exist.
	private CollectorTopologyDTO.SourceUnitTypes type;
	// deviceId, ruId and netaddress are the identifiers the lookup and association queries match
	// on, and each may be null.
	private Integer deviceId;
	private Integer ruId;
	private String netaddress;
	private SourceUnitData.TransferProtocol protocol;
	private Integer port;
	private String user;
	private String password;
	
	public DmToSourceUnitEntity()
	{
		
	}
	
	// Leaves id, deviceId, ruId and netaddress null; callers set the identifier that applies
	// through setters before saving.
	public DmToSourceUnitEntity(CollectorTopologyDTO.SourceUnitTypes type, Integer dmId, SourceUnitData.TransferProtocol protocol, Integer port, String user, String password) 
	{
		super();
		this.type = type;
		this.dmId = dmId;
		this.protocol = protocol;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	// IDENTITY generation means id stays null until the row is inserted.
	@Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	public Integer getId() 
	{
		return id;
	}
	public void setId(Integer id) 
	{
		this.id = id;
	}
	@Column(name = "DM_ID")
	public Integer getDmId() 
	{
		return dmId;
	}
	public void setDmId(Integer dmId) 
	{
		this.dmId = dmId;
	}
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "TYPE")
	public CollectorTopologyDTO.SourceUnitTypes getType() 
	{
		return type;
	}
	public void setType(CollectorTopologyDTO.SourceUnitTypes type) 
	{
		this.type = type;
	}
	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() 
	{
		return deviceId;
	}
	public void setDeviceId(Integer deviceId) 
	{
		this.deviceId = deviceId;
	}
	@Column(name = "RU_ID")
	public Integer getRuId() 
	{
		return ruId;
	}
	public void setRuId(Integer ruId) 
	{
		this.ruId = ruId;
	}
	@Column(name = "NETADDR")
	public String getNetaddress() 
	{
		return netaddress;
	}
	public void setNetaddress(String netaddress) 
	{
		this.netaddress = netaddress;
	}
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "PROTOCOL")
	public SourceUnitData.TransferProtocol getProtocol() 
	{
		return protocol;
	}
	public void setProtocol(SourceUnitData.TransferProtocol protocol) 
	{
		this.protocol = protocol;
	}
	@Column(name = "PORT")
	public Integer getPort() 
	{
		return port;
	}
	public void setPort(Integer port) 
	{
		this.port = port;
	}
	@Column(name = "USER_NAME")
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	@Column(name = "PASSWORD")
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
}
