package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.collectors.exception.CollectorException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CDateConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CGeneralConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSnmpConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.ejb.EventControllerBean;
import java.util.ArrayList;
import java.util.List;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import org.snmp4j.smi.OID;

@Stateless
@TransactionAttribute (value = TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean
    implements ConfigurationController,ConfigurationControllerInternal {

    @EJB
    private DeviceControllerInternal deviceController;

    @EJB
    private NMSCache nmsCache;

    public void removeAndSetInterfacesConfigurationFromDeviceToDB (Integer pk) throws ConfigurationException {
      try {
        // The device stays in the locked vector for the whole reload; the finally block always
        // removes it, on success or failure.
        EventControllerBean.addDeviceToLockedDeviceVector (pk);
        // ---------------------------------  remove element from interface (ifTable) ---------------------------------
        Integer asymPortPrev = deviceController.getAsymPort (pk);
        // Interfaces, interface stack and LAG rows are all cleared first, so the inserts below
        // rebuild them only from what the device reports now.
        deviceController.removeAllInterfacesFromDevice (pk);
        deviceController.removeAllIfStackFromDevice (pk);
        deviceController.removeAllLagsFromDevice (pk);
        boolean isExtendedInterfacesSupport = DevicePropertyHelper.isPropertySupportedByDevice (Property.extendedInterfacesSupport, pk);
        boolean isLagSupported = DevicePropertyHelper.isPropertySupportedByDevice (Property.neSupportLag, pk);
        boolean isMaxActivePortSupported = DevicePropertyHelper.isPropertySupportedByDevice (Property.neVideoClassExSupport, pk);
        boolean isPortRedundLagSupported = DevicePropertyHelper.isPropertySupportedByDevice (Property.nePortRedundLagSupports, pk);
        // call device for getting ifTable
        SNMPHelper helper = new SNMPHelper ();
        String sIP = deviceController.getDeviceNetAddrById (pk);
        // get the interfaces relevant oids
        OID[] columnOIDs = getInterfaceTableColumnsOIDs ();
        List ifResult = helper.getBulkRequest (sIP, columnOIDs, null, null);
        // The helper table's columns depend on port-redundancy LAG support, so the same flag must
        // reach getLagTableColumnsOIDs below to keep the two reads consistent.
        columnOIDs = getInterfaceHelperTableColumnsOIDs (isPortRedundLagSupported);
        List ifHelperResult = helper.getBulkRequest (sIP, columnOIDs, null, null);
        // This stays null unless the device supports extended interfaces; mergeIfTablesResults
        // receives null in that case.
        List ifExtHelperResult = null;
        if (isExtendedInterfacesSupport) {
          columnOIDs = getExtendedInterfaceHelperTableColumnsOIDs ();
          ifExtHelperResult = helper.getBulkRequest (sIP, columnOIDs, null, null);
        }
        // merge the interfaces results
        List mergedData = mergeIfTablesResults (pk, ifResult, ifHelperResult, ifExtHelperResult);
        // insert the valued from the snmp agent to DB
        insertInterfaceTableValuesFromDeviceToDB (pk, mergedData);
        // get the stack devices relevant oids
        columnOIDs = new OID[1];
        columnOIDs[0] = new OID (TopicDTOToSNMPConstants.ifStackTable);
        List list = helper.getBulkRequest (sIP, columnOIDs, null, null);
        // insert the valued from the snmp agent to DB
        insertIfStackValuesFromDeviceToDB (pk, list);
        // LAG rows were removed above even when LAGs are not supported, so on such devices the LAG
        // table stays empty after the reload.
        if (isLagSupported) {
          // get the lags relevant oids
          columnOIDs = getLagTableColumnsOIDs (isMaxActivePortSupported,isPortRedundLagSupported);
          List listLags = helper.getBulkRequest (sIP, columnOIDs, null, null);
          // insert the valued from the snmp agent to DB
          insertLagsTableValuesFromDeviceToDB (pk, listLags);
        }
        // update the device status
        discoverDeviceState (pk);
        // check if there is a need to recreate the asymmetry because of physical port change
        AsymHelper ash = new AsymHelper ();
        boolean isDeviceInAsymGroup = ash.isDeviceInAsymmetryGroup (pk);
        // if the device is belong to asymmetry group
        if (isDeviceInAsymGroup) {
          Integer port = deviceController.getAsymPort (pk);
          // if port was changed & there is an update for device -  recreate asymmetry
          if ((asymPortPrev != null && port == null) || (asymPortPrev == null && port != null) || (asymPortPrev != null && port != null && asymPortPrev.intValue () != port.intValue ())) {
            ash.recreateAsymmetry (pk);
          }
        }
      } catch (Exception e) {
        // This removal repeats the one in the finally block, so on failure the device is removed
        // from the locked vector twice before the exception propagates.
        EventControllerBean.removeDeviceFromLockedDeviceVector (pk);
        ConfigurationException ce = new ConfigurationException (e);
        ce.setErrorDescription ("Error in reload device data after board changed status: " + e.getMessage ());
        throw ce;
      } finally {
        // unlock device
        EventControllerBean.removeDeviceFromLockedDeviceVector (pk);
      }
    }

    // Both registrations are removed in order; if the first step throws, the second never runs.
    // Any failure is logged and rethrown as a ConfigurationException carrying only the message.
    public void removeASRegistrationFromSnmpTables(Integer deviceId) throws ConfigurationException {
      try {
        removeASRegisterationIPFromSnmpTrapTableListeners (deviceId);
        removeASRegisterationFromSnmpWorkServerTable (deviceId);
      } catch (Exception e) {
        String errMsg = "failed to removeASRegistrationFromSnmpTables";
        LogUtils.error (this.getClass(),errMsg,e);    
        throw new ConfigurationException(errMsg);        
      }
    }
   
    public void removeNTPRegistrationFromSMP(Integer deviceId) throws ConfigurationException {
      try {     
        DevicePropertyHelper dph = new DevicePropertyHelper ();
        ProductCapabilityDTO pcDto = dph.getProperty (deviceId,Property.smpNewSnmpAgent);
        boolean isIPv6Supported =  DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport,deviceId);
            
        if (pcDto != null) {    
          if (!isIPv6Supported) {
            setNtpIpForNewSMP (deviceId, new String ("0.0.0.0"));         
          }
          else {
            setNtpIpForNewSMP (deviceId, new  String (""));
          } 
        } 
      } catch (Exception e) {
        String errMsg = "failed to removeNTPRegistrationFromSMP";
        LogUtils.error (this.getClass(),errMsg,e);    
        throw new ConfigurationException(errMsg);        
      }

    }
    
  public void setCollectorConf(Integer deviceId, CollectorConfDTO confDTO) throws ConfigurationException, CollectorException {
    // The caller id includes the current time in milliseconds, so it is unique per call for the
    // thread-local cache started and removed here.
    final String callerId = String.valueOf("ConfigurationControllerBean.setCollectorConf_" + System.currentTimeMillis());
    try{
      nmsCache.startThreadLocalCache(callerId);

      
      // Only confDTO itself is dereferenced here, so a null confDTO fails with a
      // NullPointerException before any setting is made.
      confDTO.getCGeneralConfDTO ();
      CSnmpConfDTO cSnmpConfDTO = confDTO.getCSnmpConfDTO ();
      CSecurityConfDTO cSecurityConfDTO = confDTO.getCSecurityConfDTO ();
      CIPPropertiesConfDTO cIPPropertiesConfDTO = confDTO.getCIPPropertiesConfDTO ();
      CDateConfDTO cDateConfDTO = confDTO.getCDateConfDTO ();

      // set general configuration on the collector
      try {
        // With a null device id the general settings are skipped, but the topic setters below
        // still receive that null id.
        if (deviceId != null) {
         
           setConfToCollector (deviceId, confDTO);
        }
      } catch (Exception e) {
        String errMsg = "failed to setConfToCollector";
        LogUtils.error (this.getClass(),errMsg,e);    
        throw new ConfigurationException(errMsg);        
      }

      // set CSnmpConfTopic configuration
      if (cSnmpConfDTO != null) {
        setCSnmpConf (deviceId, cSnmpConfDTO);
      }

      // set CSecurityConf configuration
      if (cSecurityConfDTO != null) {
        setCSecurityConf (deviceId, cSecurityConfDTO);
      }

      // set CIPPropertiesConfConfiguration
      if (cIPPropertiesConfDTO != null) {
        setCIPPropertiesConf (deviceId, cIPPropertiesConfDTO);
      }

      // set CDateTopicConfiguration
      if (cDateConfDTO != null) {
        setCDateConf (deviceId, cDateConfDTO);
      }
    }catch (Exception e) {
      // Any failure rolls back the thread-local cache before rethrowing; the finally block then
      // always removes the cache for this caller id.
      nmsCache.rollbackCacheFromCurrentThread();
      throw e;
    }finally {
      nmsCache.removeThreadLocalCache(callerId);  
    }
  }

    public void setConfFromCollectorToDB(Integer pk, String swVersion, int confType) throws ConfigurationException {
      LogUtils.info (this.getClass(),"Set configuration From Collector to DB has started for device id = " + pk);
      try {
        List varsToSet = new ArrayList ();

        new CGeneralConfDTO ();
        new CSnmpConfDTO ();
        CSecurityConfDTO cSecurityConfDTO = new CSecurityConfDTO ();
        CIPPropertiesConfDTO cIPPropertiesConfDTO = new CIPPropertiesConfDTO ();
        new CDateConfDTO ();

        SNMPHelper helper = new SNMPHelper ();
        String sIP = new DeviceHelper().getDeviceNetAddrById (pk);
        varsToSet = new ArrayList ();
        varsToSet.add (getVariableBinding (TopicDTOToSNMPConstants.softwareVersion, null));
        SNMPResponse r = helper.getRequest (sIP, varsToSet);
        // If the device returns no value for the software version binding, toString() throws
        // first, and the null check below never sees a null.
        String softVersion = r.getVariableBindingValue(TopicDTOToSNMPConstants.softwareVersion).toString();
        
        // A missing or noSuchObject version stops the load, because the agent type below is looked
        // up by this version.
        if (softVersion == null || softVersion.equals ("noSuchObject")) {
          ConfigurationException ce = new ConfigurationException ();
          ce.setErrorDescription ("Not defined device software version:[" + softVersion + "]");
          throw ce;
        }
        DevicePropertyHelper dph = new DevicePropertyHelper ();
        ProductCapabilityDTO pcDto = dph.getProperty (softVersion,Property.smpNewSnmpAgent);
        boolean isNewSnmpAgent = false;
            
        // Any smpNewSnmpAgent capability for this version marks the device as a new SNMP agent;
        // that flag picks the varbind sets and tables used by every later read.
        if (pcDto != null) {    
          isNewSnmpAgent = true;
        }
  
        // get general configuration information from the collector over snmp
        varsToSet = new ArrayList ();
        if (!isNewSnmpAgent) {
          varsToSet = addGeneralVarbindsToGetFromCollectorAtBootTime (varsToSet);
        } else {
          varsToSet = addGeneralVarbindsToGetFromNewCollectorAtBootTime (varsToSet);
        }
        // do the actual snmpGetter
        r = helper.getRequest (sIP, varsToSet);
        // initialize the topic order generalTopic
        initializeCGeneralConfFromSnmpResponse (r, pk, confType, isNewSnmpAgent, softVersion);

        boolean isCsDevice = false;
        Integer mdType = deviceController.getDeviceMdTypeByDeviceId (pk);
        // Md types 11, 12 and 13 are treated as CS devices, and CS properties are only requested
        // from new agents. If mdType is null, equals throws and the load fails.
        if (mdType.equals (11) || mdType.equals (12) || mdType.equals (13)) {
          isCsDevice = true;
        }

        // the collector general configuration has been initialized. Move to the topics
        varsToSet = new ArrayList ();
        if (!isNewSnmpAgent) {
          varsToSet = getCSnmpConfVarbinds (varsToSet);
          varsToSet = getCSecurityConfVarbinds (varsToSet);
          varsToSet = getCIPPropertiesConfVarbinds (varsToSet);
          varsToSet = getCDateConfVarbinds (varsToSet, pk);
        } else {
         
          varsToSet = getCSnmpNewSMPConfVarbinds (varsToSet); 
          varsToSet = getCIPPropertiesNewSMPConfVarbinds(varsToSet);
          varsToSet = getCDateConfSMPVarbinds (varsToSet, pk);
          if (isCsDevice) {
            varsToSet = getCsPropConfCSVarbinds (varsToSet);
          }
        }
        // do the actual snmpGetter
        r = helper.getRequest (sIP, varsToSet);

  
        SnmpTopicDTO snmpTopicDTO = createSnmpTopicFromSnmpResponse (r, isNewSnmpAgent);
        setSnmpTopicDTO (pk, snmpTopicDTO);

        DateTopicDTO dateTopicDTO = createDateTopicFromSnmpResponse (r, pk, isNewSnmpAgent);
        setDateTopicDTO (pk, dateTopicDTO);
        // For non-CS devices this empty DTO is never stored.
        CsDevicePropDTO csPropDTO = new CsDevicePropDTO ();
        if (isCsDevice) {

          csPropDTO = createCsDevicePropFromSnmpResponse (r, pk, isNewSnmpAgent);
          int counter = findCsDevicePropDTO (pk);
          // A count of zero means no CS property row exists yet, so one is created; otherwise the
          // existing row is updated.
          if (counter == 0) {
            createCsDeviceProp (pk, csPropDTO);
          } else {
            updateCsDeviceProp (pk, csPropDTO);
          }
        }
      // not relevant for the new agent   
        OID[] columnOIDs = null;
        List list = null;
        if (! isNewSnmpAgent) {
          cIPPropertiesConfDTO = createCIPPropertiesConfFromSnmpResponse (r, pk, cIPPropertiesConfDTO);
          cSecurityConfDTO = createCSecurityConfFromSnmpResponse (r);
          setCSecurityConf (pk, cSecurityConfDTO);
          // get the interfaces relevant oids
          columnOIDs = getInterfaceTableColumnsOIDs ();
          List ifResult = helper.getBulkRequest (sIP, columnOIDs, null, null);
          // The old agent always reads the helper table without port-redundancy columns and
          // without extended interfaces.
          columnOIDs = getInterfaceHelperTableColumnsOIDs (false);
          List ifHelperResult = helper.getBulkRequest (sIP, columnOIDs, null, null);
          List mergedData = null;
          mergedData = mergeIfTablesResults (pk, ifResult, ifHelperResult, null);
          // insert the valued from the snmp agent to DB
          insertInterfaceTableValuesFromDeviceToDB (pk, mergedData);
          // get the interface IPs relevant oids
          columnOIDs = getAlIpXAddrTableColumnsOIDs (pk);
          list = helper.getBulkRequest (sIP, columnOIDs, null, null);
          // insert the valued from the snmp agent to DB
          insertAlIpXAddrTableValuesFromDeviceToDB (pk, list);
          // get the stack devices relevant oids
          columnOIDs = new OID[1];
          columnOIDs[0] = new OID (TopicDTOToSNMPConstants.ifStackTable);
          list = helper.getBulkRequest (sIP, columnOIDs, null, null);
          // insert the valued from the snmp agent to DB
          insertIfStackValuesFromDeviceToDB (pk, list);
          // get the allowed hosts relevant oids
          columnOIDs = getAllowedHostTableColumnsOIDs (pk);
          list = helper.getBulkRequest (sIP, columnOIDs, null, null);
          // insert the valued from the snmp agent to DB
          insertAllowedHostTableValuesFromDeviceToDB (pk, list);   
        }    
        else {  
           // set the host name and domain for the new agent
           cIPPropertiesConfDTO = setHostNameAndDomainForNewSMP(r, cIPPropertiesConfDTO);
         
           // get the interfaces relevant oids
           columnOIDs = getInterfaceTableColumnsOIDs ();
           List ifResult = helper.getBulkRequest (sIP, columnOIDs, null, null);
           // merge all the interface data
           List mergedData = mergeIfTablesResultsForNewSMP (pk, ifResult);
           // insert the valued from the snmp agent to DB
           insertInterfaceTableValuesFromDeviceToDB (pk, mergedData);
         
           // get the interface addresses relevant oids
           columnOIDs = getAlIpXAddrTableSMPColumnsOIDs();  
           list = helper.getBulkRequest (sIP, columnOIDs, null, null);
           // insert the valued from the snmp agent to DB
           insertIPXAddrTableValuesFromSMPToDB (pk,list);
       
        // HA
           varsToSet = new ArrayList();
           varsToSet = getSmpHAStatusConfVarbinds(varsToSet);  
           r = helper.getRequest (sIP, varsToSet);   
           // HA data is requested only when the device reports HA enabled. The HA varbinds are
           // added to the list already sent for the status read, so the second request asks for
           // both sets.
           boolean isHA = getSMPHAEnableFlag (pk, r);
          if (isHA) {
            varsToSet = getSmpHAConfVarbinds(varsToSet, pk);
            r = helper.getRequest (sIP, varsToSet);                
            createSmpHADataFromSNMPResponse (pk, r);
         }    
        }   
          // The IP properties are stored after either branch; each branch has filled
          // cIPPropertiesConfDTO from the responses first.
          initializeCIPPropertiesConf(pk,cIPPropertiesConfDTO);
       } catch (DeviceUnReachableException e1) {
          ConfigurationException ce = new ConfigurationException(e1.getMessage(),e1);          
          ce.setErrorDescription (e1.getMessage());
         throw ce;
      } catch (SNMPManagerException e2) {
          ConfigurationException ce = new ConfigurationException (e2.getMessage(),e2);
          ce.setErrorDescription (e2.getMessage());
          throw ce;
      } catch (Exception e3) {
          ConfigurationException ce = new ConfigurationException (e3.getMessage(),e3);
          ce.setErrorDescription (e3.getMessage());
          throw ce;
      } 
        LogUtils.info (this.getClass(),"Set configuration From Collector to DB finished successfully for device id = " + pk);
    }

    // This is a single GET of the software version, failing the same way as
    // setConfFromCollectorToDB when the value is noSuchObject.
    public String getSoftwareVersionBySNMP(String ip) throws ConfigurationException {
      List varsToSet = new ArrayList ();
      varsToSet.add (getVariableBinding (TopicDTOToSNMPConstants.softwareVersion, null));
      SNMPHelper helper = new SNMPHelper ();
      SNMPResponse r;
      try {
        r = helper.getRequest (ip, varsToSet);
      } catch (Exception e) {
        ConfigurationException ce = new ConfigurationException(e.getMessage(),e);        
        ce.setErrorDescription (e.getMessage());
        throw ce;
      }
      String softVersion = r.getVariableBindingValue(TopicDTOToSNMPConstants.softwareVersion).toString();
      if (softVersion == null || softVersion.equals ("noSuchObject")) {
        ConfigurationException ce = new ConfigurationException ();
        ce.setErrorDescription ("Not defined device software version:[" + softVersion + "]");
        throw ce;
      }
      return softVersion;
    }
  
}
