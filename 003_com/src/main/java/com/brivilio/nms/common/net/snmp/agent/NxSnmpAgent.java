/*
 * An SNMP agent built on SNMP4J's BaseAgent that serves a table of active alarms, forwards
 * requests to configured subagents through a proxy forwarder, and sends traps and optional syslog
 * records when alarm messages arrive. getInstance and reload create the single instance. The
 * constructor loads trap and subagent targets from work-server configuration, runs init to bind
 * transports and build the standard MIBs, communities and views, then finishes wiring, starts the
 * agent, fills the alarm table from the database and subscribes to ALARMS messages. The v2 and v3
 * trap senders are created afterwards on the first transport mapping. onReceive changes the table
 * through getIndex-keyed rows, and handleAlarm sends a rising or falling trap. Static fields such
 * as the MIB facade, command processor, trap senders and parameters outlive each instance and are
 * replaced on reload.
 */
package com.brivilio.nms.common.net.snmp.agent;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.NMSExceptionListener;
import com.brivilio.nms.common.messaging.NMSMessageListener;
import com.brivilio.nms.common.messaging.client.JMSMessagingHelper;
import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.common.messaging.exception.MessagingException;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.syslog.SyslogRecordRFC5424;
import com.brivilio.nms.common.syslog.SyslogSeverityEnum;
import com.brivilio.nms.common.syslog.SyslogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.dto.EventClientDTO;
import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.events.dto.EventsDTOConstants;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.collections.map.ListOrderedMap;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.snmp.NotificationOriginatorImpl;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.SNMPv2MIB;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpFrameworkMIB;
import org.snmp4j.agent.mo.snmp.SnmpMpdMib;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpProxyMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.UsmMIB;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.agent.security.MutableVACM;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.ThreadPool;

public class NxSnmpAgent extends BaseAgent implements NMSMessageListener,NMSExceptionListener {

    /**
     * Context engine ID passed to the command processor, used when registering the proxy forwarder
     * and stored in the proxy entry, so all three agree on one engine.
     */
    private static final OctetString ContextEngineID = OctetString.fromHexString("00:00:00:00:00:00:02", ':');

    /**
     * Fallback subagent address in host/port form, used when no subagent work server yields one;
     * createProxyForwarder prefixes it with "udp:".
     */
    public static final String DEFAULT_SNMP_FORWARD_ADDRESS = "0.0.0.0/1161";

    public static final String POOL_NAME = "RequestPool";
    /**
     * Fallback worker-pool size, used only when the requested thread count is zero or negative.
     */
    public static final int DEF_NUM_THREADS = 4;

    public static final String DEFAULT_COMMUNITY_NAME = "public";

    //syslog
    private static final String TRAP_SYSLOG_MESSAGE_ID = "Alarm";
    /**
     * The syslog attribute names and the per-trap value array share these ordinals, so handleAlarm
     * fills values by position and later copies name and value pairs in the same order into the
     * ordered attribute map.
     */
    private static final int TRAP_SYSLOG_PARAM_COUNT = 4;
    private static final int TRAP_SOURCE_IP_PARAM_ORDINAL_NUMBER = 0;
    private static final int TRAP_SEVERITY_PARAM_ORDINAL_NUMBER = 1;
    private static final int TRAP_TIMESTAMP_PARAM_ORDINAL_NUMBER = 2;
    private static final int TRAP_INDEX_PARAM_ORDINAL_NUMBER = 3;
    private static final String[] TRAP_SYSLOG_PARAM_NAMES = new String[TRAP_SYSLOG_PARAM_COUNT];
    static {
    	TRAP_SYSLOG_PARAM_NAMES[TRAP_SOURCE_IP_PARAM_ORDINAL_NUMBER] = "SourceIP";
    	TRAP_SYSLOG_PARAM_NAMES[TRAP_SEVERITY_PARAM_ORDINAL_NUMBER] = "Severity";
    	TRAP_SYSLOG_PARAM_NAMES[TRAP_TIMESTAMP_PARAM_ORDINAL_NUMBER] = "Timestamp";
    	TRAP_SYSLOG_PARAM_NAMES[TRAP_INDEX_PARAM_ORDINAL_NUMBER] = "Index";
    }

    private static final String RISING_TRAP_GENERAL_DESCRIPTION = "RISING";
    private static final String FALLING_TRAP_GENERAL_DESCRIPTION = "FALLING";

    /**
     * Retry count for the proxy forwarder and for every target address added to the target MIB.
     */
    public static final int DEFAULT_NUM_RETRIES = 3;
    public static final int DEFAULT_TIMEOUT = 1000;

    /**
     * Trap targets split by security mode: loadNotificationTargetsFromDB puts mode 1 into the v2
     * list and any other mode into the v3 list. The lists are passed to the trap sender
     * constructors.
     */
    private List<SnmpTrapTarget> notifyV2TrapTargetList = new ArrayList<SnmpTrapTarget>();
    private List<SnmpTrapTarget> notifyV3TrapTargetList = new ArrayList<SnmpTrapTarget>();
    /**
     * Subagent targets keyed by the work server's configured net address as stored, not the
     * resolved IP. The same map is handed to the command processor through setForwardersMap.
     */
    private HashMap<String, SnmpSubAgentTarget> forwardObjMap = new HashMap<String, SnmpSubAgentTarget>();

    /**
     * Work-server type codes queried for trap receivers and for subagents.
     */
    public static final Integer SNMP_WORK_SERVER_NOTIF_TYPE = 9;
    public static final Integer SNMP_WORK_SERVER_SUBAGENT_TYPE = 10;

    /**
     * Host/port of the subagent chosen in initParameters; createProxyForwarder reads it.
     */
    private String forwardAddress;
    /**
     * Community strings collected by addCommunities during init; the constructor then registers
     * each as a context on the MO server. A new list is made on every init.
     */
    private static ArrayList<String> contextArr = null;

    /**
     * Replaced in every initParameters call, so after reload it refers to the new instance's MIB.
     */
    private static NxMibFacade nxMib;

    /**
     * Created at class load and recreated by reload before each new instance, because the
     * constructor passes this static value to BaseAgent and initParameters casts it to
     * NxCommandProcessor.
     */
    private static CommandProcessor cp = null;

    private static TrapSenderV2 trapSenderV2;
    private static TrapSenderV3 trapSenderV3;
    
    /**
     * When set, used as the bind address in initTransportMappings and as the index IP for alarms
     * that have no device.
     */
    private static String VIP_ADDRESS;

    public static final String DB_NAME = "SNMP_AGENT";
    public static final String JBOSS_ROOT_DIRECTORY = "jboss.server.base.dir";
    public static String AGENT_COMMUNITY;
    /**
     * Used as the request timeout for trap senders, the proxy forwarder and every target address.
     */
    private static Integer requestTimeout;
    /**
     * UDP port that every transport mapping binds to.
     */
    private static Integer getPort;

