/*
 * Turns one already split accounting line into typed fields and can write it back as a
 * comma-separated line. The constructor picks one of two column layouts by mode. When mode is 1,
 * it computes the instance type, instance value and duration from the instance ID and timestamps.
 * For any other mode, it reads names and those derived values straight from the columns. The
 * legacy flag decides how the InstanceID is built from the pipe and VC instance columns. fullToStr
 * writes the fields in the same 25-column order that the non-1 layout reads.
 */
package com.brivilio.nms.accounting.common;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.monitor.common.HostListInstanceID;
import com.brivilio.nms.monitor.common.InstanceID;
import com.brivilio.nms.monitor.common.InstanceIDBuilder;
import com.brivilio.nms.monitor.common.InstanceType;
import com.brivilio.nms.monitor.common.ServicePlanInstanceID;
import com.brivilio.nms.monitor.common.SubscriberInstance;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountingRecord {

	// fields taken from the leading part of the record
	Integer lineId;
	/**
	 * In the mode 1 layout the three names are never read, so they stay null until a setter fills
	 * them.
	 */
	String lineName;
	Integer pipeId;
	String pipeName;
	Integer vcId;
	String vcName;

	// fields derived from the instance Id
	BigInteger pipeInstance;
	/**
	 * Exactly one of these takes key1 of the instance ID, chosen by whether its type is pipe
	 * based; the other is set to zero.
	 */
	BigInteger vcInstance;

	/**
	 * One of the four constants below when computed in mode 1; in other modes it is copied from
	 * column 8 without range checks.
	 */
	Integer instanceType;
	String instanceVal;

	Integer subscriber_id;
	BigInteger bytes_in;
	BigInteger bytes_out;
	String startTime;
	String endTime;
	/**
	 * Duration in seconds, counting both end points.
	 */
	Long timeLength;
	Integer deviceId;
	BigInteger internalIp;
	BigInteger externalIp;
	Integer applicationId;
	Integer networkProtocol;
	Integer transportProtocol;
	Integer serverPort;
	String dummy;

	InstanceID instanceId;

	// instance type values:
	public final static int noInstance = 0;
	public final static int ipAddress = 1;
	public final static int subscriber = 2;
	public final static int hostEntry = 3;
	
	/**
	 * Numeric InstanceID type, taken from the last column in non-legacy input or from the built ID
	 * in legacy input.
	 */
	Integer instanceKeyType;	

	/**
	 * Column indexes are fixed. Mode 1 reads up to index 17 in legacy mode or 18 otherwise. Other
	 * modes read up to 23 or 24. A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public AccountingRecord(String[] fields, int mode, boolean isLegacyMode)
			throws ParseException {
		if (mode == 1) {
			lineId = convertString2Integer(fields[0], 0);
			pipeId = convertString2Integer(fields[1], 0);
			vcId = convertString2Integer(fields[3], 0);
			if (isLegacyMode) {
				// A nonzero pipe column makes the ID pipe typed; the key is the sum of both
				// columns. For example, pipe 5 with VC 0 gives PIPE 5, and pipe 0 with VC 7 gives
				// VC 7.
				int pipeInstance = convertString2Integer(fields[2], 0);
				int vcInstance = convertString2Integer(fields[4], 0);
				instanceId = InstanceIDBuilder.createInstanceID(pipeInstance != 0 ? InstanceType.PIPE : InstanceType.VC,
						pipeInstance + vcInstance);
				instanceKeyType = instanceId.getInstanceIdType().getType();
			} else {
				// The type comes from column 18, key1 is parsed as hex from column 2 and the
				// second key as hex from column 4, each after removing "0x". For example, "0x1A"
				// becomes 26. A non-hex value throws NumberFormatException, which is not caught
				// here.
				instanceId = InstanceIDBuilder.createInstanceID(
						InstanceID.Type.getTypeByValue(convertString2Integer(fields[18], 0)),
						new BigInteger(fields[2].replace("0x", ""), 16),
						Long.valueOf(fields[4].replace("0x",""),16));
				instanceKeyType = convertString2Integer(fields[18], 0);
			}			
			if (InstanceIDBuilder.isTypeBasedOn(InstanceType.PIPE, instanceId.getInstanceIdType().getType())) {
				pipeInstance = instanceId.getKey1();
				vcInstance = new java.math.BigInteger("0");
			} else {
				vcInstance = instanceId.getKey1();
				pipeInstance = new java.math.BigInteger("0");
			}
			subscriber_id = convertString2Integer(fields[5], 0);
			// Unlike the other numeric fields, byte counts have no fallback, so a non-numeric
			// value throws NumberFormatException.
			bytes_in = new java.math.BigInteger(fields[6]);
			bytes_out = new java.math.BigInteger(fields[7]);
			startTime = fields[8];
			endTime = fields[9];
			deviceId = convertString2Integer(fields[10], 0);
			internalIp = convertString2BigInteger(fields[11],
					java.math.BigInteger.ZERO);
			externalIp = convertString2BigInteger(fields[12],
					java.math.BigInteger.ZERO);
			applicationId = convertString2Integer(fields[13], 0);
			networkProtocol = convertString2Integer(fields[14], 0);
			transportProtocol = convertString2Integer(fields[15], 0);
			serverPort = convertString2Integer(fields[16], 0);
			dummy = fields[17];
			// These calls must come last: the first needs instanceId and the second needs
			// startTime and endTime set above. An unparsable timestamp makes the constructor throw
			// ParseException.
			calculateInstanceType();
			calculateTimeLength();
		} else {
			lineId = convertString2Integer(fields[0], 0);
			lineName = fields[1];
			pipeId = convertString2Integer(fields[2], 0);
			pipeName = fields[3];
			vcId = convertString2Integer(fields[4], 0);
			vcName = fields[5];
			if (isLegacyMode) {
				int pipeInstance = convertString2Integer(fields[6], 0);
				int vcInstance = convertString2Integer(fields[7], 0);
				instanceId = InstanceIDBuilder.createInstanceID(pipeInstance != 0 ? InstanceType.PIPE : InstanceType.VC,
						pipeInstance + vcInstance);
				instanceKeyType = instanceId.getInstanceIdType().getType();				
			} else {
				// The key comes from column 6 for pipe-based types and column 7 otherwise, parsed
				// in base 10 after removing any "0x". The second key is 0. This matches the
				// decimal values fullToStr writes.
				instanceKeyType = convertString2Integer(fields[24], 0);
				boolean isPipe = InstanceIDBuilder.isTypeBasedOn(InstanceType.PIPE, instanceKeyType);
				instanceId = InstanceIDBuilder.createInstanceID(
						InstanceID.Type.getTypeByValue(instanceKeyType),
						isPipe ? new BigInteger(fields[6].replace("0x", ""), 10) : new BigInteger(fields[7].replace("0x", ""), 10),
						0L);
			}			
			if (InstanceIDBuilder.isTypeBasedOn(InstanceType.PIPE, instanceId.getInstanceIdType().getType())) {
				pipeInstance = instanceId.getKey1();
				vcInstance = new java.math.BigInteger("0");
			} else {
				vcInstance = instanceId.getKey1();
				pipeInstance = new java.math.BigInteger("0");
			}
			// In this layout instance type, instance value and, below, the duration are taken as
			// given rather than recomputed.
			instanceType = convertString2Integer(fields[8], 0);
			instanceVal = fields[9];
			subscriber_id = convertString2Integer(fields[10], 0);
			bytes_in = new java.math.BigInteger(fields[11]);
			bytes_out = new java.math.BigInteger(fields[12]);
			startTime = fields[13];
			endTime = fields[14];
			deviceId = convertString2Integer(fields[15], 0);
			internalIp = convertString2BigInteger(fields[16],
					java.math.BigInteger.ZERO);
			externalIp = convertString2BigInteger(fields[17],
					java.math.BigInteger.ZERO);
			applicationId = convertString2Integer(fields[18], 0);
			networkProtocol = convertString2Integer(fields[19], 0);
			transportProtocol = convertString2Integer(fields[20], 0);
			serverPort = convertString2Integer(fields[21], 0);
			timeLength = convertString2Long(fields[22], 0);
			dummy = fields[23];
		}
	}

	/**
	 * Any failure to parse, including null, non-digits or a value beyond int range, yields the
	 * replacement. For example, "abc" gives 0.
	 */
	private Integer convertString2Integer(String num, int replacementValue) {
		Integer result;
		try {
			result = Integer.valueOf(num);
		} catch (Exception e) {
			result = replacementValue;
		}
		return result;
	}

	private java.math.BigInteger convertString2BigInteger(String num,
			java.math.BigInteger replacementValue) {
		java.math.BigInteger result;
		try {
			// This exact all-f string is turned into -1 before parsing. Other values starting with
			// "0x" are read as hex, so "0x10" gives 16. Anything else is read as decimal, and
			// failures give the replacement.
			if (num.equals("0xffffffffffffffffffffffffffffffff"))
				num = "-1";
			if (num.startsWith("0x")) {
				num = num.replace("0x", "");
				result = new java.math.BigInteger(num, 16);
			} else
				result = new java.math.BigInteger(num);
		} catch (Exception e) {
			result = replacementValue;
		}
		return result;
	}

	private Long convertString2Long(String num, int replacementValue) {
		Long result;
		try {
			// Same fallback rule as the Integer converter, with the replacement widened to Long.
			result = new Long(num);
		} catch (Exception e) {
			result = new Long(replacementValue);
		}
		return result;
	}

	/**
	 * Only called in mode 1. Service plan and template group cases leave instanceVal unset, so it
	 * stays null for those records.
	 */
	private void calculateInstanceType() {
		InstanceID.Type type = instanceId.getInstanceIdType();
		switch (type) {
		case VC_SERVICE_PLAN:
		case PIPE_SERVICE_PLAN:
			instanceType = subscriber;
			break;
		case VC_TEMPLATE_LIST:
		case PIPE_TEMPLATE_LIST: {
			instanceType = ipAddress;
			HostListInstanceID hostListInstance = (HostListInstanceID) instanceId;
			IPAddress.IPAddressType ipType = hostListInstance.getIPAddress()
					.getIPAddressType();
			boolean showPrefix = true;
			// IPv4 and IPv4-mapped IPv6 addresses are printed as plain IPv4 without prefix. Other
			// address types keep their own format with the prefix.
			if (hostListInstance.getIPAddress().getIPAddressType()
					.equals(IPAddress.IPAddressType.IPV4_MAPPED_IPV6)
					|| hostListInstance.getIPAddress().getIPAddressType()
							.equals(IPAddress.IPAddressType.IPV4)) {
				ipType = IPAddress.IPAddressType.IPV4;
				showPrefix = false;
			}

			instanceVal = hostListInstance.getIPAddress().toString(ipType,
					showPrefix);
			break;
		}
		case VC_TEMPLATE_GROUP:
		case PIPE_TEMPLATE_GROUP:
			instanceType = hostEntry;
			break;
		case VC_SERVICE_PLAN_LEGACY:
		case PIPE_SERVICE_PLAN_LEGACY:
			// The legacy value is classified by its high bits, using an unsigned shift so negative
			// values count as top bits set. 0 means no instance. 0x01000005 has bits above 24, so
			// it is an IP address. 0x00100005 has bits 20 to 23, so it is a subscriber. 0x00000005
			// is a host entry.
			int legacyValue = InstanceIDBuilder.getLegacyValue(instanceId);
			if (legacyValue == 0) {
				instanceType = noInstance;
				instanceVal = "";
			} else if (legacyValue >>> 24 != 0) { // host list
				instanceType = ipAddress;
				instanceVal = NetAddr.toIpv4Addr(legacyValue);
			} else if (legacyValue >>> 20 != 0)
				instanceType = subscriber;
			else
				instanceType = hostEntry;
			break;
		default:
			instanceType = noInstance;
			instanceVal = "";
			break;
		}
	}

	/**
	 * Parses both times as "dd-MM-yyyy:HH:mm:ss" and adds 1 to the whole-second difference. A
	 * start at 10:00:00 and an end at 10:00:09 on the same day give 9 + 1 = 10. Milliseconds are
	 * dropped by integer division.
	 */
	private void calculateTimeLength() throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss");
		Timestamp timeStamp1 = null;
		Timestamp timeStamp2 = null;
		try {
			Date date1 = sdf.parse(startTime);
			Date date2 = sdf.parse(endTime);
			timeStamp1 = new Timestamp(date1.getTime());
			timeStamp2 = new Timestamp(date2.getTime());
		} catch (ParseException e) {
			LogUtils.error(getClass(), "calculateTimeLength(), " + startTime
					+ ", " + endTime, e);
			throw e;
		}
		timeLength = new Long((timeStamp2.getTime() - timeStamp1.getTime())
				/ 1000 + 1);
	}

	/**
	 * Writes 25 comma-separated columns in exactly the order the non-1 layout reads them, with the
	 * key type last. Values are not quoted, and null strings such as unset names appear as "null".
	 */
	public String fullToStr() {
		StringBuffer accountingRecord = new StringBuffer("");
		accountingRecord.append(lineId.toString());
		accountingRecord.append(",");
		accountingRecord.append(lineName);
		accountingRecord.append(",");
		accountingRecord.append(pipeId.toString());
		accountingRecord.append(",");
		accountingRecord.append(pipeName);
		accountingRecord.append(",");
		accountingRecord.append(vcId.toString());
		accountingRecord.append(",");
		accountingRecord.append(vcName);
		accountingRecord.append(",");
		accountingRecord.append(pipeInstance.toString());
		accountingRecord.append(",");
		accountingRecord.append(vcInstance.toString());
		accountingRecord.append(",");
		accountingRecord.append(instanceType.toString());
		accountingRecord.append(",");
		accountingRecord.append(instanceVal);
		accountingRecord.append(",");
		accountingRecord.append(subscriber_id.toString());
		accountingRecord.append(",");
		accountingRecord.append(bytes_in.toString());
		accountingRecord.append(",");
		accountingRecord.append(bytes_out.toString());
		accountingRecord.append(",");
		accountingRecord.append(startTime);
		accountingRecord.append(",");
		accountingRecord.append(endTime);
		accountingRecord.append(",");
		accountingRecord.append(deviceId.toString());
		accountingRecord.append(",");
		accountingRecord.append(internalIp.toString());
		accountingRecord.append(",");
		accountingRecord.append(externalIp.toString());
		accountingRecord.append(",");
		accountingRecord.append(applicationId.toString());
		accountingRecord.append(",");
		accountingRecord.append(networkProtocol.toString());
		accountingRecord.append(",");
		accountingRecord.append(transportProtocol.toString());
		accountingRecord.append(",");
		accountingRecord.append(serverPort.toString());
		accountingRecord.append(",");
		accountingRecord.append(timeLength.toString());
		accountingRecord.append(",");
		accountingRecord.append(dummy);
		accountingRecord.append(",");
		accountingRecord.append(instanceKeyType);
		return accountingRecord.toString();
	}

	/**
	 * Any value other than 0, 1 or 2 is reported as "Host Entry".
	 */
	public String getInstanceTypeName() {
		if (instanceType.intValue() == noInstance)
			return "no instance";
		else if (instanceType.intValue() == ipAddress)
			return "IP Address";
		else if (instanceType.intValue() == subscriber)
			return "Subscriber";
		else
			return "Host Entry";
	}

	/**
	 * @return the lineId
	 */
	public Integer getLineId() {
		return this.lineId;
	}

	/**
	 * @return the instanceType
	 */
	public Integer getInstanceType() {
		return instanceType;
	}

	/**
	 * @return the instanceVal
	 */
	public String getInstanceVal() {
		return instanceVal;
	}

	/**
	 * @return the instanceId
	 */
	public InstanceID getInstance() {
		return instanceId;
	}

	/**
	 * @return the lineName
	 */
	public String getLineName() {
		return this.lineName;
	}

	/**
	 * @param lineName
	 *            the lineName to set
	 */
	public void setLineName(String lineName) {
		// Mode 1 records get their line, pipe and VC names only through these setters.
		this.lineName = lineName;
	}

	/**
	 * @return the pipeName
	 */
	public String getPipeName() {
		return this.pipeName;
	}

	/**
	 * @param pipeName
	 *            the pipeName to set
	 */
	public void setPipeName(String pipeName) {
		this.pipeName = pipeName;
	}

	/**
	 * @return the vcName
	 */
	public String getVcName() {
		return this.vcName;
	}

	/**
	 * @param vcName
	 *            the vcName to set
	 */
	public void setVcName(String vcName) {
		this.vcName = vcName;
	}

	/**
	 * @return the applicationId
	 */
	public Integer getApplicationId() {
		return this.applicationId;
	}

	/**
	 * @return the bytes_in
	 */
	public java.math.BigInteger getBytes_in() {
		return this.bytes_in;
	}

	/**
	 * @return the bytes_out
	 */
	public java.math.BigInteger getBytes_out() {
		return this.bytes_out;
	}

	/**
	 * @return the deviceId
	 */
	public Integer getDeviceId() {
		return this.deviceId;
	}

	/**
	 * @return the dummy
	 */
	public String getDummy() {
		return this.dummy;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return this.endTime;
	}

	/**
	 * @return the externalIp
	 */
	public java.math.BigInteger getExternalIp() {
		return this.externalIp;
	}

	/**
	 * @return the internalIp
	 */
	public java.math.BigInteger getInternalIp() {
		return this.internalIp;
	}

	/**
	 * @return the networkProtocol
	 */
	public Integer getNetworkProtocol() {
		return this.networkProtocol;
	}

	/**
	 * @return the pipeId
	 */
	public Integer getPipeId() {
		return this.pipeId;
	}

	/**
	 * Returns null unless instanceType is subscriber and the ID is a service plan type. In other
	 * modes instanceType comes from the input, so a subscriber value paired with another ID type
	 * still yields null.
	 */
	public SubscriberInstance getSubscriberInstance() {
		SubscriberInstance result = null;
		if (instanceType.intValue() == subscriber) {
			switch (instanceId.getInstanceIdType()) {
			case VC_SERVICE_PLAN:
			case PIPE_SERVICE_PLAN:
				result = ((ServicePlanInstanceID) instanceId)
						.getSubscriberInstance();
				break;
			case VC_SERVICE_PLAN_LEGACY:
			case PIPE_SERVICE_PLAN_LEGACY:
				// Legacy IDs have no embedded subscriber, so one is built from the raw legacy
				// integer.
				result = new SubscriberInstance(
						InstanceIDBuilder.getLegacyValue(instanceId));
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * @return the pipeInstance
	 */
	public java.math.BigInteger getPipeInstance() {
		return this.pipeInstance;
	}

	/**
	 * @return the serverPort
	 */
	public Integer getServerPort() {
		return this.serverPort;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * @return the subscriber_id
	 */
	public Integer getSubscriber_id() {
		return this.subscriber_id;
	}

	/**
	 * @return the transportProtocol
	 */
	public Integer getTransportProtocol() {
		return this.transportProtocol;
	}

	/**
	 * @return the vcId
	 */
	public Integer getVcId() {
		return this.vcId;
	}

	/**
	 * @return the vcInstance
	 */
	public java.math.BigInteger getVcInstance() {
		return this.vcInstance;
	}

	/**
	 * @param instanceVal
	 *            the instanceVal to set
	 */
	public void setInstanceVal(String instanceVal) {
		// Overrides the computed or read value, and fullToStr writes whatever is set here.
		this.instanceVal = instanceVal;
	}

	/**
	 * @return the timeLength
	 */
	public Long getTimeLength() {
		return timeLength;
	}

	/**
	 * @return instanceKeyType
	 */
	public Integer getInstanceKeyType() {
		return instanceKeyType;
	}
	
	/**
	 * @return instanceId
	 */
	public InstanceID getInstanceID() {
		// Returns the same object as getInstance.
		return instanceId;
	}	
}
