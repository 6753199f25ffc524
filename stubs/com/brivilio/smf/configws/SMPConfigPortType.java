package com.brivilio.smf.configws;

import com.brivilio.smf.configws.dataobject.*;
import com.brivilio.smf.configws.dataobject.attribute.ArrayOfAttributeData;
import com.brivilio.smf.configws.dataobject.enums.ArrayOfParamType;
import com.brivilio.smf.configws.dataobject.enums.ArrayOfSdAvpUpdates;
import com.brivilio.smf.configws.dataobject.hostcatalog.ArrayOfHostCatalogData;
import com.brivilio.smf.configws.dataobject.mobcatalogs.ArrayOfMobileCatalogDataEntry;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfFUP;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfNetworkDomain;
import com.brivilio.smf.configws.dataobject.netdomain.ArrayOfSMP;
import com.brivilio.smf.configws.dataobject.netdomain.OperationType;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaDefData;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaPlanData;
import com.brivilio.smf.configws.dataobject.quota.ArrayOfQuotaRuleData;

/**
 * Stand-in for the configuration port (SMPConfig) of the outside subscriber-management server:
 * the operations this project calls.
 */
public interface SMPConfigPortType {

    void reportNetAwareUnitBW(ArrayOfNetAwareUnitBW units) throws SmpException;

    AnyType2AnyTypeMap reportNetAwareUnitStatus(ArrayOfInt unitIds) throws SmpException;

    void putChargingPolicyRules(ArrayOfChargingPolicyRuleData rules) throws SmpException;

    void clearAndPutChargingPolicyRules(ArrayOfChargingPolicyRuleData rules) throws SmpException;

    void deleteChargingPolicyRules(ArrayOfInt ids) throws SmpException;

    void putChargingApplications(ArrayOfChargingApplicationData applications) throws SmpException;

    void clearAndPutChargingApplications(ArrayOfChargingApplicationData applications) throws SmpException;

    void deleteChargingApplications(ArrayOfInt ids) throws SmpException;

    void putChargingPlans(ArrayOfChargingPlanData plans) throws SmpException;

    void clearAndPutChargingPlans(ArrayOfChargingPlanData plans) throws SmpException;

    void deleteChargingPlans(ArrayOfInt ids) throws SmpException;

    void putCaptivePortals(ArrayOfCaptivePortalData portals) throws SmpException;

    void clearAndPutCaptivePortals(ArrayOfCaptivePortalData portals) throws SmpException;

    void deleteCaptivePortals(ArrayOfInt ids) throws SmpException;

    void putIntegratedServices(ArrayOfIntegratedService services) throws SmpException;

    void updateIntegratedServices(ArrayOfIntegratedService services) throws SmpException;

    void clearAndPutIntegratedService(ArrayOfIntegratedService services) throws SmpException;

    void deleteIntegratedService(ArrayOfInt ids) throws SmpException;

    void addNetAwareUnits(ArrayOfNetAwareUnit units) throws SmpException;

    ArrayOfNetAwareUnit getNetAwareUnits(ArrayOfInt ids) throws SmpException;

    void addNetAwareUnitsZipped(String fileAsHexString) throws SmpException;

    void updateCMTSElementInformation(ArrayOfCMTSElement elements) throws SmpException;

    ArrayOfCMTSInterfaceData getCMTSCongestionStatusReport(CMTSReportFilter filter) throws SmpException;

    void addCMTSList(ArrayOfCMTSData cmtsList) throws SmpException;

    void addCongestionSPRules(ArrayOfCongestionSPRule rules) throws SmpException;

    void putSdrConfigurationXML(String xml) throws SmpException;

    void clearAndPutUsageDataApplications(ArrayOfUsageDataApplication applications) throws SmpException;

    void addServicePlanAddOns(ArrayOfServicePlanAddOnData addOns) throws SmpException;

    void updateServicePlanAddOns(ArrayOfServicePlanAddOnData addOns) throws SmpException;

    void clearAndPutServicePlanAddOns(ArrayOfServicePlanAddOnData addOns) throws SmpException;

    void deleteServicePlanAddOns(ArrayOfInt ids) throws SmpException;

    void addQoS(ArrayOfQoSData qos) throws SmpException;

    void updateQoS(ArrayOfQoSData qos) throws SmpException;

    void clearAndPutQoS(ArrayOfQoSData qos) throws SmpException;

    void deleteQoS(ArrayOfInt ids) throws SmpException;

    void clearAndPutTacList(String tacList) throws SmpException;

    void clearAndPutSdUpdateSubscription(ArrayOfSdAvpUpdates updates) throws SmpException;

    void clearAndPutTargetsForAvpUpdates(ArrayOfTargetAvp targets) throws SmpException;

    void clearAndPutRadiusTargetGroupConfigList(ArrayOfRadiusTargetGroupConfig targets) throws SmpException;

    void addQuotasData(ArrayOfQuotaDefData quotas) throws SmpException;

    void updateQuotasData(ArrayOfQuotaDefData quotas) throws SmpException;

    void clearAndPutQuotaData(ArrayOfQuotaDefData quotas) throws SmpException;

    void deleteQuotasData(ArrayOfInt ids) throws SmpException;

    void addQuotaRules(ArrayOfQuotaRuleData rules) throws SmpException;

    void updateQuotaRules(ArrayOfQuotaRuleData rules) throws SmpException;

    void clearAndPutQuotaRule(ArrayOfQuotaRuleData rules) throws SmpException;

    void deleteQuotaRules(ArrayOfQuotaRuleData rules) throws SmpException;

    void addQuotaPlans(ArrayOfQuotaPlanData plans) throws SmpException;

    void updateQuotaPlans(ArrayOfQuotaPlanData plans) throws SmpException;

    void clearAndPutQuotaPlans(ArrayOfQuotaPlanData plans) throws SmpException;

    void deleteQuotaPlans(ArrayOfQuotaPlanData plans) throws SmpException;

    void addServicePlans(ArrayOfServicePlanData plans) throws SmpException;

    void updateServicePlans(ArrayOfServicePlanData plans) throws SmpException;

    void clearAndPutServicePlan(ArrayOfServicePlanData plans) throws SmpException;

    void deleteServicePlans(ArrayOfInt ids) throws SmpException;

    void clearAndPutQoeNetunitConfigFileZipped(String fileAsHexString) throws SmpException;

    void addGroupToServicePlanMappingFile(String mapping) throws SmpException;

    void addExcludedFiles(String excludedUsers, String excludedIps) throws SmpException;

    void setSMP(OperationType operation, ArrayOfSMP smps) throws SmpException;

    void setNetworkDomains(OperationType operation, ArrayOfNetworkDomain domains) throws SmpException;

    void setFUP(OperationType operation, ArrayOfFUP fups) throws SmpException;

    void setMobileCatalogs(OperationType operation, ArrayOfMobileCatalogDataEntry entries) throws SmpException;

    void setSMP2Router(OperationType operation, ArrayOfInt collectorIds) throws SmpException;

    void setRuleEngineIpList(OperationType operation, ArrayOfString ips) throws SmpException;

    void setAttributes(OperationType operation, ArrayOfAttributeData attributes) throws SmpException;

    void setParams(OperationType operation, ArrayOfParam params) throws SmpException;

    ArrayOfParamData getParams(ArrayOfParamType types) throws SmpException;

    void setNetAwrRules(OperationType operation, ArrayOfNetAwrRule rules) throws SmpException;

    void setHostCatalog(OperationType operation, ArrayOfHostCatalogData entries) throws SmpException;
}
