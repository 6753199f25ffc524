/*
 * Runs an SNMP4J BaseAgent as a sub-agent. start reads the settings, and loadMibs builds each
 * MOGroup named in the MIB file together with its lookup listeners. BaseAgent's init, finishInit
 * and run then call back into the overridden hooks, which open the transport, register the groups
 * and listeners, and set up community-based v1/v2c access with an optional trap target. After the
 * agent runs, a daemon TrapSender thread is started and the agent is published as the static
 * instance until stop clears it. The two maps must be filled before init, because the registration
 * hooks read them.
 */
package com.brivilio.nms.infra.snmp.subagent;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.snmp.listener.ManagedObjectLookupListener;
import com.brivilio.nms.infra.snmp.trap.TrapSender;
import com.brivilio.nms.infra.snmp.utils.SNMPConstants;
import com.brivilio.nms.infra.util.PropertiesReader;
import com.brivilio.nms.infra.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.agent.security.MutableVACM;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.TransportMappings;

/**
 * The box SNMP sub-agent: serves the MIB groups named in the MIB file, each fed by its lookup
 * listeners from the box's data files, and sends the traps spooled in the traps folder.
 * <p>
 * Settings (properties file, default {@link SNMPConstants#CONFIG_URI}): {@code agent.address}
 * (default udp:0.0.0.0/161), {@code agent.community} (default public), {@code trap.target}
 * (e.g. udp:host/162; no traps leave the agent without it), {@code mibs.file} (default
 * {@link SNMPConstants#MIB_CONFIG_FILE}) and {@code traps.folder} (default
 * {@link SNMPConstants#DEFAULT_TRAPS_FOLDER}). Each line of the MIB file is
 * {@code <MOGroup class>=<lookup listener class>,...}.
 */
public class SnmpSubagent extends BaseAgent {

    /**
     * Volatile so the shutdown hook and callers of getInstance see the agent that start stored. It
     * is null until start has finished and again after stop.
     */
    private static volatile SnmpSubagent instance;

    private final PropertiesReader settings;
    private final OctetString community;
    /**
     * Keyed by the class name exactly as written in the MIB file. Entries are kept in the order
     * getPropertyNames returned them.
     */
    private final Map<String, MOGroup> mibs = new LinkedHashMap<>();
    /**
     * Each loaded group with its listeners. The LinkedHashMap's insertion order is the order used
     * for both registration and unregistration.
     */
    private final Map<MOGroup, List<ManagedObjectLookupListener>> listeners = new LinkedHashMap<>();
    /**
     * Set only by start; an agent not started through start leaves it null, and stop allows for
     * that.
     */
    private Thread trapThread;

    protected SnmpSubagent(PropertiesReader settings) {
        // BaseAgent gets a boot-counter file under SNMP_BASE, no config file, and a command
        // processor whose local engine ID is created afresh by MPv3 on each construction.
        super(new File(SNMPConstants.SNMP_BASE + "snmpSubagent.bc"), null,
                new CommandProcessor(new OctetString(MPv3.createLocalEngineID())));
        this.settings = settings;
        // The community is read once here. addViews, addCommunities and addNotificationTargets all
        // derive their names from it, so a changed agent.community only takes effect in a new
        // agent.
        this.community = new OctetString(settings.getParam("agent.community", "public"));
    }

    public static SnmpSubagent getInstance() {
        // Null until start has run the agent, because instance is assigned only after run returns.
        return instance;
    }

    /**
     * Returns the loaded MIB group of the given class name, or null when the agent does not serve it.
     */
    public Object getMib(String mibClassName) {
        // The caller must pass the class name as spelled in the MIB file and cast the result to
        // the group class.
        return mibs.get(mibClassName);
    }

    public NotificationOriginator getSubagent() {
        // Exposes BaseAgent's notification originator, which exists only once init has run.
        return getNotificationOriginator();
    }

