/*
 * Client for one SMP's configuration web service: each public method converts catalog, policy,
 * quota or network-awareness data and sends it to the device, or reads status back. Construction
 * binds the client to one device address and builds a port proxy from that address, or takes a
 * ready proxy. Every remote call goes through the shared smpConfigPortType field, and most data is
 * turned into wire objects by a new ConverterUtil per call. Failures usually surface as
 * PolicyException for charging data, NMSServerException for other data or
 * SMPConfigHandlerException for unit reports, while a few send methods only log them. The sync
 * methods read a full catalog and replace the device's copy in one clear-and-put call; several
 * reads come from files under the server base directory.
 */
package com.brivilio.nms.sms.configuration.smfclient.handler;

import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.client.ChargingPlanHelper;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.serviceplanaddon.client.ServicePlanAddOnHelper;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnControllerBean;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.CSVParserResult;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.CmtsChannelInfoDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetAwareUnitDto;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.netawr.dto.CmtsEntity;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.netawr.dto.UnitStatisticsDTO;
import com.brivilio.nms.configuration.netawr.ejb.NetAwareUnitEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.userawr.enumeration.UserAwarenessFileName;
import com.brivilio.nms.configuration.userawr.utils.UserAwarenessUtils;
import com.brivilio.nms.policy.chargingpolicy.client.ChargingPolicyHelper;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.sms.configuration.smfclient.exception.SMPConfigHandlerException;
import com.brivilio.nms.sms.configuration.smfclient.utils.ConverterUtil;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.smfclient.handler.common.SimpleSubscriberHandler;
import com.brivilio.nms.topology.util.smfdto.SmfParamType;
import com.brivilio.nms.topology.util.smfdto.SmfTable;
import com.brivilio.smf.configws.AnyType2AnyTypeMap;
import com.brivilio.smf.configws.ArrayOfInt;
import com.brivilio.smf.configws.ObjectFactory;
import com.brivilio.smf.configws.SMPConfig;
import com.brivilio.smf.configws.SMPConfigPortType;
import com.brivilio.smf.configws.SmpException;
import com.brivilio.smf.configws.dataobject.ArrayOfCMTSData;
import com.brivilio.smf.configws.dataobject.ArrayOfCMTSElement;
import com.brivilio.smf.configws.dataobject.ArrayOfCMTSInterfaceData;
import com.brivilio.smf.configws.dataobject.ArrayOfCongestionSPRule;
import com.brivilio.smf.configws.dataobject.ArrayOfNetAwareUnit;
import com.brivilio.smf.configws.dataobject.ArrayOfNetAwareUnitBW;
import com.brivilio.smf.configws.dataobject.ArrayOfNetAwrRule;
import com.brivilio.smf.configws.dataobject.ArrayOfParam;
import com.brivilio.smf.configws.dataobject.ArrayOfParamData;
import com.brivilio.smf.configws.dataobject.ArrayOfServicePlanData;
import com.brivilio.smf.configws.dataobject.CMTSData;
import com.brivilio.smf.configws.dataobject.CMTSElement;
import com.brivilio.smf.configws.dataobject.CMTSReportFilter;
import com.brivilio.smf.configws.dataobject.CongestionSPRule;
import com.brivilio.smf.configws.dataobject.NetAwareUnit;
import com.brivilio.smf.configws.dataobject.ParamData;
import com.brivilio.smf.configws.dataobject.attribute.ArrayOfAttributeData;
import com.brivilio.smf.configws.dataobject.enums.ArrayOfParamType;
import com.brivilio.smf.configws.dataobject.enums.SdAvpUpdates;
import com.brivilio.smf.configws.dataobject.hostcatalog.ArrayOfHostCatalogData;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfFUP;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfNetworkDomain;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfSMP;
import com.brivilio.smf.configws.dataobject.netdomain.OperationType;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;

import org.apache.axis.utils.ByteArrayOutputStream;
import org.apache.commons.codec.binary.Hex;
import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.wsdl.WSDLManager;

/**
 * Client of the SMP configuration web service.
 */
public class SMPConfigHandler {

    /**
     * Name of the system property whose value is the server base directory. Every file path in
     * this class begins with the value of this property, followed by a directory constant and a
     * file name.
     */
    public static final String JBOSS_ROOT_DIRECTORY = "jboss.server.base.dir";
    /**
     * Has a separator on both sides, so it can sit between the base directory and a file name with
     * plain string concatenation. For example, on a Unix-style file system it evaluates to
     * "/cell_info/".
     */
    public static final String CELL_INFO_DIRECTORY = File.separator + "cell_info" + File.separator;
    /**
     * File name that loadCellFile appends to the base directory plus CELL_INFO_DIRECTORY.
     */
    public static final String CELL_INFO_FILE = "cell_info.csv";
    /**
     * File name that loadCmtsFile reads through the same directory path. syncSMPCmtsInfo parses it
     * as CSV.
     */
    public static final String CMTS_INFO_FILE = "cmts_info.csv";

    /**
     * Proxy that every remote call goes through. initClient sets it from the WSDL, the second
     * constructor injects it, and removeDefinition(true) replaces it.
     */
    private SMPConfigPortType smpConfigPortType;


    /**
     * Device address given to the first constructor. It is used to build the WSDL URL, to look up
     * the device id for capability checks, to convert network domains, and in every log and error
     * message.
     */
    private String ipAddress;
    /**
     * Picks the URL scheme and the SOAP port in getWSDLLocation, and decides whether initClient
     * adds SSL settings to the port.
     */
    private boolean enforceSSL;

    /**
     * Ip address as URL host.
     * If ipAddress is IPv6 address, then it will be enclosed in square brackets [ ].
     *
     * @param ipAddress e.g. "127.0.0.1" or "fe80::200:ab00:142b"
     * @param enforceSSL whether the web service is accessed over https
     */
    public SMPConfigHandler(String ipAddress, boolean enforceSSL) {
        // Both fields are assigned before initClient runs, because getWSDLLocation reads ipAddress
        // and enforceSSL to build the URL.
        this.enforceSSL = enforceSSL;
        this.ipAddress = ipAddress;
        initClient();
    }

    /**
     * Builds the SMPConfig service from the WSDL URL and takes its HTTP port as the proxy for all
     * later calls. When SSL is enforced, it applies the SSL client setup to that port.
     */
    private void initClient() {
        String wsdlLocation = getWSDLLocation();
        try {
            SMPConfig server = new SMPConfig(new URL(wsdlLocation));
            smpConfigPortType = server.getSMPConfigHttpPort();
            if (enforceSSL) {
                // SSL settings are applied to the port after it is created, so they cover every
                // later call made through smpConfigPortType.
                SimpleSubscriberHandler.initSSLClient(smpConfigPortType);
            }
        } catch (Throwable e) {
            String errMsg = "failed to initialize client " + wsdlLocation + ", reason: " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
        }
    }

    private String getHTTPPrefix() {
        return enforceSSL ? "https" : "http";
    }

    private String getWSDLLocation() {
        String addressPart = NetAddr.encloseIpv6InBrackets(ipAddress);
        Integer soapPort = SimpleSubscriberHandler.getSOAPPort(enforceSSL);
        // When no SOAP port is configured, the port part is left out and the URL uses the scheme's
        // default port.
        if (soapPort != null) {
            addressPart = addressPart + ":" + soapPort;
        }
        return getHTTPPrefix() + "://" + addressPart + "/services/SMPConfig?wsdl";
    }

    /**
     * Drops the cached WSDL definition for this device from the default CXF bus. With initClient
     * true it then rebuilds the proxy, so the next service creation reads the WSDL again instead
     * of reusing the cached copy.
     */
    public void removeDefinition(boolean initClient) {
        LogUtils.debug(getClass(), "Call removeDefinition for SMP " + ipAddress);
        String wsdlLocation = getWSDLLocation();
        try {
            Bus bus = BusFactory.getDefaultBus();
            WSDLManager wsdlManager = bus.getExtension(WSDLManager.class);
            if (wsdlManager != null) {
                // The cache is keyed by the exact URL string, so the lookup only matches if
                // getWSDLLocation builds the same string that initClient used.
                Definition def = wsdlManager.getDefinition(wsdlLocation);
                if (def != null) {
                    wsdlManager.removeDefinition(def);
                    // After the removal, the message records whether the cache still holds an
                    // entry for the URL.
                    String msg =
                        "Definition removed for: " + wsdlLocation + ". Definition still exist: " + (wsdlManager.getDefinitions()
                            .containsKey(wsdlLocation));
                    LogUtils.debug(getClass(), msg);
                }
                // The client is rebuilt only when the bus has a WSDLManager. If it has none,
                // nothing is removed and the old proxy is kept even when initClient is true.
                if (initClient) {
                    initClient();
                    String msg = "Definition added for: " + wsdlLocation;
                    LogUtils.debug(getClass(), msg);
                }
            }
        } catch (Exception e) {
            String errMsg = "failed to remove definition for: " + wsdlLocation + ", reason: " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
        }
    }

    /**
     * Uses a port supplied by the caller and fetches no WSDL. ipAddress and enforceSSL keep their
     * defaults, so log and error messages show the address as null.
     */
    public SMPConfigHandler(SMPConfigPortType smpConfigPortType) {
        this.smpConfigPortType = smpConfigPortType;
    }

