package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.util.VersionUtil;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.CollectionUtils;

@Stateless
public class DmConfigurationControllerBean  implements DmConfigurationController, DmConfigurationControllerInternal {


    @PersistenceContext(unitName="nms")
    private EntityManager manager;

    @Override
    public DmInputRecord updateDmInputRecords(DmInputRecord dmInputRecord) {

        // Both the changed flag and a non-null value are required. A flagged change with a null
        // value is skipped silently.
        if (dmInputRecord.isHdrInputEntityChanged() && dmInputRecord.getHdrInputEntity() != null) {
            updateInputBucket(dmInputRecord.getHdrInputEntity());
        }

        if (dmInputRecord.isVdrInputEntityChanged() && dmInputRecord.getVdrInputEntity() != null) {
            updateInputBucket(dmInputRecord.getVdrInputEntity());
        }

        if (dmInputRecord.isSdrInputEntitiesChanged() && dmInputRecord.getSdrInputEntities() != null) {
            List<DmInputSdrEntity> sdrEntities = dmInputRecord.getSdrInputEntities();
            for (Iterator<DmInputSdrEntity> iterator = sdrEntities.iterator(); iterator.hasNext(); ) {
                DmInputSdrEntity dmSdrEntity = iterator.next();
                // The id is cleared so that persist treats the row as new even if the client sent
                // one. The flush makes the generated id available on the entity before the record
                // is returned.
                if (DTOConstants.CHANGE_STATUS_NEW.equals(dmSdrEntity.getChangeStatus())) {
                    dmSdrEntity.setId(null);
                    manager.persist(dmSdrEntity);
                    manager.flush();
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmSdrEntity.getChangeStatus())) {
                    manager.merge(dmSdrEntity);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmSdrEntity.getChangeStatus())) {
                    // Deleted rows are removed from the record's list as well as from the
                    // database, so the returned record holds only surviving rows.
                    iterator.remove();
                    // getReference loads a managed proxy by id, so a detached client copy can be
                    // removed without merging it first.
                    dmSdrEntity = manager.getReference(DmInputSdrEntity.class, dmSdrEntity.getId());
                    manager.remove(dmSdrEntity);
                }
            }
        }

        if (dmInputRecord.isUdrInputEntitiesChanged() && dmInputRecord.getUdrInputEntities() != null) {
            List<DmInputUdrEntity> udrEntities = dmInputRecord.getUdrInputEntities();
            for (Iterator<DmInputUdrEntity> iterator = udrEntities.iterator(); iterator.hasNext(); ) {
                DmInputUdrEntity dmUdrEntity = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(dmUdrEntity.getChangeStatus())) {
                    dmUdrEntity.setId(null);
                    manager.persist(dmUdrEntity);
                    manager.flush();
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmUdrEntity.getChangeStatus())) {
                    manager.merge(dmUdrEntity);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmUdrEntity.getChangeStatus())) {
                    iterator.remove();
                    dmUdrEntity = manager.getReference(DmInputUdrEntity.class, dmUdrEntity.getId());
                    manager.remove(dmUdrEntity);
                }
            }
        }

        if (dmInputRecord.isSdrSubsessionLifetimeChanged()) {
            updateSdrSubsessionLifetime(dmInputRecord.getSdrSubsessionLifetime());
        }

        if (dmInputRecord.isCmdrFileClosureRecordsChanged()) {
            updateCmdrFileClosureRecords(dmInputRecord.getCmdrFileClosureRecords());
        }

        if (dmInputRecord.isCmdrFileClosureTimeIntervalChanged()) {
            updateCmdrFileClosureTimeInterval(dmInputRecord.getCmdrFileClosureTimeInterval());
        }

        // UDRs are sent to SMP whenever the flag is set, even if the list was null and no database
        // work ran above.
        if (dmInputRecord.isUdrInputEntitiesChanged()) {
            DmDistributeUtils.sendDmInputUdrsToSMP(dmInputRecord.getUdrInputEntities());
        }


        return dmInputRecord;
    }

    private void updateSdrSubsessionLifetime(int sdrSubsessionLifetime) {
        // The current parameter is read, changed and written back whole, so its other attributes
        // keep their stored values.
        ParameterDTO sdrParam = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "sdrSubsessionLifetime");
        sdrParam.setIntVal(sdrSubsessionLifetime);

        ParameterHelper.getInstance().modifyParameter(sdrParam);

        sendSdrSubsessionLifetimeToSMP();
    }

    /**
     * Sends the SDR setting to each SMP one at a time. A null table process or an empty topology
     * sends nothing. It does the same as sendParameterToSMP(1).
     */
    private void sendSdrSubsessionLifetimeToSMP() {
        TopologyHelper topologyHelper = new TopologyHelper();
        DeviceHelper dh = new DeviceHelper();
        Collection<Object[]> smfCollectorTopologyDTOs = topologyHelper.getLightTopologySMFsEntries();
        if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
            NxToSmfConverter nxToSmfConverter = new NxToSmfConverter();
            SmfTableProcess pccSmfParamTableProcess = nxToSmfConverter.getSdrSubsessionLifetimeSmfParamTableProcess();
            if (pccSmfParamTableProcess != null) {
                for (Object[] smp : smfCollectorTopologyDTOs) {
                    // The first element of each light SMF row is the device id, which is used to
                    // look up the address to send to.
                    Integer deviceId = (Integer) smp[0];
                    String ip = dh.getDeviceNetAddrById(deviceId);
                    Collection<SmfProcessHandler> smfProcessHandlers = new ArrayList<SmfProcessHandler>();
                    smfProcessHandlers.add(new SmfProcessHandler(ip, pccSmfParamTableProcess));
                    TopologyCollectorDTOManager.distributeProcessesToSMP(smfProcessHandlers, false);
                }
            }
        }
    }

    /**
     * Applies child changes, then merges the bucket itself. The returned instance is the managed
     * copy, marked UPDATED.
     */
    private DmInputBucketEntity updateInputBucket(DmInputBucketEntity inputBucketEntity){

        if (inputBucketEntity.isAttrOverrideEntitiesChanged() && inputBucketEntity.getAttrOverrideEntities() != null){
            Set<DmAttrOverrideEntity> AttrOverrideLengthEntities = inputBucketEntity.getAttrOverrideEntities();
            for (Iterator<DmAttrOverrideEntity> iterator = AttrOverrideLengthEntities.iterator(); iterator.hasNext(); ){
                DmAttrOverrideEntity attrOverrideLengthEntity = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(attrOverrideLengthEntity.getChangeStatus())) {
                    attrOverrideLengthEntity.setId(null);
                    // New children must be linked back to this bucket before persist, or the
                    // owning side of the relation would stay unset.
                    attrOverrideLengthEntity.setDmInputBucketEntity(inputBucketEntity);
                    manager.persist(attrOverrideLengthEntity);
                }
                else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(attrOverrideLengthEntity.getChangeStatus()))
                    manager.merge(attrOverrideLengthEntity);
                else if(DTOConstants.CHANGE_STATUS_DELETED.equals(attrOverrideLengthEntity.getChangeStatus())){
                    attrOverrideLengthEntity = manager.getReference(DmAttrOverrideEntity.class, attrOverrideLengthEntity.getId());
                    iterator.remove();
                    manager.remove(attrOverrideLengthEntity);
                }
            }
        }

        if (inputBucketEntity.isRuleEntitiesChanged() && inputBucketEntity.getFilterRuleEntities() != null){
            Set<DmRuleEntity> dmRuleEntities = inputBucketEntity.getFilterRuleEntities();
            for (Iterator<DmRuleEntity> iterator = dmRuleEntities.iterator(); iterator.hasNext(); ){
                DmRuleEntity dmRuleEntity = iterator.next();
                if (DTOConstants.CHANGE_STATUS_NEW.equals(dmRuleEntity.getChangeStatus())) {

                    dmRuleEntity.setId(null);
                    dmRuleEntity.setDmInputBucketEntity(inputBucketEntity);
                    Set<DmFilterAttrEntity> dmFilterAttrEntities = dmRuleEntity.getDmFilterAttrEntities();
                    // The filter attributes of a new rule are linked to it before the rule is
                    // persisted, so they are saved together with it.
                    for (DmFilterAttrEntity dmFilterAttrEntity : dmFilterAttrEntities){
                        addDmFilterAttrEntity(dmFilterAttrEntity,dmRuleEntity);
                    }
                    manager.persist(dmRuleEntity);
                }
                else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmRuleEntity.getChangeStatus())){

                    Set<DmFilterAttrEntity> dmFilterAttrEntities = dmRuleEntity.getDmFilterAttrEntities();
                    for (Iterator<DmFilterAttrEntity> itFilterAttr = dmFilterAttrEntities.iterator(); itFilterAttr.hasNext(); ){
                        DmFilterAttrEntity dmFilterAttrEntity = itFilterAttr.next();
                        if (DTOConstants.CHANGE_STATUS_NEW.equals(dmFilterAttrEntity.getChangeStatus())){
                            addDmFilterAttrEntity(dmFilterAttrEntity,dmRuleEntity);
                            manager.persist(dmFilterAttrEntity);
                        }
                        else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmFilterAttrEntity.getChangeStatus()))
                            manager.merge(dmFilterAttrEntity);
                        else if(DTOConstants.CHANGE_STATUS_DELETED.equals(dmFilterAttrEntity.getChangeStatus())){
                            dmFilterAttrEntity = manager.getReference(DmFilterAttrEntity.class, dmFilterAttrEntity.getId());
                            itFilterAttr.remove();
                            manager.remove(dmFilterAttrEntity);
                        }
                    }
                    // The rule is merged only after its attribute changes, so the removed
                    // attributes are no longer in its set when it is merged.
                    manager.merge(dmRuleEntity);
                }
                else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmRuleEntity.getChangeStatus())) {
                    dmRuleEntity = manager.getReference(DmRuleEntity.class, dmRuleEntity.getId());
                    iterator.remove();
                    manager.remove(dmRuleEntity);
                }
            }
        }
        // Merging last picks up the changes to the child sets made above, including the removals.
        inputBucketEntity = manager.merge(inputBucketEntity);
        inputBucketEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return inputBucketEntity;
    }


    private DmOutputKeyEntity addOutputKeyEntity(DmOutputKeyEntity dmOutputKeyEntity){
        dmOutputKeyEntity.setId(null);
        Set<DmOutputKeyFieldEntity> keyFields = dmOutputKeyEntity.getDmOutputKeyFieldEntities();
        for (DmOutputKeyFieldEntity outputKeyFieldEntity : keyFields) {
            outputKeyFieldEntity.setId(null);
            outputKeyFieldEntity.setDmOutputKeyEntity(dmOutputKeyEntity);
        }
        manager.persist(dmOutputKeyEntity);
        return dmOutputKeyEntity;
    }

    private DmOutputKeyEntity updateOutputKeyEntity(DmOutputKeyEntity dmOutputKeyEntity){
        Set<DmOutputKeyFieldEntity> keyFields = dmOutputKeyEntity.getDmOutputKeyFieldEntities();

        for (Iterator<DmOutputKeyFieldEntity> iterator = keyFields.iterator(); iterator.hasNext(); ) {
            DmOutputKeyFieldEntity outputKeyFieldEntity = iterator.next();

            if(DTOConstants.CHANGE_STATUS_NEW.equals(outputKeyFieldEntity.getChangeStatus())){
                outputKeyFieldEntity.setId(null);
                outputKeyFieldEntity.setDmOutputKeyEntity(dmOutputKeyEntity);
                manager.persist(outputKeyFieldEntity);
            }
            else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(outputKeyFieldEntity.getChangeStatus()))
                manager.merge(outputKeyFieldEntity);
            else if(DTOConstants.CHANGE_STATUS_DELETED.equals(outputKeyFieldEntity.getChangeStatus())){
                iterator.remove();
                outputKeyFieldEntity = manager.getReference(DmOutputKeyFieldEntity.class, outputKeyFieldEntity.getId());
                manager.remove(outputKeyFieldEntity);
            }
        }
        // The merge result is not used. The status is set on the caller's instance, which is the
        // one returned.
        manager.merge(dmOutputKeyEntity);
        dmOutputKeyEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return dmOutputKeyEntity;
    }

    /**
     * Any failure during distribution is logged and wrapped in a ConfigurationException, with the
     * message also used as its error description.
     */
    @Override
    public void distributeToNe()
            throws ConfigurationException {
        try {
            DmDistributeUtils.distributeToNe();
        } catch (Exception e) {
            String msg = "Error distributing SourceStatisticsConfig xml file to NE";
            LogUtils.error(this.getClass(), msg, e);
            ConfigurationException ex = new ConfigurationException(msg, e);
            ex.setErrorDescription(msg);
            throw ex;
        }
    }

    @Override
    public void updateCmdrFileClosureTimeInterval(int cmdrFileClosureTimeInterval) throws ConfigurationException{

        ParameterDTO sdrParam =
                ParameterHelper.getInstance().getParameter(
                        "DM_ENTERPRISE_TOPIC", "cmdrFileMaxLifetime");
        sdrParam.setIntVal(cmdrFileClosureTimeInterval);

        ParameterHelper.getInstance().modifyParameter(sdrParam);

        sendParameterToSMP(3);
    }

    @Override
    public void updateCmdrFileClosureRecords(int cmdrFileClosureRecords) throws ConfigurationException{
        ParameterDTO sdrParam =
                ParameterHelper.getInstance().getParameter(
                        "DM_ENTERPRISE_TOPIC", "cmdrFileMaxRecordsNumber");
        sdrParam.setIntVal(cmdrFileClosureRecords);

        ParameterHelper.getInstance().modifyParameter(sdrParam);

        sendParameterToSMP(2);
    }

    // paramType: 1 = SDR subsession lifetime, 2 = CMDR file max records, 3 = CMDR file max lifetime
    private void sendParameterToSMP(int paramType) {
        TopologyHelper topologyHelper = new TopologyHelper();
        DeviceHelper deviceHelper = new DeviceHelper();
        Collection<Object[]> smfCollectorTopologyDTOs = topologyHelper.getLightTopologySMFsEntries();
        if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
            NxToSmfConverter nxToSmfConverter = new NxToSmfConverter();
            SmfTableProcess pccSmfParamTableProcess = null;
            // Only values 1 to 3 choose a table process. Any other value leaves it null, so
            // nothing is sent.
            switch (paramType){
                case 1:
                    pccSmfParamTableProcess = nxToSmfConverter.getSdrSubsessionLifetimeSmfParamTableProcess();
                    break;
                case 2:
                    pccSmfParamTableProcess = nxToSmfConverter.getCmdrFileClosureRecordsSmfParamTableProcess();
                    break;
                case 3:
                    pccSmfParamTableProcess = nxToSmfConverter.getCmdrFileClosureTimeIntervalSmfParamTableProcess();
                    break;
                default:
                    break;
            }

            if (pccSmfParamTableProcess != null) {
                for (Object[] smp : smfCollectorTopologyDTOs) {
                    Integer deviceId = (Integer) smp[0];
                    String ip = deviceHelper.getDeviceNetAddrById(deviceId);
                    // Each device gets its own handler list and its own distribution call, so
                    // devices are sent to one after another.
                    Collection<SmfProcessHandler> smfProcessHandlers = new ArrayList<SmfProcessHandler>();
                    smfProcessHandlers.add(new SmfProcessHandler(ip, pccSmfParamTableProcess));
                    TopologyCollectorDTOManager.distributeProcessesToSMP(smfProcessHandlers, false);
                }
            }
        }
    }


    /**
     * Applies the version filtering of {@link #getProfileByVersion(DmOutputProfileEntity)} to each given profile.
     * @param profile - the Profile entities to push to the CS
     * @return Profile entities after updates.
     */
    @Override
    public Collection<DmOutputProfileEntity> getProfileByVersion(Collection<DmOutputProfileEntity> profile){
        Collection<DmOutputProfileEntity> profilesByVersion = new ArrayList<DmOutputProfileEntity>();
        for (DmOutputProfileEntity dmOutputProfileEntity : profile) {
            profilesByVersion.add(getProfileByVersion(dmOutputProfileEntity));
        }
        return profilesByVersion;
    }

    /**
     * For a CS-type profile, returns a freshly refreshed managed copy whose bucket links are cut
     * to the names in the given profile and whose output fields are cut to those supported by the
     * device's software version. Any other type is returned unchanged. The caller's own profile is
     * never modified in the CS branch.
     */
    public DmOutputProfileEntity getProfileByVersion(DmOutputProfileEntity profile) {
        if (profile.getType().equals(DmOutputProfileEntity.CS_TYPE)) {

            // Get CS profile
            DmOutputProfileEntity csProfile = manager.find(DmOutputProfileEntity.class, profile.getId());
            // Refresh discards any state already cached in the persistence context, so filtering
            // starts from the stored rows and not from earlier in-memory edits.
            manager.refresh(csProfile);

            // use profile bucket names as predicate
            final Set<String> namesMap = new HashSet<String>(profile.getOutputBucketProfileEntities().size());
            for (DmOutputBucketProfileEntity dmOutputBucketProfileEntity : profile.getOutputBucketProfileEntities()) {
                namesMap.add(dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName());
            }
            // This filters a collection of the managed entity in place, so removals here change
            // the managed profile itself, not a detached copy.
            CollectionUtils.filter(csProfile.getOutputBucketProfileEntities(),
                    new org.apache.commons.collections.Predicate() {
                        @Override
                        public boolean evaluate(Object object) {
                            DmOutputBucketProfileEntity dmOutputBucketProfileEntity = (DmOutputBucketProfileEntity)object;
                            return namesMap.contains(dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName());
                        }
                    }
            );

            CsConfigHelper csConfigHelper = new CsConfigHelper();
            Object[] lightCSSystem = csConfigHelper.getLightCsSystemByProfileId(profile.getId());
            // With no CS system found for the profile, only the name filter applies and no version
            // check runs.
            if (lightCSSystem != null) {
                // Elements 2 and 3 of the light system row are cast to Integer and passed on to
                // build the version string. If the row shape changes, this cast fails at runtime.
                String softVersion = CsUtils.getSoftVersion((Integer) lightCSSystem[2], (Integer) lightCSSystem[3]);
                VersionDTO deviceVersion = VersionUtil.parseVersion(softVersion);
                boolean isSupported = false;
                Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = csProfile.getOutputBucketProfileEntities();

                String errMsgField = " doesn't supportfor version " + softVersion
                        + ", field will be removed from profile: " + csProfile.getName();

                String errMsgBucket = " doesn't contains any fields, bucket will be removed from profile: "
                        + csProfile.getName();

                String errMsgVersion = " doesn't contain version, field will not be removed from profile: "
                        + csProfile.getName();

                Iterator<DmOutputBucketProfileEntity> outputBucketProfileIterator = outputBucketProfileEntities.iterator();
                while (outputBucketProfileIterator.hasNext()) {
                    DmOutputBucketProfileEntity dmOutputBucketProfileEntity = outputBucketProfileIterator.next();
                    // Fields are removed from the bucket entity's own field set. That set belongs
                    // to the bucket, so the removal is visible wherever that bucket entity is used
                    // in this persistence context.
                    Set<DmOutputFieldEntity> outputFieldEntities = dmOutputBucketProfileEntity.getDmOutputBucketEntity().getOutputFieldEntities();
                    Iterator<DmOutputFieldEntity> outputFieldIterator = outputFieldEntities.iterator();
                    while(outputFieldIterator.hasNext()) {
                        DmOutputFieldEntity dmOutputFieldEntity = outputFieldIterator.next();
                        Collection<DmOutputFieldVersionEntity> outputFieldVersions = dmOutputFieldEntity.getOutputFieldVersions();
                        // A field with no version rows is treated as supported for every version
                        // and is only logged.
                        if(outputFieldVersions != null && !outputFieldVersions.isEmpty()) {
                            // The flag is reset for each field that has version rows, so an
                            // earlier field's result cannot carry over.
                            isSupported = false;
                            for (DmOutputFieldVersionEntity outputFieldVersion : outputFieldVersions) {
                                String fromSoftVersionStr = outputFieldVersion.getFromSoftVersion();
                                String toSoftVersionStr = outputFieldVersion.getToSoftVersion();
                                VersionDTO fromSoftVersion = (fromSoftVersionStr != null) ? VersionUtil.parseVersion(fromSoftVersionStr) : null;
                                VersionDTO toSoftVersion = (toSoftVersionStr != null) ? VersionUtil.parseVersion(toSoftVersionStr) : null;
                                // Each version row is an inclusive range, and a null bound is open
                                // on that side. A field is kept if any one row matches. For
                                // example, with rows 10.1–10.3 and 11.0–open, device 10.2 matches
                                // the first row, device 10.5 matches neither, and device 12.0
                                // matches the second.
                                if ((fromSoftVersion != null && deviceVersion.compareTo(fromSoftVersion) < 0) || (toSoftVersion != null && deviceVersion.compareTo(toSoftVersion) > 0)) {
                                    continue;
                                } else {
                                    isSupported = true;
                                    break;
                                }
                            }
                        } else {
                            LogUtils.info(this.getClass(), "Output field " +dmOutputFieldEntity.getName() + errMsgVersion);
                            isSupported = true;
                        }

                        if (!isSupported) {
                            LogUtils.info(this.getClass(), "Output field " +dmOutputFieldEntity.getName() + errMsgField);
                            outputFieldIterator.remove();
                        }
                    } // while outputFieldIterator.hasNext()

                    // A bucket whose fields were all removed is dropped from the profile. A bucket
                    // that was already empty before filtering is dropped as well.
                    if (outputFieldEntities.isEmpty()) {
                        LogUtils.info(this.getClass(), "Output bucket " + dmOutputBucketProfileEntity.getDmOutputBucketEntity().getName() + errMsgBucket);
                        outputBucketProfileIterator.remove();
                    }
                } // while (outputBucketProfileIterator.hasNext())

            }
            return csProfile;
        } else {
            return profile;
        }
    }

}
