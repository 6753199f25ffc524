/*
 * Maps one row of the BOARDS table to a JPA entity and defines three named JPQL queries that find
 * boards by device, by device and board number, or by device limited to two core-controller type
 * codes. The mapping annotations sit on the getters, so the provider reads and writes state
 * through the getter/setter pairs. JPQL property names therefore come from the getter names, not
 * the field names. Equality and hashing use boardId, deviceId and the generated id together, and
 * toString prints only the fields that are set.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The BoardEntity class represents one board in the database, i.e. a board or a controller
 */
@Entity
@Table(name="BOARDS")
@NamedQueries({
	// Parameters are positional: ?1 is always the device id, and in the last query ?2 is the board
	// id. Both type constants are compile-time constants, so in the core-controller query the
	// concatenation produces the literal condition o.type=2 OR o.type=13 inside the annotation.
	// Changing either constant changes the query text when the class is compiled.
	@NamedQuery(name="Board.findBoardByDeviceId",           query ="SELECT o FROM BoardEntity o WHERE o.deviceId =?1"),
	@NamedQuery(name="Board.findCoreControllersByDeviceId", query ="SELECT o FROM BoardEntity o WHERE o.deviceId =?1 AND ( o.type="+BoardEntity.CORE_CONTROLLER_TYPE+" OR o.type="+BoardEntity.CORE_CONTROLLER_8140_TYPE+" )"),
	@NamedQuery(name="Board.findBoardByDeviceIdAndBoardId", query ="SELECT o FROM BoardEntity o WHERE o.deviceId =?1 AND o.boardId =?2")
})

public class BoardEntity implements Serializable
{

	// Written after every non-null field in toString except the last IPv6 gateway entry.
	private static final String SEPARATOR = ", ";

    // Matched by the core-controller named query together with CORE_CONTROLLER_8140_TYPE. It must
    // stay a compile-time constant to be legal inside the annotation string.
    public static final int CORE_CONTROLLER_TYPE = 2;

    public static final int CORE_CONTROLLER_8140_TYPE = 13;

	// fields
	private Integer id;
	// Under property access these field names are internal only. For example, softVer is visible
	// to JPQL as softVersion through getSoftVersion.
	private Integer deviceId;
	private Integer boardId;
	private Integer type;
	private String  serialNumber;
	private String  softVer;
	private String  hardwareVer;
	private Integer softStatus;
	private Integer hardwareStatus;
	private String  managmentIp;
	private String  subnetMask;
	private String  defaultGateway;
	private Integer activityStatus;
	private Integer boardIPv6MgmtIpAddrType;
	private String  boardIPv6MgmtIpAddr;
	private Integer boardIPv6MgmtSubnetMaskType;
	private String  boardIPv6MgmtSubnetMask;
	private Integer boardIPv6DefaultGatewayType;
	private String  boardIPv6DefaultGateway;


	// Putting @Id on the getter selects property access for the whole entity. With IDENTITY
	// generation the database assigns ID on insert, so a new entity has a null id until it is
	// persisted.
	@Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    @Column(name = "ID")
	public Integer getId()
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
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

    @Column(name = "BOARD_ID")
	public Integer getBoardId()
	{
		return boardId;
	}

	public void setBoardId(Integer boardId)
	{
		this.boardId = boardId;
	}

    // TYPE is the column that the core-controller query compares against the two type constants.
    @Column(name = "TYPE")
	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

    @Column(name = "SERIAL_NUMBER")
	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

    // In JPQL this property is named softVersion, after the getter, not after the field softVer.
    @Column(name = "SOFTWARE_VERSION")
	public String getSoftVersion()
	{
		return softVer;
	}

	public void setSoftVersion(String softVersion)
	{
		this.softVer = softVersion;
	}

    @Column(name = "HARDWARE_VERSION")
	public String getHardwareVersion()
	{
		return hardwareVer;
	}

	public void setHardwareVersion(String hardwareVersion)
	{
		this.hardwareVer = hardwareVersion;
	}

    @Column(name = "SOFTWARE_STATUS")
	public Integer getSoftStatus()
	{
		return softStatus;
	}

