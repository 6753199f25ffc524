package com.brivilio.nms.configuration.management.datamediation.ejb;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Subclass row in the shared rule table with its own discriminator value; it adds a link to an
 * output bucket through OUTPUT_BUCKET_ID.
 */
@Entity
public class DmInputFilteringRuleOutputBucketEntity extends DmInputFilteringRuleEntity {

	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = 1L;
	private DmOutputBucketEntity dmOutputBucketEntity;
	
	@ManyToOne
	@JoinColumn(name = "OUTPUT_BUCKET_ID")
	public DmOutputBucketEntity getDmOutputBucketEntity() {
		return dmOutputBucketEntity;
	}

	public void setDmOutputBucketEntity(DmOutputBucketEntity dmOutputBucketEntity) {
		this.dmOutputBucketEntity = dmOutputBucketEntity;
	}

	// Leaves the output bucket out, so the rule's hash stays the same while it sits in the bucket's
	// rule set and the bucket is saved and gets its id; equals still compares the bucket's id.
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// The parent equals already checks that the classes match, so the cast below cannot fail
		// once it returns true.
		boolean result = super.equals(obj);
		if(result) {
			DmInputFilteringRuleOutputBucketEntity other = (DmInputFilteringRuleOutputBucketEntity) obj;
			if (dmOutputBucketEntity == null) {
				if (other.dmOutputBucketEntity != null)
					return false;
			} else {
				if (other.dmOutputBucketEntity == null) {
					return false;
				}
				// Two buckets that both have a null id count as equal, while a null id on only
				// this side does not.
				if (dmOutputBucketEntity.getId() == null && other.dmOutputBucketEntity.getId() != null) {
					return false;
				}
				if (dmOutputBucketEntity.getId() != null && !dmOutputBucketEntity.getId().equals(other.dmOutputBucketEntity.getId())) {
							return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	
}
