/*
 * Runs a web update command line tool against the management server: main sets up SSL trust and
 * authentication from system properties, then builds a WuCLI and calls launch. The constructor
 * gets the remote service binding for the address in the "server" system property and has
 * WuCLIParser parse the arguments once. launch checks that web updates are supported, asks the
 * parser which single command was given and calls the matching private method, which reads its own
 * options from the parser and calls the binding. Failures print the help text with a reason and
 * end the process with exit status 1.
 */
package com.brivilio.nms.webservices.cli.wu;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.client.data.wu.WebUpdatesAvailability;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;

import java.util.ArrayList;
import java.util.List;

public class WuCLI {
  String[] args = null;
  WuCLIParser parser = null;

  WsNxServices binding = null;

  public WuCLI(String[] args) {
    this.args = args;
    try {
      String serverIp = System.getProperty("server");
      WsNxClient ws = new WsNxClient();
      // A binding failure ends the process here, so the parser below is built only after a binding
      // was obtained.
      binding = ws.getService(serverIp);
    } catch (Exception e)  {
      printAndExit("binding exception: " + e.getMessage());
    }
    // The parser parses args at once, so a malformed or unrecognised option exits before launch is
    // called.
    parser = new WuCLIParser(args, binding);
  }

  public void launch(){
    KeyPropStatus status = WebUpdatesAvailability.getInstance().isWuAvailable();
    // Only notSupported blocks the commands; every other status goes on to parsing.
    if (!status.equals(KeyPropStatus.notSupported)) {
      try {
        String command = parser.parseCommand(args);
        if (command != null) {
          // Each branch matches one name from parseCommand, which picks a single command even when
          // several command flags are given.
          if (WuCLIOptionBuilder.UPDATE_SERVER.equals(command)) updateServer();
          else if (WuCLIOptionBuilder.UPDATE_DEVICE.equals(command)) updateDevice();
          else if (WuCLIOptionBuilder.ROLLBACK_SERVER.equals(command)) rollbackServer();
          else if (WuCLIOptionBuilder.ROLLBACK_DEVICE.equals(command)) rollbackDevice();
          else if (WuCLIOptionBuilder.UPDATE_FROM_FILE.equals(command)) updateFromFile();
          else if (WuCLIOptionBuilder.REDISTRIBUTE_SIGNATURES.equals(command)) redistributeSignatures();
        }
      } catch (Throwable throwable){
        WuCLIOptionBuilder wuOptionBuildes = WuCLIOptionBuilder.getInstance();
        wuOptionBuildes.printHelp("Failed.  Reason: " + throwable.getMessage());
        // Rethrowing lets main's catch and finally end the process with status 1 after the help
        // text is shown.
        throw new RuntimeException(throwable);
      }
    } else {
      System.out.println("WebUpdate is not supported by NX");
    }
  }

  private void rollbackServer() {
    System.out.println(" rollbackServer was called");
    try {
      binding.rollbackWuServer();
      System.out.println(" rollbackServer finished");
    } catch (Throwable throwable) {
      printAndExit(throwable.getMessage());
    }
  }

  private void rollbackDevice() {
    System.out.println(" rollbackDevice was called");
    try {
      String deviceName = parser.checkAndResolveStringParam(WuCLIOptionBuilder.DEVICE_NAME);
      if(deviceName == null) {
        printAndExit("DeviceId can not be null");
      }
      Integer deviceId = binding.getDeviceByName(deviceName).getId();
      binding.rollbackWuDevice(deviceId);
      System.out.println(" rollbackDevice finished");
    } catch (Throwable throwable){
      printAndExit(throwable.getMessage());
    }
  }

  private void updateDevice() {
    System.out.println(" updateDevice was called");
    try {
      String deviceName = parser.checkAndResolveStringParam(WuCLIOptionBuilder.DEVICE_NAME);
      String updateNumber = parser.checkAndResolveStringParam(WuCLIOptionBuilder.UPDATE_NUMBER);
      if(deviceName == null || updateNumber == null){
        printAndExit("DeviceId or updateNumber can not be null");
      }
      Integer deviceId = binding.getDeviceByName(deviceName).getId();
      // Integer.valueOf throws NumberFormatException for a non-numeric updateNumber, which the
      // catch below reports; this path passes false where redistributeSignatures passes true.
      binding.updateWuDevice(deviceId, Integer.valueOf(updateNumber), false);
      System.out.println(" updateDevice finished");
    } catch(Throwable throwable){
      printAndExit(throwable.getMessage());
    }
  }

  private void updateFromFile(){
    System.out.println(" update From File was called");
    try {
      String filePath = parser.checkAndResolveStringParam(WuCLIOptionBuilder.FILE_PATH);
      if (filePath == null || filePath.isEmpty()){
        printAndExit("file path can not be empty");
      }
      binding.installUpdatesFromLocalDisk(filePath);
      System.out.println(" update from file finished !");
    } catch (Throwable throwable) {
      printAndExit(throwable.getMessage());
    }
  }

