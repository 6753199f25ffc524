package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * Stateless session bean that reads a device's configuration over SNMP and stores it in the DB.
 * REQUIRED means each call joins the caller's transaction, or starts one if there is none.
 */
@Stateless()
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController,
        ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;


    /**
     * Reads the full configuration of device pk with a series of SNMP get and bulk requests and
     * stores each topic and table. The order matters: later steps read the software version and
     * the model type that earlier steps fetch. confType is passed to the general insert, and the
     * value 2 also notifies the collector manager at the end. Every failure reaches the caller as
     * a ConfigurationException whose error description is the cause's message.
     */
    public void setConfigurationFromDeviceToDB(Integer pk, int confType) throws ConfigurationException {

        LogUtils.info(getClass(), "Set configuration From device to DB has started for device id = " + pk);

        try {

            ProductCapabilityDTO pcDto = null;
            DeviceNetDTO dnetDTO = deviceController.getDeviceNetDTO(pk);
            List varsToSet = new ArrayList();
            ProductIDKeyTopicDTO pkeyTopicDTO = new ProductIDKeyTopicDTO();
            StatusTopicDTO statusTopicDTO = new StatusTopicDTO();
            DateTopicDTO dateTopicDTO = new DateTopicDTO();
            SecurityTopicDTO securityTopicDTO = new SecurityTopicDTO();
            SnmpTopicDTO snmpTopicDTO = new SnmpTopicDTO();
            NetworkingTopicDTO networkingTopicDTO = new NetworkingTopicDTO();
            DeviceIdentificationTopicDTO dIdentificationTopicDTO = new DeviceIdentificationTopicDTO();

            //get ip address of device for snmp communication
            String sIP = dnetDTO.getIp();
            SNMPHelper helper = new SNMPHelper();
            // The address from the net DTO is replaced by the one DeviceHelper returns for pk. All
            // SNMP requests below go to this second value.
            sIP = new DeviceHelper().getDeviceNetAddrById(pk);

            DevicePropertyHelper dph = new DevicePropertyHelper();

            //get some general values from device                    
            varsToSet = addGeneralVarbindsToGetFromDeviceAtBootTime(varsToSet);
            // The general values are fetched and stored on their own, before the combined topic
            // request that follows.
            SNMPResponse r = helper.getRequest(sIP, varsToSet);
            insertGeneralVarbindsFromSnmpResponse(r, pk, confType);

            varsToSet.clear();
            varsToSet = addStatusTopicVarbindsToGetFromDevice(varsToSet);
            // The multi-policy status varbinds join the same request only when the device supports
            // orthogonal policies. Otherwise the status topic is built from the base varbinds
            // alone.
            boolean isMultiPolicySupports = DevicePropertyHelper.isPropertySupportedByDevice(Property.orthogonalPolicySupport, pk);
            if (isMultiPolicySupports) {
                varsToSet = addStatusTopicMultiPolicyVarbinds(varsToSet);
            }
            varsToSet = getProductIDKeyTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            varsToSet = addNetworkingTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            varsToSet = addDateTopicVarbindsToGetFromDeviceAtBootTime(varsToSet, pk);

            //get some values from device using snmp communication                   
            r = helper.getRequest(sIP, varsToSet);

            //inialize dto from snmp response
            pkeyTopicDTO = createProductIDKeyTopicFromSnmpResponse(r);

            String license = pkeyTopicDTO.getActivationKey();
            // The model type comes from the stored device record, not from the SNMP response.
            Integer modType = deviceController.findDeviceDTO(pk).getModelType();

            //Security check only for SGVE & SGVE-200 devices.
            if (license != null && !license.equals(String.valueOf(""))
                    && modType != null
                    && (modType.equals(DeviceModelType.SGVE.getModelTypeId())
                    || modType.equals(DeviceModelType.SGVE200.getModelTypeId()))) {
                // This runs before setProductIDKeyTopicDTO. If validation throws, the key topic is
                // not stored and the whole method ends with a ConfigurationException.
                validateSgveBoxKey(pk, license, null);
            }

            setProductIDKeyTopicDTO(pk, pkeyTopicDTO);

            //inialize dto from snmp response
            statusTopicDTO = createStatusTopicFromSnmpResponse(pk, r);
            //set dto
            setStatusTopicDTO(pk, statusTopicDTO);

            // Feature flags are read once here. Most of them are used only later, to choose which
            // COC varbinds to request and to build the COC DTO.
            boolean isIntServiceSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.integratedService, pk);
            boolean isRedirectTechique = DevicePropertyHelper.isPropertySupportedByDevice(Property.captivePortalRedirectionTechnique, pk);
            boolean isSpSensorActivation = DevicePropertyHelper.isPropertySupportedByDevice(Property.embeddedSensor, pk);
            boolean isVoipReportsActivation = DevicePropertyHelper.isPropertySupportedByDevice(Property.voipReportsSupport, pk);
            boolean isExtendedInterfacesSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.extendedInterfacesSupport, pk);
            boolean isCaptivePortalPassPhrase = DevicePropertyHelper.isPropertySupportedByDevice(Property.captivePortalEncryption, pk);
            boolean isHttpCdrConfSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.httpCDRNEConfiguration, pk);
            boolean isVdrConfSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.vdrSupport, pk);
            boolean isDynamicGroupingActivationSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.DynamicIntegratedServiceGroup, pk);
            boolean isMmdrConfSupport = DevicePropertyHelper.isPropertySupportedByDevice(Property.mmdrSupport, pk);

            boolean isMaxActivePortSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.neVideoClassExSupport, pk);

            boolean isPortRedundLagSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.nePortRedundLagSupports, pk);

            boolean boardsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardsTable, pk);
            // The boards table is requested only when the device declares support for it.
            if (boardsTable) {
                OID[] boardsColumnOIDs = this.getBoardsTableColumnsOIDs(pk);
                List b = helper.getBulkRequest(sIP, boardsColumnOIDs, null, null);
                insertBoardsTableValuesFromDeviceToDB(pk, b);
            }

            //inialize dto from snmp response
            networkingTopicDTO = createNetworkingTopicFromSnmpResponse(r, pk);

            //set dto
            setNetworkingTopicDTO(pk, networkingTopicDTO);

            //inialize dto from snmp response
            dateTopicDTO = createDateTopicFromSnmpResponse(r, pk, false);

            setDateTopicDTO(pk, dateTopicDTO);

            ////////// insert interfaces - start

            //get value of ifTable
            OID columnOIDs[] = getInterfaceTableColumnsOIDs();
            List ifResult = helper.getBulkRequest(sIP, columnOIDs, null, null);

            //get value of ifHelperTable
            columnOIDs = getInterfaceHelperTableColumnsOIDs(isPortRedundLagSupported);
            // The helper table columns depend on port-redundancy LAG support, so they must match
            // what getLagTableColumnsOIDs gets below.
            List ifHelperResult = helper.getBulkRequest(sIP, columnOIDs, null, null);

            //get value of extended interface table
            List ifExtHelperResult = null;
            if (isExtendedInterfacesSupport) {
                columnOIDs = getExtendedInterfaceHelperTableColumnsOIDs();
                ifExtHelperResult = helper.getBulkRequest(sIP, columnOIDs, null, null);
            }
            // The result lists are merged per interface before the insert. ifExtHelperResult stays
            // null when extended interfaces are not supported.
            List mergedData = mergeIfTablesResults(pk, ifResult, ifHelperResult, ifExtHelperResult);
            insertInterfaceTableValuesFromDeviceToDB(pk, mergedData);

            //get devices IP table                
            columnOIDs = getAlIpXAddrTableColumnsOIDs(pk);
            List r1 = helper.getBulkRequest(sIP, columnOIDs, null, null);
            //insert result to table
            insertAlIpXAddrTableValuesFromDeviceToDB(pk, r1);
            
            // The whole ifStackTable is walked from its root OID rather than column by column.
            columnOIDs = new OID[]{new OID(TopicDTOToSNMPConstants.ifStackTable)};
            r1 = helper.getBulkRequest(sIP, columnOIDs, null, null);
            insertIfStackValuesFromDeviceToDB(pk, r1);

            boolean isLagSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.neSupportLag, pk);

            if (isLagSupported) {
                // The LAG columns requested depend on both the max-active-port flag and the
                // port-redundancy flag.
                columnOIDs = getLagTableColumnsOIDs(isMaxActivePortSupported, isPortRedundLagSupported);
                List listLags = helper.getBulkRequest(sIP, columnOIDs, null, null);
                insertLagsTableValuesFromDeviceToDB(pk, listLags);
            }

            ////////// insert interfaces - end
            discoverDeviceState(pk);

            // The same list is cleared and reused for the identification, security and SNMP topic
            // request.
            varsToSet.clear();
            varsToSet = addDeviceIdentificationTopicVarbindsToGetFromDeviceAtBootTime(varsToSet, pk);
            varsToSet = addSecurityTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            varsToSet = addSnmpTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            r = helper.getRequest(sIP, varsToSet);

            dIdentificationTopicDTO = createDeviceIdentificationTopicFromSnmpResponse(r, pk);

            //inialize device identification attributes
            initializeDeviceIdentificationTopicDTO(pk, dIdentificationTopicDTO);

            //inialize dto from snmp response
            securityTopicDTO = createSecurityTopicFromSnmpResponse(r);

            //set dto
            setSecurityTopicDTO(pk, securityTopicDTO);

            //inialize dto from snmp response
            snmpTopicDTO = createSnmpTopicFromSnmpResponse(r, false);

            //set dto
            setSnmpTopicDTO(pk, snmpTopicDTO);

            //get list of allowed hosts from device
            columnOIDs = getAllowedHostTableColumnsOIDs(pk);
            r1 = helper.getBulkRequest(sIP, columnOIDs, null, null);

            //insert result to table
            insertAllowedHostTableValuesFromDeviceToDB(pk, r1);

            // The list is cleared so the COC request holds only the varbinds of the features this
            // device supports.
            varsToSet.clear();

            boolean ipRedirection = DevicePropertyHelper.isPropertySupportedByDevice(Property.ipRedirection, pk);
            boolean portRedirection = DevicePropertyHelper.isPropertySupportedByDevice(Property.portRedirection, pk);

            // add coc oids to get request
            if (ipRedirection) {
                varsToSet = addCocIpRedirectionTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (portRedirection) {
                varsToSet = addCocPortRedirectionTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (isRedirectTechique) {
                varsToSet = addRedirectionTechniqueTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (isSpSensorActivation) {
                varsToSet = addEmbeddedSensorActivationTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (isVoipReportsActivation) {
                varsToSet = addVoipActivationTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (isCaptivePortalPassPhrase) {
                varsToSet = addCaptivePortalPassPhraseTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (isHttpCdrConfSupport) {
                varsToSet = addHttpCdrConfTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (isVdrConfSupport) {
                varsToSet = addVdrConfTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (isDynamicGroupingActivationSupport) {
                varsToSet = addDynamicGroupTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // add coc oids to get request
            if (isMmdrConfSupport) {
                varsToSet = addMmdrConfTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            }

            // if not empty do snmp get
            if (!varsToSet.isEmpty()) {

                //get coc values from device
                r = helper.getRequest(sIP, varsToSet);

                DeviceCOCTopicDTO deviceCoc = createDeviceCocTopicFromSnmpResponse(r, ipRedirection, portRedirection, isIntServiceSupported, isRedirectTechique, isSpSensorActivation, isVoipReportsActivation, isCaptivePortalPassPhrase, isHttpCdrConfSupport, isVdrConfSupport, isDynamicGroupingActivationSupport, isMmdrConfSupport);

                // Only a device that supports captive portal encryption and returned no passphrase
                // gets the default written to it over SNMP before the DTO is stored.
                if (isCaptivePortalPassPhrase && deviceCoc.getCaptivePortalPassPhrase() == null) {
                    //device is not initialized set default pass phrase

                    LogUtils.debug(this.getClass(), "set default captive portal password to device");
                    List<VariableBinding> varbindList = new ArrayList<VariableBinding>();
                    varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.captivePortalPassPhrase, new OctetString(ConfigurationDTOConstants.DEFAULT_PASSPHRASE)));
                    setConfigurationToDeviceWithSNMP(pk, varbindList);
                    // The device receives the plain default passphrase, while the DTO holds it
                    // passed through OldEncryptionUtils.ugrade. The DTO is also marked as changed
                    // before it is stored.
                    deviceCoc.setCaptivePortalPassPhrase(OldEncryptionUtils.ugrade(ConfigurationDTOConstants.DEFAULT_PASSPHRASE));
                    deviceCoc.setCaptivePortalPassPhraseChanged(true);
                }

                //set dto
                setDeviceCOCTopicDTO(pk, deviceCoc, true);
            }

            boolean wuSupported = DevicePropertyHelper.isPropertySupportedByDevice(Property.webUpdates, pk);
            if (wuSupported) {
                // Web update counters are fetched with a separate request, and only when
                // webUpdates is supported.
                varsToSet.clear();
                varsToSet = addWuCountersVarbinds(varsToSet);
                r = helper.getRequest(sIP, varsToSet);
                updateWuCounters(r, pk);
            }


            boolean sensorsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.sensorsTable, pk);
            // A software version containing "AOS" brings in the sensors table even without the
            // sensorsTable property. getSoftwareVersion must not be null here; a
            // NullPointerException would surface as a ConfigurationException.
            boolean isAOS = pkeyTopicDTO.getSoftwareVersion().indexOf("AOS") != -1;
            if (sensorsTable || isAOS) {
                columnOIDs = this.getSensorsTableColumnsOIDs();
                List list = helper.getBulkRequest(sIP, columnOIDs, null, null);
                insertSensorsTableValuesFromDeviceToDB(pk, list);
            }

            // Only confType 2 notifies the collector manager that the device changed. Any other
            // value skips this.
            if (confType == 2) {
                //notify the collector manager that the device changed
                CollectorManagerHelper colHelper = new CollectorManagerHelper();
                colHelper.deviceChanged(pk);
            }
        } catch (DeviceUnReachableException e1) {
            // Unreachable-device, SNMP manager and all other exceptions are wrapped the same way,
            // with the cause kept and its message used as the error description.
            ConfigurationException ce = new ConfigurationException(e1.getMessage(), e1);
            ce.setErrorDescription(e1.getMessage());
            throw ce;
        } catch (SNMPManagerException e2) {
            ConfigurationException ce = new ConfigurationException(e2.getMessage(), e2);
            ce.setErrorDescription(e2.getMessage());
            throw ce;
        } catch (Exception e3) {
            ConfigurationException ce = new ConfigurationException(e3.getMessage(), e3);
            ce.setErrorDescription(e3.getMessage());
            throw ce;
        }

        // This is logged only when no exception was thrown.
        LogUtils.info(getClass(), "Set configuration From device to DB finished successfully for device id = " + pk);
    }

    /**
     * Video-device variant of setConfigurationFromDeviceToDB. It covers the same topics and tables
     * but uses video-specific general, key and networking handling, and has no key validation,
     * LAG, COC, web update or collector notification steps. Exceptions are wrapped in the same
     * way.
     */
    public void setConfigurationFromVideoDeviceToDB(Integer pk, int confType) throws ConfigurationException {

        LogUtils.info(getClass(), "Set configuration From video device to DB has started for device id = " + pk);

        try {

            //get ip address of device for snmp communication
            String sIP = validateVideoDeviceModelType(pk);

            ProductCapabilityDTO pcDto = null;
            List<VariableBinding> varsToSet = new ArrayList<VariableBinding>();
            ProductIDKeyTopicDTO pkeyTopicDTO = new ProductIDKeyTopicDTO();
            StatusTopicDTO statusTopicDTO = new StatusTopicDTO();
            DateTopicDTO dateTopicDTO = new DateTopicDTO();
            SecurityTopicDTO securityTopicDTO = new SecurityTopicDTO();
            SnmpTopicDTO snmpTopicDTO = new SnmpTopicDTO();
            NetworkingTopicDTO networkingTopicDTO = new NetworkingTopicDTO();
            DeviceIdentificationTopicDTO dIdentificationTopicDTO = new DeviceIdentificationTopicDTO();
            SNMPHelper helper = new SNMPHelper();


            DevicePropertyHelper dph = new DevicePropertyHelper();

            //get some general values from device                    
            varsToSet = addGeneralVarbindsToGetFromVideoDeviceAtBootTime(varsToSet);
            SNMPResponse r = helper.getRequest(sIP, varsToSet);
            insertGeneralVarbindsFromSnmpResponseForVideoDevice(r, pk, confType);

            varsToSet.clear();
            varsToSet = addStatusTopicVarbindsToGetFromDevice(varsToSet);
            
            varsToSet = this.getProductIDKeyTopicVarbindsToGetFromVideoDeviceAtBootTime(varsToSet);
            
            varsToSet = addNetworkingTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            varsToSet = addDateTopicVarbindsToGetFromDeviceAtBootTime(varsToSet, pk);

            //get some values from device using snmp communication                   
            r = helper.getRequest(sIP, varsToSet);

            //inialize dto from snmp response
            pkeyTopicDTO = createProductIDKeyTopicFromSnmpResponseForVideoDevice(r);

            setProductIDKeyTopicDTO(pk, pkeyTopicDTO);

            //inialize dto from snmp response
            statusTopicDTO = createStatusTopicFromSnmpResponse(pk, r);
            //set dto
            setStatusTopicDTO(pk, statusTopicDTO);

            boolean boardsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.boardsTable, pk);
            if (boardsTable) {
                OID[] boardsColumnOIDs = this.getBoardsTableColumnsOIDs(pk);
                List b = helper.getBulkRequest(sIP, boardsColumnOIDs, null, null);
                insertBoardsTableValuesFromDeviceToDB(pk, b);
            }

            // Extended interface support is decided here by whether a property record exists for
            // the device, not by isPropertySupportedByDevice.
            boolean isExtendedInterfacesSupport = false;
            pcDto = dph.getProperty(pk, Property.extendedInterfacesSupport);

            if (pcDto != null) {
                isExtendedInterfacesSupport = true;
            }

            //inialize dto from snmp response
            networkingTopicDTO = createNetworkingTopicFromSnmpResponseForVideoDevice(r, pk);

            //set dto
            setNetworkingTopicDTO(pk, networkingTopicDTO);

            //inialize dto from snmp response
            dateTopicDTO = createDateTopicFromSnmpResponse(r, pk, false);

            setDateTopicDTO(pk, dateTopicDTO);

            ////////// insert interfaces - start

            //get value of ifTable
            OID columnOIDs[] = getInterfaceTableColumnsOIDs();
            List ifResult = helper.getBulkRequest(sIP, columnOIDs, null, null);

            //get value of ifHelperTable
            columnOIDs = getInterfaceHelperTableColumnsOIDs(false);
            List ifHelperResult = helper.getBulkRequest(sIP, columnOIDs, null, null);

            //get value of extended interface table
            List ifExtHelperResult = null;
            if (isExtendedInterfacesSupport) {
                columnOIDs = getExtendedInterfaceHelperTableColumnsOIDs();
                ifExtHelperResult = helper.getBulkRequest(sIP, columnOIDs, null, null);
            }
            List mergedData = mergeIfTablesResults(pk, ifResult, ifHelperResult, ifExtHelperResult);
            insertInterfaceTableValuesFromDeviceToDB(pk, mergedData);

            //get devices IP table                
            columnOIDs = getAlIpXAddrTableColumnsOIDs(pk);
            List r1 = helper.getBulkRequest(sIP, columnOIDs, null, null);
            //insert result to table
            insertAlIpXAddrTableValuesFromDeviceToDB(pk, r1);
            
            columnOIDs = new OID[]{new OID(TopicDTOToSNMPConstants.ifStackTable)};
            // This bulk request passes an extra argument, 3, which the other bulk requests in this
            // class do not.
            r1 = helper.getBulkRequest(sIP, columnOIDs, null, null, 3);
            insertIfStackValuesFromDeviceToDB(pk, r1);

            ////////// insert interfaces - end

            discoverDeviceState(pk);

            varsToSet.clear();
            varsToSet = addDeviceIdentificationTopicVarbindsToGetFromDeviceAtBootTime(varsToSet, pk);
            varsToSet = addSecurityTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            varsToSet = addSnmpTopicVarbindsToGetFromDeviceAtBootTime(varsToSet);
            r = helper.getRequest(sIP, varsToSet);

            dIdentificationTopicDTO = createDeviceIdentificationTopicFromSnmpResponse(r, pk);

            //inialize device identification attributes
            initializeDeviceIdentificationTopicDTO(pk, dIdentificationTopicDTO);

            //inialize dto from snmp response
            securityTopicDTO = createSecurityTopicFromSnmpResponse(r);

            //set dto
            setSecurityTopicDTO(pk, securityTopicDTO);

            //inialize dto from snmp response
            snmpTopicDTO = createSnmpTopicFromSnmpResponse(r, false);

            //set dto
            setSnmpTopicDTO(pk, snmpTopicDTO);

            //get list of allowed hosts from device
            columnOIDs = getAllowedHostTableColumnsOIDs(pk);
            r1 = helper.getBulkRequest(sIP, columnOIDs, null, null);

            //insert result to table
            insertAllowedHostTableValuesFromDeviceToDB(pk, r1);

            boolean sensorsTable = DevicePropertyHelper.isPropertySupportedByDevice(Property.sensorsTable, pk);
            // As in the non-video path, an "AOS" software version forces the sensors table, and
            // the version must not be null.
            boolean isAOS = pkeyTopicDTO.getSoftwareVersion().indexOf("AOS") != -1;
            if (sensorsTable || isAOS) {
                columnOIDs = this.getSensorsTableColumnsOIDs();
                List list = helper.getBulkRequest(sIP, columnOIDs, null, null);
                insertSensorsTableValuesFromDeviceToDB(pk, list);
            }
        } catch (DeviceUnReachableException e1) {
            ConfigurationException ce = new ConfigurationException(e1.getMessage(), e1);
            ce.setErrorDescription(e1.getMessage());
            throw ce;
        } catch (SNMPManagerException e2) {
            ConfigurationException ce = new ConfigurationException(e2.getMessage(), e2);
            ce.setErrorDescription(e2.getMessage());
            throw ce;
        } catch (Exception e3) {
            ConfigurationException ce = new ConfigurationException(e3.getMessage(), e3);
            ce.setErrorDescription(e3.getMessage());
            throw ce;
        }

        LogUtils.info(getClass(), "Set configuration From video device to DB finished successfully for device id = " + pk);
    }


}
