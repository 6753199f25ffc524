/*
 * JPA entity for the DM_OUTPUT_BUCKET_PROFILE table. It ties one output bucket and one output
 * profile, both many-to-one, to the file settings used for that pairing: compression, size, close
 * interval, retention, file name schema field, folder, and a one-to-one push entity. It is the
 * owning side of the bucket's outputBucketProfileEntities collection, through the OUTPUT_BUCKET_ID
 * column. equals and hashCode compare scalar fields by value but related entities only by id.
 * clone produces an unsaved copy.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCompressionType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table( name = "DM_OUTPUT_BUCKET_PROFILE" )
public class DmOutputBucketProfileEntity extends CommonDTO {
	private static final long	serialVersionUID	= 1L;
	private DMCompressionType	fileCompress;
	private Integer				fileSize;
	private Integer				fileCloseTimeInterval;
	private Integer				retentionPeriod;

	/**
	 * These two start as empty strings rather than null, so a new profile compares unequal to one
	 * whose values were set to null.
	 */
	private String				fileNameSchemaField	= "";
	private String				folderName			= "";

	private DmProfilePushEntity	pushEntity;
	private DmOutputBucketEntity dmOutputBucketEntity;
	private DmOutputProfileEntity dmOutputProfileEntity;

	public DmOutputBucketProfileEntity() {
		super();
	}

	@Column( name = "FILE_NAME_SCHEMA_FIELD" )
	public String getFileNameSchemaField() {
		return fileNameSchemaField;
	}

	public void setFileNameSchemaField( String fileNameSchemaField ) {
		this.fileNameSchemaField = fileNameSchemaField;
	}

	@Column( name = "FILE_FOLDER" )
	public String getFolderName() {
		return folderName;
	}

	public void setFolderName( String folderName ) {
		this.folderName = folderName;
	}

	/**
	 * Mapped on the getter, which gives property access as in the bucket entity; the database
	 * assigns the id on insert.
	 */
	@Override
	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	@Column( name = "ID" )
	public Integer getId() {
		return id;
	}

	@Column( name = "FILE_COMPRESSION" )
	public DMCompressionType getFileCompress() {
		return fileCompress;
	}

	public void setFileCompress( DMCompressionType fileCompress ) {
		this.fileCompress = fileCompress;
	}

	@Column( name = "FILE_SIZE" )
	public Integer getFileSize() {
		return fileSize;
	}

	public void setFileSize( Integer fileSize ) {
		this.fileSize = fileSize;
	}

	@Column( name = "FILE_CLOSE_INTERVAL" )
	public Integer getFileCloseTimeInterval() {
		return fileCloseTimeInterval;
	}

	public void setFileCloseTimeInterval( Integer fileCloseTimeInterval ) {
		this.fileCloseTimeInterval = fileCloseTimeInterval;
	}

	@Column( name = "RETENTION_PERIOD" )
	public Integer getRetentionPeriod() {
		return retentionPeriod;
	}

	public void setRetentionPeriod( Integer retentionPeriod ) {
		this.retentionPeriod = retentionPeriod;
	}

	/**
	 * PUSH_ID lives in this table, so this side stores the push link.
	 */
	@OneToOne
	@JoinColumn( name = "PUSH_ID" )
	public DmProfilePushEntity getPushEntity() {
		return pushEntity;
	}

	public void setPushEntity( DmProfilePushEntity pushEntity ) {
		this.pushEntity = pushEntity;
	}
	
	/**
	 * This join column is what persists membership in DmOutputBucketEntity's profile set; setting
	 * this reference is what makes a row belong to a bucket.
	 */
	@ManyToOne
	@JoinColumn( name = "OUTPUT_BUCKET_ID" )
	public DmOutputBucketEntity getDmOutputBucketEntity() {
		return dmOutputBucketEntity;
	}

	public void setDmOutputBucketEntity(DmOutputBucketEntity dmOutputBucketEntity) {
		this.dmOutputBucketEntity = dmOutputBucketEntity;
	}
	
	@ManyToOne
	@JoinColumn( name = "OUTPUT_PROFILE_ID" )
	public DmOutputProfileEntity getDmOutputProfileEntity() {
		return dmOutputProfileEntity;
	}

	public void setDmOutputProfileEntity(
			DmOutputProfileEntity dmOutputProfileEntity) {
		this.dmOutputProfileEntity = dmOutputProfileEntity;
	}

	/**
	 * Related entities add only their id hash, or 0 if the entity or its id is null. Using the id
	 * avoids calling the bucket's hashCode, which hashes its set of profiles and would come back
	 * here.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( name == null ) ? 0 : name.hashCode() );
		result = prime * result + ( ( fileCloseTimeInterval == null ) ? 0 : fileCloseTimeInterval.hashCode() );
		result = prime * result + ( ( fileCompress == null ) ? 0 : fileCompress.hashCode() );
		result = prime * result + ( ( fileSize == null ) ? 0 : fileSize.hashCode() );
		result = prime * result + ( ( retentionPeriod == null ) ? 0 : retentionPeriod.hashCode() );
		result = prime * result + ( ( fileNameSchemaField == null ) ? 0 : fileNameSchemaField.hashCode() );
		result = prime * result + ( ( folderName == null ) ? 0 : folderName.hashCode() );
		result = prime * result + ( ( pushEntity != null && pushEntity.getId() != null ) ? pushEntity.getId().hashCode() : 0 );
		result = prime * result + ( ( dmOutputBucketEntity != null && dmOutputBucketEntity.getId() != null ) ? dmOutputBucketEntity.getId().hashCode() : 0 );
		result = prime * result + ( ( dmOutputProfileEntity != null && dmOutputProfileEntity.getId() != null ) ? dmOutputProfileEntity.getId().hashCode() : 0 );
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		if ( getClass() != obj.getClass() )
			return false;
		DmOutputBucketProfileEntity other = (DmOutputBucketProfileEntity) obj;
		if ( name == null ) {
			if ( other.name != null )
				return false;
		} else if ( !name.equals( other.name ) ) {
			return false;
		}
		if ( fileCloseTimeInterval == null ) {
			if ( other.fileCloseTimeInterval != null )
				return false;
		} else if ( !fileCloseTimeInterval.equals( other.fileCloseTimeInterval ) ) {
			return false;
		}
		if ( fileCompress == null ) {
			if ( other.fileCompress != null )
				return false;
		} else if ( !fileCompress.equals( other.fileCompress ) ) {
			return false;
		}
		if ( fileSize == null ) {
			if ( other.fileSize != null )
				return false;
		} else if ( !fileSize.equals( other.fileSize ) ) {
			return false;
		}
		if ( retentionPeriod == null ) {
			if ( other.retentionPeriod != null )
				return false;
		} else if ( !retentionPeriod.equals( other.retentionPeriod ) ) {
			return false;
		}
		if ( fileNameSchemaField == null ) {
			if ( other.fileNameSchemaField != null )
				return false;
		} else if ( !fileNameSchemaField.equals( other.fileNameSchemaField ) ) {
			return false;
		}
		if ( folderName == null ) {
			if ( other.folderName != null )
				return false;
		} else if ( !folderName.equals( other.folderName ) ) {
			return false;
		}
		// Three cases. With no push here, other must have none too. With an unsaved push here
		// (null id), other must also hold a push with a null id. Otherwise the ids must be equal.
		// So a missing push and an unsaved one are unequal, though both add 0 to hashCode.
		if ( pushEntity == null ) {
			if ( other.pushEntity != null )
				return false;
		} else if ( pushEntity.getId() == null ) {
			if ( other.pushEntity == null || other.pushEntity.getId() != null )
				return false;
		} else if ( other.pushEntity == null || !pushEntity.getId().equals( other.pushEntity.getId() ) ) {
			return false;
		}
		// The same three-case id comparison is repeated for the bucket and then for the profile.
		if ( dmOutputBucketEntity == null ) {
			if ( other.dmOutputBucketEntity != null )
				return false;
		} else if ( dmOutputBucketEntity.getId() == null ) {
			if ( other.dmOutputBucketEntity == null || other.dmOutputBucketEntity.getId() != null )
				return false;
		} else if ( other.dmOutputBucketEntity == null || !dmOutputBucketEntity.getId().equals( other.dmOutputBucketEntity.getId() ) ) {
			return false;
		}
		
		if ( dmOutputProfileEntity == null ) {
			if ( other.dmOutputProfileEntity != null )
				return false;
		} else if ( dmOutputProfileEntity.getId() == null ) {
			if ( other.dmOutputProfileEntity == null || other.dmOutputProfileEntity.getId() != null )
				return false;
		} else if ( other.dmOutputProfileEntity == null || !dmOutputProfileEntity.getId().equals( other.dmOutputProfileEntity.getId() ) ) {
			return false;
		}

		return true;

	}

	/**
	 * Builds a new profile with the same scalar settings and a null id, so persisting it inserts a
	 * new row.
	 */
	@Override
	public DmOutputBucketProfileEntity clone() {

		DmOutputBucketProfileEntity dmOutputBucketProfileEntity = new DmOutputBucketProfileEntity();

		// Clears the id explicitly rather than relying on CommonDTO's default.
		dmOutputBucketProfileEntity.setId( null );
		dmOutputBucketProfileEntity.setName( name );

		dmOutputBucketProfileEntity.setFileCompress( fileCompress );
		dmOutputBucketProfileEntity.setFileSize( fileSize );
		dmOutputBucketProfileEntity.setFileCloseTimeInterval( fileCloseTimeInterval );

		dmOutputBucketProfileEntity.setRetentionPeriod( retentionPeriod );
		dmOutputBucketProfileEntity.setFileNameSchemaField( fileNameSchemaField );
		dmOutputBucketProfileEntity.setFolderName( folderName );

		// The push entity is copied through its own clone only when present; otherwise the copy's
		// push stays null.
		if ( pushEntity != null ) {
			dmOutputBucketProfileEntity.setPushEntity( pushEntity.clone() );
		}
		
		// the bucket is shared with the copy, not cloned
		dmOutputBucketProfileEntity.setDmOutputBucketEntity(dmOutputBucketEntity );

		// The output profile reference is not copied, so the returned copy's dmOutputProfileEntity
		// is null until set.
		return dmOutputBucketProfileEntity;

	}

}
