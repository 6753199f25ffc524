/*
 * Starts the sub-agent once per class by calling its main on a daemon thread. Beforehand, it
 * writes a data file, a MIB-to-listener mapping and an agent.cfg naming two free UDP ports into a
 * fresh temporary base directory. The static fields hold the base directory, the agent address and
 * the trap port, and all tests share them. The get test queries the agent over snmp4j. Each trap
 * test binds its own receiver on the trap port before writing a spool file, waits for what the
 * agent sends, and closes the receiver when it finishes.
 */
package com.brivilio.nms.infra.snmp.subagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Starts the sub-agent from its main over files of a temporary base directory, then reads a value
 * from its data file with an SNMP get and has it send a spooled trap.
 */
public class SnmpSubagentTest {

    /**
     * Set once in startAgent and shared by every test and helper.
     */
    private static File base;
    private static int trapPort;
    private static String agentAddress;

    @BeforeClass
    public static void startAgent() throws Exception {
        base = Files.createTempDirectory("allot").toFile();
        // The base directory is exposed as a system property, with a trailing separator, before
        // main starts.
        System.setProperty("allot.base", base.getPath() + File.separator);
        // Two separate free ports: one the agent listens on and one the trap tests listen on.
        int agentPort = freePort();
        trapPort = freePort();
        agentAddress = "udp:127.0.0.1/" + agentPort;
        // The spool folder must exist before write can put trap files into it.
        new File(base, "snmp/traps").mkdirs();
        // The single value the get test expects to read back as 42.
        write("snmp/allotMd.txt", "1.3.6.1.4.1.2603.11.1.1.2.0=42\n");
        write("mibs.properties", "com.brivilio.nms.infra.snmp.mibs.AllotMdMib="
                + "com.brivilio.nms.infra.snmp.listener.AllotMdMibFileBasedListener\n");
        // Names the agent address, the trap target, the MIB list and the spool folder; backslashes
        // in the paths are turned into forward slashes.
        write("agent.cfg", "agent.address=" + agentAddress + "\ntrap.target=udp:127.0.0.1/" + trapPort
                + "\nmibs.file=" + new File(base, "mibs.properties").getPath().replace('\\', '/')
                + "\ntraps.folder=" + new File(base, "snmp/traps").getPath().replace('\\', '/') + "\n");
        // main runs on its own thread so this method can poll for the instance, and the daemon
        // flag keeps that thread from holding the JVM open.
        Thread main = new Thread(() -> {
            try {
                SnmpSubagent.main(new String[] { new File(base, "agent.cfg").getPath() });
            } catch (Exception e) {
                // The Runnable cannot throw checked exceptions, so any failure from main is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        main.setDaemon(true);
        main.start();
        // Waits up to 100 × 100 ms, about 10 s, for main to publish the instance.
        for (int i = 0; i < 100 && SnmpSubagent.getInstance() == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(SnmpSubagent.getInstance());
    }

    @AfterClass
    public static void stopAgent() {
        SnmpSubagent.getInstance().stop();
    }

    @Test
    public void answersGetWithValueReadFromItsDataFile() throws Exception {
        // listen must be called before get so the client can receive the response on its own
        // socket.
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            snmp.listen();
            PDU pdu = new PDU();
            pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.2603.11.1.1.2.0")));
            // With a 1500 ms timeout and 2 retries, a silent agent makes get return a null
            // response after about 4.5 s.
            ResponseEvent<?> response = snmp.get(pdu, target(agentAddress));
            assertNotNull(response.getResponse());
            assertEquals("42", response.getResponse().get(0).getVariable().toString());
        }
    }

    @Test
    public void sendsSpooledTrapAndDeletesItsFile() throws Exception {
        BlockingQueue<PDU> traps = new LinkedBlockingQueue<>();
        // Binds to the trap port named in agent.cfg, and starts listening before the spool file is
        // written so the trap cannot arrive unheard.
        try (Snmp receiver = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + trapPort)))) {
            receiver.addCommandResponder(new CommandResponder() {
                @Override
                public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                    traps.add(event.getPDU());
                }
            });
            receiver.listen();
            // One trap per line: the trap name, then semicolon-separated parameters, each given as
            // name, value and type.
            File spool = write("snmp/traps/AllotMdMib.trap.1.txt",
                    "alSMPSystemTrap=alSysSubject,disk,OCTET STRING;alSysCause,full,OCTET STRING\n");
            // Waits up to 20 s for the agent to pick up the file and send the trap.
            PDU trap = traps.poll(20, TimeUnit.SECONDS);
            assertNotNull(trap);
            assertEquals(new OID("1.3.6.1.4.1.2603.11.3.3"), trap.getVariable(SnmpConstants.snmpTrapOID));
            // The subject value "disk" must be carried at this OID.
            assertEquals(new OctetString("disk"), trap.getVariable(new OID("1.3.6.1.4.1.2603.11.2.6.0")));
            // Deletion may follow the send, so this waits up to 5 s for the file to go.
            for (int i = 0; i < 50 && spool.exists(); i++) {
                Thread.sleep(100);
            }
            assertFalse(spool.exists());
        }
    }

    @Test
    public void dropsTrapWithMalformedParameterButSendsTheOthers() throws Exception {
        BlockingQueue<PDU> traps = new LinkedBlockingQueue<>();
        try (Snmp receiver = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + trapPort)))) {
            receiver.addCommandResponder(new CommandResponder() {
                @Override
                public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                    traps.add(event.getPDU());
                }
            });
            receiver.listen();
            // The first line's parameter lacks its type field; the second line is complete.
            write("snmp/traps/AllotMdMib.trap.2.txt", "alSMPSystemTrap=alSysSubject,disk\n"
                    + "alSMPMultiFailTrap=alSysCause,full,OCTET STRING\n");
            PDU trap = traps.poll(20, TimeUnit.SECONDS);
            assertNotNull(trap);
            // The first trap to arrive is the second line's.
            assertEquals(new OID("1.3.6.1.4.1.2603.11.3.2"), trap.getVariable(SnmpConstants.snmpTrapOID));
            // Nothing else arrives within 2 s, so the malformed line was not sent.
            assertNull(traps.poll(2, TimeUnit.SECONDS));
        }
    }

    /** A spooled octet string in hex pairs (as the box writes a DateAndTime) is sent as those bytes. */
    @Test
    public void sendsHexOctetStringParameterAsItsBytes() throws Exception {
        BlockingQueue<PDU> traps = new LinkedBlockingQueue<>();
        try (Snmp receiver = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + trapPort)))) {
            receiver.addCommandResponder(new CommandResponder() {
                @Override
                public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                    traps.add(event.getPDU());
                }
            });
            receiver.listen();
            // Space-separated hex pairs; each pair should become one byte, for example "DF"
            // becomes (byte) 0xDF.
            write("snmp/traps/AllotMdMib.trap.3.txt",
                    "alSMPSystemTrap=alSysSubject,07 DF 08 16 11 23 23 00,OCTET STRING;alSysCause,full,OCTET STRING\n");
            PDU trap = traps.poll(20, TimeUnit.SECONDS);
            assertNotNull(trap);
            assertEquals(new OctetString(new byte[] { 0x07, (byte) 0xDF, 0x08, 0x16, 0x11, 0x23, 0x23, 0x00 }),
                    trap.getVariable(new OID("1.3.6.1.4.1.2603.11.2.6.0")));
        }
    }

    /**
     * SNMP v2c target with the community "public"; its timeout and retries bound how long a get
     * waits.
     */
    private static CommunityTarget<?> target(String address) {
        CommunityTarget<Address> target = new CommunityTarget<>(GenericAddress.parse(address), new OctetString("public"));
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(1500);
        target.setRetries(2);
        return target;
    }

    /**
     * Writes the file relative to the base directory, creating it or replacing its content; the
     * parent folder must already exist.
     */
    private static File write(String name, String content) throws Exception {
        File file = new File(base, name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /**
     * Binds port 0 to have the system pick a free UDP port, then closes the socket and returns the
     * port number.
     */
    private static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
