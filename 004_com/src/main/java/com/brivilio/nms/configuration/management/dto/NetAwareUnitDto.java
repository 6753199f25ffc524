/*
 * Holds one unit row read from an uploaded CSV file and writes it back out. The AllotCsvParser
 * annotation on each field gives that field's column in the input file and in the output file, and
 * the two toCsv methods build output rows by hand in the output order. The output adds id as its
 * first column, so every input column moves right; for example, capacityIn goes from input column
 * 4 to output column 5. status has no column in either file and shows only in toString.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.annotation.AllotCsvParser;

import java.io.Serializable;

/**
 * Unit DTO which is used to store uNit entry from the CSV 
 * file uploaded from the client
 */
public class NetAwareUnitDto implements Serializable{
	/**
	 * action is input column 10 and output column 11; most fields move right by one in the output,
	 * except groupID and unitID, which keep columns 2 and 3, and label, which goes from 1 to 4.
	 */
	@AllotCsvParser(positionInCsv = 10,positionInOutputCsv=11)
	private Integer action;
	
	@AllotCsvParser(positionInCsv = 4,positionInOutputCsv=5)
	private Integer capacityIn;

	@AllotCsvParser(positionInCsv = 5,positionInOutputCsv=6)
	private Integer capacityOut;
	
	@AllotCsvParser(positionInCsv = 2,positionInOutputCsv=2)
	private String groupID;
	
	@AllotCsvParser(positionInCsv = 8,positionInOutputCsv=9)
	private Integer inCongestionClearRate;
	
	@AllotCsvParser(positionInCsv = 6,positionInOutputCsv=7)
	private Integer inCongestionRate;

	/**
	 * label is the first input column but lands in output column 4, after groupID and unitID.
	 */
	@AllotCsvParser(positionInCsv = 1,positionInOutputCsv=4)
	private String label;
	
	@AllotCsvParser(positionInCsv = 9,positionInOutputCsv=10)
	private Integer outCongestionClearRate;
	
	@AllotCsvParser(positionInCsv = 7,positionInOutputCsv=8)
	private Integer outCongestionsRate;
	
	@AllotCsvParser(positionInCsv = 3,positionInOutputCsv=3)
	private String unitID;
	
	@AllotCsvParser(positionInCsv = 11,positionInOutputCsv=12)
	private String zone;
	
	@AllotCsvParser(positionInCsv = 12,positionInOutputCsv=13)
	private String region;
	
	@AllotCsvParser(positionInCsv = 13,positionInOutputCsv=14)
	private String city;
	
	/**
	 * id has only an output column, 1, and no input position in its annotation.
	 */
	@AllotCsvParser(positionInOutputCsv=1)
	private Integer id;
	/**
	 * status starts at 0, has no CSV annotation, and neither toCsvRow nor toCsvSMPRow writes it.
	 */
	private Integer status=0;
	
	
	/*************************************
	*	Getters & Setters
	**************************************/
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public Integer getCapacityIn() {
		return capacityIn;
	}

	public void setCapacityIn(Integer capacityIn) {
		this.capacityIn = capacityIn;
	}

	public Integer getCapacityOut() {
		return capacityOut;
	}

	public void setCapacityOut(Integer capacityOut) {
		this.capacityOut = capacityOut;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public Integer getInCongestionClearRate() {
		return inCongestionClearRate;
	}

	public void setInCongestionClearRate(Integer inCongestionClearRate) {
		this.inCongestionClearRate = inCongestionClearRate;
	}

	public Integer getInCongestionRate() {
		return inCongestionRate;
	}

	public void setInCongestionRate(Integer inCongestionRate) {
		this.inCongestionRate = inCongestionRate;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getOutCongestionClearRate() {
		return outCongestionClearRate;
	}

	public void setOutCongestionClearRate(Integer outCongestionClearRate) {
		this.outCongestionClearRate = outCongestionClearRate;
	}

	public Integer getOutCongestionsRate() {
		return outCongestionsRate;
	}

	public void setOutCongestionsRate(Integer outCongestionsRate) {
		this.outCongestionsRate = outCongestionsRate;
	}

	public String getUnitID() {
		return unitID;
	}

	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}
	
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/******************************************************************
	 * 	Converter methods
	 ******************************************************************/
	
	
	/**
	 * @return	String format of unit properties in row separated by , represents in regular edir format
	 */
	public String toCsvRow(){
		// Writes the fourteen output columns in positionInOutputCsv order: id, groupID, unitID,
		// label, both capacities, both congestion rates, both clear rates, action, zone, region
		// and city. Null fields appear as the text null, and values are joined without quoting or
		// escaping, so a comma inside a String field adds a column.
		StringBuilder sb = new StringBuilder();
		sb.append(this.id)
			.append(",")
			.append(this.groupID)	
			.append(",")
			.append(this.unitID)
			.append(",")
			.append(this.label)
			.append(",");
		sb.append(this.capacityIn)
			.append(",")
			.append(this.capacityOut)
			.append(",")
			.append(this.inCongestionRate)
			.append(",")
			.append(this.outCongestionsRate)
			.append(",");
		sb.append(this.inCongestionClearRate)
			.append(",")
			.append(this.outCongestionClearRate)
			.append(",")
			.append(this.action)			
			.append(",")
			.append(this.zone)
			.append(",")
			.append(this.region)
			.append(",")
			.append(this.city);
			
			// Example: id 7, groupID g1, unitID u1, label L, the seven numbers from capacityIn to
			// action set to 1 through 7, and zone, region and city Z, R, C give
			// 7,g1,u1,L,1,2,3,4,5,6,7,Z,R,C with no trailing comma.
			return sb.toString();
	}
	
	/**
	 * @return	String format of unit properties in row separated by , represents in smp edit format
	 */
	public String toCsvSMPRow(){
		// Uses the same first eleven columns as toCsvRow and stops at action; zone, region and
		// city are left out.
		StringBuilder sb = new StringBuilder();
		sb.append(this.id)
			.append(",")
			.append(this.groupID)	
			.append(",")
			.append(this.unitID)
			.append(",")
			.append(this.label)
			.append(",");
		sb.append(this.capacityIn)
			.append(",")
			.append(this.capacityOut)
			.append(",")
			.append(this.inCongestionRate)
			.append(",")
			.append(this.outCongestionsRate)
			.append(",");
		sb.append(this.inCongestionClearRate)
			.append(",")
			.append(this.outCongestionClearRate)
			.append(",")
			.append(this.action);			
			
			// With the values from the toCsvRow example, this gives 7,g1,u1,L,1,2,3,4,5,6,7.
			return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists status as well, which neither CSV row contains; null fields print as null.
		return "NetAwareUnitDto [id=" + id + ", action=" + action
				+ ", capacityIn=" + capacityIn + ", capacityOut=" + capacityOut
				+ ", groupID=" + groupID + ", inCongestionClearRate="
				+ inCongestionClearRate + ", inCongestionRate="
				+ inCongestionRate + ", label=" + label
				+ ", outCongestionClearRate=" + outCongestionClearRate
				+ ", outCongestionsRate=" + outCongestionsRate + ", unitID="
				+ unitID + ", status=" + status + ", zone=" + zone
				+ ", region=" + region + ", city=" + city + "]";
	}


}
