/*
 * Holds one mobile session record read from a CSV row and turns some raw column values into
 * readable text before they are stored. Each field's annotation gives the column it is read from
 * and the column it is written to in output, and the two orders differ. enforcerDeviceName comes
 * from input column 1 but lands in output column 9, input columns 2 to 9 move up one place to fill
 * the gap, and columns 10 to 17 keep their positions. valueManipulationFromCsvToDto takes a field
 * plus its raw text and rewrites addresses, reason codes and timestamps, while other fields pass
 * through untouched. toString prints every field, one per line.
 */
package com.brivilio.nms.accounting.common;

import com.brivilio.nms.common.annotation.AllotCsvParser;
import com.brivilio.nms.common.annotation.AllotPriCsvSetFieldManipulation;
import com.brivilio.nms.common.annotation.AllotPriCsvSetFileStructureManipulation;
import com.brivilio.nms.common.annotation.validator.AllotCsvParserBigDecimalValidator;
import com.brivilio.nms.common.annotation.validator.AllotCsvParserStringValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;

/**
 * Lists input indexes to ignore at file level, separately from the per-field positions below, so
 * adding or dropping a column may require editing both places.
 */
@AllotPriCsvSetFileStructureManipulation(FieldsIndexesToIgnoreInCsvFile={ 2, 6, 14, 21, 22, 23})
public class SdrMobileRecord implements MobileRecord, Serializable {

	private static final long serialVersionUID = -2023683563179440610L;

	@AllotCsvParser(positionInCsv = 2, positionInOutputCsv = 1)
    private BigDecimal subscriberId;
    @AllotCsvParser(positionInCsv = 3, positionInOutputCsv = 2)
    private BigDecimal internalSessionId;
    // The sub-session id is capped at 4294967295, the largest unsigned 32-bit value.
    @AllotCsvParser(positionInCsv = 4, positionInOutputCsv = 3)
    @AllotCsvParserBigDecimalValidator(maxValueInString="4294967295")
    private BigDecimal internalSubSessionId;
    @AllotCsvParser(positionInCsv = 5, positionInOutputCsv = 4)
    private String subSessionStartTime;
    @AllotCsvParser(positionInCsv = 6, positionInOutputCsv = 5)
    private String subSessionStopTime;
    @AllotCsvParser(positionInCsv = 7, positionInOutputCsv = 6)
    @AllotCsvParserStringValidator(maxStringLength=64)
    private String servicePlan;
    @AllotCsvParser(positionInCsv = 8, positionInOutputCsv = 7)
    @AllotCsvParserStringValidator(maxStringLength=16)
    private String openReason;
    @AllotCsvParser(positionInCsv = 9, positionInOutputCsv = 8)
    @AllotCsvParserStringValidator(maxStringLength=16)
    private String closeReason;
    @AllotCsvParser(positionInCsv = 1, positionInOutputCsv = 9)
    @AllotCsvParserStringValidator(maxStringLength=64)
    private String enforcerDeviceName;
    // The IMEI cap is sixteen nines, so values of up to 16 decimal digits pass the validator.
    @AllotCsvParser(positionInCsv = 10, positionInOutputCsv = 10)
    @AllotCsvParserBigDecimalValidator(maxValueInString="9999999999999999")
    private BigDecimal imei;
    // sgsnAddres and ipv4 arrive as decimal numbers and are rewritten as addresses by
    // valueManipulationFromCsvToDto.
    @AllotCsvParser(positionInCsv = 11, positionInOutputCsv = 11)
    private String sgsnAddres;
    @AllotCsvParser(positionInCsv = 12, positionInOutputCsv = 12)
    private Integer rat;
    @AllotCsvParser(positionInCsv = 13, positionInOutputCsv = 13)
    private String ipv4;
    @AllotCsvParser(positionInCsv = 14, positionInOutputCsv = 14)
    @AllotCsvParserStringValidator(maxStringLength=64)
    private String ipv6Prefix;
    @AllotCsvParser(positionInCsv = 15, positionInOutputCsv = 15)
    @AllotCsvParserStringValidator(maxStringLength=256)
    private String apn;
    @AllotCsvParser(positionInCsv = 16, positionInOutputCsv = 16)
    @AllotCsvParserStringValidator(maxStringLength=256)
    private String location;
    @AllotCsvParser(positionInCsv = 17, positionInOutputCsv = 17)
    @AllotCsvParserStringValidator(maxStringLength=256)
    private String mccMnc;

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

