/*
 * Command-line client that turns one parsed alarms command into remote calls and console text. The
 * constructor binds to the server named by the "server" system property and keeps the command's
 * action and option table, and performAction then dispatches on that action. The listing actions
 * fetch all alarms and the alert catalog. They narrow the alarms by license event type and/or
 * through filterByParameter, then render each alarm as a semicolon-separated line via
 * Alarm2OutputFormatter and AlarmOutput into the shared output buffer. Event sending and alarm
 * assignment or unassignment write status text to the same buffer, which printToLog writes to
 * standard output after the action.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.action.client.EventActionCatalogHelper;
import com.brivilio.nms.catalog.alert.client.AlertCatalogHelper;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;


//connects to NMS Server via Web services
public class AlarmsWSClient {


    /**
     * Separator between the fields of each AlarmOutput line.
     */
    private static final String DELIMITER = ";";
    /**
     * Event type IDs that the LICENSE_ALARMS action keeps; alarms with any other event type ID are
     * dropped before parameter filtering.
     */
    private static final Integer[] licenseEventIds = {120, 121, 122, 137, 138, 148, 149};


    /**
     * Remote service endpoint set by the constructor; it stays null when binding fails.
     */
    protected WsNxServices binding = null;
    private static String lf = System.getProperty("line.separator");

    /**
     * Option table from the command; the code reads values by upper-case option names and casts
     * them to String.
     */
    Hashtable params = null;
    AlarmCommand.Actions currentAct = null;
    /**
     * Text printed by printToLog; formatOutput and the success path of sendEvent replace it, while
     * the error and status paths of sendEvent, assignAlarm and unassignAlarm append to it.
     */
    private StringBuilder output = new StringBuilder();


    /**
     * Copy of the JVM default time zone taken once when the class loads; formatDate sets it on
     * every call, so alarm dates keep that zone even if the default changes later.
     */
    private static TimeZone orgDefaultTZ = (TimeZone) TimeZone.getDefault().clone();


    public AlarmsWSClient(AlarmCommand com) {
        String host = null;

        try {
            // The server address comes from the "server" system property; it is null if the
            // property is not set and is passed as is to getService.
            host = System.getProperty("server");

            WsNxClient _wsClient = new WsNxClient();
            binding = _wsClient.getService(host);

        } catch (Exception e) {
            System.out.println("Cannot bind to the server ip:[" + host + "]");
        }

        this.currentAct = com.action;
        this.params = com.params;

    }
    //--------------------------------------------------


    public void getAlarms(){

        // Alert catalog entries are fetched on every listing so the formatter can map each alarm's
        // alert entry id to an alert name; all alarms are fetched and filtered on the client side.
        AlertEntity alerts[] = binding.getAlertCatalogEntries();
        AlarmClientDTO[] alarms = binding.getAllAlarms();
        Collection<AlarmClientDTO> filteredAlarms = new ArrayList<>();

        // LICENSE_ALARMS narrows by license event type first and applies option filters only when
        // some options were given.
        if (currentAct.equals(AlarmCommand.Actions.LICENSE_ALARMS)) {

            //filtering by license event type IDs
            ArrayList<Integer> licenseIds = new ArrayList<>();
            for (Integer id : licenseEventIds)
                licenseIds.add(id);

            for (AlarmClientDTO al : alarms) {
                if (licenseIds.contains(al.getEventTypeID()))
                    filteredAlarms.add(al);
            }


            // filterByParameter returns its input unchanged when none of its three options is
            // present, so this check only skips the call.
            if (!params.isEmpty()) {
                filteredAlarms = filterByParameter(filteredAlarms);
            }
            formatOutput(filteredAlarms, alerts);

        } else
          if (currentAct.equals(AlarmCommand.Actions.LIST_ALL)) {

            // formatOutput runs after each add and rebuilds output from the whole collection, so
            // the last pass leaves every alarm in output; with no alarms it never runs and output
            // keeps its earlier content.
            for (AlarmClientDTO al :alarms){
                filteredAlarms.add(al);
                formatOutput(filteredAlarms,alerts);
            }

        } else if (currentAct.equals(AlarmCommand.Actions.ALARMS)) {
            for (AlarmClientDTO al :alarms){
                filteredAlarms.add(al);
            }

            // ALARMS always runs the option filters; when none of the filter options is set, every
            // alarm is kept.
            filteredAlarms = filterByParameter(filteredAlarms);
            formatOutput(filteredAlarms, alerts);
        } else if (currentAct.equals(AlarmCommand.Actions.SEND_EVENT)) {
            
        }

    }

    /**
     * Applies up to three optional filters in a fixed order (event type ID, device name,
     * severity), each narrowing the result of the previous, so they combine with AND; for example
     * DEVICE_NAME=14.2 and SEVERITY=MAJOR keep only alarms whose source name is "14.2" and whose
     * severity code is 4.
     */
    private Collection<AlarmClientDTO> filterByParameter (Collection<AlarmClientDTO> filteredAlarms){
        Collection<AlarmClientDTO> fltrAlarms = filteredAlarms;
        Collection<AlarmClientDTO> tmpAlarms = new ArrayList<>();

        if (params.get(AlarmsOptionBuilder.globalOptions.EVENT_TYPE_ID.name()) != null) {
            String typeIdStr = (String) params.get(AlarmsOptionBuilder.globalOptions.EVENT_TYPE_ID.name());
            // Integer.valueOf throws NumberFormatException for a non-numeric option, and the
            // exception propagates out of getAlarms.
            Integer tId = Integer.valueOf(typeIdStr);

            for (AlarmClientDTO al : filteredAlarms) {
                if (al.getEventTypeID().equals(tId))
                    tmpAlarms.add(al);
            }
            fltrAlarms = tmpAlarms;
            // A fresh list, so the next filter does not append to the result just taken.
            tmpAlarms = new ArrayList<>();

        }

        if (params.get(AlarmsOptionBuilder.globalOptions.DEVICE_NAME.name()) != null) {
            String deviceName = (String) params.get(AlarmsOptionBuilder.globalOptions.DEVICE_NAME.name());
            for (AlarmClientDTO al : fltrAlarms) {
                if ((al.getSourceName() != null) && al.getSourceName().equals(deviceName))
                    tmpAlarms.add(al);
                // Alarms with no source name count as device "AS", matching the formatter, which
                // prints a null source name as "AS".
                if ((al.getSourceName() == null) && deviceName.equals("AS"))
                    tmpAlarms.add(al);
            }
            fltrAlarms = tmpAlarms;
            tmpAlarms = new ArrayList<>();
        }
        if (params.get(AlarmsOptionBuilder.globalOptions.SEVERITY.name()) != null) {
            String severity = (String) params.get(AlarmsOptionBuilder.globalOptions.SEVERITY.name());
            // Severity.valueOf is case-sensitive and throws IllegalArgumentException for names
            // outside the enum; "MAJOR" gives 4, but "major" fails.
            Integer sevInt = Severity.valueOf(severity).getTypeId();

            for (AlarmClientDTO al : fltrAlarms) {
                if (al.getSeverity().equals(sevInt))
                    tmpAlarms.add(al);
            }
            fltrAlarms = tmpAlarms;
            tmpAlarms = new ArrayList<>();
        }
        return fltrAlarms;
    }

    /**
     * Renders each alarm as one line and replaces output with the result; an empty collection
     * yields "No data".
     */
    private void formatOutput(Collection<AlarmClientDTO> filteredAlarms, AlertEntity[] alerts) {

        AlarmsWSClient.Alarm2OutputFormatter formatter = new AlarmsWSClient.Alarm2OutputFormatter();
        Collection<AlarmsWSClient.AlarmOutput> coll = formatter.format(filteredAlarms,alerts);

        StringBuilder sb = new StringBuilder();
        for ( AlarmsWSClient.AlarmOutput  alarmOut: coll){
            sb.append(alarmOut.toString()).append(lf);
        }

        if (sb.length() == 0)
            sb.append("No data");

        output = sb;

    }

    /**
     * Maps severity names to the integer codes carried by alarms and back; the help text lists
     * these names as the accepted severity values.
     */
    enum Severity {
        UNKNOWN(0),
        CLEARED(1),
        INDETERMINATE(2),
        CRITICAL(3),
        MAJOR(4),
        MINOR(5),
        WARNING(6);

        private Integer val;

        Severity(int val) {
            this.val = new Integer(val);
        }

        public Integer getTypeId() {
            return val;
        }

        /**
         * Linear search by code; a code with no constant, such as 9 or null, yields "Unknown"
         * rather than failing.
         */
        public static String getName(Integer id) {
            Severity arr[] = Severity.values();
            for (int i = 0; i< arr.length; i++) {
                if (arr[i].getTypeId().equals(id))
                    return arr[i].name();
            }

            return "Unknown";
        }

    }


    /**
     * Converts alarm DTOs into AlarmOutput rows; each instance holds its own SimpleDateFormat,
     * which is not thread-safe, and formatOutput creates a new instance per call.
     */
    class Alarm2OutputFormatter{

        private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy  HH:mm:ss", Locale.US);
        private static final String longPattern = "dd/MM/yyyy  HH:mm:ss";

        public Alarm2OutputFormatter() {
            // Replaces the pattern given to the constructor, so dates print as dd/MM/yyyy, then
            // two spaces, then 24-hour HH:mm:ss.
            dateFormat.applyLocalizedPattern(longPattern);
        }

        public Collection<AlarmOutput> format(Collection<AlarmClientDTO> alarms, AlertEntity[] alerts) {
            Collection<AlarmOutput> res;
            ArrayList<AlarmOutput> arList = new ArrayList<>();


            for (AlarmClientDTO al : alarms){
                AlarmOutput aOut = new AlarmOutput();
                aOut.id = al.getId();
                aOut.eventID = al.getEventID();
                aOut.eventTypeID = al.getEventTypeID();
                aOut.severity = Severity.getName(al.getSeverity());
                // A null source name is shown as "AS", the same name the DEVICE_NAME filter uses
                // for such alarms.
                aOut.sourceName = (al.getSourceName() == null) ? "AS" : al.getSourceName();
                aOut.description = al.getDescription();
                aOut.date = formatDate(al.getDate());
                // The definition column is the name of the catalog entry whose id equals the
                // alarm's alert entry id; it is "-" when the catalog is empty or the alarm has no
                // alert entry id, and it stays null if no entry matches.
                if (alerts != null && alerts.length > 0 && al.getAlertEntryId() != null) {
                    for (AlertEntity alert : alerts) {
                        if (alert.getId().equals(al.getAlertEntryId())) {
                            aOut.definition = alert.getName();
                            break;
                        }
                    }
                } else {
                    aOut.definition = "-";
                }


                arList.add(aOut);
            }

            res = arList;
            return res;
        }

        private String formatDate(long time) {
            // Resetting the zone on each call pins the output to the zone captured at class load.
            dateFormat.setTimeZone(AlarmsWSClient.orgDefaultTZ);
            return dateFormat.format(new Date(time));
        }
    }

    /**
     * Print alerts data in text format
     */
    private void printToLog() {
        // Prints whatever the last action left in output; the text is empty if nothing was
        // written.
        System.out.println(output);
    }


    /**
     * Print dto content (alarm)
     * @param dto  alarm dto
     */
    protected void printToLog(AlarmClientDTO dto) {
        // Writes the DTO's own toString form to standard output.
        StringBuffer result = new StringBuffer(dto.toString());
        System.out.println(result);
    }


    /**
	 * perform the requested alarms action
	 * 
	 */
	public void performAction() throws RemoteException, CatalogsClientException {
        // Listing, event and assignment actions fill output and then print it; HELP prints
        // directly, and any other action does nothing.
        switch (currentAct) {
            case LIST_ALL:
                getAlarms();
                printToLog();
                break;
            case ALARMS:
                getAlarms();
                printToLog();
                break;
            case LICENSE_ALARMS:
                getAlarms();
                printToLog();
                break;
            case SEND_EVENT:
                sendEvent();
                printToLog();
                break;
            case ASSIGN_ALARM:
                assignAlarm();
                printToLog();
                break;
            case UNASSIGN_ALARM:
                unassignAlarm();
                printToLog();
                break;
            case HELP:
                // printHelp is static and builds its own text, so output is not printed here.
                printHelp();
                break;
            default:
                break;
        }
    }

    public void sendEvent() {

        String ipAddress = null;
        String message = null;

        // Option keys are upper case, so the lookup key is upper-cased; a missing type stops
        // before any remote call.
        String type = (String)params.get("type".toUpperCase());
        if (type==null){
            output.append("Cannot proceed, not defined event type.");
            return;
        }

        // FAILED sends the IP address and a message, with the message defaulting to "no message";
        // SUCCEED sends only the IP address with a null message; any other type is passed on with
        // both values null.
        if (type.equals(AlarmsOptionBuilder.geoType.FAILED.name())) {
            type = AlarmsOptionBuilder.geoType.FAILED.name();
            if (params.get("ipAddress".toUpperCase())!=null)
                ipAddress=(String)params.get("ipAddress".toUpperCase());
            if (params.get("message".toUpperCase())!=null) {
                message = (String)params.get("message".toUpperCase());
            }
            else message="no message";
        }else
            if (type.equals(AlarmsOptionBuilder.geoType.SUCCEED.name())) {
                type = AlarmsOptionBuilder.geoType.SUCCEED.name();
                if (params.get("ipAddress".toUpperCase())!=null)
                    ipAddress=(String)params.get("ipAddress".toUpperCase());
            }

        Integer ret = binding.sendASGeoBackupEvent(type, ipAddress, message);
        // Output is replaced rather than appended, so only the server's integer result is printed.
        output = new StringBuilder();
        output.append("result:[").append(ret.toString()).append("]");

    }



	/**
	 * Resolves the alarm, device and optional action names to ids, stopping with a message at the
	 * first missing or unknown one, then creates one device-alert-action link through the SMP or
	 * Netenforcer call that fits the device.
	 */
	public void assignAlarm() {

        int alarmId;
        int deviceId;
        Integer actionId;

		String alarm = (String)params.get("alarm".toUpperCase());
		if (alarm==null){
			output.append("Cannot proceed, not defined alarm.");
			return;
			}

		
			try {
				// Any exception from the lookup is reported as an unknown alarm name.
				alarmId = binding.getAlertIdByName(alarm);
			}catch (Exception e) {
				output.append("Unknown alarm, UI name:"+alarm);
				return;
				}

		String deviceName = (String)params.get("device".toUpperCase());
		if (deviceName==null){
			output.append("Cannot proceed, not defined device.");
			return;
			}
		try {
			deviceId = binding.getDeviceByName(deviceName).getId();
		}catch (Exception e) {
			output.append("Unknown device, UI name:"+deviceName);
			return;
			}


		String action = (String) params.get("action".toUpperCase());
        // Stays null when no action option is given, so the link is sent without an action.
        actionId = null;
		if (action!=null) {
			try {
				EventActionCatalogHelper helper = new EventActionCatalogHelper();
				actionId = helper.getEventActionEntryIdByName(action);

			}catch (Exception e){
				output.append("Unknown action, UI name:"+action);
				return;
				}

		}



        Device2Alert2ActionDTO device2Alert2ActionDTO = new Device2Alert2ActionDTO();
        // CHANGE_STATUS_NEW marks the DTO as a record to create.
        device2Alert2ActionDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
        device2Alert2ActionDTO.setAlertConfigId(alarmId);
        device2Alert2ActionDTO.setDeviceId(deviceId);
        device2Alert2ActionDTO.setEventActionId(actionId);
        // SMP is checked first; a device reported as neither type gets no update and no success
        // message.
        if (binding.isSmp(deviceId)) {
            binding.updateSmpDeviceTCA(device2Alert2ActionDTO);
        } else if (binding.isNetenforcer(deviceId)) {
            binding.updateDeviceTCA(device2Alert2ActionDTO);
        } else {
            output.append("Unsupported device type. Device type can be Netenforcer or SMP.");
            return;
        }

		output.append("Alarm Assigment created successfully.");

	}
	
	/**
	 * Repeats assignAlarm's lookups, then deletes every existing link on the device whose alert id
	 * and action id both match; with no action option, only links without an action match.
	 */
	public void unassignAlarm() {

        int alarmId;
        int deviceId;


        String alarm = (String)params.get("alarm".toUpperCase());
		if (alarm==null){
			output.append("Cannot proceed, not defined alarm.");
			return;
			}


			try {
				alarmId = binding.getAlertIdByName(alarm);

			}catch (Exception e) {
				output.append("Unknown alarm, UI name:" + alarm);
				return;
				}

		String deviceName = (String)params.get("device".toUpperCase());
		if (deviceName==null){
			output.append("Cannot proceed, not defined device.");
			return;
			}
		try {
			deviceId = binding.getDeviceByName(deviceName).getId();
		}catch (Exception e) {
			output.append("Unknown device, UI name:"+deviceName);
			return;
			}


		String action = (String)params.get("action".toUpperCase());
        // actId is assigned inside try, so it is copied into the never-reassigned actionId, which
        // the filter lambda below can capture.
        Integer actId = null;
		if (action!=null) {
			try {

				EventActionCatalogHelper helper = new EventActionCatalogHelper();
				actId = helper.getEventActionEntryIdByName(action);
            }catch (Exception e) {
				output.append("Unknown action, UI name:"+action);
				return;
				}

		}
        Integer actionId = actId;

        AlertCatalogHelper alertHelper = new AlertCatalogHelper();

        Collection<Device2Alert2ActionDTO> deviceTCACollection = alertHelper.getDeviceTCADTOs(deviceId);
        // Objects.equals treats two null action ids as equal, which is how links without an action
        // are matched.
        List<Device2Alert2ActionDTO> tcasToDelete = deviceTCACollection.stream()
            .filter(tca -> tca.getAlertConfigId() == alarmId && Objects.equals(tca.getEventActionId(), actionId))
            .collect(Collectors.toList());

        boolean isSmp = binding.isSmp(deviceId);
        boolean isNetenforcer = binding.isNetenforcer(deviceId);

        // The device type is checked after the lookup but before any deletion, so an unsupported
        // device changes nothing.
        if (!isSmp && !isNetenforcer) {
            output.append("Unsupported device type. Device type can be Netenforcer or SMP.");
            return;
        }

        // Each match is marked deleted and sent on its own, adding one success line per link; when
        // nothing matches, output gets no text.
        for (Device2Alert2ActionDTO tcaToDelete: tcasToDelete) {
            tcaToDelete.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED);
            if (isSmp) {
                binding.updateSmpDeviceTCA(tcaToDelete);
            } else if (isNetenforcer) {
                binding.updateDeviceTCA(tcaToDelete);
            }
            output.append("Alarm was unassigmened from device successfully. Alarm: " + tcaToDelete);
        }
	}


	//print help message about using of alarms command to stdout
    public static void printHelp() {

        // Actions, option names and severity names are generated from their enums and shown in
        // lower case, so the help follows any constants added to them.
        StringBuilder helpText = new StringBuilder();
        helpText.append("alarmsCLI -action [-option]...").append(lf);
        helpText.append("-action:" + optionsToString(AlarmCommand.Actions.values())).append(lf);
        helpText.append("-options:").append(optionsToString(AlarmsOptionBuilder.globalOptions.values())).append(lf);
        helpText.append("-severity values:").append(optionsToString(Severity.values())).append(lf);


        helpText.append("Output format:").append("\"id;eventID;eventTypeID;severity;sourceName;description;date\"").append(lf);
        helpText.append("Notes:").append("1.Actions \"list_all\" and \"help\" have no parameters").append(lf);
        helpText.append("     2.Device name for NX is \"AS\"").append(lf);
        helpText.append("     3.Event type id is integer from EVENT_DEF_CORE table in CFG DB").append(lf).append(lf);

        helpText.append("Example: alarmsCLI -alarms -device_name 14.2 -severity MAJOR -event_type_id 10").append(lf);
        helpText.append("Example of output: \"44;63;10;MAJOR;14.2;Data Source in 127.0.0.1 is down;28/12/2011  13:43:27\"").append(lf);
        helpText.append(lf);



        System.out.println(helpText);
        

    }

    /**
     * Joins enum names in lower case, each followed by ", " including the last; for example
     * CRITICAL and MAJOR give "critical, major, ".
     */
    private static String optionsToString ( Enum[] optionsEnum) {
        StringBuffer optionsStr = new StringBuffer();
        for ( Enum enumOption : optionsEnum){
                optionsStr.append(enumOption.name().toLowerCase()).append(", ");
            }
            return optionsStr.toString();
    }

    //formatter for output of alarm(s)
    protected class AlarmOutput {
         /**
          * Fields are filled by Alarm2OutputFormatter and joined by toString; null fields print as
          * "null".
          */
         Integer id;
         Integer eventID;
         Integer eventTypeID;
         String severity;
         String sourceName;
         String description;
         String date;
         String definition;

        @Override
        public String toString() {
            // Joins eight fields in a fixed order, separated by DELIMITER, with no delimiter after
            // the last (definition) field.
            StringBuilder sb = new StringBuilder();
            sb.append(id).append(DELIMITER);
            sb.append(eventID).append(DELIMITER);
            sb.append(eventTypeID).append(DELIMITER);
            sb.append(severity).append(DELIMITER);
            sb.append(sourceName).append(DELIMITER);
            sb.append(description).append(DELIMITER);
            sb.append(date).append(DELIMITER);
            sb.append(definition);
            return sb.toString();
        }
    }

}
