/*
 * Decides for each incoming SNMP request whether it is forwarded through a proxy forwarder or
 * dispatched locally. setForwardersMap must run before requests arrive, because it fills the OID
 * prefix list that processPdu tests the first variable binding against. processPdu then works out
 * coexistence information, either from a scoped PDU or from the community name. It forwards when
 * the context engine ID is foreign or a prefix matched, and dispatches locally otherwise. Both
 * paths wrap the work in a task that runs on the thread pool if one is set, or inline otherwise.
 */
package com.brivilio.nms.common.net.snmp.agent;

import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.ProxyForwardRequest;
import org.snmp4j.agent.ProxyForwarder;
import org.snmp4j.agent.mo.snmp.CoexistenceInfo;
import org.snmp4j.event.CounterEvent;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.WorkerTask;

public class NxCommandProcessor extends CommandProcessor {
		
	public NxCommandProcessor(OctetString contextEngineID) {
		super(contextEngineID);
	}

	/**
	 * OID prefixes that force forwarding; they are read on every request and filled only by
	 * setForwardersMap, which appends to the list rather than replacing it.
	 */
	private ArrayList<OID> oids = new ArrayList<OID>();
	
	/**
	 * Sub-agent targets keyed by string; only the values are read in this class.
	 */
	HashMap<String, SnmpSubAgentTarget> forwardObjMap  = null; //All Forward Object per OID
	
	
	public void setForwardersMap(HashMap<String, SnmpSubAgentTarget> map) {
		forwardObjMap = map;
		
		// only the first sub-agent target provides the forwarded OIDs
		Collection col = forwardObjMap.values();
		SnmpSubAgentTarget sat = null;
		for (Iterator iterator = col.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			sat = (SnmpSubAgentTarget)obj;
						
			Collection collOid = sat.getSupportedOids();
			for (Iterator iterator2 = collOid.iterator(); iterator2.hasNext();) {
				Object objOid = iterator2.next();
				// Each supported OID is expected to be a dotted string, which is parsed into an
				// OID prefix.
				oids.add(new OID((String)objOid));
			}
			break;
		}
			
	}
	
    @SuppressWarnings("unchecked")
	public void processPdu(CommandResponderEvent event) {
		boolean needForward = false;
    	// Only the first variable binding decides forwarding, so a multi-binding request is routed
    	// as a whole by its first OID.
    	Vector vv = new Vector(event.getPDU().getVariableBindings());
    	VariableBinding vb = (VariableBinding)vv.elementAt(0);
    	
    	OID oid = vb.getOid();
    	LogUtils.debug(getClass(), "Process request - OID:[" + oid.toString() + "]");
    	Iterator itOids = oids.iterator();
    	while(itOids.hasNext()) {
    		OID obj = (OID)itOids.next();
    		// Prefix match, for example request 1.3.6.1.2.1.1.0 matches prefix 1.3.6.1.2; the loop
    		// stops at the first hit.
    		if (oid.startsWith(obj)) {
    			LogUtils.debug(getClass(), "redirected OID:[" + oid + "]");
    			needForward = true;
    			break;
    	    }
    	}
        	
        if (event.getPDU() != null) {
            CoexistenceInfo[] cinfo = null;
          
            OctetString sname = new OctetString(event.getSecurityName());
            // SNMPv3 requests carry their own context engine ID and name, so no community lookup
            // is needed.
            if (event.getPDU() instanceof ScopedPDU) {
                ScopedPDU spdu = (ScopedPDU) event.getPDU();
                cinfo = new CoexistenceInfo[] {
                        new CoexistenceInfo(sname, spdu.getContextEngineID(), spdu.getContextName()) };
            }
            else if (coexistenceProvider != null) {
            	//This pdu is from version 1 or 2c
                cinfo = coexistenceProvider.getCoexistenceInfo(sname);
                // community found?
                if (cinfo == null) {
                	// An unknown community is counted and dropped with no response sent to the
                	// peer.
                	LogUtils.info(getClass(), "Community name '" + sname + "' not found in SNMP-COMMUNITY-MIB");
                    fireIncrementCounter(new CounterEvent(this, SnmpConstants.snmpInBadCommunityNames));
                    return;
                }
                // access allowed ?
                if (!coexistenceProvider.passesFilter(event.getPeerAddress(), cinfo[0])) {
                	// The source address filter is checked against the first coexistence entry
                	// only; a rejected peer is counted as a bad community name too.
                	LogUtils.warn(getClass(), "Access attempt from " + event.getPeerAddress() +
                        " denied because of source address filtering");
                    fireIncrementCounter(new CounterEvent(this, SnmpConstants.snmpInBadCommunityNames));
                    return;
                }
                // limit the size of the response PDU
                event.setMaxSizeResponsePDU(cinfo[0].getMaxMessageSize());
            }
            
            // Forwards when the request targets another engine than this agent's first own context
            // engine ID, or when a forwarded prefix matched.
            if (((cinfo != null) && !ownContextEngineIDs.get(0).equals(cinfo[0].getContextEngineID())) || needForward) {
                //COMMAND FORWARDING | PROXY
            	if (proxyForwarder != null) {
                    ProxyForwardRequest request = new ProxyForwardRequest(event, cinfo[0]);
                    // The forwarder is chosen by the target context engine ID and the request's
                    // proxy type.
                    ProxyForwarder proxy = proxyForwarder.get(cinfo[0].getContextEngineID(), request.getProxyType());
                    ProxyCommand command = new ProxyCommand(proxy, request);
                    if (proxy != null) {
                       LogUtils.debug(getClass(), "Processsing proxy request with proxy forwarder "+proxy);
                        if (threadPool != null) {
                            threadPool.execute(command);
                        } else {
                            command.run();
                        }
                    } else {
                        // No matching forwarder means the request is counted as a proxy drop and
                        // gets no reply.
                        fireIncrementCounter(new CounterEvent(this, SnmpConstants.snmpProxyDrops));
                    }
                } else {
                    // counts the dropped unknown SNMP context
                    fireIncrementCounter(new CounterEvent(this, SnmpConstants.snmpSilentDrops));
                }
            } else {
                // no proxy forwarding, so we do normal processing
                event.setProcessed(true);
                // Local handling uses the first coexistence entry for access checks in
                // dispatchCommand.
                Command command = new Command(event, cinfo[0]);
                if (threadPool != null) {
                    threadPool.execute(command);
                } else {
                    command.run();
                }
            }
        }
	}
	
