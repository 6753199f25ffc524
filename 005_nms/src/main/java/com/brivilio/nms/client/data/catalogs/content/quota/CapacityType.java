/*
 * Fixed set of capacity directions for a quota; each shared constant carries a label that toString
 * returns, and with no equals override instances match only by identity.
 */
package com.brivilio.nms.client.data.catalogs.content.quota;

public class CapacityType {
	public static final CapacityType INCOMING		= new CapacityType(1, "Incoming only");	
	public static final CapacityType OUTGOING		= new CapacityType(2, "Outgoing only");	
	public static final CapacityType BOTH			= new CapacityType(3, "Both (In+Out)");	
	
	private String _sName;
	public CapacityType(int iId, String sName) {
		_sName = sName;
	}
	
	public String toString() {
		return _sName;
	}
}