    static {
        // Runs once at class load. getInstance rereads only the VIP, while reload rereads the
        // community, timeout and port.
        cp = new NxCommandProcessor(ContextEngineID);
        VIP_ADDRESS = ParameterHelper.getInstance().getParameter("NX_CONFIG", "VIP").getStrVal();
        AGENT_COMMUNITY = ParameterHelper.getInstance().getParameter(DB_NAME, "agent_community").getStrVal();
        requestTimeout = ParameterHelper.getInstance().getParameter(DB_NAME, "request_timeout").getIntVal();
        getPort = ParameterHelper.getInstance().getParameter(DB_NAME, "get_port").getIntVal();
    }


    /**
     * Must be assigned before the constructor runs, because the constructor passes them straight
     * to BaseAgent.
     */
    private static File mBootCounterFile;
    private static File mConfigFile;

    private String mMibDescription = "Allot Nx Mib";
    /**
     * One thread above the fallback size, so the positive branch of initParameters is taken by
     * default.
     */
    private int mNumThreads = DEF_NUM_THREADS + 1;
    /**
     * Copied from AGENT_COMMUNITY at class load and refreshed by reload; the constructor replaces
     * an empty value with the default.
     */
    private static String community = AGENT_COMMUNITY;


    // singleton
    private static NxSnmpAgent instance;

    /**
     * Lazily builds the agent on the first call and returns the same object after that. On any
     * exception it logs and, if the object already exists, stops and drops it so that a later call
     * tries again. If the constructor itself throws, instance is still null.
     */
    public static NxSnmpAgent getInstance(){
        try {

            if (instance == null) {
            	// The files are created in a temp directory first because the constructor hands
            	// them to BaseAgent for its boot counter and configuration.
            	String path = getTempFilePath();
            	mBootCounterFile = new File(path + File.separator + "boot-counter-snmp.cfg");
            	mBootCounterFile.createNewFile();
            	
            	mConfigFile = new File(path + File.separator + "config-snmp.cfg");
            	mConfigFile.createNewFile();
            	
            	// Re-read so that a VIP changed since class load is used for binding and for alarm
            	// indexes.
            	VIP_ADDRESS = ParameterHelper.getInstance().getParameter("NX_CONFIG", "VIP").getStrVal();
                instance = new NxSnmpAgent();
                // The trap senders need sysUpTime and the first transport mapping, which exist
                // only after the constructor has run init.
                trapSenderV2 = new TrapSenderV2(instance.notifyV2TrapTargetList, requestTimeout,
                		instance.snmpv2MIB.getSysUpTime(),instance.transportMappings[0]);
                trapSenderV3 = new TrapSenderV3(instance.notifyV3TrapTargetList, requestTimeout,
                		instance.snmpv2MIB.getSysUpTime(),instance.transportMappings[0]);
            }
        } catch (Exception ex) {
        	LogUtils.error(NxSnmpAgent.class,"Problem with SNMP Agent initializing:"+ex.getMessage());
        	// An agent left without its trap senders (no transport was made) is stopped, not kept.
        	if (instance != null) {
        		instance.unregisterEventListener();
        		instance.stop();
        		instance = null;
        	}
        }

        return instance;

    }


    /**
     * Each step depends on the previous one: targets and the MIB facade (initParameters) must
     * exist before init builds communities and targets from them, init must fill contextArr before
     * contexts are added, and finishInit must wire the agent before run. Failures in init, alarm
     * loading and event registration are logged and construction continues.
     */
    private NxSnmpAgent() {
        super(mBootCounterFile, mConfigFile, NxSnmpAgent.cp);
        // The context1 field initializer has already run with AGENT_COMMUNITY, so context1 is
        // overwritten here with the checked value.
        if (community == null || "".equals(community)) {
            community = DEFAULT_COMMUNITY_NAME;
            LogUtils.warn(getClass(),"Community not defined in DB, set to default:["+DEFAULT_COMMUNITY_NAME+"]");
        }
        context1 = community;
        // Must precede init: addCommunities, addNotificationTargets and setForwardTargets read
        // forwardObjMap and the trap target lists that this call loads.
        initParameters(mMibDescription,  mNumThreads);
        try {
            this.init();
        } catch (IOException e) {
            LogUtils.error(getClass(), e.toString());
        }

        addShutdownHook();

        // Each community collected by addCommunities becomes a context on the MO server, so
        // requests that carry that community have a context to resolve against.
        Object[] arr = contextArr.toArray();
        for (int i=0;i < arr.length;i++) {
            getServer().addContext(new OctetString((String) arr[i]));
        }
        finishInit();
        // Starts the agent, so requests can reach it before the alarm table is filled.
        run();
        
        try {
        	// Throwable is caught so that even an Error during loading does not stop event
        	// registration.
        	loadAlarmsFromDB();
		} catch (Throwable th) {
			LogUtils.error(getClass(), "Problem to load alarms from DB:"+th.getMessage());
			LogUtils.error(getClass(), "Continue working...");
		}
        
        // register for event     
        try {
			registerForEvents();
		} catch (MessagingException me) {
			LogUtils.error(getClass(), "Event registration failed:"+me.getMessage());
		}
    }


    /**
     * Re-reads the parameters, stops and discards the current instance and its trap senders, then
     * builds a new instance with a fresh command processor. Unlike getInstance, exceptions from
     * stopping or from building the new agent reach the caller.
     */
    public static void reload() throws Exception {
    	LogUtils.debug(NxSnmpAgent.class,"Reload begins");
    	
    	String path = getTempFilePath();
    	mBootCounterFile = new File(path + File.separator + "boot-counter-snmp.cfg");
    	mBootCounterFile.createNewFile();
    	
    	mConfigFile = new File(path + File.separator + "config-snmp.cfg");
    	mConfigFile.createNewFile();
    	
        AGENT_COMMUNITY = ParameterHelper.getInstance().getParameter(DB_NAME, "agent_community").getStrVal();
        requestTimeout = ParameterHelper.getInstance().getParameter(DB_NAME, "request_timeout").getIntVal();
        getPort = ParameterHelper.getInstance().getParameter(DB_NAME, "get_port").getIntVal();
        // Refreshed before construction because the constructor reads the static community.
        community = AGENT_COMMUNITY;

        try {
	    	// The listener is removed first so no alarm reaches the old instance while it is being
	    	// stopped. After a failed start there is no instance and no trap sender to close.
	    	if (instance != null) {
	    		instance.unregisterEventListener();
	    		instance.stop();
	    	}
	        instance = null;
	        cp = null;
	        // Recreated before the new agent is built, since the constructor passes the static
	        // processor to BaseAgent and installs the new forwarder map on it.
	        cp = new NxCommandProcessor(ContextEngineID);
	        if (trapSenderV2 != null) {
	        	trapSenderV2.closeSnmpV2();
	        }
	        trapSenderV2 = null;
	        if (trapSenderV3 != null) {
	        	trapSenderV3.closeSnmpV3();
	        }
	        trapSenderV3 = null;
        } catch (Exception e) {
        	throw e;
        }
        // Built in the same order as getInstance: agent first, then the senders bound to its
        // sysUpTime and first transport.
        instance = new NxSnmpAgent();
        trapSenderV2 = new TrapSenderV2(instance.notifyV2TrapTargetList, requestTimeout,
        		instance.snmpv2MIB.getSysUpTime(),instance.transportMappings[0]);
        trapSenderV3 = new TrapSenderV3(instance.notifyV3TrapTargetList, requestTimeout,
        		instance.snmpv2MIB.getSysUpTime(),instance.transportMappings[0]);

        LogUtils.debug(NxSnmpAgent.class,"Reload ends");

    }

