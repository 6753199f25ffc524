/*
 * Serializable record of data mediation input settings: lists of UDR and SDR input entities,
 * single VDR and HDR bucket entities, an SDR subsession lifetime and two CMDR file closure limits.
 * Each value has its own boolean changed flag with a separate setter. No value setter touches its
 * flag, so a caller that changes a value must also set the matching flag for the change to be
 * seen. All flags start false and all ints start at 0.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputSdrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputUdrEntity;

import java.io.Serializable;
import java.util.List;

public class DmInputRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both lists are stored and returned by reference, so edits made through a getter's result
     * change this record without raising any changed flag.
     */
    private List<DmInputUdrEntity> udrInputEntities;
    private List<DmInputSdrEntity> sdrInputEntities;
    /**
     * VDR and HDR inputs share the bucket entity type, so only the field that holds an entity
     * tells them apart.
     */
    private DmInputBucketEntity vdrInputEntity;
    private DmInputBucketEntity hdrInputEntity;
    private int sdrSubsessionLifetime;

    /**
     * These four flags have no explicit initialiser and so start false, the same as the three
     * flags below that are set to false by hand.
     */
    private boolean isUdrInputEntitiesChanged;
    private boolean isSdrInputEntitiesChanged;
    private boolean isVdrInputEntityChanged;
    private boolean isHdrInputEntityChanged;
    private boolean isSdrSubsessionLifetimeChanged = false;
    /**
     * Like the lifetime above, the closure interval and closure record count are primitives, so an
     * unset value reads as 0 and can't be told apart from an explicit 0 other than by its changed
     * flag.
     */
    private int cmdrFileClosureTimeInterval;
    private boolean isCmdrFileClosureTimeIntervalChanged = false;
    private int cmdrFileClosureRecords;
    private boolean isCmdrFileClosureRecordsChanged = false;


    public List<DmInputUdrEntity> getUdrInputEntities() {
        return udrInputEntities;
    }

    public void setUdrInputEntities(List<DmInputUdrEntity> udrInputEntities) {
        this.udrInputEntities = udrInputEntities;
    }

    public List<DmInputSdrEntity> getSdrInputEntities() {
        return sdrInputEntities;
    }

    public void setSdrInputEntities(List<DmInputSdrEntity> sdrInputEntities) {
        this.sdrInputEntities = sdrInputEntities;
    }

    public DmInputBucketEntity getVdrInputEntity() {
        return vdrInputEntity;
    }

    public void setVdrInputEntity(DmInputBucketEntity vdrInputEntity) {
        this.vdrInputEntity = vdrInputEntity;
    }

    public DmInputBucketEntity getHdrInputEntity() {
        return hdrInputEntity;
    }

    public void setHdrInputEntity(DmInputBucketEntity hdrInputEntity) {
        this.hdrInputEntity = hdrInputEntity;
    }

    /**
     * Flag getters use the boolean is-prefix form, so each field and its getter share a name such
     * as isUdrInputEntitiesChanged.
     */
    public boolean isUdrInputEntitiesChanged() {
        return isUdrInputEntitiesChanged;
    }

    public void setUdrInputEntitiesChanged(boolean udrInputEntitiesChanged) {
        isUdrInputEntitiesChanged = udrInputEntitiesChanged;
    }

    public boolean isSdrInputEntitiesChanged() {
        return isSdrInputEntitiesChanged;
    }

    public void setSdrInputEntitiesChanged(boolean sdrInputEntitiesChanged) {
        isSdrInputEntitiesChanged = sdrInputEntitiesChanged;
    }

    public boolean isVdrInputEntityChanged() {
        return isVdrInputEntityChanged;
    }

    public void setVdrInputEntityChanged(boolean vdrInputEntityChanged) {
        isVdrInputEntityChanged = vdrInputEntityChanged;
    }

    public boolean isHdrInputEntityChanged() {
        return isHdrInputEntityChanged;
    }

    public void setHdrInputEntityChanged(boolean hdrInputEntityChanged) {
        isHdrInputEntityChanged = hdrInputEntityChanged;
    }

    public int getSdrSubsessionLifetime() {
        return sdrSubsessionLifetime;
    }

    public void setSdrSubsessionLifetime(int sdrSubsessionLifetime) {
        this.sdrSubsessionLifetime = sdrSubsessionLifetime;
    }

    public boolean isSdrSubsessionLifetimeChanged() {
        return isSdrSubsessionLifetimeChanged;
    }

    public void setSdrSubsessionLifetimeChanged(boolean sdrSubsessionLifetimeChanged) {
        isSdrSubsessionLifetimeChanged = sdrSubsessionLifetimeChanged;
    }

    public int getCmdrFileClosureTimeInterval() {
        return cmdrFileClosureTimeInterval;
    }

    public void setCmdrFileClosureTimeInterval(int cmdrFileClosureTimeInterval) {
        this.cmdrFileClosureTimeInterval = cmdrFileClosureTimeInterval;
    }

    public boolean isCmdrFileClosureTimeIntervalChanged() {
        return isCmdrFileClosureTimeIntervalChanged;
    }

    public void setCmdrFileClosureTimeIntervalChanged(boolean cmdrFileClosureTimeIntervalChanged) {
        isCmdrFileClosureTimeIntervalChanged = cmdrFileClosureTimeIntervalChanged;
    }

    public int getCmdrFileClosureRecords() {
        return cmdrFileClosureRecords;
    }

    public void setCmdrFileClosureRecords(int cmdrFileClosureRecords) {
        this.cmdrFileClosureRecords = cmdrFileClosureRecords;
    }

    public boolean isCmdrFileClosureRecordsChanged() {
        return isCmdrFileClosureRecordsChanged;
    }

    public void setCmdrFileClosureRecordsChanged(boolean cmdrFileClosureRecordsChanged) {
        isCmdrFileClosureRecordsChanged = cmdrFileClosureRecordsChanged;
    }
}
