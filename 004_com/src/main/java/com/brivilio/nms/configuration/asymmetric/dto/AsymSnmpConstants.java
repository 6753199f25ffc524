/*
 * Collects the SNMP object identifiers and coded values used to read and write a device's
 * asymmetry settings. Scalar OIDs end in the .0 instance suffix. Device table columns are built by
 * appending a column number to the entry OID, and a row's cell is then addressed by adding its
 * index after the column OID, as SNMP tables require. Private names hold the raw strings and
 * public aliases expose them. Each nested enum pairs a name with a fixed integer, returns it as
 * Integer or as an snmp4j Integer32, and maps an integer back to its name.
 */
package com.brivilio.nms.configuration.asymmetric.dto;

import org.snmp4j.smi.Integer32;

public class AsymSnmpConstants {
	/**
	 * The trailing .0 marks a scalar instance, so these strings can be used directly in a get or
	 * set without adding an index.
	 */
	private static final String alAsymGroupId = 	new String("1.3.6.1.4.1.2603.5.2.6.23.1.0");
	private static final String alAsymOwnDeviceId = new String("1.3.6.1.4.1.2603.5.2.6.23.2.0");
	private static final String alAsymHealthCheck = new String("1.3.6.1.4.1.2603.5.2.6.23.3.0");
	private static final String alAsymTransportType = new String("1.3.6.1.4.1.2603.5.2.6.23.5.0");
	private static final String alAsymEnable = 		new String("1.3.6.1.4.1.2603.5.2.6.23.6.0");
	private static final String aldQosEnable = 		new String("1.3.6.1.4.1.2603.5.2.6.23.8.0");
	
	/**
	 * The table OID holds no value itself. The entry is the table plus .1, and each column is the
	 * entry plus its column number, so VLAN_ID resolves to the table OID followed by .1.2.
	 */
	private static final String alAsymDeviceTable = 	new String("1.3.6.1.4.1.2603.5.2.6.23.7");
	public static final String alAsymDeviceEntry = 	new String(alAsymDeviceTable+".1");
	
	private static final String alAsymRemoteDevId = new String(alAsymDeviceEntry+".1");
	private static final String alAsymVlanInbound = 	new String(alAsymDeviceEntry+".2");
	private static final String alAsymPort = 	new String(alAsymDeviceEntry+".4");
	private static final String alAsymMac = 	new String(alAsymDeviceEntry+".5");
	private static final String alAsymIp = 		new String(alAsymDeviceEntry+".6");
	private static final String alAsymHealthCheckStatus =	new String(alAsymDeviceEntry+".7");
	private static final String alAsymEntryStatus = 	new String(alAsymDeviceEntry+".8");
	private static final String aldQoSAdminState = 	new String(alAsymDeviceEntry+".9");
	/**
	 * These three entry columns are public under their raw names as well as through the aliases
	 * below.
	 */
	public static final String alAsymmetricAdminState = 	new String(alAsymDeviceEntry+".10");
	public static final String alAsymmetricIPv6Type= 	new String(alAsymDeviceEntry+".11");
	public static final String alAsymmetricIPv6 = 	new String(alAsymDeviceEntry+".12");

	/**
	 * Each alias refers to the same String instance as its private field, so both names always
	 * resolve to the same OID.
	 */
	public static final String GROUP_ID = 	alAsymGroupId;
	public static final String DEV_ID = 	alAsymOwnDeviceId;
	public static final String HEALTH_CHECK = 	alAsymHealthCheck;
	public static final String TRANSPORT_TYPE = 	alAsymTransportType;
	public static final String ASYM_ENABLE = 	alAsymEnable;
	public static final String DQOS_ENABLE = 	aldQosEnable;
	public static final String DEVICE_TABLE =alAsymDeviceTable;
	public static final String DEVICE_ENTRY =alAsymDeviceEntry;
	public static final String REMOTE_DEV_ID = alAsymRemoteDevId;
	
	public static final String VLAN_ID = 	alAsymVlanInbound;
	public static final String PORT = 	alAsymPort;
	public static final String ASYM_MAC = 	alAsymMac;
	public static final String ASYM_IP = 	alAsymIp;
	public static final String HEALTH_CHECK_STATUS = 	alAsymHealthCheckStatus;
	public static final String ENTRY_STATUS = 	alAsymEntryStatus;
	public static final String DQOS_STATE= 	aldQoSAdminState;
	public static final String DASYM_STATE= 	alAsymmetricAdminState;
	public static final String ASYM_IPV6_TYPE= 	alAsymmetricIPv6Type;
	public static final String ASYM_IPV6_IP= 	alAsymmetricIPv6;