    /**
     * The row index also serves as the stored index column, given as its dotted string;
     * updateAlarm writes the same column set to the existing row.
     */
    private void addAlarm(AlarmClientDTO al) {
    	OID index = getIndex(al);
    	nxMib.addRow(index,al.getSeverity(),al.getDescription(),al.getDate(),index.toString());
    }


    /**
     * Deletion finds the row by recomputing the same index, so it relies on getIndex giving the
     * same result for the same alarm.
     */
    private void deleteAlarm(AlarmClientDTO al) {
    	OID index = getIndex(al);
    	nxMib.deleteRow(index);
    }

    private void updateAlarm(AlarmClientDTO al) {
    	OID index = getIndex(al);
    	nxMib.updateRow(index,al.getSeverity(),al.getDescription(),al.getDate(),index.toString());
    }

    
    /**
     * Subscribes this agent to ALARMS messages and to messaging errors through a new helper object
     * on each call.
     */
    public void registerForEvents() throws MessagingException{
        JMSMessagingHelper mh = new JMSMessagingHelper();
        mh.setMessageListener(MessageType.ALARMS,this);
        mh.setExceptionListener(this);

	}

    /**
     * Removes this agent as a listener through a new helper object; reload and getInstance call it
     * before stop.
     */
    public void unregisterEventListener() {
        JMSMessagingHelper mh = new JMSMessagingHelper();
        mh.removeListener(this);
    }


	@Override
	public void onReceive(Object obj) {
		// Handles one alarm message. Severities outside 0..6 are dropped with an error; for
		// example, 7 is logged and ignored. Only alarms whose event definition is marked as a trap
		// and that carry an action type reach the table and handleAlarm. An action type that
		// matches none of the cases leaves the table unchanged but still sends a falling trap.
		int actionType;
    	AlarmClientDTO al = (AlarmClientDTO)obj;
    	
    	Integer alarmSeverity = al.getSeverity();
    	if ( alarmSeverity.intValue() < 0 || alarmSeverity.intValue() > 6 ) {//panic, alert, crit, err, warn, notice, info 
    		LogUtils.error(getClass(), "Wrong severity=["+alarmSeverity+"]. This alarm has not been handled.");
    		return;
    	}

        EventHelper eh = new EventHelper();
        EventDefCoreDTO ecDto = eh.findEventDefCoreByPrimaryKey(al.getEventTypeID());
        // The trap flag comes from the event definition, not from the message, and is copied onto
        // the alarm before it is tested.
        al.setIsTrap(ecDto.getIsTrap());
        boolean isTrap = AlarmClientDTO.TRAP.equals(al.getIsTrap());
        if (al.getActionType() != null && isTrap ) {
        	actionType = al.getActionType();
	    	switch (actionType){
	        	case AlarmClientDTO.ALARM_ACTION_ADD:
	        		String s = "SNMP Agent: Received alarm:ADD."+al.getDescription()+" Id =["+al.getAlertEntryId()+"]";
	        		addAlarm(al);
	        		LogUtils.info(getClass(), s);	        		
	        		break;
	        	case AlarmClientDTO.ALARM_ACTION_UPDATE:
	        		String u = "SNMP Agent: Received alarm:UPDATE."+al.getDescription()+" Id =["+al.getAlertEntryId()+"]";
	        		updateAlarm(al);
	        		LogUtils.info(getClass(), u);
	        		break;
	        	case AlarmClientDTO.ALARM_ACTION_DELETE:
	        		String d = "SNMP Agent: Received alarm:DELETE Id =["+al.getAlertEntryId()+"]";
	        		deleteAlarm(al);
	        		LogUtils.info(getClass(), d);
	        		break;
	    	}

	        // Runs after the table change, so a trap for an added alarm goes out only once its row
	        // exists.
	        handleAlarm(al,actionType);
        }
		
	}

	@Override
	public void onException(Exception ex) {
        LogUtils.error(getClass(), "onReceive() error", ex);		
	}

    /**
     * Prefix and suffix used to build a link description such as "Link eth0 is up:".
     */
    private static final String[] LINK_DESCR = { "Link ", " is up:" };


