/*
 * Holds the ten values of one channel row, each field tagged with the column position it is read
 * from; the accessors only read and write the fields and do no checking or conversion.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.annotation.AllotCsvParser;

/**
 * used for csv column parsing
 */

public class CmtsChannelInfoDTO {

	/**
	 * Positions run from 1 to 10 in the order the fields are declared, with each number used once,
	 * so a new field would take the next free number.
	 */
	@AllotCsvParser(positionInCsv=1 )
	private String cmtsName;

    @AllotCsvParser(positionInCsv=2 )
	private String macDomainName;
	
	/**
	 * Integer rather than int, so this field and the two threshold fields can hold null when no
	 * value was assigned.
	 */
	@AllotCsvParser(positionInCsv=3 )
	private Integer macDomainIfIndex;
	
	@AllotCsvParser(positionInCsv=4 )
	private String interfaceName;
	
	@AllotCsvParser(positionInCsv=5 )
	private String interfaceType;
	
	@AllotCsvParser(positionInCsv=6 )
	private String direction;
	
	/**
	 * Kept as a single String; nothing in this class splits it into separate ids.
	 */
	@AllotCsvParser(positionInCsv=7 )
	private String interfaceChannelIdList;
    
	/**
	 * Nothing here ties this value to the clearance threshold below it, and the setters accept any
	 * Integer, null included.
	 */
	@AllotCsvParser(positionInCsv=8 )
	private Integer congestionThreshold;
    
	@AllotCsvParser(positionInCsv=9 )
	private Integer congestionClearanceThreshold;
	
	@AllotCsvParser(positionInCsv=10 )
	private String congestionAction;
    
	
	public String getCmtsName() {
		return cmtsName;
	}
	public void setCmtsName(String cmtsName) {
		this.cmtsName = cmtsName;
	}
	
	
	public String getMacDomainName() {
		return macDomainName;
	}
	public void setMacDomainName(String macDomainName) {
		this.macDomainName = macDomainName;
	}
	
	public Integer getMacDomainIfIndex() {
		return macDomainIfIndex;
	}
	public void setMacDomainIfIndex(Integer macDomainIfIndex) {
		this.macDomainIfIndex = macDomainIfIndex;
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
	
	public String getInterfaceType() {
		return interfaceType;
	}
	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}
	

	public String getInterfaceChannelIdList() {
		return interfaceChannelIdList;
	}
	public void setInterfaceChannelIdList(String interfaceChannelIdList) {
		this.interfaceChannelIdList = interfaceChannelIdList;
	}
	
	public Integer getCongestionThreshold() {
		return congestionThreshold;
	}
	public void setCongestionThreshold(Integer congestionThreshold) {
		this.congestionThreshold = congestionThreshold;
	}
	
	
	public Integer getCongestionClearanceThreshold() {
		return congestionClearanceThreshold;
	}
	public void setCongestionClearanceThreshold(Integer congestionClearanceThreshold) {
		this.congestionClearanceThreshold = congestionClearanceThreshold;
	}
	
	
	/**
	 * The accessors for direction sit here, apart from the field, which is column 6.
	 */
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	
	
	public String getCongestionAction() {
		return congestionAction;
	}
	public void setCongestionAction(String congestionAction) {
		this.congestionAction = congestionAction;
	}
}
