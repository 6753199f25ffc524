/*
 * JPA entity for the DM_OUTPUT_BUCKET table, loaded through three named queries (all rows, by id,
 * by name). It holds the bucket's scalar columns: description, format type, cross-units flag,
 * version, two consent fields, streams, CSV quoting and delimiter. It also owns six child
 * collections, each cascaded with ALL and eagerly join-fetched, and each linked back through a
 * reference held on the child. Per-collection change flags and the trigger-full set are transient,
 * held in memory only. equals and hashCode compare by value over the name, most scalar columns and
 * the six mapped collections, while the id, consent fields, flags and trigger-full set take no
 * part.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFileFormatTypeEnum;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@SuppressWarnings("serial")
@Entity
@Table( name = "DM_OUTPUT_BUCKET" ) @NamedQueries( {
	// Each query takes one positional parameter, ?1, so callers bind parameter 1 to the id or the
	// name; the by-name query gets no uniqueness from this mapping.
	@NamedQuery( name = "DmOutputBucketEntity.getAllOutputBucketEntities", query = "SELECT c FROM DmOutputBucketEntity c" )
	,@NamedQuery( name = "DmOutputBucketEntity.getOutputBucketEntityById", query = "SELECT c FROM DmOutputBucketEntity c WHERE c.id=?1" )
	,@NamedQuery( name = "DmOutputBucketEntity.getOutputBucketEntityByName", query = "SELECT c FROM DmOutputBucketEntity c WHERE c.name=?1" ) } )
public class DmOutputBucketEntity  extends CommonDTO {
	
	private static final long	serialVersionUID	= 1L;
	
	private String									description;
	private Set<DmOutputFieldEntity>	outputFieldEntities;
	private Set<DmOutputTriggerEntity>	triggerEntities;
	private Set<DmOutputBucketProfileEntity >	outputBucketProfileEntities;
	private Set<DmOutputKeyEntity >	outputKeyEntities;
	private Set<DmBucketRoleEntity> bucketRoleEntities;
	private Set<DmInputFilteringRuleOutputBucketEntity>	filteringRuleEntities;
	private Set<DmOutputTriggerFullEntity>	triggerFullEntities;
	private OutputFileFormatTypeEnum formatType;
	// Primitive, so it defaults to false and can never be null, unlike the boxed fields around it.
	private boolean	crossUnits;

	// New instances start at version 1 and streams start as null; rows loaded from the database
	// overwrite both through the setters.
	private Integer	version = 1 ;
	private String	consentField1;
	private String	consentField2 ;
	private Integer	streams = null ;
   
   // CSV defaults for a new bucket are quoting on and a comma delimiter.
   private Boolean	isCsvQuotationsMarks	= true ;
	private String		csvDelimiterCharacter	= ","; 
   

	// These flags start false and are never persisted, because their getters are marked transient.
	private 	boolean	isOutputFieldEntitiesChanged;
	private 	boolean	isTriggerEntitiesChanged;
	private 	boolean	isOutputBucketProfileEntitiesChanged;
	private 	boolean	isOutputKeyEntitiesChanged;
	private 	boolean	isBucketRoleEntitiesChanged;
	private 	boolean	isFilteringRuleEntitiesChanged;	
	

	public DmOutputBucketEntity() {
		super();
	}
	
	// Because @Id sits on a getter, JPA uses property access for the whole entity, so every getter
	// not marked @Transient is mapped as a column. The id stays null until the database assigns it
	// from its identity column on insert.
	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	@Column( name = "ID" )
	@Override
	public Integer getId() {
		return id;
	}
	
	// name lives in CommonDTO and is overridden here only to attach the NAME column mapping.
	@Column( name = "NAME" )
	@Override
	public String getName() {
		return name;
	}

	@Column( name = "DESCRIPTION" )
	public String getDescription() {
		return description;
	}
	
	public void setDescription( String description ) {
		this.description = description;
	}
	
	@Column( name = "FORMAT_TYPE" )
	public OutputFileFormatTypeEnum getFormatType() {
		return formatType;
	}
	
	public void setFormatType( OutputFileFormatTypeEnum formatType ) {
		this.formatType = formatType;
	}
	
	@Column( name = "CROSS_UNITS" )
	public boolean getCrossUnits() {
		return crossUnits;
	}
	
	public void setCrossUnits( boolean crossUnits ) {
		this.crossUnits = crossUnits;
	}
	
	// Under property access the persisted property is named after this getter, not the
	// isCsvQuotationsMarks field.
	@Column( name = "CSV_QUOTATIONS_MARKS" )
	public Boolean getCsvQuotationsMarks() {
		return 	isCsvQuotationsMarks ;
	}
	
	public void setCsvQuotationsMarks( Boolean 	isCsvQuotationsMarks ) {
		this.	isCsvQuotationsMarks = 		isCsvQuotationsMarks ;
	}
	@Column( name = "CSV_DELIMITER_CHAR" )
	public String getCsvDelimiterCharacter() {
		return 	csvDelimiterCharacter  ;
	}
	
	public void setCsvDelimiterCharacter( String csvDelimiterCharacter) {
		this.	csvDelimiterCharacter    =csvDelimiterCharacter ;
	}
	@Column( name = "VERSION" )
	public Integer getVersion() {
		return version;
	}
	
	public void setVersion( Integer version ) {
		this.version = version;
	}
	
	@Column( name = "CONSENT_FIELD_1" )
	public String getConsentField1() {
		return consentField1;
	}
	
	public void setConsentField1( String consentField1 ) {
		this.consentField1 = consentField1;
	}
	
	@Column( name = "CONSENT_FIELD_2" )
	public String getConsentField2() {
		return consentField2;
	}
	
	public void setConsentField2( String consentField2 ) {
		this.consentField2 = consentField2;
	}
	
	@Column( name = "STREAMS" )
	public Integer getStreams() {
		return streams;
	}
	
	public void setStreams( Integer streams ) {
		this.streams = streams;
	}
	
	
	/**
	 * @return the outputFieldEntities
	 */
	
	@OneToMany( cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "outputBucketEntity" )
	@OrderBy("index")
	@Fetch(FetchMode.JOIN)

	public Set<DmOutputFieldEntity> getOutputFieldEntities() {
		// Loaded eagerly with the bucket, and the load query sorts these children by their index
		// property.
		return outputFieldEntities;
	}
	
	
	/**
	 * @param outputFieldEntities
	 *           the outputFieldEntities to set
	 */
	
	public void setOutputFieldEntities( Set<DmOutputFieldEntity> outputFieldEntities ) {
		// The children own the foreign key (mappedBy), so a child's link is stored only if its
		// outputBucketEntity points at this bucket. Adding it to this set alone does not store the
		// link.
		this.outputFieldEntities = outputFieldEntities;
	}
	
	// Several Set collections are join-fetched eagerly, so loading one bucket can read a row set
	// that multiplies with the collection sizes; each Set keeps a repeated child once.
	@OneToMany( cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "outputBucketEntity" )
	@Fetch(FetchMode.JOIN)

	public Set<DmOutputTriggerEntity> getTriggerEntities() {
		return triggerEntities;
	}
	
	public void setTriggerEntities( Set<DmOutputTriggerEntity> triggerEntities ) {
		this.triggerEntities = triggerEntities;
	}
	
	// The mappedBy name here is dmOutputBucketEntity, which matches
	// DmOutputBucketProfileEntity.getDmOutputBucketEntity and its OUTPUT_BUCKET_ID join column.
	@OneToMany( cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmOutputBucketEntity" )
	@Fetch(FetchMode.JOIN)
	public Set<DmOutputBucketProfileEntity> getOutputBucketProfileEntities() {
		return outputBucketProfileEntities;
	}
	
	public void setOutputBucketProfileEntities( Set<DmOutputBucketProfileEntity> outputBucketProfileEntities ) {
		this.outputBucketProfileEntities = outputBucketProfileEntities;
	}
	
	
	@OneToMany( cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmOutputBucketEntity" )
	@Fetch(FetchMode.JOIN)
	public Set<DmOutputKeyEntity> getOutputKeyEntities() {
		return outputKeyEntities;
	}
	
	public void setOutputKeyEntities( Set<DmOutputKeyEntity> outputKeyEntities ) {
		this.outputKeyEntities = outputKeyEntities;
	}


	@OneToMany( cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "outputBucketEntity" )
	@Fetch(FetchMode.JOIN)
	public Set<DmBucketRoleEntity> getBucketRoleEntities() {
			return bucketRoleEntities;
	}
		
	public void setBucketRoleEntities( Set<DmBucketRoleEntity> bucketRoleEntities ) {
			this.bucketRoleEntities = bucketRoleEntities;
	}
	

	@OneToMany( cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dmOutputBucketEntity" )
	@Fetch(FetchMode.JOIN)
	public Set<DmInputFilteringRuleOutputBucketEntity> getFilteringRuleEntities() {
			return filteringRuleEntities;
	}
		
	public void setFilteringRuleEntities( Set<DmInputFilteringRuleOutputBucketEntity> filteringRuleEntities ) {
			this.filteringRuleEntities = filteringRuleEntities;
	}
	

	 // @Transient is needed because, under property access, this is-prefixed boolean getter would
	 // otherwise be mapped as a column.
	 @Transient
	 public boolean isOutputFieldEntitiesChanged() {
		return isOutputFieldEntitiesChanged;
	}

	public void setOutputFieldEntitiesChanged(boolean isOutputFieldEntitiesChanged) {
		this.isOutputFieldEntitiesChanged = isOutputFieldEntitiesChanged;
	}

  @Transient
	public boolean isTriggerEntitiesChanged() {
		return isTriggerEntitiesChanged;
	}

	public void setTriggerEntitiesChanged(boolean isTriggerEntitiesChanged) {
		this.isTriggerEntitiesChanged = isTriggerEntitiesChanged;
	}

  @Transient

	public boolean isOutputBucketProfileEntitiesChanged() {
		return isOutputBucketProfileEntitiesChanged;
	}

	public void setOutputBucketProfileEntitiesChanged(
			boolean isOutputBucketProfileEntitiesChanged) {
		this.isOutputBucketProfileEntitiesChanged = isOutputBucketProfileEntitiesChanged;
	}

  @Transient

	public boolean isOutputKeyEntitiesChanged() {
		return isOutputKeyEntitiesChanged;
	}

	public void setOutputKeyEntitiesChanged(boolean isOutputKeyEntitiesChanged) {
		this.isOutputKeyEntitiesChanged = isOutputKeyEntitiesChanged;
	}

  @Transient

	public boolean isBucketRoleEntitiesChanged() {
		return isBucketRoleEntitiesChanged;
	}

	public void setBucketRoleEntitiesChanged(boolean isBucketRoleEntitiesChanged) {
		this.isBucketRoleEntitiesChanged = isBucketRoleEntitiesChanged;
	}

  @Transient

	public boolean isFilteringRuleEntitiesChanged() {
		return isFilteringRuleEntitiesChanged;
	}

	public void setFilteringRuleEntitiesChanged(boolean isFilteringRuleEntitiesChanged) {
		this.isFilteringRuleEntitiesChanged = isFilteringRuleEntitiesChanged;
	}


  // JPA never loads or saves this set, so it exists only on objects that code fills in memory.
  @Transient
 	public Set<DmOutputTriggerFullEntity> getTriggerFullEntities() {
 		return triggerFullEntities;
 	}

 	public void setTriggerFullEntities(Set<DmOutputTriggerFullEntity> triggerFullEntities) {
 		this.triggerFullEntities = triggerFullEntities;
 	}

	// Folds the same fields that equals compares with the multiplier 31, so equal buckets get
	// equal hashes; the boolean adds 1231 or 1237, as Boolean.hashCode does. With name and
	// description both null, the result is 31*1+0 = 31 and then 31*31+0 = 961. The value changes
	// whenever any of these fields or collections changes.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( name == null ) ? 0 : name.hashCode() );
		result = prime * result + ( ( description == null ) ? 0 : description.hashCode() );
		result = prime * result + ( ( formatType == null ) ? 0 : formatType.hashCode() );
		result = prime * result + ( crossUnits ? 1231 : 1237 );
		result = prime * result + ( (version == null) ? 0: version.hashCode() );
		result = prime * result + ( (streams == null) ? 0: streams.hashCode() );
		// Collection hashes sum their children's hashes. DmOutputBucketProfileEntity hashes its
		// bucket only by id, which keeps that child from calling back into this method.
		result = prime * result + ( (outputFieldEntities == null) ? 0: outputFieldEntities.hashCode() );
		result = prime * result + ( (outputBucketProfileEntities == null) ? 0: outputBucketProfileEntities.hashCode() );
		result = prime * result + ( (outputKeyEntities == null) ? 0: outputKeyEntities.hashCode() );
		result = prime * result + ( (bucketRoleEntities == null) ? 0: bucketRoleEntities.hashCode() );
		result = prime * result + ( (triggerEntities == null) ? 0: triggerEntities.hashCode() );
		result = prime * result + ( (filteringRuleEntities == null) ? 0: filteringRuleEntities.hashCode() );
		result = prime * result + ( (isCsvQuotationsMarks == null) ? 0: isCsvQuotationsMarks.hashCode() );
		result = prime * result + ( (csvDelimiterCharacter == null) ? 0: csvDelimiterCharacter.hashCode() );
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		// Exact class match, so a subclass instance is never equal to a plain bucket.
		if ( getClass() != obj.getClass() )
			return false;
		DmOutputBucketEntity other = (DmOutputBucketEntity) obj;
		// In each null-safe block, two nulls count as equal, while one null and one value do not.
		if ( name == null ) {
			if ( other.name != null )
				return false;
		} else if ( !name.equals( other.name ) ) {
			return false;
		}
		if ( description == null ) {
			if ( other.description != null )
				return false;
		} else if ( !description.equals( other.description ) ) {
			return false;
		}
		if ( formatType == null ) {
			if ( other.formatType != null )
				return false;
		} 
		else if ( !formatType.equals( other.formatType ) ) 
		{
			return false;
		}
		if ( crossUnits != other.crossUnits ) 	
			return false;
		
		if ( version == null ) {
			if ( other.version != null )
				return false;
		} 
		else if ( !version.equals( other.version ) ) 
		{
			return false;
		}
		if ( streams == null ) {
			if ( other.streams != null )
				return false;
		} 
		else if ( !streams.equals( other.streams ) ) 
		{
			return false;
		}
		// Set.equals needs the same size and every element found in the other set, so each child
		// type's own equals decides these comparisons.
		if ( outputFieldEntities == null ) {
			if ( other.outputFieldEntities != null )
				return false;
		} 
		else 
			if ( !outputFieldEntities.equals( other.outputFieldEntities ) ) 
			{
				return false;
			}
		
		if ( outputBucketProfileEntities == null ) {
			if ( other.outputBucketProfileEntities != null )
				return false;
		} 
		else if ( !outputBucketProfileEntities.equals( other.outputBucketProfileEntities ) ) 
		{
			return false;
		}
		if ( outputKeyEntities == null ) {
			if ( other.outputKeyEntities != null )
				return false;
		} 
		else 
			if ( !outputKeyEntities.equals( other.outputKeyEntities ) ) 
			{
				return false;
			}
		
		if ( bucketRoleEntities == null ) {
			if ( other.bucketRoleEntities != null )
				return false;
		} 
		else 
			if ( !bucketRoleEntities.equals( other.bucketRoleEntities ) ) {
				return false;
			}
		
		if ( triggerEntities == null ) {
			if ( other.triggerEntities != null )
				return false;
		} 
		else 
		if ( !triggerEntities.equals( other.triggerEntities ) ) 
		{
			return false;
		}
		if ( filteringRuleEntities == null ) {
			if ( other.filteringRuleEntities != null )
				return false;
		} 
		else 
		if ( !filteringRuleEntities.equals( other.filteringRuleEntities ) ) 
		{
			return false;
		}
		
		if ( isCsvQuotationsMarks == null ) {
			if ( other.isCsvQuotationsMarks != null )
				return false;
		} 
		else 
		if ( !isCsvQuotationsMarks.equals( other.isCsvQuotationsMarks ) ) 
		{
			return false;
		}
		
		if ( csvDelimiterCharacter == null ) {
			if ( other.csvDelimiterCharacter != null )
				return false;
		} 
		else if ( !csvDelimiterCharacter.equals( other.csvDelimiterCharacter ) ) {
			return false;
		}

		// Reached only when every compared field matched.
		return true;
	}

}
