/*
 * Command-line client that runs one topology action against a remote web service, then exits. main
 * echoes the arguments, loads SSL certificates when secure transport is on, and authenticates from
 * system properties when authentication mode is on. It then gets the service binding for the host
 * in the server property and asks TopologyCLIParser for the command name. Each branch builds DTOs
 * or names through the parser, calls the binding and prints the outcome. Any failure prints the
 * error plus the TopologyOptionBuilder help and ends with exit status 1; a normal run ends with
 * status 0.
 */
package com.brivilio.nms.webservices.cli.topology;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.cli.ParseException;

public class TopologyCLI {

    public static void main(String[] args) {
        try {
            // Echoing the arguments first makes them appear even when setup later fails.
            printArgs(args);

            boolean sslMode = SecurityTransportManager.getInstance().isSecure();
            if (sslMode) {
                // Certificate loading is best effort: a failure is only logged and the run
                // continues.
                try {
                    SecurityUtils.getClientSecurityManager().loadCustomCertificates();
                } catch (Throwable e) {
                    LogUtils.error(TopologyCLI.class, "Cannot load local trust store for SSL comunication");
                }
            }
            if (SecurityUtils.isAuthenticationMode()) {
                // Credentials come from the user and password system properties, with fixed
                // defaults when they are unset; the client security manager RSA-encrypts the
                // password before authenticate receives it.
                String username = System.getProperty("user", "guest");
                String password = SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"));
                SecurityUtils.authenticate(username, password);
            }
            try {
                String serverIp = System.getProperty("server");
                WsNxClient wsClient = new WsNxClient();
                WsNxServices binding = wsClient.getService(serverIp);
                // The parser gets both the raw arguments and the binding, so some parse steps can
                // query the server.
                TopologyCLIParser parser = new TopologyCLIParser(args, binding);
                String command = parser.parseCommand(args);
                // A null command matches no branch, and neither does an unknown name; both fall
                // through to exit status 0 with no output beyond the echoed arguments.
                if (command == null) {
                } else if ("help".equals(command)) {
                    TopologyOptionBuilder.getInstance().printHelp();
                } else if ("addDevice".equals(command)) {
                    DeviceTopologyDTO dto = parser.parseDevice(args, binding);
                    binding.addDevice(dto);
                    System.out.println("Add Device succeed");
                } else if ("importDevice".equals(command)) {
                    DeviceTopologyDTO dto = parser.parseDevice(args, binding);
                    binding.importDevice(dto);
                    System.out.println("Import Device succeed");
                } else if ("deleteDevice".equals(command)) {
                    DeviceTopologyDTO dto = parser.parseDevice(args, binding);
                    // Only the name from the parsed DTO is used; the device is reloaded from the
                    // server, so deleteDevice receives the stored record.
                    String name = dto.getUiName();
                    dto = binding.getDeviceByName(name);
                    if(dto == null){
                        System.out.println("Device with name " + name + " not found");
                    }else {
                       // Deletion is limited to devices whose md type equals 0; any other value
                       // only prints a message.
                       if(dto.getMdType().equals(0)) {
                        binding.deleteDevice(dto);
                        System.out.println("Delete Device succeed");
                       } else {
                           System.out.println(dto.getUiName() + " is not AOS type!");
                       }
                    }
                } else if ("addMdDevice".equals(command)) {
                    CollectorTopologyDTO dto = parser.parseMdDevice();
                    binding.addMdDevice(dto);
                    System.out.println("Add md device succeed: " + dto.getUiName());
                } else if ("updateMdDevice".equals(command)) {
                    String name = parser.parseName();
                    // A missing device becomes a ParseException and takes the same error-and-help
                    // path as a bad argument.
                    CollectorTopologyDTO dto = Optional.ofNullable(binding.getMdDeviceByName(name))
                            .orElseThrow(() -> new ParseException(String.format("Couldn't find MD Device '%s'", name)));
                    // The stored DTO is handed to the parser, and whatever parseMdDevice returns
                    // from it is sent as the update.
                    binding.updateMdDevice(parser.parseMdDevice(dto));
                    System.out.println(String.format("Updated MD device '%s' successfuly", name));
                } else if ("deleteMdDevice".equals(command)) {
                    CollectorTopologyDTO dto = parser.parseMdDevice();
                    CollectorTopologyDTO dtoForDelete = binding.getMdDeviceByName(dto.getUiName());
                    // A missing device is reported by a thrown exception, not a printed line, so
                    // this branch ends with the error text, the help and exit status 1.
                    if (dtoForDelete == null) {
                        throw new NullPointerException("Mediation device " + dto.getUiName() + " not found.");
                    }
                    // Validation runs on the server copy before deletion; if it throws, nothing is
                    // deleted.
                    parser.validateMdForDelete(dtoForDelete);
                    binding.deleteMdDevice(dtoForDelete);
                    System.out.println("Delete md device succeed: " + dto.getUiName());
                } else if ("addSmpGroup".equals(command)) {
                    TopologyUnitDTO dto = parser.parseSmpGroup();
                    binding.addSmpGroup(dto);
                    System.out.println("Add smp group succeed: " + dto.getCollectorUnit().getName());
                } else if ("updateSmpGroup".equals(command)) {
                    TopologyUnitDTO dto = parser.parseSmpGroupForUpdate();
                    binding.updateSmpGroup(dto);
                    System.out.println(String.format("Updated SMP Group '%s' successfuly", dto.getCollectorUnit().getName()));
                } else if ("deleteSmpGroup".equals(command)) {
                    TopologyUnitDTO smpGroupForDelete = parser.parseExistingSmpGroup();
                    binding.deleteSmpGroup(smpGroupForDelete);
                    System.out.println("Delete smp group succeed: " + smpGroupForDelete.getCollectorUnit().getName());
                } else if ("updateCmtsFile".equals(command)) {
                    TopologyUnitDTO smpGroupForUpdateCmtsFile = parser.updateGroupForCmtsFile();
                    binding.updateSmpGroup(smpGroupForUpdateCmtsFile);
                    System.out.println("Update CMTS file for smp group succeed: " + smpGroupForUpdateCmtsFile.getCollectorUnit().getName());
                } else if ("assignSmpGroupToSmpRouter".equals(command)) {
                    CollectorTopologyDTO dto = parser.parseSmpRouterToGroup(args);
                    binding.assignSmpRouterToSmpGroup(dto);
                    System.out.println("Assign smp router to smp group succeeded " + dto.getUiName());
                } else if ("unassignSmpGroupFromSmpRouter".equals(command)) {
                    // Unassignment uses the same server call as assignment; the difference lies in
                    // the DTO built by parseSmpRouterFromGroup.
                    CollectorTopologyDTO dto = parser.parseSmpRouterFromGroup(args);
                    binding.assignSmpRouterToSmpGroup(dto);
                    System.out.println("Unassign smp router from smp group succeeded " + dto.getUiName());
                } else if ("addBiHaGroup".equals(command)) {
                    TopologyUnitDTO dto = parser.parseBiHaGroup();
                    binding.addBiHaGroup(dto);
                    System.out.println("Add BI HA group succeed: " + dto.getCollectorUnit().getName());
                } else if ("deleteBiHaGroup".equals(command)) {
                    TopologyUnitDTO dto = parser.parseBiHaGroupForDelete();
                    binding.deleteBiHaGroup(dto);
                    System.out.println("Delete BI HA group succeed: " + dto.getCollectorUnit().getName());
                } else if ("getTopologyDevices".equals(command)) {
                    Collection<DeviceTopologyDTO> devices = binding.getAllNeDevice();
                    // A null result prints nothing and still counts as success.
                    if (devices != null) {
                        for (DeviceTopologyDTO device : devices) {
                            System.out.println(device.toString());
                        }
                    }
                } else if ("getTopologyCollectors".equals(command)) {
                    Collection<CollectorTopologyDTO> collectors = binding.getAllTopologyCollectors();
                    if (collectors != null) {
                        for (CollectorTopologyDTO collector : collectors) {
                            System.out.println(collector.toString());
                        }
                    }
                } else if ("getTopologyDeviceByName".equals(command)) {
                    DeviceTopologyDTO dto = parser.parseDevice(args, binding);
                    DeviceTopologyDTO device = binding.getDeviceByName(dto.getUiName());
                    if (device == null) {
                        System.out.println("Device with name " + dto.getUiName() + " not found!");
                    } else {
                        System.out.println(device.toString());
                    }
                } else if ("getTopologyCollectorByName".equals(command)) {
                    boolean isColFound = false;
                    CollectorTopologyDTO dto = parser.parseCollectorName(args);
                    // Collectors are matched by exact, case-sensitive name over the full list. The
                    // first match replaces the parsed DTO, so the output shows the stored record,
                    // while the not-found message uses the parsed name.
                    Collection<CollectorTopologyDTO> collectors = binding.getAllTopologyCollectors();
                    for (CollectorTopologyDTO collector : collectors) {
                        if (collector.getUiName().equals(dto.getUiName())) {
                            dto = collector;
                            isColFound = true;
                            break;
                        }
                    }
                    if (isColFound) {
                        System.out.println(dto.toString());
                    } else {
                        System.out.println("Collector with name " + dto.getUiName() + " not found!");
                    }
                }
                else if ("addSourceUnitsToDM".equals(command)) {
                    CollectorTopologyDTO dto = parser.parseSourcesFromFile(args);
                    binding.modifyTopologyCollector(dto);
                    System.out.println("Add source units to previously defined units for DM succeeded " + dto.getUiName());
                } else if ("deleteSourceUnitsFromDM".equals(command)) {
                    CollectorTopologyDTO dto = parser.deleteSourcesFromDM(args);
                    binding.modifyTopologyCollector(dto);
                    System.out.println("Delete source units from DM succeeded " + dto.getUiName());
                } else if ("getSGGroups".equals(command)) {
                    Set<SGGroup> groups = binding.getSGGroups();
                    // Groups print in ascending id order, e.g. ids 7, 2, 5 print as 2, 5, 7.
                    groups.stream().sorted(Comparator.comparingInt(SGGroup::getId)).collect(Collectors.toList()).forEach(System.out::println);
                } else if ("getSGGroupByName".equals(command)) {
                    String groupName = parser.getSGGroupName(args);
                    SGGroup gr = binding.getSGGroup(groupName);
                    if (gr != null) {
                        System.out.println("Get SG Group By Name: " + gr.toString());
                    } else {
                        System.out.println("SG Group not exists, cannot proceed: " + groupName);
                    }
                } else if ("getSGGroupById".equals(command)) {
                    Integer groupId = parser.getSGGroupById(args);
                    SGGroup gr = binding.getSGGroup(groupId);
                    if (gr != null) {
                        System.out.println("Get SG Group By id: " + gr.toString());
                    } else {
                        System.out.println("SG Group not exists, cannot proceed: " + groupId);
                    }

                } else if ("createSGGroup".equals(command)) {
                    String groupName = parser.getSGGroupName(args);
                    String description = parser.getSGGroupDescription(args);
                    String deviceSrcName = parser.getDeviceNameAsSource(args);
                    Set<String> devNames = parser.getDeviceNames2Add(args);
                    // At least one device to add is required; a missing or empty set raises
                    // ParseException before any server call.
                    if (devNames == null || devNames.isEmpty()) {
                        throw new ParseException("Cannot create SG Group without added devices");
                    }
                    SGGroup gr = binding.addSGGroup(groupName, description, devNames, deviceSrcName);
                    System.out.println("SG Group Created: " + gr.toString());
                } else if ("updateSGGroup".equals(command)) {
                    String groupName = parser.getSGGroupName(args);
                    // The group is looked up under its current name; a rename is passed separately
                    // as groupNewName.
                    SGGroup gr = binding.getSGGroup(groupName);
                    if (gr != null) {
                        Set<String> devNames2Add = parser.getDeviceNames2Add(args);
                        // Keys are the names of devices to remove; the Boolean value for each name
                        // is sent to the server along with the removal.
                        Map<String, Boolean> devNames2Del = parser.getDeviceNames2Del(args);
                        if (devNames2Del != null && !devNames2Del.isEmpty()) {
                            Boolean retainPolicy = parser.getSGGroupRetain(args);
                            // When the retain option yields Boolean.TRUE, every removal is flagged
                            // true, e.g. {a=false, b=true} becomes {a=true, b=true}; otherwise the
                            // parsed flags are sent unchanged.
                            if (retainPolicy == Boolean.TRUE)
                                devNames2Del.replaceAll((k, v) -> true);
                        }
                        String groupNewName = parser.getSGGroupNewName(args);
                        String description = parser.getSGGroupDescription(args);
                        String deviceSrcName = parser.getDeviceNameAsSource(args);
                        gr = binding.updateSGGroup(groupName, groupNewName, description, devNames2Add, devNames2Del, deviceSrcName);
                        System.out.println("SG Group Updated: " + gr.toString());
                    } else {
                        System.out.println("SG Group not exists, cannot proceed: " + groupName);
                    }

                } else if ("deleteSGGroup".equals(command)) {
                    String groupName = parser.getSGGroupName(args);
                    Boolean retainPolicy = parser.getSGGroupRetain(args);
                    // Existence is checked first, so a missing group only prints a message and the
                    // run exits with status 0.
                    SGGroup gr = binding.getSGGroup(groupName);
                    if (gr != null) {
                        binding.deleteSGGroup(groupName, retainPolicy);
                        System.out.println("SG Group deleted: " + groupName);
                    } else {
                        System.out.println("SG Group not exists, cannot proceed: " + groupName);
                    }
                } else if ("getLogicalGroups".equals(command)) {
                    // These branches hand the whole action to the parser, which holds the binding;
                    // return values are not used here.
                    parser.getLogicalGroups();
                } else if ("getLogicalGroupByName".equals(command)) {
                    parser.getLogicalGroupByName();
                } else if ("createLogicalGroup".equals(command)) {
                    parser.createLogicalGroup();
                } else if ("updateLogicalGroup".equals(command)) {
                    parser.updateLogicalGroup();
                } else if ("deleteLogicalGroup".equals(command)) {
                    parser.deleteLogicalGroup();
                }
            } catch (Throwable throwable) {
                String errorMessage = throwable.getMessage();
                // For server exceptions, the error description is shown instead of getMessage.
                if (throwable instanceof NMSServerException) {
                    NMSServerException serEx = (NMSServerException) throwable;
                    errorMessage = serEx.getErrorDescription();
                }
                System.out.println("ERROR: error is occurred in TopologyCLI: " + errorMessage);
                TopologyOptionBuilder topologyOptionBuilder = TopologyOptionBuilder.getInstance();
                topologyOptionBuilder.printHelp("Failed.  Reason: " + errorMessage);
                // Rethrowing passes control to the outer catch, which discards the throwable so
                // that the finally block exits with status 1.
                throw throwable;
            }
            // System.exit does not return, so on success the finally block never runs and status 0
            // stands.
            System.exit(0);
        } catch (Throwable e) {
        } finally {
            // Reached after any throwable, including ones raised during setup before the inner
            // try, giving status 1.
            System.exit(1);
        }
    }
        
    private static void printArgs(String[] args) {
        StringBuffer helpText = new StringBuffer();
        String lf = System.getProperty("line.separator");

        helpText.append(lf);
        helpText.append("ARGS received:").append(lf);
        // Each argument is followed by one space, e.g. {"-addDevice", "-name", "r1"} prints
        // "-addDevice -name r1 " under the ARGS received: heading.
        for (int i = 0; i < args.length; i++) {
            helpText.append(args[i] + " ");

        }
        helpText.append(lf);

        System.out.println(helpText);
    }


}
