/*
 * Client-side facade for data mediation configuration: each method that needs the remote
 * DmConfigurationController looks it up through ServiceLocator and forwards the call, and most
 * methods turn failures into ConfigurationException, often with a description and a log entry.
 * Settings stored as parameters of the DM_ENTERPRISE_TOPIC group go through ParameterHelper
 * instead. The two setters combine both stores: they validate and write parameters, push changed
 * entity collections to the controller, then start distribution to NEs and SMPs. The CV and VC
 * exclude-policy lists are stored as a comma-joined string, written by setPolicyExcludeList and
 * split back by convertPoliciesToArray. No state is kept between calls; each method that talks to
 * the controller fetches it afresh.
 */
package com.brivilio.nms.configuration.management.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.common.xml.ConfValidator;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCommonConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCommonConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersInstanceConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DataMediationGenTopicDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.ExternalETLGroupDM;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketTypeEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmChargingAppEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmConfigurationController;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmContentEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmDistributeUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmFilterRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputSdrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputUdrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.util.DmCatalogType;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.configuration.management.dto.EnterpriseDMTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseDataMediationTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.topology.dto.SourceUnitData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Holds no fields, so instances are interchangeable and need no setup. ConfigurationException must
 * be an unchecked exception, since several methods here throw it without declaring it.
 */
public class DmConfigHelper {

    /**
     * The method sets Global Data Mediation configuration into DB.
     *
     * @param enterpriseDataMediationTopicDTO
     * @throws ConfigurationException
     */
    public void setEnterpriseDataMediationTopicDTO2DB(EnterpriseDataMediationTopicDTO enterpriseDataMediationTopicDTO) throws ConfigurationException {
        DataMediationGenTopicDTO genTopic = enterpriseDataMediationTopicDTO.getGenTopicData();

        ParameterDTO temp = null;
        ParameterDTO valid = null;
        // Collects parameter updates for one modifyParameters call; it stays empty when the
        // general topic changed but its XML did not, and the empty list is still passed on.
        ArrayList<ParameterDTO> toModify = new ArrayList();
        // Nothing in the general topic is validated, stored or distributed unless the DTO reports
        // a change.
        if (genTopic.hasChanged()) {
            // Validate DataExportConfig xml
            if (genTopic.isDataExportConfigChanged()) {
                // The XML is validated before anything is written, so a document that fails
                // validation leaves the stored parameter as it was.
                String xml = genTopic.getDataExportConfig();
                // Validation is gated by the config_validation parameter: only an int value of 1
                // turns it on, so a missing parameter or any other value lets the XML be stored
                // unchecked.
                valid = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "config_validation");
                if ((valid != null) && (valid.getIntVal() == 1)) {
                    try {
                        ConfValidator.validateDataExportConfig(xml);
                    } catch (Exception e) {
                        // A ConfigurationException from the validator is logged with its own
                        // description and rethrown unchanged; any other exception is wrapped, so
                        // callers always get a ConfigurationException whose description starts
                        // with the validation error text.
                        if (e instanceof ConfigurationException) {
                            LogUtils.error(this.getClass(), "DataExportConfig validation error: " + ((ConfigurationException) e).getErrorDescription());
                            throw (ConfigurationException) e;
                        }
                        LogUtils.error(this.getClass(), "DataExportConfig validation error", e);
                        ConfigurationException ex = new ConfigurationException("DataExportConfig validation error", e);
                        ex.setErrorDescription("DataExportConfig validation error: " + e.getMessage());
                        throw ex;
                    }
                }

                // The stored dataExportConfig parameter is fetched and only its text value is
                // replaced before it is queued for the write.
                temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "dataExportConfig");
                temp.setTextVal(genTopic.getDataExportConfig());
                toModify.add(temp);
            }

            // Update config parameters only if one of parameters was changed.
            ParameterHelper.getInstance().modifyParameters(toModify);

