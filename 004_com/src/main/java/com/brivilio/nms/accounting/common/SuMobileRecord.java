/*
 * Holds one per-application usage record from a CSV row: subscriber and session ids, an
 * application id, start and end times, and byte counts. Fields keep the same input and output
 * positions except the byte counters. Those cross over: input column 8 feeds uplinkBytes at output
 * 7, and input column 7 feeds downlinkBytes at output 8. valueManipulationFromCsvToDto only
 * rewrites the two time fields into the compact form built by toDate, and every other value passes
 * through as read.
 */
package com.brivilio.nms.accounting.common;

import com.brivilio.nms.common.annotation.AllotCsvParser;
import com.brivilio.nms.common.annotation.AllotPriCsvSetFieldManipulation;
import com.brivilio.nms.common.annotation.AllotPriCsvSetFileStructureManipulation;
import com.brivilio.nms.common.annotation.validator.AllotCsvParserIntegerValidator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Indexes 1 and 2 are marked to ignore at file level, apart from the per-field positions below.
 */
@AllotPriCsvSetFileStructureManipulation(FieldsIndexesToIgnoreInCsvFile={ 1, 2})
public class SuMobileRecord implements MobileRecord, Serializable {

	private static final long serialVersionUID = 8313481686189354173L;
	
	@AllotCsvParser(positionInCsv = 1, positionInOutputCsv = 1)
    private BigDecimal subscriberId;
    @AllotCsvParser(positionInCsv = 2, positionInOutputCsv = 2)
    private BigDecimal internalSessionId;
    @AllotCsvParser(positionInCsv = 3, positionInOutputCsv = 3)
    private BigDecimal internalSubSessionId;
    // applicationId must fit in 16 unsigned bits, so its maximum is 65535.
    @AllotCsvParser(positionInCsv = 4, positionInOutputCsv = 4)
    @AllotCsvParserIntegerValidator(maxValue = 65535)
    private Integer applicationId;
    @AllotCsvParser(positionInCsv = 5, positionInOutputCsv = 5)
    private String recordStartTime;
    @AllotCsvParser(positionInCsv = 6, positionInOutputCsv = 6)
    private String recordEndTime;
    // Input columns 7 and 8 are crossed over between these two fields, so both annotations must
    // change together if the input layout changes.
    @AllotCsvParser(positionInCsv = 8, positionInOutputCsv = 7)
    private BigDecimal uplinkBytes;
    @AllotCsvParser(positionInCsv = 7, positionInOutputCsv = 8)
    private BigDecimal downlinkBytes;
    
	public BigDecimal getSubscriberId() {
		return subscriberId;
	}
	public void setSubscriberId(BigDecimal subscriberId) {
		this.subscriberId = subscriberId;
	}
	public BigDecimal getInternalSessionId() {
		return internalSessionId;
	}
	public void setInternalSessionId(BigDecimal internalSessionId) {
		this.internalSessionId = internalSessionId;
	}
	public Integer getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(Integer applicationId) {
		this.applicationId = applicationId;
	}
	public String getRecordStartTime() {
		return recordStartTime;
	}
	public void setRecordStartTime(String recordStartTime) {
		this.recordStartTime = recordStartTime;
	}
	public String getRecordEndTime() {
		return recordEndTime;
	}
	public void setRecordEndTime(String recordEndTime) {
		this.recordEndTime = recordEndTime;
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
	public BigDecimal getInternalSubSessionId() {
		return internalSubSessionId;
	}
	public void setInternalSubSessionId(BigDecimal internalSubSessionId) {
		this.internalSubSessionId = internalSubSessionId;
	}
    
   // Matches fields by name, so the time conversion stops silently if recordStartTime or
   // recordEndTime is renamed. Null values reach toDate and throw there.
   @AllotPriCsvSetFieldManipulation
    public String valueManipulationFromCsvToDto (Field field, String csvValue) {
    	String result = csvValue;
    	
    	if (field.getName().equals("recordStartTime")) {
    		result = toDate(csvValue);
    	}
    	
    	if (field.getName().equals("recordEndTime")) {
    		result = toDate(csvValue);
    	}
    	
		return result;
    }
    
    // Uses the same fixed-position conversion as SdrMobileRecord. It needs at least 16 characters,
    // ignores the separators and seconds, and emits yyyyMMdd_-_HHmm+0000.
    private String toDate(String csvValue){
    	String yyyy = csvValue.substring(0, 4);
		String mm = csvValue.substring(5, 7);
		String dd = csvValue.substring(8, 10);
		String hh = csvValue.substring(11, 13);
		String min = csvValue.substring(14, 16);
		
		StringBuilder b = new StringBuilder();
		b.append(yyyy).append(mm).append(dd).append("_-_").append(hh).append(min).append("+0000");
		return b.toString();
    }
	
	// Prints toDate's result for a sample string. An instance is created only because toDate is
	// not static.
	public static void main(String[] args) {
		SuMobileRecord su = new SuMobileRecord();
		System.out.println(su.toDate("2011/11/16 9:59:14"));
	}
	
}
