package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A trigger of an output bucket: when a record is exported and/or its persistent values reset.
 * This class is the immediate trigger (on every record); the data-driven and time-driven
 * triggers extend it and are kept in the same table, told apart by TRIGGER_TYPE.
 */
@Entity
@Table(name = "DM_OUTPUT_TRIGGER")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TRIGGER_TYPE", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("IMMEDIATE")
public class DmOutputTriggerEntity extends CommonDTO {

    private static final long serialVersionUID = 1L;

    protected String description;
    protected boolean exportRecord = true;
    protected boolean resetPersistance;
    protected int index;
    protected DmOutputBucketEntity outputBucketEntity;

    public DmOutputTriggerEntity() {
    }

    /**
     * A copy of the common settings of another trigger.
     */
    public DmOutputTriggerEntity(DmOutputTriggerEntity other) {
        this.id = other.id;
        this.name = other.name;
        this.description = other.description;
        this.changeStatus = other.changeStatus;
        this.exportRecord = other.exportRecord;
        this.resetPersistance = other.resetPersistance;
        this.index = other.index;
        this.outputBucketEntity = other.outputBucketEntity;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    @Override
    public Integer getId() {
        return id;
    }

    @Column(name = "NAME")
    @Override
    public String getName() {
        return name;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "EXPORT_RECORD")
    public boolean isExportRecord() {
        return exportRecord;
    }

    public void setExportRecord(boolean exportRecord) {
        this.exportRecord = exportRecord;
    }

    @Column(name = "RESET_PERSISTANCE")
    public boolean isResetPersistance() {
        return resetPersistance;
    }

    public void setResetPersistance(boolean resetPersistance) {
        this.resetPersistance = resetPersistance;
    }

    @Column(name = "TRIGGER_INDEX")
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @ManyToOne
    @JoinColumn(name = "OUTPUT_BUCKET_ID")
    public DmOutputBucketEntity getOutputBucketEntity() {
        return outputBucketEntity;
    }

    public void setOutputBucketEntity(DmOutputBucketEntity outputBucketEntity) {
        this.outputBucketEntity = outputBucketEntity;
    }

    @Transient
    public TriggerTypeEnum getTriggerType() {
        return TriggerTypeEnum.IMMEDIATE;
    }

    /**
     * The kind of a trigger follows from its class; only the client-side full trigger keeps one.
     */
    public void setTriggerType(TriggerTypeEnum triggerType) {
        if (triggerType != getTriggerType()) {
            throw new IllegalArgumentException("A " + getTriggerType() + " trigger cannot become " + triggerType);
        }
    }

    // Leaves the output bucket out, so the trigger's hash stays the same while it sits in the
    // bucket's trigger set and the bucket is saved and gets its id; equals still compares it.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (exportRecord ? 1231 : 1237);
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + index;
        return prime * result + (resetPersistance ? 1231 : 1237);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DmOutputTriggerEntity))
            return false;
        DmOutputTriggerEntity other = (DmOutputTriggerEntity) obj;
        Integer bucketId = outputBucketEntity == null ? null : outputBucketEntity.getId();
        Integer otherBucketId = other.outputBucketEntity == null ? null : other.outputBucketEntity.getId();
        return exportRecord == other.exportRecord && resetPersistance == other.resetPersistance && index == other.index
                && (name == null ? other.name == null : name.equals(other.name))
                && (bucketId == null ? otherBucketId == null : bucketId.equals(otherBucketId));
    }
}
