/*
 * Stand-in for a managed device's SNMP agent (the devices are not on this machine). It answers the
 * server's SNMP requests (v3 with the user of the settings, as the server's SNMPHelper sends them,
 * and v1/v2c with the community) from a data file of "OID = TYPE: value" lines, the values a device
 * would report (software version, model, serial, counters, configuration topics). SETs the server
 * sends are kept in memory, answered as done and printed, so what the device is sent can be seen.
 * The device's HTTP provisioning endpoint (where the server posts catalogs and policy as XML device
 * messages, http://DEVICE:HTTP/PORT/cgi-bin/ProvisionCli.exe) prints each message and answers with
 * the message's header and no operations: no error message, so the device took it. A catalog message
 * carries its change id: the device answers its catalogs' last change request with the id of the last
 * one it was sent.
 * Settings (properties file, the first argument): agent.address (default udp:127.0.0.9/161; the
 * server always asks port 161 of the device's address), http.address (default 127.0.0.9:80, the
 * HTTP/PORT parameter; none: no HTTP endpoint), data.file, v3.user, v3.auth.passphrase and
 * v3.priv.passphrase (none: the user has no authentication/privacy; SHA and AES-128), community.
 */
package com.brivilio.nms.device;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.sun.net.httpserver.HttpServer;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class DeviceSnmpAgent implements CommandResponder {

    private static final OID LAST_CHANGE_REQUEST = new OID(SNMPOidConstants.alCatalogsLastChangeRequest);
    private static final Pattern CHANGE_ID = Pattern.compile("<change_id>(\\d+)</change_id>");

    private final TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
    private final String community;

    public DeviceSnmpAgent(File dataFile, String community) throws Exception {
        this.community = community;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int eq = line.indexOf('=');
                int colon = line.indexOf(':', eq);
                String type = colon < 0 ? line.substring(eq + 1).trim() : line.substring(eq + 1, colon).trim();
                String value = colon < 0 ? "" : line.substring(colon + 1).trim();
                values.put(new OID(line.substring(0, eq).trim()), toVariable(type, value));
            }
        } finally {
            in.close();
        }
    }

    static Variable toVariable(String type, String value) {
        switch (type.toUpperCase()) {
            case "INTEGER": return new Integer32(Integer.parseInt(value));
            case "GAUGE32": return new Gauge32(Long.parseLong(value));
            case "COUNTER32": return new Counter32(Long.parseLong(value));
            case "COUNTER64": return new Counter64(Long.parseLong(value));
            case "TIMETICKS": return new TimeTicks(Long.parseLong(value));
            case "IPADDRESS": return new IpAddress(value);
            case "OID": return new OID(value);
            case "HEX-STRING": return OctetString.fromHexString(value.replace(" ", ""));
            case "NULL": return new Null();
            default: return new OctetString(value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                    ? value.substring(1, value.length() - 1) : value);
        }
    }

    @Override
    public synchronized void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        if (request == null || (event.getMessageProcessingModel() != MPv3.ID
                && !community.equals(new String(event.getSecurityName(), StandardCharsets.UTF_8)))) {
            return;
        }
        PDU response = (PDU) request.clone();
        response.clear();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(PDU.noError);
        response.setErrorIndex(0);
        switch (request.getType()) {
            case PDU.GET:
                for (VariableBinding vb : request.getVariableBindings()) {
                    Variable v = values.get(vb.getOid());
                    // A missing name always gets the noSuchObject value, even in a v1 request. An
                    // RFC 1157 agent answers a v1 request with the noSuchName error status
                    // instead.
                    response.add(new VariableBinding(vb.getOid(), v != null ? v : Null.noSuchObject));
                }
                break;
            case PDU.GETNEXT:
                for (VariableBinding vb : request.getVariableBindings()) {
                    response.add(next(vb.getOid()));
                }
                break;
            case PDU.GETBULK:
                // the non-repeaters once, then the repeaters row by row (RFC 3416)
                int nonRepeaters = Math.min(request.size(), Math.max(0, request.getNonRepeaters()));
                for (int i = 0; i < nonRepeaters; i++) {
                    response.add(next(request.get(i).getOid()));
                }
                OID[] last = new OID[request.size() - nonRepeaters];
                for (int i = 0; i < last.length; i++) {
                    last[i] = request.get(nonRepeaters + i).getOid();
                }
                // A max-repetitions of zero or less still gives one row of repeaters here. RFC
                // 3416 gives no repeater rows in that case.
                for (int r = 0; r < Math.max(1, request.getMaxRepetitions()) && last.length > 0; r++) {
                    for (int i = 0; i < last.length; i++) {
                        VariableBinding next = next(last[i]);
                        response.add(next);
                        last[i] = next.getOid();
                    }
                }
                break;
            case PDU.SET:
                for (VariableBinding vb : request.getVariableBindings()) {
                    // Any value of any type is stored at any OID, read-only ones too, and the
                    // answer is always noError. An RFC 3416 agent refuses such a set with
                    // notWritable, wrongType or a like error.
                    values.put(vb.getOid(), vb.getVariable());
                    response.add(vb);
                    System.out.println("SET " + vb.getOid() + " = " + vb.getVariable() + " (" + vb.getVariable().getSyntaxString() + ")");
                }
                break;
            default:
                return;
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
            event.setProcessed(true);
        } catch (MessageException e) {
            System.err.println("Cannot answer " + event.getPeerAddress() + ": " + e.getMessage());
        }
    }

    /**
     * Past the last OID the answer is endOfMibView, even in a v1 request, where an RFC 1157 agent
     * gives the noSuchName error status.
     */
    private VariableBinding next(OID oid) {
        Map.Entry<OID, Variable> next = values.higherEntry(oid);
        return next != null ? new VariableBinding(next.getKey(), next.getValue())
                : new VariableBinding(oid, Null.endOfMibView);
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        File settingsFile = new File(args.length > 0 ? args[0] : "stubs/device/device.cfg");
        FileInputStream in = new FileInputStream(settingsFile);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        File data = new File(settings.getProperty("data.file", "device.snmp"));
        if (!data.isAbsolute()) {
            data = new File(settingsFile.getAbsoluteFile().getParentFile(), data.getPath());
        }
        DeviceSnmpAgent agent = new DeviceSnmpAgent(data, settings.getProperty("community", "public"));
        agent.listen(settings, data);
        String http = settings.getProperty("http.address", "127.0.0.9:80").trim();
        if (!http.isEmpty()) {
            startHttp(http, agent);
        }
        Thread.currentThread().join();
    }

    /**
     * Starts answering at the settings' address with the values of the data file.
     */
    public static Snmp start(Properties settings, File data) throws Exception {
        return new DeviceSnmpAgent(data, settings.getProperty("community", "public")).listen(settings, data);
    }

    private Snmp listen(Properties settings, File data) throws Exception {
        SecurityProtocols.getInstance().addDefaultProtocols();
        USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
        String user = settings.getProperty("v3.user", "nms");
        String auth = settings.getProperty("v3.auth.passphrase", "").trim();
        String priv = settings.getProperty("v3.priv.passphrase", "").trim();
        usm.addUser(new OctetString(user), new UsmUser(new OctetString(user),
                auth.isEmpty() ? null : AuthSHA.ID, auth.isEmpty() ? null : new OctetString(auth),
                priv.isEmpty() ? null : PrivAES128.ID, priv.isEmpty() ? null : new OctetString(priv)));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        dispatcher.addMessageProcessingModel(new MPv3(usm));

        String address = settings.getProperty("agent.address", "udp:127.0.0.9/161");
        Snmp snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping((UdpAddress) GenericAddress.parse(address)));
        snmp.addCommandResponder(this);
        snmp.listen();
        System.out.println("Device stand-in answering on " + address + " (SNMPv3 user " + user + ", "
                + values.size() + " values from " + data + ")");
        return snmp;
    }

    /** A catalog message's change id becomes the catalogs' last change request the device answers. */
    private synchronized void takeChangeId(String message) {
        Matcher changeId = CHANGE_ID.matcher(message);
        if (changeId.find()) {
            values.put(LAST_CHANGE_REQUEST, new Integer32(Integer.parseInt(changeId.group(1))));
        }
    }

    /**
     * Starts the provisioning endpoint: every POST is printed, its change id, if any, taken by the agent,
     * and answered with its message less the operations (deflated bodies, the server's compressed posts,
     * are answered deflated).
     */
    public static HttpServer startHttp(String address, DeviceSnmpAgent agent) throws Exception {
        int colon = address.lastIndexOf(':');
        HttpServer server = HttpServer.create(new InetSocketAddress(address.substring(0, colon),
                Integer.parseInt(address.substring(colon + 1))), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            boolean deflated = body.length > 1 && (body[0] & 0xff) == 0x78;
            byte[] message = deflated ? new InflaterInputStream(new ByteArrayInputStream(body)).readAllBytes() : body;
            String text = new String(message, StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " ("
                    + message.length + " bytes):\n" + text);
            agent.takeChangeId(text);
            // The answer is the message with its header and no operations (the server reads no
            // operation back from an answer), deflated when the message came deflated.
            byte[] answer = text.replaceAll("(?s)<ops>.*</ops>", "<ops/>")
                    .getBytes(StandardCharsets.UTF_8);
            if (deflated) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (DeflaterOutputStream deflater = new DeflaterOutputStream(packed)) {
                    deflater.write(answer);
                }
                answer = packed.toByteArray();
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        System.out.println("Device stand-in provisioning endpoint on http://" + address + "/");
        return server;
    }
}
