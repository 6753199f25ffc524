/*
 * A data holder for one mobile-accounting CSV row. The `AllotCsvParser` annotations pair each
 * field with its column in the input file and its column in the output file. The class-level
 * annotation lists input columns to skip. `valueManipulationFromCsvToDto` is the per-field hook:
 * when the parser reaches `endTime`, it reformats that value and also fills `startTime`.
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
 * These input column indexes are skipped, so the remaining columns map onto the field positions
 * declared below.
 */
@AllotPriCsvSetFileStructureManipulation(
        FieldsIndexesToIgnoreInCsvFile = {1,3,4,11,12,14,15,18}
)
public class ConvsMobileRecord implements MobileRecord, Serializable {
	
	private static final long serialVersionUID = -3998685300092941574L;
	
	@AllotCsvParser(positionInCsv = 3, positionInOutputCsv = 1)
	private String line;
	@AllotCsvParser(positionInCsv = 4, positionInOutputCsv = 2)
	private String pipe;
	@AllotCsvParser(positionInCsv = 5, positionInOutputCsv = 3)
	private String pipeInstance;
	@AllotCsvParser(positionInCsv = 6, positionInOutputCsv = 4)
	private String vc;
	@AllotCsvParser(positionInCsv = 7, positionInOutputCsv = 5)
	private String vcInstance;
	// `startTime` has no `positionInCsv`, so no input column fills it directly; it is set only as
	// a side effect when `endTime` is parsed.
	@AllotCsvParser(positionInOutputCsv = 6)
	private String startTime;
	@AllotCsvParser(positionInCsv = 1, positionInOutputCsv = 7)
	private String endTime;
	@AllotCsvParser(positionInCsv = 2, positionInOutputCsv = 8)
	private String service;
	
	// The annotated maximum 4294967295 equals 2^32−1, the largest unsigned 32-bit value.
	@AllotCsvParser(positionInCsv = 8, positionInOutputCsv = 9)
	@AllotCsvParserBigDecimalValidator(maxValueInString = "4294967295")
	private BigDecimal newConnections;
	// Uplink is read from input column 10 and downlink from column 9, but the output order is
	// uplink then downlink, so the two swap places between input and output.
	@AllotCsvParser(positionInCsv = 10, positionInOutputCsv = 10)
	@AllotCsvParserBigDecimalValidator(maxValueInString = "4294967295")
	private BigDecimal uplinkBytes;
	@AllotCsvParser(positionInCsv = 9, positionInOutputCsv = 11)
	@AllotCsvParserBigDecimalValidator(maxValueInString = "4294967295")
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
	
	public String getService() {
		return service;
	}
	
	public void setService(String service) {
		this.service = service;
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
	
	// Every other field keeps its raw CSV text; only `endTime` is rewritten.
	@AllotPriCsvSetFieldManipulation
	public String valueManipulationFromCsvToDto(Field field,
			String csvValue) {
		String result = csvValue;
		
		if(field.getName().equals("endTime")) {
			startTime = new String(csvValue);
			// `startTime` is the same timestamp truncated to the start of its hour. For example,
			// hour 10 minute 37 gives a `startTime` ending `_-_1000+0000` and an `endTime` ending
			// `_-_1037+0000`.
			startTime = toDate(startTime, true);
			result = toDate(csvValue, false);
		}
		
		return result;
	}
	
	// Reads fixed character offsets, so input shorter than 16 characters throws
	// `StringIndexOutOfBoundsException`. The `+0000` suffix is appended literally; the value is
	// not converted to another zone.
	private String toDate(String csvValue, boolean isZeroMin) {
		/*
		 * input: yyyy-MM-dd hh:mm
		 * output: yyyyMMdd_-_hhmm+0000
		 */
		String yyyy = csvValue.substring(0, 4);
		String mm = csvValue.substring(5, 7);
		String dd = csvValue.substring(8,10);
		String hh = csvValue.substring(11,13);
		String min = csvValue.substring(14,16);
		
		if(isZeroMin) {
			min = "00";
		}
		
		StringBuilder b = new StringBuilder();
		b.append(yyyy).append(mm).append(dd).append("_-_").
		append(hh).append(min).append("+0000");
		return b.toString();
	}
}