	public static final Integer32 GROUP_REMOVED_ID = 	new Integer32(255);
	
	/**
	 * Derived from RowStatus so the codes are defined in one place: createAndGo yields 4, destroy
	 * 6, notInService 2 and active 1.
	 */
	public static final Integer32 STATUS_CREATE_AND_GO =  RowStatus.createAndGo.getInteger32();
	public static final Integer32 STATUS_DESTROY =  RowStatus.destroy.getInteger32();
	/**
	 * Zero is not a RowStatus code, so RowStatus.getName(0) returns "Unknown".
	 */
	public static final Integer32 STATUS_IGNORE = new Integer32(0);
	public static final Integer32 STATUS_NOT_IN_SERVICE = RowStatus.notInService.getInteger32();
	public static final Integer32 STATUS_ACTIVE = RowStatus.active.getInteger32();

	
	/**
	 * Numeric codes of the SNMP row status convention, used when creating, activating and
	 * destroying table rows.
	 */
	public enum RowStatus{
		active(1),notInService(2),notReady(3),createAndGo(4),
		createAndWait(5),destroy(6);

		private Integer val;
		
		RowStatus(int val){
			this.val = new Integer(val);
		}
		public Integer getInteger(){
			return val;
		}
	    /**
	     * Builds a fresh Integer32 by unboxing val on every call, so callers never share one
	     * instance.
	     */
	    public Integer32 getInteger32(){
	    	return new Integer32(val);
	    }
        /**
         * Scans values() in order and compares with equals. A null or unmatched id falls through
         * to "Unknown"; for example, getName(6) returns "destroy" and getName(7) returns
         * "Unknown".
         */
        public static String getName(Integer id)
        {
        	RowStatus[] arr = RowStatus.values();
        	for(int i=0;i<arr.length;i++)
        		if(arr[i].getInteger().equals(id))
        			return arr[i].name();
        	return "Unknown";
        }
	}
	
	/**
	 * Same pattern as RowStatus with two codes, enable 1 and disable 2. Any other value, including
	 * null, is named "Unknown".
	 */
	public enum AsymStatus{
		enable(1),disable(2);

		private Integer val;
		
		AsymStatus(int val){
			this.val = new Integer(val);
		}
		public Integer getInteger(){
			return val;
		}
	    public Integer32 getInteger32(){
	    	return new Integer32(val);
	    }
        public static String getName(Integer id)
        {
        	AsymStatus[] arr = AsymStatus.values();
        	for(int i=0;i<arr.length;i++)
        		if(arr[i].getInteger().equals(id))
        			return arr[i].name();
        	return "Unknown";
        }
	}
	
	/**
	 * Two-state code for the DQOS values, laid out exactly like AsymStatus.
	 */
	public enum DQosStatus{
		enable(1),disable(2);

		private Integer val;
		
		DQosStatus(int val){
			this.val = new Integer(val);
		}
		public Integer getInteger(){
			return val;
		}
	    public Integer32 getInteger32(){
	    	return new Integer32(val);
	    }
        public static String getName(Integer id)
        {
        	DQosStatus[] arr = DQosStatus.values();
        	for(int i=0;i<arr.length;i++)
        		if(arr[i].getInteger().equals(id))
        			return arr[i].name();
        	return "Unknown";
        }
	}
	
	/**
	 * Another enable/disable pair with the same codes 1 and 2, kept as a distinct type.
	 */
	public enum DAsymStatus{
		enable(1),disable(2);

		private Integer val;
		
		DAsymStatus(int val){
			this.val = new Integer(val);
		}
		public Integer getInteger(){
			return val;
		}
	    public Integer32 getInteger32(){
	    	return new Integer32(val);
	    }
        public static String getName(Integer id)
        {
        	DAsymStatus[] arr = DAsymStatus.values();
        	for(int i=0;i<arr.length;i++)
        		if(arr[i].getInteger().equals(id))
        			return arr[i].name();
        	return "Unknown";
        }
	}
	
	/**
	 * Three codes starting at 1: getName(2) returns "up" and getName(3) returns "down", while 0 or
	 * null gives "Unknown".
	 */
	public enum HealthCheckStatus{
		notApplicable(1),up(2),down(3);

		private Integer val;
		
		HealthCheckStatus(int val){
			this.val = new Integer(val);
		}
		public Integer getInteger(){
			return val;
		}
	    public Integer32 getInteger32(){
	    	return new Integer32(val);
	    }
        public static String getName(Integer id)
        {
        	HealthCheckStatus[] arr = HealthCheckStatus.values();
        	for(int i=0;i<arr.length;i++)
        		if(arr[i].getInteger().equals(id))
        			return arr[i].name();
        	return "Unknown";
        }
	}
}
