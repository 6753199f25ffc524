/*
 * Handles every PDU that arrives on the listener sessions. PDUs that expect a reply are
 * acknowledged by sending them back as a RESPONSE. The sender's address is then resolved to a
 * known device, and accepted traps are turned into EventTrapDTO objects and put on a queue for
 * that sender. queueMap and threadMap use the same keys: the device's configured network address
 * when a device matches, otherwise the normalized sender address. The first trap from a key
 * creates its queue and starts a TrapDispatcher on it; later traps are only enqueued. Disk-storage
 * traps are queued even without a matching device. Other traps need a device ID that is not marked
 * as being deleted. processPdu and removeDeviceFromQueue are synchronized on the singleton, but
 * isTrapInProcess is not.
 */
package com.brivilio.nms.common.net.snmp;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress.IPAddressType;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.events.dto.EventTrapDTO;
import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.mp.StateReference;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

public class SNMPReceiveTrap  implements CommandResponder {

    /**
     * Created eagerly in the static block. If construction fails, a RuntimeException is thrown, so
     * class initialization fails and every use of the class fails after that.
     */
    private static final SNMPReceiveTrap instance;

    /**
     * Maps an address key to the queue of EventTrapDTO objects that its TrapDispatcher drains.
     */
    private Map<String,LinkedBlockingQueue> queueMap = new HashMap<String, LinkedBlockingQueue>();

    /**
     * Maps the same keys as queueMap. The declared type is Runnable, but each value is stored as a
     * TrapDispatcher and cast back to it.
     */
    private Map<String, Runnable> threadMap = new HashMap<String, Runnable>();

    static {
        try{
            instance = new SNMPReceiveTrap();
        }catch(Exception e){
            LogUtils.error(SNMPReceiveTrap.class, "Could Not Initialize SNMPReceiveTrap", e);
            throw new RuntimeException("Could Not Initialize SNMPReceiveTrap");
        }
    }

    private SNMPReceiveTrap() {
        super();

    }

    public static SNMPReceiveTrap getInstance() {
        return instance;
    }