    /**
     * Starts the agent with the settings of the given file and makes it the running instance.
     */
    public static SnmpSubagent start(String configFile) throws Exception {
        // The order matters. loadMibs fills the maps that registerManagedObjects reads when
        // BaseAgent calls it during initialisation, and run starts listening. If any step throws,
        // instance keeps its earlier value and no trap thread is started.
        SnmpSubagent agent = new SnmpSubagent(new PropertiesReader(configFile));
        agent.loadMibs();
        agent.init();
        agent.finishInit();
        agent.run();
        // Published only after run, so getInstance never returns a half-initialised agent.
        instance = agent;
        // TrapSender gets the configured traps folder. The thread is a daemon so that it alone
        // never keeps the JVM alive.
        agent.trapThread = new Thread(
                new TrapSender(settings(agent, "traps.folder", SNMPConstants.DEFAULT_TRAPS_FOLDER)), "TrapSender");
        agent.trapThread.setDaemon(true);
        agent.trapThread.start();
        LogUtils.info(SnmpSubagent.class, "SNMP sub-agent is listening on " + settings(agent, "agent.address", "udp:0.0.0.0/161"));
        return agent;
    }

    /**
     * Static so that start can read settings of the agent it has just built. It falls back to
     * defaultValue as PropertiesReader.getParam does.
     */
    private static String settings(SnmpSubagent agent, String name, String defaultValue) {
        return agent.settings.getParam(name, defaultValue);
    }

    private void loadMibs() throws Exception {
        // The MIB file is itself a properties file. Each key is an MOGroup class name and its
        // value is a comma-separated list of listener class names.
        PropertiesReader mibFile = new PropertiesReader(settings(this, "mibs.file", SNMPConstants.MIB_CONFIG_FILE));
        MOFactory moFactory = DefaultMOFactory.getInstance();
        for (String mibClassName : mibFile.getPropertyNames()) {
            // Classes are loaded through the context class loader. A missing class, a missing
            // MOFactory constructor or a class that is not an MOGroup throws out of start.
            Class<?> mibClass = Thread.currentThread().getContextClassLoader().loadClass(mibClassName);
            // Every group must have a public constructor taking an MOFactory, and all groups share
            // the DefaultMOFactory instance.
            MOGroup mib = (MOGroup) mibClass.getConstructor(MOFactory.class).newInstance(moFactory);
            List<ManagedObjectLookupListener> mibListeners = new ArrayList<>();
            // Names are trimmed and blank entries are skipped. For example, "a.L1, a.L2," yields
            // two listeners, and an empty value gives a group with none.
            for (String listenerName : mibFile.getParam(mibClassName).split(",")) {
                if (!listenerName.trim().isEmpty()) {
                    mibListeners.add(Utils.loadObject(listenerName.trim(), ManagedObjectLookupListener.class));
                }
            }
            // The group enters both maps only once all its listeners have loaded, so a group is
            // never half present.
            mibs.put(mibClassName, mib);
            listeners.put(mib, mibListeners);
        }
    }

    @Override
    protected void initTransportMappings() throws IOException {
        Address address = GenericAddress.parse(settings(this, "agent.address", "udp:0.0.0.0/161"));
        // The agent listens on exactly one transport mapping.
        transportMappings = new TransportMapping[] { TransportMappings.getInstance().createTransportMapping(address) };
    }

    @Override
    protected void registerManagedObjects() {
        // For each group, its MOs are registered in the default context (null) before its
        // listeners attach to it. A DuplicateRegistrationException skips that group's remaining
        // listeners, is logged, and the loop goes on to the next group.
        for (Map.Entry<MOGroup, List<ManagedObjectLookupListener>> entry : listeners.entrySet()) {
            try {
                entry.getKey().registerMOs(server, null);
                for (ManagedObjectLookupListener listener : entry.getValue()) {
                    listener.register(server, entry.getKey());
                }
            } catch (DuplicateRegistrationException e) {
                LogUtils.error(getClass(), "Cannot register " + entry.getKey().getClass().getName(), e);
            }
        }
    }

    @Override
    protected void unregisterManagedObjects() {
        // Undoes registration in reverse per group: listeners detach first, then the group's MOs
        // are unregistered.
        for (Map.Entry<MOGroup, List<ManagedObjectLookupListener>> entry : listeners.entrySet()) {
            for (ManagedObjectLookupListener listener : entry.getValue()) {
                listener.unregister(server, entry.getKey());
            }
            entry.getKey().unregisterMOs(server, null);
        }
    }

    @Override
    protected void addUsmUser(USM usm) {
        // Community based (v1/v2c) access only: the agent defines no SNMPv3 users.
    }