    /**
     * Builds four variable bindings (severity, description, timestamp, index), each named by its
     * trap variable OID followed by the getIndex suffix. It sends them as a rising trap for add or
     * update and as a falling trap for any other action, writes the syslog record when syslog is
     * enabled, and increments the MIB counter.
     */
    private void handleAlarm(AlarmClientDTO al,int actionType){
        Integer alarmSeverity = al.getSeverity();
        Long alarmTimestamp = al.getDate();
        VariableBinding vb;
        Variable var;

        
        SyslogRecordRFC5424 syslogRecord = new SyslogRecordRFC5424();
        syslogRecord.setMessageId(NxSnmpAgent.TRAP_SYSLOG_MESSAGE_ID);
        ListOrderedMap attributesMap = new ListOrderedMap();
        syslogRecord.setAttributesMap(attributesMap);
        String[] syslogAttributesArr = new String[TRAP_SYSLOG_PARAM_COUNT];

        
        OID addOid = getIndex(al);
        OID oid = new OID(NxMib.oidTrapVarAlSeverity);
        oid.append(addOid);
        var = new Integer32(alarmSeverity);
        vb = new VariableBinding(oid, var);
        
        //syslog severity
       
        syslogAttributesArr[TRAP_SEVERITY_PARAM_ORDINAL_NUMBER] = 
        		SyslogSeverityEnum.getSyslogSeverityByTrapSeverity(alarmSeverity).getLabel();

        oid = new OID(NxMib.oidTrapVarAlDescription);
        oid.append(addOid);
        // For severity 1 a missing description is derived, and the syslog message text is not set.
        // For other severities the description is used as given and also becomes the syslog
        // message.
        if (alarmSeverity == 1) {
            var = new OctetString(al.getDescription() == null ? "" : al.getDescription());
            if (al.getDescription() == null) {
                // For a link-down alarm the interface label is looked up by source and device id.
                // With label eth0 the text is "Link eth0 is up:". If the lookup fails or finds
                // nothing, the label is empty and the text is "Link  is up:".
                if (al.getEventTypeID().equals(EventsDTOConstants.EVENT_TYPE_LINK_DOWN)) {
                    StringBuilder IFC_NAME = new StringBuilder(LINK_DESCR[0]);
                    DeviceHelper manager = new DeviceHelper();
                    InterfaceDTO ifDTO = null;
                    try {
                        ifDTO = manager.findInterfaceByInterfaceIdAndDeviceId(al.getSourceId().intValue(),
                        		al.getDeviceID());
                    } catch (Exception e) {
                        LogUtils.debug(getClass(),
                        		"Interface id:[" + al.getSourceId() + "] for device id:[" + al.getDeviceID() + "] not found!");
                    }
                    String translVal = "";
                    if (ifDTO != null) {
                        translVal = ifDTO.getLabel();
                    }

                    IFC_NAME.append(translVal).append(LINK_DESCR[1]);
                    var = new OctetString(IFC_NAME.toString());
                }
                else {
                    // For other event types the event's own description is used when it has one;
                    // otherwise the empty string set above stays.
                    EventHelper eh = new EventHelper();
                    EventClientDTO ecDto = eh.getEventDetails(al.getEventID());
                    if (ecDto != null && ecDto.getDescription() != null) {
                        var = new OctetString(ecDto.getDescription());
                    }
                }
            }
        } else {
            var = new OctetString(al.getDescription());
     		syslogRecord.setLoggingMessage(al.getDescription());
        }

        VariableBinding vb1 = new VariableBinding(oid, var);
        oid = new OID(NxMib.oidTrapVarAlTimestamp);
        oid.append(addOid);
        long time;
        // Only severity 1 alarms with no timestamp get the current UTC time; every other alarm
        // sends its own timestamp as a Counter64.
        if (alarmTimestamp == null && alarmSeverity == 1) {
            time = TimeUtil.getInstance().getCorrectUtcCurrentTime();
            var = new Counter64(time);
            syslogAttributesArr[TRAP_TIMESTAMP_PARAM_ORDINAL_NUMBER] = String.valueOf(time);
        } else {
            var = new Counter64(alarmTimestamp);
            syslogAttributesArr[TRAP_TIMESTAMP_PARAM_ORDINAL_NUMBER] = String.valueOf(alarmTimestamp);
        }

        VariableBinding vb2 = new VariableBinding(oid, var);

        oid = new OID(NxMib.oidTrapVarAlIndex);

        OID noSourceOid = getIndexWithoutSourceId(al,syslogAttributesArr);
        oid.append(addOid);
        String index = noSourceOid.toString();
        var = new OctetString(index);
        VariableBinding vb3 = new VariableBinding(oid, var);
        
        syslogAttributesArr[TRAP_INDEX_PARAM_ORDINAL_NUMBER] = index;


        VariableBinding[] arr = new VariableBinding[4];

        arr[0] = vb;
        arr[1] = vb1;
        arr[2] = vb2;
        arr[3] = vb3;
        
        // Senders missing after a failed start or a reload are rebuilt here from the current
        // instance.
        if (trapSenderV2 == null) {
        	 trapSenderV2 = new TrapSenderV2(instance.notifyV2TrapTargetList, requestTimeout,
        			 instance.snmpv2MIB.getSysUpTime(), instance.transportMappings[0]);
        }
        if (trapSenderV3 == null) {
        	trapSenderV3 = new TrapSenderV3(instance.notifyV3TrapTargetList, requestTimeout,
        			instance.snmpv2MIB.getSysUpTime(), instance.transportMappings[0]);
        }

        if (actionType != AlarmClientDTO.ALARM_ACTION_ADD && actionType != AlarmClientDTO.ALARM_ACTION_UPDATE) {
        	trapSenderV2.sendSnmpV2Trap(NxMib.oidAlAlarmFallingTrap, arr);
        	trapSenderV3.sendSnmpV3Trap(NxMib.oidAlAlarmFallingTrap, arr);
        } else {
        	trapSenderV2.sendSnmpV2Trap(NxMib.oidAlAlarmRisingTrap, arr);
        	trapSenderV3.sendSnmpV3Trap(NxMib.oidAlAlarmRisingTrap, arr);
        }
        
        // The attribute map is filled only when syslog is enabled; names and values are paired by
        // ordinal.
        if ( SyslogUtils.getInstance().isSysLogEnabled() ) {
	        for (int i = 0; i < TRAP_SYSLOG_PARAM_NAMES.length; i++) {
		       	attributesMap.put(i, TRAP_SYSLOG_PARAM_NAMES[i], syslogAttributesArr[i]);
	        }
	        SyslogUtils.getInstance().log(syslogRecord);
        }

        nxMib.increaseCounter();
    }


    /**
     * Clears the alarm table and adds each alarm returned by getAlarms(true) whose event
     * definition is marked as a trap. Any Throwable stops the loading of the remaining alarms and
     * is printed to standard output, so the constructor's own catch seldom sees an error from
     * here.
     */
    private void loadAlarmsFromDB() {
        nxMib.clearTable();
        AlarmClientDTO al;
        EventHelper eh = new EventHelper();
        try{
        	Collection alarms = eh.getAlarms(true);
        	Iterator it = alarms.iterator();
        	while (it.hasNext()) {
            	al = (AlarmClientDTO) it.next();
		        EventDefCoreDTO ecDto = eh.findEventDefCoreByPrimaryKey(al.getEventTypeID());
		        boolean isTrap = AlarmClientDTO.TRAP.equals(ecDto.getIsTrap());
		        if (isTrap) {
		        	addAlarm(al);
		        }
        	}
        } catch (Throwable e) {
        	System.out.println("LoadAlarmsFromDB failed. Reason: " + e.getMessage());
        }
    }


    private OID getIndex(AlarmClientDTO al) {
        OID newOid;
        Integer devId = al.getDeviceID();
        boolean isIp = false;
        String ip = null;

        if (devId != null) {
        	// The address of a deleted device is tried when the live device has none, so alarms on
        	// devices removed since still map to their old IP.
        	ip = new DeviceHelper().getDeviceIpById(devId.intValue());
        	if (ip == null) {
        		ip = new DeviceHelper().getDeletedDeviceNetAddrById(devId.intValue());
        	}
        	isIp = true;
        	if (al.getEventTypeID().intValue() == 3 &&
        			al.getSourceId().longValue() == 0) {
        		al.setSourceId(al.getId().longValue()); //setting but don't store to DB.
        	}
        } else {
        	if (al.getSourceId().longValue() == 0) {
        		al.setSourceId(al.getId().longValue()); //setting but don't store to DB.
        	}
        }
        
        // Alarms without a device are indexed under the VIP, or under the local IP when no VIP is
        // configured.
        if (!isIp) {
        	if (VIP_ADDRESS != null) {
        		ip = VIP_ADDRESS;
        	} else {
        		ip = NetAddr.LOCAL_IP;
        	}
        }

        
        newOid = getIpAsOid(ip);

        newOid.append(al.getEventTypeID().intValue());
        newOid.appendUnsigned(al.getCardId());
        newOid.appendUnsigned(al.getSourceId());
        if ((al.getEventTypeID().intValue() == 148
        		|| al.getEventTypeID().intValue() == 149)
        		&& al.getDeviceID() != null) {
        	newOid.appendUnsigned(al.getId().intValue());
        }

        newOid.appendUnsigned(al.getTcaId());
        
        return newOid;
    }    