    /**
     * Synchronized because all listener sessions share this singleton. The check-then-create steps
     * on the two maps therefore never interleave between PDUs.
     */
    public synchronized void processPdu(CommandResponderEvent e) {
        PDU command = e.getPDU();
        if(command != null) {
            // Any PDU that is not a trap, report or response, such as an INFORM, is echoed back as
            // a RESPONSE with error status and error index set to 0. Processing then continues, so
            // the same PDU is also handled as a trap below.
            if(  (command.getType() != PDU.TRAP) && 
                    (command.getType() != PDU.V1TRAP) &&
                    (command.getType() != PDU.REPORT) &&
                    (command.getType() != PDU.RESPONSE) )
            {
                command.setErrorIndex(0);
                command.setErrorStatus(0);
                command.setType(PDU.RESPONSE);
                StatusInformation statusInformation = new StatusInformation();        
                StateReference ref = e.getStateReference();
                try{
                    // If the response cannot be sent, the error is only logged, and trap handling
                    // still goes ahead.
                    e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(),
                            e.getSecurityModel(),
                            e.getSecurityName(),
                            e.getSecurityLevel(),
                            command,
                            e.getMaxSizeResponsePDU(),
                            ref,
                            statusInformation);
                }catch(MessageException ex){           	
                    LogUtils.info(this.getClass(),
                            "ERROR: Exception was thrown in processPdu in SNMPReceiveTrap. " + e);
                }catch(Throwable th){                  	
                    LogUtils.error(this.getClass(),
                            "ERROR: Throwable was thrown in processPdu in SNMPReceiveTrap. " +th.getMessage());
                }
            }
            VariableBinding vb = new VariableBinding();        
            String senderAddress = e.getPeerAddress().toString();
            int index = senderAddress.indexOf("/");
            senderAddress = senderAddress.substring(0, index);
            senderAddress = NetAddr.normalizeInetAddress(senderAddress);

            // In an SNMPv2 trap PDU, binding 0 is sysUpTime and binding 1 is snmpTrapOID. A PDU
            // with fewer than two bindings is dropped.
            Vector allVariables = new Vector(command.getVariableBindings());       
            if (allVariables == null || allVariables.size() < 2) {
                LogUtils.info(this.getClass(), "trap from IP:[" + senderAddress + "] discarded. Missing variable bindings.");
                return;
            }
            // The OID of binding 1 identifies it as the trap OID binding, and its value is the
            // trap's own OID.
            vb = (VariableBinding) allVariables.get(1);
            OID oid = vb.getOid();
            String trapOid = vb.getVariable().toString();
            DeviceHelper dh = new DeviceHelper();   
            Integer devId = null;
            try{
                // Transform ip if type of ipv6 into it's normalized form
                // Will have no effect on type ipv4
                String  realTransformedIpAddress= InetAddresses.toAddrString(InetAddress.getByName(senderAddress));
                IPAddressType type = NetAddr.getIPAddressType(realTransformedIpAddress, false);
                if (type == IPAddressType.IPV6) {
                    realTransformedIpAddress = NetAddr.normalizeInetAddress(realTransformedIpAddress);	
                }
                // When a device matches, senderAddress is replaced by the device's configured
                // network address, and that value becomes the queue key. A failed lookup is logged
                // and leaves devId null.
                devId = dh.getDeviceIdByIpOrNetAddr(realTransformedIpAddress);
                if(devId != null) {
                    senderAddress = dh.getDeviceNetAddrById(devId);            
                }
            }catch(ConfigurationException ce){
                LogUtils.info(this.getClass(), "trap oid:[" + trapOid + "] from IP:[" + senderAddress + "] discarded. " + ce.getErrorDescription());     
            }catch(Throwable th){
                LogUtils.error(this.getClass(), "trap oid:[" + trapOid + "] from IP:[" + senderAddress + "] discarded. " + th.getMessage());         
            }
            // Disk-storage traps are queued even when devId is null, and without a device ID or
            // local ID. The return at the end of this branch skips the device checks below.
            if(oid.toString().equals(SNMPTrapConstants.trapOidOid) && trapOid.equals(SNMPTrapConstants.diskStorageTrapOid)){
                //handle disk storage trap                    
                EventTrapDTO eventTrapDTO = new EventTrapDTO();
                eventTrapDTO.setAllVarBinds(allVariables);                
                vb = (VariableBinding) allVariables.elementAt(0);
                // Assumes binding 0 holds TimeTicks. Any other value type throws
                // ClassCastException, and in this branch that exception is not caught here.
                TimeTicks timeTicks = (TimeTicks)vb.getVariable();
                eventTrapDTO.setEventTime(timeTicks.getValue());
                eventTrapDTO.setTrapOid(((VariableBinding) allVariables.elementAt(1)).getVariable().toString());
                eventTrapDTO.setIp(senderAddress);                  
                // The queue is stored in the map before its first put. The TrapDispatcher is built
                // on that same queue instance, so later puts under this key reach it.
                if(!queueMap.containsKey(senderAddress)){
                    LinkedBlockingQueue<EventTrapDTO> queue = new LinkedBlockingQueue<EventTrapDTO>();
                    queueMap.put(senderAddress, queue);
                    try {                    	
                        queue.put(eventTrapDTO);
                        TrapDispatcher dispatcher = new TrapDispatcher(queue,senderAddress);
                        threadMap.put(senderAddress, dispatcher); 
                        dispatcher.start();		              
                    } catch(Exception ex) {                       	
                        LogUtils.error(this.getClass(), "Exception was thrown in processPdu in SNMPReceiveTrap" + ex);
                    } catch (Throwable t){                        	
                        LogUtils.error(this.getClass(), "Throwable was thrown in processPdu in SNMPReceiveTrap " + t.getMessage());
                    }

                }else{
                    try {
                        TrapDispatcher dispatcher = (TrapDispatcher)threadMap.get(senderAddress);
                        // The dispatcher is looked up only for this debug line. If threadMap has
                        // no entry for the key, this call throws, the exception is caught below,
                        // and the trap is not enqueued.
                        LogUtils.debug(this.getClass(), "dispathcer state = " + dispatcher.getState());
                        LinkedBlockingQueue tempQueue = queueMap.get(senderAddress);
                        tempQueue.put(eventTrapDTO);			                    
                    } catch(Exception ex) {   	
                        LogUtils.error(this.getClass(), "Exception was thrown in processPdu in SNMPReceiveTrap" + ex);
                    } catch (Throwable t){  
                        LogUtils.error(this.getClass(), "Throwable was thrown in processPdu in SNMPReceiveTrap " + t.getMessage());
                    }
                }
                return;
            }

            if (devId != null) {
                // The context key is built from the device ID; for example, device 42 gives
                // "in_delete_process_42". Any non-null value drops the trap.
                Integer id = (Integer)NMSUtils.getFromContext("in_delete_process_" + devId);
                if (id != null) {
                    LogUtils.info(this.getClass(), "device:[" + devId + "] in_delete_process_ IP:[" + senderAddress + "], trap ignored.");
                    return;
                }
                EventTrapDTO eventTrapDTO = new EventTrapDTO();
                vb = (VariableBinding) allVariables.elementAt(1);
                try{
                    eventTrapDTO.setAllVarBinds(allVariables);                
                    vb = (VariableBinding) allVariables.elementAt(0);
                    TimeTicks timeTicks = (TimeTicks)vb.getVariable();
                    eventTrapDTO.setEventTime(timeTicks.getValue());
                    eventTrapDTO.setTrapOid(((VariableBinding) allVariables.elementAt(1)).getVariable().toString());
                    eventTrapDTO.setDeviceId(devId);
                    eventTrapDTO.setIp(senderAddress);
                    // The value of the last binding becomes the local ID. With exactly two
                    // bindings, that value is the trap OID itself.
                    vb = (VariableBinding)allVariables.elementAt(allVariables.size()-1);		        
                    eventTrapDTO.setLocalID(vb.getVariable().toString());
                    // Same create-or-append flow as the disk-storage branch, but the DTO also
                    // carries the device ID and local ID.
                    if(!queueMap.containsKey(senderAddress)){
                        LinkedBlockingQueue<EventTrapDTO> queue = new LinkedBlockingQueue<EventTrapDTO>();
                        queueMap.put(senderAddress, queue);
                        try {                    	
                            queue.put(eventTrapDTO);
                            TrapDispatcher dispatcher = new TrapDispatcher(queue,senderAddress);
                            threadMap.put(senderAddress, dispatcher); 
                            dispatcher.start();		              
                        } catch(Exception ex) {                       	
                            LogUtils.error(this.getClass(), "Exception was thrown in processPdu in SNMPReceiveTrap" + ex);
                        } catch (Throwable t){                        	
                            LogUtils.error(this.getClass(), "Throwable was thrown in processPdu in SNMPReceiveTrap. " + t.getMessage());
                        }

                    }else{
                        try {
                            TrapDispatcher dispatcher = (TrapDispatcher)threadMap.get(senderAddress);
                            LogUtils.debug(this.getClass(), "dispathcer state = " + dispatcher.getState());
                            LinkedBlockingQueue tempQueue = queueMap.get(senderAddress);
                            tempQueue.put(eventTrapDTO);			                    
                        } catch(Exception ex) {   	
                            LogUtils.error(this.getClass(), "Exception was thrown in processPdu in SNMPReceiveTrap" + ex);
                        } catch (Throwable t){  
                            LogUtils.error(this.getClass(), "Throwable was thrown in processPdu in SNMPReceiveTrap " + t.getMessage());
                        }
                    }
                }catch(Exception ex){
                    // Errors while building the DTO, such as a non-TimeTicks binding 0, are logged
                    // here, and the trap is dropped.
                    String errMsg = "failed to receive trap in in SNMPReceiveTrap" ;
                    LogUtils.error(this.getClass(), errMsg + ex.getMessage());                  
                }catch(Throwable t){            	
                    LogUtils.error(this.getClass(), "ERROR: failed to receive trap in in SNMPReceiveTrap. " + t.getMessage());
                }
            }else {
                // A trap with no matching device that is not a disk-storage trap is dropped after
                // logging.
                LogUtils.info(this.getClass(), "trap oid:[" + trapOid + "] from IP:[" + senderAddress + "] discarded.");
            }
        }
    }

    /**
     * Whether the dispatcher serves still queued traps.
     * @param ip - which queue to check
     * @return true if the queue of the given ip still holds traps
     */
    public boolean isTrapInProcess(String ip) {
        // Returns false when the ip has no queue or its queue is empty. The ip must be in the same
        // key form that processPdu used.
        boolean result = false;
        LinkedBlockingQueue tempQueue =  queueMap.get(ip);
        if (tempQueue != null) {
            if (! tempQueue.isEmpty()) {
                result = true;
                LogUtils.debug(this.getClass(), "Trap queue has " + tempQueue.size() + " traps to process for device ip " + ip);
            } 
        }

        return result;
    }

    /**
     * Looks up the device's configured network address, which is the key processPdu uses when a
     * device matches. It removes only the two map entries and does nothing to stop the dispatcher.
     * A later trap from that address creates a new queue and a new dispatcher.
     */
    public synchronized void removeDeviceFromQueue(Integer deviceId) {
        String deviceIpAsString = null;
        try {
            DeviceHelper helper = new DeviceHelper();
            deviceIpAsString = helper.getDeviceNetAddrById(deviceId);
            if (this.queueMap != null) {
                queueMap.remove(deviceIpAsString);

                if (this.threadMap != null) {
                    TrapDispatcher dispatcher = (TrapDispatcher)this.threadMap.remove(deviceIpAsString);
                    dispatcher = null;
                }
            }
        } catch(ConfigurationException e){
            // When the device lookup fails, both maps are left unchanged and the error is logged.
            String errMsg = "ERROR: Exception was thrown in removeDeviceFromQueue for ip = " + deviceIpAsString;
            LogUtils.error(this.getClass(), errMsg ,e);
        } catch(Throwable t){
            LogUtils.error(this.getClass(), "ERROR: Throwable was thrown in removeDeviceFromQueue for ip = " + deviceIpAsString + ". " + t.getMessage());
        }
    }
}
