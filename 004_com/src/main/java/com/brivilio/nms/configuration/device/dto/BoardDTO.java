/*
 * Serializable transfer object describing one board of a device. It holds identity, type code,
 * versions, hardware and software status codes, and the IPv4 and IPv6 management addressing.
 * Besides plain accessors, it derives display enums from the raw codes. getTypeName maps type to a
 * BoardType, and getSoftwareStatusName maps softwareStatus to a SwStatus. Both treat
 * hardwareStatus 1 (HW_STATUS_OFF) as an empty slot. Their setters accept a value but ignore it,
 * so the derived values always follow the raw codes.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

public class BoardDTO implements Serializable {

	/**
	 * Fixed serial version, so serialized instances stay compatible as long as the field layout is
	 * kept compatible.
	 */
	private static final long serialVersionUID = -7821235771720254075L;

	private Integer id;
	private Integer deviceId;
	private Integer boardId;
	private Integer type;
	private String serialNumber;

	private String softwareVersion;
	private String hardwareVersion;

	private Integer softwareStatus;
	private Integer hardwareStatus;

	private String managementIp;
	private String managementSubnetMask;

	private String defaultGateway;

	private Integer boardIPv6MgmtIpAddrType;
	private String boardIPv6MgmtIpAddr;
	private Integer boardIPv6MgmtSubnetMaskType;
	private String boardIPv6MgmtSubnetMask;
	private Integer boardIPv6DefaultGatewayType;
	private String boardIPv6DefaultGateway;

	private BoardActivityStatus activityStatus;

	/**
	 * HW_STATUS_OFF's value 1 is the literal that getTypeName and getSoftwareStatusName test
	 * against.
	 */
	public static final int HW_STATUS_ON = 2;
	public static final int HW_STATUS_OFF = 1;

	public static final int SW_STATUS_OFF = 1;

	/**
	 * These codes repeat BoardType codes, for example 8 is switchType and 33 is CC500. new Integer
	 * creates distinct objects, so compare them with equals, never ==.
	 */
	public static final Integer BOARD_TYPE_SWITCH = new Integer(8);
	public static final Integer BOARD_TYPE_EXC_SBH = new Integer(14);
	public static final Integer BOARD_TYPE_HSFP = new Integer(16);
	public static final Integer BOARD_TYPE_SFB400RIO8C = new Integer(23);
	public static final Integer BOARD_TYPE_SFB420RIO24C = new Integer(24);
	public static final Integer BOARD_TYPE_SFB420RIO102C = new Integer(25);
	public static final Integer BOARD_TYPE_SFB420RIO102CF = new Integer(27);
	public static final Integer BOARD_TYPE_VASTYPE2 = new Integer(32);
	public static final Integer BOARD_TYPE_CC500 = new Integer(33);

	public Integer getHardwareStatus() {
		return hardwareStatus;
	}

	public void setHardwareStatus(Integer hardwareStatus) {
		this.hardwareStatus = hardwareStatus;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Integer getSoftwareStatus() {
		return softwareStatus;
	}

	/**
	 * Uses equals on constant codes 2, 3, 13, 22 and 33, so a null type simply yields false.
	 */
	public boolean isCoreController() {
		return (BoardType.APC.getType().equals(type) || BoardType.DPIC.getType().equals(type)
				|| BoardType.EXC_CC.getType().equals(type) || BoardType.CC400.getType().equals(type)
				|| BoardType.CC500.getType().equals(type));
	}

	/**
	 * A hardware status of 1 gives na. So does a null lookup result or an
	 * ArrayIndexOutOfBoundsException from the lookup. hardwareStatus is unboxed for the
	 * comparison, so a null value throws NullPointerException, which is not caught here.
	 */
	public SwStatus getSoftwareStatusName() {
		try {
			if (hardwareStatus == 1)
				return SwStatus.na;

			SwStatus s = SwStatus.getSwStatus(softwareStatus);
			if (s != null)

				return s;
			else
				return SwStatus.na;
		} catch (ArrayIndexOutOfBoundsException e) {
			return SwStatus.na;
		}
	}

	/**
	 * Ignores its argument; the returned name is always derived from softwareStatus.
	 */
	public void setSoftwareStatusName(SwStatus s) {

	}

	public void setSoftwareStatus(Integer softwareStatus) {
		this.softwareStatus = softwareStatus;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Hardware status 1 gives empty. Otherwise the code is looked up, so 33 gives CC500, while an
	 * unlisted code such as 12, or a null type, gives thirdParty. As in getSoftwareStatusName, a
	 * null hardwareStatus throws NullPointerException.
	 */
	public BoardType getTypeName() {
		try {
			if (hardwareStatus == 1)
				return BoardType.empty;

			BoardType b = BoardType.getBoardType(type);
			if (b != null)
				return b;
			else
				return BoardType.thirdParty;
		} catch (ArrayIndexOutOfBoundsException e) {
			return BoardType.empty;
		}
	}

	/**
	 * No-op; the type name is derived only from the type field.
	 */
	public void setTypeName(BoardType boardType) {
		return;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getBoardId() {
		return boardId;
	}

	public void setBoardId(Integer boardId) {
		this.boardId = boardId;
	}

	public String getManagementIp() {
		return managementIp;
	}

	public void setManagementIp(String managementIp) {
		this.managementIp = managementIp;
	}

	public String getManagementSubnetMask() {
		return managementSubnetMask;
	}

	public void setManagementSubnetMask(String managementSubnetMask) {
		this.managementSubnetMask = managementSubnetMask;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}

	public BoardActivityStatus getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(BoardActivityStatus activityStatus) {
		this.activityStatus = activityStatus;
	}

	public Integer getBoardIPv6MgmtIpAddrType() {
		return boardIPv6MgmtIpAddrType;
	}

	public void setBoardIPv6MgmtIpAddrType(Integer boardIPv6MgmtIpAddrType) {
		this.boardIPv6MgmtIpAddrType = boardIPv6MgmtIpAddrType;
	}

	public String getBoardIPv6MgmtIpAddr() {
		return boardIPv6MgmtIpAddr;
	}

	public void setBoardIPv6MgmtIpAddr(String boardIPv6MgmtIpAddr) {
		this.boardIPv6MgmtIpAddr = boardIPv6MgmtIpAddr;
	}

	public Integer getBoardIPv6MgmtSubnetMaskType() {
		return boardIPv6MgmtSubnetMaskType;
	}

	public void setBoardIPv6MgmtSubnetMaskType(Integer boardIPv6MgmtSubnetMaskType) {
		this.boardIPv6MgmtSubnetMaskType = boardIPv6MgmtSubnetMaskType;
	}

	public String getBoardIPv6MgmtSubnetMask() {
		return boardIPv6MgmtSubnetMask;
	}

	public void setBoardIPv6MgmtSubnetMask(String boardIPv6MgmtSubnetMask) {
		this.boardIPv6MgmtSubnetMask = boardIPv6MgmtSubnetMask;
	}

	public Integer getBoardIPv6DefaultGatewayType() {
		return boardIPv6DefaultGatewayType;
	}

	public void setBoardIPv6DefaultGatewayType(Integer boardIPv6DefaultGatewayType) {
		this.boardIPv6DefaultGatewayType = boardIPv6DefaultGatewayType;
	}

	public String getBoardIPv6DefaultGateway() {
		return boardIPv6DefaultGateway;
	}

	public void setBoardIPv6DefaultGateway(String boardIPv6DefaultGateway) {
		this.boardIPv6DefaultGateway = boardIPv6DefaultGateway;
	}

	/**
	 * Includes only non-null fields. Each appended field ends with ", " except activityStatus, so
	 * a DTO with only id 5 prints "BoardDTO [id=5, ]".
	 */
	@Override
	public String toString() {
		return "BoardDTO [" + (id != null ? "id=" + id + ", " : "")
				+ (deviceId != null ? "deviceId=" + deviceId + ", " : "")
				+ (boardId != null ? "boardId=" + boardId + ", " : "") + (type != null ? "type=" + type + ", " : "")
				+ (serialNumber != null ? "serialNumber=" + serialNumber + ", " : "")
				+ (softwareVersion != null ? "softwareVersion=" + softwareVersion + ", " : "")
				+ (hardwareVersion != null ? "hardwareVersion=" + hardwareVersion + ", " : "")
				+ (softwareStatus != null ? "softwareStatus=" + softwareStatus + ", " : "")
				+ (hardwareStatus != null ? "hardwareStatus=" + hardwareStatus + ", " : "")
				+ (managementIp != null ? "managementIp=" + managementIp + ", " : "")
				+ (managementSubnetMask != null ? "managementSubnetMask=" + managementSubnetMask + ", " : "")
				+ (defaultGateway != null ? "defaultGateway=" + defaultGateway + ", " : "")
				+ (boardIPv6MgmtIpAddrType != null ? "boardIPv6MgmtIpAddrType=" + boardIPv6MgmtIpAddrType + ", " : "")
				+ (boardIPv6MgmtIpAddr != null ? "boardIPv6MgmtIpAddr=" + boardIPv6MgmtIpAddr + ", " : "")
				+ (boardIPv6MgmtSubnetMaskType != null
						? "boardIPv6MgmtSubnetMaskType=" + boardIPv6MgmtSubnetMaskType + ", "
						: "")
				+ (boardIPv6MgmtSubnetMask != null ? "boardIPv6MgmtSubnetMask=" + boardIPv6MgmtSubnetMask + ", " : "")
				+ (boardIPv6DefaultGatewayType != null
						? "boardIPv6DefaultGatewayType=" + boardIPv6DefaultGatewayType + ", "
						: "")
				+ (boardIPv6DefaultGateway != null ? "boardIPv6DefaultGateway=" + boardIPv6DefaultGateway + ", " : "")
				+ (activityStatus != null ? "activityStatus=" + activityStatus : "") + "]";
	}
}