	public BigDecimal getInternalSubSessionId() {
		return internalSubSessionId;
	}

	public void setInternalSubSessionId(BigDecimal internalSubSessionId) {
		this.internalSubSessionId = internalSubSessionId;
	}

	public String getSubSessionStartTime() {
		return subSessionStartTime;
	}

	public void setSubSessionStartTime(String subSessionStartTime) {
		this.subSessionStartTime = subSessionStartTime;
	}

	public String getSubSessionStopTime() {
		return subSessionStopTime;
	}

	public void setSubSessionStopTime(String subSessionStopTime) {
		this.subSessionStopTime = subSessionStopTime;
	}

	public String getServicePlan() {
		return servicePlan;
	}

	public void setServicePlan(String servicePlan) {
		this.servicePlan = servicePlan;
	}

	public String getOpenReason() {
		return openReason;
	}

	public void setOpenReason(String openReason) {
		this.openReason = openReason;
	}

	public String getCloseReason() {
		return closeReason;
	}

	public void setCloseReason(String closeReason) {
		this.closeReason = closeReason;
	}

	public String getEnforcerDeviceName() {
		return enforcerDeviceName;
	}

	public void setEnforcerDeviceName(String enforcerDeviceName) {
		this.enforcerDeviceName = enforcerDeviceName;
	}

	public BigDecimal getImei() {
		return imei;
	}

	public void setImei(BigDecimal imei) {
		this.imei = imei;
	}

	public String getSgsnAddres() {
		return sgsnAddres;
	}

	public void setSgsnAddres(String sgsnAddres) {
		this.sgsnAddres = sgsnAddres;
	}

	public Integer getRat() {
		return rat;
	}

	public void setRat(Integer rat) {
		this.rat = rat;
	}

	public String getIpv4() {
		return ipv4;
	}

	public void setIpv4(String ipv4) {
		this.ipv4 = ipv4;
	}

	public String getIpv6Prefix() {
		return ipv6Prefix;
	}

