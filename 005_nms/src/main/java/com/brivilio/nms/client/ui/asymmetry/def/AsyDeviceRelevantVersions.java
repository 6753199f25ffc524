/*
 * Holds a device's protocol pack and asymmetry control version strings and rates how they compare
 * with another device's as one of four byte codes.
 */
package com.brivilio.nms.client.ui.asymmetry.def;

public class AsyDeviceRelevantVersions {
	String protocolPack;
	String asymmetryControl; 
	
	public static byte MATCH_OK = 0;
	public static byte PROTOCOL_PACK_MISMATCH = 1;
	public static byte ASYMMETRY_CONTROL_MISMATCH = 2;
	public static byte BOTH_MISMATCH = 3;
	
	public AsyDeviceRelevantVersions(String protocolPack, String asymmetryControl) {		
		this.protocolPack = protocolPack;
		this.asymmetryControl = asymmetryControl;
	}
	
	public String getAsymmetryControl() {
		return asymmetryControl;
	}
	
	public String getProtocolPack() {
		return protocolPack;
	}

	/**
	 * Uses exact string equality on both fields, so this object's strings must be non-null; e.g.
	 * same protocol pack but different control gives ASYMMETRY_CONTROL_MISMATCH (2), and both
	 * differing gives BOTH_MISMATCH (3).
	 */
	public byte getMatchWithOther(AsyDeviceRelevantVersions other) {
		String otherProtocol = other.getProtocolPack(); 
		other.getAsymmetryControl();
		
		if ( protocolPack.equals(otherProtocol) && asymmetryControl.equals(other.asymmetryControl) )
			return MATCH_OK;
		
		else if ( (!protocolPack.equals(other.protocolPack) && (!asymmetryControl.equals(other.asymmetryControl))))
			return BOTH_MISMATCH;
		
		else if (!protocolPack.equals(other.protocolPack) )
			return PROTOCOL_PACK_MISMATCH;
		
		else // asymControl mismatch
			return ASYMMETRY_CONTROL_MISMATCH;
		
	}
}