    /**
     * Converts per-unit bandwidth statistics into the wire array and sends them in one call. Any
     * Exception, including one raised during conversion, is logged and rethrown wrapped in
     * SMPConfigHandlerException.
     */
    public void reportNetAwareUnitBW(Map<Integer, UnitStatisticsDTO> unitStatisticMap) throws SMPConfigHandlerException {
        // The size is computed without dereferencing a null map, so the debug lines can still be
        // written when the map is null.
        int size = unitStatisticMap != null ? unitStatisticMap.size() : 0;
        LogUtils.debug(this.getClass(), "reportNetAwareUnitBW, SMP IP:" + ipAddress + ", size:" + size);
        try {
            ConverterUtil cu = new ConverterUtil();
            ArrayOfNetAwareUnitBW arrayOfNetAwareUnitBW = cu.converteUnitStatistics(unitStatisticMap);
            smpConfigPortType.reportNetAwareUnitBW(arrayOfNetAwareUnitBW);
            LogUtils.debug(this.getClass(), "reportNetAwareUnitBW, finish to send to SMP IP:" + ipAddress + ", size:" + size);
        } catch (Exception e) {
            String errMsg = "failed to report NetAwareUnitBW, reason: " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SMPConfigHandlerException(errMsg, e);
        }
    }

    /**
     * Sends the requested cell-sector ids and turns the returned key/value entries into an
     * Integer-to-Integer map. A null reply or an entry list of null gives an empty map.
     */
    public Map<Integer, Integer> reportNetAwareUnitStatus(Collection<Integer> arrayOfcellSectorIds) throws SMPConfigHandlerException {
        LogUtils.debug(this.getClass(), "getNetAwareStatus smp ip:" + ipAddress);
        Map<Integer, Integer> reportMap = new HashMap<>();
        try {
            ArrayOfInt arrayOfInt = new ArrayOfInt();
            // A null id collection fails inside the try block, so it reaches the caller as
            // SMPConfigHandlerException, like a remote failure.
            for (Integer id : arrayOfcellSectorIds) {
                arrayOfInt.getInt().add(id);
            }
            AnyType2AnyTypeMap reportNetAwareUnitStatus = smpConfigPortType.reportNetAwareUnitStatus(arrayOfInt);
            if (null != reportNetAwareUnitStatus && null != reportNetAwareUnitStatus.getEntry()) {
                List<AnyType2AnyTypeMap.Entry> entryList = reportNetAwareUnitStatus.getEntry();
                for (AnyType2AnyTypeMap.Entry entry : entryList) {
                    // Keys and values are cast to Integer. A reply carrying other types raises
                    // ClassCastException, which is wrapped the same way. If a key is repeated, the
                    // last entry wins.
                    reportMap.put((Integer) entry.getKey(), (Integer) entry.getValue());
                }
            }
        } catch (Exception e) {
            String errMsg = "failed to get getNetAwareStatus, reason: " + e.getMessage();
            LogUtils.error(getClass(), errMsg, e);
            throw new SMPConfigHandlerException(errMsg, e);
        }
        return reportMap;
    }