	public void setIpv6Prefix(String ipv6Prefix) {
		this.ipv6Prefix = ipv6Prefix;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMccMnc() {
		return mccMnc;
	}

	public void setMccMnc(String mccMnc) {
		this.mccMnc = mccMnc;
	}

   // Picks the conversion by the field's name string, so renaming any of these fields silently
   // turns its conversion off. Names not matched here return the raw text. The checks are separate
   // ifs, but the names are distinct, so at most one applies.
   @AllotPriCsvSetFieldManipulation
    public String valueManipulationFromCsvToDto (Field field, String csvValue) {
    	String result = csvValue;
    	// Empty or null addresses are passed through as is, since parseLong would throw on them.
    	if (field.getName().equals("sgsnAddres") && (csvValue != null && !csvValue.equals(""))) {
    		// parseLong covers the full unsigned 32-bit range, as in the ipv4 branch below.
    		result = NetAddr.toIpv4Addr(Long.parseLong(csvValue));
    	}
    	
    	// Same as sgsnAddres: the decimal long goes to NetAddr.toIpv4Addr. Non-numeric text throws
    	// NumberFormatException out of this method, since nothing here catches it.
    	if (field.getName().equals("ipv4") && (csvValue != null && !csvValue.equals(""))) {
    		result = NetAddr.toIpv4Addr(Long.parseLong(csvValue));
    	}
    	
    	if (field.getName().equals("ipv6Prefix") && (csvValue != null && !csvValue.equals(""))) {
    		try {
    			// The prefix arrives as a decimal integer of up to 128 bits. Example: "1" gives
    			// the one-byte array [1], which is right-aligned into 16 bytes and prints as
    			// 0:0:0:0:0:0:0:1.
    			BigInteger bigInteger = new BigInteger(csvValue);
    			byte[] tmpAddr = bigInteger.toByteArray();
    			// Assuming is ipv6    			
    			int tmpLen;
    			// toByteArray adds a leading zero sign byte when the top bit of a 128-bit value is
    			// set, giving 17 bytes. Shifting every byte left by one drops it and keeps the 16
    			// address bytes.
    			if (tmpAddr.length > 16) {
    				tmpLen = 16;
    				for (int i=0; i<16; i++) {
    					tmpAddr[i] = tmpAddr[i+1];
    				}
    			} else {
    				tmpLen = tmpAddr.length;
    			}
    			// Shorter arrays are copied to the end of a zeroed 16-byte buffer, so the leading
    			// zero bytes that toByteArray leaves out come back as zeros at the front.
    			byte[] finalAddr = new byte[16];
    			for (int i=0; i<tmpLen; i++) {
    				finalAddr[finalAddr.length - tmpLen + i] = tmpAddr[i];
    			}
    			// InetAddress.toString gives hostname/address with an empty hostname here, so
    			// substring(1) removes the leading slash.
    			result = InetAddress.getByAddress(finalAddr).toString().substring(1);
    			
			} catch (Exception e) {
				// result is only assigned after a successful conversion, so on any failure,
				// including non-numeric text, the raw CSV text is kept.
				LogUtils.error(this.getClass(), "Error parsing IPV6 prefix. " + e.getMessage(), e);
			} 
    	}
    	
    	// Unlike the addresses, this has no null or empty guard, so the text must parse as an int
    	// or NumberFormatException escapes. Example: "3" becomes "SP Change".
    	if (field.getName().equals("openReason")) {
    		result = setOpenReason(Integer.parseInt(csvValue));
    	}
    	
    	// closeReason is decoded with the same code table as openReason.
    	if (field.getName().equals("closeReason")) {
    		result = setOpenReason(Integer.parseInt(csvValue));
    	}
    	// Both timestamps go through toDate, which needs at least 16 characters or substring
    	// throws StringIndexOutOfBoundsException.
    	if (field.getName().equals("subSessionStartTime")) {
    		result = toDate(csvValue);
    	}
    	if (field.getName().equals("subSessionStopTime")) {
    		result = toDate(csvValue);
    	}
    	
        return result;
    }

	// Maps codes 1 to 6 to labels. Zero, negatives and anything above 6 become "N/A".
	private String setOpenReason(int intValue) {
		switch (intValue) {
		case 1: return "Start";
		case 2: return "Immediate Report";
		case 3: return "SP Change";
		case 4: return "Info Change";
		case 5: return "Schedule";
		case 6: return "Close";
		default: return "N/A";
		}
	}
	
    // Reads fixed character positions: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15. The
    // characters at 4, 7, 10 and 13 are treated as separators and never checked, and anything from
    // position 16 on, such as seconds, is dropped. The output is yyyyMMdd_-_HHmm followed by a
    // literal +0000, with no time zone conversion.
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

	// Each field appears as "name: value" on its own line, and null fields print as null.
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("subscriberId: " + subscriberId + "\n");
		sb.append("internalSessionId: " + internalSessionId + "\n");
		sb.append("internalSubSessionId: " + internalSubSessionId + "\n");
		sb.append("subSessionStartTime: " + subSessionStartTime + "\n");
		sb.append("subSessionStopTime: " + subSessionStopTime + "\n");
		sb.append("servicePlan: " + servicePlan + "\n");
		sb.append("openReason: " + openReason + "\n");
		sb.append("closeReason: " + closeReason + "\n");
		sb.append("enforcerDeviceName: " + enforcerDeviceName + "\n");
		sb.append("imei: " + imei + "\n");
		sb.append("sgsnAddres: " + sgsnAddres + "\n");
		sb.append("rat: " + rat + "\n");
		sb.append("ipv4: " + ipv4 + "\n");
		sb.append("ipv6Prefix: " + ipv6Prefix + "\n");
		sb.append("apn: " + apn + "\n");
		sb.append("location: " + location + "\n");
		sb.append("mccMnc: " + mccMnc + "\n");
		return sb.toString();
	}
	
}
