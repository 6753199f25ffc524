package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterDictionary;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DMDataDictionaryUtils;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterDictionaryUtils;
import com.brivilio.nms.configuration.management.datamediation.util.PushMethodEnum;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.topology.exception.TopologyException;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class DmConfigurationControllerBean implements
        DmConfigurationController, DmConfigurationControllerInternal {

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    // Takes the escape char stored in the DB and marks the profile updated when it differs.
    private DmOutputProfileEntity loadProfileEscapeChar(DmOutputProfileEntity profile) {
        DmOutputProfileEntity profileDB = (DmOutputProfileEntity)manager.getReference(DmOutputProfileEntity.class, profile.getId());
        // Compares with equals on the stored value, so a null escape char in the database would
        // throw NullPointerException.
        if (!profileDB.getEscapeChar().equals(profile.getEscapeChar())){
            profile.setEscapeChar(profileDB.getEscapeChar());
            profile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        return profile;
    }

    private DmOutputProfileEntity addOutputProfile(DmOutputProfileEntity outputProfile) {
        Set<DmOutputBucketProfileEntity> outputBucketProfiles = outputProfile.getOutputBucketProfileEntities();
        DmProfilePushEntity push = null;
        // A null bucket set is allowed, and then only the profile itself is persisted.
        if (outputBucketProfiles != null) {
            for (DmOutputBucketProfileEntity outputBucketProfile : outputBucketProfiles) {
                outputBucketProfile.setDmOutputProfileEntity(outputProfile);
                // Ids are cleared so every bucket profile and push is inserted as a new row.
                outputBucketProfile.setId(null);
                push = outputBucketProfile.getPushEntity();
                if (push != null){
                    push.setOutputBucketProfileEntity(outputBucketProfile);
                    push.setId(null);
                    manager.persist(push);   
                }
            }
        }
        outputProfile.setId(null);
        manager.persist(outputProfile);
        return outputProfile;  
    }

    private void validateClearSeeProfileUpdate(DmOutputProfileEntity outputProfile) {
        LicenseAdapter la = new AdminHelper().getNewLicense();
        String dbDefProfileName = null;
        // csLight is checked first, so when both licenses are active the Metric profile is the one
        // used as reference.
        if (la.isActive(NMSAttrTypes.csLight.getTypeId())){
            dbDefProfileName = "Allot Default ClearSee Metric Profile";
        } else if (la.isActive(NMSAttrTypes.csProfessional.getTypeId())){
            dbDefProfileName = "Allot Default ClearSee Analytics Profile";
        } else {
            String msg = "validateClearSeeProfileUpdate: not found appropriate Clear See default profile for name [" + outputProfile.getName() + "] for comparison.";
            LogUtils.info(this.getClass(), msg);
            // With neither ClearSee license active, validation is skipped entirely and any bucket
            // may be added.
            return ;
        }
        DmOutputProfileEntity csAddProfile = null;
        boolean isRTActive = la.isActive(NMSAttrTypes.csRTAddOn.getTypeId());
        if (isRTActive){
            csAddProfile = getDmOutputProfileByNameAndType("Allot Default ClearSee Real Time Profile", DmOutputProfileEntity.CS_TYPE);
        }    
        DmOutputProfileEntity csProfileDefault = getDmOutputProfileByNameAndType(dbDefProfileName, DmOutputProfileEntity.CS_TYPE);
        // If the default profile is missing from the database, nothing is validated.
        if (csProfileDefault != null) {
            Set<DmOutputBucketProfileEntity> outputBucketProfilesChanged = outputProfile.getOutputBucketProfileEntities();
            Set<DmOutputBucketProfileEntity> outputBucketProfilesDefault = csProfileDefault.getOutputBucketProfileEntities();
            Iterator<DmOutputBucketProfileEntity> it = outputBucketProfilesChanged.iterator();
            while (it.hasNext()) {
                DmOutputBucketProfileEntity dmOutputBucketProfile = it.next();
                // Only newly added buckets are checked; a bucket counts as allowed when its folder
                // name matches one in the default profile, or in the Real Time profile when that
                // add-on is licensed.
                if (DTOConstants.CHANGE_STATUS_NEW.equals(dmOutputBucketProfile.getChangeStatus())) {
                    String folderNameToTest = dmOutputBucketProfile.getFolderName();
                    boolean isFound = false;
                    for (DmOutputBucketProfileEntity defOutputBucketProfileEntity : outputBucketProfilesDefault) {
                        if (folderNameToTest.equals(defOutputBucketProfileEntity.getFolderName())) {
                            isFound = true;
                        }
                    }
                    if (csAddProfile != null){
                        Set<DmOutputBucketProfileEntity> outputBucketProfAddProfiles = csAddProfile.getOutputBucketProfileEntities();
                        for (DmOutputBucketProfileEntity addOutputBucketProfileEntity : outputBucketProfAddProfiles) {
                            if (folderNameToTest.equals(addOutputBucketProfileEntity.getFolderName())) {
                                isFound = true;
                            }
                        }
                    }
                    if (!isFound){
                        String msg = "validateClearSeeProfileUpdate: Cannot add output record:[" + folderNameToTest + "]  to output profile [" + outputProfile.getName() + "], not found in default profile.";
                        throwConfigurationException(msg);
                    }
                }
            }
        }
    }
    
    private DmOutputProfileEntity updateOutputProfile(DmOutputProfileEntity outputProfile, boolean isCli, CsSystemEntity csSystem) {
        if (!isCli){
            // Non CLI callers cannot change the escape char; the value stored in the database
            // always overrides the incoming one.
            DmOutputProfileEntity profileDB = (DmOutputProfileEntity)manager.getReference(DmOutputProfileEntity.class, outputProfile.getId());
            outputProfile.setEscapeChar(profileDB.getEscapeChar());
        }
        Set<DmOutputBucketProfileEntity> outputBucketProfiles = outputProfile.getOutputBucketProfileEntities();
        // Sized to the incoming set, since at most that many entries survive.
        Set<DmOutputBucketProfileEntity> finalOutputBucketProfiles = new HashSet<>(outputBucketProfiles.size());

        Set<DmOutputBucketProfileEntity> buckProfiles = outputProfile.getOutputBucketProfileEntities();
        boolean hasSSHKey = false;
        for (Iterator<DmOutputBucketProfileEntity> it = buckProfiles.iterator(); it.hasNext();) {
            DmOutputBucketProfileEntity dmOutputBucketProfile = it.next();
            boolean bSaveInFinalSet = true;
            if (DTOConstants.CHANGE_STATUS_NEW.equals(dmOutputBucketProfile.getChangeStatus())) {
                // When a ClearSee system is given, any new bucket holding a CMCS or CMBM sourced
                // field aborts the whole update before anything for that bucket is persisted.
                if (csSystem != null){// Check if trying insert CMCS/CMBM buckets , if so we will raise exception
                    Collection<DmOutputFieldEntity> fields =  dmOutputBucketProfile.getDmOutputBucketEntity().getOutputFieldEntities();
                    for (DmOutputFieldEntity dmOutputFieldEntity : fields) {
                        BucketTypeEnum buckType = dmOutputFieldEntity.getSource();
                        if (buckType.equals(BucketTypeEnum.CMBM) || buckType.equals(BucketTypeEnum.CMCS)) {
                            String msg = "Clear See profile cannot contain CMCS/CMBM output buckets";
                            ConfigurationException exception = new ConfigurationException(msg);
                            exception.setErrorDescription(msg);
                            throw exception;
                        }                    
                    }
                }
                // The bucket profile is attached to this profile and its id cleared so persist
                // creates a new row instead of reusing a client supplied id.
                dmOutputBucketProfile.setDmOutputProfileEntity(outputProfile);
                dmOutputBucketProfile.setId(null);
                DmProfilePushEntity push = dmOutputBucketProfile.getPushEntity();
                if (push != null){ 
                    push.setOutputBucketProfileEntity(dmOutputBucketProfile);
                    push.setId(null);
                    // The push is persisted before its owning bucket profile, which is persisted
                    // at the end of this branch.
                    manager.persist(push);
                } else if (outputProfile.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER)   
                        && outputProfile.getType().equals(DmOutputProfileEntity.CS_TYPE)){
                    // if the source is GENERIC we take bucket name as path otherwise we take thw bucket type name.
                    Integer biId = csSystem.getBiCollId();
                    // Without a BI collector id no push entity is created, and the bucket profile
                    // is persisted with no push.
                    if (biId != null){
                        DmProfilePushEntity pushEntity = new DmProfilePushEntity();
                        pushEntity.setUserName(csSystem.getUserName());
                        pushEntity.setPassw(csSystem.getPassword());
                        DmOutputBucketEntity outputBucket = dmOutputBucketProfile.getDmOutputBucketEntity();
                        Collection<DmOutputFieldEntity> fields =  outputBucket.getOutputFieldEntities();
                        // Takes the source of the first output field as the bucket type; a bucket
                        // with no output fields makes next() throw NoSuchElementException.
                        BucketTypeEnum bucketType = fields.iterator().next().getSource();
                        // GENERIC buckets use their own name with every "_CS" removed as the path
                        // segment; other types use the enum label.
                        String bucketName = (bucketType != BucketTypeEnum.GENERIC) ? bucketType.getLabel() : outputBucket.getName().replace("_CS", "");
                        String path = "/clearsee_input/" + bucketName;
                        pushEntity.setPath(path);
                        // Get Bi Ip 
                        String biIp = CsUtils.getActiveCsSystemBiIp(csSystem);
                        // An unresolved BI address is stored as an empty server string rather than
                        // null.
                        pushEntity.setServer((biIp != null) ? biIp : "");
                        pushEntity.setMethod(PushMethodEnum.getPushMethodById(csSystem.getTransportMethod()));
                        pushEntity.setId(null);
                        manager.persist(pushEntity);
                        dmOutputBucketProfile.setPushEntity(pushEntity);
                    }
                }
                manager.persist(dmOutputBucketProfile);
            }
            else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputBucketProfile.getChangeStatus()) || DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(dmOutputBucketProfile.getChangeStatus())
                    && (dmOutputBucketProfile.getPushEntity() !=null && DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputBucketProfile.getPushEntity().getChangeStatus()))) {
                // If Push has changed
                DmProfilePushEntity push = dmOutputBucketProfile.getPushEntity();
                if (push != null) { 
                    if (DTOConstants.CHANGE_STATUS_UPDATED.equals(push.getChangeStatus()))
                    {
                        manager.merge(push);
                    }
                    else if (DTOConstants.CHANGE_STATUS_NEW.equals(push.getChangeStatus())){
                        push.setOutputBucketProfileEntity(dmOutputBucketProfile);
                        push.setId(null);
                        manager.persist(push);   
                    }
                    else if (DTOConstants.CHANGE_STATUS_DELETED.equals(push.getChangeStatus())){
                        // Removal needs a managed instance, so a reference is fetched by id rather
                        // than removing the detached object.
                        push = (DmProfilePushEntity)manager.getReference(DmProfilePushEntity.class, push.getId());
                        manager.remove(push);
                        dmOutputBucketProfile.setPushEntity(null);
                    }                                        
                }
                // An UNTOUCHED bucket profile whose push changed gets only its push written; the
                // bucket profile itself is merged only when it is marked UPDATED.
                if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dmOutputBucketProfile.getChangeStatus())){
                    manager.merge(dmOutputBucketProfile);
                    manager.flush();
                }
            } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(dmOutputBucketProfile.getChangeStatus())){
                // Removing through the iterator keeps the deleted profile out of the profile's own
                // set before the entity is removed.
                it.remove();
                dmOutputBucketProfile = (DmOutputBucketProfileEntity)manager.getReference(DmOutputBucketProfileEntity.class, dmOutputBucketProfile.getId());
                // Both sides of the relationship are unlinked, from the owning profile and from
                // the output bucket, so no collection still points at a removed entity.
                dmOutputBucketProfile.getDmOutputProfileEntity().getOutputBucketProfileEntities().remove(dmOutputBucketProfile);
                DmOutputBucketEntity outputBucket = (DmOutputBucketEntity)manager.getReference(DmOutputBucketEntity.class, dmOutputBucketProfile.getDmOutputBucketEntity().getId());
                Set<DmOutputBucketProfileEntity> outputBucketProfileList = outputBucket.getOutputBucketProfileEntities();
                outputBucketProfileList.remove(dmOutputBucketProfile);
                manager.merge(outputBucket);
                // The push is detached from both sides before removal, and the flush below writes
                // the deletions right away.
                if (dmOutputBucketProfile.getPushEntity() != null){
                    DmProfilePushEntity push = (DmProfilePushEntity)manager.getReference(DmProfilePushEntity.class, dmOutputBucketProfile.getPushEntity().getId());
                    dmOutputBucketProfile.setPushEntity(null);
                    push.setOutputBucketProfileEntity(null);
                    manager.remove(push);
                }
                manager.remove(dmOutputBucketProfile);
                manager.flush();
                bSaveInFinalSet = false;             
            } 
            // Only new, updated or untouched entries reach the final set; deleted ones were
            // dropped above.
            if (bSaveInFinalSet)
            {
                finalOutputBucketProfiles.add(dmOutputBucketProfile); 
                if (!hasSSHKey){
                    // Records whether any kept bucket has a push with an SSH key; once true it
                    // stays true.
                    hasSSHKey = dmOutputBucketProfile.getPushEntity()!=null 
                        && dmOutputBucketProfile.getPushEntity().getSshKey()!= null;
                }
            }
        }
        // The profile's set is replaced with the filtered one before merge, so deleted entries are
        // not reattached.
        outputProfile.setOutputBucketProfileEntities(finalOutputBucketProfiles);
        outputProfile = manager.merge(outputProfile);
        outputProfile.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        manager.flush();

        // Refresh reloads database state, so the collectors linked to the profile reflect what was
        // actually committed.
        manager.refresh(outputProfile);
        Set<CollectorEntity> dmEntities = outputProfile.getDataMediationEntities();
        if (dmEntities != null && !dmEntities.isEmpty()) {
            DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
            for(Iterator<CollectorEntity> iterator = dmEntities.iterator(); iterator.hasNext();) {
                CollectorEntity collectorEntity = iterator.next();
                // Collectors with admin status deleted are ignored for both the SSH check and the
                // context update.
                if (collectorEntity.getAdmin().equals(DTOConstants.ADMIN_DELETED))
                    continue;
                if (hasSSHKey){
                    // A profile with an SSH keyed push cannot stay assigned to a live collector
                    // whose device lacks SSH key pair support; the exception fails the update.
                    if (!devicePropertyHelper.isSupported(collectorEntity.getDeviceId(), Property.sshKeyPairSupport)){
                        throwConfigurationException("Output profile: '" + outputProfile.getName()
                                + "' can't contain output record with SSH Key. Output profile already assigned to Data Mediation which doesn't support SSH key.");
                    }
                }
                // Stores the current time under "<deviceId>_dataMediationId" for every live
                // collector on the profile.
                NMSUtils.putInContext(collectorEntity.getDeviceId() + "_dataMediationId", Long.valueOf(System.currentTimeMillis()));
            }
        }
        return outputProfile;
    }
    
    private void deleteOutputProfile(DmOutputProfileEntity outputProfile) {
        outputProfile = (DmOutputProfileEntity)manager.getReference(DmOutputProfileEntity.class, outputProfile.getId());
        
        Set<CollectorEntity> dmEntities = outputProfile.getDataMediationEntities();
        if (dmEntities != null && !dmEntities.isEmpty()) {
            String dmNames = "";
            // Collectors marked deleted are only unlinked from the profile; any live collector
            // blocks the delete and is listed in the message.
            Boolean pofileBelongToDm = false;
            for(Iterator iterator = dmEntities.iterator(); iterator.hasNext();) {
                CollectorEntity collectorEntity = (CollectorEntity) iterator.next();
                if (collectorEntity.getAdmin().equals(DTOConstants.ADMIN_DELETED)){
                    Set<DmOutputProfileEntity> bucketProfileEntities = new HashSet<DmOutputProfileEntity>(collectorEntity.getDmProfileEntities());
                    bucketProfileEntities.remove(outputProfile);
                    collectorEntity.setDmProfileEntities(bucketProfileEntities);
                    manager.merge(collectorEntity);
                }
                else{
                    pofileBelongToDm = true;
                    // Reference comparison against the literal works here only because dmNames
                    // starts as that same interned literal.
                    if (dmNames != ""){
                        dmNames = dmNames + ", ";
                    }
                    dmNames = dmNames + collectorEntity.getName();
                }
            }
            if (pofileBelongToDm){
                String	err = "The profile: " + outputProfile.getName() +" is in use by a DMs: ["+ dmNames +" ]";
                TopologyException exception = new TopologyException(err);
                exception.setErrorDescription(err);
                throw exception; 
            }

        }
        CsConfigHelper csConfigHelper = new CsConfigHelper();
        // A ClearSee system still bound to the profile blocks deletion; element 1 of the returned
        // array is shown in the message.
        Object[] lightCSSystem = csConfigHelper.getLightCsSystemByProfileId(outputProfile.getId());
        if (lightCSSystem != null){
            String	err = "Profile: " + outputProfile.getName() +" is in use by a clear see: ["+ lightCSSystem[1] +" ]";
            TopologyException exception = new TopologyException(err);
            exception.setErrorDescription(err);
            throw exception;
        }
        
        DmProfilePushEntity pushEntity = null;
        Set<DmOutputBucketProfileEntity> outputBucketProfileEntities = outputProfile.getOutputBucketProfileEntities();
        for (Iterator<DmOutputBucketProfileEntity> iterator = outputBucketProfileEntities.iterator(); iterator.hasNext();) {
            DmOutputBucketProfileEntity outputBucketProfile = iterator.next();
            DmOutputBucketEntity bucket = outputBucketProfile.getDmOutputBucketEntity();
            // A copy is modified and set back, so the bucket collection is never changed while it
            // is being iterated.
            Set<DmOutputBucketProfileEntity> bucketProfileEntities = new HashSet<DmOutputBucketProfileEntity>(bucket.getOutputBucketProfileEntities());
            bucketProfileEntities.remove(outputBucketProfile);
            bucket.setOutputBucketProfileEntities(bucketProfileEntities);
            manager.merge(bucket);
            // Only the push of the last bucket profile visited is kept, and that is the only push
            // removed after the profile.
            pushEntity = outputBucketProfile.getPushEntity();
        }
        manager.remove(outputProfile);
        if (pushEntity != null){
            manager.remove(pushEntity);
        }
    }

    @Override
    public DMDataDictionary getDMDataDictionary() throws ConfigurationException{
        DMDataDictionary ret = null;
        try {
            ret  = DMDataDictionaryUtils.getDataDictionary();
        } catch (FileNotFoundException e) {
            String msg = "Exception was thrown in getDMDataDictionary " ;
            LogUtils.error(this.getClass(),  "ERROR: " + msg, e);
            ConfigurationException ce = new ConfigurationException(msg);
            ce.setErrorDescription(msg);
            throw ce;
        }
        return ret;
    }
    
    @Override
    public DmFormatterDictionary getFormatterDictionary() {
        return DmFormatterDictionaryUtils.getDMFormatterDictionary();
    }

    @Override
    public Collection<DmInputSdrEntity> getAllInputSdrEntities() {
        
        // The named query result is returned as is; an empty table gives an empty list.
        List<DmInputSdrEntity> list = manager.createNamedQuery("DmInputSdrEntity.getAllInputSdrEntities").getResultList();
        return list;
    }

    @Override
    public DmInputRecord getDmInputRecords(){
        DmInputRecord dmInputRecord = new DmInputRecord();

        List<DmInputBucketEntity> inputBucketEntities =  manager.createNamedQuery("DmInputBucketEntity.getAllInputBucketEntities").getResultList();
        for (DmInputBucketEntity dmInputBucketEntity : inputBucketEntities) {
            // Only HDR and VDR buckets are kept; if several share a type, the last one wins.
            if (BucketTypeEnum.HDR.equals(dmInputBucketEntity.getBucketType())){
                dmInputRecord.setHdrInputEntity(dmInputBucketEntity);
            }else if (BucketTypeEnum.VDR.equals(dmInputBucketEntity.getBucketType())){
                dmInputRecord.setVdrInputEntity(dmInputBucketEntity);
            }
        }

        List<DmInputSdrEntity> inputSdrEntities =  manager.createNamedQuery("DmInputSdrEntity.getAllInputSdrEntities").getResultList();
        dmInputRecord.setSdrInputEntities(inputSdrEntities);

        List<DmInputUdrEntity> inputUdrEntities =  manager.createNamedQuery("DmInputUdrEntity.getAllInputUdrEntities").getResultList();
        dmInputRecord.setUdrInputEntities(inputUdrEntities);

        // The three lifetime and closure limits come from the DM_ENTERPRISE_TOPIC parameters; a
        // missing parameter would make getIntVal fail on null.
        ParameterDTO param = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "sdrSubsessionLifetime");
        int sdrSubsessionLifetime = param.getIntVal();
        dmInputRecord.setSdrSubsessionLifetime(sdrSubsessionLifetime);

        ParameterDTO param2 = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "cmdrFileMaxLifetime");
        int cmdrMaxLifetime = param2.getIntVal();
        dmInputRecord.setCmdrFileClosureTimeInterval(cmdrMaxLifetime);

        ParameterDTO param3 = ParameterHelper.getInstance().getParameter("DM_ENTERPRISE_TOPIC", "cmdrFileMaxRecordsNumber");
        int cmdrMaxRecordsNum = param3.getIntVal();
        dmInputRecord.setCmdrFileClosureRecords(cmdrMaxRecordsNum);
        return dmInputRecord;
    }

    @Override
    public Collection<DmInputUdrEntity> getAllDmInputUdrEntities() {
        List<DmInputUdrEntity> inputUdrEntities =  manager.createNamedQuery("DmInputUdrEntity.getAllInputUdrEntities").getResultList();
        return inputUdrEntities;
    }
    
    private void addDmFilterAttrEntity(DmFilterAttrEntity dmFilterAttrEntity,DmRuleEntity dmRuleEntity){
        // Clears the id so the filter attribute is stored as new, and links it to its rule;
        // nothing is persisted here.
        dmFilterAttrEntity.setId(null);
        dmFilterAttrEntity.setDmRuleEntity(dmRuleEntity);
    }
}