    /**
     * Adding or Updating charging policy rules in SMP. <br/>
     * Note that this function should always be called with all rules
     * that need to be updated or refreshed. <br/>
     * E.g. for an online policy of a domain: <br/>
     * If the policy consists of 3 rules with ID:1,2,3, if rule 2 is changed,<br/>
     * then the function clearChargingPolicyRules should be called first, and<br/>
     * then the function putChargingPolicyRules should be called with all 3 rules.<br/>
     *
     * @param rules charging policy rules collection.
     */
    public void putChargingPolicyRules(Collection<ChargingPolicyRuleEntity> rules) {
        // The ids are logged before the call, so the log shows what was attempted even if the SMP
        // rejects it.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("putChargingPolicyRules - adding/updating rules in SMP:" + ipAddress + " with ids: ");
            for (ChargingPolicyRuleEntity rule : rules) {
                builder.append(rule.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            // Only SmpException is caught. Runtime failures in the conversion or the proxy pass
            // through unwrapped.
            smpConfigPortType.putChargingPolicyRules(cu.converteChargingPolicyRule(rules));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            // The same text is used as the message and as the error description. PolicyException
            // is thrown without a throws clause, so the compiler requires it to be unchecked.
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Clear all charging policy rules in SMP.
     */
    public void clearChargingPolicyRules() {
        try {
            LogUtils.info(getClass(), "clearChargingPolicyRules - clearing all rules from the SMP:" + ipAddress);
            // Passing null to the clear-and-put operation sends an empty replacement, which
            // empties the SMP's rule set. putChargingPolicyRules then refills it.
            smpConfigPortType.clearAndPutChargingPolicyRules(null);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Delete charging policy rules from SMP.
     *
     * @param ruleIDs charging policy rule ids collection.
     */
    public void deleteChargingPolicyRules(Collection<Integer> ruleIDs) {
        try {
            // Fills the wire id array and the log text in the same loop, so the ids that are
            // logged always match the ids that are sent.
            ArrayOfInt arrayOfInt = new ArrayOfInt();
            StringBuilder builder = new StringBuilder();
            builder.append("deleteChargingPolicyRules - deleting from smp:" + ipAddress + " rules with ids: ");
            for (Integer id : ruleIDs) {
                arrayOfInt.getInt().add(id);
                builder.append(id + " ");
            }
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.deleteChargingPolicyRules(arrayOfInt);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Adding or Updating charging applications in SMP.
     * The precedence is sent only when the device supports it.
     *
     * @param applications charging applications collection.
     */
    public void putChargingApplications(Collection<ChargingApplicationEntity> applications) {
        // Logs the application ids, then decides whether precedence values may be sent. That
        // depends on the capability properties of the device registered at this handler's address.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("putChargingApplications - adding/updating charging applications in SMP:" + ipAddress + " with ids: ");
            for (ChargingApplicationEntity app : applications) {
                builder.append(app.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            DeviceHelper deviceHelper = new DeviceHelper();
            // The device is found by this handler's address. The resulting id is the key for the
            // property checks below.
            Integer deviceId = deviceHelper.getDeviceIdByNetAddr(ipAddress);
            DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
            // The first group of support needs the positive property and the absence of the
            // matching not-supported property. A device that has both properties fails this test.
            boolean isSupported_14_1_100 =
                devicePropertyHelper.isSupported(deviceId, Property.chargingApplicationPrecedenceSupport_14_1_100)
                    && !devicePropertyHelper.isSupported(deviceId, Property.chargingApplicationPrecedenceNotSupport_14_2);
            boolean isSupported_14_5 =
                devicePropertyHelper.isSupported(deviceId, Property.chargingApplicationPrecedenceSupport_14_5_10);
            // Either group is enough. For example, a device that only has the second support
            // property still gets precedence values sent.
            boolean isSupported = isSupported_14_1_100 || isSupported_14_5;
            smpConfigPortType.putChargingApplications(cu.converteChargingApplications(applications, isSupported));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Clear all charging applications in SMP.
     */
    public void clearChargingApplications() {
        try {
            LogUtils.info(getClass(),
                "clearChargingApplications - clearing all charging applications from the SMP:" + ipAddress);
            // Sends null as the replacement list, which leaves the SMP with no charging
            // applications.
            smpConfigPortType.clearAndPutChargingApplications(null);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Delete charging applications from SMP.
     *
     * @param appIDs charging application ids collection.
     */
    public void deleteChargingApplications(Collection<Integer> appIDs) {
        try {
            // An empty id collection still makes the remote call, just with an empty array.
            ArrayOfInt arrayOfInt = new ArrayOfInt();
            StringBuilder builder = new StringBuilder();
            builder.append("deleteChargingApplications - deleting from smp:" + ipAddress + " applications with ids: ");
            for (Integer id : appIDs) {
                arrayOfInt.getInt().add(id);
                builder.append(id + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteChargingApplications(arrayOfInt);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Adding or Updating charging plans in SMP. <br/>
     * Note that this function should always be called with all plans
     * that need to be updated or refreshed. <br/>
     * If the function clearChargingPlans is not called, only the updated plans will be
     * refreshed in the SMP.
     *
     * @param chargingPlans charging plans collection.
     */
    public void putChargingPlans(Collection<ChargingPlanEntity> chargingPlans) {
        // Sends only the given plans. Plans already on the SMP that are not in the collection stay
        // as they are unless clearChargingPlans runs first.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("putChargingPlans - adding/updating charging plans in SMP:" + ipAddress + " with ids: ");
            for (ChargingPlanEntity plan : chargingPlans) {
                builder.append(plan.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.putChargingPlans(cu.converteChargingPlans(chargingPlans));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Clear all charging plans in SMP.
     */
    public void clearChargingPlans() {
        try {
            LogUtils.info(getClass(), "clearChargingPlans - clearing all charging plans from the SMP:" + ipAddress);
            // Clears all charging plans on the SMP by sending a null replacement list.
            smpConfigPortType.clearAndPutChargingPlans(null);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Delete charging plans from SMP.
     *
     * @param planIDs charging plan ids collection.
     */
    public void deleteChargingPlans(Collection<Integer> planIDs) {
        try {
            // Collects the plan ids into the wire array and the log text, then makes one delete
            // call.
            ArrayOfInt arrayOfInt = new ArrayOfInt();
            StringBuilder builder = new StringBuilder();
            builder.append("deleteChargingPlans - deleting from smp:" + ipAddress + " plans with ids: ");
            for (Integer id : planIDs) {
                arrayOfInt.getInt().add(id);
                builder.append(id + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteChargingPlans(arrayOfInt);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * This function clears all SMP charging policy rules, charging plans, charging applications
     * and captive portals, and distributes them again from the catalogs.<br/>
     * Virtual services are also distributed when the device supports dynamic integrated service groups.
     */
    public void syncSMPChargingPlans() {
        // All four clears run before any put, so the device is emptied first and then refilled
        // from the catalogs. If any step throws, the later steps do not run.
        clearChargingPolicyRules();
        clearChargingPlans();
        clearChargingApplications();
        clearCaptivePortals();

        // Applications and plans are sent before the policy rules and captive portals, so those
        // items are already back on the SMP when the later data arrives.
        ChargingApplicationHelper chargingApplicationHelper = new ChargingApplicationHelper();
        Collection<ChargingApplicationEntity> applications = chargingApplicationHelper.getCACatalogEntries();
        putChargingApplications(applications);

        ChargingPlanHelper chargingPlanHelper = new ChargingPlanHelper();
        Collection<ChargingPlanEntity> plans = chargingPlanHelper.getAllCatalogEntries();
        putChargingPlans(plans);

        ChargingPolicyHelper chargingPolicyHelper = new ChargingPolicyHelper();
        // Loads the full online charging policy tree. Its rules collection becomes the list that
        // is sent.
        ChargingPolicyEntity onlinePolicyEntity =
            chargingPolicyHelper.getAllPolicyTreeByName(ChargingPolicyHelper.ONLINE_CHARGING);
        Collection<ChargingPolicyRuleEntity> rules = onlinePolicyEntity.getRules();

        ChargingPolicyEntity offlinePolicyEntity =
            chargingPolicyHelper.getAllPolicyTreeByName(ChargingPolicyHelper.OFFLINE_CHARGING);
        // The offline policy's rules are appended to the online policy's rules collection, so a
        // single put sends both policies' rules together.
        rules.addAll(offlinePolicyEntity.getRules());

        putChargingPolicyRules(rules);

        CocCatalogHelper cocCatalogHelper = new CocCatalogHelper();
        Collection<CocEntity> cocs = cocCatalogHelper.getCocCatalogEntries();

        // Keep only the captive portals (type 2)
        Iterator<CocEntity> itr = cocs.iterator();
        while (itr.hasNext()) {
            CocEntity coc = itr.next();
            if (coc.getType().intValue() != 2) {
                itr.remove();
            }
        }

        // Only captive-portal entries remain at this point, and they are sent to the SMP, which
        // was cleared above.
        putCaptivePortals(cocs);

        // Virtual services are sent only when the device at this address has the dynamic
        // integrated service group property. Otherwise the device's integrated services are left
        // as they are.
        DeviceHelper deviceHelper = new DeviceHelper();
        Integer deviceId = deviceHelper.getDeviceIdByNetAddr(ipAddress);
        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        if (devicePropertyHelper.isSupported(deviceId, Property.DynamicIntegratedServiceGroup)) {
            Collection<VirtualServiceEntity> vsCatalogEntries = cocCatalogHelper.getVsCatalogEntries();
            // This call replaces the SMP's integrated services in one request, so no separate
            // clear is needed.
            clearAndPutVirtualService(vsCatalogEntries);
        }
    }

    /**
     * Maps five SD update types, keyed by each enum constant's toString, to the values configured
     * on the enterprise mobile topic. distributeSdSubscription sends the map as the SD
     * subscription.
     */
    private Map<String, Integer> populateSdMap(EnterpriseMobileTopicDTO mobileTopic) {
        Map<String, Integer> map = new HashMap<>();
        map.put(SdAvpUpdates.PLMN_CHANGE.toString(), mobileTopic.getPlmn());
        map.put(SdAvpUpdates.RAI_CHANGE.toString(), mobileTopic.getRai());
        map.put(SdAvpUpdates.TAI_CHANGE.toString(), mobileTopic.getTai());
        map.put(SdAvpUpdates.USER_LOCATION_CHANGE.toString(), mobileTopic.getUserLocation());
        map.put(SdAvpUpdates.RAT_CHANGE.toString(), mobileTopic.getRatType());
        return map;
    }

    /**
     * Convenience overload with no preloaded parameters, so cell data is read from the server.
     */
    public void syncSMPCellAware(Integer smpId) {
        syncSMPCellAware(smpId, null);
    }

    /**
     * Sends cell data only when the network-awareness working mode is a cell mode. Depending on
     * the device, it sends either one zipped file encoded as hex or a list of converted units.
     * Data in smfDbParams, when present, takes precedence over data read locally.
     */
    public void syncSMPCellAware(Integer smpId, SyncSmfParamsEntity smfDbParams) {
        LogUtils.debug(this.getClass(), "syncSMPCellAware started");

        ParameterHelper paramManager = ParameterHelper.getInstance();
        boolean isCellAwareEnabled = false;
        ParameterDTO paramDTO = paramManager.getParameter("Network Awareness", "Working_mode");
        if (paramDTO != null) {
            int value = paramDTO.getIntVal();
            // Any value that is not 0 and is below 3 turns cell awareness on, for example 1 or 2.
            // Mode 3 is the CMTS mode that syncSMPCmtsInfo checks. A missing parameter leaves the
            // feature off.
            if (value != 0 && value < 3)
                isCellAwareEnabled = true;
        }
        if (isCellAwareEnabled) {
            DevicePropertyHelper helper = new DevicePropertyHelper();
            // The smpId argument is used directly as the device id for the capability check.
            Integer deviceId = smpId;
            // Devices with the status-report property receive the zipped cell file. Other devices
            // receive units converted one by one through setCellInfo.
            if (helper.isSupported(deviceId, Property.netAwarenessReportStatusSupport)) {
                byte[] fileBytes = null;
                if (smfDbParams != null) {
                    LogUtils.debug(this.getClass(), "-----------syncSMPCellAware NEW : get from smfDbParams------------");
                    fileBytes = smfDbParams.getFileBytes();
                }
                else {
                    LogUtils.debug(this.getClass(), "-----------syncSMPCellAware NEW : get from DB------------");

                    Path path =
                        Paths.get(System.getProperty(JBOSS_ROOT_DIRECTORY) + ConfigurationDTOConstants.CELL_INFO_DIRECTORY
                            + "cellInfoZipped.gzip");
                    try {
                        fileBytes = Files.readAllBytes(path);
                    } catch (IOException e) {
                        LogUtils.error(this.getClass(), "Error reading file! Cell info will not be sent!");
                    }
                }
                if (fileBytes != null) {
                    // The bytes are sent as a hex string, two characters per byte. For example, a
                    // 1,000-byte gzip file becomes 2,000 characters.
                    sendCellZipFileAsHexString(Hex.encodeHexString(fileBytes));
                }
            } else {
                Collection<NetAwareUnitDto> naUnitDtos;
                if (smfDbParams != null) {
                    LogUtils.debug(this.getClass(),
                        "-----------syncSMPCellAware OLD : get from smfDbParams------------");
                    naUnitDtos = smfDbParams.getNaUnitDtos();
                }
                else {
                    LogUtils.debug(this.getClass(), "-----------syncSMPCellAware OLD : get from DB------------");
                    NetAwarenessHelper csh = new NetAwarenessHelper();
                    // With no preloaded parameters, the unit list comes from the network-awareness
                    // helper.
                    naUnitDtos = csh.getCellInfo();
                }
                LogUtils.debug(this.getClass(), "-------setCellInfo started--------");
                setCellInfo(naUnitDtos);
                LogUtils.debug(this.getClass(), "-------setCellInfo ended--------");
            }
        }
        else {
            LogUtils.info(this.getClass(), "Cell Awareness is not enabled, cell settings will not be sent.");
        }
        LogUtils.debug(this.getClass(), "syncSMPCellAware ended");
    }

    /**
     * Sends CMTS channel information only in working mode 3. It reads the CSV file from disk,
     * parses it into CmtsChannelInfoDTO rows and passes them to setCmtsInfo.
     */
    public void syncSMPCmtsInfo() {
        ParameterHelper paramManager = ParameterHelper.getInstance();
        boolean isCmtsAwareEnabled = false;
        ParameterDTO paramDTO = paramManager.getParameter("Network Awareness", "Working_mode");
        if (paramDTO != null) {
            int value = paramDTO.getIntVal();
            if (value == 3)
                isCmtsAwareEnabled = true;
        }
        if (isCmtsAwareEnabled) {
            // loadCmtsFile returns null when the file does not exist, and in that case nothing is
            // parsed or sent.
            byte[] cmtsInfoFile = loadCmtsFile();
            if (cmtsInfoFile != null) {
                ByteArrayInputStream csvCmtsInfoInputStream = new ByteArrayInputStream(cmtsInfoFile);
                CSVParserResult<CmtsChannelInfoDTO> csvParserResult = null;
                // The stream is in memory, so no file handle is held open while parsing. Only the
                // parsed DTOs are used; no other part of the parser result is checked.
                csvParserResult = CSVUtils.parseToDto(csvCmtsInfoInputStream, CmtsChannelInfoDTO.class, null);
                setCmtsInfo(csvParserResult.getDtos());
            }
        }
        else {
            LogUtils.info(this.getClass(), "Cmts is not enabled, cmts file info will not be sent.");
        }
    }

    /**
     * Builds the cell info CSV path the same way as loadCmtsFile and reads it through loadFile.
     */
    private byte[] loadCellFile() {
        String strFileName = System.getProperty(JBOSS_ROOT_DIRECTORY) + CELL_INFO_DIRECTORY + CELL_INFO_FILE;
        return loadFile(strFileName);
    }

    private byte[] loadCmtsFile() {
        String strFileName = System.getProperty(JBOSS_ROOT_DIRECTORY) + CELL_INFO_DIRECTORY + CMTS_INFO_FILE;
        return loadFile(strFileName);
    }

    /**
     * Reads a whole file into memory in 1 KB chunks. It returns null when the file does not exist,
     * an empty array for an empty file, and the bytes read so far when a read fails partway.
     */
    private byte[] loadFile(String strFileName) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // check if such file exists
        File cellFile = new File(strFileName);
        // Returning null here lets callers tell a missing file apart from an empty one, which
        // gives an empty array.
        if (!cellFile.exists()) {
            return null;
        }
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(new File(strFileName));
            bis = new BufferedInputStream(fis);
            byte[] buf = new byte[1024];
            // Copies chunks until read stops returning a positive count. For example, a 2,500-byte
            // file is read as 1,024 + 1,024 + 452 bytes.
            for (int len; (len = bis.read(buf)) > 0; ) {
                result.write(buf, 0, len);
            }
        } catch (IOException e) {
            LogUtils.info(this.getClass(), "Error while reading file from server folder", e);
        } finally {
            // Closing is attempted in finally on both the success path and the error path. A
            // failure to close is logged with the file name.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "Cannot close stream to:" + strFileName);
            }
        }
        return result.toByteArray();
    }

    /**
     * Adding or Updating captive portals in SMP. <br/>
     * Note that this function should always be called with all portals
     * that need to be updated or refreshed. <br/>
     * If the function clearCaptivePortals is not called, only the updated portals will be
     * refreshed in the SMP.<br/>
     * <b>In order to clear all SMP captive portals and reload them,</b> <br/>
     * <b>the function syncSMPChargingPlans can be called instead of this function.</b>
     *
     * @param captivePortals captive portal entities collection.
     */
    public void putCaptivePortals(Collection<CocEntity> captivePortals) {
        // Sends only the given portals as an add-or-update. Portals on the SMP that are not in the
        // collection stay unless clearCaptivePortals runs first.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("putCaptivePortals - adding/updating captive portals in SMP:" + ipAddress + " with ids: ");
            for (CocEntity coc : captivePortals) {
                builder.append(coc.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.putCaptivePortals(cu.converteCaptivePortals(captivePortals));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Clear all captive portals in SMP.<br/>
     * <b>In order to clear all SMP captive portals and reload them,</b> <br/>
     * <b>the function syncSMPChargingPlans can be called instead of this function.</b>
     */
    public void clearCaptivePortals() {
        try {
            LogUtils.info(getClass(), "clearCaptivePortals - clearing all captive portal from the SMP:" + ipAddress);
            // A null replacement list empties the SMP's captive portal set.
            smpConfigPortType.clearAndPutCaptivePortals(null);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Deleting captive portals from SMP.
     *
     * @param captivePortalIds captive portal ids collection.
     */
    public void deleteCaptivePortals(Collection<Integer> captivePortalIds) {
        try {
            // Builds the wire id array and the log text together, then makes one delete call.
            ArrayOfInt arrayOfInt = new ArrayOfInt();
            StringBuilder builder = new StringBuilder();
            builder.append("deleteCaptivePortals - deleting from smp:" + ipAddress + " captive portals with ids: ");
            for (Integer id : captivePortalIds) {
                arrayOfInt.getInt().add(id);
                builder.append(id + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteCaptivePortals(arrayOfInt);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Virtual services are sent through the SMP's integrated-service operations. This is an
     * add-or-update, and the SMP's other entries stay in place.
     */
    public void putVirtualServices(Collection<VirtualServiceEntity> virtualServiceDTOs) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("putCaptivePortals - adding/updating Virtual Services in SMP:" + ipAddress + " with ids: ");
            for (VirtualServiceEntity vs : virtualServiceDTOs) {
                builder.append(vs.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.putIntegratedServices(cu.converteVirtualServices(virtualServiceDTOs));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Sends the converted services through the integrated-service update operation, not the put
     * operation.
     */
    public void updateVirtualServices(Collection<VirtualServiceEntity> virtualServiceDTOs) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Updating Virtual Services in SMP:" + ipAddress + " with ids: ");
            for (VirtualServiceEntity vs : virtualServiceDTOs) {
                builder.append(vs.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.updateIntegratedServices(cu.converteVirtualServices(virtualServiceDTOs));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Clear all Virtual Service from SMP.
     */
    public void clearVirtualService() {
        try {
            LogUtils.info(getClass(), "clearVirtualService - clearing all captive portal from the SMP:" + ipAddress);
            // Sends a null replacement, which removes all integrated services from the SMP.
            smpConfigPortType.clearAndPutIntegratedService(null);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Replaces the SMP's whole integrated-service set with the given collection in one request.
     * syncSMPChargingPlans uses it.
     */
    public void clearAndPutVirtualService(Collection<VirtualServiceEntity> virtualServiceDTOs) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("putCaptivePortals - adding/updating Virtual Services in SMP:" + ipAddress + " with ids: ");
            for (VirtualServiceEntity vs : virtualServiceDTOs) {
                builder.append(vs.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.clearAndPutIntegratedService(cu.converteVirtualServices(virtualServiceDTOs));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Deleting Virtual Service from SMP.
     *
     * @param VirtualServiceIds virtual service ids collection.
     */
    public void deleteVirtualService(Collection<Integer> VirtualServiceIds) {
        try {
            // Ids are sent as given, with no null filtering, and an empty collection still makes
            // the call.
            ArrayOfInt arrayOfInt = new ArrayOfInt();
            StringBuilder builder = new StringBuilder();
            builder.append("deleteVirtualService - deleting from smp:" + ipAddress + " virtual services with ids: ");
            for (Integer id : VirtualServiceIds) {
                arrayOfInt.getInt().add(id);
                builder.append(id + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteIntegratedService(arrayOfInt);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            PolicyException pe = new PolicyException(message);
            pe.setErrorDescription(message);
            throw pe;
        }
    }

    /**
     * Setting the cell info
     *
     * @param netAwareUnitsDtos
     */
    public void setCellInfo(Collection<NetAwareUnitDto> netAwareUnitsDtos) {
        // Converts network-awareness unit DTOs into wire units, collects them into one array and
        // sends them in a single add call. Only SmpException is wrapped into NMSServerException.
        try {
            StringBuilder builder = new StringBuilder();

            builder.append("setCellInfo - sending cell info in SMP:" + ipAddress);
            ConverterUtil cu = new ConverterUtil();
            Collection<NetAwareUnit> netAwareUnits = cu.convertCellInfoDtoToWebserviceElement(netAwareUnitsDtos);
            ArrayOfNetAwareUnit arrayOfNetAwareUnit = new ArrayOfNetAwareUnit();
            // Copies the converted units into the wire array's live list, because the array type
            // is filled through its getter.
            for (NetAwareUnit netAwareUnit : netAwareUnits) {
                arrayOfNetAwareUnit.getNetAwareUnit().add(netAwareUnit);
            }

            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.addNetAwareUnits(arrayOfNetAwareUnit);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            // NMSServerException is thrown without a throws clause, so it is unchecked. The caller
            // gets the same text as both message and description.
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Setting the cmts info
     *
     * @param cmtsInfoDTOs
     */
    public void setCmtsInfo(Collection<CmtsChannelInfoDTO> cmtsInfoDTOs) {
        // Converts CMTS channel rows into wire elements and sends them as one update of CMTS
        // element information.
        try {
            ConverterUtil cu = new ConverterUtil();
            Collection<CMTSElement> cmtsElements = cu.convertCmtsChannelInfoDtoToWebserviceElement(cmtsInfoDTOs);

            ArrayOfCMTSElement arrayOfCmtsInfo = new ArrayOfCMTSElement();
            for (CMTSElement cmtsEl : cmtsElements) {
                arrayOfCmtsInfo.getCMTSElement().add(cmtsEl);
            }
            LogUtils.info(getClass(), "setCmtsInfoDTOs - sending cmts info in SMP:" + ipAddress);
            smpConfigPortType.updateCMTSElementInformation(arrayOfCmtsInfo);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * The whole XML document is written to the info log before it is sent.
     */
    public void putSdrXml(String xml) {
        try {
            LogUtils.info(getClass(), "putSdrXml - sending SDR xml to SMP:" + ipAddress + ", xml: " + xml);
            smpConfigPortType.putSdrConfigurationXML(xml);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Replaces the SMP's usage-data application list with the converted ids in one clear-and-put
     * call.
     */
    public void clearAndPutUDRApplications(Collection<Integer> udrAppIds) {
        try {
            LogUtils.info(getClass(), "clearAndPutUDRApplications - sending UDR charging apps to SMP:" + ipAddress);
            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.clearAndPutUsageDataApplications(cu.convertUDRChargingAppsToWebServiceElements(udrAppIds));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Converts CMTS congestion rules into service-plan rules. This needs a map from service plan
     * id to host group id, which is loaded when the caller does not pass one.
     */
    public void setCmtsRules(Collection<CmtsRuleEntity> cmtsRuleEntities, Map<Integer, Integer> spToHgMap) {
        try {
            StringBuilder builder = new StringBuilder();

            builder.append("setCmtsRules - sending " + cmtsRuleEntities.size() + " cmts rule to SMP:" + ipAddress);

            // With a null map, the mapping is loaded from the service-plan helper. Callers sending
            // several batches can pass a map they already built to skip that lookup.
            if (spToHgMap == null) {
                ServicePlanHelper spHelper = new ServicePlanHelper();
                spToHgMap = spHelper.getServicePlanToHostGroupMap();
            }

            ConverterUtil cu = new ConverterUtil();
            Collection<CongestionSPRule> congestionSPRules =
                cu.convertCongestionSPRuleToWebserviceElement(cmtsRuleEntities, spToHgMap);
            ArrayOfCongestionSPRule arrayOfCongSPRule = new ArrayOfCongestionSPRule();
            for (CongestionSPRule congestionSPRule : congestionSPRules) {
                arrayOfCongSPRule.getCongestionSPRule().add(congestionSPRule);
            }

            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.addCongestionSPRules(arrayOfCongSPRule);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Converts the status filter, asks the SMP for the CMTS congestion report and converts the
     * reply back into status objects. An error leads to NMSServerException and never to an empty
     * list.
     */
    public Collection<CmtsInterfaceStatus> setCmtsStatusReport(CmtsFilterStatus filter) {
        Collection<CmtsInterfaceStatus> CmtsInterfaceStatusList = new ArrayList<>();
        try {
            StringBuilder builder = new StringBuilder();

            builder.append("setCmtsRules - sending request for CMTS Status Report to SMP:" + ipAddress);

            ConverterUtil cu = new ConverterUtil();
            CMTSReportFilter cmtsReportFilter = cu.converToWebserviceCmtsStatusFilterElement(filter);

            LogUtils.info(getClass(), builder.toString());

            ArrayOfCMTSInterfaceData cmtsInterfaceDataArr =
                smpConfigPortType.getCMTSCongestionStatusReport(cmtsReportFilter);
            // The converter's overloaded method is used in both directions: the filter goes out
            // and the interface data comes back.
            CmtsInterfaceStatusList = cu.converToWebserviceCmtsStatusFilterElement(cmtsInterfaceDataArr);

            return CmtsInterfaceStatusList;
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Converts every CMTS entity and sends the whole list in one add call.
     */
    public void syncCmtsList(Collection<CmtsEntity> cmtsEntities) {
        try {
            StringBuilder builder = new StringBuilder();

            builder.append("setCmtsList - sending " + cmtsEntities.size() + " cmts rule to SMP:" + ipAddress);

            ConverterUtil cu = new ConverterUtil();
            Collection<CMTSData> cmtsDataCollection = cu.converToWebserviceCmtsElement(cmtsEntities);
            ArrayOfCMTSData arrayOfCMTSData = new ArrayOfCMTSData();
            for (CMTSData cmtsData : cmtsDataCollection) {
                arrayOfCMTSData.getCMTSData().add(cmtsData);
            }

            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.addCMTSList(arrayOfCMTSData);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * The flag is passed to the converter, which decides from it how charging actions are
     * represented for this device.
     */
    public void addServicePlanAddOns(
        Collection<ServicePlanAddOnEntity> dtos,
        boolean isChargingActionsSupported
    ) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("addServicePlanAddOns - add service plan adds on to SMP:" + ipAddress + " with ids: ");
            for (ServicePlanAddOnEntity entity : dtos) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.addServicePlanAddOns(cu.convertServicePlanAddOn(dtos, isChargingActionsSupported));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void updateServicePlanAddOns(
        Collection<ServicePlanAddOnEntity> dtos,
        boolean isChargingActionsSupported
    ) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("updateServicePlanAddOns - updates service plan adds on in SMP:" + ipAddress + " with ids: ");
            for (ServicePlanAddOnEntity entity : dtos) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.updateServicePlanAddOns(cu.convertServicePlanAddOn(dtos, isChargingActionsSupported));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Entries with a null id are skipped. If every id is null, an empty array is still sent.
     */
    public void deleteServicePlanAddOns(Collection<ServicePlanAddOnEntity> dtos) {
        ArrayOfInt servicePlanAddOnIds = new ArrayOfInt();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Deleting service plan adds on - from smp:" + ipAddress + " with ids: ");
            for (ServicePlanAddOnEntity entity : dtos) {
                if (entity.getId() != null) {
                    servicePlanAddOnIds.getInt().add(entity.getId());
                    builder.append(entity.getId() + " ");
                }
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteServicePlanAddOns(servicePlanAddOnIds);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void clearAndPutServicePlanAddOns(
        Collection<ServicePlanAddOnEntity> dtos,
        boolean isChargingActionSupported
    ) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("clearAndPutServicePlanAddOns - clear and put service plan adds on to SMP:" + ipAddress + " with ids: ");
            for (ServicePlanAddOnEntity entity : dtos) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.clearAndPutServicePlanAddOns(cu.convertServicePlanAddOn(dtos, isChargingActionSupported));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Loads every add-on and replaces the SMP's add-on set. The device id is only used to decide
     * whether charging actions are supported.
     */
    public void syncServicePlanAddOnCatalog(Integer deviceId) {
        ServicePlanAddOnHelper servicePlanAddOnHelper = new ServicePlanAddOnHelper();
        Collection<ServicePlanAddOnEntity> servicePlanAddOns = servicePlanAddOnHelper.getServicePlanAddOnEntries();
        boolean isChargingActionSupported = ServicePlanAddOnControllerBean.isSMPSupportChargingActions(deviceId);
        clearAndPutServicePlanAddOns(servicePlanAddOns, isChargingActionSupported);
    }

    /**
     * Deletes by each entity's local id, not by getId, which the add and update methods log.
     * Entries with no local id are skipped.
     */
    public void deleteQos(Collection<QosEntity> dtos) {
        ArrayOfInt qosIds = new ArrayOfInt();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Deleting qos entries - from smp:" + ipAddress + " with ids: ");
            for (QosEntity entity : dtos) {
                if (entity.getLocalId() != null) {
                    qosIds.getInt().add(entity.getLocalId());
                    builder.append(entity.getLocalId() + " ");
                }
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteQoS(qosIds);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void updateQos(Collection<QosEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("updateQosEntries - updates qos in SMP:" + ipAddress + " with ids: ");
            for (QosEntity entity : dtos) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            // Sends the converted QoS entries as updates. The ids written to the log come from
            // getId.
            smpConfigPortType.updateQoS(cu.convertQos(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void addQos(Collection<QosEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("addQos - add qos entires to SMP:" + ipAddress + " with ids: ");
            for (QosEntity entity : dtos) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.addQoS(cu.convertQos(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Replaces the SMP's whole QoS set with the current QoS catalog.
     */
    public void syncQos() {
        QosCatalogHelper helper = new QosCatalogHelper();
        Collection<QosEntity> qosEntities = helper.getQosCatalogEntries();
        clearAndPutQos(qosEntities);
    }

    /**
     * Private helper used only by syncQos. It logs the ids and sends a single clear-and-put
     * request.
     */
    private void clearAndPutQos(Collection<QosEntity> qosEntities) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("clearAndPutQos - clear and put qos to SMP:" + ipAddress + " with ids: ");
            for (QosEntity entity : qosEntities) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.clearAndPutQoS(cu.convertQos(qosEntities));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Replaces the SMP's TAC list with the given bytes encoded as Base64 (4 characters per 3
     * bytes, so 300 bytes become 400 characters). Failures are only logged, and the caller is not
     * told.
     */
    public void sendTacList(byte[] tacList) {
        try {
            smpConfigPortType.clearAndPutTacList(Base64.getEncoder().encodeToString(tacList));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
        }
    }

    /**
     * Sends an already hex-encoded zipped cell file. An SmpException is logged and not rethrown,
     * so syncSMPCellAware finishes even when this call fails.
     */
    public void sendCellZipFileAsHexString(String fileAsHexString) {
        try {
            smpConfigPortType.addNetAwareUnitsZipped(fileAsHexString);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
        }
    }

    /**
     * Replaces the SMP's SD update subscription with the converted map. syncSessionUpdatesParams
     * builds the map through populateSdMap.
     */
    public void distributeSdSubscription(Map<String, Integer> changedSdParams) {
        try {
            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.clearAndPutSdUpdateSubscription(cu.convertSdSubscriptionParams(changedSdParams));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Catches any Exception, not only SmpException, so conversion failures also reach the caller
     * as NMSServerException.
     */
    public void distributeSessionUpdates(Collection<SmpSessionUpdatesAttributeEntity> smpSesUpdAttributes) {
        try {
            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.clearAndPutTargetsForAvpUpdates(cu.convertSesUpdAttributes(smpSesUpdAttributes));
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Reads the enterprise mobile topic once and sends two things derived from it: the
     * session-update attribute targets, then the SD subscription flags.
     */
    public void syncSessionUpdatesParams() {
        ConfigurationHelper helper = new ConfigurationHelper();
        EnterpriseMobileTopicDTO mobileTopic = helper.getEnterpriseMobileTopicDTO();

        Collection<SmpSessionUpdatesAttributeEntity> smpSesUpdAttributes =
            mobileTopic.getSmpSessionUpdatesAttributeMap().values();
        // Session updates are sent first. If this call throws, the SD subscription is not sent.
        distributeSessionUpdates(smpSesUpdAttributes);

        Map<String, Integer> sdMap = populateSdMap(mobileTopic);
        distributeSdSubscription(sdMap);
    }

    /**
     * Replaces the SMP's RADIUS target groups. The flag tells the converter whether IPv6 and
     * host-name targets may be included.
     */
    public void distributeRadiusTarget(Collection<SmpRadiusTargetEntity> smpRadiusTargets, boolean ipv6AndHostnameSupported)
        {
        try {
            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.clearAndPutRadiusTargetGroupConfigList(cu.convertRadiusTarget(smpRadiusTargets, ipv6AndHostnameSupported));
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * The log lists quota names, not ids. All entries are sent in one add call.
     */
    public void addQuota(Collection<QuotaEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Add following quota to SMP:" + ipAddress);
            for (QuotaEntity entity : dtos) {
                builder.append(entity.getName() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.addQuotasData(cu.convertQuota(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void updateQuota(Collection<QuotaEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("update following quota in SMP:" + ipAddress);
            for (QuotaEntity entity : dtos) {
                builder.append(entity.getName() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.updateQuotasData(cu.convertQuota(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Entries with a null id are left out of the id array and the log. The log shows names, while
     * the SMP receives ids.
     */
    public void deleteQuota(Collection<QuotaEntity> dtos) {
        ArrayOfInt quotaIds = new ArrayOfInt();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Deleting following quota from smp:" + ipAddress);
            for (QuotaEntity entity : dtos) {
                if (entity.getId() != null) {
                    quotaIds.getInt().add(entity.getId());
                    builder.append(entity.getName() + " ");
                }
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteQuotasData(quotaIds);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Replaces the SMP's whole quota set with the given collection.
     */
    public void clearAndPutQuotas(Collection<QuotaEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("clearAndPutQuotas - clear and put quotas to SMP:" + ipAddress + " with ids: ");
            for (QuotaEntity entity : dtos) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.clearAndPutQuotaData(cu.convertQuota(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Loads every quota and replaces the SMP's set with it.
     */
    public void syncQuota() {
        QuotaHelper helper = new QuotaHelper();
        Collection<QuotaEntity> quotas = helper.getQuotaEntries();
        clearAndPutQuotas(quotas);
    }

    /**
     * Logging and converter creation happen before the try block. The conversion runs inside the
     * call expression, so only SmpException raised there is wrapped.
     */
    public void addQuotaRules(Collection<QuotaRuleEntity> dtos) {
        StringBuilder builder = new StringBuilder();
        builder.append("addQuotaRules - add quota rules to SMP:" + ipAddress + " with ids: ");
        for (QuotaRuleEntity entity : dtos) {
            builder.append(entity.getId() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.addQuotaRules(cu.convertQuotaRules(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void updateQuotaRules(Collection<QuotaRuleEntity> dtos) {
        StringBuilder builder = new StringBuilder();
        builder.append("updateQuotaRules - update quota rules to SMP:" + ipAddress + " with ids: ");
        for (QuotaRuleEntity entity : dtos) {
            builder.append(entity.getId() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.updateQuotaRules(cu.convertQuotaRules(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Unlike the other delete methods, this sends the fully converted rules rather than an id
     * array.
     */
    public void deleteQuotaRules(Collection<QuotaRuleEntity> dtos) {
        StringBuilder builder = new StringBuilder();
        builder.append("deleteQuotaRules - delete quota rules to SMP:" + ipAddress + " with ids: ");
        for (QuotaRuleEntity entity : dtos) {
            builder.append(entity.getId() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.deleteQuotaRules(cu.convertQuotaRules(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Replaces all quota rules on the SMP. syncQuotaRules calls it with the full rule list.
     */
    public void clearAndPutQuotaRules(Collection<QuotaRuleEntity> dtos) {
        StringBuilder builder = new StringBuilder();
        builder.append("clearAndPutQuotaRules - clear and put quota rules to SMP:" + ipAddress + " with ids: ");
        for (QuotaRuleEntity entity : dtos) {
            builder.append(entity.getId() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.clearAndPutQuotaRule(cu.convertQuotaRules(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void syncQuotaRules() {
        QuotaHelper helper = new QuotaHelper();
        Collection<QuotaRuleEntity> quotaRules = helper.getQuotaRules();
        clearAndPutQuotaRules(quotaRules);
    }

    /**
     * The service-plan-to-host-group map is passed to the converter, which uses it to convert each
     * quota plan for the SMP.
     */
    public void addQuotaPlans(Collection<QuotaPlanEntity> dtos, Map<Integer, Integer> servicePlanToHostGroupMap) {
        StringBuilder builder = new StringBuilder();
        builder.append("addQuotaPlans - add quota plans to SMP:" + ipAddress + " with ids: ");
        for (QuotaPlanEntity entity : dtos) {
            builder.append(entity.getId() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.addQuotaPlans(cu.convertQuotaPlans(dtos, servicePlanToHostGroupMap));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void updateQuotaPlans(Collection<QuotaPlanEntity> dtos, Map<Integer, Integer> servicePlanToHostGroupMap) {
        StringBuilder builder = new StringBuilder();
        builder.append("updateQuotaPlans - update quota plans to SMP:" + ipAddress + " with ids: ");
        for (QuotaPlanEntity entity : dtos) {
            builder.append(entity.getId() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.updateQuotaPlans(cu.convertQuotaPlans(dtos, servicePlanToHostGroupMap));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Sends fully converted plans, using the same host group map, to the delete operation rather
     * than an id list.
     */
    public void deleteQuotaPlans(Collection<QuotaPlanEntity> dtos, Map<Integer, Integer> servicePlanToHostGroupMap) {
        StringBuilder builder = new StringBuilder();
        builder.append("deleteQuotaPlans - delete quota plans to SMP:" + ipAddress + " with ids: ");
        for (QuotaPlanEntity entity : dtos) {
            builder.append(entity.getId() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.deleteQuotaPlans(cu.convertQuotaPlans(dtos, servicePlanToHostGroupMap));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void clearAndPutQuotaPlans(Collection<QuotaPlanEntity> dtos, Map<Integer, Integer> servicePlanToHostGroupMap) {
        StringBuilder builder = new StringBuilder();
        builder.append("clearAndPutQuotaPlans - clear and put quota plans to SMP:" + ipAddress + " with ids: ");
        for (QuotaPlanEntity entity : dtos) {
            builder.append(entity.getId() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.clearAndPutQuotaPlans(cu.convertQuotaPlans(dtos, servicePlanToHostGroupMap));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Builds the host group map from the service-plan helper on each call and replaces all quota
     * plans on the SMP.
     */
    public void syncQuotaPlans() {
        QuotaHelper helper = new QuotaHelper();
        Collection<QuotaPlanEntity> quotaPlans = helper.getQuotaPlans();
        Map<Integer, Integer> servicePlanToHostGroupMap = new ServicePlanHelper().getServicePlanToHostGroupMap();
        clearAndPutQuotaPlans(quotaPlans, servicePlanToHostGroupMap);
    }

    /**
     * The log pairs each plan id with its host group id, the two values the SMP-side data relates.
     */
    public void addServicePlans(Collection<ServicePlanEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("addServicePlans - add service plans on to SMP:" + ipAddress + " with ids: ");
            for (ServicePlanEntity entity : dtos) {
                builder.append(" [" + entity.getId() + " , host group id = " + entity.getHostGroupId() + "]");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.addServicePlans(cu.convertServicePlans(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void updateServicePlans(Collection<ServicePlanEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("updateServicePlans - update service plans on to SMP:" + ipAddress + " with ids: ");
            for (ServicePlanEntity entity : dtos) {
                builder.append(" [" + entity.getId() + " , host group id = " + entity.getHostGroupId() + "]");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.updateServicePlans(cu.convertServicePlans(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * The delete request carries each plan's host group id, not the plan id. Dynamic host groups
     * are deleted through the same operation by their own ids.
     */
    public void deleteServicePlans(Collection<ServicePlanEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("deleteServicePlans - delete service plans on to SMP:" + ipAddress + " with ids: ");
            ArrayOfInt ids = new ArrayOfInt();
            for (ServicePlanEntity entity : dtos) {
                builder.append(" [" + entity.getId() + " , host group id = " + entity.getHostGroupId() + "]");
                ids.getInt().add(entity.getHostGroupId());
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteServicePlans(ids);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Converts service plans and dynamic host groups into the same service-plan wire type and
     * sends them together in one clear-and-put. For example, 3 plans and 2 groups send 5 entries,
     * and everything else on the SMP is removed.
     */
    public void clearAndPutServicePlansAndDynamicHostGroups(
        Collection<ServicePlanEntity> servicePlanList,
        Collection<HostGroupEntity> hostGroupList
    ) {
        StringBuilder builder = new StringBuilder();
        builder.append("clearAndPutServicePlansAndDymamicHostGroups - clear and put service plans to SMP:" + ipAddress + " with ids: ");
        for (ServicePlanEntity entity : servicePlanList) {
            builder.append(" [" + entity.getId() + " , host group id = " + entity.getHostGroupId() + "]");
        }

        for (HostGroupEntity entity : hostGroupList) {
            builder.append(" [" + entity.getId() + "]");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfServicePlanData resultArray = cu.convertServicePlans(servicePlanList);
            ArrayOfServicePlanData hostGroupArray = cu.convertHostGroups(hostGroupList);
            // Host group entries are appended only when the converted list is non-null and
            // non-empty. Otherwise the plans are sent alone.
            if ((hostGroupArray.getServicePlanData() != null) && hostGroupArray.getServicePlanData().size() > 0) {
                resultArray.getServicePlanData().addAll(hostGroupArray.getServicePlanData());
            }
            smpConfigPortType.clearAndPutServicePlan(resultArray);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Sends all service plans together with the dynamic host groups that the host catalog helper
     * returns, in one replace.
     */
    public void syncServicePlansAndDynamicHostGroups() {
        ServicePlanHelper helper = new ServicePlanHelper();
        Collection<ServicePlanEntity> servicePlans = helper.getServicePlanEntries();

        HostCatalogHelper hostHelper = new HostCatalogHelper();
        Collection<HostGroupEntity> nonSpDynamicGroups = hostHelper.getNonExternalServicePlanpDynamicHostGroups();
        clearAndPutServicePlansAndDynamicHostGroups(servicePlans, nonSpDynamicGroups);
    }

    /**
     * Dynamic host groups are added through the SMP's service-plan add operation, after being
     * converted into service-plan data.
     */
    public void addDynamicHostGroups(Collection<HostGroupEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("addDynamicHostGroups - add dynamic host groups on to SMP:" + ipAddress + " with ids: ");
            for (HostGroupEntity entity : dtos) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.addServicePlans(cu.convertHostGroups(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Updates go through the service-plan update operation, matching how the groups were added.
     */
    public void updateDynamicHostGroups(Collection<HostGroupEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("updateDynamicHostGroups - update dynamic host groups on to SMP:" + ipAddress + " with ids: ");
            for (HostGroupEntity entity : dtos) {
                builder.append(entity.getId() + " ");
            }
            LogUtils.info(getClass(), builder.toString());

            ConverterUtil cu = new ConverterUtil();
            smpConfigPortType.updateServicePlans(cu.convertHostGroups(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Deletes through the service-plan delete operation using host group ids. This matches the ids
     * deleteServicePlans sends.
     */
    public void deleteDynamicHostGroups(Collection<HostGroupEntity> dtos) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("deleteDynamicHostGroups - delete dynamic host groups on to SMP:" + ipAddress + " with ids: ");
            ArrayOfInt ids = new ArrayOfInt();
            for (HostGroupEntity entity : dtos) {
                builder.append(entity.getId() + " ");
                ids.getInt().add(entity.getId());
            }
            LogUtils.info(getClass(), builder.toString());

            smpConfigPortType.deleteServicePlans(ids);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Replaces the SMP's network-interface unit file with the given hex string. Failures are
     * logged and not thrown.
     */
    public void sendNetInterfaceZipFileAsHexString(String fileAsHexString) {
        try {
            smpConfigPortType.clearAndPutQoeNetunitConfigFileZipped(fileAsHexString);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message);
        }
    }

    public void syncSMPNetInterface(Integer smpId) {
        syncSMPNetInterface(smpId, null);
    }

    /**
     * Takes the zipped network-interface file from smfDbParams if given, otherwise reads it from
     * the cell info directory. It sends the file hex-encoded. If the read fails, nothing is sent.
     */
    public void syncSMPNetInterface(Integer smpId, SyncSmfParamsEntity smfDbParams) {
        byte[] fileBytes = null;
        if (smfDbParams != null) {
            LogUtils.debug(this.getClass(),
                "-----------syncSMPNetInterface : get from smfDbParams------------");
            fileBytes = smfDbParams.getNetworkInterfaceFile();
        }
        else {
            LogUtils.debug(this.getClass(),
                "-----------syncSMPNetInterface ------------");

            Path path = Paths.get(System.getProperty(JBOSS_ROOT_DIRECTORY) + ConfigurationDTOConstants.CELL_INFO_DIRECTORY + "netUnitsInterfaceZipped.gzip");
            try {
                fileBytes = Files.readAllBytes(path);
            } catch (IOException e) {
                LogUtils.error(this.getClass(), "Error reading file! NetInterface info will not be sent!");
            }
        }
        if (fileBytes != null) {
            sendNetInterfaceZipFileAsHexString(Hex.encodeHexString(fileBytes));
        }
        LogUtils.debug(this.getClass(), "syncSMPNetInterface ended");
    }

    public void syncSMPUserAware() {
        syncSMPUserAware(null);
    }

    /**
     * With no preloaded parameters, all three files stay null, and sync=true makes
     * sendSMPUserAwareFiles read each one from the user-awareness folder.
     */
    public void syncSMPUserAware(SyncSmfParamsEntity smfDbParams) {
        LogUtils.debug(this.getClass(), "syncSMPUserAware started");
        byte[] groupSpMappingFile = null;
        byte[] excludeUsersFile = null;
        byte[] excludeIpsFile = null;

        if (smfDbParams != null) {
            LogUtils.debug(this.getClass(), "-----------syncSMPUserAware NEW : get from smfDbParams------------");
            groupSpMappingFile = smfDbParams.getGroupSpMappingFile();
            excludeUsersFile = smfDbParams.getExcludeUsersFile();
            excludeIpsFile = smfDbParams.getExcludeIpsFile();
        }
        sendSMPUserAwareFiles(groupSpMappingFile, excludeUsersFile,
            excludeIpsFile, true);

        LogUtils.debug(this.getClass(), "syncSMPUserAware ended");
    }

    /**
     * Resolves three user-awareness files from the given bytes or, when sync is set, from disk,
     * then sends them in two calls. Read and send failures are logged only. With sync false, any
     * file not supplied is not sent.
     */
    public void sendSMPUserAwareFiles(byte[] groupSpMappingFile, byte[] excludeUsersFile,
        byte[] excludeIpsFile, boolean sync) {
        String groupSpMappingString = null, excludeIpsString = null, excludeUsersString = null;
        // Send files
        // Group : Service Plan Mapping File
        if (groupSpMappingFile != null) {
            // The mapping file is sent as text decoded with the platform default charset, while
            // the two exclusion files are sent hex-encoded.
            groupSpMappingString = new String(groupSpMappingFile);
        } else if (sync) {
            LogUtils.debug(this.getClass(),
                "-----------syncSMPUserAwareGroupSpMappingFile NEW : get from DB------------");
            try {
                // A failed disk read only logs at debug level, and this file then stays null and
                // is not sent.
                groupSpMappingString =
                    new String(Files.readAllBytes(Paths.get(UserAwarenessUtils.getUserAwarenessFolder().getPath()
                        + File.separator + UserAwarenessFileName.GROUP_SP_MAPPING.getFileName())));
            } catch (Exception e) {
                LogUtils.debug(this.getClass(),
                    "Error reading file! User Awareness Group Service Plan Mapping File will not be sent!");
            }
        }
        // Exclude Users
        if (excludeUsersFile != null) {
            excludeUsersString = Hex.encodeHexString(excludeUsersFile);
        } else if (sync) {
            LogUtils.debug(this.getClass(),
                "-----------syncSMPUserAwareExcludeUsersFile NEW : get from DB------------");
            try {
                excludeUsersString =
                    Hex.encodeHexString(Files.readAllBytes(Paths.get(UserAwarenessUtils.getUserAwarenessFolder()
                        .getPath()
                        + File.separator + UserAwarenessFileName.EXCLUDE_USERS_ZIPPED.getFileName())));
            } catch (Exception e) {
                LogUtils.debug(this.getClass(),
                    "Error reading file! User Awareness Exclude Users files will not be sent!");
            }
        }
        // Exclude IP adresses
        if (excludeIpsFile != null) {
            excludeIpsString = Hex.encodeHexString(excludeIpsFile);
        } else if (sync) {
            LogUtils.debug(this.getClass(),
                "-----------syncSMPUserAwareExcludeIpsFile NEW : get from DB------------");
            try {
                excludeIpsString =
                    Hex.encodeHexString(Files.readAllBytes(Paths.get(UserAwarenessUtils.getUserAwarenessFolder()
                        .getPath()
                        + File.separator + UserAwarenessFileName.EXCLUDE_IPS_ZIPPED.getFileName())));
            } catch (Exception e) {
                LogUtils.debug(this.getClass(),
                    "Error reading file! User Awareness Exclude IPs files will not be sent!");
            }
        }
        // Execute commands
        if (groupSpMappingString != null) {
            try {
                smpConfigPortType.addGroupToServicePlanMappingFile(groupSpMappingString);
            } catch (Exception e) {
                String message = "Error connecting SMP : " + ipAddress + " , message: " + e.getMessage();
                LogUtils.error(getClass(), message);
            }
        }
        // Both exclusion files travel in one call, which runs when at least one is present. The
        // missing one is passed as null.
        if (excludeUsersString != null || excludeIpsString != null) {
            try {
                smpConfigPortType.addExcludedFiles(excludeUsersString, excludeIpsString);
            } catch (Exception e) {
                String message = "Error connecting SMP : " + ipAddress + " , message: " + e.getMessage();
                LogUtils.error(getClass(), message);
            }
        }
    }

    /**
     * Converts the SMP table rows and replaces the device's SMP list. The converted array is also
     * written to the log as text.
     */
    public void clearAndPutSMPs(Collection<SmfTable> list) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfSMP array = cu.convertSMPs(list);
            StringBuilder builder = new StringBuilder();
            builder.append("Clear existing and add following SMPs to SMP:" + ipAddress + "\n" + cu.smpsToString(array));
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setSMP(OperationType.CLEAR_AND_PUT, array);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Sends the delete-all operation with no data, which removes every SMP entry on the device.
     */
    public void deleteSMPs() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Delete all SMPs to SMP:" + ipAddress);
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setSMP(OperationType.DELETE_ALL, null);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * The converter also gets this handler's address, which it uses in the conversion. Any
     * Exception, conversion failures included, becomes NMSServerException.
     */
    public void clearAndPutNetworkDomains(Collection<NetworkDomainEntity> list) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfNetworkDomain array = cu.convertNetworkDomains(list, ipAddress);
            StringBuilder builder = new StringBuilder();
            builder.append("Clear existing and add following Network Domains to SMP:" + ipAddress + "\n" + cu.networkDomainsToString(array));
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setNetworkDomains(OperationType.CLEAR_AND_PUT, array);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Same conversion as the clear-and-put variant, but sent as PUT, so domains that are not
     * listed stay on the SMP.
     */
    public void putNetworkDomains(Collection<NetworkDomainEntity> list) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfNetworkDomain array = cu.convertNetworkDomains(list, ipAddress);
            StringBuilder builder = new StringBuilder();
            builder.append("Add/update following Network Domains to SMP:" + ipAddress + "\n" + cu.networkDomainsToString(array));
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setNetworkDomains(OperationType.PUT, array);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Converts the full domain entities and sends them with the DELETE operation, not with an id
     * list.
     */
    public void deleteNetworkDomains(Collection<NetworkDomainEntity> list) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfNetworkDomain array = cu.convertNetworkDomains(list, ipAddress);
            StringBuilder builder = new StringBuilder();
            builder.append("Delete following Network Domains to SMP:" + ipAddress + "\n" + cu.networkDomainsToString(array));
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setNetworkDomains(OperationType.DELETE, array);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Removes every network domain on the SMP. The array is null because DELETE_ALL carries no
     * data.
     */
    public void deleteNetworkDomains() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Delete all Network Domains to SMP:" + ipAddress);
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setNetworkDomains(OperationType.DELETE_ALL, null);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Builds the FUP data from one FUP id, the device id and the two report flags, then sends it
     * as PUT.
     */
    public void setFUP(Integer fupId, Integer deviceId, boolean isMobileReports, boolean isStatisticsExport) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfFUP array = cu.convertFUPs(fupId, deviceId, isMobileReports, isStatisticsExport);
            StringBuilder builder = new StringBuilder();
            builder.append("Set following FUPs to SMP:" + ipAddress + "\n" + cu.fupsToString(array));
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setFUP(OperationType.PUT, array);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * The log lists each entity's TAC. The converted catalogs replace everything on the SMP in one
     * call.
     */
    public void clearAndPutMobileCatalogs(Collection<MobileEntity> dtos) {
        StringBuilder builder = new StringBuilder();
        builder.append("clearAndPutMobileCatalogs - clear and put mobile catalogs to SMP:" + ipAddress + " with TACs: ");
        for (MobileEntity entity : dtos) {
            builder.append(entity.getTac() + " ");
        }
        LogUtils.info(getClass(), builder.toString());

        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.setMobileCatalogs(OperationType.CLEAR_AND_PUT, cu.convertMobileCatalogs(dtos));
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Sends DELETE_ALL with no data, which removes every mobile catalog on the SMP.
     */
    public void deleteAllMobileCatalogs() {
        LogUtils.info(getClass(), "deleteAllMobileCatalogs - delete all mobile catalogs to SMP:" + ipAddress);

        try {
            smpConfigPortType.setMobileCatalogs(OperationType.DELETE_ALL, null);
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void syncMobileCatalogs() {
        MobileHelper mobileHelper = new MobileHelper();
        Collection<MobileEntity> dtos = mobileHelper.getCatalogEntries();

        // A null or empty catalog leads to a delete-all instead of a clear-and-put with an empty
        // list.
        if (dtos != null && dtos.size() > 0) {
            clearAndPutMobileCatalogs(dtos);
        } else {
            deleteAllMobileCatalogs();
        }
    }

    /**
     * Builds a comma-separated id list for the debug log, for example [4, 7, 9] gives "4, 7, 9",
     * then replaces the SMP's router relations with the converted ids.
     */
    public void clearAndPutSMP2Routers(List<Integer> childCollectorIds) {
        StringBuilder builder = new StringBuilder();
        builder.append("Set following routing collector Ids to SMP " + ipAddress + " : ");
        int i = 0;
        for (Integer collectorId : childCollectorIds) {
            if (i++ > 0) {
                builder.append(", ");
            }
            builder.append(collectorId);
        }
        LogUtils.debug(getClass(), builder.toString());
        ConverterUtil cu = new ConverterUtil();
        try {
            smpConfigPortType.setSMP2Router(OperationType.CLEAR_AND_PUT, cu.convertSMP2Router(childCollectorIds));
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Removes every router relation on the SMP with a DELETE_ALL request that carries no data.
     */
    public void deleteSMP2Routers() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Delete all Router relations to SMP:" + ipAddress);
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setSMP2Router(OperationType.DELETE_ALL, null);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void clearAndPutRuleEngineIps(Collection<String> ips) {
        // An empty list turns into DELETE_ALL, so the SMP's list is cleared without an empty
        // payload being sent.
        OperationType operation = ips.isEmpty() ? OperationType.DELETE_ALL : OperationType.CLEAR_AND_PUT;
        setRuleEngineIps(operation, ips);
    }

    public void putRuleEngineIps(Collection<String> ips) {
        setRuleEngineIps(OperationType.PUT, ips);
    }

    public void deleteRuleEngineIps(Collection<String> ips) {
        setRuleEngineIps(OperationType.DELETE, ips);
    }

    /**
     * Shared by the three rule-engine IP methods. Unlike most methods here, a failure is only
     * logged, so callers are not told when the send fails.
     */
    private void setRuleEngineIps(OperationType operation, Collection<String> ips) {
        try {
            smpConfigPortType.setRuleEngineIpList(operation, ConverterUtil.asArrayOfString(ips));
        } catch (Exception e) {
            String m = "Failed to send SMP %s operation %s with RE IP list: %s. Reason: %s";
            LogUtils.error(getClass(), String.format(m, ipAddress, operation, ips, e));
        }
    }

    /**
     * Converts the SMP table rows into attribute data and sends them with the PUT operation.
     */
    public void setAttributes(Collection<SmfTable> list) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfAttributeData array = cu.convertAttributes(list);
            StringBuilder builder = new StringBuilder();
            builder.append("Clear existing and add AVP attributes to SMP: " + ipAddress);
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setAttributes(OperationType.PUT, array);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Converts the rows into parameters, logs them as text and sends them as PUT.
     */
    public void setParams(Collection<SmfTable> list) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfParam array = cu.convertParams(list);
            StringBuilder builder = new StringBuilder();
            builder.append("Set following PARAMs to SMP:" + ipAddress + "\n" + cu.paramsToString(array));
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setParams(OperationType.PUT, array);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Asks the SMP for the requested parameter types and returns their string values keyed by the
     * local parameter type.
     */
    public Map<SmfParamType, String> getParams(Collection<SmfParamType> paramTypeList) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfParamType array = cu.convertParamTypes(paramTypeList);
            StringBuilder builder = new StringBuilder();
            builder.append("Get following PARAMs from SMP:" + ipAddress + "\n" + cu.paramTypesToString(array));
            LogUtils.info(getClass(), builder.toString());
            Map<SmfParamType, String> map = new HashMap<>();
            ArrayOfParamData result = smpConfigPortType.getParams(array);
            for (ParamData paramData : result.getParamData()) {
                SmfParamType type = null;
                // The switch translates each wire parameter type into the local enum. VERSION and
                // DEVICE_TYPE map to differently named local constants.
                switch (paramData.getParamType().getValue()) {
                    case ROUTING_ENABLED:
                        type = SmfParamType.ROUTING_ENABLED;
                        break;
                    case VERSION:
                        type = SmfParamType.MD_VERSION;
                        break;
                    case DEVICE_TYPE:
                        type = SmfParamType.MD_TYPE;
                        break;
                    case HA_MODE:
                        type = SmfParamType.HA_MODE;
                        break;
                    case LICENSE_KEY:
                        type = SmfParamType.LICENSE_KEY;
                        break;
                    case AS_URI:
                        type = SmfParamType.AS_URI;
                        break;
                    default:
                        break;
                }
                map.put(type, paramData.getValue().getValue());
            }
            return map;
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Removes every network-awareness rule on the SMP with a DELETE_ALL request that carries no
     * data.
     */
    public void deleteNetAwrRules() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Delete all Net Awr Rules to SMP:" + ipAddress);
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setNetAwrRules(OperationType.DELETE_ALL, null);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Converts the rows, logs them as text and replaces the SMP's network-awareness rules.
     */
    public void clearAndPutNetAwrRules(Collection<SmfTable> list) {
        ConverterUtil cu = new ConverterUtil();
        try {
            ArrayOfNetAwrRule array = cu.convertNetAwrRules(list);
            StringBuilder builder = new StringBuilder();
            builder.append("Set following Net Awr Rules to SMP:" + ipAddress + "\n" + cu.netAwrRulesToString(array));
            LogUtils.info(getClass(), builder.toString());
            smpConfigPortType.setNetAwrRules(OperationType.CLEAR_AND_PUT, array);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    /**
     * Passing null asks for every unit, because no id array is sent.
     */
    public Collection<NetAwareUnitEntity> getAllNetAwareUnits() {
        return getNetAwareUnits(null);
    }

    /**
     * Fetches the requested units, or all units when no ids are given, and converts the reply into
     * entities. The count is logged.
     */
    public Collection<NetAwareUnitEntity> getNetAwareUnits(Collection<Integer> idList) {
        if (idList == null) {
            LogUtils.info(getClass(), "Get all net awareness units from SMP:" + ipAddress);
        } else {
            LogUtils.info(getClass(), "Get " + idList.size() + " net awareness units from SMP:" + ipAddress);
        }

        ArrayOfInt array = null;
        // An empty list is treated like null and sends no id array, although the earlier log line
        // reports a request for 0 units.
        if (idList != null && !idList.isEmpty()) {
            ObjectFactory objectFactory = new ObjectFactory();
            array = objectFactory.createArrayOfInt();

            for (Integer id : idList) {
                array.getInt().add(id);
            }
        }
        try {
            ArrayOfNetAwareUnit arrayOfNetAwareUnit = smpConfigPortType.getNetAwareUnits(array);
            ConverterUtil cu = new ConverterUtil();
            Collection<NetAwareUnitEntity> result = cu.convertNetAwareUnits(arrayOfNetAwareUnit);
            LogUtils.info(getClass(), result.size() + " net awareness units returned from SMP:" + ipAddress);

            return result;
        } catch (SmpException e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void putHostList(Collection<HostEntity> hostEntities) {
        setHostList(hostEntities, OperationType.PUT);
    }

    public void deleteHostList(Collection<HostEntity> hostEntities) {
        setHostList(hostEntities, OperationType.DELETE);
    }

    /**
     * Replaces the SMP's host list first, then sends the host groups as PUT, so groups that are
     * not in the catalog stay on the SMP.
     */
    public void syncHostCatalog() {
        HostCatalogHelper helper = new HostCatalogHelper();
        setHostList(helper.getHostCatalogEntries(), OperationType.CLEAR_AND_PUT);
        setHostGroup(helper.getHostGroups(), OperationType.PUT);
    }

    /**
     * Hosts and host groups share one remote host catalog operation. The converted data and the
     * operation type decide what changes.
     */
    public void setHostList(Collection<HostEntity> hostEntities, OperationType operationType) {
        try {
            ArrayOfHostCatalogData data = (new ConverterUtil()).convertHostListsToDto(hostEntities);
            smpConfigPortType.setHostCatalog(operationType, data);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }

    public void putHostGroup(Collection<HostGroupEntity> entities) {
        setHostGroup(entities, OperationType.PUT);
    }

    public void deleteHostGroup(Collection<HostGroupEntity> entities) {
        setHostGroup(entities, OperationType.DELETE);
    }

    /**
     * Converts host groups into the same host catalog data type and sends them with the given
     * operation.
     */
    public void setHostGroup(Collection<HostGroupEntity> hostGroupEntities, OperationType operationType) {
        try {
            ArrayOfHostCatalogData data = (new ConverterUtil()).convertHostGroupsToDto(hostGroupEntities);
            smpConfigPortType.setHostCatalog(operationType, data);
        } catch (Exception e) {
            String message = "Error connecting SMP :" + ipAddress + " , message:" + e.getMessage();
            LogUtils.error(getClass(), message, e);
            NMSServerException nse = new NMSServerException(message);
            nse.setErrorDescription(message);
            throw nse;
        }
    }
}
