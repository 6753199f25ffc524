package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCommonConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCommonConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSourceUnitDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmConfigurationDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmGlobalInputFilteringRuleListDTO;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.util.VersionUtil;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Stateless
public class DmConfigurationControllerBean
        implements DmConfigurationController, DmConfigurationControllerInternal {

    @EJB
    private NMSCache nmsCache;

    @EJB
    private DeviceControllerInternal deviceController;

    private Log dmConfigLogger = LogFactory.getLog("NMSConfigLogger");

    public DMCommonConfigDTO getDMCommonConfigDTO(DMCommonConfigRequestDTO commonConfigRequest) throws ConfigurationException {

        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM", "enable_dm_config");
        // A missing parameter counts as enabled. Only an explicit 0 turns off DM config, and then
        // an empty DTO is returned without a DB connection or a device lookup.
        if (dmConfigParam != null && dmConfigParam.getIntVal() == 0) {
            LogUtils.info(getClass(), "getDMCommonConfigDTO return");
            return new DMCommonConfigDTO();
        }

        String dmIpAddress = commonConfigRequest.getDmIpAddress();
        long startTime = System.currentTimeMillis();
        LogUtils.info(getClass(), "getDMCommonConfigDTO started. DM IP =[" + dmIpAddress + "] ");

        Connection jdbcConn = null;
        try {
            Context ctx = new InitialContext();
            DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
            jdbcConn = ds.getConnection();

            DeviceHelper dh = new DeviceHelper();
            Integer dmId = dh.getDeviceIdByNetAddr(dmIpAddress);
            if (dmId == null) {
                String msg = "DM device with IP=" + dmIpAddress + " not found.";
                LogUtils.error(getClass(), msg);
                ConfigurationException ce = new ConfigurationException();
                ce.setErrorDescription(msg);
                throw ce;
            }

            Map<String, ParameterDTO> map = ParameterHelper.getInstance().getParameters("DM_ENTERPRISE_TOPIC");
            DMCommonConfigDTO common = new DMCommonConfigDTO();

            // Every key read here is dereferenced without a null check. A missing key throws
            // NullPointerException, which the Throwable handler turns into a
            // ConfigurationException.
            common.setAddHeaderToOutputFile(map.get("addHeaderToOutputFile").getIntVal() == 1);
            common.setBdrRecordsSeparatorSignature(map.get("bdrRecordsSeparatorSignature").getStrVal());
            common.setConnectionTimeout(map.get("connectionTimeout").getIntVal());
            common.setKpiLastInterval(map.get("kpiLastInterval").getIntVal());
            common.setKpiRecordsRateAlarmThreshold(map.get("recordsRateAlarmThreshold").getIntVal());
            common.setWarningAlarmInterval(map.get("warningAlarmInterval").getIntVal());
            common.setPortNumberForCLI(map.get("portNumberForCLI").getIntVal());
            common.setGlobalFieldExtention(map.get("dmFieldExtention").getStrVal());
            common.setEncryptionKey(OldEncryptionUtils.downgrade
                    (map.get(ParameterServerConstants.DM_ENCRYPTION_KEY).getStrVal()));

            ParameterDTO temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "policyExcludeListCV");
            String policies = temp.getStrVal();
            int[] excludePolicyList = convertPoliciesToIntArray(policies);
            common.setPolicyExcludeListConv(excludePolicyList);

            temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "policyExcludeListVC");
            policies = temp.getStrVal();
            excludePolicyList = convertPoliciesToIntArray(policies);
            common.setPolicyExcludeListVC(excludePolicyList);

            // set token
            Object currentTokenObj = NMSUtils.getFromContext(dmId + "_dataMediationId");
            // The token is created once per DM id, from the current time, and then reused from the
            // context. A DM that sends back the same token is treated as already holding the data
            // dictionary and the bucket config, so those are skipped. A new token only appears
            // when the context entry is gone, for example after a restart, and every DM then
            // reloads.
            Long currentToken = (currentTokenObj != null) ? (Long) currentTokenObj : System.currentTimeMillis();
            NMSUtils.putInContext(dmId + "_dataMediationId", currentToken);
            common.setToken(currentToken);

            //set dataMediation source units
            ArrayList<DMSourceUnitDTO> sourceUnits = querySourceUnitsToCollect(jdbcConn, dmId);
            common.setSourceUnitsToCollect(sourceUnits);

            //if needed,
            //set data dictionary xml,
            //set outputBucketsConfigXml
            if (commonConfigRequest.isLoadFully() || commonConfigRequest.getToken() == null
                    || !commonConfigRequest.getToken().equals(currentToken)) {

                if (commonConfigRequest.isLoadFully()) {
                    dmConfigLogger.info("getDMCommonConfigDTO: Came request from DM "
                            + commonConfigRequest.getDmIpAddress()
                            + " to load fully");
                    LogUtils.info(getClass(), "getDMCommonConfigDTO: Came request from DM "
                            + commonConfigRequest.getDmIpAddress()
                            + " to load fully");
                } else {
                    dmConfigLogger.info("getDMCommonConfigDTO: Current token is " + currentToken
                            + ", token of DM " + commonConfigRequest.getDmIpAddress()
                            + " is " + commonConfigRequest.getToken());
                }

                String dataDict = DmDistributeUtils.getDataDictionary(dmId);
                common.setDataDictionaryXml(dataDict.getBytes());

                DmConfigurationDTO dmConfig = new DmConfigurationDTO();

                Collection<CollectorEntity> colls = getCollectorEntitiesByDmId(dmId);
                if (colls != null && !colls.isEmpty()) {
                    // Only the first collector entity of the DM is used. Any others are ignored.
                    CollectorEntity dmCollEnt = colls.iterator().next();
                    Collection<DmOutputProfileEntity> dmProfilesList = getProfileByVersion(dmCollEnt.getDmProfileEntities());
                    if (dmProfilesList != null && !dmProfilesList.isEmpty()) {
                        // A true result means the license does not cover statistics export. The
                        // VC/CONV/UDR/SDR buckets are then stripped before the version filtering
                        // below.
                        if (testMobileReportLicense(dmId)) {
                            dmProfilesList = deleteStatExportBucketsIfNotClearSee(dmProfilesList);                      // remove VC/CONV/UDR/SDR buckets from DM profiles when the license does not allow them
                        }
                        // This runs after bucket deletion, so fields are only checked in buckets
                        // that survive.
                        removeOutputFieldsByDMVersion(dmId, dmProfilesList);
                        dmConfig.setProfileEntities(dmProfilesList);
                    } else {
                        LogUtils.trace(getClass(), "No active profiles found for current Datamediation:[" + dmId + "]");
                        dmConfigLogger.info("No active profiles found for DM " + commonConfigRequest.getDmIpAddress());
                    }
                } else {
                    LogUtils.error(getClass(), "Error in find DM by id:[" + dmId + "]");
                    dmConfigLogger.error("No collector entities found for DM "
                            + commonConfigRequest.getDmIpAddress());
                }


                Map<Object, Object> dmConfigParams = getDmConfigParams(dmId);

                String dmConfigXml = XMLMappingManager.getInstance().toXML(dmConfig, true, dmConfigParams);
                common.setOutputBucketsConfigXml(dmConfigXml.toString().getBytes());
                LogUtils.trace(getClass(), "Configuration of Datamediation:" + dmId + "\n" + dmConfigXml.toString());
                dmConfigLogger.info("Output buckets config xml for DM "
                        + commonConfigRequest.getDmIpAddress()
                        + " is:\n"
                        + dmConfigXml.toString());
            }


            // Global input filtering rules are sent on every call, whatever the token state.
            Collection<DmInputFilteringRuleEntity> inputFilteringRuleList = getAllGlobalInputFilteringRuleEntities();

            DmGlobalInputFilteringRuleListDTO globalInputFilteringRuleListDTO = new DmGlobalInputFilteringRuleListDTO();
            globalInputFilteringRuleListDTO.setInputFilteringRuleEntities(inputFilteringRuleList);
            String globalInputFilteringRuleXml = XMLMappingManager.getInstance().toXML(globalInputFilteringRuleListDTO, true);
            common.setGlobalInputFilteringRuleXml(globalInputFilteringRuleXml.getBytes());
            LogUtils.trace(getClass(), "Configuration of DM input filtering rules:\n" + globalInputFilteringRuleXml);

            LogUtils.info(getClass(), "getDMCommonConfigDTO completed OK. DM IP =[" +
                    dmIpAddress + "]. Took " +
                    (System.currentTimeMillis() - startTime) / 1000 + " seconds.");
            return common;
        } catch (ConfigurationException ce) {
            LogUtils.info(getClass(), "ERROR: in getDMCommonConfigDTO. DM IP =[" + dmIpAddress + "] " + ce.getErrorDescription(), ce);
            throw ce;

        } catch (Throwable e) {
            LogUtils.info(getClass(), "ERROR: in getDMCommonConfigDTO. DM IP =[" + dmIpAddress + "] " + e.getMessage(), e);
            String msg = (e.getCause() != null) ? e.getCause().toString() : "";
            throw new ConfigurationException("Exception: " + msg + " " + e.getMessage());
        } finally {
            // Runs on every path, including the early exception for an unknown DM.
            DBUtils.closeQuietly(jdbcConn);
        }
    }

    /**
     * Returns true when the VC/CONV/UDR/SDR buckets must be removed. That happens with no wide
     * license, with a v2 wide license that has mobile reports but no sessions stats export, or
     * when any enforcer served by this DM has no license or has a v1 license with StatisticsExport
     * off. If mobile reports are inactive in the wide license, this returns false without checking
     * the enforcers.
     */
    private boolean testMobileReportLicense(Integer dmId) {
        AdminHelper ah = new AdminHelper();
        LicenseAdapter laNx = ah.getNewLicense();
        if (laNx == null) {
            LogUtils.debug(getClass(), "Wide license not defined, so mobile reports not active, VC/CONV/UDR/SDR will be deleted from Dm profiles");
            return true;
        }

        Integer keyVer = laNx.getLicenseHeader().getKeyVersion();
        boolean isV1 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version1);

        boolean isWideLicenseV2 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version2);
        boolean isNXMobReportsActive = laNx.isActive(NMSAttrTypes.MobileReportsSMP.getTypeId());
        boolean isNXStatExportActive = laNx.isActive(NMSAttrTypes.sessionsStatsExport.getTypeId());
        LogUtils.debug(getClass(), "Wide license: " + (isV1 ? "schema1" : "schema2") + ", Mobile Reports :" + isNXMobReportsActive);
        if (isNXMobReportsActive) {
            // In this branch only a v2 wide license also needs its stats export attribute. A v1
            // wide license goes straight to the per-enforcer check.
            if (isWideLicenseV2 && !isNXStatExportActive) {
                LogUtils.debug(getClass(), "StatisticsExport attribute is not active in NX license, VC/CONV/UDR/SDR will be deleted from DM profiles, DM id:[" +
                        dmId + "]");
                return true;
            }
            // check the license of each enforcer served by this DM
            Collection<Integer> nes = getDeviceIdsByDm(dmId, 0);
            if (nes != null && !nes.isEmpty()) {
                DeviceHelper deviceHelper = new DeviceHelper();
                // The first enforcer that fails decides the result. Enforcers with non-v1 licenses
                // are not checked for StatisticsExport.
                for (Integer deviceId : nes) {
                    String netAddress = deviceHelper.getDeviceNetAddrById(deviceId);
                    LicenseAdapter la = ah.getNewDeviceLicense(deviceId);
                    if (la == null) {
                        LogUtils.debug(getClass(), "Device [" + netAddress + "] has no license, VC/CONV/UDR/SDR will be deleted from DM profiles, DM id:[" +
                                dmId + "]");
                        return true;
                    }
                    keyVer = la.getLicenseHeader().getKeyVersion();
                    isV1 = KeyVersionEnum.valueOf(keyVer).equals(KeyVersionEnum.version1);
                    if (isV1) {
                        boolean isStatExportActive = la.isActive(EnforcerAttrTypes.StatisticsExport.getTypeId());
                        if (!isStatExportActive) {
                            LogUtils.debug(getClass(), "Device [" + netAddress + "] has disabled StatisticsExport attribute, VC/CONV/UDR/SDR will be deleted from DM profiles, DM id:[" +
                                    dmId + "]");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /*
     * Removes buckets holding VC/CONV/UDR/SDR fields from all profiles except ClearSee profiles.
     */
    private Collection<DmOutputProfileEntity> deleteStatExportBucketsIfNotClearSee(Collection<DmOutputProfileEntity> dmProfilesList) {
        for (DmOutputProfileEntity dmOutPrEnt : dmProfilesList) {
            Collection<DmOutputBucketProfileEntity> dmOutputBucketProfileEntities = dmOutPrEnt.getOutputBucketProfileEntities();
            if (dmOutPrEnt.getType().equals(DmOutputProfileEntity.CS_TYPE)) {
                LogUtils.debug(getClass(), "VC/CONV/UDR/SDR buckets will not be deleted from DM profiles because of ClearSee profile type.");
                continue;
            }
            // The explicit iterator allows removal during the loop. Removing through the
            // collection itself would throw ConcurrentModificationException.
            for (Iterator<DmOutputBucketProfileEntity> it = dmOutputBucketProfileEntities.iterator(); it.hasNext(); ) {
                boolean need2Delete = false;
                DmOutputBucketProfileEntity dmOutputBucketProfileEntity = it.next();
                Collection<DmOutputFieldEntity> fields = dmOutputBucketProfileEntity.getDmOutputBucketEntity().getOutputFieldEntities();
                for (DmOutputFieldEntity dmOutputFieldEntity : fields) {
                    BucketTypeEnum typeEnum = dmOutputFieldEntity.getSource();
                    if (typeEnum == BucketTypeEnum.VC || typeEnum == BucketTypeEnum.CONV || typeEnum == BucketTypeEnum.UDR || typeEnum == BucketTypeEnum.SDR) {
                        need2Delete = true;
                        break;
                    }
                }
                if (need2Delete) {
                    it.remove();
                }
            }

        }
        return dmProfilesList;
    }

    /*
     * Removes output fields whose format needs a newer software version than the DM runs.
     */
    private void removeOutputFieldsByDMVersion(Integer deviceId, Collection<DmOutputProfileEntity> dmProfilesList) {
        // A field is removed only when its format maps to a minimum version and the DM's version
        // compares lower. For example, a format that needs 15.2 is dropped for a DM on 15.1 and
        // kept for one on 15.2. Formats with no version mapping are always kept.
        Predicate<DmOutputFieldEntity> removeCondition = new Predicate<DmOutputFieldEntity>() {
            @Override
            public boolean test(DmOutputFieldEntity field) {
                String formatSoftVersion = nmsCache.getDmVersionByOutputFieldFormat(field.getFormat());
                if (formatSoftVersion != null) {
                    // The DM version is fetched again for each field that has a mapped format, not
                    // once per call.
                    String dmVersion = deviceController.getSoftVersion(deviceId);
                    VersionDTO formatSoftVersionDTO =
                            VersionUtil.parseVersion(formatSoftVersion);
                    VersionDTO dmVersionDTO =
                            VersionUtil.parseVersion(dmVersion);
                    return dmVersionDTO.compareTo(formatSoftVersionDTO) < 0;
                }
                return false;
            }
        };

        for (DmOutputProfileEntity dmOutPrEnt : dmProfilesList) {
            for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : dmOutPrEnt.getOutputBucketProfileEntities()) {
                dmOutputBucketProfileEntity.getDmOutputBucketEntity().getOutputFieldEntities().removeIf(removeCondition);
            }
        }
    }

}