	public void setSoftStatus(Integer softStatus)
	{
		this.softStatus = softStatus;
	}

    @Column(name = "HARDWARE_STATUS")
	public Integer getHardwareStatus()
	{
		return hardwareStatus;
	}

	public void setHardwareStatus(Integer hardwareStatus)
	{
		this.hardwareStatus = hardwareStatus;
	}

    // The getter and setter spell the word in full while the field is managmentIp. JPQL uses the
    // getter-derived name managementIp.
    @Column(name = "BOARD_MNGMT_IP")
	public String getManagementIp()
	{
		return managmentIp;
	}

	public void setManagementIp(String managementIp)
	{
		this.managmentIp = managementIp;
	}

    // In JPQL this property is named managementSubnetMask, although the backing field is
    // subnetMask.
    @Column(name = "BOARD_MNGMT_MASK")
	public String getManagementSubnetMask()
	{
		return subnetMask;
	}

	public void setManagementSubnetMask(String managementSubnetMask)
	{
		this.subnetMask = managementSubnetMask;
	}

    @Column(name = "BOARD_DEFAULT_GW")
	public String getDefaultGateway()
	{
		return defaultGateway;
	}

	public void setDefaultGateway(String defaultGateway)
	{
		this.defaultGateway = defaultGateway;
	}

    @Column(name = "ACTIVITY_STATUS")
	public Integer getActivityStatus()
	{
		return activityStatus;
	}

	public void setActivityStatus(Integer activityStatus)
	{
		this.activityStatus = activityStatus;
	}


	
    // Each IPv6 setting is kept as two columns: an Integer TYPE column beside a String column that
    // holds the value itself.
    @Column(name = "BOARD_IPV6_MNG_IP_TYPE")
	public Integer getBoardIPv6MgmtIpAddrType() {
		return boardIPv6MgmtIpAddrType;
	}

    
	public void setBoardIPv6MgmtIpAddrType(Integer boardIPv6MgmtIpAddrType) {
		this.boardIPv6MgmtIpAddrType = boardIPv6MgmtIpAddrType;
	}

    @Column(name = "BOARD_IPV6_MNG_IP_ADDR")
	public String getBoardIPv6MgmtIpAddr() {
		return boardIPv6MgmtIpAddr;
	}

	public void setBoardIPv6MgmtIpAddr(String boardIPv6MgmtIpAddr) {
		this.boardIPv6MgmtIpAddr = boardIPv6MgmtIpAddr;
	}

    @Column(name = "BOARD_IPV6_MNG_SUBNET_MASK_TYPE")
	public Integer getBoardIPv6MgmtSubnetMaskType() {
		return boardIPv6MgmtSubnetMaskType;
	}

	public void setBoardIPv6MgmtSubnetMaskType(
			Integer boardIPv6MgmtSubnetMaskType) {
		this.boardIPv6MgmtSubnetMaskType = boardIPv6MgmtSubnetMaskType;
	}

    @Column(name = "BOARD_IPV6_MNG_SUBNET_MASK")
	public String getBoardIPv6MgmtSubnetMask() {
		return boardIPv6MgmtSubnetMask;
	}

	public void setBoardIPv6MgmtSubnetMask(String boardIPv6MgmtSubnetMask) {
		this.boardIPv6MgmtSubnetMask = boardIPv6MgmtSubnetMask;
	}

    @Column(name = "BOARD_IPV6_DEFAULT_GW_TYPE")
	public Integer getBoardIPv6DefaultGatewayType() {
		return boardIPv6DefaultGatewayType;
	}

	public void setBoardIPv6DefaultGatewayType(Integer boardIPv6DefaultGatewayType) {
		this.boardIPv6DefaultGatewayType = boardIPv6DefaultGatewayType;
	}

    @Column(name = "BOARD_IPV6_DEFAULT_GW")
	public String getBoardIPv6DefaultGateway() {
		return boardIPv6DefaultGateway;
	}