    @Override
    protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
        // The default transport domains are added even when no trap target is configured.
        targetMIB.addDefaultTDomains();
        // Without trap.target no target address, parameters or notify entry are created, so
        // notifications have no destination.
        String target = settings.getParam("trap.target");
        if (target == null || target.isEmpty()) {
            return;
        }
        // The target must parse to a UDP address such as udp:host/162.
        UdpAddress address = (UdpAddress) GenericAddress.parse(target);
        // Target row "trapTarget" is tagged "notify" and uses parameters "v2c". Its timeout of 200
        // is in hundredths of a second per SNMP-TARGET-MIB, i.e. 2 s, with 1 retry.
        targetMIB.addTargetAddress(new OctetString("trapTarget"), TransportDomains.transportDomainUdpIpv4,
                new OctetString(address.getValue()), 200, 1, new OctetString("notify"), new OctetString("v2c"),
                StorageType.permanent);
        // Parameters "v2c" send with the v2c message and security models under the security name
        // "c"+community. For community public that is "cpublic", the same name that addViews and
        // addCommunities use.
        targetMIB.addTargetParams(new OctetString("v2c"), MessageProcessingModel.MPv2c,
                SecurityModel.SECURITY_MODEL_SNMPv2c, new OctetString("c" + community), SecurityLevel.NOAUTH_NOPRIV,
                StorageType.permanent);
        // Notify entry "default" selects the targets tagged "notify" and sends them traps rather
        // than informs.
        notificationMIB.addNotifyEntry(new OctetString("default"), new OctetString("notify"),
                SnmpNotificationMIB.SnmpNotifyTypeEnum.trap, StorageType.permanent);
    }

    @Override
    protected void addViews(VacmMIB vacm) {
        // addCommunities maps the incoming community to this security name, and the two addGroup
        // calls put it into v1v2group for both v1 and v2c.
        OctetString securityName = new OctetString("c" + community);
        vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv1, securityName, new OctetString("v1v2group"), StorageType.nonVolatile);
        vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv2c, securityName, new OctetString("v1v2group"), StorageType.nonVolatile);
        // Gives v1v2group, at noAuthNoPriv, in the empty context matched exactly, read, write and
        // notify access through the three full views.
        vacm.addAccess(new OctetString("v1v2group"), new OctetString(), SecurityModel.SECURITY_MODEL_ANY,
                SecurityLevel.NOAUTH_NOPRIV, MutableVACM.VACM_MATCH_EXACT, new OctetString("fullReadView"),
                new OctetString("fullWriteView"), new OctetString("fullNotifyView"), StorageType.nonVolatile);
        // Each view includes the whole 1.3 subtree with an empty mask, so all three views cover
        // the same OIDs.
        for (String view : new String[] { "fullReadView", "fullWriteView", "fullNotifyView" }) {
            vacm.addViewTreeFamily(new OctetString(view), new OID("1.3"), new OctetString(),
                    VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
        }
    }

    @Override
    protected void addCommunities(SnmpCommunityMIB communityMIB) {
        // The community index is community+"2"+community, e.g. "public2public". The row maps the
        // community to the security name "c"+community, the agent's context engine ID, an empty
        // context name and an empty transport tag.
        communityMIB.addSnmpCommunityEntry(new OctetString(community + "2" + community), community,
                new OctetString("c" + community), getAgent().getContextEngineID(), new OctetString(), new OctetString(),
                StorageType.nonVolatile);
    }

    @Override
    public void stop() {
        // The trap thread is interrupted before BaseAgent.stop closes the agent.
        if (trapThread != null) {
            trapThread.interrupt();
        }
        super.stop();
        // The static instance is cleared only when it still points at this agent, so stopping an
        // older agent leaves a newer one published.
        if (instance == this) {
            instance = null;
        }
    }

    public static void main(String[] args) throws Exception {
        // An optional first argument replaces the default settings file.
        SnmpSubagent agent = start(args.length > 0 ? args[0] : SNMPConstants.CONFIG_URI);
        // The hook stops the agent only while it is still the published instance, so an agent
        // already stopped, which cleared instance, is not stopped twice.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (instance == agent) {
                agent.stop();
            }
        }));
        // The main thread joins itself and so waits until the JVM exits, while the agent and trap
        // threads do the work.
        Thread.currentThread().join();
    }
}
