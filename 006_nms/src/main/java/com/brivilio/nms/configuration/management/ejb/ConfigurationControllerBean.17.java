package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.exception.CollectorException;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.HTTPUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

@EJB
private DeviceControllerInternal deviceController;



    @SuppressWarnings("unchecked")
	public void setConfigurationToDeviceWithSNMP(Integer pk, List vars) throws ConfigurationException {

        // An empty list sends no request at all, and the device address is still looked up. The
        // list is copied to an array once, so the chunk loop indexes a fixed snapshot.
        Object[] arr = vars.toArray();
        List varsToSet = new ArrayList();
        int numberOfMessage = 1;

        try {
            SNMPHelper       helper = new SNMPHelper();
            DeviceHelper     dHelper = new DeviceHelper();
            String           sIP = dHelper.getDeviceNetAddrById(pk);
            VariableBinding  tempVariableBinding;

            int counter = 0; // Counter executed while array length is bigger
                             // then counter .
            int sizeOfMessage = 25; // Default sizeOfMessage -Max value.

            if(arr.length < sizeOfMessage){
              sizeOfMessage = arr.length; // sizeOfMessage will be smaller in
            }
                                          // the small amount if parameters to set.

              while( counter < arr.length){  // Send the parameters in chunks of sizeOfMessage

                // The inner loop fills one chunk from arr, continuing at counter, so bindings are
                // sent in the order of the given list. Every element must be a VariableBinding or
                // the cast throws ClassCastException.
                for(int i=0 ; i < sizeOfMessage ; i++){
                  tempVariableBinding = (VariableBinding)arr[counter];
                  varsToSet.add(tempVariableBinding);
                  LogUtils.debug(this.getClass(), "key = " + tempVariableBinding.getOid().toString() + " value = " + tempVariableBinding.getVariable().toString());
                  counter++;
                  // Forcing i to sizeOfMessage ends a short last chunk early, so arr is never read
                  // past its end.
                  if(counter == arr.length) { // Last parameter reached, end the chunk
                    i=sizeOfMessage;
                  }
                }

                // Each chunk is a separate request. When a later chunk fails, the chunks already
                // sent stay applied on the device.
                SNMPResponse r = helper.setRequest(sIP, varsToSet);
                LogUtils.debug(this.getClass(), "setConfiguration: response is " + r);

                // The list is reused for the next chunk and must be emptied here, or every chunk
                // would resend the earlier bindings.
                varsToSet.clear(); // Clean the list to new sending

                // numberOfMessage is the 1-based number of the chunk being sent. The error
                // handlers receive it, so they can tell which chunk failed.
                numberOfMessage++;
            }

        } catch (DeviceUnReachableException e) {
            LogUtils.error(this.getClass(), "ERROR: DeviceUnReachableException was thrown in setConfigurationToDeviceWithSNMP ", e);
            handleSetConfigurationErrorOnDevice(pk, numberOfMessage, e);
        } catch (ReportException e1) {
            LogUtils.error(this.getClass(), "ERROR: NotInTimeWindowException was thrown in setConfigurationToDeviceWithSNMP ", e1);
            handleSetConfigurationErrorOnDevice(pk, numberOfMessage, e1);
        } catch (SNMPManagerException e2) {
            LogUtils.error(this.getClass(), "ERROR: SNMPManagerException was thrown in setConfigurationToDeviceWithSNMP ", e2);
            handleSetConfigurationErrorOnDevice(pk, numberOfMessage, e2);
        }
    }



    /**
     * Same chunked SNMP set as setConfigurationToDeviceWithSNMP. Here the address comes from the
     * injected device controller, and failures go to the collector error handler.
     */
    @SuppressWarnings("unchecked")
	private void setConfToCollector(Integer deviceId, List vars) throws ConfigurationException {

        Object[] arr = vars.toArray();
        List varsToSet = new ArrayList();
        int numberOfMessage = 1;

        try {
            SNMPHelper       helper = new SNMPHelper();
            String           sIP = deviceController.getDeviceNetAddrById(deviceId);
            VariableBinding  tempVariableBinding;

            int counter = 0; // Counter executed while array length is bigger
                             // then counter .
            int sizeOfMessage = 25; // Default sizeOfMessage -Max value.

            // At most 25 bindings go into one request. Example: 30 bindings are sent as one
            // request of 25, then one of 5.
            if(arr.length < sizeOfMessage){
              sizeOfMessage = arr.length; // sizeOfMessage will be smaller in
            }
                                          // the small amount if parameters to set.

            while(counter < arr.length) {  // Send the parameters in chunks of sizeOfMessage

                for(int i=0 ; i < sizeOfMessage ; i++) {
                    tempVariableBinding = (VariableBinding)arr[counter];
                    varsToSet.add(tempVariableBinding);
                    LogUtils.debug(this.getClass(), "key = " + tempVariableBinding.getOid().toString() + " value = " + tempVariableBinding.getVariable().toString());
                    counter++;
                    // Ends a short last chunk, so arr is never indexed past its end.
                    if(counter == arr.length) { // Last parameter reached, end the chunk
                        i=sizeOfMessage;
                    }
                }

                SNMPResponse r = helper.setRequest(sIP, varsToSet);
                LogUtils.debug(this.getClass(), "setConfToCollector: response is " + r);

                // The list must be emptied before the next chunk, or earlier bindings would be
                // sent again.
                varsToSet.clear(); // Clean the list to new sending

                numberOfMessage++;
            }

        } catch (DeviceUnReachableException e) {
            LogUtils.error(this.getClass(), "ERROR: DeviceUnReachableException was thrown in setConfToCollector ", e);
            handleSetConfErrorOnCollector(deviceId, numberOfMessage, e);
        } catch (ReportException e1) {
            LogUtils.error(this.getClass(), "ERROR: NotInTimeWindowException was thrown in setConfToCollector ", e1);
            handleSetConfErrorOnCollector(deviceId, numberOfMessage, e1);
        } catch (SNMPManagerException e2) {
            LogUtils.error(this.getClass(), "ERROR: SNMPManagerException was thrown in setConfToCollector ", e2);
            handleSetConfErrorOnCollector(deviceId, numberOfMessage, e2);
        }
    }

	/**
	 * Any failure, including a null topic, is logged and rethrown as ConfigurationException
	 * without its cause. The container then rolls back the REQUIRED transaction.
	 */
	public void setDateTopicDTO(Integer pk, DateTopicDTO dateTopicDTO) throws ConfigurationException {

        try {
            DeviceDTO device = deviceController.findDeviceByPrimaryKey(pk, false);
            // The time zone is written only when the topic marks it changed. The device record is
            // saved either way.
            if(dateTopicDTO.isTimeZoneChanged()){
                device.setTimeZone(dateTopicDTO.getTimeZone());
            }
            deviceController.modifyDeviceForDateTopic(device);
            WorkServerHelper wsHelper = new WorkServerHelper();
            // The primary work server (slot 1) is written only if it changed, updates are allowed
            // and a server is given. A null server never deletes the slot here.
            if( dateTopicDTO.isPrimaryWorkServerDTOChanged() && dateTopicDTO.isUpdateAllow()
                 && dateTopicDTO.getPrimaryWorkServerDTO() != null){
                wsHelper.addUpdateWorkServerForDevice(pk, dateTopicDTO.getPrimaryWorkServerDTO(), new Integer(1));
            }
        } catch (Exception e) {
            String msg = "Exception was thrown in setDateTopicDTO ";
            LogUtils.error(this.getClass(), "ERROR: " + msg, e);
            throw new ConfigurationException(msg);
        }
    }

    public void setDeviceCOCTopicDTO(Integer pk, DeviceCOCTopicDTO cocTopic) throws ConfigurationException {
         setDeviceCOCTopicDTO(pk, cocTopic, false);
    }


	/**
	 * Applies only the fields the topic marks as changed. The collector is notified only when the
	 * device address itself changes, and the device caches are refreshed at the end.
	 */
	public void setDeviceIdentificationTopicDTO(Integer pk, DeviceIdentificationTopicDTO topicDTO) throws ConfigurationException, CollectorException {

        try {
            DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(pk);
            DeviceDTO deviceDTO = deviceController.findDeviceByPrimaryKey(pk);
            boolean updateCollector = false;

            // management status 1 = out-of-band interface
            InterfaceDTO outBandVipi = getVipIByManagmentStatus(new Integer(1),pk);
            // One flag is shared by both interfaces. It is reset after each update, so the in-band
            // interface is not saved just because the out-band one changed.
            boolean update = false;
            if(topicDTO.isIpAddressOutbandChanged()) {
                outBandVipi.setIp(topicDTO.getIpAddressOutband());
                update = true;
            }

            if(topicDTO.isNetworkMaskOutbandChanged()) {
                outBandVipi.setNetMask(topicDTO.getNetworkMaskOutband());
                update = true;
            }

            if(topicDTO.isVlanIdOutbandChanged()){
                outBandVipi.setVlanTag(topicDTO.getVlanIdOutband());
                update = true;
            }

            if(update) {
                deviceController.updateInterface(outBandVipi);
                update = false;
            }

            // Gateways are stored on the net DTO, not on the interface. They are saved together
            // with the device further down.
            if(topicDTO.isGatewayOutbandChanged()){
                dnetDTO.setGatewayOB(topicDTO.getGatewayOutband());
            }


            // management status 0 = in-band interface
            InterfaceDTO inBandVipi = getVipIByManagmentStatus(new Integer(0),pk);
            if(topicDTO.isIpAddressInbandChanged()) {
                inBandVipi.setIp(topicDTO.getIpAddressInband());
                update = true;
            }

            if(topicDTO.isNetworkMaskInbandChanged()) {
                inBandVipi.setNetMask(topicDTO.getNetworkMaskInband());
                update = true;
            }

            if(topicDTO.isVlanIdInbandChanged()){
                inBandVipi.setVlanTag(topicDTO.getVlanIdInband());
                update = true;
            }

            if(update) {
                deviceController.updateInterface(inBandVipi);
                update = false;
            }

            if(topicDTO.isGatewayInbandChanged()){
                dnetDTO.setGateway(topicDTO.getGatewayInband());
            }

            // The device address follows the outband address when one is set, otherwise the inband address
            if(topicDTO.getIpAddressOutband() != null) {
                // When an out-band address is present but unchanged, the device address is kept,
                // even if the in-band address changed.
                if(topicDTO.isIpAddressOutbandChanged() ) {
                    dnetDTO.setIp(topicDTO.getIpAddressOutband());
                    dnetDTO.setNetAddress(NetAddr.toIpv4Addr(topicDTO.getIpAddressOutband()));
                    updateCollector = true;
                }
            }
            else {
                if(topicDTO.isIpAddressInbandChanged()) {
                    dnetDTO.setIp(topicDTO.getIpAddressInband());
                    dnetDTO.setNetAddress(NetAddr.toIpv4Addr(topicDTO.getIpAddressInband()));
                    updateCollector = true;
                }
            }

            if(topicDTO.isHostChanged()){
                deviceDTO.setHostName(topicDTO.getHost());
            }

            if(topicDTO.isDomainNameChanged()){
                deviceDTO.setDomainName(topicDTO.getDomainName());
            }
            if(topicDTO.isDirectAccessChanged()){
                dnetDTO.setDirectAccessStatus(topicDTO.getDirectAccess());
            }

            // The net DTO is attached to the device before saving, so interface and gateway edits
            // made above are written in one modify call.
            deviceDTO.setDeviceNet(dnetDTO);
            deviceController.modifyDeviceForDeviceIdentificationTopic(deviceDTO);

            // Runs after the device is saved, so the collector sees the new address.
            if(updateCollector) {
                CollectorManagerHelper colHelper = new CollectorManagerHelper();
                colHelper.deviceChanged(dnetDTO.getDeviceId());
            }

            // Slots 1, 2 and 3 are the primary, secondary and tertiary servers. A changed slot
            // with a null DTO deletes that slot's server.
            WorkServerHelper wsHelper = new WorkServerHelper();
            if(topicDTO.isPrimaryWorkServerDTOChanged()){

                if(topicDTO.getPrimaryWorkServerDTO() != null){
                    wsHelper.addUpdateWorkServerForDevice(pk, topicDTO.getPrimaryWorkServerDTO(), new Integer(1));
                }else{
                    wsHelper.deleteServerFromDevice(pk, new Integer(1), new Integer(1));
                }
            }

            if(topicDTO.isSecondaryWorkServerChanged()){
                if(topicDTO.getSecondaryWorkServerDTO() != null){
                    wsHelper.addUpdateWorkServerForDevice(pk, topicDTO.getSecondaryWorkServerDTO(), new Integer(2));
                }else{
                    wsHelper.deleteServerFromDevice(pk, new Integer(1), new Integer(2));
                }
            }
            if(topicDTO.isTertiaryWorkServerChanged()){
                if(topicDTO.getTertiaryWorkServerDTO() != null){
                    wsHelper.addUpdateWorkServerForDevice(pk, topicDTO.getTertiaryWorkServerDTO(), new Integer(3));
                }else{
                    wsHelper.deleteServerFromDevice(pk, new Integer(1), new Integer(3));
                }
            }

            // A device without registration data passes a null software version to the caches.
            String softVersion = deviceDTO.getDeviceRegistration() != null ? deviceDTO.getDeviceRegistration().getSoftVersion() : null;
            deviceController.setAllDeviceCaches(dnetDTO.getId(), dnetDTO.getNetAddress(),
                      softVersion, deviceDTO.getLastReboot(), deviceDTO.getMdType(),
                              dnetDTO.getSsl(), null);
        } catch (Exception ex) {
            String msg = "Exception was thrown in setDeviceIdentificationTopicDTO.";
            LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
            throw new ConfigurationException(msg);
        }
    }


    /**
     * Saving to the database must succeed, or ConfigurationException is thrown. A failed
     * distribution to devices is only logged, so the saved settings stay in place.
     */
    public void setEnterpriseAddedServicesTopicDTO(EnterpriseAddedServicesTopicDTO asTopic) throws ConfigurationException{
        try {
            setEnterpriseAddedServicesTopicDTO2DB(asTopic);
        }catch(Exception ex) {
            String msg = "Exception was thrown in setEnterpriseWebSafeTopicDTO to set in DB: " + ex.getMessage();
            LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
            throw new ConfigurationException(msg);
        }
        try {
            distributeEnterpriseAddedServicesTopicDTO(asTopic, false);
        }catch(Exception ex) {
            String msg = "Exception was thrown in setEnterpriseWebSafeTopicDTO to distribute to devices: " + ex.getMessage();
            LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
        }
    }

    
    /**
     * Throws no wrapped exception of its own. Each parameter is written only when its changed flag
     * is set. The radius, tacacs and ldap sub-objects must be non-null.
     */
    public void setEnterpriseExternalServerTopicDTO(EnterpriseExternalServerTopicDTO topic) throws ConfigurationException {
        
        WorkServerHelper helper = new WorkServerHelper();
        
        if (topic.isExtServerListChanged()) {
            ArrayList<WorkServerDTO> srvList = topic.getExtServerList();
            for (WorkServerDTO wsDto: srvList) {
                // ignore records with wrong type
                if (!wsDto.getType().equals(EnterpriseExternalServerTopicDTO.EXT_SERVER_WORK_SERVER_TYPE)) {
                    LogUtils.debug(this.getClass(), "Wrong type:[" +wsDto.getType()+ "] for external server: [" 
                        +wsDto.toString()+ "], ignored.");
                    continue;
                }
                // Entries with any other change status are skipped without a message.
                if (wsDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
                    continue;
                } else if (wsDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    helper.deleteWorkServer(wsDto.getId());
                } else if (wsDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    helper.addWorkServer(wsDto);
                } else if (wsDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    helper.updateWorkServer(wsDto);
                }
            }
        }
        ParameterDTO param = null;
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        
        if (topic.isRequestRetriesChanged()) {
            param = paramHelper.getParameter("EXTERNAL_SERVER", "requestRetries");
            param.setIntVal(topic.getRequestRetries());
            paramHelper.modifyParameter(param);
        }
        
        if (topic.isClientIdentifierChanged()) {
            param = paramHelper.getParameter("EXTERNAL_SERVER", "clientIdentifier");
            param.setStrVal(topic.getClientIdentifier());
            paramHelper.modifyParameter(param);
        }
        
        if (topic.isExtAuthEnableChanged()) {
            param = paramHelper.getParameter("EXTERNAL_SERVER", "external_auth_enable");
            param.setIntVal(topic.getExtAuthEnable());
            paramHelper.modifyParameter(param);
        }
        
        EnterpriseExternalServerTopicDTO.RadiusConfiguration radiusConfiguration = topic.getRadiusConfiguration();
        if (radiusConfiguration.isRequestTimeoutChanged()) {
            param = paramHelper.getParameter("EXTERNAL_SERVER_RADIUS", "requestTimeout");
            param.setIntVal(radiusConfiguration.getRequestTimeout());
            paramHelper.modifyParameter(param);
        }
        
        EnterpriseExternalServerTopicDTO.TacacsConfiguration tacacsConfiguration = topic.getTacacsConfiguration();
        if (tacacsConfiguration.isRequestTimeoutChanged()) {
            param = paramHelper.getParameter("EXTERNAL_SERVER_TACACS", "requestTimeout");
            param.setIntVal(tacacsConfiguration.getRequestTimeout());
            paramHelper.modifyParameter(param);
        }

        EnterpriseExternalServerTopicDTO.LdapConfiguration ldapConfiguration = topic.getLdapConfiguration();
        if (ldapConfiguration.isContextUsersChanged()) {
            param = paramHelper.getParameter("EXTERNAL_SERVER_LDAP", "context_users");
            param.setStrVal(ldapConfiguration.getContextUsers());
            paramHelper.modifyParameter(param);
        }
        if (ldapConfiguration.isRolesToGroupsChanged()) {
            NavigableMap<String, ParameterDTO> ldapParameters = new TreeMap<>(paramHelper.getParameters("EXTERNAL_SERVER_LDAP"));
            SortedMap<String, ParameterDTO> rolesNamesToGroups = ldapParameters.subMap("role_", "role_\uffff");
            // Maps a role id, held in the parameter's integer value, to its parameter. Two role
            // parameters with the same id make toMap throw IllegalStateException.
            Map<Integer, ParameterDTO> rolesIdsToGroups = rolesNamesToGroups.values().stream()
                    .collect(Collectors.toMap(ParameterDTO::getIntVal, parameterDTO -> parameterDTO));
            for(Map.Entry<Integer, String> roleToGroup : ldapConfiguration.getRolesToGroups().entrySet()){
                // A role id with no matching role_ parameter yields null here, and getSubName then
                // throws NullPointerException.
                param = paramHelper.getParameter("EXTERNAL_SERVER_LDAP",rolesIdsToGroups.get(roleToGroup.getKey()).getSubName());
                param.setStrVal(roleToGroup.getValue());
                paramHelper.modifyParameter(param);
            }
        }
    }

    /**
     * Only servers of type 13 are handled. Any other type is logged and ignored.
     */
    public void setProxyServer(WorkServerDTO workServer) throws ConfigurationException {
        WorkServerHelper helper = new WorkServerHelper();
        if (!workServer.getType().equals(13))  {
            LogUtils.debug(this.getClass(), "Wrong type:[" + workServer.getType() + "] for proxy server: ["
                    + workServer.toString() + "], ignored.");
        } else if (!workServer.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UNTOUCHED))  {
            if (workServer.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))   {
              helper.deleteWorkServer(workServer.getId());
            } else if (workServer.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
              helper.addWorkServer(workServer);
            } else if (workServer.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
              helper.updateWorkServer(workServer);
            }
        // The HTTP client is rebuilt after any non-untouched change, so later requests use the new
        // proxy settings.
        HTTPUtils.initHttpClient();
        }
    }

    /**
     * Distribution runs only after the database write succeeds. Either failure becomes
     * ConfigurationException.
     */
    public void setEnterpriseMobileReportsTopicDTO(EnterpriseMobileReportsTopicDTO topicDto) throws ConfigurationException{
        try {
            setEnterpriseMobileReportsTopicDTO2DB(topicDto);
            distributeStatisticsExportConfigurationToETC(topicDto);
        } catch (Exception ex) {
            String msg = "Exception was thrown in setEnterpriseMobileReportsTopicDTO to set in DB.";
            LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
            throw new ConfigurationException(msg);
        }
    }   

}