	public void setBoardIPv6DefaultGateway(String boardIPv6DefaultGateway) {
		this.boardIPv6DefaultGateway = boardIPv6DefaultGateway;
	}


	// Combines the same three fields that equals compares, so equal entities always hash alike.
	// For example, with boardId=1, deviceId=2 and id=null: 31*1+1=32, then 32*31+2=994, then
	// 994*31+0=30814. The id is null before insert and set afterwards, so the hash of a new entity
	// differs before and after it is persisted.
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime*result+((boardId   == null) ? 0 : boardId.hashCode());
		result = prime*result+((deviceId  == null) ? 0 : deviceId.hashCode());
		result = prime*result+((id        == null) ? 0 : id.hashCode());
		return result;
	}

	// Needs the exact same runtime class, then compares boardId, deviceId and id pairwise. Two
	// nulls count as equal, while null against a value is unequal.
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		BoardEntity other = (BoardEntity) obj;
		if (boardId == null)
		{
			if (other.boardId != null) return false;
		}
		else if (!boardId.equals(other.boardId)) return false;
		if (deviceId == null)
		{
			if (other.deviceId != null) return false;
		}
		else if (!deviceId.equals(other.deviceId)) return false;
		if (id == null)
		{
			if (other.id != null) return false;
		}
		else if (!id.equals(other.id)) return false;
		return true;
	}


	// Skips every null field, so an entity with few values set gives a short string.
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("BoardEntity [");
		if (id                      != null) builder.append("id=").append(id).append(SEPARATOR);
		if (deviceId                != null) builder.append("deviceId=").append(deviceId).append(SEPARATOR);
		if (boardId                 != null) builder.append("boardId=").append(boardId).append(SEPARATOR);
		if (type                    != null) builder.append("type=").append(type).append(SEPARATOR);
		if (serialNumber            != null) builder.append("serialNumber=").append(serialNumber).append(SEPARATOR);
		if (softVer                 != null) builder.append("softVer=").append(softVer).append(SEPARATOR);
		if (hardwareVer             != null) builder.append("hardwareVer=").append(hardwareVer).append(SEPARATOR);
		if (softStatus              != null) builder.append("softStatus=").append(softStatus).append(SEPARATOR);
		if (hardwareStatus          != null) builder.append("hardwareStatus=").append(hardwareStatus).append(SEPARATOR);
		if (managmentIp             != null) builder.append("managmentIp=").append(managmentIp).append(SEPARATOR);
		if (subnetMask              != null) builder.append("subnetMask=").append(subnetMask).append(SEPARATOR);
		if (defaultGateway          != null) builder.append("defaultGateway=").append(defaultGateway).append(SEPARATOR);
		if (activityStatus          != null) builder.append("activityStatus=").append(activityStatus).append(SEPARATOR);
		if (boardIPv6MgmtIpAddrType != null) builder.append( "boardIPv6MgmtIpAddrType=" ).append( boardIPv6MgmtIpAddrType ).append( SEPARATOR );
		if (boardIPv6MgmtIpAddr     != null) builder.append( "boardIPv6MgmtIpAddr=" ).append( boardIPv6MgmtIpAddr ).append( SEPARATOR );
		if (boardIPv6MgmtSubnetMaskType != null) builder.append( "boardIPv6MgmtSubnetMaskType=" ).append( boardIPv6MgmtSubnetMaskType ).append( SEPARATOR );
		if (boardIPv6MgmtSubnetMask != null) builder.append( "boardIPv6MgmtSubnetMask=" ).append( boardIPv6MgmtSubnetMask ).append( SEPARATOR );
		if (boardIPv6DefaultGatewayType != null) builder.append( "boardIPv6DefaultGatewayType=" ).append( boardIPv6DefaultGatewayType ).append( SEPARATOR );
		// No separator follows this last entry. For example, with only id=5 and deviceId=7 set,
		// the result is BoardEntity [id=5, deviceId=7, ].
		if (boardIPv6DefaultGateway != null) builder.append( "boardIPv6DefaultGateway=" ).append( boardIPv6DefaultGateway );
		builder.append("]");
		return builder.toString();
	}

}
