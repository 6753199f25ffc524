/*
 * Relays agent requests to one sub-agent over UDP and sets the sub-agent's reply as the request's
 * response. The address is parsed once in the constructor, and each forward builds a new community
 * target from the stored settings. Every forward shares one listening Snmp session that is opened
 * on first use. The request id is replaced before sending and the requester's id is put back on
 * the reply, while a timeout or I/O failure is logged and returns false.
 */
package com.brivilio.nms.common.net.snmp.agent;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.agent.ProxyForwardRequest;
import org.snmp4j.agent.ProxyForwarder;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Forwards the requests the agent does not answer itself to the SNMP sub-agent at one address,
 * with the sub-agent's community, and hands its response back to the requester.
 */
class NxProxyForwarderImpl implements ProxyForwarder {

    private final Address address;
    private final String community;
    private final int retries;
    private final int timeout;
    private final int version;
    private Snmp session;

    /**
     * @param address the sub-agent, e.g. "udp:10.0.0.1/1161"
     * @param version the SNMP version of the forwarded requests (SnmpConstants.version2c = 1)
     */
    public NxProxyForwarderImpl(String address, String community, int retries, int timeout, int version) {
        this.address = GenericAddress.parse(address);
        this.community = community;
        this.retries = retries;
        this.timeout = timeout;
        this.version = version;
    }

    /**
     * Creating the session under the lock means concurrent forwards share one session, and
     * listen() has to run before send or no response could be received.
     */
    private synchronized Snmp getSession() throws IOException {
        if (session == null) {
            session = new Snmp(new DefaultUdpTransportMapping());
            session.listen();
        }
        return session;
    }

    public <A extends Address> boolean forward(ProxyForwardRequest<A> request) {
        PDU pdu = new PDU(request.getCommandEvent().getPDU());
        // With an id of zero, SNMP4J assigns a fresh id, so the reply is matched to this send and
        // not to the requester's id.
        pdu.setRequestID(new Integer32(0));
        CommunityTarget target = new CommunityTarget(address, new OctetString(community));
        target.setRetries(retries);
        target.setTimeout(timeout);
        target.setVersion(version);
        try {
            ResponseEvent response = getSession().send(pdu, target);
            // A synchronous send that gets no answer after the configured retries and timeout
            // yields an event whose response PDU is null.
            if (response == null || response.getResponse() == null) {
                LogUtils.warn(getClass(), "No response from sub-agent " + address + " to " + request);
                return false;
            }
            PDU answer = response.getResponse();
            // Putting back the requester's id lets the requester match this reply to its original
            // request.
            answer.setRequestID(request.getCommandEvent().getPDU().getRequestID());
            request.setResponsePDU(answer);
            return true;
        } catch (IOException e) {
            LogUtils.error(getClass(), "Forwarding to sub-agent " + address + " failed: " + e.getMessage(), e);
            return false;
        }
    }
}