    /**
     * Same IP choice as getIndex, but with no source id or alarm id and no source-id rewrite. As a
     * side effect it stores the chosen IP in the source-IP slot of the syslog array.
     */
    private OID getIndexWithoutSourceId(AlarmClientDTO al, String[] syslogAttributesArr) {
        OID newOid;
        Integer devId = al.getDeviceID();
        boolean isIp = false;
        String ip = null;
        DeviceHelper dh = new DeviceHelper();
        
        if (devId != null) {
        	ip = dh.getDeviceIpById(devId.intValue());
        	if (ip == null) {
        		ip = dh.getDeletedDeviceNetAddrById(devId.intValue());
        	}
        	isIp = true;
        } 
                
        if (!isIp) {
        	if (VIP_ADDRESS != null) {
        		ip = VIP_ADDRESS;
        	} else {
        		ip = NetAddr.LOCAL_IP;
        	}
        }
        
        syslogAttributesArr[TRAP_SOURCE_IP_PARAM_ORDINAL_NUMBER] = ip;
        
        newOid = getIpAsOid(ip);
        
        
        newOid.append(al.getEventTypeID().intValue());
        newOid.appendUnsigned(al.getCardId());
        newOid.appendUnsigned(al.getTcaId());
        return newOid;
    }


	private OID getIpAsOid(String ip) {
		OID newOid = new OID();
		
        IPAddress address = new IPAddress(ip);
        IPAddress.IPAddressType type = address.getIPAddressType();
        if (IPAddress.IPAddressType.IPV6.equals(type)) {
        	ByteBuffer buffer = ByteBuffer.allocate(16);
        	Stream.of(address.getIPAsLong()).forEach(buffer::putLong);
        	final int maxBytesInOid = 4;
        		
        	IntStream
        	.iterate(0, i -> i + maxBytesInOid)
        	.limit(4)
        	.map(buffer::getInt)
        	.forEach(newOid::append);
           	} else {
           		newOid.append(ip);
           	}
		return newOid;
	}

     /**
     * Initialize parameters.
     */
    private void initParameters(String mibDescription, int numThreads) {

        // Targets are loaded first; the subagent map is then shared with the command processor so
        // it can route by subagent.
        loadNotificationTargetsFromDB();
        loadSubAgentTargetsFromDB();
        
        ((NxCommandProcessor)cp).setForwardersMap(forwardObjMap);

        SnmpSubAgentTarget sat = null;
        // Only the first subagent in the map's iteration order sets the forward address and
        // community. HashMap order is not defined, so with several subagents the choice is not
        // fixed.
        if (forwardObjMap.isEmpty()) {
            LogUtils.error(NxSnmpAgent.class,"SNMP subagent address not defined.");
        } else {
        	Collection col = forwardObjMap.values();
            Iterator iterator = col.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                sat = (SnmpSubAgentTarget)obj;
                forwardAddress = sat.getTargetAddress();
                break;
            }
        }
        
        if (forwardAddress != null) {
            setForwardAddress(forwardAddress);
        } else {
            setForwardAddress(DEFAULT_SNMP_FORWARD_ADDRESS);
            LogUtils.debug(NxSnmpAgent.class,"SNMP forward address not defined. Set to default:["
                    +DEFAULT_SNMP_FORWARD_ADDRESS+"]");
        }
        // The chosen subagent's community is used for forwarding; without a subagent the agent's
        // own community is used.
        createProxyForwarder(sat != null ? sat.getCommunity() : community, DEFAULT_NUM_RETRIES, requestTimeout);
        // Created here so that it exists before init registers the managed objects and fills the
        // license table.
        nxMib = new NxMibFacade(DefaultMOFactory.getInstance());