  private void updateServer() {
    System.out.println(" updateServer was called");
    try{
      binding.updateWuServer();
      System.out.println(" updateServer finished");
    } catch(Throwable throwable){
      printAndExit(throwable.getMessage());
    }
  }

  private void redistributeSignatures() {
    System.out.println("redistributeSignatures was called");
    try {
      // Both options are optional here: absent ones come back as null instead of ending the run.
      String filePath = parser.getParamIfExist(WuCLIOptionBuilder.FILE_PATH);
      String deviceNames = parser.getParamIfExist(WuCLIOptionBuilder.DEVICE_NAME);
      List<Integer> deviceIds = new ArrayList<>();
      if (deviceNames != null) {
        // Names are comma separated, e.g. "sw1,sw2" gives two lookups; spaces around a name are
        // kept as typed.
        String[] names = deviceNames.split(",");
        for (String name: names) {
          DeviceTopologyDTO deviceDto = binding.getDeviceByName(name);
          if (deviceDto != null) {
            deviceIds.add(deviceDto.getId());
          } else {
            // The first unknown name ends the process before prepareToRedistribute runs, so no
            // device is updated.
            printAndExit("Device "+ name+ " not found.");
          }
        }
      }


      // filePath may be null and deviceIds empty when the options were omitted; both are passed on
      // unchanged.
      List<WuDeviceInfoDTO> deviceInfo = binding.prepareToRedistribute(filePath, deviceIds);

      for (WuDeviceInfoDTO wuDeviceInfoDTO : deviceInfo) {
        // Built only for the log lines, e.g. version 5, counter 3 and last patch 7 print as 5.3.7.
        String version = wuDeviceInfoDTO.getVersion() + "." + wuDeviceInfoDTO.getCurrentCounter() + "." + wuDeviceInfoDTO.getLastPatch();
        // A device is updated only when its current patch differs from its last patch and neither
        // the install pack counter nor the last patch is -1; e.g. current 6, last 7, counter 2
        // updates it with its current counter.
        if (!wuDeviceInfoDTO.getCurrentPatch().equals(wuDeviceInfoDTO.getLastPatch()) && wuDeviceInfoDTO.getInstallPackCounter() != -1 && wuDeviceInfoDTO.getLastPatch() != -1) {
          System.out.println("updateDevice for device id- " + wuDeviceInfoDTO.getDeviceId() + " version-" + version + " was called");
          binding.updateWuDevice(wuDeviceInfoDTO.getDeviceId(), wuDeviceInfoDTO.getCurrentCounter(), true);
        } else {
          System.out.println("updateDevice for device id- " + wuDeviceInfoDTO.getDeviceId() + " version-" + version + " not called");
        }
      }
      // deviceIds is empty only when no -deviceName was given, since each listed name is either
      // added or ends the run, so this message follows the option, not the loop's outcome.
      if (deviceIds.isEmpty()) {
        System.out.println("there is no device for update");
      }
      System.out.println("redistributeSignatures finished");
    } catch (Throwable throwable) {
      printAndExit(throwable.getMessage());
    }
  }

  /**
   * Shows the shared help with the reason as its header, then exits with status 1; callers rely on
   * this not returning.
   */
  private void printAndExit(String message){
      WuCLIOptionBuilder.getInstance().printHelp( "Failed.  Reason: " + message);
      System.exit(1);
  }

  public static void main(String[] args) {
    try {
      // Custom certificates are loaded only in secure transport mode, and a load failure is only
      // logged, so the run goes on.
      boolean sslMode = SecurityTransportManager.getInstance().isSecure();
      if(sslMode){
        try{
          SecurityUtils.getClientSecurityManager().loadCustomCertificates();
        }catch (Throwable t){
          LogUtils.error(WuCLI.class,"Cannot load local trust store for SSL comunication");
        }
      }
      if (SecurityUtils.isAuthenticationMode()) {
        String username = System.getProperty("user", "guest");
        // Credentials come from the "user" and "password" system properties, with "guest" and
        // "password" as defaults, and the password is RSA encrypted before authenticate.
        String password = SecurityUtils.getClientSecurityManager().encryptRSA(System.getProperty("password", "password"));
        SecurityUtils.authenticate(username, password);
      }
      WuCLI cli = new WuCLI(args);
      cli.launch();
      // System.exit does not return, so on success the finally block never runs and the status is
      // 0; any throwable is swallowed by the empty catch and the finally exits with 1.
      System.exit(0);
    } catch (Throwable throwable) {
    } finally {
      System.exit(1);
    }
  }
}
