/*
 * Sends SNMPv2c traps to a list of community targets over a transport supplied by the caller. The
 * constructor builds the target list, sendSnmpV2Trap sends one PDU to each target, and closeSnmpV2
 * closes the session and empties the list. The target list and transport are static, so a new
 * instance replaces the targets of any earlier one.
 */
package com.brivilio.nms.common.net.snmp.agent;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.mo.snmp.SysUpTime;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;

public class TrapSenderV2 {
	

	  private static Collection<CommunityTarget> targets = new ArrayList<CommunityTarget>();
	  private static TransportMapping transport;
	  //  The Snmp4J object - used to send traps over the given transport.
	  private Snmp snmp;
	  private SysUpTime sysUpTime;
	  
	  public TrapSenderV2(List<SnmpTrapTarget> v2TrapTargetList, Integer requestTimeout, SysUpTime sysUpTime, TransportMapping trMap) {
		transport = trMap;  
	    this.sysUpTime = sysUpTime;
	    snmp = new Snmp(transport);
	    setSnmpV2Targets(v2TrapTargetList,requestTimeout );
	    
	  }
	  
	private void setSnmpV2Targets(List<SnmpTrapTarget> v2TrapTargetList,Integer requestTimeout) {
		
		if (!targets.isEmpty()) {
			targets.clear();
		}
		
		// Each trap target becomes a v2c CommunityTarget with its own community and the shared
		// request timeout.
		for (SnmpTrapTarget trg:v2TrapTargetList) {
			CommunityTarget target = new CommunityTarget();
		    target.setAddress(new UdpAddress(trg.getTargetAddress()));
		    target.setCommunity(new OctetString(trg.getV2Community()));
		    target.setVersion(SnmpConstants.version2c);
		    target.setTimeout(requestTimeout);
		    targets.add(target);
		}
	
	}
	
	public void sendSnmpV2Trap(OID trapOid,VariableBinding[] varBindings) {
		try {
			try{
				PDU pdu = new PDU(); 
				pdu.setType(PDU.TRAP);
				// sysUpTime and snmpTrapOID go in first, because the SNMPv2 trap format expects
				// them as the first two bindings, ahead of the caller's bindings.
				pdu.add(new VariableBinding(SnmpConstants.sysUpTime, this.sysUpTime.get()));
				pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, trapOid));
				for (VariableBinding vb:varBindings) {
					pdu.add(vb);
				}
				
				// Send the PDU.
				if (snmp != null) {
					// The same PDU goes to every target in list order; an exception on one target
					// skips the remaining ones, because the catch is outside the loop.
					for (CommunityTarget tg:targets) {
						LogUtils.debug(this.getClass(), "Sending V2 Trap to: " + tg.getAddress().toString());
						snmp.send(pdu, tg); 
					}
				}
			}catch (Exception e){
				LogUtils.error(this.getClass(),"Error in Sending V2 Trap:" + e.getMessage(), e);
			}
			
		}
		catch (Exception ex) {
			LogUtils.error(this.getClass(), "sendSnmpV2Trap Exception Message: " +ex.getMessage(), ex);
		} 
		
	}
	public void closeSnmpV2() {
		if (snmp != null) {
			try {
				snmp.close();
			} catch (IOException e) {					
				LogUtils.debug(this.getClass(),"Error in SNMP closing:" + e.getMessage(),e);
			}
		}
		// The list is static, so emptying it also removes the targets seen by any other instance.
		if (!targets.isEmpty()) {
			targets.clear();
		}
		
	}
  
}