	/**
	 * The Command inner class handles the processing of various commands
	 * themselves.
	 */
	class Command implements WorkerTask {
      
		/**
		 * Holds the request and its coexistence entry until the task runs.
		 */
		private CommandResponderEvent request;
	    private CoexistenceInfo cinfo;
	
	    public Command(CommandResponderEvent event, CoexistenceInfo cinfo) {
	        this.request = event;
	        this.cinfo = cinfo;
	    }
	
	    /**
	     * Delegates to the enclosing processor's dispatchCommand, which builds and sends the
	     * response.
	     */
	    public void run() {
	        dispatchCommand(request, cinfo);
	    }
	
	    /**
	     * Empty lifecycle hooks: once started, the task cannot be stopped or waited on through
	     * them.
	     */
	    public void terminate() {
	    }
	
	    public void join() throws InterruptedException {
	    }
	
	    public void interrupt() {
	    }
	}

    class ProxyCommand implements WorkerTask {
        private ProxyForwardRequest request;
        private ProxyForwarder forwarder;

        public ProxyCommand(ProxyForwarder forwarder, ProxyForwardRequest event) {
            this.forwarder = forwarder;
            this.request = event;
        }

        /**
         * Sends the proxied response only when the forwarder reports success and produced a
         * response PDU.
         */
        public void run() {
            boolean processed = forwarder.forward(request);
            if (processed) {
                PDU response = request.getResponsePDU();
                if (response != null) {
                    sendResponse(request.getCommandEvent(), response);
                }
            } else if (request.getProxyType() != 3) {
                CounterEvent cevent = new CounterEvent(this, SnmpConstants.snmpProxyDrops);
                fireIncrementCounter(cevent);
                // Only SNMPv3 senders get a report; v1 and v2c senders get no reply.
                if (request.getCommandEvent().getMessageProcessingModel() ==
                        MessageProcessingModel.MPv3) {
                    ScopedPDU reportPDU = new ScopedPDU();
                    reportPDU.setType(PDU.REPORT);
                    reportPDU.setContextEngineID(request.getContextEngineID());
                    reportPDU.setContextName(request.getContext());
                    // The counter value is filled in by listeners during fireIncrementCounter, so
                    // the increment above must come before this line.
                    reportPDU.add(new VariableBinding(SnmpConstants.snmpProxyDrops, cevent.getCurrentValue()));
                    sendResponse(request.getCommandEvent(), reportPDU);
                }
            }
        }

        public void terminate() {
        }

        public void join() throws InterruptedException {
        }

        public void interrupt() {
        }
    }

}
