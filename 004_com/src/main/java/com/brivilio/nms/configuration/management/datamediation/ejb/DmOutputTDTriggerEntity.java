/*
 * Persists a time driven output trigger: a subclass of the output trigger entity that adds a time
 * driven type and a timeout, and whose getTriggerType returns TIME_DRIVEN. It can be built empty
 * for the persistence provider, from a timeout alone with fixed defaults, or by copying another
 * trigger, which fills the time driven fields only when the source is a DmOutputTriggerFullEntity.
 * hashCode and equals both cover the inherited fields plus the two added ones. The bucket is
 * compared by id in equals but kept out of the hash.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

/**
 * Time driven trigger entity (persistent object)
 *
 */
@Entity
public class DmOutputTDTriggerEntity extends DmOutputTriggerEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * Stored by ordinal, so the position of the enum constant is what lands in TIME_DRIVEN_TYPE;
     * reordering the enum would change the meaning of saved rows.
     */
    private TimeDrivenTypeEnum timeDrivenType;
    /**
     * Plain int stored in TIMEOUT; the code puts no range on it, and it is 0 when never set.
     */
    private int timeout;

    public DmOutputTDTriggerEntity()
    {
    }

    /**
     * Builds a trigger that fires on timeout: exportRecord is false, resetPersistance is true and
     * the time driven type is fixed at ON_TIMEOUT.
     */
    public DmOutputTDTriggerEntity(int timeout) {
        this.timeout = timeout;
        this.exportRecord = false;
        this.resetPersistance = true;
        this.timeDrivenType = TimeDrivenTypeEnum.ON_TIMEOUT;
    }

    /**
     * Copies the shared fields from any output trigger, reusing the same bucket object and id.
     * timeDrivenType and timeout come over only from a DmOutputTriggerFullEntity, so a plain
     * source leaves them null and 0.
     */
    public DmOutputTDTriggerEntity(DmOutputTriggerEntity outputTrigger){
        this.id = outputTrigger.getId();
        this.name = outputTrigger.getName();
        this.exportRecord = outputTrigger.exportRecord;
        this.resetPersistance = outputTrigger.resetPersistance;
        this.outputBucketEntity = outputTrigger.outputBucketEntity;
        this.index = outputTrigger.index;
        if(outputTrigger instanceof DmOutputTriggerFullEntity){
            DmOutputTriggerFullEntity fullEntity = (DmOutputTriggerFullEntity) outputTrigger;
            this.timeDrivenType = fullEntity.getTimeDrivenType();
            this.timeout = fullEntity.getTimeout();

        }
    }

    //***************************
    // getters/setters (properties)
    //***************************

    @Column(name = "TIME_DRIVEN_TYPE")
    @Enumerated(EnumType.ORDINAL)
    public TimeDrivenTypeEnum getTimeDrivenType()
    {
        return timeDrivenType;
    }

    public void setTimeDrivenType(TimeDrivenTypeEnum timeDrivenType)
    {
        this.timeDrivenType = timeDrivenType;
    }

    @Column(name = "TIMEOUT")
    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }


    /**
     * Transient, so no column backs it; the type follows from the class rather than from stored
     * data.
     */
    @Override
    @Transient
    public TriggerTypeEnum getTriggerType()
    {
        return TriggerTypeEnum.TIME_DRIVEN;
    }

    //***************************
    // hashCode/equals
    //***************************
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Starts from the parent hash and folds in each field with the multiply-by-31 step;
        // booleans add 1231 for true and 1237 for false, as Boolean.hashCode does.
        int result = super.hashCode();
        result = prime * result + (this.exportRecord ? 1231 : 1237);
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + this.index;
        // The bucket is left out, so the hash stays the same when the bucket is saved and gets its
        // id; equals still compares the bucket's id.
        result = prime * result + (this.resetPersistance ? 1231 : 1237);
        result = prime * result + ((timeDrivenType == null) ? 0 : timeDrivenType.hashCode());
        result = prime * result + timeout;
        
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // The parent check runs first; the fields below are compared again here so that this class
        // decides equality on all the fields it hashes.
        if (!super.equals(obj))
            return false;
        // Requires the exact same class, so this trigger never equals a DmOutputTriggerFullEntity,
        // even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        DmOutputTDTriggerEntity other = (DmOutputTDTriggerEntity) obj;
        if (id == null)
        {
            if (other.id != null)
                return false;
        }
        else if (!id.equals(other.id))
            return false;
        if (name == null)
        {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        // Bucket rule: two null buckets match, a bucket without an id matches only another bucket
        // without an id, and otherwise both buckets must carry the same id. Example: ids 5 and 5
        // match, while 5 and a null bucket do not.
        if (outputBucketEntity == null)
        {
            if (other.outputBucketEntity != null)
                return false;
        }
        else
            if (outputBucketEntity.getId() == null){
                if(other.outputBucketEntity == null || other.outputBucketEntity.getId() != null)
                    return false;
            }
        else
            if (other.outputBucketEntity == null || !outputBucketEntity.getId().equals(other.outputBucketEntity.getId()))
                return false;
        if (exportRecord != other.exportRecord)
            return false;
        if (index != other.index)
            return false;
        if (resetPersistance != other.resetPersistance)
            return false;
        if (timeDrivenType != other.timeDrivenType)
            return false;
        if (timeout != other.timeout)
            return false;

        return true;
    }
}
