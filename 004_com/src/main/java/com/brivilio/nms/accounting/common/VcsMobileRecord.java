/*
 * Holds one traffic-counter record for a line, pipe, virtual channel and interval, read from a CSV
 * row. Of the two times, only endTime is read from the data, from input column 1.
 * valueManipulationFromCsvToDto derives startTime from that same value as the top of its hour, so
 * the pair runs from the whole hour to the recorded end minute. The counters cross over between
 * input and output: inputs 8 and 7 become drop and new connections at outputs 8 and 9, and inputs
 * 10 and 9 become uplink and downlink at outputs 10 and 11.
 */
package com.brivilio.nms.accounting.common;

import com.brivilio.nms.common.annotation.AllotCsvParser;
import com.brivilio.nms.common.annotation.AllotPriCsvSetFieldManipulation;
import com.brivilio.nms.common.annotation.AllotPriCsvSetFileStructureManipulation;
import com.brivilio.nms.common.annotation.validator.AllotCsvParserBigDecimalValidator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Lists input indexes to ignore at file level, separately from the per-field positions below.
 */
@AllotPriCsvSetFileStructureManipulation(FieldsIndexesToIgnoreInCsvFile={ 1, 8, 9, 12, 13, 16 })
public class VcsMobileRecord implements MobileRecord, Serializable {

	private static final long serialVersionUID = -2324562395642721449L;

	@AllotCsvParser(positionInCsv = 2, positionInOutputCsv = 1)
	private String line;
	@AllotCsvParser(positionInCsv = 3, positionInOutputCsv = 2)
	private String pipe;
	@AllotCsvParser(positionInCsv = 4, positionInOutputCsv = 3)
	private String pipeInstance;
	@AllotCsvParser(positionInCsv = 5, positionInOutputCsv = 4)
	private String vc;
	@AllotCsvParser(positionInCsv = 6, positionInOutputCsv = 5)
	private String vcInstance;
	// startTime has no input position. In the code here it is assigned only as a side effect of
	// converting endTime.
	@AllotCsvParser( positionInOutputCsv = 6)
	private String startTime;
	@AllotCsvParser(positionInCsv = 1, positionInOutputCsv = 7)
	private String endTime;
	// All four counters are capped at 4294967295, the unsigned 32-bit maximum.
	@AllotCsvParser(positionInCsv = 8, positionInOutputCsv = 8)
	@AllotCsvParserBigDecimalValidator(maxValueInString="4294967295")
	private BigDecimal dropConnections;
	@AllotCsvParser(positionInCsv = 7, positionInOutputCsv = 9)
	@AllotCsvParserBigDecimalValidator(maxValueInString="4294967295")
	private BigDecimal newConnections;
	@AllotCsvParser(positionInCsv = 10, positionInOutputCsv = 10)
	@AllotCsvParserBigDecimalValidator(maxValueInString="4294967295")
	private BigDecimal uplinkBytes;
	@AllotCsvParser(positionInCsv = 9, positionInOutputCsv = 11)
	@AllotCsvParserBigDecimalValidator(maxValueInString="4294967295")
	private BigDecimal downlinkBytes;

	
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public String getPipe() {
		return pipe;
	}
	public void setPipe(String pipe) {
		this.pipe = pipe;
	}
	public String getPipeInstance() {
		return pipeInstance;
	}
	public void setPipeInstance(String pipeInstance) {
		this.pipeInstance = pipeInstance;
	}
	public String getVc() {
		return vc;
	}
	public void setVc(String vc) {
		this.vc = vc;
	}
	public String getVcInstance() {
		return vcInstance;
	}
	public void setVcInstance(String vcInstance) {
		this.vcInstance = vcInstance;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public BigDecimal getDropConnections() {
		return dropConnections;
	}
	public void setDropConnections(BigDecimal dropConnections) {
		this.dropConnections = dropConnections;
	}
	public BigDecimal getNewConnections() {
		return newConnections;
	}
	public void setNewConnections(BigDecimal newConnections) {
		this.newConnections = newConnections;
	}
	public BigDecimal getUplinkBytes() {
		return uplinkBytes;
	}
	public void setUplinkBytes(BigDecimal uplinkBytes) {
		this.uplinkBytes = uplinkBytes;
	}
	public BigDecimal getDownlinkBytes() {
		return downlinkBytes;
	}
	public void setDownlinkBytes(BigDecimal downlinkBytes) {
		this.downlinkBytes = downlinkBytes;
	}

    // Besides returning the converted endTime, this writes startTime directly on the object, so
    // startTime is filled only if endTime passes through here. Example: an endTime whose hour is
    // 14 and minute 37 yields a startTime ending _-_1400+0000 and an endTime ending _-_1437+0000.
    @AllotPriCsvSetFieldManipulation
    public String valueManipulationFromCsvToDto (Field field, String csvValue) {
    	String result = csvValue;
    	
    	if (field.getName().equals("endTime")) {
    		// new String throws NullPointerException on a null endTime, so a missing value fails
    		// here before toDate runs.
    		startTime = new String(csvValue);
    		startTime = toDate(startTime, true);
    		result = toDate(csvValue, false);
    	}
    	
    	return result;
    }
    
    // When isZeroMin is true, the minute becomes 00 and every other part stays as read. Otherwise
    // the conversion matches the other records: it needs at least 16 characters and appends a
    // literal +0000.
    private String toDate(String csvValue, boolean isZeroMin){
    	String yyyy = csvValue.substring(0, 4);
		String mm = csvValue.substring(5, 7);
		String dd = csvValue.substring(8, 10);
		String hh = csvValue.substring(11, 13);
		String min = csvValue.substring(14, 16);
		
		if (isZeroMin){ 
			min = "00";
		}
		
		StringBuilder b = new StringBuilder();
		b.append(yyyy).append(mm).append(dd).append("_-_").append(hh).append(min).append("+0000");
		return b.toString();
    }
    
}
