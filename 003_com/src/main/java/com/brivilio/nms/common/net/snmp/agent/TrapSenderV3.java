/*
 * Sends SNMPv3 traps to user-based targets over a transport supplied by the caller. The
 * constructor creates a USM with a fresh local engine ID and registers it in the process-wide
 * SecurityModels. It then adds one user per distinct security name and builds the target list, and
 * each target's security name must match a user added this way. sendSnmpV3Trap sends one scoped
 * PDU to every target, and closeSnmpV3 closes the session and empties the list. The targets,
 * transport and USM are static and shared by all instances.
 */
package com.brivilio.nms.common.net.snmp.agent;

import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.agent.mo.snmp.SysUpTime;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class TrapSenderV3 {
	
	
	  private static Collection<UserTarget> targets = new ArrayList<UserTarget>();
	  private static TransportMapping transport;
	// The Snmp4J object - used to send traps over the given transport.
	  private Snmp snmp;
	  
	  private static USM usm;
	  
	  private SysUpTime sysUpTime;
	  
	  public TrapSenderV3(List<SnmpTrapTarget>  v3TrapTargetList, Integer requestTimeout,SysUpTime sysUpTime,TransportMapping trMap) {
		try{ 
	      transport = trMap;
	      snmp = new Snmp(transport);
	      // Each construction creates a new USM with its own engine ID and its own user set.
	      usm = new USM(SecurityProtocols.getInstance(), new OctetString(
	          MPv3.createLocalEngineID()), 0);
	      SecurityModels.getInstance().addSecurityModel(usm);
	      this.sysUpTime = sysUpTime;
		}catch(Exception e) {
			LogUtils.error(this.getClass(),"Error in TrapSenderV3 constructor:" + e.getMessage());
		}
		// Users are keyed by security name: the first target with a given name supplies its
		// protocols and passwords, and later targets with the same name reuse that user even if
		// their credentials differ.
		Set<String> securityNameSet = new HashSet<String>(v3TrapTargetList.size());
		for (SnmpTrapTarget snmpTrapTarget:v3TrapTargetList) {
			// A missing password is passed on as null, not converted to an empty string.
			OctetString authPassword = (snmpTrapTarget.getV3AuthPassword()!=null? new OctetString(snmpTrapTarget.getV3AuthPassword()) : null);
			OctetString privacyPassword = (snmpTrapTarget.getV3PrivacyPassword()!=null? new OctetString(snmpTrapTarget.getV3PrivacyPassword()) : null);
			// adding the user to the usm
			if (!securityNameSet.contains(snmpTrapTarget.getV3SecurityName())) {
		     	usm.addUser(new OctetString(snmpTrapTarget.getV3SecurityName()),
						new UsmUser(
							    new OctetString(snmpTrapTarget.getV3SecurityName()),
							    SNMPHelper.getAuthenticationProtocol(snmpTrapTarget.getV3AuthProtocol()),
							    authPassword,
							    SNMPHelper.getPrivacyProtocol(snmpTrapTarget.getV3PrivacyProtocol()),
							    privacyPassword));
				securityNameSet.add(snmpTrapTarget.getV3SecurityName());
			}
			}
	      // Called after the users are added, so every target refers to a security name the USM
	      // already knows.
	      setSnmpV3Targets(v3TrapTargetList,requestTimeout );
	      
	  }
     
	
	public void sendSnmpV3Trap(OID trapOid,VariableBinding[] varBindings) {
		try { 
			try {
				ScopedPDU pdu = new ScopedPDU();
				pdu.setType(PDU.TRAP);
				// Same binding order as the v2 sender: sysUpTime, then snmpTrapOID, then the
				// caller's bindings.
				pdu.add(new VariableBinding(SnmpConstants.sysUpTime, this.sysUpTime.get()));
				pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, trapOid));
				for (VariableBinding vb:varBindings) {
					pdu.add(vb);
				}
				// Send the PDU.
				if (snmp != null) {
					// An exception on one target ends the loop, so the later targets get nothing
					// for that trap.
					for (UserTarget tg:targets) {
						LogUtils.debug(this.getClass(), "Sending V3 Trap to: " + tg.getAddress().toString());
						snmp.send(pdu, tg);   
					}
				}
			}catch (Exception e){
				LogUtils.error(this.getClass(),"Error in Sending V3 Trap:" + e.getMessage(), e);
			}
		}
		catch (Exception ex) {
			LogUtils.error(this.getClass(), "sendSnmpV3Trap Exception Message: " +ex.getMessage(), ex);
		} 
	}
	
	  private void setSnmpV3Targets(List<SnmpTrapTarget> v3TrapTargetList, Integer requestTimeout) {
			if (!targets.isEmpty()) {
				  		targets.clear();
			}
			for (SnmpTrapTarget trg:v3TrapTargetList) {
				UserTarget target = new UserTarget();
		        Address targetAddress =
		        	GenericAddress.parse("udp:" + trg.getIp() + "/" + trg.getPort());
		        target.setAddress(targetAddress);
		        // Each send gets one retry; the security level comes from each target, while the
		        // security model is always USM.
		        target.setRetries(1);
		        target.setTimeout(requestTimeout);
		        target.setVersion(SnmpConstants.version3);
		        target.setSecurityLevel(trg.getSecurityLevel());
		        target.setSecurityName(new OctetString(trg.getV3SecurityName()));
		        target.setSecurityModel(SecurityModel.SECURITY_MODEL_USM);
		        targets.add(target);
		   }
	}
	public void closeSnmpV3() {
		if (snmp != null) {
			try {	
				snmp.close();	
			} catch (IOException e) {		
				LogUtils.debug(this.getClass(),"Error in SNMP closing:" + e.getMessage(),e);
			}
		}
		if (!targets.isEmpty()) {
			targets.clear();
		}
	}
	public static void main(String[] args) {
		

	}
}