            // Runs after the parameter write, so the new XML is already stored when distribution
            // starts; a distribution failure below does not roll that write back in this method.
            if (genTopic.hasChanged() && genTopic.isDataExportConfigChanged()) {
                try {
                    // NE distribution failures are logged and wrapped with a description. SMP
                    // distribution runs only if NE distribution returned normally, and it sits
                    // outside the try, so its exceptions propagate unwrapped.
                    DmDistributeUtils.distributeToNe();
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), "Error distributing DataExportConfig xml file to NE", e);
                    ConfigurationException ex = new ConfigurationException("Error distributing DataExportConfig xml file to NE", e);
                    ex.setErrorDescription("Error distributing DataExportConfig xml file to NE");
                    throw ex;
                }

                DmDistributeUtils.distributeToAllSmp();
            }
        }

        // The controller is looked up only after the parameter work, so a lookup failure still
        // leaves a changed DataExportConfig stored and distributed.
        DmConfigurationController manager = null;
        try
        {
            // A ServiceLocatorException and a null result both become a ConfigurationException
            // whose description names this method, logged before it is thrown.
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
        }
        catch(ServiceLocatorException e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: setEnterpriseDataMediationTopicDTO2DB : cannot initialize DmConfigurationController : exception : " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg);
            throw ce;
        }
        if(manager == null){            
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: setEnterpriseDataMediationTopicDTO2DB : DmConfigurationController is null.";
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg);
            throw ce;            
        }

        Collection<DmProfileEntity> profiles = enterpriseDataMediationTopicDTO.getDmProfileList();
        // Profiles are sent only when flagged changed and non-empty, so an empty list cannot clear
        // stored profiles through this path.
        if (enterpriseDataMediationTopicDTO.isDmProfileListChanged() && profiles != null &&  profiles.size() > 0){
            try{
                // The CLI flag from the DTO is passed straight through as the controller's second
                // argument; both branches assign the returned collection back to profiles.
                if (enterpriseDataMediationTopicDTO.getIsCli()){
                    profiles = manager.updateDmProfileEntities(profiles,true);
                }
                else
                    profiles = manager.updateDmProfileEntities(profiles,false);
            }
            catch(Exception e) {
                ConfigurationException ce = new ConfigurationException();
                String msg = "ERROR: setEnterpriseDataMediationTopicDTO2DB : updateDmProfileEntities exception : " + e.getMessage()
                 +" Probably previously deleted. Recommended reload configuration.";
                ce.setErrorDescription(msg);
                LogUtils.error( this.getClass(), msg, e);
                throw ce;
            }
        }
        Collection<DmChargingAppEntity> apps = enterpriseDataMediationTopicDTO.getChargingApps();
        // Apps are stored first and then sent to SMPs as UDR charging apps. Both calls share one
        // try, so a failure in the send is reported with the update message after the store has
        // already run.
        if (enterpriseDataMediationTopicDTO.isChargingAppsChanged() && apps != null && apps.size() > 0){
            try{
                manager.chargingAppsUpdate(apps);
                DmDistributeUtils.sendUDRChargingAppsToSMP(apps);
            }
            catch(Exception e) {
                ConfigurationException ce = new ConfigurationException();
                String msg = "ERROR: setEnterpriseDataMediationTopicDTO2DB : updateDmChargingAppEntity exception : " + e.getMessage();
                ce.setErrorDescription(msg);
                LogUtils.error( this.getClass(), msg, e);
                throw ce;
            }
        }

        Collection<DmFilterRuleEntity> filters = enterpriseDataMediationTopicDTO.getFilteringRules();
        // Unlike profiles and apps there is no size check here, so a changed but empty rule
        // collection is still passed to updateFilteringRules.
        if (enterpriseDataMediationTopicDTO.isFilteringRulesChanged() && filters != null) {
            try{
                manager.updateFilteringRules(filters);
            }
            catch(Exception e) {
                ConfigurationException ce = new ConfigurationException();
                String msg = "ERROR: setEnterpriseDataMediationTopicDTO2DB : updateDmFilterRuleEntity exception : " + e.getMessage();
                ce.setErrorDescription(msg);
                LogUtils.error( this.getClass(), msg, e);
                throw ce;
            }
        }


        // Each exclude list is written on its own through setPolicyExcludeList, which issues a
        // separate modifyParameters call; the CV list is written before the VC list.
        if (enterpriseDataMediationTopicDTO.isPolicyExcludeListCVChanged())
        {
            Collection<String> policyToDMListCV = enterpriseDataMediationTopicDTO.getPolicyExcludeListCV();
            temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "policyExcludeListCV");
            setPolicyExcludeList(policyToDMListCV, temp);
        }

        if (enterpriseDataMediationTopicDTO.isPolicyExcludeListVCChanged())
        {
            Collection<String> policyToDMListVC = enterpriseDataMediationTopicDTO.getPolicyExcludeListVC();
            temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "policyExcludeListVC");
            setPolicyExcludeList(policyToDMListVC, temp);
        }

    }

    // The method sets new exclude policy list into DB
    // ----------------
    private void setPolicyExcludeList(Collection<String> policyToDMList, ParameterDTO temp){
        // Joins the names into one comma-separated string on the parameter the caller fetched and
        // writes it back; null or empty input stores an empty string instead. Example: [a, b, c]
        // builds "a,b,c," and becomes "a,b,c" once the last comma is dropped.
        ArrayList<ParameterDTO> toSet = new ArrayList<ParameterDTO>();
        // If list is provided, create a String from it.
        if(policyToDMList != null && ( ! policyToDMList.isEmpty ()) ){
            StringBuilder sb = new StringBuilder();
            for(String polName : policyToDMList){
                sb.append(polName).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            // A leading comma appears only when the first name is empty: ["", "b"] builds ",b,",
            // then ",b", and this step trims it to "b". Empty names further on are kept, so ["a",
            // "", "b"] stays "a,,b".
            if(sb.length() > 0 && sb.charAt(0)==',')
                sb.deleteCharAt(0);
            temp.setStrVal(sb.toString());
            toSet.add(temp);
        }
        // If required list is null or empty, set default value
        else{
            // An empty string is stored in this case; the debug text calls it the default with no
            // filtering.
            temp.setStrVal("");
            toSet.add(temp);
            String msg = "setEnterpriseDataMediationTopicDTO2DB : Policy exclude list is null or empty. Set default value - no filtering.";
            LogUtils.debug( this.getClass(), msg);
        }
        ParameterHelper.getInstance().modifyParameters(toSet);
    }

    /**
     * The method reads configuration information from DB.
     *
     * @return  enterpriseDataMediationTopicDTO with all parameters from DB
     * @throws ConfigurationException
     */
    public EnterpriseDataMediationTopicDTO getEnterpriseDataMediationTopic() throws ConfigurationException {
        // Builds a fresh DTO from parameters and controller reads: the DataExportConfig text, the
        // CV and VC exclude lists, all profiles, all charging apps and the HDR and VDR filter
        // rules. Any read failure aborts with a ConfigurationException, so no partly filled DTO is
        // returned.
        String policies;
        ParameterDTO temp = null;
        EnterpriseDataMediationTopicDTO enterpriseDataMediationTopicDTO = new EnterpriseDataMediationTopicDTO();
        DataMediationGenTopicDTO genTopic = new DataMediationGenTopicDTO();

        // The DataExportConfig text is read before the controller lookup and goes into a new
        // general-topic DTO attached to the result.
        temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "dataExportConfig");
        genTopic.setDataExportConfig(temp.getTextVal());
        enterpriseDataMediationTopicDTO.setGenTopicData(genTopic);

        DmConfigurationController manager = null;
        try
        {
            // Lookup handling matches the setter, with the descriptions naming this method
            // instead.
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
        }
        catch(ServiceLocatorException e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getEnterpriseDataMediationTopic : cannot initialize DmConfigurationController.";
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg);
            throw ce;
        }
        if(manager == null){
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getEnterpriseDataMediationTopic : DmConfigurationController is null.";
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg);
            throw ce;
        }

        // Read CV exclude policy list
        Collection<String> excludePolicyList;
        // The stored comma-joined string is split back into names; for example "p1,p2" becomes
        // [p1, p2].
        temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "policyExcludeListCV");
        policies = temp.getStrVal();
        excludePolicyList = convertPoliciesToArray(policies);
        enterpriseDataMediationTopicDTO.setPolicyExcludeListCV(excludePolicyList);

        // Read VC exclude policy list
        temp = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "policyExcludeListVC");
        policies = temp.getStrVal();
        excludePolicyList = convertPoliciesToArray(policies);
        enterpriseDataMediationTopicDTO.setPolicyExcludeListVC(excludePolicyList);

        Collection<DmProfileEntity> profileList = null;
        try{
            profileList = manager.getAllDmProfileEntities();
        }
        catch(Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getEnterpriseDataMediationTopic " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }
        // A null profile list is treated as an error, whereas charging apps and filter rules get
        // no null check and go into the DTO as returned.
        if(profileList == null){
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getEnterpriseDataMediationTopic : profile list is null.";
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg);
            throw ce;
        }

        Collection<DmChargingAppEntity> appList = null;
        Collection<DmFilterRuleEntity> filterList=null;
        try{
            appList = manager.getAllChargingApps();
        }
        catch(Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getEnterpriseDataMediationTopic " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }

        try{
            // VDR rules are appended to the collection returned for HDR, so that collection has to
            // accept addAll; an exception from either read or from the append is logged and
            // wrapped with a description.
            filterList = manager.getAllDmFilterRuleEntitiesByBucketType(DMBucketType.HDR);
            filterList.addAll(manager.getAllDmFilterRuleEntitiesByBucketType(DMBucketType.VDR));
        }
        catch(Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getEnterpriseDataMediationTopic " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }

        // The entity collections are set only after all three controller reads have succeeded.
        enterpriseDataMediationTopicDTO.setDmProfileList(profileList);
        enterpriseDataMediationTopicDTO.setChargingApps(appList);
        enterpriseDataMediationTopicDTO.setFilteringRules(filterList);

        return enterpriseDataMediationTopicDTO;
    }

    /**
     * Reads from the DB and returns all content entities
     * @return
     * @throws ConfigurationException
     */
    public Collection<DmContentEntity> getAllContentEntities () throws ConfigurationException
    {
        // Lookup and read share one try, so a lookup failure and a read failure both come out as a
        // ConfigurationException with an ERROR description and a logged stack trace.
        DmConfigurationController manager = null;

        Collection<DmContentEntity> ret = null;
        try {
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            ret = manager.getAllContentEntities();
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getAllContentEntities " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }
        return ret;
    }

    /**
     * Read from the DB information to build DMCommonConfig.xml file
     * @param  commonConfigRequest DTO object containing all the information that should be used for retriving the info from the DB
     * @return DMCommonConfigDTO DTO object containing all the information required to build DMCommonConfig.xml
     */
    public DMCommonConfigDTO getDMCommonConfigDTO(DMCommonConfigRequestDTO commonConfigRequest) throws ConfigurationException {
        // The request is forwarded unchanged. Any failure, including the lookup, is wrapped with a
        // fixed message and the cause, but it is not logged here and no separate error description
        // is set.
        try {
            DmConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            return controller.getDMCommonConfigDTO(commonConfigRequest);
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in getDMCommonConfigDTO",e);
            throw ce;
        }
    }

    /**
     * Read from the DB information to build DMCatalog.xml file
     * @param  catalogsConfigRequest
     * @return DMCatalogsConfigDTO DTO object containing all the information required to build DMCatalog.xml
     */
    public DMCatalogsConfigDTO getDMCatalogsConfigDTO(DMCatalogsConfigRequestDTO catalogsConfigRequest) throws ConfigurationException  {
        // Same pattern as getDMCommonConfigDTO: the request goes to the controller unchanged and
        // every failure is wrapped with the cause, without logging.
        try {
            DmConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            return controller.getDMCatalogsConfigDTO(catalogsConfigRequest);
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in getDMCatalogsConfigDTO",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.getDMSubscribersConfigDTO
     * Read from the DB information to build DMSubscribersInstance.xml file
     *
     * @param subscribersConfigRequest: DTO object containing all the information that should be used for retrieving the info from the DB
     * @return DMSubscribersConfigDTO: DTO object containing all the information required to build DMSubscribersInstance.xml
     */
    public DMSubscribersInstanceConfigDTO getDMSubscribersConfigDTO(DMSubscribersConfigRequestDTO subscribersConfigRequest) throws ConfigurationException  {
        // Delegates with servlet set to false, so callers of this overload get the MultiKey
        // subscriber mapping built in the overload below.
        return getDMSubscribersConfigDTO(subscribersConfigRequest, false);
    }

    /**
     * DmConfigHelper.getDMSubscribersConfigDTO
     * Read from the DB information to build DMSubscribersInstance.xml file
     *
     * @param  subscribersConfigRequest: DTO object containing all the information that should be used for retrieving the info from the DB
     * @return DMSubscribersConfigDTO: DTO object containing all the information required to build DMSubscribersInstance.xml
     */
    public DMSubscribersInstanceConfigDTO getDMSubscribersConfigDTO(DMSubscribersConfigRequestDTO subscribersConfigRequest, boolean servlet) throws ConfigurationException {
        try 
        {
            DmConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            // The servlet flag is forwarded to the controller as well, and it also decides below
            // whether the mapping is built here.
            DMSubscribersInstanceConfigDTO ret = controller.getDMSubscribersConfigDTO(subscribersConfigRequest, servlet);

            // Only non-servlet callers get the mapping, and only when the controller's result map
            // has entries; otherwise setSubscriberMapping is not called at all.
            if ((servlet == false) && (ret.getResultMap() != null) && (ret.getResultMap().size() > 0)) {
                // Capacity is set to the number of result entries; each key has the form
                // session;subscriber.
                Map<MultiKey, String> subscriberMapping = new HashMap<MultiKey, String> (ret.getResultMap().size());
                for (Map.Entry<String, String> entry : ret.getResultMap().entrySet())
                {
                    // Example: key "17;42" with value "x" becomes MultiKey(17L, 42L) mapped to
                    // "x". Parts after the second are ignored, while a key with a single part or a
                    // non-numeric part throws, and that exception is wrapped by the catch below.
                    String[] keys = entry.getKey().split(";");
                    Long sessionKey = Long.valueOf(keys[0]);
                    Long subscriberId = Long.valueOf(keys[1]);
                    // MultiKey compares its keys in order, so lookups in this map must use
                    // (sessionKey, subscriberId) built from Long values, not Integer.
                    subscriberMapping.put(new MultiKey(sessionKey, subscriberId), entry.getValue());
                }
                ret.setSubscriberMapping(subscriberMapping);
            }
            return ret;
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in getDMSubscribersConfigDTO",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.getAllDmProfileEntities
     *
     * Gets all of the DmProfileEntity entities
     *
     * @return A collection of DmProfileEntity entities
     */
    public Collection<DmProfileEntity> getAllDmProfileEntities() throws ConfigurationException {
        // Unlike the read inside getEnterpriseDataMediationTopic, a null result is returned as is
        // rather than rejected; failures are wrapped with the cause.
        try {
            DmConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);

            return controller.getAllDmProfileEntities();
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in getAllDmProfileEntities",e);
            throw ce;
        }
    }

    /**
     * Reads output profiles, a separate entity type from the DmProfileEntity collections handled
     * above; failures are wrapped with the cause and not logged.
     */
    public Collection<DmOutputProfileEntity> getAllDmOutputProfileEntities() throws ConfigurationException {
        try {
            DmConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);

            return controller.getAllDmOutputProfileEntities();
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in getAllDmProfileEntities",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.getAllChargingApps
     *
     * Gets all of the DmChargingAppEntity entities
     *
     * @return A collection of DmChargingAppEntity entities
     */
    public Collection<DmChargingAppEntity> getAllChargingApps() throws ConfigurationException{

        // Lookup and read share the try, so both kinds of failure are wrapped with the cause and
        // no log entry.
        try{
            DmConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);

            return controller.getAllChargingApps();
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in getAllChargingApps",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.getDmBucketTypeEntityByName
     *
     * Get bucket type entity by its name
     *
     * @param name Bucket type name
     * @return DmBucketTypeEntity for the specified bucket type name
     */
    public DmBucketTypeEntity getDmBucketTypeEntityByName(String name) throws ConfigurationException
    {
        // Failures of the lookup or the read are logged with a stack trace and rethrown as a
        // ConfigurationException carrying an ERROR description.
        DmConfigurationController manager = null;
        DmBucketTypeEntity ret = null;
        try {
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            ret =  manager.getDmBucketTypeEntityByName(name);
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getDmBucketTypeEntityByName " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }
        return ret;
    }  
    
    /**
     * Looks up an output profile by name, type and version in one controller call; failures are
     * logged and rethrown with an ERROR description.
     */
    public DmOutputProfileEntity getDmOutputProfileByTypeAndVersion (String name, Integer type, String version) throws ConfigurationException
    {
         DmConfigurationController manager = null;
        DmOutputProfileEntity ret = null;
        try {
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            ret =  manager.getDmOutputProfileByTypeAndVersion(name, type, version);
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getDmBucketTypeEntityByName " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }
        return ret;
    }

    /**
     * The controller method takes name then type, matching this method's parameters; the failure
     * message includes both values and is used as the exception message rather than as a separate
     * description.
     */
    public DmOutputProfileEntity getDmOutputProfileByTypeAndName (String name, Integer type) throws ConfigurationException
    {
        DmConfigurationController manager = null;
        DmOutputProfileEntity ret = null;
        try {
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            ret =  manager.getDmOutputProfileByNameAndType(name, type);
        } catch (Exception e) {
            String msg = "ERROR in getDmOutputProfileByTypeAndName: failed to find output profile with name = " + name + " and type = " + type + " : " + e.getMessage();
            ConfigurationException ce = new ConfigurationException(msg);
            LogUtils.error(this.getClass(), msg, e);
            throw ce;
        }
        return ret;
    }

    /**
     * DmConfigHelper.getAllDmFilterRuleEntitiesByBucketType
     *
     * Get a list of DmFilterRuleEntity for the specified bucket type name
     *
     * @param bucketType Bucket type name
     * @return Collection of DmFilterRuleEntity for the specified bucket type name
     */
    public Collection<DmFilterRuleEntity> getAllDmFilterRuleEntitiesByBucketType(DMBucketType bucketType)
    {
        // Declares no exception yet still throws ConfigurationException on failure, which compiles
        // because that exception is unchecked; callers must not take the empty throws clause to
        // mean the call cannot fail.
        DmConfigurationController manager = null;
        Collection<DmFilterRuleEntity> ret = null;        
        try {
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            ret =  manager.getAllDmFilterRuleEntitiesByBucketType(bucketType);
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getAllDmFilterRuleEntitiesByBucketType " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }
        return ret;
    }
    
     /**
      * Standalone form of the profile update made inside setEnterpriseDataMediationTopicDTO2DB,
      * but without its change-flag and non-empty checks, so a null or empty collection reaches the
      * controller as given.
      */
     public Collection<DmProfileEntity> updateDmProfileEntities(Collection<DmProfileEntity> col, boolean isCli)
    {
        DmConfigurationController manager = null;
        Collection<DmProfileEntity> ret = null;
        try {
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            ret = manager.updateDmProfileEntities(col,isCli);
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: updateDmProfileEntities " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }
        return ret;
    }

    /**
     * Passes false as the third controller argument and forwards sendDmConfig as the fourth; the
     * cause's message becomes the exception message, and the description adds an ERROR prefix.
     */
    public Collection<DmOutputProfileEntity> updateOutputDmProfileEntities(Collection<DmOutputProfileEntity> col, boolean isCli, boolean sendDmConfig)  throws ConfigurationException {
        DmConfigurationController manager = null;
        Collection<DmOutputProfileEntity> ret = null;
        try {
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            ret = manager.updateDmOutputProfileEntities(col,isCli, false, sendDmConfig);
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException(e.getMessage());
            String msg = "ERROR: updateDmProfileEntities " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }
        return ret;
    }

    /**
     * Returns a collection rather than a single entity, as the controller does; failures are
     * logged and rethrown as an unchecked ConfigurationException.
     */
    public Collection<DmProfileEntity> getDmProfileEntityByName(String profileName)    {
        DmConfigurationController manager = null;
        Collection<DmProfileEntity> ret = null;
        try {
            manager = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
            ret = manager.getDmProfileEntityByName(profileName);
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: updateDmProfileEntities " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
            throw ce;
        }
        return ret;
    }

    //  Convert excludePolicies String from DB into Collection of policy names
    // -------------------------
    private Collection<String> convertPoliciesToArray(String excludePolicies){
        // String.split drops trailing empty strings, so "a,b," gives [a, b], while an inner empty
        // entry survives: "a,,b" gives [a, , b]. The input must be non-null, since split is called
        // on it directly.
        String[] pols = excludePolicies.split(",");
        Collection<String> policyToDMList = new ArrayList<String>();
        for(String polName : pols){
            policyToDMList.add(polName);
        }
        return policyToDMList;
    }

    /**
     * Reads the output profiles, output buckets, input records and global input filtering rules
     * straight from the controller with no wrapping, so their exceptions reach the caller
     * unchanged; only lookup failures are converted, by getDmConfigurationController.
     */
    public EnterpriseDMTopicDTO getEnterpriseDMTopic() throws ConfigurationException {
        EnterpriseDMTopicDTO enterpriseDataMediationTopicDTO = new EnterpriseDMTopicDTO();
        DmConfigurationController controller = getDmConfigurationController();
        enterpriseDataMediationTopicDTO.setDmProfileList(controller.getAllDmOutputProfileEntities());
        enterpriseDataMediationTopicDTO.setDmOutputBucketList(controller.getAllDmOutputBucketEntities());
        enterpriseDataMediationTopicDTO.setDmInputRecord(controller.getDmInputRecords());
        enterpriseDataMediationTopicDTO.setDmInputFilteringRuleList(controller.getAllGlobalInputFilteringRuleEntities());
        // timeoutTrigger is optional: when the parameter is missing, the DTO keeps whatever
        // timeout it was constructed with.
        ParameterDTO timeoutParam = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "timeoutTrigger");
        if(timeoutParam!=null) {
            enterpriseDataMediationTopicDTO.setDmTimeoutTrigger(timeoutParam.getIntVal());
        }
        return enterpriseDataMediationTopicDTO;
    }

    /**
     * Writes changed parts in order: the timeout trigger parameter, output buckets, output
     * profiles, global input filtering rules, then input records followed by distribution. Each
     * controller step gets a step-specific description, and a failure stops all later steps.
     */
    public void setEnterpriseDMTopic(EnterpriseDMTopicDTO enterpriseDMTopicDTO) throws ConfigurationException {
        // The timeout is handled before the controller lookup, so it is saved even if the lookup
        // then fails; a missing parameter is only logged and the remaining steps still run.
        if(enterpriseDMTopicDTO.isDmTimeoutTriggerChanged()) {
            ParameterDTO timeoutParam = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "timeoutTrigger");
            if(timeoutParam!=null) {
                timeoutParam.setIntVal(enterpriseDMTopicDTO.getDmTimeoutTrigger());
                ParameterHelper.getInstance().modifyParameter(timeoutParam);
                LogUtils.info(this.getClass(),"Trigger timeout was updated:"+enterpriseDMTopicDTO.getDmTimeoutTrigger());
            } else {
                LogUtils.error(this.getClass(), "DM_ENTERPRISE_TOPIC:timeoutTrigger does not exist!");
            }
        }
        DmConfigurationController controller = getDmConfigurationController();
        Collection<DmOutputBucketEntity> outputBucketList = enterpriseDMTopicDTO.getDmOutputBucketList();
        // Like profiles and filtering rules below, buckets are sent only when flagged changed and
        // non-empty, so an empty list never reaches the controller from here.
        if (enterpriseDMTopicDTO.isDmOutputBucketListChanged() && outputBucketList != null && outputBucketList.size() > 0){
            try{
                outputBucketList = controller.updateDmOutputBucketEntities(outputBucketList);
            }
            catch(Exception e) {
                ConfigurationException ce = new ConfigurationException();
                String msg = "ERROR: setEnterpriseDMTopic : updateDmOutputBucketEntities exception : " + e.getMessage();
                ce.setErrorDescription(msg);
                LogUtils.error( this.getClass(), msg, e);
                throw ce;
            }
        }
        Collection<DmOutputProfileEntity> profiles = enterpriseDMTopicDTO.getDmProfileList();
        if (enterpriseDMTopicDTO.isDmProfileListChanged() && profiles !=null && profiles.size() > 0){
            try{
                // The arguments follow updateOutputDmProfileEntities: the CLI flag, false, and
                // true in the position that method fills from its sendDmConfig parameter.
                profiles = controller.updateDmOutputProfileEntities(profiles,enterpriseDMTopicDTO.isCli(), false, true);
            }
            catch(Exception e) {
                ConfigurationException ce = new ConfigurationException();
                String msg = "ERROR: setEnterpriseDMTopic : updateDmProfileEntities exception : " + e.getMessage();
                ce.setErrorDescription(msg);
                LogUtils.error( this.getClass(), msg, e);
                throw ce;
            }
        }
        Collection<DmInputFilteringRuleEntity> inputFilteringRuleList = enterpriseDMTopicDTO.getDmInputFilteringRuleList();
        // The controller's returned collection is assigned back to the local variable; the DTO
        // itself is not updated with it.
        if (enterpriseDMTopicDTO.isDmInputFilteringRuleListChanged() && (inputFilteringRuleList != null && inputFilteringRuleList.size() > 0)){
            try{
                inputFilteringRuleList = controller.updateDmGlobalInputFilteringRuleEntities(inputFilteringRuleList);
            }
            catch(Exception e) {
                ConfigurationException ce = new ConfigurationException();
                String msg = "ERROR: setEnterpriseDMTopic : updateDmInputFilteringRuleEntities exception : " + e.getMessage();
                ce.setErrorDescription(msg);
                LogUtils.error( this.getClass(), msg, e);
                throw ce;
            }
        }
        // Input records are the only part followed by distribution: they are stored first, then
        // pushed to NEs through the controller, and SMPs are updated only when SDR input entities
        // changed.
        if (enterpriseDMTopicDTO.isDmInputRecordChanged() && enterpriseDMTopicDTO.getDmInputRecord() != null){
            try{
                controller.updateDmInputRecords(enterpriseDMTopicDTO.getDmInputRecord());
            }
            catch(Exception e) {
                ConfigurationException ce = new ConfigurationException();
                String msg = "ERROR: setEnterpriseDMTopic : updateDmInputRecords exception : " + e.getMessage();
                ce.setErrorDescription(msg);
                LogUtils.error( this.getClass(), msg, e);
                throw ce;
            }
            try{
                controller.distributeToNe();
            }
            catch(Exception e) {
                // A ConfigurationException from distribution is rethrown as is, keeping its own
                // description; any other exception is logged and wrapped with the
                // SourceStatisticsConfig message.
                if (e instanceof ConfigurationException)
                    throw e;
                String msg = "Error distributing SourceStatisticsConfig xml file to NE";
                LogUtils.error( this.getClass(), msg, e);
                ConfigurationException ex = new ConfigurationException(msg,e);
                ex.setErrorDescription(msg);
                throw ex;
            }
            // SMP distribution runs outside any try, so its failures are not wrapped here; it is
            // reached only after NE distribution returned normally.
            if (enterpriseDMTopicDTO.getDmInputRecord().isSdrInputEntitiesChanged())
                DmDistributeUtils.distributeToAllSmp();
        }
    }

    /**
     * Direct pass-through with no change check, wrapping or logging; only lookup failures are
     * converted into ConfigurationException.
     */
    public void updateDmOutputBucketEntities(Collection<DmOutputBucketEntity> outputBucketEntities) throws ConfigurationException{
        DmConfigurationController controller = getDmConfigurationController();
        controller.updateDmOutputBucketEntities(outputBucketEntities);
    }

    public Collection<DmOutputBucketEntity> getAllDmOutputBucketEntities() {
        DmConfigurationController controller = getDmConfigurationController();
        return controller.getAllDmOutputBucketEntities();
    }

    /**
     * Name lookups return a collection, as the controller does; controller exceptions reach the
     * caller unwrapped.
     */
    public Collection<DmOutputBucketEntity> getDmOutputBucketEntityByName(String outputBucketName) {
        DmConfigurationController controller = getDmConfigurationController();
        return controller.getDmOutputBucketEntityByName(outputBucketName);
    }

    public Collection<DmOutputProfileEntity> getDmOutputProfileEntityByName(String outputProfileName) {
        DmConfigurationController controller = getDmConfigurationController();
        return controller.getDmOutputProfileEntityByName(outputProfileName);
    }

    /**
     * Shared lookup for the later methods: a ServiceLocatorException or a null controller both
     * become an unchecked ConfigurationException with a description and a log entry, so callers
     * can use the result without a null check.
     */
    private DmConfigurationController getDmConfigurationController() {
        DmConfigurationController controller = null;
        try {
            controller = ServiceLocator.getInstance().getRemoteEJB3(DmConfigurationController.class);
        } catch (ServiceLocatorException e1) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getEnterpriseDataMediationTopic : cannot initialize DmConfigurationController.";
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg);
            throw ce;
        }
        if(controller == null) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: getEnterpriseDataMediationTopic : DmConfigurationController is null.";
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg);
            throw ce;
        }
        return controller;
    }

    /**
     * A lookup failure throws, but a failure of the dictionary read is only logged and the method
     * returns null, so callers must handle a null XML string.
     */
    public String getDataDictionary() {
        DmConfigurationController controller = getDmConfigurationController();
        String ddXml = null;
        try {
            ddXml = controller.getDataDictionary();
        } catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: in get DataDictionary.xml : " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
        }
        return ddXml;
    }

    /**
     * Same handling as getDataDictionary: a lookup failure throws, while a read failure is logged
     * and yields null.
     */
    public DMDataDictionary getDMDataDictionary(){
        DmConfigurationController controller = getDmConfigurationController();
        DMDataDictionary dd = null;
        try{
            dd = controller.getDMDataDictionary();
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException();
            String msg = "ERROR: in get DataDictionary.xml : " + e.getMessage();
            ce.setErrorDescription(msg);
            LogUtils.error( this.getClass(), msg, e);
        }
        return dd;
    }

    public Collection<DmInputFilteringRuleEntity> getAllGlobalInputFilteringRuleEntities() {
        DmConfigurationController controller = getDmConfigurationController();
        // The controller's collection is cast to List, so the controller must return a List; any
        // other Collection type fails here with ClassCastException.
        List<DmInputFilteringRuleEntity> list = (List<DmInputFilteringRuleEntity>) controller.getAllGlobalInputFilteringRuleEntities();
        return list;
    }

    public Collection<DmInputFilteringRuleEntity> updateDmGlobalInputFilteringRuleEntities(Collection<DmInputFilteringRuleEntity> inputFilteringRuleEntities) throws ConfigurationException {
        DmConfigurationController controller = getDmConfigurationController();
        return controller.updateDmGlobalInputFilteringRuleEntities(inputFilteringRuleEntities);
    }

    public Collection<DmInputSdrEntity> getAllInputSdrEntities() {
        DmConfigurationController controller = getDmConfigurationController();
        return controller.getAllInputSdrEntities();
    }
    
    public Collection<DmInputUdrEntity> getAllDmInputUdrEntities () throws ConfigurationException
    {
        try
        {
            // The lookup sits inside the try, so a ConfigurationException from
            // getDmConfigurationController is wrapped a second time under the
            // getAllDmInputUdrEntities message.
            DmConfigurationController controller = this.getDmConfigurationController();
            return controller.getAllDmInputUdrEntities();
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in getAllDmInputUdrEntities",e);
            throw ce;
        }
    }


    public DmFormatterDictionary getFormatterDictionary() {
        DmConfigurationController controller = getDmConfigurationController();
        return controller.getFormatterDictionary();
    }

    public DmOutputProfileEntity getProfileByVersion(DmOutputProfileEntity profile) throws ConfigurationException {
        try
        {
            // Passes the whole profile entity to the controller and returns the entity it gives
            // back; failures, including the lookup, are wrapped with the cause.
            DmConfigurationController controller = this.getDmConfigurationController();
            return controller.getProfileByVersion(profile);
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in getProfileByVersion",e);
            throw ce;
        }
    }

    /**
     * Testing method to check Cell to field Name conversion
     * @return
     */
    public Map<Integer, java.lang.String> testCellKeyToName(){
        try
        {
            // Failures, including the lookup, are wrapped with the cause and not logged.
            DmConfigurationController controller = this.getDmConfigurationController();
            return controller.testCellKeyToName();
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in testCellKeyToName",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.syncDm
     *
     * Synchronize a specific DM
     *
     * @param dmId: Id of the DM that should be synchronized
     */
    public void syncDm(Integer dmId)
    {
        try
        {
            // No throws clause, yet any failure, including the lookup, surfaces as an unchecked
            // ConfigurationException wrapping the cause.
            DmConfigurationController controller = this.getDmConfigurationController();
            controller.syncDm(dmId);
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in syncDm",e);
            throw ce;
        }
    }


    /**
     * DmConfigHelper.syncDmCatalogs
     *
     * Synchronize catalogs of all DMs
     *
     * @param catalogTypes: List of catalog types that should be synchronized
     */
    public void syncDmCatalogs(DmCatalogType... catalogTypes)
    {
        try
        {
            DmConfigurationController controller = this.getDmConfigurationController();
            // Passes null as the DM id, whereas the overload below passes the caller's id; when no
            // catalog types are given, Java forwards an empty array.
            controller.syncDmCatalogs(null, catalogTypes);
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in syncDmCatalogs",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.syncDmCatalogs
     *
     * Synchronize catalogs of a specific DM
     *
     * @param dmId: DM instance ID
     * @param catalogTypes: List of catalog types that should be synchronized
     */
    public void syncDmCatalogs(Integer dmId, DmCatalogType... catalogTypes)
    {
        try
        {
            DmConfigurationController controller = this.getDmConfigurationController();
            controller.syncDmCatalogs(dmId, catalogTypes);
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in syncDmCatalogs",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.syncDmConfig
     *
     * Synchronize configuration of all DMs
     *
     * @param dmConfigTypes: Configuration types that should be synchronized
     */
    public void syncDmConfig(DmConfigType... dmConfigTypes) {
        try
        {
            DmConfigurationController controller = this.getDmConfigurationController();
            // Same shape as syncDmCatalogs: null DM id here, the caller's id in the overload
            // below, and the varargs array forwarded as given.
            controller.syncDmConfig(null, dmConfigTypes);
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in syncDmConfig",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.syncDmConfig
     *
     * Synchronize configuration of a specific DM
     *
     * @param dmId: DM instance ID
     * @param dmConfigTypes: List of configuration types that should be synchronized
     */
    public void syncDmConfig(Integer dmId, DmConfigType... dmConfigTypes)
    {
        try
        {
            DmConfigurationController controller = this.getDmConfigurationController();
            controller.syncDmConfig(dmId, dmConfigTypes);
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in syncDmConfig",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.syncDms
     *
     * Synchronize configuration and catalogs for all DMs.
     */
    public void syncDms()
    {
        try
        {
            DmConfigurationController controller = this.getDmConfigurationController();
            // Any failure, including the lookup, is wrapped in an unchecked ConfigurationException
            // with the cause.
            controller.syncDms();
        }
        catch (Exception e) {
            ConfigurationException ce = new ConfigurationException("Error in syncDms",e);
            throw ce;
        }
    }

    /**
     * DmConfigHelper.getDmListForSync
     *
     * Returns a list of DM IDs ready for sync.
     *
     * @return
     */
    public List<Integer> getDmListForSync()
    {
        // Copies the controller's collection into a new ArrayList, so the caller gets a List it
        // can change without touching what the controller returned.
        return new ArrayList(this.getDmConfigurationController().getDmListForSync());
    }

    /**
     * DmConfigHelper.validateUniqueOutputRecords
     *
     * This method validates the uniqueness of the output record name
     *
     * @param profiles: A list of DmOutputProfileEntity instances to invalidate against
     * @param dmName: DM Name
     */
    public void validateUniqueOutputRecords(Set<DmOutputProfileEntity> profiles, String dmName)
    {
        // Exceptions from the controller's validation reach the caller unchanged; only lookup
        // failures are converted here.
        DmConfigurationController controller = this.getDmConfigurationController();
        controller.validateUniqueOutputRecords(profiles, dmName);
    }

    /**
     * DmConfigHelper.addSourceUnits
     *
     * Add device IDs / RU IDs to the specific DM
     *
     * @param dmId: DM ID
     * @param sourceUnits: A set of SourceUnitData
     */
    public void addSourceUnits(Integer dmId,Set<SourceUnitData> sourceUnits)
    {
        // This and the following source-unit and device-mapping methods forward directly, so
        // controller exceptions reach the caller unwrapped and arguments, null included, are
        // passed on as given.
        DmConfigurationController controller = this.getDmConfigurationController();
        controller.addSourceUnits(dmId, sourceUnits);
    }

    /**
     * DmConfigHelper.getSourceUnits
     *
     * Returns all device IDs and RU IDs for a specific DM
     *
     * @param dmId: DM ID
     * @return A set of SourceUnitData
     */
    public Set<SourceUnitData> getSourceUnits(Integer dmId)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        return controller.getSourceUnits(dmId);
    }

    /**
     * DmConfigHelper.removeSourceUnits
     *
     * Remove all devices IDs and RU IDs for a specific DM
     *
     * @param dmId: DM ID
     */
    public void removeSourceUnits(Integer dmId)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        controller.removeSourceUnits(dmId);
    }

    /**
     * DmConfigHelper.getDeviceIdsByDm
     *
     * Return Ids of all devices of specified data mediation
     *
     * @param dmId: DM Id
     * @return A set of device Ids for the specified DM
     */
    public Set<Integer> getDeviceIdsByDm(Integer dmId)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        return controller.getDeviceIdsByDm(dmId);
    }

    /**
     * DmConfigHelper.getDeviceIdsByDm
     *
     * Return Ids of all devices of specified data mediation for the specific MD type
     *
     * @param dmId: DM Id
     * @param mdType: MD type
     * @return A set of device Ids for the specified DM and MD type
     */
    public Set<Integer> getDeviceIdsByDm(Integer dmId, Integer mdType)
    {
        // Forwards both ids to the two-argument controller overload, in a single call.
        DmConfigurationController controller = this.getDmConfigurationController();
        return controller.getDeviceIdsByDm(dmId, mdType);
    }

    /**
     * DmConfigHelper.getDmIdsByDevice
     *
     * Return Ids of all data mediation of specified device
     *
     * @param deviceId: Device Id
     * @return A set of data mediation Ids for the specified device
     */
    public Set<Integer> getDmIdsByDevice(Integer deviceId)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        return controller.getDmIdsByDevice(deviceId);
    }

    /**
     * DmConfigHelper.getRuIdsByDm
     *
     * Return Ids of all RUs of specified data mediation
     *
     * @param dmId: DM Id
     * @return A set of RU Ids for the specified DM
     */
    public Set<Integer> getRuIdsByDm(Integer dmId)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        return controller.getRuIdsByDm(dmId);
    }

    /**
     * DmConfigHelper.removeDeviceFromDms
     *
     * Remove all relations between specified device id and all DM instances
     *
     * @param deviceId: Device Id
     */
    public void removeDeviceFromDms(Integer deviceId)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        controller.removeDeviceFromDms(deviceId);
    }

    /**
     * DmConfigHelper.removeRuFromDms
     *
     * Remove all relations between specified RU id and all DM instances
     *
     * @param ruId: RU Id
     */
    public void removeRuFromDms(Integer ruId)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        controller.removeRuFromDms(ruId);
    }

    /**
     * DmConfigHelper.synchronizeExternalDms
     *
     * Synchronizes the external ETL DMs with the external ETL group configuration.
     *
     * @param currentDms: List of the current external ETL DM registered by the SW
     * @param etlGroups: List of the current external ETL groups configuration form the UI
     */
    public void synchronizeExternalDms(Set<ExternalETLGroupDM> currentDms, List<CsEtlGroupEntity> etlGroups)
    {
        // Hands the current DM set and the ETL group list to the controller in one call; this
        // helper does no comparison itself.
        getDmConfigurationController().synchronizeExternalDms(currentDms, etlGroups);
    }

    /**
     * DmConfigHelper.listenToExternalDmsFile
     *
     * Starts listening for updates to the external DMs file.
     *
     */
    public void listenToExternalDmsFile()
    {
        // Only triggers the controller; this helper keeps no listener or other state of its own.
        getDmConfigurationController().listenToExternalDmsFile();
    }

    /**
     * DmConfigHelper.getDmOutputProfileNameById
     *
     * Retrieves DM profile name by id
     *
     * @param id DM profile id
     * @return DM profile name
     */
    public String getDmOutputProfileNameById(Integer id)
    {
        // Returns only the name; getDmOutputProfileById below returns the whole entity.
        return getDmConfigurationController().getDmOutputProfileNameById(id);
    }

    /**
     * DmConfigHelper.getDmOutputProfileById
     *
     * Retrieves DM profile by id
     *
     * @param id DM profile id
     * @return DM profile
     */
    public DmOutputProfileEntity getDmOutputProfileById(Integer id)
    {
        return getDmConfigurationController().getDmOutputProfileById(id);
    }

    /**
     * Returns a map from outputFieldFormat field Id to version
     * @return
     */
    public Map<String, String> getDmOutputFieldFormatVersionsForCache() {
        DmConfigurationController controller = this.getDmConfigurationController();
        // The map comes straight from the controller; this helper adds no caching of its own.
        return controller.getDmOutputFieldFormatVersionsForCache();
    }

    /**
     * Synchronize DM catalogs some or all devices and their sourceUnitIds
     *
     * @param devIds The list of devices to synchronize
     * @param catalogTypes The catalogs to sync
     */
    public void syncDmCatalogsForMultipleDevices(List<Integer> devIds, DmCatalogType... catalogTypes)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        // Unlike syncDmCatalogs, only lookup failures are converted here; controller failures
        // propagate unwrapped.
        controller.syncDmCatalogsForMultipleDevices(devIds, catalogTypes);
    }

    /**
     * Get all DM's relevant to the DstId's
     * @param dstIds The list of DstIds
     * @return The set of DM's that contains at least one of DstId's
     */
    public Set<Integer> getDmIdsByDeviceIds(List<Integer> dstIds)
    {
        DmConfigurationController controller = this.getDmConfigurationController();
        // The device id list is forwarded unchanged and the returned set comes straight from the
        // controller.
        return controller.getDmIdsByDeviceIds(dstIds);
    }

    /**
     * Validates the output profile for exact DM and collection of profiles
     *
     * @param dmId
     * @param profiles
     * 
     */
    public void validateOutputProfilesForDM(Integer dmId,
            Collection<DmOutputProfileEntity> profiles) {
        DmConfigurationController controller = this.getDmConfigurationController();
        // Validation failures raised by the controller reach the caller unchanged; this helper
        // adds no checks of its own.
        controller.validateOutputProfilesForDM(dmId, profiles);
    }

    /**
     * Load the subscribers mapping
     * @param dmId
     * @return
     */
    public Map<SubscriberInstance,SubscriberName> getSubscriberMappings(Integer dmId) {
        DmConfigurationController controller = this.getDmConfigurationController();
        // The returned map comes straight from the controller; only lookup failures are converted
        // here.
        return controller.getSubscriberMappings(dmId);
    }
}
