package com.brivilio.nms.catalog.application.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Link row between an application (APPL_ID) and a content key (KEY_ID).
 */
@Entity
@Table(name = "APPL_2_KEY")
public class Application2KeyEntity extends CommonDTO {
	private static final long serialVersionUID = 1L;

	private Integer applicationId = null;
	private ContentKeyEntity contentKeyEntity;

	/**
	 * @return the id of the database field
	 */
	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column (name = "ID")
	public Integer getId() {
		return id;
	}
	
    @Column(name = "APPL_ID")
	public Integer getApplicationId() {
		return applicationId;
	}
	
	public void setApplicationId(Integer applicationId) {
		this.applicationId = applicationId;
	}
	
	/**
	 * @return the contentKeyEntity
	 */
    @ManyToOne
    @JoinColumn(name= "KEY_ID")
	public ContentKeyEntity getContentKeyEntity() {
		return contentKeyEntity;
	}
	
	
	/**
	 * @param contentKeyEntity the contentKeyEntity to set
	 */
	public void setContentKeyEntity(ContentKeyEntity contentKeyEntity) {
		this.contentKeyEntity = contentKeyEntity;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same fields as equals: application id plus the key's local id and, when the local
		// id is set, its id, with null counting as 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((applicationId == null) ? 0 : applicationId.hashCode());
		result = prime * result + ((contentKeyEntity != null && contentKeyEntity.getLocalId() != null) ? contentKeyEntity.getLocalId().hashCode() : 0);
		result = prime * result + ((contentKeyEntity != null && contentKeyEntity.getLocalId() != null && contentKeyEntity.getId() != null) ? contentKeyEntity.getId().hashCode() : 0);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The cast throws ClassCastException for an object of another type instead of returning
		// false.
		Application2KeyEntity other = (Application2KeyEntity) obj;
		if (applicationId == null) {
			if (other.getApplicationId() != null)
				return false;
		} else if (!applicationId.equals(other.getApplicationId()))
			return false;
		if (contentKeyEntity == null) {
			if (other.getContentKeyEntity() != null)
				return false;
		} else if (contentKeyEntity.getLocalId() == null) {
			// Keys without a local id are equal only when the other key also lacks one; ids are
			// then not compared.
			if (other.getContentKeyEntity() == null || other.getContentKeyEntity().getLocalId() != null)
				return false;
		} else if (other.getContentKeyEntity() == null || !contentKeyEntity.getLocalId().equals(other.getContentKeyEntity().getLocalId()))
			return false;
		else {
			// if the LocalIds are equal (not nulls), 
			// To be able to be considered as equal ids also have to be checked
			if (contentKeyEntity.getId() == null) {
				if (other.getContentKeyEntity() == null || other.getContentKeyEntity().getId() != null)
					return false;
			} else if (other.getContentKeyEntity() == null || !contentKeyEntity.getId().equals(other.getContentKeyEntity().getId()))
					return false;
		}
		return true;
	}	
}