        if (numThreads <= 0) {
            agent.setWorkerPool(ThreadPool.create(POOL_NAME, DEF_NUM_THREADS));
            LogUtils.debug(NxSnmpAgent.class,
                    "Wrong number threads to run:[" + numThreads + "]. Set to default:["
                            +DEF_NUM_THREADS+"]");
        } else {
            agent.setWorkerPool(ThreadPool.create(POOL_NAME, numThreads));
        }

    }

    private void setForwardAddress(String address) {
        forwardAddress = address;
    }


    /**
     * Registers a proxy forwarder for the "udp:"-prefixed forward address under the shared context
     * engine ID, using the given community, retries and timeout.
     */
    private void createProxyForwarder(String community, int retries, int timeout) {
        NxProxyForwarderImpl pf =
                new NxProxyForwarderImpl("udp:" + forwardAddress, community, retries, timeout, 1);
        agent.addProxyForwarder(pf, ContextEngineID, 0);
    }

    @Override
	protected void initTransportMappings() throws IOException {
        Integer vipFlag = 
            ParameterHelper.getInstance().getParameter("ENTERPRISE_SNMP_TOPIC", "use_local_ip_in_hap").getIntVal();
        
        Map<IPAddress.IPAddressType,String >map = new HashMap<>();
        
        boolean allIpsForSnmpFeatureToggle = ParameterHelper.getInstance().isToggleAllIpsForSnmpEnabled();

        if( allIpsForSnmpFeatureToggle ) {
        	map.put(IPAddress.IPAddressType.IPV4, "0.0.0.0");
        } else  if (vipFlag == 1) {
        	 map.put(NetAddr.getIPAddressType(
        			              InetAddress.getLocalHost().getHostAddress(),false), 
        			 InetAddress.getLocalHost().getHostAddress());
        	 map.put(NetAddr.getIPAddressType(NetAddr.LOCAL_IP,false), NetAddr.LOCAL_IP);
         }
         else if (VIP_ADDRESS != null) {
        	 map.put(NetAddr.getIPAddressType(VIP_ADDRESS,false), VIP_ADDRESS);
        } else {
            ConfigurationHelper ch = new ConfigurationHelper();
            map = ch.getASIP();
        }

        List<TransportMapping> transportMappingsList = new LinkedList<TransportMapping>(); 
        for (Map.Entry<IPAddress.IPAddressType, String> entry : map.entrySet()) {
        	IPAddress.IPAddressType type = entry.getKey();
			String ip = entry.getValue();
			String address = null;
			if (ip.equals("127.0.0.1")){
	           LogUtils.debug(NxSnmpAgent.class,
	        		 "Problem with defined IP: 127.0.0.1, defined default 0.0.0.0");
	           address = "0.0.0.0/" + getPort.toString();
			} else if (type == IPAddress.IPAddressType.IPV6) {
				address = "udp:[" +  overrideLocalIpIfNeed(ip) + "]/" + getPort.toString();
			} else if (type == IPAddress.IPAddressType.IPV4) {
				address = overrideLocalIpIfNeed(ip) + "/" + getPort.toString();
			} else {
	           LogUtils.debug(NxSnmpAgent.class,
	        		 "Problem with resolving IP: ["+ip+"], use 0.0.0.0");
	           address = "0.0.0.0/" + getPort.toString();
			}
			TransportMapping transport = null;
    		LogUtils.debug(NxSnmpAgent.class,
        			"Start define transport mapping for bind:[" + address + "]");
			if (type == IPAddress.IPAddressType.IPV6) {
	            Address listenAddress = GenericAddress.parse(address);
	            transport = new DefaultUdpTransportMapping((UdpAddress) listenAddress);            	
			} else {
	            transport = new DefaultUdpTransportMapping(new UdpAddress(address));
			}
			transportMappingsList.add(transport);
            LogUtils.debug(NxSnmpAgent.class,
            		"Defined IP address for bind:[" + address + "]");
        }

        transportMappings = transportMappingsList.toArray(new TransportMapping[transportMappingsList.size()]);
    }


	/**
	 * Swaps the environment's local-IP marker for this host's address; if the lookup fails, the
	 * stack trace is printed and the marker is returned unchanged.
	 */
	private String overrideLocalIpIfNeed(String ipStr) {
		if (ipStr.equals(NetAddr.LOCAL_IP_FROM_ENV)) {
			try {
				return InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return ipStr;
	}

	/**
     * Registers an empty JVM shutdown hook.
     */
    public void addShutdownHook() {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
			public void run() {
            }
        });
    }

    /**
     * Call this method to finish agent's initialization.
     * Sets the notification originator, MO server, coexistence provider and VACM,
     * and registers the agent as command responder.
     */
    public void finishInit() {

        // A state below 10 means init has not run. This is only logged as fatal; wiring still
        // continues and the state becomes 20.
        if (agentState < 10) {
            LogUtils.fatal(NxSnmpAgent.class,
                    "Agent initialization finish is called before initialization, current state is " + agentState);
        }
        //set notification originator
        agent.setNotificationOriginator(notificationOriginator);
        //set mo server
        agent.addMOServer(server);
        agent.setCoexistenceProvider(snmpCommunityMIB);
        agent.setVacm(vacmMIB);
        dispatcher.addCommandResponder(agent);
        agentState = 20;

    }


    /**
     * This method recreate main framework of subagent. All default areas are created inside.
     * @throws IOException
     */
    @Override
	public void init() throws IOException {
        // Overrides BaseAgent.init with a fixed order. Transports are bound before the dispatcher
        // that uses them, and the target and notification MIBs must exist before the notification
        // originator that refers to them.
        agentState = 10;

        initTransportMappings();
        initMessageDispatcher();
        // Adds the empty default context alongside the community contexts added later by the
        // constructor.
        server.addContext(new OctetString());

        snmpv2MIB = new SNMPv2MIB(sysDescr, sysOID, sysServices);
        dispatcher.addCounterListener(snmpv2MIB);
        agent.addCounterListener(snmpv2MIB);

        snmpFrameworkMIB = new SnmpFrameworkMIB(new OctetString(mpv3.getLocalEngineID()), (USM) mpv3.getSecurityModel(SecurityModel.SECURITY_MODEL_USM),
                dispatcher.getTransportMappings());

        usmMIB = new UsmMIB(usm, SecurityProtocols.getInstance());
        usm.addUsmUserListener(usmMIB);

        vacmMIB = new VacmMIB(new MOServer[] { this.server });

        snmpTargetMIB = new SnmpTargetMIB(this.dispatcher);

        snmpNotificationMIB = new SnmpNotificationMIB();

        snmpCommunityMIB = new SnmpCommunityMIB(this.snmpTargetMIB);

        initConfigMIB();
        // Must be created before addCommunities, which adds the forwarder's proxy entry to it.
        snmpProxyMIB = new SnmpProxyMIB();
        notificationOriginator = new NotificationOriginatorImpl(this.session, this.vacmMIB, snmpv2MIB.getSysUpTime(),
                this.snmpTargetMIB, this.snmpNotificationMIB);
        snmpv2MIB.setNotificationOriginator(notificationOriginator);

        // addUsmUser does nothing here, so no USM users are defined and v3 requests have no users
        // to match.
        addUsmUser(usm);
        addCommunities(snmpCommunityMIB);
        addViews(vacmMIB);
        addNotificationTargets(snmpTargetMIB, snmpNotificationMIB);
        snmpMpdMib = new SnmpMpdMib(DefaultMOFactory.getInstance());
        registerSnmpMIBs();
        setNotificator();

        // Puts the one initial license row into the table; nxMib must already exist from
        // initParameters.
        initLicenseInfoTable();

    }


    /**
     * Each subagent work server's name is resolved to an IP; servers that cannot be resolved are
     * logged and skipped. Port, community and any number of "oid" parameters are read, and the
     * target is stored under the raw configured name, so two servers with the same name keep only
     * the last.
     */
    private void loadSubAgentTargetsFromDB(){
        WorkServerHelper wsh = new WorkServerHelper();
        Collection servers = wsh.getAllWorkServersByType(SNMP_WORK_SERVER_SUBAGENT_TYPE);
        Iterator it = servers.iterator();
        Iterator itp;
        String ipAddr;
        while (it.hasNext()) {
            SnmpSubAgentTarget sat = new SnmpSubAgentTarget();
            WorkServerDTO wsDto = (WorkServerDTO) it.next();

            ipAddr = NetAddr.getNetAddressFromName(wsDto.getNetAddr());
            if (ipAddr == null) {
                String msg = "Cannot resolve IP from :[" + wsDto.getNetAddr() + "] as target address, continue targets loading.";
                LogUtils.error(NxSnmpAgent.class, msg);
                continue;
            } else {
                sat.setIp(ipAddr);
            }
            Collection params = wsDto.getWorkServerParams();
            itp = params.iterator();
            ArrayList<String> oids = new ArrayList<String>();
            while (itp.hasNext()){
                WorkServerParamDTO wspDto = (WorkServerParamDTO)itp.next();
                if (wspDto.getName().equals("port"))  {
                    sat.setPort(wspDto.getValue());
                }
                if (wspDto.getName().equals("community"))  {
                    sat.setCommunity(wspDto.getValue());
                }
                if (wspDto.getName().equals("oid"))  {
                   oids.add(wspDto.getValue());
                }
            }

            sat.setSupportedOids(oids);
            forwardObjMap.put(wsDto.getNetAddr(),sat);
        }

    }


    /**
     * The lists are cleared first, so loading replaces rather than adds. Numeric parameters go
     * through Integer.parseInt, so a non-numeric value throws out of loading. Passphrases are
     * decrypted through the security manager before they are stored on the target.
     */
    private void loadNotificationTargetsFromDB(){
    	notifyV2TrapTargetList.clear();
    	notifyV3TrapTargetList.clear();
    	
        WorkServerHelper wsh = new WorkServerHelper();
        Collection servers = wsh.getAllWorkServersByType(SNMP_WORK_SERVER_NOTIF_TYPE);
        Iterator it = servers.iterator();
        Iterator itp;
        while (it.hasNext()) {
            SnmpTrapTarget tt = new SnmpTrapTarget();
            WorkServerDTO wsDto = (WorkServerDTO) it.next();
            Collection params = wsDto.getWorkServerParams();
            itp = params.iterator();
            while (itp.hasNext()){
                WorkServerParamDTO wspDto = (WorkServerParamDTO)itp.next();
                if (wspDto.getName().equals("port"))  {
                    tt.setPort(wspDto.getValue());
                }

                if (wspDto.getName().equals("traps_security_mode"))  {
                    tt.setTrapsSecurityMode(Integer.parseInt(wspDto.getValue()));
                }

                if (wspDto.getName().equals("community"))  {
                    tt.setV2Community(wspDto.getValue());
                }

                if (wspDto.getName().equals("v3_snmp_security_name"))  {
                    tt.setV3SecurityName(wspDto.getValue());
                }

                if (wspDto.getName().equals("v3_security_level"))  {
                    tt.setSecurityLevel(Integer.parseInt(wspDto.getValue()));
                }
                
                if (wspDto.getName().equals("v3_authentication_protocol"))  {
                	tt.setV3AuthProtocol(Integer.parseInt(wspDto.getValue()));
                }

                if (wspDto.getName().equals("v3_authentication_passphrase"))  {
        	        tt.setV3AuthPassword(com.brivilio.nms.infra.security.SecurityManager.getInstance()
        	                .decrypt(wspDto.getValue()));
                }
                
                if (wspDto.getName().equals("v3_privacy_protocol"))  {
                	tt.setV3PrivacyProtocol(Integer.parseInt(wspDto.getValue()));
                }
                
                if (wspDto.getName().equals("v3_privacy_passphrase"))  {
        	        tt.setV3PrivacyPassword(com.brivilio.nms.infra.security.SecurityManager.getInstance()
        	                .decrypt(wspDto.getValue()));
                } 
                
            }

            // A literal IPv4 or IPv6 address is kept as is; a hostname is resolved and its first
            // address is used. Unresolvable hosts and null addresses are logged and dropped.
            if (wsDto.getNetAddr() != null) {
                String hostname = wsDto.getNetAddr();
                IPAddress.IPAddressType type = NetAddr.getIPAddressType(hostname, false);
                if (IPAddress.IPAddressType.IPV4.equals(type) || IPAddress.IPAddressType.IPV6.equals(type)) {
                	tt.setIp(wsDto.getNetAddr());
                }
                else {
                    try {
                        InetAddress[] addrs = InetAddress.getAllByName(hostname);
                        if (addrs != null && addrs.length > 0) {
                        	tt.setIp(addrs[0].getHostAddress());
                        }
                    } catch (UnknownHostException e) {
                        LogUtils.error(getClass(), "Cannot resolve IP address by hostname:[" + hostname +
                                "], not included to target list." + e.getMessage());
                        continue;
                    }
                }
                // Mode 1 selects the v2 list; any other mode, including one never set by a
                // parameter, selects the v3 list.
                if (tt.getTrapsSecurityMode() == 1) {
                	notifyV2TrapTargetList.add(tt);
                } else {
                	notifyV3TrapTargetList.add(tt);
                }
            } else {
            	LogUtils.error(getClass(), "Cannot resolve NetAddress:[null].");
            }
        }
    }

    
    @Override
	protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {

        // Sets the target MIB used for traps and forwarding: v2c trap receivers, one notify entry
        // of trap type tagged "notify", target params under groupName1 with the agent community,
        // and one target per subagent.
        targetMIB.addDefaultTDomains();

        setV2NotifTargets(targetMIB);

        notificationMIB.addNotifyEntry(
                new OctetString("default"), new OctetString("notify"), SnmpNotificationMIB.SnmpNotifyTypeEnum.trap,
                StorageType.permanent);

        // Forwarding targets
        targetMIB.addTargetParams(new OctetString(groupName1), MessageProcessingModel.MPv2c,
                SecurityModel.SECURITY_MODEL_SNMPv2c,
                new OctetString(context1), SecurityLevel.NOAUTH_NOPRIV, StorageType.permanent);
        setForwardTargets(targetMIB);

    }




    /**
     * Adds one target per v2 receiver, keyed by "notificationV2c_" plus its IP and tagged "notify"
     * so the notify entry selects it. IPv4 uses the target's address string, and IPv6 builds
     * "udp:ip/port". Other formats are logged and skipped. v3 receivers are not added to the
     * target MIB here.
     */
    private void setV2NotifTargets(SnmpTargetMIB targetMIB) {

        for (SnmpTrapTarget target : notifyV2TrapTargetList) {
            String key = new String("notificationV2c_" + target.getIp());
            OctetString octKey = new OctetString(key);
        	String addr = target.getIp();
    		IPAddress.IPAddressType type = NetAddr.getIPAddressType(addr,false);
        	if (IPAddress.IPAddressType.IPV4.equals(type)) {
                targetMIB.addTargetAddress(octKey, TransportDomains.transportDomainUdpIpv4,
                        new OctetString(new UdpAddress(target.getTargetAddress()).getValue()), requestTimeout, DEFAULT_NUM_RETRIES,
                        new OctetString("notify"), new OctetString(groupName1), StorageType.permanent);
        	} else if (IPAddress.IPAddressType.IPV6.equals(type)) {
        		Address address = GenericAddress.parse("udp:"+target.getIp()+"/"+target.getPort());
                targetMIB.addTargetAddress(octKey, TransportDomains.transportDomainUdpIpv6,
                        new OctetString(((UdpAddress)address).getValue()), requestTimeout, DEFAULT_NUM_RETRIES,
                        new OctetString("notify"), new OctetString(groupName1), StorageType.permanent);
        	} else {
                LogUtils.error(NxSnmpAgent.class, "Wrong IP format:["+addr+"] cannot be added as target");
        	}
        }
    }


    /**
     * Left empty, so no USM users are added.
     */
    protected void addUsmUser(USM usm) {
    }

    /**
     * Set from AGENT_COMMUNITY at construction and overwritten by the constructor with the checked
     * community.
     */
    private String context1 = AGENT_COMMUNITY;
    /**
     * Names the community row index, the VACM group and the target params, which tie the agent
     * community to its access rights.
     */
    private String groupName1 = "v1v2gr-agent";

    /**
     * Adds communities to SNMPv2-CommunityMIB in the form to allow access for subagent's dynamic forwarders.
     * @param communityMIB  an SNMPv2-CommunityMIB instance.
     */
    @Override
	protected void addCommunities(SnmpCommunityMIB communityMIB) {
        // Rebuilds contextArr and adds a community row mapping the agent community to a security
        // name and context of the same value. If a subagent exists, the first one's community gets
        // a second row under "v1v2gr-fwd", its own context, and a proxy entry named "forwarder"
        // for the shared engine ID. Without a subagent only the first row is added.
        if (NxSnmpAgent.contextArr != null) {
            NxSnmpAgent.contextArr = null;
        }
        NxSnmpAgent.contextArr = new ArrayList<String>();

        Variable[] com2sec1 = new Variable[] { new OctetString(context1), new OctetString(context1),
                getAgent().getContextEngineID(), new OctetString(context1), new OctetString(),
                new Integer32(StorageType.nonVolatile), new Integer32(RowStatus.active) };
        SnmpCommunityMIB.SnmpCommunityEntryRow row1 =
                communityMIB.getSnmpCommunityEntry().createRow(
                        new OctetString(groupName1).toSubIndex(true), com2sec1);
        communityMIB.getSnmpCommunityEntry().addRow(row1);

        NxSnmpAgent.contextArr.add(context1);

        String forwardComm = null;
        Collection col = forwardObjMap.values();
        Iterator iterator = col.iterator();
        while (iterator.hasNext()) {
             Object obj = iterator.next();
             SnmpSubAgentTarget sat = (SnmpSubAgentTarget)obj;
             forwardComm = sat.getCommunity();
             break;
        }

        if (forwardComm == null) {
            return;
        }
        String context = forwardComm;

        String groupName = "v1v2gr-fwd";
        NxSnmpAgent.contextArr.add(context);

        Variable[] com2sec = new Variable[] { new OctetString(context), new OctetString(context),
                getAgent().getContextEngineID(), new OctetString(context), new OctetString(),
                new Integer32(StorageType.nonVolatile), new Integer32(RowStatus.active) };
        SnmpCommunityMIB.SnmpCommunityEntryRow row =
                communityMIB.getSnmpCommunityEntry().createRow(
                        new OctetString(groupName).toSubIndex(true), com2sec);
        communityMIB.getSnmpCommunityEntry().addRow(row);

        snmpProxyMIB.addProxyEntry(new OctetString("forwarder"), 1, NxSnmpAgent.ContextEngineID,
                new OctetString(forwardComm), new OctetString(), new OctetString(), new OctetString(),
                StorageType.permanent);
    }

    /**
     * Adds the views to configure access to the agents MIB.
     * @param vacm
     *            a VacmMIB that contains the mappings from groups to views.
     */
    @Override
	protected void addViews(VacmMIB vacm) {
        // Grants the v2c group for the agent community read and notify access to the whole 1.3
        // subtree. The write view name is empty, and under VACM an empty view name gives no
        // access, so SET requests are refused.
        final int storageType = StorageType.nonVolatile;
        vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv2c, new OctetString(context1), new OctetString(groupName1),
                storageType);

        vacm.addAccess(new OctetString(groupName1), new OctetString(context1), SecurityModel.SECURITY_MODEL_ANY,
                SecurityLevel.NOAUTH_NOPRIV, MutableVACM.VACM_MATCH_EXACT, new OctetString("fullReadView"),
                new OctetString(), new OctetString("fullNotifyView"), storageType);

        vacm.addViewTreeFamily(new OctetString("fullReadView"), new OID("1.3"), new OctetString(), VacmMIB.vacmViewIncluded, storageType);
        vacm.addViewTreeFamily(new OctetString("fullNotifyView"), new OID("1.3"), new OctetString(), VacmMIB.vacmViewIncluded, storageType);

    }

    @Override
	protected void registerManagedObjects() {
        try {
        	// Both the objects and the group are registered in the context that getContext
        	// returns; a duplicate registration is logged and not rethrown.
        	nxMib.registerMOs(server, this.getContext(nxMib.getMibObject()));
         	nxMib.register(server, nxMib.getMibObject());
        } catch (DuplicateRegistrationException ex) {
            LogUtils.error(getClass(), "Error in register:", ex);
        }

    }

    @Override
	protected OctetString getContext(MOGroup mibGroup) {
        // Every group uses the default context, whatever group is passed.
        return defaultContext;
    }

    @Override
	protected void unregisterManagedObjects() {
        try {
        	// Mirrors registration, using the same context.
        	nxMib.unregisterMOs(server, this.getContext(nxMib.getMibObject()));
          	nxMib.unregister(server, nxMib.getMibObject());
        } catch (DuplicateRegistrationException ex) {
            LogUtils.error(getClass(), "Error in unregister:", ex);
        }

    }

    /**
     * Static copy of the originator, refreshed by setNotificator during each init.
     */
    private static NotificationOriginator notifObj = null;

    private void setNotificator() {

        notifObj = super.getNotificationOriginator();

    }

    /**
     * Adds one target per subagent, keyed by "fwdv2c_" plus its IP and tagged "forward" with
     * params "v2c". Each uses the IPv4 domain, whatever the address type.
     */
    private void setForwardTargets(SnmpTargetMIB targetMIB) {

        Collection<SnmpSubAgentTarget> coll = forwardObjMap.values();
        for (SnmpSubAgentTarget target : coll) {
            String key = new String("fwdv2c_" + target.getIp());
            OctetString octKey = new OctetString(key);
            targetMIB.addTargetAddress(octKey, TransportDomains.transportDomainUdpIpv4, new OctetString(
                    new UdpAddress(target.getTargetAddress()).getValue()), requestTimeout, DEFAULT_NUM_RETRIES,
                    new OctetString("forward"),
                    new OctetString("v2c"), StorageType.permanent);
        }
    }

    /**
     * Returns the "snmp-tmp" folder under the directory named by the server base-dir system
     * property, creating it if needed. It returns null when creation fails.
     */
    private static String getTempFilePath(){
        StringBuffer directory = new StringBuffer(System.getProperty(JBOSS_ROOT_DIRECTORY)).append(File.separator);
        directory.append("snmp-tmp");
        boolean success = false;
        boolean exists = (new File(directory.toString())).exists();
        if (exists) {
           success = true;
        } else {
           success = (new File(directory.toString())).mkdirs();
        }
        if (!success) {
           return null;
        }
      return directory.toString();
    }


    /**
     * Adds one license row at index 0.0 with fixed initial values; it relies on nxMib from
     * initParameters.
     */
    private void initLicenseInfoTable(){
       	OID indexOID = new OID();
       	indexOID.append(0);
       	indexOID.append(0);
       	nxMib.addLicenseInfoRow(indexOID,0,1,"",0L,1,1,0L,0L);
    }


	public NxMibFacade getNxMibFacade() {
	    return nxMib;
	}


}
